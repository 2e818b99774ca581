/*
 * Adapts Sanbox2UI to a Vermillion device and reports it as a blade. It also keeps the device in
 * its own typed field, so the faceplate can be built from it without a cast.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Vermillion;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.VermillionFaceplate;
import com.rennemex.qms.fabric.VermillionRenderer;

public class Sanbox2UI_Vermillion extends Sanbox2UI {
    
    Vermillion vermillion;

    public Sanbox2UI_Vermillion(Vermillion s) {
        super(s);
        this.vermillion = s;
    }

    @Override
    public boolean isBlade() {
        return true;
    }

    @Override
    protected void setHaves() {
        // The inherited features are set first so the three changes below win over them: the
        // extended-credit wizard item goes off, and internal ports and their dialog come on.
        super.setHaves();

        setHas(ExtCreditWizardMenuItem, false);
        setHas(InternalPorts, true);
        setHas(InternalPortsDialog, true);
    }

    @Override
    public int getSansurferNodeType() {
        return 32;
    }

    @Override
    public AbstractFaceplate createFaceplate() {
        return new VermillionFaceplate(vermillion);
    }

    @Override
    public FcSwitchRenderer createSwitchRenderer() {
        return new VermillionRenderer();
    }

}
