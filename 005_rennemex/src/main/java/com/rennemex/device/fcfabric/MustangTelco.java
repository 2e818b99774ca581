package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * A SwitchBladeT20_4Gb variant with its own firmware image filter and file type.
 *
 */
public class MustangTelco extends SwitchBladeT20_4Gb {

	public MustangTelco(UtilMsgVersionReq msg, UtilAgent util, int port) {
		super(msg, util, port);
	}


	public MustangTelco(String host, WorldWideName wwn, int nodeId, UtilAgent util, int tcpPort) {
		super(host, wwn, nodeId, util, tcpPort);
	}
	
	/**
	 * File to parse for valid images.
	 */
	public String getFwImageFilePattern() {
		// Same firmware file type and image filter resource as Mustang.
		return DeviceUtilities.getResource("ImageFileFilter.opal");
	}

	/** 
	 * Gets the firmware file type.
	 */
	public int getFwFileType() {
		return 79;
	}
}
