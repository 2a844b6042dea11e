/*
 * Stand-in for the material dialog library's MaterialDialog, which no package registry serves.
 * It offers only the members the app calls: a constructor taking a Context, setTitle,
 * setMessage, setPositiveButton, setNegativeButton, setContentView, show and dismiss.
 * It is a plain android.app.Dialog whose views are built in code: a title, a message, the
 * caller's content view and a row holding a negative and a positive Button. A part stays hidden
 * until its setter is called. The buttons only run the caller's listener; they never close the
 * dialog, because the callers call dismiss() themselves.
 */
package com.libs.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

	private final TextView title;
	private final TextView message;
	private final FrameLayout content;
	private final Button negativeButton;
	private final Button positiveButton;

	public MaterialDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int padding = dp(context, 16);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding / 2);

		title = new TextView(context);
		title.setTextSize(20);
		title.setPadding(0, 0, 0, padding / 2);
		title.setVisibility(View.GONE);
		root.addView(title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		message = new TextView(context);
		message.setTextSize(16);
		message.setPadding(0, 0, 0, padding / 2);
		message.setVisibility(View.GONE);
		root.addView(message, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		content = new FrameLayout(context);
		content.setVisibility(View.GONE);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0);
		contentParams.weight = 1;
		root.addView(content, contentParams);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.END);

		negativeButton = new Button(context);
		negativeButton.setVisibility(View.GONE);
		buttons.addView(negativeButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		positiveButton = new Button(context);
		positiveButton.setVisibility(View.GONE);
		buttons.addView(positiveButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		root.addView(buttons, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		super.setContentView(root, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static int dp(Context context, int value) {
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}

	public void setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
	}

	public void setMessage(String text) {
		message.setText(text);
		message.setVisibility(View.VISIBLE);
	}

	/** Puts the view between the message and the buttons, replacing any earlier one. */
	@Override
	public void setContentView(View view) {
		content.removeAllViews();
		content.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		positiveButton.setVisibility(View.VISIBLE);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
		negativeButton.setVisibility(View.VISIBLE);
	}
}
