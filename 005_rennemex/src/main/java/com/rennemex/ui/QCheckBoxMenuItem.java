package com.rennemex.ui;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * Subclass of JCheckBoxMenuItem that supports labeling of mnemonic keys.
 * 
 * That means the mnemonic character has to be inside the setText(String) and
 * the programmer does not need to call JCheckBoxMenuItem.setMnemonic(char).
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
public class QCheckBoxMenuItem extends JCheckBoxMenuItem {
    public QCheckBoxMenuItem() {
        super();
    }

    public QCheckBoxMenuItem(String text) throws IllegalArgumentException {
        super(text);
        // super runs first, so this check comes after it. setQMnemonic needs text that is not
        // null.
        if (text == null) throw new IllegalArgumentException();
        setQMnemonic();
    }

    public QCheckBoxMenuItem(Action a) throws IllegalArgumentException {
        super(a);
        if (a == null) throw new IllegalArgumentException();
        setQMnemonic();
    }

    private void setQMnemonic() {
        String text = getText();
        if (text == null) return;
        // Only the first '&' is used. For example, "&Show" becomes "Show" with mnemonic 'S' at
        // index 0.
        int mnemPos = text.indexOf("&");
        if (mnemPos < 0) return;

        String hd = text.substring(0, mnemPos);
        String tl = text.substring(mnemPos + 1);
        // setText is not overridden here, so this removes only the first '&'. Text set later keeps
        // its '&' as written.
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
}
