package com.rennemex.qms.iscsi;

import java.awt.LayoutManager;

/**
 * The port summary shown above the target tabs: the port's name, alias, address and state, read
 * only (setData with optionsTab false).
 */
public class TargetOptionsPanel extends HBAPortBasePanel
{
    public TargetOptionsPanel(LayoutManager layout)
    {
        super(layout);
    }
}
