/*
 * Shows one Fibre Channel adapter's NVRAM settings as Swing controls, lets the user edit them, and
 * writes the edited set back through the host's Com queue. The constructor runs jbInit, which
 * builds the sub-panels chosen with selectjComboBox, hides controls by platform, driver and
 * adapter type, and calls updateInformation to load the adapter's cached FibreNVRAM. Key handlers
 * clamp typed numbers and mirror them into scroll bars. savejButton_actionPerformed gathers the
 * edits into a new FibreNVRAM and posts a write; response handles read and write replies, and
 * update repaints the controls from m_NVRAM on the event thread. enablePanel locks the panel and
 * its sibling tabs while a request is pending.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.DataRateMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class FibreNVRAMTabPanel
extends JPanel
implements ComResponse, UpdateFibreNVRAM, ConfigurationListener
{

	/**
	 * Timer operation mode values as stored in ext.iTimerOperationMode. updateInformation and
	 * update show mode 5 at combo index 1 and mode 6 at index 2, and savejButton_actionPerformed
	 * maps those indexes back. Any other stored mode therefore shows at index 0 and is saved back
	 * as mode 0.
	 */
	private static final int RIO_MODE_5 = 5;
	private static final int RIO_MODE_6 = 6;
	private static final int RIO_MODE_5_INDEX = 1;
	private static final int RIO_MODE_6_INDEX = 2;

	/**
	 * Keeps only the low eight bits of a char read from an NVRAM byte array, so each byte reads as
	 * 0 to 255; for example a char holding 0x1AB gives 0xAB, which is 171.
	 */
	private static final int CHAR_TO_INT_MASK = 0x000000FF;

	private BorderLayout m_FormatLayout	= new BorderLayout( 10, 0 );

	private BorderLayout m_UpLayout = new BorderLayout( 0, 15 );

	/**
	 * The adapter whose NVRAM is shown. Most methods cast it to FibreAdapter without a check, so
	 * this panel needs a FibreAdapter for getNVRAM, register and the header's port fields.
	 */
	private Adapter m_Adapter;
	private Host m_Host;
	/**
	 * Created near the end of jbInit, just before updateInformation writes host and adapter
	 * details into it, so it stays null while the layout is being built.
	 */
	private AdapterInfoTopPanel m_HeaderPanel = null;


  BorderLayout borderLayout1 = new BorderLayout();
  JPanel infojPanel = new JPanel();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JPanel hostjPanel = new JPanel();
  JPanel riscjPanel = new JPanel();
  JPanel bootjPanel = new JPanel();
  JCheckBox selectableBootjCheckBox = new JCheckBox();
  GridBagLayout riscgridBagLayout = new GridBagLayout();
  GridBagLayout bootgridBagLayout = new GridBagLayout();
  JPanel hardLoopjPanel = new JPanel();
  JLabel hardLoopjLabel = new JLabel();
  BorderLayout hardLoopborderLayout = new BorderLayout();
  JTextField hardLoopjTextField = new JTextField();
  JScrollBar hardLoopjScrollBar = new JScrollBar();
  JLabel frameSizejLabel = new JLabel();
  JComboBox frameSizejComboBox = new JComboBox();
  JLabel loopResetjLabel = new JLabel();
  JPanel loopResetjPanel = new JPanel();
  BorderLayout loopResetborderLayout = new BorderLayout();
  JTextField loopResetjTextField = new JTextField();
  JScrollBar loopResetjScrollBar = new JScrollBar();
  JLabel linkDownjLabel = new JLabel();
  JPanel linkDownjPanel = new JPanel();
  BorderLayout linkDownborderLayout = new BorderLayout();
  JTextField linkDownjTextField = new JTextField();
  JScrollBar linkDownjScrollBar = new JScrollBar();
  JCheckBox enableHardLoopjCheckBox = new JCheckBox();
  JCheckBox enableAdapterBIOSjCheckBox = new JCheckBox();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel throttlejLabel = new JLabel();
  JPanel throttlejPanel = new JPanel();
  BorderLayout throttleborderLayout = new BorderLayout();
  JTextField throttlejTextField = new JTextField();
  JScrollBar throttlejScrollBar = new JScrollBar();
  JLabel loginjLabel = new JLabel();
  JPanel loginjPanel = new JPanel();
  BorderLayout loginborderLayout = new BorderLayout();
  JTextField loginjTextField = new JTextField();
  JScrollBar loginjScrollBar = new JScrollBar();
  JLabel iocbjLabel5 = new JLabel();
  JPanel iocbjPanel = new JPanel();
  BorderLayout iocbborderLayout = new BorderLayout();
  JTextField iocbjTextField = new JTextField();
  JScrollBar iocbjScrollBar = new JScrollBar();
  JLabel lunjLabel = new JLabel();
  JLabel portjLabel = new JLabel();
  JPanel portjPanel = new JPanel();
  BorderLayout portborderLayout = new BorderLayout();
  JTextField portjTextField = new JTextField();
  JScrollBar portjScrollBar = new JScrollBar();
  JCheckBox addressingjCheckBox = new JCheckBox();
  JCheckBox extendedjCheckBox = new JCheckBox();
  JCheckBox databasejCheckBox = new JCheckBox();
  JCheckBox databaseLoadjCheckBox = new JCheckBox();
  JCheckBox fastjCheckBox = new JCheckBox();
  JCheckBox lipFulljCheckBox = new JCheckBox();
  JCheckBox lipjCheckBox = new JCheckBox();
  JCheckBox driversjCheckBox = new JCheckBox();
  JCheckBox targetjCheckBox = new JCheckBox();
  BorderLayout borderLayout2 = new BorderLayout();
  JComboBox lunjComboBox = new JComboBox();
  JPanel buttonjPanel = new JPanel();
  JButton savejButton = new JButton();
  JButton initialjButton = new JButton();
  JButton currentjButton = new JButton();
  /**
   * The NVRAM the controls currently show. updateInformation sets it from the adapter, and a read
   * reply in response and update replaces it. getBootDevicePrimaryPortName and the boot-device
   * handler read it, so it must be set before either runs.
   */
  FibreNVRAM m_NVRAM = null;
  JPanel selectionjPanel = new JPanel();
  JComboBox selectjComboBox = new JComboBox();
  JLabel selectjLabel = new JLabel();
  JPanel extendedjPanel = new JPanel();
  GridBagLayout extendedGridBagLayout = new GridBagLayout();
  JComboBox rioOperationjComboBox = new JComboBox();
  JLabel rioOperationjLabel = new JLabel();
  JLabel connectionOptionsjLabel = new JLabel();
  JComboBox connectionOptionsjComboBox = new JComboBox();
  JLabel responseTimerjLabel = new JLabel();
  JScrollBar responseTimerjScrollBar = new JScrollBar();
  BorderLayout responseTimerBorderLayout = new BorderLayout();
  JTextField responseTimerjTextField = new JTextField();
  JPanel responseTimerjPanel = new JPanel();
  JLabel interruptDelayjLabel = new JLabel();
  JPanel interruptTimerhardLoopjPanel = new JPanel();
  BorderLayout interruptDelayBorderLayout = new BorderLayout();
  JScrollBar interruptDealyjScrollBar = new JScrollBar();
  JTextField interruptDelayjTextField = new JTextField();
  JLabel dataRatejLabel = new JLabel();
  JComboBox dataRatejComboBox = new JComboBox();
  JCheckBox extendedControljCheckBox = new JCheckBox();
  JCheckBox tapeSupportjCheckBox = new JCheckBox();
  JCheckBox nonParticipatingjCheckBox = new JCheckBox();
  JCheckBox confirmjCheckBox = new JCheckBox();
  JCheckBox class2ServicejCheckBox = new JCheckBox();
  JCheckBox commandReferencejCheckBox = new JCheckBox();
  JCheckBox ack0jCheckBox = new JCheckBox();
  JCheckBox readTransferjCheckBox = new JCheckBox();

	/**
	 * The tab pane that holds this panel; enablePanel uses it to disable or enable every other tab
	 * while a request is outstanding.
	 */
	private JTabbedPane m_TabPane = null;

	/**
	 * Set by savejButton_actionPerformed when any setting other than the execution throttle
	 * differs. response reads it when the write reply arrives, to choose the completion message
	 * and decide whether to announce a configuration change. Save clears it first, so it reflects
	 * only the latest save.
	 */
	private boolean bOther = false;
	/**
	 * False when the host is a ProtoHost. In that case no listeners are registered, the button row
	 * is not added, and enablePanelControls leaves every setting read-only.
	 */
	boolean isLiveHost = false;
	/**
	 * True when the subsystem lookup marks the adapter as FibreLite. jbInit and the enabling
	 * methods use it to hide or lock most adapter, host and extended settings, and the loading
	 * code forces some displayed values for it.
	 */
	boolean m_bFibreLite = false;
  JLabel primaryBootDeviceStaticjLabel = new JLabel();
  JLabel alt1BootDeviceStaticjLabel = new JLabel();
  JLabel alt2BootDeviceStaticjLabel = new JLabel();
  JLabel alt3BootDeviceStaticjLabel = new JLabel();
  JLabel primaryLUNStaticjLabel = new JLabel();
  JLabel alt1LUNStaticjLabel = new JLabel();
  JLabel alt2LUNStaticjLabel = new JLabel();
  JLabel alt3LUNStaticjLabel = new JLabel();
  JComboBox primaryBootDevicejComboBox = new JComboBox();
  JComboBox alt1BootDevicejComboBox = new JComboBox();
  JComboBox alt2BootDevicejComboBox = new JComboBox();
  JComboBox alt3BootDevicejComboBox = new JComboBox();
  JComboBox primaryLUNjComboBox = new JComboBox();
  JComboBox alt1LUNjComboBox = new JComboBox();
  JComboBox alt2LUNjComboBox = new JComboBox();
  JComboBox alt3LUNjComboBox = new JComboBox();
  JLabel targetIDStaticjLabel = new JLabel();
  JComboBox targetIDjCombo = new JComboBox();
	/**
	 * Field initializers run before the constructor body, so this lookup table is ready when the
	 * constructor calls isFibreLiteAdapter.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	/**
	 * jbInit and enablePanel read the FibreLite flag, the live-host flag and the tab pane, so
	 * these must stay assigned before jbInit runs. An exception from jbInit is only printed, which
	 * leaves a partly built panel.
	 */
	public FibreNVRAMTabPanel( Host host, Adapter adapter, JTabbedPane tab ){
		m_Host = host;
		m_Adapter = adapter;
		m_bFibreLite = isFibreLiteAdapter(m_Adapter);

		isLiveHost = !( m_Host instanceof ProtoHost );
		m_TabPane = tab;

		try{
			jbInit();
		}
		catch( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Builds borders, labels, choice lists and listeners, then places controls into the adapter
	 * (risc), advanced (host) and boot sub-panels according to platform, driver and adapter type.
	 * It then loads values through updateInformation and sets the enabled, editable and visible
	 * states. Only the adapter sub-panel is added at first; selectjComboBox_itemStateChanged swaps
	 * the others in.
	 */
	private void jbInit() throws Exception{

		this.setLayout( borderLayout1 );

	    // Registration happens only for live hosts, so that replies and configuration changes
	    // reach this panel; finalize undoes it under the same condition.
	    if( isLiveHost ){
	        ((FibreAdapter)m_Adapter).register( this );
			m_Host.addConfigurationListener( this );
		}


		TitledBorder riscTitle = new TitledBorder( HBAConstants.getString( "Adapter_NVRAM" ) );
		EmptyBorder spaceBorder = new EmptyBorder( 5, 5, 5, 5 );
		CompoundBorder riscBorder = new CompoundBorder( riscTitle, spaceBorder );

		TitledBorder hostTitle = new TitledBorder( HBAConstants.getString( "Adapter_Advanced" ) );
		CompoundBorder hostBorder = new CompoundBorder( hostTitle, spaceBorder );

		TitledBorder extendedTitle = new TitledBorder( HBAConstants.getString( "fibre_nvram_border_title" ) );
		CompoundBorder extendedBorder = new CompoundBorder( extendedTitle, spaceBorder );

		TitledBorder bootTitle = new TitledBorder( HBAConstants.getString( "Boot_Selection" ) );
		CompoundBorder bootBorder = new CompoundBorder( bootTitle, spaceBorder );


		infojPanel.setLayout( borderLayout2 );
		selectableBootjCheckBox.setText( HBAConstants.getString( "selectable_boot" ) );
  	  	primaryBootDeviceStaticjLabel.setText( HBAConstants.getString( "primary_boot_wwpn" ) );
  	  	alt1BootDeviceStaticjLabel.setText( HBAConstants.getString( "alt_1_boot_wwpn" ) );
  	  	alt2BootDeviceStaticjLabel.setText( HBAConstants.getString( "alt_2_boot_wwpn" ) );
  	  	alt3BootDeviceStaticjLabel.setText( HBAConstants.getString( "alt_3_boot_wwpn" ) );
  	  	primaryLUNStaticjLabel.setText( HBAConstants.getString( "primary_lun" ) );
  	  	alt1LUNStaticjLabel.setText( HBAConstants.getString( "alt_1_lun" ) );
  	  	alt2LUNStaticjLabel.setText( HBAConstants.getString( "alt_2_lun" ) );
  	  	alt3LUNStaticjLabel.setText( HBAConstants.getString( "alt_3_lun" ) );
		// selectjComboBox_itemStateChanged matches entries by their text, not their position, so
		// these resource strings must equal the ones it compares against. update rebuilds the same
		// list.
		selectjComboBox.addItem( HBAConstants.getString( "fibre_nvram_host_settings" ) );
		selectjComboBox.addItem( HBAConstants.getString( "fibre_nvrame_adv_settings" ) );


		// The boot sub-panel is offered only when all of these hold: the subsystem entry exists
		// and is enabled, the host is not Linux PPC, Mac OS X or IA64, and the host is not Solaris
		// SPARC with a QLC driver. For example, a QLC driver on Solaris SPARC makes both halves of
		// the last test false, so no boot entry is added.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		if((adapterSubSystemID != null)
			&& adapterSubSystemID.isEnabled()
			&& !m_Host.isLinuxPPCHost()
			&& !m_Host.isMacOSXHost()
			&& !m_Host.isIA64Host()
			&& ((!SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter ))
			|| (SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter ) && !m_Host.isSolarisSparcHost())))
		{
			selectjComboBox.addItem( HBAConstants.getString( "fibre_nvram_boot_settings" ) );
		}



		bootjPanel.setBorder( bootTitle );
		bootjPanel.setLayout( bootgridBagLayout );

		// The combo is still empty here, so the undefined-WWN entry always lands at index 0.
		// primaryBootDevicejComboBox_itemStateChanged falls back to index 0 when the selected WWPN
		// matches no device, and relies on this position.
		if( !checkExists( primaryBootDevicejComboBox, HBAConstants.getString( "undefined_wwn_metric" ) ) )
			primaryBootDevicejComboBox.addItem( HBAConstants.getString( "undefined_wwn_metric" ) );

		// LUN 0 is always the first entry. The loading code later skips LUN 0 in a device's list
		// so it is not added twice.
		primaryLUNjComboBox.addItem( (new Integer(0)).toString() );

		targetIDStaticjLabel.setText( HBAConstants.getString( "target_id_static_label" ) );
		// Target ID starts as a single 0 entry until a matching boot device rebuilds the list with
		// the IDs that are still free.
		targetIDjCombo.addItem( Integer.toString( 0 ) );
		targetIDjCombo.setSelectedIndex( 0 );

		riscjPanel.setBorder( riscTitle );
		riscjPanel.setLayout( riscgridBagLayout );
		hostjPanel.setBorder( hostBorder );
		hostjPanel.setLayout( gridBagLayout1 );

		hardLoopjLabel.setText( HBAConstants.getString( "Hard_Loop_ID_" ) );
		hardLoopjPanel.setLayout( hardLoopborderLayout );

		frameSizejLabel.setText( HBAConstants.getString( "Frame_Size_" ) );
		loopResetjLabel.setText( HBAConstants.getString( "Loop_Reset_Delay_" ) );
		loopResetjPanel.setLayout( loopResetborderLayout );
		linkDownjLabel.setText( HBAConstants.getString( "Link_Down_Count_" ) );
		linkDownjPanel.setLayout( linkDownborderLayout );


		enableHardLoopjCheckBox.setText( HBAConstants.getString( "Enable_Adapter_Hard" ) );
		enableAdapterBIOSjCheckBox.setText( HBAConstants.getString( "Enable_Host_Adapter" ) );

		getFontMetrics( getFont() );
		// Each text-field and scroll-bar pair sits in a small panel sized to the frame-size
		// combo's preferred height, so the pairs line up with combo rows in the grid. The
		// execution-throttle panel is wider, at 65, to fit values up to 65535.
		hardLoopjPanel.setPreferredSize( new Dimension( 50, (int)frameSizejComboBox.getPreferredSize().getHeight() ) );

		hardLoopjTextField.setColumns( 3 );
		// Listening on key release means the field text already includes the latest keystroke when
		// the handler parses and clamps it.
		hardLoopjTextField.addKeyListener
		(
			new KeyListener()
			{
				public void keyReleased( KeyEvent e ){
					FibreNVRAMTabPanel.this.hardLoopjTextField_keyReleased( e );
				}
				public void keyTyped( KeyEvent e ){}
				public void keyPressed( KeyEvent e ){}
			}
		);

		loopResetjPanel.setPreferredSize( new Dimension( 50, (int)frameSizejComboBox.getPreferredSize().getHeight() ) );
		loopResetjTextField.setColumns( 3 );
		loopResetjTextField.addKeyListener
		(
			new KeyListener()
			{
				public void keyReleased( KeyEvent e ){
					FibreNVRAMTabPanel.this.loopResetjTextField_keyReleased( e );
				}
				public void keyTyped( KeyEvent e ){}
				public void keyPressed( KeyEvent e ){}
			}
		);

		linkDownjPanel.setPreferredSize( new Dimension( 50, (int)frameSizejComboBox.getPreferredSize().getHeight() ) );
		linkDownjTextField.setColumns( 3 );
		linkDownjTextField.addKeyListener
		(
			new KeyListener()
			{
				public void keyReleased( KeyEvent e ){
					FibreNVRAMTabPanel.this.linkDownjTextField_keyReleased( e );
				}
				public void keyTyped( KeyEvent e ){}
				public void keyPressed( KeyEvent e ){}
			}
		);

		throttlejPanel.setPreferredSize( new Dimension( 65, (int)frameSizejComboBox.getPreferredSize().getHeight() ) );
		loginjPanel.setPreferredSize( new Dimension( 50, (int)frameSizejComboBox.getPreferredSize().getHeight() ) );
		iocbjPanel.setPreferredSize( new Dimension( 50, (int)frameSizejComboBox.getPreferredSize().getHeight() ) );
		portjPanel.setPreferredSize( new Dimension( 50, (int)frameSizejComboBox.getPreferredSize().getHeight() ) );


		throttlejLabel.setText( HBAConstants.getString( "Execution_Throttle_" ) );
		throttlejPanel.setLayout( throttleborderLayout );
		loginjLabel.setText( HBAConstants.getString( "Login_Retry_Count_" ) );
		loginjPanel.setLayout( loginborderLayout );
		iocbjLabel5.setText( HBAConstants.getString( "IOCB_Allocation_" ) );
		iocbjPanel.setLayout( iocbborderLayout );
		lunjLabel.setText( HBAConstants.getString( "LUNs_per_Target_" ) );
		portjLabel.setText( HBAConstants.getString( "Port_Down_Rety_Count_" ) );
		portjPanel.setLayout( portborderLayout );
		addressingjCheckBox.setText( HBAConstants.getString( "Enable_4GB_Addressing" ) );
		extendedjCheckBox.setText( HBAConstants.getString( "Enable_Extended_Error" ) );
		databasejCheckBox.setText( HBAConstants.getString( "Solaris_Fast_Error_Reporting" ) );
		databaseLoadjCheckBox.setText( HBAConstants.getString( "Solaris_Link_Down_Error" ) );
		fastjCheckBox.setText( HBAConstants.getString( "Enable_Fast_Command" ) );
		lipFulljCheckBox.setText( HBAConstants.getString( "Enable_LIP_Full_Login" ) );
		lipjCheckBox.setText( HBAConstants.getString( "Enable_LIP_Reset" ) );
		driversjCheckBox.setText( HBAConstants.getString( "Enable_Drivers_Load" ) );
		targetjCheckBox.setText( HBAConstants.getString( "Enable_Target_Reset" ) );


		// A visible amount of 1 makes the highest reachable value the maximum minus one, here 126
		// - 1 = 125, which matches the limit hardLoopjTextField_keyReleased enforces. The negative
		// unit increment makes the arrow buttons step the value opposite to the default direction.
		hardLoopjScrollBar.setVisibleAmount( 1 );
		hardLoopjScrollBar.setUnitIncrement( -1 );
		hardLoopjScrollBar.setMaximum( 126 );
		hardLoopjScrollBar.setMinimum( 0 );
		hardLoopjScrollBar.setBlockIncrement( 1 );
		hardLoopjScrollBar.addAdjustmentListener
		(
			new AdjustmentListener()
			{
				public void adjustmentValueChanged( AdjustmentEvent e ){
					FibreNVRAMTabPanel.this.hardLoopjScrollBar_adjustmentValueChanged( e );
				}
			}
		);

		// This listener is attached before the range is set, so any adjustment event fired while
		// the bar is configured just copies its current value into the text field;
		// updateInformation overwrites that value later.
		loopResetjScrollBar.addAdjustmentListener
		(
			new AdjustmentListener()
			{
				public void adjustmentValueChanged( AdjustmentEvent e ){
					FibreNVRAMTabPanel.this.loopResetjScrollBar_adjustmentValueChanged( e );
				}
			}
		);

		loopResetjScrollBar.setVisibleAmount( 1 );
		loopResetjScrollBar.setUnitIncrement( -1 );
		// A maximum of 256 with a visible amount of 1 caps the bar at 255, the same limit
		// loopResetjTextField_keyReleased enforces.
		loopResetjScrollBar.setMaximum( 256 );
		loopResetjScrollBar.setBlockIncrement( 1 );

		linkDownjScrollBar.addAdjustmentListener
		(
			new AdjustmentListener()
			{
				public void adjustmentValueChanged( AdjustmentEvent e ){
					FibreNVRAMTabPanel.this.linkDownjScrollBar_adjustmentValueChanged( e );
				}
			}
		);

		linkDownjScrollBar.setVisibleAmount( 1 );
		linkDownjScrollBar.setUnitIncrement( -1 );
		// 241 minus the visible amount of 1 gives 240, the top value
		// linkDownjTextField_keyReleased allows.
		linkDownjScrollBar.setMaximum( 241 );
		linkDownjScrollBar.setBlockIncrement( 1 );

		throttlejScrollBar.setVisibleAmount( 1 );
		// Throttle runs from 1 to 65536 - 1 = 65535, matching throttlejTextField_keyReleased,
		// which treats any value below 1 as an error.
		throttlejScrollBar.setValue( 1 );
		throttlejScrollBar.setUnitIncrement( -1 );
		throttlejScrollBar.setMaximum( 65536 );
		throttlejScrollBar.setMinimum( 1 );
		throttlejScrollBar.setBlockIncrement( 1 );
		throttlejScrollBar.addAdjustmentListener
		(
			new AdjustmentListener()
			{
				public void adjustmentValueChanged( AdjustmentEvent e ){
					FibreNVRAMTabPanel.this.throttlejScrollBar_adjustmentValueChanged( e );
				}
			}
		);

		throttlejTextField.addKeyListener
		(
			new KeyListener()
			{
				public void keyReleased( KeyEvent e ){
					FibreNVRAMTabPanel.this.throttlejTextField_keyReleased( e );
				}
				public void keyTyped( KeyEvent e ){}
				public void keyPressed( KeyEvent e ){}
			}
		);

		loginjScrollBar.setVisibleAmount( 1 );
		loginjScrollBar.setUnitIncrement( -1 );
		// 256 minus the visible amount gives 255, the top login retry count
		// loginjTextField_keyReleased allows.
		loginjScrollBar.setMaximum( 256 );
		loginjScrollBar.setBlockIncrement( 1 );
		loginjScrollBar.addAdjustmentListener
		(
			new AdjustmentListener()
			{
				public void adjustmentValueChanged( AdjustmentEvent e ){
					FibreNVRAMTabPanel.this.loginjScrollBar_adjustmentValueChanged( e );
				}
			}
		);


		iocbjScrollBar.setVisibleAmount( 1 );
		iocbjScrollBar.setUnitIncrement( -1 );
		// IOCB allocation ranges from 1 to 513 - 1 = 512, the same bounds
		// iocbjTextField_keyReleased enforces.
		iocbjScrollBar.setMaximum( 513 );
		iocbjScrollBar.setMinimum( 1 );
		iocbjScrollBar.setBlockIncrement( 1 );
		iocbjScrollBar.addAdjustmentListener
		(
			new AdjustmentListener()
			{
				public void adjustmentValueChanged( AdjustmentEvent e ){
					FibreNVRAMTabPanel.this.iocbjScrollBar_adjustmentValueChanged( e );
				}
			}
		);


		loginjTextField.addKeyListener
		(
			new KeyListener()
			{
				public void keyReleased( KeyEvent e ){
					FibreNVRAMTabPanel.this.loginjTextField_keyReleased( e );
				}
				public void keyTyped( KeyEvent e ){}
				public void keyPressed( KeyEvent e ){}
			}
		);

		iocbjTextField.addKeyListener
		(
			new KeyListener()
			{
				public void keyReleased( KeyEvent e ){
					FibreNVRAMTabPanel.this.iocbjTextField_keyReleased( e );
				}
				public void keyTyped( KeyEvent e ){}
				public void keyPressed( KeyEvent e ){}
			}
		);

		portjScrollBar.setVisibleAmount( 1 );

		portjScrollBar.setUnitIncrement( -1 );
		// The port down retry bar tops out at 255, matching portjTextField_keyReleased.
		portjScrollBar.setMaximum( 256 );
		portjScrollBar.setBlockIncrement( 1 );
		portjScrollBar.addAdjustmentListener
		(
			new AdjustmentListener()
			{
				public void adjustmentValueChanged( AdjustmentEvent e ){
					FibreNVRAMTabPanel.this.portjScrollBar_adjustmentValueChanged( e );
				}
			}
		);


		portjTextField.addKeyListener
		(
			new KeyListener()
			{
				public void keyReleased( KeyEvent e ){
					FibreNVRAMTabPanel.this.portjTextField_keyReleased( e );
				}
				public void keyTyped( KeyEvent e ){}
				public void keyPressed( KeyEvent e ){}
			}
		);

		savejButton.setText( HBAConstants.getString( "Save" ) );
		savejButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e ){
					FibreNVRAMTabPanel.this.savejButton_actionPerformed( e );
				}
			}
		);
		initialjButton.setText( HBAConstants.getString( "fibre_nvram_initial" ) );
		initialjButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e ){
					FibreNVRAMTabPanel.this.initialjButton_actionPerformed( e );
				}
			}
		);
		currentjButton.setText( HBAConstants.getString( "Current" ) );
		currentjButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed( ActionEvent e ){
					FibreNVRAMTabPanel.this.currentjButton_actionPerformed( e );
				}
			}
		);

		selectjLabel.setText( HBAConstants.getString( "fibre_nvram_select_nvram" ) );
		// A selection change fires this listener twice: once for the deselected item and once for
		// the newly selected one. Each run swaps in the panel named by its own item, so the panel
		// for the selected entry is the one left showing.
		selectjComboBox.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged( ItemEvent e ){
					FibreNVRAMTabPanel.this.selectjComboBox_itemStateChanged( e );
				}
			}
		);
		// This listener is attached after the undefined-WWN entry was added, so that first add
		// does not trigger it. Later selections made by updateInformation, update or the user
		// rebuild the target-ID and LUN lists through it.
		primaryBootDevicejComboBox.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged( ItemEvent e ){
					FibreNVRAMTabPanel.this.primaryBootDevicejComboBox_itemStateChanged( e );
				}
			}
		);

		//extended.....................
		extendedjPanel.setLayout( extendedGridBagLayout );
		rioOperationjLabel.setText( HBAConstants.getString( "fibre_nvram_op_mode" ) );
		connectionOptionsjLabel.setText( HBAConstants.getString( "fibre_nvram_conn_options" ) );
		responseTimerjLabel.setText( HBAConstants.getString( "fibre_nvrame_resp_timer" ) );
		responseTimerjScrollBar.addAdjustmentListener
		(
			new AdjustmentListener()
			{
				public void adjustmentValueChanged( AdjustmentEvent e ){
					FibreNVRAMTabPanel.this.responseTimerjScrollBar_adjustmentValueChanged( e );
				}
			}
		);
		responseTimerjScrollBar.setBlockIncrement( 1 );
		responseTimerjScrollBar.setMinimum( 0 );
		// Response timer range is 0 to 255 once the visible amount of 1 is subtracted, matching
		// responseTimerjTextField_keyReleased.
		responseTimerjScrollBar.setMaximum( 256 );
		responseTimerjScrollBar.setUnitIncrement( -1 );
		responseTimerjScrollBar.setVisibleAmount( 1 );
		responseTimerjTextField.addKeyListener
		(
			new KeyListener()
			{
				public void keyReleased( KeyEvent e ){
					FibreNVRAMTabPanel.this.responseTimerjTextField_keyReleased( e );
				}
				public void keyTyped( KeyEvent e ){}
				public void keyPressed( KeyEvent e ){}
			}
		);
		responseTimerjTextField.setColumns( 3 );
		responseTimerjPanel.setPreferredSize( new Dimension( 50, (int)frameSizejComboBox.getPreferredSize().getHeight() ) );
		responseTimerjPanel.setLayout( responseTimerBorderLayout );
		interruptDelayjLabel.setText( HBAConstants.getString( "fibre_nvram_itpt_delay" ) );
		interruptTimerhardLoopjPanel.setLayout( interruptDelayBorderLayout );
		interruptTimerhardLoopjPanel.setPreferredSize( new Dimension( 50, (int)frameSizejComboBox.getPreferredSize().getHeight() ) );
		interruptDealyjScrollBar.addAdjustmentListener
		(
			new AdjustmentListener()
			{
				public void adjustmentValueChanged( AdjustmentEvent e ){
					FibreNVRAMTabPanel.this.interruptDealyjScrollBar_adjustmentValueChanged( e );
				}
			}
		);
		interruptDealyjScrollBar.setBlockIncrement( 1 );
		interruptDealyjScrollBar.setMinimum( 0 );
		// Interrupt delay likewise reaches 255 at most, the limit
		// interruptDelayjTextField_keyReleased applies.
		interruptDealyjScrollBar.setMaximum( 256 );
		interruptDealyjScrollBar.setUnitIncrement( -1 );
		interruptDealyjScrollBar.setVisibleAmount( 1 );
		interruptDelayjTextField.addKeyListener
		(
			new KeyListener()
			{
				public void keyReleased( KeyEvent e ){
					FibreNVRAMTabPanel.this.interruptDelayjTextField_keyReleased( e );
				}
				public void keyTyped( KeyEvent e ){}
				public void keyPressed( KeyEvent e ){}
			}
		);

		interruptDelayjTextField.setColumns( 3 );
		dataRatejLabel.setText( HBAConstants.getString( "fibre_nvram_data_rate" ) );

		if(!SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
		{
			tapeSupportjCheckBox.setText( HBAConstants.getString( "fibre_nvram_enable_fc_tape" ) );
		}
		else{
			tapeSupportjCheckBox.setText( HBAConstants.getString( "fibre_nvram_enable_fc_tape_qlc" ) );
		}
		nonParticipatingjCheckBox.setText( HBAConstants.getString( "fibre_nvram_enaple_nonpart" ) );
		confirmjCheckBox.setText( HBAConstants.getString( "fibre_nvram_enable_fc_confirm" ) );
		class2ServicejCheckBox.setText( HBAConstants.getString( "fibre_nvram_enable_class2" ) );
		commandReferencejCheckBox.setText( HBAConstants.getString( "fibre_nvram_enable_comm_ref" ) );
		ack0jCheckBox.setText( HBAConstants.getString( "fibre_nvram_enable_ack0" ) );
		readTransferjCheckBox.setText( HBAConstants.getString( "fibre_nvram_enable_read_trans" ) );



		extendedjPanel.setBorder( extendedBorder );


		this.add( infojPanel, BorderLayout.CENTER );

		infojPanel.add( riscjPanel, BorderLayout.CENTER );
		hardLoopjPanel.add( hardLoopjTextField, BorderLayout.CENTER );
		hardLoopjPanel.add( hardLoopjScrollBar, BorderLayout.EAST );
		// Choosing timer mode index 0 disables the interrupt-delay controls; setExtendedEnabled
		// applies the same rule when the panel is enabled again.
		rioOperationjComboBox.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged( ItemEvent e ){
					FibreNVRAMTabPanel.this.rioOperationjComboBox_itemStateChanged( e );
				}
			}
		);


		// Boot sub-panel grid. Column 0 holds a weighted spacer. Row 0 holds the selectable-boot
		// box except on Mac OS X, Linux PPC, Solaris SPARC and IA64. Row 1 holds the primary WWPN
		// and LUN pickers.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.left = 5;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		bootjPanel.add( new JPanel(), gbc );

		gbc.gridx = 1;
		gbc.weightx = 2.0;

		if( (!m_Host.isMacOSXHost()) &&
			(!m_Host.isLinuxPPCHost()) &&
			(!m_Host.isSolarisSparcHost()) &&
			(!m_Host.isIA64Host()) ){

			bootjPanel.add( selectableBootjCheckBox, gbc );
		}


		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		bootjPanel.add( primaryBootDeviceStaticjLabel, gbc );
		gbc.gridx = 1;
		bootjPanel.add( primaryBootDevicejComboBox, gbc );
		gbc.gridx = 2;
		bootjPanel.add( primaryLUNStaticjLabel, gbc );
		gbc.gridx = 3;
		bootjPanel.add( primaryLUNjComboBox, gbc );
		gbc.gridx = 4;


		// Target ID is laid out only on Mac OS X, Linux PPC and Solaris SPARC. These are the same
		// hosts for which savejButton_actionPerformed writes the chosen ID into
		// risc.acReserved[0].
		if( m_Host.isMacOSXHost() ||
			m_Host.isLinuxPPCHost() ||
			m_Host.isSolarisSparcHost() ){
		    gbc.gridx = 4;
		    bootjPanel.add( targetIDStaticjLabel, gbc );
		    gbc.gridx = 5;
		    bootjPanel.add( targetIDjCombo, gbc );
		}

		// The empty panels in rows 2 and 3 also carry vertical weight, sharing spare height with
		// the rows above.
		gbc.gridy = 2;
		gbc.gridx = 0;
		bootjPanel.add( new JPanel(), gbc );


		gbc.gridy = 3;
		gbc.gridx = 0;
		bootjPanel.add( new JPanel(), gbc );

		// Adapter (risc) sub-panel grid. Row 0 holds connection options across three columns, row
		// 1 data rate and frame size, and row 2 hard loop ID and loop reset delay. Rows 3 to 5
		// hold check boxes spanning three columns.
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.left = 5;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		riscjPanel.add( new JPanel(), gbc );
		gbc.gridx = 1;
		riscjPanel.add( connectionOptionsjLabel, gbc );
		gbc.gridx = 2;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		riscjPanel.add( connectionOptionsjComboBox, gbc );
		gbc.gridx = 5;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		riscjPanel.add( new JPanel(), gbc );


		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		riscjPanel.add( new JPanel(), gbc );

		// Data rate is placed only when the adapter name contains the 23xx hardware type string,
		// the adapter is a 4G model, or it is FibreLite. Otherwise the combo still holds a loaded
		// position, which savejButton_actionPerformed converts and writes back.
		if( ( m_Adapter.getAdapterNameString().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_23xx" ) ) >= 0 ) ||
			( AdapterSubSystemIDUtils.is4GAdapter( m_Adapter ) ) ||
			m_bFibreLite ){

			gbc.gridx = 1;
			riscjPanel.add( dataRatejLabel, gbc );
			gbc.gridx = 2;
			riscjPanel.add( dataRatejComboBox, gbc );
		}
		gbc.gridx = 3;
		riscjPanel.add( frameSizejLabel, gbc );
		gbc.gridx = 4;
		riscjPanel.add( frameSizejComboBox, gbc );

		gbc.gridx = 1;
		gbc.gridy = 2;
		riscjPanel.add( hardLoopjLabel, gbc );
		gbc.gridx = 2;
		riscjPanel.add( hardLoopjPanel, gbc );
		gbc.gridx = 3;
		// weightx stays 0 for the rest of this grid, so the later columns take no extra width.
		gbc.weightx = 0.0;
		riscjPanel.add( loopResetjLabel, gbc );
		gbc.gridx = 4;
		riscjPanel.add( loopResetjPanel, gbc );


		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 3;
		gbc.insets.left = 0;
		gbc.anchor = GridBagConstraints.WEST;

		// The BIOS check box is left out on Mac OS X, Solaris SPARC, Linux PPC and IA64 hosts,
		// though the enabling methods still set its state.
		if( (!m_Host.isMacOSXHost()) &&
			(!m_Host.isSolarisSparcHost()) &&
			(!m_Host.isLinuxPPCHost()) &&
			(!m_Host.isIA64Host()) ){
			riscjPanel.add( enableAdapterBIOSjCheckBox, gbc );
		}


		gbc.gridy = 4;
		riscjPanel.add( enableHardLoopjCheckBox, gbc );
		gbc.gridy = 5;
		riscjPanel.add( tapeSupportjCheckBox, gbc );

		interruptTimerhardLoopjPanel.add( interruptDelayjTextField, BorderLayout.CENTER );
		interruptTimerhardLoopjPanel.add( interruptDealyjScrollBar, BorderLayout.EAST );
		loopResetjPanel.add( loopResetjTextField, BorderLayout.CENTER );
		loopResetjPanel.add( loopResetjScrollBar, BorderLayout.EAST );
		linkDownjPanel.add( linkDownjTextField, BorderLayout.CENTER );
		linkDownjPanel.add( linkDownjScrollBar, BorderLayout.EAST );
		portjPanel.add( portjTextField, BorderLayout.CENTER );
		portjPanel.add( portjScrollBar, BorderLayout.EAST );
		loginjPanel.add( loginjTextField, BorderLayout.CENTER );

		loginjPanel.add( loginjScrollBar, BorderLayout.EAST );
		throttlejPanel.add( throttlejTextField, BorderLayout.CENTER );
		throttlejPanel.add( throttlejScrollBar, BorderLayout.EAST );
		iocbjPanel.add( iocbjTextField, BorderLayout.CENTER );
		iocbjPanel.add( iocbjScrollBar, BorderLayout.EAST );

		// Advanced (host) sub-panel grid. Column 0 is a spacer, and label/control pairs fill
		// columns 1 to 4 in rows 0 to 7. Each pair is shown only for the platforms, drivers and
		// adapters tested below.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.insets.left = 5;
		hostjPanel.add( new JPanel(), gbc );

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;


		// Both halves share the non-Solaris, non-Linux-PPC test. Timer mode therefore appears when
		// that test holds and the adapter is either a 23xx type by name or a 4G model. The
		// interrupt-delay row below uses the identical condition.
		if( ( (!m_Host.isSolarisHost()) &&
			(!m_Host.isLinuxPPCHost()) &&
			( m_Adapter.getAdapterNameString().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_23xx" ) ) >= 0 ) ) ||
			( (!m_Host.isSolarisHost()) &&
			(!m_Host.isLinuxPPCHost()) &&
			( AdapterSubSystemIDUtils.is4GAdapter( m_Adapter ))) ){
			hostjPanel.add( rioOperationjLabel, gbc );
			gbc.gridx = 2;
			gbc.gridwidth = 3;
			hostjPanel.add( rioOperationjComboBox, gbc );
		}

	    gbc.gridx = 1;
	    gbc.gridy = 1;
	    gbc.gridwidth = 1;

		if( ( (!m_Host.isSolarisHost()) &&
			(!m_Host.isLinuxPPCHost()) &&
			( m_Adapter.getAdapterNameString().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_23xx" ) ) >= 0 ) ) ||
			( (!m_Host.isSolarisHost()) &&
			(!m_Host.isLinuxPPCHost()) &&
			( AdapterSubSystemIDUtils.is4GAdapter( m_Adapter )))   ){
			hostjPanel.add( interruptDelayjLabel, gbc );
			gbc.gridx = 2;
			hostjPanel.add( interruptTimerhardLoopjPanel, gbc );
		}

		// Execution throttle is not laid out for QLC driver versions.
		if( !SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter ) ){
			gbc.gridx = 3;
			hostjPanel.add( throttlejLabel, gbc );
			gbc.gridx = 4;
			hostjPanel.add( throttlejPanel, gbc );
		}


		gbc.gridx = 1;
	    gbc.gridy = 2;
		gbc.gridwidth = 2;
	    // Extended logging is not laid out for 4G adapters.
	    if( !AdapterSubSystemIDUtils.is4GAdapter( m_Adapter ) ){
	        hostjPanel.add( extendedjCheckBox, gbc );
		}
		gbc.gridx = 3;
		gbc.gridwidth = 1;
		hostjPanel.add( loginjLabel, gbc );
		gbc.gridx = 4;

		hostjPanel.add( loginjPanel, gbc );

		gbc.gridx = 1;
	    gbc.gridy = 3;
		gbc.gridwidth = 2;
        // LIP reset appears only when the adapter is not 4G and the driver is not a QLC version.
        if( !AdapterSubSystemIDUtils.is4GAdapter( m_Adapter ) &&
	        !SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter ) ){
			hostjPanel.add( lipjCheckBox, gbc );
		}

		gbc.gridx = 3;
		gbc.gridwidth = 1;
		hostjPanel.add( portjLabel, gbc );
		gbc.gridx = 4;
		hostjPanel.add( portjPanel, gbc );


		// LIP full login, link down count, target reset and LUNs per target are all omitted for
		// QLC driver versions. Omitted controls still hold their loaded values, which
		// savejButton_actionPerformed compares and writes like any other.
		if( !SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter ) ){
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.gridwidth = 2;
			hostjPanel.add( lipFulljCheckBox, gbc );
			gbc.gridx = 3;
			gbc.gridwidth = 1;
			hostjPanel.add( linkDownjLabel, gbc );
			gbc.gridx = 4;
			hostjPanel.add( linkDownjPanel, gbc );

			gbc.gridx = 1;
			gbc.gridy = 5;
			gbc.gridwidth = 2;
			hostjPanel.add( targetjCheckBox, gbc );
			gbc.gridx = 3;
			gbc.gridwidth = 1;
			hostjPanel.add( lunjLabel, gbc );
			gbc.gridx = 4;
			hostjPanel.add( lunjComboBox, gbc );
		}

		// The two Solaris-specific check boxes appear only on Solaris hosts without a QLC driver.
		if( ( m_Host.isSolarisHost() ) && !SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter ) ){
			gbc.gridx = 1;
			gbc.gridy = 6;
			gbc.gridwidth = 2;
			hostjPanel.add( databasejCheckBox, gbc );
			gbc.gridx = 1;
			gbc.gridy = 7;
			gbc.gridwidth = 2;
			hostjPanel.add( databaseLoadjCheckBox, gbc );
		}


		// The button row is added only for live hosts, but the buttons themselves are always built
		// and wired.
		if( isLiveHost )
			infojPanel.add( buttonjPanel, BorderLayout.SOUTH );
		buttonjPanel.add( savejButton, null);
		buttonjPanel.add( currentjButton, null );
		buttonjPanel.add( initialjButton, null );

		infojPanel.add( selectionjPanel, BorderLayout.NORTH );
		selectionjPanel.add( selectjLabel, null );
		selectionjPanel.add( selectjComboBox, null );


		// The header must exist before updateInformation, which fills in its host, adapter and
		// port fields.
		m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(), true );
		this.add( m_HeaderPanel, BorderLayout.NORTH );


		updateInformation();

		//offline host: controls are read-only
		if( !isLiveHost )
			{
				enablePanelControls( false );
			}


	   //hide the link down count unless enabled in the properties
	   if( Utilities.getProperty( HBAConstants.getString( "node_option_link_down_timeout_enable" ) ).equalsIgnoreCase( "false" ) ){
	   	   linkDownjLabel.setVisible( false );
	   	   linkDownjPanel.setVisible( false );
	   }

		//set visibility
		rioOperationjComboBox.setVisible( !m_bFibreLite );
		rioOperationjLabel.setVisible( !m_bFibreLite );
		interruptTimerhardLoopjPanel.setVisible( !m_bFibreLite );
		interruptDelayjLabel.setVisible( !m_bFibreLite );
		enableHardLoopjCheckBox.setVisible( !m_bFibreLite );
		hardLoopjLabel.setVisible( !m_bFibreLite );
		hardLoopjPanel.setVisible( !m_bFibreLite );

		// enablePanel(true) re-enables every control, which would undo the read-only state set
		// above for offline hosts. That is why enablePanelControls(false) is applied again
		// afterwards.
		enablePanel( true );
		if( !isLiveHost )
			enablePanelControls( false );

		
		// The Current and Initial buttons are hidden, though their action listeners stay attached.
		initialjButton.setVisible(false);
		currentjButton.setVisible(false);
		
	}


	/**
	 * Turns the panel's controls on or off together, keeping most adapter and host settings off
	 * for FibreLite adapters. It then applies the extended rules and sets every other tab in
	 * m_TabPane to the same state. Save and read requests call it with false before posting, and
	 * the reply handling calls it with true.
	 */
	private void enablePanel( boolean bState )
	{
		this.hardLoopjLabel.setEnabled( bState && !m_bFibreLite );
		this.hardLoopjTextField.setEnabled( bState && !m_bFibreLite );
		this.hardLoopjScrollBar.setEnabled( bState && !m_bFibreLite );
		this.frameSizejLabel.setEnabled( bState && !m_bFibreLite );
		this.frameSizejComboBox.setEnabled( bState && !m_bFibreLite );
		this.loopResetjLabel.setEnabled( bState && !m_bFibreLite );
		this.loopResetjTextField.setEnabled( bState && !m_bFibreLite );
		this.loopResetjScrollBar.setEnabled( bState && !m_bFibreLite );
		this.linkDownjLabel.setEnabled( bState && !m_bFibreLite );
		this.linkDownjTextField.setEnabled( bState && !m_bFibreLite );
		this.linkDownjScrollBar.setEnabled( bState && !m_bFibreLite );
		this.enableHardLoopjCheckBox.setEnabled( bState && !m_bFibreLite );
		this.enableAdapterBIOSjCheckBox.setEnabled( bState );
		this.throttlejLabel.setEnabled( bState && !m_bFibreLite );
		this.throttlejTextField.setEnabled( bState && !m_bFibreLite );
		this.throttlejScrollBar.setEnabled( bState && !m_bFibreLite );
		this.loginjLabel.setEnabled( bState && !m_bFibreLite );
		this.loginjTextField.setEnabled( bState && !m_bFibreLite );
		this.loginjScrollBar.setEnabled( bState && !m_bFibreLite );
		this.iocbjLabel5.setEnabled( bState && !m_bFibreLite );
		this.iocbjTextField.setEnabled( bState && !m_bFibreLite );
		this.iocbjScrollBar.setEnabled( bState && !m_bFibreLite );
		this.lunjLabel.setEnabled( bState && !m_bFibreLite );
		this.portjLabel.setEnabled( bState && !m_bFibreLite );
		this.portjTextField.setEnabled( bState && !m_bFibreLite );
		this.portjScrollBar.setEnabled( bState && !m_bFibreLite );
		this.addressingjCheckBox.setEnabled( bState && !m_bFibreLite );
		this.extendedjCheckBox.setEnabled( bState );
		this.databasejCheckBox.setEnabled( bState && !m_bFibreLite );
		this.databaseLoadjCheckBox.setEnabled( bState && !m_bFibreLite );
		this.fastjCheckBox.setEnabled( bState && !m_bFibreLite );
		this.lipFulljCheckBox.setEnabled( bState && !m_bFibreLite );
		this.lipjCheckBox.setEnabled( bState && !m_bFibreLite );
		this.driversjCheckBox.setEnabled( bState && !m_bFibreLite );
		this.targetjCheckBox.setEnabled( bState && !m_bFibreLite );
		this.lunjComboBox.setEnabled( bState && !m_bFibreLite );

		this.savejButton.setEnabled( bState );
		this.initialjButton.setEnabled( bState );
		this.currentjButton.setEnabled( bState );

		this.selectjComboBox.setEnabled( bState );
		this.selectjLabel.setEnabled( bState );

		this.extendedControljCheckBox.setEnabled( bState );
		this.selectableBootjCheckBox.setEnabled( bState );
	  	this.primaryBootDeviceStaticjLabel.setEnabled( bState );
	  	this.alt1BootDeviceStaticjLabel.setEnabled( bState );
	  	this.alt2BootDeviceStaticjLabel.setEnabled( bState );
	  	this.alt3BootDeviceStaticjLabel.setEnabled( bState );
	  	this.primaryLUNStaticjLabel.setEnabled( bState );
	  	this.alt1LUNStaticjLabel.setEnabled( bState );
	  	this.alt2LUNStaticjLabel.setEnabled( bState );
	  	this.alt3LUNStaticjLabel.setEnabled( bState );
	  	this.primaryBootDevicejComboBox.setEnabled( bState );
	  	this.alt1BootDevicejComboBox.setEnabled( bState );
	  	this.alt2BootDevicejComboBox.setEnabled( bState );
	  	this.alt3BootDevicejComboBox.setEnabled( bState );
	  	this.primaryLUNjComboBox.setEnabled( bState );
	  	this.alt1LUNjComboBox.setEnabled( bState );
	  	this.alt2LUNjComboBox.setEnabled( bState );
	  	this.alt3LUNjComboBox.setEnabled( bState );
	  	this.targetIDStaticjLabel.setEnabled( bState );
	  	this.targetIDjCombo.setEnabled( bState );

		this.setExtendedEnabled( bState );

		//enable or disable the other tabs as well
		if( getParent() != null ){
			int i = m_TabPane.indexOfComponent( getParent().getParent() );

			if( i > -1 ){


				int iCount = m_TabPane.getTabCount();

				// Every tab except the one holding this panel follows bState. For example, with
				// four tabs and this panel at index 2, tabs 0, 1 and 3 change.
				for( int j = 0; j < iCount; j++ ){
					if( j != i ){
						m_TabPane.setEnabledAt( j, bState );
					}
				}
			}
		}
	}

	/**
	 * Formats bytes 0 to 7 of m_NVRAM's host.acReserved as a WWPN string. Each byte is masked to
	 * 0-255, written as hex, padded to two digits, joined with dashes and upper-cased. For
	 * example, bytes 0x21, 0x0, 0xA, 0xFF, 0x1, 0x2, 0x3, 0x4 give 21-00-0A-FF-01-02-03-04. Device
	 * port names are compared with this string ignoring case.
	 */
	public String getBootDevicePrimaryPortName(){

		String formattedString = null;
	    String index0 = null;
	    String index1 = null;
	    String index2 = null;
	    String index3 = null;
	    String index4 = null;
	    String index5 = null;
	    String index6 = null;
	    String index7 = null;

	    index0 = Integer.toHexString(((int)m_NVRAM.host.acReserved[0] & CHAR_TO_INT_MASK));
	    index1 = Integer.toHexString(((int)m_NVRAM.host.acReserved[1] & CHAR_TO_INT_MASK));
	    index2 = Integer.toHexString(((int)m_NVRAM.host.acReserved[2] & CHAR_TO_INT_MASK));
	    index3 = Integer.toHexString(((int)m_NVRAM.host.acReserved[3] & CHAR_TO_INT_MASK));
	    index4 = Integer.toHexString(((int)m_NVRAM.host.acReserved[4] & CHAR_TO_INT_MASK));
	    index5 = Integer.toHexString(((int)m_NVRAM.host.acReserved[5] & CHAR_TO_INT_MASK));
	    index6 = Integer.toHexString(((int)m_NVRAM.host.acReserved[6] & CHAR_TO_INT_MASK));
	    index7 = Integer.toHexString(((int)m_NVRAM.host.acReserved[7] & CHAR_TO_INT_MASK));

	    // Integer.toHexString drops leading zeros, so a single digit such as a (from 0x0A) becomes
	    // 0a before joining.
	    if(index0.length() == 1){
	    	index0 = "0"+index0;
	    }

	    if(index1.length() == 1){
	    	index1 = "0"+index1;
	    }

	    if(index2.length() == 1){
	    	index2 = "0"+index2;
	    }

	    if(index3.length() == 1){
	    	index3 = "0"+index3;
	    }

	    if(index4.length() == 1){
	    	index4 = "0"+index4;
	    }

	    if(index5.length() == 1){
	    	index5 = "0"+index5;
	    }

	    if(index6.length() == 1){
	    	index6 = "0"+index6;
	    }

	    if(index7.length() == 1){
	    	index7 = "0"+index7;
	    }

	    formattedString = index0+"-"+index1+"-"+index2+"-"+index3+"-"+
	                             index4+"-"+index5+"-"+index6+"-"+index7;
	    formattedString = formattedString.toUpperCase();
	    return formattedString;
    }

    /**
     * Reverses getBootDevicePrimaryPortName: it splits the string at dashes and parses each of the
     * first eight tokens as hex into one char. For example, 21-00-0A-FF-01-02-03-04 becomes 0x21,
     * 0x00, 0x0A, 0xFF, 0x01, 0x02, 0x03, 0x04. Fewer than eight tokens makes nextToken throw
     * NoSuchElementException, a non-hex token makes parseInt throw NumberFormatException, and
     * tokens after the eighth are ignored.
     */
    public static char[] getBootDevicePackedWWN(String WWNString)
    {

		char [] packedWWN = new char[8];
	    String delims = "-";
	    StringTokenizer tokenizer = new StringTokenizer(WWNString,delims);
	    String digit = null;

	    for(int i = 0; i < 8; i++){
	    	digit = tokenizer.nextToken(delims);
	        packedWWN[i] = (char)Integer.parseInt(digit,16);
		}

		return packedWWN;
	}

	/**
	 * True only when the subsystem device and vendor IDs map to a known entry flagged FibreLite;
	 * an adapter with no entry counts as not FibreLite.
	 */
	public boolean isFibreLiteAdapter( Adapter adptr ){
		boolean bFibreLite = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adptr.getSubSystemDeviceID(), adptr.getSubSystemVendorID());
		if((adapterSubSystemID != null)
			&& adapterSubSystemID.isFibreLiteAdapter()){

			bFibreLite = true;
		}
		return bFibreLite;
	}


	/**
	 * Uses the same lookup as isFibreLiteAdapter but tests the Typhoon flag, repeating the lookup
	 * on every call. Callers use it to cut connection options to a single entry and to disable
	 * that combo.
	 */
	public boolean isTyphoonAdapter( Adapter adptr ){
		boolean bTyphoon = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adptr.getSubSystemDeviceID(), adptr.getSubSystemVendorID());
		if((adapterSubSystemID != null)
			&& adapterSubSystemID.isTyphoonAdapter()){

			bTyphoon = true;

		}
		return bTyphoon;
	}


	/**
	 * Makes settings editable or read-only. Text fields use setEditable so their values stay
	 * readable, while scroll bars, combos and check boxes use setEnabled. FibreLite adapters stay
	 * locked except for the boot controls and, on adapters that allow it, the data rate combo.
	 * Typhoon adapters always have connection options locked.
	 */
	private void enablePanelControls( boolean bEnabled ){
		//Adapter Setting
		this.linkDownjTextField.setEditable( bEnabled && !m_bFibreLite );
		this.linkDownjScrollBar.setEnabled( bEnabled && !m_bFibreLite );
		this.hardLoopjTextField.setEditable( bEnabled && !m_bFibreLite );
		this.hardLoopjScrollBar.setEnabled( bEnabled && !m_bFibreLite );
		this.frameSizejComboBox.setEnabled( bEnabled && !m_bFibreLite );

		this.loopResetjTextField.setEditable( bEnabled && !m_bFibreLite );
		this.loopResetjScrollBar.setEnabled( bEnabled && !m_bFibreLite );
		this.enableHardLoopjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.enableAdapterBIOSjCheckBox.setEnabled( bEnabled && !m_bFibreLite );


		//Host Setting
		this.throttlejTextField.setEditable( bEnabled && !m_bFibreLite );
		this.throttlejScrollBar.setEnabled( bEnabled && !m_bFibreLite );
		this.loginjTextField.setEditable( bEnabled && !m_bFibreLite );
		this.loginjScrollBar.setEnabled( bEnabled && !m_bFibreLite );

		this.iocbjTextField.setEditable( bEnabled && !m_bFibreLite );
		this.iocbjScrollBar.setEnabled( bEnabled && !m_bFibreLite );

		this.portjTextField.setEditable( bEnabled && !m_bFibreLite );
		this.portjScrollBar.setEnabled( bEnabled && !m_bFibreLite );
		this.addressingjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.extendedjCheckBox.setEnabled( bEnabled && !m_bFibreLite );

		this.databasejCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.databaseLoadjCheckBox.setEnabled( bEnabled && !m_bFibreLite );

		this.fastjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.lipFulljCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.lipjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.driversjCheckBox.setEnabled( bEnabled && !m_bFibreLite );

		this.targetjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.lunjComboBox.setEnabled( bEnabled && !m_bFibreLite );

		//extended Setting
		this.rioOperationjComboBox.setEnabled( bEnabled && !m_bFibreLite );
		this.connectionOptionsjComboBox.setEnabled( bEnabled && !m_bFibreLite && !isTyphoonAdapter(m_Adapter) );
		this.responseTimerjScrollBar.setEnabled( bEnabled && !m_bFibreLite );
		this.responseTimerjTextField.setEditable( bEnabled && !m_bFibreLite );
		this.interruptDealyjScrollBar.setEnabled( bEnabled && !m_bFibreLite );
		this.interruptDelayjTextField.setEditable( bEnabled && !m_bFibreLite );

		this.dataRatejComboBox.setEnabled( bEnabled && ( !m_bFibreLite  || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(m_Adapter)) );
		this.extendedControljCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.tapeSupportjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.nonParticipatingjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.confirmjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.class2ServicejCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.commandReferencejCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.ack0jCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		this.readTransferjCheckBox.setEnabled( bEnabled && !m_bFibreLite );

		this.primaryBootDevicejComboBox.setEnabled( bEnabled );
		this.primaryLUNjComboBox.setEnabled( bEnabled );
	  	this.selectableBootjCheckBox.setEnabled( bEnabled );

		this.extendedControljCheckBox.setEnabled( bEnabled );
	}

	/**
	 * Does a linear, case-insensitive search of the combo's items and returns false for an empty
	 * combo. Every item must be a String because each one is cast. Callers use it to avoid adding
	 * the same WWPN twice.
	 */
	private boolean checkExists( JComboBox comboBox, String WWPNString ){
		int iCount = comboBox.getItemCount();

		String existingWWPNString = null;
		boolean bExists = false;
		for( int i = 0; i < iCount; i++ ){
			existingWWPNString = (String)comboBox.getItemAt( i );
			if( existingWWPNString.equalsIgnoreCase( WWPNString ) ){
				bExists = true;
				break;
			}
		}

		return bExists;
	}


	/**
	 * Fills the header and appends every choice list. When the adapter has cached NVRAM, it also
	 * loads each control from it and builds the boot device and LUN lists. Items are appended
	 * without clearing; the only caller is jbInit, and later reloads go through update.
	 */
	public void updateInformation(){
		m_HeaderPanel.setHostName( m_Host.getHostName() );

		// The header fields differ by bus: SCSI adapters get name and number only, while Fibre
		// Channel adapters also get port name, node name and port ID.
		if( m_Adapter.isSCSIAdapter() ){//it's SCSI
			m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
			m_HeaderPanel.setPort( m_Adapter.getAdapterNumber() + "" );
		}
		else{//it's Fibre Channel
  			m_HeaderPanel.setPort( m_Adapter.getAdapterNumber() + "" );
  			m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
	  		m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
  			m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName() );
  			m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID() );
  		}



		// The adapter's cached NVRAM may be null. In that case the lists are filled but every
		// control keeps its default value.
		FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();

		m_NVRAM = nvram;
		// The combos hold resource strings, and values are later selected with setSelectedItem of
		// the number's decimal text. An NVRAM value with no equal item therefore leaves the combo
		// on its current selection.
		frameSizejComboBox.addItem( HBAConstants.getString( "512" ) );
		frameSizejComboBox.addItem( HBAConstants.getString( "1024" ) );
		frameSizejComboBox.addItem( HBAConstants.getString( "2048" ) );

		lunjComboBox.addItem( HBAConstants.getString( "0" ) );
		lunjComboBox.addItem( HBAConstants.getString( "8" ) );
		lunjComboBox.addItem( HBAConstants.getString( "16" ) );
		lunjComboBox.addItem( HBAConstants.getString( "32" ) );
		lunjComboBox.addItem( HBAConstants.getString( "64" ) );
		lunjComboBox.addItem( HBAConstants.getString( "128" ) );
		lunjComboBox.addItem( HBAConstants.getString( "256" ) );

		// The order fixes the index mapping: index 0 is no mode, 1 is mode 5 and 2 is mode 6, as
		// the RIO constants state.
		rioOperationjComboBox.addItem( HBAConstants.getString( "fibre_nvram_0_no_mul" ) );
		rioOperationjComboBox.addItem( HBAConstants.getString( "fibre_nvram_5_mul" ) );
		rioOperationjComboBox.addItem( HBAConstants.getString( "fibre_nvram_6_mul" ) );

		// The selected index is stored directly as ext.iP2P, so positions 0, 1, 2 and the optional
		// 3 stand for those NVRAM values. Typhoon adapters get only entry 0.
		connectionOptionsjComboBox.addItem( HBAConstants.getString( "fibre_nvram_0_loop" ) );

		if( !isTyphoonAdapter(m_Adapter) ){
			connectionOptionsjComboBox.addItem( HBAConstants.getString( "fibre_nvram_1_point" ) );
			connectionOptionsjComboBox.addItem( HBAConstants.getString( "fibre_nvram_2_loop" ) );
		}

		// Positions here are not the stored values: DataRateMapper.getValueLocation turns an NVRAM
		// data rate into a position, and getLocationValue turns the position back when saving. A
		// fourth entry is added for 4G adapters, except those excluded by the
		// non-selectable-data-rate check.
		dataRatejComboBox.addItem( HBAConstants.getString( "fibre_nvram_2_data_rate" ) );
		dataRatejComboBox.addItem( HBAConstants.getString( "fibre_nvram_0_data_rate" ) );
		dataRatejComboBox.addItem( HBAConstants.getString( "fibre_nvram_1_data_rate" ) );
		if( (AdapterSubSystemIDUtils.is4GAdapter( m_Adapter )) &&
			!AdapterSubSystemIDUtils.isDellQEM4GNonSelecableDataRateAdapter( m_Adapter )
		){
			dataRatejComboBox.addItem( HBAConstants.getString( "fibre_nvram_3_data_rate" ) );
		}

		if( nvram != null ){
			// The bar is set before the field, and the bar's listener writes the same number, so
			// the two agree either way.
			hardLoopjScrollBar.setValue( nvram.risc.iAdapterHardLoopID );
			hardLoopjTextField.setText( Integer.toString( nvram.risc.iAdapterHardLoopID ) );

			// FibreLite adapters always show the 2048 frame size, whatever the NVRAM holds.
			if( !m_bFibreLite ){
				frameSizejComboBox.setSelectedItem( Integer.toString( nvram.risc.iMaxFrameLength ) );
			}
			else{
				frameSizejComboBox.setSelectedItem( HBAConstants.getString( "2048" ) );
			}//if-else

			lunjComboBox.setSelectedItem( Integer.toString( nvram.host.iMaxLunsPerTarget ) );
			loopResetjTextField.setText( Integer.toString( nvram.host.iResetDelay ) );
			loopResetjScrollBar.setValue( nvram.host.iResetDelay );
			// Check boxes show NVRAM flags with 1 as checked. The Disable fields (BIOS, RISC code
			// load) are shown inverted, so iDisableBios 1 leaves the BIOS box unchecked.
			if(nvram.risc.iEnableHardLoopID == 1){
				enableHardLoopjCheckBox.setSelected( true );
			}
			else{
				enableHardLoopjCheckBox.setSelected( false );
			}
			if( nvram.host.iDisableBios == 1 ){
				enableAdapterBIOSjCheckBox.setSelected( false );
			}
			else{
				enableAdapterBIOSjCheckBox.setSelected( true );
			}

			// Each numeric setting loads into both its text field and its bar. A value outside the
			// bar's range is limited by the bar's model, while the text shows the raw number.
			throttlejTextField.setText( Integer.toString( nvram.risc.iExecutionThrottle ) );
			throttlejScrollBar.setValue( nvram.risc.iExecutionThrottle );

			loginjTextField.setText( Integer.toString( nvram.risc.iRetryCount ) );
			loginjScrollBar.setValue( nvram.risc.iRetryCount );
			iocbjTextField.setText( Integer.toString( nvram.risc.iMaxIocbAllocation ) );
			iocbjScrollBar.setValue( nvram.risc.iMaxIocbAllocation );
			portjTextField.setText( Integer.toString( nvram.host.iPortDownRetryCount ) );
			portjScrollBar.setValue( nvram.host.iPortDownRetryCount );

			// The link down count is kept in ext.iReserved.
			linkDownjTextField.setText( Integer.toString( (int)nvram.ext.iReserved ) );
			linkDownjScrollBar.setValue( (int)nvram.ext.iReserved );


			if(nvram.host.iEnable64BitAddressing == 1){
				addressingjCheckBox.setSelected( true );
			}
			else{
				addressingjCheckBox.setSelected( false );
			}
			if(nvram.host.iEnableExtendedLogging == 1){
				extendedjCheckBox.setSelected( true );
			}
			else{
				extendedjCheckBox.setSelected( false );
			}
			if(nvram.host.iEnableDatabaseUpdates == 1){
				databasejCheckBox.setSelected( true );
			}
			else{
				databasejCheckBox.setSelected( false );
			}
			// Here any non-zero value checks the box, not only 1.
			if(nvram.host.iDisableDatabaseLoad == 0){
				databaseLoadjCheckBox.setSelected( false );
			}
			else{
				databaseLoadjCheckBox.setSelected( true );
			}
			if(nvram.risc.iEnableFastPosting == 1){
				fastjCheckBox.setSelected( true );
			}
			else{
				fastjCheckBox.setSelected( false );
			}
			if(nvram.host.iEnableLipFullLogin == 1){
				lipFulljCheckBox.setSelected( true );
			}
			else{
				lipFulljCheckBox.setSelected( false );
			}
			if(nvram.host.iDisableRiscCodeLoad == 1){
				driversjCheckBox.setSelected( false );
			}
			else{
				driversjCheckBox.setSelected( true );
			}
			if(nvram.host.iEnableTargetReset == 1){
				targetjCheckBox.setSelected( true );
			}
			else{
				targetjCheckBox.setSelected( false );
			}
			if(nvram.host.iEnableLipReset == 1){
				lipjCheckBox.setSelected( true );
			}
			else{
				lipjCheckBox.setSelected( false );
			}

			//extended.......................
			if( nvram.ext.iDataRate > dataRatejComboBox.getItemCount() ){
				dataRatejComboBox.setSelectedIndex( 0 );
			}
			else{
			    if( m_bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(m_Adapter) ){
			        dataRatejComboBox.setSelectedIndex( 2 );
			    }
			    else{
				    dataRatejComboBox.setSelectedIndex( DataRateMapper.getValueLocation( nvram.ext.iDataRate ) );
				}
			}
		    // Java groups this test as ((not 23xx and not 4G) or FibreLite) and not Typhoon. For
		    // example, a FibreLite adapter that is not Typhoon gets the fourth connection option
		    // even if its name contains 23xx. The option is added before iP2P is selected below,
		    // so a stored value of 3 can be shown.
		    if( ( ( m_Adapter.getAdapterNameString().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_23xx" ) ) == -1 ) &&
		        !( AdapterSubSystemIDUtils.is4GAdapter( m_Adapter ) ) ||
		        m_bFibreLite ) &&
		        !isTyphoonAdapter(m_Adapter) ){
                connectionOptionsjComboBox.addItem( HBAConstants.getString( "fibre_nvram_3_point" ) );
            }

   			// Values above 6, and every value other than 5 or 6, show index 0; 5 shows index 1 and
   			// 6 shows index 2.
   			if( nvram.ext.iTimerOperationMode > 6 ){
   				rioOperationjComboBox.setSelectedIndex( 0 );
   			}
   			else{
				int iIndex = m_NVRAM.ext.iTimerOperationMode;
   				if( iIndex == RIO_MODE_5 ){
   					rioOperationjComboBox.setSelectedIndex( RIO_MODE_5_INDEX );
   				}
   				else if( iIndex == RIO_MODE_6 ){
   					rioOperationjComboBox.setSelectedIndex( RIO_MODE_6_INDEX );
   				}
   				else{
					rioOperationjComboBox.setSelectedIndex( 0 );
				}
			}

			// A stored value beyond the list falls back to index 0. FibreLite adapters with an
			// in-range value always show index 2.
			if( nvram.ext.iP2P >= connectionOptionsjComboBox.getItemCount() ){
   				connectionOptionsjComboBox.setSelectedIndex( 0 );
			 }
    		else{
				if( !m_bFibreLite ){
					connectionOptionsjComboBox.setSelectedIndex( nvram.ext.iP2P );
				}
				else{
				    connectionOptionsjComboBox.setSelectedIndex( 2 );
				}//if-else

			}//if-else

			// The timer bytes live in chars; masking keeps them in 0-255, so each value fits the
			// scroll bar range set in jbInit.
			int timerValue = (((int)nvram.ext.cRespAccumulationTimer) & CHAR_TO_INT_MASK);
			responseTimerjTextField.setText( Integer.toString( timerValue ) );
			responseTimerjScrollBar.setValue( timerValue );

			int delayValue = (((int)nvram.ext.cIntrDelayTimer) & CHAR_TO_INT_MASK);
			interruptDelayjTextField.setText( Integer.toString( delayValue ) );
			interruptDealyjScrollBar.setValue( delayValue );

	    	if(nvram.risc.iExpandedIFWCB == 1){
				extendedControljCheckBox.setSelected( true );
			}
			else{
				extendedControljCheckBox.setSelected( false );
			}

	    	if(nvram.ext.iLIHAFailGoNonPart == 1){
				nonParticipatingjCheckBox.setSelected( true );
			}
			else{
				nonParticipatingjCheckBox.setSelected( false );
			}

	    	if(nvram.ext.iEnableClass2 == 1){
				class2ServicejCheckBox.setSelected( true );
			}
			else{
				class2ServicejCheckBox.setSelected( false );
			}

	    	if(nvram.ext.iEnableACK0 == 1){
				ack0jCheckBox.setSelected( true );
			}
			else{
				ack0jCheckBox.setSelected( false );
			}

	    	if(nvram.ext.iEnableFCTape == 1){
				tapeSupportjCheckBox.setSelected( true );
			}
			else{
				tapeSupportjCheckBox.setSelected( false );
			}

	    	if(nvram.ext.iEnableFCConfirm == 1){
				confirmjCheckBox.setSelected( true );
			}
			else{
				confirmjCheckBox.setSelected( false );
			}

	    	if(nvram.ext.iEnableCRN == 1){
				commandReferencejCheckBox.setSelected( true );
			}
			else{
				commandReferencejCheckBox.setSelected( false );
			}

	    	if(nvram.ext.iEnableReadXferRdy == 1){
				readTransferjCheckBox.setSelected( true );
			}
			else{
				readTransferjCheckBox.setSelected( false );
			}

	    	if (nvram.host.iEnableSelectableBoot == 1){
				selectableBootjCheckBox.setSelected( true );
			}else{
				selectableBootjCheckBox.setSelected( false );
			}

			// The stored boot device WWPN comes from host.acReserved[0..7], and the stored primary
			// LUN from ext.acReserved[0], masked to 0-255.
			boolean bDeviceFound = false;
		    String currentPrimaryBootDeviceWWPN = getBootDevicePrimaryPortName();
	        int iCurrentPrimaryLUN = ((int)m_NVRAM.ext.acReserved[0] & CHAR_TO_INT_MASK);

	        Device selectedDevice = null;

			Device[] devices = m_Adapter.getDeviceList();
			Device device = null;

			// Each attached device is considered once for the WWPN list. The device whose port
			// name equals the stored WWPN also rebuilds the target-ID list.
			targetIDjCombo.setSelectedIndex( 0 );
			for( int i = 0; i < devices.length; i++ ){
				device = devices[ i ];
				if( device.getPortName().equalsIgnoreCase( currentPrimaryBootDeviceWWPN ) ){
					Trace.traceAt( 400, "Found Target WWPN for Boot Device Selection:  "+device.getPortName()+".");
					bDeviceFound = true;
					selectedDevice = device;
					// The device's boot target ID is preferred; a negative value sends the code to
					// the ordinary target ID instead.
					int targetID = device.getBootDeviceTargetID();
            		if(targetID < 0){
   	   					targetID = device.getTargetID();
            		}

               		targetIDjCombo.removeAllItems();
			        // Offers every ID from 0 to 255 except those held by another device that is
			        // bound and not a boot device. For example, if a bound non-boot device uses ID
			        // 3, the list becomes 0, 1, 2, 4 and so on up to 255.
			        for(int j = 0; j < 256;j++){
						Device[] checkDevices = m_Adapter.getDeviceList();
						boolean bBound = false;
						Device checkDevice = null;
						for( int k = 0; k < checkDevices.length; k++ ){
							checkDevice = checkDevices[ k ];
				        	if( (!device.getPortName().equalsIgnoreCase( checkDevice.getPortName() )) &&
				            	checkDevice.isBound() &&
			    	    		(checkDevice.getTargetID() == j) &&
			        			(!checkDevice.isBootDevice()) ){
                    			bBound = true;
                    			break;
							}
						}
                        if(!bBound)targetIDjCombo.addItem( Integer.toString( j ) );
					}//for-j
					// If the chosen ID was left out of the list, setSelectedItem finds no match
					// and the selection stays where it was.
					targetIDjCombo.setSelectedItem( Integer.toString( targetID ) );

                    if( !checkExists( primaryBootDevicejComboBox, device.getPortName() ) )
                        primaryBootDevicejComboBox.addItem( device.getPortName() );
				}
				else{
	                //disable failover config for platforms that don't support it
	                boolean bFailoverEnabled = true;
	            	// Failover counts as enabled only when the platform list property covers this
	            	// host's OS type and the current-enable property is not false. With failover
	            	// disabled every device is offered; otherwise only visible devices are.
	            	bFailoverEnabled = SupportedPlatforms.checkPlatform( Utilities.getProperty( HBAConstants.getString("node_config_failover_config_enable" ) ), m_Host.getOSType() );
    	        	if( bFailoverEnabled ){
	    	        	if( Utilities.getProperty( HBAConstants.getString("node_config_failover_config_enable_current" ) ).equalsIgnoreCase("false") )
	    	        		bFailoverEnabled = false;
      				}//if-else
                    if( ( !bFailoverEnabled ) || //disabled failover or device is on multipath...............
                    	( bFailoverEnabled && device.isVisible() ) ){
		                if( !checkExists( primaryBootDevicejComboBox, device.getPortName() ) )
                            primaryBootDevicejComboBox.addItem( device.getPortName() );
                    }//if-else
				}//if-else
            }//for-i
		    // When the stored device is found, its non-zero LUNs are appended after the initial 0,
		    // and the stored LUN is added if the device lacks it. For example, stored LUN 5 with
		    // device LUNs 0, 1, 2 gives 0, 1, 2, 5.
		    if(bDeviceFound){
			    Object[] luns = selectedDevice.getLUNList();
			    boolean bFoundLUN = false;
			    LUN selectedLUN = null;
	            for(int j = 0; j < luns.length; j++){
			        LUN lun = (LUN)luns[j];
			        if(iCurrentPrimaryLUN == lun.getLun()){
				        bFoundLUN = true;
				        selectedLUN = lun;
			        }
			        if(lun.getLun() != 0){//LUN 0 is already in the list
			            primaryLUNjComboBox.addItem( (new Integer(lun.getLun())).toString() );
			        }
	            }
 			    if(!bFoundLUN){
		            primaryLUNjComboBox.addItem( (new Integer(iCurrentPrimaryLUN)).toString() );
			    }
		    }
            else{
                // When no device matches, the stored WWPN is still offered unless it equals the
                // literal tested here. A non-zero stored LUN is also appended, so the saved values
                // remain selectable.
                if( !currentPrimaryBootDeviceWWPN.equalsIgnoreCase( "00-00-00-00-00-00-00-00" )  ){
                	if( !checkExists( primaryBootDevicejComboBox, currentPrimaryBootDeviceWWPN ) )
                		primaryBootDevicejComboBox.addItem( currentPrimaryBootDeviceWWPN );
			    }//if
                if(iCurrentPrimaryLUN != 0)
			        primaryLUNjComboBox.addItem( (new Integer(iCurrentPrimaryLUN)).toString() );
            }//if-else

            // Changing the WWPN selection runs primaryBootDevicejComboBox_itemStateChanged at
            // once, which clears and refills the LUN list for that device; that is why the LUN is
            // selected only afterwards.
            primaryBootDevicejComboBox.setSelectedItem( currentPrimaryBootDeviceWWPN );
            primaryLUNjComboBox.setSelectedItem( (new Integer(iCurrentPrimaryLUN)).toString() );

		}
	}


	/**
	 * Copies each bar movement into the field. The key handler below goes the other way, and its
	 * setValue fires this listener, which writes the same number back.
	 */
	void hardLoopjScrollBar_adjustmentValueChanged( AdjustmentEvent e ){
		hardLoopjTextField.setText( Integer.toString( hardLoopjScrollBar.getValue() ) );
	}

	/**
	 * Parses the field after each key. Values above 125 or below 0 show an error and are clamped,
	 * and then the bar follows. For example, typing 300 passes at 3 and 30 and is clamped to 125
	 * at the last digit. Text that is not a number, including an empty field, resets silently to
	 * 0.
	 */
	void hardLoopjTextField_keyReleased( KeyEvent e ){

		int iValue = 0;

		try{
			iValue = Integer.parseInt( hardLoopjTextField.getText() );

			if( iValue > 125 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Hard_Loop_ID_value" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 125;
				hardLoopjTextField.setText( Integer.toString( iValue ) );
			}
			else if( iValue < 0 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Hard_Loop_ID_value" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 0;
				hardLoopjTextField.setText( Integer.toString( iValue ) );
			}

			hardLoopjScrollBar.setValue( iValue );
		}
		catch( Exception ex ){
			hardLoopjTextField.setText( HBAConstants.getString( "0" ) );
			hardLoopjScrollBar.setValue( 0 );
		}
	}

	void loopResetjScrollBar_adjustmentValueChanged( AdjustmentEvent e ){
		loopResetjTextField.setText( Integer.toString( loopResetjScrollBar.getValue() ) );
	}

	/**
	 * Same pattern as the hard loop handler with limits 0 to 240; non-numeric or empty text resets
	 * to 0 without a message.
	 */
	void linkDownjTextField_keyReleased( KeyEvent e ){

		int iValue = 0;

		try{
			iValue = Integer.parseInt( linkDownjTextField.getText() );

			if( iValue > 240 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Link_Down_Count" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 240;
				linkDownjTextField.setText( Integer.toString( iValue ) );
			}
			else if( iValue < 0 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Link_Down_Count" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 0;
				linkDownjTextField.setText( Integer.toString( iValue ) );
			}

			linkDownjScrollBar.setValue( iValue );
		}
		catch( Exception ex ){
			linkDownjTextField.setText( HBAConstants.getString( "0" ) );
			linkDownjScrollBar.setValue( 0 );
		}
	}

	void linkDownjScrollBar_adjustmentValueChanged( AdjustmentEvent e ){
		linkDownjTextField.setText( Integer.toString( linkDownjScrollBar.getValue() ) );
	}

	/**
	 * Clamps the loop reset delay to 0-255 with an error message, and resets unparsable text to 0.
	 */
	void loopResetjTextField_keyReleased( KeyEvent e ){

		int iValue = 0;

		try{
			iValue = Integer.parseInt( loopResetjTextField.getText() );

			if( iValue > 255 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Loop_Reset_Delay" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 255;
				loopResetjTextField.setText( Integer.toString( iValue ) );
			}
			else if( iValue < 0 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Loop_Reset_Delay" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 0;
				loopResetjTextField.setText( Integer.toString( iValue ) );
			}

			loopResetjScrollBar.setValue( iValue );
		}
		catch( Exception ex ){
			loopResetjTextField.setText( HBAConstants.getString( "0" ) );
			loopResetjScrollBar.setValue( 0 );
		}
	}

	void throttlejScrollBar_adjustmentValueChanged( AdjustmentEvent e ){
		throttlejTextField.setText( Integer.toString( throttlejScrollBar.getValue() ) );
	}

	/**
	 * Clamps the throttle to 1-65535. Unparsable text resets to 1, the lowest allowed value,
	 * because 0 is out of range here.
	 */
	void throttlejTextField_keyReleased( KeyEvent e ){

		int iValue = 0;

		try{
			iValue = Integer.parseInt( throttlejTextField.getText() );
			if( iValue > 65535 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Execution_Throttle" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 65535;
				throttlejTextField.setText( Integer.toString( iValue ) );
			}
			else if( iValue < 1 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Execution_Throttle" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 1;
				throttlejTextField.setText( Integer.toString( iValue ) );
			}

			throttlejScrollBar.setValue( iValue );
		}
		catch( Exception ex ){
			throttlejTextField.setText( HBAConstants.getString( "1" ) );
			throttlejScrollBar.setValue( 1 );
		}
	}

	void loginjScrollBar_adjustmentValueChanged( AdjustmentEvent e ){
		loginjTextField.setText( Integer.toString( loginjScrollBar.getValue() ) );
	}

	/**
	 * Clamps the login retry count to 0-255; unparsable text resets to 0.
	 */
	void loginjTextField_keyReleased( KeyEvent e ){

		int iValue = 0;

		try{
			iValue = Integer.parseInt( loginjTextField.getText() );

			if( iValue > 255 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Login_Retry_Count" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 255;
				loginjTextField.setText( Integer.toString( iValue ) );
			}
			else if( iValue < 0 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Login_Retry_Count" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 0;
				loginjTextField.setText( Integer.toString( iValue ) );
			}

			loginjScrollBar.setValue( iValue );
		}
		catch( Exception ex ){
			loginjTextField.setText( HBAConstants.getString( "0" ) );
			loginjScrollBar.setValue( 0 );
		}
	}

	void iocbjScrollBar_adjustmentValueChanged( AdjustmentEvent e ){
		iocbjTextField.setText( Integer.toString( iocbjScrollBar.getValue() ) );
	}

	/**
	 * Clamps the IOCB allocation to 1-512; unparsable text resets to 1, the lower bound.
	 */
	void iocbjTextField_keyReleased( KeyEvent e ){

		int iValue = 0;

		try{
			iValue = Integer.parseInt( iocbjTextField.getText() );

			if( iValue > 512 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "IOCB_Allocation_value" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 512;
				iocbjTextField.setText( Integer.toString( iValue ) );
			}
			else if( iValue < 1 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "IOCB_Allocation_value" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 1;
				iocbjTextField.setText( Integer.toString( iValue ) );
			}

			iocbjScrollBar.setValue( iValue );
		}
		catch( Exception ex ){
			iocbjTextField.setText( HBAConstants.getString( "1" ) );
			iocbjScrollBar.setValue( 1 );
		}
	}

	void portjScrollBar_adjustmentValueChanged( AdjustmentEvent e ){
		portjTextField.setText( Integer.toString( portjScrollBar.getValue() ) );
	}

	/**
	 * Clamps the port down retry count to 0-255; unparsable text resets to 0.
	 */
	void portjTextField_keyReleased( KeyEvent e ){

		int iValue = 0;

		try{
			iValue = Integer.parseInt( portjTextField.getText() );

			if( iValue > 255 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Port_Down_Retry_Count" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 255;
				portjTextField.setText( Integer.toString( iValue ) );
			}
			else if( iValue < 0 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "Port_Down_Retry_Count" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 0;
				portjTextField.setText( Integer.toString( iValue ) );
			}

			portjScrollBar.setValue( iValue );
		}
		catch( Exception ex ){
			portjTextField.setText( HBAConstants.getString( "0" ) );
			portjScrollBar.setValue( 0 );
		}
	}

	/**
	 * Builds a complete FibreNVRAM to write by comparing each setting with the adapter's cached
	 * NVRAM. A difference sets bChanged and copies the control's value; an unchanged setting
	 * copies the cached value. bOther tracks differences other than execution throttle. The
	 * Integer.parseInt calls on field text rely on the key handlers having left a number there.
	 * With no difference, a message is shown and nothing is sent.
	 */
	void savejButton_actionPerformed( ActionEvent e ){

		boolean bChanged = false;
		FibreNVRAM tmpNVRAM = new FibreNVRAM();
		// The comparison is against the cached copy that the adapter's getNVRAM returns.
		FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();

		bOther = false;

		//get changed information

		if( nvram.risc.iAdapterHardLoopID != Integer.parseInt( hardLoopjTextField.getText() ) ){
			bChanged = true;
			bOther = true;
			tmpNVRAM.risc.iAdapterHardLoopID = Integer.parseInt( hardLoopjTextField.getText() );
		}
		else{
			tmpNVRAM.risc.iAdapterHardLoopID = nvram.risc.iAdapterHardLoopID;
		}

		// The frame size and LUN combos hold numeric strings, so the selected item parses
		// directly.
		if( nvram.risc.iMaxFrameLength != Integer.parseInt( (String)frameSizejComboBox.getSelectedItem() ) ){
			bChanged = true;
			bOther = true;
			tmpNVRAM.risc.iMaxFrameLength = Integer.parseInt( (String)frameSizejComboBox.getSelectedItem() );
		}
		else{
			tmpNVRAM.risc.iMaxFrameLength = nvram.risc.iMaxFrameLength;
		}


		if( nvram.host.iMaxLunsPerTarget != Integer.parseInt( (String)lunjComboBox.getSelectedItem() ) ){
			bChanged = true;
			bOther = true;
			tmpNVRAM.host.iMaxLunsPerTarget = Integer.parseInt( (String)lunjComboBox.getSelectedItem() );
		}
		else{
			tmpNVRAM.host.iMaxLunsPerTarget = nvram.host.iMaxLunsPerTarget;
		}


		if( nvram.host.iResetDelay != Integer.parseInt( loopResetjTextField.getText() ) ){
		  	bChanged = true;
			bOther = true;
			tmpNVRAM.host.iResetDelay = Integer.parseInt( loopResetjTextField.getText() );
		}
		else{
			tmpNVRAM.host.iResetDelay = nvram.host.iResetDelay;
		}



		// For each check box the cached flag is copied first and overwritten only when the box
		// disagrees. tmpNVRAM therefore ends with 1 for a checked box and 0 for an unchecked one,
		// and bChanged is set only when that differs from the cache.
		tmpNVRAM.risc.iEnableHardLoopID = nvram.risc.iEnableHardLoopID;

		if( enableHardLoopjCheckBox.isSelected() ){
			if( nvram.risc.iEnableHardLoopID != 1 ){
		   			bChanged = true;
		  			bOther = true;
		  			tmpNVRAM.risc.iEnableHardLoopID = 1;
			}
		}
		else{
			if( nvram.risc.iEnableHardLoopID != 0 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iEnableHardLoopID = 0;
			}
		}


		tmpNVRAM.host.iDisableBios = nvram.host.iDisableBios;
		// The BIOS box is inverted: checked writes iDisableBios 0, and unchecked writes 1.
		if( enableAdapterBIOSjCheckBox.isSelected() ){

			if( nvram.host.iDisableBios != 0 ){
		   			bChanged = true;
		  			bOther = true;
		  			tmpNVRAM.host.iDisableBios = 0;
			}
		}
		else{
			if( nvram.host.iDisableBios != 1 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableBios = 1;
			}
		}




		// Execution throttle sets bChanged but not bOther. When it is the only change, response
		// shows the dynamic-save message and does not announce a configuration change.
		if( nvram.risc.iExecutionThrottle != Integer.parseInt( throttlejTextField.getText() ) ){
		   bChanged = true;
		   tmpNVRAM.risc.iExecutionThrottle = Integer.parseInt( throttlejTextField.getText() );
		}
		else{
		   tmpNVRAM.risc.iExecutionThrottle = nvram.risc.iExecutionThrottle;
		}


		if( nvram.risc.iRetryCount != Integer.parseInt( loginjTextField.getText() ) ){
		   bChanged = true;
		   bOther = true;
		   tmpNVRAM.risc.iRetryCount = Integer.parseInt( loginjTextField.getText() );
		}
		else{
		   tmpNVRAM.risc.iRetryCount = nvram.risc.iRetryCount;
		}


		if( nvram.risc.iMaxIocbAllocation != Integer.parseInt( iocbjTextField.getText() ) ){
		   bChanged = true;
		   bOther = true;
		   tmpNVRAM.risc.iMaxIocbAllocation = Integer.parseInt( iocbjTextField.getText() );
		}
		else{
		   tmpNVRAM.risc.iMaxIocbAllocation = nvram.risc.iMaxIocbAllocation;
		}


		if( nvram.host.iPortDownRetryCount != Integer.parseInt( portjTextField.getText() ) ){
		   	bChanged = true;
		    bOther = true;
		    tmpNVRAM.host.iPortDownRetryCount = Integer.parseInt( portjTextField.getText() );
		}
		else{
		   	tmpNVRAM.host.iPortDownRetryCount = nvram.host.iPortDownRetryCount;
		}

		tmpNVRAM.host.iEnable64BitAddressing = nvram.host.iEnable64BitAddressing;
		if( addressingjCheckBox.isSelected() ){
			if( nvram.host.iEnable64BitAddressing != 1 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnable64BitAddressing = 1;
			}
		}
		else{
			if( nvram.host.iEnable64BitAddressing != 0 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnable64BitAddressing = 0;
		    }
		}


		tmpNVRAM.host.iEnableExtendedLogging = nvram.host.iEnableExtendedLogging;
	    if(extendedjCheckBox.isSelected()){
		   if( nvram.host.iEnableExtendedLogging != 1 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableExtendedLogging = 1;
		   }
	    }
		else{
			if( nvram.host.iEnableExtendedLogging != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.host.iEnableExtendedLogging = 0;
			}
		}


		tmpNVRAM.host.iEnableDatabaseUpdates = nvram.host.iEnableDatabaseUpdates;
		if(databasejCheckBox.isSelected()){
			if( nvram.host.iEnableDatabaseUpdates != 1 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableDatabaseUpdates = 1;
			}
		}
		else{
			if( nvram.host.iEnableDatabaseUpdates != 0 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableDatabaseUpdates = 0;
			}
		}


		tmpNVRAM.host.iDisableDatabaseLoad = nvram.host.iDisableDatabaseLoad;
		// Checked writes iDisableDatabaseLoad 1, matching how updateInformation shows any non-zero
		// value as checked.
		if(!databaseLoadjCheckBox.isSelected()){
			if( nvram.host.iDisableDatabaseLoad != 0 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableDatabaseLoad = 0;
		    }
		}
		else{
			if( nvram.host.iDisableDatabaseLoad != 1 ){
				bChanged = true;
				bOther = true;
            	tmpNVRAM.host.iDisableDatabaseLoad = 1;
			}
		}


		tmpNVRAM.risc.iEnableFastPosting = nvram.risc.iEnableFastPosting;
		if(fastjCheckBox.isSelected()){
			if( nvram.risc.iEnableFastPosting != 1 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.risc.iEnableFastPosting = 1;
			}
		}
		else{
			if( nvram.risc.iEnableFastPosting != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.risc.iEnableFastPosting = 0;
			}
		}

		tmpNVRAM.host.iEnableLipFullLogin = nvram.host.iEnableLipFullLogin;
		if(lipFulljCheckBox.isSelected()){
			if( nvram.host.iEnableLipFullLogin != 1 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableLipFullLogin = 1;
		   }
	    }
		else{
			if( nvram.host.iEnableLipFullLogin != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.host.iEnableLipFullLogin = 0;
			}
		}


		tmpNVRAM.host.iDisableRiscCodeLoad = nvram.host.iDisableRiscCodeLoad;
		// The driver load box is inverted: checked writes iDisableRiscCodeLoad 0.
		if( driversjCheckBox.isSelected() ){
			if( nvram.host.iDisableRiscCodeLoad != 0 ){
			  bChanged = true;
			  bOther = true;
			  tmpNVRAM.host.iDisableRiscCodeLoad = 0;
			}
		}
		else{
			if( nvram.host.iDisableRiscCodeLoad != 1 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iDisableRiscCodeLoad = 1;
			}
		}

		tmpNVRAM.host.iEnableTargetReset = nvram.host.iEnableTargetReset;
		if( targetjCheckBox.isSelected() ){
			if( nvram.host.iEnableTargetReset != 1 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableTargetReset = 1;
			}
		}
		else{
			if( nvram.host.iEnableTargetReset != 0 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableTargetReset = 0;
			}
		}


		tmpNVRAM.host.iEnableLipReset = nvram.host.iEnableLipReset;
		if(lipjCheckBox.isSelected()){
			if( nvram.host.iEnableLipReset != 1 ){
				bChanged = true;
				bOther = true;
				tmpNVRAM.host.iEnableLipReset = 1;
			}
		}
		else{
			if( nvram.host.iEnableLipReset != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.host.iEnableLipReset = 0;
			}
		}



		//extended.................................................................

		int iIndex = rioOperationjComboBox.getSelectedIndex();
		if( iIndex == RIO_MODE_5_INDEX ){
			iIndex = RIO_MODE_5;
		}
		else if( iIndex == RIO_MODE_6_INDEX ){
			iIndex = RIO_MODE_6;
		}
		else{
			iIndex = 0;
		}

		if( iIndex != nvram.ext.iTimerOperationMode ){
		   	bChanged = true;
		   	bOther = true;
		   	tmpNVRAM.ext.iTimerOperationMode = iIndex;
		}
		else{
		   	tmpNVRAM.ext.iTimerOperationMode = nvram.ext.iTimerOperationMode;
		}

		// The connection index is saved unchanged in ext.iP2P.
		if( connectionOptionsjComboBox.getSelectedIndex() != nvram.ext.iP2P  ){
		   	bChanged = true;
		   	bOther = true;
		   	tmpNVRAM.ext.iP2P = connectionOptionsjComboBox.getSelectedIndex();
		}
		else{
		   	tmpNVRAM.ext.iP2P = nvram.ext.iP2P;
		}


		// DataRateMapper turns the combo position into the stored data-rate value.
		if( DataRateMapper.getLocationValue( dataRatejComboBox.getSelectedIndex()) != nvram.ext.iDataRate  ){
		   	bChanged = true;
		   	bOther = true;
    	   	tmpNVRAM.ext.iDataRate = DataRateMapper.getLocationValue( dataRatejComboBox.getSelectedIndex() );
		}
		else{
		   	tmpNVRAM.ext.iDataRate = nvram.ext.iDataRate;
		}



		// The char fields compare as their numeric value. The key handlers keep these entries
		// within 0-255, so the char cast keeps the number.
		if( Integer.parseInt( responseTimerjTextField.getText() ) != nvram.ext.cRespAccumulationTimer  ){
		   	bChanged = true;
		   	bOther = true;
		   	tmpNVRAM.ext.cRespAccumulationTimer = (char)Integer.parseInt( responseTimerjTextField.getText() );
		}
		else{
		   	tmpNVRAM.ext.cRespAccumulationTimer = nvram.ext.cRespAccumulationTimer;
		}


		if( Integer.parseInt( interruptDelayjTextField.getText() ) != nvram.ext.cIntrDelayTimer  ){
		   	bChanged = true;
		   	bOther = true;
		   	tmpNVRAM.ext.cIntrDelayTimer = (char)Integer.parseInt( interruptDelayjTextField.getText() );
		}
		else{
		   	tmpNVRAM.ext.cIntrDelayTimer = nvram.ext.cIntrDelayTimer;
		}

		// The link down count is stored in ext.iReserved as a char.
		if( Integer.parseInt( linkDownjTextField.getText() ) != nvram.ext.iReserved  ){
		   	bChanged = true;
		   	bOther = true;
		   	tmpNVRAM.ext.iReserved = (char)Integer.parseInt( linkDownjTextField.getText() );
		}
		else{
		   	tmpNVRAM.ext.iReserved = nvram.ext.iReserved;
		}


		tmpNVRAM.risc.iExpandedIFWCB = nvram.risc.iExpandedIFWCB;
		if(extendedControljCheckBox.isSelected()){
            if( nvram.risc.iExpandedIFWCB != 1 ){
				bChanged = true;
				bOther = true;
                tmpNVRAM.risc.iExpandedIFWCB = 1;
			}

	    }
		else{
			if( nvram.risc.iExpandedIFWCB != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.risc.iExpandedIFWCB = 0;
			}
		}


		tmpNVRAM.ext.iLIHAFailGoNonPart = nvram.ext.iLIHAFailGoNonPart;
		if(nonParticipatingjCheckBox.isSelected()){
            if( nvram.ext.iLIHAFailGoNonPart != 1 ){
				bChanged = true;
				bOther = true;
                tmpNVRAM.ext.iLIHAFailGoNonPart = 1;
			}
	    }
		else{
			if( nvram.ext.iLIHAFailGoNonPart != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.ext.iLIHAFailGoNonPart = 0;
			}
		}


    	tmpNVRAM.ext.iEnableClass2 = nvram.ext.iEnableClass2;
		if(class2ServicejCheckBox.isSelected()){
            if( nvram.ext.iEnableClass2 != 1 ){
				bChanged = true;
				bOther = true;
                tmpNVRAM.ext.iEnableClass2 = 1;
            }
	    }
		else{
			if( nvram.ext.iEnableClass2 != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.ext.iEnableClass2 = 0;
			}
		}

    	tmpNVRAM.ext.iEnableACK0 = nvram.ext.iEnableACK0;
		if(ack0jCheckBox.isSelected()){
            if( nvram.ext.iEnableACK0 != 1 ){
				bChanged = true;
				bOther = true;
                tmpNVRAM.ext.iEnableACK0 = 1;
			}
	    }
		else{
			if( nvram.ext.iEnableACK0 != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.ext.iEnableACK0 = 0;
			}
		}


    	tmpNVRAM.ext.iEnableFCTape = nvram.ext.iEnableFCTape;
		if(tapeSupportjCheckBox.isSelected()){
            if( nvram.ext.iEnableFCTape != 1 ){
				bChanged = true;
				bOther = true;
                tmpNVRAM.ext.iEnableFCTape = 1;
			}
	    }
		else{
			if( nvram.ext.iEnableFCTape != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.ext.iEnableFCTape = 0;
			}
		}


    	tmpNVRAM.ext.iEnableFCConfirm = nvram.ext.iEnableFCConfirm;
		if(tapeSupportjCheckBox.isSelected()){
            if( nvram.ext.iEnableFCConfirm != 1 ){
				bChanged = true;
				bOther = true;
                tmpNVRAM.ext.iEnableFCConfirm = 1;
			}
	    }
		else{
			if( nvram.ext.iEnableFCConfirm != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.ext.iEnableFCConfirm = 0;
			}
		}


    	tmpNVRAM.ext.iEnableCRN = nvram.ext.iEnableCRN;
		if(commandReferencejCheckBox.isSelected()){
            if( nvram.ext.iEnableCRN != 1 ){
				bChanged = true;
				bOther = true;
                tmpNVRAM.ext.iEnableCRN = 1;
            }
	    }
		else{
			if( nvram.ext.iEnableCRN != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.ext.iEnableCRN = 0;
			}
		}


    	tmpNVRAM.ext.iEnableReadXferRdy = nvram.ext.iEnableReadXferRdy;
		if(readTransferjCheckBox.isSelected()){
            if( nvram.ext.iEnableReadXferRdy != 1 ){
				bChanged = true;
				bOther = true;
                tmpNVRAM.ext.iEnableReadXferRdy = 1;
			}
	    }
		else{
			if( nvram.ext.iEnableReadXferRdy != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.ext.iEnableReadXferRdy = 0;
			}
		}


    	//boot bytes.........
    	if(selectableBootjCheckBox.isSelected()){
    	    if( nvram.host.iEnableSelectableBoot != 1 ){
	   			bChanged = true;
                bOther = true;
                tmpNVRAM.host.iEnableSelectableBoot = 1;
	    	}
	    	else{
				tmpNVRAM.host.iEnableSelectableBoot = 1;
			}//if-else

	    }
		else{
			if( nvram.host.iEnableSelectableBoot != 0 ){
            	bChanged = true;
            	bOther = true;
                tmpNVRAM.host.iEnableSelectableBoot = 0;
			}
			else{
				tmpNVRAM.host.iEnableSelectableBoot = 0;
			}//if-else
		}



		// The primary LUN is always written to ext.acReserved[0], and a difference from the raw
		// stored char marks a change.
		if(  Integer.parseInt( (String)primaryLUNjComboBox.getSelectedItem() ) != nvram.ext.acReserved[0] ){
			bChanged = true;
            bOther = true;
		}//if-else
		tmpNVRAM.ext.acReserved[0] = (char)Integer.parseInt( (String)primaryLUNjComboBox.getSelectedItem() );



		// The target ID is saved into risc.acReserved[0] only on the hosts where jbInit laid out
		// its combo.
		if( m_Host.isMacOSXHost() ||
			m_Host.isLinuxPPCHost() ||
			m_Host.isSolarisSparcHost() ){

		    if(  Integer.parseInt( (String)targetIDjCombo.getSelectedItem() ) != (int)nvram.risc.acReserved[ 0 ] ){
			    bChanged = true;
            	bOther = true;
		    }//if-else

		    tmpNVRAM.risc.acReserved[ 0 ] = (char)Integer.parseInt( (String)targetIDjCombo.getSelectedItem() );
		}

		// Choosing a different boot WWPN marks a change, although its bytes are written below
		// either way.
		if( !((String)primaryBootDevicejComboBox.getSelectedItem()).equalsIgnoreCase( getBootDevicePrimaryPortName() ) )
		{
			bChanged = true;
            bOther = true;
        }//if-else


		// Bytes 0 to 7 of host.acReserved receive the selected WWPN, and bytes 8 to 15 receive the
		// matching device's node name. The selected string must be in the dashed eight-token form
		// that getBootDevicePackedWWN parses.
		String primaryBootDeviceSelectedString = (String)primaryBootDevicejComboBox.getSelectedItem();
        char[] acPrimaryBootDeviceSelected = getBootDevicePackedWWN( primaryBootDeviceSelectedString );
        Device selectedBootDevice = null;
		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;
        // Finds the device whose port name equals the selected WWPN, ignoring case; the first
        // match wins.
        for(int i = 0; i < devices.length; i++){
            device = devices[i];
            if(device.getPortName().equalsIgnoreCase( primaryBootDeviceSelectedString )){
                selectedBootDevice = device;
                break;
            }//if-else
        }//for-i


        char[] acPrimaryBootDeviceWWNSelected = null;
        if( selectedBootDevice != null ){
	        acPrimaryBootDeviceWWNSelected = getBootDevicePackedWWN( selectedBootDevice.getNodeName() );
		}
		else{
			// With no matching device, the packed bytes of the undefined-WWN entry fill bytes 8
			// to 15.
			acPrimaryBootDeviceWWNSelected = getBootDevicePackedWWN( HBAConstants.getString( "undefined_wwn_metric" ) );
		}//if-else

		tmpNVRAM.host.acReserved[0] = acPrimaryBootDeviceSelected[ 0 ];
		tmpNVRAM.host.acReserved[1] = acPrimaryBootDeviceSelected[ 1 ];
		tmpNVRAM.host.acReserved[2] = acPrimaryBootDeviceSelected[ 2 ];
		tmpNVRAM.host.acReserved[3] = acPrimaryBootDeviceSelected[ 3 ];
		tmpNVRAM.host.acReserved[4] = acPrimaryBootDeviceSelected[ 4 ];
		tmpNVRAM.host.acReserved[5] = acPrimaryBootDeviceSelected[ 5 ];
		tmpNVRAM.host.acReserved[6] = acPrimaryBootDeviceSelected[ 6 ];
		tmpNVRAM.host.acReserved[7] = acPrimaryBootDeviceSelected[ 7 ];
		tmpNVRAM.host.acReserved[8] = acPrimaryBootDeviceWWNSelected[ 0 ];
		tmpNVRAM.host.acReserved[9] = acPrimaryBootDeviceWWNSelected[ 1 ];
		tmpNVRAM.host.acReserved[10] = acPrimaryBootDeviceWWNSelected[ 2 ];
		tmpNVRAM.host.acReserved[11] = acPrimaryBootDeviceWWNSelected[ 3 ];
		tmpNVRAM.host.acReserved[12] = acPrimaryBootDeviceWWNSelected[ 4 ];
		tmpNVRAM.host.acReserved[13] = acPrimaryBootDeviceWWNSelected[ 5 ];
		tmpNVRAM.host.acReserved[14] = acPrimaryBootDeviceWWNSelected[ 6 ];
		tmpNVRAM.host.acReserved[15] = acPrimaryBootDeviceWWNSelected[ 7 ];

		// The adapter number and the cached sequence number go into the request, and after a good
		// write response copies the new sequence number back into the cached NVRAM. The
		// PasswordDialog is modal, so setVisible blocks until it closes, and it receives
		// tmpNVRAM.security before the request is posted. The panel stays locked until response
		// enables it again.
		if( bChanged ){
			nvram.iAdapterNumber = m_Adapter.getAdapterNumber();
    	    tmpNVRAM.iAdapterNumber = m_Adapter.getAdapterNumber();
    	    tmpNVRAM.iSequenceNumber = nvram.iSequenceNumber;

			// Request code 15 is the one response handles as an NVRAM write.
			Com com = new Com( this, 15, 2, tmpNVRAM );
			PasswordDialog dlg = new PasswordDialog( MainFrame.instance(), HBAConstants.getString( "secure_check_title" ), true , tmpNVRAM.security);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible( true );

			enablePanel( false );

			m_Host.getCOM().postRequest( com );

		}
		else{
			JOptionPane.showMessageDialog(
				this,
				HBAConstants.getString( "No_Setting_s_to" ),
				HBAConstants.getString( "NVRAM_Save" ),
				JOptionPane.INFORMATION_MESSAGE );
		}
	}

	/**
	 * Requests an NVRAM read with mode 0. The reply reaches response as request 14, and update
	 * enables the panel again once it has loaded the result.
	 */
	void initialjButton_actionPerformed( ActionEvent e ){
		NVRAMRequest request = new NVRAMRequest();

		request.iAdapterNumber = m_Adapter.getAdapterNumber();
		request.iMode = 0;

		Com com = new Com( this, 14, 1, request );

		enablePanel( false );
		m_Host.getCOM().postRequest( com );
	}

	/**
	 * Same read request, sent with mode 1.
	 */
	void currentjButton_actionPerformed( ActionEvent e ){
	    NVRAMRequest request = new NVRAMRequest();
		request.iAdapterNumber = m_Adapter.getAdapterNumber();
		request.iMode = 1;

	    Com com = new Com( this, 14, 1, request );

	    enablePanel( false );
		m_Host.getCOM().postRequest( com );
	}


	/**
	 * Handles replies to requests this panel posted. A reply counts only with error code 0 and an
	 * output object; otherwise the panel is enabled again, an error dialog is queued and the cause
	 * is traced. Dialogs go through invokeLater so that they are shown on the event dispatch
	 * thread.
	 */
	public void response( Com com ){

		if( (com.getErrorCode() == 0) && (com.getOutputObject() != null) ){

			switch( com.getRequest() ){
				case 14://NVRAM read
				{
					// A good read status replaces m_NVRAM and schedules update, which refreshes
					// the controls and enables the panel again.
					PFibreNVRAM nvram = (PFibreNVRAM)com.getOutputObject();

					if( nvram.value != null ){
						if( ComUtil.isGoodStatus( nvram.value.status ) ){
						    //set as the current m_NVRAM,
							m_NVRAM = nvram.value;
						    update( m_NVRAM );
				    	}
				    	else{
				    		Trace.warn( "Com request "+com.getRequest()+" Failed." );
				    	}
				    }
				    else
						Trace.warn( "Com request "+com.getRequest()+" Failed with no data returned." );
				}
				break;
				case 15://NVRAM write
				{
					// After a good write the returned sequence number is stored in the adapter's
					// cached NVRAM, so the next save sends the current value.
					PNVRAMSequence sequence = (PNVRAMSequence)com.getOutputObject();


					if( sequence.value != null ){
						if( ComUtil.isGoodStatus( sequence.value.status ) ){
						    FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
						    nvram.iSequenceNumber = sequence.value.iSequenceNumber;
							enablePanel( true );
							// When settings other than throttle changed, SunOS or Solaris hosts
							// whose status passes isReservedGoodStatus get the dynamic-save
							// message, and all others get the save-complete message. In either
							// case the host is then asked to fire a configuration change. A
							// throttle-only change gets the dynamic-save message without that
							// call.
							if( bOther ){//something other than the execution throttle changed
									if (((m_Host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1)
											|| (m_Host.getOSType().indexOf(HBAConstants.getString("Solaris_Name")) != -1))
										&& (ComUtil.isReservedGoodStatus(sequence.value.status))) {
									
									SwingUtilities.invokeLater
									(
										new Runnable()
										{
											public void run()
											{
											    JOptionPane.showMessageDialog(
											    MainFrame.instance(),
											    HBAConstants.getString( "fibre_nvram_dynamic_save_complete" ),
											    HBAConstants.getString( "NVRAM_Save" ),
											    JOptionPane.INFORMATION_MESSAGE );
											}
										}
									);
								}
								else{
									SwingUtilities.invokeLater
									(
										new Runnable()
										{
											public void run()
											{
											    JOptionPane.showMessageDialog(
											    MainFrame.instance(),
											    HBAConstants.getString( "fibre_nvrame_save_complete" ),
											    HBAConstants.getString( "NVRAM_Save" ),
											    JOptionPane.INFORMATION_MESSAGE );
											}
										}
									);
								}
								m_Host.fireConfigurationChange();
							}
							else{
								SwingUtilities.invokeLater
								(
									new Runnable()
									{
										public void run()
										{
										    JOptionPane.showMessageDialog(
										    MainFrame.instance(),
										    HBAConstants.getString( "fibre_nvram_dynamic_save_complete" ),
										    HBAConstants.getString( "NVRAM_Save" ),
										    JOptionPane.INFORMATION_MESSAGE );
										}
									}
								);
							}
				    	}
				    	else{
							// Status -3 gets its own error message and any other bad status gets
							// the general one; both enable the panel again.
							if( sequence.value.status.iStatus == -3 ){
	  							enablePanel( true );
								SwingUtilities.invokeLater
								(
									new Runnable()
									{
										public void run()
										{
											JOptionPane.showMessageDialog(
											    MainFrame.instance(),
											    HBAConstants.getString( "fibre_nvram_unable_to_save" ),
											    HBAConstants.getString( "NVRAM_Save" ),
										    	JOptionPane.ERROR_MESSAGE );
										}
									}
								);
					    		Trace.warn( "Com request "+com.getRequest()+" Failed." );
							}
							else{
	  							enablePanel( true );
								SwingUtilities.invokeLater
								(
									new Runnable()
									{
										public void run()
										{
											JOptionPane.showMessageDialog(
											    MainFrame.instance(),
											    HBAConstants.getString( "Unable_to_save_NVRAM_" ),
											    HBAConstants.getString( "NVRAM_Save" ),
										    	JOptionPane.ERROR_MESSAGE );
										}
									}
								);
					    		Trace.warn( "Com request "+com.getRequest()+" Failed." );
							}
	  					}
	  				}
	  				else{
						enablePanel( true );
						Trace.warn( "Com request "+com.getRequest()+" Failed with no data returned." );
	  				}
				}
				break;
				// Replies to request codes other than 14 and 15 enable the panel again and are
				// traced.
				default:
	  			{
	  			    enablePanel( true );
					Trace.warn( HBAConstants.getString( "Unhandled_Com" ) );
				}
			}
		}
		else{//errors/no data.....
			enablePanel( true );

		    SwingUtilities.invokeLater
			(
				new Runnable()
				{
					public void run()
					{
					    JOptionPane.showMessageDialog(
							MainFrame.instance(),
							HBAConstants.getString( "Unable_to_complete_NVRAM" ),
							HBAConstants.getString( "NVRAM_Operation" ),
					    	JOptionPane.ERROR_MESSAGE );
					}
				}
			);

			if( com.getErrorCode() != 0 )
				Trace.warn( "Com request "+com.getRequest()+" Failed with error code:  "+com.getErrorCode()+"." );
			if( com.getOutputObject() == null )
				Trace.warn( "Com request "+com.getRequest()+" Failed with no data returned." );

		}

	}

	/**
	 * Stores the new NVRAM and queues a runnable on the event dispatch thread that reloads every
	 * control from m_NVRAM. The runnable reads the field when it runs, so if update is called
	 * again before it runs, both runs show the newer NVRAM.
	 */
	public void update( FibreNVRAM nvram ){
		//sets the NVRAM information to the panel
	    m_NVRAM = nvram;

		Runnable updateNVRAMRunnable = new Runnable(){
							  public void run(){

									// Clearing and refilling the selector selects its first entry,
									// which through selectjComboBox_itemStateChanged puts the
									// adapter sub-panel back in view.
									selectjComboBox.removeAllItems();
									selectjComboBox.addItem( HBAConstants.getString( "fibre_nvram_host_settings" ) );
									selectjComboBox.addItem( HBAConstants.getString( "fibre_nvrame_adv_settings" ) );

									AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
									// This rebuild applies the same exclusions as jbInit.
									if((adapterSubSystemID != null)
										&& adapterSubSystemID.isEnabled()
										&& !m_Host.isLinuxPPCHost()
										&& !m_Host.isMacOSXHost()
										&& !m_Host.isIA64Host()
										&& ((!SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter ))
										|| (SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter ) && !m_Host.isSolarisSparcHost()))){

										selectjComboBox.addItem( HBAConstants.getString( "fibre_nvram_boot_settings" ) );
									}


									// Values load in the same order, and with the same inverted
									// Disable flags, as in updateInformation.
									hardLoopjScrollBar.setValue( m_NVRAM.risc.iAdapterHardLoopID );
									hardLoopjTextField.setText( Integer.toString( m_NVRAM.risc.iAdapterHardLoopID ) );
									// Unlike updateInformation, frame size, connection options and
									// data rate are selected here straight from NVRAM, with no
									// FibreLite override.
									frameSizejComboBox.setSelectedItem( Integer.toString( m_NVRAM.risc.iMaxFrameLength ) );
									lunjComboBox.setSelectedItem( Integer.toString( m_NVRAM.host.iMaxLunsPerTarget ) );
									loopResetjTextField.setText( Integer.toString( m_NVRAM.host.iResetDelay ) );
									loopResetjScrollBar.setValue( m_NVRAM.host.iResetDelay );
									if(m_NVRAM.risc.iEnableHardLoopID == 1){
										enableHardLoopjCheckBox.setSelected( true );
									}
									else{
										enableHardLoopjCheckBox.setSelected( false );
									}
									if( m_NVRAM.host.iDisableBios == 1 ){
										enableAdapterBIOSjCheckBox.setSelected( false );
									}
									else{
										enableAdapterBIOSjCheckBox.setSelected( true );
									}

									throttlejTextField.setText( Integer.toString( m_NVRAM.risc.iExecutionThrottle ) );
									throttlejScrollBar.setValue( m_NVRAM.risc.iExecutionThrottle );

									loginjTextField.setText( Integer.toString( m_NVRAM.risc.iRetryCount ) );
									loginjScrollBar.setValue( m_NVRAM.risc.iRetryCount );
									iocbjTextField.setText( Integer.toString( m_NVRAM.risc.iMaxIocbAllocation ) );
									iocbjScrollBar.setValue( m_NVRAM.risc.iMaxIocbAllocation );
									portjTextField.setText( Integer.toString( m_NVRAM.host.iPortDownRetryCount ) );
									portjScrollBar.setValue( m_NVRAM.host.iPortDownRetryCount );
									linkDownjTextField.setText( Integer.toString( (int)m_NVRAM.ext.iReserved ) );
									linkDownjScrollBar.setValue( (int)m_NVRAM.ext.iReserved );



									if(m_NVRAM.host.iEnable64BitAddressing == 1){
										addressingjCheckBox.setSelected( true );
									}
									else{
										addressingjCheckBox.setSelected( false );
									}
									if(m_NVRAM.host.iEnableExtendedLogging == 1){
										extendedjCheckBox.setSelected( true );
									}
									else{
										extendedjCheckBox.setSelected( false );
									}
									if(m_NVRAM.host.iEnableDatabaseUpdates == 1){
										databasejCheckBox.setSelected( true );
									}
									else{
										databasejCheckBox.setSelected( false );
									}
									if(m_NVRAM.host.iDisableDatabaseLoad == 0){
										databaseLoadjCheckBox.setSelected( false );
									}
									else{
										databaseLoadjCheckBox.setSelected( true );
									}
									if(m_NVRAM.risc.iEnableFastPosting == 1){
										fastjCheckBox.setSelected( true );
									}
									else{
										fastjCheckBox.setSelected( false );
									}
									if(m_NVRAM.host.iEnableLipFullLogin == 1){
										lipFulljCheckBox.setSelected( true );
									}
									else{
										lipFulljCheckBox.setSelected( false );
									}
									if(m_NVRAM.host.iDisableRiscCodeLoad == 1){
										driversjCheckBox.setSelected( false );
									}
									else{
										driversjCheckBox.setSelected( true );
									}
									if(m_NVRAM.host.iEnableTargetReset == 1){
										targetjCheckBox.setSelected( true );
									}
									else{
										targetjCheckBox.setSelected( false );
									}
									if(m_NVRAM.host.iEnableLipReset == 1){
										lipjCheckBox.setSelected( true );
									}
									else{
										lipjCheckBox.setSelected( false );
									}


									//Extended.....

						   			if( m_NVRAM.ext.iTimerOperationMode > 6 ){
						   				rioOperationjComboBox.setSelectedIndex( 0 );
						   			}
						   			else{
						   				int iIndex = m_NVRAM.ext.iTimerOperationMode;
						   				if( iIndex == RIO_MODE_5 ){
						   					rioOperationjComboBox.setSelectedIndex( RIO_MODE_5_INDEX );
						   				}
						   				else if( iIndex == RIO_MODE_6 ){
						   					rioOperationjComboBox.setSelectedIndex( RIO_MODE_6_INDEX );
						   				}
						   				else{
						    	  			rioOperationjComboBox.setSelectedIndex( 0 );
						   				}
						   			}

						   			// A stored connection value beyond the current list shows
						   			// index 0.
						   			if( m_NVRAM.ext.iP2P >= connectionOptionsjComboBox.getItemCount() ){
						   				connectionOptionsjComboBox.setSelectedIndex( 0 );
						   			}
						   			else{
						   				connectionOptionsjComboBox.setSelectedIndex( m_NVRAM.ext.iP2P );
						   			}



					   				// A stored data rate above the item count shows position 0;
					   				// otherwise DataRateMapper gives the position.
					   				if( m_NVRAM.ext.iDataRate > dataRatejComboBox.getItemCount() ){
					   					dataRatejComboBox.setSelectedIndex( 0 );
					   				}
					   				else{
					   					dataRatejComboBox.setSelectedIndex( DataRateMapper.getValueLocation( m_NVRAM.ext.iDataRate ) );
					   				}


									int timerValue = (((int)m_NVRAM.ext.cRespAccumulationTimer) & CHAR_TO_INT_MASK);
									responseTimerjTextField.setText( Integer.toString( timerValue ) );
									responseTimerjScrollBar.setValue( timerValue );

									int delayValue = (((int)m_NVRAM.ext.cIntrDelayTimer) & CHAR_TO_INT_MASK);
									interruptDelayjTextField.setText( Integer.toString( delayValue ) );
									interruptDealyjScrollBar.setValue( delayValue );

       								if(m_NVRAM.risc.iExpandedIFWCB == 1){
									extendedControljCheckBox.setSelected( true );
							   		}
							   		else{
									extendedControljCheckBox.setSelected( false );
							   		}
                


		    						if(m_NVRAM.ext.iLIHAFailGoNonPart == 1){
										nonParticipatingjCheckBox.setSelected( true );
									}
									else{
										nonParticipatingjCheckBox.setSelected( false );
									}



									if(m_NVRAM.ext.iEnableClass2 == 1){
										class2ServicejCheckBox.setSelected( true );
									}
									else{
										class2ServicejCheckBox.setSelected( false );
									}


									if(m_NVRAM.ext.iEnableACK0 == 1){
										ack0jCheckBox.setSelected( true );
									}
									else{
										ack0jCheckBox.setSelected( false );
									}


									if(m_NVRAM.ext.iEnableFCTape == 1){
										tapeSupportjCheckBox.setSelected( true );
									}
									else{
										tapeSupportjCheckBox.setSelected( false );
									}


									if(m_NVRAM.ext.iEnableFCConfirm == 1){
										confirmjCheckBox.setSelected( true );
									}
									else{
										confirmjCheckBox.setSelected( false );
									}


									if(m_NVRAM.ext.iEnableCRN == 1){
										commandReferencejCheckBox.setSelected( true );
									}
									else{
										commandReferencejCheckBox.setSelected( false );
									}


									if(m_NVRAM.ext.iEnableReadXferRdy == 1){
										readTransferjCheckBox.setSelected( true );
									}
									else{
										readTransferjCheckBox.setSelected( false );
									}


 							        if (m_NVRAM.host.iEnableSelectableBoot == 1){
    									selectableBootjCheckBox.setSelected( true );
									}else{
										selectableBootjCheckBox.setSelected( false );
									}


									boolean bDeviceFound = false;
								    String currentPrimaryBootDeviceWWPN = getBootDevicePrimaryPortName();
		        					int iCurrentPrimaryLUN = ((int)m_NVRAM.ext.acReserved[0] & CHAR_TO_INT_MASK);
		        					// Each update lists the LUNs anew, starting from the "0" entry jbInit adds.
		        					primaryLUNjComboBox.removeAllItems();
		        					primaryLUNjComboBox.addItem( (new Integer(0)).toString() );

						            Device selectedDevice = null;

									Device[] devices = m_Adapter.getDeviceList();
									Device device = null;

		            				// The WWPN list is not cleared, so devices already offered
		            				// stay in it, and checkExists keeps new ones from being added
		            				// twice.
		            				for( int i = 0; i < devices.length; i++ ){
		            				    device = devices[ i ];
					            				if( device.getPortName().equalsIgnoreCase( currentPrimaryBootDeviceWWPN ) ){
										    		Trace.traceAt( 400, "Found Target WWPN for Boot Device Selection:  "+device.getPortName()+".");
										    		bDeviceFound = true;
								            		selectedDevice = device;
							                		int targetID = device.getBootDeviceTargetID();
                    								if(targetID < 0){
       							    					targetID = device.getTargetID();
                    								}

                    								targetIDjCombo.removeAllItems();
								                    for(int j = 0; j < 256;j++){

									                    Device[] checkDevices = m_Adapter.getDeviceList();
									                    boolean bBound = false;
									                    Device checkDevice = null;
									                    for( int k = 0; k < checkDevices.length; k++ ){
								        	            	checkDevice = checkDevices[ k ];

					         			               		if( (!device.getPortName().equalsIgnoreCase( checkDevice.getPortName() )) &&
					    		                           		checkDevice.isBound() &&
				                	            	       		(checkDevice.getTargetID() == j) &&
					    	                        	   		(!checkDevice.isBootDevice()) ){
                	    	                			   			bBound = true;
                                                       			break;
                											}
                										}

                                                        if(!bBound) targetIDjCombo.addItem( Integer.toString( j ) );
                                                    }//for-j
   											    	targetIDjCombo.setSelectedItem( Integer.toString( targetID ) );
												    if( !checkExists( primaryBootDevicejComboBox, device.getPortName() ) )
			                                            primaryBootDevicejComboBox.addItem( device.getPortName() );
				    					    	}
                                    			else{
		                                			 //disable failover config for platforms that don't support it
		                                			 boolean bFailoverEnabled = true;
  	 								             	 bFailoverEnabled = SupportedPlatforms.checkPlatform( Utilities.getProperty( HBAConstants.getString("node_config_failover_config_enable" ) ), m_Host.getOSType() );
					    	    		             if( bFailoverEnabled ){
		    		    		                    	 if( Utilities.getProperty( HBAConstants.getString("node_config_failover_config_enable_current" ) ).equalsIgnoreCase(HBAConstants.getString("false")) )
		    		    		                    		 bFailoverEnabled = false;
          								             }//if-else
                                                     if( ( !bFailoverEnabled ) || //disabled failover or device is on multipath...............
                                            	    	 ( bFailoverEnabled && device.isVisible() ) ){
                                                			 if( !checkExists( primaryBootDevicejComboBox, device.getPortName() ) )
	                                            	    		primaryBootDevicejComboBox.addItem( device.getPortName() );
                                                     }//if-else

                                                 }//if-else
		                                     }//for-i

                				     		    if(bDeviceFound){
						    						Object[] luns = selectedDevice.getLUNList();
						    						boolean bFoundLUN = false;
								    				LUN selectedLUN = null;
		                    						for(int j = 0; j < luns.length; j++){
						                    			LUN lun = (LUN)luns[j];
								                        if(iCurrentPrimaryLUN == lun.getLun()){
												            bFoundLUN = true;
												            selectedLUN = lun;
        							     }
    									 if(lun.getLun() != 0){//LUN 0 is already in the list
						            		    primaryLUNjComboBox.addItem( (new Integer(lun.getLun())).toString() );
					        		   }
    									 }
     
    									 if(!bFoundLUN){
								    		primaryLUNjComboBox.addItem( (new Integer(iCurrentPrimaryLUN)).toString() );
				    					   }
			    		    		}
                		            else{
                		                // When no device matches, the stored WWPN is offered
                		                // unless it equals the undefined-WWN entry already at
                		                // index 0.
                		                if( !currentPrimaryBootDeviceWWPN.equalsIgnoreCase( HBAConstants.getString( "undefined_wwn_metric" ) )  ){
                		                	if( !checkExists( primaryBootDevicejComboBox, currentPrimaryBootDeviceWWPN ) )
                	                    		primaryBootDevicejComboBox.addItem( currentPrimaryBootDeviceWWPN );
								}//if
                		                if(iCurrentPrimaryLUN != 0)
								            primaryLUNjComboBox.addItem( (new Integer(iCurrentPrimaryLUN)).toString() );
                		            }//if-else

                    					    // Selecting the WWPN runs
                    					    // primaryBootDevicejComboBox_itemStateChanged
                    					    // immediately when the selection changes, rebuilding
                    					    // the LUN list before the LUN is chosen.
                    					    primaryBootDevicejComboBox.setSelectedItem( currentPrimaryBootDeviceWWPN );
                    					    primaryLUNjComboBox.setSelectedItem( (new Integer(iCurrentPrimaryLUN)).toString() );

									// After validating the layout, the panel, selector and other
									// tabs are enabled again, ending the lock set when the read
									// was posted.
									validate();
					    			enablePanel( true );

								}//update
							};
		SwingUtilities.invokeLater( updateNVRAMRunnable );
	}

	/**
	 * Undoes jbInit's registration with the adapter and host, under the same live-host condition,
	 * and drops the references to them.
	 */
	protected void finalize() throws Throwable{
		removeAll();

		if( isLiveHost ){
	        ((FibreAdapter)m_Adapter).deregister( this );
			m_Host.removeConfigurationListener( this );
		}

		m_Adapter = null;
		m_Host = null;
		m_NVRAM = null;

		super.finalize();
	}


	/**
	 * Interrupt delay applies only with a non-zero timer mode, so index 0 disables its label,
	 * field and bar.
	 */
	void rioOperationjComboBox_itemStateChanged(ItemEvent e) {
		if( rioOperationjComboBox.getSelectedIndex() == 0 ){
			interruptDelayjLabel.setEnabled( false );
			interruptDelayjTextField.setEnabled( false );
    		interruptDealyjScrollBar.setEnabled( false );
		}
		else{
			interruptDelayjLabel.setEnabled( true );
			interruptDelayjTextField.setEnabled( true );
    		interruptDealyjScrollBar.setEnabled( true );
		}
  }

	/**
	 * Rebuilds the target-ID and LUN lists for the newly selected WWPN. It runs for each selection
	 * event, so a change fires it for both the deselected and the selected item; both runs read
	 * the current selection and do the same work. If no device matches, it falls back to the first
	 * WWPN entry and single 0 entries.
	 */
	void primaryBootDevicejComboBox_itemStateChanged( ItemEvent e ){

		String wwpnString = (String)primaryBootDevicejComboBox.getSelectedItem();

		Device device = null;
		boolean bFound = false;
		Device[] devices = m_Adapter.getDeviceList();

  		Trace.warn( "The selected WWPN is:  "+wwpnString+"." );

		for( int i = 0; i < devices.length; i++ ){
			device = devices[ i ];

  			Trace.warn( "The comparing selected WWPN is:  "+wwpnString+" with device WWPN:  "+device.getPortName()+"." );

			if( device.getPortName().equalsIgnoreCase( wwpnString ) ){

				bFound = true;

                int targetID = device.getBootDeviceTargetID();
                if(targetID < 0){
   					targetID = device.getTargetID();
				}
                // Target IDs exclude those bound by other non-boot devices, as in
                // updateInformation. The boot target ID is used unless it is negative.
                targetIDjCombo.removeAllItems();
		        for(int j = 0; j < 256;j++){
			        Device[] checkDevices = m_Adapter.getDeviceList();
			        boolean bBound = false;
			        Device checkDevice = null;

			        for( int k = 0; k < checkDevices.length; k++ ){

			        	checkDevice = checkDevices[ k ];
				        if( (!device.getPortName().equalsIgnoreCase( checkDevice.getPortName() )) &&
				            checkDevice.isBound() &&
	    		            (checkDevice.getTargetID() == j) &&
                            (!checkDevice.isBootDevice()) ){
     	                   bBound = true;
       	                break;
						}

					}

                    if(!bBound) targetIDjCombo.addItem( Integer.toString( j ) );
				}//for-j
   			    targetIDjCombo.setSelectedItem( Integer.toString( targetID ) );
				break;
			}
		}

		// The LUN list is cleared before refilling, so LUN 0 from the device is added here rather
		// than skipped.
		primaryLUNjComboBox.removeAllItems();

		if(bFound){
			Object[] luns = device.getLUNList();
			boolean bFoundLUN = false;
			LUN selectedLUN = null;


		    // The stored primary LUN comes from m_NVRAM and is appended when the device does not
		    // list it, so the saved value stays selectable.
		    int iCurrentPrimaryLUN = ((int)m_NVRAM.ext.acReserved[0] & CHAR_TO_INT_MASK);


		    for(int j = 0; j < luns.length; j++){
				LUN lun = (LUN)luns[j];
				if(iCurrentPrimaryLUN == lun.getLun()){
					bFoundLUN = true;
					selectedLUN = lun;
				}
				primaryLUNjComboBox.addItem( (new Integer(lun.getLun())).toString() );
				alt1LUNjComboBox.addItem( (new Integer(lun.getLun())).toString() );
				alt2LUNjComboBox.addItem( (new Integer(lun.getLun())).toString() );
				alt3LUNjComboBox.addItem( (new Integer(lun.getLun())).toString() );
			}

			if(!bFoundLUN){
				primaryLUNjComboBox.addItem( (new Integer(iCurrentPrimaryLUN)).toString() );
			}

			return;
		}

		// Index 0 holds the undefined-WWN entry added in jbInit.
		if( primaryBootDevicejComboBox.getSelectedIndex() != 0 )
			primaryBootDevicejComboBox.setSelectedIndex( 0 );
		primaryLUNjComboBox.addItem( (new Integer(0)).toString() );
		primaryLUNjComboBox.setSelectedIndex( 0 );

		targetIDjCombo.removeAllItems();
		targetIDjCombo.addItem( "0" );
		targetIDjCombo.setSelectedIndex( 0 );

		return;
	}

	/**
	 * Shows the sub-panel named by the event's item. All four are removed from the centre, which
	 * does nothing for any not present, and the chosen one is added back. The item is compared by
	 * text with the same resource strings the selector was filled with.
	 */
	void selectjComboBox_itemStateChanged(ItemEvent e) {
		if( ((String)e.getItem()).equalsIgnoreCase( HBAConstants.getString( "fibre_nvram_host_settings" ) ) ){
			this.infojPanel.remove( riscjPanel );
			this.infojPanel.remove( hostjPanel );
			this.infojPanel.remove( extendedjPanel );
			this.infojPanel.remove( bootjPanel );
			this.infojPanel.add( riscjPanel, BorderLayout.CENTER );
			this.updateUI();
		}
		else if( ((String)e.getItem()).equalsIgnoreCase( HBAConstants.getString( "fibre_nvrame_adv_settings" ) ) ){
			this.infojPanel.remove( riscjPanel );
			this.infojPanel.remove( hostjPanel );
			this.infojPanel.remove( extendedjPanel );
			this.infojPanel.remove( bootjPanel );
			this.infojPanel.add( hostjPanel, BorderLayout.CENTER );
			this.updateUI();
		}
		else if( ((String)e.getItem()).equalsIgnoreCase( HBAConstants.getString( "fibre_nvram_extd_settings" ) ) ){
			this.infojPanel.remove( riscjPanel );
			this.infojPanel.remove( hostjPanel );
			this.infojPanel.remove( extendedjPanel );
			this.infojPanel.remove( bootjPanel );
			this.infojPanel.add( extendedjPanel, BorderLayout.CENTER );
			this.updateUI();
		}
		else if( ((String)e.getItem()).equalsIgnoreCase( HBAConstants.getString( "fibre_nvram_boot_settings" ) ) ){
			this.infojPanel.remove( riscjPanel );
			this.infojPanel.remove( hostjPanel );
			this.infojPanel.remove( extendedjPanel );
			this.infojPanel.remove( bootjPanel );
			this.infojPanel.add( bootjPanel, BorderLayout.CENTER );
			this.updateUI();
		}
	}

	void responseTimerjScrollBar_adjustmentValueChanged( AdjustmentEvent e ){
		responseTimerjTextField.setText( Integer.toString( responseTimerjScrollBar.getValue() ) );
	}


	/**
	 * Clamps the response timer to 0-255 with an error message; unparsable or empty text resets to
	 * 0.
	 */
	void responseTimerjTextField_keyReleased( KeyEvent e ){

		int iValue = 0;

		try{
			iValue = Integer.parseInt( responseTimerjTextField.getText() );

			if( iValue > 255 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "fibre_nvrame_resp_time_msg" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 255;
				responseTimerjTextField.setText( Integer.toString( iValue ) );
			}
			else if( iValue < 0 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "fibre_nvrame_resp_time_msg" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 0;
				responseTimerjTextField.setText( Integer.toString( iValue ) );
			}

			responseTimerjScrollBar.setValue( iValue );
		}
		catch( Exception ex ){
			responseTimerjTextField.setText( HBAConstants.getString( "0" ) );
			responseTimerjScrollBar.setValue( 0 );
		}
	}

	/**
	 * Enables or disables timer mode, connection options, response timer, interrupt delay, the
	 * extended check boxes and data rate. FibreLite adapters keep all of these off, except data
	 * rate when the adapter allows it to be selected. Typhoon adapters keep connection options
	 * off, and interrupt delay stays off while timer mode index 0 is chosen.
	 */
	private void setExtendedEnabled( boolean bEnabled ){

		rioOperationjLabel.setEnabled( bEnabled && !m_bFibreLite );
		rioOperationjComboBox.setEnabled( bEnabled && !m_bFibreLite );
		connectionOptionsjLabel.setEnabled( bEnabled && !m_bFibreLite );
		connectionOptionsjComboBox.setEnabled( bEnabled && !m_bFibreLite && !isTyphoonAdapter(m_Adapter) );
		responseTimerjLabel.setEnabled( bEnabled && !m_bFibreLite );
		responseTimerjTextField.setEnabled( bEnabled && !m_bFibreLite );
		responseTimerjScrollBar.setEnabled( bEnabled && !m_bFibreLite );

		if( rioOperationjComboBox.getSelectedIndex() != 0 ){
			interruptDelayjLabel.setEnabled( bEnabled && !m_bFibreLite );
			interruptDelayjTextField.setEnabled( bEnabled && !m_bFibreLite );
    		interruptDealyjScrollBar.setEnabled( bEnabled && !m_bFibreLite );
		}
		else{
			interruptDelayjLabel.setEnabled( false );
			interruptDelayjTextField.setEnabled( false );
    		interruptDealyjScrollBar.setEnabled( false );
		}

    	nonParticipatingjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		class2ServicejCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		ack0jCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		tapeSupportjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		confirmjCheckBox.setEnabled( bEnabled && !m_bFibreLite );
		commandReferencejCheckBox.setEnabled( bEnabled && !m_bFibreLite );
	    readTransferjCheckBox.setEnabled( bEnabled && !m_bFibreLite );

		dataRatejLabel.setEnabled( bEnabled && ( !m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(m_Adapter)) );
  		dataRatejComboBox.setEnabled( bEnabled && ( !m_bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(m_Adapter)) );
  	}


	void interruptDealyjScrollBar_adjustmentValueChanged( AdjustmentEvent e ){
		interruptDelayjTextField.setText( Integer.toString( interruptDealyjScrollBar.getValue() ) );
	}


	/**
	 * Clamps the interrupt delay to 0-255 with an error message; unparsable or empty text resets
	 * to 0.
	 */
	void interruptDelayjTextField_keyReleased( KeyEvent e ){

		int iValue = 0;

		try{
			iValue = Integer.parseInt( interruptDelayjTextField.getText() );

			if( iValue > 255 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "fibre_nvram_intpt_delay_msg" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 255;
				interruptDelayjTextField.setText( Integer.toString( iValue ) );
			}
			else if( iValue < 0 ){
				JOptionPane.showMessageDialog( this, HBAConstants.getString( "fibre_nvram_intpt_delay_msg" ), HBAConstants.getString( "NVRAM_Modification" ), JOptionPane.ERROR_MESSAGE );
				iValue = 0;
				interruptDelayjTextField.setText( Integer.toString( iValue ) );
			}

			interruptDealyjScrollBar.setValue( iValue );
		}
		catch( Exception ex ){
			interruptDelayjTextField.setText( HBAConstants.getString( "0" ) );
			interruptDealyjScrollBar.setValue( 0 );
		}
	}


	/**
	 * Runs when the host reports a configuration change. It rebuilds only the target-ID list for
	 * the stored boot device, so IDs newly bound by other devices drop out and freed ones return;
	 * the other controls keep their values.
	 */
	public void configurationChanged(){
		FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
		boolean bDeviceFound = false;
	    String currentPrimaryBootDeviceWWPN = getBootDevicePrimaryPortName();
        int iCurrentPrimaryLUN = ((int)nvram.ext.acReserved[0] & CHAR_TO_INT_MASK);
        Device selectedDevice = null;
		Device[] devices = m_Adapter.getDeviceList();
		Device device = null;
		// The target ID falls back to the first entry before the search. If the stored device is
		// gone, the list keeps its old entries.
		targetIDjCombo.setSelectedIndex( 0 );
		for( int i = 0; i < devices.length; i++ ){
			device = devices[ i ];
			if( device.getPortName().equalsIgnoreCase( currentPrimaryBootDeviceWWPN ) ){
				Trace.traceAt( 400, "Found Target WWPN for Boot Device Selection:  "+device.getPortName()+".");
				bDeviceFound = true;
				selectedDevice = device;
                int targetID = device.getBootDeviceTargetID();
                if(targetID < 0){
  					targetID = device.getTargetID();
   				}

               	targetIDjCombo.removeAllItems();
				// IDs 0 to 255 are offered, except those held by other bound, non-boot devices.
				for(int j = 0; j < 256;j++){
					Device[] checkDevices = m_Adapter.getDeviceList();
					boolean bBound = false;
					Device checkDevice = null;
					for( int k = 0; k < checkDevices.length; k++ ){
						checkDevice = checkDevices[ k ];
					   	if( (!device.getPortName().equalsIgnoreCase( checkDevice.getPortName() )) &&
					       	checkDevice.isBound() &&
				   	       	(checkDevice.getTargetID() == j) &&
				       		(!checkDevice.isBootDevice()) ){
       	       			bBound = true;
       	                break;
						}
					}

    	            if(!bBound) targetIDjCombo.addItem( Integer.toString( j ) );
        		}//for-j
   			    targetIDjCombo.setSelectedItem( Integer.toString( targetID ) );
			}
		}
	}
}
