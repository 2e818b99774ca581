/*
 * Plain mutable record for one target, holding its address, port, iSCSI name, target ID, alias and
 * state as boxed or string fields. It has no validation and shares no state.
 */
package com.rennemex.qms.iscsi;

public class TargetTableEntry
{

  public TargetTableEntry()
  {
    m_IPAddress = "0.0.0.0";
    m_Port = new Integer(0);
    m_iSCSIName = "Unknown";
    m_TargetID = new Integer(0);
    m_Alias = "Unknown";
    m_State = "Unknown";
  }

  public String getIPAddress()
  {
    return m_IPAddress;
  }

  public void setIPAddress(String ip)
  {
    m_IPAddress = ip;
  }

  public Integer getPort()
  {
    return m_Port;
  }

  public void setPort(Integer port)
  {
    m_Port = port;
  }

  public String getiSCSIName()
  {
    return m_iSCSIName;
  }

  public void setiSCSIName(String name)
  {
    m_iSCSIName = name;
  }

  public Integer getTargetID()
  {
    return m_TargetID;
  }

  public void setTargetID(Integer id)
  {
    m_TargetID = id;
  }

  public String getAlias()
  {
    return m_Alias;
  }

  public void setAlias(String alias)
  {
    m_Alias = alias;
  }

  public String getState()
  {
    return m_State;
  }

  public void setState(String state)
  {
    m_State = state;
  }

  private String m_IPAddress;
  private Integer m_Port;
  private String m_iSCSIName;
  private Integer m_TargetID;
  private String m_Alias;
  private String m_State;
}
