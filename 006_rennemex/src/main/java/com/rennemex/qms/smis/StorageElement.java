package com.rennemex.qms.smis;

import java.util.Vector;

import org.snia.wbem.cim.CIMObjectPath;

/**
 * Base for pools and drives. Children are kept in insertion order, and capacities are longs.
 */
public abstract class StorageElement {
    protected String m_Name;
    protected int m_ObjectID = 0;
    protected long m_StartAddress = 0; // Not used for Pools...
    protected long m_BlockSize = 512; // All Pools are block-based
    protected long m_Capacity = 0; // Size of the drive
    protected long m_UsedCapacity = 0; // Used space on a drive or pool
    protected boolean bIsSpare = false; // Valid for Pools and Drives
    
    /** List of child components, if any. */
    protected Vector           m_Children  = new Vector();

    private CIMObjectPath m_Path;

    public StorageElement(long lCapacity, String stName){
    	this.m_Name = stName;
    	this.m_Capacity = lCapacity;
    }
    public String getName(){
    	return this.m_Name;	
    }
    public long getCapacity(){
		return this.m_Capacity;
    }
    
    public void setCapacity(long capacity){
	    this.m_Capacity = capacity;
    }

    /**
     * StoragePool overrides this with the server-reported remaining space.
     */
    public long getUnusedSpace(){
    	return this.m_Capacity - this.m_UsedCapacity;
    }

    public long getUsedSpace(){
		return this.m_UsedCapacity;
    }
    
    public boolean isSpare() {
    	return bIsSpare;
    }
    
    public void setSpare(boolean spare) {
		this.bIsSpare = spare;
    }
    
    //TODO: Come back and write a method to set the m_ObjectID
	public int getDeviceID(){
		return this.m_ObjectID;
	}
	
    /**
     * Duplicates are found with equals, which compares name and device ID, so elements sharing
     * both are added only once.
     */
    public void addChild( StorageElement moChild ){
		if( !this.m_Children.contains( moChild )) 
		    this.m_Children.add(moChild);
	}
	
	public void removeChild( StorageElement moChild ){
		if ( this.m_Children.contains(moChild) )
			this.m_Children.remove(moChild);
	 }
	
	/**
	 * Returns the live vector, so changes by the caller alter this element's children.
	 */
	public Vector getChildren(){
		return this.m_Children;
	}
	
	/**
	 * Casts without checking, so a null or non-StorageElement argument throws instead of returning
	 * false.
	 */
	public boolean equals( Object other){
		boolean bEqual = false;
		if ( this.getName().equals(((StorageElement)other).getName()) && 
		  this.getDeviceID() == ((StorageElement)other).getDeviceID() )
			bEqual = true;
		return bEqual;
	}
	public void setCIMObjectPath(CIMObjectPath objPath) {
		this.m_Path = objPath;
	}
	public CIMObjectPath getCIMObjectPath() {
		return m_Path;
	}
	
}
