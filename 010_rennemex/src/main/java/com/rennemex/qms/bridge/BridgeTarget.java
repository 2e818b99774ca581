/*
 * Models a bridge port target, either discovered or presented, along with the LUNs it holds. A
 * presented target can point at its discovered target via setDiscoveredTargetReference, and a
 * discovered target keeps a list of presented targets that subclass basicEquals keeps free of
 * duplicates. getLUNList hands out fresh BridgeLUN objects filled by BridgeLUN.copy, and copy uses
 * it so a target gets its own LUN objects. The equality helpers compare the port number plus a
 * two-way substring match on unique names.
 */
package com.rennemex.qms.bridge;

import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.Vector;

/* This is a class that models the discovered and presented targets of a bridge port. */

public abstract class BridgeTarget implements Serializable
{

	// The list of LUNs
	protected Vector m_LunList = null;

	protected int m_iPortNumber = 0;

	protected int m_iTargetNumber = 0;

	protected boolean m_isDiscovered = true;

	protected String m_UniqueName = "";

	/* This represents a reference to its "discovered object" */
	protected BridgeTarget m_PresentTargetRef2DiscoveredTarget = null;

	// the presented targets that refer to this discovered target
	protected Vector m_DiscoveredTarget2ListPresentedTargets = new Vector();

	protected int m_Status = 0;

	public BridgeTarget(int targetNumber, int PortNumber, boolean isDiscovered)
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In BridgeTarget");

		m_LunList = new Vector();

		m_iTargetNumber = targetNumber;

		m_iPortNumber = PortNumber;

		m_isDiscovered = isDiscovered;

		Trace.traceAt(Trace.LEVEL_TRACE, "Out BridgeTarget - Created");
	}

	abstract public boolean isFibreTarget();

	abstract public boolean isISCSITarget();

	abstract public boolean basicEquals(BridgeTarget otherTarget);

	abstract public boolean equals(Object obj);

	public int getPortNumber()
	{
		return m_iPortNumber;
	}

	public int getTargetID()
	{
		return m_iTargetNumber;
	}

	public void setTargetID(int instance)
	{
		m_iTargetNumber = instance;
	}

	/**
	 * Only the lowest bit is kept on both set and get, so setTargetStatus(3) stores 1 and
	 * setTargetStatus(2) stores 0.
	 */
	public int getTargetStatus()
	{
		return (m_Status & 1);
	}

	public void setTargetStatus(int status)
	{
		m_Status = (status & 1);
	}

	public Vector getRealLUNList()
	{
		return m_LunList;
	}

	public void clearLUNList()
	{
		m_LunList.removeAllElements();
	}

	// return a new copy of each LUN in the list
	public BridgeLUN[] getLUNList()
	{
		// Returns null rather than an empty array when there are no LUNs, so callers must test for
		// null, as copy does.
		BridgeLUN[] returnList = null;

		if (m_LunList != null && m_LunList.size() > 0)
		{
			returnList = new BridgeLUN[m_LunList.size()];

			Object[] ObjectArray = m_LunList.toArray();

			for (int ii = 0; ii < ObjectArray.length; ii++)
			{
				// Each copy's attached target, initiator vector and presented port come from the
				// source LUN by reference, so the copy still points at the original target, not at
				// this one.
				returnList[ii] = new BridgeLUN(0, 0, false, false, null);
				returnList[ii].copy((BridgeLUN) ObjectArray[ii]);
			}
		}

		return returnList;
	}

	/**
	 * Unique name and presented-target list are left unchanged; only port, ID, discovered flag,
	 * discovered-target reference, status and the LUNs are taken over.
	 */
	public void copy(BridgeTarget other)
	{
		m_iPortNumber = other.getPortNumber();
		m_iTargetNumber = other.getTargetID();
		m_isDiscovered = other.isDiscoveredTarget();
		m_PresentTargetRef2DiscoveredTarget = other.getDiscoveredTargetReference();
		m_Status = other.getTargetStatus();

		BridgeLUN otherLUNs[] = other.getLUNList();
		m_LunList.clear();

		if (otherLUNs != null && otherLUNs.length > 0)
		{
			for (int ii = 0; ii < otherLUNs.length; ii++)
				m_LunList.add(otherLUNs[ii]);
		}

	}

	public int getLunCount()
	{
		return m_LunList.size();
	}

	public void addLun(BridgeLUN lun)
	{
		m_LunList.add(lun);
	}

	/**
	 * BridgeLUN.equals compares identity, so only the exact LUN object held in the list is
	 * removed, not a copy from getLUNList.
	 */
	public boolean removeLun(BridgeLUN lun)
	{
		return m_LunList.remove(lun);
	}

	public boolean isPresentedTarget()
	{
		return !m_isDiscovered;
	}

	public boolean isDiscoveredTarget()
	{
		return (m_isDiscovered);
	}

	public void setUniqueName(String unique)
	{
		m_UniqueName = unique;
	}

	public String getUniqueName()
	{
		return m_UniqueName;
	}

	abstract public String getPortNumberDisplayString();

	/**
	 * Both branches apply the same test, so the result does not depend on bPresented.
	 */
	public boolean baseClassEquals(BridgeTarget otherTarget, boolean bPresented)
	{
		boolean isEquals = false;

		if (bPresented)
		{
			if ((m_iPortNumber == otherTarget.getPortNumber()) && uniqueNameEquals(otherTarget))
				isEquals = true;
		}
		else
		{
			if ((m_iPortNumber == otherTarget.getPortNumber()) && uniqueNameEquals(otherTarget))
				isEquals = true;
		}

		return isEquals;

	}

	// Names match if either one contains the other
	public boolean uniqueNameEquals(BridgeTarget otherTarget)
	{
		boolean isEquals = false;
		// Either name containing the other counts as a match, so "abc" matches "xabcx"; a null
		// unique name on either side throws NullPointerException.
		if ((m_UniqueName.indexOf(otherTarget.getUniqueName()) != -1) || (otherTarget.getUniqueName().indexOf(m_UniqueName) != -1))
			isEquals = true;
		return isEquals;
	}

	public void setDiscoveredTargetReference(BridgeTarget targetRef)
	{
		m_PresentTargetRef2DiscoveredTarget = targetRef;
	}

	public BridgeTarget getDiscoveredTargetReference()
	{
		return m_PresentTargetRef2DiscoveredTarget;
	}

	protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in BridgeTarget.finalize()");

		m_PresentTargetRef2DiscoveredTarget = null;

		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out BridgeTarget.finalize()");
	}

	/**
	 * Scans the list linearly and stops at the first existing target whose basicEquals accepts the
	 * new one; only when none matches is it appended.
	 */
	public void addPresentedTarget(BridgeTarget target)
	{
		boolean bFound = false;
		BridgeTarget checkTarget = null;
		for (int i = 0; i < m_DiscoveredTarget2ListPresentedTargets.size(); i++)
		{
			checkTarget = (BridgeTarget) m_DiscoveredTarget2ListPresentedTargets.elementAt(i);

			// basicEquals decides whether an equivalent target is already in the list
			if (checkTarget.basicEquals(target))
			{
				bFound = true;
				break;
			}
		}

		if (!bFound)
		{
			m_DiscoveredTarget2ListPresentedTargets.add(target);
		}
	}

	public void clearPresentedTargetList()
	{
		m_DiscoveredTarget2ListPresentedTargets.clear();
	}

	public Vector getRealPresentedTargetList()
	{
		return m_DiscoveredTarget2ListPresentedTargets;
	}

}
