/*
 * Wraps a CIM storage pool instance, reading its name, total size, remaining space and primordial
 * flag once at construction, so later changes on the server are not reflected.
 */
package com.rennemex.qms.smis;

import org.snia.wbem.cim.CIMInstance;

public class StoragePool extends StorageElement {
	private CIMInstance m_Pool = null;
	private long remainingSpace;
	private boolean isPrimordial = false;
	
	public StoragePool(CIMInstance pool){
		super( CIMUtil.getLong(pool, "TotalManagedSpace"), pool.getProperty("ElementName").getValue().toString());

		this.m_Pool = pool;
		remainingSpace = CIMUtil.getLong(pool, "RemainingManagedSpace");
		this.bIsSpare = CIMUtil.getBoolean(pool, "Primordial");
		isPrimordial = CIMUtil.getBoolean(pool, "Primordial");
		

	}
	public boolean isPrimordial()
	{
		return this.isPrimordial;
	}
	
	/**
	 * Returns the server-reported RemainingManagedSpace rather than capacity minus used capacity
	 * as the base class computes.
	 */
	public long getUnusedSpace()
	{
		return remainingSpace;
	}
	
	public CIMInstance getCIMInstance() {
		return m_Pool;
	}

}
