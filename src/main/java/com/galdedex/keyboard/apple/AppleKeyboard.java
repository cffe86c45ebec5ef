/*
 * Keyboard layout that records which editor action its enter key stands for. The constructor finds
 * the key coded as done. setImeOptions clears all action flags, reads the action from the editor
 * options, sets at most one flag and, for next, go and search, replaces that key's icon. The input
 * service reads these flags to decide what enter does, and the view reads isSearch and isGo to
 * choose the enter key's colour.
 */
package com.galdedex.keyboard.apple;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class AppleKeyboard extends Keyboard {

    private static final String TAG = "AppleKeyboard";
    private Key enterKey;
    private Context context;

    private boolean isSearch = false;
    private boolean isGo = false;
    private boolean isNext = false;
    private boolean isSend = false;
    private boolean isDone = false;

    public AppleKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        this.context = context;
        findEnterKey();
    }

    private void findEnterKey() {
        // The scan runs from the end, so the last key coded as done is the one kept; enterKey
        // stays null when no such key is checked.
        for (int i = getKeys().size() - 1; i > 0; i--) {
            if (getKeys().get(i).codes[0] == Keyboard.KEYCODE_DONE) {
                enterKey = getKeys().get(i);
                break;
            }
        }
    }

    public boolean isDone() {
        return isDone;
    }

    public boolean isGo() {
        return isGo;
    }

    public boolean isNext() {
        return isNext;
    }

    public boolean isSend() {
        return isSend;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public Key getEnterKey() {
        return enterKey;
    }

    public void setImeOptions(Resources res, int options) {
        // Clearing first means a flag from an earlier call never survives, so at most one flag is
        // true afterwards.
        resetAttributes();

        // The no-enter-action flag is included in the mask, so when it is set the value matches no
        // case and every flag stays false. For example, IME_ACTION_SEARCH alone gives 3 and
        // selects search, while the same action with IME_FLAG_NO_ENTER_ACTION gives 0x40000003 and
        // selects nothing.
        switch ((EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION) & options) {
            case EditorInfo.IME_ACTION_GO:
                setActionGo();
                break;
            case EditorInfo.IME_ACTION_NEXT:
                setActionNext();
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                setActionSearch();
                break;
            case EditorInfo.IME_ACTION_SEND:
                setActionSend();
                break;
            case EditorInfo.IME_ACTION_DONE:
                setActionDone();
                break;
        }

    }
    /**
     * Done and send only set their flag and keep the icon from the layout XML.
     */
    private void setActionDone() {
        isDone = true;
    }


    private void setActionSend() {
        isSend = true;
    }

    private void setActionNext() {
        isNext = true;
        if (enterKey != null) {
            enterKey.icon = context.getResources().getDrawable(R.drawable.ic_next);
        }
    }

    /**
     * Go and search set the icon without checking, so they need a layout that contains a key coded
     * as done.
     */
    private void setActionGo() {
        isGo = true;
        enterKey.icon = context.getResources().getDrawable(R.drawable.ic_go);
    }

    private void setActionSearch() {
        isSearch = true;
        enterKey.icon = context.getResources().getDrawable(R.drawable.ic_search);
    }

    private void resetAttributes() {
        isSearch = false;
        isGo = false;
        isNext = false;
        isSend = false;
        isDone=false;
    }


}
