package com.rennemex.acme.flw;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

/**
 * This placeholder panel never builds a UI, because setupUI always returns false.
 */
public class CustomDummyPanel extends CustomCodePanel
{
    public boolean setupUI(CustomCodePanelProxy ip)
    {
        //return false so that no UI is created
        return false;
    }
}
