/*
 * Holds the identifying strings of one tape device (vendor name, node and port WWNs, product,
 * version), with a fallback display name.
 */
package com.rennemex.qms.launch;

public class Tape
{
  final String defaultTapeName = "Tape Device";
  String m_TapeName = null;
  int m_NumberOfTapePort;
  String m_TapeWWNN = null;
  String m_TapeWWPN = null;
  String m_PortProduct = null;
  String m_TapeVersion = null;

  public Tape(String vendorName,String tapeWWNN,String tapeWWPN,String portProduct,String tapeVersion)
  {
    m_TapeName = vendorName;
    m_TapeWWNN = tapeWWNN;
    m_TapeWWPN = tapeWWPN;
    m_PortProduct = portProduct;
    m_TapeVersion = tapeVersion;
    // Each new tape starts with a port count of 1.
    m_NumberOfTapePort = 1;
  }

  /**
   * Replaces a null or empty name with the default and keeps it, so later calls return that
   * default.
   */
  public String getTapeName()
  {
    if((m_TapeName == null) || (m_TapeName.equals("")))
    {
      m_TapeName = defaultTapeName;
    }
    return m_TapeName;
  }
  /**
   * A null or empty argument stores the default name instead.
   */
  public void setTapeName(String deviceName)
  {
    if((deviceName == null) || (deviceName.equals("")))
    {
        m_TapeName = defaultTapeName;
    }
    else
    {
      m_TapeName = deviceName;
    }
  }

  public String getTapeWWNN()
  {
    return m_TapeWWNN;
  }

  public String getTapeWWPN()
  {
    return m_TapeWWPN;
  }
}
