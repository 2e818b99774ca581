package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;

/**
 * PXE image of the 16G (Hilda) adapters' NIC boot code; it is checked and updated like the PXE
 * image, at the device ID of the PCI data structure that starts at iDataOffset.
 */
public class HildaPXE extends PXE
{
	public HildaPXE(Adapter adapter, byte[] data, int iDataOffset)
	{
		super(adapter, data, iDataOffset);
	}
}
