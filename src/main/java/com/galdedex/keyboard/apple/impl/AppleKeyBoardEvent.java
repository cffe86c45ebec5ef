/*
 * Callback contract for keyboard open, close and settings-pause events; Serializable so
 * implementations can be serialized.
 */
package com.galdedex.keyboard.apple.impl;

import java.io.Serializable;

public interface AppleKeyBoardEvent extends Serializable {
    void onKeyboardOpen();

    void onKeyboardClosed();
    
    void onKeyboardSettingsPause();
}
