/*
 * An installer panel type whose setupUI always throws UnsupportedOperationException, so it builds
 * no controls.
 */
package com.rennemex.acme.flw;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

public class CustomUpdateDriverPanel_V2 extends CustomCodePanel
{
	public boolean setupUI(CustomCodePanelProxy proxy) {
		throw new UnsupportedOperationException("Method setupUI() not yet implemented.");
	}
}
