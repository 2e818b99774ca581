/*
 * UI for Jupiter chassis, type 26 in factoryChassisUI. It keeps the Sanbox2 flags but adds the
 * blade info tab, drops the temperature threshold menu and offers the hot-swap wizard only when
 * the chassis was discovered by IP address. It also has its own icon set, node type 17, faceplate,
 * renderer and zoning help key.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.JupiterFaceplate;
import com.rennemex.qms.fabric.JupiterRenderer;
import com.rennemex.util.ImageLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

class Sanbox2UI_Jupiter extends Sanbox2UI
{
    /**
     * Same object as sw and sanbox2, held with its Jupiter type.
     */
    Jupiter jupiter;
    public Sanbox2UI_Jupiter(Jupiter sb)
    {
        super((Sanbox2) sb);
        this.jupiter = sb;
    }

    protected void setHaves() {
        super.setHaves();

        setHas(BladeInfoTab, true);
        // Overrides the true that Sanbox2UI.setHaves() set, so it must come after the super call.
        setHas(TempThresholdMenuItem, false);
        setHas(HotswapWizardMenuItem, jupiter.getDiscoveredByIpAddress());
    }

	private static final Icon       SWITCH_ICON =
			new ImageIcon(ImageLoader.getImage("switch3green.gif"));
	private static final Icon       SWITCH_WARN_ICON =
			new ImageIcon(ImageLoader.getImage("switch3yellow.gif"));
	private static final Icon       SWITCH_CRITICAL_ICON =
			new ImageIcon(ImageLoader.getImage("switch3red.gif"));
	private static final Icon       SWITCH_UNKNOWN_ICON =
			new ImageIcon(ImageLoader.getImage("switch3blue.gif"));

    
    public void renderSwitchStatus(DefaultTreeCellRenderer renderer) {
        // Same mapping as Sanbox2UI (2 critical, 1 warning, 0 normal, else unknown) but with the
        // switch3 icon images.
        switch (jupiter.getOverallStatus()) {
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
        return 17;
    }

    public AbstractFaceplate createFaceplate() {
		return new JupiterFaceplate(jupiter);
	}

	public FcSwitchRenderer createSwitchRenderer() {
		return new JupiterRenderer();
	}

	public String getZoningDialogHelpContext() {
		return "QDialog.zoningDialogSanbox8000Help";
	}
}
