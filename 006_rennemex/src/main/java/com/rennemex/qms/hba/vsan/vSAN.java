/*
 * Holds the state of one vSAN on an adapter: its fabric handle, its available and used counts, a
 * QoS value and the vPorts bound to it. QoS changes are two-phase. setQoS stages a value and
 * getQoS reports it; applyQoS commits it and cancelQoS drops it. Bound vPorts are matched by
 * virtual port number, not by object identity. Equality uses only the fabric handle, which is also
 * the key that vSANComparator sorts on. Com responses are only logged.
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
	/**
	 * Sentinel meaning no QoS change is staged. Staging 0xff (255) through setQoS therefore looks
	 * exactly like having nothing pending.
	 */
	public static final short VSAN_NO_NEW_QOS 		=	 0xff;
    						int m_iFabricHandle         = 0;
    						Adapter m_Adapter;
							int m_iStatus               = 0; 
				 			Vector boundVPortVector		= new Vector();
							int m_iAvailableVSANs		;
							int m_iUsedVSANs			;
							/**
							 * Bound vPorts. bindvPort keeps at most one entry per virtual port
							 * number.
							 */
							Vector m_BoundvPorts        = new Vector();
    							/**
    							 * Staged QoS value, or VSAN_NO_NEW_QOS when nothing is pending.
    							 * getQoS reads it in preference to m_iQoS.
    							 */
    							private int m_iNewQoS		= VSAN_NO_NEW_QOS;
    							/**
    							 * Committed QoS value, replaced only by applyQoS.
    							 */
    							private int m_iQoS         	= 0;
 
 	public vSAN( Adapter adapter, int iFabricHandle, int iAvailableVSANs, int iUsedVSANs, int iQoS )
	{
		Trace.traceAt(Trace.LEVEL_MEM,"In vSAN");
        m_Adapter		= adapter;
        m_iFabricHandle = iFabricHandle;
        m_iAvailableVSANs = iAvailableVSANs;
		m_iUsedVSANs = iUsedVSANs;
        m_iQoS			= iQoS;					
		Trace.traceAt(Trace.LEVEL_MEM,"Out vSAN Created");
	}
	
	// Discard any pending QoS change
	public void cancelQoS()
	{
		m_iNewQoS	= VSAN_NO_NEW_QOS;
	}
	public void applyQoS()
	{
		// Without this check an apply with nothing staged would overwrite the committed QoS with
		// the 0xff sentinel.
		if(m_iNewQoS != VSAN_NO_NEW_QOS)
		{
			m_iQoS		= m_iNewQoS;
			m_iNewQoS	= VSAN_NO_NEW_QOS;
		}
	}
	public void setQoS( int iQoS )
	{
		m_iNewQoS	= iQoS;
	}
	public int	getQoS()
	{
		int	iQoS = 0;
		
		// Example: with m_iQoS 3 and setQoS(5), this returns 5. After cancelQoS it returns 3
		// again; after applyQoS it returns 5 with nothing pending.
		if( m_iNewQoS == VSAN_NO_NEW_QOS )
		{
			iQoS	= m_iQoS;
		}
		else
		{
			iQoS	= m_iNewQoS;
		}
		return iQoS;
	}


	int getAvailablevSANs( )
	{
		return m_iAvailableVSANs;
	}
	public void bindvPort(vPort vport)
	{
		boolean	bFound	= false;
		vPort	checkVPort	= null;

		// The scan does not stop on a match, but the result is the same. A vPort is added only if
		// no stored entry has the same virtual port number.
		for(int i=0; i<m_BoundvPorts.size(); i++ )
		{
			checkVPort	= (vPort) m_BoundvPorts.elementAt(i);
			if( checkVPort.getVirtualPort() == vport.getVirtualPort())
			{
				bFound	= true;
			}
		}
	    if(bFound == false )
		{
			m_BoundvPorts.add(vport);
		}
	}
 	public boolean isBound()
	{
		boolean bBound			= false;
		vPort	checkVPort		= null;

		if(m_BoundvPorts.size() > 0)
		{
			bBound	= true;
		}		
		return bBound;
	}
 	public int getFirstvPortBound()
	{
		// Returns 0 when nothing is bound, so the caller cannot tell that case apart from a bound
		// port numbered 0.
		int 	iVP				= 0;
		vPort	checkVPort		= null;
		
		// The loop reads only the first element, so the oldest binding still present is returned.
		for( int i=0; i<m_BoundvPorts.size(); i++ )
		{
			checkVPort	= (vPort) m_BoundvPorts.elementAt(i);
			iVP			= checkVPort.getVirtualPort();
			break;
		}			
		return iVP;
	}
	public boolean isvPortBound(vPort vport)
	{
		boolean	bFound	= false;
		vPort	checkVPort	= null;

		for(int i=0; i<m_BoundvPorts.size(); i++ )
		{
			checkVPort	= (vPort) m_BoundvPorts.elementAt(i);
			if( checkVPort.getVirtualPort() == vport.getVirtualPort())
			{
				bFound	= true;
				break;
			}
		}
	    return bFound;
	}
	public void unbindvPort(vPort vport)
	{
		boolean	bFound	= false;
		vPort	checkVPort	= null;
		
		for(int i=0; i<m_BoundvPorts.size(); i++ )
		{
			checkVPort	= (vPort) m_BoundvPorts.elementAt(i);
			if( checkVPort.getVirtualPort() == vport.getVirtualPort())
			{
				bFound	= true;
				break;
			}
		}
		// The stored element found by number is removed, not the argument, which may be a
		// different object with the same number.
		if(bFound == true )
		{
			m_BoundvPorts.remove(checkVPort);
		}
	}
	int getFabricHandle( )
	{
		return m_iFabricHandle;
	}

	/**
	 * Drops the adapter reference before the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM,"in vSAN.finalize()");
		m_Adapter		= null;
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM,"out vSAN.finalize()");
	}

	public int getStatus()
	{
		return m_iStatus;
	}
	public boolean  basicEquals(vSAN vsan)
	{
		return true;
	}

	public boolean equals(Object obj) 
	{
		if( obj instanceof java.lang.String )
		{
		  String objString = (String)obj;
		  
		  Trace.warn("Got String:  '" + objString + "'." );
		}
		
		// instanceof is false for null, so a null argument returns false here. Two vSANs are equal
		// when their fabric handles match, whatever their QoS or bound ports.
		if( !(obj instanceof vSAN) )
		{
			return false;
		}
        
		vSAN vsan    = (vSAN)obj;
		
		if( vsan == null )
			return false;
			
		if( getFabricHandle() == vsan.getFabricHandle() )
			return true;
					
		return false;
			
	} 
	public boolean newAlarmsExist()
	{
		return false;
	}

	public void acknowledgeAlarms()
	{
	}

	/**
	 * Only a response with error code 0 and non-null output reaches the switch. With no cases
	 * there, each such response is logged as unhandled. A failure logs one warning per cause, so a
	 * nonzero code with null output logs two.
	 */
	public void response(Com com)
	{
		if(com.getErrorCode() == 0 && com.getOutputObject() != null )
		{
			switch(com.getRequest())
			{

				default:
					Trace.warn("Unhandled Com Response!");
					break;
			}
		}
		else
		{
			if(com.getErrorCode() != 0 )
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "." );
			}
			if( com.getOutputObject() == null )
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned." );
			}
		}
	}
}
