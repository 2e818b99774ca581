/*
 * Linux branch of OSServer in which every operation shown here throws
 * UnsupportedOperationException with the method's name. A call that reaches one of these methods
 * through this class fails at run time unless a subclass overrides it. Only the constructor does
 * real work: it hands the host and native bridge to OSServer and sets the shared library field.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.qms.hba.jni.qlremote_jni;
import com.rennemex.qms.hba.rpc.HostInfo;

import java.io.File;

public abstract class LinuxOSServer extends OSServer {
	
	LinuxOSServer(HostInfo host, qlremote_jni _qlremote_jni) {
		super(host, _qlremote_jni);
		// Uses the same WindowsFLWLibrary "flw" setup as the IA64 Windows server.
		m_FibreLiteLibrary = new WindowsFLWLibrary("flw");
	}
	
	public String parseDriverDate(String drvString) {
		throw new UnsupportedOperationException("Method parseDriverDate() not yet implemented.");
	}
	
	public String getDriverType(String drvString) {
		throw new UnsupportedOperationException("Method getDriverType() not yet implemented.");
	}
	
	public String queryDownloadBiosVersion() {
		throw new UnsupportedOperationException("Method queryDownloadBiosVersion() not yet implemented.");
	}
	
	public String validateDriverBeforeInstallation(File installFile) {
		throw new UnsupportedOperationException("Method validateDriverBeforeInstallation() not yet implemented.");
	}
	
	public String queryDownloadDriverVersion() {
		throw new UnsupportedOperationException("Method queryDownloadDriverVersion() not yet implemented.");
	}
	
	/**
	 * Unlike the IA64 server, which returns 0, this throws instead of returning an OS type code.
	 */
	public int getHostOSType() {
		throw new UnsupportedOperationException("Method getHostOSType() not yet implemented.");
	}
	
	public String parseDriverVersion(String drvString) {
		throw new UnsupportedOperationException(
				"Method parseDriverVersion() not yet implemented.");
	}
	
	public int installHbaDriver(File installFile) {
		throw new UnsupportedOperationException(
				"Method installHbaDriver() not yet implemented.");
	}
	
	public String getOSNamePrefix() {
		throw new UnsupportedOperationException(
				"Method getOSNamePrefix() not yet implemented.");
	}
	
	public String getCDBiosPath() {
		throw new UnsupportedOperationException(
				"Method getCDBiosPath() not yet implemented.");
	}
	
	public String convertDriverVersionForDisplay1(String sOrig) {
		throw new UnsupportedOperationException(
				"Method convertDriverVersionForDisplay1() not yet implemented.");
	}
	
	public String getDriverVersion(File driverFile) {
		throw new UnsupportedOperationException(
				"Method getDriverVersion() not yet implemented.");
	}
	
	/**
	 * Callers that choose a driver path must not reach this class's version without an override,
	 * or the exception propagates.
	 */
	public String getCDDriverPath() {
		throw new UnsupportedOperationException(
				"Method getCDDriverPath() not yet implemented.");
	}
	
	public int compareDriverVersions(String ver1, String ver2) {
		throw new UnsupportedOperationException(
				"Method compareDriverVersions() not yet implemented.");
	}

}
