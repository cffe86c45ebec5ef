/*
 * Robolectric tests that drive AppleKeyboardIME the way the framework would. start builds an
 * activity with one EditText, lets the field fill an EditorInfo and make an InputConnection, binds
 * the service to that connection and creates its input view. press runs the onPress, onKey,
 * onRelease cycle for each code, then drains the main looper. Assertions read the field's text,
 * the current layout's first key code, key icon resources, vibration and recorded click sounds.
 * Settings are written through AppData before start, since the keyboard is started afterwards.
 */
package com.galdedex.keyboard.apple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.galdedex.keyboard.apple.util.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The xxhdpi qualifier fixes the density used when the keyboard is drawn. The shadow routes every
 * AudioManager.playSoundEffect call into SoundEffects.played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi", shadows = AppleKeyboardIMETest.SoundEffects.class)
public class AppleKeyboardIMETest {

    /** Records the key clicks that the keyboard plays. */
    @Implements(AudioManager.class)
    public static class SoundEffects {
        /**
         * The list is static, so a test clears it before counting the clicks it expects.
         */
        static final List<Integer> played = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effectType) {
            played.add(effectType);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private EditText field;
    private AppleKeyboardIME ime;
    private AppleKeyBoardView view;
    /**
     * -1 means no editor action has arrived yet; only the listener below changes it.
     */
    private int editorAction = -1;

    /** Focuses a field in an activity and starts the keyboard for it, as Android does. */
    private void start(int inputType, int imeOptions) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        field.setOnEditorActionListener((v, action, event) -> {
            // IME_NULL is left to the field's own handling, so plain enter events never change
            // editorAction.
            if (action == EditorInfo.IME_NULL) return false;
            editorAction = action;
            return true;
        });
        activity.setContentView(field);
        field.requestFocus();
        controller.windowFocusChanged(true);
        EditorInfo info = new EditorInfo();
        // TextView.onCreateInputConnection copies the field's input type and IME options into
        // info, and that is how the keyboard learns the field kind and the enter action.
        InputConnection ic = field.onCreateInputConnection(info);
        ime = Robolectric.buildService(AppleKeyboardIME.class).create().get();
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        // bindInput comes before startInput so the service already holds this connection when
        // input starts.
        im.bindInput(new InputBinding(ic, null, 0, 0));
        im.startInput(ic, info);
        // The view is created before onStartInputView, so the layout chosen there has a view to
        // land on.
        view = ime.onCreateInputView().findViewById(R.id.apple_keyboard_view);
        ime.onStartInputView(info, false);
    }

    private void start() {
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
    }

    private void press(int... codes) {
        for (int code : codes) {
            ime.onPress(code);
            ime.onKey(code, new int[]{code});
            ime.onRelease(code);
        }
        // Idling runs any work the keyboard posted to the main thread, such as layout switches,
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String text) {
        // Each char is pressed as its own code, so '\n' becomes key code 10.
        for (char c : text.toCharArray()) press(c);
    }

    private String text() {
        return field.getText().toString();
    }

    /**
     * The first key's code identifies the layout: 'q' for letters, '1' for numbers, '[' for
     * symbols, and -100 for the layout -7 opens.
     */
    private int firstKey() {
        return view.getKeyboard().getKeys().get(0).codes[0];
    }

    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) if (key.codes[0] == code) return key;
        throw new AssertionError("no key " + code);
    }

    private int iconOf(int code) {
        // getCreatedFromResId gives the drawable resource the key's icon was loaded from, which is
        // compared with R.drawable ids.
        return shadowOf(key(code).icon).getCreatedFromResId();
    }

    @Test
    public void typingCommitsLettersWithAutoCapitalisation() {
        start();
        // Trace: h is capitalised at the field start, y after ". ", and o after the newline.
        type("hi. you\nok");
        assertEquals("Hi. You\nOk", text());
    }

    @Test
    public void shiftCyclesCapitalThenCapsLockThenLowerCase() {
        start();
        assertEquals(R.drawable.ic_caps_black, iconOf(Keyboard.KEYCODE_SHIFT));
        press(Keyboard.KEYCODE_SHIFT);
        assertEquals(R.drawable.ic_caps_on_black, iconOf(Keyboard.KEYCODE_SHIFT));
        type("ab");
        press(Keyboard.KEYCODE_SHIFT);
        assertEquals(R.drawable.ic_caps_white, iconOf(Keyboard.KEYCODE_SHIFT));
        type("c");
        press(Keyboard.KEYCODE_SHIFT);
        type("de");
        assertEquals("ABcDe", text());
    }

    @Test
    public void autoCapitalisationFollowsItsSetting() {
        AppData.setAutoCapitalisation(app, false);
        start();
        // With auto-capitalisation off nothing is capitalised, even at the start or after ". ".
        // Shift still capitalises only the next letter: "cd" becomes "Cd".
        type("a. b");
        press(Keyboard.KEYCODE_SHIFT);
        type("cd");
        assertEquals("a. bCd", text());
    }

    @Test
    public void doubleSpaceAndSpaceBeforePunctuationMakeFullStopAndComma() {
        start();
        // Trace: two spaces after a become ". "; " ." before c becomes ". "; and " ," becomes ",
        // ". The letters after each full stop are capitalised. With the setting off, "a  b" keeps
        // both spaces, and b stays small because no sentence ended.
        type("a  b .c ,");
        assertEquals("A. B. C, ", text());
        AppData.setDoubleSpaceFullStop(app, false);
        start();
        type("a  b");
        assertEquals("A  b", text());
    }

    @Test
    public void deleteRemovesTheCharacterBeforeTheCursorOrTheSelection() {
        start();
        type("abc");
        press(Keyboard.KEYCODE_DELETE);
        assertEquals("Ab", text());
        field.selectAll();
        // With the whole text selected, a single delete removes the selection, leaving an empty
        // field.
        press(Keyboard.KEYCODE_DELETE);
        assertEquals("", text());
    }

    @Test
    public void enterPerformsTheFieldsActionAndShowsItsIcon() {
        // The two arrays run in parallel; SEND and DONE share the return icon.
        int[] actions = {EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT,
                EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_DONE};
        int[] icons = {R.drawable.ic_search, R.drawable.ic_go, R.drawable.ic_next, R.drawable.ic_return,
                R.drawable.ic_return};
        for (int i = 0; i < actions.length; i++) {
            start(InputType.TYPE_CLASS_TEXT, actions[i]);
            // This is a round trip to the number layout and back, so the icon is checked on a
            // rebuilt letter layout.
            press(-11, -10);
            assertEquals(icons[i], iconOf(Keyboard.KEYCODE_DONE));
            press(Keyboard.KEYCODE_DONE);
            assertEquals(actions[i], editorAction);
        }
    }

    @Test
    public void enterWithoutAnActionGivesANewLine() {
        // The multi-line field has no IME action, so enter commits "\n" and the listener never
        // fires.
        start();
        type("a");
        press(Keyboard.KEYCODE_DONE);
        type("b");
        assertEquals("A\nB", text());
        assertEquals(-1, editorAction);
    }

    @Test
    public void layoutKeysSwitchAndSwitchBack() {
        start();
        // Trace: -11 opens numbers, and "1 " returns to letters after the space. -11 then -9 opens
        // symbols, -8 goes back to numbers, -9 opens symbols again, and "[ " returns to letters.
        // -11 then -10 also ends on letters. -7 opens the -100 layout, and -115 commits "<3" and
        // goes back to letters.
        press(-11);
        assertEquals('1', firstKey());
        type("1 ");
        assertEquals('q', firstKey());
        press(-11, -9);
        assertEquals('[', firstKey());
        press(-8);
        assertEquals('1', firstKey());
        press(-9);
        type("[ ");
        assertEquals('q', firstKey());
        press(-11, -10);
        assertEquals('q', firstKey());
        press(-7);
        assertEquals(-100, firstKey());
        press(-115);
        assertEquals('q', firstKey());
        assertEquals("1 [ <3", text());
    }

    @Test
    public void phoneFieldsGetThePhoneKeypadAndItsSecondPage() {
        // Phone fields open on the number keypad. -13 turns to the page starting '(', typing "+"
        // turns back, and -13 then -14 also ends on page one.
        start(InputType.TYPE_CLASS_PHONE, 0);
        assertTrue(view.isNumberKeyboard());
        assertEquals('1', firstKey());
        press(-13);
        assertEquals('(', firstKey());
        type("+");
        assertEquals('1', firstKey());
        press(-13, -14);
        assertEquals('1', firstKey());
        type("12");
        assertEquals("+12", text());
    }

    @Test
    public void settingsKeyOpensTheSettingsScreen() {
        start();
        // Key -12 starts SettingsActivity from the service. FLAG_ACTIVITY_NEW_TASK is required
        // when starting an activity from a non-activity context.
        press(-12);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void keyFeedbackFollowsTheSettings() {
        AppData.setVibrateOnKeyPress(app, true);
        SoundEffects.played.clear();
        start();
        ime.onPress('a');
        // A press vibrates for 40 ms while the vibrate setting is on.
        assertEquals(40, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(view.isPreviewEnabled());
        // The key preview is off only while shift is held, and comes back on its release.
        ime.onPress(Keyboard.KEYCODE_SHIFT);
        assertFalse(view.isPreviewEnabled());
        ime.onRelease(Keyboard.KEYCODE_SHIFT);
        assertTrue(view.isPreviewEnabled());
        for (int code : new int[]{' ', Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DONE}) {
            ime.onPress(code);
        }
        // Expected order: 'a' and shift both play the standard click, then space, delete and enter
        // get their own effects.
        assertEquals(List.of(AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_STANDARD,
                AudioManager.FX_KEYPRESS_SPACEBAR, AudioManager.FX_KEYPRESS_DELETE,
                AudioManager.FX_KEYPRESS_RETURN), SoundEffects.played);

        AppData.setSoundOnKeyPress(app, false);
        AppData.setPopupOnKeyPress(app, false);
        SoundEffects.played.clear();
        start();
        ime.onPress('a');
        // With sound and popup stored off before start, a press shows no preview and plays
        // nothing.
        assertFalse(view.isPreviewEnabled());
        assertTrue(SoundEffects.played.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewPaintsTheSpecialKeys() {
        // Pixel checks: the search-action enter key and the shift key on the letter layout, then
        // the delete key and a digit on the phone keypad, each against the stated ARGB value.
        start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
        Bitmap letters = draw();
        assertEquals(0xFF64B5F6, pixelAtCorner(letters, key(Keyboard.KEYCODE_DONE)));
        assertEquals(0xFFA0A4AA, pixelAtCorner(letters, key(Keyboard.KEYCODE_SHIFT)));
        start(InputType.TYPE_CLASS_PHONE, 0);
        Bitmap phone = draw();
        assertEquals(0xFFC4C8CC, pixelAtCorner(phone, key(Keyboard.KEYCODE_DELETE)));
        assertEquals(0xFFFFFFFF, pixelAtCorner(phone, key('5')));
    }

    /**
     * Lays out the whole root at an exact 1080 px width with an unspecified height, so the
     * keyboard takes its own height, then renders only the keyboard view.
     */
    private Bitmap draw() {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int pixelAtCorner(Bitmap bitmap, Keyboard.Key key) {
        // The sample is taken 3 px inside the key's top-left corner, so it reads the key's own
        // background rather than its edge.
        return bitmap.getPixel(key.x + 3, key.y + 3);
    }
}
