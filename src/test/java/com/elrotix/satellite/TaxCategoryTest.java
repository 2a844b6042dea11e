/*
 * Tests the tax category master through Robolectric, from the company's Masters screen to the
 * category form and back to its list. The create test refuses a blank form one field at a time, in
 * the order the form checks them. It then checks that each input percentage is copied to its
 * output twin, that the category percentage is their sum and that a zero rate or a duplicate name
 * is refused. The edit and delete tests build on a category created through Masters and read the
 * saved rows back through DBHandler, including the tax row of a stock item using the category.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.elrotix.satellite.db.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Tax categories with their ledgers and percentages: J41-J43. */
@RunWith(RobolectricTestRunner.class)
public class TaxCategoryTest {

	/** Saves and expects this field's error; then fills the field with value. */
	private static void refusedUntilFilled(Activity form, int id, String message, String value) {
		// Saving with this field blank must put the error on this very field. So the calls below
		// have to follow the form's own check order: an earlier blank field would take the error
		// and the assertion would fail.
		App.click(form, R.id.btnSaveContra);
		assertEquals(message, ((EditText) form.findViewById(id)).getError());
		// A value starting with pick: opens the field's picker and chooses the text after the
		// five-character prefix, so pick:VAT chooses VAT; any other value is typed in.
		if (value.startsWith("pick:")) {
			App.click(form, id);
			App.pick(value.substring(5));
		} else {
			App.type(form, id, value);
		}
	}

	@Test
	public void createTaxCategories() {
		Activity taxes = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnTaxMaster);
		Activity form = Masters.open(taxes, R.id.btnAddStockGroup);
		// The tax ledgers are saved before any picker is opened, so Sales, Purchase and VAT are
		// there to choose from.
		Masters.saveTaxLedgers(form);

		refusedUntilFilled(form, R.id.edtCategory, "Please enter category name", "VAT 5");
		refusedUntilFilled(form, R.id.spnSales, "Please enter Sales Ledger", "pick:Sales");
		refusedUntilFilled(form, R.id.spnPurchase, "Please enter Purchase Ledger", "pick:Purchase");
		refusedUntilFilled(form, R.id.spnInputTax1, "Please enter Input Tax 1", "pick:VAT");
		refusedUntilFilled(form, R.id.spnInputTax2, "Please enter Input Tax 2", "pick:VAT");
		refusedUntilFilled(form, R.id.spnOutputTax1, "Please enter Output Tax 1", "pick:VAT");
		refusedUntilFilled(form, R.id.spnOutputTax2, "Please enter Output Tax 2", "pick:VAT");
		refusedUntilFilled(form, R.id.edtInputTax1Percentage, "Please enter Percentage", "0");
		assertEquals("0", App.text(form, R.id.edtOutputTax1Percentage));
		refusedUntilFilled(form, R.id.edtAddInputTaxPercentage, "Please enter Percentage", "1");
		assertEquals("1", App.text(form, R.id.edtAddOutputTaxPercentage));
		// Both output percentages are cleared and filled again, so that their own empty checks are
		// reached too.
		App.type(form, R.id.edtOutputTax1Percentage, "");
		refusedUntilFilled(form, R.id.edtOutputTax1Percentage, "Please enter Percentage", "0");
		App.type(form, R.id.edtAddOutputTaxPercentage, "");
		refusedUntilFilled(form, R.id.edtAddOutputTaxPercentage, "Please enter Percentage", "1");
		// Every field is now filled, but with input tax 1 at 0 the save is refused by a toast and
		// not by a field error.
		App.click(form, R.id.btnSaveContra);
		assertEquals("Value Cannot be zero.", ShadowToast.getTextOfLatestToast());

		// 4 is copied to output tax 1. The category percentage becomes 4 plus the additional 1,
		// shown as 5.0.
		App.type(form, R.id.edtInputTax1Percentage, "4");
		assertEquals("4", App.text(form, R.id.edtOutputTax1Percentage));
		assertEquals("5.0", App.text(form, R.id.edtCategoryPercentage));
		App.click(form, R.id.btnSaveContra);
		assertEquals("Category Created Successfully", ShadowToast.getTextOfLatestToast());
		// A successful save clears the name but keeps the percentage, so the same form can take
		// the next category at once.
		assertEquals("", App.text(form, R.id.edtCategory));
		assertEquals("5.0", App.text(form, R.id.edtCategoryPercentage));
		// Refilling the same name must be refused as a duplicate, with the error on the name
		// field.
		Masters.fillCategory(form, "VAT 5", "5", "0");
		App.click(form, R.id.btnSaveContra);
		assertEquals("Category Already exist.",
				((EditText) form.findViewById(R.id.edtCategory)).getError());

		App.back(form, taxes);
		ListView list = (ListView) taxes.findViewById(R.id.lstStockGroups);
		assertEquals(0, App.rowOf(list, R.id.tvName, "VAT 5"));
		// Row 0 of getTaxMaster is the only category. It carries the chosen ledgers and
		// percentages under these column names, with the total percentage kept as 5.
		HashMap<String, String> vat = new DBHandler(form).getTaxMaster().get(0);
		assertEquals("Sales", vat.get("sal_ledger"));
		assertEquals("Purchase", vat.get("purchase_ledger"));
		assertEquals("VAT", vat.get("tax1"));
		assertEquals("VAT", vat.get("add_output_tax2"));
		assertEquals(4, Float.parseFloat(vat.get("tax1_percentage")), 0);
		assertEquals(1, Float.parseFloat(vat.get("add_output_tax2_percentage")), 0);
		assertEquals(5, Float.parseFloat(vat.get("percentage")), 0);
	}

	@Test
	public void editATaxCategory() {
		Activity options = Masters.company();
		// The stock item made here gets a tax row of its own, and the rename below must reach that
		// row, as the last assertion checks.
		App.stock(options, "Rice");
		Activity master = Masters.option(options, "Masters");
		Activity taxes = Masters.open(master, R.id.btnTaxMaster);
		App.clickRow((ListView) taxes.findViewById(R.id.lstStockGroups), R.id.tvName, "VAT 5");
		// App.follow returns the edit activity that the row click started.
		Activity edit = App.follow(taxes);
		assertEquals("Purchase", App.text(edit, R.id.spnPurchase));
		assertEquals("4", App.text(edit, R.id.edtInputTax1Percentage));
		assertEquals("1", App.text(edit, R.id.edtAddOutputTaxPercentage));

		App.type(edit, R.id.edtCategory, "");
		App.click(edit, R.id.btnSaveContra);
		assertEquals("Please enter category name",
				((EditText) edit.findViewById(R.id.edtCategory)).getError());
		App.type(edit, R.id.edtCategory, "VAT 6");
		App.type(edit, R.id.edtInputTax1Percentage, "5");
		App.type(edit, R.id.edtOutputTax1Percentage, "5");
		// Input 5 copied to output 5, plus the kept additional 1, gives 6.0.
		assertEquals("6.0", App.text(edit, R.id.edtCategoryPercentage));
		App.click(edit, R.id.btnSaveContra);
		assertEquals("Category Updated Successfully", ShadowToast.getTextOfLatestToast());
		// An update finishes the edit screen at once, unlike a create, which leaves the form open.
		assertTrue(edit.isFinishing());

		App.back(edit, taxes);
		HashMap<String, String> vat = new DBHandler(edit).getTaxMaster().get(0);
		assertEquals("VAT 6", vat.get("category"));
		assertEquals(5, Float.parseFloat(vat.get("tax1_percentage")), 0);
		assertEquals(5, Float.parseFloat(vat.get("output_tax1_percentage")), 0);
		assertEquals(6, Float.parseFloat(vat.get("percentage")), 0);
		assertEquals(0, App.rowOf((ListView) taxes.findViewById(R.id.lstStockGroups), R.id.tvName,
				"VAT 6"));
		DBHandler db = new DBHandler(edit);
		// The first stock item's tax row now names the renamed category, so a rename carries into
		// the items that use it.
		assertEquals("VAT 6", db.getTaxHandlingItems(Integer.parseInt(db.getStockItems().get(0).get("id")))
				.get(0).get("tax_category"));
	}

	@Test
	public void deleteATaxCategoryButNotOneUsedByAnItem() {
		Activity master = Masters.option(Masters.company(), "Masters");
		// Creates VAT 5 through Masters, so that the item below can use it and VAT 12 can stay
		// unused.
		Masters.saveTaxCategory(master, "VAT 5");
		Activity taxes = Masters.open(master, R.id.btnTaxMaster);
		Activity form = Masters.open(taxes, R.id.btnAddStockGroup);
		Masters.fillCategory(form, "VAT 12", "12", "0");
		App.click(form, R.id.btnSaveContra);
		App.back(form, taxes);
		App.back(taxes, master);
		Activity items = Masters.open(Masters.inventory(master), R.id.btnItemMaster);
		Activity item = Masters.open(items, R.id.btnAddAccountMaster);
		Masters.fillItem(item, "Rice", "Grains", "kg", "10", "45.50");
		Activity itemTaxes = Masters.open(item, R.id.btnAddTaxCatregories);
		App.click(itemTaxes, R.id.btnAddTax);
		// Ties VAT 5 to the item's tax list; once the item is saved, VAT 5 counts as in use.
		Masters.saveItemTax("VAT 5", 2024, 3, 1);
		App.back(itemTaxes, item);
		App.click(item, R.id.btnSaveContra);

		taxes = Masters.open(master, R.id.btnTaxMaster);
		ListView list = (ListView) taxes.findViewById(R.id.lstStockGroups);
		// A long click on a category in use gives an alert with only Ok, and nothing is deleted.
		App.longClickRow(list, R.id.tvName, "VAT 5");
		assertEquals("Alert!\nCannot delete this item.Item is used in voucher.\nOk\n",
				App.dialogText());
		App.press("Ok");
		App.longClickRow(list, R.id.tvName, "VAT 12");
		// An unused category asks for confirmation; Yes deletes it from both the list and the
		// table, leaving VAT 5 alone.
		assertEquals("Are sure to delete VAT 12 ?\nNo\nYes\n", App.dialogText());
		App.press("Yes");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("[VAT 5]", new DBHandler(taxes).getTaxMasterCategories().toString());
	}
}
