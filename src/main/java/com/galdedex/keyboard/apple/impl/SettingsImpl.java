/*
 * Callback interface that receives the position of a clicked item.
 */
package com.galdedex.keyboard.apple.impl;

public interface SettingsImpl {
	void onItemClicked(int position);
}
