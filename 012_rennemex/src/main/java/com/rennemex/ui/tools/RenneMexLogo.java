package com.rennemex.ui.tools;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The vendor logo at the end of a tool bar: a flat button showing the
 * logo; its action listener opens the vendor's home page.
 */
public class RenneMexLogo extends JButton {

	public RenneMexLogo(Icon logo) {
		super(logo);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setRequestFocusEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
