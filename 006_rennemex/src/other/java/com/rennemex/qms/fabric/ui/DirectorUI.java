/*
 * Gives the UI description for Director chassis, which factoryChassisUI reaches through its
 * default branch by instanceof. It turns on no feature tags, draws no faceplate, uses
 * Director_Renderer and reports node type 15.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Director;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.Director_Renderer;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.util.ImageLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

class DirectorUI extends ChassisUI
{
    
    public DirectorUI(Director director)
    {
        super(director);
    }

    /**
     * Empty, so has() answers false for every tag.
     */
    protected void setHaves() {
    }
    
    /**
     * Loaded once when the class is initialised and shared by all Director UIs.
     */
    private static final Icon       SWITCH_ICON =
                                        new ImageIcon(ImageLoader.getImage("switch1green.gif"));
    private static final Icon       SWITCH_WARN_ICON =
                                        new ImageIcon(ImageLoader.getImage("switch1yellow.gif"));
    private static final Icon       SWITCH_CRITICAL_ICON =
                                        new ImageIcon(ImageLoader.getImage("switch1red.gif"));
    private static final Icon SWITCH_UNKNOWN_ICON = new ImageIcon(ImageLoader.getImage("switch1blue.gif"));
    
    public void renderSwitchStatus(DefaultTreeCellRenderer renderer) {
        // Status 2 is critical, 1 warning, 0 normal; any other value shows the blue icon.
        switch (sw.getOverallStatus()) {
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

    public int getSansurferNodeType() {
        return 15;
    }

    /**
     * Returning null means getFaceplate never caches a faceplate for a Director.
     */
    public AbstractFaceplate createFaceplate() {
				return null;
    }

	public FcSwitchRenderer createSwitchRenderer() {
		return new Director_Renderer();
	}
}
