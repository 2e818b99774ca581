/*
 * Model of one virtual SAN on an adapter. It keeps the fabric handle that identifies it, the
 * available and used vSAN counts given at creation, and the list of vPorts bound to it.
 * vPortUnbindAction calls unbindvPort after a successful unbind reply. Equality depends only on
 * the fabric handle, newAlarmsExist always returns false, and response only logs what it receives.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.StatusElement;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.Vector;

public class vSAN implements StatusElement, Serializable, ComResponse
{   
    static final long serialVersionUID = 1148094938962700206L;
    int               m_iFabricHandle = 0;
    Adapter           m_Adapter;
    int               m_iStatus =0;
    Vector            boundVPortVector = new Vector();

    int m_iAvailableVSANs,
        m_iUsedVSANs;

    /**
     * Ports bound to this vSAN; contains and remove match entries with vPort.equals.
     */
    Vector m_BoundvPorts=new Vector();



    public vSAN( Adapter adapter, int iFabricHandle, int iAvailableVSANs, int iUsedVSANs  )
    {
        Trace.traceAt( 600, "In vSAN" );

        m_Adapter = (Adapter) adapter;
        m_iFabricHandle = iFabricHandle;
        m_iAvailableVSANs = iAvailableVSANs;
        m_iUsedVSANs = iUsedVSANs;

        Trace.traceAt( 600, "Out vSAN Created" );
    }
    
    
    int getAvailablevSANs()
    {
            return m_iAvailableVSANs;
    }
    
    
    /**
     * Adds without checking for an existing entry, so binding the same port twice stores it twice
     * and one unbindvPort call removes only the first.
     */
    public void bindvPort(vPort port)
    {

        m_BoundvPorts.add(port);

    }


    public boolean isvPortBound(vPort port)
    {
        return m_BoundvPorts.contains(port);
    }
    
    
    public void unbindvPort(vPort port)
    {
        if(m_BoundvPorts.contains(port))
        {
            m_BoundvPorts.remove(port);
        }
    }
    
    
    int getFabricHandle()
    {
        return m_iFabricHandle;
    }


    
    protected void finalize() throws Throwable
    {
        Trace.traceAt( 600, "in vSAN.finalize()" );
        m_Adapter = null;
        
        super.finalize();
        Trace.traceAt( 600, "out vSAN.finalize()" );
    }



    public int getStatus()
    {
        return m_iStatus;
    }
        
    
    public boolean basicEquals( vSAN target )
    {
        return true;
    }
    

    /**
     * Two vSANs are equal when their fabric handles match, whatever their adapter or counts; a
     * String argument is logged and then returns false at the type check.
     */
    public boolean equals( Object obj )
    {  
        if( obj instanceof String )
        { String objString = (String)obj;
        Trace.warn( "Got String:  '"+objString+"'." );
       
        }

        if (obj instanceof vSAN == false) return false;
        
        vSAN target = (vSAN) obj;
        
        if( target != null &&
            getFabricHandle() == target.getFabricHandle() )
        {
            return true;
        }
        
        return false;
    }

    

    public boolean newAlarmsExist()
    {
        return false;
    }


    public void acknowledgeAlarms()
    {
        // do nothing...
    }
    
    /**
     * No request code has its own case, so a successful reply reaches only the default warning; a
     * failure logs the error code, the missing output, or both.
     */
    public void response( Com com)
    { 
        // here we do our validation..
        if( com.getErrorCode() == 0 && com.getOutputObject() != null )
        {
          switch( com.getRequest() )
          { 
            default:
              Trace.warn( "Unhandled Com Response!" );
              break;
          }
        }
        else
        { // print the error for the record
          if( com.getErrorCode() != 0 )
          { Trace.warn( "Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+"." );
          }
          if( com.getOutputObject() == null )
          { Trace.warn( "Com request "+com.getRequest()+" Failed with no data returned." );
          }
        }
        
      }  // end public void response( Com com)

}
