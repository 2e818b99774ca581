package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.TreeNodeVirtualPortComparator;
import com.rennemex.qms.hba.TreeNodeWorldWidePortNameComparator;

import java.util.Arrays;

public class TreeNodeSort {
	
	/**
	 * Returns physical ports sorted by world wide port name, each followed by the sorted virtual
	 * ports matched to it. Every node must hold a FibreAdapter. The result has the input's length,
	 * and slots left unfilled stay null. Empty input gives an empty array.
	 */
	public static QMSTreeNode[] sort( QMSTreeNode[] nodes )
	{
		QMSTreeNode[] newNodes = new QMSTreeNode[ nodes.length ];
	
	
		QMSTreeNode[] phyNodes = new QMSTreeNode[ nodes.length ];
		QMSTreeNode[] virtNodes = new QMSTreeNode[ nodes.length ];
		QMSTreeNode[] finalPhyNodes = null;
		QMSTreeNode[] finalVirtNodes = null;
	
		int iPhy = 0;
		int iVirt = 0;
	
		Host host = null;
		
		for(int i = 0; i <nodes.length; i++)
		{
			QMSTreeNode node = nodes[i];
			Adapter adapter = (Adapter)node.getObject();
		
			// The host of the first node is used for all nodes.
			if( host == null )
				host = ((FibreAdapter)adapter).getHost();
		
			// sort the Physical PortNodes and Virtual PortNodes to different arrays
			if (!((FibreAdapter)adapter).isVirtualAdapter( ))
			{
				phyNodes[iPhy] = node;
				iPhy++;	
			} 
			else 
			{
				virtNodes[iVirt] = node;
				iVirt++;
			}		
		}
	
		finalPhyNodes = new QMSTreeNode[iPhy];
		finalVirtNodes = new QMSTreeNode[iVirt];
	
		System.arraycopy(phyNodes, 0, finalPhyNodes, 0, iPhy);
		System.arraycopy(virtNodes, 0, finalVirtNodes, 0, iVirt);
	
	
		// sort the Physical Port Names
		Arrays.sort(finalPhyNodes, new TreeNodeWorldWidePortNameComparator( ));
		Arrays.sort(finalVirtNodes, new TreeNodeVirtualPortComparator( ));
	
		int iIndex = 0;
		// put the phy nodes in the final holding array
		for(int i = 0; i < iPhy; i++)
		{
			newNodes[iIndex] = finalPhyNodes[i];
			iIndex++;
		
			// for each phyNode add the appropriate sorted Virtual Port
			Adapter adapter = (Adapter)(finalPhyNodes[i]).getObject();
		
			for(int j = 0; j < iVirt; j++)
			{
				QMSTreeNode virtNode = finalVirtNodes[j];
				Adapter virtAdapter = (Adapter)virtNode.getObject();
			
				// A virtual port goes under this physical port if, on Linux, neither port ID is
				// "00-00-00" and the adapter numbers are equal; if, on Solaris, the OS instance
				// numbers are equal (both driver-version branches test the same thing); or, failing
				// those, if the adapter numbers are equal.
				if( host.isLinuxHost( ) && 
					( ! ((FibreAdapter)adapter).getPortID().equalsIgnoreCase( "00-00-00" ) ) && 
					( ! ((FibreAdapter)virtAdapter).getPortID().equalsIgnoreCase( "00-00-00" ) ) &&
					(adapter.getAdapterNumber( ) == virtAdapter.getAdapterNumber( )) ) 
				{
			
					newNodes[iIndex] = virtNode;
					iIndex++;
				}
				else if( host.isSolarisHost( ) && 
						 	SupportedVersions.isQLCDriverVersion(true,adapter.getDeviceDriverVersion() ) && 
							(adapter.getOSInstanceNumber( ) == virtAdapter.getOSInstanceNumber( ) ) ) 
			    {
			
					newNodes[iIndex] = virtNode;
					iIndex++;
				}
			    else if( host.isSolarisHost( ) && 
							 (!SupportedVersions.isQLCDriverVersion(true,adapter.getDeviceDriverVersion() ) ) && 
							 (adapter.getOSInstanceNumber( ) == virtAdapter.getOSInstanceNumber( )) )
		    	{
                
					newNodes[iIndex] = virtNode;
					iIndex++;
				} 
				else if(adapter.getAdapterNumber( ) == virtAdapter.getAdapterNumber( ))
				{
					newNodes[iIndex] = virtNode;
					iIndex++;
				}
			}
		}
		return newNodes;
	}
}
