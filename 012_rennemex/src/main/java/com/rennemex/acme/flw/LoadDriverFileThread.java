package com.rennemex.acme.flw;

/**
 * Loads and verifies the packaged driver file of the panel in a separate thread.
 */

class LoadDriverFileThread extends java.lang.Thread{

    private final CustomPrepareForMiniPreInstallDriverPanel panel;

    LoadDriverFileThread(CustomPrepareForMiniPreInstallDriverPanel panel) {
        this.panel = panel;
    }

	/**
	 * Runs here so panelIsDisplayed returns before the file is checked.
	 */
	public void run() {
		panel.loadDriverFile();
	}
}
