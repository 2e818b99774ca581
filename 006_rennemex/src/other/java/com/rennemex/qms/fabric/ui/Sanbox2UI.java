/*
 * Sets the shared feature flags, status icons and zoning help key for Sanbox2 chassis and their
 * subclasses. setHaves builds on SanboxChassisUI's flags, then derives the rest from the chassis
 * feature set, its firmware version, and whether its link is SSL and it was found by IP address;
 * subclasses layer their own changes on top. Concrete subclasses still supply node type, faceplate
 * and renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.ImageLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

abstract class Sanbox2UI extends SanboxChassisUI
{
    /**
     * The same object as the inherited sw field, kept with its Sanbox2 type so the queries below
     * need no cast.
     */
    Sanbox2 sanbox2;
    
    public Sanbox2UI(Sanbox2 sw)
    {
        super(sw);
        this.sanbox2 = sw;
    }

    protected void setHaves() {
        super.setHaves();

        setHas(PortNameMenuItem, true);
        setHas(ExtCreditWizardMenuItem, true);
        setHas(SnmpPropertiesMenuItem, true);
        setHas(UserAccountsMenuItem, true);
        setHas(DateTimeMenuItem, true);
        setHas(TempThresholdMenuItem, true);
        setHas(RadiusMenuItem, sanbox2.getFeatureSet().getRadiusFeature());
        setHas(AlarmThresholdMenuItem, sanbox2.getFeatureSet().getThresholdFeature());
        int ver = sanbox2.getFirmwareVersion();
        // Worked values: version 1, or 3 and up, enables firmware loading; version 0 or 2 does
        // not.
        setHas(LoadFirmwareMenuItem, ver>=3 || ver==1);
        // Must follow the line above, since it reads the LoadFirmwareMenuItem flag just set.
        setHas(FirmwareMenuItems, sanbox2.getFeatureSet().getTwoImageFeature() || has(LoadFirmwareMenuItem));
        setHas(SoftResetMenuItems, sanbox2.getFirmwareVersion()>=6);
        setHas(ZoningConfigTab, sanbox2.getFeatureSet().getZoningFeature());
        // Both security tabs need the security feature, an SSL connection and discovery by IP
        // address; lacking any one hides both.
        setHas(SecurityConfigTab, sanbox2.getFeatureSet().getSecurityFeature() && sanbox2.getComAgent().isSslConnection() && sanbox2.getDiscoveredByIpAddress());
        setHas(SecurityActiveTab, sanbox2.getFeatureSet().getSecurityFeature() && sanbox2.getComAgent().isSslConnection() && sanbox2.getDiscoveredByIpAddress());
    }

    private static final Icon       SWITCH_ICON =
            new ImageIcon(ImageLoader.getImage("switch2green.gif"));
    private static final Icon       SWITCH_WARN_ICON =
            new ImageIcon(ImageLoader.getImage("switch2yellow.gif"));
    private static final Icon SWITCH_CRITICAL_ICON = new ImageIcon(ImageLoader.getImage("switch2red.gif"));

    private static final Icon       SWITCH_UNKNOWN_ICON =
        new ImageIcon(ImageLoader.getImage("switch2blue.gif"));

    
    public void renderSwitchStatus(DefaultTreeCellRenderer renderer) {
        switch (sanbox2.getOverallStatus()) {
            case 2:
                renderer.setIcon(SWITCH_CRITICAL_ICON);
                break;
            case 1:
                renderer.setIcon(SWITCH_WARN_ICON);
                break;
            case 0:
                renderer.setIcon(SWITCH_ICON);
                break;
            default:
                renderer.setIcon(SWITCH_UNKNOWN_ICON);
                break;
        }
    }
            
    public String getZoningDialogHelpContext() {
        return "QDialog.zoningDialogSanbox2Help";
    }
}
