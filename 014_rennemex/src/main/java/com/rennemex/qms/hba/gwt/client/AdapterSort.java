package com.rennemex.qms.hba.gwt.client;

import java.util.Arrays;

public class AdapterSort 
{
	public static int iPhyNodes = 0;
	public static int iVirtNodes = 0;
	
	private static AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	
	/**
	 * Returns an array of nodes.length slots. Physical adapters come fibre ones first, in port-name
	 * order, then iSCSI and Ethernet ones; each physical fibre adapter is followed by the virtual
	 * adapters matched to it. Null input entries are dropped, and unused trailing slots stay null.
	 * As a side effect it sets the static counts iPhyNodes and iVirtNodes.
	 */
	public static Adapter[] sort(Host host, Adapter[] nodes)
	{
		Adapter[] newNodes = new Adapter[nodes.length];
		
		Adapter[] phyNodes = new Adapter[nodes.length];
		Adapter[] virtNodes = new Adapter[nodes.length];
		
		int iPhy = 0;
		int iVirt = 0;
		
		for (int i = 0; i < nodes.length; i ++)
		{
			Adapter adapter = nodes[i];
			if (adapter != null)
			{
				// Non-fibre adapters are physical too; only virtual fibre adapters go to the
				// virtual list.
				if(!(adapter instanceof FibreAdapter)
						|| (!((FibreAdapter)adapter).isVirtualAdapter()))
				{
					phyNodes[iPhy] = adapter;
					iPhy++;
				}
				else
				{
					virtNodes[iVirt] = adapter;
					iVirt++;
				}
			}
		}
		
		iPhyNodes = iPhy;
		iVirtNodes = iVirt;
		
		Adapter[] finalPhyNodes = new Adapter[iPhy];
		Adapter[] finalVirtNodes = new Adapter[iVirt];
		System.arraycopy(phyNodes, 0, finalPhyNodes, 0, iPhy);
		System.arraycopy(virtNodes, 0, finalVirtNodes, 0, iVirt);
		
		Arrays.sort(finalPhyNodes, new AdapterIDComparator());
		// AdapterVirtualPortComparator and the loop below cast every virtual entry to
		// FibreAdapter, which the split above keeps true.
		Arrays.sort(finalVirtNodes, new AdapterVirtualPortComparator());
		
		int iIndex = 0;
		boolean[] bPlaced = new boolean[iVirt];
		
		for (int i = 0; i < iPhy; i ++)
		{
			newNodes[iIndex] = finalPhyNodes[i];
			iIndex++;
			
			Adapter adapter = finalPhyNodes[i];
			char[] pwwn = new char[8];
			
			if(adapter instanceof FibreAdapter)
			{
				FibreAdapter fpadapter =(FibreAdapter)adapter;
				pwwn = FibreAdapter.getPackedWWN(fpadapter.getPortName());
				// Byte 1 is cleared in both packed WWNs, so two names that differ only there still
				// count as the same in bSame.
				pwwn[1] = 0;
			}
			for (int j = 0; adapter.isFibreAdapter() && j < iVirt; j ++)
			{
				Adapter virtAdapter = finalVirtNodes[j];
				
				// Do not display virtual port that has different port id from physical port id
				char[] adapterPID = new char[3];
				char[] virtPID = new char[3]; 
			
				boolean bSame = true;
				if(adapter.isFibreAdapter())
				{
					adapterPID = ((FibreAdapter)adapter).getRawPortID();
					virtPID = ((FibreAdapter)virtAdapter).getRawPortID();
					
					FibreAdapter fvadapter =(FibreAdapter)virtAdapter;
					char[] vwwn = FibreAdapter.getPackedWWN(fvadapter.getPortName());
					vwwn[1] = 0;
					
					for(int x = 0; x < 8; x++)
					{
						if(vwwn[x] != pwwn[x])
						{
							bSame = false;
							break;
						}
					}
				} 
				// The lookup depends only on the physical adapter, yet it is repeated for every
				// virtual one.
				AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
				boolean bFCoE = false;
				if (adapterSubSystemID != null && (adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.isP3PFcOEHBA() )) {
					bFCoE = true;
				}   
				// The first matching rule wins. Non-FCoE adapters need the first two port-ID bytes
				// to match, FCoE adapters only the first. Either port ID equal to "00-00-00" skips
				// both rules.
				if(!bFCoE && SupportedVersions.isLinuxVMWareOnlyDriverVersion(host.isLinuxHost(), adapter.getDeviceDriverVersion()) && 
						!((FibreAdapter)adapter).getPortID().equalsIgnoreCase("00-00-00") && 
						!((FibreAdapter)virtAdapter).getPortID().equalsIgnoreCase("00-00-00") && 
						adapterPID[0] == virtPID[0] && adapterPID[1] == virtPID[1]) 
				{
					newNodes[iIndex] = virtAdapter;
					iIndex++;
				}
				else if (bFCoE && (SupportedVersions.isLinuxVMWareOnlyDriverVersion(host.isLinuxHost(), adapter.getDeviceDriverVersion())) && (!((FibreAdapter)adapter).getPortID().equalsIgnoreCase("00-00-00")) && 
						(!((FibreAdapter)virtAdapter).getPortID().equalsIgnoreCase("00-00-00")) && 
						(adapterPID[0] == virtPID[0] ))
				{
					newNodes[iIndex] = virtAdapter;
					iIndex++;
				}
				else if(host.isSolarisHost() && SupportedVersions.isQLCDriverVersion(true, adapter.getDeviceDriverVersion()) &&
						(adapter.getOSInstanceNumber() == virtAdapter.getOSInstanceNumber()))
				{
					newNodes[iIndex] = virtAdapter;
					iIndex++;
				}
				else if(host.isSolarisHost() && bSame && !bPlaced[j])
				{
					newNodes[iIndex] = virtAdapter;
					iIndex++;
					bPlaced[j] = true;
				}
				else if(host.isLinuxHost() && bSame && !bPlaced[j])
				{
					newNodes[iIndex] = virtAdapter;
					iIndex++;
					bPlaced[j] = true;
				}
				else if(adapter.isFibreAdapter() && adapter.getSerialNumber().equals(virtAdapter.getSerialNumber()) &&
							adapter.getAdapterNumber() == virtAdapter.getAdapterNumber())
				{
						newNodes[iIndex] = virtAdapter;
						iIndex++;
				}
			}
		}
		return newNodes;
	}
}
