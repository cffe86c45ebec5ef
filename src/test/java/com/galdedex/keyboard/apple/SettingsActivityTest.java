/*
 * Tests SettingsActivity's list of rows and what tapping them stores. open runs the list's
 * background task synchronously, and settle drains the main looper so its results are on screen.
 * row asks the adapter for a fresh view each time, so every check reads the adapter's current data
 * rather than a recycled view. tap clicks a row's background, shifts the list's layout, and
 * settles, after which AppData and the list are compared.
 */
package com.galdedex.keyboard.apple;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galdedex.keyboard.apple.util.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private SettingsActivity activity;
    private ListView list;

    /** Runs the list's background task at once, so that settling the main looper delivers it. */
    private void open() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        list = activity.findViewById(R.id.lv_settings);
        settle();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row, so no state carries over from an
        // earlier call.
        return list.getAdapter().getView(position, null, list);
    }

    private String title(int position) {
        View row = row(position);
        TextView title = row.findViewById(R.id.tv_sub_setting_title);
        // Section title rows lack tv_sub_setting_title, so the lookup falls back to
        // tvGeneralSettingsTitle.
        return (title != null ? title : (TextView) row.findViewById(R.id.tvGeneralSettingsTitle)).getText().toString();
    }

    private boolean checked(int position) {
        return ((CheckBox) row(position).findViewById(R.id.chkbox)).isChecked();
    }

    private void tap(int position) {
        row(position).findViewById(R.id.setting_title_background).performClick();
        list.layout(0, 1, list.getWidth(), list.getHeight() + 1); // the list moves before its rows come back
        settle();
    }

    @Test
    public void listsGeneralAndInfoWithTheStoredValues() {
        AppData.setVibrateOnKeyPress(app, true);
        AppData.setSoundOnKeyPress(app, false);
        open();
        // Eight rows: section titles at 0 and 6, five toggles at 1 to 5, and About at 7.
        assertEquals(8, list.getAdapter().getCount());
        String[] titles = {app.getString(R.string.general_settings), app.getString(R.string.auto_capitalization),
                app.getString(R.string.double_space_full_stop), app.getString(R.string.vibrate_on_key_press),
                app.getString(R.string.sound_on_key_press), app.getString(R.string.popup_on_key_press),
                app.getString(R.string.info_settings), app.getString(R.string.about)};
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], title(i));
        // These are positions 1 to 5. Vibrate and sound come from the values stored above; the
        // other three come from what AppData reads when nothing was stored.
        boolean[] values = {true, true, true, false, true};
        for (int i = 0; i < values.length; i++) assertEquals(values[i], checked(i + 1));
        // The About row hides its check box.
        assertEquals(View.GONE, row(7).findViewById(R.id.chkbox).getVisibility());
    }

    @Test
    public void tappingARowStoresItsFlippedValueAndTheListFollows() {
        open();
        // Each tap stores the opposite of the stored value, so two taps restore it.
        tap(1);
        assertFalse(AppData.isAutoCapitalisation(app));
        assertFalse(checked(1));
        tap(1);
        assertTrue(AppData.isAutoCapitalisation(app));
        assertTrue(checked(1));
    }

    @Test
    public void eachRowWritesItsOwnPreference() {
        open();
        // Each index matches a row position. Index 0 is null because the title row holds no
        // preference and is never tested.
        @SuppressWarnings("unchecked")
        Predicate<Context>[] stored = new Predicate[]{null, (Predicate<Context>) AppData::isAutoCapitalisation,
                (Predicate<Context>) AppData::isDoubleSpaceFullStop, (Predicate<Context>) AppData::isVibrateOnKeyPress,
                (Predicate<Context>) AppData::isSoundOnKeyPress, (Predicate<Context>) AppData::isPopupOnKeyPress};
        for (int position = 1; position <= 5; position++) {
            boolean[] before = new boolean[6];
            // The before values are taken again each round, because earlier taps in the loop have
            // already flipped their own preference.
            for (int i = 1; i <= 5; i++) before[i] = stored[i].test(app);
            tap(position);
            for (int i = 1; i <= 5; i++) assertEquals(i == position ? !before[i] : before[i], stored[i].test(app));
        }
        // None of the toggle rows opens a dialog; only About does.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutOpensTheDialogWithVersionBuildAndRateLink() {
        open();
        tap(7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Version and build are the app's configured values, shown as text.
        assertEquals("1.0", ((TextView) dialog.findViewById(R.id.tvVersionNo)).getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tvBuildNo)).getText().toString());
        dialog.findViewById(R.id.tvRateAppleKeyboard).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link opens a view intent for the store URL string.
        assertEquals(Uri.parse(app.getString(R.string.google_play_url)), rate.getData());
    }
}
