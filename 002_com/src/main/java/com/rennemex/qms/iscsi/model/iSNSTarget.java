package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.util.IUtils;

import java.io.Serializable;

/**
 * Describes one iSCSI target found through iSNS: its name, alias, address, port, security bits and
 * key.
 */
public class iSNSTarget implements Serializable
{
    static final long serialVersionUID = 7964138545322867149L;

    private String m_name = "";
    private String m_alias = "";
    private IPAddr m_ipAddress = new IPAddr();
    private long   m_securityBitMap;
    private int    m_port;
    private byte[] m_key;
  
    /**
     * A null argument leaves this object unchanged. The key is copied into a new array, so later
     * changes to the other object's array do not show here.
     */
    public void copy( iSNSTarget other ){
        if (other != null){
            m_name = other.getiSCSIName();
            m_alias = other.getiSCSIAlias();
            m_ipAddress.copy(other.getIPAddress());
            m_securityBitMap = other.getSecurityBitMap();
            m_port = other.getPort();
            if (other.getKey() != null){
                m_key = new byte[other.getKey().length];
                System.arraycopy(other.getKey(), 0, m_key, 0, other.getKey().length);
            }
            else{
                m_key = null;
            }
        }
    }
  
    /**
     * Compares every field, including the key by content through IUtils.byteArrayEquals. The other
     * object must not be null.
     */
    public boolean equals( iSNSTarget other ){
        boolean returnValue = false;
        if( m_name.equals(other.getiSCSIName()) &&
            m_alias.equals(other.getiSCSIAlias()) &&
            m_ipAddress.equals(other.getIPAddress()) &&
            m_securityBitMap == other.getSecurityBitMap() &&
            m_port == other.getPort() &&
            IUtils.byteArrayEquals(m_key, other.getKey()) ){
  
            returnValue = true;        
        }
  
        return returnValue;
    }

    /**
     *  Method setIPAddress
     *
     *      PARAMETERS:
     *          IPAddr ip
     *
     *      RETURNS:
     *          Nothing
     *
     *      DESCRIPTION:
     *          Stores address information into the m_ipAddress field.
     *
     **/
    public void setIPAddress( IPAddr ip )
    {
        // Copies the contents into this object's own address instance.
        m_ipAddress.copy(ip);
    }

    public void setIPAddress(short[] targetIP, int targetIPtype) {
        m_ipAddress.setAddress(targetIP);
        m_ipAddress.setType(targetIPtype);
    }

    /**
     *  Method getIPAddress
     *
     *      PARAMETERS:
     *          None
     *
     *      RETURNS:
     *          IPAddr
     *
     *      DESCRIPTION:
     *          Returns the content of the m_ipAddress field.
     *
     **/
    public IPAddr getIPAddress() {
        return m_ipAddress;
    }

    /**
     *  Method setiSCSIName
     *
     *      PARAMETERS:
     *          String
     *
     *      RETURNS:
     *          Nothing.
     *
     *      DESCRIPTION:
     *          Stores initiator name information into the m_name field.
     *
     **/
    public void setiSCSIName(String name)
    {
        // The name is trimmed and then cut to at most 223 characters. A 230-character name keeps
        // its first 223. A null name throws.
        if (name.trim().length() > 223){
            m_name = name.trim().substring(0,223);
        }
        else{
            m_name = name.trim();
        }
    }

    /**
     *  Method getiSCSIName
     *
     *      PARAMETERS:
     *          None
     *
     *      RETURNS:
     *          String.
     *
     *      DESCRIPTION:
     *          Returns the iSCSI name of this 'initiator to target'.
     *
     **/
    public String getiSCSIName() {
        return m_name;
    }

    /**
     *  Method setiSCSIAlias
     *
     *      PARAMETERS:
     *          String
     *
     *      RETURNS:
     *          Nothing.
     *
     *      DESCRIPTION:
     *          Stores Alias name information into the m_alias field.
     *
     **/
    public void setiSCSIAlias(String alias)
    {
        // The alias is trimmed and cut to at most 32 characters. A null alias throws.
        if (alias.trim().length() > 32){
            m_alias = alias.trim().substring(0,32);
        }
        else{
            m_alias = alias.trim();
        }
    }

    /**
     *  Method getiSCSIAlias
     *
     *      PARAMETERS:
     *          None
     *
     *      RETURNS:
     *          String.
     *
     *      DESCRIPTION:
     *          Returns the iSCSI Alias Name of this 'initiator to target'.
     *
     **/
    public String getiSCSIAlias() {
        return m_alias;
    }

    public void setSecurityBitMap(long securityBitMap){
    	this.m_securityBitMap = securityBitMap;
    }

    public long getSecurityBitMap(){
    	return m_securityBitMap;
    }
  
    public void setPort(int port){
        this.m_port = port;
    }
  
    public int getPort(){
      return m_port;
    }
  
    /**
     * A null key leaves the previous key in place, whereas copy sets it to null. A non-null key is
     * stored as a copy.
     */
    public void setKey(byte[] key ){
        if (key != null){
          m_key = new byte[key.length];
          for( int ii=0; ii<key.length; ii++ ){
              m_key[ii] = key[ii];
          }
        }
    }
  
    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getKey(){
      return m_key;
    }
  

    private int m_TargetPortalGroupID;
    private boolean m_ValidTargetPortalGroupID;

    public int getTargetPortalGroupID() { return m_TargetPortalGroupID; }

    public void setTargetPortalGroupID(int id) { m_TargetPortalGroupID = id; }

    public boolean isValidTargetPortalGroupID() { return m_ValidTargetPortalGroupID; }

    public void setValidTargetPortalGroupID(boolean valid) { m_ValidTargetPortalGroupID = valid; }

    /**
     * True when the device database entry names this target: the same iSCSI name at the same
     * address and port.
     */
    public boolean equalsDevDDB(DevDBEntry entry) {
        return entry != null
            && m_name.equals(entry.getNodeInfo().getiSCSIName())
            && m_ipAddress.equals(entry.getNodeInfo().getTargetIPAddress())
            && m_port == entry.getDeviceEntry().getPortNumber();
    }
}
