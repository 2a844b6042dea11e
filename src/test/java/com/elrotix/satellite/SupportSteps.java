package com.elrotix.satellite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Steps for the licence, help and notification jobs (issue 8): dialogs and the network. */
public class SupportSteps {

	/** The dialog shown last, with its views built. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			throw new AssertionError("no dialog on screen");
		}
		return dialog;
	}

	/** All text shown in the dialog on screen, one view a line. */
	public static String dialogText() {
		StringBuilder text = new StringBuilder();
		collectText(dialog().getWindow().getDecorView(), text);
		return text.toString();
	}

	/** Clicks the button with this text in the dialog on screen. */
	public static void clickDialogButton(String text) {
		View button = find(dialog().getWindow().getDecorView(), Button.class, text);
		if (button == null) {
			throw new AssertionError("no button " + text + " in the dialog");
		}
		button.performClick();
		App.idle();
	}

	/** The first view of this class (and, when text is not null, showing this text) under root. */
	public static <T extends View> T find(View root, Class<T> type, String text) {
		if (type.isInstance(root) && root.getVisibility() == View.VISIBLE && (text == null
				|| (root instanceof TextView && text.equals(((TextView) root).getText().toString())))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The device loses its network: ConnectionDetector then answers false. */
	public static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	private static void collectText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), text);
			}
		}
	}
}
