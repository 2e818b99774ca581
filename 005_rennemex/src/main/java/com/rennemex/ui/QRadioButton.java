/*
 * Radio button that takes its mnemonic from an "&" in its label. Constructors with text, and every
 * setText call, strip the ampersand and, except on OS X, set the character that followed it as the
 * mnemonic. Icon-only constructors skip this step.
 */
package com.rennemex.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;

public class QRadioButton extends JRadioButton {
    public QRadioButton() {}
    public QRadioButton(String s) { super(s); setQMnemonic(); }
    public QRadioButton(String s, boolean b) { super(s, b); setQMnemonic(); }
    public QRadioButton(Action a) { super(a); setQMnemonic(); }
    public QRadioButton(Icon i) { super(i); }
    public QRadioButton(Icon i, boolean b) { super(i, b); }
    public QRadioButton(String s, Icon i) { super(s, i); setQMnemonic(); }
    public QRadioButton(String s, Icon i, boolean b) { super(s, i, b); setQMnemonic(); }

    /**
     * A null text is stored as "", so setQMnemonic can call indexOf without a null check.
     */
    public void setText(String s) { super.setText((s == null) ? "" : s); setQMnemonic(); }
    
    /**
     * Throws so that the "&" in the text stays the only source of the mnemonic.
     */
    public final void setMnemonic(char c) {
        throw new UnsupportedOperationException("Mnemonic set automagically from label.");
    }
    
    private void setQMnemonic() {
        String s = getText();
        int j = s.indexOf("&");
        if (j < 0)
            return;
        String s0 = s.substring(0, j);
        String s1 = s.substring(j + 1);
        // For "Yes &Please", j is 4, so the text becomes "Yes Please" and the mnemonic is 'P' at
        // index 4. A trailing "&" is simply removed.
        setText(s0 + s1);
        if (QUIUtils.isOSX() || s1.length() == 0) {
            return;
        }

        super.setMnemonic(s1.charAt(0));
        setDisplayedMnemonicIndex(j);
    }
}
