package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.JupiterFaceplate;
import com.rennemex.qms.fabric.JupiterRenderer;

/**
 * The UI for a Jupiter network chassis.
 */
class Sanbox2UI_Jupiter extends Sanbox2UI {
   
    Jupiter jupiter;

    /**
     * Construct a UI around the given chassis.
     * 
     * @param chassis chassis for which to build a UI 
     */
    public Sanbox2UI_Jupiter(Jupiter chassis) {
        super(chassis);
        jupiter = chassis;
    }

    /*
     * Specify which ui elements this type of object has. 
     * @see com.rennemex.qms.fabric.ui.ChassisUI#setHaves()
     */
    protected void setHaves() {
    	
    	// Must run first, so the overrides below replace base values such as
    	// TempThresholdMenuItem.
    	super.setHaves();

        setHas(BladeInfoTab, true);
        // Overrides the base value of true.
        setHas(TempThresholdMenuItem, false);
        
        // hotswap only for a chassis discovered by IP address
        setHas(HotswapWizardMenuItem, jupiter.getDiscoveredByIpAddress());
    }

    /*
     * Get the sansurfer node type for the tree nodes representing this chassis. 
     * @see com.rennemex.qms.fabric.ui.ChassisUI#getSansurferNodeType()
     */
    public int getSansurferNodeType() {
        // Node type 17 for this chassis's tree nodes.
        return 17;
    }
    
    /**
	 * True if the chassis is a core switch. 
	 */
	public boolean isCoreSwitch() {
		// Always true for this class.
		return true;
	}

	/*
	 * Creates the faceplate. @see com.rennemex.qms.fabric.ui.ChassisUI#createFaceplate()
	 */
	public AbstractFaceplate createFaceplate() {
		return new JupiterFaceplate(jupiter);
	}
	
	/*
	 * Creates the switch renderer. @see com.rennemex.qms.fabric.ui.ChassisUI#createSwitchRenderer()
	 */
	public FcSwitchRenderer createSwitchRenderer() {
		return new JupiterRenderer();
	}
	
	/**
	 * Replaces the Sanbox2 help context used by the base class.
	 */
	public String getZoningDialogHelpContext()
	{
		return "QDialog.zoningDialogSanbox8000Help";
	}
}
