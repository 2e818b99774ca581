/*
 * Writes the panel's prepared NVRAM parameters on a background thread, retrying after exceptions
 * while m_keepRunning holds, stores the returned status, then disposes the progress dialog.
 */
package com.rennemex.acme.flw;

class DriverInstallThread extends Thread {
	private final CustomDisplayBootDeviceSelectPanel panel;

	DriverInstallThread(CustomDisplayBootDeviceSelectPanel aPanel) {
		panel = aPanel;
	}

	public void run() {
		while (panel.m_keepRunning) {
			try {
				panel.m_bootParameterUpdateStatus = panel.osserver
						.setFLAdapterNVRAMParams(panel.tFLAdapterNVRAMParams);
			} catch (Exception ex) {
				continue;
			}
			break;
		}
		panel.popUpDialog.dispose();
	}
}
