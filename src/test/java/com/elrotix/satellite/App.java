package com.elrotix.satellite;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

/**
 * Drives the app under Robolectric as a user would: starts it from SplashActivity and follows the
 * screens it opens. AsyncTasks run at once on the calling thread.
 */
public class App {

	/** Starts SplashActivity as the launcher would and returns the screen it opens. */
	public static Activity start() {
		return follow(splash());
	}

	/** Starts SplashActivity as the launcher would, waits out the splash and returns it. */
	public static Activity splash() {
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
				Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
		return splash;
	}

	/** Builds and shows the screen that the given one started last. */
	public static Activity follow(Activity from) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
		return show(intent);
	}

	public static Activity show(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** MainActivity, "Create Company": fills the form (books from 1 April 2024) and saves. */
	public static Activity createCompany(Activity main, String name, String password) {
		click(main, R.id.btnCreateCompany);
		Activity form = follow(main);
		type(form, R.id.edtCompanyName, name);
		type(form, R.id.edtCompanyAddress, "1 Main Road");
		touch(form, R.id.edtFinFromYr);
		pickDate(2024, 3, 1);
		if (password != null) {
			((CheckBox) form.findViewById(R.id.chkSecurity)).setChecked(true);
			type(form, R.id.edtPasswordCrCompany, password);
		}
		click(form, R.id.btnCreateCompanyCrComp);
		return form;
	}

	/** MainActivity, "Select Company", then the company's button: the options screen. */
	public static Activity openCompany(Activity main, String name) {
		click(main, R.id.btnSelectCompany);
		Activity list = follow(main);
		clickRowButton((ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, name);
		return follow(list);
	}

	/** Clicks the button with this text among the list's rows. */
	public static void clickRowButton(ListView list, int buttonId, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Button button = (Button) adapter.getView(i, null, list).findViewById(buttonId);
			if (button.getText().toString().equals(text)) {
				button.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void touch(Activity activity, int id) {
		long now = SystemClock.uptimeMillis();
		activity.findViewById(id).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
	}

	/** Picks a date (month from 0) in the date dialog on screen and presses its OK. */
	public static void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	// Steps on the Utility screen, lists, dialogs, popup menus and the file picker.

	/** MainActivity, "Utility": the utility screen. */
	public static Activity openUtility(Activity main) {
		click(main, R.id.btnUtility);
		return follow(main);
	}

	/** Position of the list row whose TextView with this id shows this text. */
	public static int rowOf(ListView list, int textId, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			android.widget.TextView view = (android.widget.TextView) adapter.getView(i, null, list)
					.findViewById(textId);
			if (view.getText().toString().equals(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the list row whose TextView with this id shows this text. */
	public static void clickRow(ListView list, int textId, String text) {
		int position = rowOf(list, textId, text);
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		idle();
	}

	/** Long-presses the list row whose TextView with this id shows this text. */
	public static void longClickRow(ListView list, int textId, String text) {
		int position = rowOf(list, textId, text);
		list.getOnItemLongClickListener().onItemLongClick(list,
				list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		idle();
	}

	/** Taps the entry with this text in the list of the dialog on screen (search, chooser). */
	public static void pick(String text) {
		ListView list = find(dialog().getWindow().getDecorView(), ListView.class);
		assertNotNull("no list in the dialog", list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (String.valueOf(adapter.getItem(i)).equals(text)) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no entry " + text + " in the dialog");
	}

	/** Presses the button with this text in the dialog on screen. */
	public static void press(String text) {
		press(dialog().getWindow().getDecorView(), text);
	}

	/** Presses the button with this text under root. */
	public static void press(View root, String text) {
		for (TextView view : texts(root)) {
			if (view instanceof Button && view.isShown() && view.getText().toString().equals(text)) {
				view.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Clicks the view with this id inside the dialog on screen. */
	public static void clickInDialog(int id) {
		dialog().findViewById(id).performClick();
		idle();
	}

	/** Types into the (first) text field of the dialog on screen. */
	public static void typeInDialog(String text) {
		EditText field = find(dialog().getWindow().getDecorView(), EditText.class);
		assertNotNull("no text field in the dialog", field);
		field.setText(text);
	}

	/** Whether a view of the dialog on screen shows exactly this text. */
	public static boolean dialogShows(String text) {
		for (TextView view : texts(dialog().getWindow().getDecorView())) {
			if (view.isShown() && view.getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** The visible texts of the dialog on screen, one a line. */
	public static String dialogText() {
		StringBuilder text = new StringBuilder();
		for (TextView view : texts(dialog().getWindow().getDecorView())) {
			if (view.isShown() && view.getText().length() > 0) {
				text.append(view.getText()).append('\n');
			}
		}
		return text.toString();
	}

	/**
	 * The dialog on screen: of the dialogs still showing, the one first shown last (Robolectric
	 * lists each dialog once, at its first show).
	 */
	public static android.app.Dialog dialog() {
		java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		throw new AssertionError("no dialog on screen");
	}

	/** Chooses the item with this id in the popup menu on screen. */
	public static void menu(int itemId) {
		android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
		idle();
	}

	/** The first shown view of this class under root. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root) && root.isShown()) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static java.util.List<TextView> texts(View root) {
		java.util.List<TextView> found = new java.util.ArrayList<>();
		if (root instanceof TextView) {
			found.add((TextView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}

	/**
	 * Back on the top screen; the screen under it resumes, first receiving the top one's result
	 * when it set one (as after startActivityForResult).
	 */
	public static void back(Activity top, Activity under) {
		top.onBackPressed();
		idle();
		if (shadowOf(top).getResultIntent() != null) {
			shadowOf(under).receiveResult(top.getIntent(), shadowOf(top).getResultCode(),
					shadowOf(top).getResultIntent());
		}
		new android.app.Instrumentation().callActivityOnResume(under);
		idle();
	}

	/**
	 * Constants.TOMPA_LOCATION is worked out once per JVM, under the external storage folder of
	 * the first test, while Robolectric gives each test a new one. Call before start(): this
	 * test's external storage becomes that first folder again, as on a device, where both agree.
	 */
	public static void useTompaStorage() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
				new java.io.File(com.elrotix.satellite.utils.Constants.TOMPA_LOCATION).getParentFile().toPath());
	}

	/** Lets the main looper run the given seconds (the app's delayed steps). */
	public static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	/** Comes back to a screen that another one covered: pauses and resumes it as the system does. */
	public static void resume(Activity activity) {
		android.app.Instrumentation instrumentation =
				((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
		idle();
	}

	/**
	 * In the file picker that the given screen started for a result: opens each folder of the
	 * path but the last, ticks the last entry, presses OK and hands the answer back.
	 */
	public static void pickInFilePicker(Activity from, String... path) {
		org.robolectric.shadows.ShadowActivity.IntentForResult started =
				shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("no file picker was started", started);
		Activity picker = show(started.intent);
		ListView list = (ListView) picker.findViewById(android.R.id.list);
		for (int p = 0; p < path.length; p++) {
			int position = -1;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (((java.io.File) list.getAdapter().getItem(i)).getName().equals(path[p])) {
					position = i;
				}
			}
			if (position < 0) {
				throw new AssertionError("no entry " + path[p] + " in the file picker");
			}
			View row = list.getAdapter().getView(position, null, list);
			java.io.File entry = (java.io.File) list.getAdapter().getItem(position);
			if (p == path.length - 1 && entry.isDirectory()) {
				row.findViewById(com.quarinia.filepicker.R.id.file_picker_checkbox).performClick();
			} else {
				list.performItemClick(row, position, position);
			}
		}
		picker.findViewById(com.quarinia.filepicker.R.id.ok).performClick();
		shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		idle();
	}

	/** The device loses its network: ConnectionDetector then answers false. */
	public static void goOffline() {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	// Issue 6: steps that enter and open vouchers through their screens.

	/** The options screen's "Vouchers" row: the voucher menu (VouchersOptions). */
	public static Activity vouchers(Activity options) {
		clickRowButton((ListView) options.findViewById(R.id.lstOptions), R.id.btnCompanyName,
				"Vouchers");
		return follow(options);
	}

	/** Clicks the view with this id and returns the screen it started. */
	public static Activity open(Activity from, int id) {
		click(from, id);
		return follow(from);
	}

	/**
	 * Through the form's "+" button: CreateLedger saves each ledger given as "name:group" (the
	 * group picked from its search dialog); Back returns to the form, which reloads its lists.
	 */
	public static void addLedgers(Activity form, int plusId, String... ledgers) {
		Activity create = open(form, plusId);
		for (String ledger : ledgers) {
			String[] part = ledger.split(":");
			type(create, R.id.edtLedgerNameLedgerCreate, part[0]);
			click(create, R.id.actvLedgerGroupLedgerCreate);
			pick(part[1]);
			click(create, R.id.btnSaveNledge);
		}
		back(create, form);
	}

	/** Clicks the field, then picks the entry in the search dialog it opens. */
	public static void choose(Activity form, int fieldId, String entry) {
		click(form, fieldId);
		pick(entry);
	}

	/** Date field: opens its picker and picks the day (month from 0). */
	public static void date(Activity form, int fieldId, int year, int month, int day) {
		click(form, fieldId);
		pickDate(year, month, day);
	}

	/** The four two-ledger vouchers: their menu button, list and form views. */
	public enum Simple {
		RECEIPT(R.id.btnReceipt, R.id.btnAddReceipt, R.id.lstReceiptVouchers, R.id.edtDateReceipt,
				R.id.spnCRTOReceipt, R.id.spnDRBYREceipt, R.id.edtAmountReceipt,
				R.id.edtNarrationReceipt, R.id.btnSaveReceipt, R.id.btnAddLedgerReceipt),
		PAYMENT(R.id.btnPayment, R.id.btnAddPayment, R.id.lstPaymentVouchers, R.id.edtDatePayment,
				R.id.spnCRTOPayment, R.id.spnDRBYPayment, R.id.edtAmountPayment,
				R.id.edtNarrationPayment, R.id.btnSavePayment, R.id.btnAddLedgerPayment),
		JOURNAL(R.id.btnJournal, R.id.btnAddJournal, R.id.lstJournalVouchers, R.id.edtDateJournal,
				R.id.spnCRTOJournal, R.id.spnDRBYJournal, R.id.edtAmountJournal,
				R.id.edtNarrationJournal, R.id.btnSaveJournal, R.id.btnAddLedgerJournal),
		CONTRA(R.id.btnContra, R.id.btnAddContra, R.id.lstContraVouchers, R.id.edtDateContra,
				R.id.spnCRTOContra, R.id.spnDRBYContra, R.id.edtAmountContra,
				R.id.edtNarrationContra, R.id.btnSaveContra, R.id.btnAddLedgerContra);

		public final int menu, add, list, date, credit, debit, amount, narration, save, plus;

		Simple(int menu, int add, int list, int date, int credit, int debit, int amount,
				int narration, int save, int plus) {
			this.menu = menu;
			this.add = add;
			this.list = list;
			this.date = date;
			this.credit = credit;
			this.debit = debit;
			this.amount = amount;
			this.narration = narration;
			this.save = save;
			this.plus = plus;
		}
	}

	/**
	 * In a two-ledger voucher form: date in June 2024 (picked), the credit and debit ledgers
	 * (from their search dialogs), amount and narration; then Save.
	 */
	public static void saveSimple(Activity form, Simple kind, int day, String credit, String debit,
			String amount, String narration) {
		date(form, kind.date, 2024, 5, day);
		choose(form, kind.credit, credit);
		choose(form, kind.debit, debit);
		type(form, kind.amount, amount);
		type(form, kind.narration, narration);
		click(form, kind.save);
	}

	/** The rows of a voucher list as "date | particulars | amount", one a line. */
	public static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.append(((android.widget.TextView) row.findViewById(R.id.tvNameReceiptVouchersEven))
					.getText()).append(" | ")
					.append(((android.widget.TextView) row.findViewById(R.id.tvUnderReceiptVouchersEven))
							.getText()).append(" | ")
					.append(((android.widget.TextView) row.findViewById(R.id.tvAmountReceiptVouchersEven))
							.getText()).append('\n');
		}
		return rows.toString();
	}

	/** Long-presses the voucher list's row at this position and chooses "Delete" there. */
	public static void deleteRow(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list,
				list.getAdapter().getView(position, null, list), position, 0);
		idle();
		pick("Delete");
	}

	/** Long-presses the voucher list's first row, chooses "Delete All" and confirms with Yes. */
	public static void deleteAllRows(ListView list) {
		list.getOnItemLongClickListener().onItemLongClick(list,
				list.getAdapter().getView(0, null, list), 0, 0);
		idle();
		pick("Delete All");
		press("Yes");
	}

	/** Taps the voucher list's row at this position and returns the screen it opens. */
	public static Activity openRow(Activity screen, ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return follow(screen);
	}

	/** The entries of the list in the dialog on screen (search, chooser). */
	public static java.util.List<String> entries() {
		ListAdapter adapter = find(dialog().getWindow().getDecorView(), ListView.class).getAdapter();
		java.util.List<String> entries = new java.util.ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			entries.add(String.valueOf(adapter.getItem(i)));
		}
		return entries;
	}

	/**
	 * From the options screen, Masters, Account master: CreateLedger saves each ledger given as
	 * "name:group"; ends on the options screen.
	 */
	public static void ledgers(Activity options, String... ledgers) {
		Activity master = Masters.option(options, "Masters");
		Activity accounts = open(master, R.id.btnAccountMaster);
		addLedgers(accounts, R.id.btnAddAccountMaster, ledgers);
		back(accounts, master);
		back(master, options);
	}

	/**
	 * From the options screen, through Masters: tax category "VAT 5" (4 % + 1 %, ledgers Sales,
	 * Purchase and VAT), stock group Grains, unit kg, and each item under Grains, 10 kg at 45.50,
	 * taxed under VAT 5 from 1 April 2024. Ends on the options screen.
	 */
	public static void stock(Activity options, String... items) {
		Activity master = Masters.option(options, "Masters");
		Masters.saveTaxCategory(master, "VAT 5");
		Activity inventory = Masters.inventory(master);
		Activity list = open(inventory, R.id.btnItemMaster);
		Activity form = open(list, R.id.btnAddAccountMaster);
		for (String item : items) {
			Masters.fillItem(form, item, "Grains", "kg", "10", "45.50");
			Activity taxes = open(form, R.id.btnAddTaxCatregories);
			click(taxes, R.id.btnAddTax);
			Masters.saveItemTax("VAT 5", 2024, 3, 1);
			back(taxes, form);
			click(form, R.id.btnSaveContra);
		}
		back(form, list);
		back(list, inventory);
		back(inventory, master);
		back(master, options);
	}

	/** The six vouchers with items: their menu button and the views of their list and form. */
	public enum Stock {
		SALES(R.id.btnSales, true),
		DEBIT_NOTE(R.id.btnDebitNotes, true),
		RETAIL_SALES(R.id.btnRetailSalesVoucherWithoutInventory, true),
		PURCHASE(R.id.btnPurchase, false),
		CREDIT_NOTE(R.id.btnCreditNotes, false),
		RETAIL_PURCHASE(R.id.btnRetailPurchaseVoucherWithoutInventory, false);

		public final int menu, add, list, date, party, total, narration, save;

		Stock(int menu, boolean sales) {
			this.menu = menu;
			add = sales ? R.id.btnAddSales : R.id.btnAddPurchase;
			list = sales ? R.id.lstSalesVouchers : R.id.lstPurchaseVouchers;
			date = sales ? R.id.edtDateSales : R.id.edtDatePurchase;
			party = sales ? R.id.spnPartySales : R.id.spnPartyPurchase;
			total = sales ? R.id.edtGrandTotalSales : R.id.edtGrandTotalPurchase;
			narration = sales ? R.id.edtNarrationSales : R.id.edtNarrationPurchase;
			save = sales ? R.id.btnSaveSales : R.id.btnSavePurchase;
		}
	}

	/**
	 * In a voucher form with items: the party from its search dialog; when the form then asks for
	 * the buyer / seller details (a party ledger without them), Confirm keeps what it shows.
	 */
	public static void party(Activity form, int partyId, String party) {
		choose(form, partyId, party);
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown.isShowing()) {
				press("Confirm");
				return;
			}
		}
	}

	/**
	 * From a voucher form with items: its item list, there one item form for each "item:qty"
	 * (item from the search dialog, which fills rate, ledgers and taxes; qty typed) or
	 * "item:qty:ledger" (the sales / purchase ledger chosen too), saved; Back on both screens
	 * hands the items to the form.
	 */
	public static void addItems(Activity form, String... items) {
		Activity list = open(form, R.id.btnAddItems);
		Activity add = open(list, R.id.btnAddItems);
		for (String entry : items) {
			String[] part = entry.split(":");
			choose(add, R.id.edtItemSales, part[0]);
			type(add, R.id.edtQty, part[1]);
			if (part.length > 2) {
				choose(add, R.id.spnSalAccountSales, part[2]);
			}
			click(add, R.id.btnSaveItem);
		}
		back(add, list);
		back(list, form);
	}

	/**
	 * In a voucher form with items: date in June 2024 (picked), party, the items ("item:qty") and
	 * narration; then Save.
	 */
	public static void saveStock(Activity form, Stock kind, int day, String party,
			String narration, String... items) {
		date(form, kind.date, 2024, 5, day);
		party(form, kind.party, party);
		addItems(form, items);
		type(form, kind.narration, narration);
		click(form, kind.save);
	}

	/** Types the texts, in order, into the text fields of the dialog on screen. */
	public static void typeInDialog(String... texts) {
		int i = 0;
		for (android.widget.TextView view : texts(dialog().getWindow().getDecorView())) {
			if (view instanceof EditText && i < texts.length) {
				view.setText(texts[i++]);
			}
		}
	}

	/** Gives the field the focus (the one that had it loses it), then types the text. */
	public static void enter(Activity activity, int id, String text) {
		activity.findViewById(id).requestFocus();
		type(activity, id, text);
		idle();
	}

	/**
	 * The PDF a voucher form's Preview wrote, found through the viewer intent it sent: an "Open
	 * File" chooser around ACTION_VIEW of the file as application/pdf.
	 */
	public static java.io.File preview(Activity form) {
		click(form, R.id.btnPreview);
		Intent chooser = shadowOf(form).getNextStartedActivity();
		assertNotNull("no viewer was started", chooser);
		org.junit.Assert.assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		org.junit.Assert.assertEquals("Open File",
				String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		org.junit.Assert.assertEquals(Intent.ACTION_VIEW, view.getAction());
		org.junit.Assert.assertEquals("application/pdf", view.getType());
		return new java.io.File(view.getData().getPath());
	}

	/** The text of a PDF, page after page. */
	public static String pdfText(java.io.File pdf) {
		try {
			com.itextpdf.text.pdf.PdfReader reader =
					new com.itextpdf.text.pdf.PdfReader(pdf.getPath());
			StringBuilder text = new StringBuilder();
			for (int page = 1; page <= reader.getNumberOfPages(); page++) {
				text.append(com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(reader,
						page)).append('\n');
			}
			reader.close();
			return text.toString();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The text the view with this id shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The error set on the field with this id, or null. */
	public static String error(Activity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}
}
