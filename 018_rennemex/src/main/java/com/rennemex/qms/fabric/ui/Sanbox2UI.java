/*
 * Decides which menus, tabs and dialogs the management UI shows for a Sanbox2-family chassis. Some
 * choices are fixed; others depend on the chassis's feature set, firmware version and connection,
 * or on the hosting application. Subclasses extend setHaves by calling super first and then
 * changing single flags, and they supply node types, faceplates and renderers.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;

abstract class Sanbox2UI extends ChassisUI
{
	/**
	 * Same object as the chassis given to ChassisUI, kept with its Sanbox2 type so the device
	 * queries below need no cast.
	 */
	Sanbox2 sanbox2;
	public Sanbox2UI(Sanbox2 chassis)
	{
		super(chassis);
		sanbox2 = chassis;
	}

	protected void setHaves()
	{
		FeatureSet fs = sanbox2.getFeatureSet();
		
		setHas(ViewMenu, true);
		setHas(ResetMenuItems, true);
		if (!DeviceUtilities.isTransparentApplet()) {
			setHas(DevicesTab, true);
		}
		setHas(IndexedSwitchDisplayTab, true);
		setHas(PortCountersTab, true);
		setHas(PortInfoTab, true);
		setHas(ZoningWizardMenuItem, true);
		setHas(PortNameMenuItem, true);
		setHas(ExtCreditWizardMenuItem, true);
		setHas(SnmpPropertiesMenuItem, true);
		setHas(UserAccountsMenuItem, true);
		setHas(DateTimeMenuItem, true);
		setHas(TempThresholdMenuItem, true);
		setHas(AlarmThresholdMenuItem, fs.getThresholdFeature());
		setHas(PortViewItem, true);
		FwVersion version = sanbox2.getFirmwareVersion();
		// Offered from V1_4 upward, and also whenever the version is not a supported one, so
		// unrecognized firmware still gets the item.
		setHas(LoadFirmwareMenuItem, version.ge(FwVersion.V1_4) || !version.isSupported());
		// Reads the flag set on the line before, so this line must stay after it.
		setHas(FirmwareMenuItems, fs.getTwoImageFeature() || has(LoadFirmwareMenuItem));
		setHas(SoftResetMenuItems, sanbox2.getFirmwareVersion().ge(FwVersion.V2_0));
		setHas(ZoningConfigTab, 
				fs.getZoningFeature() 
				&& !DeviceUtilities.isElementManager());
		setHas(ZoningActiveTab, 
				fs.getZoningFeature() 
				&& DeviceUtilities.isQuickTools());
		setHas(SecurityConfigTab, 
				fs.getSecurityFeature() 
				&& sanbox2.getComAgent().isSslConnection()
				&& sanbox2.getDiscoveredByIpAddress() 
				&& !DeviceUtilities.isQuickTools());
		setHas(SecurityActiveTab, 
				fs.getSecurityFeature() 
				&& sanbox2.getComAgent().isSslConnection()
				&& sanbox2.getDiscoveredByIpAddress()  
				&& !DeviceUtilities.isQuickTools());
		setHas(MediaTab, fs.getMediaDDMFeature());
		// && binds tighter than ||, so a blade always gets the item; any other chassis gets it
		// only outside both the element manager and QuickTools.
		setHas(MovePortMenuItem, isBlade() || !DeviceUtilities.isElementManager() && !DeviceUtilities.isQuickTools());
	}
	
	/**
	 * Blade subclasses override this to return true, which turns on MovePortMenuItem in setHaves.
	 */
	public boolean isBlade()
	{
		return false;
	}
	
	public String getZoningDialogHelpContext()
	{
		return "QDialog.zoningDialogSanbox2Help";
	}
}
