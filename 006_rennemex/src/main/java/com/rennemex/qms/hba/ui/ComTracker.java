/*
 * Receives the results of save-configuration and apply-configuration requests sent for one host.
 * When the host reports success, it commits every device's pending changes. response treats
 * request codes 9 and 10 the same way: a transport error or missing output is only traced, and a
 * good PStatus walks every adapter in the host's real adapter list and every device under it. A
 * status of -3 clears the host's security context. The tracker holds its host until finalize drops
 * the reference.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Trace;

import java.util.Vector;

/**
 *	ComTracker.java
 *  This class is used to track the Com responses for the save and apply
 *  configuration requests of a host.
 *
 */
class ComTracker implements ComResponse
{
    // local ref
    Host host = null;

    // ctor.
    public ComTracker(Host h)
    {
        // The host is not checked here; response returns at once whenever host is null.
        host = h;
    }

    //finalizer
    protected void finalize()
              throws Throwable
    {
        host = null;

        super.finalize();
    }

    // Com Response
    public void response(Com com)
    {
        if (host == null)
            return;

        // for now since we do not do enhanced, but threads keep the Com. on error for details.
        if (com.getErrorCode() != 0 || com.getOutputObject() == null)
        {
            // The two conditions are traced separately, so a reply with an error code and no
            // output produces two warnings.
            if (com.getErrorCode() != 0)
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            if (com.getOutputObject() == null)
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");

            return;
        }

        PStatus status = null;

        switch (com.getRequest())
        {
            // Requests 9 and 10 run the same steps and differ only in their log text.
            case 9: // save configuration
            {
                status = (PStatus) com.getOutputObject(); // returns a PStatus object

                if (status.value != null)
                {                
                    // Only a good status commits the changes; on any other status none of the
                    // apply methods is called.
                    if (ComUtil.isGoodStatus(status.value) == true)
                    {
                        Adapter currentAdapter = null;

                        // The adapter list is fetched again on every loop test, so its current
                        // size is read on each pass.
                        for (int iCurrentAdapter = 0; iCurrentAdapter < host.getRealAdapterList().size(); iCurrentAdapter++)
                        {
                            currentAdapter = (Adapter) host.getRealAdapterList().elementAt(iCurrentAdapter);
                        
                            Vector deviceVector = currentAdapter.getRealDeviceList();               
                            Device device = null;
                                    
                            for (int iCurrentDevice = 0; iCurrentDevice < deviceVector.size(); iCurrentDevice++)
                            {
                                // Every device under every real adapter receives the same four
                                // apply calls, in the same order.
                                device = (Device)deviceVector.elementAt(iCurrentDevice);                 
                        
                                // apply the pending device changes
                                device.applyNewMultiPathControl();
                                device.applyLUNMask();
                                device.applyBind();
                                device.applyNewTargetID();
                             }
                        }
                    }
                    else if(status.value.iStatus == -3)
                    {
                        //Reset the security context because it is wrong.
                        this.host.setSecurityContext(null);

                        // there was an error
                        Trace.warn("Policy:  Unable to save configuration, invalid password.");
                        // After the reset above, the host's stored security context stays null
                        // until something sets it again.
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                    else
                    {
                        // there was an error
                        Trace.warn("Policy:  Unable to save configuration.");
                        // Failures other than -3 are only traced and leave the security context as
                        // it was.
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                }
                else
                {
                     // there was an error
                     Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
               
                break;
            }
            
            case 10: // apply configuration
            {
                status = (PStatus) com.getOutputObject(); // returns a PStatus object

                if (status.value != null)
                {                
                    if (ComUtil.isGoodStatus(status.value)== true)
                    {
                        Adapter currentAdapter = null;

                        for (int iCurrentAdapter = 0; iCurrentAdapter < host.getRealAdapterList().size(); iCurrentAdapter++)
                        {
                            currentAdapter = (Adapter) host.getRealAdapterList().elementAt(iCurrentAdapter);
                        
                            Vector deviceVector = currentAdapter.getRealDeviceList();               
                            Device device = null;
                                    
                            for (int iCurrentDevice = 0; iCurrentDevice < deviceVector.size(); iCurrentDevice++)
                            {
                                device = (Device)deviceVector.elementAt(iCurrentDevice);
                        
                                // apply the pending device changes
                                device.applyNewMultiPathControl();
                                device.applyLUNMask();
                                device.applyBind();
                                device.applyNewTargetID();
                             }
                        }
                    }
                    else if(status.value.iStatus == -3)
                    {
                        //Reset the security context because it is wrong.
                        this.host.setSecurityContext(null);

                        // there was an error
                        Trace.warn("Policy:  Unable to apply configuration, invalid password.");
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                    else
                    {
                        // there was an error
                        Trace.warn("Policy:  Unable to apply configuration.");
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                }
                else
                {
                     // there was an error
                     Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
               
                break;
            }
            
            // Any other request code is only traced; nothing on the host changes.
            default:
            {
                Trace.warn("Unhandled Com Response!");
                break;
            }
        }
    }
}
