/*
 * Menu screen with four buttons, each opening one register screen: sales, purchase, and the two
 * "Col" variants. All four buttons share this activity as their click listener, and onClick picks
 * the target by comparing the clicked view with each stored button reference.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class Registers extends Activity implements OnClickListener {

	Button btnSalesRegister, btnPurchaseRegister, btnSalesRegisterCol,
			btnPurchaseREgisterCol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registers);
		setWidgetReference();
		bindWidgetEvvent();
	}

	/**
	 * Must follow setWidgetReference, since it registers this activity on the button fields found
	 * there.
	 */
	private void bindWidgetEvvent() {
		btnSalesRegister.setOnClickListener(this);
		btnPurchaseRegister.setOnClickListener(this);
		btnSalesRegisterCol.setOnClickListener(this);
		btnPurchaseREgisterCol.setOnClickListener(this);
	}

	private void setWidgetReference() {
		btnSalesRegister = (Button) findViewById(R.id.btnSalesRegister);
		btnPurchaseRegister = (Button) findViewById(R.id.btnPurchaseRegister);
		btnSalesRegisterCol = (Button) findViewById(R.id.btnSalesRegisterCol);
		btnPurchaseREgisterCol = (Button) findViewById(R.id.btnPurchaseRegisterCOl);
	}

	/**
	 * Identity comparison picks the screen; the checks are separate ifs, but the four buttons come
	 * from distinct ids, so a click matches one of them.
	 */
	@Override
	public void onClick(View view) {
		if (view == btnSalesRegister) {
			startActivity(new Intent(this, SalesRegister.class));
		}
		if (view == btnPurchaseRegister) {
			startActivity(new Intent(this, PurchaseRegister.class));
		}
		if (view == btnSalesRegisterCol) {
			startActivity(new Intent(this, SalesRegisterCol.class));
		}
		if (view == btnPurchaseREgisterCol) {
			startActivity(new Intent(this, PurchaseRegisterCol.class));
		}
	}
}
