/*
 * Contract for a button on CustomMode3OptionsPanel: its label, click handler, sequence and
 * visibility.
 */
package com.rennemex.acme.flw;

import java.awt.event.ActionListener;

public interface Mode3ButtonObject {
	public String getLabel();
	public void setMode3Panel(CustomMode3OptionsPanel panel);
	public ActionListener getActionListener();
	public String getSequence();
	public boolean displayButton();
}
