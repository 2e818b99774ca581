/*
 * Builds a dialog that compares a stored host configuration (left tree) with a live host (right
 * tree), level by level: host, super adapters, adapters, targets and LUNs. Items are paired with
 * basicEquals, and compareEquals decides whether a pair is coloured as changed. An item found on
 * one side only gets a coloured "Removed" or "Added" placeholder on the other side, so the two
 * trees keep matching rows. Two hashtables map each node to its counterpart, and the tree and
 * scroll listeners use them to mirror scrolling, expansion, collapse and selection across the
 * trees. The toolbar actions walk the offline tree in preorder to step between marked nodes,
 * search node text or open a detail dialog for one pair.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.hba.ui.CompareHostSearchDialog;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.ui.iSCSICompareHostCellRenderer;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as its own listener for buttons, tree events and resizing, and dispatches on the event
 * source because both trees and all buttons share one handler per event type.
 */
public class CompareHostDialog extends JDialog implements ActionListener,
WindowListener, TreeExpansionListener, TreeSelectionListener,
ComponentListener {
     // Objects

	private FullHost m_OnlineHost = null;

	/**
	 * Stored side of the comparison; it is shown in the left tree and has no effect on the live
	 * host.
	 */
	private iProtoHost m_OfflineHost = null;

	// Layout Management Objects
	private BorderLayout m_MainBorderLayout = new BorderLayout();

	/**
	 * Split pane holding the offline tab on the left and the online tab on the right; its divider
	 * is kept near the middle on every resize.
	 */
	private JSplitPane m_SplitPane = new JSplitPane();

	/**
	 * Scroll pane for the online tree; its scrollbars are coupled to the offline scroll pane in
	 * both directions.
	 */
	private JScrollPane m_OnlineScrollPane = new JScrollPane();

	/**
	 * Scroll pane for the offline tree, coupled to the online scroll pane in the same way.
	 */
	private JScrollPane m_OfflineScrollPane = new JScrollPane();

	private JTabbedPane m_OnlineTabbedPane = new JTabbedPane();

	private JTabbedPane m_OfflineJTabbedPane = new JTabbedPane();

	// Layout Control Objects
	private JTree m_OfflineTree = null;

	/**
	 * Tree for the live host; its rows line up with the offline tree because nodes are added to
	 * both trees in pairs.
	 */
	private JTree m_OnlineTree = null;

	/**
	 * Hidden root of the online tree, paired with m_OfflineRoot in both hashtables so the
	 * mirroring handlers can resolve the root as well.
	 */
	private iSCSITreeNode m_OnlineRoot = null;

	private iSCSITreeNode m_OfflineRoot = null;

	/**
	 * Plain placeholder payload for the online root node; it carries no data of its own.
	 */
	private Object m_OnlineRootObj = new Object();

	private Object m_OfflineRootObj = new Object();

	private iSCSITreeNode m_Filler = null;

	private JToolBar m_ToolBar = new JToolBar();

	private JPanel m_ButtonPanel = new JPanel();

	private JButton m_ClosejButton = new JButton("Close");

	private JButton m_SearchjButton = new JButton("");

	private JButton m_NextjButton = new JButton("");

	private JButton m_PreviousjButton = new JButton("");

	private JButton m_ViewjButton = new JButton("");

	private JLabel m_AddedjLabel = new JLabel("Added");

	private JLabel m_DeletedjLabel = new JLabel("Deleted");

	private JLabel m_ChangedjLabel = new JLabel("Changed");

	private JPanel m_LabelPanel = new JPanel();

	private JPanel m_SouthPanel = new JPanel();

	private BorderLayout m_SouthBorderLayout = new BorderLayout();

	/**
	 * Maps each offline-tree node to its counterpart in the online tree, which is either the
	 * matching real node or a filler.
	 */
	private Hashtable m_OfflineNodeToNodeHash = null;

	/**
	 * Maps each online-tree node to its counterpart in the offline tree; together with the other
	 * table it drives every mirrored action.
	 */
	private Hashtable m_OnlineNodeToNodeHash = null;

	/**
	 * Pixels subtracted from half the dialog width when placing the divider, so the two halves
	 * come out slightly unequal, e.g. 550 / 2 - 8 = 267.
	 */
	private static final int DIV_FUDGE_SIZE = 8;

	private static final int DEFAULT_DIALOG_HEIGHT = 500;

	private static final int DEFAULT_DIALOG_WIDTH = 550;

	/**
	 * Last text entered in the search dialog, kept between presses so the next search dialog opens
	 * pre-filled with it.
	 */
	private String searchString = null;

	/**
	 * Builds the entire UI and both comparison trees at once, so the host objects must already
	 * hold the data to compare when the dialog is constructed.
	 */
	public CompareHostDialog(Frame frame, String title, boolean modal,
			FullHost onlineHost, iProtoHost offlineHost) {
		// Any exception from layout or tree building is printed and swallowed, so a partly built
		// dialog can still be returned to the caller.
		super(frame, title, modal);

		Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostDialog.");

		m_OnlineHost = onlineHost;
		m_OfflineHost = offlineHost;

		try {
			jbInit();
			pack();
			// The fixed size is set after pack() so it replaces the packed size; the divider is
			// then placed from that width.
			setSize(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);

			m_SplitPane.setDividerLocation((getSize().width / 2)
					- DIV_FUDGE_SIZE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_MEM, "CompareHostDialog Created.");
		Trace.traceAt(Trace.LEVEL_LOW, "Out CompareHostDialog.");
	}

	/**
	 * Order matters: the hashtables must exist before any node is registered, and the expansion
	 * listeners must be attached before expandOnlineNodes runs so that the offline tree opens
	 * along with the online one.
	 */
	void jbInit() throws Exception {
		// Build Layout
		m_OnlineScrollPane.getHorizontalScrollBar().addAdjustmentListener(
				new AdjustmentListener() {
					// Each of these four adapters forwards one scrollbar's movement to a handler
					// that copies the value to the matching scrollbar of the other pane.
					public void adjustmentValueChanged(AdjustmentEvent e) {
						onlineScrollPane_H_adjustmentValueChanged(e);
					}
				});

		m_OnlineScrollPane.getVerticalScrollBar().addAdjustmentListener(
				new AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent e) {
						onlineScrollPane_V_adjustmentValueChanged(e);
					}
				});

		m_OfflineScrollPane.getHorizontalScrollBar().addAdjustmentListener(
				new AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent e) {
						offlineScrollPane_H_adjustmentValueChanged(e);
					}
				});

		m_OfflineScrollPane.getVerticalScrollBar().addAdjustmentListener(
				new AdjustmentListener() {
					public void adjustmentValueChanged(AdjustmentEvent e) {
						offlineScrollPane_V_adjustmentValueChanged(e);
					}
				});

		// These tables are created here and not at the field declarations, so every populate call
		// below runs after they exist.
		m_OnlineNodeToNodeHash = new Hashtable();
		m_OfflineNodeToNodeHash = new Hashtable();

		this.getContentPane().setLayout(m_MainBorderLayout);

		m_SouthPanel.setLayout(m_SouthBorderLayout);

		LineBorder border = new LineBorder(Color.black);

		// The three labels form a colour legend that uses the same colours the tree nodes get for
		// deleted, changed and added items.
		m_DeletedjLabel.setBorder(border);
		m_DeletedjLabel.setBackground(CompareHostChangeStatus.DELETE_COLOR);
		m_DeletedjLabel
				.setForeground(CompareHostChangeStatus.DELETE_FOREGROUND_COLOR);

		m_ChangedjLabel.setBorder(border);
		m_ChangedjLabel.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
		m_ChangedjLabel
				.setForeground(CompareHostChangeStatus.DEFAULT_FOREGROUND_COLOR);

		m_AddedjLabel.setBorder(border);
		m_AddedjLabel.setBackground(CompareHostChangeStatus.ADD_COLOR);
		m_AddedjLabel
				.setForeground(CompareHostChangeStatus.DEFAULT_FOREGROUND_COLOR);

		// The Deleted and Added labels take the preferred size of the Changed label, so all three
		// legend boxes come out the same size.
		m_DeletedjLabel.setPreferredSize(m_ChangedjLabel.getPreferredSize());
		m_AddedjLabel.setPreferredSize(m_ChangedjLabel.getPreferredSize());

		m_SearchjButton.setToolTipText("Search");
		m_SearchjButton.setIcon(SkinConstants.COMPARE_SEARCH_IMAGE);
		m_NextjButton.setToolTipText("Next Diff");
		m_NextjButton.setIcon(SkinConstants.COMPARE_RIGHT_IMAGE);
		m_PreviousjButton.setToolTipText("Previous Diff");
		m_PreviousjButton.setIcon(SkinConstants.COMPARE_LEFT_IMAGE);
		m_ViewjButton.setToolTipText("View Info");
		m_ViewjButton.setIcon(SkinConstants.COMPARE_VIEW_IMAGE);

		// Labels are transparent by default, so without setOpaque the background legend colours
		// would not be painted.
		m_DeletedjLabel.setOpaque(true);
		m_ChangedjLabel.setOpaque(true);
		m_AddedjLabel.setOpaque(true);

		m_LabelPanel.add(m_DeletedjLabel);
		m_LabelPanel.add(m_ChangedjLabel);
		m_LabelPanel.add(m_AddedjLabel);

		m_SouthPanel.add(m_LabelPanel, BorderLayout.NORTH);

		m_SouthPanel.add(m_ButtonPanel, BorderLayout.SOUTH);
		m_ButtonPanel.add(m_ClosejButton);

		this.getContentPane().add(m_SouthPanel, BorderLayout.SOUTH);

		m_ToolBar.add(m_SearchjButton);
		m_ToolBar.add(m_NextjButton);
		m_ToolBar.add(m_PreviousjButton);
		m_ToolBar.add(m_ViewjButton);
		m_ToolBar.setFloatable(false);

		this.getContentPane().add(m_ToolBar, BorderLayout.NORTH);

		// The root is built with the same arguments as the offline root; both are hidden later
		// with setRootVisible(false).
		m_OnlineRoot = new iSCSITreeNode("World",
				0, m_OnlineRootObj, false);

		// Overrides the tooltip lookup so that each row shows the tooltip stored on its own node
		// instead of one tooltip for the whole tree.
		m_OnlineTree = new JTree(new DefaultTreeModel(m_OnlineRoot)) {
			/**
			 * Return the tool tip text associated with the node at the
			 * location of evt
			 * 
			 * @param evt
			 *            The MouseEvent
			 * @return A String that is the tool tip text for that node
			 */
			public String getToolTipText(MouseEvent evt) {
				TreePath curPath;
				// No row under the pointer means empty space, so no tooltip is shown there.
				if (getRowForLocation(evt.getX(), evt.getY()) == -1)
					return null; // return no tooltiptext
				curPath = getPathForLocation(evt.getX(), evt.getY());
				return ((iSCSITreeNode) curPath.getLastPathComponent())
						.getToolTipText();
			}
		};

		// Setting any non-null tooltip text registers the tree with Swing's ToolTipManager, which
		// is needed for the getToolTipText override to be called at all.
		m_OnlineTree.setToolTipText("");

		m_OfflineRoot = new iSCSITreeNode("World",
				0, m_OfflineRootObj, false);

		// Same per-node tooltip override as the online tree, applied to the offline tree.
		m_OfflineTree = new JTree(new DefaultTreeModel(m_OfflineRoot)) {
			/**
			 * Return the tool tip text associated with the node at the
			 * location of evt
			 * 
			 * @param evt
			 *            The MouseEvent
			 * @return A String that is the tool tip text for that node
			 */
			public String getToolTipText(MouseEvent evt) {
				TreePath curPath;
				if (getRowForLocation(evt.getX(), evt.getY()) == -1)
					return null; // return no tooltiptext
				curPath = getPathForLocation(evt.getX(), evt.getY());
				return ((iSCSITreeNode) curPath.getLastPathComponent())
						.getToolTipText();
			}
		};

		m_OfflineTree.setToolTipText("");

		// Single selection keeps the mirroring simple: one selected path in one tree maps to one
		// path in the other.
		m_OnlineTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_OfflineTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Registers the two roots as counterparts without adding them to any parent, because bRoot
		// is true.
		populateOnlineNode(null, m_OnlineRoot, m_OfflineRoot, true);

		populateOfflineNode(null, m_OfflineRoot, m_OnlineRoot, true);

		m_OnlineTree.setCellRenderer(new iSCSICompareHostCellRenderer());
		m_OfflineTree.setCellRenderer(new iSCSICompareHostCellRenderer());

		m_OfflineScrollPane.getViewport().add(m_OfflineTree);
		m_OnlineScrollPane.getViewport().add(m_OnlineTree);
		// The tab titles join a localized prefix with each host's name, so a maintainer can tell
		// which side is live and which is stored.
		m_OnlineTabbedPane.addTab(iSCSIConstants.getExtString(
				"iscsi.hba.comparehost.online_host_title")
				+ m_OnlineHost.getHost().getHostName(), m_OnlineScrollPane);

		m_OfflineJTabbedPane.addTab(iSCSIConstants.getExtString(
				"iscsi.hba.comparehost.offline_host_title")
				+ m_OfflineHost.getHost().getHostName(), m_OfflineScrollPane);

		// Offline data sits on the left and online data on the right, which is the same order the
		// legend and navigation assume.
		m_SplitPane.setLeftComponent(m_OfflineJTabbedPane);
		m_SplitPane.setRightComponent(m_OnlineTabbedPane);

		this.getContentPane().add(m_SplitPane);

		// Add Listeners
		m_SearchjButton.addActionListener(this);
		// All toolbar buttons and the Close button share actionPerformed, which tells them apart
		// by source.
		m_NextjButton.addActionListener(this);
		m_PreviousjButton.addActionListener(this);
		m_ViewjButton.addActionListener(this);
		m_ClosejButton.addActionListener(this);
		m_OnlineTree.addTreeSelectionListener(this);
		m_OfflineTree.addTreeSelectionListener(this);
		m_OnlineTree.addTreeExpansionListener(this);
		m_OfflineTree.addTreeExpansionListener(this);
		this.addComponentListener(this);

		// Hiding the placeholder roots makes each host node show as a top-level row.
		m_OnlineTree.setRootVisible(false);
		m_OfflineTree.setRootVisible(false);

		// populate The Tree
		populateTrees();

		// Opens the whole online tree on first display; each expansion is mirrored to the offline
		// tree through treeExpanded.
		expandOnlineNodes(m_OnlineRoot);

		m_DeletedjLabel
				.setVerticalTextPosition(SwingConstants.CENTER);
		m_AddedjLabel
				.setVerticalTextPosition(SwingConstants.CENTER);
		m_ChangedjLabel
				.setVerticalTextPosition(SwingConstants.CENTER);

		// Fixes the toolbar buttons at 32 by 32 so the icons get square buttons; the View button
		// is left at its default size.
		m_SearchjButton.setPreferredSize(new java.awt.Dimension(32, 32));
		m_NextjButton.setPreferredSize(new java.awt.Dimension(32, 32));
		m_PreviousjButton.setPreferredSize(new java.awt.Dimension(32, 32));
		m_SearchjButton.setSize(new java.awt.Dimension(32, 32));
		m_NextjButton.setSize(new java.awt.Dimension(32, 32));
		m_PreviousjButton.setSize(new java.awt.Dimension(32, 32));

	}

	// OnlineScrollPane H scrollbar changed
	public void onlineScrollPane_H_adjustmentValueChanged(AdjustmentEvent e) {
		// Copies the online horizontal scroll position to the offline pane; the echo event then
		// writes the same value back, so both panes stay level.
		int iPosition = e.getValue();

		m_OfflineScrollPane.getHorizontalScrollBar().setValue(iPosition);

		this.validate();
	}

	// OnlineScrollPane V scrollbar changed
	public void onlineScrollPane_V_adjustmentValueChanged(AdjustmentEvent e) {
		// Keeps vertical scrolling in step; this only lines up rows because the two trees have
		// matching rows.
		int iPosition = e.getValue();

		m_OfflineScrollPane.getVerticalScrollBar().setValue(iPosition);

		this.validate();
	}

	// OfflineScrollPane H scrollbar changed
	public void offlineScrollPane_H_adjustmentValueChanged(AdjustmentEvent e) {
		// Reverse direction of the horizontal coupling, from the offline pane to the online pane.
		int iPosition = e.getValue();

		m_OnlineScrollPane.getHorizontalScrollBar().setValue(iPosition);

		this.validate();
	}

	// OfflineScrollPane V scrollbar changed
	public void offlineScrollPane_V_adjustmentValueChanged(AdjustmentEvent e) {
		// Reverse direction of the vertical coupling, from the offline pane to the online pane.
		int iPosition = e.getValue();

		m_OnlineScrollPane.getVerticalScrollBar().setValue(iPosition);

		this.validate();
	}

	/**
	 * Recursively expands the given online node and all of its descendants in preorder, scrolling
	 * to each one in turn, so the view ends at the deepest last node reached.
	 */
	public void expandOnlineNodes(iSCSITreeNode node) {
		m_OnlineTree.expandPath(new TreePath(node.getPath()));
		m_OnlineTree.scrollPathToVisible(new TreePath(node.getPath()));

		// Recurses once per child; leaf nodes only get their own expand and scroll call.
		for (int i = 0; i < node.getChildCount(); ++i)
			expandOnlineNodes((iSCSITreeNode) node.getChildAt(i));
	}

	public void findPreviousDiff(iSCSITreeNode node) {
		m_OnlineTree.expandPath(new TreePath(node.getPath()));
		m_OfflineTree.scrollPathToVisible(new TreePath(node.getPath()));

		for (int i = 0; i < node.getChildCount(); ++i)
			expandOnlineNodes((iSCSITreeNode) node.getChildAt(i));
	}

	// CompareHostDialog resized
	public void componentResized(ComponentEvent e) {
		// Re-centres the divider on every resize, e.g. for a width of 700 it lands at 350 - 8 =
		// 342.
		Dimension dim = this.getSize();

		// Dimension.getWidth returns a double, so the result is cast back to an int pixel
		// position.
		m_SplitPane.setDividerLocation((int)((dim.getWidth() / 2) - DIV_FUDGE_SIZE));

		this.validate();
	}

	// CompareHostDialog moved
	public void componentMoved(ComponentEvent e) {

	}

	// CompareHostDialog shown
	public void componentShown(ComponentEvent e) {

	}

	// CompareHostDialog hidden
	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * Mirrors an expansion in either tree onto the counterpart node in the other tree, found
	 * through the matching hashtable; the mirrored call raises this handler again from the other
	 * tree, which maps back to the node just expanded.
	 */
	public void treeExpanded(TreeExpansionEvent event) {
		TreePath path = null;
		iSCSITreeNode node = null;
		iSCSITreeNode newExpandedNode = null;
		TreePath newExpandedPath = null;

		// The source check decides which hashtable to read and which tree to drive; events from
		// any other source are ignored.
		path = event.getPath();

		if (event.getSource() == m_OnlineTree) {
			if (path != null) {
				node = (iSCSITreeNode) path.getLastPathComponent();

				if (node != null) {
					// A missing entry means the node was never registered through
					// populateOnlineNode, so it is only logged and nothing is expanded.
					newExpandedNode = (iSCSITreeNode) m_OnlineNodeToNodeHash
							.get(node);

					if (newExpandedNode != null) {
						newExpandedPath = new TreePath(newExpandedNode.getPath());
						m_OfflineTree.expandPath(newExpandedPath);
					} else
						Trace.warn("Got Online null node from the Node to Node hash.");

				}
			} else {
				// With no path in the event, the fallback expands the other tree's root.
				newExpandedPath = new TreePath(m_OfflineRoot.getPath());
				m_OfflineTree.expandPath(newExpandedPath);
			}
		} else if (event.getSource() == m_OfflineTree) {
			// Offline-to-online version of the same mapping.
			if (path != null) {
				node = (iSCSITreeNode) path.getLastPathComponent();

				if (node != null) {
					newExpandedNode = (iSCSITreeNode) m_OfflineNodeToNodeHash
							.get(node);

					if (newExpandedNode != null) {
						newExpandedPath = new TreePath(newExpandedNode.getPath());
						m_OnlineTree.expandPath(newExpandedPath);
					} else
						Trace.warn("Got Offline null node from the Node to Node hash.");

				}
			} else {
				newExpandedPath = new TreePath(m_OnlineRoot.getPath());
				m_OnlineTree.expandPath(newExpandedPath);
			}
		}
	}

	/**
	 * Mirrors a collapse in the same way as treeExpanded, using the same hashtables and the same
	 * fallback to the root.
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
		TreePath path = null;
		iSCSITreeNode node = null;
		iSCSITreeNode newCollapsedNode = null;
		TreePath newCollapsedPath = null;

		path = event.getPath();

		if (event.getSource() == m_OnlineTree) {
			if (path != null) {
				node = (iSCSITreeNode) path.getLastPathComponent();

				if (node != null) {
					newCollapsedNode = (iSCSITreeNode) m_OnlineNodeToNodeHash
							.get(node);

					if (newCollapsedNode != null) {
						newCollapsedPath = new TreePath(newCollapsedNode
								.getPath());
						m_OfflineTree.collapsePath(newCollapsedPath);
					} else
						Trace.warn("Got Online null node from the Node to Node hash.");

				}
			} else {
				newCollapsedPath = new TreePath(m_OfflineRoot.getPath());
				m_OfflineTree.collapsePath(newCollapsedPath);
			}
		} else if (event.getSource() == m_OfflineTree) {
			if (path != null) {
				node = (iSCSITreeNode) path.getLastPathComponent();

				if (node != null) {
					newCollapsedNode = (iSCSITreeNode) m_OfflineNodeToNodeHash
							.get(node);

					if (newCollapsedNode != null) {
						newCollapsedPath = new TreePath(newCollapsedNode
								.getPath());
						m_OnlineTree.collapsePath(newCollapsedPath);
					} else
						Trace.warn("Got Offline null node from the Node to Node hash.");

				}
			} else {
				newCollapsedPath = new TreePath(m_OnlineRoot.getPath());
				m_OnlineTree.collapsePath(newCollapsedPath);
			}
		}
	}

	/**
	 * Mirrors a selection onto the counterpart node in the other tree; when a tree's selection is
	 * cleared, the other tree selects its hidden root.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		TreePath path = null;
		iSCSITreeNode node = null;
		iSCSITreeNode newSelectionNode = null;
		TreePath newSelectionPath = null;

		// Reads the tree's current selection and not the event's paths, so the mirror always
		// follows what is selected after the change.
		if (e.getSource() == m_OnlineTree) {
			path = m_OnlineTree.getSelectionPath();

			if (path != null) {
				node = (iSCSITreeNode) path.getLastPathComponent();

				if (node != null) {
					newSelectionNode = (iSCSITreeNode) m_OnlineNodeToNodeHash
							.get(node);

					if (newSelectionNode != null) {
						newSelectionPath = new TreePath(newSelectionNode
								.getPath());
						m_OfflineTree.setSelectionPath(newSelectionPath);
					} else
						Trace.warn("Got Online null node from the Node to Node hash.");

				}
			} else {
				// An empty selection in the online tree moves the offline selection to its root,
				// which is hidden from view.
				newSelectionPath = new TreePath(m_OfflineRoot.getPath());
				m_OfflineTree.setSelectionPath(newSelectionPath);
			}
		} else if (e.getSource() == m_OfflineTree) {
			path = m_OfflineTree.getSelectionPath();

			if (path != null) {
				node = (iSCSITreeNode) path.getLastPathComponent();

				if (node != null) {
					newSelectionNode = (iSCSITreeNode) m_OfflineNodeToNodeHash
							.get(node);

					if (newSelectionNode != null) {
						newSelectionPath = new TreePath(newSelectionNode
								.getPath());
						// The path is rebuilt from its own components before it is set; the result
						// is the same path to the same online node.
						m_OnlineTree.setSelectionPath(new TreePath(
								newSelectionPath.getPath()));
					} else
						Trace.warn("Got Offline null node from the Node to Node hash.");

				}
			} else {
				newSelectionPath = new TreePath(m_OnlineRoot.getPath());
				m_OnlineTree.setSelectionPath(newSelectionPath);
			}
		}
	}

	/**
	 * Records the online-to-offline pairing for newNode and, unless it is the root, attaches it
	 * under parentNode; the add comes after the map entry, and both happen before any later node
	 * in the same parent is added.
	 */
	private void populateOnlineNode(iSCSITreeNode parentNode,
			iSCSITreeNode newNode, iSCSITreeNode offlineNewNode, boolean bRoot) {
		m_OnlineNodeToNodeHash.put(newNode, offlineNewNode);

		// Roots have no parent, so only their mapping is recorded.
		if (!bRoot)
			parentNode.add(newNode);
	}

	/**
	 * Offline counterpart of populateOnlineNode; callers invoke both with swapped arguments so
	 * that each pair is mapped in both directions.
	 */
	private void populateOfflineNode(iSCSITreeNode parentNode,
			iSCSITreeNode newNode, iSCSITreeNode onlineNewNode, boolean bRoot) {
		m_OfflineNodeToNodeHash.put(newNode, onlineNewNode);

		if (!bRoot)
			parentNode.add(newNode);
	}

	/**
	 * Builds both trees under their roots: the host nodes first, then a pass over the offline
	 * super adapters (matched or removed), then a pass over the online super adapters that found
	 * no match (added).
	 */
	private void populateTrees() {
		iSCSITreeNode onlineHostNode = null;
		iSCSITreeNode offlineHostNode = null;
		iSCSITreeNode onlineSuperNode = null;
		iSCSITreeNode offlineSuperNode = null;
		String tooltip = null;

		// Each host hands out its super adapters as an array; the matching below loops over these
		// arrays in nested fashion, so the cost grows with the product of their lengths.
		SuperHBA[] onlineSupers = m_OnlineHost.getHost().getSuperHBAList();
		SuperHBA onlineSuper = null;

		Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostDialog.populateTrees");

		// Process Host Node
		onlineHostNode = new iSCSITreeNode(m_OnlineHost.getHost()
				.getTreeName(), m_OnlineHost, false);
		// The two host nodes are paired directly with no comparison, so the host rows are never
		// coloured.
		offlineHostNode = new iSCSITreeNode(m_OfflineHost.getHost()
				.getTreeName(), m_OfflineHost, true);

		populateOnlineNode(m_OnlineRoot, onlineHostNode, offlineHostNode, false);
		populateOfflineNode(m_OfflineRoot, offlineHostNode, onlineHostNode,
				false);

		HBA[] offlineAdapters = null;
		HBA[] onlineAdapters = null;

		SuperHBA[] offlineSupers = m_OfflineHost.getHost().getSuperHBAList();
		SuperHBA offlineSuper = null;

		iSCSITreeNode fillerNode = null;
		// Empty array passed as the missing side when a whole super adapter is removed or added,
		// so populateHBAs handles it with the same code as a partial match.
		HBA[] blankHBAArray = new HBA[0];

		// For each offline super adapter, looks for the first online one that basicEquals it; only
		// that first match is used.
		for (int i = 0; i < offlineSupers.length; i++) {
			offlineSuper = offlineSupers[i];
			offlineSuperNode = new iSCSITreeNode(offlineSuper
					.getCompareTreeName(), offlineSuper, true);
			onlineSuperNode = null;

			offlineAdapters = offlineSuper.getHBAList();

			// Find Super in online
			for (int j = 0; j < onlineSupers.length; j++) {
				onlineSuper = onlineSupers[j];

				// A match makes a paired node, and compareEquals then decides whether both nodes
				// get the change colour; the children are compared in either case.
				if (offlineSuper.basicEquals(onlineSuper)) {
					onlineSuperNode = new iSCSITreeNode(onlineSuper
							.getCompareTreeName(), onlineSuper, true);
					onlineSuperNode.setToolTipText(onlineSuper
							.getCompareTreeName());

					if (!onlineSuper.compareEquals(offlineSuper)) {
						offlineSuperNode
								.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
						onlineSuperNode
								.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
					}

					populateOfflineNode(offlineHostNode, offlineSuperNode,
							onlineSuperNode, false);
					populateOnlineNode(onlineHostNode, onlineSuperNode,
							offlineSuperNode, false);

					onlineAdapters = onlineSupers[j].getHBAList();

					populateHBAs(offlineSuperNode, offlineAdapters,
							onlineSuperNode, onlineAdapters);

					// Stops at the first match so a duplicate online entry cannot create two
					// online nodes for one offline super adapter.
					break;
				}

			}

			// No match: the offline super adapter becomes a deleted row paired with a "Removed"
			// filler, and all its adapters are listed as removed against that filler.
			if (onlineSuperNode == null) {
				// populate removed supers
				Object fillerObj = new Object();

				fillerNode = new iSCSITreeNode("Removed",
						18, fillerObj, true);

				offlineSuperNode
						.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
				fillerNode
						.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);

				populateOfflineNode(offlineHostNode, offlineSuperNode,
						fillerNode, false);
				populateOnlineNode(onlineHostNode, fillerNode,
						offlineSuperNode, false);

				populateHBAs(offlineSuperNode, offlineAdapters, fillerNode,
						blankHBAArray);

			}

		}

		// Check for Added Supers
		for (int l = 0; l < onlineSupers.length; l++) {
			// Second pass: any online super adapter that basicEquals no offline one is added, with
			// an "Added" filler in the offline tree.
			onlineSuper = onlineSupers[l];
			SuperHBA addSuper = null;
			// addSuper is reset to null after each miss, so it is non-null only when the loop
			// broke on a match.
			for (int o = 0; o < offlineSupers.length; o++) {
				addSuper = offlineSupers[o];
				if (onlineSuper.basicEquals(addSuper))
					break;
				addSuper = null;
			}
			if (addSuper == null) {
				Object fillerObj = new Object();

				fillerNode = new iSCSITreeNode("Added",
						18, fillerObj, false);

				// The added online node is labelled "Adapter" and not with the compare tree name
				// used for matched super adapters.
				iSCSITreeNode currentOnlineSuperNode = new iSCSITreeNode(
						"Adapter", onlineSuper, false);

				currentOnlineSuperNode
						.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
				fillerNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);

				populateOfflineNode(offlineHostNode, fillerNode,
						currentOnlineSuperNode, false);
				populateOnlineNode(onlineHostNode, currentOnlineSuperNode,
						fillerNode, false);

				// populate
				populateHBAs(fillerNode, blankHBAArray, currentOnlineSuperNode,
						onlineSuper.getHBAList());
			}
		}

	}

	/**
	 * Pairs adapters under two super-adapter nodes in two passes: offline adapters first (matched
	 * or removed), then online adapters with no offline match (added); it recurses into targets
	 * with the change type that fits each pair.
	 */
	private void populateHBAs(iSCSITreeNode offlineSuperNode,
			HBA[] offlineAdapters, iSCSITreeNode onlineSuperNode,
			HBA[] onlineAdapters) {

		iSCSITreeNode onlineAdapterNode = null;
		iSCSITreeNode offlineAdapterNode = null;
		iSCSITreeNode fillerNode = null;

		Object fillerObj = null;

		HBA previousOfflineAdapter = null;

		HBA onlineAdapter = null;
		String tooltip;

		// The tree-naming preference chooses between the iSCSI name and the alias, for both the
		// node labels and the tooltips.
		boolean is_iSCSINaming = (Preferences.getTreeNamingPref()
				.equalsIgnoreCase(iSCSIConstants
						.getExtString("iscsi.preference.tree_naming.nameopt")));

		// previousOfflineAdapter carries the adapter from the last iteration, so consecutive
		// removed adapters can be grouped.
		for (int i = 0; i < offlineAdapters.length; i++) {
			HBA offlineAdapter = offlineAdapters[i];
			offlineAdapterNode = new iSCSITreeNode(offlineAdapter
					.getPortTreeName(is_iSCSINaming), offlineAdapter, true);

			// A null name or alias leaves the node with no tooltip.
			if (is_iSCSINaming)
				tooltip = offlineAdapter.getNodeInfo().getiSCSIName();
			else
				tooltip = offlineAdapter.getNodeInfo().getAlias();

			if (tooltip != null) {
				Trace.traceAt(Trace.LEVEL_LOW, "Got the display Name:  "
						+ tooltip + ".");
				offlineAdapterNode.setToolTipText(tooltip);
			}

			// onlineAdapter ends this loop non-null only when a basicEquals match caused the
			// break; each miss sets it back to null.
			onlineAdapter = null;
			HBA previousOnlineAdapter = null;

			// previousOnlineAdapter only feeds the trace output of serial numbers and has no
			// effect on the matching.
			for (int l = 0; l < onlineAdapters.length; l++) {
				onlineAdapter = onlineAdapters[l];

				Trace.traceAt(Trace.LEVEL_LOW,
						"Online adapter serial number is:  "
								+ onlineAdapter.getSerialNumberStr() + ".");
				if (previousOnlineAdapter != null)
					Trace.traceAt(Trace.LEVEL_LOW,
							"Previous online adapter serial number is:  "
									+ previousOnlineAdapter
											.getSerialNumberStr() + ".");

				// Pairs with the first online adapter that basicEquals this one.
				if (offlineAdapter.basicEquals(onlineAdapter)) {
					onlineAdapterNode = new iSCSITreeNode(onlineAdapter
							.getPortTreeName(is_iSCSINaming), onlineAdapter,
							false);
					tooltip = null;
					if (is_iSCSINaming)
						tooltip = onlineAdapter.getNodeInfo().getiSCSIName();
					else
						tooltip = onlineAdapter.getNodeInfo().getAlias();
					if (tooltip != null) {
						Trace.traceAt(Trace.LEVEL_LOW,
								"Got the display Name:  " + tooltip + ".");
						onlineAdapterNode.setToolTipText(tooltip);
					}
					previousOnlineAdapter = onlineAdapter;
					break;
				} else {
					previousOnlineAdapter = onlineAdapter;
					onlineAdapter = null;
				}

			}

			// Removed adapter: consecutive removed adapters with equal serial numbers (ignoring
			// case) share one "Removed" filler, e.g. two removed ports of serial X get one filler,
			// and a third removed adapter with serial Y gets a new one.
			if (onlineAdapter == null) {
				// populate removed adapters
				if (fillerNode == null || previousOfflineAdapter == null
						|| !offlineAdapter
								.getSerialNumberStr()
								.equalsIgnoreCase(
										previousOfflineAdapter
												.getSerialNumberStr())) {
					// A new filler is made when none exists yet, when this is the first adapter,
					// or when the serial number differs from the previous offline adapter.
					fillerObj = new Object();

					fillerNode = new iSCSITreeNode("Removed",
							18, fillerObj, true);
				}
				// When a filler is shared, it is added once per removed adapter, and its hashtable
				// entry ends up pointing at the last of them.
				offlineAdapterNode
						.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
				fillerNode
						.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);

				populateOfflineNode(offlineSuperNode, offlineAdapterNode,
						fillerNode, false);
				populateOnlineNode(onlineSuperNode, fillerNode,
						offlineAdapterNode, false);

				// Change type 0 lists every target of the removed adapter as removed under the
				// filler.
				populateDevices(offlineAdapterNode, fillerNode, 0);

			} else {
				// A matched adapter ends any run of removed adapters, so the next removed one
				// starts a fresh filler.
				fillerNode = null;
				populateOfflineNode(offlineSuperNode, offlineAdapterNode,
						onlineAdapterNode, false);
				populateOnlineNode(onlineSuperNode, onlineAdapterNode,
						offlineAdapterNode, false);

				// Equal adapters recurse with type 3 and differing ones with type 2; both compare
				// the children the same way, and only the colouring here differs.
				if (offlineAdapter.compareEquals(onlineAdapter))
					populateDevices(offlineAdapterNode, onlineAdapterNode, 3);
				else {
					offlineAdapterNode
							.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
					onlineAdapterNode
							.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);

					populateDevices(offlineAdapterNode, onlineAdapterNode, 2);
				}
			}

			// Updated for every offline adapter, whether it was matched or not, so the grouping
			// test always looks at the adapter directly before.
			previousOfflineAdapter = offlineAdapter;
		}

		// Check for added adapters
		onlineAdapter = null;
		// Tracks the last added online adapter, so added adapters are grouped by serial number in
		// the same way removed ones are.
		HBA previousCurrentOnlineAdapter = null;
		iSCSITreeNode currentOnlineAdapterNode = null;
		fillerObj = null;
		fillerNode = null;

		// Second pass: online adapters that basicEquals no offline adapter are added with an
		// "Added" filler on the offline side.
		for (int l = 0; l < onlineAdapters.length; l++) {
			onlineAdapter = onlineAdapters[l];
			HBA addAdapter = null;
			for (int o = 0; o < offlineAdapters.length; o++) {
				addAdapter = offlineAdapters[o];
				if (onlineAdapter.basicEquals(addAdapter))
					break;
				addAdapter = null;
			}
			if (addAdapter == null) {
				// When the serial number repeats from the last added adapter, the existing filler
				// and "Adapter" node are reused rather than new ones being made.
				if (previousCurrentOnlineAdapter == null
						|| !onlineAdapter
								.getSerialNumberStr()
								.equalsIgnoreCase(
										previousCurrentOnlineAdapter
												.getSerialNumberStr())) {
					fillerObj = new Object();
					fillerNode = new iSCSITreeNode("Added",
							18, fillerObj, false);

					currentOnlineAdapterNode = new iSCSITreeNode("Adapter",
							onlineAdapter, false);
				}
				// Set only for added adapters, so a matched adapter in between does not break a
				// run of equal serial numbers.
				previousCurrentOnlineAdapter = onlineAdapter;

				currentOnlineAdapterNode
						.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
				fillerNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);

				populateOfflineNode(offlineSuperNode, fillerNode,
						currentOnlineAdapterNode, false);
				populateOnlineNode(onlineSuperNode, currentOnlineAdapterNode,
						fillerNode, false);

				// Change type 1 lists the targets of the adapter object stored in the "Adapter"
				// node as added.
				populateDevices(fillerNode, currentOnlineAdapterNode, 1);
			}
		}

		// Trace marking the exit of this method.
		Trace.traceAt(Trace.LEVEL_LOW, "Out MainFrame.hostConnected");
	}

	// iChangeType: 0 = removed, 1 = added, 2 = changed, 3 = unchanged
	private void populateDevices(iSCSITreeNode offlineAdapterNode,
			iSCSITreeNode onlineAdapterNode, int iChangeType) {
		// Each branch reads the HBA objects back from the nodes' payloads, so a node passed for a
		// present side must carry an HBA.
		HBA offlineAdapter = null;
		HBA onlineAdapter = null;
		// Recomputed here from the same preference as in populateHBAs, so target labels follow the
		// current naming choice.
		boolean is_iSCSINaming = Preferences.getTreeNamingPref()
				.equalsIgnoreCase(
						iSCSIConstants
								.getExtString("iscsi.preference.tree_naming.nameopt"));

		// Cases 0 and 1 need only one real side, and the other node is a filler; cases 2 and 3
		// need an HBA on both nodes.
		switch (iChangeType) {
		// Removed adapter: every target becomes a deleted row, each with its own "Removed" filler,
		// and its LUNs are listed as removed too.
		case 0: {
			offlineAdapter = (HBA) offlineAdapterNode.getObject();
			Target offlineDevices[] = offlineAdapter.getTargetList();

			for (int i = 0; i < offlineDevices.length; i++) {
				Target offlineDevice = offlineDevices[i];
				// A closing parenthesis is appended to every target tree name in this method.
				iSCSITreeNode offlineDeviceNode = new iSCSITreeNode(
						offlineDevice.getTreeName(is_iSCSINaming) + ")", offlineDevice, true);

				Object fillerObj = new Object();
				iSCSITreeNode fillerNode = new iSCSITreeNode("Removed",
						18, fillerObj, true);

				offlineDeviceNode
						.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
				fillerNode
						.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);

				// Each removed target is attached under the adapter node, and its filler goes
				// under the counterpart, which may itself be a filler.
				populateOfflineNode(offlineAdapterNode, offlineDeviceNode,
						fillerNode, false);
				populateOnlineNode(onlineAdapterNode, fillerNode,
						offlineDeviceNode, false);

				populateLUNs(offlineDeviceNode, fillerNode, iChangeType);

			}
			break;
		}
		// Added adapter: every target of the online adapter becomes an added row with its own
		// "Added" filler, and its LUNs are all added.
		case 1: {
			onlineAdapter = (HBA) onlineAdapterNode.getObject();
			Target onlineDevices[] = onlineAdapter.getTargetList();

			for (int i = 0; i < onlineDevices.length; i++) {
				Target onlineDevice = onlineDevices[i];
				iSCSITreeNode onlineDeviceNode = new iSCSITreeNode(onlineDevice
						.getTreeName(is_iSCSINaming) + ")", 6,
						onlineDevice, false);

				Object fillerObj = new Object();
				iSCSITreeNode fillerNode = new iSCSITreeNode("Added",
						18, fillerObj, false);

				onlineDeviceNode
						.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
				fillerNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);

				populateOfflineNode(offlineAdapterNode, fillerNode,
						onlineDeviceNode, false);
				populateOnlineNode(onlineAdapterNode, onlineDeviceNode,
						fillerNode, false);

				populateLUNs(fillerNode, onlineDeviceNode, iChangeType);
			}
			break;
		}
		// Changed and unchanged adapters are handled identically: match targets, then add the
		// unmatched online ones.
		case 2:
		case 3: {
			offlineAdapter = (HBA) offlineAdapterNode.getObject();
			onlineAdapter = (HBA) onlineAdapterNode.getObject();
			Target offlineDevices[] = offlineAdapter.getTargetList();
			// For each offline target, looks for the first online target that basicEquals it.
			for (int i = 0; i < offlineDevices.length; i++) {
				Target offlineDevice = offlineDevices[i];
				iSCSITreeNode onlineDeviceNode = null;
				iSCSITreeNode offlineDeviceNode = new iSCSITreeNode(
						offlineDevice.getTreeName(is_iSCSINaming) + ")",
						6, offlineDevice, false);
				Target onlineDevices[] = onlineAdapter.getTargetList();
				Target onlineDevice = null;
				// onlineDevice is non-null after the loop only if the loop broke on a match.
				for (int l = 0; l < onlineDevices.length; l++) {
					onlineDevice = onlineDevices[l];
					if (offlineDevice.basicEquals(onlineDevice)) {
						onlineDeviceNode = new iSCSITreeNode(
								onlineDevice.getTreeName(is_iSCSINaming) + ")",
								onlineDevice, true);
						break;
					} else
						onlineDevice = null;
				}
				// An unmatched offline target is a removed row whose LUNs are all listed as
				// removed.
				if (onlineDevice == null) {
					Object fillerObj = new Object();
					iSCSITreeNode fillerNode = new iSCSITreeNode("Removed",
							18, fillerObj,
							false);
					offlineDeviceNode
							.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
					fillerNode
							.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
					populateOfflineNode(offlineAdapterNode, offlineDeviceNode,
							fillerNode, false);
					populateOnlineNode(onlineAdapterNode, fillerNode,
							offlineDeviceNode, false);
					populateLUNs(offlineDeviceNode, fillerNode, 0);
				} else {
					// Matched targets are paired first, then compared to choose both the colour
					// and the LUN pass.
					populateOfflineNode(offlineAdapterNode, offlineDeviceNode,
							onlineDeviceNode, false);
					populateOnlineNode(onlineAdapterNode, onlineDeviceNode,
							offlineDeviceNode, false);

					// Compare Offline Device and Online Device
					DevDBEntry offlineDB = offlineAdapter
							.findDeviceDataBaseEntry(offlineDevice
									.getInstance());
					// Each device-database entry is looked up on its own adapter by the target's
					// instance.
					DevDBEntry onlineDB = onlineAdapter
							.findDeviceDataBaseEntry(onlineDevice
									.getInstance());
					// A target counts as unchanged only when both the target itself and its
					// device-database entry compare equal; otherwise both rows are coloured as
					// changed.
					if (offlineDevice.compareEquals(onlineDevice)
							&& offlineDB.compareEquals(onlineDB)) {
						// Target unchanged
						populateLUNs(offlineDeviceNode, onlineDeviceNode, 3);
					} else {
						offlineDeviceNode
								.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
						onlineDeviceNode
								.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
						populateLUNs(offlineDeviceNode, onlineDeviceNode, 2);
					}
				}
			}

			// Second pass: online targets that basicEquals none of the offline targets are added.
			Target onlineDevices[] = onlineAdapter.getTargetList();
			Target onlineDevice = null;
			for (int l = 0; l < onlineDevices.length; l++) {
				onlineDevice = onlineDevices[l];
				Target addDevice = null;
				// addDevice is reset after each miss, so it stays non-null only when a match broke
				// the loop.
				for (int o = 0; o < offlineDevices.length; o++) {
					addDevice = offlineDevices[o];
					if (onlineDevice.basicEquals(addDevice))
						break;
					addDevice = null;
				}
				if (addDevice == null) {
					Object fillerObj = new Object();
					iSCSITreeNode fillerNode = new iSCSITreeNode("Added",
							18, fillerObj,
							false);
					// Unlike added adapters, each added target gets its own node and filler, with
					// no grouping.
					iSCSITreeNode currentOnlineDeviceNode = new iSCSITreeNode(
							onlineDevice.getTreeName(is_iSCSINaming) + ")",
							onlineDevice, false);
					currentOnlineDeviceNode
							.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
					fillerNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
					populateOfflineNode(offlineAdapterNode, fillerNode,
							currentOnlineDeviceNode, false);
					populateOnlineNode(onlineAdapterNode,
							currentOnlineDeviceNode, fillerNode, false);
					populateLUNs(fillerNode, currentOnlineDeviceNode, 1);
				}
			}

			break;
		}
		// Any value other than 0 to 3 only logs a warning and adds nothing.
		default:
			Trace.warn("Invalid Change Type.");
			break;
		}

	}

	// iChangeType: 0 = removed, 1 = added, 2 = changed, 3 = unchanged
	private void populateLUNs(iSCSITreeNode offlineDeviceNode,
			iSCSITreeNode onlineDeviceNode, int iChangeType) {
		// Same four-way scheme as populateDevices, one level down: LUNs are leaves, so nothing
		// recurses further.
		Target offlineDevice = null;
		Target onlineDevice = null;

		// Cases 0 and 1 read the Target from the one real node; cases 2 and 3 need a Target on
		// both nodes.
		switch (iChangeType) {
		// Removed target: every LUN becomes a deleted row paired with its own "Removed" filler.
		case 0: {
			offlineDevice = (Target) offlineDeviceNode.getObject();
			Object offlineLUNs[] = offlineDevice.getLUNList();

			// getLUNList returns Object elements, and each one is cast to LUN.
			for (int i = 0; i < offlineLUNs.length; i++) {
				LUN offlineLUN = (LUN) offlineLUNs[i];
				iSCSITreeNode offlineLUNNode = new iSCSITreeNode(offlineLUN
						.getTreeName(), offlineLUN, false);

				Object fillerObj = new Object();
				iSCSITreeNode fillerNode = new iSCSITreeNode("Removed",
						18, fillerObj, false);

				offlineLUNNode
						.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
				fillerNode
						.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);

				populateOfflineNode(offlineDeviceNode, offlineLUNNode,
						fillerNode, false);
				populateOnlineNode(onlineDeviceNode, fillerNode,
						offlineLUNNode, false);

			}
			break;
		}
		// Added target: every LUN becomes an added row paired with its own "Added" filler.
		case 1: {
			onlineDevice = (Target) onlineDeviceNode.getObject();
			Object onlineLUNs[] = onlineDevice.getLUNList();

			for (int i = 0; i < onlineLUNs.length; i++) {
				LUN onlineLUN = (LUN) onlineLUNs[i];
				iSCSITreeNode onlineLUNNode = new iSCSITreeNode(onlineLUN
						.getTreeName(), onlineLUN, false);

				Object fillerObj = new Object();
				iSCSITreeNode fillerNode = new iSCSITreeNode("Added",
						18, fillerObj, false);

				onlineLUNNode
						.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
				fillerNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);

				populateOfflineNode(offlineDeviceNode, fillerNode,
						onlineLUNNode, false);
				populateOnlineNode(onlineDeviceNode, onlineLUNNode,
						fillerNode, false);
			}
			break;
		}
		// Changed or unchanged target: LUNs are paired with basicEquals, and compareEquals then
		// colours the differing pairs.
		case 2:
		case 3: {
			offlineDevice = (Target) offlineDeviceNode.getObject();
			onlineDevice = (Target) onlineDeviceNode.getObject();
			Object offlineLUNs[] = offlineDevice.getLUNList();
			for (int i = 0; i < offlineLUNs.length; i++) {
				LUN offlineLUN = (LUN) offlineLUNs[i];
				iSCSITreeNode onlineLUNNode = null;
				iSCSITreeNode offlineLUNNode = new iSCSITreeNode(offlineLUN
						.getTreeName(), offlineLUN, true);
				Object onlineLUNs[] = onlineDevice.getLUNList();
				LUN onlineLUN = null;
				// Pairs each offline LUN with the first online LUN that basicEquals it.
				for (int l = 0; l < onlineLUNs.length; l++) {
					onlineLUN = (LUN) onlineLUNs[l];
					if (offlineLUN.basicEquals(onlineLUN)) {
						onlineLUNNode = new iSCSITreeNode(onlineLUN
								.getTreeName(), onlineLUN, false);
						break;
					} else
						onlineLUN = null;
				}
				// An unmatched offline LUN is a removed row with a "Removed" filler.
				if (onlineLUN == null) {
					Object fillerObj = new Object();
					iSCSITreeNode fillerNode = new iSCSITreeNode("Removed",
							18, fillerObj,
							false);
					offlineLUNNode
							.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
					fillerNode
							.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
					populateOfflineNode(offlineDeviceNode, offlineLUNNode,
							fillerNode, false);
					populateOnlineNode(onlineDeviceNode, fillerNode,
							offlineLUNNode, false);
				} else {
					populateOfflineNode(offlineDeviceNode, offlineLUNNode,
							onlineLUNNode, false);
					populateOnlineNode(onlineDeviceNode, onlineLUNNode,
							offlineLUNNode, false);
					// Matched LUNs are only coloured when compareEquals fails; equal pairs keep
					// their default look.
					if (!offlineLUN.compareEquals(onlineLUN)) {
						offlineLUNNode
								.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
						onlineLUNNode
								.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
					}
				}
			}
			// Second pass over the online LUNs, adding every one that has no basicEquals match
			// among the offline LUNs.
			Object onlineLUNs[] = onlineDevice.getLUNList();
			LUN onlineLUN = null;
			for (int l = 0; l < onlineLUNs.length; l++) {
				onlineLUN = (LUN) onlineLUNs[l];
				LUN addLUN = null;
				for (int o = 0; o < offlineLUNs.length; o++) {
					addLUN = (LUN) offlineLUNs[o];
					if (onlineLUN.basicEquals(addLUN))
						break;
					addLUN = null;
				}
				// addLUN stays non-null only when the inner loop broke on a match.
				if (addLUN == null) {
					Object fillerObj = new Object();
					iSCSITreeNode fillerNode = new iSCSITreeNode("Added",
							18, fillerObj,
							false);
					iSCSITreeNode currentOnlineLUNNode = new iSCSITreeNode(
							onlineLUN.getTreeName(), onlineLUN, false);
					currentOnlineLUNNode
							.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
					fillerNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
					populateOfflineNode(offlineDeviceNode, fillerNode,
							currentOnlineLUNNode, false);
					populateOnlineNode(onlineDeviceNode, currentOnlineLUNNode,
							fillerNode, false);
				}
			}
			break;
		}
		default:
			Trace.warn("Invalid Change Type.");
			break;
		}

	}

	// Button Press Handler
	public void actionPerformed(ActionEvent e) {
		// Routes each button to its handler by comparing the event source with each button
		// reference.
		Object obj = e.getSource();

		if (obj == m_ClosejButton)
			closePressed();
		else if (obj == m_SearchjButton)
			searchPressed();
		else if (obj == m_NextjButton)
			nextPressed();
		else if (obj == m_PreviousjButton)
			previousPressed();
		else if (obj == m_ViewjButton)
			viewPressed();

	}

	/**
	 * Opens the detail dialog for the selected offline node if it is marked as changed; otherwise
	 * it moves the selection to the next marked node in preorder and opens the dialog for that
	 * one.
	 */
	private void viewPressed() {
		boolean bFound = false;
		// Only the offline tree's selection is read; an online selection is seen here through the
		// mirrored offline selection.
		TreePath path = m_OfflineTree.getSelectionPath();
		iSCSITreeNode node = null;
		iSCSITreeNode tempNode = null;

		if (path != null) {
			node = (iSCSITreeNode) path.getLastPathComponent();
		}

		// The enumeration is advanced past the selected node, so a later scan resumes just after
		// it.
		Enumeration enumeration = m_OfflineRoot.preorderEnumeration();
		int iEnum = 0;

		if (node != null) {
			while (enumeration.hasMoreElements()) {
				tempNode = (iSCSITreeNode) enumeration.nextElement();

				if (tempNode.equals(node))
					break;
			}
		} else {
			// With no selection, the root is tested; it is not marked, and the scan starts from
			// the start of the enumeration.
			node = m_OfflineRoot;
		}

		// A node counts as a difference when any of the three CompareHostChangeStatus tests holds
		// for it.
		if (CompareHostChangeStatus.isDelete(node)
				|| CompareHostChangeStatus.isAdd(node)
				|| CompareHostChangeStatus.isChange(node)) {
			tempNode = node;
			bFound = true;
		}
		// Scans forward in preorder, with no wrap-around, and expands, selects and scrolls to the
		// first marked node.
		if (!bFound) {
			while (enumeration.hasMoreElements()) {
				tempNode = (iSCSITreeNode) enumeration.nextElement();

				if (CompareHostChangeStatus.isDelete(tempNode)
						|| CompareHostChangeStatus.isAdd(tempNode)
						|| CompareHostChangeStatus.isChange(tempNode)) {
					m_OfflineTree.expandPath(new TreePath(tempNode.getPath()));
					m_OfflineTree.setSelectionPath(new TreePath(tempNode
							.getPath()));
					m_OfflineTree.scrollPathToVisible(new TreePath(tempNode
							.getPath()));
					bFound = true;
					break;
				}
			}
		}
		if (bFound) {
			// The info dialog gets the live host, the stored host, the online counterpart of the
			// node (from the hashtable) and the offline node.
			CompareHostInfoDialog dlg = new CompareHostInfoDialog(
					IscsiTreeControl.instance().getMainWindow(),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Compare_Host_Info_Title"),
					true, m_OnlineHost.getHost(), m_OfflineHost,
					(iSCSITreeNode) m_OfflineNodeToNodeHash.get(tempNode),
					tempNode);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
		} else
			IscsiTreeControl
					.instance()
					.showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.No_Diff_To_View"),
					iSCSIConstants.getExtString("iscsi.hba.comparehost.Compare_Host_Info_Title"),
					JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Asks for text, then selects the first offline node after the current selection whose user
	 * object's text contains it.
	 */
	private void searchPressed() {
		boolean bFound = false;
		TreePath path = m_OfflineTree.getSelectionPath();
		iSCSITreeNode node = null;
		iSCSITreeNode tempNode = null;

		// The dialog is modal, so setVisible blocks until the user closes it, and only then is the
		// string read.
		CompareHostSearchDialog dlg = new CompareHostSearchDialog(
				IscsiTreeControl.instance().getMainWindow(), "Search", true, "Enter Text Search",
				searchString);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		// The result replaces the stored string even when it is null or empty, which is what the
		// next search dialog will show.
		searchString = dlg.getSearchString();

		// The dialog is disposed right after its value is read; no reference to it is kept.
		dlg.dispose();

		// Null or empty input ends the search with nothing selected.
		if (searchString == null || searchString.length() <= 0)
			return;
		if (path != null) {
			node = (iSCSITreeNode) path.getLastPathComponent();
		}

		Enumeration enumeration = m_OfflineRoot.preorderEnumeration();
		int iEnum = 0;

		// Skips up to and including the selected node, so pressing search again with the same text
		// finds the next match.
		if (node != null) {
			while (enumeration.hasMoreElements()) {
				tempNode = (iSCSITreeNode) enumeration.nextElement();

				if (tempNode.equals(node))
					break;
			}
		} else {
			node = m_OfflineRoot;
		}

		while (enumeration.hasMoreElements()) {
			tempNode = (iSCSITreeNode) enumeration.nextElement();

			// Case-sensitive substring test on toString of each node's user object; the search
			// stops at the end of the tree without wrapping.
			if (tempNode.getUserObject().toString().indexOf(searchString) != -1) {
				m_OfflineTree.expandPath(new TreePath(tempNode.getPath()));
				m_OfflineTree.setSelectionPath(new TreePath(tempNode.getPath()));
				m_OfflineTree.scrollPathToVisible(new TreePath(tempNode
						.getPath()));
				break;
			}

		}

	}

	/**
	 * Moves the offline selection to the next node after it in preorder that is marked deleted,
	 * added or changed; at the last difference nothing changes.
	 */
	private void nextPressed() {
		boolean bFound = false;
		TreePath path = m_OfflineTree.getSelectionPath();
		iSCSITreeNode node = null;
		iSCSITreeNode tempNode = null;

		if (path != null) {
			node = (iSCSITreeNode) path.getLastPathComponent();
		}

		// Preorder order matches the row order of a fully expanded tree, so "next" means the next
		// row below.
		Enumeration enumeration = m_OfflineRoot.preorderEnumeration();
		int iEnum = 0;

		// Advances the enumeration to the selected node so the search begins after it.
		if (node != null) {
			while (enumeration.hasMoreElements()) {
				tempNode = (iSCSITreeNode) enumeration.nextElement();

				if (tempNode.equals(node))
					break;
			}
		} else {
			// With no selection, the enumeration is untouched and the scan starts at the root.
			node = m_OfflineRoot;
		}

		// Expanding the path makes the found node visible even when its parents were collapsed.
		while (enumeration.hasMoreElements()) {
			tempNode = (iSCSITreeNode) enumeration.nextElement();

			if (CompareHostChangeStatus.isDelete(tempNode)
					|| CompareHostChangeStatus.isAdd(tempNode)
					|| CompareHostChangeStatus.isChange(tempNode)) {
				m_OfflineTree.expandPath(new TreePath(tempNode.getPath()));
				m_OfflineTree.setSelectionPath(new TreePath(tempNode.getPath()));
				m_OfflineTree.scrollPathToVisible(new TreePath(tempNode
						.getPath()));
				break;
			}

		}
	}

	/**
	 * Moves the offline selection to the nearest marked node above it in preorder, using a stack
	 * of the nodes passed on the way to the selection.
	 */
	private void previousPressed() {
		boolean bFound = false;
		TreePath path = m_OfflineTree.getSelectionPath();
		iSCSITreeNode node = null;
		iSCSITreeNode tempNode = null;
		// Nodes before the selection are pushed in order, so popping returns them from nearest to
		// farthest.
		Stack stack = new Stack();

		if (path != null) {
			node = (iSCSITreeNode) path.getLastPathComponent();
		}

		Enumeration enumeration = m_OfflineRoot.preorderEnumeration();
		int iEnum = 0;

		// With no selection the stack stays empty and the method does nothing.
		if (node != null) {
			while (enumeration.hasMoreElements()) {
				tempNode = (iSCSITreeNode) enumeration.nextElement();

				if (tempNode.equals(node))
					break;

				// The push comes after the equality check, so the selected node itself is never a
				// candidate.
				stack.push(tempNode);
			}
		} else {
			node = m_OfflineRoot;
		}

		while (!stack.empty()) {
			tempNode = (iSCSITreeNode) stack.pop();

			// Tests the node's change colour against the three status colours by reference, not
			// through the isDelete, isAdd and isChange helpers.
			if (tempNode.getChangeColor() == CompareHostChangeStatus.DELETE_COLOR
					|| tempNode.getChangeColor() == CompareHostChangeStatus.ADD_COLOR
					|| tempNode.getChangeColor() == CompareHostChangeStatus.CHANGE_COLOR) {
				m_OfflineTree.expandPath(new TreePath(tempNode.getPath()));
				m_OfflineTree.setSelectionPath(new TreePath(tempNode.getPath()));
				m_OfflineTree.scrollPathToVisible(new TreePath(tempNode
						.getPath()));
				break;
			}
		}

	}

	/**
	 * Shared by the Close button and windowClosing.
	 */
	private void closePressed() {
		// dispose releases the dialog's window resources; the later setVisible(false) leaves it
		// hidden.
		this.dispose();

		setVisible(false);
	}

	/**
	 * Closes the dialog through the same path as the Close button.
	 */
	public void windowClosing(WindowEvent e) {
		closePressed();

	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	/**
	 * Gets called when the object is about to be garbage collected.
	 */
	protected void finalize() throws Throwable {
		// Trace output around the superclass finalizer, used to follow when the dialog is freed.
		Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostDialog.finalize.");

		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "CompareHostDialog Freed.");
		Trace.traceAt(Trace.LEVEL_LOW, "Out CompareHostDialog.finalize.");
	}

}
