package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.LinkStatusEntry;
import com.rennemex.qms.hba.rpc.LinkStatusList;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Tab that shows four link error counters per row and receives asynchronous replies to its
 * requests through response().
 */
public class FibreAdapterLinkStatusTabPanel extends JPanel implements ComResponse
{

	/**
	 * Timeout in milliseconds for the blocking request in refreshCurrentjButton_actionPerformed;
	 * 5000 is 5 seconds.
	 */
	public static final int DEFAULT_STAT_POLL_INTERVAL = 5000; //5 secs

    // Declare member variables.
    private Adapter	m_Adapter;
    private Host	m_Host;

    // Declare UI components.
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel linkjPanel = new JPanel();
    JPanel graphicjPanel = new JPanel();
    JPanel buttonjPanel = new JPanel();
    GridBagLayout headergridBagLayout = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JLabel m_ImagejLabel = new JLabel();
    JScrollPane linkjScrollPane = new JScrollPane();
    GridLayout linkgridLayout = new GridLayout();
    JTable linkjTable = new JTable();
    JButton refreshCurrentjButton = new JButton(HBAConstants.getString("Refresh_Current"));
    JButton refreshTotaljButton = new JButton(HBAConstants.getString("Refresh_Total"));
    JButton resetCurrentjButton = new JButton(HBAConstants.getString("Reset_Current"));

    /**
     * Latest link status reply. It is written by response() and by the Refresh Current handler,
     * and read by Reset Current, which expects a reply to have arrived already.
     */
    LinkStatusList statusList = null;
    /**
     * Baseline counters from the last reset, indexed by table row. Refresh Current subtracts these
     * values, so they stay zero until the first reset.
     */
    int[][] current = null;

    private AdapterInfoTopPanel m_HeaderPanel = null;

    /**
     * Constructor
     */
    public FibreAdapterLinkStatusTabPanel(Host host, Adapter adapter)
    {
		m_Host = host;
		m_Adapter = adapter;
		try
		{
			// Errors while building the panel are only printed, so the constructor still returns,
			// possibly with a partly built panel.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }

     private void jbInit()
       throws Exception
    {
		Com con;
      // get the current link stats from the host (request 13 = link status)
     con = new Com(this, 13, 2, new Integer(m_Adapter.getAdapterNumber()));
     // The reply comes back through response() because this panel was passed to the Com.
     m_Host.getCOM().postRequest(con);

     current = new int[m_Adapter.getDeviceCount() + 1][4]; //Num Rows is one for every device plus the adapter total, columns are for the 4 data elements
   	 refreshTotaljButton.addActionListener( (new ActionListener()
	   {
	       public void actionPerformed(ActionEvent e)
	       {
	           refreshTotaljButton_actionPerformed(e);
	       }
	   }) );
 	  refreshCurrentjButton.addActionListener( (new ActionListener()
	   {
	       public void actionPerformed(ActionEvent e)
	       {
	           refreshCurrentjButton_actionPerformed(e);
	       }
	   }) );
 		resetCurrentjButton.addActionListener( (new ActionListener()
	   {
	       public void actionPerformed(ActionEvent e)
	       {
	           resetCurrentjButton_actionPerformed(e);
	       }
	   }) );

	 buttonjPanel.add(refreshCurrentjButton);
	 buttonjPanel.add(refreshTotaljButton);
	 buttonjPanel.add(resetCurrentjButton);

     // Set up the panel layout
     this.setLayout(borderLayout1);

    // Set titles for the panels on the configuration page.
    TitledBorder statTitle = new TitledBorder(HBAConstants.getString("Statistics"));
    TitledBorder configTitle = new TitledBorder(HBAConstants.getString("Configuration"));

    // Create a compound border for the panel LISTS
    EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
    CompoundBorder compoundStatBorder = new CompoundBorder(statTitle, spaceBorder);
    CompoundBorder compoundConfigBorder = new CompoundBorder(configTitle, spaceBorder);

    // Set the model of the properties table and format look and feel.
  	 linkjTable.setModel(new FibreLinkStatusTableModel(m_Adapter));
     linkjTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
     linkjTable.setShowHorizontalLines(false);
     linkjTable.setShowVerticalLines(false);

     // Format the Table Columns
	 TableColumnModel tcm = linkjTable.getColumnModel();

	 // Column 0 gets its own renderer and a fixed minimum width. Columns 1 to 4 hold the counters.
	 tcm.getColumn(0).setCellRenderer(new FibreAdapterLinkStatusCellRenderer());
	 tcm.getColumn(0).setMinWidth(210);
	 tcm.getColumn(0).setPreferredWidth(210);
	 tcm.getColumn(0).setWidth(210);
     DefaultTableCellRenderer linktr = new DefaultTableCellRenderer();
     linktr.setHorizontalAlignment(JLabel.RIGHT);
     // The loop starts at 1 so column 0 keeps the renderer set above.
     for (int i=1; i<tcm.getColumnCount(); i++)
         tcm.getColumn(i).setCellRenderer(linktr);
     // Gives the empty viewport area below the last row the same colour as the table.
     linkjScrollPane.getViewport().setBackground(linkjTable.getBackground());
  	 linkjTable.setIntercellSpacing(new Dimension(0,0));
  	 JTableHeader th = linkjTable.getTableHeader();
  	 // Values are written with setValueAt using view column indexes 1 to 4. If columns were
  	 // reordered, the counters would land under the wrong headers.
  	 th.setReorderingAllowed(false);

     // Add an Image for the link status window.
     m_ImagejLabel.setIcon(SkinConstants.LINK_STATUS_IMAGE);

     // Set up UI panels.
     linkjPanel.setLayout(new BorderLayout());
     graphicjPanel.setLayout(gridBagLayout4);
     add(graphicjPanel, "South");
     Color bgcolor = SkinConstants.getColor("fibre.link.background.color", SkinConstants.DEFAULT_COLOR);
     graphicjPanel.setBackground(bgcolor);
     graphicjPanel.add(m_ImagejLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // The link panel fills the centre of the window.
     add(linkjPanel, "Center");

     // Arrange the scroll pane and buttons in their parent panel.
     linkjPanel.add(linkjScrollPane, BorderLayout.CENTER);
     linkjPanel.add(buttonjPanel, BorderLayout.SOUTH);
     linkjScrollPane.getViewport().add(linkjTable, null);

	 // Create and Display the window HeaderPanel
	 m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());
	 // The header must exist before updateInformation() below, which fills it in.
	 add(m_HeaderPanel, java.awt.BorderLayout.NORTH);

	 // Update the information displayed on the page.
	 updateInformation();
    }

   /**
    * Update the host and adapter info displayed on the window.
    */
   private void updateInformation()
   {
      m_HeaderPanel.setHostName(m_Host.getHostName());
      // SCSI adapters show only the name. Any other adapter is cast to FibreAdapter to get its
      // port and node details.
      if(m_Adapter.isSCSIAdapter())
        m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNumber() + " - " + m_Adapter.getHardwareType());
      else
      {
        m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNumber() + " - " + m_Adapter.getHardwareType());
		m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
		m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
		m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
      }
   }

   /**
     * @param resp
     * The Com response method.
     */
    public void response(Com resp)
   {
   	// Errors and empty replies are only logged, and the table keeps its previous values.
   	int err, rqst;

	// Get the error code and request.
   	err	 = resp.getErrorCode();
   	rqst	 = resp.getRequest();

   	// Check for errors.
    if (err != 0 || resp.getOutputObject() == null)
    {
    	if (err != 0)
       {
			Trace.warn("Com request " + resp.getRequest() + " Failed with error code:  " + err + ".");
       }
       if (resp.getOutputObject() == null)
       {
           Trace.warn("Com request " + resp.getRequest() + " Failed with no data returned.");
       }
    }
  	else
  	{
  	 	// Only request 13 is handled. Every reply, whether from startup or from Refresh Total,
  	 	// fills the table with raw counters and subtracts no baseline.
  	 	switch(rqst)
  	  	{
			// The link status request.
			case 13:
        	{
			LinkStatusEntry ent = null;
                 int i = 0;
                 // A good reply is kept in a field, on the event thread, so the reset and refresh handlers can use it.
                 final LinkStatusList list = (LinkStatusList) resp.getOutputObject();
                 // Check for a good response.
                 if (list.value != null)
                 {
                     if (ComUtil.isGoodStatus(list.value.status))
                     {
                         // Set up the Runnable object.
                         Runnable updateLinkStatus = new Runnable(){
                            // Build the table entries and add them to the table.
                            public void run()
                            {
                                // The field is written here so that it is only changed on
                                // the event thread and only holds replies with good status.
                                statusList = list;
                                LinkStatusEntry entry = list.value;
                                // Rows are filled in list order and the loop stops at whichever
                                // ends first. If the list is shorter, the remaining rows keep
                                // their old values.
                                for (int row = 0; row < linkjTable.getRowCount() && entry != null; row++)
                                {
                                    linkjTable.setValueAt(new Integer(entry.lLinkFailureCount), row, 1);
                                    linkjTable.setValueAt(new Integer(entry.lLossOfSyncCount), row, 2);
                                    linkjTable.setValueAt(new Integer(entry.lLossOfSignalCount), row, 3);
                                    linkjTable.setValueAt(new Integer(entry.lInvalidCrcCount), row, 4);
                                    entry = entry.next;
                                }
                                linkjTable.updateUI();
                            }  // End of Run Method.
                         };  // End of Runnable Class.

                         // The table is changed on the Swing event thread because this reply can
                         // arrive on another thread.
                         try {
                             // Update UI components.
                             SwingUtilities.invokeLater(updateLinkStatus);
                         }
                         catch(Exception ex)
                         {
                             Trace.warn("Unable to Update Link Status for Host:  " + m_Host.getHostName() + ".");
                         }
                     }
                     else
                     {
                         Trace.warn("Com request " + resp.getRequest() + " Failed.");
                     }
                 }
                 else
                 {
                     Trace.warn("Com request " + resp.getRequest() + " Failed with no data returned.");
                 }
                 break;
        	}
			default:
		 	{
				Trace.warn("Got Unhandled COM response!");
				break;
        	}
  		}
  	}
 }

    /*--------------------------------------------------
     * Event Listener Methods
     *--------------------------------------------------*/

   void refreshTotaljButton_actionPerformed(ActionEvent e)
   {
   	Com con;

    // get the Link Stats from the host
   con = new Com(this, 13, 1, new Integer(m_Adapter.getAdapterNumber()));
   // This differs from the startup request only in the third argument. Its reply goes through
   // response(), which shows raw values.
   m_Host.getCOM().postRequest(con);
 }

 /**
  * Takes the last received reply as the new baseline and shows zeros. It expects statusList to be
  * set and to hold one entry per table row.
  */
 void resetCurrentjButton_actionPerformed(ActionEvent e)
 {
   LinkStatusEntry ent = null;
   int i = 0;


   // Save the current values into a matrix
   if (statusList == null)
       return;
   ent = statusList.value;
   for (i = 0; i < linkjTable.getRowCount() && ent != null; i++)
   {
   	current[i][0] = ent.lLinkFailureCount;
   	current[i][1] = ent.lLossOfSyncCount;
   	current[i][2] = ent.lLossOfSignalCount;
   	current[i][3] = ent.lInvalidCrcCount;
   	ent = ent.next;
   	// Set the table value for the current state to 0
   	linkjTable.setValueAt(new Integer(0), i, 1);
   	linkjTable.setValueAt(new Integer(0), i, 2);
   	linkjTable.setValueAt(new Integer(0), i, 3);
   	linkjTable.setValueAt(new Integer(0), i, 4);
  	// Force a UI repaint
	linkjTable.updateUI();

  }
}


/**
 * Shows each counter minus its baseline. For example, a baseline of 7 and a current value of 10
 * shows 3.
 */
void refreshCurrentjButton_actionPerformed(ActionEvent e) {
	Com con;
	LinkStatusEntry ent = null;
	int i = 0;

	// Get the current status from the host
	con =
		new Com(
			null,
			13,
			2,
			new Integer(m_Adapter.getAdapterNumber()), 0);
	// Blocks the calling thread for up to DEFAULT_STAT_POLL_INTERVAL ms. Because no ComResponse
	// was given, response() is not called.
	con = m_Host.getCOM().postRequestAndWait(con, DEFAULT_STAT_POLL_INTERVAL);
	if (con.getOutputObject() != null) {
		// Replacing the stored reply means the next reset uses these values as its baseline.
		statusList = (LinkStatusList) con.getOutputObject();
		// saved for reset button
		ent = statusList.value;

		// Update the table with the change since the last reset
		if (ent != null) {
			for (i = 0; i < linkjTable.getRowCount() && ent != null; i++) {
				linkjTable.setValueAt(new Integer(ent.lLinkFailureCount - current[i][0]), i, 1);
				linkjTable.setValueAt(new Integer(ent.lLossOfSyncCount - current[i][1]), i, 2);
				linkjTable.setValueAt(new Integer(ent.lLossOfSignalCount - current[i][2]), i, 3);
				linkjTable.setValueAt(new Integer(ent.lInvalidCrcCount - current[i][3]), i, 4);
				ent = ent.next;
				linkjTable.updateUI();
			}
		} else {
			Trace.warn("Com request " + con.getRequest() + " Failed, No Data.");
		}
	}
} //end method

}
