package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.TreeNodeVirtualPortComparator;
import com.rennemex.qms.hba.TreeNodeWorldWidePortNameComparator;

import java.util.Arrays;

/**
 * This class sort the FCHBA Node based on Fibre Adapter WWN & Port ID.
 */
public class TreeNodeSort {

	/**
	 * Shared subsystem ID table, used to decide per physical adapter whether the FCoE grouping
	 * rule applies.
	 */
	private static AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Counts from the most recent sort call, kept in static fields, so every caller sees the same
     * values.
     */
    public static int iPhyNodes=0;
    public static int iVirtualNodes=0;

	/**
	 * Sorts the FCHBA Node based on Fibre Adapter WWN, Solaris Instance# & Port ID
	 * If both FCHBA WWN & Port ID are same for Multiple Instance then this routine
	 * will sort the FCHBA Node based on Solaris Instance#.
	 * @param	            nodes is an array of Physical & Virtual Nodes
     * @return              a QMSTreeNode[] array which holds Physical and 
     *                      Virtual FC Nodes sorted.
	 */
	public static QMSTreeNode[] sort( QMSTreeNode nodes[] )
	{
		// each physical adapter is followed by the virtual adapters that belong to it
		QMSTreeNode newNodes[] = null;
		// Both scratch arrays are sized to the full input, so either can hold every node.
		QMSTreeNode phyNodes[] = new QMSTreeNode[ nodes.length ];
        QMSTreeNode virtNodes[] = new QMSTreeNode[ nodes.length ];
		QMSTreeNode finalPhyNodes[] = null;
		QMSTreeNode finalVirtNodes[] = null;
		int iPhy = 0;
        int iVirt = 0;
        Host host = null;

		for( int i = 0; i < nodes.length; i++ )
		{
			QMSTreeNode node = (QMSTreeNode)nodes[ i ];
			Adapter adapter = (Adapter)node.getObject();
            // The host is taken from the first node only, and every grouping rule below uses it.
            if ( host == null )
                host = ((FibreAdapter)adapter).getHost();
			if( !( ( (FibreAdapter)adapter ).isVirtualAdapter() ) )
			{
				phyNodes[ iPhy ] = node;
				iPhy++;
			}
			else
			{
				virtNodes[ iVirt ] = node;
				iVirt++;
			}
		}

        finalPhyNodes = new QMSTreeNode[ iPhy ];
        finalVirtNodes = new QMSTreeNode[ iVirt ];

        iPhyNodes=iPhy;
        iVirtualNodes=iVirt;

        // Room for each virtual node under each physical node. For example, 2 physical and 3
        // virtual give 2 + 2*3 = 8 slots. Slots that are not filled stay null in the returned
        // array.
        newNodes = new QMSTreeNode[ iPhy + iPhy * iVirt];

		System.arraycopy( phyNodes, 0, finalPhyNodes, 0, iPhy );
        System.arraycopy( virtNodes, 0, finalVirtNodes, 0, iVirt );

        Arrays.sort( finalPhyNodes, new TreeNodeWorldWidePortNameComparator() );
        Arrays.sort( finalVirtNodes, new TreeNodeVirtualPortComparator() );

		int iIndex = 0;
		for( int i = 0; i < iPhy; i++ )
		{
			newNodes[ iIndex ] = finalPhyNodes[ i ];
            iIndex++;

			Adapter adapter = (Adapter)((QMSTreeNode)finalPhyNodes[ i ]).getObject();
            FibreAdapter fpadapter = (FibreAdapter)adapter;
            char[] pwwn =FibreAdapter.getPackedWWN(fpadapter.getPortName());
            // Clearing byte 1 here and in vwwn is what makes the byte-by-byte compare ignore that
            // byte.
            pwwn[1] =0x00;

			// Every virtual node is tested against every physical node with no break, so one
			// virtual node can be placed under several physical nodes.
			for( int j = 0; j < iVirt; j++ )
			{
				QMSTreeNode virtNode = finalVirtNodes[ j ];

				Adapter virtAdapter = (Adapter)virtNode.getObject();

                char[] adapterPID = ( (FibreAdapter)adapter ).getRawPortID();
                char[] virtPID = ( (FibreAdapter)virtAdapter).getRawPortID();
                FibreAdapter fvadapter = (FibreAdapter)virtAdapter;
                char[] vwwn =FibreAdapter.getPackedWWN(fvadapter.getPortName());
                vwwn[1] =0x00;
                // compare the first 8 bytes of the WWNs, ignoring the second byte
                boolean bSame = true;
                for(int x=0; x<8; x++){
                    if(vwwn[x] != pwwn[x]){
                            bSame = false;
                            break;
                    }
                }
                // The lookup depends only on the physical adapter, so it gives the same answer for
                // every j.
                AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );
                boolean bFCoE = false;
                if ( adapterSubSystemID != null && ( adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.isP3PFcOEHBA() ) )
                    bFCoE = true;

                // non-FCoE: group by the first two bytes of the port ID (same fabric)
                if ( !bFCoE && SupportedVersions.isLinuxVMWareOnlyDriverVersion( host.isLinuxHost(), adapter.getDeviceDriverVersion() ) &&
                     !((FibreAdapter)adapter).getPortID().equalsIgnoreCase("00-00-00") && // have to make sure not this case (brcaddr)
                     !((FibreAdapter)virtAdapter).getPortID().equalsIgnoreCase("00-00-00") && // check this case too
                     adapterPID[0] == virtPID[0] && adapterPID[1] == virtPID[1] // same fabric only check
                  )
                {
                    newNodes[ iIndex ] = virtNode;
                    iIndex++;
                }
                // for FCoE only the first byte of the port ID is compared
                else if ( bFCoE && SupportedVersions.isLinuxVMWareOnlyDriverVersion( host.isLinuxHost(), adapter.getDeviceDriverVersion() ) &&
                     !((FibreAdapter)adapter).getPortID().equalsIgnoreCase("00-00-00") && // have to make sure not this case (brcaddr)
                     !((FibreAdapter)virtAdapter).getPortID().equalsIgnoreCase("00-00-00") && // check this case too
                     adapterPID[0] == virtPID[0] // same fabric only check
                  )
                {
                    newNodes[ iIndex ] = virtNode;
                    iIndex++;
                }
                else if( host.isSolarisHost() && SupportedVersions.isQLCDriverVersion(true, adapter.getDeviceDriverVersion())
                         && adapter.getOSInstanceNumber() == virtAdapter.getOSInstanceNumber() )
                {
                    newNodes[ iIndex ] = virtNode;
                    iIndex++;
                }
                else if ( host.isSolarisHost() && bSame ) 
                {
                    newNodes[ iIndex ] = virtNode;
                    iIndex++;
                }
                else if ( host.isLinuxHost() && bSame )
                {
                    newNodes[ iIndex ] = virtNode;
                    iIndex++;
                }
                else if( adapter.getAdapterNumber() == virtAdapter.getAdapterNumber() )
                {
                    newNodes[ iIndex ] = virtNode;
                    iIndex++;
                }
			}
		}

		// May end in null slots when fewer virtual nodes matched than were reserved.
		return newNodes;
	}
}
