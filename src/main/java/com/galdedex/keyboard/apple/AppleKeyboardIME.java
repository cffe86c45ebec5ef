/*
 * Input method service that drives the custom keyboard view. onCreateInputView builds the view
 * once; each onStartInputView then reloads the user settings, picks the phone keypad or the letter
 * layout from the field's input type, and resets the shift state. onKey commits or deletes text
 * and then runs processText, which applies the double-space full stop, auto-capitalisation and
 * automatic return to a base layout. Negative key codes switch layouts through loader methods,
 * each of which builds a new AppleKeyboard, attaches it to the view and sets one layout flag.
 * Shift state is shared by caps, isCapsLockOn, clickCount and shiftKey, and setCaps pushes it to
 * the keyboard and the shift icon.
 */
package com.galdedex.keyboard.apple;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.RelativeLayout;

import com.galdedex.keyboard.apple.impl.AppleKeyBoardEvent;
import com.galdedex.keyboard.apple.util.AppData;

public class AppleKeyboardIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,AppleKeyBoardEvent {


    private RelativeLayout rootView;
    private AppleKeyBoardView kv;
    private AppleKeyboard keyboard;
    private final String TAG = "AppleKeyboardIME";
    /**
     * Values that clickCount reaches after each shift press in onShiftPressed.
     */
    private final int SIMPLE = 1;
    private final int CAPITAL = 2;
    private final int CAPS_LOCK = 3;
    /**
     * Whether the next letter is upper case; setCaps also shows it through the keyboard's shifted
     * state.
     */
    private boolean caps = false;
    /**
     * Runs 1, 2, 3 through shift presses and wraps to 0 on caps lock; setCaps also rewrites it so
     * that the next press moves to the opposite state.
     */
    private int clickCount = 0;
    /**
     * Assigned only in loadQWERT; setCaps swaps its icon to show the shift state.
     */
    private Keyboard.Key shiftKey;
    /**
     * Set from the line.separator property; processText uses it to find the start of a new line.
     */
    private String newline ;
    private Vibrator mVibrator;
    /**
     * Null until onCreateInputView runs, which is why onBindInput checks it before reading
     * settings.
     */
    private Context context;
    private boolean isCapsLockOn = false;
    private boolean isAutoCap = true;
    private boolean isDoubleSpaceFullStop = true;
    private boolean isVibrate = false;
    private boolean isPlaySound = true;
    private boolean isPopUp = true;
    /**
     * Layout flags: every loader resets them all first and sets at most one. All false means the
     * letter layout, which sets none.
     */
    private boolean isPhoneKeyboard = false;
    private boolean isPhoneKeyboard_2 = false;
    private boolean isNumSymbulKeyboard = false;
    private boolean isNumSymbulKeyboard2 = false;
    private boolean isSmileKeyboard =false;

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        readSettings();
        // The layout is loaded before initKeyboardSettings because setCaps needs the new keyboard
        // and the shiftKey taken from it.
        resetKeyboardLoadAttributes();
        // This compares the whole inputType, so only a value exactly equal to TYPE_CLASS_PHONE,
        // with no variation or flag bits, opens the keypad.
        if (info.inputType == InputType.TYPE_CLASS_PHONE) {
            loadPhoneKeyboard();
        } else {
            loadQWERT();
        }

        initKeyboardSettings();
    }

    private void loadPhoneKeyboard() {
        resetKeyboardLoadAttributes();
        kv.setNumberKeyboard(true);
        keyboard = new AppleKeyboard(this, R.xml.phone);
        // setImeOptions runs after construction because the constructor has to find the enter key
        // first.
        keyboard.setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions);
        kv.setKeyboard(keyboard);
        kv.setPreviewEnabled(false);
        kv.setOnKeyboardActionListener(this);
        kv.refreshDrawableState();
        // The flag is set last; from then on setCaps leaves shift untouched and previews stay off.
        isPhoneKeyboard = true;
    }

    @Override
    public View onCreateInputView() {
        Log.i(TAG, "On crate input view");

        newline = System.getProperty("line.separator");

        // The layout must contain a view with id apple_keyboard_view of type AppleKeyBoardView.
        rootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.keyboard_layout, null);
        kv = rootView.findViewById(R.id.apple_keyboard_view);
        // The listener is set before the view is returned and attached, as the view's attach
        // callback requires.
        kv.setAppleKeyboardEvent(this);
        context = rootView.getContext();

        //load vibrator
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        return rootView;
    }

    private void vibrate() {
        // Vibrates for 40 ms.
        mVibrator.vibrate(40);
    }

    private void readSettings() {
        isAutoCap = AppData.isAutoCapitalisation(context);
        isDoubleSpaceFullStop = AppData.isDoubleSpaceFullStop(context);
        isVibrate = AppData.isVibrateOnKeyPress(context);
        isPlaySound = AppData.isSoundOnKeyPress(context);
        isPopUp = AppData.isPopupOnKeyPress(context);
    }

    @Override
    public void onBindInput() {
        super.onBindInput();
        // onBindInput can run before onCreateInputView, while context is still null.
        if (context != null)
            readSettings();
    }

    private void initKeyboardSettings() {
        // The new layout is unshifted, so a capital or caps lock left from the last field ends here.
        caps = false;
        isCapsLockOn = false;
        setCaps();
        if (isAutoCap) {
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                // Null or empty text before the cursor means it is at the start of the field, so
                // the first letter is capitalised.
                String initText = (String) ic.getTextBeforeCursor(2, 0);
                if (initText == null || initText.equals("")) {
                    caps = true;
                    setCaps();
                }
            }
        }
    }

    /**
     * Key code 32 plays the spacebar sound, done and code 10 play the return sound, delete plays
     * the delete sound, and all other keys play the standard sound.
     */
    private void playClick(int keyCode) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case 32:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
            case 10:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            case Keyboard.KEYCODE_DELETE:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            default:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        char code = (char) primaryCode;

        switch (primaryCode) {

            case Keyboard.KEYCODE_DELETE:
                processDeleteKey(ic);
                // The delete code cast to char is not 0, so on the second phone page a delete also
                // switches back to the first page inside processText.
                processText(ic,code);
                break;

            case Keyboard.KEYCODE_SHIFT:
                onShiftPressed(primaryCode);
                break;

            case Keyboard.KEYCODE_DONE:
                // setImeOptions leaves at most one of these flags true, so this chain performs the
                // editor's own action; the plain Enter below is used only when no flag is set.
                if(keyboard.isSearch()) {
                    ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    Log.i(TAG, "Search Action");
                }else if(keyboard.isGo()){
                    ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                    Log.i(TAG, "Go Action");
                } else if(keyboard.isNext()){
                    ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                    Log.i(TAG, "Next Action");
                }else if(keyboard.isSend()){
                    ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                    Log.i(TAG, "Send Action");
                }else if(keyboard.isDone()){
                    ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                    Log.i(TAG, "Done Action");
                } else {
                    // With no editor action, enter sends a key-down and a key-up event for the Enter
                    // key and then turns on capitals for the new line.
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                    caps=true;
                    setCaps();
                }

                break;

            // numbers and symbols
            case -11:
                resetKeyboardLoadAttributes();
                loadNumAndSymbuls();
                break;

            // letters
            case -10:
                loadQWERT();
                break;

            // settings screen
            case -12:
                loadSettings();
                break;

            // phone keypad
            case -14:
                loadPhoneKeyboard();
                break;

            // second symbols page
            case -9:
                loadNumAndSymbuls2();
                break;

            // smileys
            case -7:
                loadSmilesKeyboard();
                break;

            // back to numbers and symbols
            case -8:
                loadNumAndSymbuls();
                break;

            // second phone keypad page
            case -13:
                loadPhoneKeyboard2();
                break;

            default:

                // On the smiley layout every code that no case above handles goes to addSmile, so
                // no letter is committed there.
                if(isSmileKeyboard){
                    addSmile(primaryCode);
                }else {
                    if (Character.isLetter(code) && caps) {
                        code = Character.toUpperCase(code);
                    }

                    ic.commitText(String.valueOf(code), 1);
                    // Runs after the commit so that the punctuation and capitalisation checks see
                    // the new character.
                    processText(ic,code);
                }
        }
    }

    /**
     * Codes -100 to -117 each commit a fixed emoticon string; any other code commits nothing.
     */
    private void addSmile(int primaryCode) {
        InputConnection ic = getCurrentInputConnection();
        char code = (char) primaryCode;
        switch (primaryCode){

            case -100:
                ic.commitText(":-)",1);
                break;
            case -101:
                ic.commitText(";-)",1);
                break;
            case -102:
                ic.commitText(":-(",1);
                break;
            case -103:
                ic.commitText(":-o",1);
                break;
            case -104:
                ic.commitText(":-D",1);
                break;
            case -105:
                ic.commitText(":-p",1);
                break;
            case -106:
                ic.commitText(":@",1);
                break;
            case -107:
                ic.commitText(":-S",1);
                break;
            case -108:
                ic.commitText(":$",1);
                break;
            case -109:
                ic.commitText("B-)",1);
                break;
            case -110:
                ic.commitText(":'(",1);
                break;
            case -111:
                ic.commitText(":-*",1);
                break;
            case -112:
                ic.commitText(">:)",1);
                break;
            case -113:
                ic.commitText(":-/",1);
                break;
            case -114:
                ic.commitText(":|",1);
                break;
            case -115:
                ic.commitText("<3",1);
                break;
            case -116:
                ic.commitText("@):-",1);
                break;
            case -117:
                ic.commitText(":-SS",1);
                break;
        }
        // The letter layout is loaded after every call, so each smiley needs a new visit to the
        // smiley layout.
        loadQWERT();
    }

    /**
     * setImeOptions is not called here, so all action flags stay false on this layout and enter
     * sends a plain Enter.
     */
    private void loadSmilesKeyboard() {
        resetKeyboardLoadAttributes();
        kv.setNumberKeyboard(false);
        keyboard = new AppleKeyboard(this, R.xml.smileys);
        kv.setKeyboard(keyboard);
        kv.setPreviewEnabled(false);
        kv.setOnKeyboardActionListener(this);
        kv.refreshDrawableState();
        isSmileKeyboard = true;
    }

    private void processDeleteKey(InputConnection ic) {
        // getSelectedText returns null when nothing is selected; otherwise committing an empty
        // string replaces the selection.
        if (ic.getSelectedText(0) != null) {
            ic.commitText("", 1);
        } else {
            ic.deleteSurroundingText(1, 0);
        }
    }

    private void resetKeyboardLoadAttributes() {
        // Tolerates a call before onCreateInputView has created the view.
        if(kv!=null){
            kv.setNumberKeyboard(false);
        }
        isPhoneKeyboard = false;
        isPhoneKeyboard_2 = false;
        isNumSymbulKeyboard = false;
        isNumSymbulKeyboard2 = false;
        isSmileKeyboard = false;
    }

    private void loadPhoneKeyboard2() {
        resetKeyboardLoadAttributes();
        kv.setNumberKeyboard(true);
        keyboard = new AppleKeyboard(this, R.xml.phone_2);
        keyboard.setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions);
        kv.setKeyboard(keyboard);
        kv.setPreviewEnabled(false);
        kv.setOnKeyboardActionListener(this);
        kv.refreshDrawableState();
        isPhoneKeyboard_2 = true;
    }

    private void loadSettings() {
        Intent settingsIntent = new Intent(context,SettingsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
        // as this service's view.
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settingsIntent);
    }

    /**
     * Does nothing on either phone layout. clickCount is set to 2 when caps is on and to 1 when it
     * is off, so from lower case the next shift press gives a capital, and from a capital it gives
     * caps lock. While caps lock is on, clickCount is left at 0.
     */
    private void setCaps() {

        if(isPhoneKeyboard || isPhoneKeyboard_2)
            return;

        keyboard.setShifted(caps);
        kv.invalidateAllKeys();

        if (isCapsLockOn) {
            shiftKey.icon = kv.getContext().getResources().getDrawable(R.drawable.ic_caps_on_black);
        } else {
            if (caps) {
                shiftKey.icon = kv.getContext().getResources().getDrawable(R.drawable.ic_caps_black);
                clickCount = 2;
            } else {
                shiftKey.icon = kv.getContext().getResources().getDrawable(R.drawable.ic_caps_white);
                clickCount = 1;
            }
        }
    }

    private void processText(InputConnection ic,char code) {

        if (isDoubleSpaceFullStop) {
            String prevThreeCharacters = (String) ic.getTextBeforeCursor(3, 0);
            // Works on the three characters before the cursor. For "o  " (word character, two
            // spaces) or "o ." the last two characters are replaced, giving "o. ".
            if (prevThreeCharacters.matches("^\\b.*?\\b  $") || prevThreeCharacters.matches("^\\b.*?\\b [.]$")) {
                ic.deleteSurroundingText(2, 0);
                ic.commitText(". ", 1);
            }
            // Likewise "o ," becomes "o, ", pulling the comma back against the word.
            if (prevThreeCharacters.matches("^\\b.*?\\b [,]$")) {
                ic.deleteSurroundingText(2, 0);
                ic.commitText(", ", 1);
            }
        }

        // With caps lock on, typed text never changes caps.
        if (!isCapsLockOn) {
            if (isAutoCap) {
                String lastTwoCharacters = (String) ic.getTextBeforeCursor(2, 0);
                if (!lastTwoCharacters.isEmpty()) {
                    // Capitals come back after ". ", after a line separator and at an empty field
                    // start; any other text turns them off.
                    if (lastTwoCharacters.equals(". ") || lastTwoCharacters.endsWith(newline)) {
                        caps = true;
                    } else {
                        caps = false;
                    }
                } else {
                    caps = true;
                }
                setCaps();
            } else if (caps) {
                // Without auto-capitalisation, one press of shift gives one capital.
                caps = false;
                setCaps();
            }
        }

        if(isPhoneKeyboard_2) {
            // Any key that gives a non-zero char returns from the second phone page to the first.
            if(code!=0){
                loadPhoneKeyboard();
            }
        }

        if(isNumSymbulKeyboard || isNumSymbulKeyboard2){
            // On either symbols page, typing a space returns to the letter layout.
            if(code==' '){
                loadQWERT();
            }
        }

    }

    private void loadNumAndSymbuls2() {
        resetKeyboardLoadAttributes();
        kv.setNumberKeyboard(false);
        keyboard = new AppleKeyboard(this, R.xml.numbers_and_symbuls_2);
        keyboard.setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions);
        kv.setKeyboard(keyboard);
        kv.setOnKeyboardActionListener(this);
        kv.refreshDrawableState();
        isNumSymbulKeyboard2 = true;
    }

    private void loadQWERT() {
        resetKeyboardLoadAttributes();
        kv.setNumberKeyboard(false);
        keyboard = new AppleKeyboard(this, R.xml.qwerty);
        keyboard.setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions);
        kv.setKeyboard(keyboard);
        kv.setPreviewEnabled(true);
        kv.setOnKeyboardActionListener(this);
        kv.refreshDrawableState();

        // The letter layout must contain a shift key, because the index from getShiftKeyIndex is
        // used directly.
        shiftKey = keyboard.getKeys().get(keyboard.getShiftKeyIndex());
    }

    private void loadNumAndSymbuls() {
        resetKeyboardLoadAttributes();
        // The number-drawing mode is switched off inside resetKeyboardLoadAttributes. Preview is
        // not set here, so the previous setting carries over.
        kv.refreshDrawableState();
        keyboard = new AppleKeyboard(this, R.xml.numbers_and_symbuls_1);
        keyboard.setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions);
        kv.setKeyboard(keyboard);
        kv.setOnKeyboardActionListener(this);

        isNumSymbulKeyboard=true;

    }

    private void onShiftPressed(int primaryCode) {
        // Trace from lower case: clickCount 1 becomes 2, giving a capital; 3 turns caps lock on
        // and wraps to 0; the next press gives 1, which is lower case.
        clickCount++;
        if(clickCount == SIMPLE)
        {
            isCapsLockOn=false;
            caps=false;
            Log.i(TAG,"Simple");
        }else if(clickCount == CAPITAL){
            isCapsLockOn=false;
            caps=true;
            Log.i(TAG,"Capital");
        }else if(clickCount == CAPS_LOCK){
            Log.i(TAG,"Caps Lock On");
            caps=true;
            isCapsLockOn =true;
            clickCount=0;
        }
        setCaps();
    }

    @Override
    public void onPress(int primaryCode) {

        if (isVibrate) {
            vibrate();
        }

        if (isPlaySound) {
            playClick(primaryCode);
        }

        // Preview starts from the user setting; phone layouts and the listed control keys then
        // turn it off for this press.
        kv.setPreviewEnabled(isPopUp);

        if(isPhoneKeyboard ||isPhoneKeyboard_2){
            kv.setPreviewEnabled(false);
        }else {
            if (isPopUp) {
                // shift, delete, enter, settings and keyboard switching keys show no preview
                if (primaryCode == Keyboard.KEYCODE_SHIFT
                        || primaryCode == Keyboard.KEYCODE_DELETE
                        || primaryCode == -8
                        || primaryCode == Keyboard.KEYCODE_DONE
                        || primaryCode == -7
                        || primaryCode == -9
                        || primaryCode == -10
                        || primaryCode == -11
                        || primaryCode == -12 ) {

                    kv.setPreviewEnabled(false);
                }
            }
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        // Restores the preview setting that onPress may have turned off for a control key.
        kv.setPreviewEnabled(isPopUp);
        if(!(isPhoneKeyboard ||isPhoneKeyboard_2)){
            if (isPopUp) {
                if (primaryCode == Keyboard.KEYCODE_SHIFT
                        || primaryCode == Keyboard.KEYCODE_DELETE
                        || primaryCode == -8
                        || primaryCode == Keyboard.KEYCODE_DONE
                        || primaryCode == -7
                        || primaryCode == -9
                        || primaryCode == -10
                        || primaryCode == -11
                        || primaryCode == -12) {
                    kv.setPreviewEnabled(true);
                }
            }
        }
    }

    /**
     * onText and the swipe callbacks only log; text delivered through onText is not committed.
     */
    @Override
    public void onText(CharSequence text) {
        Log.i(TAG, "On Text : " + text);
    }

    @Override
    public void swipeDown() {
        Log.i(TAG, "Down");
    }

    @Override
    public void swipeLeft() {
        Log.i(TAG, "Swipe Left");
    }

    @Override
    public void swipeRight() {
        Log.i(TAG, "Swipe Right");
    }

    @Override
    public void swipeUp() {
        Log.i(TAG, "Swipe Up");
    }

    @Override
    public void onKeyboardOpen() {
        Log.i(TAG,"On keyboard open");
    }

    @Override
    public void onKeyboardClosed() {
        Log.i(TAG,"On keyboard closed");
    }

    @Override
    public void onKeyboardSettingsPause() {
        Log.i(TAG,"On keyboard settings paused");
    }
}
