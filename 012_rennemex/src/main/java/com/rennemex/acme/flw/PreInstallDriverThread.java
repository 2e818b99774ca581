package com.rennemex.acme.flw;

/**
 * Runs the driver pre-installation of the panel in a separate thread.
 */

class PreInstallDriverThread extends java.lang.Thread{

    private final CustomPreInstallDriverPanel panel;

    PreInstallDriverThread(CustomPreInstallDriverPanel panel) {
        this.panel = panel;
    }

	/**
	 * Runs on this thread so panelIsDisplayed returns at once.
	 */
	public void run() {
		panel.preInstallDriver();
	}
}
