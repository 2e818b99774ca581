package com.rennemex.ui;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Subclass of JButton that supports labeling of mnemonic keys.
 * 
 * That means the mnemonic character has to be inside the setText(String) and
 * the programmer does not call JButton.setMnemonic(char). We hide setMnemonic
 * in order to force to the String text inclusion method of specifying
 * mnemonics.
 * 
 * For the sake of localization, it is best to specify the text in the resource
 * bundle, and then identify the mnemonic character with '&' in front of it. For
 * example, to specify the 'y' as the mnemonic for "Yes", one would put this in a
 * properties file:
 * 
 * yesButton = &Yes Or &yes
 * 
 * One can also specify &O for a 'O' mnemonic. Regardless, we permute the text
 * to dump the & and determine what character to use as the mnemonic for
 * matching the key pressed with.
 */
public class QButton extends JButton {
    public QButton() {
        super();
    }

    public QButton(String text) throws IllegalArgumentException {
        super(text);
        // super runs first, so this check comes after it. setQMnemonic needs text that is not
        // null.
        if (text == null) throw new IllegalArgumentException();
        setQMnemonic();
    }

    public QButton(Action a) throws IllegalArgumentException {
        super(a);
        if (a == null) throw new IllegalArgumentException();
        setQMnemonic();
    }

    /**
     * Do not allow the programmer to set the mnemonic - it should be obtained
     * from the text. See class header info.
     */
    public final void setMnemonic(char c) {
        // Always throws; the mnemonic comes only from an '&' in the text.
        throw new UnsupportedOperationException("Mnemonic set automagically from label.");
    }

    private void setQMnemonic() {
        String text = getText();
        if (text == null) return;
        // Only the first '&' is used. For example, "Save &As" becomes "Save As" with mnemonic 'A'
        // shown at index 5.
        int mnemPos = text.indexOf("&");
        if (mnemPos < 0) return;

        String hd = text.substring(0, mnemPos);
        String tl = text.substring(mnemPos + 1);
        // setText is overridden, so this re-enters setQMnemonic with the stripped text. Each pass
        // removes one '&' until none remain.
        setText(hd + tl);
        // mnemonics are not set on OSX
        if (!QUIUtils.isOSX() && tl.length() > 0) {
            // use the first char in the mnemonic back to the super
            // call
            super.setMnemonic(tl.charAt(0));
            // Tell the world to render the correct character in the component
            setDisplayedMnemonicIndex(mnemPos);
        }
    }

    /**
     * Sets the text and derives the mnemonic from it.
     */
    public void setText(String text) {
        // Every text change strips the '&' and recomputes the mnemonic.
        super.setText(text);
        setQMnemonic();
    }
}
