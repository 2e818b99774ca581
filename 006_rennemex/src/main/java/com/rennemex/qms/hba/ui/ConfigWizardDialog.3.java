package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class ConfigWizardDialog extends JDialog implements ConnectionListener
{
	ConfigWizard m_Wizard = null;

	public final String WIZARD_HBA_SELECTION_PANEL = new String(
		"selection" );

	public final String WIZARD_HBA_INFORMATION_PANEL = new String(
		"information" );

	public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL =
		new String( "connection" );

	public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL =
		new String( "persistent_binding" );

	public final String WIZARD_HBA_CONFIRM_PANEL = new String( "confirm" );

	public final String WIZARD_HBA_CONFIGURATION_STATUS_PANEL =
		new String( "status" );

	public final String WIZARD_HBA_FINISH_PANEL = new String( "finish" );

	public final String WIZARD_NULL_PANEL = new String( "" );

	Host m_Host = null;
	Vector m_AdapterVector = null;
	Adapter m_Adapter = null;
	FibreNVRAM m_FibreNVRAM = null;
	boolean m_bFibreLite = false;

	String[] Items = null;
	JTable m_PersistListTable = null;
	Device m_Device = null;

	private boolean m_bPersistentChange = false;

	private boolean m_bChangesMade = false;

	private ConfigWizard m_ConfigWizard = null;

	/**
	 * Fills Items with the target IDs offered for the device in row iIndex; column 5 of the table
	 * must hold a Device. When that device is missing, unbound or not visible, Items is left as an
	 * empty array.
	 */
	private void buildItems( int iIndex )
	{
		m_Device = (Device) m_PersistListTable.getValueAt( iIndex, 5 );
		if( m_Device != null )
		{
			Trace.warn( "The device WWPN is:  " + m_Device.getPortName() +
				"." );
			if( m_Device.isBound() )
				Trace.warn( "The Device is Bound" );
			else
				Trace.warn( "The Device is Not Bound" );
		}

		if( m_Device != null && m_Device.isBound() && m_Device.isVisible() )
		{
			// On Windows the choices are 0..n-1, where n counts the visible bound devices on the
			// adapter. For example, 3 such devices give "0", "1" and "2".
			if( m_Host.isWindowsHost() )
			{
				int iBound = 0;
				Device device = null;
				for( int i = 0; i < m_Adapter.getRealDeviceList().size(); i++ )
				{
					device = (Device) m_Adapter.getRealDeviceList().elementAt( i );
					if( device.isVisible() && device.isBound() )
						iBound++;
				}
				this.Items = new String[iBound];
				for( int i = 0; i < iBound; i++ )
					this.Items[i] = new Integer( i ).toString();
			}
			else if( m_Host.isLinuxHost() )
			{
				// On Linux every slot from 0 to 254 is filled. An ID held by a device whose
				// product ID passes checkUnsupportedProduct is shown as an empty string instead of
				// its number.
				int iTargetCount = 255;

				this.Items = new String[iTargetCount];
				for( int i = 0; i < iTargetCount; i++ )
				{
					int iTargetID = -1;
					Device[] devices = m_Adapter.getDeviceList();
					Device device = null;

					if( m_Host.isLinuxHost() )
					{
						for( int l = 0; l < devices.length; l++ )
						{
							device = devices[l];
							if( SupportedPlatforms.checkUnsupportedProduct( device.
								getProductId() ) )
								if( device.getTargetID() == i )
									iTargetID = i;
						}
					}

					if( iTargetID != -1 && i == iTargetID )
						this.Items[i] = "";
					else
						this.Items[i] = new Integer( i ).toString();
				}
			}
			else if( m_Host.isSolarisHost() )
			{
				// On Solaris there are 2048 slots, matched against each device's boot-device
				// target ID. Slots taken by a boot device stay null, so readers of Items must
				// allow null entries.
				int iTargetCount = 2048;

				this.Items = new String[iTargetCount];
				for( int i = 0; i < iTargetCount; i++ )
				{
					boolean bBoot = false;
					Device[] checkDevices = m_Adapter.getDeviceList();
					Device checkDevice = null;

					for( int k = 0; k < checkDevices.length; k++ )
					{
						checkDevice = checkDevices[k];
						if( ( checkDevice.getBootDeviceTargetID() == i ) &&
						( checkDevice.isBootDevice() ) )
						{
							bBoot = true;
						}
					}
					if( !bBoot )
						this.Items[i] = new Integer( i ).toString();
				}
			}
			else
			{
				// Other hosts get 256 slots, matched against each device's plain target ID. As
				// above, boot-device IDs stay null.
				int iTargetCount = 256;

				this.Items = new String[iTargetCount];
				for( int i = 0; i < iTargetCount; i++ )
				{
					boolean bBoot = false;
					Device[] checkDevices = m_Adapter.getDeviceList();
					Device checkDevice = null;

					for( int k = 0; k < checkDevices.length; k++ )
					{
						checkDevice = checkDevices[k];
						if( ( checkDevice.getTargetID() == i ) &&
						( checkDevice.isBootDevice() ) )
						{
							bBoot = true;
						}
					}
					if( !bBoot )
						this.Items[i] = new Integer( i ).toString();
				}
			}
		}
		else
			this.Items = new String[0];
	}

	/**
	 * Opens the sharing details for a list of shared objects. Type 1 means the array holds Device
	 * objects, and any other type means LUN objects. A mismatch between the type and the array
	 * fails the cast when the listener fires.
	 */
	private class MoreInfoListener implements ActionListener
	{
		private int m_ShareType;
		private Object[] m_SharedObjects;
		private ShareMap m_Map;

		public MoreInfoListener( Object[] sharedObjects, int type,
								 ShareMap map )
		{
			m_SharedObjects = sharedObjects;
			m_ShareType = type;
			m_Map = map;
		}

		public void actionPerformed( ActionEvent e )
		{
			if( m_ShareType == 1 )
				displayHostsSharingDevices( (Device[]) m_SharedObjects, m_Map );
			else
				displayHostsSharingLuns( (LUN[]) m_SharedObjects, m_Map );
		}
	}

// ****************************************************************
// static class: ConfigWizardDialog.ConfigWizard
// ****************************************************************
	private static class ConfigWizard extends JWizard
	{
		private final String CLASS_NAME = "ConfigWizard";

		private Hashtable m_htWizardHelp = null;

		public boolean m_bUserCanceledOperation = false;

		public boolean m_bUserFinishedOperation = false;

		private final ConfigWizardDialog dialog;

		/**
		 * Requires a non-empty m_AdapterVector whose first element is a FibreAdapter. Otherwise
		 * elementAt(0) or the cast throws before any panel exists. The adapter, lite flag and
		 * NVRAM are set first because the panels are built from this dialog's state.
		 */
		public ConfigWizard( ConfigWizardDialog dialog )
		{
			this.dialog = dialog;

			dialog.m_Adapter = (Adapter) dialog.m_AdapterVector.elementAt( 0 );
			dialog.m_bFibreLite = dialog.isFibreLiteAdapter( dialog.m_Adapter );
			dialog.m_FibreNVRAM = ( (FibreAdapter) dialog.m_Adapter )
				.getNVRAM();

			add( "West", new WizardImage( SkinConstants.Config_WIZARD_IMAGE,
										  false ) );

			ConfigWizardDialog.ConfigWizardHBASelectionPanel
				selectionPanel = null;
			selectionPanel = new 
						ConfigWizardHBASelectionPanel(
						dialog );
			addPanel( dialog.WIZARD_HBA_SELECTION_PANEL, selectionPanel );
			addPanel( dialog.WIZARD_HBA_INFORMATION_PANEL,
					  new ConfigWizardDialog.ConfigWizardHBAInformationPanel( dialog ) );
			addPanel( dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL,
					  new ConfigWizardDialog.ConfigWizardHBAConnectionSettingsPanel( dialog ) );
				  
			// The persistent binding panel is only added for hosts whose OS type does not contain
			// "Novell".
			if( dialog.m_Host.getOSType().indexOf( "Novell" ) == -1 )
				addPanel( dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL,
						  new ConfigWizardDialog.ConfigWizardTargetPersistentBindingPanel( dialog ) );
			addPanel( dialog.WIZARD_HBA_CONFIRM_PANEL,
					  new ConfigWizardDialog.ConfigWizardConfirmationPanel( dialog ) );
			addPanel( dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL,
					  new ConfigWizardDialog.ConfigWizardConfigurationStatusPanel( dialog ) );
			addPanel( dialog.WIZARD_HBA_FINISH_PANEL,
					  new ConfigWizardDialog.ConfigWizardFinishPanel( dialog ) );
			setFirst();

			getManager().setNext( dialog.WIZARD_HBA_SELECTION_PANEL, dialog.WIZARD_HBA_INFORMATION_PANEL );
			getManager().setNext( dialog.WIZARD_HBA_INFORMATION_PANEL, dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL );

			// The binding panel is in the route only when the host is not Novell and neither
			// driver check matches. In every other case, connection settings lead straight to
			// confirm, so the panel can exist but never be shown.
			if( ( dialog.m_Host.getOSType().indexOf( "Novell" ) == -1 ) && 
				 !SupportedVersions.isQLCDriverVersion( dialog.m_Host, dialog.m_Adapter ) &&
				 !SupportedVersions.isLinuxIOCTLModuleDriverVersion( dialog.m_Host, dialog.m_Adapter ) )
			{
				getManager().setNext( dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL );
				getManager().setNext( dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL );
			}
			else
				getManager().setNext( dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, dialog.WIZARD_HBA_CONFIRM_PANEL );

			getManager().setNext( dialog.WIZARD_HBA_CONFIRM_PANEL, dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL );
			getManager().setNext( dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, dialog.WIZARD_HBA_FINISH_PANEL );
			// Linking finish to the empty-named panel ends the chain.
			getManager().setNext( dialog.WIZARD_HBA_FINISH_PANEL, dialog.WIZARD_NULL_PANEL );

			// CurrentAdapter is stored before findAndSelectNextUnconfig runs.
			getModel().setValue( "deviceReplacement.info.CurrentAdapter",
								 dialog.m_Adapter );
			selectionPanel.findAndSelectNextUnconfig();

			// Each panel's help topic can be overridden by a property named in the resources. A
			// null property falls back to the built-in topic key. The binding topic is registered
			// even when its panel is absent.
			m_htWizardHelp = new Hashtable();
			String configSelection = null;
			if( (configSelection = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_selection" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_SELECTION_PANEL, HBAConstants.
					getString( "QMSJ_HELP_CONFIG_WIZARD_SELECTION" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_SELECTION_PANEL, configSelection );

			String configInfo = null;
			if( (configInfo = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_info" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_INFORMATION_PANEL, HBAConstants.
					getString( "QMSJ_HELP_CONFIG_WIZARD_INFORMATION" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_INFORMATION_PANEL, configInfo );

			String configSettings = null;
			if( (configSettings = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_settings" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, HBAConstants.
					getString( "QMSJ_HELP_CONFIG_WIZARD_CONNECTION_SETTINGS" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONNECTION_SETTINGS_PANEL, configSettings );

			String configPersistent = null;
			if( (configPersistent = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_persistent_binding" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL,
									HBAConstants.getString(
				"QMSJ_HELP_CONFIG_WIZARD_TARGET_PERSISTENT_BINDING" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL, configPersistent );

			String configConfirm = null;
			if( (configConfirm = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_confirm" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONFIRM_PANEL, HBAConstants.
					getString( "QMSJ_HELP_CONFIG_WIZARD_CONFIRM" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONFIRM_PANEL, configConfirm );

			String configStatus = null;
			if( (configStatus = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_status" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL,
									HBAConstants.getString(
				"QMSJ_HELP_CONFIG_WIZARD_CONFIGURATION_STATUS" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_CONFIGURATION_STATUS_PANEL, configStatus );

			String configFinish = null;
			if( (configFinish = Utilities.getProperty(
				HBAConstants.getString( "node_config_help_gen_config_finish" ) ) )
				== null )
				m_htWizardHelp.put( dialog.WIZARD_HBA_FINISH_PANEL, HBAConstants.
					getString( "QMSJ_HELP_CONFIG_WIZARD_FINISH" ) );
			else
				m_htWizardHelp.put( dialog.WIZARD_HBA_FINISH_PANEL, configFinish );
			// Published only after every panel and help entry is in place.
			dialog.m_Wizard = this;
		}

		public boolean isCanceled()
		{
			return m_bUserCanceledOperation;
		}

		public boolean isFinished()
		{
			return m_bUserFinishedOperation;
		}

		protected void uiRequestFinish()
		{
			String strTrace = CLASS_NAME + ".uiRequestFinish";

			Trace.traceAt( 900, "IN " + strTrace + "." );

			m_bUserFinishedOperation = true;

			Trace.traceAt( 900, "OUT " + strTrace + "." );
		}

		/**
		 * Rolls back pending edits on every device of every real adapter on the host, not just the
		 * adapters in m_AdapterVector. The target ID is reset to the value from getTarget. The
		 * canceled flag is set only after the rollback.
		 */
		protected void uiRequestCancel()
		{
			String strTrace = CLASS_NAME + ".uiRequestCancel";

			Trace.traceAt( 900, "IN " + strTrace + "." );

			Vector adapterList = dialog.m_Host.getRealAdapterList();
			Vector deviceList = null;
			Device device = null;
			Adapter adapter = null;

			for( int j = 0; j < adapterList.size(); j++ )
			{
				adapter = (Adapter) adapterList.elementAt( j );
				deviceList = adapter.getRealDeviceList();
				for( int k = 0; k < deviceList.size(); k++ )
				{
					device = (Device) deviceList.elementAt( k );
					device.cancelDeviceConfiguration();
					device.cancelBind();
					device.cancelLUNMask();
					device.setTargetID( device.getTarget() );
				}
			}

			m_bUserCanceledOperation = true;

			Trace.traceAt( 900, "OUT " + strTrace + "." );
		}

		protected void uiRequestHelp()
		{
			String strTrace = CLASS_NAME + ".uiRequestHelp";
			String strCurrentPanel = null;
			String strHelpTopic = null;
			QMSJHelp help = null;

			Trace.traceAt( 900, "IN " + strTrace + "." );

			help = new QMSJHelp();

			// When help is not ready, nothing is shown and no message appears. A panel with no
			// help entry passes a null topic to displayTopic.
			if( help.isReady() )
			{
				strCurrentPanel = this.getManager().getCurrent();

				if( !help.displayTopic( HBATreeControl.instance().
					getTreeName(), (String) m_htWizardHelp.get( strCurrentPanel ) ) )
				{
					Trace.warn( "Unable to display topic:  "
						+ (String) m_htWizardHelp.get( strCurrentPanel ) + "." );

					JOptionPane.showMessageDialog( this,
												   HBAConstants.getString( "Topic_Not_Displayed" ),
												   HBAConstants.getString( "Online_Help_Topic" ),
												   JOptionPane.ERROR_MESSAGE );
				}
			}

			Trace.traceAt( 900, "OUT " + strTrace + "." );
			return;
		}

	} // end of ConfigWizard inner class

// ****************************************************************
// static class: ConfigWizardDialog.ConfigWizardFinishPanel
// ****************************************************************

	public static class ConfigWizardFinishPanel extends WizardPanel
		implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardFinishPanel";
		private JTextArea m_Area = null;

		private final ConfigWizardDialog dialog;

		/**
		 * This text is built from the flags as they stand at construction. componentShown
		 * recomputes it because the flags can change while the wizard runs.
		 */
		public ConfigWizardFinishPanel( ConfigWizardDialog dialog )
		{
			super( HBAConstants.getString( "ConfigWizardHBAFinishPanelHeader" ), "" );
			this.dialog = dialog;

			m_Area = new JTextArea();

			if( dialog.m_bChangesMade )
			{
				if( dialog.m_bPersistentChange )
					if( dialog.m_Host.isSolarisHost() )
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelTextSolaris" ) );
					else if( dialog.m_Host.isLinuxHost() )
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelTextLinux" ) );
					else
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelText" ) );
				else
					m_Area.setText( HBAConstants.getString(
						"ConfigWizardFinishPanelTextSolaris" ) );
			} else
				m_Area.setText( HBAConstants.getString(
					"ConfigWizardFinishPanelTextNoChange" ) );
			m_Area.setEditable( false );
			m_Area.setBorder( null );
			m_Area.setBackground( this.getBackground() );

			add( "Center", m_Area );
			// Going back from finish is blocked, and cancel is hidden, because the configuration
			// has already been applied by this point.
			canMoveForward = true;
			canMoveBackward = false;
			hideCancel = true;

			this.addComponentListener( this );
		}

		/**
		 * An adapter counts as unconfigured when it has no bound device and its configured string
		 * is null or "false". Novell hosts are always treated as having no binding. The search
		 * stops at the first match.
		 */
		public boolean isAnotherUnconfigHBA()
		{
			int iIndex = 0;
			boolean bFound = false;
			boolean bBoundFound = false;
			Adapter adapter = null;
			Vector devices = null;
			Device device = null;
			Host host = null;
			String valueString = null;

			for( int i = 0; i < dialog.m_AdapterVector.size(); i++ )
			{
				adapter = (Adapter) dialog.m_AdapterVector.elementAt( i );
				bBoundFound = false;
				devices = adapter.getRealDeviceList();

				for( int j = 0; j < devices.size(); j++ )
				{
					device = (Device) devices.elementAt( j );
					if( device.isBound() )
					{
						bBoundFound = true;
						break;
					}
				}

				// host is only reassigned for FibreAdapter instances, so for any other adapter it
				// keeps the previous iteration's value.
				if( adapter instanceof FibreAdapter )
					host = ( (FibreAdapter) adapter ).getHost();
				if( ( host != null ) && ( host.isNovellHost() ) )
					bBoundFound = false;

				if( !bBoundFound )
				{
					valueString = null;
					valueString = dialog.getConfiguredString( adapter );
					System.out.println( "Got the value of:  " + valueString + "." );	
					if( ( valueString == null ) ||
						( valueString.equalsIgnoreCase( "false" ) ) )
					{
						bFound = true;
						iIndex = i;
						return bFound;
					}
				}
			}
			return bFound;
		}

		public void askConfigureNextHBA()
		{
			// The prompt only appears when there is more than one adapter and at least one is
			// still unconfigured.
			if( ( dialog.m_AdapterVector.size() > 1 ) && ( isAnotherUnconfigHBA() ) )
			{
				int iStatus = JOptionPane.showConfirmDialog( this,
					"Would you like to configure another HBA?",
											 "HBA Configuration Status",
											 JOptionPane.OK_CANCEL_OPTION,
											 JOptionPane.ERROR_MESSAGE );
				// OK_CANCEL_OPTION returns OK_OPTION, which has the same value (0) as YES_OPTION,
				// so pressing OK takes this branch. That choice jumps back to the selection panel.
				if( iStatus == JOptionPane.YES_OPTION )
					dialog.m_ConfigWizard.getNav().
						setPanel( dialog.WIZARD_HBA_SELECTION_PANEL );
			}
		}

		public void componentHidden( ComponentEvent e )
		{}

		public void componentMoved( ComponentEvent e )
		{}

		/**
		 * Runs on each display of the panel. It resets CurrentAdapter, refreshes the text and asks
		 * again about the next HBA.
		 */
		public void componentShown( ComponentEvent e )
		{
			canMoveBackward = false;

			getDataModel().setValue( "deviceReplacement.info.CurrentAdapter",
									 dialog.m_Adapter );
			if( dialog.m_bChangesMade )
			{
				if( dialog.m_bPersistentChange )
					if( dialog.m_Host.isSolarisHost() )
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelTextSolaris" ) );
					else if( dialog.m_Host.isLinuxHost() )
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelTextLinux" ) );
					else
						m_Area.setText( HBAConstants.getString(
							"ConfigWizardFinishPanelText" ) );
				else
					m_Area.setText( HBAConstants.getString(
						"ConfigWizardFinishPanelTextSolaris" ) );
			} else
				m_Area.setText( HBAConstants.getString(
					"ConfigWizardFinishPanelTextNoChange" ) );

			askConfigureNextHBA();
		}

		public void componentResized( ComponentEvent e )
		{
			String strTrace = CLASS_NAME + ".componentResized";

			Trace.traceAt( 900, "IN " + strTrace + "." );

			validate();

			Trace.traceAt( 900, "OUT " + strTrace + "." );
		}

	} //	end of ConfigWizardFinishPanel inner class

//***************************************************************
//	Class lookup helper
//***************************************************************
	static Class class$( String className )
	{
		try
		{
			return Class.forName( className );
		} catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

}
