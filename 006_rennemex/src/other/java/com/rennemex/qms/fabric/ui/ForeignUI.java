/*
 * Supplies the UI for a ForeignSwitch, picked by factoryChassisUI's default branch. It enables
 * only the devices and switch-display tabs, shows one fixed icon, and pairs an
 * UnsupportedSwitchFaceplate with UnmanageableSw_Renderer under node type 99.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.UnmanageableSw_Renderer;
import com.rennemex.qms.fabric.UnsupportedSwitchFaceplate;
import com.rennemex.util.ImageLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

class ForeignUI extends ChassisUI
{
    

    public ForeignUI(ForeignSwitch fs)
    {
        super(fs);
    }

    protected void setHaves() {
        setHas(DevicesTab, true);
        setHas(SwitchDisplayTab, true);
    }
    
    private static final Icon       SWITCH_ICON =
            new ImageIcon(ImageLoader.getImage("switch0.gif"));
                                        
    /**
     * Status is not read: every ForeignSwitch shows the same icon whatever its state.
     */
    public void renderSwitchStatus(DefaultTreeCellRenderer renderer) {
        renderer.setIcon(SWITCH_ICON);
    }

    public int getSansurferNodeType() {
        return 99;
    }

    public AbstractFaceplate createFaceplate() {
		return new UnsupportedSwitchFaceplate(sw);
	}

	public FcSwitchRenderer createSwitchRenderer() {
		return new UnmanageableSw_Renderer();
	}

}
