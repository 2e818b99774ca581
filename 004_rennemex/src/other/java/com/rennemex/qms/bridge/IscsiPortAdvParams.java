/*
 * Serializable holder for advanced iSCSI port settings: instance port number, initiator and target
 * TCP ports, MTU, TCP window size and scaling, header and data digest flags, and burst lengths.
 * The constructor sets only the instance port; every other field stays 0 or false until a setter
 * or copy assigns it. The accessors are plain get/set pairs with no validation, so any int,
 * including negatives or zero, is stored as given.
 */
package com.rennemex.qms.bridge;

import java.io.Serializable;

public class IscsiPortAdvParams implements Serializable
{
  /**
   * This is the only field the constructor takes, but setiIscsiInstancePortNumber and copy can
   * still change it later.
   */
  protected int m_iIscsiInstancePortNumber = 0;
  protected int m_iInitiatorTcpPort = 0;
  protected int m_iTargetTcpPort = 0;
  protected int m_iMtuSize = 0;
  protected int m_iTcpMaxWindowSize = 0;

  protected boolean m_bHeaderDigestEnabled = false;
  protected boolean m_bDataDigestEnabled = false;
  protected boolean m_bTCPWindowScalingEnabled = false;

  protected int m_iMaxBurstLen = 0;
  protected int m_iMaxFirstBurstLen = 0;



  public IscsiPortAdvParams(int port)
  {
    m_iIscsiInstancePortNumber = port;
  }

  public void setiIscsiInstancePortNumber(int iPort) {
    m_iIscsiInstancePortNumber = iPort;
  }
  public int getiIscsiInstancePortNumber() {
    return m_iIscsiInstancePortNumber;
  }

  public void setiInitiatorTcpPort(int iInitTcpPort) {
      m_iInitiatorTcpPort = iInitTcpPort;
  }
  public int getiInitiatorTcpPort() {
      return m_iInitiatorTcpPort;
  }

  public void setiTargetTcpPort(int iTargetTcpPort) {
      m_iTargetTcpPort = iTargetTcpPort;
  }
  public int getiTargetTcpPort() {
      return m_iTargetTcpPort;
  }

  public void setiMtuSize(int iMtu) {
      m_iMtuSize = iMtu;
  }
  public int getiMtuSize() {
      return  m_iMtuSize;
  }

  public void setiTcpMaxWindowSize(int iTcpMaxWindow) {
      m_iTcpMaxWindowSize = iTcpMaxWindow;
  }
  public int getiTcpMaxWindowSize() {
      return m_iTcpMaxWindowSize;
  }

  public void setbHeaderDigestEnabled(boolean bHeaderDigestEnabled) {
    m_bHeaderDigestEnabled = bHeaderDigestEnabled;
  }
  public boolean isbHeaderDigestEnabled() {
    return m_bHeaderDigestEnabled;
  }

  public void setbDataDigestEnabled(boolean bDataDigestEnabled){
    m_bDataDigestEnabled = bDataDigestEnabled;
  }

  public boolean isbDataDigestEnabled() {
    return m_bDataDigestEnabled;
   }

  public void setbTCPWindowScalingEnabled(boolean bTCPWindowScalingEnabled){
    m_bTCPWindowScalingEnabled = bTCPWindowScalingEnabled;
  }

  public boolean isbTCPWindowScalingEnabled() {
    return m_bTCPWindowScalingEnabled;
  }

  public void setiMaxBurstLen( int iMaxBurstLen) {
    m_iMaxBurstLen = iMaxBurstLen;
  }
  public int getiMaxBurstLen() {
    return m_iMaxBurstLen;
  }

  public void setiMaxFirstBurstLen(int iMaxFirstBurstLen) {
      m_iMaxFirstBurstLen = iMaxFirstBurstLen;
  }
  public int getiMaxFirstBurstLen() {
      return m_iMaxFirstBurstLen;
  }

  // Copy, overriding all data fields
  public void copy(IscsiPortAdvParams nicCpy) {
       // Reads the source through its getters and replaces all ten fields, including the instance
       // port number. A null nicCpy throws NullPointerException on this first read, before any
       // field changes. All fields are primitives, so the two objects share no state afterwards.
       m_iIscsiInstancePortNumber = nicCpy.getiIscsiInstancePortNumber();
       m_iInitiatorTcpPort = nicCpy.getiInitiatorTcpPort();
       m_iTargetTcpPort = nicCpy.getiTargetTcpPort();
       m_iMtuSize = nicCpy.getiMtuSize();
       m_iTcpMaxWindowSize = nicCpy.getiTcpMaxWindowSize();

       m_bHeaderDigestEnabled = nicCpy.isbHeaderDigestEnabled();
       m_bDataDigestEnabled = nicCpy.isbDataDigestEnabled();
       m_bTCPWindowScalingEnabled = nicCpy.isbTCPWindowScalingEnabled();

       m_iMaxBurstLen =  nicCpy.getiMaxBurstLen();
       m_iMaxFirstBurstLen = nicCpy.getiMaxFirstBurstLen();
  }
}
