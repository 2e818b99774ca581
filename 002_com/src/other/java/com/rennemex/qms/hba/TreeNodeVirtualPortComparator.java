/*
 * Orders tree nodes that wrap FibreAdapter objects, for the virtual port view. Null nodes sort
 * last. On a Linux VMware-only driver, adapters are ordered by port ID text when neither ID is
 * 00-00-00. Otherwise they are ordered by adapter number: descending for Linux and for Solaris
 * with the QLC driver, ascending elsewhere. The rule is chosen from the first adapter's host and
 * driver only.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.ui.QMSTreeNode;

import java.util.Comparator;

////////////////////////////////////////////////////////////////////////////////
/**
 *  Implements a comparator class used to compare virtual port nodes.
 */
public class TreeNodeVirtualPortComparator implements Comparator
{
    public int compare(  Object obj1, Object obj2 )
    {
        QMSTreeNode dev1;
        QMSTreeNode dev2;
        FibreAdapter adp1;
        FibreAdapter adp2;
        Host host;

        // cast and extract hba objects
        dev1 = (QMSTreeNode)obj1;
        dev2 = (QMSTreeNode)obj2;

        // null pointer checks
        if (dev1 == null) {
            return 1;
        }

        if (dev2 == null) {
            return -1;
        }

        adp1 = (FibreAdapter)dev1.getObject();
        adp2 = (FibreAdapter)dev2.getObject();

        host = adp1.getHost();
        
        // Linux VMWare
        if ( SupportedVersions.isLinuxVMWareOnlyDriverVersion(host.isLinuxHost(), adp1.getDeviceDriverVersion()) &&
             !(adp1.getPortID().equalsIgnoreCase("00-00-00") || adp2.getPortID().equalsIgnoreCase("00-00-00")) )
        {
            // Port IDs compare as strings, so "01-02-00" sorts before "01-0A-00".
            return adp1.getPortID().compareTo(adp2.getPortID());
        }
        
        if ( (adp1.getAdapterNumber() == adp2.getAdapterNumber()) )
            return 0;

        // Linux hosts and Solaris hosts with the QLC driver are ordered in reverse order
        if ( (host.isLinuxHost() && !SupportedVersions.isLinuxVMWareOnlyDriverVersion(host.isLinuxHost(), adp1.getDeviceDriverVersion())) || 
             (host.isSolarisHost() && SupportedVersions.isQLCDriverVersion(host, adp1)) )
        {
            // Example on such a host: adapters 0 and 1 give compare = 1, so adapter 1 is listed
            // first.
            if ( adp1.getAdapterNumber() < adp2.getAdapterNumber() )
                return 1;
            return -1;
        }

        if ( adp1.getAdapterNumber() > adp2.getAdapterNumber() )
            return 1;

        return -1;

    }
}
