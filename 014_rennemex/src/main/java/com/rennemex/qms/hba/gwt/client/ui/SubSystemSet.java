/*
 * Pairs a vendor and device ID with a qlVendor and qlDevice ID.
 */
package com.rennemex.qms.hba.gwt.client.ui;

class SubSystemSet
{
	int vendor;
	int device;
	int qlVendor;
	int qlDevice;

	SubSystemSet(int v, int d, int qlv, int qld)
	{
		vendor = v;
		device = d;
		qlVendor = qlv;
		qlDevice = qld;
	}
}
