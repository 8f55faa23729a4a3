/*
 * When the yes button is tapped, reads the account and password fields, passes them to
 * LicenceServer.register and shows a toast chosen by its boolean answer. The no button closes the
 * activity.
 */
package com.telribex.ime;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import licence.LicenceServer;

/**
 * The registration dialog that PinyinIME opens once an unregistered user has committed over 100
 * texts: shows what the licence server answers. It sets no registration.
 */
public class CustomDialog extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		findViewById(R.id.button_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = ((EditText) findViewById(R.id.AccountEditText)).getText().toString();
				String password = ((EditText) findViewById(R.id.PasswordEidtText)).getText().toString();
				// The dialog stays open whatever the answer.
				boolean accepted = LicenceServer.register(account, password);
				Toast.makeText(CustomDialog.this, accepted ? "注册成功" : "注册失败", Toast.LENGTH_LONG).show();
			}
		});
		findViewById(R.id.button_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
