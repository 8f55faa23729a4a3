/*
 * Shows the product subject and price, and on the pay button passes the same two constants to
 * BillingService.pay, reporting the boolean result only in a toast.
 */
package com.telribex.ime;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import billing.BillingService;

/**
 * The pay screen that PinyinIME opens when a paid mode is asked for unpaid: shows what the
 * billing service answers. It sets no pay status.
 */
public class PayDemoActivity extends Activity {
	/**
	 * Both constants are shown on screen and also sent to billing, so the two always agree.
	 */
	static final String SUBJECT = "角码输入法完整版";
	static final String PRICE = "¥6.00";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay);
		((TextView) findViewById(R.id.product_subject)).setText(SUBJECT);
		((TextView) findViewById(R.id.product_price)).setText(PRICE);
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean paid = BillingService.pay(SUBJECT, PRICE);
				// The activity stays open after either answer, so pay can be tapped again.
				Toast.makeText(PayDemoActivity.this, paid ? "支付成功" : "未支付", Toast.LENGTH_LONG).show();
			}
		});
	}
}
