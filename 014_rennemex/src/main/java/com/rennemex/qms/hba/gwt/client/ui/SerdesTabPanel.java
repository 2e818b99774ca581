/*
 * Shows an adapter's SerDes table as read-only text, under a label that reports whether the raw
 * bytes pass a checksum. The constructor builds the widgets once. Each call to updateSerdes then
 * converts a new byte array with one of two table converters, fills the text area, and sets the
 * label from validateChecksum2. setAdapter replaces the adapter that the converters read on later
 * updates.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.Host;

import java.util.Vector;

public class SerdesTabPanel extends VerticalPanel {
    private Vector m_AdapterList = null;
    public Host m_Host = null;
    public Adapter m_Adapter = null;
    SANsurferTextArea m_SerdesTextArea = null;
    StringBuffer m_CurrentString = new StringBuffer("");
    private final SansurferLabel serdesValidjLabel= new SansurferLabel();

    private AdapterSubSystemIDs m_AdapterSubSystemIDs= AdapterSubSystemIDs.instance();
    byte[] m_Data;

    /**
     * The host comes from the adapter before jbInit runs. An exception while building the widgets
     * is only printed, so the panel can be left partly built.
     */
    public SerdesTabPanel(FibreAdapter adapter) {

        m_Adapter = adapter;
        m_Host = adapter.getHost();
        // don't show the virtual ports and get the adapter list
        m_AdapterList = m_Host.getRealAdapterList();

        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() {

        SansurferBoxPanel mainPanel = new SansurferBoxPanel();
        mainPanel.setHeight("97%");

		   serdesValidjLabel.setWidth( "150px" );
		   serdesValidjLabel.setHorizontalAlignment( HasHorizontalAlignment.ALIGN_CENTER );
		   serdesValidjLabel.setStyle( 5 );
		   mainPanel.add(  serdesValidjLabel );

		   mainPanel.setHorizontalAlignment( HasHorizontalAlignment.ALIGN_CENTER );
		   mainPanel.setCellHorizontalAlignment(  serdesValidjLabel,HasHorizontalAlignment.ALIGN_CENTER );
           mainPanel.setCellHeight(  serdesValidjLabel, "50px" );
        
        m_SerdesTextArea = new SANsurferTextArea();
        m_SerdesTextArea.setVisibleLines(45);
        m_SerdesTextArea.setReadOnly(true);
        m_SerdesTextArea.setWidth("100%");
        m_SerdesTextArea.setHeight("95%");
        m_SerdesTextArea.setText("");

        mainPanel.add(m_SerdesTextArea);
        mainPanel.setCellHeight( m_SerdesTextArea, "85%" );
        mainPanel.setCellHorizontalAlignment(m_SerdesTextArea,
                HasHorizontalAlignment.ALIGN_CENTER);

        ScrollPanel sp = new ScrollPanel();
        sp.setSize("100%", "100%");
        sp.add(mainPanel);
        this.add(sp);
        setCellHorizontalAlignment(sp, HasHorizontalAlignment.ALIGN_CENTER);
        setCellVerticalAlignment(sp, HasVerticalAlignment.ALIGN_TOP);
        this.setSpacing(6);
    }
    
    public void setAdapter( Adapter adapter ) {
        m_Adapter = adapter;
    }
    
    public void updateSerdes( byte[] data ,boolean bHilda){

        // Null data empties the text area and reports the checksum as invalid without calling
        // either converter.
        if (data ==null)
        {
        	m_SerdesTextArea.setText("");
            serdesValidjLabel.setText("Invalid Checksum");
            return;
        }
        SerdesTableByteToFile tserdesAreaConfigTableByteToFile;
        HildaSerdesTableByteToFile tserdesAreaConfigTableByteToFile1;
        StringBuffer buffer;
        // bHilda picks the converter. The Hilda one is also given this panel, while the other gets
        // only the bytes. Both read their file attributes from the current m_Adapter.
        if (bHilda)
        { tserdesAreaConfigTableByteToFile1 = new HildaSerdesTableByteToFile();
        tserdesAreaConfigTableByteToFile1.setBuffer(data,this);
        tserdesAreaConfigTableByteToFile1.setDefFileAttributes( m_Adapter );
        tserdesAreaConfigTableByteToFile1.convert( false );
        StringBuffer buffer1 = tserdesAreaConfigTableByteToFile1
                .writeVectorStringsToStringBuffer();
        buffer= buffer1;
        }
        else
    	{tserdesAreaConfigTableByteToFile = new SerdesTableByteToFile();
        tserdesAreaConfigTableByteToFile.setBuffer(data);
        tserdesAreaConfigTableByteToFile.setDefFileAttributes( m_Adapter );
        tserdesAreaConfigTableByteToFile.convert( false );
        StringBuffer buffer2 = tserdesAreaConfigTableByteToFile
                .writeVectorStringsToStringBuffer();
        buffer= buffer2;
    	}
        
      
      // A null buffer from the converter shows an error message in place of the table and skips
      // the checksum check.
      if (buffer !=null)
        {
            m_SerdesTextArea.setText(buffer.toString());
            // The checksum covers the whole array, whatever part of it the converter used.
            boolean valid= validateChecksum2( data,data.length);
            if (valid)
            	serdesValidjLabel.setText("Valid Checksum");
            else
            	serdesValidjLabel.setText("Invalid Checksum");
        }
        else {
            m_SerdesTextArea.setText("Unable to get Serdes data");
            serdesValidjLabel.setText("Invalid Checksum");
        }
    }
    
    /**
     * Sums the buffer as 16-bit little-endian words and returns true only when the low 16 bits of
     * the sum are zero. For example, bytes 01 00 FF FF give 0x0001 + 0xFFFF = 0x10000, whose low
     * 16 bits are 0, so the buffer is valid. byteBufLen must not exceed data.length. A length of 0
     * leaves the sum at 0 and returns true.
     */
    public boolean validateChecksum2( byte[] data,int  byteBufLen)
    {
    	byte[] bytes= data;
        
    	int checksum=0;
    	for (int i=0;i < byteBufLen; i=i+2)
        {
        	int Byte1 = bytes[i] & 0xFF;
        	// With an odd length, the last byte is read as a word whose high byte is 0. So bytes
        	// 05 00 03 sum to 0x0005 + 0x0003 = 0x0008.
        	int Byte2 = (i + 1 < byteBufLen) ? (bytes[i+1] & 0xFF) : 0;
        	
        	int iValue = Byte1 |  Byte2 << 8;
        	
        	if (i+2 < byteBufLen)
        		checksum = checksum + (iValue & 0xFFFF);
        	else
        		checksum = checksum + (iValue & 0xFFFF);
        }
    	
    	// Only the low 16 bits are compared, so if a long buffer makes the int sum overflow, the
    	// wrap leaves those bits unchanged.
    	int realchecksum  = checksum  & 0xFFFF ;
    	if (realchecksum != 0)
    		return false;
    	return true;
    }
   

    /**
     * Drops the adapter and host references before the superclass finalizer runs.
     */
    protected void finalize() throws Throwable {
    	m_Adapter = null;
        m_Host = null;
        super.finalize();
    }
}
