/*
 * Carries a chain of AdapterEntry records through XDR as one value. The constructor links three
 * entries through next and varies the second and third for testing. Encoding writes a presence
 * flag and then the head entry, whose encoder follows the next links; decoding reads that flag and
 * rebuilds the chain.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class AdapterList implements XDRType 
{
	public AdapterEntry value = new AdapterEntry();

	/**
     * Constructor for the AdapterList object
     */
    public AdapterList()
    {
    		// Each AdapterEntry constructor already creates its own OperationalDeviceList and
    		// StoredDeviceList, so the device fields changed below exist without further setup.
    		AdapterEntry value2 = new AdapterEntry();
			AdapterEntry value3 = new AdapterEntry();
			this.value.next = value2;
			value2.next = value3;
			// Let's modify the items for testing.
			value2.iAdapterNumber = 1;
			value2.iDeviceCount = 2;
			value2.OperationalDeviceList.iTargetID = 0;
			value2.OperationalDeviceList.LUNList.iLun++;
			value2.OperationalDeviceList.next = new DeviceEntry();
			value2.OperationalDeviceList.next.iTargetID = 1;		
			value2.OperationalDeviceList.next.LUNList.iLun = 3;
			value2.OperationalDeviceList.DeviceInfo.iMaxOutstandingR2T = 1;
			value2.StoredDeviceList.iTargetID = 0;
			value2.StoredDeviceList.LUNList.iLun++;
			value2.StoredDeviceList.next = new DeviceEntry();
			value2.StoredDeviceList.next.iTargetID = 1;
			value2.StoredDeviceList.next.LUNList.iLun = 3;
			value2.StoredDeviceList.DeviceInfo.iMaxOutstandingR2T = 256;
			
	    	
			// Third item has no devices and a distinct adapter number.
			value3.iDeviceCount = 0;
			value3.iAdapterNumber = 2;
			// Null lists make AdapterEntry.xdr_encode write a false flag and skip the list, so
			// decoding leaves them null too.
			value3.OperationalDeviceList = null;
			value3.StoredDeviceList = null;
			
			// First item gets its block address doubled.
			value.OperationalDeviceList.LUNList.iLogicalBlockAddress = 2
					* value.OperationalDeviceList.LUNList.iLogicalBlockAddress;
			value.StoredDeviceList.LUNList.iLogicalBlockAddress = 2 * value.StoredDeviceList.LUNList.iLogicalBlockAddress;

    }

	public void xdr_encode( XDRStream xdrs ){
		xdrs.xdr_encode_boolean( value != null );
		if( value != null ){
    		value.xdr_encode( xdrs );
		}
	}

	
	public void xdr_decode( XDRStream xdrs )throws RPCError{
		this.value = null;
		if( xdrs.xdr_decode_boolean() ){
			this.value = new AdapterEntry();
	    	this.value.xdr_decode( xdrs );
		}
	}
	
}
