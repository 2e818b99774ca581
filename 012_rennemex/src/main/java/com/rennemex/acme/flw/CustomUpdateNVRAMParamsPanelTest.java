/*
 * Entry point that opens a TestFrame window directly, outside the installer.
 */
package com.rennemex.acme.flw;

import javax.swing.JFrame;

public class CustomUpdateNVRAMParamsPanelTest 
{
	public static void main(String[] args)
	{
		JFrame frame = new TestFrame();
		frame.show();
	}
}
