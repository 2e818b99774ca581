/*
 * Runs a five-step Swing wizard that writes one firmware file onto bridges the user picks from a
 * supplied list, then offers to reboot the bridges that were updated. The outer dialog holds the
 * state the steps share: the full bridge array, an index-aligned selection array in which null
 * means not chosen, the chosen file, the password entered once, and the list of bridges whose
 * transfer finished. The steps run in order: bridge selection, file choice, a confirmation report,
 * the transfer itself and a finish step. Each later step rebuilds its view from that shared state
 * in componentShown. The transfer sends the image through each bridge's Com object in pieces of up
 * to 64 chunks of 1024 bytes, and each good response posts the next piece until the whole image is
 * written. Any bridge disconnect reported by the connection manager closes the whole dialog.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConnectionManager;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeFactory;
import com.rennemex.qms.bridge.BridgeTreeControl;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.rpc.QAPI_DATA_CHUNK;
import com.rennemex.qms.bridge.rpc.QAPI_FLASH_DATA;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.rpc.qbrpcUtils;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.ui.ConfigWizardMultiSelectedCellRenderer;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * FWUpdateWizardDialogs includes all of the wizard panels
 * for updating the firmware of one or more bridges.
 * 
 */
public class FWUpdateWizardDialogs extends JDialog implements BridgeConnectionListener
{
	/**
	 * The selection panel creates this table and installs the sorting model on it, so the field
	 * stays null until that panel has been built.
	 */
	public JTable m_BridgeListTable = null;
	
	// Wizard steps
	public final String WIZARD_BRIDGE_SELECTION_PANEL = new String("selection");
	public final String WIZARD_BRIDGE_FILE_SELECTION_PANEL = new String("information");
	public final String WIZARD_ISCSIPORT_CONFIRM_PANEL = new String("confirm");
	public final String WIZARD_ISCSIPORT_CONFIGURATION_STATUS_PANEL = new String("status");
	public final String WIZARD_ISCSIPORT_FINISH_PANEL = new String("finish");
	/**
	 * Target of the finish step's setNext; no panel is registered under this empty key.
	 */
	public final String WIZARD_NULL_PANEL = new String("");
	
	private int[] m_Indices = null;
	private int m_SortColumn = -1;
	private boolean m_SortAscend;
	/**
	 * Full list supplied by the caller; the selection table has one model row per entry, in this
	 * array's order.
	 */
	Bridge[] m_Bridges = null;
	/**
	 * Same length as m_Bridges and index-aligned with it: slot i holds m_Bridges[i] when that
	 * bridge is chosen and null otherwise. The confirmation report and the status step both rely
	 * on this alignment.
	 */
	Bridge[] m_SelectedBridges = null;
    private Bridge m_Bridge = null;
    /**
     * Set true only at the end of the constructor; the panels only trace it and never branch on
     * it.
     */
    private volatile boolean m_WizardInitializationComplete = false;
    private BridgeConnectionManager m_Connections = BridgeConnectionManager.instance();
    
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	private FWUpdateWizard m_FWUpdateWizard = null;
	private boolean m_wizardMode = true;
    private ConfigWizardBridgeSelectionPanel m_selectionPanel;
    private ConfigWizardFileSelectionPanel m_fileselectionPanel;
    
    /**
     * Firmware image chosen in the file step; null until a readable file is picked, and cleared
     * again when the chooser is cancelled.
     */
    private File m_File = null;
    /**
     * Bridges whose whole image was written, added by the status step; the finish step sends a
     * reboot request to each entry.
     */
    private Vector updatedBridges = new Vector();
    /**
     * Holds the password typed at the first prompt of the transfer step; it is copied into every
     * later chunk header and into each reboot request.
     */
    char[] m_Password = new char[128];
	
	/**
	 * FWUpdateWizardDialogs
	 * <p>
	 * This constructor will create an instance of the class and build the wizard dialog.
	 * </p>
	 */
    public FWUpdateWizardDialogs(Frame frame, String title, boolean bModal, Bridge[] Bridges)
    {
        super(frame, title, bModal);

        m_WizardInitializationComplete = false;
        
        // Bridges must not be null: its length sizes the selection array, and every panel indexes
        // both arrays with the same index.
        m_Bridges = Bridges;
        m_SelectedBridges = new Bridge[m_Bridges.length];
        // Registered before the panels exist, so a disconnect at any point closes the wizard;
        // finalize removes this registration.
        m_Connections.addConnectionListener(this);
        // Building the wizard constructs all five panels at once, while nothing is chosen and no
        // file is set; the later steps therefore rebuild their content when shown.
        m_FWUpdateWizard = new FWUpdateWizard(this);

		try
		{
			jbInit();
			pack();
		}
		catch (Exception xcpt)
		{
			xcpt.printStackTrace();
		}
		// Applied after pack, so this fixed position and size replace the packed size.
		setBounds(100, 100, 850, 500);
		
        m_WizardInitializationComplete = true;
    }	
    
	// Mandantory BridgeConnectionListener method
	/**
	 * This method is needed to satisfy the BridgeConnectionListener
	 * interface.
	 * 
	 * @param bridge <code>Bridge</code> - bridge that has connected
	 */
	public void bridgeConnected(Bridge bridge) 
	{
	}
	
	// Mandantory BridgeConnectionListener method
	/**
	 * The wizard closes itself when a bridge disconnects.
	 * 
	 * @param bridge <code>Bridge</code> - bridge that has disconnected
	 */
	public void bridgeDisconnected(Bridge bridge)
	{
	    // The bridge argument is not checked, so a disconnect of any bridge hides and disposes the
	    // dialog, not only a disconnect of a listed one.
	    setVisible(false);
	    dispose();	    
	}
	
	/**
	 * jbInit
	 * <p>
	 * This method builds the initial wizard dialog.
	 * </p>
	 */
	void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);
		getContentPane().add(panel1);
		getContentPane().add("Center", m_FWUpdateWizard);
	}

	/**
	 * finalize
	 * <p>
	 * Stops listening for bridge disconnections when the wizard is discarded.
	 * </p>
	 */
	protected void finalize() throws Throwable
	{
	    // Removes the listener added in the constructor; this runs only when the garbage collector
	    // finalizes the dialog.
	    m_Connections.removeConnectionListener(this);
	    super.finalize();
	}    
	
    /**
     * Cell editor backed by a combo box built from the given items; editing starts only on a
     * double click.
     */
    public static class TargetIdComboBoxEditor extends javax.swing.DefaultCellEditor 
    {
    	public JComboBox m_Box;
    	private final FWUpdateWizardDialogs dialog;
    	public TargetIdComboBoxEditor(FWUpdateWizardDialogs d,String[] items) {
    		super(new JComboBox(items));
	    	dialog = d;
	    	m_Box = null;
    		// Keeps the combo box that DefaultCellEditor wraps, so callers can reach it through
    		// m_Box.
    		m_Box = (JComboBox)super.getComponent();
    		setClickCountToStart(2);
    	    }

    }
	
	/**
	 * Both this and isFinished read flags that the inner wizard sets from its cancel and finish
	 * callbacks.
	 */
	public boolean isCanceled() 
	{
		return m_FWUpdateWizard.isCanceled();
	}

	public boolean isFinished()
	{
		return m_FWUpdateWizard.isFinished();
	}

	/**
	 * FWUpdateWizard
	 * <p>
	 * FWUpdateWizard is basically a JWizard container that doesn't strongly
	 * correspond to anything in the object model.  It's closest relationship
	 * is defined by the current adapter.
	 * </p>
	 */
	private static class FWUpdateWizard extends JWizard
	{
		private final String CLASS_NAME = "FWUpdateWizard";
		/**
		 * Maps each step key to its help topic; uiRequestHelp looks it up with the current step's
		 * key.
		 */
		private Hashtable m_htWizardHelp = null;
		public boolean m_bUserCanceledOperation = false;
		public boolean m_bUserFinishedOperation = false;		
		private final FWUpdateWizardDialogs dialog;
		
		public FWUpdateWizard(FWUpdateWizardDialogs c)
		{

			dialog = c;
			// The wizard image sits in the west region, leaving the rest of the wizard for the
			// steps.
			add("West", new WizardImage(SkinConstants.Config_WIZARD_IMAGE, false));
		
			// The selection and file panels are also kept on the dialog, while the other three
			// panels are reachable only through the wizard.
			dialog.m_selectionPanel = new ConfigWizardBridgeSelectionPanel(dialog);
			dialog.m_fileselectionPanel = new ConfigWizardFileSelectionPanel(dialog);
			
			addPanel(dialog.WIZARD_BRIDGE_SELECTION_PANEL, dialog.m_selectionPanel);
			addPanel(dialog.WIZARD_BRIDGE_FILE_SELECTION_PANEL, dialog.m_fileselectionPanel);
			addPanel(dialog.WIZARD_ISCSIPORT_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(dialog));
			addPanel(dialog.WIZARD_ISCSIPORT_CONFIGURATION_STATUS_PANEL, new ConfigWizardConfigurationStatusPanel(dialog));
			addPanel(dialog.WIZARD_ISCSIPORT_FINISH_PANEL, new ConfigWizardFinishPanel(dialog));
			
			setFirst();

			// Chains the steps in a fixed order: selection, file, confirmation, transfer status,
			// finish, then the empty key.
			getManager().setNext(dialog.WIZARD_BRIDGE_SELECTION_PANEL, dialog.WIZARD_BRIDGE_FILE_SELECTION_PANEL);
			getManager().setNext(dialog.WIZARD_BRIDGE_FILE_SELECTION_PANEL, dialog.WIZARD_ISCSIPORT_CONFIRM_PANEL);
			getManager().setNext(dialog.WIZARD_ISCSIPORT_CONFIRM_PANEL, dialog.WIZARD_ISCSIPORT_CONFIGURATION_STATUS_PANEL);
			getManager().setNext(dialog.WIZARD_ISCSIPORT_CONFIGURATION_STATUS_PANEL, dialog.WIZARD_ISCSIPORT_FINISH_PANEL);
			getManager().setNext(dialog.WIZARD_ISCSIPORT_FINISH_PANEL, dialog.WIZARD_NULL_PANEL);
		    
			// Every write of this model key in the file stores the full m_Bridges array, never the
			// selection alone.
			getModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Bridges);

			// No step has a page of its own: each opens the bridge help's contents.
			m_htWizardHelp = new Hashtable();
			m_htWizardHelp.put(dialog.WIZARD_BRIDGE_SELECTION_PANEL, "index.html");
			m_htWizardHelp.put(dialog.WIZARD_BRIDGE_FILE_SELECTION_PANEL, "index.html");
			m_htWizardHelp.put(dialog.WIZARD_ISCSIPORT_CONFIRM_PANEL, "index.html");
			m_htWizardHelp.put(dialog.WIZARD_ISCSIPORT_CONFIGURATION_STATUS_PANEL, "index.html");
			m_htWizardHelp.put(dialog.WIZARD_ISCSIPORT_FINISH_PANEL, "index.html");
		}
		
		public boolean isCanceled() 
		{
			return m_bUserCanceledOperation;
		}

		public boolean isFinished()
		{
			return m_bUserFinishedOperation;
		}
		
		/**
		 * uiRequestFinish
		 * <p>
		 * This method is called by the JWizard superclass when the use hits the
		 * FINISH because the overloaded JButton is an instance of the JWizardButton
		 * and receives an indication when this wizard is complete.
		 * </p>
		 */
		protected void uiRequestFinish()
		{
			final String strTrace = CLASS_NAME + ".uiRequestFinish";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			// Read by the outer dialog through isFinished.
			m_bUserFinishedOperation = true;
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
			return;
		}

		protected void uiRequestCancel()
		{
			final String strTrace = CLASS_NAME + ".uiRequestCancel";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			// Read by the outer dialog through isCanceled.
			m_bUserCanceledOperation = true;
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
			return;
		}		
		

		/**
		 * Opens the bridge help tree at the current step's topic; a topic that fails to display is
		 * traced and reported in an error box.
		 */
		protected void uiRequestHelp()
		{
			final String strTrace = CLASS_NAME + ".uiRequestHelp";
			String strCurrentPanel = null;
			String strHelpTopic = null;
			QMSJHelp help = null;
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			help = new QMSJHelp();
			// When the help system is not ready, the request does nothing and shows no message.
			if (help.isReady())	
			{
				// The current step's key selects the topic; a key missing from m_htWizardHelp
				// gives a null topic.
				strCurrentPanel = getManager().getCurrent();

				if (!help.displayTopic(BridgeTreeControl.instance().getTreeName(), 
					                   (String)m_htWizardHelp.get(strCurrentPanel)))
				{
					Trace.warn("Unable to display topic:  " + 
					                  (String)m_htWizardHelp.get(strCurrentPanel) + 
						              ".");

					JOptionPane.showMessageDialog(this,
						                          HBAConstants.getString("Topic_Not_Displayed"),
						                          HBAConstants.getString("Online_Help_Topic"),
					                              JOptionPane.ERROR_MESSAGE);
				}
			}

			return;
		}
	} // private static class FWUpdateWizard extends JWizard

	//****************************************************************
	/**
	 * Panel to select the bridges whose firmware is to be updated.
	 */
	public static class ConfigWizardBridgeSelectionPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardBridgeSelectionPanel";
		public SortModelAdapter m_sma = null;
		/**
		 * Set true only at the end of the constructor, so the selection listener writes the data
		 * model only after construction has finished.
		 */
		boolean m_bInit = false;
		final FWUpdateWizardDialogs dialog;
		
	    /**
	     * Class constructor.
	     */
		public ConfigWizardBridgeSelectionPanel(FWUpdateWizardDialogs c)
	    {
			super(BridgeConstants.getString("fw.update.bridge.select.panel.header", "Bridge Selection"),  

			 new StringBuffer()
			 .append(BridgeConstants.getString("fw.update.bridge.select.panel.text.1"))
			 .append(BridgeConstants.getString("fw.update.bridge.select.panel.text.2"))
			 .append(BridgeConstants.getString("fw.update.bridge.select.panel.text.3"))
			 .append(BridgeConstants.getString("fw.update.bridge.select.panel.text.4"))
			 .append(BridgeConstants.getString("fw.update.bridge.select.panel.text.5"))
			 .toString());

			dialog = c;
		
			// The table is created here and stored on the dialog, so it exists only once this
			// panel is built.
			dialog.m_BridgeListTable = new JTable();
			BridgeListTableModel model = new BridgeListTableModel(dialog, dialog.m_BridgeListTable);
			// Wraps the model so the SortControl can reorder rows; view rows are then mapped back
			// with mapRow before they index the bridge arrays.
			m_sma = new SortModelAdapter(model);
			// The SortModelAdapter allows the JTable to not only display Data initially
			// but allow the Table to be sorted on ALL Columns
			SortControl sc = new SortControl();
			sc.setSortableModel(m_sma);
			addMouseListener(sc);
			sc.install(dialog.m_BridgeListTable,1);
			
			dialog.m_BridgeListTable.setModel(m_sma);
			JTableHeader header = dialog.m_BridgeListTable.getTableHeader();
			header.setReorderingAllowed(false);
			header.setResizingAllowed(false);
			// The model reports the check-box class for the Select column, so this renderer draws
			// that column.
			dialog.m_BridgeListTable.setDefaultRenderer(loadClass("javax.swing.JCheckBox"), new ConfigWizardMultiSelectedCellRenderer());
			dialog.m_BridgeListTable.setDefaultRenderer(loadClass("javax.swing.JLabel"), new BridgeConfigWizardConfiguredCellRenderer());

			dialog.m_BridgeListTable.setBackground(Color.white);
			dialog.m_BridgeListTable.setAutoscrolls(true);
			
			dialog.m_BridgeListTable.setPreferredScrollableViewportSize(new Dimension(700, 200));
			dialog.m_BridgeListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// Adds five pixels to the current row height, for every row.
			int iHeight = dialog.m_BridgeListTable.getRowHeight(0);
			iHeight += 5;
			dialog.m_BridgeListTable.setRowHeight(iHeight);
			ListSelectionModel rowSM = dialog.m_BridgeListTable.getSelectionModel();
			rowSM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			rowSM.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Skips intermediate events while a selection gesture is still in progress, so
					// each gesture is handled once.
					if(e.getValueIsAdjusting())
						return;
					final String strTrace = "ConfigWizardBridgeSelectionPanel.ListSelectionListener.valueChanged";
					Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
					
					ListSelectionModel lsm = (ListSelectionModel)e.getSource();
					if (!lsm.isSelectionEmpty()) 
					{
						// Each selected row toggles the selection state of its bridge
						int [] selectedRows = dialog.m_BridgeListTable.getSelectedRows();
						for (int i=0;i<selectedRows.length;i++) 
						{
							Trace.warn(strTrace + ": selectedRow:  *" + m_sma.mapRow(selectedRows[i]) + "*");
							// mapRow turns the view row into a model row, so sorting the table
							// does not change which bridge slot is toggled.
							if (dialog.m_SelectedBridges[m_sma.mapRow(selectedRows[i])] == null) 
							{
								Trace.warn(strTrace + ": Selecting bridge:  " + dialog.m_Bridges[m_sma.mapRow(selectedRows[i])].getBridgeName() + "*");
								dialog.m_SelectedBridges[m_sma.mapRow(selectedRows[i])] = dialog.m_Bridges[m_sma.mapRow(selectedRows[i])];
							} 
							else 
							{
								Trace.warn(strTrace + ": Deselecting bridge:  " + dialog.m_Bridges[m_sma.mapRow(selectedRows[i])].getBridgeName() + "*");
								dialog.m_SelectedBridges[m_sma.mapRow(selectedRows[i])] = null;
							}
						}	

						// Counts chosen slots over the whole array rather than only the rows in
						// this event, so the forward button reflects the full selection: zero
						// disables it, one or more enables it.
						int iSelections = 0;
						for (int i=0;i<dialog.m_SelectedBridges.length;i++) 
						{
							if (dialog.m_SelectedBridges[i] != null) 
							{
								iSelections++;
							}
						}
						
						if (iSelections == 0) 
						{						
							enableMoveForward(false);
						} 
						else 
						{
							enableMoveForward(true);
						}
						
						if (dialog.m_SelectedBridges != null)
						{
							if(m_bInit)
							{
								DataCollectionModel model = getDataModel();
								if (model != null)
								{
									model.setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Bridges);
								}
							}
						}
						
						// Repaints so the Select check boxes, which read m_SelectedBridges, show
						// the new state.
						dialog.m_BridgeListTable.repaint();
					}
					
					Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
				}
			});
			

			// Setting width, minimum, maximum and preferred width all to 58 pins the Select column
			// at that width.
			dialog.m_BridgeListTable.getColumnModel().getColumn(0).setWidth(58);
			dialog.m_BridgeListTable.getColumnModel().getColumn(0).setMinWidth(58);
			dialog.m_BridgeListTable.getColumnModel().getColumn(0).setMaxWidth(58);
			dialog.m_BridgeListTable.getColumnModel().getColumn(0).setPreferredWidth(58);
			
			JScrollPane scrollPane = new JScrollPane(dialog.m_BridgeListTable);

			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());

			center.add("Center", scrollPane);

			// Listens on the inner panel; among these callbacks only componentResized does work,
			// revalidating the layout.
			center.addComponentListener(this);

			add("Center", center);
			setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);
			
			Dimension prefSize = getPreferredSize();
			Trace.traceAt(Trace.LEVEL_TRACE, "PrefSize width=" + prefSize.getWidth() + "PrefSize height=" + prefSize.getHeight());
			Dimension currSize = getSize();
			Trace.traceAt(Trace.LEVEL_TRACE, "CurrentSize width=" + currSize.getWidth() + "CurrentSize height=" + currSize.getHeight());

			m_bInit = true;

	    } // ConfigWizardBridgeSelectionPanel()
		
		

	    /**
	     * Virtual function callback member.
	     *
	     * @param evt A component event object.
	     */
	    public void componentHidden(ComponentEvent evt)
	    {	   	   
	    	Trace.traceAt(Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " + dialog.m_WizardInitializationComplete);
	    	Trace.traceAt(Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardBridgeSelectionPanel");

	    } // public void componentHidden(ComponentEvent evt)
	    
	    /**
	     * Virtual function callback member.
	     *
	     * @param evt A component event object.
	     */
	    public void componentMoved(ComponentEvent evt)
	    {	   
	    	
	    }

	    /**
	     * Virtual function callback member.
	     *
	     * @param evt A component event object.
	     */
	    public void componentShown(ComponentEvent evt)
	    {	   
	    	Trace.traceAt(Trace.LEVEL_TRACE, "Leaving componentShown - ConfigWizardBridgeSelectionPanel");

	    }

	    /**
	     * Virtual function callback member.
	     *
	     * @param evt A component event object.
	     */
	    public void componentResized(ComponentEvent evt)
	    {	   
	    	final String strTrace = CLASS_NAME + ".componentResized";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
	
			// Since this is a JPanel, validate for self and all children
			validate();
	
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
			
	    }
	    
	} // private static class ConfigWizardBridgeSelectionPanel extends WizardPanel
	
	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so constructors and
	 * renderer setup can call this without a try block.
	 */
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} 			
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static class BridgeListTableModel extends AbstractTableModel
	{
		JTable m_Table;
		private String [] columnNames;
		private Class [] columnClasses;
		private final FWUpdateWizardDialogs dialog;
		public BridgeListTableModel(FWUpdateWizardDialogs c, JTable table)
		{
			dialog = c;
			m_Table = null;
			columnNames = new String [] {"Select", "Bridge Name"};
			columnClasses = new Class [] {loadClass("javax.swing.JCheckBox"), loadClass("java.lang.String")};
			m_Table = table;
		}
		public int getColumnCount() 
		{
			return columnNames.length;
		}
		public int getRowCount()
		{
			int iRow = 0;
			// Read live from the dialog, so the row count always follows m_Bridges.
			iRow = dialog.m_Bridges.length;
			return iRow;
		}
		public String getColumnName(int col)
		{
			return columnNames[col];
		}
		public Class getColumnClass(int col)
		{
			return columnClasses[col];
		}

		public Object getValueAt(int row, int col)
		{
			// The row indexes m_Bridges and m_SelectedBridges directly, relying on their index
			// alignment.
			Bridge bridge = dialog.m_Bridges[row];

			if (m_Table.getColumnModel().getColumnCount() > 0)
			{
				System.out.println("Number Columns: " + m_Table.getColumnModel().getColumnCount());
				Trace.traceAt(Trace.LEVEL_TRACE, "Colum: " + col + ", width: " + m_Table.getColumnModel().getColumn(col).getWidth());
			}

			switch (col)
			{
				case 0:
					{
						// The Select column comes from the selection array: a non-null slot gives
						// true, an empty slot false.
						if (dialog.m_SelectedBridges[row] != null)
						{
							Trace.warn("Bridge:  " + bridge.getBridgeName() + " is selected.");
							return new Boolean(true);							
						}
						else
						{
							Trace.warn("Bridge:  " + bridge.getBridgeName() + " is NOT selected.");
							return new Boolean(false);
						}
					}
				case 1:
					{
						return bridge.getBridgeName();
					}
				default:
					{
						Trace.warn("Returning NULL for getValueAt in select port");
						return null;
					}
			}            
		} // getValueAt()
		
	} // private static class BridgeListTableModel extends AbstractTableModel
	
	/**
	 * ConfigWizardFileSelectionPanel
	 * <p>
	 * This panel is used to select the firmware file to send
	 * to the selected bridges.
	 * </p>
	 */	
	public static class ConfigWizardFileSelectionPanel extends WizardPanel implements ComponentListener, ActionListener 
	{
		private final String CLASS_NAME = "ConfigWizardFileSelectionPanel";
		JLabel m_SelectedFileljLabel = new JLabel();
		JLabel m_DirectionsjLabel = new JLabel();
		JTextField m_SelectedFilejTextField = new JTextField();
		JButton m_SelectionjButton = new JButton();
		boolean m_Asked = false;
		private final FWUpdateWizardDialogs dialog;

		/**
		 * Class constructor.
		 */
		public ConfigWizardFileSelectionPanel(FWUpdateWizardDialogs d) 
		{
			super(BridgeConstants.getString("ConfigWizardFileSelectionPanel"), BridgeConstants.getString("ConfigWizardFileSelectionPanelText")); 
			

			dialog = d;
			JPanel south = new JPanel();
			JPanel center = new JPanel();
			south.setLayout(new BorderLayout());
			south.setMinimumSize(new Dimension(100,150));
			JScrollPane scrollPane = new JScrollPane(south);
			m_SelectedFileljLabel.setToolTipText("");
			m_SelectedFileljLabel.setText(BridgeConstants.getString("FW_File_Selection_"));

			
			// The path box is read-only; only the Browse button fills it.
			m_SelectedFilejTextField.setEditable(false);
			m_SelectedFilejTextField.setColumns(50);
			m_SelectionjButton.setToolTipText("");
			m_SelectionjButton.setText("Browse");
			m_SelectionjButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					m_SelectionjButton_actionPerformed(e);
				}
			});		
			
			center.add(m_SelectedFileljLabel);
			center.add(m_SelectedFilejTextField);
			center.add(m_SelectionjButton);		
			center.add(south, "South");
			
			center.setMinimumSize(center.getPreferredSize());
			
			doLayout();
			this.add("Center", center);
			center.addComponentListener(this);
		}
		
	void m_SelectionjButton_actionPerformed(ActionEvent e) {
		boolean bContinue = true;
		
		
		if(bContinue) {
				// Forward is enabled only when a file comes back; when validateFile returns null
				// the forward state is left as it was.
				if (validateFile() != null){
					enableMoveForward(true);
					
					DataCollectionModel model = getDataModel();
					if (model != null)
					{
						model.setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Bridges);
					}
				
				} 			
		}
	}
	
	/**
	 * validateFile()
	 * <p>
	 * This method lets the user choose a firmware file.  A readable file
	 * becomes the wizard's current file; a cancelled choice clears it.
	 * </p>
	 * 
	 * @return the wizard's current file, or null if none is set
	 */
	private File validateFile()
	{		
		// The chooser starts in the folder named by the system property whose key is read from the
		// resources.
		JFileChooser chooser = new JFileChooser(java.lang.System.getProperty(BridgeConstants.getString("user_home")));
		FileFilter [] fileFilters = null;

		// A single filter for firmware images, matching the two extensions read from the
		// resources; it is also made the active filter.
		fileFilters = new FileFilter[] {  new ExtensionFilter(BridgeConstants.getString("Rennemex_FW_File_BIN"),
			       new String[]{BridgeConstants.getString("_bin"), BridgeConstants.getString("upper_bin")})
		   };

		chooser.resetChoosableFileFilters();
		
		for (int i=0; i < fileFilters.length; i++)
		{
			chooser.addChoosableFileFilter(fileFilters[i]);
		}
		
		chooser.setFileFilter(fileFilters[0]);
		chooser.setMultiSelectionEnabled(false);

		int result = chooser.showOpenDialog(this);
		
		// Cancelling or closing the chooser clears m_File; an unreadable pick shows an error and
		// leaves any earlier file in place, so that earlier file is returned.
		if (result == JFileChooser.APPROVE_OPTION)
		{
			File file = null;
			file = chooser.getSelectedFile();					
			if (!file.canRead())
			{
				Trace.warn(" Error: File " + file.getName() + " is unreadable.");
				JOptionPane.showMessageDialog(MainFrame.instance(),
						BridgeConstants.getString("invalid_fw_file_name_part_one") +
						file.getName() +
						BridgeConstants.getString("invalid_fw_file_name_part_two"),
						BridgeConstants.getString("invalid_fw_file_name_part_title"),
						JOptionPane.ERROR_MESSAGE);
			}
			else 
			{
				// Shows the full path and stores the file on the dialog, where the confirmation
				// and transfer steps read it.
				m_SelectedFilejTextField.setText(file.getAbsolutePath());
				dialog.m_File = file;
			}
		} else 
		{
			dialog.m_File = null;
		}

		return dialog.m_File;
	}	

		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentHidden(ComponentEvent evt) 
		{
			final String strTrace = CLASS_NAME + ".componentHidden";

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentMoved(ComponentEvent evt) 
		{
		}

		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentResized(ComponentEvent evt) 
		{
		}

		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentShown(ComponentEvent evt) {
			final String strTrace = CLASS_NAME + ".componentShown";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
		
			if (dialog.m_WizardInitializationComplete)
			{
			}
			
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

	    public void actionPerformed(ActionEvent evt) 
		{
			
		}

		private void setAction(Object obj)
		{
		}
		
	} // public static class ConfigWizardFileSelectionPanel extends WizardPanel
	
	//****************************************************************
	/**
	 * Panel to present the confirmation options to the wizard user.
	 */
	public static class ConfigWizardConfirmationPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardConfirmationPanel";
	    private BridgePortInfoTopPanel m_HeaderPanel = null;
	    private JTextArea m_Area = null;
	    private JTextArea m_ConfirmArea = null;
	    /**
	     * Holds the last report built by getConfirmationReport, which is what m_ConfirmArea
	     * displays.
	     */
	    private String m_ConfirmString = null;
		private JButton m_SaveButton = null;
		private final FWUpdateWizardDialogs dialog;
	    
	    /**
	     * Class constructor.
	     */
		public ConfigWizardConfirmationPanel(FWUpdateWizardDialogs c)
	    {
			super(BridgeConstants.getString("ConfigWizardISCSIPORTConfirmPanelHeader"), null); 
	
			dialog = c;
			
			m_Area = new JTextArea(new StringBuffer().append(BridgeConstants.getString("FWConfigWizardConfirmText.1"))
					.append(BridgeConstants.getString("FWConfigWizardConfirmText.2"))
					.toString());
			
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			
			m_ConfirmArea = new JTextArea("");
			
			m_ConfirmArea.setEditable(false);

			m_ConfirmArea.setBorder(null);
			m_ConfirmArea.setBackground(getBackground());	

			JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);
			
			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());

			JPanel combinePanel = new JPanel();
			combinePanel.setLayout(new GridLayout(2,1));
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout( new BorderLayout() );
			m_SaveButton = new JButton("Save Configuration to File");
			m_SaveButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						savePressed();
					}
				});		
			buttonPanel.add(m_SaveButton,"East");
			combinePanel.add(m_Area);
			center.add(combinePanel, "North");
			center.add(scrollPane, "Center");
			center.add(buttonPanel, "South");
	
			this.add("Center", center);
	    	
			// At construction there is no file and no selection yet, so this first report lists
			// every bridge as not updated; componentShown rebuilds it.
			m_ConfirmString = getConfirmationReport();
	    	
	    	m_ConfirmArea.setText(m_ConfirmString);
	    	
	    	// Forward is always allowed from this step, since it only shows a report.
	    	canMoveForward = true;			
			
	    	center.addComponentListener(this);
			
			// Scrolls the report back to its top.
			m_ConfirmArea.setCaretPosition(0);
	    }
		
		/**
		* This routine is called when the "save" button is pressed.
		* The file chooser is invoked to select the output file.
		* Then the confirmation text is written to the file.
		*/
	   final void savePressed()
	   {
		   boolean bContinue = true;
		   File tFileToWrite = null;
		   
		   // A null here covers both a cancelled chooser and an existing path that is not a
		   // writable file; both show the same invalid-file message.
		   tFileToWrite = getFileFromUser();
		   if ( tFileToWrite != null )
		   {
			   // May return a new File with the suffix added, or null when the user declines to
			   // replace an existing file, which ends the save without a message.
			   tFileToWrite = validateOutputFile ( tFileToWrite, BridgeConstants.getString("_txt"));
			   if (tFileToWrite==null)
			   {
				   bContinue=false;
			   }
		   } else 
			   {
				   JOptionPane.showMessageDialog( this,
						   BridgeConstants.getString("iscsi.wizard.config_invalid_file_selected"),
						   BridgeConstants.getString("iscsi.wizard.Config_Changes_Save"),
						   JOptionPane.ERROR_MESSAGE);
				   bContinue=false;	
			   }

		   if ( bContinue )
		   {   // now write output it!
			   FileOutputStream fos = null;
			   try
			   {
				   StringBuffer buffer = new StringBuffer("");
				   String txtString = m_ConfirmArea.getText();
				   
				   // Each newline in the text area is replaced with the platform line separator,
				   // for example CR LF where that is the separator, so the saved file uses native
				   // line ends.
				   String sLineSep = System.getProperty("line.separator");
				   char c = '1';
				   for (int i=0;i<txtString.length();i++){
					   c=txtString.charAt(i);
					   if (c=='\n')
					   {
						   buffer.append(sLineSep);
					   }else {
							   buffer.append(c);
							 }
				   }
				   fos = new FileOutputStream( tFileToWrite);
				   BufferedOutputStream bos = new BufferedOutputStream(fos);
				   
				   // The text is turned into bytes with the platform's default charset.
				   bos.write(buffer.toString().getBytes());
				   bos.flush();
				   fos.flush();
				   bos.close();
				   fos.close();
			   }
			   catch (Exception ex)
			   {
				   JOptionPane.showMessageDialog( this,
						   BridgeConstants.getString("iscsi.wizard.config_file_write_failed"),
						   BridgeConstants.getString("iscsi.wizard.Config_Changes_Save"),
						   JOptionPane.ERROR_MESSAGE);
			   }
			   finally
			   {
				   try { if (fos != null) fos.close(); } catch (Exception ce) { }
			   }
		   }

	   }
	   
		/*
		* This routine will verify that the outputFile is valid
		* If not valid - returns null
		* If valid - will return either the same file or a new file based on reqSuffix
		* If the file exists and the user does not want to replace it then returns null
		*/
	   File validateOutputFile (File outputFile, String reqSuffix)
	   {
		   if ( outputFile == null )
			   return null;

		   // A name counts as having the suffix only when its last case-insensitive occurrence
		   // ends the name; with a suffix of .txt, "notes" becomes "notes.txt", "NOTES.TXT" is
		   // kept, and "a.txt.bak" becomes "a.txt.bak.txt".
		   if (( reqSuffix != null ) && ( reqSuffix.length() > 0 ))
		   {
			   String fileSuffix = outputFile.getName();
			   if ((fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) == -1) ||
				   (fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) != (fileSuffix.length() - reqSuffix.length()) ))
			   {
				   outputFile = new File( outputFile.getPath() + reqSuffix );
			   }
		   }

		   if ( outputFile == null )
			  return null;

		   // Asks before overwriting; if showing the dialog throws, reply stays NO_OPTION, so the
		   // file is refused.
		   if ( outputFile.exists() )
		   {	
			   //need to check and see if the user wants to replace the file
			   int reply = JOptionPane.NO_OPTION;
			   // build message string
			   String messageString = new String( BridgeConstants.getString("iscsi.wizard.would_you_like_to_replace") );
			   messageString = messageString.concat( outputFile.getName());
			   messageString = messageString.concat( " ?" );

			   try {reply = JOptionPane.showConfirmDialog(null, messageString,
							   BridgeConstants.getString("iscsi.wizard.file_exists"),
							   JOptionPane.YES_NO_OPTION );}
			   catch (Exception e){}
							   
			   if ( reply != JOptionPane.YES_OPTION )
				   return null;
		   }
		   return outputFile;
	   }
	   
	   /**
		* This routine lets the user choose the file to save to.
		* Return selected file or null
		*/
	   File getFileFromUser()
	   {
			// The chooser starts in the user's home folder.
			JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
			File file = null;

			FileFilter [] fileFilters =
			{
			new ExtensionFilter("Text File (*.TXT)",
					               new String[]{BridgeConstants.getString("_txt"), BridgeConstants.getString("_upper_txt")})
			};

			chooser.resetChoosableFileFilters();
			
			for (int i=0; i < fileFilters.length; i++)
			{
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			
			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);

		// Must use showSaveDialog(), rather than showOpenDialog(), since 
		// we are overwriting file.
			int result = chooser.showSaveDialog(this);

			if (result == JFileChooser.APPROVE_OPTION)
			{
				file = chooser.getSelectedFile();
				Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns "+file);

				try
				{
					Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
					// An existing path must be a plain, writable file or null is returned; a path
					// that does not exist yet is returned at once and is created by the later
					// write.
					if (file.exists())
					{				
						if (!file.isFile())
						{
							Trace.warn(" Error: Invalid file " + file.getName());
							file = null;
						}
						else if (!file.canWrite())
						{
							Trace.warn(" Error: Invalid file " + file.getName());
							file = null;
						}
					}
					// the specified file does not exist and will be created later on
					else 
					{
						return file;
					}
				} 
				catch (Exception ex)
				{
					Trace.warn("Got Exception " + ex.toString() + ".");
					Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
					file = null;
				}
			}
			
			return file;
	   }		
		
		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentHidden(ComponentEvent evt)
		{
	    	Trace.traceAt(Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " + dialog.m_WizardInitializationComplete);
			Trace.traceAt(Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardConfirmationPanel");
	    }
		
		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentMoved(ComponentEvent evt)
		{
		}
		
		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentResized(ComponentEvent evt)
		{
		}

		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentShown(ComponentEvent evt)
		{
			final String strTrace = CLASS_NAME + ".componentShown";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
		
			// Rebuilt each time the step is shown, so the report follows the latest file and
			// selection.
			m_ConfirmString = getConfirmationReport();
			
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
			
			// Courier is monospaced, which keeps the padded name column of the report aligned.
			m_ConfirmArea.setFont(new Font("Courier", Font.PLAIN, 12));
			m_ConfirmArea.setText(m_ConfirmString);
			m_ConfirmArea.setCaretPosition(0);
			validate();

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}
		
		/**
		 * Builds the plain-text report that this step shows and can save: title, file path, then
		 * one line per bridge in the index-aligned arrays.
		 */
		public String getConfirmationReport()
		{
			String confirmReport = "";
			String update = BridgeConstants.getString("fw.update.bridge.update");
			String no_update = BridgeConstants.getString("fw.update.bridge.no.update");
			confirmReport += BridgeConstants.getString("FW_Update_Confirm_Title");			
			confirmReport += BridgeConstants.getString("FW_Update_Confirm_Underline");
			confirmReport += BridgeConstants.getString("FW_Update_Confirm_File");
			confirmReport += BridgeConstants.getString("FW_Update_Confirm_File_Underline");
			// Without a file, the file line is left blank.
			if (dialog.m_File != null) 
			{
				confirmReport += dialog.m_File.getAbsolutePath() + "\n\n";
			} 
			else 
			{
				confirmReport += "\n\n";
			}
			
			confirmReport += BridgeConstants.getString("FW_Update_Confirm_Headers");			
	
			// Walks the index-aligned arrays: a chosen slot lists that bridge as updated, and an
			// empty slot lists m_Bridges[i] as not updated.
			for (int i =0; i < dialog.m_SelectedBridges.length; i++)
			{
				if (dialog.m_SelectedBridges[i] != null) 
				{
					String nameString = dialog.m_SelectedBridges[i].getBridgeName(); 
					// Pads the name to 26 columns with the Space resource string; a 5-character
					// name gets 21 pads, and a name of 26 characters or more gets none and runs
					// straight into the status text.
					int iNameSpaces  = 26 - nameString.length();
					confirmReport += nameString;
					for (int j=0;j<iNameSpaces;j++) 
					{
						confirmReport += BridgeConstants.getString("Space");
					}	
					confirmReport += update + "\n";
				}
				else 
				{
					String nameString = dialog.m_Bridges[i].getBridgeName(); 
					int iNameSpaces  = 26 - nameString.length();
					confirmReport += nameString;
					for (int j=0;j<iNameSpaces;j++) 
					{
						confirmReport += BridgeConstants.getString("Space");
					}	 
					confirmReport += no_update + "\n";				
				}
			}
			
			return confirmReport;
		}
		
	} // public static class ConfigWizardConfirmationPanel extends WizardPanel implements ComponentListener
	
	/**
	 * Table model for the transfer step: one row per chosen bridge, showing its progress, its name
	 * and a status text kept in a parallel array.
	 */
	public static class BridgeMultiFWUpdateTableModel extends AbstractTableModel
	{
		JTable m_Table;
		Bridge [] m_Bridges = null;
		/**
		 * Same length and order as m_Bridges; each entry is reset to a single space whenever the
		 * bridges are replaced.
		 */
		String [] m_StatusStrings = null;
		private String [] columnNames;
		private Class [] columnClasses;
		private final FWUpdateWizardDialogs dialog;
		
		public BridgeMultiFWUpdateTableModel(FWUpdateWizardDialogs c, JTable table, Bridge [] bridges)
		{
			dialog = c;
			m_Table = null;
			m_Bridges = null;
			m_StatusStrings = null;
			
			columnNames = new String [] {
					BridgeConstants.getString("FW_Update_Progress"), 
					BridgeConstants.getString("FW_Update_Bridge"),
					BridgeConstants.getString("FW_Update_Message")};
			columnClasses = new Class [] {loadClass("javax.swing.JProgressBar"), loadClass("java.lang.String"), loadClass("java.lang.String") };
			m_Table = table;
			m_Bridges = bridges;
			m_StatusStrings = new String[m_Bridges.length];
			for (int i=0;i<m_Bridges.length;i++)
			{
				m_StatusStrings[i] = " ";
			}			
		}
		
		/**
		 * Replaces the rows and clears every status, then fires a full data change so the table
		 * rebuilds.
		 */
		public void setBridges(Bridge [] bridges)
		{
			m_Bridges = bridges;
			m_StatusStrings = new String[m_Bridges.length];
			for (int i=0;i<m_Bridges.length;i++)
			{
				m_StatusStrings[i] = " ";
			}			
			fireTableDataChanged();
			
		}
		public int getColumnCount() 
		{
			return columnNames.length;
		}
		public int getRowCount()
		{
			return m_Bridges.length;
		}
		public String getColumnName(int col)
		{
			return columnNames[col];
		}
		public Class getColumnClass(int col)
		{
			return columnClasses[col];
		}
		
		// Called when the update progress of a bridge has changed
		public void updatePercentage() 
		{
			fireTableDataChanged();
		}
		
		/**
		 * iBridge is the row index in m_Bridges, which follows the packed order used by the status
		 * panel.
		 */
		public void updateStatusString(int iBridge, String statusString) 
		{
			m_StatusStrings[iBridge] = statusString;
			fireTableDataChanged();
		}
		
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}

		public Object getValueAt(int row, int col)
		{
			Bridge bridge = m_Bridges[row];

			switch (col)
			{
				case 0:
					{
						// Progress value stored on the bridge, 0 to 100, as set by the status
						// panel.
						return new Integer(bridge.getFWUpdateProgress());
					}
				case 1:
					{
						return bridge.getBridgeName();
					}
				case 2:
					{
						return m_StatusStrings[row];
					}
				default:
					{
						return null;
					}
			}            
		} // getValueAt()
		
	} // public static class BridgeMultiFWUpdateTableModel extends AbstractTableModel
	
	//****************************************************************
	/**
	 * Panel that sends the firmware image to the selected bridges and shows their progress.
	 */
	public static class ConfigWizardConfigurationStatusPanel extends WizardPanel implements ComponentListener, ComResponse
	{
		private final String CLASS_NAME = "ConfigWizardConfigurationStatusPanel";
	    private BridgePortInfoTopPanel m_HeaderPanel = null;
	    private String m_StatusString = null;
	    private IscsiPort m_SavedUnConfigPort = new IscsiPort();

	    volatile private boolean m_failed = true;

		// State variables
		volatile private boolean m_interfaceUpdateComplete = false;
		volatile private boolean m_interfaceUpdateOkay = false;
		volatile private boolean m_iSNSUpdateComplete = false;
		volatile private boolean m_iSNSUpdateOkay = false;
		volatile private ConfigWizardConfigurationStatusPanel m_thisStepClass = this;
		
		JTable m_StatusjTable = new JTable();
		BridgeMultiFWUpdateTableModel m_BridgeMultiFWUpdateTableModel = null;
		/**
		 * Chosen bridges packed without gaps; a bridge's index here is the iBridge carried in each
		 * request's context object, and it is also the bridge's row in the status table.
		 */
		Bridge[] m_CurrentSelectedBridges = null;
		/**
		 * Set once the password has been asked for; while it is true, later chunks reuse
		 * dialog.m_Password instead of prompting again. Every failure path clears it.
		 */
		boolean m_Asked = false;
		/**
		 * Last percentage per packed bridge, parallel to m_CurrentSelectedBridges.
		 */
		int [] m_Progress = null;
		private final FWUpdateWizardDialogs dialog;
		
	    /**
	     * Class constructor.
	     */
		public ConfigWizardConfigurationStatusPanel(FWUpdateWizardDialogs c)
	    {
			super(BridgeConstants.getString("FWUpdateConfigurationStatusPanelHeader"), null); 
			dialog = c;
			
			JPanel cont = new JPanel();
			JPanel filer = new JPanel();
			JTextArea filerTextArea = new JTextArea("\n");
			filer.add(filerTextArea);
			cont.setLayout( new GridLayout(1,1));

			JPanel center = new JPanel();
			JPanel south = new JPanel();

			
			// The panel is built inside the dialog constructor, before any bridge can be chosen,
			// so this count is zero and the table starts empty; componentShown rebuilds the list.
			int iSelectedBridges = 0;
			for (int i=0; i<dialog.m_SelectedBridges.length;i++)
			{
				if (dialog.m_SelectedBridges[i] != null)
				{
					iSelectedBridges++;
				}			
			}
			
			m_CurrentSelectedBridges = new Bridge[iSelectedBridges];
			m_Progress = new int[iSelectedBridges];
			
			int j=0;
			for (int i=0; i<dialog.m_SelectedBridges.length;i++)
			{
				if (dialog.m_SelectedBridges[i] != null)
				{
					m_CurrentSelectedBridges[j] = dialog.m_SelectedBridges[i];
					j++;
				}
			}
			
			
			m_BridgeMultiFWUpdateTableModel = new BridgeMultiFWUpdateTableModel(dialog, m_StatusjTable, m_CurrentSelectedBridges);
			m_StatusjTable.setDefaultRenderer(loadClass("javax.swing.JLabel"), new BridgeConfigWizardConfiguredCellRenderer());
			m_StatusjTable.setModel(m_BridgeMultiFWUpdateTableModel);
			
			JScrollPane scrollPane = new JScrollPane(m_StatusjTable);
			center.setLayout( new BorderLayout());
			
			center.add("North", cont);
			center.add("Center", scrollPane);
			this.add("Center", center);
			center.addComponentListener(this);	    	
		
	    } // ConfigWizardConfigurationStatusPanel
		
	    /**
	     * Called when the user cancels the configuration; currently does nothing.
	     */
		public void CancelConfiguration()
		{
			
		}	   
		
		/**
		 * Hands each Com response to the Swing event thread with invokeLater, so table updates,
		 * dialogs and the posting of the next chunk all happen there.
		 */
		public void response(Com com)
		{
			SwingUtilities.invokeLater(new responseRunnable(com));
		}
		
		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentHidden(ComponentEvent evt)
		{
	    	Trace.traceAt(Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " + dialog.m_WizardInitializationComplete);
			Trace.traceAt(Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardConfigurationStatusPanel");
	    }
		
		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentMoved(ComponentEvent evt)
		{
		}
		
		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentResized(ComponentEvent evt)
		{
		}

		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentShown(ComponentEvent evt)
		{
			
			final String strTrace = CLASS_NAME + ".componentShown";
			
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			boolean bNeedUpdate = false;
			boolean bAskedPassword = false;
			
			// bNeedUpdate becomes true when any slot is chosen.
			for (int i =0; i < dialog.m_SelectedBridges.length; i++)
			{
				if (dialog.m_SelectedBridges[i] != null) 
				{
					bNeedUpdate = true;
				}				
			}				
			
			int iSelectedBridges = 0;
			for (int i=0; i<dialog.m_SelectedBridges.length;i++)
			{
				if (dialog.m_SelectedBridges[i] != null)
				{
					iSelectedBridges++;
				}			
			}
			
			m_CurrentSelectedBridges = new Bridge[iSelectedBridges];
			m_Progress = new int[iSelectedBridges];
			
			// Packs the sparse selection; for example, slots [A, null, C] give [A, C], and C
			// becomes bridge index 1.
			int j=0;
			for (int i=0; i<dialog.m_SelectedBridges.length;i++)
			{
				if (dialog.m_SelectedBridges[i] != null)
				{
					m_CurrentSelectedBridges[j] = dialog.m_SelectedBridges[i];
					j++;
				}
			}
			
			m_BridgeMultiFWUpdateTableModel.setBridges(m_CurrentSelectedBridges);
			// A fresh progress array holds all zeros, so every chosen bridge's progress is reset
			// to 0 below before any sending starts.
			m_Progress = new int[m_CurrentSelectedBridges.length];
			
			if (bNeedUpdate)
			{
				for (int i=0;i<m_CurrentSelectedBridges.length;i++)
				{
					m_CurrentSelectedBridges[i].setFWUpdateProgress(m_Progress[i]);
				}
				
				// Without a file, only an error box is shown: nothing is sent and forward is left
				// unchanged.
				if (dialog.m_File == null)
				{
	
					JOptionPane.showMessageDialog(MainFrame.instance(),
							BridgeConstants.getString("invalid_fw_file_name_part_one") +
							BridgeConstants.getString("invalid_fw_file_name_part_two"),
							BridgeConstants.getString("invalid_fw_file_name_part_title") + (dialog.m_Bridge != null ? dialog.m_Bridge.getBridgeName() : ""),
							JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					
					// Starts every bridge at offset 0, one after another; each then advances on
					// its own as its responses arrive, so the transfers overlap.
					for (int i=0;i<m_CurrentSelectedBridges.length;i++)
					{
						m_BridgeMultiFWUpdateTableModel.updateStatusString(i,"In Progress");
						buildImageChuck(0,i);
					}
				}
			} else 
			{
				// With nothing chosen, this step can be passed at once.
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Bridges);
			}
			validate();
			Trace.traceAt(Trace.LEVEL_LOW, "OUT .");
		} // public void componentShown(ComponentEvent evt)
		
		/**
		 * Reads up to 64 chunks of 1024 bytes of the firmware file, starting at
		 * offset, and posts them as a flash write request to the given bridge.
		 */
		private synchronized int buildImageChuck(int offset, int iBridge)
		{
			int iStatus = 0;
			boolean bChecked = true;
			try
			{
				// The file is reopened on every call and skipped to the offset, so each piece is
				// read from disk afresh.
				FileInputStream stream = new FileInputStream(dialog.m_File);
				int iReadSize = 0;
				int iSize = (int)dialog.m_File.length();
				Trace.warn("The total File size is:  " + iSize + ".");
				// Counts the 1024-byte buffers from offset to end, rounding up; for example,
				// 150000 bytes from offset 0 give 146 full buffers plus 496 bytes, so 147.
				int iBuffers = iSize - offset;
				iBuffers = iBuffers/1024;
				if ((iSize - offset) % 1024 > 0)
				{
					iBuffers++;
				}
				
				int i;

				QAPI_FLASH_DATA data = new QAPI_FLASH_DATA();
				data.pNext = new QAPI_DATA_CHUNK();
				QAPI_DATA_CHUNK nextData = data.pNext;
				
				Trace.warn("The total buffers needed is:  " + iBuffers + ".");
				
				// Caps one request at 64 buffers, 65536 bytes; the 150000-byte example then goes
				// out as pieces of 65536, 65536 and 18928 bytes.
				if (iBuffers > 64)
				{
					iBuffers = 64;					
				}
				// iOffset is where this piece starts and iImageLength is the whole image size; the
				// response handler reads these back from the request to plan the next piece.
				data.iOffset = offset;
				data.iImageLength = iSize;
				
				int iTotalSize = 0;
				byte [] buffer  = new byte[1024];
				stream.skip(offset);
				for (i=0;i<iBuffers;i++)
				{
					// The last read may return fewer than 1024 bytes; only that many bytes are
					// copied and counted.
					iReadSize = stream.read(buffer,0,1024);				
					for (int j=0;j<iReadSize;j++)
					{
						nextData.acData[j] = (char)buffer[j];
					}
					iTotalSize += iReadSize;
					// A new chunk is linked only when more buffers follow, so for one or more
					// buffers the list under data.pNext holds exactly iBuffers chunks.
					if ((i+1) != iBuffers)
					{
						nextData.pNext = new QAPI_DATA_CHUNK();
						nextData = nextData.pNext;
					}
				}
				
				stream.close();
				
				// iPosition is the next offset to send, for example 65536 after the first piece of
				// the 150000-byte example.
				data.iPosition = iTotalSize + offset;
				
				Trace.warn("Read " + iTotalSize + " bytes.");
					
					Com com = null;
					
					// Request number 23 is the one that the response handler's switch acts on; the
					// packed bridge index travels with the request as its context object.
					com = new Com(this, 23, 2, data, 3);
					
					com.setContextObject (new Integer(iBridge));
										
					if ( bChecked )
					{
						// Ask for the password once, then reuse it for the following chunks
						if ( !m_Asked )
						{
							m_Asked = true;
							BridgePasswordDialog dlg = null; 
							
							// The modal password dialog receives data.sHeader; once it closes,
							// whatever is left in acPassWord is copied to the dialog's buffer for
							// reuse.
							dlg = new BridgePasswordDialog(MainFrame.instance(), BridgeConstants.getString("secure_check_title"), true, data.sHeader);
							dlg.setLocationRelativeTo(this);
							dlg.setVisible(true);
							System.arraycopy(data.sHeader.acPassWord, 0, dialog.m_Password, 0, data.sHeader.acPassWord.length);
						}
						else 
						{
							System.arraycopy(dialog.m_Password, 0, data.sHeader.acPassWord, 0, dialog.m_Password.length);
						}
											
						// A zero first char means no password is held: the request is not posted,
						// no response comes back, and this bridge's transfer stops with its status
						// still In Progress.
						if ( data.sHeader.acPassWord[0] != 0 )
						{
				
							// The sequence number is read from the bridge for every piece; a
							// completed transfer stores the number the bridge returns.
							data.sHeader.iSequenceNumber = m_CurrentSelectedBridges[iBridge].getBridgeSeqNumber();
							// The piece that reaches the end of the image carries the last-chunk
							// flag; in the example that is the third piece, where iPosition
							// reaches 150000.
							if (iSize == data.iPosition)
							{
								// Signal the last chunk
								Trace.warn("***The Last chunck is being set on bridge:  " + m_CurrentSelectedBridges[iBridge].getBridgeName() + ".");
								data.iLastDataChunk = -1;						
							}
							m_CurrentSelectedBridges[iBridge].getCOM().postRequest(com);
						}
					}
			}
			catch (Exception ex)
			{
				// On a read or post failure the password is forgotten, so the next attempt prompts
				// again, and -1 is returned.
				m_Asked = false;
				
				iStatus = -1;
				Trace.warn("Unable to open selected file '" + dialog.m_File + "'." +
						"  Exception ex:  " + ex.toString() + ".");
				ex.printStackTrace();
			}
			
			return iStatus;
		}
		
		/**
		 * Handles one Com response on the event thread: good responses either advance or complete
		 * that bridge's transfer, and bad ones end it as incomplete.
		 */
		private class responseRunnable implements Runnable
	    {
	    	Com m_com = null;
	    	
	    	public responseRunnable(Com com)
	    	{
	    		m_com = com;
	    	}
	    	
	    	public void run()
	    	{
				// The context object set in buildImageChuck holds the packed bridge index, which
				// is also the status-table row.
				int iBridge = ((Integer)m_com.getContextObject()).intValue();
				
				Trace.warn("Got Flash Reponse for bridge:  " + iBridge + ".");
				
	    		// A Com error or a missing output object falls through to the final else, which
	    		// marks this bridge's update incomplete.
	    		if(qbrpcUtils.isGoodStatus(m_com.getErrorCode()) && m_com.getOutputObject() != null)
				{
					switch(m_com.getRequest())
					{
						case 23:
						{
							QAPI_FLASH_DATA request = (QAPI_FLASH_DATA)m_com.getInputObject();
							pqapiStatus_t response = (pqapiStatus_t)m_com.getOutputObject();
							if(qbrpcUtils.isGoodStatus(response.value.iStatus))
							{
								Trace.warn("Got Flash Reponse next Offset:  " + request.iPosition + ".");
							    // Keep writing as long as there is buffers left
							    if (request.iPosition < request.iImageLength)
							    {
									// The Total Chunk Calculation is dependent upon the COM chunk size
									int iChucksLeft = request.iImageLength - request.iPosition;
									iChucksLeft = iChucksLeft/1024;
									if ((request.iImageLength - request.iPosition) % 1024 > 0)
									{
										iChucksLeft++;
									}
									
									int iTotalChucks = request.iImageLength/1024;
									if ((request.iImageLength % 1024) > 0)
									{
										iTotalChucks++;
									}
									
									Trace.warn("The Total Chucks are:  " + iTotalChucks + ".");
									Trace.warn("The Left Chucks are:  " + iChucksLeft + ".");
									
							    	// Percentage of 1024-byte chunks already sent, truncated; with
							    	// 147 chunks, 83 are left after the first piece, giving
							    	// (147-83)/147 = 43, and 19 after the second, giving 87.
							    	m_Progress[iBridge] = (int)(((float)(iTotalChucks - iChucksLeft)/iTotalChucks) * 100);
							    	
							    	Trace.warn("The Progress is:  " + m_Progress[iBridge] + ".");
									
							    	m_CurrentSelectedBridges[iBridge].setFWUpdateProgress(m_Progress[iBridge]);
									m_BridgeMultiFWUpdateTableModel.updatePercentage();
									// Posting the next piece from here chains the transfer: each
									// good response sends the following piece until iPosition
									// reaches the image length.
									buildImageChuck(request.iPosition, iBridge);
							    }
							    else
							    {
							    	// The whole image has been written to this bridge
							    		boolean bAllComp = true;
							    		// Every other bridge must be at 98 or more before the
							    		// forward move is enabled. This bridge's own entry, raised
							    		// to 100 below, still holds the value from its previous
							    		// chunk, so it is skipped.
							    		for (int i=0;i<m_Progress.length;i++)
							    		{
							    			if (i != iBridge && m_Progress[i] < 98)
							    			{
							    				Trace.warn("Bridge [" + i + "] is not complete, percentage:  " + m_Progress[i] + ".");
							    				bAllComp = false;
							    				break;
							    			}
							    		}
							    		
									    m_Progress[iBridge] = 100;
									    m_CurrentSelectedBridges[iBridge].setFWUpdateProgress(m_Progress[iBridge]);
									    m_BridgeMultiFWUpdateTableModel.updatePercentage();
									    m_BridgeMultiFWUpdateTableModel.updateStatusString(iBridge,"Update Complete");
									    // Keeps the sequence number the bridge returned, which the
									    // finish step's reboot request later uses.
									    m_CurrentSelectedBridges[iBridge].setBridgeSeqNumber(response.value.iSequenceNumber);
									    dialog.updatedBridges.add(m_CurrentSelectedBridges[iBridge]);									    
									    
									    // Forward is enabled and the password prompt re-armed only
									    // when every other bridge's recorded progress is at least
									    // 98.
									    if(bAllComp)
									    {
									    	m_Asked = false;
									    	canMoveForward = true;
									    	getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Bridges);
									    }
							    }
							}
							else if (response.value.iStatus == 13)
							{
						    	// Status 13 ends this bridge's transfer as incomplete and shows
						    	// the message keyed basic_fw_fail_invalid_pwd; clearing m_Asked
						    	// makes the next attempt ask for the password again.
						    	m_Asked = false;
						    	canMoveForward = true;
						    	getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Bridges);
						    	m_Progress[iBridge] = 100;
						    	m_CurrentSelectedBridges[iBridge].setFWUpdateProgress(m_Progress[iBridge]);
						    	
						    	m_BridgeMultiFWUpdateTableModel.updateStatusString(iBridge,"Incomplete Update");
								JOptionPane.showMessageDialog(MainFrame.instance(),
										BridgeConstants.getString("basic_fw_fail_invalid_pwd"),
										BridgeConstants.getString("FW_Bridge_Info"),
										JOptionPane.ERROR_MESSAGE);
							}
							else if (response.value.iStatus == 8)
							{
						    	// Status 8 ends the transfer the same way, with the message keyed
						    	// basic_fw_fail_invalid_seq.
						    	m_Asked = false;
						    	canMoveForward = true;
						    	getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Bridges);
						    	m_Progress[iBridge] = 100;
						    	m_CurrentSelectedBridges[iBridge].setFWUpdateProgress(m_Progress[iBridge]);
						    	
						    	m_BridgeMultiFWUpdateTableModel.updateStatusString(iBridge,"Incomplete Update");
								JOptionPane.showMessageDialog(MainFrame.instance(),
										BridgeConstants.getString("basic_fw_fail_invalid_seq"),
										BridgeConstants.getString("FW_Bridge_Info"),
										JOptionPane.ERROR_MESSAGE);
							}							
							else
							{
						    	// Any other bad status also marks the bridge incomplete, with a
						    	// general save-failure message.
						    	m_Asked = false;
						    	canMoveForward = true;
						    	getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Bridges);
						    	// Failed bridges are set to 100 so they do not hold back the
						    	// completion check of the others, and they are never added to
						    	// updatedBridges, so the finish step sends them no reboot.
						    	m_Progress[iBridge] = 100;
						    	m_CurrentSelectedBridges[iBridge].setFWUpdateProgress(m_Progress[iBridge]);
						    	
						    	m_BridgeMultiFWUpdateTableModel.updateStatusString(iBridge,"Incomplete Update");
								JOptionPane.showMessageDialog(MainFrame.instance(),
										BridgeConstants.getString("Unable_to_save_bridge_fw_"),
										BridgeConstants.getString("FW_Bridge_Info"),
										JOptionPane.ERROR_MESSAGE);
							}
						}
						break;
					}
				}
				else
				{
					// Transport failure or no returned data: the bridge is marked incomplete
					// without any message box.
					if(m_com.getErrorCode() != 0) Trace.warn("Com request " + m_com.getRequest() + " Failed with error code:  " +  m_com.getErrorCode() + ".");
					if(m_com.getOutputObject() == null) Trace.warn("Com request " + m_com.getRequest() + " Failed with no data returned.");
					m_Asked = false;
			    	canMoveForward = true;
			    	getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Bridges);
			    	m_Progress[iBridge] = 100;
			    	m_CurrentSelectedBridges[iBridge].setFWUpdateProgress(m_Progress[iBridge]);
			    	
			    	m_BridgeMultiFWUpdateTableModel.updateStatusString(iBridge,"Incomplete Update");
				}        		
	    	}
	    }
	} // public static class ConfigWizardConfigurationStatusPanel extends WizardPanel 
	
	/**
	 * Final step: it offers to reboot the bridges whose image was fully written, and reconnects to
	 * each bridge that accepts.
	 */
	public static class ConfigWizardFinishPanel extends WizardPanel implements ComponentListener, ComResponse
	{
		private final String CLASS_NAME = "ConfigWizardFinishPanel";
		private JTextArea m_Area = null;
		private final FWUpdateWizardDialogs dialog;
	    
	    /**
	     * Class constructor.
	     */
		public ConfigWizardFinishPanel(FWUpdateWizardDialogs c)
	    {
			super(BridgeConstants.getString("FWUpdateFinishPanelHeader"), ""); 
	
			dialog = c;
			
			m_Area = new JTextArea(BridgeConstants.getString("FWUpdateFinishPanelText"));
			
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			
			this.add("Center", m_Area);
	    	
	    	// Forward is allowed from the moment this step appears.
	    	canMoveForward = true;
			// Listens on the panel itself, so the reboot question is asked each time this step is
			// shown.
			addComponentListener(this);
	    }
		
		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentHidden(ComponentEvent evt)
		{
	    	Trace.traceAt(Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  " + dialog.m_WizardInitializationComplete);
			Trace.traceAt(Trace.LEVEL_TRACE, "Leaving componentHidden - ConfigWizardFinishPanel");
	    }
		
		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentMoved(ComponentEvent evt)
		{
		}
		
		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentResized(ComponentEvent evt)
		{
			final String strTrace = CLASS_NAME + ".componentResized";

			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

			// Since this is a JPanel, validate for self and all children
			validate();

			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		/**
		 * Virtual function callback member.
		 *
		 * @param evt A component event object.
		 */
		public void componentShown(ComponentEvent evt)
		{
			// Shown each time this step appears; any answer other than yes, including closing the
			// box, sends nothing.
			int res = JOptionPane.showOptionDialog(MainFrame.instance(),
			        BridgeConstants.getString("update_success"),
			        BridgeConstants.getString("update_success_title"), 
			        JOptionPane.YES_NO_OPTION,
			        JOptionPane.QUESTION_MESSAGE,
			        null,
			        null,
			        null);	

			// On confirmation, ask every updated bridge to reboot
			if (res == JOptionPane.YES_OPTION)
			{
				// Each request carries the sequence number stored when that bridge's transfer
				// completed and the password kept from the transfer step; replies come back to
				// this panel's response method.
				for (int ndx = 0;ndx < dialog.updatedBridges.size();++ndx)
				{
					Bridge bridge = (Bridge)dialog.updatedBridges.get(ndx);
					QAPI_SECURITY_UPDATE rebootRequest = new QAPI_SECURITY_UPDATE();
					rebootRequest.sHeader.iSequenceNumber = bridge.getBridgeSeqNumber();
					System.arraycopy(dialog.m_Password, 0, rebootRequest.sHeader.acPassWord, 0, dialog.m_Password.length);
					Com com = new Com(this, 40, 2, rebootRequest);
					bridge.getCOM().postRequest(com);
					// The bridge travels as the context object, so response can tell which bridge
					// to drop and reconnect.
					com.setContextObject(bridge);
				}
			}
		}
		
		public void response(Com com)
		{
			// Acts only on a clean reply to request 40 whose status is 0; any other reply is
			// ignored with no message.
			if(!(com.getErrorCode() == 0 && com.getOutputObject() != null)) return;
			if(com.getRequest() != 40) return;
			pqapiStatus_t response = (pqapiStatus_t)com.getOutputObject();
			if(response.value.iStatus != 0) return;
			final Bridge bridge = (Bridge)com.getContextObject();
			// Drops the bridge from the connection manager before reconnecting to it.
			BridgeConnectionManager.instance().removeConnected(bridge);
			MainFrame.instance().validate();
			// Reconnect to the rebooted bridge in the background
			new Thread(new Runnable()
			{
				// Recreates the bridge by name on its own thread, so the caller of response is not
				// held up while the connection is made.
				public void run()
				{BridgeFactory.createBridge(bridge.getBridgeName());}
			}).start();
		}
		
	} // public static class ConfigWizardFinishPanel extends WizardPanel 	
}
