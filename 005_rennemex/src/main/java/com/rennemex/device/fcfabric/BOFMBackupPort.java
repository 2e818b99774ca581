/*
 * Names a backup port as a switch plus a port number on it; the constructor and setBackupPort
 * always set both fields together.
 */
package com.rennemex.device.fcfabric;

public class BOFMBackupPort {

	Sanbox2 backupSwitch = null;
	int backupPortNum = -1;
	
	public BOFMBackupPort(Sanbox2 sw, int port) {
		backupSwitch = sw;
		backupPortNum = port;
	}
	
	public void setBackupPort(Sanbox2 switch2, int fportnum) {
		backupSwitch = switch2;
		backupPortNum = fportnum;
	}
	
	public Sanbox2 getBackupSwitch() {
		return backupSwitch;
	}
	
	/**
	 * @return the port number on backupSwitch
	 */
	public int getBackupPort() {
		return backupPortNum;
	}
}
