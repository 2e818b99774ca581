package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Utilities tab for one adapter. It lays out the Flash, HBA Parameters and Driver groups, then
 * enables, disables, hides or shows each button by host OS, adapter type and configuration
 * properties. m_Adapter must be a FibreAdapter, because jbInit casts it without a check.
 */
public class AdapterUtilitiesTabPanel extends JPanel implements ComResponse, WaitListener, UpdateFibreNVRAM
{
	private Adapter m_Adapter;
	private Host m_Host;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel infojPanel = new JPanel();
	JPanel graphicjPanel = new JPanel();
	JLabel m_ImageLabel = new JLabel();
	BorderLayout borderLayout2 = new BorderLayout();
	private AdapterInfoTopPanel m_HeaderPanel = null;
	protected WaitForGetJDialog m_WaitForGetJDialog = null ;
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	boolean isLiveHost = false;
	JPanel m_DriverjPanel = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	TitledBorder titledBorder3;
	TitledBorder templateTitledBorder;

	JPanel m_HBAParametersjPanel = new JPanel();
	JPanel m_FlashjPanel = new JPanel();
	JButton updateDriverjButton = new JButton();
	JButton updateFlashjButton = new JButton();
	JButton saveFlashjButton = new JButton();
	JButton updateOptionROMjButton = new JButton();
	JButton updateBootOptionROMjButton = new JButton();
	JButton updateFWOptionROMjButton = new JButton();
	JButton saveOptionROMjButton = new JButton();
	JButton updateNVRAMjButton = new JButton();
	JButton saveNVRAMjButton = new JButton();
	JButton updateNVRAMjButtonEx = new JButton();
	JButton saveNVRAMjButtonEx = new JButton();
	JButton restoreDefaultsJButton = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();  //hba parameters
	GridBagLayout gridBagLayout2 = new GridBagLayout();  //Driver jpanel
	GridBagLayout gridBagLayout4 = new GridBagLayout();  // flash jpanel
	JPanel jPanel1 = new JPanel();
	JPanel m_TemplatejPanel = new JPanel();
	JComboBox m_TemplatejComboBox = new JComboBox();
	JCheckBox m_TemplatejCheckBox = new JCheckBox();

	/**
	 * Builds the tab and then applies the button rules in sequence. A later rule can undo an
	 * earlier one, so moving a block can change which buttons a user sees. Buttons are added to
	 * panels before their state is set, so a hidden button still keeps its grid cell.
	 */
	private void jbInit() throws Exception
	{
		// Only a live host registers this panel for callbacks on the adapter.
		if (this.isLiveHost)
		((FibreAdapter)this.m_Adapter).register(this);

		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Driver");
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"HBA Parameters");
		titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Flash");
		templateTitledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Templates");

		setLayout( borderLayout1 );

		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("Utilities"));
		EmptyBorder spaceBorder = new EmptyBorder( 5,5,5,5 );
		new CompoundBorder( settingsTitle, spaceBorder );

		infojPanel.setLayout(gridLayout1);
		graphicjPanel.setLayout(borderLayout2);

		m_ImageLabel.setIcon( SkinConstants.UTILITIES_IMAGE );


		Color color = SkinConstants.getColor( "adapter.utility.background.color", SkinConstants.DEFAULT_COLOR );
		// If the skin property is missing or empty, the image falls back to the BorderLayout
		// "Center" constraint. The value is used as a constraint when the image label is added
		// below.
		String location = SkinConstants.getString( "adapter.app.image.location" );
		if( location == null || location.equalsIgnoreCase( "" ) )
			location = "Center";
		graphicjPanel.setBackground( color );

		updateDriverjButton.setText(HBAConstants.getString("Update_Driver"));

		if ( this.m_Host.isWindowsHost() )
		{
			updateDriverjButton.setToolTipText(HBAConstants.getString("update_driver_ttip"));
		}
		else
		if ( this.m_Host.isLinuxHost() )
		{
			updateDriverjButton.setToolTipText(HBAConstants.getString("update_driver_ttip_linux"));
		}
		else
		if ( this.m_Host.isSolarisHost() )
		{
			updateDriverjButton.setToolTipText(HBAConstants.getString("update_driver_ttip_solaris"));
		}
		updateDriverjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateDriverjButton_actionPerformed( e );
			}
		});


		m_DriverjPanel.setBorder(titledBorder1);
		m_DriverjPanel.setLayout(gridBagLayout2);

		m_HBAParametersjPanel.setBorder(titledBorder2);
		m_HBAParametersjPanel.setLayout(gridBagLayout1);
		// The Driver group is added only for Windows, Solaris and Linux hosts, so the grid needs
		// three rows there and two everywhere else.
		if (!this.m_Host.isWindowsHost() && !this.m_Host.isSolarisHost() && !this.m_Host.isLinuxHost())
			gridLayout1.setRows(2);
		else
			gridLayout1.setRows(3);

		m_FlashjPanel.setBorder(titledBorder3);
		m_FlashjPanel.setLayout(gridBagLayout4);

		updateFlashjButton.setText(HBAConstants.getString("Update_Flash"));
		updateFlashjButton.setToolTipText(HBAConstants.getString("update_flash_ttip"));
		updateFlashjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateFlashjButton_actionPerformed( e );
			}
		});
		updateFlashjButton.setSize(updateNVRAMjButton.getSize());
		saveFlashjButton.setText(HBAConstants.getString("Save_Flash"));
		saveFlashjButton.setToolTipText(HBAConstants.getString("save_flash_ttip"));
		saveFlashjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				saveFlashjButton_actionPerformed( e );
			}
		});
		saveFlashjButton.setSize(updateNVRAMjButton.getSize());
		updateOptionROMjButton.setText(HBAConstants.getString("Update_OptionROM"));
		updateOptionROMjButton.setToolTipText(HBAConstants.getString("update_optionrom_ttip"));
		updateOptionROMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateOptionROMjButton_actionPerformed( e );
			}
		});
		updateOptionROMjButton.setSize(updateNVRAMjButton.getSize());
		updateBootOptionROMjButton.setText(HBAConstants.getString("Update_Boot_OptionROM"));
		updateBootOptionROMjButton.setToolTipText(HBAConstants.getString("update_boot_optionrom_ttip"));
		updateBootOptionROMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateBootOptionROMjButton_actionPerformed( e );
			}
		});
		updateFWOptionROMjButton.setText(HBAConstants.getString("Update_FW_OptionROM"));
		updateFWOptionROMjButton.setToolTipText(HBAConstants.getString("update_fw_optionrom_ttip"));
		updateFWOptionROMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateFWOptionROMjButton_actionPerformed( e );
			}
		});
		saveOptionROMjButton.setText(HBAConstants.getString("Save_OptionROM"));
		saveOptionROMjButton.setToolTipText(HBAConstants.getString("save_optionrom_ttip"));
		saveOptionROMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				saveOptionROMjButton_actionPerformed( e );
			}
		});
		saveOptionROMjButton.setSize(updateNVRAMjButton.getSize());
		updateNVRAMjButton.setText(HBAConstants.getString("Update_NVRAM"));
		updateNVRAMjButton.setToolTipText(HBAConstants.getString("update_NVRam_ttip"));
		updateNVRAMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateNVRAMjButton_actionPerformed( e );
			}
		});
		saveNVRAMjButton.setText(HBAConstants.getString("Save_NVRAM"));
		saveNVRAMjButton.setToolTipText(HBAConstants.getString("save_NVRam_ttip"));
		saveNVRAMjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				saveNVRAMjButton_actionPerformed( e );
			}
		});
		saveNVRAMjButton.setSize(updateNVRAMjButton.getSize());

		updateNVRAMjButtonEx.setText(HBAConstants.getString("Update_NVRAM"));
		updateNVRAMjButtonEx.setToolTipText(HBAConstants.getString("update_NVRam_ttip"));
		updateNVRAMjButtonEx.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				updateNVRAMjButtonEx_actionPerformed( e );
			}
		});
		updateNVRAMjButtonEx.setSize(updateNVRAMjButton.getSize());

		saveNVRAMjButtonEx.setText(HBAConstants.getString("Save_NVRAM"));
		saveNVRAMjButtonEx.setToolTipText(HBAConstants.getString("save_NVRam_ttip"));
		saveNVRAMjButtonEx.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				saveNVRAMjButtonEx_actionPerformed( e );
			}
		});

        // Looked up by subsystem device ID and vendor ID. Null means the adapter is not
        // recognised. Every later use checks for null, and an unrecognised adapter ends up with no
        // template entries, no flash buttons and most other buttons disabled.
        AdapterSubSystemID adapterSubSystemID = this.m_AdapterSubSystemIDs.findAdapterSubSystemID(this.m_Adapter.getSubSystemDeviceID(), this.m_Adapter.getSubSystemVendorID());
		saveNVRAMjButtonEx.setSize(updateNVRAMjButton.getSize());
		// NVRAM templates are never offered for FibreLite, FCoE, Schultz FCoE, 2100 or 2200
		// adapters. The template panel is added under the same condition, so the combo is only
		// shown when it could have been filled.
		if ((adapterSubSystemID != null) && (!(adapterSubSystemID.isFibreLiteAdapter() || adapterSubSystemID.isFcOEHBA()  || adapterSubSystemID.isSchultzFcOEHBA() || this.m_Adapter.is2100() || this.m_Adapter.is2200() )))
		{
			// 4G and 8G adapters get their OEM list from NVRAMTemplateUtilities. All others get it
			// from NVRAM2GTemplateUtilities. Both lists are keyed by the ISP string.
			if ((adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()))
			{
				String oemList[] = NVRAMTemplateUtilities.getSupportedOEMs(adapterSubSystemID.getISP());

				for ( int i = 0;  i < oemList.length;  i++ )
				{
					m_TemplatejComboBox.addItem(oemList[i]);
				}
			
			}
			else
			{
				if(adapterSubSystemID != null)
				{
					String oemList[] = NVRAM2GTemplateUtilities.getSupportedOEMs(adapterSubSystemID.getISP());
					for ( int i = 0;  i < oemList.length;  i++ )
					{
						m_TemplatejComboBox.addItem(oemList[i]);
					}
				}
			}
		}
		// Templates start switched off: the checkbox is cleared and the combo is disabled.
		m_TemplatejCheckBox.setSelected(false);
		m_TemplatejComboBox.setEnabled(false);
		m_TemplatejCheckBox.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				m_TemplatejCheckBox_actionPerformed( e );
			}
		});

		infojPanel.add(m_FlashjPanel, null);

		// Adapters with 1MB flash get the option ROM buttons in row 0. A Schultz FCoE adapter gets
		// only the update button, with no save. Other recognised adapters get the flash buttons in
		// row 3, except on Mac OS X hosts.
		if ( ((adapterSubSystemID != null) && (adapterSubSystemID.is1MBFlashSupported()) ) )
		{
			m_FlashjPanel.add(updateOptionROMjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			
			if (!adapterSubSystemID.isSchultzFcOEHBA()) 
				m_FlashjPanel.add(saveOptionROMjButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		else
		{
			if ( (!this.m_Host.isMacOSXHost()) && ( adapterSubSystemID != null) && (!adapterSubSystemID.is1MBFlashSupported()) )
			{
				m_FlashjPanel.add(updateFlashjButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				m_FlashjPanel.add(saveFlashjButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
		}

		// On 4G and 8G adapters the firmware and boot option ROM buttons go in rows 2 and 1,
		// between the option ROM row and the flash row. Each is added only when its configuration
		// property matches the "true" string resource.
		if ( (adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()) )
		{
			//Option ROM firmware and boot update buttons only when enabled in the configuration
			if( Utilities.getProperty(HBAConstants.getString("node_config_optionrom_fw_enabled")).equalsIgnoreCase( HBAConstants.getString("true") ) )
			{
				m_FlashjPanel.add(updateFWOptionROMjButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}

			if( Utilities.getProperty(HBAConstants.getString("node_config_optionrom_boot_enabled")).equalsIgnoreCase( HBAConstants.getString("true") ) )
			{
				m_FlashjPanel.add(updateBootOptionROMjButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
		}


		infojPanel.add(m_HBAParametersjPanel, null);
		if ((adapterSubSystemID != null) && (!(this.m_Adapter.is2100() || this.m_Adapter.is2200() || adapterSubSystemID.isFibreLiteAdapter() || adapterSubSystemID.isFcOEHBA() || adapterSubSystemID.isSchultzFcOEHBA() ) ) )
		{
			m_HBAParametersjPanel.add(m_TemplatejPanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			m_TemplatejPanel.add(m_TemplatejCheckBox, null);
			m_TemplatejPanel.add(m_TemplatejComboBox, null);
			m_TemplatejPanel.setBorder(templateTitledBorder);
		}

		// 4G and 8G adapters use the separate "Ex" update and save NVRAM buttons in row 1. They
		// can also get restore defaults in column 2, but not on Novell hosts and only when that
		// property is "true". All other adapters use the plain pair in row 0.
		if ( (adapterSubSystemID != null) && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()) )
		{
			m_HBAParametersjPanel.add(saveNVRAMjButtonEx, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			m_HBAParametersjPanel.add(updateNVRAMjButtonEx, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			if ( !this.m_Host.isNovellHost() && Utilities.getProperty(HBAConstants.getString("node_config_settings_restore_defaults_enabled")).equalsIgnoreCase( "true" ) )
				m_HBAParametersjPanel.add(restoreDefaultsJButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		else
		{
			m_HBAParametersjPanel.add(updateNVRAMjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			m_HBAParametersjPanel.add(saveNVRAMjButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		restoreDefaultsJButton.setText( HBAConstants.getString( "restore_defaults" ) );
		restoreDefaultsJButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				restoreDefaultsjButton_actionPerformed( e );
			}
		});

		add( infojPanel, "Center" );

		// This second unconditional cast also requires m_Adapter to be a FibreAdapter.
		m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)this.m_Adapter).isVirtualAdapter(),((FibreAdapter)this.m_Adapter).isSchultzFCoEAdapter() );
		add( m_HeaderPanel, "North" );

		graphicjPanel.add( m_ImageLabel, location );
		// The Driver group is filled either way, but it only appears in the grid for these three
		// host types. This matches the row count set above.
		if (this.m_Host.isWindowsHost() || this.m_Host.isSolarisHost() || this.m_Host.isLinuxHost())
		  infojPanel.add(m_DriverjPanel, null);
		m_DriverjPanel.add(updateDriverjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		m_DriverjPanel.add(jPanel1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		updateInformation();
		// SPARC Solaris, PowerPC Linux and Mac OS X hosts relabel the flash buttons as FCode.
		if (this.m_Host.isSolarisSparcHost() || this.m_Host.isLinuxPPCHost() || this.m_Host.isMacOSXHost())
		{
			updateFlashjButton.setText(HBAConstants.getString("Update_FCode"));
			saveFlashjButton.setText(HBAConstants.getString("Save_FCode"));

			updateFlashjButton.setToolTipText(HBAConstants.getString("update_FCode_ttip"));
			saveFlashjButton.setToolTipText(HBAConstants.getString("save_FCode_ttip"));
		}
		// On a Novell host every flash and option ROM button is disabled. If the invisible
		// property is set, some of them are also hidden, but the boot and firmware option ROM
		// buttons stay visible and disabled.
		if (this.m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1)
		{
			updateFlashjButton.setEnabled(false);
			saveFlashjButton.setEnabled(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
			if (Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_invisible")).equalsIgnoreCase("true"))
			{
				updateFlashjButton.setVisible(false);
				saveFlashjButton.setVisible(false);
				updateOptionROMjButton.setVisible(false);
				updateBootOptionROMjButton.setEnabled(false);
				updateFWOptionROMjButton.setEnabled(false);
				saveOptionROMjButton.setVisible(false);
			}
		}
		// The same treatment applies on Linux when the driver version is not one that
		// SupportedVersions reports as flash-fixed.
		if (this.m_Host.isLinuxHost() && (!SupportedVersions.isFlashFixedLinuxVersion(this.m_Adapter.getDeviceDriverVersion())))
		{
			updateFlashjButton.setEnabled(false);
			saveFlashjButton.setEnabled(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
			if (Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_invisible")).equalsIgnoreCase("true"))
			{
				updateFlashjButton.setVisible(false);
				saveFlashjButton.setVisible(false);
				updateOptionROMjButton.setVisible(false);
				updateBootOptionROMjButton.setEnabled(false);
				updateFWOptionROMjButton.setEnabled(false);
				saveOptionROMjButton.setVisible(false);
			}
		}
		if(Utilities.getProperty(HBAConstants.getString("node_utilities_flash_button_enable")).equalsIgnoreCase("false"))
		{
			updateFlashjButton.setEnabled(false);
			saveFlashjButton.setEnabled(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
		}

		if (!NVRAMByteToFile.saveNVRAMSupported(this.m_Adapter))
		{
			saveNVRAMjButton.setEnabled(false);
			saveNVRAMjButtonEx.setEnabled(false);
		}

		// Flash buttons are hidden for a recognised, enabled adapter whose ISP contains a 21xx,
		// 22xx, 23xx or 2312 type when the OS type contains either IA64 string. Both tests are
		// substring matches.
		if ((adapterSubSystemID != null) && (adapterSubSystemID.isEnabled()))
		{
			if (((this.m_Host.getOSType().indexOf(HBAConstants.getString("IA64_lower")) != -1)
					|| (this.m_Host.getOSType().indexOf(HBAConstants.getString("IA64_upper")) != -1))
					&& ((adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
					||  (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
					||	(adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx_Full")) != -1)
					|| (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_2312_Full")) != -1)
					))
			{
				updateFlashjButton.setVisible(false);
				saveFlashjButton.setVisible(false);
			}
		}
		else
		{
			// For an unrecognised or disabled adapter, the update NVRAM buttons are disabled only
			// when the adapter type check property is "true". Everything else in this block is
			// disabled unconditionally.
			if(Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check")).equalsIgnoreCase("true"))
			{
			updateNVRAMjButton.setEnabled(false);
			updateNVRAMjButtonEx.setEnabled(false);
			}
			saveNVRAMjButton.setEnabled(false);
			saveNVRAMjButtonEx.setEnabled(false);
			updateFlashjButton.setEnabled(false);
			saveFlashjButton.setEnabled(false);
			updateDriverjButton.setEnabled(false);
			updateDriverjButton.setVisible(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
			restoreDefaultsJButton.setEnabled(false);
		}

		// The driver button is hidden unless the host is Windows or Linux, or is Solaris with a
		// driver that is not a QLC driver version and an agent that passes the driver update
		// check.
		if (!this.m_Host.isWindowsHost() && (!this.m_Host.isSolarisHost() || SupportedVersions.isQLCDriverVersion( this.m_Host, this.m_Adapter) || 
				!(SupportedAgentVersions.checkDriverUpdateAgentVersion(this.m_Host))) && !this.m_Host.isLinuxHost())
		{
			updateDriverjButton.setEnabled(false);
			updateDriverjButton.setVisible(false);
		}
		else
		{
			// This runs after the adapter-type block. For hosts that pass the check above, it
			// shows and enables the driver button again even if that block had hidden it.
			updateDriverjButton.setVisible(true);
			updateDriverjButton.setEnabled(true);
			// On Solaris, adapters whose ISP contains the 21xx or 22xx type keep the driver button
			// visible but disabled.
			if((this.m_Host.isSolarisHost() && (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_21xx_Full" ) ) != -1))
					||(this.m_Host.isSolarisHost() && (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_22xx_Full" ) ) != -1)) )
			{
				updateDriverjButton.setEnabled(false);
			}
			//disable the update driver if the OS is Windows 4.0
			if ( this.m_Host.isWindowsHost() && ( this.m_Host.getOSVersion().indexOf( HBAConstants.getString( "4_0" ) ) != -1 ) )
			{
				updateDriverjButton.setEnabled( false );
				updateDriverjButton.setVisible( false );
			}
			// On Linux, a driver version that contains the vmware substring disables driver
			// update.
			if ( this.m_Host.isLinuxHost() && m_Adapter.getDeviceDriverVersion().indexOf( HBAConstants.getString( "vmware_driver_substring" ) ) != -1 )
			{
				updateDriverjButton.setEnabled( false );
			}
		}

		// This repeats the Novell save restriction after the NVRAM support and adapter-type rules,
		// so Novell save buttons always end up disabled.
		if (this.m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1)
		{
		   saveNVRAMjButton.setEnabled( false );
		   saveNVRAMjButtonEx.setEnabled( false );
		   saveFlashjButton.setEnabled( false );
		}

		// The dialog is created once and placed relative to this panel. It is given this panel,
		// which implements WaitListener.
		this.m_WaitForGetJDialog = new WaitForGetJDialog (MainFrame.instance() , HBAConstants.getString("please_wait_title"), false, this);
		this.m_WaitForGetJDialog.setLocationRelativeTo(this);

		// Restrict flash buttons on adapters sharing a single BIOS chip
		int iDisable = SupportedVersions.hasSingleBIOSChip(this.m_Adapter);
		// Each iDisable code picks which adapter instances keep flash access. For code 1, only
		// adapter number 0 keeps it. Any code other than 1, 2, 4 or 6 leaves the buttons
		// unchanged.
		if((iDisable == 1) && (this.m_Adapter.getAdapterNumber() != 0))
		{
			updateFlashjButton.setVisible(false);
			saveFlashjButton.setVisible(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
		}
		else if((iDisable == 2 ) && (this.m_Adapter.getAdapterNumber() == SupportedVersions.findFirstDisabledInstance(this.m_Adapter)))
		{
			updateFlashjButton.setVisible(false);
			saveFlashjButton.setVisible(false);
			updateOptionROMjButton.setVisible(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setVisible(false);
		}
		else if ((iDisable == 4 ) && !SupportedVersions.isFirstEnabledInstance(this.m_Adapter))
		{
			updateFlashjButton.setVisible(false);
			saveFlashjButton.setVisible(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
		}else if((iDisable == 6 ) && !SupportedVersions.isEvenDisabledInstanceWWPN(this.m_Adapter))
		{
			updateFlashjButton.setVisible(false);
			saveFlashjButton.setVisible(false);
			updateOptionROMjButton.setEnabled(false);
			updateBootOptionROMjButton.setEnabled(false);
			updateFWOptionROMjButton.setEnabled(false);
			saveOptionROMjButton.setEnabled(false);
		}
		
		// No flash save for 2200 adapters on Windows
		if(this.m_Host.isWindowsHost())
		{
			if(this.m_Adapter.is2200())
				saveFlashjButton.setEnabled(false);
		}

		// This is called last, after every button has been added and relabelled, including the
		// FCode labels.
		sizeButtons();
	}
}
