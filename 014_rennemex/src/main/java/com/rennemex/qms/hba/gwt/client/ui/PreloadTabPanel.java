/*
 * Builds a tab that shows an adapter's preload data as text, with a label that reports whether its
 * checksum is valid. The constructor stores the adapter and its host, then jbInit lays out the
 * label and a read-only text area inside a scroll panel. Each call to updatePreload converts the
 * given bytes to text with FWTableByteToFile, using the current adapter's attributes. It then
 * checks a 32-bit sum over a byte count chosen from the adapter's subsystem IDs. setAdapter
 * changes which adapter later updates use.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.Host;

import java.util.Vector;

public class PreloadTabPanel extends VerticalPanel {
    private Vector m_AdapterList = null;
    public Host m_Host = null;
    public Adapter m_Adapter = null;
    SANsurferTextArea m_PreloadTextArea = null;
    StringBuffer m_CurrentString = new StringBuffer("");
    /**
     * Shows "Valid Checksum" or "Invalid Checksum" after each update; it starts empty.
     */
    private final SansurferLabel preloadValidjLabel= new SansurferLabel();

    /**
     * Shared subsystem-ID registry that updatePreload uses to choose how many bytes the checksum
     * covers.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs= AdapterSubSystemIDs.instance();
    byte[] m_Data;

    /**
     * The adapter and its host must be non-null, because both are dereferenced here. Any exception
     * from jbInit is printed and swallowed, so the panel may be left with only part of its layout.
     */
    public PreloadTabPanel(FibreAdapter adapter) {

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

    /**
     * Puts the status label in a 50px cell above a read-only 45-line text area, centres both, and
     * wraps the box in a ScrollPanel that fills the tab.
     */
    private void jbInit() {

        SansurferBoxPanel mainPanel = new SansurferBoxPanel();
        mainPanel.setHeight("97%");

		   preloadValidjLabel.setWidth( "150px" );
		   preloadValidjLabel.setHeight( "20px" );
		   preloadValidjLabel.setHorizontalAlignment( HasHorizontalAlignment.ALIGN_CENTER );
		   preloadValidjLabel.setStyle( 5 );
		   mainPanel.add( preloadValidjLabel );

		   mainPanel.setHorizontalAlignment( HasHorizontalAlignment.ALIGN_CENTER );
		   mainPanel.setCellHorizontalAlignment( preloadValidjLabel,HasHorizontalAlignment.ALIGN_CENTER );
           mainPanel.setCellHeight( preloadValidjLabel, "50px" );
        
        m_PreloadTextArea = new SANsurferTextArea();
        m_PreloadTextArea.setVisibleLines(45);
        m_PreloadTextArea.setReadOnly(true);
        m_PreloadTextArea.setWidth("100%");
        m_PreloadTextArea.setHeight("95%");
        m_PreloadTextArea.setText("");
        mainPanel.setCellHeight( m_PreloadTextArea, "85%" );

        mainPanel.add(m_PreloadTextArea);
        mainPanel.setCellHorizontalAlignment(m_PreloadTextArea,
                HasHorizontalAlignment.ALIGN_CENTER);

        setCellHorizontalAlignment(mainPanel, HasHorizontalAlignment.ALIGN_CENTER);
        setCellVerticalAlignment(mainPanel, HasVerticalAlignment.ALIGN_TOP);

        ScrollPanel sp = new ScrollPanel();
        sp.setSize("100%", "100%");
        sp.add(mainPanel);
        this.add(sp);
        this.setSpacing(6);
    }
    
    public void setAdapter( Adapter adapter ) {
        m_Adapter = adapter;
    }
    
    /**
     * Needs jbInit to have completed, since it writes to m_PreloadTextArea. Null data shows a
     * single blank and an invalid label, and nothing is converted. Otherwise the bytes go through
     * setBuffer, setDefFileAttributes and convert, in that order, before the text is collected.
     */
    public void updatePreload( byte[] data ){

        if (data ==null)
        {
            m_PreloadTextArea.setText(" ");
            preloadValidjLabel.setText("Invalid Checksum");
            return;
        }
        FWTableByteToFile tfwAreaConfigTableByteToFile = new FWTableByteToFile();
       
        tfwAreaConfigTableByteToFile.setBuffer(data);
        tfwAreaConfigTableByteToFile.setDefFileAttributes( m_Adapter );
        tfwAreaConfigTableByteToFile.convert(false);
        StringBuffer buffer = tfwAreaConfigTableByteToFile
                .writeVectorStringsToStringBuffer();
        
       // The checksum length depends on the adapter type. Schultz or P3P adapters use 2*1024 =
       // 2048 bytes, which is 512 words. Hilda adapters use 1024*10+512 = 10752 bytes, which is
       // 2688 words. Any other adapter, or an unmatched ID, uses 1024 bytes. Only this prefix is
       // summed, not the whole array.
       int iSize= 0;
       AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( m_Adapter.getSubSystemDeviceID() , m_Adapter.getSubSystemVendorID() );
       if (adapterSubSystemID !=null && (adapterSubSystemID.isSchultzFcOEHBA()|| adapterSubSystemID.isP3PFcOEHBA()))
        	iSize= 2*1024;
        else if ( adapterSubSystemID !=null && adapterSubSystemID.isHildaFcOEHBA())
        	iSize= 1024*10+512;
        else
        	iSize= 1*1024;

      
      // When the converter gives no text, only the text area changes, so the label keeps the
      // result of the previous update.
      if (buffer !=null)
        {
            m_PreloadTextArea.setText(buffer.toString());
            boolean valid= validateChecksum4( data,iSize);
            if (valid)
            	preloadValidjLabel.setText("Valid Checksum");
            else
            	preloadValidjLabel.setText("Invalid Checksum");
        }
        else {
            m_PreloadTextArea.setText("Unable to get Preload data");
        }
    }
    
    /**
     * Reads byteBufLen bytes as little-endian 32-bit words and adds them with int wraparound. The
     * data is valid only when the total is zero. For example, the bytes 01 02 03 04 form
     * 0x04030201, and the words 0x00000001 and 0xFFFFFFFF sum to zero, which is valid. Each step
     * reads bytes i to i+3, so byteBufLen must be a multiple of 4 and no larger than data.length.
     */
    public boolean validateChecksum4( byte[] data,int  byteBufLen)
    {
    	byte[] bytes= data;
    	int checksum=0;
    	for (int i=0;i < byteBufLen; i=i+4)
        {
        	int Byte1 = bytes[i] & 0xFF;
        	int Byte2 = bytes[i+1] & 0xFF;
        	int Byte3 = bytes[i+2]  & 0xFF;
        	int Byte4 = bytes[i+3] & 0xFF;
   	
        	int iValue = Byte1 |  Byte2 << 8 | Byte3 << 16 | Byte4 << 24;
        	checksum = checksum + iValue;
        }
    	long realchecksum  = checksum  & 0xFFFFFFFF ;
    	if (realchecksum != 0)
    		return false;
    	return true;
    }
    /**
     * Drops the references to the adapter and host before the superclass finalizer runs.
     */
    protected void finalize() throws Throwable {
    	m_Adapter = null;
        m_Host = null;
        super.finalize();
    }


}
