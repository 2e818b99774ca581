/*
 * Models one iSCSI target as a serializable record: its network identity (IP address, TCP port,
 * portal group, session and connection IDs), node, inquiry and target details, a type code, and a
 * list of LUNs that the target owns. Instances are filled through setters or through copy(), which
 * copies the nested objects into the ones this target already holds and rebuilds the LUN list from
 * copies. equals(Target) checks every field, including the transient ones, while compareEquals
 * checks only what the configuration dialog edits; on a mismatch each writes a per-field report to
 * the trace log. getTreeName and getTargetTreeName build the UI tree label, and toString chooses
 * the naming mode from the stored preferences on each call.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.Preferences;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.ArrayList;

public class Target implements Serializable
{

	// This field is taken to make class serialization version-specific
	static final long serialVersionUID = -6010818062799032102L;
	
	/**
	 * Transient fields are not serialized, and field initializers do not run on deserialization,
	 * so a read-back target has 0 IDs, a null m_HostName and false m_DeviceActive and m_bSelected.
	 */
	private transient int             m_ConnectionID;
    private IPAddr                    m_IPAddress;
    private transient int             m_PortalGroup;
    private transient int             m_SessionID;
    private int             m_TCPPortNumber;
    //To store the shared ddb target id.
    private int                       m_ddbTargetID = 0;
    private int             m_Instance;
    private NodeInfo                  m_NodeInfo;
    private SCSIInqInfo m_SCSIInqInfo;
    private TargetInfo m_TargetInfo;
    private transient String m_HostName;
    private transient boolean m_DeviceActive = true;
    private int m_NodeCount;
    /**
     * Raw list of LUN objects; every accessor casts its elements to LUN, so nothing else may be
     * added to it.
     */
    private ArrayList m_LUNList;

    /**
     * Type codes stored in m_iType; getTypeString maps each one to a label, and any other value
     * reads as "Unknown".
     */
    public static final short SAFTE_DEVICE_TYPE = 0x03;
    public static final short TAPE_DEVICE_TYPE = 0x11;
    public static final short CDROM_DEVICE_TYPE = 0x05;

    /**
     * Package-private and not transient, so it survives serialization; copy and both comparisons
     * include it.
     */
    int m_iType = SAFTE_DEVICE_TYPE;  // default to safte.

    // UI Configurable parameters
    private transient boolean m_bSelected = true;  // used to set selection in UI tree

    /**
     * The send-target prefix labels a target that has no usable name and is shown by IP address;
     * the target prefix labels a named one.
     */
    private static final String ISCSI_SENDTARGET_PREFIX = iSCSIConstants.getExtString("iscsi.tree.prefix.sendtarget");
    private static final String ISCSI_TARGET_PREFIX = iSCSIConstants.getExtString("iscsi.tree.prefix.target");

    // Closing separator appended to tree names
    private static final String TREE_NAME_SEPARATE_CLOSE = iSCSIConstants.getExtString("iscsi.treename.separate.close",")");
    // Device database equivalent name of this target
    private String m_DevDBEquivalentName;

    /**
     * Creating the nested objects up front matters because copy, setIPAddress and setSCSIInqInfo
     * copy into the held objects instead of replacing them; the empty host name lets equals pass
     * its null check on a freshly built target.
     */
    public Target(int instance)
    {
        setInstance(instance);
        m_IPAddress = new IPAddr();
        m_NodeInfo  = new NodeInfo();
        m_SCSIInqInfo = new SCSIInqInfo();
        m_TargetInfo = new TargetInfo();
        m_LUNList = new ArrayList();

        m_HostName = "";
    }

    
    /**
     * Method Name: copy
     * Purpose : this method copies the attributes of the target passed in as
     * 			 parameter to this object. 
     * 			 
     * @param target the target to copy from
     */
    public void copy(Target target)
    {
        // Scalar fields are copied one by one; m_ddbTargetID and m_DevDBEquivalentName are not
        // part of the copy.
        m_ConnectionID    = target.getConnectionID();
        m_NodeCount = target.getNodeCount();
        m_PortalGroup     = target.getPortalGroup();
        m_SessionID       = target.getSessionID();
        m_TCPPortNumber   = target.getTCPPortNumber();
        m_Instance        = target.getInstance();
        m_HostName        = target.getHostName();
        m_DeviceActive = target.getDeviceActive();
        m_bSelected 	  = target.getSelected();
        m_iType			  = target.getType();


        // copy is called on the objects this target already holds, without replacing them, so
        // references that callers got earlier from the getters keep pointing at this target's
        // objects.
        m_NodeInfo.copy(target.getNodeInfo());
        m_SCSIInqInfo.copy(target.getSCSIInqInfo());
        m_TargetInfo.copy(target.getTargetInfo());
        m_IPAddress.copy(target.getIPAddress());

        // Clearing first makes the copy replace the LUN list rather than append to it; addLUN(LUN)
        // stores a fresh copy of each entry, so the two targets do not share LUN objects.
        clearLUNList();
        LUN lunArray[] = target.getLUNList();
        if(lunArray != null)
        {
            for(int ii = 0; ii < lunArray.length; ii++)
            {
                addLUN(lunArray[ii]);
            }
        }

    }  // copy
    
    /**
     * Method Name: basicEquals
     * Purpose : this method does a comparison of the basic Target variables such 
     * 			as alias, target iSCSI name and ip address. If they are all the same
     * 			it returns true otherwise false.
     * @param target
     * @return boolean
     */
    public boolean basicEquals(Target target)
    {
        // Both aliases set and both iSCSI names set: equal only when alias, iSCSI name and the
        // NodeInfo IP address all match.
        if(getNodeInfo().getAlias() != null &&
           target.getNodeInfo().getAlias() != null)
        {

            if(getNodeInfo().getiSCSIName() != null &&
               target.getNodeInfo().getiSCSIName() != null)

            {
                if(getNodeInfo().getAlias().equals(target.getNodeInfo().getAlias()) &&
                   getNodeInfo().getiSCSIName().equals(target.getNodeInfo().getiSCSIName()) &&
                   getNodeInfo().getIPAddress().equals(target.getNodeInfo().getIPAddress()))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else if(getNodeInfo().getAlias() != null &&
                    target.getNodeInfo().getAlias() != null)
            {
                if(getNodeInfo().getiSCSIName() == null &&
                   target.getNodeInfo().getiSCSIName() == null)
                {
                    if(getNodeInfo().getAlias().equals(target.getNodeInfo().getAlias()))
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
            else if((getNodeInfo().getAlias() == null) &&
                    (target.getNodeInfo().getAlias() == null))

            {
                if((getNodeInfo().getiSCSIName() == null) &&
                   (target.getNodeInfo().getiSCSIName() == null))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }

        }
        else if(getNodeInfo().getiSCSIName() != null &&
                target.getNodeInfo().getiSCSIName() != null)

        {
            if((getNodeInfo().getAlias() == null) &&
               (target.getNodeInfo().getAlias() == null))
            {
                if(getNodeInfo().getiSCSIName().equals(target.getNodeInfo().getiSCSIName()))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        else if((getNodeInfo().getAlias() == null) &&
                (target.getNodeInfo().getAlias() == null) &&
                (getNodeInfo().getiSCSIName() == null) &&
                (target.getNodeInfo().getiSCSIName() == null))
        {
            return true;
        }
         // Any other mix, such as one side having an alias and the other not, is unequal.
         return false;

    }



    /**
     * Takes a Target, so it overloads rather than overrides equals(Object); collections and
     * hash-based lookups do not call it.
     */
    public boolean equals(Target target)
     {

    	boolean returnValue = false;
        // The null checks on this object's own fields make a deserialized target, whose m_HostName
        // is null, compare unequal instead of throwing; the transient IDs and the UI selection
        // flag are compared too, so two targets that differ only in tree selection are unequal.
        if(target != null &&
           m_HostName != null &&
           m_NodeInfo != null &&
           m_SCSIInqInfo != null &&
           m_TargetInfo != null &&
           m_IPAddress != null &&
           m_ConnectionID == target.getConnectionID() &&
           m_NodeCount == target.getNodeCount() &&
           m_PortalGroup == target.getPortalGroup() &&
           m_SessionID == target.getSessionID() &&
           m_TCPPortNumber == target.getTCPPortNumber() &&
           m_Instance == target.getInstance() &&
           m_HostName.equals(target.getHostName()) &&
           m_DeviceActive == target.getDeviceActive() &&
           m_bSelected == target.getSelected() &&
           m_iType == target.getType() &&
           m_NodeInfo.equals(target.getNodeInfo()) &&
           m_SCSIInqInfo.equals(target.getSCSIInqInfo()) &&
           m_TargetInfo.equals(target.getTargetInfo()) &&
           m_IPAddress.equals(target.getIPAddress()) &&
           isLunListEqual(target.getLUNList(), false))
        {
           returnValue = true;
        }

        // If target is null, the trace throws inside its own try and the catch logs the error, so
        // the caller still gets false.
        if (!returnValue)
            traceUnEqualValues(target);

        return returnValue;

     }


    // Compares only those objects which are used in the configuration dialog
    public boolean compareEquals(Target target)
    {
    	boolean returnValue = false;
        if(m_TCPPortNumber == target.getTCPPortNumber() &&
           m_iType == target.getType() &&
           m_NodeInfo.equals(target.getNodeInfo()) &&
           m_TargetInfo.compareEquals(target.getTargetInfo()) &&
           m_IPAddress.equals(target.getIPAddress()) &&
           isLunListEqual(target.getLUNList(), true))
        {
           returnValue = true;
        }

        // The report also checks NodeCount and SCSI INQ Info, which compareEquals does not test,
        // and checks Target Info with full equals, so it can list fields that did not cause the
        // mismatch.
        if (!returnValue)
            traceUnEqualCompareValues(target);

        return returnValue;
     }

    public void traceUnEqualValues(Target target)
    {
        // The catch logs the error and keeps any exception from a null field on either side from
        // reaching the caller.
        try {
        Trace.warn("******************************************");
        Trace.warn("        Un-Equal Objects At Target List Level, Target Instance - "
                   + m_Instance +" : ");

        traceUnEqualValue("Connection ID", m_ConnectionID == target.getConnectionID());
           //network related variables
        traceUnEqualValue("NodeCount", m_NodeCount == target.getNodeCount());
        traceUnEqualValue("PortalGroup", m_PortalGroup == target.getPortalGroup());
        traceUnEqualValue("Session ID", m_SessionID == target.getSessionID());
        traceUnEqualValue("TCP Port Number", m_TCPPortNumber == target.getTCPPortNumber());
        traceUnEqualValue("Instance Number", m_Instance == target.getInstance());
        traceUnEqualValue("Hostname", m_HostName.equals(target.getHostName()));
        traceUnEqualValue("DeviceActive", m_DeviceActive == target.getDeviceActive());
        traceUnEqualValue("Selected", m_bSelected == target.getSelected());
        traceUnEqualValue("Type", m_iType == target.getType());

       //Device info
        traceUnEqualValue("NodeInfo", m_NodeInfo.equals(target.getNodeInfo()));
        traceUnEqualValue("SCSI INQ Info", m_SCSIInqInfo.equals(target.getSCSIInqInfo()));
        traceUnEqualValue("Target Info", m_TargetInfo.equals(target.getTargetInfo()));
        traceUnEqualValue("IP Address", m_IPAddress.equals(target.getIPAddress()));

        // getLUNList never returns null, so comparing the lengths cannot throw on the list itself.
        traceUnEqualValue("# LUNs",getLUNList().length == target.getLUNList().length);

        traceUnEqualValue("LUN List",isLunListEqual(target.getLUNList(), false));

        Trace.warn("******************************************");
        Trace.warn("\n ");
	} catch  (Exception ex) {
            ex.printStackTrace();
            Trace.traceAt(Trace.LEVEL_TRACE, "Error in trace UnEqual Values operaton: " + ex.getMessage());
        }

    }

    public void traceUnEqualCompareValues(Target target)
    {

        Trace.warn("******************************************");
        Trace.warn("        Un-Equal Objects At Target List Level, Target Instance - "
                   + m_Instance +" : ");


        traceUnEqualValue("NodeCount", m_NodeCount == target.getNodeCount());
        traceUnEqualValue("TCP Port Number", m_TCPPortNumber == target.getTCPPortNumber());
        traceUnEqualValue("Type", m_iType == target.getType());

       //Device info
        traceUnEqualValue("NodeInfo", m_NodeInfo.equals(target.getNodeInfo()));
        traceUnEqualValue("SCSI INQ Info", m_SCSIInqInfo.equals(target.getSCSIInqInfo()));
        traceUnEqualValue("Target Info", m_TargetInfo.equals(target.getTargetInfo()));
        traceUnEqualValue("IP Address", m_IPAddress.equals(target.getIPAddress()));

        traceUnEqualValue("# LUNs",getLUNList().length == target.getLUNList().length);

        traceUnEqualValue("LUN List",isLunListEqual(target.getLUNList(), true));

        Trace.warn("******************************************");
        Trace.warn("\n ");



    }

    /**
     * Writes a line only for a false condition, e.g. ("Type", false) logs "Type Are Not Equal"
     * after the indent.
     */
    public void traceUnEqualValue(String value, boolean bCondition)
    {
        if(!bCondition)
        {
            Trace.warn("        " + value + " Are Not Equal");
        }
    }

    /**
     * The lists are compared by position, so the same LUNs in a different order are unequal: [A,B]
     * against [B,A] fails at index 0 when A differs from B. compareDialog selects
     * LUN.compareEquals instead of equals, and the element from the argument is the receiver of
     * each call.
     */
    public boolean isLunListEqual(LUN[] target, boolean compareDialog)
    {
    	boolean returnValue = true;
        LUN[] lunList = getLUNList();
        if(lunList == null && target == null)
        {
            returnValue = true;
        }
        else if(lunList != null && target != null &&
                lunList.length == target.length)
        {
            // The first mismatching pair ends the loop, so the remaining pairs are not checked.
            for(int ii = 0; ii < lunList.length; ii++)
            {
                if (compareDialog)
                {
                    if(!target[ii].compareEquals(lunList[ii]))
                    {
                        returnValue = false;
                        return returnValue;
                    }
                }
                else if(!target[ii].equals(lunList[ii]))
                {
                    returnValue = false;
                    return returnValue;
                }

            }
        }
        else  // only one list is null, or the lists differ in length
        {
            returnValue = false;
        }
        return returnValue;
    }

    public void removeLUN(LUN lun)
    {
        // ArrayList.remove removes the first element for which equals(Object) holds, and does
        // nothing if there is none.
        m_LUNList.remove(lun);
    }


    /**
     * Matches on the LUN number held in each LUN's TargetInfo, not on the instance that
     * findLUNEntry matches; it returns the first match, or null if there is none.
     */
    public LUN getLUN(int lunID)
    {
        LUN retLUN = null;
        for(int i =0; i < m_LUNList.size(); i++)
        {
            LUN temp = (LUN)m_LUNList.get(i);
            if(temp.getTargetInfo().getLUN() == lunID)
            {
                retLUN = temp;
                break;
            }
        }

        return retLUN;
    }


    public LUN[] getLUNList()
    {
        // Builds a new array on each call, with length 0 when the list is empty; changing the
        // array does not change the list.
        LUN luns[] = new LUN[m_LUNList.size()];
        for(int i = 0; i < luns.length; i++)
        {
            luns[i] = (LUN)m_LUNList.get(i);
        }
        return luns;
    }

	// Gets the LUN object from the list based on the instance index
	public LUN findLUNEntry(int instanceIndex)
	{
	   LUN entry = null;
	
	   if(m_LUNList != null &&
	      m_LUNList.size() > 0)
	   {
          Object[] theLUNArray = m_LUNList.toArray();

          for(int ii = 0; ii < theLUNArray.length; ii++)
          {
               if(instanceIndex == ((LUN)theLUNArray[ii]).getInstance())
               {
                  entry = (LUN)theLUNArray[ii];
                  return entry;
               }
          }
	
              return entry;
	
          } else {
              return entry;
          }
	} // findLUNEntry

    public void clearLUNList()
    {
        m_LUNList.clear();
    }

    public int getConnectionID()
    {
        return m_ConnectionID;
    }

    public void setConnectionID(int connectionID)
    {
        m_ConnectionID = connectionID;
    }

   public int getNodeCount()
   {
	   return m_NodeCount;
   }

   public boolean getSelected()
   {
       return(m_bSelected);
   }

   public boolean getDeviceActive()
   {
       return(m_DeviceActive);
   }
   
   public void setNodeCount(int nodeCount)
   {
	   m_NodeCount = nodeCount;
   }
    
    public IPAddr getIPAddress()
    {
        return m_IPAddress;
    }

    public void setIPAddress(IPAddr ipAddress)
    {
        // A null argument is ignored and the old address stays; otherwise the address is copied
        // into the held object.
        if(ipAddress != null)
        {
            m_IPAddress.copy(ipAddress);
        }
    }
    
    public int getPortalGroup()
    {
        return m_PortalGroup;
    }

    public void setPortalGroup(int portalGroup)
    {
        m_PortalGroup = portalGroup;
    }

    public int getSessionID()
    {
        return m_SessionID;
    }

    public void setSessionID(int sessionID)
    {
        m_SessionID = sessionID;
    }

    public int getTCPPortNumber()
    {
        return m_TCPPortNumber;
    }

    public void setTCPPortNumber(int portNumber)
    {
        m_TCPPortNumber = portNumber;
    }

    public int getInstance()
    {
        return m_Instance;
    }

    public void setInstance(int instance)
    {
        m_Instance = instance;
    }

    public NodeInfo getNodeInfo()
    {
        return m_NodeInfo;
    }

    public void setNodeInfo(NodeInfo info)
    {
        // Unlike setIPAddress, this stores the caller's reference, so later changes made by the
        // caller show through here; a null makes equals return false.
        m_NodeInfo = info;
    }

    public String getHostName()
    {
        return m_HostName;
    }

    public void setHostName(String hostName)
    {
        m_HostName = hostName;
    }

    public SCSIInqInfo getSCSIInqInfo()
    {
        return m_SCSIInqInfo;
    }

    public void setSCSIInqInfo(SCSIInqInfo inqInfo)
    {
        // Copies into the held inquiry object, so the caller keeps its own instance apart from
        // this one.
        m_SCSIInqInfo.copy(inqInfo);
    }

    public TargetInfo getTargetInfo()
    {
        return m_TargetInfo;
    }

    public void setTargetInfo(TargetInfo targetInfo)
    {
        // Stores the reference; addLUN(int) reads bus and target ID from it, so set it before
        // adding LUNs by ID.
        m_TargetInfo = targetInfo;
    }


    public void addLUN(int lunID)
    {

        LUN lun = null;

        // The duplicate check looks up the ID as an instance index through findLUNEntry; a repeat
        // only logs a warning and adds nothing.
        if(findLUNEntry(lunID) == null)
        {
            lun = new LUN(lunID);

            // The new LUN takes this target's current bus and target ID, so later changes to the
            // target's TargetInfo do not reach LUNs that already exist.
            TargetInfo lunTInfo = lun.getTargetInfo();
            lunTInfo.setBus(m_TargetInfo.getBus());
            lunTInfo.setTargetID(m_TargetInfo.getTargetID());

            m_LUNList.add(lun);
        } else {
            Trace.warn("LUN ID: " + lunID + " Already Exists for Target=> Ignoring");
        }

    }

    public void addLUN(LUN lun)
    {
    	// There is no duplicate check here; the list stores a copy, so later changes to lun do not
    	// reach it.
    	LUN newLun = new LUN(lun.getInstance());
    	newLun.copy(lun);
        m_LUNList.add(newLun);
    }

    public void removeLUN(int lunID)
    {
        // For an unknown ID getLUN returns null, and since the list never holds null, nothing is
        // removed.
        LUN lun = getLUN(lunID);
        removeLUN(lun);
    }

    public int getType()
    {
        return(m_iType);
    }

    public String getTypeString()
    {
        // For example, m_iType of TAPE_DEVICE_TYPE gives "Tape Device".
        switch(m_iType)
        {
            case SAFTE_DEVICE_TYPE:
                return "Safte Device";
            case TAPE_DEVICE_TYPE:
                return "Tape Device";
            case CDROM_DEVICE_TYPE:
                return "CDROM Device";
            default:
                return "Unknown";
        }
    }

    public boolean isSelected()
    {
        return(m_bSelected);
    }

    public void setSelected(boolean bSelected)
    {
        m_bSelected = bSelected;
    }

    public boolean isActive()
    {
        return(m_DeviceActive);
    }

	public void setActive(boolean active)
   	{
       	m_DeviceActive = active;
   	}


	// For tree names
    public String getTreeName(boolean is_iSCSINaming)
    {
        String name = null;
        StringBuffer buffer = new StringBuffer();

        if(!is_iSCSINaming)
            name = IUtils.cleanString(getNodeInfo().getAlias());

        if(is_iSCSINaming || name == null || name.trim().equals(""))
            name = getNodeInfo().getiSCSIName();

        if(name != null && (!name.trim().equals("")))
        {
            name = ISCSI_TARGET_PREFIX + name;
        }
        else
        {
            buffer.delete(0, buffer.length());
            buffer.append(ISCSI_SENDTARGET_PREFIX);
            buffer.append(getIPAddress());

            name = buffer.toString();
        }

        return(name);
    }

    public String toString()
    {
        // The preference is read on every call, so the label follows a naming change without any
        // update to the target.
        boolean is_iSCSINaming = Preferences.getTreeNamingPref().equalsIgnoreCase(iSCSIConstants.getExtString("iscsi.preference.tree_naming.nameopt"));

        return(getTreeName(is_iSCSINaming));
    }

    public String getDevDBEquivName() {
        return this.m_DevDBEquivalentName;
    }

    public void setDevDBEquivName( String DevName) {
        this.m_DevDBEquivalentName = DevName;
    }

    // Tree name with the closing separator appended
    public String getTargetTreeName(boolean is_iSCSINaming)
    {
        StringBuffer buffer = new StringBuffer();
        String nameID = "";
        String name = "";

        if(!is_iSCSINaming)
            nameID = IUtils.cleanString(getNodeInfo().getAlias());

        if(is_iSCSINaming || nameID == null || nameID.trim().equals(""))
            nameID = getNodeInfo().getiSCSIName();

        if(nameID != null && (!nameID.trim().equals("")))
        {
            name = ISCSI_TARGET_PREFIX + nameID + TREE_NAME_SEPARATE_CLOSE;
        }
        else
        {
            buffer.delete(0, buffer.length());
            buffer.append(ISCSI_SENDTARGET_PREFIX);
            buffer.append(getIPAddress());

            name = buffer.toString() + TREE_NAME_SEPARATE_CLOSE;
        }

        return(name);
    }
    
    /**
     * This ID is set only through this setter: copy does not carry it and neither comparison
     * checks it.
     */
    public void setddbTargetID(int ddbTargetID)
    {
        m_ddbTargetID = ddbTargetID;
    }

    public int getddbTargetID()
    {
        return m_ddbTargetID;
    }
}
