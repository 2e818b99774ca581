package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.BaseSecurityPolicy;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.IPSecTransform;
import com.rennemex.qms.iscsi.model.IkeSecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.model.SecurityTransform;
import com.rennemex.qms.iscsi.ui.PoliciesPanel;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

/*
 * Class that defines the GUI and behavior for the Security section of the
 *	configuration window for an HBA.
 */

public class SecurityConfigWindow extends JDialog implements WindowListener, ActionListener
{
	public static final int BASIC_WINDOW_WIDTH = 850;
	public static final int BASIC_WINDOW_HEIGHT = 500;
	public static final int BASIC_PANEL_WIDTH = 800;
	public static final int BASIC_PANEL_HEIGHT = 425;
	public static final int ADVANCED_WINDOW_WIDTH = 1070;
	public static final int ADVANCED_WINDOW_HEIGHT = 890;
	public static final int ADVANCED_PANEL_WIDTH = 1035;
	public static final int ADVANCED_PANEL_HEIGHT = 820;

	public static final int OK_PRESSED = 0;
	public static final int CANCEL_PRESSED = 1;
	
	private ScrollingTable m_Table;

	private Vector m_PoliciesVector;
	private ArrayList m_SecurityPolicies;

	/**
	 * Defaults to cancel, so any way of closing other than a successful OK is reported as cancel.
	 */
	private int m_State = CANCEL_PRESSED;

	public static final String IPSEC_TABS = "IPSEC";
	public static final String SA_TABS = "SA";
	public static final String STATS_TABS = "STATISTICS";
	
	public static final int TAB_INDEX_IKE = 0;
	public static final int TAB_INDEX_IPSEC = 1;
	public static final int TAB_INDEX_SA = 2;
	public static final int TAB_INDEX_STATS = 3;
	private HBA m_Hba;


	private PoliciesPanel m_PoliciesTab;
	private ArrayList m_DeletedPolicyEntries;
	private SAPolicyPanel m_SATab;
	private Container m_SATabContainer; // panel within SA dialog
	private SecurityStatisticsPanel m_GenStatsTab;


	private JTabbedPane m_SecurityTabPane;
	private CardLayout m_CardLayout;

	private Component m_CurrentTabSet = null;

	private JButton m_CancelButton;
	private JButton m_OKButton;
	private JButton m_SAButton;		// Button to show SA ribbon

	public static final String SHOW_SAS = "Show SAs";
	public static final String HIDE_SAS = "Hide SAs";
	public static final int SAS_HIDDEN = 0;
	public static final int SAS_SHOWN = 1;
	private int m_SAState = SAS_HIDDEN;

	private ArrayList m_SecurityLevels;

	private JPanel m_SecurityPanel;


	public static final int SEC_LEVEL_HIGH = 0;
	public static final int SEC_LEVEL_MED = 1;
	public static final int SEC_LEVEL_LOW = 2;
	public static final int SEC_LEVEL_CUSTOM = 3;

	/**
	 * The order must match SEC_LEVEL_HIGH through SEC_LEVEL_CUSTOM, which are used as indices into
	 * this array.
	 */
	public static final String LEVEL_NAMES[] =
	{
		iSCSIConstants.getExtString("iscsi.hba.security.policy.level_high"),
		iSCSIConstants.getExtString("iscsi.hba.security.policy.level_med"),
		iSCSIConstants.getExtString("iscsi.hba.security.policy.level_low"),
		iSCSIConstants.getExtString("iscsi.hba.security.policy.level_custom")
	};

	// Constructor to intialize the GUI
	public SecurityConfigWindow(JFrame parent, String title)
	{
		super(parent, title, true);

		m_SecurityPolicies = new ArrayList();
		m_DeletedPolicyEntries = new ArrayList();

		// A missing or unreadable levels file yields an empty list. In that case one fixed level
		// is built per FIXED_SECURITY_LEVELS entry.
		m_SecurityLevels = getSecurityLevelsFromFile();

		if( m_SecurityLevels.size() == 0)
		{
			// Requires an HBA to be selected in the iSCSI window when the dialog is constructed.
			IPAddr hbaAddress = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA().getIPAddress();

			for( int i=0; i<SecurityPolicy.FIXED_SECURITY_LEVELS.length; ++i)
			{
				SecurityPolicy fixedPolicy = new SecurityPolicy( i); // policy index

				fixedPolicy.setLevelsIkeSourceIPAddr( hbaAddress);
				fixedPolicy.setLevelsIPSecSourceIPAddr( hbaAddress);

				fixedPolicy.setSecurityLevel( SecurityPolicy.FIXED_SECURITY_LEVELS[ i]);
				fixedPolicy.setIsSecurityLevel();

				m_SecurityLevels.add( fixedPolicy);
			}
		}

		m_CardLayout = new CardLayout();
		m_SecurityPanel = new JPanel( m_CardLayout, true);
		m_SecurityTabPane = new JTabbedPane();

		m_PoliciesVector = new Vector();

		m_PoliciesTab = new PoliciesPanel( m_SecurityLevels, this);

		m_SATab = new SAPolicyPanel();
		m_SATabContainer = m_SATab.getContentPane();

		m_GenStatsTab = new SecurityStatisticsPanel();

		m_SecurityTabPane.add( "Policies", m_PoliciesTab);
		m_SecurityTabPane.add( "SA", m_SATabContainer);
		m_SecurityTabPane.add( STATS_TABS, m_GenStatsTab);

		// The tab pane is the only card in the CardLayout, stored under IPSEC_TABS.
		m_SecurityPanel.add( m_SecurityTabPane, IPSEC_TABS);

		m_OKButton = new JButton( "OK");
		m_CancelButton = new JButton( "Cancel");

		JPanel buttonPanel = new JPanel();

		buttonPanel.add( m_OKButton);
		buttonPanel.add( m_CancelButton);

		JScrollPane securityScrollingTab =  new JScrollPane( m_SecurityPanel);
		securityScrollingTab.setBorder( new EtchedBorder());
		getContentPane().add(securityScrollingTab, BorderLayout.CENTER);

		getContentPane().add( buttonPanel, BorderLayout.SOUTH);


		// The policies tab is recorded as the current tab set when the dialog opens.
		m_CurrentTabSet = m_PoliciesTab;

		m_OKButton.addActionListener( this);
		m_CancelButton.addActionListener( this);

		addWindowListener( this);
	}

	// Method that handles changing from basic to advanced version of the panel
	//  and vice versa
	public void resetSize( boolean basicTabSize)
	{
		// The window is kept larger than the panel to leave room for the scroll border and the
		// button row. That is 850x500 against 800x425 for basic (50x75 extra), and 1070x890
		// against 1035x820 for advanced (35x70 extra).
		if( basicTabSize)
		{
			Dimension panelSize = new Dimension( BASIC_PANEL_WIDTH, BASIC_PANEL_HEIGHT);

			// The preferred size is what the enclosing JScrollPane uses to decide whether to show
			// scroll bars.
			m_SecurityPanel.setPreferredSize( panelSize);
			m_SecurityPanel.setSize( panelSize);

			setSize( BASIC_WINDOW_WIDTH, BASIC_WINDOW_HEIGHT);
		}
		else
		{
			Dimension panelSize = new Dimension( ADVANCED_PANEL_WIDTH, ADVANCED_PANEL_HEIGHT);

			m_SecurityPanel.setPreferredSize( panelSize);
			m_SecurityPanel.setSize( panelSize);

			setSize( ADVANCED_WINDOW_WIDTH, ADVANCED_WINDOW_HEIGHT);
		}
	}

	// Method in which all the action for this window's buttons is handled.
	//  Implements the ActionListener interface method
	public void actionPerformed( ActionEvent e )
	{
		Object startObj = e.getSource();

		if( startObj == m_CancelButton)
		{
			setState( CANCEL_PRESSED);
			setVisible( false);
			dispose();
		}
		else if( startObj == m_SAButton)
		{
			// Toggles between the two SA states and keeps the button label in step with the state.
			if( m_SAState == SAS_SHOWN)
			{
				m_SAState = SAS_HIDDEN;
				m_SAButton.setText( SHOW_SAS);
			}
			else
			{
				m_SAState = SAS_SHOWN;
				m_SAButton.setText( HIDE_SAS);
			}

			// *******************************************
			// stub - need to add SA table and show it
			// *******************************************
		}
		else if( startObj == m_OKButton)
		{
			// Editing is stopped before validation so that checkPolicies reads the panel's
			// policies after all edits have ended.
			m_PoliciesTab.stopEditingAll();

			// Check the user input for validity
			if( !checkPolicies()) return;

			setState( OK_PRESSED);
			setVisible( false);
			dispose();
		}
	}

	// Accessor for the flag showing whether or not changes were made to
	//  the policies
	public boolean haveSettingsChanged()
	{
		return m_PoliciesTab.haveSettingsChanged();
	}

	// Method that checks the user-stipulated policies to make sure they
	//  are valid
	private boolean checkPolicies()
	{
		Vector currentPolicies = new Vector();
		ArrayList errorList = new ArrayList();

		// Get the current policies
		m_PoliciesTab.getPolicySet( currentPolicies);

		// Counter for how many policies have been tagged for deletion
		int deletedPolicyCount = 0;

		// For each policy currently defined for the HBA
		for( int i=0; i<currentPolicies.size(); ++i)
		{
			SecurityPolicy thisPolicy = (SecurityPolicy)currentPolicies.get( i);

			IkeSecurityPolicy ikePolicy = thisPolicy.getIkePolicy();

			// If the current policy hasn't been deleted (bit 4 = deleted)
			if( ( ikePolicy.getStatusChangeBitMap() & 4) == 0)
			{

				if( ( thisPolicy.getPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC) ||
					( thisPolicy.getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION))
				{
					// ip checks
					errorList.addAll( checkIPs( ikePolicy, i));

					// If the policy uses a pre-shared key as ID
					if( ikePolicy.requiresPreSharedKey())
					{
						// If the pre-shared key is less than 16 characters
						if(	ikePolicy.getPreSharedKey().length() < 16)
						{
							// Output an error
							errorList.add(
								iSCSIConstants.getMsgString( "iscsi.hba.security.parameter_check.set_beginning") +
								(i-deletedPolicyCount) +
								iSCSIConstants.getMsgString( "iscsi.hba.security.pre_shared_key_length.1"));
						}
					}

					// See if there are any other policies using the same IP
					//  address
					for( int j=i+1; j<currentPolicies.size(); ++j)
					{
						SecurityPolicy otherPolicy =
							(SecurityPolicy)currentPolicies.get( j);

						IkeSecurityPolicy otherIkePolicy = otherPolicy.getIkePolicy();

						if(	( ( otherIkePolicy.getStatusChangeBitMap() & 4) == 0) &&
							otherIkePolicy.getDestStartAddr().equals(
							ikePolicy.getDestStartAddr()))
						{
							errorList.add(
								iSCSIConstants.getMsgString(
								"iscsi.hba.security.parameter_check.duplicate_ip") +
								ikePolicy.getPriority() +
								iSCSIConstants.getMsgString(
								"iscsi.hba.security.parameter_check.duplicate_ip_1") +
								otherIkePolicy.getPriority());
						}
					}
				}
			}
			else
			{
				deletedPolicyCount++;
			}

			// Now check IPSec policies per IKE policy
			ArrayList ipsecList = thisPolicy.getIPSecList();

			// For each of the IPSec policies associated with this IKE policy
			for( int j=0; j<ipsecList.size(); ++j)
			{
				IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy)ipsecList.get( j);

				if( ( ipsecPolicy.getStatusChangeBitMap() & 4) == 0)
				{
					errorList.addAll( checkIPs( ipsecPolicy, i));

					String errorStart =
						iSCSIConstants.getMsgString(
						"iscsi.hba.security.parameter_check.set_beginning") +
						(i-deletedPolicyCount) +
						iSCSIConstants.getMsgString(
						"iscsi.hba.security.parameter_check.beginning") +
						ipsecPolicy.getPriority();

					// Check each transform defined for this policy
					ArrayList ipsecTransforms = ipsecPolicy.getTransforms();

					for( int k=0; k<ipsecTransforms.size(); ++k)
					{
						IPSecTransform transform =
							(IPSecTransform)ipsecTransforms.get( k);

						// A transform may not have both its encryption and its authentication
						// algorithm set to 0.
						if( ( transform.getEncryptAlgo() == 0)
							&& ( transform.getAuthAlgo() == 0))
						{
							errorList.add(
								errorStart +
								iSCSIConstants.getMsgString(
								"iscsi.hba.security.encrypt_auth_alg.not_both_none"));
						}

						if(	( ipsecPolicy.getDestType() == 4) &&
							( transform.getIPSecMode() == 2))
						{
							errorList.add(
								errorStart +
								iSCSIConstants.getMsgString(
								"iscsi.hba.security.ipsec.no_tunnel_and_transport"));
						}
					}
				}
			}
		}

		// If any errors were encountered
		if( errorList.size() != 0)
		{
			StringBuffer errorListString = new StringBuffer();

			// Concatentate all the errors into a single string
			for( int i=0; i<errorList.size(); ++i)
			{
				errorListString.append( ((String)errorList.get(i)) + "\n");
			}

			// Display the error dialog
			 IscsiTreeControl.instance().showMessageDialogWithSyncLater(
				 IscsiTreeControl.instance().getMainWindow(),
				 iSCSIConstants.getMsgString(
				 "iscsi.hba.security.Final_check") + "\n" +
				 errorListString,

				 iSCSIConstants.getMsgString(
				 "iscsi.hba.security.Final_check.title"),
				 JOptionPane.ERROR_MESSAGE);
		}

		// Returns true only when no check added an error. An empty policy set passes.
		return( errorList.size() == 0);
	}

	// Method that checks the IPs defined for the policy to make sure they
	//  are valid
	private ArrayList checkIPs( BaseSecurityPolicy policy, int index)
	{
		ArrayList errorList = new ArrayList();

		String errorStart =
			iSCSIConstants.getMsgString(
			"iscsi.hba.security.parameter_check.set_beginning") +
			index +
			iSCSIConstants.getMsgString(
			"iscsi.hba.security.parameter_check.beginning") +
			policy.getPriority();

		switch( policy.getDestType())
		{
			case 0:
			{
				// A destination equal to the empty IPAddr or to the HBA's own address is rejected.
				if( policy.getDestStartAddr().equals( new IPAddr()) ||
					policy.getDestStartAddr().equals( m_Hba.getIPAddress()))
				{
					errorList.add(
						errorStart +
						iSCSIConstants.getMsgString(
						"iscsi.hba.security.invalid_target"));
				}

				break;
			}
			case 1:
			{
				if( policy.getDestStartAddr().equals( new IPAddr()) ||
					policy.getDestStartAddr().equals( m_Hba.getIPAddress()))
				{
					errorList.add(
						errorStart +
						iSCSIConstants.getMsgString(
						"iscsi.hba.security.invalid_ip.start_addr"));
				}

				break;
			}
			case 3:
			case 4:
			{
				if( policy.getDestStartAddr().equals( new IPAddr()) ||
					policy.getDestStartAddr().equals( m_Hba.getIPAddress()))
				{
					errorList.add(
						errorStart +
						iSCSIConstants.getMsgString(
						"iscsi.hba.security.invalid_ip.start_addr"));
				}

				if( policy.getDestEndAddr().equals( new IPAddr()) ||
					policy.getDestEndAddr().equals( m_Hba.getIPAddress()))
				{
					errorList.add(
						errorStart +
						iSCSIConstants.getMsgString(
						"iscsi.hba.security.invalid_ip.end_mask_addr"));
				}

				break;
			}
		}

		return errorList;
	}

	// Method that retrieves the IKE/IPSec Policies defined for the HBA
	public void getData( ArrayList policies)
	{
		// The caller's list is cleared, so anything it held before is discarded.
		policies.clear();

		// Add any policy entries that were defined, but then deleted by
		//  the user before they clicked OK
		policies.addAll( m_DeletedPolicyEntries);

		// Retrieve the currently defined sets of IKE/IPSec Policies
		m_PoliciesTab.getData( policies);


for(int i = 0; i < policies.size(); ++i)
{
	System.out.println( "SecurityConfigWindow: policy number " + i);
	SecurityPolicyEntry policy = (SecurityPolicyEntry)policies.get( i);


	System.out.println(	"First Policy: priority = " + policy.getPriority() +
					"\n kind = " + policy.getKind() +
					"\n associated ike = " + policy.getAssociatedIke() +
					"\n changemap = " + policy.getStatusChangeBitMap() +
					"\n level = " + policy.getLevel() +
					"\n policy kind = " + policy.getKind() +
					"\n action = " + policy.getAction() +
					"\n protocol = " + policy.getProtocol() +
					"\n port = " + policy.getPort() +
					"\n Source Addr = " + policy.getSourceAddr().toString() +
					"\n DestAddr = " + policy.getDestStartAddr().toString() +
					"\n DestEndAddr = " + policy.getDestEndAddr().toString() +
					"\n dest type = " + policy.getDestType() +
					"\n auto = " + policy.getAutoIPSec() +
					"\n enabled target = " + policy.getEnabledTarget() +
					"\n addtransform level = " + policy.getAddTransformLevel() +
					"\n bundledtransform = " + policy.getBundleTransforms() +
					"\n tunnelip = " + policy.getTunnelIPAddr().toString() +
					"\n presharedkey = " + "****" +
					"\n direction = " + policy.getIKEDirection() +
					"\n ike mode = " + policy.getIKEMode() +
					"\n pfs = " + policy.getIKEPFS() +
					"\n status change map = " + policy.getStatusChangeBitMap() +
					", deleted = " + 4);

	try
	{
		// Only the first transform is printed. An entry with no transforms throws here and prints
		// "No transforms" instead.
		SecurityTransform transform = policy.getTransform( 0);

		System.out.println(
						"Transform count = " + policy.getTransformsCount() +
						"\n authalgo = " + transform.getAuthAlgo() +
						"\n ikeauthmethod = " + transform.getIKEAuthMethod() +
						"\n encalgo = " + transform.getEncryptAlgo() +
						"\n group = " + transform.getGroup() +
						"\n kbytes life = " + transform.getKBytesLife() +
						"\n secs life = " + transform.getSecondsLife() +
						"\n type = " + transform.getType() +
						"\n ipsecmode = " + transform.getIPSecMode() +
						"\n level = " +	transform.getLevel());
	}
	catch( Exception ex) { System.out.println( "No transforms"); }

	System.out.println( "End SCW\n\n\n");
}

	}

	// Method that inserts an HBAs defined polices into the GUI so the
	//  user can act upon them
	public void setData( DevDBEntry[] entries, ArrayList policies)
	{
		int priority = 0;
		IPSecSecurityPolicy ipsecPolicy = null;
		SecurityPolicy newPolicy = null;

		m_DeletedPolicyEntries.clear();

		// Go through the policies and weed out the entries that are tagged
		//  as deleted
		for( int i=0; i<policies.size(); ++i)
		{
			SecurityPolicyEntry policyEntry =
				(SecurityPolicyEntry)policies.get( i);

			// Each entry's used flag is cleared first. Each entry can then be claimed by exactly
			// one policy during this call.
			policyEntry.resetUsedInList();

			// If the policy has been deleted
			if( ( policyEntry.getStatusChangeBitMap() & 4) != 0)
			{
				m_DeletedPolicyEntries.add( policyEntry);

				// Removing shifts the next entry down into slot i, so i is stepped back to examine
				// that entry. Without this, every entry that directly follows a deleted one would
				// be skipped.
				policies.remove( i);
				--i;
			}
		}

		// Populate all the policies from the saved configuration
		for( int i=0; i<policies.size(); ++i)
		{
			SecurityPolicyEntry policyEntry =
				(SecurityPolicyEntry)policies.get( i);

			if( policyEntry.getUsedInList())
			{
				continue;
			}

			// If this policy is an IKE policy
			if( policyEntry.getKind() == 3)
			{
				// Create a new IKE policy entry
				IkeSecurityPolicy ikePolicy =
					new IkeSecurityPolicy( policyEntry);

				policyEntry.setUsedInList();

				ArrayList ipSecPolicies =
					findIPSecPoliciesforIke( ikePolicy, policies);

				newPolicy = new SecurityPolicy();

				newPolicy.setIkePolicy( ikePolicy);
				newPolicy.setIPSecList( ipSecPolicies);

				SecurityPolicy.setSecurityLevel( m_SecurityLevels,
					newPolicy);

			}
			// Otherwise create a separate policy for each unused IPSec
			//  entry whose action is not 2
			else
			{
				// Entries with action 2 are attached only through their IKE entry in
				// findIPSecPoliciesforIke. An action-2 entry whose associated IKE priority matches
				// no IKE entry never becomes a policy.
				if(	policyEntry.getAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC)
				{
					continue;
				}

				ipsecPolicy = new IPSecSecurityPolicy( policyEntry);

				newPolicy = new SecurityPolicy();

				newPolicy.addIPSecPolicy( ipsecPolicy);
				SecurityPolicy.setSecurityLevel( m_SecurityLevels, newPolicy);
				policyEntry.setUsedInList();
			}

			// Stick the new policy entry (either IKE or IP Sec) in the 
			//  vector of policies.
			m_SecurityPolicies.add( newPolicy);
		}

		m_PoliciesTab.setData( m_SecurityPolicies, entries);
		m_SATab.setData( m_SecurityPolicies);

		// m_Hba is assigned only here, but checkIPs reads it. setData must therefore run before OK
		// is pressed.
		m_Hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();

		m_GenStatsTab.setData( m_Hba);
	}

	public ArrayList findIPSecPoliciesforIke( IkeSecurityPolicy ikePolicy,
		ArrayList policies)
	{
		ArrayList ipsecPolicies = new ArrayList();

		// The whole list is scanned, so an IPSec entry found before its IKE entry in the list is
		// still attached. Matching is by associated IKE equal to the IKE priority.
		for( int i=0; i<policies.size(); ++i)
		{
			SecurityPolicyEntry entry = (SecurityPolicyEntry)policies.get( i);

			if(	( entry.getKind() == 3) ||
				( entry.getUsedInList()) ||
				( entry.getAction() != IPSecSecurityPolicy.POLICY_ACTION_IPSEC))
			{
				continue;
			}

			// If we get to here, this IPsec policy entry has not been
			//  associated with an IKE policy entry yet, and its action
			//  is 2
			if( entry.getAssociatedIke() ==
				ikePolicy.getPriority())
			{
				IPSecSecurityPolicy newPolicy =
					new IPSecSecurityPolicy( entry);

				ipsecPolicies.add( newPolicy);
				// Marking the entry as used keeps it from being attached to a second IKE policy,
				// or being turned into a stand-alone policy later in setData.
				entry.setUsedInList();
			}
		}

		return ipsecPolicies;
	}

	// Implementation of WindowListener
	public void windowClosing( WindowEvent e)
	{
		// Closing from the title bar is treated the same as Cancel.
		setState( CANCEL_PRESSED);

		dispose();
	}

	public void windowClosed( WindowEvent e)
	{
	}

	/* Empty methods to implement WindowListener */
	public void windowOpened( WindowEvent e) {}
	public void windowIconified( WindowEvent e) {}
	public void windowDeiconified( WindowEvent e) {}
	public void windowDeactivated( WindowEvent e) {}
	public void windowActivated( WindowEvent e) {}

	public int getState()
	{
		return m_State;
	}
	private void setState( int state)
	{
		m_State = state;
	}
	public static String getLevelStr( int level)
	{
		// Indices match the SEC_LEVEL_* constants and LEVEL_NAMES. Any other value yields an empty
		// string.
		switch( level)
		{
			case 0:
				return iSCSIConstants.getExtString(
					"iscsi.hba.security.policy.level_high");
			case 1:
				return iSCSIConstants.getExtString(
					"iscsi.hba.security.policy.level_med");
			case 2:
				return iSCSIConstants.getExtString(
					"iscsi.hba.security.policy.level_low");
			case 3:
				return iSCSIConstants.getExtString(
					"iscsi.hba.security.policy.level_custom");
			default:
				return "";
		}
	}

	public ArrayList getSecurityLevelsFromFile()
	{
		ArrayList securityLevels = new ArrayList();
		FileInputStream inFile = null;

		try
		{
			inFile = new FileInputStream(
				iSCSIConstants.getExtString(
				"iscsi.hba.security.levels.filename"));
			ObjectInputStream inObj = new ObjectInputStream( inFile);

			// The file holds an Integer count followed by that many SecurityPolicy objects. This
			// layout must match saveSecurityLevelsToFile.
			Integer levelCount = (Integer)inObj.readObject();

			// As a convenience to the user, we assign the default HBA
			//  IP address as the source of the policy levels
			IPAddr hbaAddress = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA().getIPAddress();

			for( int i=0; i<levelCount.intValue(); ++i)
			{
				// If reading fails partway, the levels already read stay in the returned list.
				SecurityPolicy newPolicy = (SecurityPolicy)inObj.readObject();

				newPolicy.setLevelsIkeSourceIPAddr( hbaAddress);
				newPolicy.setLevelsIPSecSourceIPAddr( hbaAddress);

				securityLevels.add( newPolicy);
			}
		}
		catch( FileNotFoundException e)
		{
			// No previous security levels found; ignore
		}
		catch( IOException exc)
		{
			System.out.println( "IO Exception during Security Level retrieval");
			exc.printStackTrace();
		}
		catch( ClassNotFoundException except)
		{
			System.out.println( "Class Not found exception durint Security Level retrieval");
		}
		finally
		{
			if( inFile != null)
			{
				try { inFile.close(); } catch( IOException closeExc) {}
			}
		}

		return securityLevels;
	}

	public static void saveSecurityLevelsToFile( ArrayList securityLevels)
	{
		try
		{
			// The count is written first so the reader knows how many policies follow. Saving an
			// empty list writes 0, which later triggers the fixed-level fallback.
			Integer levelCount = new Integer( securityLevels.size());

			File file = new File( iSCSIConstants.getExtString(
				"iscsi.hba.security.levels.filename"));

			FileOutputStream outFile = new FileOutputStream( file);

			ObjectOutputStream outObj = new ObjectOutputStream( outFile);

			outObj.writeObject( levelCount);

			for( int i=0; i<levelCount.intValue(); ++i)
			{
				outObj.writeObject( (SecurityPolicy)securityLevels.get( i));
			}

			outObj.flush();

			outFile.flush();
			outFile.close();
		}
		catch( Exception exc) { exc.printStackTrace(); }
	}
}
