/*
 * Builds the target persistent binding step of an HBA configuration wizard: a panel with an
 * adapter summary above a sortable table of the adapter's devices, a bind-all check box, and a
 * right-click menu on the table header. The nested panel shares state with its owning dialog. It
 * reads m_Host and m_Adapter and writes m_Device and m_PersistListTable, and the table model,
 * renderers and editor are also handed the dialog. The constructor builds the layout once, while
 * componentShown re-reads the adapter, resizes, re-sorts and validates each time the center panel
 * is shown. Each bulk action changes Device bound flags, asks the dialog for default bind or
 * unbind IDs, notifies both the sort adapter and the model, then resyncs the check box.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * Wizard dialog whose package-visible fields are read and written directly by the nested panel.
 * m_Host and m_Adapter must be set before the panel is built, and the panel fills in m_Device and
 * m_PersistListTable.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener {

	/**
	 * Host whose adapters and host name the panel shows; it is dereferenced without a null check.
	 */
	Host m_Host = null;
	/**
	 * Adapter being configured. The panel casts it to FibreAdapter in both the SCSI and non-SCSI
	 * branches, so it must be a FibreAdapter.
	 */
	Adapter m_Adapter = null;
	Vector m_AdapterList = null;
	/**
	 * Target ID choices, passed to the target ID combo box editor right after buildItems runs.
	 */
	String[] Items = null;
	/**
	 * Table created by the panel constructor and shared through the dialog with the header
	 * handler, bulk actions and componentShown.
	 */
	JTable m_PersistListTable = null;
	/**
	 * First real device of the adapter, or null when the adapter has none; set by the panel
	 * constructor.
	 */
	Device m_Device = null;

	/**
	 * This panel displays the list of devices and the target persistent binding
	 * status for each device
	 */
	public static class ConfigWizardTargetPersistentBindingPanel extends
			WizardPanel implements ComponentListener {

		/**
		 * Name string kept as a constant; nothing shown here reads it.
		 */
		private final String CLASS_NAME = "ConfigWizardTargetPersistentBindingPanel";
		/**
		 * Summary of host, adapter and port, filled in the constructor and filled again in
		 * componentShown.
		 */
		private AdapterInfoTopPanel m_HeaderPanel = null;
		/**
		 * Editor for column 5, built from the dialog's Items list.
		 */
		public TargetIdComboBoxEditor m_TargetIdComboBoxEditor = null;
		private Vector m_AdapterList;

		/**
		 * Shown in place of the table when the adapter has no real devices.
		 */
		private JLabel m_FailoverLabel = null;

		JScrollPane m_ScrollPane;
		/**
		 * Model wrapped by m_sma. The bulk actions fire change events on both so that the sorted
		 * view and the model stay in step.
		 */
		PersistentBindingTableModel m_PersistentBindingTableModel;

		/**
		 * Most recent header popup, hidden before a new one is built so that only one is ever
		 * open.
		 */
		JPopupMenu popup = null;
		/**
		 * Bind-all toggle. Its checked state is always recomputed from areAllEnabled after a
		 * change, so it reflects the devices rather than the last click.
		 */
		JCheckBox m_EnableAllCheckBox = new JCheckBox();
		public SortModelAdapter m_sma = null;
		final ConfigWizardDialog dialog;

		/**
		 * Constructor ConfigWizardTargetPersistentBindingPanel .
		 * @param dialog the owning wizard dialog
		 */
		public ConfigWizardTargetPersistentBindingPanel(final ConfigWizardDialog dialog) {
			super(HBAConstants.getString("ConfigWizardHBATargetPersistentBindingPanelHeader"), null);
			// Stored before anything else because the listeners and handlers below reach the table
			// and adapter through this reference.
			this.dialog = dialog;

			m_AdapterList = dialog.m_Host.getRealAdapterList();
			// The listener calls enableAllPressed, which reads the box's new state to choose
			// between binding and unbinding every device.
			m_EnableAllCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					enableAllPressed();
				}
			});

			// Records the adapter's first real device on the dialog, or null for an empty list, so
			// later steps can see which device is current.
			if (dialog.m_Adapter.getRealDeviceList().size() > 0) {
				dialog.m_Device = (Device) dialog.m_Adapter.getRealDeviceList().
						elementAt(0);
			}
			else {
				dialog.m_Device = null;
			}

			this.m_FailoverLabel = new JLabel(
					"  No devices found skipping target persistent binding configuration.");

			// The SCSI flag picks which header fields are filled. The SCSI branch sets only port
			// and adapter name, while the other branch also sets port name, node name and port ID.
			m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(),
					true, ((FibreAdapter) dialog.m_Adapter).isVirtualAdapter());
			m_HeaderPanel.setHostName(dialog.m_Host.getHostName());

			if (dialog.m_Adapter.isSCSIAdapter()) {
				m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "",
						((FibreAdapter) dialog.m_Adapter).isVirtualAdapter());
				m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
			}
			else {
				m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
				m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "",
						((FibreAdapter) dialog.m_Adapter).isVirtualAdapter());
				m_HeaderPanel.setPortName(((FibreAdapter) dialog.m_Adapter).
						getPortName());
				m_HeaderPanel.setNodeName(((FibreAdapter) dialog.m_Adapter).
						getNodeName());
				m_HeaderPanel.setPortID(((FibreAdapter) dialog.m_Adapter).
						getPortID());
			}

			JPanel north = new JPanel();
			north.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray,
					Color.lightGray, Color.white, Color.white));
			north.add(m_HeaderPanel);
			// The model receives the check box so it can be tied to the bind-all state.
			m_PersistentBindingTableModel = new PersistentBindingTableModel(dialog, m_EnableAllCheckBox);

			dialog.m_PersistListTable = new JTable();
			JTableHeader header = dialog.m_PersistListTable.getTableHeader();
                    // A mouse release on the header may open the bind, unbind and invert menu. See
                    // header_mouseReleased.
                    header.addMouseListener(new MouseAdapter() {
                  public void mouseReleased(MouseEvent e) {
                    header_mouseReleased(e);
                  }
                });
			// The table shows the sort adapter rather than the raw model, so view row order can
			// differ from model order.
			m_sma = new SortModelAdapter(m_PersistentBindingTableModel);
			SortControl sc = new SortControl();
			sc.setSortableModel(m_sma);
			// Attaches sort control to the table with column 3 as its argument. componentShown
			// also re-sorts on column 3.
			sc.install(dialog.m_PersistListTable, 3, false);
			dialog.m_PersistListTable.setModel(m_sma);
			// Column reordering is turned off because the width, editor and popup code addresses
			// columns by fixed index.
			header.setReorderingAllowed(false);
			dialog.m_PersistListTable.setVisible(true);
			// Adds 5 pixels to the current row height for every row, for example 16 becomes 21.
			// componentShown later reads this already enlarged height and does not add 5 again.
			int iHeight = dialog.m_PersistListTable.getRowHeight(0);
			iHeight = iHeight + 5;
			dialog.m_PersistListTable.setRowHeight(iHeight);
			// The JCheckBox Class object is stored in the static field on first use, and later
			// constructions use the stored value. Cells of that class get the bind renderer.
			dialog.m_PersistListTable.setDefaultRenderer( (ConfigWizardDialog.class$javax$swing$JCheckBox ==
					null) ?
					(ConfigWizardDialog.class$javax$swing$JCheckBox = ConfigWizardDialog.class$(
							"javax.swing.JCheckBox")) :
					ConfigWizardDialog.class$javax$swing$JCheckBox,
					new ConfigWizardBindCellRenderer());

			// Same lookup and caching for JComboBox, whose cells get the target ID renderer built
			// from the host.
			dialog.m_PersistListTable.setDefaultRenderer( (ConfigWizardDialog.class$javax$swing$JComboBox ==
					null) ?
					(ConfigWizardDialog.class$javax$swing$JComboBox = ConfigWizardDialog.class$(
							"javax.swing.JComboBox")) :
					ConfigWizardDialog.class$javax$swing$JComboBox,
					new ConfigWizardTargetIDCellRenderer(dialog.m_Host));

			dialog.m_PersistListTable.setBackground(Color.white);
			dialog.m_PersistListTable.setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
			// Mouse clicks on table cells are handled by TableMouseHandler, which is given this
			// panel and the host.
			dialog.m_PersistListTable.addMouseListener(new TableMouseHandler(this, dialog.m_Host));
			ListSelectionModel rowSM = dialog.m_PersistListTable.getSelectionModel();
			rowSM.addListSelectionListener(

					new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
				}
			});

			///  Setting Column Width

			FontMetrics metrics = getFontMetrics(getFont());
			// Column widths come from the pixel width of sample strings in the panel's current
			// font, so they scale with font size.
			int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString(
					"config_wwn_metric_string"));
			int iPortIDColumnWidth = metrics.stringWidth(HBAConstants.getString(
					"config_port_id_metric_string"));
			int iBindWidth = metrics.stringWidth("Bind");
			int iTypeWidth = metrics.stringWidth("Type");
			metrics.stringWidth("Target ID");
			metrics.stringWidth("Data Rate");

			// The Bind column is pinned to one width, its label width plus 35, because min, max
			// and preferred are all equal. For example, a 24-pixel label gives a fixed 59-pixel
			// column.
			dialog.m_PersistListTable.getColumnModel().getColumn(0).setWidth(
					iBindWidth + 35);
			dialog.m_PersistListTable.getColumnModel().getColumn(0).setMinWidth(
					iBindWidth + 35);
			dialog.m_PersistListTable.getColumnModel().getColumn(0).setMaxWidth(
					iBindWidth + 35);
			dialog.m_PersistListTable.getColumnModel().getColumn(0).setPreferredWidth(
					iBindWidth + 35);
			// The Type column has a minimum and preferred width but no maximum, so it may grow
			// when the table widens.
			dialog.m_PersistListTable.getColumnModel().getColumn(1).setWidth(
					iTypeWidth + 40);
			dialog.m_PersistListTable.getColumnModel().getColumn(1).setMinWidth(
					iTypeWidth + 40);
			dialog.m_PersistListTable.getColumnModel().getColumn(1).setPreferredWidth(
					iTypeWidth + 40);
			// Column 2 starts at the WWN sample width and may also grow.
			dialog.m_PersistListTable.getColumnModel().getColumn(2).setWidth(
					iWWNColumnWidth);
			dialog.m_PersistListTable.getColumnModel().getColumn(2).setMinWidth(
					iWWNColumnWidth);
			dialog.m_PersistListTable.getColumnModel().getColumn(2).setPreferredWidth(
					iWWNColumnWidth);

			// Column 3 is fixed at the WWN sample width plus 15.
			dialog.m_PersistListTable.getColumnModel().getColumn(3).setWidth(
					iWWNColumnWidth + 15);
			dialog.m_PersistListTable.getColumnModel().getColumn(3).setMinWidth(
					iWWNColumnWidth + 15);
			dialog.m_PersistListTable.getColumnModel().getColumn(3).setMaxWidth(
					iWWNColumnWidth + 15);
			dialog.m_PersistListTable.getColumnModel().getColumn(3).setPreferredWidth(
					iWWNColumnWidth + 15);

			// Column 4 is fixed at the port ID sample width plus 10.
			dialog.m_PersistListTable.getColumnModel().getColumn(4).setWidth(
					iPortIDColumnWidth + 10);
			dialog.m_PersistListTable.getColumnModel().getColumn(4).setMinWidth(
					iPortIDColumnWidth + 10);
			dialog.m_PersistListTable.getColumnModel().getColumn(4).setMaxWidth(
					iPortIDColumnWidth + 10);
			dialog.m_PersistListTable.getColumnModel().getColumn(4).setPreferredWidth(
					iPortIDColumnWidth + 10);

			// Preferred width is the sum of padded sample widths plus 250. For example, Bind 24,
			// Type 26, WWN 120 and port ID 50 give 29+31+130+130+55+250 = 625 pixels.
			int iTotalWidth = iBindWidth + 5 + (iTypeWidth + 5) +
					(iWWNColumnWidth + 10) + (iWWNColumnWidth + 10) +
					(iPortIDColumnWidth + 5) + 250;
			Trace.warn("The total width is:  " + iTotalWidth + ".");
			System.out.println("The Row Count from the table is:  " +
					dialog.m_PersistListTable.getRowCount() +
					".");

			// Height is row count times the enlarged row height, for example 4 rows of 21 pixels
			// give 84. With no rows the preferred height is 0.
			int iTotalHeight = dialog.m_PersistListTable.getRowCount() * iHeight;
			Dimension dim = new Dimension();
			dim.setSize(iTotalWidth, iTotalHeight);

			dialog.m_PersistListTable.setPreferredSize(dim);
			dialog.m_PersistListTable.setPreferredScrollableViewportSize(dim);

			// buildItems runs before Items is read on the next line, so the editor is given
			// whatever Items holds after it.
			dialog.buildItems();

			m_TargetIdComboBoxEditor = new TargetIdComboBoxEditor(dialog, dialog.Items);

			/////setting the Editors
			dialog.m_PersistListTable.getColumnModel().getColumn(0).setCellEditor(new
					DefaultCellEditor(new JCheckBox()));

			// Only columns 0 and 5 get explicit editors here: a plain check box for Bind and the
			// combo box editor for target ID.
			dialog.m_PersistListTable.getColumnModel().getColumn(5).setCellEditor(
					m_TargetIdComboBoxEditor);

			JPanel center = new JPanel();
			m_ScrollPane = null;

			JPanel tablePanel = new JPanel();
			m_EnableAllCheckBox.setText(HBAConstants.getString("bind_all"));

			tablePanel.setLayout(new BorderLayout());

			// The scroll pane shows the table when the adapter has real devices and the notice
			// label otherwise. componentShown repeats this choice with the current device count.
			if (dialog.m_Adapter.getRealDeviceList().size() > 0) {
				m_ScrollPane = new JScrollPane(JScrollPane.
						VERTICAL_SCROLLBAR_AS_NEEDED,
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				m_ScrollPane.getViewport().add(dialog.m_PersistListTable);
			}
			else {
				m_ScrollPane = new JScrollPane(JScrollPane.
						VERTICAL_SCROLLBAR_AS_NEEDED,
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

				m_ScrollPane.getViewport().add(m_FailoverLabel);    // no devices: show the label instead
			}

			center.setBackground(Color.white);
			m_ScrollPane.setBackground(Color.white);
			center.setLayout(new BorderLayout());
			tablePanel.add("Center", m_ScrollPane);
			tablePanel.add("North", m_EnableAllCheckBox);
			center.add("Center", tablePanel);

			center.add("North", north);

			// Being shown triggers componentShown, which refreshes header, sizes, sort and bind
			// validation each time this step is displayed.
			center.addComponentListener(this);
			setBackground(Color.white);
			add("Center", center);
			center.addComponentListener(this);
			// Forward navigation is allowed from the start, with or without bound devices.
			this.enableMoveForward(true);
			// Starts the check box checked only when the model reports every device as bound.
			if (m_PersistentBindingTableModel.areAllEnabled()) {
				m_EnableAllCheckBox.setSelected(true);
			}
			else {
				m_EnableAllCheckBox.setSelected(false);
			}
		}
		/**
		 * Clicking the check box binds or unbinds everything according to its new state.
		 * Afterwards enableAll and disableAll recompute the state, so a check can turn off again
		 * if enableAll skipped a device.
		 */
		final void enableAllPressed() {
			if (m_EnableAllCheckBox.isSelected()) {
				enableAll();
			}
			else {
				disableAll();
                    }
		}
                /**********************************************************************/

                void header_mouseReleased(MouseEvent e) {
                  // Both indexes come from the header click point. columnAtPoint gives -1 outside
                  // every column, and the row only places the popup.
                  int iSelectedColumn = dialog.m_PersistListTable.columnAtPoint(e.getPoint());
                  int iSelectedRow = dialog.m_PersistListTable.rowAtPoint(e.getPoint());
                  // Hides any earlier popup before a new one may be opened.
                  if (popup != null) {
                    popup.setVisible(false);
                  }

                  int iColumn = 0;
                  // The menu opens only when the event's modifier mask is exactly 4 or, on Mac OS
                  // X, exactly 18. An extra modifier bit makes the equality fail and nothing
                  // happens.
                  int iModifier = 4;
                  if (System.getProperty("os.name").startsWith("Mac OS X")) {
                    iModifier = 18;
                  }
                  if ( (e.getModifiers() == iModifier) || (e.getModifiers() == 4)) {

                    boolean bEnableAll = false;
                    boolean bDisableAll = false;
                    Device checkDevice = null;

                    // One pass over the model sets bEnableAll when any device is unbound and
                    // bDisableAll when any is bound, so a table with mixed states gets both menu
                    // items.
                    int rowCount = m_PersistentBindingTableModel.getRowCount();
                    for (int i = 0; i < rowCount; i++) {
                      checkDevice =
                          m_PersistentBindingTableModel.getDevice(i);
                      if (checkDevice != null) {
                        if (!checkDevice.isBound()) {
                          bEnableAll = true;
                        }
                        else {
                          bDisableAll = true;
                        }
                      }
                    }

                    // Because iColumn is 0, this returns only for a click outside all columns
                    // (-1). Since -1 is never 0, the second clause holds for any host type.
                    if ( (iSelectedColumn < iColumn) &&
                        ( !(dialog.m_Host instanceof ProtoHost) || (iSelectedColumn != 0))) {
                      return;
                    }

                    popup = new JPopupMenu();
                    boolean bDisplay = false;
                    // Only the Bind column builds menu items. For other columns the popup stays
                    // empty, bDisplay stays false, and nothing is shown.
                    if (iSelectedColumn == 0) {
                      //Enable All
                      JMenuItem enableAll = null;

                      // "Bind all" is offered only when at least one device is unbound, and
                      // "unbind all" only when at least one is bound.
                      if (bEnableAll) {
                        enableAll = new JMenuItem(HBAConstants.getString(
                            "bind_all"));
                        enableAll.addMouseListener(new MouseAdapter() {
                          public void mousePressed(MouseEvent e) {
                            enableAlljButton_mousePressed(e);
                          }
                        });
                        popup.add(enableAll);
                        bDisplay = true;
                      }

                      //Disable All
                      JMenuItem disableAll = null;

                      if (bDisableAll) {
                        disableAll = new JMenuItem(HBAConstants.getString(
                            "unbind_all"));
                        disableAll.addMouseListener(new MouseAdapter() {
                          public void mousePressed(MouseEvent e) {
                            disableAlljButton_mousePressed(e);
                          }
                        });
                        popup.add(disableAll);
                        bDisplay = true;
                      }

                      //check if all are bound and set to true
                      if (m_PersistentBindingTableModel.areAllEnabled()) {
                        m_EnableAllCheckBox.setSelected(true);
                      }
                      else {
                        m_EnableAllCheckBox.setSelected(false);
                      }

                      //      Invert
                      JMenuItem invertState = new JMenuItem(HBAConstants.
                          getString("fibre_lun_cfg_invert_state"));
                      invertState.addMouseListener(new MouseAdapter() {
                        public void mousePressed(MouseEvent e) {
                          invertStatejButton_mousePressed(e);
                        }
                      });
                      popup.add(invertState);
                      bDisplay = true;
                    }

                    // Clears row selection so no row looks selected while a bulk action is
                    // offered.
                    dialog.m_PersistListTable.clearSelection();
                    if (bDisplay) {
                      // The popup appears 20 pixels right of the clicked cell's left edge, at the
                      // cell's vertical center, relative to the header component.
                      popup.show(e.getComponent(),
                                 (int) dialog.m_PersistListTable.getCellRect(iSelectedRow,
                          iSelectedColumn, true).getX() + 20,
                                 (int) dialog.m_PersistListTable.getCellRect(iSelectedRow,
                          iSelectedColumn, true).getCenterY());
                    }

                  }
                } // Mouse Released

                /**
                 * Binds each non-null device that is visible and has no failover data on the
                 * dialog, or else is unconfigured. For unconfigured devices the multipath control
                 * is first cleared to '\0'. Devices matching neither test keep their state, so the
                 * check box can stay unchecked afterwards.
                 */
                private void enableAll() {
                  @SuppressWarnings("unused")
                  int col = dialog.m_PersistListTable.getColumnCount();
                  @SuppressWarnings("unused")
                  int row = dialog.m_PersistListTable.getRowCount();
                  col = 3;
                  Device[] devices = null;

                  // Works on every device object the model holds, not only the visible or sorted
                  // rows.
                  devices = m_PersistentBindingTableModel.getAllDeviceObjects();

                  for (int i = 0; i < devices.length; i++) {

                    if (devices[i] != null) {

                      if (devices[i].isVisible() && !dialog.hasFailoverData(devices[i])) {
                        devices[i].setBound(true);
                        // After a device is marked bound, the dialog assigns it a default bind ID
                        // on its own adapter.
                        dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                      }
                      else if (devices[i].isUnconfigured()) {
                            devices[i].setNewMultiPathControl('\0');
                            devices[i].setBound(true);
                            dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                      }
                    }
                  }

                  // Both the sort adapter and the underlying model are notified so the sorted view
                  // and the model's own listeners repaint the new states.
                  m_sma.fireTableDataChanged();
                  m_PersistentBindingTableModel.fireTableDataChanged();
                  //  check if all are bound and set to true
                  if (m_PersistentBindingTableModel.areAllEnabled()) {
                    m_EnableAllCheckBox.setSelected(true);
                  }
                  else {
                    m_EnableAllCheckBox.setSelected(false);
                  }

                  // Re-lays out the panel after the table contents change.
                  validate();
                }

                void enableAlljButton_mousePressed(MouseEvent e) {
                  enableAll();
                }

                /**
                 * Unbinds every non-null device without the visibility or failover tests used by
                 * enableAll, and asks the dialog for its default unbind ID. The check box then
                 * normally ends unchecked unless the model's areAllEnabled says otherwise.
                 */
                private void disableAll() {
                  @SuppressWarnings("unused")
                  int col = dialog.m_PersistListTable.getColumnCount();
                  @SuppressWarnings("unused")
                  int row = dialog.m_PersistListTable.getRowCount();
                  col = 3;
                  Device[] devices = null;

                  devices = m_PersistentBindingTableModel.getAllDeviceObjects();

                  for (int i = 0; i < devices.length; i++) {

                    if (devices[i] != null) {
                      devices[i].setBound(false);
                      dialog.setDefaultUnBindID(devices[i].getAdapter(), devices[i]);
                    }
                  }

                  m_sma.fireTableDataChanged();
                  m_PersistentBindingTableModel.fireTableDataChanged();

                  //check if all are bound and set to true
                  if (m_PersistentBindingTableModel.areAllEnabled()) {
                    m_EnableAllCheckBox.setSelected(true);
                  }
                  else {
                    m_EnableAllCheckBox.setSelected(false);
                  }

                  validate();
                }

                void disableAlljButton_mousePressed(MouseEvent e) {
                  disableAll();
                }

                /**
                 * Flips each non-null device's bound flag. A device that becomes bound gets a
                 * default bind ID only if it passes the same visible/no-failover or unconfigured
                 * tests as enableAll; if it passes neither, it stays bound with no new ID. A
                 * device that becomes unbound always gets the default unbind ID.
                 */
                void invertStatejButton_mousePressed(MouseEvent e) {
                  @SuppressWarnings("unused")
                  int col = dialog.m_PersistListTable.getColumnCount();
                  @SuppressWarnings("unused")
                  int row = dialog.m_PersistListTable.getRowCount();
                  col = 3;
                  Device[] devices = null;

                  devices = m_PersistentBindingTableModel.getAllDeviceObjects();

                  for (int i = 0; i < devices.length; i++) {

                    if (devices[i] != null) {
                      boolean bBound = true;
                      // Flips the flag. For example, a bound device becomes unbound and goes to
                      // the unbind branch below.
                      bBound = !devices[i].isBound();
                      devices[i].setBound(bBound);
                      if (bBound) {
                        if (devices[i].isVisible() &&
                            !dialog.hasFailoverData(devices[i])) {
                          devices[i].setBound(true);
                          dialog.setDefaultBindID(devices[i].getAdapter(),
                                           devices[i]);
                        }
                        else if (devices[i].isUnconfigured()) {
                            devices[i].setNewMultiPathControl('\0');
                            devices[i].setBound(true);
                            dialog.setDefaultBindID(devices[i].getAdapter(), devices[i]);
                        }

                      }
                      else {
                        dialog.setDefaultUnBindID(devices[i].getAdapter(),
                                           devices[i]);
                      }
                    }

                  }

                  // Same double notification and check box resync as enableAll.
                  m_sma.fireTableDataChanged();
                  m_PersistentBindingTableModel.fireTableDataChanged();
                  //check if all are bound and set to true
                  if (m_PersistentBindingTableModel.areAllEnabled()) {
                    m_EnableAllCheckBox.setSelected(true);
                  }
                  else {
                    m_EnableAllCheckBox.setSelected(false);
                  }

                  validate();

                }

                /**********************************************************************/

		// ComponentListener interface

        @Override
		public void componentHidden(ComponentEvent e) {
		}

        /**
         * Moving or hiding the panel needs no refresh; only componentShown does work.
         */
        @Override
		public void componentMoved(ComponentEvent e) {
		}

        @Override
		public void componentShown(ComponentEvent e) {

			// Header fields are filled again from the dialog's current adapter and host, so an
			// adapter picked after construction shows correctly.
			m_HeaderPanel.setHostName(dialog.m_Host.getHostName());

			if (dialog.m_Adapter.isSCSIAdapter()) {
				m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "",
						((FibreAdapter) dialog.m_Adapter).isVirtualAdapter());
				m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
			}
			else {
				m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
				m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber() + "",
						((FibreAdapter) dialog.m_Adapter).isVirtualAdapter());
				m_HeaderPanel.setPortName(((FibreAdapter) dialog.m_Adapter).
						getPortName());
				m_HeaderPanel.setNodeName(((FibreAdapter) dialog.m_Adapter).
						getNodeName());
				m_HeaderPanel.setPortID(((FibreAdapter) dialog.m_Adapter).
						getPortID());
			}

			//			Setting Column Width
			FontMetrics metrics = getFontMetrics(getFont());
			int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString(
					"config_wwn_metric_string"));
			int iPortIDColumnWidth = metrics.stringWidth(HBAConstants.getString(
					"config_port_id_metric_string"));
			int iBindWidth = metrics.stringWidth("Bind");
			int iTypeWidth = metrics.stringWidth("Type");
			metrics.stringWidth("Target ID");
			metrics.stringWidth("Data Rate");

			int iTotalWidth = iBindWidth + 5 + (iTypeWidth + 5) +
					(iWWNColumnWidth + 10) + (iWWNColumnWidth + 10) +
					(iPortIDColumnWidth + 5) + 250;
			Trace.warn("The total width is:  " + iTotalWidth + ".");
			System.out.println("The Row Count from the table is:  " +
					dialog.m_PersistListTable.getRowCount() +
					".");

			// Reads row 0's height, which already includes the constructor's extra 5 pixels. The
			// total height therefore follows the current row count, for example 6 rows of 21
			// pixels give 126.
			int iHeight = dialog.m_PersistListTable.getRowHeight(0);
			int iTotalHeight = dialog.m_PersistListTable.getRowCount() * iHeight;

			Dimension dim = new Dimension();
			dim.setSize(iTotalWidth, iTotalHeight);

			dialog.m_PersistListTable.setPreferredSize(dim);
			dialog.m_PersistListTable.setPreferredScrollableViewportSize(dim);

			// Re-sorts on column 3, keeping whichever direction the sort adapter currently has,
			// then asks the dialog to validate the binding configuration.
			m_sma.sort(3, m_sma.isSortAscend());
			dialog.validateBindConfiguration();

			// Decides table or notice from the current device count and hides the bind-all box
			// when there are no devices, which the constructor did not do.
			if (dialog.m_Adapter.getRealDeviceList().size() > 0) {
				m_EnableAllCheckBox.setVisible(true);
				m_ScrollPane.setViewportView(dialog.m_PersistListTable);
			}
			else {
				m_EnableAllCheckBox.setVisible(false);
				m_ScrollPane.setViewportView(m_FailoverLabel);
			}

			dialog.m_PersistListTable.setVisible(true);

			if (m_PersistentBindingTableModel.areAllEnabled()) {
				m_EnableAllCheckBox.setSelected(true);
			}
			else {
				m_EnableAllCheckBox.setSelected(false);
			}

			// The final notifications and validate redraw the table with the re-sorted, validated
			// state.
			m_sma.fireTableDataChanged();
			m_PersistentBindingTableModel.fireTableDataChanged();
			dialog.m_PersistListTable.validate();
		}
	}

	/**
	 * Cached Class object for JCheckBox, filled on first use in the panel constructor.
	 */
	static Class class$javax$swing$JCheckBox;
	/**
	 * Cached Class object for JComboBox, filled on first use in the panel constructor.
	 */
	static Class class$javax$swing$JComboBox;
}
