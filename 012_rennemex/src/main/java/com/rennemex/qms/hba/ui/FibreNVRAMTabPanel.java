package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Tab panel showing a fibre adapter's NVRAM settings; it also acts as a com response, NVRAM
 * update, configuration and component-update listener.
 */
public class FibreNVRAMTabPanel extends JPanel implements ComResponse,
		UpdateFibreNVRAM, ConfigurationListener, ComponentUpdated {

	private static final int RIO_MODE_5 = 5;

	private static final int RIO_MODE_6 = 6;

	/**
	 * Combo-box positions differ from the RIO mode numbers (mode 5 sits at position 1), so convert
	 * between the two and keep these pairs in step when the combo's items change.
	 */
	private static final int RIO_MODE_5_INDEX = 1;

	/**
	 * Mode 6 sits at position 2 of the RIO operation combo.
	 */
	private static final int RIO_MODE_6_INDEX = 2;

	final int OPTION_ROM_SIZE_LIMIT = 6;
	/**
	 * 262144 bytes is 256 * 1024, i.e. 256 KiB.
	 */
	final int DEFAULT_OPTION_ROM_SIZE = 262144;

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_1 = 0x4D; // M

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_2 = 0x45; // E

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_3 = 0x49; // I

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_4 = 0x53; // S

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_5 = 0x50; // P

	final byte NVRAM_DEFAULTS_OFFSET_VALUE_6 = 0x20; // space

	/**
	 * Widens a signed byte to 0..255; for example (byte)0xC8 gives 200 instead of -56.
	 */
	private static final int CHAR_TO_INT_MASK = 0xFF;

	private BorderLayout m_FormatLayout = new BorderLayout(10, 0);

	private BorderLayout m_UpLayout = new BorderLayout(0, 15);

	private Adapter m_Adapter;

	private Host m_Host;

	private AdapterInfoTopPanel m_HeaderPanel = null;

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel infojPanel = new JPanel();

	GridBagLayout gridBagLayout3 = new GridBagLayout();

	JPanel hostjPanel = new JPanel();

	JPanel riscjPanel = new JPanel();

	JPanel bootjPanel = new JPanel();

	JCheckBox selectableBootjCheckBox = new JCheckBox();

	JCheckBox selectableLoginjCheckBox = new JCheckBox();

	JCheckBox selectiveLUNjCheckBox = new JCheckBox();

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

	FibreNVRAM m_NVRAM = null;

	JPanel selectionjPanel = new JPanel();

	JComboBox selectjComboBox = new JComboBox();

	JButton restoreDefaultsJButton = new JButton();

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

	JCheckBox outOfOrderFramejCheckBox = new JCheckBox();

	private JTabbedPane m_TabPane = null;

	private boolean bOther = false;

	boolean isLiveHost = false;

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

	boolean brioOperationjComboBox_added = false;

	boolean bhostjPanel_added = false;

	JLabel targetIDStaticjLabel = new JLabel();

	JComboBox targetIDjCombo = new JComboBox();

	protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();

	private AdapterSubSystemIDs m_AdapterSubSystemIDs =
			AdapterSubSystemIDs.instance();

	/**
	 * All fields used by the panel are assigned before jbInit runs, so keep these assignments
	 * ahead of that call.
	 */
	public FibreNVRAMTabPanel(Host p_Host, Adapter p_Adapter,
			JTabbedPane tabPane) {
		super();
		m_Host = p_Host;
		m_Adapter = p_Adapter;
		// Computed once here; it does not change if the adapter is swapped later.
		m_bFibreLite = isFibreLiteAdapter(p_Adapter);
		// Only a ProtoHost counts as not live; every other Host subclass is treated as live.
		isLiveHost = !(m_Host instanceof ProtoHost);
		m_TabPane = tabPane;
		// Any exception from jbInit is printed and swallowed, so the constructor still returns and
		// the panel may be only partly built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * True only for Mac OS X on Intel, or for Windows or Linux on IA-64; every other host gives
	 * false. m_Host must be non-null when this is called.
	 */
	private boolean isEFIsupportedPlatform() {
		boolean bEFISupported = false;

		if (m_Host.isMacOSXIntelHost()
				|| (m_Host.isWindowsHost() && m_Host.isIA64Host())
				|| (m_Host.isLinuxHost() && m_Host.isIA64Host())) {
			bEFISupported = true;
		}
		return bEFISupported;
	}


}
