/*
 * Builds a dialog that compares a live host with an offline snapshot as two trees shown side by
 * side: offline on the left, online on the right, each going host, adapter, port, device, LUN.
 * populateTrees, populateDevices and populateLUNs pair items across the two hosts with basicEquals
 * and use equals to decide whether a pair has changed. When an item has no partner, a "removed" or
 * "added" filler node goes into the other tree so both trees keep the same rows, and the pair is
 * colored with the delete, add or change color. Each pairing is recorded in node-to-node hashes,
 * and the expansion, collapse and selection listeners read those hashes to mirror actions from one
 * tree onto the other; the scroll bars of the two panes are also mirrored. The toolbar buttons
 * walk the offline tree in preorder to find the next or previous difference or a text match, or to
 * open an info dialog for a difference.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.CompareHostChangeStatus;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.TreeNodeWorldWidePortNameComparator;
import com.rennemex.ui.MainFrame;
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
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JComponent;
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
 * Acts as its own listener for the buttons, for tree selection and expansion on both trees, and
 * for its own resize events, so each handler below starts by checking which component sent the
 * event.
 */
public class CompareHostDialog extends JDialog implements ActionListener, WindowListener,
                                                          TreeExpansionListener, TreeSelectionListener,
														  ComponentListener
{
    /****************************************************************************
     *
     *  Class variables
     *
     ****************************************************************************
     */

    private Host          m_OnlineHost           = null;
    /**
     * The offline host is shown in the left pane, and m_OnlineHost above it in the right pane;
     * both are read by jbInit and populateTrees (tab titles, adapter lists), so they must be
     * non-null before jbInit runs.
     */
    private ProtoHost     m_OfflineHost          = null;
    private BorderLayout  m_MainBorderLayout     = new BorderLayout();
    /**
     * Holds the two tabbed panes; componentResized keeps its divider near the middle of the
     * dialog.
     */
    private JSplitPane    m_SplitPane            = new JSplitPane();
    private JScrollPane   m_OnlineScrollPane     = new JScrollPane();
    private JScrollPane   m_OfflineScrollPane    = new JScrollPane();
    private JTabbedPane   m_OnlineTabbedPane     = new JTabbedPane();
    private JTabbedPane   m_OfflineJTabbedPane   = new JTabbedPane();
    /**
     * Both trees are created in jbInit as anonymous JTree subclasses, so these stay null until
     * then.
     */
    private JTree         m_OfflineTree          = null;
    private JTree         m_OnlineTree           = null;
    private QMSTreeNode   m_OnlineRoot           = null;
    private QMSTreeNode   m_OfflineRoot          = null;
    /**
     * Each root gets its own plain Object as its domain object, so the two roots have different
     * keys in the object-to-node hashes.
     */
    private Object        m_OnlineRootObj        = new Object();
    private Object        m_OfflineRootObj       = new Object();
    private QMSTreeNode   m_Filler               = null;
    private JToolBar      m_ToolBar              = new JToolBar();
    private JPanel        m_ButtonPanel          = new JPanel();
    private JButton       m_ClosejButton         = new JButton( HBAConstants.getString("close") );
    /**
     * The toolbar buttons are built with empty text; jbInit gives each one an icon and a tooltip.
     */
    private JButton       m_SearchjButton        = new JButton( "" );
    private JButton       m_NextjButton          = new JButton( "" );
    private JButton       m_PreviousjButton      = new JButton( "" );
    private JButton       m_ViewjButton          = new JButton( "" );
    private JLabel        m_AddedjLabel          = new JLabel( HBAConstants.getString("added") );
	private JLabel        m_DeletedjLabel        = new JLabel( HBAConstants.getString("deleted") );
	private JLabel        m_ChangedjLabel        = new JLabel( HBAConstants.getString("changed") );
	private JPanel        m_LabelPanel           = new JPanel();
	private JPanel        m_SouthPanel           = new JPanel();
	private BorderLayout  m_SouthBorderLayout    = new BorderLayout();
	/**
	 * Maps each online tree node to the domain object it shows (host, adapter, device, LUN or a
	 * filler Object); only nodes with a non-null object are stored.
	 */
	private Hashtable     m_OnlineNodeToObjectHash     = null;
	/**
	 * Maps a domain object back to its online node; when several nodes share one object, for
	 * example an adapter node and its port node, the node registered last replaces the earlier
	 * one.
	 */
	private Hashtable     m_OnlineObjectToNodeHash     = null;
	private Hashtable     m_OfflineNodeToObjectHash    = null;
	private Hashtable     m_OfflineObjectToNodeHash    = null;
	/**
	 * Maps each offline node to the online node on the same row (real partner or filler);
	 * treeExpanded, treeCollapsed, valueChanged and viewPressed depend on it.
	 */
	private Hashtable     m_OfflineNodeToNodeHash      = null;
	/**
	 * Reverse of m_OfflineNodeToNodeHash: maps each online node to its offline partner or filler.
	 */
	private Hashtable     m_OnlineNodeToNodeHash       = null;
	/**
	 * Looked up by subsystem device and vendor ID to give adapter nodes a description tooltip.
	 */
	private AdapterSubSystemIDs	m_AdapterSubSystemIDs	 = AdapterSubSystemIDs.instance();

    /**
     * Subtracted from half the dialog width to place the divider: for the default width 550, 550 /
     * 2 - 8 = 267, the value the constructor sets.
     */
    private static final int DIV_FUDGE_SIZE           = 8;
    private static final int DEFAULT_DIALOG_HEIGHT    = 500;
    private static final int DEFAULT_DIALOG_WIDTH     = 550;

	// Last text searched for
	private String        searchString                 = null;


    //  Host Constructor
    public CompareHostDialog(Frame frame, String title, boolean modal,
                             Host onlineHost, ProtoHost offlineHost)
    {
        // Must call to superclass.
        super(frame, title, modal);


        // Set the class variables.
        Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostDialog.");
        // Assigned before jbInit because jbInit builds the tab titles and trees from both hosts.
        this.m_OnlineHost  = onlineHost;
        this.m_OfflineHost = offlineHost;


        // Build the dialog.
        try
        {
            // pack lays out the components first; setSize then replaces the packed size with 550 x
            // 500, and the divider is put at 267, which is the same value componentResized would
            // compute for that width.
            jbInit();
            this.pack();
            this.setSize(DEFAULT_DIALOG_WIDTH, DEFAULT_DIALOG_HEIGHT);
			m_SplitPane.setDividerLocation(267);
        }
        catch(Exception ex)
        {
            // Any exception while building is only printed, so the dialog still exists but may be
            // partly built.
            ex.printStackTrace();
        }


        Trace.traceAt(Trace.LEVEL_MEM, "CompareHostDialog Created.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out CompareHostDialog.");

    }


    /**
     * Order matters: scroll listeners and hashes first, then panels and toolbar, then tree roots,
     * which must be registered in the hashes before populateTrees adds children, then listeners,
     * and only then expanding the online tree so its expansions are mirrored.
     */
    void jbInit() throws Exception
    {
        // Each of the four scroll-bar listeners copies its new value to the matching bar of the
        // other pane; the echo back sets the first bar to the value it already holds, and a
        // bounded range model fires no event for an unchanged value, so the ping-pong stops.
        m_OnlineScrollPane.getHorizontalScrollBar().addAdjustmentListener( new AdjustmentListener()
								   {
	 		                       		public void adjustmentValueChanged(AdjustmentEvent e)
                     	           		{
											onlineScrollPane_H_adjustmentValueChanged(e);
	                     	           	}
								   } );
        m_OnlineScrollPane.getVerticalScrollBar().addAdjustmentListener( new AdjustmentListener()
								   {
	 		                       		public void adjustmentValueChanged(AdjustmentEvent e)
                     	           		{
											onlineScrollPane_V_adjustmentValueChanged(e);
	                     	           	}
								   } );

        m_OfflineScrollPane.getHorizontalScrollBar().addAdjustmentListener( new AdjustmentListener()
								   {
	 		                       		public void adjustmentValueChanged(AdjustmentEvent e)
                     	           		{
											offlineScrollPane_H_adjustmentValueChanged(e);
	                     	           	}
								   } );
        m_OfflineScrollPane.getVerticalScrollBar().addAdjustmentListener( new AdjustmentListener()
								   {
	 		                       		public void adjustmentValueChanged(AdjustmentEvent e)
                     	           		{
											offlineScrollPane_V_adjustmentValueChanged(e);
	                     	           	}
								   } );

		// Created here rather than at declaration, before the first populate calls at the roots
		// use them.
		m_OnlineNodeToObjectHash     = new Hashtable();
		m_OnlineObjectToNodeHash     = new Hashtable();
		m_OfflineNodeToObjectHash    = new Hashtable();
		m_OfflineObjectToNodeHash    = new Hashtable();
		m_OnlineNodeToNodeHash       = new Hashtable();
		m_OfflineNodeToNodeHash      = new Hashtable();
        getContentPane().setLayout( m_MainBorderLayout );


		// South Panel Label and Button Setup
		m_SouthPanel.setLayout( m_SouthBorderLayout );
		// One LineBorder instance is shared by the three legend labels.
		Color borderColor = Color.black;
		LineBorder border = new LineBorder( borderColor );
		m_DeletedjLabel.setBorder(border);
		m_DeletedjLabel.setBackground( CompareHostChangeStatus.DELETE_COLOR );
		m_DeletedjLabel.setForeground( CompareHostChangeStatus.DELETE_FOREGROUND_COLOR );
		m_ChangedjLabel.setBorder(border);
		m_ChangedjLabel.setBackground( CompareHostChangeStatus.CHANGE_COLOR );
		m_ChangedjLabel.setForeground( CompareHostChangeStatus.DEFAULT_FOREGROUND_COLOR );
		m_AddedjLabel.setBorder(border);
		m_AddedjLabel.setBackground( CompareHostChangeStatus.ADD_COLOR );
		m_AddedjLabel.setForeground( CompareHostChangeStatus.DEFAULT_FOREGROUND_COLOR );
		// The deleted and added legend labels copy the changed label's preferred size so the three
		// colored boxes are the same size.
		m_DeletedjLabel.setPreferredSize( m_ChangedjLabel.getPreferredSize() );
		m_AddedjLabel.setPreferredSize( m_ChangedjLabel.getPreferredSize() );
		m_SearchjButton.setToolTipText( HBAConstants.getString("search") );
        m_SearchjButton.setIcon( SkinConstants.COMPARE_SEARCH_IMAGE );
        m_NextjButton.setToolTipText( HBAConstants.getString("next_diff") );
        m_NextjButton.setIcon( SkinConstants.COMPARE_RIGHT_IMAGE );
        m_PreviousjButton.setToolTipText( HBAConstants.getString("previous_diff") );
        m_PreviousjButton.setIcon( SkinConstants.COMPARE_LEFT_IMAGE );
        m_ViewjButton.setToolTipText( HBAConstants.getString("view_info") );
        m_ViewjButton.setIcon( SkinConstants.COMPARE_VIEW_IMAGE );
		// JLabel does not paint its background unless opaque, so without these the legend colors
		// would not show.
		m_DeletedjLabel.setOpaque(true);
		m_ChangedjLabel.setOpaque(true);
		m_AddedjLabel.setOpaque(true);
		m_LabelPanel.add( m_DeletedjLabel );
		m_LabelPanel.add( m_ChangedjLabel );
		m_LabelPanel.add( m_AddedjLabel );
		m_SouthPanel.add( m_LabelPanel, BorderLayout.NORTH );
		m_SouthPanel.add( m_ButtonPanel, BorderLayout.SOUTH );
		m_ButtonPanel.add( m_ClosejButton );
		getContentPane().add(m_SouthPanel, BorderLayout.SOUTH );


        m_ToolBar.add(m_SearchjButton);
        m_ToolBar.add(m_NextjButton);
        m_ToolBar.add(m_PreviousjButton);
        m_ToolBar.add(m_ViewjButton);
		m_ToolBar.setFloatable(false);

        getContentPane().add(m_ToolBar, BorderLayout.NORTH);


		// Setup Tree roots
        m_OnlineRoot = new QMSTreeNode(HBAConstants.getString("World"), 0, m_OnlineRootObj);
        // The override computes the tooltip from the renderer component for the node under the
        // mouse, so each node can show its own tooltip; updateUI installs CompareHostTreeUI so the
        // custom UI is also reapplied on a look-and-feel update.
        m_OnlineTree = new JTree( new DefaultTreeModel(m_OnlineRoot) ) {

				  // Asks the cell renderer to build the component for the row under the pointer,
				  // passing selected and focused as true, and returns that component's tooltip
				  // text; the row's node is cast to QMSTreeNode to get its leaf state.
				  public String getToolTipText( MouseEvent e ) {
					 TreePath path = m_OnlineTree.getPathForLocation( e.getX(), e.getY() );
					 Object component = null;
					 if ( path != null ) component = path.getLastPathComponent();
					 JComponent c = (JComponent)m_OnlineTree.getCellRenderer().getTreeCellRendererComponent( m_OnlineTree, component,
																								   true, m_OnlineTree.isExpanded( path ),
																								   ((QMSTreeNode)component).isLeaf(),
																								   m_OnlineTree.getRowForPath( path ), true );
						return c.getToolTipText();

				  }

                  public void updateUI() {
                     setUI (new CompareHostTreeUI());
                  }
			}
			;
		// Setting any non-null tooltip text registers the tree with Swing's tooltip manager, which
		// is what makes it call the getToolTipText(MouseEvent) override above.
		m_OnlineTree.setToolTipText( "" );   // This turns tips on...
        m_OfflineRoot = new QMSTreeNode(HBAConstants.getString("World"), 0, m_OfflineRootObj);
        // Same tooltip and UI override as the online tree, but reading m_OfflineTree.
        m_OfflineTree = new JTree( new DefaultTreeModel(m_OfflineRoot) ) {

				  public String getToolTipText( MouseEvent e ) {
					 TreePath path = m_OfflineTree.getPathForLocation( e.getX(), e.getY() );
					 Object component = null;
					 if ( path != null ) component = path.getLastPathComponent();
					 JComponent c = (JComponent)m_OfflineTree.getCellRenderer().getTreeCellRendererComponent( m_OfflineTree, component,
																								   true, m_OfflineTree.isExpanded( path ),
																								   ((QMSTreeNode)component).isLeaf(),
																								   m_OfflineTree.getRowForPath( path ), true );
						return c.getToolTipText();

				  }

                  public void updateUI() {
                     setUI (new CompareHostTreeUI());
                  }
			}
			;
		m_OfflineTree.setToolTipText( "" );  // This turns tips on...
		// Single selection keeps valueChanged simple: it mirrors exactly one path to the other
		// tree.
		m_OnlineTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		m_OfflineTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		// bRoot is true, so the roots are only registered in the hashes and paired with each
		// other, not attached to any parent.
		this.populateOnlineNode(null, m_OnlineRoot, m_OfflineRoot, true);
		this.populateOfflineNode(null, m_OfflineRoot, m_OnlineRoot, true);
		m_OnlineTree.setCellRenderer(new QMSCompareHostCellRenderer() );
		m_OfflineTree.setCellRenderer(new QMSCompareHostCellRenderer() );
		m_OfflineScrollPane.getViewport().add(m_OfflineTree);
		m_OnlineScrollPane.getViewport().add(m_OnlineTree);
		m_OnlineTabbedPane.addTab((new StringBuffer()).append(HBAConstants.getString("online_host_title")).append(m_OnlineHost.getHostName()).toString(),
								  m_OnlineScrollPane);
		m_OfflineJTabbedPane.addTab((new StringBuffer()).append(HBAConstants.getString("offline_host_title")).append(m_OfflineHost.getHostName()).toString(),
                                    m_OfflineScrollPane);
		// Offline goes in the left component and online in the right, matching the pane order the
		// mirrored scroll bars assume.
		m_SplitPane.setLeftComponent(m_OfflineJTabbedPane);
		m_SplitPane.setRightComponent(m_OnlineTabbedPane);
		this.getContentPane().add(m_SplitPane);

		m_SearchjButton.addActionListener(this);
		m_NextjButton.addActionListener(this);
		m_PreviousjButton.addActionListener(this);
		m_ViewjButton.addActionListener(this);
		m_ClosejButton.addActionListener(this);
		// Listeners are attached before expandOnlineNodes runs, so each online expansion there
		// also expands the paired offline path through treeExpanded.
		m_OnlineTree.addTreeSelectionListener(this);
		m_OfflineTree.addTreeSelectionListener(this);
		m_OnlineTree.addTreeExpansionListener(this);
		m_OfflineTree.addTreeExpansionListener(this);
		this.addComponentListener(this);

		// The shared "World" root is hidden, so each tree starts at its host node.
		m_OnlineTree.setRootVisible(false);
		m_OfflineTree.setRootVisible(false);

		// Populate the trees
		populateTrees();

		// Expand all nodes
        expandOnlineNodes(m_OnlineRoot);
		// Centers the legend text vertically inside the bordered labels.
		m_DeletedjLabel.setVerticalTextPosition( SwingConstants.CENTER );
		m_AddedjLabel.setVerticalTextPosition( SwingConstants.CENTER );
		m_ChangedjLabel.setVerticalTextPosition( SwingConstants.CENTER );
		// Search, next and previous get a fixed 32 x 32 size; the view button keeps its default
		// size.
		m_SearchjButton.setPreferredSize( new Dimension( 32, 32 ) );
		m_NextjButton.setPreferredSize( new Dimension( 32, 32 ) );
		m_PreviousjButton.setPreferredSize( new Dimension( 32, 32 ) );
		m_SearchjButton.setSize( new Dimension( 32, 32 ) );
		m_NextjButton.setSize( new Dimension( 32, 32 ) );
		m_PreviousjButton.setSize( new Dimension( 32, 32 ) );
    }

    /**
     * Process adjustment events.
     * Does:
     *  - Scroll the offline pane to the same position.
     */
    public void onlineScrollPane_H_adjustmentValueChanged(AdjustmentEvent e)
    {
        int                       iPosition;

        // The pixel offset is copied as is, which lines the panes up only because filler nodes
        // give both trees the same rows in the same order.
        iPosition = e.getValue();
		m_OfflineScrollPane.getHorizontalScrollBar().setValue(iPosition);
        // Re-validates the dialog after moving the other pane's scroll bar.
        validate();
    }
    /**
     * Process adjustment events.
     * Does:
     *  - Scroll the offline pane to the same position.
     */
    public void onlineScrollPane_V_adjustmentValueChanged(AdjustmentEvent e)
    {
        int                       iPosition;

        // Same copy for the vertical bar, so scrolling the online tree scrolls the offline tree to
        // the same offset.
        iPosition = e.getValue();
		m_OfflineScrollPane.getVerticalScrollBar().setValue(iPosition);
        validate();
    }

    /**
     * Process adjustment events.
     * Does:
     *  - Scroll the online pane to the same position.
     */
    public void offlineScrollPane_H_adjustmentValueChanged(AdjustmentEvent e)
    {
        int                       iPosition;

        // Offline-to-online direction of the horizontal mirroring.
        iPosition = e.getValue();
		m_OnlineScrollPane.getHorizontalScrollBar().setValue(iPosition);
        validate();
    }
    /**
     * Process adjustment events.
     * Does:
     *  - Scroll the online pane to the same position.
     */
    public void offlineScrollPane_V_adjustmentValueChanged(AdjustmentEvent e)
    {
        int                       iPosition;

        // Offline-to-online direction of the vertical mirroring.
        iPosition = e.getValue();
		m_OnlineScrollPane.getVerticalScrollBar().setValue(iPosition);
        validate();
    }


	/**
	 * Recursive preorder walk that expands and scrolls to each node and then to each child in
	 * turn; expansions are mirrored to the offline tree by treeExpanded, and on a leaf expandPath
	 * has no effect.
	 */
	public void expandOnlineNodes(QMSTreeNode node)
	{
		int i = 0;

		// The path is rebuilt from node.getPath, so node must belong to the online tree's model
		// for the path to resolve there.
		m_OnlineTree.expandPath( new TreePath(node.getPath()) );
		m_OnlineTree.scrollPathToVisible( new TreePath( node.getPath() ) );

        for ( i = 0; i < node.getChildCount(); i++ )
		{
			expandOnlineNodes( (QMSTreeNode)node.getChildAt(i) );
		}
	}


	/**
	 * Expands node's path in the online tree, scrolls the offline tree to the same path, and then
	 * expands every descendant with expandOnlineNodes.
	 */
	public void findPreviousDiff(QMSTreeNode node)
	{
		int i = 0;

		m_OnlineTree.expandPath( new TreePath(node.getPath()) );
		m_OfflineTree.scrollPathToVisible( new TreePath( node.getPath() ) );

        for ( i = 0; i < node.getChildCount(); i++ )
		{
			expandOnlineNodes( (QMSTreeNode)node.getChildAt(i) );
		}
	}


	/************************************************************************
     * componentResized - Keeps the split pane divider in the middle of the
	 *   dialog when it is resized.
     ************************************************************************
     */
    public void componentResized(ComponentEvent e)
    {
		Dimension dim = this.getSize();
		// Width divided by two minus DIV_FUDGE_SIZE, cast to int: a width of 800 gives 400 - 8 =
		// 392, and 551 gives 275.5 - 8 = 267.5, which truncates to 267.
		m_SplitPane.setDividerLocation( (int)(((dim.getWidth() / 2.0) - DIV_FUDGE_SIZE)) );
		this.validate();
	}



	/************************************************************************
     * Not currently used.
     ************************************************************************
     */
    public void componentMoved(ComponentEvent e)
    {
	}


	/************************************************************************
     * Not currently used.
     ************************************************************************
     */
    public void componentShown(ComponentEvent e)
    {
	}


	/************************************************************************
     * Not currently used.
     ************************************************************************
     */
    public void componentHidden(ComponentEvent e)
    {
	}


	/************************************************************************
     * Used to expand/collapse child nodes on both trees.
     ************************************************************************
     */
	public void treeExpanded(TreeExpansionEvent event)
	{
		// Mirrors an expansion: the expanded node is looked up in the source tree's node-to-node
		// hash, and the paired node's path is expanded in the other tree.
		TreePath path = null;
		QMSTreeNode node = null;
		QMSTreeNode newExpandedNode = null;
		TreePath newExpandedPath = null;

		// The mirrored expansion fires this method again for the other tree, which maps back to a
		// path that is already expanded; JTree fires no event for that, so the chain ends after
		// one round trip.
		path = event.getPath();
		if ( event.getSource() == m_OnlineTree )
		{
            if ( path != null )
			{
				node = (QMSTreeNode)path.getLastPathComponent();
				if ( node != null )
				{
					// A missing pairing only logs a warning, leaving the other tree unchanged.
					newExpandedNode = (QMSTreeNode)m_OnlineNodeToNodeHash.get( node );
					if ( newExpandedNode != null )
					{
						newExpandedPath = new TreePath( newExpandedNode.getPath() );
						m_OfflineTree.expandPath( newExpandedPath );
					}
					else
					{
						Trace.warn("Got Online null node from the Node to Node hash.");
					}
				}
			}
			else
			{
				// With no path, the other tree's root is expanded instead.
				newExpandedPath = new TreePath( m_OfflineRoot.getPath() );
				m_OfflineTree.expandPath( newExpandedPath );
			}
		}
		else
		if ( event.getSource() == m_OfflineTree )
		{
			if ( path != null )
			{
				node = (QMSTreeNode)path.getLastPathComponent();
				if ( node != null )
				{
					newExpandedNode = (QMSTreeNode)m_OfflineNodeToNodeHash.get( node );
					if ( newExpandedNode != null )
					{
						newExpandedPath = new TreePath( newExpandedNode.getPath() );
						m_OnlineTree.expandPath( newExpandedPath );
					}
					else
					{
						Trace.warn("Got Offline null node from the Node to Node hash.");
					}
				}
			}
			else
			{
				newExpandedPath = new TreePath( m_OnlineRoot.getPath() );
				m_OnlineTree.expandPath( newExpandedPath );
			}
		}
	}


	/************************************************************************
     * Used to expand/collapse child nodes on both trees.
     ************************************************************************
     */
	public void treeCollapsed(TreeExpansionEvent event)
	{
		// Mirrors a collapse the same way treeExpanded mirrors an expansion, using the same
		// pairing hashes.
		TreePath path = null;
		QMSTreeNode node = null;
		QMSTreeNode newCollapsedNode = null;
		TreePath newCollapsedPath = null;

		path = event.getPath();
		if ( event.getSource() == m_OnlineTree )
		{
            if ( path != null )
			{
				node = (QMSTreeNode)path.getLastPathComponent();
				if ( node != null )
				{
					// The online node's partner may be a filler ("removed" or "added") node; it is
					// collapsed just like a real node.
					newCollapsedNode = (QMSTreeNode)m_OnlineNodeToNodeHash.get( node );
					if ( newCollapsedNode != null )
					{
						newCollapsedPath = new TreePath( newCollapsedNode.getPath() );
						m_OfflineTree.collapsePath( newCollapsedPath );
					}
					else
					{
						Trace.warn("Got Online null node from the Node to Node hash.");
					}
				}
			}
			else
			{
				// With no path, the other tree's root is collapsed.
				newCollapsedPath = new TreePath( m_OfflineRoot.getPath() );
				m_OfflineTree.collapsePath( newCollapsedPath );
			}
		}
		else
		if ( event.getSource() == m_OfflineTree )
		{
			if ( path != null )
			{
				node = (QMSTreeNode)path.getLastPathComponent();
				if ( node != null )
				{
					newCollapsedNode = (QMSTreeNode)m_OfflineNodeToNodeHash.get( node );
					if ( newCollapsedNode != null )
					{
						newCollapsedPath = new TreePath( newCollapsedNode.getPath() );
						m_OnlineTree.collapsePath( newCollapsedPath );
					}
					else
					{
						Trace.warn("Got Offline null node from the Node to Node hash.");
					}
				}
			}
			else
			{
				newCollapsedPath = new TreePath( m_OnlineRoot.getPath() );
				m_OnlineTree.collapsePath( newCollapsedPath );
			}
		}
	}


	/************************************************************************
     * Used to allow for synchronized selections on the two trees.
     ************************************************************************
     */
	public void valueChanged(TreeSelectionEvent e)
	{
		// Mirrors selection: the selected node's partner, taken from the node-to-node hash, is
		// selected in the other tree, so the matching rows are highlighted together.
		TreePath path = null;
		QMSTreeNode node = null;
		QMSTreeNode newSelectionNode = null;
		TreePath newSelectionPath = null;

		if ( e.getSource() == m_OnlineTree )
		{
			// The current selection is read from the tree rather than from the event, so a
			// selection that has been cleared arrives here as a null path.
			path = m_OnlineTree.getSelectionPath();
			if ( path != null )
			{
				node = (QMSTreeNode)path.getLastPathComponent();
				if ( node != null )
				{
					newSelectionNode = (QMSTreeNode)m_OnlineNodeToNodeHash.get( node );
					if ( newSelectionNode != null )
					{
						newSelectionPath = new TreePath( newSelectionNode.getPath() );
						m_OfflineTree.setSelectionPath( newSelectionPath );
					}
					else
					{
						Trace.warn("Got Online null node from the Node to Node hash.");
					}
				}
			}
			else
			{
				// A cleared online selection selects the offline tree's hidden root.
				newSelectionPath = new TreePath( m_OfflineRoot.getPath() );
				m_OfflineTree.setSelectionPath( newSelectionPath );
			}
		}
		else
		if ( e.getSource() == m_OfflineTree )
		{
			path = m_OfflineTree.getSelectionPath();
			if ( path != null )
			{
				node = (QMSTreeNode)path.getLastPathComponent();
				if ( node != null )
				{
					// Selecting the partner fires this method for the online tree, which maps
					// straight back to the node that is already selected.
					newSelectionNode = (QMSTreeNode)m_OfflineNodeToNodeHash.get( node );
					if ( newSelectionNode != null )
					{
						newSelectionPath = new TreePath( newSelectionNode.getPath() );
						m_OnlineTree.setSelectionPath( new TreePath(newSelectionPath.getPath()) );
					}
					else
					{
						Trace.warn("Got Offline null node from the Node to Node hash.");
					}
				}
			}
			else
			{
				// A cleared offline selection selects the online tree's hidden root.
				newSelectionPath = new TreePath( m_OnlineRoot.getPath() );
				m_OnlineTree.setSelectionPath( newSelectionPath );
			}
		}
	}


    /**
     * Registers newNode in the three online hashes and then attaches it under parentNode; callers
     * pair each call with populateOfflineNode for the partner so both pairing hashes stay in step.
     */
    private void populateOnlineNode(QMSTreeNode parentNode, QMSTreeNode newNode, QMSTreeNode offlineNewNode, boolean bRoot)
    {
        // A null node is ignored entirely: it is neither registered nor attached.
        if(newNode != null)
        {
			// Hashtable rejects null keys, so newNode must already carry a non-null object here
			// even though the next step checks for null.
			m_OnlineObjectToNodeHash.put( newNode.getObject(), newNode );

			if ( newNode.getObject() != null )
			{
				m_OnlineNodeToObjectHash.put( newNode, newNode.getObject() );
			}

			if ( offlineNewNode != null )
			{
				m_OnlineNodeToNodeHash.put( newNode, offlineNewNode );
			}

            // Root nodes and calls without a parent are registered but not attached.
            if(!bRoot && parentNode != null)
            {
                parentNode.add(newNode);
            }
        }
    }


	/*************************************************************************
     * This routine is used to sort the adapters in the tree based upon their
	 *   worldwide port name. We do this to keep the ports in the same physical
	 *   order for both trees.
     *************************************************************************
     */
    private void sortHBAPorts(QMSTreeNode adapterNode, boolean bFiller)
    {
		// Reorders an adapter node's port children by world wide port name so both trees list
		// ports in the same order, then gives real ports numbers counted from 1 in that order; a
		// virtual port instead takes its virtual adapter ID as its number.
		if (adapterNode != null)
		{
			int iChildCount = adapterNode.getChildCount();
			// With zero or one child nothing is sorted or renumbered, so a single port keeps its
			// original label.
			if (iChildCount > 1)
			{
				Enumeration adapterNodeEnumeration = adapterNode.children();
				QMSTreeNode []childNodes = new QMSTreeNode[iChildCount];
				for (int m = 0; m < iChildCount; m++)
				{
					childNodes[m] = (QMSTreeNode)adapterNode.getChildAt(m);
				}

				// Sorts a copy of the children; the loop below appends them back in that order.
				Arrays.sort(childNodes, new TreeNodeWorldWidePortNameComparator() );

				// Re-add the child nodes in sorted order and renumber the ports
				int j = 0;
				// Example: sorted children physical, virtual with ID 5, physical get numbers 1, 5
				// and 2 and labels Port1, VirtualPort5 and Port2, because j counts only
				// non-virtual ports.
				for (int m = 0; m < iChildCount; m++)
				{
					// Each child's object is cast to FibreAdapter, so every child, filler ports
					// included, must carry an adapter object.
					FibreAdapter portAdapter = (FibreAdapter)childNodes[m].getObject();
					// For a filler adapter (bFiller true) the children are still reordered, but
					// their "removed"/"added" labels and port numbers are left as they are.
					if ( !bFiller )
					{
						if ( !portAdapter.isVirtualAdapter() )
							portAdapter.setRealPortNumber(j + 1);
						else
							portAdapter.setRealPortNumber( portAdapter.getVirtualAdapterID() );
						String currentLabel = (String) childNodes[m].getUserObject();
						String portString = null;
						if ( portAdapter.isVirtualAdapter() )
							portString = HBAConstants.getString("VirtualPort");
						else
							portString = HBAConstants.getString("Port");
						String newLabel = (new StringBuffer()).append(portString).
																  append(portAdapter.getRealPortNumber()).toString();
						childNodes[m].setUserObject(newLabel);
					}
					adapterNode.add(childNodes[m]);

					if ( !portAdapter.isVirtualAdapter() )
						j++;
				}
			} // if iChildCount > 1
		} // adapterNode != null
	}


    private void populateOfflineNode(QMSTreeNode parentNode, QMSTreeNode newNode, QMSTreeNode onlineNewNode, boolean bRoot)
    {
        if(newNode != null)
        {
			m_OfflineObjectToNodeHash.put( newNode.getObject(), newNode );

			if ( newNode.getObject() != null )
			{
				m_OfflineNodeToObjectHash.put( newNode, newNode.getObject() );
			}

			if ( onlineNewNode != null )
			{
				m_OfflineNodeToNodeHash.put( newNode, onlineNewNode );
			}

            if(!bRoot && parentNode != null)
            {
                parentNode.add(newNode);
            }
        }
    }


	/*************************************************************************
     * Defines the tree population routine.  This involved getting the two host
	 *   objects, determining the differences between them, then building the
	 *   tree nodes appropriately.
     *************************************************************************
     */
	private void populateTrees()
	{
		// Builds both trees in two passes. The first pass walks the offline adapter entries and
		// either finds an online partner by basicEquals or adds a "removed" filler; the second
		// pass adds the online entries that have no offline partner under "added" fillers. Devices
		// and LUNs are filled in per port.
		QMSTreeNode onlineHostNode = null;
		QMSTreeNode offlineHostNode = null;
		QMSTreeNode onlineAdapterNode = null;
		QMSTreeNode offlineAdapterNode = null;
		QMSTreeNode onlinePortNode = null;
		QMSTreeNode offlinePortNode = null;
		Adapter []onlineAdapters = m_OnlineHost.getAdapterList();
		Adapter []offlineAdapters = null;
		Adapter onlineAdapter = null;
		Adapter offlineAdapter = null;
		AdapterSubSystemID adapterSubSystemID = null;
		Adapter previousOnlineAdapter = null;
		Adapter previousOfflineAdapter = null;
		Adapter previousCurrentOnlineAdapter = null;
		String portString = null;
		int i;
		int l;
		int o;
		QMSTreeNode currentOnlineAdapterNode = null;
		QMSTreeNode fillNode = null;
		QMSTreeNode fillPortNode = null;
		Object obj = null;

		Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostDialog.populateTrees");
		int qmsTreeNodeTypeOffset = 0;
		// The two host nodes are built with the same label prefix and type, then paired and
		// attached under their roots.
		onlineHostNode = new QMSTreeNode(((new StringBuffer()).append(HBAConstants.getString("Host1")).append(m_OnlineHost.getHostName())).toString(), 1 + qmsTreeNodeTypeOffset, m_OnlineHost);
		offlineHostNode = new QMSTreeNode(((new StringBuffer()).append(HBAConstants.getString("Host1")).append(m_OfflineHost.getHostName())).toString(), 1 + qmsTreeNodeTypeOffset, m_OfflineHost);
		populateOnlineNode(m_OnlineRoot, onlineHostNode, offlineHostNode, false);
		populateOfflineNode(m_OfflineRoot, offlineHostNode, onlineHostNode, false);
		offlineAdapters = m_OfflineHost.getAdapterList();
		previousOfflineAdapter = null;
		fillNode = null;
		fillPortNode = null;
		obj = null;
        // Each adapter-list entry is handled as one port; consecutive entries with the same serial
        // number are ports of one adapter.
        for(i = 0; i < offlineAdapters.length; i++)
        {
			offlineAdapter = offlineAdapters[i];

			// Ports of the same adapter share its serial number and node
			if((previousOfflineAdapter == null) || !offlineAdapter.getSerialNumber().equalsIgnoreCase(previousOfflineAdapter.getSerialNumber()))
			{
				offlineAdapterNode = new QMSTreeNode((new StringBuffer()).
				                                     append(HBAConstants.getString("Adapter")).
				                                     append(offlineAdapter.getHardwareType()).toString(),
				                                     2 + qmsTreeNodeTypeOffset, offlineAdapter);
			}
			portString = null;
			if ( ((FibreAdapter)offlineAdapter).isVirtualAdapter() == true )
				portString = HBAConstants.getString("VirtualPort");
			else
				portString = HBAConstants.getString("Port");
			offlinePortNode = new QMSTreeNode((new StringBuffer()).
			                                  append(portString).
			                                  append(offlineAdapter.getRealPortNumber()).
			                                  toString(), 3 + qmsTreeNodeTypeOffset, offlineAdapter);
			// The subsystem description becomes the adapter tooltip when a match is found; with no
			// match the node has no tooltip.
			adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(offlineAdapter.getSubSystemDeviceID(), offlineAdapter.getSubSystemVendorID());
			Trace.traceAt( Trace.LEVEL_LOW, (new StringBuffer()).
					 append("Got adapterSubSystemID:  ").
					 append(adapterSubSystemID).
					 append(".").toString() );
			if ( adapterSubSystemID != null )
			{
				Trace.traceAt( Trace.LEVEL_LOW, (new StringBuffer()).
					 append("Got the display Name:  ").
					 append(adapterSubSystemID.getDisplayName()).
					 append(".").toString() );
				offlineAdapterNode.setToolTipText(adapterSubSystemID.getDescription());
			}

			// The online scan restarts from the top for every offline port, and
			// previousOnlineAdapter tracks the entry just before each one checked.
			onlineAdapters = m_OnlineHost.getAdapterList();
			onlineAdapter = null;
			previousOnlineAdapter = null;
			for ( l = 0; l < onlineAdapters.length; l++ )
			{
				onlineAdapter = onlineAdapters[l];

				Trace.traceAt( Trace.LEVEL_LOW, (new StringBuffer()).
								 append("Online adapter serial number is:  ").
								 append(onlineAdapter.getSerialNumber()).
								 append(".").toString() );
				if ( previousOnlineAdapter != null )
				{
					Trace.traceAt( Trace.LEVEL_LOW, (new StringBuffer()).
							 		 append("Previous online adapter serial number is:  ").
							 		 append(previousOnlineAdapter.getSerialNumber()).
							 		 append(".").toString() );
				}

				// basicEquals decides whether two entries are the same port; the full equals check
				// later decides whether the pair has changed.
				if ( offlineAdapter.basicEquals( onlineAdapter ) )
				{
				    // A new online adapter node is built only when the matched entry's predecessor
				    // in the online list has a different serial; otherwise the onlineAdapterNode
				    // left by an earlier offline iteration is reused as the parent for this port.
				    if((previousOnlineAdapter == null) || !onlineAdapter.getSerialNumber().equalsIgnoreCase(previousOnlineAdapter.getSerialNumber()))
				    {
						onlineAdapterNode = new QMSTreeNode((new StringBuffer()).
							                                append(HBAConstants.getString("Adapter")).
												 		    append(onlineAdapter.getHardwareType()).toString(),
												 		    2 + qmsTreeNodeTypeOffset, onlineAdapter);
						adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(onlineAdapter.getSubSystemDeviceID(), onlineAdapter.getSubSystemVendorID());
						Trace.traceAt( Trace.LEVEL_LOW, (new StringBuffer()).
								 append("Got adapterSubSystemID:  ").
								 append(adapterSubSystemID).
								 append(".").toString() );
						if ( adapterSubSystemID != null )
						{
							Trace.traceAt( Trace.LEVEL_LOW, (new StringBuffer()).
								 append("Got the display Name:  ").
								 append(adapterSubSystemID.getDisplayName()).
								 append(".").toString() );
							onlineAdapterNode.setToolTipText(adapterSubSystemID.getDescription());
						}

	                }
					previousOnlineAdapter = onlineAdapter;
					portString = null;
					if ( ((FibreAdapter)onlineAdapter).isVirtualAdapter() == true )
						portString = HBAConstants.getString("VirtualPort");
					else
						portString = HBAConstants.getString("Port");
					onlinePortNode = new QMSTreeNode((new StringBuffer()).
													 append(portString).
													 append(onlineAdapter.getRealPortNumber()).
													 toString(), 3 + qmsTreeNodeTypeOffset, onlineAdapter);
				    break;
				}
				previousOnlineAdapter = onlineAdapter;
				onlineAdapter = null;
			}
			if(onlineAdapter == null)
			{
			    // The filler adapter node is created under the same serial-change test as the
			    // offline adapter node, so the ports of one removed adapter share one filler.
			    if((previousOfflineAdapter == null) || !offlineAdapter.getSerialNumber().equalsIgnoreCase(previousOfflineAdapter.getSerialNumber()))
			    {
					obj = new Object();
					fillNode = new QMSTreeNode(HBAConstants.getString("removed"), 17, obj);
				}
				// The filler port carries the offline adapter as its object, so sortHBAPorts can
				// cast it and the object-to-node hash gets a non-null key.
				fillPortNode = new QMSTreeNode(HBAConstants.getString("removed"), 17, offlineAdapter );
				offlineAdapterNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
				offlinePortNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
				fillNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
				fillPortNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
				// Adapter pair first, then port pair, so the port nodes have parents in both trees
				// before devices are added under them.
				populateOfflineNode(offlineHostNode, offlineAdapterNode, fillNode, false);
				populateOnlineNode(onlineHostNode, fillNode, offlineAdapterNode, false);
				populateOfflineNode(offlineAdapterNode, offlinePortNode, fillPortNode, false);
				populateOnlineNode(fillNode, fillPortNode, offlinePortNode, false);
				// Change type 0 lists every offline device of this port as removed, each with a
				// filler under the filler port.
				populateDevices(offlinePortNode, fillPortNode, 0);
				sortHBAPorts( offlineAdapterNode, false );
				sortHBAPorts( onlineAdapterNode, false );
				// bFiller true reorders the filler ports but keeps their "removed" labels.
				sortHBAPorts( fillNode, true );
			}
			else
			{
				populateOfflineNode(offlineHostNode, offlineAdapterNode, onlineAdapterNode, false);
				populateOnlineNode(onlineHostNode, onlineAdapterNode, offlineAdapterNode, false);
				populateOfflineNode(offlineAdapterNode, offlinePortNode, onlinePortNode, false);
				populateOnlineNode(onlineAdapterNode, onlinePortNode, offlinePortNode, false);
				sortHBAPorts( offlineAdapterNode, false );
				sortHBAPorts( onlineAdapterNode, false );
				// Full equals on the adapter objects: equal pairs go to populateDevices as
				// unchanged (3); otherwise both adapter and port nodes get the change color and
				// devices are compared as changed (2).
				if ( offlineAdapterNode != null && onlineAdapterNode != null &&
				     offlineAdapterNode.getObject().equals(onlineAdapterNode.getObject()) == true )
				{
					populateDevices(offlinePortNode, onlinePortNode, 3);
				}
				else
				{
					if ( offlineAdapterNode != null )
						offlineAdapterNode.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
					if ( onlineAdapterNode != null )
						onlineAdapterNode.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
					if ( offlinePortNode != null )
						offlinePortNode.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
					if ( onlinePortNode != null )
						onlinePortNode.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
					populateDevices(offlinePortNode, onlinePortNode, 2 );
				}
			}
			// Updated at the end so the next entry's serial test compares against this one.
			previousOfflineAdapter = offlineAdapter;
        }

		// Handle adapters that exist only online

		onlineAdapters = m_OnlineHost.getAdapterList();
		onlineAdapter = null;
		previousCurrentOnlineAdapter = null;
		currentOnlineAdapterNode = null;
		fillNode = null;
		obj = null;
		// Second pass: an online entry is added only when no offline entry matches it by
		// basicEquals, the reverse of the first pass's search.
		for ( l = 0; l < onlineAdapters.length; l++ )
		{
			onlineAdapter = onlineAdapters[l];
			offlineAdapter = null;

			for ( o = 0; o < offlineAdapters.length; o++ )
			{
				offlineAdapter = offlineAdapters[o];
				if ( onlineAdapter.basicEquals( offlineAdapter) )
				{
					break;
				}
				offlineAdapter = null;
			}
			if ( offlineAdapter == null )
			{
				// previousCurrentOnlineAdapter is updated only for unmatched entries, so
				// consecutive unmatched ports with the same serial (ignoring matched entries
				// between them) share one adapter node and one "added" filler.
				if ( previousCurrentOnlineAdapter == null ||
					 ( (previousCurrentOnlineAdapter != null) && !onlineAdapter.getSerialNumber().equalsIgnoreCase(previousCurrentOnlineAdapter.getSerialNumber()) ) )
				{
					obj = new Object();
					fillNode = new QMSTreeNode(HBAConstants.getString("added"), 17, obj );
					currentOnlineAdapterNode = new QMSTreeNode((new StringBuffer()).
														append(HBAConstants.getString("Adapter")).
														append(onlineAdapter.getHardwareType()).toString(),
														2 + qmsTreeNodeTypeOffset, onlineAdapter);
				}
				previousCurrentOnlineAdapter = onlineAdapter;
				portString = null;
				if ( ((FibreAdapter)onlineAdapter).isVirtualAdapter() == true )
					portString = HBAConstants.getString("VirtualPort");
				else
					portString = HBAConstants.getString("Port");
				QMSTreeNode currentOnlinePortNode = new QMSTreeNode((new StringBuffer()).
																	append(portString).
																	append(onlineAdapter.getRealPortNumber()).
																	toString(), 3 + qmsTreeNodeTypeOffset, onlineAdapter);
				// The offline-side filler port carries the online adapter object for the same
				// casting reason as the removed case.
				fillPortNode = new QMSTreeNode(HBAConstants.getString("added"), 17, onlineAdapter );
				currentOnlineAdapterNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
				currentOnlinePortNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
				fillNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
				fillPortNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);

				// The filler goes under the offline host and the real adapter node under the
				// online host, paired in both directions.
				populateOfflineNode(offlineHostNode, fillNode, currentOnlineAdapterNode, false);
				populateOnlineNode(onlineHostNode, currentOnlineAdapterNode, fillNode, false);

				populateOfflineNode(fillNode, fillPortNode, currentOnlinePortNode, false);
				populateOnlineNode(currentOnlineAdapterNode, currentOnlinePortNode, fillPortNode, false);

				// Change type 1 lists each online device of this port as added, with fillers on
				// the offline side.
				populateDevices(fillPortNode, currentOnlinePortNode, 1);
				sortHBAPorts( offlineAdapterNode, false );
				sortHBAPorts( onlineAdapterNode, false );
				sortHBAPorts( fillNode, true );
			}
		}

		Trace.traceAt( Trace.LEVEL_LOW, "Out MainFrame.hostConnected" );
	}


	/**
	 * Adds device rows under a pair of port nodes: type 0 lists every offline device as removed,
	 * type 1 lists every online device as added, and types 2 and 3 match devices by basicEquals
	 * and then list the online-only devices. Each device pair is handed to populateLUNs.
	 */
	private void populateDevices(QMSTreeNode offlineAdapterNode, QMSTreeNode onlineAdapterNode, int iChangeType)
	{
		int i = 0;
		Adapter offlineAdapter = null;
		Adapter onlineAdapter = null;
		Device []offlineDevices = null;
		Device []onlineDevices = null;
		Device offlineDevice = null;
		Device onlineDevice = null;

		// 0 = deleted, 1 = added, 2 = changed, 3 = unchanged
		switch ( iChangeType ) {
			case 0:
				// Case 0 reads only the offline node's object, so the online side may be a filler
				// whose object is a plain Object.
				offlineAdapter = (Adapter)offlineAdapterNode.getObject();
				offlineDevices = offlineAdapter.getDeviceList();
				for ( i = 0; i < offlineDevices.length; i++ )
				{
					offlineDevice = offlineDevices[i];

					QMSTreeNode offlineDeviceNode = new QMSTreeNode(
						                              (new StringBuffer()).
													  append(HBAConstants.getString("Device_")).
													  append(offlineDevice.getPortName()).
													  append(HBAConstants.getString("KEY_)")).
													  toString(), 5, offlineDevice);
					// A fresh Object per filler gives each filler a distinct key in the
					// object-to-node hashes.
					Object obj = new Object();
					QMSTreeNode fillNode = new QMSTreeNode(HBAConstants.getString("removed"), 17, obj);
					offlineDeviceNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
					fillNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
					populateOfflineNode(offlineAdapterNode, offlineDeviceNode, fillNode, false);
					populateOnlineNode(onlineAdapterNode, fillNode, offlineDeviceNode, false);
					// Type 0 passed on: every LUN of a removed device is also listed as removed.
					populateLUNs(offlineDeviceNode, fillNode, iChangeType);
				}
				break;
			case 1:
				// Case 1 reads only the online node's object; the offline side is a filler.
				onlineAdapter = (Adapter)onlineAdapterNode.getObject();
				onlineDevices = onlineAdapter.getDeviceList();

				for ( i = 0; i < onlineDevices.length; i++ )
				{
					onlineDevice = onlineDevices[i];

					QMSTreeNode onlineDeviceNode = new QMSTreeNode(
						                              (new StringBuffer()).
													  append(HBAConstants.getString("Device_")).
													  append(onlineDevice.getPortName()).
													  append(HBAConstants.getString("KEY_)")).
													  toString(), 5, onlineDevice);
					Object obj = new Object();
					QMSTreeNode fillNode = new QMSTreeNode(HBAConstants.getString("added"), 17, obj);
					onlineDeviceNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
					fillNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
					populateOfflineNode(offlineAdapterNode, fillNode, onlineDeviceNode, false);
					populateOnlineNode(onlineAdapterNode, onlineDeviceNode, fillNode, false);
					// Type 1 passed on: every LUN of an added device is also listed as added.
					populateLUNs(fillNode, onlineDeviceNode, iChangeType);
				}
				break;
			case 2:
			// Types 2 and 3 share one body: whether the port pair differed does not affect device
			// coloring, which depends only on each device pair's own equals result.
			case 3:

				offlineAdapter = (Adapter)offlineAdapterNode.getObject();
				onlineAdapter = (Adapter)onlineAdapterNode.getObject();
				offlineDevices = offlineAdapter.getDeviceList();

				for ( i = 0; i < offlineDevices.length; i++ )
				{
					offlineDevice = offlineDevices[i];
					QMSTreeNode onlineDeviceNode = null;

					QMSTreeNode offlineDeviceNode = new QMSTreeNode(
						                              (new StringBuffer()).
													  append(HBAConstants.getString("Device_")).
													  append(offlineDevice.getPortName()).
													  append(HBAConstants.getString("KEY_)")).
													  toString(), 5, offlineDevice);
					onlineDevices = onlineAdapter.getDeviceList();
					onlineDevice = null;
					// Linear search for the first online device that basicEquals the offline one;
					// onlineDevice is cleared on each miss so null afterwards means no partner.
					for ( int l = 0; l < onlineDevices.length; l++ )
					{
						onlineDevice = onlineDevices[l];
						if (offlineDevice.basicEquals(onlineDevice))
						{
							onlineDeviceNode = new QMSTreeNode(
								                            (new StringBuffer()).
														    append(HBAConstants.getString("Device_")).
														    append(onlineDevice.getPortName()).
														    append(HBAConstants.getString("KEY_)")).
														    toString(), 5, onlineDevice);
							break;
						}
						onlineDevice = null;
					}
					// An offline device with no online partner is shown as removed, and all its
					// LUNs are listed as removed with change type 0.
					if (onlineDevice == null)
				    {
						Object obj = new Object();
						QMSTreeNode fillNode = new QMSTreeNode(HBAConstants.getString("removed"), 17, obj);
						offlineDeviceNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
						fillNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
						populateOfflineNode(offlineAdapterNode, offlineDeviceNode, fillNode, false);
						populateOnlineNode(onlineAdapterNode, fillNode, offlineDeviceNode, false);
				    	populateLUNs(offlineDeviceNode, fillNode, 0);
					}
					else
					{
						populateOfflineNode(offlineAdapterNode, offlineDeviceNode, onlineDeviceNode, false);
						populateOnlineNode(onlineAdapterNode, onlineDeviceNode, offlineDeviceNode, false);

						// Matched devices pass the unchanged type to populateLUNs when equals
						// holds; otherwise both get the change color and LUNs are compared as
						// changed.
						if ( offlineDeviceNode.getObject().equals( onlineDeviceNode.getObject() ) == true )
							populateLUNs(offlineDeviceNode, onlineDeviceNode, 3);
						else
						{
							offlineDeviceNode.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
							onlineDeviceNode.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
							populateLUNs(offlineDeviceNode, onlineDeviceNode, 2);
						}
					}
				}


				// Handle devices that exist only online

				onlineDevices = onlineAdapter.getDeviceList();
				onlineDevice = null;
				// Online devices with no basicEquals partner among this port's offline devices are
				// added under an "added" filler; devices that matched were already placed by the
				// loop above.
				for ( i = 0; i < onlineDevices.length; i++ )
				{
					onlineDevice = onlineDevices[i];
					offlineDevice = null;

					for ( int o = 0; o < offlineDevices.length; o++ )
					{
						offlineDevice = offlineDevices[o];
						if ( onlineDevice.basicEquals( offlineDevice) )
						{
							break;
						}
						offlineDevice = null;
					}
					if ( offlineDevice == null )
					{
						Object obj = new Object();
						QMSTreeNode fillNode = new QMSTreeNode(HBAConstants.getString("added"), 17, obj);
						QMSTreeNode currentOnlineDeviceNode = new QMSTreeNode((new StringBuffer()).
															append(HBAConstants.getString("Device_")).
															append(onlineDevice.getPortName()).toString(),
							                                2, onlineDevice);
						currentOnlineDeviceNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
						fillNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
						populateOfflineNode(offlineAdapterNode, fillNode, currentOnlineDeviceNode, false);
						populateOnlineNode(onlineAdapterNode, currentOnlineDeviceNode, fillNode, false);
						// Type 1 lists each LUN of the added device as added.
						populateLUNs(fillNode, currentOnlineDeviceNode, 1);
					}
				}
				break;
			default:
				// Any change type outside 0 to 3 only logs a warning and adds no device rows.
				Trace.warn( "Invalid Change Type." );
				break;
		}
	}


	/**
	 * Adds LUN rows under a pair of device nodes in the same four modes as populateDevices; the
	 * LUN level is the deepest level, so nothing is called further down.
	 */
	private void populateLUNs(QMSTreeNode offlineDeviceNode, QMSTreeNode onlineDeviceNode, int iChangeType)
	{
		int i = 0;
		Device offlineDevice = null;
		Device onlineDevice = null;
		Object [] offlineLUNs = null;
		Object [] onlineLUNs = null;
		LUN offlineLUN = null;
		LUN onlineLUN = null;

		// 0 = deleted, 1 = added, 2 = changed, 3 = unchanged
		switch ( iChangeType ) {
			case 0:
				offlineDevice = (Device)offlineDeviceNode.getObject();
				// The LUN list is an Object array; each element is cast to LUN.
				offlineLUNs = offlineDevice.getLUNList();
				for ( i = 0; i < offlineLUNs.length; i++ )
				{
					offlineLUN = (LUN)offlineLUNs[i];

					QMSTreeNode offlineLUNNode = new QMSTreeNode(
						                              (new StringBuffer()).
													  append(HBAConstants.getString("LUN_Name")).
													  append(offlineLUN.getLun()).
													  append(")").toString(), 8, offlineLUN);

					Object obj = new Object();
					// Each removed LUN gets its own filler on the online side so the rows stay
					// aligned.
					QMSTreeNode fillNode = new QMSTreeNode(HBAConstants.getString("removed"), 17, obj);
					offlineLUNNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
					fillNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
					populateOfflineNode(offlineDeviceNode, offlineLUNNode, fillNode, false);
					populateOnlineNode(onlineDeviceNode, fillNode, offlineLUNNode, false);
				}
				break;
			case 1:
				onlineDevice = (Device)onlineDeviceNode.getObject();
				onlineLUNs = onlineDevice.getLUNList();

				for ( i = 0; i < onlineLUNs.length; i++ )
				{
					onlineLUN = (LUN)onlineLUNs[i];

					QMSTreeNode onlineLUNNode = new QMSTreeNode(
						                              (new StringBuffer()).
													  append(HBAConstants.getString("LUN_Name")).
													  append(onlineLUN.getLun()).
													  append(")").toString(), 8, onlineLUN);
					Object obj = new Object();
					// Each added LUN gets an "added" filler on the offline side.
					QMSTreeNode fillNode = new QMSTreeNode(HBAConstants.getString("added"), 17, obj);
					onlineLUNNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
					fillNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
					populateOfflineNode(offlineDeviceNode, fillNode, onlineLUNNode, false);
					populateOnlineNode(onlineDeviceNode, onlineLUNNode, fillNode, false);
				}
				break;
			case 2:
			case 3:
				// Both device nodes must carry Device objects here, which holds because types 2
				// and 3 are passed only for real device pairs.
				offlineDevice = (Device)offlineDeviceNode.getObject();
				onlineDevice = (Device)onlineDeviceNode.getObject();
				offlineLUNs = offlineDevice.getLUNList();

				for ( i = 0; i < offlineLUNs.length; i++ )
				{
					offlineLUN = (LUN)offlineLUNs[i];
					QMSTreeNode onlineLUNNode = null;

					QMSTreeNode offlineLUNNode = new QMSTreeNode(
						                              (new StringBuffer()).
													  append(HBAConstants.getString("LUN_Name")).
													  append(offlineLUN.getLun()).
													  append(")").toString(),
													  8, offlineLUN);
					onlineLUNs = onlineDevice.getLUNList();
					onlineLUN = null;
					// First online LUN that basicEquals the offline one is its partner; onlineLUN
					// is null after a full scan with no match.
					for ( int l = 0; l < onlineLUNs.length; l++ )
					{
						onlineLUN = (LUN)onlineLUNs[l];
						if (offlineLUN.basicEquals(onlineLUN))
						{
							onlineLUNNode = new QMSTreeNode(
								                            (new StringBuffer()).
														    append(HBAConstants.getString("LUN_Name")).
														    append(onlineLUN.getLun()).
														    append(")").toString(),
														    8, onlineLUN);
							break;
						}
						onlineLUN = null;
					}
					if (onlineLUN == null)
				    {
						Object obj = new Object();
						QMSTreeNode fillNode = new QMSTreeNode(HBAConstants.getString("removed"), 17, obj);
						offlineLUNNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
						fillNode.setChangeColor(CompareHostChangeStatus.DELETE_COLOR);
						populateOfflineNode(offlineDeviceNode, offlineLUNNode, fillNode, false);
						populateOnlineNode(onlineDeviceNode, fillNode, offlineLUNNode, false);
					}
					else
					{
						populateOfflineNode(offlineDeviceNode, offlineLUNNode, onlineLUNNode, false);
						populateOnlineNode(onlineDeviceNode, onlineLUNNode, offlineLUNNode, false);
						// Matched LUNs get the change color only when equals fails; unchanged
						// pairs keep their default color.
						if ( offlineLUNNode.getObject().equals( onlineLUNNode.getObject() ) == false )
						{
							offlineLUNNode.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
							onlineLUNNode.setChangeColor(CompareHostChangeStatus.CHANGE_COLOR);
						}
					}
				}


				// Handle LUNs that exist only online

				onlineLUNs = onlineDevice.getLUNList();
				onlineLUN = null;
				// Second pass over the online LUNs adds those with no basicEquals partner among
				// the offline LUNs.
				for ( i = 0; i < onlineLUNs.length; i++ )
				{
					onlineLUN = (LUN)onlineLUNs[i];
					offlineLUN = null;

					for ( int o = 0; o < offlineLUNs.length; o++ )
					{
						offlineLUN = (LUN)offlineLUNs[o];
						if ( onlineLUN.basicEquals( offlineLUN ) )
						{
							break;
						}
						offlineLUN = null;
					}
					if ( offlineLUN == null )
					{
						Object obj = new Object();
						QMSTreeNode fillNode = new QMSTreeNode(HBAConstants.getString("added"), 17, obj);
						QMSTreeNode currentOnlineLUNNode = new QMSTreeNode((new StringBuffer()).
															append(HBAConstants.getString("LUN_Name")).
															append(onlineLUN.getLun()).
															append(")").toString(),
							                                8, onlineLUN);
						currentOnlineLUNNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
						fillNode.setChangeColor(CompareHostChangeStatus.ADD_COLOR);
						populateOfflineNode(offlineDeviceNode, fillNode, currentOnlineLUNNode, false);
						populateOnlineNode(onlineDeviceNode, currentOnlineLUNNode, fillNode, false);
					}
				}
				break;
			default:
				// An unknown change type only logs a warning and adds no LUN rows.
				Trace.warn( "Invalid Change Type." );
				break;
		}
	}


    /**
     * Dispatches button presses.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Compares the event source by identity with each button; any other source is ignored.
        Object                    obj = e.getSource();

        if(obj == m_ClosejButton)
        {
            closePressed();
        }
		else if (obj == m_SearchjButton)
		{
			searchPressed();
		}
		else if (obj == m_NextjButton)
		{
			nextPressed();
		}
		else if (obj == m_PreviousjButton)
		{
			previousPressed();
		}
		else if (obj == m_ViewjButton)
		{
			viewPressed();
		}
    }


	/**
	 * Shows details for a difference: the selected offline node if it is marked as a difference,
	 * otherwise the next marked node after it in preorder, which is also selected and scrolled
	 * into view; with no selection the search starts at the root.
	 */
	private void viewPressed()
	{
        boolean         bFound       = false;
		TreePath        path         = m_OfflineTree.getSelectionPath();
		QMSTreeNode     node         = null;
		QMSTreeNode     tempNode     = null;

		if (path != null)
		{
			node = (QMSTreeNode)path.getLastPathComponent();
		}

		// The enumeration is advanced past the selected node so the later search resumes just
		// after it.
		Enumeration       enumer    = m_OfflineRoot.preorderEnumeration();
		int               iEnum     = 0;

		if (node != null)
		{
			while (enumer.hasMoreElements())
			{
				tempNode = (QMSTreeNode)enumer.nextElement();
				if (tempNode.equals(node))
				{
					break;
				}
			}
		}
		else
		{
			node = m_OfflineRoot;
		}

		// The three status checks decide whether a node counts as a difference; the selected node
		// is tested before the enumeration is scanned further.
		if ( CompareHostChangeStatus.isDelete(node) || CompareHostChangeStatus.isAdd(node) ||
			 CompareHostChangeStatus.isChange(node) )
		{
			bFound = true;
			tempNode = node;
		}
        else
        {
            bFound = false;
        }

        if(bFound == false)
        {

            // There is no wrap-around: if no difference follows the selection, the error message
            // below is shown.
            while(enumer.hasMoreElements())
            {
                tempNode = (QMSTreeNode)enumer.nextElement();
                if ( CompareHostChangeStatus.isDelete(tempNode) || CompareHostChangeStatus.isAdd(tempNode) ||
            	CompareHostChangeStatus.isChange(tempNode) )
                {
					m_OfflineTree.expandPath( new TreePath(tempNode.getPath()) );
					m_OfflineTree.setSelectionPath( new TreePath(tempNode.getPath()) );
		   			m_OfflineTree.scrollPathToVisible( new TreePath( tempNode.getPath() ) );
                    bFound = true;
                    break;
                }
            }
        }

		if ( bFound == true )
		{
			// The info dialog gets the offline node's paired online node, taken from
			// m_OfflineNodeToNodeHash, together with the offline node itself.
			CompareHostInfoDialog dlg = new CompareHostInfoDialog(MainFrame.instance(),
                                                                  HBAConstants.getString("Compare_Host_Info_Title"),
                                                                  true,
                                                                  m_OnlineHost, m_OfflineHost,
                                                                  (QMSTreeNode)m_OfflineNodeToNodeHash.get(tempNode), tempNode);

			dlg.setLocationRelativeTo(this);
			dlg.setVisible( true );
		}
		else
		{
			JOptionPane.showMessageDialog( MainFrame.instance(),
										   HBAConstants.getString("No_Diff_To_View"), HBAConstants.getString("Compare_Host_Info_Title"),
										   JOptionPane.ERROR_MESSAGE );
		}
		return;
	}


	/**
	 * Asks for search text and selects the first offline node after the current selection whose
	 * label contains it; with no selection the scan includes the hidden root.
	 */
	private void searchPressed()
	{
        boolean         bFound       = false;
		// The selection is read before the search dialog opens.
		TreePath        path         = m_OfflineTree.getSelectionPath();
		QMSTreeNode     node         = null;
		QMSTreeNode     tempNode     = null;

		// Created modal, so setVisible below blocks until the user closes it; the last search text
		// is offered as the default.
		CompareHostSearchDialog dlg = new CompareHostSearchDialog(MainFrame.instance(), HBAConstants.getString("search"),
														  true, HBAConstants.getString("Enter_Text_Search"),
														  searchString);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible( true );
		searchString = dlg.getSearchString();
		dlg.dispose();
		// A null or empty result from the dialog cancels the search without moving the selection.
		if ( searchString != null && searchString.length() > 0 )
		{
			if (path != null)
			{
				node = (QMSTreeNode)path.getLastPathComponent();
			}

			Enumeration       enumer    = m_OfflineRoot.preorderEnumeration();
			int               iEnum     = 0;

			if (node != null)
			{
				while (enumer.hasMoreElements())
				{
					tempNode = (QMSTreeNode)enumer.nextElement();
					if (tempNode.equals(node))
					{
						break;
					}
				}
			}
			else
			{
				node = m_OfflineRoot;
			}

			while(enumer.hasMoreElements())
			{
				tempNode = (QMSTreeNode)enumer.nextElement();
				// Case-sensitive substring test on the node label's string form; the first match
				// is expanded, selected and scrolled to, and if nothing after the selection
				// matches, nothing changes.
				if ( tempNode.getUserObject().toString().indexOf( searchString ) != -1 )
				{
					m_OfflineTree.expandPath( new TreePath(tempNode.getPath()) );
					m_OfflineTree.setSelectionPath( new TreePath(tempNode.getPath()) );
		   			m_OfflineTree.scrollPathToVisible( new TreePath( tempNode.getPath() ) );
					break;
				}
			}
		}
	}


	/**
	 * Selects the first node marked as a difference strictly after the current offline selection
	 * in preorder, using the same status checks as viewPressed; without a selection the scan
	 * starts at the root, and it does not wrap around at the end.
	 */
	private void nextPressed()
	{
        boolean         bFound       = false;
		TreePath        path         = m_OfflineTree.getSelectionPath();
		QMSTreeNode     node         = null;
		QMSTreeNode     tempNode     = null;

		if (path != null)
		{
			node = (QMSTreeNode)path.getLastPathComponent();
		}

		Enumeration       enumer    = m_OfflineRoot.preorderEnumeration();
		int               iEnum     = 0;

		if (node != null)
		{
			while (enumer.hasMoreElements())
			{
				tempNode = (QMSTreeNode)enumer.nextElement();
				if (tempNode.equals(node))
				{
					break;
				}
			}
		}
		else
		{
			node = m_OfflineRoot;
		}

        while(enumer.hasMoreElements())
        {
            tempNode = (QMSTreeNode)enumer.nextElement();
            if ( CompareHostChangeStatus.isDelete(tempNode) || CompareHostChangeStatus.isAdd(tempNode) ||
       	    	 CompareHostChangeStatus.isChange(tempNode) )
            {
				// Selecting in the offline tree also selects the partner row in the online tree
				// through valueChanged.
				m_OfflineTree.expandPath( new TreePath(tempNode.getPath()) );
				m_OfflineTree.setSelectionPath( new TreePath(tempNode.getPath()) );
	   			m_OfflineTree.scrollPathToVisible( new TreePath( tempNode.getPath() ) );
                break;
            }
        }
	}


	/**
	 * Selects the nearest node marked as a difference before the current offline selection: nodes
	 * seen before it in preorder are pushed on a stack, then popped nearest-first.
	 */
	private void previousPressed()
	{
        boolean         bFound       = false;
		TreePath        path         = m_OfflineTree.getSelectionPath();
		QMSTreeNode     node         = null;
		QMSTreeNode     tempNode     = null;

		Stack stack = new Stack();

		if (path != null)
		{
			node = (QMSTreeNode)path.getLastPathComponent();
		}

		Enumeration       enumer    = m_OfflineRoot.preorderEnumeration();
		int               iEnum     = 0;

		if (node != null)
		{
			while (enumer.hasMoreElements())
			{
				tempNode = (QMSTreeNode)enumer.nextElement();
				if (tempNode.equals(node))
				{
					break;
				}
				// The push comes after the equality test, so the selected node itself is never a
				// candidate.
				stack.push(tempNode);
			}
		}
		else
		{
			// With no selection nothing was pushed, so the loop below does nothing.
			node = m_OfflineRoot;
		}

        while( !stack.empty() )
        {
            tempNode = (QMSTreeNode)stack.pop();

            // The change color is compared by reference against the three status colors, so only
            // those exact color objects count as differences.
            if(tempNode.getChangeColor() == CompareHostChangeStatus.DELETE_COLOR ||
               tempNode.getChangeColor() == CompareHostChangeStatus.ADD_COLOR ||
               tempNode.getChangeColor() == CompareHostChangeStatus.CHANGE_COLOR)
            {
				m_OfflineTree.expandPath( new TreePath(tempNode.getPath()) );
				m_OfflineTree.setSelectionPath( new TreePath(tempNode.getPath()) );
	   			m_OfflineTree.scrollPathToVisible( new TreePath( tempNode.getPath() ) );
                break;
            }
        }
	}


    /**
     * Shared close path for the Close button and windowClosing.
     */
    private void closePressed()
    {
        this.dispose();
		this.setVisible(false);
    }


    /*************************************************************************
     * WindowListener Interface Implementation
     *************************************************************************
     */
    public void windowClosing(WindowEvent e)
    {
        // Sends a window close through the same path as the Close button.
        closePressed();
    }

    public void windowOpened(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }


	/**
	 * Only traces entry and exit around the superclass finalizer, as a marker of when the dialog
	 * is freed.
	 */
	protected void finalize() throws Throwable
	{
        Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostDialog.finalize.");

        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "CompareHostDialog Freed.");
        Trace.traceAt(Trace.LEVEL_LOW, "Out CompareHostDialog.finalize.");
    }
}
