/*
 * Reuses Amazon behaviour but fixes physical ports at 10, which Amazon's getPortCount also
 * returns, and supplies its own image filter resource and firmware file type 79.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

public class Amber extends Amazon {
	
	public Amber(UtilMsgVersionReq msg, UtilAgent agent, int mode) {
		super(msg, agent, mode);
	}

	public Amber(String wwn, WorldWideName nwwn, int idType, 
							 UtilAgent agent, int mode) {
		super(wwn, nwwn, idType, agent, mode);
	}
	
	public int getPhysicalPortCount() {
		return 10;
	}
	
	public String getFwImageFilePattern() {
		return DeviceUtilities.getResource("ImageFileFilter.opal");
	}
	
	public int getFwFileType() {
		return 79;
	}
	
}
