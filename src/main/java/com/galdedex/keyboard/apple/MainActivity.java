/*
 * Guides the user through setting up the keyboard in three steps: enable it in the system input
 * settings, make it the current input method, then finish. onResume chooses step one or two from
 * the enabled list. onWindowFocusChanged moves to step three once the default input method is this
 * app's AppleKeyboardIME, so the screen updates after the user returns from system settings or the
 * picker. One bottom button acts on the same two checks: it opens settings, opens the picker, or
 * closes the activity. If both checks already hold at creation, it starts SettingsActivity and
 * finishes.
 */
package com.galdedex.keyboard.apple;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import native_.util.AdConfig;
import native_.util.B;

public class MainActivity extends ActionBarActivity {
	private static final String TAG = MainActivity.class.getSimpleName();
	private static final int REQUEST_ENABLE_ACCESSIBILITY = 1;
	private static final int DIALOG_ENABLE_ACCESSIBILITY = 1;

	private TextView tvTitle;
	private TextView tvOne;
	private TextView tvTwo;
	private TextView tvThree;
	private TextView tvSettingTitle;
	private TextView tvSettingText;
	private TextView tvButtonText;

	private ImageView ivTop1;
	private ImageView ivTop2;
	private ImageView ivTop3;
	private ImageView ivButtonIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stast();
		AdConfig.loadAndShowAds("startapp", this);
		setContentView(R.layout.activity_main);
		// finish() only marks the activity to close, so initComponents below still runs for this
		// instance.
		if (isAppleKeyboardEnabled() && isAppleKeyboardSelected()) {
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			MainActivity.this.finish();
		}
		initComponents();
	}

	@Override
	public void onBackPressed() {
		AdConfig.onBackPress(this);
		super.onBackPressed();
	}

	/**
	 * Must run after setContentView, since every findViewById here reads activity_main. The step
	 * methods use these fields, so it has to complete before onResume calls them.
	 */
	private void initComponents() {
		getSupportActionBar().hide();

		tvTitle = findViewById(R.id.tvTitle);
		tvTitle.setTypeface(Values.getRobotoRegular(this));
		tvOne = findViewById(R.id.tvOne);
		tvOne.setTypeface(Values.getRobotoRegular(this));
		tvTwo = findViewById(R.id.tvTwo);
		tvTwo.setTypeface(Values.getRobotoRegular(this));
		tvThree = findViewById(R.id.tvThree);
		tvThree.setTypeface(Values.getRobotoRegular(this));
		tvSettingTitle = findViewById(R.id.tvSettingTitle);
		tvSettingTitle.setTypeface(Values.getRobotoRegular(this));
		tvSettingText = findViewById(R.id.tvSettingText);
		tvSettingText.setTypeface(Values.getRobotoRegular(this));
		tvButtonText = findViewById(R.id.tvButtonText);
		tvButtonText.setTypeface(Values.getRobotoRegular(this));

		ivTop1 = findViewById(R.id.ivTop1);
		ivTop2 = findViewById(R.id.ivTop2);
		ivTop3 = findViewById(R.id.ivTop3);

		ivButtonIcon = findViewById(R.id.ivButtonIcon);

		LinearLayout bottomLayout = findViewById(R.id.setting_bottom_buttonLaoyut);

		bottomLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The action comes from the system state at click time, not from the step on
				// screen. If the keyboard is not enabled, input settings open; if it is enabled
				// but not the default, the picker opens; if both hold, this screen closes.
				if (isAppleKeyboardEnabled()) {
					if(isAppleKeyboardSelected()) {
						finish();
					} else {
						showInputMethodPicker();
					}
				} else {
					openLanguageAndInput();
				}
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isAppleKeyboardSelected()) {
			initThirdStep();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only steps one and two are chosen here, because step three depends on the selected state
		// and is applied in onWindowFocusChanged.
		if (isAppleKeyboardEnabled()) {
			initSecondStep();
		} else {
			initFirstStep();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each step method sets the same views. It shows its own number in green_500, greys the other
	 * two, makes only its matching top image visible, and swaps the title, text, button label and
	 * icon.
	 */
	private void initFirstStep() {
		tvOne.setTextColor(getResources().getColor(R.color.green_500));
		tvTwo.setTextColor(getResources().getColor(R.color.text_color));
		tvThree.setTextColor(getResources().getColor(R.color.text_color));
		tvSettingTitle.setText(getResources().getString(
				R.string.enable_keyboard));
		tvSettingText.setText(getResources().getString(
				R.string.enable_keyboard_text));
		tvButtonText.setText(getResources().getString(
				R.string.enable_in_settings));
		ivTop1.setVisibility(View.VISIBLE);
		ivTop2.setVisibility(View.INVISIBLE);
		ivTop3.setVisibility(View.INVISIBLE);
		ivButtonIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.lan_and_input_icon_selector));
	}

	private void initSecondStep() {
		tvOne.setTextColor(getResources().getColor(R.color.text_color));
		tvTwo.setTextColor(getResources().getColor(R.color.green_500));
		tvThree.setTextColor(getResources().getColor(R.color.text_color));
		tvSettingTitle.setText(getResources().getString(
				R.string.switch_to_apple_keyboard));
		tvSettingText.setText(getResources().getString(
				R.string.switch_to_apple_keyboard_text));
		tvButtonText.setText(getResources()
				.getString(R.string.switch_input_methods));
		ivTop1.setVisibility(View.INVISIBLE);
		ivTop2.setVisibility(View.VISIBLE);
		ivTop3.setVisibility(View.INVISIBLE);
		ivButtonIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.check_icon_selector));
	}

	private void initThirdStep() {
		tvOne.setTextColor(getResources().getColor(R.color.text_color));
		tvTwo.setTextColor(getResources().getColor(R.color.text_color));
		tvThree.setTextColor(getResources().getColor(R.color.green_500));
		tvSettingTitle.setText(getResources().getString(R.string.congratulations));
		tvSettingText
				.setText(getResources().getString(R.string.finish_text));
		tvButtonText
				.setText(getResources().getString(R.string.finish_button));
		ivTop1.setVisibility(View.INVISIBLE);
		ivTop2.setVisibility(View.INVISIBLE);
		ivTop3.setVisibility(View.VISIBLE);
		ivButtonIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.done_icon_selector));
	}

	protected void openLanguageAndInput() {
		final Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
		startActivity(intent);
	}

	protected void showInputMethodPicker() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// getSystemService may return null, and in that case the click does nothing.
		if (mgr != null) {
			mgr.showInputMethodPicker();
		}
	}

	/**
	 * @return whether system is using Apple keyboard as default input method.
	 */
	private boolean isAppleKeyboardSelected() {
		// The setting holds a flattened component such as
		// "com.galdedex.keyboard.apple/.AppleKeyboardIME". unflattenFromString expands the leading
		// dot to the package, and equals compares package and class with this app's component. A
		// string without '/' unflattens to null, which gives false.
		final String id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		final ComponentName defaultInputMethod = ComponentName
				.unflattenFromString(id);
		final ComponentName myInputMethod = new ComponentName(this,
				AppleKeyboardIME.class);
		return myInputMethod.equals(defaultInputMethod);
	}

	/**
	 * @return whether Android System has Apple keyboard in its list of "enabled
	 *         input system".
	 */
	private boolean isAppleKeyboardEnabled() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		final List<InputMethodInfo> mInputMethodProperties = imm
				.getEnabledInputMethodList();

		// Matches by prefix, so any enabled service whose class name starts with this package name
		// counts, for example com.galdedex.keyboard.apple.AppleKeyboardIME. An empty list gives
		// false.
		final int N = mInputMethodProperties.size();
		for (int i = 0; i < N; i++) {
			final InputMethodInfo imi = mInputMethodProperties.get(i);
			if (imi.getServiceName().startsWith(getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public void stast() {
		B.a(this, 1);
	}
}
