/*
 * Menu whose mnemonic comes from an "&" in its text: setting the text removes the ampersand and,
 * except on OS X, makes the following character the mnemonic at the same index.
 */
package com.rennemex.ui;

import javax.swing.Action;
import javax.swing.JMenu;

public class QMenu extends JMenu {
    public QMenu() {}
    public QMenu(String s) throws IllegalArgumentException {
        super(s);
        // The null check comes only after super has run, so a null text or action is rejected with
        // IllegalArgumentException.
        if (s == null)
            throw new IllegalArgumentException();
        setQMnemonic();
    }
    public QMenu(Action a) throws IllegalArgumentException {
        super(a);
        if (a == null)
            throw new IllegalArgumentException();
        setQMnemonic();
    }
    public void setText(String s) { super.setText(s); setQMnemonic(); }
    
    protected void setQMnemonic() {
        String s = getText();
        if (s == null)
            return;
        int j = s.indexOf("&");
        if (j < 0)
            return;
        String s0 = s.substring(0, j);
        String s1 = s.substring(j + 1);
        // This is the overriding setText, so it runs this method again and strips each later "&"
        // too. The outermost call finishes last, so the first "&" decides the mnemonic.
        setText(s0 + s1);

        if (QUIUtils.isOSX() || s1.length() == 0)
            return;

        setMnemonic(s1.charAt(0));
        setDisplayedMnemonicIndex(j);
    }
}
