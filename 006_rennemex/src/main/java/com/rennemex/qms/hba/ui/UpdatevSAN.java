package com.rennemex.qms.hba.ui;

/**
 * Receives notice of vSAN and vPort creation, deletion and binding changes
 * so that the adapter and the treepane can be refreshed.
 */

public interface UpdatevSAN {

	    /**
	     * Create and delete calls name the adapter number and one vSAN or vPort. The bind and
	     * unbind calls name both the vSAN and the vPort.
	     */
	    public void createvSAN( int nAdapterNum ,int  vSanId );
	    public void deletevSAN( int nAdapterNum ,int  vSanId );
	    public void createvPort( int nAdapterNum ,int  vPortId );
	    public void deletevPort( int nAdapterNum ,int  vPortId );
	    public void unbindvSAN( int nAdapterNum ,int  vSanId, int  vPortId );
	    public void bindvSAN( int nAdapterNum ,int  vSanId, int  vPortId );
}
