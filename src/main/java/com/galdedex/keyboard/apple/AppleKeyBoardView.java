/*
 * Repaints chosen keys on top of the default keyboard drawing. After the superclass has drawn
 * every key, onDraw walks the keys and, for selected key codes, paints a background drawable sized
 * to the key and then draws the key's label or icon again on top of it. Which background a key
 * gets depends on the number-keyboard flag set from outside and on whether the attached keyboard's
 * enter action is search or go. Attaching the view to a window and detaching it are reported to
 * the event listener, which must be set before the view is attached.
 */
package com.galdedex.keyboard.apple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;

import com.galdedex.keyboard.apple.impl.AppleKeyBoardEvent;

import java.util.List;

public class AppleKeyBoardView extends KeyboardView {

    private final String TAG = "AppleKeyBoardView";
    private AppleKeyboard mKeyboard;
    private Context context;
    /**
     * When true, onDraw paints every key with phone keypad backgrounds and skips the letter-layout
     * rules.
     */
    private boolean isNumberKeyboard = false;

    /**
     * Called directly from onAttachedToWindow and onDetachedFromWindow, so it must be set through
     * setAppleKeyboardEvent before the view is attached.
     */
    private AppleKeyBoardEvent keyBoardEvent;

    public AppleKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void  setAppleKeyboardEvent(AppleKeyBoardEvent keyBoardEvent)
    {
        this.keyBoardEvent = keyBoardEvent;
    }

    public boolean isNumberKeyboard() {
        return isNumberKeyboard;
    }

    public void setNumberKeyboard(boolean isNumberKeyboard) {
        this.isNumberKeyboard = isNumberKeyboard;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The superclass draws all keys first, so each background painted below covers the default
        // key face, and the text has to be drawn again after it.
        super.onDraw(canvas);

        // The cast requires the current keyboard to be an AppleKeyboard; it is needed for the
        // isSearch and isGo checks on the enter key.
        mKeyboard = (AppleKeyboard) getKeyboard();
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            if(isNumberKeyboard){
                // On phone keypads, delete, -13 and -14 get the dark background and every other
                // key the plain number background.
                if (key.codes[0] != Keyboard.KEYCODE_DELETE && key.codes[0] != -13 && key.codes[0] != -14) {
                    setNumberBackground(key, canvas);
                    setTextAppearance(key, canvas);
                }else {
                    setPhoneKeyboardDarkKey(key,canvas);
                    setTextAppearance(key, canvas);
                }
                // Stops number keypad keys from also matching the letter-layout rules below.
                continue;
            }

            // Keys that match none of these branches keep the default drawing from the superclass.
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT || key.codes[0] == Keyboard.KEYCODE_DELETE || key.codes[0] == -8
                    || key.codes[0] == -7  || key.codes[0] == -11|| key.codes[0] == -10
                    || key.codes[0] == -9|| key.codes[0] == -12) {
                setDarkKeyBackground(key, canvas);
                setTextAppearance(key, canvas);
            } else if (key.codes[0] == 32 ) {
                setTextAppearance(key, canvas);
            } else if(key.codes[0] == Keyboard.KEYCODE_DONE){

                // Only the search and go actions get the blue enter key; next, send, done and no
                // action all use the dark one.
                if(mKeyboard.isSearch()||mKeyboard.isGo())
                {
                    setBlueKeyBackground(key, canvas);
                }else {
                    setDarkKeyBackground(key, canvas);
                }

                setTextAppearance(key, canvas);
            }
        }

    }

    /**
     * Each background helper loads a drawable and stretches it to the key's rectangle in view
     * coordinates.
     */
    private void setPhoneKeyboardDarkKey(Keyboard.Key key, Canvas canvas) {
        Drawable dr = context.getResources().getDrawable(R.drawable.number_key_background_dark);
        dr.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        dr.draw(canvas);
    }

    private void setNumberBackground(Keyboard.Key key, Canvas canvas) {
        Drawable dr = context.getResources().getDrawable(R.drawable.phone_keyboard_selector);
        dr.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        dr.draw(canvas);
    }

    /**
     * The text uses a fixed size of 38 in black, centred on the key's midpoint, and the y value
     * passed to drawText is the baseline. For a key at x=0 with width 100, the text is centred at
     * x=50, while an icon is inset by 25 on each side and fills x=25 to 75. A key with a null
     * label must have an icon.
     */
    private void setTextAppearance(Keyboard.Key key, Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(38);
        paint.setTypeface(Values.getRobotoRegular(context));
        paint.setColor(Color.BLACK);

        if (key.label != null) {
            canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2, paint);
        } else {
            key.icon.setBounds(key.x + 25, key.y + 25, key.x + key.width - 25, key.y + key.height - 25);
            key.icon.draw(canvas);
        }
    }

    private void setBlueKeyBackground(Keyboard.Key key, Canvas canvas) {
        Drawable dr = context.getResources().getDrawable(R.drawable.key_background_blue);
        dr.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        dr.draw(canvas);
    }

    private void setDarkKeyBackground(Keyboard.Key key, Canvas canvas) {
        Drawable dr = context.getResources().getDrawable(R.drawable.key_background_dark);
        dr.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        dr.draw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i(TAG, "On finish inflate");
    }

    @Override
    protected void onAttachedToWindow() {
        
        // The listener is told about the opening before the superclass handles the attach.
        keyBoardEvent.onKeyboardOpen();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        keyBoardEvent.onKeyboardClosed();
        super.onDetachedFromWindow();
    }

}
