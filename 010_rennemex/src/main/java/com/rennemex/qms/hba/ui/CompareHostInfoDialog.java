package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.CompareHostChangeStatus;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The CompareHostInfoDialog shows the offline (top) and online (bottom)
 * info for Adapters, Devices and LUNs of a compared host.  Deleted and
 * added objects are shown in a single panel.
 */
public class CompareHostInfoDialog extends JDialog
   implements ActionListener, WindowListener {


   //Class Attributes
   private Host m_OnlineHost = null;
   private ProtoHost m_OfflineHost = null;
   private QMSTreeNode m_OnlineTreeNode = null;
   private QMSTreeNode m_OfflineTreeNode = null;
   
   //Private variables all other instances
   private BorderLayout m_BorderLayout = new BorderLayout();
   private BorderLayout m_MainBorderLayout = new BorderLayout();
   private JTabbedPane m_OfflineJTabbedPane  = null;
   private JTabbedPane m_OnlineJTabbedPane  = null;
   private JButton m_ClosejButton = new JButton(HBAConstants.getString("Close"));
   private JPanel m_ButtonPanel = new JPanel();
   private JPanel m_MainPanel = new JPanel();
   private JSplitPane m_SplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
   
   
   /**
    * Constructor, builds the dialog for the given online and offline tree nodes.
    */
   public CompareHostInfoDialog(Frame frame,
   							String title,
   							boolean modal,
   							Host onlinehost,
   							ProtoHost offlinehost,
   							QMSTreeNode onlinetreenode,
   							QMSTreeNode offlinetreenode) {
   	//Call the super class constructor 1st
      super(frame, title, modal);
      //Diagnostics
      Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostInfoDialog.");

      //Set up Attributes from contructor
      m_OnlineHost = onlinehost;
      m_OfflineHost = offlinehost;
      m_OnlineTreeNode = onlinetreenode;
      m_OfflineTreeNode = offlinetreenode;
      
      try	{
         jbInit();
         pack();
      }
      catch(Exception ex)	{
         // If jbInit throws, pack is skipped. The dialog keeps whatever was added before the
         // failure, and the exception is only printed.
         ex.printStackTrace();
      }

      //Diagnostics
      Trace.traceAt(Trace.LEVEL_MEM, "CompareHostInfoDialog Created.");
      Trace.traceAt(Trace.LEVEL_LOW, "Out CompareHostInfoDialog.");
   }

   //---------------------------------------------------------------------------
   /**
    * The jbInit method builds the layout of the dialog and is called from the 
    * constructor.
    */
   void jbInit() throws Exception	  {
      //Diagnostics
      Trace.traceAt(Trace.LEVEL_TRACE, "In CompareHostInfoDialog.jbInit");
      //Set the basic Layout of the dialog
      getContentPane().setLayout(m_BorderLayout);
      getContentPane().add(m_MainPanel, BorderLayout.CENTER);
      m_MainPanel.setLayout(m_MainBorderLayout);
      // The frame color comes from the offline tree node's change color, so jbInit needs
      // m_OfflineTreeNode set. The getObject calls below also need m_OnlineTreeNode set.
      m_MainPanel.setBorder(BorderFactory.createLineBorder(m_OfflineTreeNode.getChangeColor(), 4));
      
      //Get our objects from the tree nodes
      Object offlineobject = m_OfflineTreeNode.getObject();
      Object onlineobject = m_OnlineTreeNode.getObject();
      
      //Set our boolean types
	  boolean bDeleted = CompareHostChangeStatus.isDelete(m_OfflineTreeNode);
	  CompareHostChangeStatus.isAdd(m_OfflineTreeNode);
	  CompareHostChangeStatus.isChange(m_OfflineTreeNode);
	  
	  //Do our proccesing for our possible object types on the offline side
      if ( offlineobject instanceof Adapter) {
      	//We have a deleted Adapter type
      	if ( bDeleted ) {
      		// A deleted object exists only on the offline side, so a single panel fills the
      		// centre.
      		AdapterInfoTabPanel panel = new AdapterInfoTabPanel(m_OfflineHost,
      													(Adapter)offlineobject,
      													false);
      		m_MainPanel.add(panel, BorderLayout.CENTER);
			setTitle(HBAConstants.getString("Deleted_Adapter") +
		  	  ((Adapter)offlineobject).getAdapterNumber());
      	} else {
			// For a change, each panel is compared against the other side's object, so differences
			// are marked with CHANGE_COLOR in both. The online object is cast to the offline
			// object's type, so both nodes must hold the same kind of object or a
			// ClassCastException is thrown.
			AdapterInfoTabPanel leftpanel = new AdapterInfoTabPanel(m_OfflineHost,
					(Adapter)offlineobject,
					false);
			leftpanel.compareAdapterInfo((Adapter)onlineobject,
										 CompareHostChangeStatus.CHANGE_COLOR);
			AdapterInfoTabPanel rightpanel = new AdapterInfoTabPanel(m_OnlineHost,
					(Adapter)onlineobject,
					false);
			rightpanel.compareAdapterInfo((Adapter)offlineobject,
										 CompareHostChangeStatus.CHANGE_COLOR);
			// The offline panel goes on top and the online panel at the bottom, matching the class
			// description.
			m_MainPanel.add(m_SplitPane);
			m_SplitPane.setTopComponent(leftpanel);
			m_SplitPane.setBottomComponent(rightpanel);
			setTitle(HBAConstants.getString("Changed_Adapter")
			  	   	+((Adapter)offlineobject).getAdapterNumber()
			  	   	+HBAConstants.getString("_to_Adapter")
			  	   	+((Adapter)onlineobject).getAdapterNumber());
      	}
      } else if (offlineobject instanceof Device) {
      	//We have a Device type
      	if ( bDeleted ) {
      		//We have a deleted Device type
      		DeviceInfoStaticTabPanel panel = new DeviceInfoStaticTabPanel(m_OfflineHost,
																		 ((Device)offlineobject).getAdapter(),
      																	 (Device)offlineobject,
      																	 false);
      		m_MainPanel.add(panel, BorderLayout.CENTER);
			setTitle(HBAConstants.getString("Deleted_Device")
		  	  		 +((Device)offlineobject).getPortName());
      	} else {
      		//We have a changed Device type
			DeviceInfoStaticTabPanel leftpanel = new DeviceInfoStaticTabPanel(m_OfflineHost,
																			 ((Device)offlineobject).getAdapter(),
																			 (Device)offlineobject,
																			 false);
			// Same two-way comparison as for adapters, so both device panels highlight the fields
			// that differ.
			leftpanel.compareDeviceInfo((Device)onlineobject,
										 CompareHostChangeStatus.CHANGE_COLOR);
			DeviceInfoStaticTabPanel rightpanel = new DeviceInfoStaticTabPanel(m_OnlineHost,
																				((Device)onlineobject).getAdapter(),
																				(Device)onlineobject,
																				false);
			rightpanel.compareDeviceInfo((Device)offlineobject,
										 CompareHostChangeStatus.CHANGE_COLOR);
			m_MainPanel.add(m_SplitPane);
			m_SplitPane.setTopComponent(leftpanel);
			m_SplitPane.setBottomComponent(rightpanel);
			// Unlike adapters and LUNs, the changed-device title carries no port names.
			setTitle(HBAConstants.getString("changed_host_compare"));
      	}
      } else if (offlineobject instanceof LUN) {
      	//We have a LUN type
      	if ( bDeleted ) { //We have a deleted LUN type
      		// A LUN panel needs its device and adapter, so the LUN must have a device and that
      		// device an adapter.
      		LUNInfoStaticTabPanel panel = new LUNInfoStaticTabPanel(m_OfflineHost,
																	((LUN)offlineobject).getDevice().getAdapter(),
      																((LUN)offlineobject).getDevice(),
      																(LUN)offlineobject,
      																false);
      		m_MainPanel.add(panel, BorderLayout.CENTER);
			setTitle(HBAConstants.getString("Deleted_LUN")
		  	  		 +((LUN)offlineobject).getLun());
      	} else { //We have a changed LUN type
			LUNInfoStaticTabPanel leftpanel = new LUNInfoStaticTabPanel(m_OfflineHost,
																	((LUN)offlineobject).getDevice().getAdapter(),
																	((LUN)offlineobject).getDevice(),
																	(LUN)offlineobject,
																	false);
			leftpanel.compareLUNInfo((LUN)onlineobject,
										 CompareHostChangeStatus.CHANGE_COLOR);
			// The online panel walks the online LUN's own device and adapter, not the offline
			// ones.
			LUNInfoStaticTabPanel rightpanel = new LUNInfoStaticTabPanel(m_OnlineHost,
																		((LUN)onlineobject).getDevice().getAdapter(),
																		((LUN)onlineobject).getDevice(),
																		(LUN)onlineobject,
																		false);
			rightpanel.compareLUNInfo((LUN)offlineobject,
										 CompareHostChangeStatus.CHANGE_COLOR);
			m_MainPanel.add(m_SplitPane);
			m_SplitPane.setTopComponent(leftpanel);
			m_SplitPane.setBottomComponent(rightpanel);
			setTitle(HBAConstants.getString("Changed_LUN")
			  	   	+((LUN)offlineobject).getLun()
			  	   	+HBAConstants.getString("_to_LUN")
			  	   	+((LUN)onlineobject).getLun());
      	}
      } else if (onlineobject instanceof Adapter) {
      		//We have an added Adapter type
      		AdapterInfoTabPanel panel = new AdapterInfoTabPanel(m_OnlineHost,
													(Adapter)onlineobject,
													false);
      		m_MainPanel.add(panel, BorderLayout.CENTER);
			setTitle(HBAConstants.getString("Added_Adapter") +
		  	  ((Adapter)onlineobject).getAdapterNumber());
      } else if (onlineobject instanceof Device) {
   		//We have an added Device type
		DeviceInfoStaticTabPanel panel = new DeviceInfoStaticTabPanel(m_OnlineHost,
																		((Device)onlineobject).getAdapter(),
																		(Device)onlineobject,
			  															false);
		m_MainPanel.add(panel, BorderLayout.CENTER);
		setTitle(HBAConstants.getString("Added_Device")
		  		 +((Device)onlineobject).getPortName());
      } else if (onlineobject instanceof LUN) {
      		//We have an added LUN type
      		LUNInfoStaticTabPanel panel = new LUNInfoStaticTabPanel(m_OnlineHost,
																	((LUN)onlineobject).getDevice().getAdapter(),
      																((LUN)onlineobject).getDevice(),
      																(LUN)onlineobject,
      																false);
      		m_MainPanel.add(panel, BorderLayout.CENTER);
			setTitle(HBAConstants.getString("Added_LUN")
		  	  		 +((LUN)onlineobject).getLun());
      }

      //Add some rules to the buttons
      m_ClosejButton.addActionListener(this);
      
      //Add the Close button to the panel
      m_ButtonPanel.add(m_ClosejButton);
      // The Close button sits below the info panels in the content pane.
      this.getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);

      //Set the default options
      this.setResizable(false);//The dialog is not resizable

      //Diagnostics
      Trace.traceAt(Trace.LEVEL_TRACE, "Out CompareHostInfoDialog.jbInit");
   }//End jbInit

   //---------------------------------------------------------------------------
   /**
    * actionPerformed event handler
    * @param e  ActionEvent
    */
   public void actionPerformed(ActionEvent e) {
   	Object obj = e.getSource();

   	// Only the Close button is registered with this listener. Any other source is ignored.
   	if (obj == m_ClosejButton) {
   		closePressed();
  	  } 
   }//End actionPerformed

//---------------------------------------------------------------------------
   /**
    * Handles the action of the Close Button being pushed
    */
   private void closePressed() {
   	  // Shared by the Close button and window closing.
   	  dispose();
      setVisible(false);
   }//End closePressed

   //---------------------------------------------------------------------------
   /**
    * Window events for dialog closing etc.
    */
   public void windowClosing(WindowEvent e)    {
      // Closing from the title bar behaves the same as pressing Close.
      closePressed();
   }//End windowClosing
   
   //---------------------------------------------------------------------------
   /**
   * Other Window events for dialog closing etc.
   */
   public void windowOpened(WindowEvent e) {}
   /**
    * Empty bodies required by the WindowListener interface.
    */
   public void windowClosed(WindowEvent e) {}
   public void windowActivated(WindowEvent e) {}
   public void windowDeactivated(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}

   //---------------------------------------------------------------------------
   /**
    * protect finalize
    * @exception Throwable
    */
   protected void finalize() throws Throwable
   {
      //diagnostics
      Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostInfoDialog.finalize.");
      //Clean up
      super.finalize();

      //Diagnostics
      Trace.traceAt(Trace.LEVEL_MEM, "CompareHostInfoDialog Freed.");
      // Apart from super.finalize, this only traces.
      Trace.traceAt(Trace.LEVEL_LOW, "Out CompareHostInfoDialog.finalize.");
   }//End finalize

}//End class CompareHostInfoDialog
