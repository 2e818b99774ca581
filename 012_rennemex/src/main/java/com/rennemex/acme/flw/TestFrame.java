package com.rennemex.acme.flw;

import javax.swing.JFrame;

/**
 * Developer frame of CustomUpdateNVRAMParamsPanelTest: the NVRAM parameters panel outside the
 * installer, set up with no installer proxy.
 */
class TestFrame extends JFrame
{
	TestFrame()
	{
		super("CustomUpdateNVRAMParamsPanel");
		CustomUpdateNVRAMParamsPanel panel = new CustomUpdateNVRAMParamsPanel();
		panel.setupUI(null);
		getContentPane().add(panel);
		setSize(640, 480);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
}
