/*
 * Builds and shows an about dialog from the about_dialog layout, and gives every text view the
 * same Roboto Regular typeface from Values. The version name and version code come from the
 * package manager, for the calling context's own package. The rate row opens a URL taken from
 * string resources in a viewer activity. Nothing is kept between calls, so each call makes and
 * shows a new dialog.
 */
package com.galdedex.keyboard.apple.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galdedex.keyboard.apple.R;
import com.galdedex.keyboard.apple.Values;

public class MyDialog {

	public MyDialog() {
		super();
	}

	public void showAboutDialog(Context context) {
		final Dialog dialog;
		TextView tvTitle;
		TextView tvAuthor;
		TextView tvAuthorName;
		TextView tvVersionText;
		TextView tvVersionNo;
		TextView tvBuild;
		TextView tvBuildNo;
		TextView tvEmailText;
		TextView tvEmail;
		TextView tvDesc;
		TextView tvRateAppleKeyboard;
		TextView tvDevelopedBy;
		
		dialog = new Dialog(context);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.about_dialog);
		dialog.setCancelable(true);

		// Each lookup assumes about_dialog contains that id; a missing id gives null, and the
		// setTypeface call right after it then throws.
		tvTitle = dialog.findViewById(R.id.tvTitle);
		tvTitle.setTypeface(Values.getRobotoRegular(context));
		
		tvAuthor = dialog.findViewById(R.id.tvAuthor);
		tvAuthor.setTypeface(Values.getRobotoRegular(context));
		
		tvAuthorName = dialog.findViewById(R.id.tvAuthorName);
		tvAuthorName.setTypeface(Values.getRobotoRegular(context));
		
		tvVersionText = dialog.findViewById(R.id.tvVersionText);
		tvVersionText.setTypeface(Values.getRobotoRegular(context));
		
		tvVersionNo = dialog.findViewById(R.id.tvVersionNo);
		tvVersionNo.setTypeface(Values.getRobotoRegular(context));
		try {
			// If the package lookup fails, the exception is printed and this view keeps whatever
			// text the layout gives it.
			tvVersionNo.setText(""+context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		
		tvBuild = dialog.findViewById(R.id.tvBuild);
		tvBuild.setTypeface(Values.getRobotoRegular(context));

		tvBuildNo = dialog.findViewById(R.id.tvBuildNo);
		tvBuildNo.setTypeface(Values.getRobotoRegular(context));
		try {
			// The empty-string prefix turns the int versionCode into text; passing the int
			// straight to setText would treat it as a string resource id.
			tvBuildNo.setText(""+context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		
		tvEmailText = dialog.findViewById(R.id.tvEmailText);
		tvEmailText.setTypeface(Values.getRobotoRegular(context));
		
		tvEmail = dialog.findViewById(R.id.tvEmail);
		tvEmail.setTypeface(Values.getRobotoRegular(context));
		
		tvDesc = dialog.findViewById(R.id.tvDesc);
		tvDesc.setTypeface(Values.getRobotoRegular(context));
		
		tvRateAppleKeyboard = dialog.findViewById(R.id.tvRateAppleKeyboard);
		tvRateAppleKeyboard.setTypeface(Values.getRobotoRegular(context));
		tvRateAppleKeyboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launched with the context passed to showAboutDialog, so that context must be
				// able to start an activity.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(context.getResources().getString(R.string.google_play_url)));
				context.startActivity(browserIntent);
			}
		});
		
		tvDevelopedBy = dialog.findViewById(R.id.tvDevelopedBy);
		tvDevelopedBy.setTypeface(Values.getRobotoRegular(context));

		dialog.show();
	}

}
