/*
 * Tests MainActivity's setup steps, which depend on whether this keyboard is enabled and whether
 * it is the default input method. host writes both facts the way the system keeps them: the
 * enabled list through the InputMethodManager shadow, and the default through the secure
 * DEFAULT_INPUT_METHOD setting. Each test sets the host before building the activity, or, in step
 * three, changes it afterwards and signals window focus. The Picker shadow counts picker requests
 * in place of showing a system dialog.
 */
package com.galdedex.keyboard.apple;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Picker.class)
public class MainActivityTest {

    /** Counts the input method pickers shown. */
    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        /**
         * The count is static and only grows, so a test sets it to 0 before the tap it counts.
         */
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    /**
     * Uses the package/.Class form that DEFAULT_INPUT_METHOD stores.
     */
    private static final String OURS = "com.galdedex.keyboard.apple/.AppleKeyboardIME";
    private final Context app = RuntimeEnvironment.getApplication();

    /** Sets the host's input methods as the system would: the enabled list and the default one. */
    private void host(boolean enabled, String defaultMethod) {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodInfo latin = new InputMethodInfo("com.android.inputmethod.latin",
                "com.android.inputmethod.latin.LatinIME", "Latin", null);
        // The last argument names this keyboard's settings activity in its InputMethodInfo.
        InputMethodInfo ours = new InputMethodInfo(app.getPackageName(), AppleKeyboardIME.class.getName(),
                "this keyboard", SettingsActivity.class.getName());
        // The stock Latin keyboard is always enabled; ours is added only when enabled is true.
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? List.of(latin, ours) : List.of(latin));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaultMethod);
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tapButton(MainActivity activity) {
        activity.findViewById(R.id.setting_bottom_buttonLaoyut).performClick();
    }

    @Test
    public void stepOneOpensTheInputMethodSettings() {
        // Not enabled means step one: the enable title and button text, the first step number in
        // green, and no action bar. The button opens the system input method settings.
        host(false, "com.android.inputmethod.latin/.LatinIME");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.enable_keyboard), text(activity, R.id.tvSettingTitle));
        assertEquals(app.getString(R.string.enable_in_settings), text(activity, R.id.tvButtonText));
        assertEquals(app.getColor(R.color.green_500), ((TextView) activity.findViewById(R.id.tvOne)).getCurrentTextColor());
        assertFalse(activity.getActionBar().isShowing());
        tapButton(activity);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void stepTwoShowsTheInputMethodPicker() {
        // Enabled but not default means step two. The button asks for the picker exactly once and
        // starts no activity.
        host(true, "com.android.inputmethod.latin/.LatinIME");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.switch_to_apple_keyboard), text(activity, R.id.tvSettingTitle));
        Picker.shown = 0;
        tapButton(activity);
        assertEquals(1, Picker.shown);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stepThreeFollowsThePickerAndItsButtonCloses() {
        host(true, "com.android.inputmethod.latin/.LatinIME");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The default changes after setup, and regaining window focus is what makes the activity
        // look again, as when the picker closes. It then moves to step three, whose button
        // finishes it.
        host(true, OURS);
        controller.windowFocusChanged(true);
        MainActivity activity = controller.get();
        assertEquals(app.getString(R.string.congratulations), text(activity, R.id.tvSettingTitle));
        assertEquals(app.getString(R.string.finish_button), text(activity, R.id.tvButtonText));
        assertFalse(activity.isFinishing());
        tapButton(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEnabledAndChosenKeyboardOpensTheSettingsAtLaunch() {
        // Already enabled and chosen at launch, MainActivity forwards straight to SettingsActivity
        // and finishes.
        host(true, OURS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
