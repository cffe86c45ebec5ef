/*
 * Builds the ordered list of Setting rows for the keyboard settings screen on a background thread.
 * Titles and messages come from string resources, and each toggle row's enabled state is read from
 * the stored preferences in AppData. Type 1 entries carry only a title, and type 2 entries carry a
 * title and a message. Hide flags are set on the row just before the info entry and on the final
 * row. The list is returned from doInBackground and handed to onPostExecute, which only calls
 * super.
 */
package com.galdedex.keyboard.apple.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galdedex.keyboard.apple.R;
import com.galdedex.keyboard.apple.model.Setting;
import com.galdedex.keyboard.apple.util.AppData;

import java.util.ArrayList;
import java.util.List;

public class GenerateSettings extends AsyncTask<Context, String, List<Setting>> {
	
	@Override
	protected List<Setting> doInBackground(Context... params) {
		// Only the first Context passed to execute is used; calling execute with no argument
		// throws ArrayIndexOutOfBoundsException here.
		Context context = params[0];
		// The order of adds fixes the indices: 0 general, 1 auto capitalisation, 2 double space, 3
		// vibrate, 4 sound, 5 popup, 6 info, 7 about.
		List<Setting> settingList = new ArrayList<>();
		
		// General
		Setting generalSetting = new Setting();
		generalSetting.setType(1);
		generalSetting.setTitle(context.getResources().getString(R.string.general_settings));
		settingList.add(generalSetting);
		
		// Auto Capitalisation
		Setting auto_capitalizationSetting = new Setting();
		auto_capitalizationSetting.setType(2);
		auto_capitalizationSetting.setTitle(context.getResources().getString(R.string.auto_capitalization));
		auto_capitalizationSetting.setMessage(context.getResources().getString(R.string.auto_capitalization_text));
		// Enabled flags reflect the preferences at the moment the task runs, so later changes are
		// not seen by this list.
		auto_capitalizationSetting.setEnabled(AppData.isAutoCapitalisation(context));
		settingList.add(auto_capitalizationSetting);

		// Double Space Full Stop
		Setting double_space_full_stopSetting = new Setting();
		double_space_full_stopSetting.setType(2);
		double_space_full_stopSetting.setTitle(context.getResources().getString(R.string.double_space_full_stop));
		double_space_full_stopSetting.setMessage(context.getResources().getString(R.string.double_space_full_stop_text));
		double_space_full_stopSetting.setEnabled(AppData.isDoubleSpaceFullStop(context));
		settingList.add(double_space_full_stopSetting);
		
		// Vibrate On Key Press 
		Setting vibrateSetting = new Setting();
		vibrateSetting.setType(2);
		vibrateSetting.setTitle(context.getResources().getString(R.string.vibrate_on_key_press));
		vibrateSetting.setMessage(context.getResources().getString(R.string.vibrate_on_key_press_text));
		vibrateSetting.setEnabled(AppData.isVibrateOnKeyPress(context));
		settingList.add(vibrateSetting);

		// Sound On Key Press
		Setting soundSetting = new Setting();
		soundSetting.setType(2);
		soundSetting.setTitle(context.getResources().getString(R.string.sound_on_key_press));
		soundSetting.setMessage(context.getResources().getString(R.string.sound_on_key_press_text));
		soundSetting.setEnabled(AppData.isSoundOnKeyPress(context));
		settingList.add(soundSetting);

		// Popup On Key Press
		Setting popupSetting = new Setting();
		popupSetting.setType(2);
		popupSetting.setTitle(context.getResources().getString(R.string.popup_on_key_press));
		popupSetting.setMessage(context.getResources().getString(R.string.popup_on_key_press_text));
		popupSetting.setHideLine(true);
		popupSetting.setEnabled(AppData.isPopupOnKeyPress(context));
		settingList.add(popupSetting);

		// Info
		Setting infoSetting = new Setting();
		infoSetting.setType(1);
		infoSetting.setTitle(context.getResources().getString(R.string.info_settings));
		settingList.add(infoSetting);

		// About
		Setting aboutSetting = new Setting();
		aboutSetting.setType(2);
		aboutSetting.setTitle(context.getResources().getString(R.string.about));
		aboutSetting.setMessage(context.getResources().getString(R.string.about_text));
		aboutSetting.setHideLine(true);
		// About has no stored preference, so setEnabled is never called on it and its check box is
		// hidden.
		aboutSetting.setHideCheckBox(true);
		settingList.add(aboutSetting);
		
		return settingList;
	}

	@Override
	protected void onPostExecute(List<Setting> settings) {
		super.onPostExecute(settings);
	}
}
