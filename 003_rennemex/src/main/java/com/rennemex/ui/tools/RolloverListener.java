/*
 * Shows a button's border and rollover icon only while the mouse is over it. The constructor saves
 * the current border and icons and puts in a blank border with the same insets, so the button
 * keeps its size. The enter and exit handlers then switch between the two looks.
 */
package com.rennemex.ui.tools;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class RolloverListener extends MouseAdapter {
	private JButton m_Button;
	private Border  m_Border;
	private Border  m_RollBorder;
	private Icon    m_Icon;
	private Icon    m_RollIcon;
	
	public RolloverListener(JButton button) {
		m_Button = button;
		m_RollBorder = button.getBorder();
		m_RollIcon = button.getRolloverIcon();
		
		
		m_Icon = button.getIcon();
		
		//make a border for the "default" display
		Insets ins = m_RollBorder.getBorderInsets(button);
		m_Border = new EmptyBorder(ins);
		
		button.setBorder(m_Border);
		button.setIcon(m_Icon);
	}
	
	public void mouseEntered(MouseEvent e) {
		m_Button.setBorder(m_RollBorder);
		// Uses the normal icon if the button has no rollover icon.
		m_Button.setIcon(m_RollIcon != null ? m_RollIcon : m_Icon);
	}
	
	public void mouseExited(MouseEvent e) {
		m_Button.setBorder(m_Border);
		m_Button.setIcon(m_Icon);
	}
}
