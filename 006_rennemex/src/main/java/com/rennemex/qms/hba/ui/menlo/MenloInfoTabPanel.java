/*
 * Shows a Menlo adapter's firmware version in an information tab with a header, a one-row grid and
 * an image chosen by skin settings. jbInit registers the panel with the host for firmware-update
 * notices, builds the layout, fills the header, and posts a request with code 3001 on the host's
 * COM channel naming this panel as receiver. response decodes the reply's packed version number
 * and operational flag into the version label on the Swing event thread, or shows an error dialog.
 * updateMenloFWVersion posts the same request for a given adapter number, so a later notice
 * refreshes the label through the same response path.
 */
package com.rennemex.qms.hba.ui.menlo;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.P_REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_GET_FW_VERSION;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Title: Menlo Information Tab Panel which displays:
 *   - Menlo Firmware information
 *   
 */
public class MenloInfoTabPanel extends JPanel implements ComResponse, UpdateMenloFW
{	
    // Internally used panels.
	private JPanel     mainjPanel = new JPanel();
	private JPanel     infojPanel = new JPanel();
	private JPanel     graphicjPanel = new JPanel();
		
	private MenloInfoTopPanel  m_HeaderPanel = null;

	// Internal JPanel use layouts.
	private BorderLayout   m_MainLayout = new BorderLayout();
	private BorderLayout   m_GraphicLayout = new BorderLayout();	
	private GridBagLayout  m_GridBagLayout      = new GridBagLayout();
	
	private Adapter    m_Adapter = null;
    private Host          m_Host   = null;
    private JLabel m_FirmwareVersionLabel = null; 
    /**
     * Value label; it shows the n_a text until a good 3001 reply replaces it.
     */
    private JLabel m_FirmwareVersionTextLabel = null;

    private JLabel m_ImageLabel = new JLabel();

    /**
     * @param viewHost
     * @param viewAdapter
     */
    public MenloInfoTabPanel(Host viewHost, Adapter viewAdapter)
    {
        m_Host = viewHost;
        m_Adapter = viewAdapter;

        boolean isLiveHost = !(m_Host instanceof ProtoHost);

        // Exceptions from jbInit are printed, not rethrown, so the panel is still returned if
        // setup stopped partway, including before the version request was posted.
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        Trace.traceAt(Trace.LEVEL_MEM, "out MenloInfoTabPanel created");
    }
	
    /**
     * Drops references to the labels and panels before chaining to the superclass finalize; the
     * LEVEL_MEM trace lines mark entry and exit so collection of the panel shows in traces.
     */
    protected void finalize()
      throws java.lang.Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in MenloInfoTabPanel.finalize()");
        m_FirmwareVersionLabel = null;
        m_FirmwareVersionTextLabel = null;
        mainjPanel = null;
        infojPanel = null;
        super.finalize();
        
        Trace.traceAt(Trace.LEVEL_MEM, "out MenloInfoTabPanel finalize()");
    }

	/**
	 * initialize internal components
	 * @throws Exception
	 */
	private void jbInit() throws Exception 
	{
	    // Register for Menlo FW version update messages
	    m_Host.registerMenloFWUpdateFeatures(this);
		// Registration comes before any layout work, so the panel is already registered for
		// firmware-update notices even if a later step in jbInit throws.
		this.setLayout(m_MainLayout);

        TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        // The title border sits outside and the 5-pixel empty border inside, padding the grid away
        // from the title line.
        CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);
        
		m_FirmwareVersionLabel = new JLabel();
        m_FirmwareVersionTextLabel = new JLabel();
		m_FirmwareVersionLabel.setText(HBAConstants.getString("Firmware_Version_Info"));
		m_FirmwareVersionTextLabel.setText(HBAConstants.getString("n_a"));
		infojPanel.setLayout(m_GridBagLayout);

        // One constraints object is reused for all three cells.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.weightx = 1.0;
	    gridBagConstraints.gridwidth = 1;
	    gridBagConstraints.gridheight = 1;
	    // An empty panel in column 0 with weightx 1 takes spare width on the left, matching the
	    // value column's weight on the right, so extra width is split between the two sides.
	    infojPanel.add(new JPanel(), gridBagConstraints);

	    gridBagConstraints.gridx = 1;
	    gridBagConstraints.gridy = 0;
	    // Because the same constraints object is added again, weighty 1, no fill and the west
	    // anchor set here also apply to the column 2 cell.
	    gridBagConstraints.weightx = 0.0;
	    gridBagConstraints.weighty = 1.0;	    
	    gridBagConstraints.fill = GridBagConstraints.NONE;
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    infojPanel.add(m_FirmwareVersionLabel, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        // Weight 1 lets the value column absorb extra width, with its text held to the west by the
        // anchor carried over.
        gridBagConstraints.weightx = 1.0;
        infojPanel.add(m_FirmwareVersionTextLabel, gridBagConstraints);
        
        infojPanel.setBorder(settingsBorder);
		
        m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
        
        Color color = SkinConstants.getColor("adapter.background.color",
                                            SkinConstants.DEFAULT_COLOR);
        
        String location = SkinConstants.getString("adapter.app.image.location");
                
        // A missing or empty skin setting falls back to the centre; otherwise the setting's text
        // is used as the BorderLayout constraint for the image.
        if (location == null || location.equalsIgnoreCase(""))
            location = BorderLayout.CENTER;
        
        m_ImageLabel.setBackground(color);
        graphicjPanel.setBackground(color);
        // Casts the adapter to FibreAdapter, so a non-fibre adapter throws here and the
        // constructor prints it.
        m_HeaderPanel = new MenloInfoTopPanel(m_Adapter.isSCSIAdapter(), ((FibreAdapter)m_Adapter).isVirtualAdapter());

		
		this.add(m_HeaderPanel, BorderLayout.NORTH);
		this.add(infojPanel, BorderLayout.CENTER);

                
        graphicjPanel.setLayout(m_GraphicLayout);
        graphicjPanel.add(m_ImageLabel, location);
                
        this.add(graphicjPanel, BorderLayout.SOUTH);
		// Must follow creation of m_HeaderPanel, since updateInformation writes into it.
		updateInformation();
      	// Post a get menlo firmware version operation.
    	P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
        menloMgt.value = new REMOTE_MENLO_MGT();
        menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
        // iParam 2 with a MenloGetFwVer body asks for the firmware version; the reply returns to
        // response under code 3001.
        menloMgt.value.iParam = 2;
        menloMgt.value.MenloGetFwVer = new REMOTE_MENLO_GET_FW_VERSION();
        Com com = new Com(this, 3001, 2, menloMgt.value);
        m_Host.getCOM().postRequest(com);
	}

	/**Update tab panel to current Host data selected from the Tree panel.
	 * 
	 */
	public void updateInformation()
	{
		boolean bSCSI = false;
		bSCSI = m_Adapter.isSCSIAdapter();		
		m_HeaderPanel.setHostName(m_Host.getHostName());
		if(bSCSI)
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		}
		else
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
		}
	}

	/**
	 * @param responseCom
	 * 
	 * Handle any responses from the agent.
	 */
	public void response(Com responseCom)
	{
		// Only a reply without an error code and with an output object is decoded; anything else
		// falls to the else branch, which shows a dialog and logs.
		if(responseCom.getErrorCode() == 0 && responseCom.getOutputObject() != null)
		{
			switch (responseCom.getRequest())
			{ 
				case 3001:
					{
						// The reply is a PStatus; a null value inside it is only logged, without a
						// dialog.
						PStatus pStatus = (PStatus )responseCom.getOutputObject();
						if (pStatus.value != null)
						{
                            // The trimmed status text is kept to show as the error message on
                            // failure or to trace on success.
                            final String responseString = new String(pStatus.value.acStatus).trim();
                            if (ComUtil.isGoodStatus(pStatus.value))
                            {
                                int iMajor = 0;
                                int iMinor = 0;
                                int iSubMinor = 0;               
                                int iOperational;
                                
                                // iReserved packs the version one byte per part: 0x020105 gives
                                // sub-minor 5, minor 1 and major 2, shown as 2.1.5; bits above 23
                                // are ignored.
                                iSubMinor = ((pStatus.value.iReserved) & 0xFF);
                                iMinor = (((pStatus.value.iReserved) & 0xFF00) >> 8);
                                iMajor = (((pStatus.value.iReserved) & 0xFF0000) >> 16);              
                                final String fwString = Integer.toString(iMajor) + "." + Integer.toString(iMinor) + 
                                                        "." + Integer.toString(iSubMinor);
                                // The first reserved byte is the operational flag: 0 gives the
                                // Operational suffix and any other value the Golden, Upgrade
                                // Needed suffix.
                                iOperational = pStatus.value.acReserved[0];
                                // The label is set on the Swing event thread, while the trace
                                // below runs at once on the calling thread.
                                SwingUtilities.invokeLater(                                    
                                        new Runnable() {
                                            public void run() {
                                                if (iOperational == 0)
                                                    m_FirmwareVersionTextLabel.setText(fwString + " Operational");
                                                else
                                                    m_FirmwareVersionTextLabel.setText(fwString + " Golden, Upgrade Needed");
                                            }
                                        });
                                Trace.traceAt(Trace.LEVEL_COM, "Get Menlo Firmware Version complete, message:  " + responseString + ".");
			            }
                            else
                            {
                                SwingUtilities.invokeLater(
                                    new Runnable() {                                        
                                    	public void run() {
                                    		JOptionPane.showMessageDialog(MainFrame.instance(), responseString.trim(), "Get Menlo FW Version", JOptionPane.ERROR_MESSAGE);
                                    	}
                                    });
                                Trace.warn("Com request " + responseCom.getRequest() + " Failed.");
                            }
						}
						else
						{
							Trace.warn("Com request " + responseCom.getRequest() + " Failed with no data returned.");															
						}
					}
					break;
				default :
					{
						// Unknown request codes print to standard output instead of the trace log.
						System.out.println("Unhandled com response!");
					}
					break;
			}
		}
		else
		{
			// The dialog names the firmware-version operation whatever request failed, and it is
			// queued before the warnings below are logged.
			SwingUtilities.invokeLater(
			    new Runnable() {
			        public void run() {
			            JOptionPane.showMessageDialog(MenloInfoTabPanel.this, "Unable to complete get Menlo FW Version operation!");
			        }
			    });
			if(responseCom.getErrorCode() != 0)
			{
				Trace.warn("Com request " + responseCom.getRequest() + " Failed with error code:  " + responseCom.getErrorCode() + ".");                
	            if (responseCom.getRequest() == 0)
	            {
	            }
			}				
			if(responseCom.getOutputObject() == null)
			{
				Trace.warn("Com request " + responseCom.getRequest() + " Failed with no data returned.");				
			}
		}
	}
	// Implement UpdateMenloFW abstract function.
    public void updateMenloFWVersion(int iAdapter)
    {
        // Post a get menlo firmware version operation.
        P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
        // Builds the same request as jbInit, but for the adapter number passed in rather than this
        // panel's own adapter; the reply still lands in response and updates this panel's label.
        menloMgt.value = new REMOTE_MENLO_MGT();
        menloMgt.value.iAdapter = iAdapter;
        menloMgt.value.iParam = 2;
        menloMgt.value.MenloGetFwVer = new REMOTE_MENLO_GET_FW_VERSION();
        Com com = new Com(this, 3001, 2, menloMgt.value);
        m_Host.getCOM().postRequest(com);        
    }
    /**
     * Returns the number of the adapter this panel shows, read from the adapter on each call.
     */
    public int getAdapterNumber()
    {
        return(m_Adapter.getAdapterNumber());
    }
	
}
