package com.rennemex.acme;

/**
 * A NetWare server seen through a mapped drive: its host name, IP address and drive letter, and
 * whether it runs a 5.x system. Two hosts are the same server when name and IP match, whatever
 * the drive letter.
 */
public class CustomNovellHost
{
    private String m_HostName;
    private String m_IP;
    private String m_DriveLetter;
    private boolean m_b5xSystem = false;

    public CustomNovellHost(String hostName, String ip, String driveLetter)
    {
        m_HostName = hostName;
        m_IP = ip;
        m_DriveLetter = driveLetter;
    }

    public String getHostName() { return m_HostName; }

    public String getIP() { return m_IP; }

    public String getDriveLetter() { return m_DriveLetter; }

    public void setDriveLetter(String driveLetter) { m_DriveLetter = driveLetter; }

    public boolean is5xSystem() { return m_b5xSystem; }

    public void set5xSystem(boolean b5xSystem) { m_b5xSystem = b5xSystem; }

    public boolean equals(Object o)
    {
        if (!(o instanceof CustomNovellHost))
            return false;
        CustomNovellHost host = (CustomNovellHost) o;
        return m_HostName.equals(host.m_HostName) && m_IP.equals(host.m_IP);
    }

    public int hashCode()
    {
        return m_HostName.hashCode() ^ m_IP.hashCode();
    }
}
