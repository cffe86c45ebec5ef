/*
 * Renders each Setting either as a bold section title (type 1) or as a row with a title, a
 * description and an optional checkbox (type 2). Tapping a row at positions 1 to 5 stores the
 * inverted checkbox state through AppData. The checkbox is then flipped, and the position is
 * reported to the hosting activity, which rebuilds the list.
 */
package com.galdedex.keyboard.apple.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdedex.keyboard.apple.R;
import com.galdedex.keyboard.apple.Values;
import com.galdedex.keyboard.apple.impl.SettingsImpl;
import com.galdedex.keyboard.apple.model.Setting;
import com.galdedex.keyboard.apple.util.AppData;

import java.util.List;

public class SettingAdapter extends ArrayAdapter<Setting> {

	private final String TAG = "SettingAdapter";
	private Context context;
	private List<Setting> settingList;
	private SettingsImpl parent;
	
	/**
	 * The context must be an Activity that implements SettingsImpl. The constructor casts it to
	 * SettingsImpl and getView casts it to Activity, so any other context fails with
	 * ClassCastException.
	 */
	public SettingAdapter(Context context, List<Setting> settingList) {
		super(context, R.layout.layout_setting_title, settingList);
		this.context = context;
		this.settingList = settingList;
		this.parent = (SettingsImpl) context;
	} 
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

		Setting setting = settingList.get(position);
		
		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

		// A new view is inflated on every call, since the two types use different layouts. A type
		// other than 1 or 2 returns convertView exactly as it was passed in.
		if (setting.getType() == 1) {
			convertView = inflater.inflate(R.layout.layout_setting_title,
				parent, false);
			initSettingTitleView(convertView, setting);
		} else if (setting.getType() == 2) {
			convertView = inflater.inflate(R.layout.layout_setting, parent,
				false);
			initSubSetting(convertView, setting, position);
		}

		return convertView;
    }
	
	private void initSubSetting(View convertView, Setting setting, final int position) {
		TextView tvTitle = convertView.findViewById(R.id.tv_sub_setting_title);
		tvTitle.setTypeface(Values.getRobotoRegular(context));
		tvTitle.setText(setting.getTitle());
		TextView tvText = convertView.findViewById(R.id.tv_sub_setting_text);
		tvText.setTypeface(Values.getRobotoLight(context));
		tvText.setText(setting.getMessage());
		
		if (setting.isHideLine()) {
			LinearLayout line_layout = convertView.findViewById(R.id.line_layout);
			line_layout.setVisibility(View.GONE);
		}
		
		final CheckBox chkbox = convertView.findViewById(R.id.chkbox);

		// isEnabled is applied only when the box is shown, yet the click handler below still
		// toggles a hidden box.
		if (setting.isHideCheckBox()) {
			chkbox.setVisibility(View.GONE);
		} else {
			chkbox.setChecked(setting.isEnabled());
		}

		RelativeLayout setting_background = convertView.findViewById(R.id.setting_title_background);
	
		// position is fixed for each row when its view is built. Inside this listener, parent is
		// the SettingsImpl field and not a ViewGroup, because initSubSetting has no parameter with
		// that name.
		setting_background.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored value is the inverse of the box before toggling, which is the new
				// state. For example, a checked box at position 3 stores false for vibrate, then
				// the toggle below unchecks it. Other positions store nothing but still toggle the
				// box.
				if (position == 1)
					AppData.setAutoCapitalisation(context, !chkbox.isChecked());
				else if (position == 2)
					AppData.setDoubleSpaceFullStop(context, !chkbox.isChecked());
				else if (position == 3)
					AppData.setVibrateOnKeyPress(context, !chkbox.isChecked());
				else if (position == 4)
					AppData.setSoundOnKeyPress(context, !chkbox.isChecked());
				else if (position == 5)
					AppData.setPopupOnKeyPress(context, !chkbox.isChecked());

				chkbox.setChecked(chkbox.isChecked() ? false : true);
				// Called last, after the setting is stored, and it makes the activity clear and
				// rebuild the whole list.
				parent.onItemClicked(position);
			}
		});
	}
	
	private void initSettingTitleView(View convertView, Setting setting) {
		TextView tvTitle = convertView.findViewById(R.id.tvGeneralSettingsTitle);
		tvTitle.setTypeface(Values.getRobotoBold(context));
		tvTitle.setText(setting.getTitle());
	}
}
