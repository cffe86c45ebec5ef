/*
 * Empty class with no fields, methods or constructors declared.
 */
package com.galdedex.keyboard.apple.model;

public class KeyBoardSettings {
}
