/*
 * Shows the Ike and IPSec security associations of one policy set, or of all policy sets, and lets
 * the user refresh their counters or flush them. The caller first fills the tables through one of
 * the setData overloads. The Refresh and Flush buttons then queue operations on the selected host
 * through IscsiTreeControl, and this class listens for their start and end. When a refresh
 * finishes with status 0, refreshData copies fresh SA details from the HBA entries into the cached
 * policies and forces each detail table to reselect. Mouse and key releases on the tables drive
 * the selection handlers, which cascade from base row to SA index to the statistics table.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.IkeSecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityAssociationDetails;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.ops.FlushSAsOperation;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RefreshSecurityCntOperation;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog that is also the listener for its own buttons and for the operations it queues, so every
 * callback comes back to the same instance and its cached state.
 */
public class SAPolicyPanel extends JDialog
implements ActionListener, OperationListener
{

    private JPanel m_IkeSAPanel;
    private JPanel m_IkeStatsPanel;
    private JPanel m_IPSecSAPanel;
    private JPanel m_IPSecSAIndexPanel;
    private JPanel m_IPSecStatsPanel;

    private ScrollingTable m_IkeBaseParms;
    private ScrollingTable m_IPSecBaseParms;
    private ScrollingTable m_IPSecSAs;
    private ScrollingTable m_IkeStats;
    private ScrollingTable m_IPSecStats;

    private IPSecSAInfoModel m_IPSecBaseModel;
    private IKESAInfoModel m_IkeBaseModel;
    private IPSecSAIndexModel m_IPSecSAIndexModel;
    /**
     * Both statistics tables use SecuritySATableModel; the IPSec one is filled through
     * setIPSecData and the Ike one through setIKEData.
     */
    private SecuritySATableModel m_IPSecSAModel;
    private SecuritySATableModel m_IkeSAModel;

    /**
     * Base for the titled borders built by the panel builders and the row-change handlers.
     */
    private Border m_Loweredetched;

    /**
     * One mouse listener and one key listener are shared by every table that registers them; each
     * tells the tables apart by event source.
     */
    private TableMouseListener m_MListener;
    private TableKeyListener m_KListener;
    private JButton m_RefreshStatsButton;
    private JButton m_OkButton;
    private JButton m_FlushSAButton;

    public static int DEFAULT_WINDOW_WIDTH = 1100;
    public static int DEFAULT_WINDOW_HEIGHT = 680;

    public static int IKE_BASE_PANEL_WIDTH = 550;
    public static int IKE_BASE_PANEL_HEIGHT = 100;
    public static int IKE_STATS_PANEL_WIDTH = 350;
    public static int IKE_STATS_PANEL_HEIGHT = 227;

    public static int IPSEC_SA_PANEL_WIDTH = 450;
    public static int IPSEC_SA_PANEL_HEIGHT = 100;
    public static int IPSEC_STATS_PANEL_WIDTH = 350;
    public static int IPSEC_STATS_PANEL_HEIGHT = 355;


    /**
     * HBA remembered by refreshSAStats and flushSAs, so that operationComplete, which only
     * receives the event, knows which HBA to reload from.
     */
    private  HBA m_Hba;

    /**
     * Cached IPSec policies: in single-policy mode they come from one policy set, in all-policies
     * mode they are every set's IPSec policies appended in order. refreshData matches entries
     * against them by priority, and flushSAs collects their priorities.
     */
    private ArrayList m_IPSecList;
    /**
     * Ike policies of every set, filled only by the list form of setData and read only when
     * m_SinglePolicy is false.
     */
    private ArrayList m_IkeList;
    /**
     * The one Ike policy of the set being shown, filled only by the single-set form of setData and
     * read only when m_SinglePolicy is true.
     */
    private IkeSecurityPolicy m_IkePolicy;
    private JLabel m_StatusLabel;

    /**
     * True for the per-policy-set dialog and false for the all-policies one. It picks the flush
     * scope, the Flush button label, whether Close is shown and how refreshData matches Ike
     * entries.
     */
    private boolean m_SinglePolicy;

    /**
     * Builds the modal dialog for one policy set; index is used only in the window and border
     * titles. m_SinglePolicy and m_StatusLabel must be set before createButtonPanel runs, because
     * that method reads the flag and places the label.
     */
    public SAPolicyPanel(Frame parent, int index)
    {
        super(parent,"SA for Policy Set Priority " + index,true);
        this.setSize(DEFAULT_WINDOW_WIDTH,DEFAULT_WINDOW_HEIGHT);
        m_SinglePolicy = true;
        m_StatusLabel = new JLabel();
        m_StatusLabel.setForeground(Color.BLUE);
        Font f = m_StatusLabel.getFont();
        f = f.deriveFont(Font.ITALIC | Font.BOLD, 14);
        m_StatusLabel.setFont(f);
        // The label stays hidden until operationStarted shows it, and operationComplete hides it
        // again.
        m_StatusLabel.setVisible(false);

        m_MListener = new TableMouseListener();
        m_KListener = new TableKeyListener();
        // The models must exist before the panel builders run, since the builders wrap them in
        // tables and call setupRenderers on them.
        m_IPSecBaseModel = new IPSecSAInfoModel();
        m_IkeBaseModel = new IKESAInfoModel();
        m_IPSecSAIndexModel = new IPSecSAIndexModel();
        m_IPSecSAModel = new SecuritySATableModel();
        m_IkeSAModel = new SecuritySATableModel();

        JPanel topLevelPanel = new JPanel(new BorderLayout());
        
        JScrollPane topLevelScroll = new JScrollPane(topLevelPanel);
        topLevelPanel.add(createIkePanel(), BorderLayout.WEST);
        topLevelPanel.add(createIPSecPanel(), BorderLayout.CENTER);
        topLevelPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        m_Loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,"SA for Policy Set Priority " + index);
        title.setTitleJustification(TitledBorder.LEFT);
        topLevelPanel.setBorder(title);
        this.getContentPane().add(topLevelScroll);

    }

    /**
     * Builds the all-policies view as a default, non-modal JDialog; no Close button is added and
     * the Flush button targets every SA.
     */
    public SAPolicyPanel()
    {
        super();
        m_SinglePolicy = false;
        m_StatusLabel = new JLabel();
        m_StatusLabel.setForeground(Color.BLUE);
        Font f = m_StatusLabel.getFont();
        f = f.deriveFont(Font.ITALIC | Font.BOLD, 14);
        m_StatusLabel.setFont(f);
        m_StatusLabel.setVisible(false);

        m_MListener = new TableMouseListener();
        m_KListener = new TableKeyListener();
        m_IPSecBaseModel = new IPSecSAInfoModel();
        m_IkeBaseModel = new IKESAInfoModel();
        m_IPSecSAIndexModel = new IPSecSAIndexModel();
        m_IPSecSAModel = new SecuritySATableModel();
        m_IkeSAModel = new SecuritySATableModel();

        JPanel topLevelPanel = new JPanel(new BorderLayout());
        JScrollPane topLevelScroll = new JScrollPane(topLevelPanel);
        topLevelPanel.add(createIkePanel(), BorderLayout.WEST);
        topLevelPanel.add(createIPSecPanel(), BorderLayout.CENTER);
        topLevelPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        this.getContentPane().add(topLevelScroll);

    }

    /**
     * Builds the Ike side, with a base-parameter table on top and the settings and statistics
     * table below it. Only the base table gets the shared mouse and key listeners, so clicking the
     * statistics table does not change what is shown.
     */
    private JPanel createIkePanel()
    {
        m_IkeSAPanel = new JPanel(new BorderLayout());
        TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,"Ike SA Information");
        title.setTitleJustification(TitledBorder.LEFT);
		m_IkeSAPanel.setBorder(title);
        m_IkeBaseParms = new ScrollingTable(m_IkeBaseModel);
        m_IkeBaseParms.addMouseListener(m_MListener);
        m_IkeBaseParms.addKeyListener(m_KListener);
        m_IkeBaseModel.setupRenderers(m_IkeBaseParms);
        JScrollPane ikeBaseScroll = new JScrollPane(m_IkeBaseParms);
        JPanel ikeBasePanel = new JPanel();
        title = BorderFactory.createTitledBorder(m_Loweredetched,"Base Parameters");
        title.setTitleJustification(TitledBorder.LEFT);
		ikeBasePanel.setBorder(title);
        ikeBasePanel.add(ikeBaseScroll);
        m_IkeSAPanel.add(ikeBasePanel,BorderLayout.NORTH);
        m_IkeStats = new ScrollingTable(m_IkeSAModel);
        JScrollPane ikeParmsScroll = new JScrollPane(m_IkeStats);
        m_IkeStatsPanel = new JPanel();
        title = BorderFactory.createTitledBorder(m_Loweredetched,"Settings and Statistics");
        title.setTitleJustification(TitledBorder.LEFT);
		m_IkeStatsPanel.setBorder(title);
        m_IkeStatsPanel.add(ikeParmsScroll);
        m_IkeSAPanel.add(m_IkeStatsPanel, BorderLayout.CENTER);
        // Each scroll pane gets both a preferred and a current size from the static constants, so
        // the layout starts at these dimensions.
        Dimension d = new Dimension(IKE_BASE_PANEL_WIDTH, IKE_BASE_PANEL_HEIGHT);
        ikeBaseScroll.setPreferredSize(d);
        ikeBaseScroll.setSize(d);
        d = new Dimension(IKE_STATS_PANEL_WIDTH, IKE_STATS_PANEL_HEIGHT);
        ikeParmsScroll.setPreferredSize(d);
        ikeParmsScroll.setSize(d);

        return m_IkeSAPanel;
    }

    /**
     * Builds the IPSec side as three stacked tables: the base parameters (policies), the SA
     * indices of the selected policy, and the statistics of the selected SA. Both upper tables use
     * single selection because the handlers read only the first selected row.
     */
    private JPanel createIPSecPanel()
    {
        m_IPSecSAPanel = new JPanel(new BorderLayout());
        TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,"IPSec SA Information");
        title.setTitleJustification(TitledBorder.LEFT);
		m_IPSecSAPanel.setBorder(title);
        m_IPSecBaseParms = new ScrollingTable(m_IPSecBaseModel);
        m_IPSecBaseModel.setupRenderers(m_IPSecBaseParms);

        m_IPSecBaseParms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_IPSecBaseParms.addMouseListener(m_MListener);
        m_IPSecBaseParms.addKeyListener(m_KListener);
        JScrollPane ipsecBaseScroll = new JScrollPane(m_IPSecBaseParms);
        JPanel ipsecBasePanel = new JPanel();
        title = BorderFactory.createTitledBorder(m_Loweredetched,"Base Parameters");
        title.setTitleJustification(TitledBorder.LEFT);
		ipsecBasePanel.setBorder(title);
        ipsecBasePanel.add(ipsecBaseScroll);
        m_IPSecSAPanel.add(ipsecBasePanel,BorderLayout.NORTH);
        m_IPSecSAs = new ScrollingTable(m_IPSecSAIndexModel);
        m_IPSecSAIndexModel.setupRenderers(m_IPSecSAs);
        m_IPSecSAs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_IPSecSAs.addMouseListener(m_MListener);
        m_IPSecSAs.addKeyListener(m_KListener);
        JScrollPane ipsecSAScroll = new JScrollPane(m_IPSecSAs);
        m_IPSecSAIndexPanel = new JPanel();
        // Placeholder title; handleSATableRowChange replaces it with one that carries the selected
        // row number.
        title = BorderFactory.createTitledBorder(m_Loweredetched,"SAs for Priority n");
        title.setTitleJustification(TitledBorder.LEFT);
		m_IPSecSAIndexPanel.setBorder(title);
        m_IPSecSAIndexPanel.add(ipsecSAScroll);

        m_IPSecStats = new ScrollingTable(m_IPSecSAModel);
        // The statistics table is registered with the listeners too, but neither listener acts on
        // its events, because it matches none of the three tables they check.
        m_IPSecStats.addMouseListener(m_MListener);
        m_IPSecStats.addKeyListener(m_KListener);
        JScrollPane ipsecParmsScroll = new JScrollPane(m_IPSecStats);
        m_IPSecStatsPanel = new JPanel();
        title = BorderFactory.createTitledBorder(m_Loweredetched,"Settings and Statistics");
        title.setTitleJustification(TitledBorder.LEFT);
		m_IPSecStatsPanel.setBorder(title);
        m_IPSecStatsPanel.add(ipsecParmsScroll);
        m_IPSecSAPanel.add(m_IPSecStatsPanel, BorderLayout.SOUTH);
        m_IPSecSAPanel.add(m_IPSecSAIndexPanel, BorderLayout.CENTER);
        Dimension d = new Dimension(IPSEC_SA_PANEL_WIDTH, IPSEC_SA_PANEL_HEIGHT);
        ipsecBaseScroll.setPreferredSize(d);
        ipsecBaseScroll.setSize(d);
        ipsecSAScroll.setPreferredSize(d);
        ipsecSAScroll.setSize(d);
        d = new Dimension(IPSEC_STATS_PANEL_WIDTH, IPSEC_STATS_PANEL_HEIGHT);
        ipsecParmsScroll.setPreferredSize(d);
        ipsecParmsScroll.setSize(d);
        return m_IPSecSAPanel;
    }

    /**
     * Wraps the buttons in a north row and puts the status label west of them. m_SinglePolicy must
     * already be set, because it picks the Flush label and whether Close is added. All three
     * buttons report to actionPerformed.
     */
    public JPanel createButtonPanel()
    {
        m_RefreshStatsButton = new JButton("Refresh SA Data");
        m_RefreshStatsButton.addActionListener(this);
        m_OkButton = new JButton("Close");
        m_OkButton.addActionListener(this);
        if (m_SinglePolicy)
            m_FlushSAButton = new JButton("Flush SAs for this policy set");
        else
            m_FlushSAButton = new JButton("Flush All SAs");
        m_FlushSAButton.addActionListener(this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(m_RefreshStatsButton);
        buttonPanel.add(m_FlushSAButton);
        if (m_SinglePolicy)
            buttonPanel.add(m_OkButton);
        JPanel overPanel = new JPanel(new BorderLayout());
        overPanel.add(m_StatusLabel,BorderLayout.WEST);
        overPanel.add(buttonPanel,BorderLayout.NORTH);
        return overPanel;
    }

    /**
     * Loads one policy set for the single-policy dialog. The set is stamped with npolset and its
     * Ike policy is kept in m_IkePolicy. That policy's SA details at index 0 feed both the Ike
     * base row and the Ike statistics, while the IPSec statistics start empty until a row is
     * chosen.
     */
    public void setData(SecurityPolicy policySet,int npolset)
    {
		policySet.setPolicySetIndex(npolset);
        m_IkePolicy = policySet.getIkePolicy();
        m_IkeBaseModel.addEntry(m_IkePolicy.getSADetails(0));
		m_IkeSAModel.setIKEData(m_IkePolicy.getSADetails(0));//also give the stats
        m_IPSecList = policySet.getIPSecList();
        m_IPSecBaseModel.setData(m_IPSecList);
        m_IPSecSAModel.setIPSecData(null);

    }

    /**
     * Loads every policy set for the all-policies dialog. Each set's index is its position in the
     * list, so the third entry gets index 2. Its Ike policy joins m_IkeList and its SA details at
     * index 0 become one Ike base row. All IPSec policies are appended to m_IPSecList, while
     * m_IPSecBaseModel.setData is called once per set with that set's list only.
     */
    public void setData(ArrayList policyList)
    {
        m_IkeList = new ArrayList();
        m_IPSecList = new ArrayList();
        for (int i=0; i < policyList.size(); i++)
        {
            SecurityPolicy thisPolicy = (SecurityPolicy)policyList.get(i);
            thisPolicy.setPolicySetIndex(i);
            m_IkeList.add(thisPolicy.getIkePolicy());
			m_IkeBaseModel.addEntry(thisPolicy.getIkePolicy().getSADetails(0));//index is always zero
            m_IPSecList.addAll(thisPolicy.getIPSecList());
            m_IPSecBaseModel.setData(thisPolicy.getIPSecList());
        }
        m_IPSecSAModel.setIPSecData(null);
        m_IkeSAModel.setIKEData(null);

    }

    /**
     * Copies fresh SA details from the HBA's security policy entries into the cached policies and
     * models. It needs the matching setData form to have run first, because it reads m_IkePolicy
     * in single-policy mode, m_IkeList in all-policies mode, and m_IPSecList in both.
     */
    public void refreshData(HBA hba)
    {
        SecurityPolicyEntry[] policies = hba.getSecurityPoliciesArray();
        // The Ike base table is rebuilt from scratch, so in single-policy mode it stays empty
        // after this call when the matching entry reports no SAs.
        m_IkeBaseModel.clear();
        for (int i=0; i < policies.length; i++)
        {
            if (m_SinglePolicy)
            {
                // An entry is matched to the shown Ike policy by priority alone; the continue
                // below means a matching entry is never also checked as an IPSec entry.
                if (policies[i].getPriority() == m_IkePolicy.getPriority())
                {
                    // only refresh the Ike entry when it currently has SAs
                    if (policies[i].getSACount() > 0)
                    {
                        m_IkePolicy.clearSADetailsList();
                        SecurityAssociationDetails saDetails = policies[i].getSADetails(0);
                        if (saDetails != null)
                        {
                            // The new details inherit the policy set index of the cached policy
                            // they replace, so the row keeps pointing at the same set.
                            saDetails.setPolicySetIndex(m_IkePolicy.getPolicySetIndex());
                            m_IkePolicy.addSADetails(saDetails);
                            m_IkeBaseModel.addEntry(saDetails);
                            m_IkeSAModel.setIKEData(saDetails);
                        }
                        m_IkeSAModel.fireTableDataChanged();
                    }
                    continue;
                }
            }
            else
            {
                // kind 3: Ike policy entry
                if (policies[i].getKind() == 3)
                {
                    // Only the first cached Ike policy with the same priority is updated, and the
                    // new details take that policy's set index.
                    for (int k=0; k < m_IkeList.size(); k++)
                    {
                        IkeSecurityPolicy ikePolicy = (IkeSecurityPolicy)m_IkeList.get(k);
                        if (policies[i].getPriority() == ikePolicy.getPriority())
                        {
                            ikePolicy.clearSADetailsList();
                            SecurityAssociationDetails saDetails = policies[i].getSADetails(0);
                            if ( saDetails != null)
                            {
                               saDetails.setPolicySetIndex(ikePolicy.getPolicySetIndex());
                               ikePolicy.addSADetails(saDetails);
                               m_IkeBaseModel.addEntry(saDetails);
                            } // end if
                            break;
                        }
                    }      
                } // end if
            } // end else

            // kind 2: IPSec policy entry
            if (policies[i].getKind() == 2)
            {
                // Only the first cached IPSec policy whose priority matches has its SA list
                // replaced with the entry's whole list. In single-policy mode this also runs for
                // every entry that did not match the Ike priority.
                for (int j=0; j < m_IPSecList.size(); j++)
                {
                    IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy)m_IPSecList.get(j);
                    if (ipsecPolicy.getPriority() == policies[i].getPriority())
                    {
                        ipsecPolicy.clearSADetailsList();
						ipsecPolicy.addAllSADetails(policies[i].getSADetailsList());
                        break;
                    }
                }
            }
        }
		// The base tables are redrawn only after all entries are applied. The forced calls then
		// rebuild the detail tables even when the selected row did not change, using row 0 when
		// nothing is selected.
		m_IkeBaseModel.fireTableDataChanged();
        m_IPSecBaseModel.fireTableDataChanged();
        handleSATableRowChange(true);
        handleIkeSATableRowChange(true);
    }

    public void handleSATableRowChange()
    {
        handleSATableRowChange(false);
    }

    /**
     * Shows the SA indices and the first SA's statistics for the selected IPSec policy. Without
     * bForce nothing is reloaded when the first selected row equals the row recorded with
     * setThisRowSelected, so repeated clicks on one row do no work. With bForce and no selection,
     * row 0 is used. An empty base table resets the index and statistics tables and their titles.
     */
    public void handleSATableRowChange(boolean bForce)
    {
        int rows[] = m_IPSecBaseParms.getSelectedRows();
        // One-element selection holding row 0, used only for a forced call with no selection.
        int rowsSub[] = new int[1];
        rowsSub[0]=0;
        if (bForce && rows.length == 0)
        {
            rows = rowsSub;
        }
        IPSecSecurityPolicy policy=null;
        if (m_IPSecBaseParms.getRowCount() == 0)
        {
            //note in this case rows.length should be zero as well
            m_IPSecBaseParms.setThisRowSelected(-1);
            m_IPSecBaseModel.clear();
            m_IPSecSAIndexModel.clear();
            m_IPSecSAModel.setIPSecData(null);
            TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,"SAs for Priority");
            title.setTitleJustification(TitledBorder.LEFT);
		    m_IPSecSAIndexPanel.setBorder(title);
            title = BorderFactory.createTitledBorder(m_Loweredetched,"Settings and Statistics");
            title.setTitleJustification(TitledBorder.LEFT);
			m_IPSecStatsPanel.setBorder(title);
        }
        else if (rows.length > 0 && (bForce || (m_IPSecBaseParms.getThisRowSelected() != rows[0])))
        {
            // Example: with rows {2} and a recorded row of 0, row 2's policy fills the SA index
            // table and the index selection is reset to -1. The statistics then show that policy's
            // SA at index 0, titled with row number 2.
            policy = m_IPSecBaseModel.getRowData(rows[0]);
            m_IPSecSAIndexModel.setData(policy);

            m_IPSecBaseParms.setThisRowSelected(rows[0]);
            m_IPSecSAs.setThisRowSelected(-1);
            TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,"SAs for Priority " + rows[0]);
            title.setTitleJustification(TitledBorder.LEFT);
		m_IPSecSAIndexPanel.setBorder(title);
            m_IPSecSAModel.setIPSecData(policy.getSADetails(0));
            title = BorderFactory.createTitledBorder(m_Loweredetched,"Settings and Statistics for Priority " + rows[0] + ", SA Index 0");
            title.setTitleJustification(TitledBorder.LEFT);
			m_IPSecStatsPanel.setBorder(title);
        }
        // Both detail tables are redrawn on every call, even when neither branch ran.
        m_IPSecSAIndexModel.fireTableDataChanged();
        m_IPSecSAModel.fireTableDataChanged();
    }

    /**
     * Shows the statistics of the SA picked in the SA index table, ignoring a release on the row
     * already recorded. The title combines the recorded base row number with the chosen SA index;
     * for example, row 1 and index 3 give "Priority 1, SA Index 3". An empty index table resets
     * the statistics table and both titles.
     */
    public void handleSAIndexChange()
    {
        int rows[] = m_IPSecSAs.getSelectedRows();
        SecurityAssociationDetails saDetails = null;
        if (m_IPSecSAIndexModel.getRowCount() == 0)
        {// get back to base model
            m_IPSecSAs.setThisRowSelected(-1);
            m_IPSecSAIndexModel.clear();
            m_IPSecSAModel.setIPSecData(null);
            TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,"SAs for Priority");
            title.setTitleJustification(TitledBorder.LEFT);
		    m_IPSecSAIndexPanel.setBorder(title);
            title = BorderFactory.createTitledBorder(m_Loweredetched,"Settings and Statistics");
            title.setTitleJustification(TitledBorder.LEFT);
			m_IPSecStatsPanel.setBorder(title);

        }
        else
        {
            if (rows.length > 0 && m_IPSecSAs.getThisRowSelected() != rows[0])
            {
                m_IPSecSAs.setThisRowSelected(rows[0]);
                saDetails = m_IPSecSAIndexModel.getRowData(rows[0]);
                m_IPSecSAModel.setIPSecData(saDetails);
                TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,"Settings and Statistics for Priority " + m_IPSecBaseParms.getThisRowSelected()  + ", SA Index " + rows[0]);
                title.setTitleJustification(TitledBorder.LEFT);
			    m_IPSecStatsPanel.setBorder(title);
            }
        }
        m_IPSecSAModel.fireTableDataChanged();
    }

    public void handleIkeSATableRowChange()
    {
        handleIkeSATableRowChange(false);
    }


    /**
     * Ike counterpart of handleSATableRowChange, with the same bForce and empty-table rules. The
     * Ike base row's data goes straight into the statistics table, and the statistics table's
     * recorded row is set to the same index.
     */
    public void handleIkeSATableRowChange(boolean bForce)
    {
        int rows[] = m_IkeBaseParms.getSelectedRows();
        int rowsSub[] = new int[1];
        rowsSub[0]=0;
        if (bForce && rows.length == 0)
        {
            rows = rowsSub;
        }
        IkeSecurityPolicy policy=null;
        if (m_IkeBaseParms.getRowCount() == 0)
        {
            //note in this case rows.length should be zero as well
            m_IkeBaseParms.setThisRowSelected(-1);
            m_IkeBaseModel.clear();
            m_IkeSAModel.setIKEData(null);
            // In the empty case the Ike statistics panel is titled "SAs for Priority", the same
            // text the IPSec side uses for its index panel.
            TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,"SAs for Priority");
            title.setTitleJustification(TitledBorder.LEFT);
		    m_IkeStatsPanel.setBorder(title);
        }
        else if (rows.length > 0 && (bForce || (m_IkeBaseParms.getThisRowSelected() != rows[0])))
        {
            m_IkeBaseParms.setThisRowSelected(rows[0]);

            m_IkeStats.setThisRowSelected(rows[0]);
            m_IkeSAModel.setIKEData(m_IkeBaseModel.getRowData(rows[0]));
            TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,"Settings and Statistics for Priority " + rows[0] );
            title.setTitleJustification(TitledBorder.LEFT);
			m_IkeStatsPanel.setBorder(title);
        }
        m_IkeSAModel.fireTableDataChanged();
    }

    /**
     * The HBA is looked up from the window's current selection at click time, so each button acts
     * on whichever HBA is selected then, not on one stored in the dialog.
     */
    public void actionPerformed(ActionEvent event)
    {

        Object source = event.getSource();
        HBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
		if (source == m_RefreshStatsButton)
        {
            refreshSAStats(hba);
        }
        else if (source == m_OkButton)
        {
            // Close is added only in single-policy mode, so this branch runs only there.
            this.dispose();
            this.setVisible(false);
        }
        else if (source == m_FlushSAButton)
        {
            flushSAs(hba);

        }
    }

    private void setHba(HBA hba)
    {
        m_Hba = hba;
    }

    /**
     * Queues a counter refresh for the HBA on the selected host and listens for it. The reload
     * itself happens in operationComplete, once the operation reports status 0. The HBA is stored
     * first so that callback knows where to read from.
     */
    public void refreshSAStats(HBA hba)
    {
        
        boolean forResetOp = false;
        setHba(hba);

        FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();

        // refresh the security counters of the selected HBA
        RefreshSecurityCntOperation op = new RefreshSecurityCntOperation(rhost, hba, forResetOp);
        op.addListener(this);
        IscsiTreeControl.instance().addOperation(op, rhost);
    }

    /**
     * Queues a flush of SAs on the selected host for the HBA's instance number and listens for the
     * result.
     */
    public void flushSAs(HBA hba)
    {
        FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
        setHba(hba);
        FlushSAsOperation op;
        if (m_SinglePolicy)
        {
            // The array holds priorities: the Ike policy's first, then each IPSec policy's in list
            // order. With an Ike priority of 5 and IPSec priorities 7 and 9 it is {5, 7, 9}, with
            // length 3.
            int cnt = m_IPSecList.size() + 1; // all IPSec + 1 Ike
            int policySetIndeces[] = new int[cnt];
            policySetIndeces[0] = m_IkePolicy.getPriority();
            for (int i=0; i < m_IPSecList.size(); i++)
            {
               IPSecSecurityPolicy thisPolicy = (IPSecSecurityPolicy)m_IPSecList.get(i);
               policySetIndeces[i+1] = thisPolicy.getPriority();
            }
            
            op = new FlushSAsOperation(rhost, hba.getInstanceNumber(), policySetIndeces );
        }
        else
        {// all policies
            // The all-policies dialog passes the single value -1 instead of a priority array.
            op = new FlushSAsOperation(rhost, hba.getInstanceNumber(), -1);
        }
        op.addListener(this);
        IscsiTreeControl.instance().addOperation(op, rhost);
    }

    /**
     * Runs for both queued operation types. The listener is removed first so a finished operation
     * no longer calls back, and the busy state is cleared before any dialog appears. Classes are
     * compared exactly, so a subclass of either operation would match neither branch.
     */
    public void operationComplete(OperationEvent event)
    {
        Object src = event.getSource();
        // stop listening to the finished operation
        ((Operation) src).removeListener(this);
        IscsiTreeControl.instance().setBusy(false);
        if (src.getClass() == RefreshSecurityCntOperation.class)
        {
            // on success, reload the SA data from the HBA
            RefreshSecurityCntOperation op = (RefreshSecurityCntOperation) src;
            if (op.getStatus() == 0)
            {
                refreshData(m_Hba);
            }
            else // operation failed
            {
                // Tell user if refresh failed
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
                    "Refresh iSCSI Counters failed!", iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.INFORMATION_MESSAGE);

            }
        }
        if (src.getClass() == FlushSAsOperation.class)
        {
            FlushSAsOperation op = (FlushSAsOperation) src;
            // A successful flush does not reload any data; the tables change only after a later
            // refresh.
            if ( op.getStatus() != 0)// failed
            {// Tell user if flush failed
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
                    "Flush SAs failed!", iSCSIConstants.ISCSI_APP_NAME,
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
        // The status label shown by operationStarted is hidden whatever the outcome.
        m_StatusLabel.setVisible(false);
        
    }


    /**
     * Calls copy on the HBA's reset-state stats object, passing the HBA's current security stats.
     */
    private void zeroOutCounters(HBA hba)
    {
        hba.getSecurityStatsResetState().copy(hba.getSecurityStats());
    }

    /**
     * Marks the application busy for any operation, but shows status text only for the two known
     * types; operationComplete clears the busy state and hides the label again.
     */
    public void operationStarted(OperationEvent event)
    {
        
        IscsiTreeControl.instance().setBusy(true);
        Object src = event.getSource();

        // show a status text depending on the operation type
        if (src.getClass() == RefreshSecurityCntOperation.class)
        {
            m_StatusLabel.setText("Refreshing SAs");
            m_StatusLabel.setVisible(true);
        }
        else if (src.getClass() == FlushSAsOperation.class)
        {
            m_StatusLabel.setText("Flushing SAs");
            m_StatusLabel.setVisible(true);
        }
    }

 	public void operationUpdate(OperationEvent event)
	{
		// not implemented
	}

    /**
     * Selection changes are handled on mouse release, after the table has updated its selection.
     * Each table is routed to its own handler, and other sources are ignored.
     */
    private class TableMouseListener extends MouseAdapter
    {
        public void mouseReleased(MouseEvent event)
        {
            if (event.getSource() == m_IPSecBaseParms)
            {
                handleSATableRowChange();
            }
            else if (event.getSource() == m_IPSecSAs)
                handleSAIndexChange();
            else if (event.getSource() == m_IkeBaseParms)
            {
				handleIkeSATableRowChange();
            }

        }

        public void mouseMoved(MouseEvent event)
        {

        }
    }

    /**
     * Key releases are routed the same way, so moving the selection with the keyboard also updates
     * the detail tables.
     */
    private class TableKeyListener extends KeyAdapter
    {
        public void  keyReleased(KeyEvent event)
        {

            if (event.getSource() == m_IPSecBaseParms)
                handleSATableRowChange();
            else if (event.getSource() == m_IPSecSAs)
                handleSAIndexChange();
            else if (event.getSource() == m_IkeBaseParms)
				handleIkeSATableRowChange();
        }
    }
}
