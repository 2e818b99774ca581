package com.rennemex.qms.hba.util;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.util.Trace;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Reads and writes flash regions of one adapter through the host's agent (getOptionROMEx, 45, and
 * setOptionROMEx2, 68). A read fills the caller's buffer and hands it back through
 * DataAvail.dataReady; a region write is read back and compared, and a miscompare is handed back
 * as null data. A failed request is reported through DataAvail.corrupt.
 */
public class ParamsCom implements ComResponse
{
    public static final int FC_FLASH_FLT_REGION = 28;
    public static final int FC_FLASH_FDT_REGION = 26;
    public static final int FC_FLASH_VPD0_REGION = 20;
    public static final int FC_FLASH_VPD1_REGION = 22;
    public static final int FC_FLASH_NVRAM0_REGION = 21;
    public static final int FC_FLASH_NVRAM1_REGION = 23;

    private DataAvail m_DataAvail = null;
    private Host m_Host = null;
    private Adapter m_Adapter = null;
    /** true if connecting via web client */
    private boolean m_bWC = false;
    /** The caller's buffer: each read is copied into it. */
    private byte[] m_Data = null;

    public ParamsCom(DataAvail dataAvail, Host host, Adapter adapter, boolean bWC, byte[] data)
    {
        m_DataAvail = dataAvail;
        m_Host = host;
        m_Adapter = adapter;
        m_bWC = bWC;
        m_Data = data;
    }

    public void issueGetFLT(Adapter adapter)
    {
        issueGetRegion(adapter, FC_FLASH_FLT_REGION, m_Data.length, null);
    }

    public void issueGetFDT(Adapter adapter)
    {
        issueGetRegion(adapter, FC_FLASH_FDT_REGION, m_Data.length, null);
    }

    /** The VPD of the port: region 20, or 22 for ports 2 and 4; answered through dataReady without a region. */
    public void issueGetVPD(Adapter adapter)
    {
        int iRegion = (adapter.getRealPortNumber() == 2 || adapter.getRealPortNumber() == 4) ? FC_FLASH_VPD1_REGION : FC_FLASH_VPD0_REGION;
        post(45, request(adapter, iRegion, 512), adapter, Boolean.FALSE);
    }

    /** The NVRAM of the port: region 21, or 23 for ports 2 and 4; answered through dataReady without a region. */
    public void issueGetNVRAM(Adapter adapter)
    {
        int iRegion = (adapter.getRealPortNumber() == 2 || adapter.getRealPortNumber() == 4) ? FC_FLASH_NVRAM1_REGION : FC_FLASH_NVRAM0_REGION;
        post(45, request(adapter, iRegion, 512), adapter, Boolean.FALSE);
    }

    /**
     * Reads iSize bytes of a region. With diag set, the read checks a region write: the data must
     * equal what was written.
     */
    public void issueGetRegion(Adapter adapter, int iRegion, int iSize, DiagnosticsParameter diag)
    {
        post(45, request(adapter, iRegion, iSize), adapter, diag);
    }

    /**
     * Writes iSize bytes of data to the region, as a chain of 64 KiB blocks, then reads it back.
     * The write carries the host's password; where the host holds none, the desktop tools ask for it.
     */
    public void issueSetRegion(Adapter adapter, byte[] data, int iRegion, int iSize, DiagnosticsParameter diag)
    {
        OptionROMRequest request = request(adapter, iRegion, iSize);
        if (m_Host.getSecurityContext() != null)
            request.security = m_Host.getSecurityContext();
        else if (!m_bWC)
        {
            // no password held for the host yet: ask for it; the dialog puts it into the request
            PasswordDialog dlg = new PasswordDialog(m_Host, (Frame) null, HBAConstants.getString("secure_check_title_") + m_Host.getHostName(), true, request.security);
            dlg.setLocationRelativeTo(null);
            dlg.setVisible(true);
        }
        OptionROMData block = request.OptionROMData = new OptionROMData();
        for (int iOffset = 0; iOffset < iSize; iOffset += 65536)
        {
            block.iType = iRegion;
            block.iSize = Math.min(65536, iSize - iOffset);
            System.arraycopy(data, iOffset, block.data, 0, block.iSize);
            if (iOffset + 65536 < iSize)
                block = block.next = new OptionROMData();
        }
        post(68, request, adapter, diag);
    }

    private OptionROMRequest request(Adapter adapter, int iRegion, int iSize)
    {
        OptionROMRequest request = new OptionROMRequest();
        request.iAdapter = adapter.getAdapterNumber();
        request.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
        request.iReserved = iRegion;
        request.iSize = iSize;
        return request;
    }

    private void post(int iCode, OptionROMRequest request, Adapter adapter, Object next)
    {
        Com com = new Com(this, iCode, 2, request, 3);
        com.setContextObject(adapter);
        com.setNextContextObject(next);
        m_Host.getCOM().postRequest(com);
    }

    public void response(Com com)
    {
        Adapter adapter = (Adapter) com.getContextObject();
        OptionROMRequest request = (OptionROMRequest) com.getInputObject();
        if (com.getErrorCode() != 0 || com.getOutputObject() == null)
        {
            Trace.warn("Flash region " + request.iReserved + " request " + com.getRequest() + " failed: " + com.getErrorCode() + ".");
            m_DataAvail.corrupt(m_Host, adapter, m_Data);
            return;
        }
        if (com.getRequest() == 68)
        {
            PFlashSequence sequence = (PFlashSequence) com.getOutputObject();
            if (sequence.value == null || !ComUtil.isGoodStatus(sequence.value.status))
            {
                // a refused password is cleared, so the next write asks for it again
                if (sequence.value != null && sequence.value.status.iStatus == -3)
                {
                    m_Host.setSecurityContext(null);
                    if (!m_bWC)
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                JOptionPane.showMessageDialog(null, HBAConstants.getString("flash_save_fail_invalid_pwd"),
                                                              HBAConstants.getString("secure_check_title"), JOptionPane.ERROR_MESSAGE);
                            }
                        });
                }
                m_DataAvail.corrupt(m_Host, adapter, m_Data);
                return;
            }
            ((FibreAdapter) adapter).setFlashSequenceNumber(sequence.value.iSequenceNumber);
            // the read-back carries the data that was written, for the comparison
            byte[] written = new byte[request.iSize];
            int iOffset = 0;
            for (OptionROMData block = request.OptionROMData; block != null; block = block.next)
            {
                System.arraycopy(block.data, 0, written, iOffset, block.iSize);
                iOffset += block.iSize;
            }
            post(45, request(adapter, request.OptionROMData.iType, request.iSize), adapter, new Object[] { com.getNextContextObject(), written });
            return;
        }
        POptionROMResponse response = (POptionROMResponse) com.getOutputObject();
        if (response.value == null || !ComUtil.isGoodStatus(response.value.status))
        {
            m_DataAvail.corrupt(m_Host, adapter, m_Data);
            return;
        }
        // the written data, kept before the read overwrites the shared buffer
        byte[] written = m_Data.clone();
        Object next = com.getNextContextObject();
        if (next instanceof Object[])
        {
            // a read-back after a region write carries the data that was written
            written = (byte[]) ((Object[]) next)[1];
            next = ((Object[]) next)[0];
        }
        Arrays.fill(m_Data, (byte) 0);
        int iOffset = 0;
        for (OptionROMData block = response.value.OptionROMData; block != null && iOffset < m_Data.length; block = block.next)
        {
            int iLength = Math.min(Math.min(block.iSize, block.data.length), m_Data.length - iOffset);
            System.arraycopy(block.data, 0, m_Data, iOffset, iLength);
            iOffset += iLength;
        }
        if (next == Boolean.FALSE)
        {
            m_DataAvail.dataReady(m_Host, adapter, m_Data);
        }
        else if (next instanceof DiagnosticsParameter)
        {
            int iSize = Math.min(request.iSize, m_Data.length);
            boolean bSame = Arrays.equals(Arrays.copyOf(written, iSize), Arrays.copyOf(m_Data, iSize));
            m_DataAvail.dataReady(m_Host, adapter, bSame ? m_Data : null, request.iReserved);
        }
        else
        {
            m_DataAvail.dataReady(m_Host, adapter, m_Data, request.iReserved);
        }
    }
}
