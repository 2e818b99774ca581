/*
 * Wraps an icon in a lowered bevel border inside a panel; the one-argument constructor always
 * requests a 140 by 280 size, the other only when asked.
 */
package com.rennemex.qms.iscsi.ui.wizard;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class WizardImage extends JPanel {
	public WizardImage(Icon icon) {
		setLayout(new UnitLayout());
		JLabel image = new JLabel(icon);
		setPreferredSize(new Dimension(140,280));
		image.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add(image);
	}

	public WizardImage(Icon icon, boolean bDefaultSize) {
		setLayout(new UnitLayout());
		JLabel image = new JLabel(icon);
		if (bDefaultSize) {
		    setPreferredSize(new Dimension(140,280));
		}
		image.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add(image);
	}
}
