/*
 * Displays identity and version details for one host adapter: host name and model across the top,
 * then an editable alias row and a two-column attribute table inside a scroll panel. jbInit
 * creates every label, sets captions from HBAConstants, fills values through updateInformation and
 * only then builds the table, because sansurferFlexTable copies label text once when it is
 * constructed. Later calls (updateInformation, updateAlias, updatedVPD) write straight into the
 * label and text box fields. Fibre and Ethernet adapters are told apart with isFibreAdapter and
 * isEthernetAdapter before any cast.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.KeyboardListenerAdapter;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.EthernetAdapter;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.HBAConstants;
import com.rennemex.qms.hba.gwt.client.Host;
import com.rennemex.qms.hba.gwt.client.rpc.fc.Status;

import java.util.Vector;

public class VersionInfoTabPanel extends VerticalPanel implements UpdateAlias {
    /**
     * Adapter whose details are shown; if it is null, jbInit builds nothing and every widget field
     * created there stays null.
     */
    private Adapter m_Adapter = null ;
    private Host m_Host = null ;
    
    SANsurferStaticLabel m_ImageLabel = new SANsurferStaticLabel();

    SANsurferStaticLabel m_HostNameLabel = null;
    SANsurferValueLabel m_HostNameLabel2 = null;

    SANsurferStaticLabel m_AdapterModelLabel = null;
    SANsurferValueLabel m_AdapterModelLabel2 = null;

    SANsurferStaticLabel m_AdapterNamelabel = null;
    SANsurferTextBox m_AdapterNameTextBox = null;

    SANsurferStaticLabel m_SerialNumberLabel = null;
    SANsurferValueLabel m_SerialNumberLabel2 = null;

    SANsurferStaticLabel m_DriverVersionLabel = null;
    SANsurferValueLabel m_DriverVersionLabel2 = null;

    SANsurferStaticLabel m_FirmwareVersionLabel = null;
    SANsurferValueLabel m_FirmwareVersionLabel2 = null;

    SANsurferStaticLabel m_BiosVersionLabel = null;
    SANsurferValueLabel m_BiosVersionLabel2 = null;

    SANsurferStaticLabel m_ClusterLabel = null;
    SANsurferValueLabel m_ClusterLabel2 = null;

    SANsurferStaticLabel m_cachePoolSizeLabel = null;
    SANsurferValueLabel m_cachePoolSizeLabel2 = null;

    SANsurferStaticLabel m_freePoolSizeLabel = null;
    SANsurferValueLabel m_freePoolSizeLabel2 = null;
    
    /**
     * When true, jbInit disables the alias text box instead of attaching the Enter-key handler.
     */
    boolean isReadOnly = false;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	    
    
    /**
     * getHost is called on the argument before jbInit's null check runs, so the adapter passed
     * here must not be null.
     */
    public VersionInfoTabPanel(Adapter adapter) {
        m_Adapter = adapter ;
        m_Host = adapter.getHost() ;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /* Refreshes the BIOS version when updated VPD arrives for this adapter.
     */
    public void updatedVPD(Host host, Adapter adapter) {
        // Only the matching adapter refreshes the BIOS value; basicEquals decides the match, so
        // updates for other adapters are ignored.
        if ( adapter.basicEquals(m_Adapter) ) {
            m_BiosVersionLabel2.setText(adapter.getBIOSVersion()) ; 
        }
    }

    @Override
    protected void finalize() throws Throwable {
        m_Adapter = null ;
        m_Host = null ;
        m_ImageLabel = null ;
        m_HostNameLabel = null ;
        m_HostNameLabel2 = null ;
        m_AdapterModelLabel = null ;
        m_AdapterModelLabel2 = null ;
        m_AdapterNamelabel = null ;
        m_AdapterNameTextBox = null ;
        m_SerialNumberLabel = null ;
        m_SerialNumberLabel2 = null ;
        m_DriverVersionLabel = null ;
        m_DriverVersionLabel2 = null ;
        m_FirmwareVersionLabel = null ;
        m_FirmwareVersionLabel2 = null ;
        m_BiosVersionLabel = null ;
        m_BiosVersionLabel2 = null ;
        m_ClusterLabel = null ;
        m_ClusterLabel2 = null ;
        super.finalize();
    }

    /**
     * All widgets are created inside this guard, so with no adapter the panel stays empty and the
     * widget fields stay null.
     */
    private void jbInit() {
        if (m_Adapter != null) {
            ScrollPanel sp = new ScrollPanel() ;
            sp.setSize("100%", "100%") ;
            m_HostNameLabel = new SANsurferStaticLabel();
            m_HostNameLabel2 = new SANsurferValueLabel();
            m_AdapterModelLabel = new SANsurferStaticLabel();
            m_AdapterModelLabel2 = new SANsurferValueLabel();
            m_AdapterNamelabel = new SANsurferStaticLabel();
            m_AdapterNameTextBox = new SANsurferTextBox();
            m_SerialNumberLabel = new SANsurferStaticLabel();
            m_SerialNumberLabel2 = new SANsurferValueLabel();
            m_DriverVersionLabel = new SANsurferStaticLabel();
            m_DriverVersionLabel2 = new SANsurferValueLabel();
            m_FirmwareVersionLabel = new SANsurferStaticLabel();
            m_FirmwareVersionLabel2 = new SANsurferValueLabel();
            m_BiosVersionLabel = new SANsurferStaticLabel();
            m_BiosVersionLabel2 = new SANsurferValueLabel();
            m_ClusterLabel = new SANsurferStaticLabel();
            m_ClusterLabel2 = new SANsurferValueLabel();

            // Copies the text box contents into the fibre adapter's alias only when the returned
            // Status is non-null with iStatus 0; failures and non-fibre adapters are ignored.
            AsyncCallback callback = new AsyncCallback() {
                public void onSuccess(Object result) {
                    Status status = (Status) result;
                    if (status != null && status.iStatus == 0) {
                        if ( m_Adapter.isFibreAdapter() ) {
                            ((FibreAdapter)m_Adapter).setHBAAlias(m_AdapterNameTextBox.getText()) ;
                        }
                    }
                }

                public void onFailure(Throwable caught) {
                }
            };
            
            
            final AsyncCallback callBackTraceAt = new AsyncCallback() {
    			public void onSuccess(Object result) {
    			}

    			public void onFailure(Throwable caught) {
    				 caught.printStackTrace();
    			}
    		};


            if (!isReadOnly) {
                m_AdapterNameTextBox.addKeyboardListener(new KeyboardListenerAdapter() {
                    public void onKeyUp(Widget sender, char keyCode, int modifiers) {
                        // Only Enter, detected on key-up, triggers alias handling; other keys do
                        // nothing here.
                        if (keyCode == (char) KeyboardListener.KEY_ENTER) {
                            if ( m_Adapter.isFibreAdapter() ) {
                                // For a fibre adapter with node name N and typed text T this
                                // builds "adapter.wwnn.N.name=T" and prints its first character to
                                // the console.
                                char[] charHBAAlias = new String("adapter.wwnn." + 
                                        ((FibreAdapter)m_Adapter).getNodeName() +
                                        ".name=" + m_AdapterNameTextBox.getText()).toCharArray() ;
                                
                                System.out.println("VersionInfoTabPanel: " +
                                        " charHBAAlias:  " + charHBAAlias[0] + ".") ;
                            }
                        }
                    }
                });
            } else {
                m_AdapterNameTextBox.setEnabled(false);
            }

            // Captions are looked up by key from HBAConstants; the firmware caption goes through
            // getRunningFWVersionLabel instead.
            m_HostNameLabel.setText(HBAConstants.getString("Host_Name"));
            m_AdapterModelLabel.setText(HBAConstants.getString("HBA_Model"));
            m_AdapterNamelabel.setText(HBAConstants.getString("Adapter_Symbolic_Name"));
            m_SerialNumberLabel.setText(HBAConstants.getString("Serial_Number_"));
            m_DriverVersionLabel.setText(HBAConstants.getString("Driver_Version_"));
            m_FirmwareVersionLabel.setText(this.getRunningFWVersionLabel(m_Adapter));
            m_BiosVersionLabel.setText(HBAConstants.getString("BIOS_Version_"));

            // Header block: blank spacer labels above and below a single row holding host name and
            // model, where each caption takes 15% and each value 35% of the width.
            VerticalPanel topPanel = new VerticalPanel();
            Label lbl1 = new Label(" ");
            lbl1.setWidth("99%");
            topPanel.add(lbl1);

            HorizontalPanel hPanel = new HorizontalPanel();
            hPanel.setWidth("100%");
            hPanel.add(m_HostNameLabel);
            hPanel.add(m_HostNameLabel2);

            hPanel.setCellWidth(m_HostNameLabel, "15%");
            hPanel.setCellWidth(m_HostNameLabel2, "35%");

            hPanel.add(m_AdapterModelLabel);
            hPanel.add(m_AdapterModelLabel2);

            hPanel.setCellWidth(m_AdapterModelLabel, "15%");
            hPanel.setCellWidth(m_AdapterModelLabel2, "35%");

            topPanel.add(hPanel);
            Label lbl2 = new Label(" ");
            lbl2.setWidth("99%");
            topPanel.add(lbl2);
            
            topPanel.setWidth("98%");
            
            // Padding is applied as a raw CSS property on the panel's DOM element.
            Style s = topPanel.getElement().getStyle() ;
            s.setProperty("padding", "8px") ;
            
            this.add(topPanel);
            
            VerticalPanel dataPanel = new VerticalPanel() ;
            dataPanel.setWidth(" 98%");
            
            // Must run before the table is built: the table takes a snapshot of the labels' text,
            // so values set after this point do not reach it.
            this.updateInformation() ;
            
            // Alias row with the caption at 15% and the text box at 85%, framed by spacer labels.
            VerticalPanel aliasPanel = new VerticalPanel();
            aliasPanel.setWidth(" 99%");
            Label lblFiller1 = new Label("");
            lblFiller1.setWidth("99%");
            aliasPanel.add(lblFiller1);
            
            HorizontalPanel aliasTextPanel = new HorizontalPanel();
            aliasPanel.add(aliasTextPanel);
            aliasTextPanel.setWidth("99%");
            aliasTextPanel.add(m_AdapterNamelabel);
            aliasTextPanel.add(m_AdapterNameTextBox);
              
            m_AdapterNamelabel.setWidth("100%") ;
            m_AdapterNameTextBox.setWidth("100%") ;
            aliasTextPanel.setCellWidth(m_AdapterNamelabel, "15%");
            aliasTextPanel.setCellWidth(m_AdapterNameTextBox, "85%");
            Label lblFiller2 = new Label(" ");
            lblFiller2.setWidth("99%");
            aliasPanel.add(lblFiller2);
            
            dataPanel.add(aliasPanel);
            
            VerticalPanel vPanel = new VerticalPanel();
            dataPanel.add(vPanel);
            
			vPanel.setWidth(" 99%");
            
            // Flat, row-major cell list for sansurferFlexTable: two header strings followed by
            // caption/value label pairs.
            Vector tableData = new Vector();

            tableData.add("HBA Attribute Name") ;
            tableData.add("HBA Attribute Value") ;

            // row counts table rows including the header; it starts at 1 and grows by one per
            // pair, ending at 3 for the 6 entries here, and the table stays empty if rows × 2
            // differs from the list size.
            int row = 1;
            tableData.add(m_SerialNumberLabel);
            tableData.add(m_SerialNumberLabel2);
            row++;
            
          tableData.add(m_FirmwareVersionLabel);
          tableData.add(m_FirmwareVersionLabel2);

            row++;
            
            sansurferFlexTable rows = new sansurferFlexTable(row, 2, tableData);
           
            
            vPanel.add(rows);
            // Gives the box around the attribute table its boxed style.
            vPanel.setStyleName("sansurfer-BoxPanel");

            sansurferFlexTable poolRows = null ;
            // Add the scrollPanel here
            //
            sp.add(dataPanel);
            
            this.add(sp);
            // Cell formatting of the dataPanel
            //
            dataPanel.setCellHorizontalAlignment(rows, HasHorizontalAlignment.ALIGN_CENTER) ;
            dataPanel.setCellVerticalAlignment(rows, HasVerticalAlignment.ALIGN_TOP) ;

            
            // Main panel
            //
            this.setCellHeight(topPanel, "10%");
            this.setCellHorizontalAlignment(hPanel, HasHorizontalAlignment.ALIGN_CENTER) ;
            this.setCellVerticalAlignment(hPanel, HasVerticalAlignment.ALIGN_TOP) ;

            this.setCellHorizontalAlignment(dataPanel, HasHorizontalAlignment.ALIGN_CENTER) ;
            this.setCellVerticalAlignment(dataPanel, HasVerticalAlignment.ALIGN_TOP) ;            
        }
    }
    
    /**
     * Reloads the alias text only for a fibre adapter whose number equals iAdapter; Ethernet
     * adapters and other numbers leave the box unchanged.
     */
    public void updateAlias(int iAdapter) {
        if ( m_Adapter.isFibreAdapter() &&
              m_Adapter.getAdapterNumber() == iAdapter ) {
            m_AdapterNameTextBox.setText(((FibreAdapter)m_Adapter).getHBAAlias()) ;
        }
    }

    public int getAdapterNumber() {
        return m_Adapter.getAdapterNumber() ;
    }

    /**
     * Pushes current adapter values into the value labels and alias box. The alias comes from the
     * fibre or Ethernet subclass when it is non-null; otherwise the box is cleared and a message
     * is printed. Only the labels change, so the attribute table keeps its copied text.
     */
    public void updateInformation() {
        if (m_Adapter == null) {
            return;
        }

        m_HostNameLabel2.setText(m_Host.getHostName());
        m_AdapterModelLabel2.setText(m_Adapter.getHardwareType());

        if ( m_Adapter.isFibreAdapter() && ((FibreAdapter)m_Adapter).getHBAAlias() != null ) {
            m_AdapterNameTextBox.setText(((FibreAdapter)m_Adapter).getHBAAlias());
        } else if ( m_Adapter.isEthernetAdapter() &&
                    ((EthernetAdapter)m_Adapter).getHBAAlias() != null ) {
            m_AdapterNameTextBox.setText(((EthernetAdapter)m_Adapter).getHBAAlias());
        } else {
            System.out.println("The adapter alias is null!") ;
            m_AdapterNameTextBox.setText("");
        }

        m_SerialNumberLabel2.setText(m_Adapter.getSerialNumber());
        m_DriverVersionLabel2.setText(m_Adapter.getDeviceDriverVersion());
        m_FirmwareVersionLabel2.setText(m_Adapter.getFirmwareVersion()) ;
    }
        
	/**
	 * Returns the same resource caption for every adapter; the parameter is not consulted.
	 */
	public String getRunningFWVersionLabel( Adapter adapter ) {
		return HBAConstants.getString("Firmware_Version_Info") ;
	}
}
