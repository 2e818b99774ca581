package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * A SwitchBlade20_4Gb variant with its own firmware image filter and file type.
 *
 */
public class Mustang extends SwitchBlade20_4Gb {

	public Mustang(UtilMsgVersionReq msg, UtilAgent util, int port) {
		super(msg, util, port);
	}


	public Mustang(String host, WorldWideName wwn, int nodeId, UtilAgent util, int tcpPort) {
		super(host, wwn, nodeId, util, tcpPort);
	}
	
	/**
	 * File to parse for valid images.
	 */
	public String getFwImageFilePattern() {
		return DeviceUtilities.getResource("ImageFileFilter.opal");
	}

	/** 
	 * Gets the firmware file type.
	 */
	public int getFwFileType() {
		// Same firmware file type and image filter resource as MustangTelco.
		return 79;
	}
}
