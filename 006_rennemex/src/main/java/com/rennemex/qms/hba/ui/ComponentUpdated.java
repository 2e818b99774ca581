package com.rennemex.qms.hba.ui;

/**
 * <p>All UI Component class that should be able to handle the host model being changed.  At this time
 * the classes that support ComponentUpdated should respond to HostModified or
 * AdapterModified.
 * 
 * <p>The UI component, however can choose to respond to other model changes.
 *
 */
public interface ComponentUpdated 
{    
    
    /**
     * Update the component based on model changes.  Return true if the
     * method was able to update its contents false otherwise.
     *
     * @return boolean true if the method was able to update its contents false otherwise.
     */
    public boolean componentUpdated();    
}
