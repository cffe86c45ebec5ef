/*
 * A walkthrough with no assertions: it passes unless something throws. It makes Android's keyboard
 * the default, starts MainActivity from a launcher intent, prints every visible text in its
 * window, and saves the window as a PNG. It then binds AppleKeyboardIME to a field that is never
 * attached to the screen, measures and lays out the input view by hand at the window's width,
 * prints the key labels, and saves that too. The target/ directory must already exist, or opening
 * the PNG file throws.
 */
package com.galdedex.keyboard.apple;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as Android does, on a device whose default input method is Android's own
 * keyboard: MainActivity from the launcher, then this keyboard for a text field that takes focus.
 * It prints what each shows and saves screenshots under target/. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class Start {

    @Test
    public void start() throws IOException {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup runs the activity through create, start and resume, so its first screen is decided
        // here from the default set above.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("MainActivity shows:");
        printTexts(screen);
        save(screen, "target/start-main.png");

        // The field is never put in a layout; it only supplies the EditorInfo and the connection.
        EditText field = new EditText(activity);
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        InputMethodService ime = Robolectric.buildService(AppleKeyboardIME.class).create().get();
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        im.bindInput(new InputBinding(ic, null, 0, 0));
        im.startInput(ic, info);
        View keyboard = ime.onCreateInputView();
        ime.onStartInputView(info, false);
        // The input view is not in any window, so nothing would lay it out. It takes the decor
        // view's width, with an unspecified height so the keyboard sets its own.
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        keyboard.layout(0, 0, keyboard.getMeasuredWidth(), keyboard.getMeasuredHeight());
        System.out.println("AppleKeyboardIME shows:");
        AppleKeyBoardView view = keyboard.findViewById(R.id.apple_keyboard_view);
        StringBuilder keys = new StringBuilder();
        for (android.inputmethodservice.Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Keys without a label, such as icon keys, print their first code in brackets.
            keys.append(key.label != null ? key.label : "[" + key.codes[0] + "]").append(' ');
        }
        System.out.println("  " + keys);
        save(keyboard, "target/start-keyboard.png");
    }

    /**
     * Depth-first walk. Any visible TextView, including subclasses such as Button, is printed, and
     * since TextView is not a ViewGroup the walk stops there.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, String path) throws IOException {
        // The bitmap matches the view's laid-out size, and createBitmap throws
        // IllegalArgumentException if either side is 0. The PNG format ignores the quality
        // argument of 100.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + path);
    }
}
