package com.rennemex.qms.iscsi.ui.wizard;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A container for the wizard panels.
 */
public class WizardPane extends JPanel {

	/**
	 * Kept as a field so that navigation calls reach the DeckLayout without casting getLayout().
	 */
	protected DeckLayout layout;

	/**
	 * Constructs the WizardPane with a default DeckLayout.
	 */
	public WizardPane() {
		super();
		setLayout(layout = new DeckLayout());
		// 11 pixels top and bottom, 6 on the right and none on the left.
		setBorder(new EmptyBorder(11,0,11,6));
	}

	/**
	 * Layout the first panel.
	 */
	public void first() {
		layout.first(this);
	}

	/**
	 * Layout the next panel.
	 */
	public int next() {
		return layout.next(this);
	}

	/**
	 * Layout the previous panel.
	 */
	public int back() {
		return layout.previous(this);
	}

	/**
	 * Layout the last panel.
	 */ 
	public void last() {
		layout.last(this);
	}

	/**
	 * Displays the Component at the specified index.
	 * @param index Index of the Component to display
	 */
	public void setPanel(int index) {
		// Selects the panel by position; the String overload selects it by name.
		layout.show(this, index);
	}

	/**
	 * Displays the Component with the specified name.
	 * @param name Name of the Component to display
	 */
	public void setPanel(String name) {
		layout.show(this, name);
	}
	
}
