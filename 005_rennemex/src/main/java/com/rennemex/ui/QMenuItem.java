/*
 * Menu item that takes its mnemonic only from an "&" in its text. Each text change strips the
 * ampersand and, except on OS X, sets the next character as the mnemonic, underlined where the "&"
 * was.
 */
package com.rennemex.ui;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class QMenuItem extends JMenuItem {
    public QMenuItem() {}
    public QMenuItem(String s) throws IllegalArgumentException {
        super(s);
        if (s == null)
            throw new IllegalArgumentException();
        setQMnemonic();
    }
    public QMenuItem(Action a) throws IllegalArgumentException {
        super(a);
        if (a == null)
            throw new IllegalArgumentException();
        setQMnemonic();
    }

    /**
     * Made final and throwing, so subclasses and callers cannot set a mnemonic that disagrees with
     * the "&" in the text.
     */
    public final void setMnemonic(char c) { 
        throw new UnsupportedOperationException("Mnemonic set automagically from label.");
    }
    
    private void setQMnemonic() {
        String s = getText();
        if (s == null)
            return;
        int j = s.indexOf("&");
        if (j < 0)
            return;
        String s0 = s.substring(0, j);
        String s1 = s.substring(j + 1);
        // Going back through the overriding setText repeats the stripping for each later "&".
        setText(s0 + s1);
        
        if (QUIUtils.isOSX() || s1.length() == 0)
            return;
        
        super.setMnemonic(s1.charAt(0));
        // Removing the "&" moves the next character to index j. For "&File", j is 0, giving 'F' at
        // index 0.
        setDisplayedMnemonicIndex(j);
    }
    
    public void setText(String s) { super.setText(s); setQMnemonic(); }
}
