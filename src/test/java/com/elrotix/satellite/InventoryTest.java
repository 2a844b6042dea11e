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

/** Stock groups, units and stock items: J32-J40. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private static CharSequence error(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getError();
	}

	@Test
	public void createStockGroups() {
		Activity inventory = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnInventoryMaster);
		Activity groups = Masters.open(inventory, R.id.btnStockGroup);
		Activity form = Masters.open(groups, R.id.btnAddStockGroup);

		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Please enter group name", error(form, R.id.edtGroupName));
		App.type(form, R.id.edtGroupName, "Grains");
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Please select at least one group", error(form, R.id.edtUnderGroup));
		App.click(form, R.id.edtUnderGroup);
		App.pick("Primary");
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Stock Group Crated Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.edtGroupName));
		Masters.saveStockGroup(form, "Rice", "Grains");
		Masters.saveStockGroup(form, "Grains", "Rice");
		assertEquals("Stock Group Already Exist", error(form, R.id.edtGroupName));

		App.back(form, groups);
		ListView list = (ListView) groups.findViewById(R.id.lstStockGroups);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(1, App.rowOf(list, R.id.tvGroupNameA, "Rice"));
		assertEquals("[Primary, Grains, Rice]", new DBHandler(form).getStockGroupsName().toString());
	}

	@Test
	public void editAStockGroupAndItsSubgroupsFollow() {
		Activity inventory = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnInventoryMaster);
		Activity groups = Masters.open(inventory, R.id.btnStockGroup);
		Activity form = Masters.open(groups, R.id.btnAddStockGroup);
		Masters.saveStockGroup(form, "Grains", "Primary");
		Masters.saveStockGroup(form, "Rice", "Grains");
		App.back(form, groups);
		ListView list = (ListView) groups.findViewById(R.id.lstStockGroups);
		App.clickRow(list, R.id.tvGroupNameA, "Grains");
		Activity edit = App.follow(groups);
		assertEquals("Grains", text(edit, R.id.edtGroupName));
		assertEquals("Primary", text(edit, R.id.edtUnderGroup));

		App.type(edit, R.id.edtGroupName, "");
		App.click(edit, R.id.btnSaveUnitMaster);
		assertEquals("Please enter group name", error(edit, R.id.edtGroupName));
		App.type(edit, R.id.edtGroupName, "Rice");
		App.click(edit, R.id.btnSaveUnitMaster);
		assertEquals("Stock Group Already Exist", error(edit, R.id.edtGroupName));
		App.type(edit, R.id.edtGroupName, "Cereals");
		App.click(edit, R.id.btnSaveUnitMaster);
		assertEquals("Stock Group Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());

		App.back(edit, groups);
		assertEquals("Primary", ((android.widget.TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tvParentA)).getText().toString());
		assertEquals(0, App.rowOf(list, R.id.tvGroupNameA, "Cereals"));
		assertEquals("Cereals", ((android.widget.TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tvParentA)).getText().toString());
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

		App.longClickRow(list, R.id.tvGroupNameA, "Grains");
		assertEquals("This stock group is already in use.Please delete or edit item master and try "
				+ "again.\nOk\n", App.dialogText());
		App.press("Ok");
		App.longClickRow(list, R.id.tvGroupNameA, "Pulses");
		assertEquals("Are you sure to delete Pulses ?\nYes\n", App.dialogText());
		App.press("Yes");
		assertEquals("Stock Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("[Primary, Grains]", new DBHandler(groups).getStockGroupsName().toString());
	}

	@Test
	public void createUnits() {
		Activity inventory = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnInventoryMaster);
		Activity units = Masters.open(inventory, R.id.btnUnitMaster);
		Activity form = Masters.open(units, R.id.btnAddUnitMaster);

		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Please enter symbol", error(form, R.id.edtSymbole));
		App.type(form, R.id.edtSymbole, "kg");
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Please enter full name", error(form, R.id.edtFullName));
		App.type(form, R.id.edtFullName, "Kilogram");
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Please enter decimal places", error(form, R.id.edtDecimalPlaces));
		App.type(form, R.id.edtDecimalPlaces, "3");
		App.click(form, R.id.btnSaveUnitMaster);
		assertEquals("Unit created successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.edtSymbole));
		Masters.saveUnit(form, "kg", "Kilo", "2");
		assertEquals("Unit Already Exist", error(form, R.id.edtSymbole));

		App.back(form, units);
		ListView list = (ListView) units.findViewById(R.id.lstUnitMaster);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Kilogram", ((android.widget.TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tvName)).getText().toString());
		assertEquals("3", new DBHandler(form).getUnitMaster().get(0).get("decimal_places"));
	}

	@Test
	public void editAUnit() {
		Activity inventory = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnInventoryMaster);
		Activity units = Masters.open(inventory, R.id.btnUnitMaster);
		Activity form = Masters.open(units, R.id.btnAddUnitMaster);
		Masters.saveUnit(form, "kg", "Kilogram", "3");
		Masters.saveUnit(form, "g", "Gram", "0");
		App.back(form, units);
		ListView list = (ListView) units.findViewById(R.id.lstUnitMaster);
		App.clickRow(list, R.id.tvSymbol, "kg");
		Activity edit = App.follow(units);
		assertEquals("Kilogram", text(edit, R.id.edtFullName));

		App.type(edit, R.id.edtFullName, "");
		App.click(edit, R.id.btnSaveUnitMaster);
		assertEquals("Please enter full name", error(edit, R.id.edtFullName));
		Masters.saveUnit(edit, "kg", "Kilograms", "2");
		assertEquals("Unit Already Exist", error(edit, R.id.edtSymbole));
		Masters.saveUnit(edit, "kgs", "Kilograms", "2");
		assertEquals("Unit Edited successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());

		App.back(edit, units);
		assertEquals(0, App.rowOf(list, R.id.tvSymbol, "kgs"));
		assertEquals("Kilograms", new DBHandler(edit).getUnitMaster().get(0).get("name"));
		assertEquals("2", new DBHandler(edit).getUnitMaster().get(0).get("decimal_places"));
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

		App.longClickRow(list, R.id.tvSymbol, "kg");
		assertEquals("This unit is already in use.Please delete or edit item master and try again."
				+ "\nOk\n", App.dialogText());
		App.press("Ok");
		App.longClickRow(list, R.id.tvSymbol, "g");
		assertEquals("Are sure to delete unit g ?\nNo\nYes\n", App.dialogText());
		App.press("Yes");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("[kg]", new DBHandler(units).getUnits().toString());
	}
}
