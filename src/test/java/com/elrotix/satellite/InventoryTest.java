/*
 * Robolectric tests for the stock group, unit and stock item masters. Each test starts from a
 * fresh company and walks the screens through the Masters and App helpers, typing into forms and
 * reading back field errors, toasts, dialog text, list rows and database rows. Setup through
 * Masters.inventory leaves a Grains group and a kg unit, which the tests pick and later find in
 * use by the named items. Forms are saved repeatedly with one more field filled each time, which
 * exposes their checks in field order. Stored values are read back through a new DBHandler on any
 * of the test's activities.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.elrotix.satellite.db.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Stock groups, units and stock items: J32-J40. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

	@Test
	public void createStockGroups() {
		// Opening the inventory master directly, without Masters.inventory, leaves the stock group
		// list without user groups.
		Activity inventory = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnInventoryMaster);
		Activity groups = Masters.open(inventory, R.id.btnStockGroup);
		Activity form = Masters.open(groups, R.id.btnAddStockGroup);

		// The stock group form saves through the same button id as the unit form. Each save below
		// is followed by filling the field just reported, so the test sees the name check before
		// the parent check.
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Please enter group name", App.error(form, R.id.edtGroupName));
		App.type(form, R.id.edtGroupName, "Grains");
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Please select at least one group", App.error(form, R.id.edtUnderGroup));
		App.click(form, R.id.edtUnderGroup);
		App.pick("Primary");
		App.click(form, R.id.btnSaveUnitMaster);
		// A successful save clears the name field, leaving the form ready for the next group.
		assertEquals("Stock Group Crated Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.text(form, R.id.edtGroupName));
		Masters.saveStockGroup(form, "Rice", "Grains");
		// Grains under Rice is refused even though the parent differs, so group names must be
		// unique on their own.
		Masters.saveStockGroup(form, "Grains", "Rice");
		assertEquals("Stock Group Already Exist", App.error(form, R.id.edtGroupName));

		App.back(form, groups);
		ListView list = (ListView) groups.findViewById(R.id.lstStockGroups);
		// The database holds three names but the list shows two rows, because Primary appears in
		// getStockGroupsName but not in the list. Rice is row 1 because rows follow creation order
		// after Grains.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(1, App.rowOf(list, R.id.tvGroupNameA, "Rice"));
		assertEquals("[Primary, Grains, Rice]", new DBHandler(form).getStockGroupsName().toString());
	}

	@Test
	public void editAStockGroupAndItsSubgroupsFollow() {
		// The Basmati item from setup sits under Grains, which lets the test check that a rename
		// reaches stock items.
		Activity inventory = Masters.inventory(Masters.option(Masters.company(), "Masters"), "Basmati");
		Activity groups = Masters.open(inventory, R.id.btnStockGroup);
		Activity form = Masters.open(groups, R.id.btnAddStockGroup);
		Masters.saveStockGroup(form, "Rice", "Grains");
		// Food is created under Primary so that Grains can later be moved under it.
		Masters.saveStockGroup(form, "Food", "Primary");
		App.back(form, groups);
		ListView list = (ListView) groups.findViewById(R.id.lstStockGroups);
		App.clickRow(list, R.id.tvGroupNameA, "Grains");
		Activity edit = App.follow(groups);
		assertEquals("Grains", App.text(edit, R.id.edtGroupName));
		assertEquals("Primary", App.text(edit, R.id.edtUnderGroup));

		// An empty name and the existing name Rice are both refused. Keeping the group's own name
		// Grains is accepted, so the duplicate check skips the group being edited.
		App.type(edit, R.id.edtGroupName, "");
		App.click(edit, R.id.btnSaveUnitMaster);
		assertEquals("Please enter group name", App.error(edit, R.id.edtGroupName));
		App.type(edit, R.id.edtGroupName, "Rice");
		App.click(edit, R.id.btnSaveUnitMaster);
		assertEquals("Stock Group Already Exist", App.error(edit, R.id.edtGroupName));
		App.type(edit, R.id.edtGroupName, "Grains");
		App.choose(edit, R.id.edtUnderGroup, "Food");
		App.click(edit, R.id.btnSaveUnitMaster);
		// This first save only moves Grains under Food and closes the screen. The success toast is
		// checked on the rename that follows.
		assertTrue(edit.isFinishing());
		App.back(edit, groups);
		App.clickRow(list, R.id.tvGroupNameA, "Grains");
		edit = App.follow(groups);
		App.type(edit, R.id.edtGroupName, "Cereals");
		App.click(edit, R.id.btnSaveUnitMaster);
		assertEquals("Stock Group Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());

		App.back(edit, groups);
		// Row 0 is the renamed group, now under Food. Row 1, Rice, shows Cereals as its parent,
		// and the Basmati item's under_group also changes, so a rename updates child groups and
		// stock items.
		assertEquals("Food", ((android.widget.TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tvParentA)).getText().toString());
		assertEquals(0, App.rowOf(list, R.id.tvGroupNameA, "Cereals"));
		assertEquals("Cereals", ((android.widget.TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tvParentA)).getText().toString());
		assertEquals("Cereals", new DBHandler(edit).getStockItems().get(0).get("under_group"));
	}

	@Test
	public void deleteAStockGroupButNotOneInUse() {
		Activity master = Masters.option(Masters.company(), "Masters");
		Activity inventory = Masters.inventory(master, "Basmati");
		Activity groups = Masters.open(inventory, R.id.btnStockGroup);
		Activity form = Masters.open(groups, R.id.btnAddStockGroup);
		Masters.saveStockGroup(form, "Pulses", "Primary");
		App.back(form, groups);
		ListView list = (ListView) groups.findViewById(R.id.lstStockGroups);

		// Grains holds the Basmati item, so deleting it is refused. The dialog text lists the
		// message, then each button, one per line.
		App.longClickRow(list, R.id.tvGroupNameA, "Grains");
		assertEquals("This stock group is already in use.Please delete or edit item master and try "
				+ "again.\nOk\n", App.dialogText());
		App.press("Ok");
		App.longClickRow(list, R.id.tvGroupNameA, "Pulses");
		assertEquals("Are you sure to delete Pulses ?\nYes\n", App.dialogText());
		App.press("Yes");
		assertEquals("Stock Deleted Successfully", ShadowToast.getTextOfLatestToast());
		// Only Grains is left in the list, which still leaves Primary out.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("[Primary, Grains]", new DBHandler(groups).getStockGroupsName().toString());
	}

	@Test
	public void createUnits() {
		Activity inventory = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnInventoryMaster);
		Activity units = Masters.open(inventory, R.id.btnUnitMaster);
		Activity form = Masters.open(units, R.id.btnAddUnitMaster);

		// The unit checks run in the order symbol, full name, then decimal places.
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Please enter symbol", App.error(form, R.id.edtSymbole));
		App.type(form, R.id.edtSymbole, "kg");
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Please enter full name", App.error(form, R.id.edtFullName));
		App.type(form, R.id.edtFullName, "Kilogram");
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Please enter decimal places", App.error(form, R.id.edtDecimalPlaces));
		App.type(form, R.id.edtDecimalPlaces, "3");
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Unit created successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.text(form, R.id.edtSymbole));
		// The kg symbol is refused even with a different name and decimal count, so uniqueness
		// rests on the symbol alone.
		Masters.saveUnit(form, "kg", "Kilo", "2");
		assertEquals("Unit Already Exist", App.error(form, R.id.edtSymbole));

		App.back(form, units);
		ListView list = (ListView) units.findViewById(R.id.lstUnitMaster);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Kilogram", ((android.widget.TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tvName)).getText().toString());
		// Decimal places are stored and read back as text, here "3".
		assertEquals("3", new DBHandler(form).getUnitMaster().get(0).get("decimal_places"));
	}

	@Test
	public void editAUnit() {
		Activity inventory = Masters.inventory(Masters.option(Masters.company(), "Masters"), "Basmati");
		Activity units = Masters.open(inventory, R.id.btnUnitMaster);
		Activity form = Masters.open(units, R.id.btnAddUnitMaster);
		// A second unit, g, gives the edit a symbol to collide with.
		Masters.saveUnit(form, "g", "Gram", "0");
		App.back(form, units);
		ListView list = (ListView) units.findViewById(R.id.lstUnitMaster);
		App.clickRow(list, R.id.tvSymbol, "kg");
		Activity edit = App.follow(units);
		assertEquals("Kilogram", App.text(edit, R.id.edtFullName));

		App.type(edit, R.id.edtFullName, "");
		App.click(edit, R.id.btnSaveUnitMaster);
		assertEquals("Please enter full name", App.error(edit, R.id.edtFullName));
		// Renaming kg to the existing symbol g is refused, while saving with its own symbol kg is
		// accepted and closes the screen.
		Masters.saveUnit(edit, "g", "Kilograms", "2");
		assertEquals("Unit Already Exist", App.error(edit, R.id.edtSymbole));
		Masters.saveUnit(edit, "kg", "Kilograms", "2");
		assertTrue(edit.isFinishing());
		App.back(edit, units);
		App.clickRow(list, R.id.tvSymbol, "kg");
		edit = App.follow(units);
		App.type(edit, R.id.edtSymbole, "kgs");
		App.click(edit, R.id.btnSaveUnitMaster);
		assertEquals("Unit Edited successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());

		App.back(edit, units);
		assertEquals(0, App.rowOf(list, R.id.tvSymbol, "kgs"));
		assertEquals("Kilograms", new DBHandler(edit).getUnitMaster().get(0).get("name"));
		assertEquals("2", new DBHandler(edit).getUnitMaster().get(0).get("decimal_places"));
		// The symbol change from kg to kgs is carried into the Basmati item's unit column.
		assertEquals("kgs", new DBHandler(edit).getStockItems().get(0).get("unit"));
	}

	@Test
	public void deleteAUnitButNotOneInUse() {
		Activity master = Masters.option(Masters.company(), "Masters");
		Activity inventory = Masters.inventory(master, "Basmati");
		Activity units = Masters.open(inventory, R.id.btnUnitMaster);
		Activity form = Masters.open(units, R.id.btnAddUnitMaster);
		Masters.saveUnit(form, "g", "Gram", "0");
		App.back(form, units);
		ListView list = (ListView) units.findViewById(R.id.lstUnitMaster);

		// kg is used by the Basmati item, while the new unit g is free. The confirmation for g
		// lists No before Yes.
		App.longClickRow(list, R.id.tvSymbol, "kg");
		assertEquals("This unit is already in use.Please delete or edit item master and try again."
				+ "\nOk\n", App.dialogText());
		App.press("Ok");
		App.longClickRow(list, R.id.tvSymbol, "g");
		assertEquals("Are sure to delete unit g ?\nNo\nYes\n", App.dialogText());
		App.press("Yes");
		assertEquals(1, list.getAdapter().getCount());
		// getUnits returns symbols only, so after deleting g a single kg remains.
		assertEquals("[kg]", new DBHandler(units).getUnits().toString());
	}

	@Test
	public void createAStockItemWithItsTaxCategories() {
		Activity master = Masters.option(Masters.company(), "Masters");
		// The tax category is created in the masters first so that it can be picked on the item's
		// tax screen.
		Masters.saveTaxCategory(master, "VAT 5");
		// Masters.inventory with no item names still provides the Grains group and kg unit picked
		// below.
		Activity items = Masters.open(Masters.inventory(master), R.id.btnItemMaster);
		Activity form = Masters.open(items, R.id.btnAddAccountMaster);

		// Stock item checks run in the order name, group, unit, then opening balance.
		App.click(form, R.id.btnSaveContra);
		assertEquals("Please enter name", App.error(form, R.id.edtNameCreateStockItem));
		App.type(form, R.id.edtNameCreateStockItem, "Rice");
		App.click(form, R.id.btnSaveContra);
		assertEquals("Please enter group name", App.error(form, R.id.edtUnderGroupCreateStockItem));
		App.click(form, R.id.edtUnderGroupCreateStockItem);
		App.pick("Grains");
		App.click(form, R.id.btnSaveContra);
		assertEquals("Please enter Unit name", App.error(form, R.id.edtUnitCreateStockItem));
		App.click(form, R.id.edtUnitCreateStockItem);
		App.pick("kg");
		App.click(form, R.id.btnSaveContra);
		assertEquals("Please enter opening balance", App.error(form, R.id.edtOpeningBalance));
		// The opening balance is computed from quantity times price, 10 × 45.50 = 455.0, and shown
		// as a decimal string. The VAT rate is typed but has no effect on the result.
		App.type(form, R.id.edtVatRateCreateStockItem, "5");
		App.type(form, R.id.edtQty, "10");
		App.type(form, R.id.edtPrice, "45.50");
		assertEquals("455.0", App.text(form, R.id.edtOpeningBalance));

		// The months passed to saveItemTax count from zero, so 3 gives 01/04/2024 and 9 gives
		// 01/10/2024. The October row is removed, and the April row is reopened and saved with a
		// null category, keeping VAT 5 while moving its date to the 15th. The button then reports
		// one category.
		Activity taxes = Masters.open(form, R.id.btnAddTaxCatregories);
		ListView categories = (ListView) taxes.findViewById(R.id.lstCategories);
		App.click(taxes, R.id.btnAddTax);
		Masters.saveItemTax("VAT 5", 2024, 3, 1);
		App.click(taxes, R.id.btnAddTax);
		Masters.saveItemTax("VAT 5", 2024, 9, 1);
		App.longClickRow(categories, R.id.tvDate, "01/10/2024");
		assertEquals("Are you sure to remove VAT 5?\nCancel\nOk\n", App.dialogText());
		App.press("Ok");
		App.clickRow(categories, R.id.tvDate, "01/04/2024");
		Masters.saveItemTax(null, 2024, 3, 15);
		assertEquals(0, App.rowOf(categories, R.id.tvDate, "15/04/2024"));
		App.back(taxes, form);
		assertEquals("Add Tax Categories (1)",
				((android.widget.Button) form.findViewById(R.id.btnAddTaxCatregories)).getText());

		// The save succeeds and clears the name field for the next item.
		App.click(form, R.id.btnSaveContra);
		assertEquals("Stock Item Crated Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.text(form, R.id.edtNameCreateStockItem));
		// Saving a second item named Rice shows no toast and leaves the form filled, and the
		// database still holds one item.
		Masters.fillItem(form, "Rice", "Grains", "kg", "1", "1");
		int toasts = ShadowToast.shownToastCount();
		App.click(form, R.id.btnSaveContra);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals("Rice", App.text(form, R.id.edtNameCreateStockItem));

		DBHandler db = new DBHandler(form);
		assertEquals(1, db.getStockItems().size());
		java.util.HashMap<String, String> rice = db.getStockItems().get(0);
		assertEquals("Grains", rice.get("under_group"));
		assertEquals("kg", rice.get("unit"));
		// The field showed 455.0 but the stored opening balance is "455". The tax date is stored
		// as yyyy-MM-dd.
		assertEquals("455", rice.get("opening_balance"));
		java.util.HashMap<String, String> tax =
				db.getTaxHandlingItems(Integer.parseInt(rice.get("id"))).get(0);
		assertEquals("VAT 5", tax.get("tax_category"));
		assertEquals("2024-04-15", tax.get("date_of_applicability"));
	}

	@Test
	public void editAStockItemAndItsTaxCategories() {
		Activity master = Masters.option(Masters.company(), "Masters");
		Masters.saveTaxCategory(master, "VAT 5");
		// Setup with Rice gives an item under Grains whose opening balance is shown as 455.0 and
		// which has no tax categories.
		Activity items = Masters.open(Masters.inventory(master, "Rice"), R.id.btnItemMaster);
		App.clickRow((ListView) items.findViewById(R.id.lstItemMaster), R.id.tvItemName, "Rice");
		Activity edit = App.follow(items);
		assertEquals("Grains", App.text(edit, R.id.edtUnderGroupCreateStockItem));
		assertEquals("455.0", App.text(edit, R.id.edtOpeningBalance));
		assertEquals("Add Tax Categories (0)",
				((android.widget.Button) edit.findViewById(R.id.btnAddTaxCatregories)).getText());

		App.type(edit, R.id.edtNameCreateStockItem, "");
		App.click(edit, R.id.btnSaveContra);
		assertEquals("Please enter name", App.error(edit, R.id.edtNameCreateStockItem));
		App.type(edit, R.id.edtNameCreateStockItem, "Brown Rice");
		// A lone "." as the quantity produces the same opening balance error as an empty one, so
		// the save is refused.
		App.type(edit, R.id.edtQty, ".");
		App.click(edit, R.id.btnSaveContra);
		assertEquals("Please enter opening balance", App.error(edit, R.id.edtOpeningBalance));
		App.type(edit, R.id.edtQty, "12");
		App.type(edit, R.id.edtPrice, "50");
		// 12 × 50 shows as 600.0 and is stored below as "600".
		assertEquals("600.0", App.text(edit, R.id.edtOpeningBalance));

		Activity taxes = Masters.open(edit, R.id.btnAddTaxCatregories);
		App.click(taxes, R.id.btnAddTax);
		// Month index 6 is July, stored as 2024-07-01.
		Masters.saveItemTax("VAT 5", 2024, 6, 1);
		App.back(taxes, edit);
		App.click(edit, R.id.btnSaveContra);
		assertEquals("Stock Item Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());

		DBHandler db = new DBHandler(edit);
		java.util.HashMap<String, String> item = db.getStockItems().get(0);
		assertEquals("Brown Rice", item.get("name"));
		assertEquals("600", item.get("opening_balance"));
		assertEquals("12", item.get("qty"));
		assertEquals("2024-07-01", db.getTaxHandlingItems(Integer.parseInt(item.get("id")))
				.get(0).get("date_of_applicability"));
	}

	@Test
	public void deleteAStockItemButNotOneUsedInAVoucher() {
		Activity options = Masters.company();
		Activity master = Masters.option(options, "Masters");
		Masters.saveTaxCategory(master, "VAT 5");
		// Wheat and Oats come from setup. Rice is added with a tax category and then bought on a
		// purchase voucher, and Oats is sold on a retail sales voucher, so both count as used.
		Activity items = Masters.open(Masters.inventory(master, "Wheat", "Oats"), R.id.btnItemMaster);
		Activity form = Masters.open(items, R.id.btnAddAccountMaster);
		Masters.fillItem(form, "Rice", "Grains", "kg", "10", "45.50");
		Activity taxes = Masters.open(form, R.id.btnAddTaxCatregories);
		App.click(taxes, R.id.btnAddTax);
		Masters.saveItemTax("VAT 5", 2024, 3, 1);
		App.back(taxes, form);
		App.click(form, R.id.btnSaveContra);
		App.back(form, items);
		Masters.savePurchase(options, "Cash", "Rice");
		assertEquals("Purchase Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		Activity retail = App.open(App.vouchers(options), App.Stock.RETAIL_SALES.menu);
		// The retail sale has a line for Oats, which is enough to block that item's deletion
		// below.
		App.saveStock(App.open(retail, App.Stock.RETAIL_SALES.add), App.Stock.RETAIL_SALES, 11, "Cash", "", "Oats:1");
		ListView list = (ListView) items.findViewById(R.id.lstItemMaster);
		App.longClickRow(list, R.id.tvItemName, "Oats");
		assertEquals("Alert!\nCannot delete this item.Item is used in voucher.\nOk\n", App.dialogText());
		App.press("Ok");

		App.longClickRow(list, R.id.tvItemName, "Rice");
		assertEquals("Alert!\nCannot delete this item.Item is used in voucher.\nOk\n",
				App.dialogText());
		App.press("Ok");
		App.longClickRow(list, R.id.tvItemName, "Wheat");
		assertEquals("Are you sure to delete Wheat ?\nNo\nYes\n", App.dialogText());
		App.press("Yes");
		assertEquals("Stock Item Deleted successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		// Only Wheat, which no voucher uses, is deleted. Oats and Rice remain.
		assertEquals("[Oats, Rice]", new DBHandler(items).getAllItems().toString());
	}
}
