/*
 * Keeps the switch blade renderer's port points and marker size, swapping only the icon.
 */
package com.rennemex.qms.fabric;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SwitchBladeTRenderer extends SwitchBladeRenderer {

	private static Icon icon;

	static {
		icon = new ImageIcon(SbmUtilities.getImage("SwitchBladeT.gif"));
	}

	protected Icon getSwitchIcon() {
		return icon;
	}

}
