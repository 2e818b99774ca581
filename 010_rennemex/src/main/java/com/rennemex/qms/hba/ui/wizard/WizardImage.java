/*
 * Wraps an icon in a label with a lowered bevel border, inside a panel laid out by UnitLayout. The
 * one-argument constructor always sets a 140 by 280 preferred size. The two-argument constructor
 * sets that size only when bDefaultSize is true.
 */
package com.rennemex.qms.hba.ui.wizard;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Wizard Image Panel - For displaying the wizard image.<br>
 */


public class WizardImage extends JPanel{
	public WizardImage(Icon image)
	{
		setLayout(new UnitLayout());
		JLabel jLabel1 = new JLabel(image);
		setPreferredSize( new Dimension( 140, 280));
		jLabel1.setBorder( new BevelBorder(BevelBorder.LOWERED));
		add( jLabel1);
	}
	public WizardImage(Icon image, boolean bDefaultSize)
	{
		setLayout(new UnitLayout());
		JLabel jLabel1 = new JLabel(image);
		if( bDefaultSize)	// Support for non standard wizard images
			setPreferredSize( new Dimension( 140, 280));
		jLabel1.setBorder( new BevelBorder(BevelBorder.LOWERED));
		add( jLabel1);
	}
		
}
