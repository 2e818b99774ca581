/*
 * Holds one parsed adapter: subsystem id, adapter name, series name, driver path for this OS and
 * whether the adapter is displayed. All fields are public and assigned by the constructor.
 */
package com.rennemex.qms.hba.flw;

public class LocalSupportedAdapterEntry {

    public LocalSupportedAdapterEntry(SubsystemId subSystemId,
            String adapterName, String adapterSeriesName,
            String localDriverPath, boolean bShowAdapter) {
        m_subSystemId = subSystemId;
        m_adapterName = adapterName;
        m_adapterSeriesName = adapterSeriesName;
        m_localDriverPath = localDriverPath;
        m_bShowAdapter = bShowAdapter;
    }

    public SubsystemId m_subSystemId;
    public String m_adapterName;
    public String m_adapterSeriesName;
    public String m_localDriverPath;
    public boolean m_bShowAdapter;
}
