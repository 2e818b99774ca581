package com.rennemex.qms.hba.ui;

/**
 * Renderer of the node name, port name and port ID columns of the device
 * and LUN configuration tables: the name as text across the block of rows
 * the device spans. Both tables render the names the same way.
 */
public class FibreConfigurationWWUNCellRenderer extends AttributiveCellRenderer
{
    public FibreConfigurationWWUNCellRenderer(boolean bDeviceTable)
    {
    }
}
