/*
 * Builds a GWT tab that shows a raw NVRAM image as text, with a centred checksum status label
 * above a read-only text area, all inside a scroll panel. The constructor stores the adapter and
 * then calls jbInit, which creates the widgets that updateNVRAM later writes to. updateNVRAM sums
 * the image as 32-bit words to set the label, then passes the bytes to a fresh NVRAMByteToFile.
 * The text is shown only when convertnowrite returns 0 and validateAdapterToVectorStrings also
 * returns 0.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.Host;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;

/**
 * NVRAMTabPanel displays the NVRAM contents of an adapter.
 */
public class NVRAMTabPanel extends VerticalPanel
{

    /** Reference to the Host. */
    public Host m_Host = null;
    /** Reference to the Adapter. */
    public Adapter m_Adapter = null;
    /**
     * Shows the NVRAM contents as text.
     */
    SANsurferTextArea m_NVRAMTextArea = null;
    StringBuffer m_CurrentString = new StringBuffer("");
    private final SansurferLabel nvramValidjLabel = new SansurferLabel();
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    byte[] m_Data;

    /**
     * Constructor
     * @param adapter The adapter whose NVRAM is displayed.
     */
    public NVRAMTabPanel(FibreAdapter adapter)
    {
        this.m_Adapter = adapter;
        // The host is taken from the adapter, so the adapter must already be attached to a host
        // when the panel is built.
        m_Host = adapter.getHost();

        // Any exception from jbInit is printed and swallowed, so the panel can be left half built
        // with m_NVRAMTextArea still null.
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    private void jbInit()
    {
    	SansurferBoxPanel mainPanel = new SansurferBoxPanel();
    	mainPanel.setHeight("97%");

        nvramValidjLabel.setWidth("150px");
        nvramValidjLabel.setHeight("20px");
        nvramValidjLabel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        mainPanel.add(nvramValidjLabel);
        mainPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        mainPanel.setCellHorizontalAlignment(nvramValidjLabel, HasHorizontalAlignment.ALIGN_CENTER);
        mainPanel.setCellHeight(nvramValidjLabel,"50px");
        nvramValidjLabel.setStyle(5);

        m_NVRAMTextArea = new SANsurferTextArea();
        m_NVRAMTextArea.setVisibleLines(45);
        m_NVRAMTextArea.setReadOnly(true);
        m_NVRAMTextArea.setWidth("100%");
        m_NVRAMTextArea.setHeight("95%");
        m_NVRAMTextArea.setText("");
        mainPanel.add(m_NVRAMTextArea);
        mainPanel.setCellHeight(m_NVRAMTextArea, "85%");

        mainPanel.setCellHorizontalAlignment(m_NVRAMTextArea, HasHorizontalAlignment.ALIGN_CENTER);
        mainPanel.setCellVerticalAlignment(m_NVRAMTextArea, HasVerticalAlignment.ALIGN_MIDDLE);

        mainPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

        this.setCellHorizontalAlignment(mainPanel, HasHorizontalAlignment.ALIGN_CENTER);
        this.setCellVerticalAlignment(mainPanel, HasVerticalAlignment.ALIGN_TOP);

        
        // The box panel goes inside a full-size ScrollPanel so the 45-line text area can scroll
        // when the tab is smaller.
        ScrollPanel sp = new ScrollPanel();
        sp.setSize("100%", "100%");
        sp.add(mainPanel);
        add(sp);
        
        this.setSpacing(6);
    }


    /***************************************************************************
     * Update the NVRAM data in the instance of SansurferTextArea containing it.
     */
    public void updateNVRAM(byte[] data)
    {
        // do an initial check against the data
        if (data == null)
        {
            // Null data stops here with "No data" and an invalid label; no conversion is
            // attempted.
            m_NVRAMTextArea.setText("No data");
            nvramValidjLabel.setText("Invalid Checksum");
            return;
        }

        // The checksum result only sets the label. Conversion still runs on a bad checksum, so the
        // text can appear under "Invalid Checksum".
        if (validateChecksum4(data, data.length))
        {
            nvramValidjLabel.setText("Valid Checksum");
        }
        else
        {
            nvramValidjLabel.setText("Invalid Checksum");
        }

        // A new converter is made on each call, so nothing carries over from an earlier image.
        NVRAMByteToFile tNVRAMConfigTableByteToFile = new NVRAMByteToFile();
            tNVRAMConfigTableByteToFile.setBuffer(data);

            // The current m_Adapter is used here, so calling setAdapter before updateNVRAM changes
            // which definitions decode the bytes.
            tNVRAMConfigTableByteToFile.setDefFileAttributes(m_Adapter);
            int convertReply = tNVRAMConfigTableByteToFile.convertnowrite();
            if (convertReply != 0)
            {
                m_NVRAMTextArea.setText("Invalid NVRAM, save aborted.");
                // we have a failure
            }
            else
            {
                // check the SSDID and SSVID now
                int validateReply = tNVRAMConfigTableByteToFile.validateAdapterToVectorStrings();
                if (validateReply != 0)
                {
                    m_NVRAMTextArea.setText("Invalid NVRAM SSDID/SSVID, save aborted.");
                }
                else
                {
                    StringBuffer buffer = tNVRAMConfigTableByteToFile.writeVectorStringsToStringBuffer();
                    // If the converter returns null, the text area keeps whatever it showed
                    // before.
                    if (buffer != null)
                    {
                    	m_NVRAMTextArea.setText(buffer.toString());
                    }
                }
            }
    }

    public void setAdapter(Adapter adapter)
    {
        m_Adapter = adapter;
    }
    
    /**
     * byteBufLen must not exceed data.length and should be a multiple of 4. Each step reads
     * data[i] to data[i+3], so a ragged tail throws ArrayIndexOutOfBoundsException.
     */
    public boolean validateChecksum4(byte[] data, int byteBufLen)
    {
        /*
        Sum the buffer as little-endian 32-bit words; a valid image sums to zero.
        */
        int checksum = 0;
        for (int i = 0; i < byteBufLen; i+=4)
        {
            // The word is assembled little-endian: bytes 01 02 03 04 give 0x04030201.
            int iValue = (((data[i] & 0xff) |
                ((data[i+1] & 0xff) << 8) |
                ((data[i+2] & 0xff) << 16) |
                ((data[i+3] & 0xff) << 24)));
            // The int addition wraps, so the result is the sum modulo 2^32. getByteBuffer writes
            // the negated sum into the checksum field so that this total comes to zero.
            checksum += iValue;
        }

        // Masking to an unsigned long makes the hex print without a sign, e.g. -1 logs as
        // ffffffff.
        long realchecksum = (long)checksum & 0xffffffffL;
        FlashValidator.getService().warn("The current checksum is:  0x" + Long.toHexString(realchecksum) + ".", CallBackUtil.callBackTrace);


        if (realchecksum != 0)
        {
            return false;
        }
        return true;
    }

    @Override
    protected void finalize() throws Throwable
    {
        // References are cleared before the superclass finaliser runs.
        m_Adapter = null;
        m_Host = null;
        super.finalize();
    }


}
