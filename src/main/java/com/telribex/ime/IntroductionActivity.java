/*
 * Shows a settings screen with two buttons: one opens the system input-method settings and the
 * other brings up the input-method picker, both through one shared click listener.
 */
package com.telribex.ime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

/**
 * 未激活窗口
 */
public class IntroductionActivity extends Activity {

	Button bSetting;
	Button bActiveIme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitIME();
		setContentView(R.layout.setting);
		bSetting = findViewById(R.id.setting);
		bActiveIme = findViewById(R.id.select_ime);
		bSetting.setOnClickListener(new SettingIMEClickListener());
		bActiveIme.setOnClickListener(new SettingIMEClickListener());

	}

	private void exitIME() {
		boolean isOver = Settings.isDateAfterOrEqual();
		if (isOver) {
			
		}
	}

	class SettingIMEClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Buttons are matched by reference to the fields set in onCreate, so the listener must
			// be attached after those lookups.
			if (v == bSetting)
				startActivity(new Intent("android.settings.INPUT_METHOD_SETTINGS"));
			if (v == bActiveIme) {
				InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imeManager.showInputMethodPicker();

			}
		}
	}
}
