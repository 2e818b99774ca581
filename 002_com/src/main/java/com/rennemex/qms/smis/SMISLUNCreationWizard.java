/*
 * Builds a Swing wizard for creating a Logical Unit on an SMI-S storage system, reading all of its
 * data through SMICom once, in the constructor. That read finds the top computer system, its
 * storage pools and, for each pool, the disk drives behind its extents, then hands the pools to
 * six WizardPanel pages. The outer wizard holds the state the pages share: the static host frame,
 * the pool the user picked and the drive page. When a pool is picked in the pool page's listener,
 * the drive page's table gets a new DriveSelectionModel for that pool. The tree table, the drive
 * table and both cell renderers format sizes through sizeRenderer.
 */
package com.rennemex.qms.smis;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.ui.DialogLayout;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.treetable.AbstractTreeTableModel;
import com.rennemex.ui.tools.treetable.JTreeTable;
import com.rennemex.util.Rounding;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;

/**
 * This is the LUN Creation wizard.  It walks the user through creating a
 * Logical Unit on an SMI-S storage system.
 */

public class SMISLUNCreationWizard extends JWizard 
{
	// Wizard panel string IDs
	private final String WIZARD_WELCOME_PANEL = 			new String("Welcome");
	/**
	 * Each key is used twice, once in addPanel and once in the setNext chain, so the two uses must
	 * stay identical for navigation to find the panel.
	 */
	final String WIZARD_POOL_SELECTION_PANEL = 		new String("Pool_Selection");
	final String WIZARD_DRIVE_SELECTION_PANEL = 	new String("Drive_Selection");
	private final String WIZARD_LUN_SETTINGS_PANEL = 			new String("LUN_Settings");
	private final String WIZARD_LUN_ACCESS_PANEL = 			new String("LUN_Access");
	private final String WIZARD_FINISH_PANEL = 		new String("Finish");

	/**
	 * Assigned by the constructor; the Finish and Cancel handlers dispose this frame.
	 */
	private static JFrame frame;


	/**
	 * Used only inside the constructor; no panel calls back into the connection after
	 * construction.
	 */
	private SMICom m_SMICom;
	/**
	 * Null until the user clicks the Select cell of a pool row; clicking a drive row or another
	 * column later does not clear it.
	 */
	StoragePool m_SelectedPool;
	/**
	 * Kept so the pool page's selection listener can swap the model of this panel's drive table.
	 */
	DriveSelectionPanel m_DrivePanel;

	// Cached column classes, loaded on first use
	static Class jCheckBoxClass;
	/**
	 * Filled on first use by the StoragePoolTableModel field initializer and by
	 * PoolSelectionPanel; the JCheckBox class is also the key that sends column 0 to
	 * PoolSelectCellRenderer.
	 */
	static Class treeTableModelClass;
	static Class jLabelClass;
	static Class stringClass;

	/**
	 * Create a new instance of the LUN Creation wizard.
	 * @param	frame		Frame which hosts this wizard.
	 * @param	client		Connection to the storage system.
	 */
	public SMISLUNCreationWizard(JFrame frame, SMICom client)
	{
		// Initialize
		super();

		// Must be set before the CIM reads below, which all go through this connection.
		m_SMICom = client;
		// The field is static, so every wizard instance shares it and the most recently
		// constructed one decides which frame Finish and Cancel dispose.
		SMISLUNCreationWizard.frame = frame;

		// Setup the wizard icon
		add("West", new WizardImage(new ImageIcon("skins/power/ConfigWizard.gif"),false));

		CIMInstance topCS=null;
		Vector availPool = new Vector();
		try 
		{
			// This one path is used both to fetch the system instance and to list its pools.
			CIMObjectPath topCSPath = m_SMICom.getComputerSystemNames();

			// Get CS instance
			String[] csProps = {"Name", "ElementName"};
			// Only Name and ElementName are requested; ElementName becomes the system name on the
			// welcome page.
			topCS = m_SMICom.getCIMInstanceFromREF(topCSPath, csProps);

			// Storage Pools
			Vector pools = m_SMICom.getStoragePools(topCSPath);
			// For each pool, every extent is resolved to a drive, and the drives become the pool's
			// children, which the tree table and drive table show later.
			for( int j = 0; j < pools.size(); j++) 
			{
				StoragePool storPool = (StoragePool) pools.get(j);
				// Get extents of pools
				Vector extentsInPool = m_SMICom.getExtentsInPool(storPool.getCIMObjectPath());	
				// An extent that maps to no drive (getDrive returns null) is skipped, so a pool
				// can end up with no children.
				for(int n = 0; n < extentsInPool.size(); n++)
				{
					CIMObjectPath extentPath = (CIMObjectPath) extentsInPool.get(n);

					// Find physical disk drive 
					DiskDrive drive = m_SMICom.getDrive(extentPath);

					// Add this obj as child of storPool pool obj
					if (drive != null) 
					{
						storPool.addChild(drive);
					}
				}
				// Pools are kept even when no drive was found for them; they then appear as leaves
				// in the pool tree.
				availPool.add(storPool);
			}

			// Create Panels
			// Setup the wizard welcome panel
			addPanel(WIZARD_WELCOME_PANEL, new WelcomePanel(this, topCS.getProperty("ElementName").getValue().toString()));
			// Registration order here differs from the navigation order; the setNext chain below
			// decides which page follows which.
			addPanel(WIZARD_POOL_SELECTION_PANEL, new PoolSelectionPanel(this, availPool));
			addPanel(WIZARD_LUN_SETTINGS_PANEL, new LUNSettingsPanel(this));
			// Created before any pool can be selected, because the pool page's listener writes
			// into this panel's table.
			m_DrivePanel = new DriveSelectionPanel(this);
			addPanel(WIZARD_DRIVE_SELECTION_PANEL, m_DrivePanel);
			addPanel(WIZARD_LUN_ACCESS_PANEL, new LUNAccessPanel(this));
			addPanel(WIZARD_FINISH_PANEL, new FinishPanel(this));

            // set dialog size so that all of its containing panels are correctly rendered
            setPreferredSize( new Dimension( 740, 400 ) );
		}
		catch( MalformedURLException e ) 
		{
			// The failure is only printed; the constructor goes on to setFirst and the setNext
			// chain with whatever panels were added before the exception.
			e.printStackTrace();
		}
		catch( CIMException e ) 
		{
			e.printStackTrace();
		}

		// Indicate where the wizard starts
		setFirst();

		// Associate panels
		getManager().setNext(WIZARD_WELCOME_PANEL, WIZARD_POOL_SELECTION_PANEL);
		// Navigation runs Welcome, Pool Selection, Drive Selection, LUN Settings, LUN Access,
		// Finish, so drives are chosen before settings even though settings were registered first.
		getManager().setNext(WIZARD_POOL_SELECTION_PANEL, WIZARD_DRIVE_SELECTION_PANEL);
		getManager().setNext(WIZARD_DRIVE_SELECTION_PANEL, WIZARD_LUN_SETTINGS_PANEL);
		getManager().setNext(WIZARD_LUN_SETTINGS_PANEL, WIZARD_LUN_ACCESS_PANEL);
		getManager().setNext(WIZARD_LUN_ACCESS_PANEL, WIZARD_FINISH_PANEL);
	}

	/**
	 * Handler invoked when the user clicks 'Finish'.
	 */
	protected void uiRequestFinish() 
	{
		// Closes the shared static frame; when launched from main, that frame holds this wizard.
		frame.dispose();
	}

	/**
	 * Handler invoked when the user clicks 'Cancel'.
	 */
	protected void uiRequestCancel() 
	{
		frame.dispose();
	}

	/**
	 * Turns a byte count into text: negatives give an empty string, sizes above 1 GiB give the
	 * quotient passed to Rounding.toString with 2 plus " GB", and the rest give whole MiB plus "
	 * MB". For example, 2147483648 gives a quotient of 2.0 in the GB branch, and 1572864 gives "1
	 * MB" because integer division drops the half.
	 */
	private String sizeRenderer(long size) 
	{
		if( size < 0 )
		{
			return( "" );
		}
		else 
		{
			// 2^30 bytes; the MB branch divides by 2^20.
			long oneGB = 1073741824;
			// The test is strict, so exactly 1073741824 bytes falls to the MB branch and shows
			// "1024 MB".
			if( size > oneGB ) 
			{
				double dvalue = (double) size / (double)oneGB;
				return( new StringBuffer().append( Rounding.toString( dvalue, 2 ) ).append( " GB" ).toString() );
			} 
			else 
			{
				return( new StringBuffer().append( Long.toString( size / (1024 * 1024) ) ).append( " MB" ).toString() );
			}
		}
	}
	/**
	 * Standalone launcher: sets the system look and feel, makes a centered 800x780 frame, connects
	 * a SMICom client and, only if the connection succeeds, shows the wizard in it.
	 */
	public static void main(String[] args)
	{
		// Set the default System Look & Feel
		try 
		{
			// A look-and-feel failure is only logged; the default look and feel stays in use.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} 
		catch (Exception ex) 
		{
			System.out.println("Can't set look & feel: " + ex.toString());
		}


		// Show frame
		frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setTitle("Create LUN Wizard");
		frame.setSize(800, 780);

		// Center frame on the screen
		Dimension frameSize = frame.getSize();
		Dimension screenSize = frame.getToolkit().getScreenSize();
		// Centers by halving the leftover space; for a 1920x1080 screen and this 800x780 frame the
		// origin is (560, 150).
		frame.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);

		String hostName = "172.17.144.60";
		String namespace = "root/hpmsa";
		// Set before SMICom is constructed so the CIM client can find its properties file when it
		// connects.
		System.setProperty("org.snia.wbem.cimom.properties", "cim.properties");
		SMICom client = new SMICom(hostName, true, namespace, "user", "user");

		// When connect fails, nothing is shown and main simply returns.
		if (client.connect()) 
		{
			SMISLUNCreationWizard wiz = new SMISLUNCreationWizard(frame, client);
			wiz.setVisible(true);
			frame.getContentPane().add("Center",wiz);
			frame.pack();
			frame.setVisible(true);

			// All CIM reads happen inside the wizard constructor, so by this point every pool and
			// drive shown is already in memory.
			client.disconnect();
		}

	}

	// Renders pools and drives in the tree column
	private static class PoolSelectTreeCellRenderer extends JLabel implements TreeCellRenderer 
	{
		private final SMISLUNCreationWizard wizard;

		public PoolSelectTreeCellRenderer(SMISLUNCreationWizard wizard) 
		{
			this.wizard = wizard;
			setOpaque(false);
		}

		/**
		 * Draws tree nodes from their user data: a StoragePool gets its name and
		 * TAPE_DEVICE_DISABLE_IMAGE, a DiskDrive gets its name and LUN_IMAGE, and any other data,
		 * such as the root's empty string, gets only HOST_UNK_IMAGE with no setText call.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
		{

			if (selected) 
			{
				setBackground(UIManager.getColor("Table.selectionBackground"));
				setForeground(UIManager.getColor("Table.selectionForeground"));
			} 
			else 
			{
				setBackground(Color.white);
				setForeground(UIManager.getColor("Table.textForeground"));
			}

			if (value instanceof StorageNode) 
			{
				Object usrData = ((StorageNode)value).getUserData();
				if (usrData instanceof StoragePool) 
				{
					setText(((StorageElement)usrData).getName());                                   
					setIcon(SkinConstants.TAPE_DEVICE_DISABLE_IMAGE);       
				}
				else if (usrData instanceof DiskDrive) 
				{
					setText(((StorageElement)usrData).getName());                                   
					setIcon(SkinConstants.LUN_IMAGE);       

				}
				else 
				{
					setIcon(SkinConstants.HOST_UNK_IMAGE);
				}
			}
			return this;
		}
	}


	/**
	 * Flat table of one pool's drives with drive name, capacity and unused space. The constructor
	 * copies the pool's child list into its own Vector, so later additions to the pool do not show
	 * up here.
	 */
	protected static class DriveSelectionModel extends AbstractTableModel 
	{
		private String[] columnNames;
		Vector m_ElementList;
		private final SMISLUNCreationWizard wizard;

		public DriveSelectionModel(SMISLUNCreationWizard wizard, StoragePool pool) 
		{
			this.wizard = wizard;
			columnNames = new String[] {"Drive", "Capacity", "Available"};
			m_ElementList = new Vector();
			m_ElementList.addAll(pool.getChildren());
		}

		public int getColumnCount() 
		{
			return columnNames.length;
		}

		public String getColumnName(int column)
		{
			return columnNames[column];
		}

		public Object getValueAt(int row, int col) 
		{
			// Assumes every child of the pool is a DiskDrive; the cast fails on any other kind of
			// child.
			DiskDrive drive = (DiskDrive)m_ElementList.get(row);
			switch( col ) 
			{
			case 0: // Drive
				return( drive.getName() );

			case 1: // Capacity
				return( wizard.sizeRenderer( drive.getCapacity() ) );

			case 2: // Available
				return( wizard.sizeRenderer( drive.getUnusedSpace() ) );

			}
			// Any column other than 0 to 2 yields null.
			return( null );
		}

		public int getRowCount() 
		{
			return m_ElementList.size();
		}
	}


	/**
	 * Renderer for the Select column, which StoragePoolTableModel types as JCheckBox. The check
	 * mark mirrors whether the row is selected rather than any stored choice, so selecting a pool
	 * row checks it and deselecting unchecks it.
	 */
	protected static class PoolSelectCellRenderer extends JCheckBox implements TableCellRenderer 
	{
		private Color m_SelectFore;
		private Color m_SelectBack;
		private Color m_NonSelectFore;
		private Color m_NonSelectBack;
		private final SMISLUNCreationWizard wizard;

		protected PoolSelectCellRenderer(SMISLUNCreationWizard wizard) 
		{
			this.wizard = wizard;
			m_SelectFore = UIManager.getColor( "Table.selectionForeground" );
			m_SelectBack = UIManager.getColor( "Table.selectionBackground" );
			m_NonSelectFore = UIManager.getColor( "Table.textForeground" );
			m_NonSelectBack = Color.white; 
		} 	

		public Component getTableCellRendererComponent(JTable table, Object value, 
				boolean isSelected, boolean hasFocus, int row, int column) 
		{
			if (!(value instanceof StoragePool)) 
			{
				// Drive rows and the root get no checkbox here, only pool rows do.
				return null;
			} 
			else 
			{
				if( isSelected ) 
				{
					setBackground( m_SelectBack );
					setForeground( m_SelectFore );
				} 
				else 
				{
					setBackground( m_NonSelectBack );
					setForeground( m_NonSelectFore );
				}
				setSelected(isSelected);
			}
			
			return this;    
		}
	}

	/**
	 * Inner, non-static node of the pool tree; its parent link is fixed at construction and is not
	 * updated by add, so callers pass the same parent to both.
	 */
	protected class StorageNode 
	{
		private Object m_Data;
		private StorageNode m_Parent;
		private Vector m_Children = new Vector();

		public StorageNode(Object data) 
		{
			m_Data = data;
		}

		public StorageNode(StorageNode parent, Object data) 
		{
			m_Parent = parent;
			m_Data = data;
		}


		/**
		 * Appends without any duplicate check; the order of calls is the order of rows under this
		 * node.
		 */
		public void add(StorageNode node) 
		{
			m_Children.add(node);
		}

		public StorageNode getParent() 
		{
			return m_Parent;
		}

		public Object getUserData() 
		{
			return m_Data;
		}

		public Vector getChildren() 
		{
			return m_Children;
		}

		public String toString() 
		{
			// Returns null for any data that is not a StorageElement, including the root's empty
			// string.
			if (m_Data instanceof StorageElement) 
			{
				// Pools and drives are shown by their name
				return ((StorageElement)m_Data).getName();
			} else {
				return null;
			}
		}
	}


	/**
	 * Two-level tree for the JTreeTable: an empty-string root, one node per pool, and under each
	 * pool one node per drive child. The class is inner and non-static so it can call
	 * sizeRenderer, which is why PoolSelectionPanel creates it with wizard.new.
	 */
	protected class StoragePoolTableModel extends AbstractTreeTableModel 
	{
		private String[] columnNames = { "Select", "Storage Pool", "Total Capacity", "Available"};
		/**
		 * Lazily fills the shared static caches; the entries line up with columnNames by index, so
		 * the two arrays must change together.
		 */
		private Class[] columnClasses = { jCheckBoxClass == null ? (jCheckBoxClass = loadClass("javax.swing.JCheckBox")) : jCheckBoxClass,
				treeTableModelClass == null ? (treeTableModelClass = loadClass("com.rennemex.ui.tools.treetable.TreeTableModel")) : treeTableModelClass,
						jLabelClass == null ? (jLabelClass = loadClass("javax.swing.JLabel")) : jLabelClass,
								stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass};

		public StoragePoolTableModel(Vector availPool) 
		{
			// The root must exist before buildTree runs, since buildTree adds pool nodes to the
			// inherited root field.
			super(new StorageNode(""));
			buildTree(availPool);
		}

		public int getColumnCount() 
		{
			return columnNames.length; 
		}

		public String getColumnName(int column) 
		{
			return columnNames[column]; 
		}

		public Class getColumnClass(int col) 
		{
			return columnClasses[col]; 
		}

		/**
		 * Columns 0 and 1 return the raw user data, so the checkbox renderer and the tree renderer
		 * can each test its type; columns 2 and 3 are blank for drive rows and for the root.
		 */
		public Object getValueAt(Object node, int column) 
		{
			if( !(node instanceof StorageNode) ) 
			{
				return( null );
			} 
			else 
			{
				StorageNode tnode = (StorageNode)node;
				switch( column ) 
				{
				case 0: // Select
					return( tnode.getUserData() );
				case 1: // Pool Name
					return( tnode.getUserData() );
				case 2: // Total Capacity
					if (tnode.getUserData() instanceof StoragePool)
						return( sizeRenderer( ((StoragePool)tnode.getUserData()).getCapacity() ) );
					else
						return null;
				case 3: // Available
					if (tnode.getUserData() instanceof StoragePool)
						return( sizeRenderer( ((StoragePool)tnode.getUserData()).getUnusedSpace() ) );
					else
						return null;
				}
				return( null );
			}
		}

		public Object getChild(Object parent, int index) 
		{
			// Builds a fresh array on every call; an index beyond the child count throws
			// ArrayIndexOutOfBoundsException.
			return getChildren(parent)[index]; 
		}

		protected Object[] getChildren(Object node) 
		{
			StorageNode targetNode = (StorageNode)node;
			// toArray gives a snapshot, so later changes to the node's Vector do not alter arrays
			// already handed out.
			return targetNode.getChildren().toArray();
		}

		public int getChildCount(Object parent) 
		{
			Object[] children = getChildren(parent); 
			
			return (children == null) ? 0 : children.length;
		}

		/**
		 * Example: pools A with drives d1, d2 and B with none give a root with two children, where
		 * A has two leaves and B is itself a leaf.
		 */
		private void buildTree(Vector availPool) 
		{
			for(int i=0; i < availPool.size(); i++ ) 
			{
				StoragePool pool = (StoragePool) availPool.get(i);
				StorageNode poolNode = new StorageNode((StorageNode)root, pool);
				Vector drives = pool.getChildren();
				for(int j=0; j < drives.size(); j++) 
				{
					StorageNode driveNode = new StorageNode(poolNode, drives.get(j));
					poolNode.add(driveNode);
				}
				((StorageNode)root).add(poolNode);
			}
		}
	}

	/**
	 * Last page; it adds no content beyond its title and text and sets the inherited
	 * canMoveForward flag at once.
	 */
	private static class FinishPanel extends WizardPanel 
	{
		private final SMISLUNCreationWizard wizard;

		public FinishPanel(SMISLUNCreationWizard wizard) 
		{
			super("Finish", "Complete the Create New Logical Disk Wizard");
			this.wizard = wizard;
			canMoveForward=true; // Allow finish
		}

	}   


	/**
	 * Lays out the access page: an empty scroll pane on the left, a column of Add and Remove
	 * buttons, and an empty scroll pane on the right. Neither button has a listener attached, and
	 * neither scroll pane is given a view.
	 */
	static class LUNAccessPanel extends WizardPanel 
	{
		private final SMISLUNCreationWizard wizard;

		public LUNAccessPanel(SMISLUNCreationWizard wizard) 
		{
			super("LUN Access",    // Create panel with title title and informative text
					"To allow all HBAs in a server to have access to a logical lisk, select the server in the left panel and click Add to add the server to the list on the right panel\n\n"
					+"To only allow a single HBA to have access to the logical disk, select the HBA in the left panel and click Add to add the server to the list on the right panel\n\n");
			this.wizard = wizard;

			GridBagLayout gridBag = new GridBagLayout();
			JPanel center = new JPanel(gridBag);
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.fill = GridBagConstraints.BOTH;

			// left panel
			JScrollPane leftPanel = new JScrollPane();
			// The left pane spans grid columns 0 to 3, the buttons take column 4 and the right
			// pane columns 5 to 8; the 0.5, 1/16 and 0.5 weights give nearly all extra width to
			// the two panes.
			setupGridBagConstraints(constraints, 0, 0, 4, 4, 0.5, 0.5);
			gridBag.setConstraints(leftPanel, constraints);
			center.add(leftPanel, constraints);

			// middle panel
			JPanel buttonPanel = new JPanel(new GridLayout(9, 1));
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
			buttonPanel.add(new JLabel()); //row 0
			buttonPanel.add(new JLabel()); //row 1
			JButton addButton = new JButton("Add >>");
			buttonPanel.add(addButton, constraints); //row 2
			buttonPanel.add(new JLabel()); //row 3
			JButton removeButton = new JButton("Remove <<");
			// Remove starts disabled because the right-hand list starts empty.
			removeButton.setEnabled(false);
			buttonPanel.add(removeButton, constraints); //row 4
			buttonPanel.add(new JLabel()); //row 5
			buttonPanel.add(new JLabel()); //row 6

			setupGridBagConstraints(constraints, 4, 0, 1, 4, 1.0/16.0, 1.0/16.0);
			gridBag.setConstraints(buttonPanel, constraints);
			center.add(buttonPanel, constraints);

			// right panel
			JScrollPane rightPane = new JScrollPane();
			setupGridBagConstraints(constraints, 5, 0, 4, 4, 0.5, 0.5);
			gridBag.setConstraints(rightPane, constraints);
			center.add(rightPane, constraints);

			// center panel
			this.add("Center", center);
			center.addComponentListener(new java.awt.event.ComponentAdapter() 
			{
				public void componentResized(ComponentEvent evt) 
				{
				}
			});
			canMoveForward=true;  // Allow moving forward
		}

		/**
		 * Sets all six placement fields on the one shared constraints object;
		 * GridBagLayout.setConstraints stores a copy, so reusing the object does not move
		 * components placed earlier.
		 */
		private void setupGridBagConstraints(GridBagConstraints gbc, int gridx,
				int gridy, int gridwidth, int gridheight, double weightx, double weighty) 
		{
			gbc.gridx = gridx;
			gbc.gridy = gridy;
			gbc.gridwidth = gridwidth;
			gbc.gridheight = gridheight;
			gbc.weightx = weightx;
			gbc.weighty = weighty;
		}
		
	}

	/**
	 * Input form for storage-settings goals: four labeled text fields and three checkboxes. Each
	 * checkbox is followed by an empty JLabel so that every entry is added as a pair, like the
	 * label and field rows. Nothing reads these fields back.
	 */
	static class LUNSettingsPanel extends WizardPanel 
	{
		private final SMISLUNCreationWizard wizard;

		public LUNSettingsPanel(SMISLUNCreationWizard wizard) 
		{
			super("LUN Settings",    // Create panel with title title and informative text
					"Hints are only suggestions for the storage system on how to configure the new Logical Unit\nThe storage system may or may not follow the hints specified depending on its capability and configuration");
			this.wizard = wizard;

			// Storage Settings Goal
			JPanel center = new JPanel(new DialogLayout(20,8));
			center.setBorder(new CompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Storage Settings Goal"), new EmptyBorder(10, 10, 0, 10)));
			center.add(new JLabel("Logical Unit Alias"));
			center.add(new JTextField(20));
			center.add(new JLabel("Maximum Size"));
			center.add(new JTextField(20));
			center.add(new JLabel("Optimal Read Size"));
			center.add(new JTextField(20));
			center.add(new JLabel("Optimal Write Size"));
			center.add(new JTextField(20));
			center.add(new JCheckBox("Optimize For Sequential Read"));
			center.add(new JLabel());
			center.add(new JCheckBox("Optimize For Sequential Write"));
			center.add(new JLabel());
			center.add(new JCheckBox("Fault Tolerance"));
			center.add(new JLabel());

			// center panel
			this.add("Center", center);   // Setup the wizard body
			center.addComponentListener(new java.awt.event.ComponentAdapter() 
			{
				public void componentResized(ComponentEvent evt) 
				{
				}
			});
			canMoveForward=true;  // Allow moving forward
		}

	}   

	/**
	 * Drive page; its table starts with JTable's default empty model until the pool page installs
	 * a DriveSelectionModel.
	 */
	static class DriveSelectionPanel extends WizardPanel 
	{
		JTable m_DriveListTable;
		DriveSelectionModel m_Model;
		Vector selectDrives;

		final SMISLUNCreationWizard wizard;

		public DriveSelectionPanel(SMISLUNCreationWizard wizard) 
		{
			super("Drive Selection", "Select the drives from the Storage Pool to create the Logical Disk");    // Create panel with title title and informative text
			this.wizard = wizard;
			// Initialize resources
			selectDrives = new Vector();
			m_DriveListTable = new JTable();

			// Setup the table
			m_DriveListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			JScrollPane scrollPane = new JScrollPane(m_DriveListTable);

			// center panel
			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());
			center.add("Center", scrollPane);  // Add the enclosed panel 

			// main panel
			this.add("Center", center);   // Setup the wizard body
			center.addComponentListener(new java.awt.event.ComponentAdapter() 
			{
				public void componentResized(ComponentEvent evt) 
				{
				}
			});

			// Detect changes in row selection
			ListSelectionModel rowSM = m_DriveListTable.getSelectionModel();
			rowSM.addListSelectionListener
			(
					new ListSelectionListener()
					{
						// Fires on every change to the drive selection; after the adjusting events
						// are skipped, moving forward is allowed exactly when at least one drive
						// row is selected.
						public void valueChanged(ListSelectionEvent e)
						{
							//Ignore extra messages.
							if( e.getValueIsAdjusting() ) return;

							ListSelectionModel rowSM = (ListSelectionModel)e.getSource();
							canMoveForward = !rowSM.isSelectionEmpty();
						}

					});
		}
	}

	/**
	 * Pool page: shows the pool and drive tree in a JTreeTable and records the chosen pool in the
	 * wizard.
	 */
	static class PoolSelectionPanel extends WizardPanel 
	{
		public JTreeTable m_DeviceListTable;
		final SMISLUNCreationWizard wizard;

		public PoolSelectionPanel(SMISLUNCreationWizard wizard, Vector availPool) 
		{
			// Initial State
			super("Storage Pool Selection", 
					"Select a Storage Pool in which you want the Logical Unit to be created\nYou can create a new Storage Pool from the unused disk drives in the system");    // Create panel with title title and informative text
			this.wizard = wizard;

			// It's a tree table and it uses JTree and JTable
			m_DeviceListTable=null;

			// The model class is an inner class of the wizard, so it needs the enclosing wizard
			// instance to be constructed.
			StoragePoolTableModel model = wizard.new StoragePoolTableModel(availPool);

			// Setup the table
			m_DeviceListTable = new JTreeTable(model);
			JTableHeader header = m_DeviceListTable.getTableHeader();
			
			header.setReorderingAllowed( false ); // Prevent table column reordering
			header.setResizingAllowed( false );   // Prevent column resizing

			// Registering the renderer under the JCheckBox class routes column 0, whose model
			// class is JCheckBox, to PoolSelectCellRenderer.
			m_DeviceListTable.setDefaultRenderer( jCheckBoxClass == null ? (jCheckBoxClass = loadClass("javax.swing.JCheckBox")) : jCheckBoxClass, new PoolSelectCellRenderer(wizard));
			PoolSelectTreeCellRenderer renderer = new PoolSelectTreeCellRenderer(wizard);
			m_DeviceListTable.getTree().setCellRenderer(renderer);

			m_DeviceListTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			// Makes each row 5 pixels taller than the current height of row 0, to fit the icons.
			m_DeviceListTable.setRowHeight(m_DeviceListTable.getRowHeight(0) + 5);

			// Detect changes in row selection
			ListSelectionModel rowSM = m_DeviceListTable.getSelectionModel();
			rowSM.addListSelectionListener
			(
					new ListSelectionListener()
					{
						public void valueChanged(ListSelectionEvent e)
						{
							//Ignore extra messages.
							if( e.getValueIsAdjusting() ) return;

							// Only a selection in the Select column picks a pool; a click on a
							// name or size cell turns canMoveForward off and leaves m_SelectedPool
							// as it was.
							if(m_DeviceListTable.getSelectedColumn() == 0) {
								
								// The node comes from the tree's selection and not from the table
								// row, so the tree's selection must already follow the row that
								// was clicked.
								StorageNode obj = (StorageNode) m_DeviceListTable.getTree().getLastSelectedPathComponent();
								if (obj != null && obj.getUserData() instanceof StoragePool) {
									wizard.m_SelectedPool = (StoragePool) obj.getUserData();
									// Each pick builds a new model from the pool's current
									// children and replaces the drive table's model outright.
									wizard.m_DrivePanel.m_DriveListTable.setModel(new DriveSelectionModel(wizard, wizard.m_SelectedPool));
									canMoveForward = true;
								}
								else 
									canMoveForward = false;
									
							} else {
								canMoveForward = false;
							}
						}

					});

			// Set smaller columns
			m_DeviceListTable.getColumnModel().getColumn( 0 ).setMaxWidth( 50 );
			m_DeviceListTable.getColumnModel().getColumn( 0 ).setPreferredWidth( 50 );

			// Set pool name width
			m_DeviceListTable.getColumnModel().getColumn( 1 ).setMinWidth( 230 );
			// The name column needs the most room because it also holds the tree indentation and
			// the icons.
			m_DeviceListTable.getColumnModel().getColumn( 1 ).setPreferredWidth( 350 );

			m_DeviceListTable.getColumnModel().getColumn( 2 ).setMinWidth( 80 ); 
			m_DeviceListTable.getColumnModel().getColumn( 2 ).setPreferredWidth( 100 );

			m_DeviceListTable.getColumnModel().getColumn( 3 ).setMinWidth( 80 ); 
			m_DeviceListTable.getColumnModel().getColumn( 3 ).setPreferredWidth( 80 );

			
			// White on both the table and the scroll viewport keeps the empty area below the last
			// row the same color as the rows.
			m_DeviceListTable.setBackground(Color.white);
			// Scroll pane in center to hold the table of pools
			JScrollPane scrollPane = new JScrollPane(m_DeviceListTable);
			scrollPane.getViewport().setBackground(Color.white);
			// center panel
			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());
			center.add("Center", scrollPane);  // Add the enclosed panel 

			// main panel
			this.add("Center", center);   // Setup the wizard body
		}



	}   

	/**
	 * First page; it shows the storage system's ElementName, read in the wizard constructor, in
	 * bold 16-point SansSerif.
	 */
	private static class WelcomePanel extends WizardPanel 
	{
		private final SMISLUNCreationWizard wizard;

		public WelcomePanel(SMISLUNCreationWizard wizard, String systemName) 
		{
			// Initial State
			super("Welcome to the LUN Creation Wizard",    // Create panel with title title and informative text
					"This wizard will help you to create a Logical Unit for this system ");
			this.wizard = wizard;
			JLabel label = new JLabel(systemName);
			label.setFont(new Font("SansSerif", Font.BOLD, 16));
			add(label);
			canMoveForward=true;  // Allow moving forward
		
		}
		
	}   

	// Loads a class by name for the cached column classes
	static Class loadClass (String name)
	{
		// Turns the checked ClassNotFoundException into an Error, so the caller can use it inside
		// field initializers and conditional expressions that cannot declare a throws clause.
		try {
			return Class.forName (name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage ());
		}
	}

}
