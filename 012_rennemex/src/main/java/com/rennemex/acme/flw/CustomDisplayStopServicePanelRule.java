/*
 * Decides whether the stop-service panel is shown: true with no OSServer instance; with a local
 * driver file recorded, false for a smart-component driver when use.driver.smart.component is
 * "true", otherwise the remote-agent running flag; false with no driver file.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.UpdateDriverDB;
import com.rennemex.util.Utilities;
import com.zerog.ia.api.pub.CustomCodeRule;

public class CustomDisplayStopServicePanelRule
	extends CustomCodeRule {

	public boolean evaluateRule() {
		if( OSServer.getInstance() == null )
			return true;
		UpdateDriverDB db = OSServer.getInstance().getUpdateDriverDB();
		if( db != null && db.m_LocalFileName != null ){
			WindowsHBADeviceDriverQLFeature dqlf = new WindowsHBADeviceDriverQLFeature();
			dqlf.setSelectedDriver( db.m_FileToUse, db.m_LocalFileName.getAbsolutePath()  );
			if( "true".equals( Utilities.getProperty( "use.driver.smart.component" ))){		
				if( dqlf.isHpSmartComp()  ){
					return false;
				}
			}
			return OSServer.getInstance().getQlremoteAgentRunning();
		}
		return false;	
	}
}
