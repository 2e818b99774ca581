/*
 * A Swing tab panel that lists an adapter's target devices in a five-column table where load
 * balancing can be switched on or off per device and its type chosen, then saved to the host.
 * LoadBalanceTableModel.getRowCount rebuilds the shared devices array, and the popup actions, the
 * save and cancel handlers, the editors and response() all index into that array. Saving counts
 * the devices for which hasFailoverData holds, chains them into an LBData list, shows a password
 * dialog and posts an asynchronous Com request. response() then applies the pending types on
 * success or cancels them on most failures. Component and configuration events rebuild the scroll
 * pane so it holds either the table or a no-devices label.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.LBData;
import com.rennemex.qms.hba.rpc.PLBSequence;
import com.rennemex.qms.hba.rpc.RawLBRequest;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Acts as the ComResponse for its own save request, as a ComponentListener on both itself and its
 * current scroll pane, and as a ConfigurationListener registered on the host.
 */
public class AdapterTargetLoadBalanceTabPanel
extends JPanel implements ComResponse, ComponentListener, ConfigurationListener
{
    /**
     * Load-balance type codes passed to Device.setLBType. The enable paths in this class always
     * write LB_LRU and the disable paths always write LB_NONE.
     */
    public final static int LB_NONE = 0x00;
    public final static int LB_STATIC = 0x01;
    public final static int LB_LRU = 0x02;
    public final static int LB_LST = 0x03;
    public final static int LB_RR = 0x04;
    public final static int LB_LRU_BYTES = 0x05;

    /**
     * The combo editor uses a type code directly as an index into this array, so only codes 0 to 3
     * have a name here. Items refers to this same array.
     */
    public static String LB_NAMES[] = {
            "None",
            "Static",
            "Least I/O",
            "Least Service Time",
    };

	/**
	 * Replaced with a new array each time LoadBalanceTableModel.getRowCount runs, and read by
	 * every handler below. It stays null until the model's row count is first requested.
	 */
	Device [] devices = null;
	private final String CLASS_NAME = "AdapterTargetLoadBalanceTabPanel";

	public JTable		m_LBListTable = null;
	private AdapterInfoTopPanel m_HeaderPanel = null;
	public TargetLBComboBoxEditor m_TargetLBComboBoxEditor = null;
	private Vector m_AdapterList = null;
	/**
	 * Created only when the adapter reports no devices at construction time. The branches that
	 * show the no-devices view place this label in the scroll pane.
	 */
	private JLabel m_FailoverLabel = null;

    public Host			   m_Host = null;
    public Device			m_Device = null;
    public Adapter	m_Adapter = null;
    JScrollPane m_ScrollPane = null;
    LoadBalanceTableModel m_LBTableModel = null;
    JPopupMenu popup = null;

    private AdapterSubSystemIDs m_AdapterSubSystemIDs =
        AdapterSubSystemIDs.instance();

	String Items[] = LB_NAMES;

	/**
	 * The JTable's model is this sorting wrapper around m_LBTableModel. The bulk actions therefore
	 * fire data-changed events on both the wrapper and the base model.
	 */
	public SortModelAdapter m_sma = null;

	/**
	 * Builds the header panel, the table with its renderers, editors and fixed column widths, and
	 * the save and cancel buttons. It then chooses the centre content and registers for component
	 * and host configuration events.
	 */
	public AdapterTargetLoadBalanceTabPanel(Host host, Adapter adapter)
	{
	    m_Host = host;
	    m_AdapterList = m_Host.getRealAdapterList();
	    m_Adapter = adapter;

        if (adapter.getDeviceCount() == 0)
        {
            m_FailoverLabel = new JLabel(HBAConstants.getString("No_Devices_Found"));
            m_Device = null;
        }

        m_HeaderPanel = new  AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true);
        m_HeaderPanel.setHostName(m_Host.getHostName());

        // A non-SCSI adapter is cast to FibreAdapter to read its port name, node name and port ID,
        // so any other adapter type would throw ClassCastException here.
        if (m_Adapter.isSCSIAdapter())
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getAdapterNumber() + "");
        }
        else
        {
            m_HeaderPanel.setPort(m_Adapter.getAdapterNumber() + "");
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
        }

        JPanel north = new JPanel();
        north.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray, Color.lightGray, Color.white, Color.white));
        north.add(m_HeaderPanel);

        m_LBTableModel = new LoadBalanceTableModel(this);
		m_LBListTable = new JTable();

		/// Create a table header that can handle the clicks.
		JTableHeader header = m_LBListTable.getTableHeader();
		// Releases on the header are routed to header_mouseReleased, which builds the column-0
		// bulk-action popup.
		header.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				header_mouseReleased(e);
			}
		});

        // Set up sorting of the table columns.
        // The final argument determines if the sorting is case sensitive.
        m_sma = new SortModelAdapter(m_LBTableModel);
        SortControl sc = new SortControl();
        sc.setSortableModel(m_sma);
        sc.install(m_LBListTable, 3, false);

		// Setting the model lets the JTable create its columns from the wrapper, and the width
		// code below relies on indices 0 to 4 existing.
		m_LBListTable.setModel(m_sma);
		header.setReorderingAllowed(false);
		m_LBListTable.setVisible(true);
		// Renderers are chosen by column class. getColumnClass reports JCheckBox for column 0 and
		// JComboBox for column 4, so these two renderers apply to those columns. The class objects
		// are cached lazily in the static fields.
		m_LBListTable.setDefaultRenderer((jCheckBoxClass==null)?(jCheckBoxClass = classForName("javax.swing.JCheckBox")) : jCheckBoxClass,  new LoadBalanceCellRenderer());
		m_LBListTable.setDefaultRenderer((comboBoxClass==null)?(comboBoxClass = classForName("javax.swing.JComboBox")) : comboBoxClass,  new LoadBalanceTypeCellRenderer(m_Host));
		m_LBListTable.setBackground(Color.white);
		m_LBListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_LBListTable.addMouseListener(new TableMouseHandler(this, m_Host));
		// Adds five pixels of padding to the current row height; for example, a 16-pixel row
		// becomes 21.
		int iHeight = m_LBListTable.getRowHeight(0);
		iHeight += 5;
		m_LBListTable.setRowHeight(iHeight);
		ListSelectionModel rowSM = m_LBListTable.getSelectionModel();

		// Only prints and traces the anchor index; selecting a row changes no panel state.
		rowSM.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				System.out.println("***Event " + e.toString() + ".");
				String strTrace = CLASS_NAME + ".ListSelectionListener.valueChanged";
			    Trace.traceAt(900,"IN " + strTrace + ".");
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				// Find out which indexes are selected.
				int minIndex = lsm.getAnchorSelectionIndex();
				System.out.println("***Selection Index " + minIndex + ".");

				Trace.traceAt(900,"OUT " + strTrace + ".");
			}
		});

		// Column widths come from the pixel width of localized strings in the panel font. Columns
		// 0, 1, 3 and 4 have min, max and preferred width set to the same value, so only column 2
		// can stretch. For example, a 40-pixel Device_Bind label fixes column 0 at 75 pixels.
		FontMetrics metrics = getFontMetrics(getFont());
		int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
		metrics.stringWidth(HBAConstants.getString("config_port_id_metric_string"));
		int iBindWidth = metrics.stringWidth(HBAConstants.getString("Device_Bind"));
		int iTypeWidth = metrics.stringWidth(HBAConstants.getString("Device_Type"));
		int iLBTypeWidth = metrics.stringWidth(HBAConstants.getString("Device_LB_Type"));

		m_LBListTable.getColumnModel().getColumn(0).setWidth(iBindWidth + 35);
		m_LBListTable.getColumnModel().getColumn(0).setMinWidth(iBindWidth + 35);
		m_LBListTable.getColumnModel().getColumn(0).setMaxWidth(iBindWidth + 35);
		m_LBListTable.getColumnModel().getColumn(0).setPreferredWidth(iBindWidth + 35);
		m_LBListTable.getColumnModel().getColumn(1).setWidth(iTypeWidth + 40);
		m_LBListTable.getColumnModel().getColumn(1).setMinWidth(iTypeWidth + 40);
		m_LBListTable.getColumnModel().getColumn(1).setMaxWidth(iTypeWidth + 40);
		m_LBListTable.getColumnModel().getColumn(1).setPreferredWidth(iTypeWidth + 40);

		m_LBListTable.getColumnModel().getColumn(3).setWidth(iWWNColumnWidth+15);
		m_LBListTable.getColumnModel().getColumn(3).setMinWidth(iWWNColumnWidth+15);
		m_LBListTable.getColumnModel().getColumn(3).setMaxWidth(iWWNColumnWidth+15);
		m_LBListTable.getColumnModel().getColumn(3).setPreferredWidth(iWWNColumnWidth+15);

		m_LBListTable.getColumnModel().getColumn(4).setWidth(iLBTypeWidth + 40);
		m_LBListTable.getColumnModel().getColumn(4).setMinWidth(iLBTypeWidth + 40);
		m_LBListTable.getColumnModel().getColumn(4).setMaxWidth(iLBTypeWidth + 40);
		m_LBListTable.getColumnModel().getColumn(4).setPreferredWidth(iLBTypeWidth + 40);

		// This preferred width uses its own padding. With bind 40, type 30, node name 120 and LB
		// type 60 pixels, it gives 45 + 35 + 130 + 100 + 50 = 360.
		int iTotalWidth = (iBindWidth+5) + (iTypeWidth+5) + (iWWNColumnWidth+10) + (iLBTypeWidth + 40) + 50;

		Trace.warn("The total width is:  "+ iTotalWidth + ".");

		// Keeps the table's current preferred height and replaces only its width. The same size is
		// also used as the preferred viewport size.
		Dimension dim = m_LBListTable.getPreferredSize();
		dim.setSize( iTotalWidth, dim.getHeight() );
		m_LBListTable.setPreferredSize( dim );
		m_LBListTable.setPreferredScrollableViewportSize( dim );

		// Column 4 edits through the combo editor, whose chosen name reaches setValueAt as a
		// String. Column 0 uses a checkbox editor, but setValueAt ignores that value and simply
		// toggles.
		m_TargetLBComboBoxEditor = new TargetLBComboBoxEditor(this, Items);
		m_LBListTable.getColumnModel().getColumn(4).setCellEditor(m_TargetLBComboBoxEditor);


		m_LBListTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor( new JCheckBox()));

		JPanel buttonPanel = new JPanel();
		JButton saveButton = new JButton(HBAConstants.getString("save"));
		buttonPanel.add(saveButton);
		saveButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				savejButton_actionPerformed(e);
			}
		});

		JButton cancelButton = new JButton(HBAConstants.getString("cancel"));
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				canceljButton_actionPerformed(e);
			}
		});

		setLayout( new BorderLayout());
		add(north, BorderLayout.NORTH);
		addComponentListener(this);

		// Chooses between the table and the no-devices label by the length of the devices array
		// that the model's getRowCount last built.
		if (devices.length > 0)
		{
		    m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		    m_ScrollPane.getViewport().add(m_LBListTable);
		    add(m_ScrollPane, BorderLayout.CENTER);
		}
		else
		{
		    m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		    m_ScrollPane.getViewport().add(m_FailoverLabel);
		    add(m_ScrollPane, BorderLayout.CENTER);
		}

	    add(buttonPanel, BorderLayout.SOUTH);

	    // Listener for the scroll pane.
	    m_ScrollPane.addComponentListener(this);

		/// Register for configuration changes on the host.
	    m_Host.addConfigurationListener( this );

	} // public AdapterTargetLoadBalanceTabPanel(Host host, Adapter adapter)

	/**
	 * Opens a bulk-action popup on column 0 of the header. It offers enable-all when any row is
	 * disabled, disable-all when any row is enabled, and invert-state in every case.
	 */
	void header_mouseReleased(MouseEvent e)
	{
		int iSelectedColumn = m_LBListTable.columnAtPoint(e.getPoint());
		int iSelectedRow = m_LBListTable.rowAtPoint(e.getPoint());

		// Any popup left over from an earlier header click is hidden before a new one is built.
		if (popup != null)
		{
			popup.setVisible(false);
		}

		int iColumn = 0;
		int iModifier = MouseEvent.META_MASK;
		// On Mac OS X a release with exactly left button plus Control is accepted. Everywhere
		// else, and also on the Mac, a release whose modifiers are exactly META_MASK is accepted.
		// In AWT, META_MASK shares its value with BUTTON3_MASK, so a plain right-click passes,
		// while a right-click with Shift held has extra bits set and returns.
		if (System.getProperty("os.name").startsWith("Mac OS X"))
		{
			// Control-click opens the popup on the Mac.
			iModifier = MouseEvent.BUTTON1_MASK | MouseEvent.CTRL_MASK;
		}

		if ( e.getModifiers() != iModifier )
		{
			if ( e.getModifiers() != MouseEvent.META_MASK)
			{
				return;
			}
		}

		// is there at least one available device?
        boolean bEnableAll = false;
        boolean bDisableAll = false;

		// Calling getRowCount also rebuilds the devices array before the scan. After the loop,
		// bEnableAll means at least one row is disabled and bDisableAll means at least one row is
		// enabled.
		int rowCount = m_LBTableModel.getRowCount();
		Device checkDevice = null;

		for (int i = 0; i< rowCount;i++)
		{
			checkDevice = m_LBTableModel.getDevice(i);
			if (checkDevice != null)
			{
				if (checkDevice.isLBEnabled() == false)
				{
					bEnableAll = true;
				}
				else
				{
					bDisableAll = true;
				}
			}
		}

        // Because iColumn is 0, this test only succeeds when columnAtPoint returned -1, that is,
        // outside every column. Both inner branches then return, since -1 is never 0.
        if (iSelectedColumn < iColumn)
        {
            if ( !(m_Host instanceof ProtoHost))
            {
			    return;
            }
            else
            {
                if (iSelectedColumn != 0)
                {
	                return;
                }
            }
        }

		popup = new JPopupMenu();
		boolean bDisplay = false;
		// Items are added only for column 0, so a click on any other header column builds an empty
		// popup and bDisplay stays false.
		if ( iSelectedColumn == 0)
		{
			if (bEnableAll == true)
			{
				JMenuItem enableAll = new JMenuItem( HBAConstants.getString("lb_all"));
				enableAll.addMouseListener(new MouseAdapter()
				{
					public void mousePressed(MouseEvent e)
					{
						enableAlljButton_mousePressed(e);
					}
				});

				popup.add(enableAll);
				bDisplay = true;
			}

			if (bDisableAll == true)
			{
				JMenuItem disableAll = new JMenuItem( HBAConstants.getString("unlb_all"));
				disableAll.addMouseListener(new MouseAdapter()
				{
					public void mousePressed(MouseEvent e)
					{
						disableAlljButton_mousePressed(e);
					}
				});

				popup.add(disableAll);
				bDisplay = true;
			}

			JMenuItem invertState = new JMenuItem( HBAConstants.getString("fibre_lun_cfg_invert_state"));
			invertState.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					invertStatejButton_mousePressed(e);
				}
			});

			popup.add(invertState);
			bDisplay = true;
		}

		m_LBListTable.clearSelection();
		if (bDisplay == true)
		{
			// The popup appears 20 pixels to the right of the cell's left edge, at the cell's
			// vertical centre.
			popup.show(e.getComponent(), (int)m_LBListTable.getCellRect(iSelectedRow, iSelectedColumn, true).getX() + 20, (int)m_LBListTable.getCellRect(iSelectedRow, iSelectedColumn, true).getCenterY());
		}
	}

	/**
	 * Sets every non-null device in the array to LB_LRU and refreshes the table. The change stays
	 * in memory until it is saved or cancelled.
	 */
	void enableAlljButton_mousePressed(MouseEvent e)
	{
		int iCol = m_LBListTable.getColumnCount();
		int iRow = m_LBListTable.getRowCount();
        int col = 3;

		for (int i = 0; i < devices.length; i++)
		{
			if (devices[i] != null)
			{
				devices[i].setLBType(LB_LRU);
			}
		}

		m_sma.fireTableDataChanged();
		m_LBTableModel.fireTableDataChanged();
		validate();

	}

	/**
	 * Sets every non-null device to LB_NONE and refreshes the table; nothing is sent to the host
	 * until Save.
	 */
	void disableAlljButton_mousePressed(MouseEvent e)
	{
		int iCol = m_LBListTable.getColumnCount();
		int iRow = m_LBListTable.getRowCount();
        int col = 3;

		for (int i = 0; i < devices.length; i++)
		{
			if (devices[i] != null)
			{
				devices[i].setLBType(LB_NONE);
			}
		}

		m_sma.fireTableDataChanged();
		m_LBTableModel.fireTableDataChanged();
		validate();

	}

	/**
	 * Flips each device between enabled and disabled. An enabled device with a Static type becomes
	 * LB_NONE, and a second inversion makes it LB_LRU, so its earlier type is not restored.
	 */
	void invertStatejButton_mousePressed(MouseEvent e)
	{
		int iCol = m_LBListTable.getColumnCount();
		int iRow = m_LBListTable.getRowCount();
        int col = 3;

		for (int i = 0; i < devices.length; i++)
		{
			if (devices[i] != null)
			{
				if (devices[i].isLBEnabled() == true)
				{
					devices[i].setLBType(LB_NONE);
				}
				else
				{
					devices[i].setLBType(LB_LRU);
				}
			}
		}

		m_sma.fireTableDataChanged();
		m_LBTableModel.fireTableDataChanged();
		validate();

	}

   /**
    * Rebuilds the scroll pane around either the no-devices label or the table. The choice is made
    * by the model's row count, and calling getRowCount also refreshes the devices array.
    */
   public void configurationChanged()
    {
        if ( m_LBTableModel.getRowCount() == 0)
        {
            m_LBListTable.setVisible(false);
            remove( m_ScrollPane );
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_FailoverLabel);
            m_ScrollPane.addComponentListener(this);
            add(m_ScrollPane, BorderLayout.CENTER);
        }
        else
        {
            m_LBListTable.setVisible(true);
            remove( m_ScrollPane );
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_LBListTable);
            m_ScrollPane.addComponentListener(this);
            add(m_ScrollPane, BorderLayout.CENTER);

        }
    }

	/**
	 * Reverts pending edits on every device, then rebuilds the centre view from the refreshed row
	 * count.
	 */
	void canceljButton_actionPerformed(ActionEvent e)
	{
		CancelConfiguration();
		configurationChanged();
	}

	/**
	 * Makes two passes over the devices. The first counts those that are visible and for which
	 * hasFailoverData is true. The second fills one LBData node per counted device, so both passes
	 * must select the same devices for the chain length to match the count.
	 */
	void savejButton_actionPerformed(ActionEvent e)
	{
		boolean bLBNeedUpdate = false;
		Device checkDevice = null;
		int iChangedCount = 0;
		for (int i=0;i<devices.length;i++)
		{
			checkDevice = devices[i];
			if ( checkDevice.isVisible() && hasFailoverData(checkDevice))
			{
				bLBNeedUpdate = true;
				iChangedCount++;
			}
		} /// for

		if (bLBNeedUpdate == true)
		{
			// Need to update our host
			RawLBRequest request = new RawLBRequest();
			request.iAdapterNumber = m_Adapter.getAdapterNumber();
			// Sends the adapter's stored sequence number. response() replaces it with the number
			// the host returns, so the next save carries the updated value.
			request.iSequenceNumber = ((FibreAdapter)m_Adapter).getLBSequenceNumber();
			Device changedDevice = null;

			request.lbList = new LBData();
			LBData lbData = request.lbList;
			lbData.next = null;

			// Appends a new node only while some counted devices remain. For three changed
			// devices, the head is filled and the count drops to 2, so a node is added. The second
			// fill leaves 1 and adds another node. The third fill leaves 0, so the chain ends with
			// three nodes and a null next.
			for (int index = 0;index<devices.length;index++)
			{
				changedDevice = devices[index];

				if ( changedDevice.isVisible() && hasFailoverData(changedDevice))
				{
					lbData.iType = changedDevice.getLBType();
					// Copies the first eight bytes of the device's raw node name into the node.
					System.arraycopy(changedDevice.getRawNodeName(),0,lbData.acNodeName,0, 8);

					iChangedCount--;
					if (iChangedCount > 0)
					{
						lbData.next = new LBData();
						lbData = lbData.next ;
						lbData.next = null;
					}
				}
			}

			// Builds request code 55, the same code response() handles. The password dialog
			// receives request.security, and the request is posted only after setVisible returns.
			Com com = new Com(this, 55, 1, request);

            /// Issue warning and get the password
            PasswordDialog dlg = new PasswordDialog(MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, request.security);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);

			// The reply arrives later through response(com).
			m_Host.getCOM().postRequest(com);
		}
		else
		{
			JOptionPane.showMessageDialog(this, HBAConstants.getString("No_Changes_Save"), HBAConstants.getString("Save_Changes"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Makes three checks in order. First, the failover-enable property must match the host's OS
	 * type through SupportedPlatforms. Second, if the current-enable property is "false", only OS
	 * types containing the Novell_Name string stay eligible. Finally, some device on any real
	 * adapter must match checkDevice under basicEquals and be hidden or unconfigured.
	 */
	public boolean hasFailoverData(Device checkDevice)
	{
        boolean bFailoverData = false;
        Vector adapterList = m_Host.getRealAdapterList();
        bFailoverData = SupportedPlatforms.checkPlatform(Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable")), m_Host.getOSType() );

        if ( (bFailoverData == true) &&
                (Utilities.getProperty( HBAConstants.getString("node_config_failover_config_enable_current") ).equalsIgnoreCase("false")) )
        {
           if ( m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1)
           {
            bFailoverData = true;
           }
           else
           {
                bFailoverData = false;
           }
        }

        // The result is reset to false, and only a matching hidden or unconfigured device sets it
        // back to true. The break leaves just the inner loop, but once the flag is true nothing
        // resets it.
        if (bFailoverData == true)
        {
            bFailoverData = false;
            for (int i = 0; (i < adapterList.size()); i++)
            {
                Vector deviceList = ((Adapter)adapterList.elementAt(i)).getRealDeviceList();
                Device device = null;
                for (int j=0;j<deviceList.size();j++)
                {
                    device = (Device)deviceList.elementAt(j);
                    if (device.basicEquals(checkDevice))
                    {
                        if (device.isHidden() || device.isUnconfigured())
                        {

                            Trace.traceAt(400,"The device multipath is:  0x"+ Integer.toHexString(device.getRawMultiPathControl())+".");
                            Trace.traceAt(400,"The device new multipath is:  0x"+ Integer.toHexString(device.getRawNewMultiPathControl())+".");

                            bFailoverData = true;
                            break;
                        }
                    }
                }
            }
        }

	    return bFailoverData;
	} /// public boolean hasFailoverData(Device checkDevice)

	/**
	 * Handles only request 55. On good status it stores the new sequence number and calls applyLB
	 * on every device. On bad status or missing data it calls CancelConfiguration. A nonzero error
	 * code or null output shows an error dialog and traces, but leaves pending edits in place.
	 */
	public void response( Com com )
	{
		if ( ( com.getErrorCode() == 0 ) && ( com.getOutputObject() != null ) )
		{
			int request = com.getRequest();
			switch( request )
			{
				case 55:

				   PLBSequence lbSequence = (PLBSequence) com.getOutputObject();

					if ( lbSequence.value != null)
					{
						// Check make sure the com call passed the test.
						if (ComUtil.isGoodStatus(lbSequence.value.status) == true)
						{
							((FibreAdapter)m_Adapter).setLBSequenceNumber(lbSequence.value.iSequenceNumber);
							if (ComUtil.isReservedGoodStatus(lbSequence.value.status) == true)
							{
							 	JOptionPane.showMessageDialog(this, HBAConstants.getString("saved_config_msg_linux"), HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
							}
							else
							{
								JOptionPane.showMessageDialog(this, HBAConstants.getString("saved_config_msg_linux"), HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
							}

							// Since the save succeeded, update the original data in the Device objects.
							Device device = null;
							// applyLB is called on every device in the array, including devices
							// that were not part of the request.
							for (int j=0;j<devices.length;j++)
							{
								device = devices[j];
								device.applyLB();
							}
						}
						else
						{
							// A status of -3 shows the save_failed_bad_pwd message. Every other
							// bad status shows the generic save-failed message, and pending edits
							// are cancelled in both cases.
							if (lbSequence.value.status.iStatus == -3)
							{
								CancelConfiguration();

								JOptionPane.showMessageDialog(this, HBAConstants.getString("save_failed_bad_pwd"), HBAConstants.getString("save_config_cancelled"), JOptionPane.ERROR_MESSAGE);
								Trace.warn("Com request "+com.getRequest()+" Failed.");
							}
							else
							{
								CancelConfiguration();

							 	JOptionPane.showMessageDialog(this, HBAConstants.getString("save_config_failed_msg"), HBAConstants.getString("save_config_failed_title"), JOptionPane.ERROR_MESSAGE);
								Trace.warn("Com request "+com.getRequest()+" Failed.");
							}
						}
					}/// if ( lbSequence.value != null)
					else
					{
						CancelConfiguration();
						Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
					}
				break;

				default:
					Trace.warn( HBAConstants.getString( "Unhandled_Com" ) );
				break;
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, HBAConstants.getString("Configuration_Error"), HBAConstants.getString("Configure_Change"), JOptionPane.ERROR_MESSAGE );
			if (com.getErrorCode() != 0)
			{
				Trace.warn("Com request "+com.getRequest()+" Failed with error code:  "+ com.getErrorCode()+".");
			}
			if (com.getOutputObject() == null)
			{
				Trace.warn("Com request "+com.getRequest()+" Failed with no data returned.");
			}
		}
	}/// public void response(Com com)

    /// Discards any load balance changes the user has made.
    public void CancelConfiguration()
    {
		// Calls cancelLB on every device in the array before refreshing.
		Device device = null;
		for (int j=0;j<devices.length;j++)
		{
			device = devices[j];
			device.cancelLB();
		}

        // Queued with invokeLater so the refresh runs on the event dispatch thread whichever
        // thread calls this. The cast requires the table's model, the sort wrapper, to be an
        // AbstractTableModel.
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    ((AbstractTableModel)m_LBListTable.getModel()).fireTableDataChanged();
                    AdapterTargetLoadBalanceTabPanel.this.validate();
                }
            });
    }

    /**
     * Looks up the adapter's subsystem device and vendor IDs in the shared registry. It returns
     * false when no entry is found or the entry is not marked as that kind.
     */
    public boolean isFibreLiteAdapter( Adapter adapter )
    {
        boolean bFibreLite = false;

        AdapterSubSystemID adapterSubSystemID =
            m_AdapterSubSystemIDs.findAdapterSubSystemID(
                adapter.getSubSystemDeviceID(),
                adapter.getSubSystemVendorID() );

            if( adapterSubSystemID != null &&
                adapterSubSystemID.isFibreLiteAdapter() )
            {
                bFibreLite = true;
            }

        return bFibreLite;
    } /// public boolean isFibreLiteAdapter( Adapter adapter )

	/**
	 * Rebuilds the scroll pane for the table or the no devices label.
	 */
	public void  componentHidden(ComponentEvent e)
	{
        // Decides by the adapter's total device count, not by the model's filtered row count as
        // configurationChanged does. The single-argument JScrollPane constructor uses as-needed
        // scrollbars, just like the explicit two-argument form.
        if (m_Adapter.getDeviceCount() == 0)
        {
            m_LBListTable.setVisible(false);
            remove( m_ScrollPane );
            m_ScrollPane = new JScrollPane(m_FailoverLabel);
            m_ScrollPane.addComponentListener(this);
            add(m_ScrollPane, BorderLayout.CENTER);
        }
        else
        {
			m_LBListTable.setVisible(true);
			remove( m_ScrollPane );
			m_ScrollPane = new JScrollPane(m_LBListTable);
            m_ScrollPane.addComponentListener(this);
			add(m_ScrollPane, BorderLayout.CENTER);
        }
	} /// public void  componentHidden(ComponentEvent e)

	/**
	 * This method currently does nothing.
	 */
	public void  componentMoved(ComponentEvent e)
	{

	}

	/**
	 * Rebuilds the scroll pane for the table or the no devices label.
	 */
	public void  componentShown(ComponentEvent e)
	{
        if (m_Adapter.getDeviceCount() == 0)
        {
            m_LBListTable.setVisible(false);
            remove( m_ScrollPane );
            m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_ScrollPane.getViewport().add(m_FailoverLabel);
            m_ScrollPane.addComponentListener(this);
            add(m_ScrollPane, BorderLayout.CENTER);
        }
        else
        {
			m_LBListTable.setVisible(true);
			remove( m_ScrollPane );
			m_ScrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			m_ScrollPane.getViewport().add(m_LBListTable);
            m_ScrollPane.addComponentListener(this);
			add(m_ScrollPane, BorderLayout.CENTER);

        }
	} /// public void  componentShown(ComponentEvent e)

	/**
	 * Relays out the panel whenever it or its scroll pane is resized.
	 */
	public void  componentResized(ComponentEvent e)
	{
		String strTrace = CLASS_NAME + ".componentResized";
		Trace.traceAt(900,"IN " + strTrace + ".");

		this.validate();
		Trace.traceAt(900,"OUT " + strTrace + ".");
	}


	/**
	 * On a double left-click outside the editable columns 0 and 4, opens a DeviceInformationDialog
	 * for the row's device. The device is read from column 4, which returns the Device object
	 * itself.
	 */
	private static class TableMouseHandler extends MouseAdapter
	{
	    private Host m_HostRef;
		private final AdapterTargetLoadBalanceTabPanel panel;

		public TableMouseHandler(AdapterTargetLoadBalanceTabPanel panel, Host host)
		{
			this.panel = panel;
		    m_HostRef = null;
			m_HostRef = host;
		}

		public void mouseReleased(MouseEvent e)
		{
			int iColumn = panel.m_LBListTable.columnAtPoint(e.getPoint());
			int iRow = panel.m_LBListTable.rowAtPoint(e.getPoint());

			// Reads the device on every release, before the button and click-count checks.
			Device selectedDevice = (Device)panel.m_LBListTable.getValueAt(iRow,4);

			if (SwingUtilities.isLeftMouseButton(e))
			{
				if ( e.getClickCount() > 1 )
				{
					// The editable columns do not open the device information.
					if ( (iColumn != 0) && (iColumn != 4) )
					{
						DeviceInformationDialog dlg = new DeviceInformationDialog( MainFrame.instance(), HBAConstants.getString("Device_Information"),true, selectedDevice);
						dlg.setLocationRelativeTo( MainFrame.instance() );

						panel.repaint();
						dlg.setVisible(true);
					}
				}
			}
		}
	}

	/** The Target loadbalance combo box editor.  */
	public static class TargetLBComboBoxEditor extends DefaultCellEditor
	{
		public JComboBox m_Box = null;
		private final AdapterTargetLoadBalanceTabPanel panel;

		public Device m_Device = null;

		public TargetLBComboBoxEditor(AdapterTargetLoadBalanceTabPanel panel, String[] items)
		{
			super(new JComboBox(items));
			this.panel = panel;
			m_Box = (JComboBox) super.getComponent();
			setClickCountToStart(1);
		}

		/*
		 *  Configure the component as specified for the cell
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int colummn)
		{
			Component editorComponent = super.getTableCellEditorComponent(table, value, isSelected, row, colummn);
			// Column 4 of the table returns the Device itself, so the current type can be read
			// from it.
			m_Device = (Device)panel.m_LBListTable.getValueAt(row, 4);

			Trace.traceAt(900,"Got Device:  "+m_Device.getPortName() + ".");
			int iCount = 0;

			if (editorComponent instanceof JComboBox)
			{
				JComboBox box = (JComboBox) editorComponent;
				// The items are rebuilt from the panel's Items array on every edit, so the list
				// always follows that array.
				box.removeAllItems();

				for ( int i = 0; i < panel.Items.length; i++ )
				{
					box.addItem(panel.Items[i]);
				}

				iCount = box.getItemCount();
				// The type code is used directly as the combo index, so only codes 0 to 3 have an
				// entry; LB_RR and LB_LRU_BYTES have none and are shown with no selection.
				if (iCount > 0)
				{
					// call get LBType to get our current selection
					int iType = m_Device.getLBType();
					box.setSelectedIndex((iType >= 0 && iType < iCount) ? iType : -1);
				}
			}


			// With the four names in Items the box is always returned. A null return only happens
			// if the item list is empty.
			if (iCount > 0)
			{
				return editorComponent;
			}
			else
			{
				return null; // no editor
			}
		}
	} /// public static class TargetLBComboBoxEditor extends DefaultCellEditor

	/**
	 * Five columns over the panel's devices array. Columns 0 and 4 both return the Device object,
	 * so their renderers and editors can read its load-balance state directly.
	 */
	public static class LoadBalanceTableModel extends AbstractTableModel
	{
		Vector m_AdapterList;
		private String[] columnNames;
		private Class[]  columnClasses;
		private final AdapterTargetLoadBalanceTabPanel panel;

		public LoadBalanceTableModel(AdapterTargetLoadBalanceTabPanel panel)
		{
			this.panel = panel;
			m_AdapterList = this.panel.m_Host.getRealAdapterList();
			String[] tempColumnNames = {
				(String) HBAConstants.getString("Device_LB"),
				(String) HBAConstants.getString("Device_Type"),
				(String) HBAConstants.getString("Device_Info_"),
				HBAConstants.getString("Device_Node_Name"),
				HBAConstants.getString("Device_LB_Type"),
			};
			columnNames = tempColumnNames;

			// Column 0 reports JCheckBox and column 4 JComboBox, which picks the custom renderers
			// registered in the panel constructor. The other three columns are Strings.
			Class[] tempColumnClasses = new Class[]{
					(jCheckBoxClass==null)?(jCheckBoxClass = classForName("javax.swing.JCheckBox")) : jCheckBoxClass,
					(stringClass==null)?(stringClass = classForName("java.lang.String")) : stringClass,
					(stringClass==null)?(stringClass = classForName("java.lang.String")) : stringClass,
					(stringClass==null)?(stringClass = classForName("java.lang.String")) : stringClass,
					(comboBoxClass==null)?(comboBoxClass = classForName("javax.swing.JComboBox")) : comboBoxClass};

			columnClasses = tempColumnClasses;
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		/**
		 * Collects the type 0 devices with unique node names into the panel's device array.
		 */
		public int getRowCount()
		{
			// For each device, the inner loop sets bFound on its first pass if the type is not 0,
			// so non-type-0 devices are skipped. Otherwise it compares node names
			// case-insensitively against the devices kept so far. For example, A (type 0, node X),
			// B (type 0, node x) and C (type 1) yield one row, A.
			int iRow = 0;
			Device [] tempDevices = new Device [ panel.m_Adapter.getRealDeviceList().size() ];
			Device device = null;

			for (int i=0;i< panel.m_Adapter.getRealDeviceList().size();i++)
			{
	            boolean bFound = false;
	            device = (Device)panel.m_Adapter.getRealDeviceList().elementAt(i);
	            Device checkDevice = null;
	            for (int j=0;j<tempDevices.length;j++)
	            {
                	checkDevice = tempDevices[j];
					// skip all devices that are not type 0
					if (device.getType() != 0)
					{
						bFound = true;
						break;
					}

	                if ( (checkDevice != null) && (device.getNodeName().equalsIgnoreCase(checkDevice.getNodeName())) )
	                {
	                    bFound = true;
	 			        break;
	                }
	            }

	            if (bFound == false)
	            {
                	tempDevices[iRow] = (Device) panel.m_Adapter.getRealDeviceList().elementAt(i);
                	iRow++;
	            }
   			}

			// size the array for the number of unique node names.
			panel.devices = new Device [ iRow ];

			for (int i =0;i < iRow;i++)
			{
				panel.devices[i] = tempDevices[i];
			}

			return iRow;
		} /// public int getRowCount()

		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		public Class getColumnClass(int col)
		{
			return columnClasses[col];
		}

		public Device [] getAllDeviceObjects()
		{
			return panel.devices;
		}

		/**
		 * Indexes the array built by the latest getRowCount, so iRow must be below that count.
		 */
		public Device getDevice(int iRow)
		{
			return panel.devices[iRow];
		}

		public Object getValueAt(int row, int col)
		{
			// Row -1, which the table reports for points outside any row, yields null instead of
			// an index error.
			if (row == -1)
			{
				return null;
			}

			Device device = (Device) panel.devices[row];

			switch (col)
			{
				case 0:
					return device;

				case 1:
					return device.getTypeString();

				case 2:
					// Vendor and product IDs joined by one space.
					return device.getVendorId() + " " + device.getProductId();

				case 3:
					return device.getNodeName();

				case 4:
					return device;

				default:
					return null;
			}
		}

		public boolean isCellEditable( int row, int column )
		{
			Device device = (Device) panel.devices[row];

			// Column 0 is always editable. Column 4 is editable only while the device has load
			// balancing enabled, so the type cannot be chosen for a disabled device.
			if ( column == 0 )	  // load balance enable or disable
			{
				return true;
			}
			else
			if (column == 4)
			{
				if (device.isLBEnabled() == true)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}

		public void setValueAt( Object value, int row, int col )
		{
			Device device = (Device) panel.devices[row];

			switch (col)
			{
				// The checkbox value is ignored and the device's current state is flipped. An
				// enabled device becomes LB_NONE and a disabled one becomes LB_LRU.
				case 0:	  // load balance enable or disable
					if (device.isLBEnabled() != true)
					{
						device.setLBType(LB_LRU);

						fireTableDataChanged();
					}
					else
					{
						device.setLBType(LB_NONE);

						fireTableDataChanged();
					}
				break;

                case 4:	  // Load Balance Type

					// Accepts only String values from the combo editor, and only while enabled.
					// The chosen name is turned back into a code by the device's
					// getLBTypeFromString.
					if ( (device.isLBEnabled() == true) && (value instanceof String) )
					{
						device.setLBType(device.getLBTypeFromString((String)value));

						fireTableDataChanged();
					}
				break;

				default:
				break;
			}
		}
	} /// public static class LoadBalanceTableModel extends AbstractTableModel


	/**
	 * Lazily filled caches for the column class objects, shared by the table model and the
	 * constructor.
	 */
	static Class jCheckBoxClass;
	static Class stringClass;
	static Class comboBoxClass;

   /**
    * Turns a checked ClassNotFoundException into a NoClassDefFoundError so callers need no try
    * block.
    */
   static Class classForName(String className)
   {
      try
        {
          return Class.forName(className);
        }
      catch (ClassNotFoundException e)
        {
          throw new NoClassDefFoundError(e.getMessage());
        }
    }
} /// public class AdapterTargetLoadBalanceTabPanel extends JPanel
