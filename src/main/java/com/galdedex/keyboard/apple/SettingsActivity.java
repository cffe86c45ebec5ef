/*
 * Shows the keyboard's settings list and rebuilds it whenever a row is clicked. The list object is
 * shared: the adapter is built over settingList, and both the first load and every rebuild refill
 * that same list from a GenerateSettings run, then notify the adapter. Row clicks come back from
 * SettingAdapter through the SettingsImpl onItemClicked callback.
 */
package com.galdedex.keyboard.apple;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdedex.keyboard.apple.adapter.SettingAdapter;
import com.galdedex.keyboard.apple.dialog.MyDialog;
import com.galdedex.keyboard.apple.impl.AppleKeyBoardEvent;
import com.galdedex.keyboard.apple.impl.SettingsImpl;
import com.galdedex.keyboard.apple.model.Setting;
import com.galdedex.keyboard.apple.task.GenerateSettings;

import java.util.ArrayList;
import java.util.List;

import native_.util.AdConfig;

public class SettingsActivity extends ActionBarActivity implements SettingsImpl {

	private final String TAG = "SettingsActivity";
	private ListView lv_settings;
	private SettingAdapter settingAdapter;
	private AppleKeyBoardEvent keyBoardEvent;
	/**
	 * Must stay the same object for the activity's whole life, because the adapter was given this
	 * reference. Assigning a new list instead of clearing and refilling would leave the adapter
	 * showing the old one.
	 */
	private List<Setting> settingList = new ArrayList<Setting>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		AdConfig.loadAds("about_click", this);
		initComponents();
	}
	

	private void initComponents() {

		lv_settings = findViewById(R.id.lv_settings);
		settingAdapter = new SettingAdapter(this, settingList);
		lv_settings.setAdapter(settingAdapter);

		generateSettings();
	}

	@Override
	public void onBackPressed() {
		AdConfig.onBackPress(this);
		super.onBackPressed();
	}

	protected void onListItemClicked(AdapterView<?> parent, View view, int position, long id) {
		Log.i(TAG, "P : " + position);
	}

	private void generateSettings() {
		new GenerateSettings() {
			@Override
			protected void onPostExecute(java.util.List<Setting> settings) {
				// Clears before copying, so a repeated load replaces the rows instead of appending
				// to them. notifyDataSetChanged then makes the ListView redraw from the refilled
				// list.
				settingList.clear();
				for (Setting setting : settings) {
					settingList.add(setting);
				}
				settingAdapter.notifyDataSetChanged();
			}
		}.execute(new Context[]{this});
	}

	@Override
	public void onItemClicked(int position) {
		// The list is cleared before regeneration, so it stays empty until onPostExecute refills
		// it; the adapter is told at once.
		settingList.clear();
		settingAdapter.notifyDataSetChanged();
		generateSettings();
		
		// Position 7 also opens the about dialog. The list is still rebuilt first for every
		// position, including this one.
		if (position == 7) {
			new MyDialog().showAboutDialog(SettingsActivity.this);
			AdConfig.showAds("about_click",this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (keyBoardEvent != null) {
			keyBoardEvent.onKeyboardSettingsPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
