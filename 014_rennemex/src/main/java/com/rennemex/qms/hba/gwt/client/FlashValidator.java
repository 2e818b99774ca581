/*
 * GWT client entry point that connects to a host agent over the FlashValidatorService RPC, lists
 * the host's adapters in a drop-down, and shows adapter flash data in a tabbed panel. Connecting
 * is a chain of callbacks: getHostnameToConnect reads the target host, the TC-deployed property
 * then sets appName and baseDir, getHostInfo builds m_Host, and init, which dereferences m_Host,
 * builds the UI. updateInformation clears the tab panels and issues reads for NVRAM, FLT, FDT,
 * Serdes, boot code and Preload, and each callback fills its own panel, re-requesting for
 * m_CurrentSelectedAdapter while the data comes back all zero, up to MAX_RETRY times. The server's
 * showWorkCompleted reply then leads to displaySelectedPanels, which picks the set of tabs from
 * the adapter's subsystem IDs. The retry counters, the selected adapter, and the progress dialog
 * with its timer are shared by all of these steps.
 */
package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.DecoratedTabPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SourcesTabEvents;
import com.google.gwt.user.client.ui.TabListener;
import com.rennemex.qms.hba.gwt.client.rpc.fc.DiagnosticsParameter;
import com.rennemex.qms.hba.gwt.client.rpc.fc.HostInfo;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMData;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMResponse;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawAdapterRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawVPDReply;
import com.rennemex.qms.hba.gwt.client.ui.DiagTabPanel;
import com.rennemex.qms.hba.gwt.client.ui.FDTTableTabPanel;
import com.rennemex.qms.hba.gwt.client.ui.FLTDS;
import com.rennemex.qms.hba.gwt.client.ui.FLTTableTabPanel;
import com.rennemex.qms.hba.gwt.client.ui.HostInfoTabPanel;
import com.rennemex.qms.hba.gwt.client.ui.ILTImage;
import com.rennemex.qms.hba.gwt.client.ui.ILTTracker;
import com.rennemex.qms.hba.gwt.client.ui.ImageTabPanel;
import com.rennemex.qms.hba.gwt.client.ui.ListBoxGWT;
import com.rennemex.qms.hba.gwt.client.ui.MPICFGTabPanel;
import com.rennemex.qms.hba.gwt.client.ui.MessageDisplayDialog;
import com.rennemex.qms.hba.gwt.client.ui.NVRAMTabPanel;
import com.rennemex.qms.hba.gwt.client.ui.OptionROMFile;
import com.rennemex.qms.hba.gwt.client.ui.PreloadTabPanel;
import com.rennemex.qms.hba.gwt.client.ui.SANsurferStaticLabel;
import com.rennemex.qms.hba.gwt.client.ui.SANsurferValueLabel;
import com.rennemex.qms.hba.gwt.client.ui.SansurferBoxPanel;
import com.rennemex.qms.hba.gwt.client.ui.SerdesTabPanel;
import com.rennemex.qms.hba.gwt.client.ui.SupportTabPanel;
import com.rennemex.qms.hba.gwt.client.ui.VPD;
import com.rennemex.qms.hba.gwt.client.ui.VPDTabPanel;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.Date;

public class FlashValidator implements EntryPoint
{
	/**
	 * Version string shown in the header label by init and by displayHostName(false).
	 */
	static public final String FVVersion = "1.1.33";
	/**
	 * Same literals that callBackGetProperty_node_config_tc_deployed writes into appName and
	 * baseDir when the server reports a TC deployment.
	 */
	static public final String appNameTC = "/FlashValidator";
	static public final String baseDirTC = "webapps/FlashValidator/";
	/**
	 * Empty until the TC-deployed property reports true; then they hold the same values as
	 * appNameTC and baseDirTC.
	 */
	static public String appName = "";
	static public String baseDir = "";

	/**
	 * Set by onModuleLoad and returned by instance(); null before the module loads.
	 */
	static FlashValidator flashValidator = null;

	//P3P Chip revision ID Adapter ID
	public static int P3P_A0_CHIP_REVISION = 0x50;
	public static int P3P_B0_CHIP_REVISION = 0x54;
	public static int P3P_B1_CHIP_REVISION = 0x55;
	public static int P3P_C0_CHIP_REVISION = 0x58;



	static public final int ISP_RENNEMEX_VENDOR_ID = 0x1077;

	/**
	 * Read by getSelectedAdapterNumber, which needs its first character to be a decimal digit.
	 */
	private String m_SelectedAdapterName;

	/**
	 * Flash region numbers; the issue methods put one of them into the request's iReserved field
	 * to choose which region the server reads.
	 */
	public final static int FC_FLASH_FLT_REGION = 28;
	public final static int FC_FLASH_FDT_REGION = 26;
	public final static int FC_FLASH_NVRAM0_REGION = 21;
	public final static int FC_FLASH_NVRAM1_REGION = 23;
	public final static int FC_FLASH_MPI_REGION = 65;
	public final static int FC_P3P_FLASH_DIAG_REGION = 58;
	public final static int FC_HILDA_FLASH_DIAG_REGION = 0x84;
	public final static int FC_FLASH_FWAREA_REGION = 19;
	public final static int FC_FLASH_SERDES_REGION = 43;
	public final static int FC_FLASH_HILDA_SERDES_REGION = 186;
	public final static int FC_FLASH_DIAG_REGION = 8;
	public final static int FC_HELGA_FLASH_DIAG_REGION = 132;

	public final static int FC_BOOT_CODE_REGION = 7;
	public final static int FC_FLASH_VPD0_REGION = 20;
	public final static int FC_FLASH_VPD1_REGION = 22;

	private ConnectionManager manager = ConnectionManager.instance();

	/**
	 * Starts the connect chain: reads the node.host.connected property, defaulting to localhost,
	 * and hands the result to callbackgetHostnameToConnect.
	 */
	public void getHostnameToConnect() {
		getService().getPropertyReReadFile("node.host.connected", "localhost", callbackgetHostnameToConnect);
	}

	/**
	 * Byte offsets of the three areas summed by validateChecksumMPI; each END value is used as an
	 * exclusive loop bound.
	 */
	public static final int INITIAL_CHECKSUM_BYTE_START_OFFSET = 0;
	public static final int INITIAL_CHECKSUM_BYTE_START_OFFSET2 = 4;
	public static final int INITIAL_CHECKSUM_BYTE_END_OFFSET = 1279;

	public static final int PORT0_CHECKSUM_BYTE_START_OFFSET = 1280;
	public static final int PORT0_CHECKSUM_BYTE_START_OFFSET2 = 1284;
	public static final int PORT0_CHECKSUM_BYTE_END_OFFSET = 2815;

	public static final int PORT1_CHECKSUM_BYTE_START_OFFSET = 2816;
	public static final int PORT1_CHECKSUM_BYTE_START_OFFSET2 = 2820;
	public static final int PORT1_CHECKSUM_BYTE_END_OFFSET = 4352;

	/**
	 * Records the singleton and loads the subsystem-ID table; the RPC chain and the UI are started
	 * from autoConnectURLParmTimer and init.
	 */
	public void onModuleLoad() {
		flashValidator = this;
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	}

	/**
	 * Each firing calls getHostnameToConnect, which begins the host connection chain.
	 */
	Timer autoConnectURLParmTimer = new Timer() {
		public void run() {
			getHostnameToConnect();
		}
	};


	private FlashValidator()
	{

	}

	final FlashValidator app = this;
	/**
	 * Holds the adapter tabs; init sizes it and attaches it to the page, and displaySelectedPanels
	 * clears and refills it.
	 */
	private DecoratedTabPanel m_MainTabPanel = new DecoratedTabPanel();
	boolean bTest = false;
	long lTest = 0;
	Date endDate, startDate = null;
	long diffTotalTime = 0;
	/**
	 * Upper bound for each per-region retry counter below; a callback that gets all-zero data
	 * re-requests while its counter is below 25, then resets the counter to 0 and reports failure.
	 */
	public static final int MAX_RETRY = 25;

	/**
	 * Retry counters, one per region; onAdapterListBoxChange resets them all when the selected
	 * index changes, and each callback resets its own after the last retry.
	 */
	private int m_iNvramMaxRetry = 0;
	private int m_iBootCodeMaxRetry = 0;
	private int m_iPreloadMaxRetry = 0;
	private int m_iMpiMaxRetry = 0;
	private int m_iSerdesMaxRetry = 0;
	private int m_iFltMaxRetry = 0;
	private int m_iFdtMaxRetry = 0;

	/**
	 * Repeating timer created by messageFlashing and cancelled by taskCompleted or by itself after
	 * about ten minutes; m_nTiming counts its ticks.
	 */
	Timer m_TimerContinueMsg;
	int m_nTiming = 0;
	/**
	 * Tab panels are created in init only when an adapter exists, and updateInformation and the
	 * callbacks use them without null checks.
	 */
	FLTTableTabPanel m_FLTTableTabPanel = null;
	FDTTableTabPanel m_FDTTableTabPanel = null;
	/**
	 * Adapter whose data the panels show; the retry paths re-request for this adapter, not for the
	 * one the first request named.
	 */
	Adapter m_CurrentSelectedAdapter = null;
	ListBox m_AdapterListBox = null;
	int m_CurrentSelectedAdapterIndex;
	//Tab panels
	HostInfoTabPanel m_HostInfoTabPanel = null;
	VPDTabPanel m_VPDTabPanel = null;
	NVRAMTabPanel m_NVRAMTabPanel = null;
	MPICFGTabPanel m_MPICFGTabPanel = null;
	PreloadTabPanel m_PreloadTabPanel = null;
	SerdesTabPanel m_SerdesTabPanel = null;
	DiagTabPanel m_DiagTabPanel = null;
	ImageTabPanel m_ImageTabPanel = null;
	SupportTabPanel m_SupportTabPanel = null;

	private final SANsurferStaticLabel hostnameLabel = new SANsurferStaticLabel();
	private final SANsurferValueLabel hostnameTextBox = new SANsurferValueLabel();

	/**
	 * Last list index acted on by onAdapterListBoxChange; it starts at 0, so choosing the first
	 * entry without a real change does not trigger a refresh.
	 */
	int m_nAdapterIndex = 0;

	int m_nCurrentRequestRegionSize = 0;

	String m_CurrentSelectedAdapterName;

	/**
	 * Set by issueGetDiagRegion and read by handleCompare when the diag region arrives; a second
	 * issueGetDiagRegion before the first reply replaces the pattern that reply is compared
	 * against.
	 */
	DiagnosticsParameter m_DiagnosticsParameter;

	/**
	 * Progress and message dialog created in init; taskCompleted, messageFlashing and
	 * displayResult all use it, so they need init to have run.
	 */
	public MessageDisplayDialog m_MessageDisplayDialog;

	/**
	 * Created lazily by getService and then shared by every caller.
	 */
	private static FlashValidatorServiceAsync flashValidatorService = null;

	/**
	 * Host the agent calls target; replaced by the node.host.connected property when that read
	 * returns non-null.
	 */
	String m_ConnectHostName = "localhost";
	/**
	 * Assigned only in callbackHostInfo; init and the adapter methods dereference it, so they
	 * depend on that callback having succeeded.
	 */
	Host m_Host = null;

	/**
	 * Static so isCNAAdapter can use it; several methods fetch it themselves while it is still
	 * null.
	 */
	private static AdapterSubSystemIDs m_AdapterSubSystemIDs = null;

	/**
	 * Retrieves the FlashValidatorServiceAsync singleton, creating it on first use.
	 *
	 * @return the FlashValidatorServiceAsync singleton
	 */
	public static FlashValidatorServiceAsync getService() {
		if (flashValidatorService == null) {
			flashValidatorService = (FlashValidatorServiceAsync) GWT.create(FlashValidatorService.class);
			ServiceDefTarget endpoint = (ServiceDefTarget) flashValidatorService;
			// The endpoint is the module base URL plus the servlet name FlashValidatorService;
			// setting it once here covers all later calls.
			String moduleRelativeURL = GWT.getModuleBaseURL() + "FlashValidatorService";
			endpoint.setServiceEntryPoint(moduleRelativeURL);
		}
		return flashValidatorService;
	}

	/**
	 * Destructor to call into.
	 */
	@Override
	protected void finalize() throws Throwable {
		// Clears the adapter list box before dropping the reference, so this expects init to have
		// created it.
		m_MainTabPanel = null;
		m_AdapterListBox.clear();

		m_HostInfoTabPanel = null;
		m_VPDTabPanel = null;
		m_FLTTableTabPanel = null;
		m_FDTTableTabPanel = null;
		m_CurrentSelectedAdapter = null;
		m_AdapterListBox = null;

		m_HostInfoTabPanel = null;
		m_VPDTabPanel = null;
		m_NVRAMTabPanel = null;
		m_MPICFGTabPanel = null;
		m_PreloadTabPanel = null;
		m_SerdesTabPanel = null;
		m_DiagTabPanel = null;
		m_ImageTabPanel = null;
		m_SupportTabPanel = null;

		super.finalize();
	}

	//Reads the host name to connect to, then asks whether the server is TC deployed
	final AsyncCallback callbackgetHostnameToConnect = new AsyncCallback() {

		// A null result keeps the default localhost; either way the chain continues by reading the
		// TC-deployed property, with the HBAConstants string for false as its default.
		public void onSuccess(Object result) {
			if (result != null){
				getService().warn("init: callbackgetHostnameToConnect result = "+result, CallBackUtil.callBackTrace);
				m_ConnectHostName = (String)result;
			}
			getService().getProperty(HBAConstants.getString("node_config_tc_deployed"), HBAConstants.getString("false"), callBackGetProperty_node_config_tc_deployed);

		}

		// On failure the default m_ConnectHostName is kept and the chain continues.
		public void onFailure(Throwable caught) {
			caught.printStackTrace();
			getService().getProperty(HBAConstants.getString("node_config_tc_deployed"), HBAConstants.getString("false"), callBackGetProperty_node_config_tc_deployed);
		}
	};

	/**
	 * Last value of the TC-deployed property; compared case-insensitively with the HBAConstants
	 * string for true.
	 */
	private String node_config_tc_deployed = "false";

	final AsyncCallback callBackGetProperty_node_config_tc_deployed = new AsyncCallback() {

		// appName and baseDir switch to the TC paths only when the property matches true; both
		// branches then request host info for m_ConnectHostName, which callbackHostInfo handles.
		public void onSuccess(Object result) {

			node_config_tc_deployed = (String)result;

			if ((node_config_tc_deployed != null) && (node_config_tc_deployed.equalsIgnoreCase(HBAConstants.getString("true")))) {
				appName = "/FlashValidator";
				baseDir = "webapps/FlashValidator/";
				getService().warn("TC deployed server detected.", CallBackUtil.callBackTrace);

			}
			else {
				getService().warn("Non-TC deployed server detected.", CallBackUtil.callBackTrace);
			}

			getService().getHostInfo(m_ConnectHostName, callbackHostInfo);
		}

		// A failed property read stops the chain here: getHostInfo is not requested, so m_Host is
		// never set.
		public void onFailure(Throwable caught) {

			caught.printStackTrace();
			getService().warn("onFailure: Non-TC deployed server detected.", CallBackUtil.callBackTrace);

		}

	};

	/**
	 * Builds the header bar (version label and adapter list) and creates every tab panel for one
	 * adapter. It needs m_Host and calls updateAdapterList before reading the adapter list; the
	 * tabs themselves are added later by displaySelectedPanels.
	 */
	public void init()
	{
		// The stylesheet location is resolved against the page URL by the native loadCSS.
		loadCSS("QCCWeb.css");
		com.rennemex.qms.hba.gwt.client.ui.StyleSelector.addStyle(m_MainTabPanel, "treeDecoratedPanel", true);

		SansurferBoxPanel baseTopPanel = new SansurferBoxPanel();
		baseTopPanel.setHeight("40px");
		baseTopPanel.addStyleName("baseTopPanel");

		HorizontalPanel topPanel = new HorizontalPanel();
		topPanel.setHeight("98%");

		m_MessageDisplayDialog  = new MessageDisplayDialog();
		m_MessageDisplayDialog.setTitle("Flash Validator Web Application");

		HorizontalPanel hostInfoPanel = new HorizontalPanel();
		hostnameLabel.setText("Flash Validator version:");
		hostnameLabel.setWidth("150px");
		hostnameTextBox.setText(FlashValidator.FVVersion);
		hostnameTextBox.setWidth("200px");
		hostInfoPanel.add(hostnameLabel);
		hostInfoPanel.add(hostnameTextBox);
		hostInfoPanel.setCellWidth(hostnameLabel, "150px");
		hostInfoPanel.setCellWidth(hostnameTextBox, "200px");
		hostInfoPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
		hostInfoPanel.setCellHorizontalAlignment(hostnameLabel, HasHorizontalAlignment.ALIGN_LEFT);
		hostInfoPanel.setCellVerticalAlignment(hostnameLabel, HasVerticalAlignment.ALIGN_MIDDLE);
		hostInfoPanel.setCellHorizontalAlignment(hostnameTextBox, HasHorizontalAlignment.ALIGN_LEFT);
		hostInfoPanel.setCellVerticalAlignment(hostnameTextBox, HasVerticalAlignment.ALIGN_MIDDLE);
		hostInfoPanel.setHeight("40px");

		topPanel.add(hostInfoPanel);
		topPanel.setCellWidth(hostInfoPanel, "300px");

		HorizontalPanel adapterPanel = new HorizontalPanel();
		adapterPanel.setWidth("250px");

		m_Host.updateAdapterList();

		Adapter[] adapters= m_Host.getAdapterPortsList();


		topPanel.setWidth("65%");
		topPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);

		m_AdapterListBox = new ListBoxGWT();
		m_AdapterListBox.setWidth("150px");

		Adapter adapter = null;
		// List positions follow the order of getAdapterPortsList; other methods match list
		// position i to the adapter whose adapter number is i.
		for (int i = 0; i < adapters.length; i++) {
			adapter = adapters[i];
			m_AdapterListBox.addItem(adapter.getAdapterNameString());
		}
		// Changing the selection goes through onAdapterListBoxChange, which reloads only when the
		// index really changes.
		m_AdapterListBox.addChangeHandler(new ChangeHandler() {
			public void onChange(ChangeEvent event) {
				onAdapterListBoxChange();
			}
		});

		adapterPanel.setCellWidth(m_AdapterListBox, "200px");
		adapterPanel.add(m_AdapterListBox);
		adapterPanel.setCellHorizontalAlignment(m_AdapterListBox, HasHorizontalAlignment.ALIGN_LEFT);
		adapterPanel.setCellVerticalAlignment(m_AdapterListBox, HasVerticalAlignment.ALIGN_MIDDLE);
		adapterPanel.setHeight("40px");
		adapterPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		adapterPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);

		topPanel.add(adapterPanel);
		topPanel.setCellWidth(adapterPanel, "200px");

		baseTopPanel.add(topPanel);

		RootPanel.get().add(baseTopPanel);



		m_MainTabPanel.setAnimationEnabled(true);
		m_MainTabPanel.setSize("99%", "90%");

		// The host-info panel depends only on the host, so it is built even when no adapter
		// follows.
		m_HostInfoTabPanel = new HostInfoTabPanel(m_Host);
		adapters= m_Host.getAdapterPortsList();

		// Looks for the adapter whose number equals the selected list index. If none matches,
		// adapter still holds the last element tried, so the panels below are built for it; it is
		// null only when the list is empty or ends in null.
		adapter = null;
		for (int i = 0; i < adapters.length; i++) {
			adapter = adapters[i];
			if (adapter != null  && (adapter.getAdapterNumber() == m_AdapterListBox.getSelectedIndex())) {
				m_CurrentSelectedAdapter = adapter;
				break;
			}
		}

		if(adapter != null)
		{
			m_VPDTabPanel = new VPDTabPanel((FibreAdapter)adapter);
			// onBeforeTabSelected fetches data for the tab being opened and returns true so the
			// switch always goes ahead.
			m_MainTabPanel.addTabListener(new TabListener()
			{
				public boolean onBeforeTabSelected(SourcesTabEvents sender, int tabIndex) {
					m_MainTabPanelOnSelect(tabIndex);
					return true;
				}

				public void onTabSelected(SourcesTabEvents sender, int tabIndex) {
				}
			});


			// Each panel starts with this same adapter; updateInformation later points them at the
			// selected one with setAdapter.
			m_FLTTableTabPanel = new FLTTableTabPanel((FibreAdapter)adapter);

			m_FDTTableTabPanel = new FDTTableTabPanel((FibreAdapter)adapter);

			m_NVRAMTabPanel = new NVRAMTabPanel((FibreAdapter)adapter);
			m_MPICFGTabPanel = new MPICFGTabPanel((FibreAdapter)adapter);
			m_PreloadTabPanel = new PreloadTabPanel((FibreAdapter)adapter);
			m_SerdesTabPanel = new SerdesTabPanel((FibreAdapter)adapter);
			m_DiagTabPanel = new DiagTabPanel((FibreAdapter)adapter);
			m_ImageTabPanel = new ImageTabPanel((FibreAdapter)adapter);
			m_SupportTabPanel = new SupportTabPanel((FibreAdapter)adapter);


			// Attached before updateInformation runs, but it stays empty until
			// displaySelectedPanels adds the tabs.
			RootPanel.get().add(m_MainTabPanel);

			updateInformation(adapter);
		}
	}


	/**
	 * Runs on the server's showWorkCompleted reply and rebuilds the tab set for the selected
	 * adapter.
	 */
	public void showWorkCompleted() {
		displaySelectedPanels();
	}

	/**
	 * Finds the adapter by matching the list item's text against adapter names, with the first
	 * match winning, while the other methods match by adapter number.
	 */
	public void onAdapterListBoxChange() {
		Adapter[] adapters= m_Host.getAdapterPortsList();
		int nAdapterIndex = m_AdapterListBox.getSelectedIndex();
		for (int i = 0; i < adapters.length; i++) {
			Adapter adapter = adapters[i];
			String itemText = m_AdapterListBox.getItemText(nAdapterIndex);
			if (adapter.getAdapterNameString().equals(itemText)) {
				m_CurrentSelectedAdapter = adapter;
				break;
			}

		}

		// Only a new index resets all retry counters and reloads; selecting the same index again
		// does nothing.
		if(m_nAdapterIndex != nAdapterIndex)
		{
			m_nAdapterIndex = nAdapterIndex;
			m_iNvramMaxRetry = 0;
			m_iBootCodeMaxRetry = 0;
			m_iPreloadMaxRetry = 0;
			m_iMpiMaxRetry = 0;
			m_iSerdesMaxRetry = 0;
			m_iFdtMaxRetry = 0;
			m_iFltMaxRetry = 0;

			m_CurrentSelectedAdapterIndex = nAdapterIndex;
			if(m_AdapterSubSystemIDs == null)
				m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
			updateInformation(m_CurrentSelectedAdapter);
		}
	}

	/**
	 * Fallback layout with a single Version Information tab; the no-adapter message appears after
	 * the server's showWorkCompleted reply, on success and failure alike.
	 */
	public void displayNoAdapterFound() {
		m_MainTabPanel.setAnimationEnabled(true);
		m_MainTabPanel.setSize("99%", "80%");

		m_HostInfoTabPanel = new HostInfoTabPanel(m_Host);
		m_MainTabPanel.add(m_HostInfoTabPanel, "Version Information");

		RootPanel.get().add(m_MainTabPanel);

		getService().showWorkCompleted(new AsyncCallback() {
			public void onSuccess(Object result) {
				displayResult("No FC/FCoE adapter found ....");
			}

			public void onFailure(Throwable caught) {
				displayResult("No FC/FCoE adapter found ....");
			}
		});


	}

	/**
	 * Chooses the tabs from the adapter's subsystem family: 4G and 2G get Host and VPD; 8G-only
	 * adds FLT, NVRAM and Diags; the remaining families get Host, VPD, FLT, their own extra tabs,
	 * then Diags and Image, and Schultz also gets Support. For example, a Hilda adapter shows
	 * Host, VPD, FLT, FDT, NVRAM, Preload, Serdes, Diags, Image.
	 */
	public void displaySelectedPanels() {
		Adapter adapter = null;
		Adapter[] adapters= m_Host.getAdapterPortsList();
		if(m_AdapterSubSystemIDs == null)
			m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

		// Same match by adapter number as in init; with no match adapter keeps the last element,
		// and null means the list was empty.
		for (int i = 0; i < adapters.length; i++) {
			adapter = adapters[i];
			if (adapter.getAdapterNumber() == m_AdapterListBox.getSelectedIndex()) {
				m_CurrentSelectedAdapter = adapter;
				break;
			}

		}

		if(adapter != null)
		{
			// An unknown subsystem ID pair yields null and ends in the Invalid Sub System IDs
			// message, leaving the tabs untouched.
			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
			if (adapterSubSystemID != null){
				getService().warn("displaySelectedPanels: adapterSubSystemID.getISP() = "+adapterSubSystemID.getISP(), CallBackUtil.callBackTrace);

				// Removes the previous adapter's tab set before this one's panels are added.
				m_MainTabPanel.clear();

				if (adapterSubSystemID.is4GHBA() ||adapterSubSystemID.is2GAdapter() ) {
					//Tab 1
					m_MainTabPanel.add(m_HostInfoTabPanel, "Host Information");

					//Tab 2
					m_MainTabPanel.add(m_VPDTabPanel, "VPD");
				}

				else if (adapterSubSystemID.is8GOnlyHBA()){
					//Tab 1
					m_MainTabPanel.add(m_HostInfoTabPanel, "Host Information");

					//Tab 2
					m_MainTabPanel.add(m_VPDTabPanel, "VPD");

					//Tab 3
					m_MainTabPanel.add(m_FLTTableTabPanel, "FLT");

					//Tab 4
					m_MainTabPanel.add(m_NVRAMTabPanel, "Params (NVRAM)");

					//Tab 5
					m_MainTabPanel.add(m_DiagTabPanel, "Diags");
				}
				else if (adapterSubSystemID.isSchultzFcOEHBA()  || adapterSubSystemID.is32GHBA() || adapterSubSystemID.isP3PFcOEHBA() || adapterSubSystemID.isHelgaFCoEHBA() || adapterSubSystemID.isHildaFcOEHBA()){
					//Tab 1
					m_MainTabPanel.add(m_HostInfoTabPanel, "Host Information");

					//Tab 2
					m_MainTabPanel.add(m_VPDTabPanel, "VPD");

					//Tab 3
					m_MainTabPanel.add(m_FLTTableTabPanel, "FLT");


					// These checks are independent, so the tabs added depend on which family flags
					// are set; NVRAM comes right after FLT for P3P and Helga, and after FDT for
					// 32G, Schultz and Hilda.
					if (adapterSubSystemID.isP3PFcOEHBA() || adapterSubSystemID.isHelgaFCoEHBA())
					{
						// NVRAM tab
						m_MainTabPanel.add(m_NVRAMTabPanel, "Params (NVRAM)");
					}

					if (adapterSubSystemID.is32GHBA())
					{
						// FDT tab
						m_MainTabPanel.add(m_FDTTableTabPanel, "FDT");
						// NVRAM tab
						m_MainTabPanel.add(m_NVRAMTabPanel, "Params (NVRAM)");
					}

					if (adapterSubSystemID.isSchultzFcOEHBA())
					{
						// FDT tab
						m_MainTabPanel.add(m_FDTTableTabPanel, "FDT");

						// NVRAM tab
						m_MainTabPanel.add(m_NVRAMTabPanel, "Params (NVRAM)");

						//MPI CFG (Direct and Indirect)
						m_MainTabPanel.add(m_MPICFGTabPanel, "MPI CFG");

						//Preload (Direct and Indirect)
						m_MainTabPanel.add(m_PreloadTabPanel, "Preload");
						//Serdes tab
						m_MainTabPanel.add(m_SerdesTabPanel, "Serdes");


					}
					if (adapterSubSystemID.isHildaFcOEHBA())
					{
						// FDT tab
						m_MainTabPanel.add(m_FDTTableTabPanel, "FDT");

						// NVRAM tab
						m_MainTabPanel.add(m_NVRAMTabPanel, "Params (NVRAM)");

						//Preload (Direct and Indirect)
						m_MainTabPanel.add(m_PreloadTabPanel, "Preload");
						//Serdes tab
						m_MainTabPanel.add(m_SerdesTabPanel, "Serdes");


					}





					//Diags tab
					m_MainTabPanel.add(m_DiagTabPanel, "Diags");

					//Image tab
					m_MainTabPanel.add(m_ImageTabPanel, "Image");

					// Only Schultz adapters get the Support tab and an immediate MPI CFG read; the
					// boot-code read below fills the Support panel for every family in this
					// branch.
					if (adapterSubSystemID.isSchultzFcOEHBA())
					{
						//Support tab
						m_MainTabPanel.add(m_SupportTabPanel, "Support");

						issueGetMPICFG(adapter);
					}


					getService().warn("displaySelectedPanels: calling issueUpdateFCBootCode. ", CallBackUtil.callBackTrace);
					issueUpdateFCBootCode(adapter);
				}

				// In each layout above, tab 0 is Host Information.
				m_MainTabPanel.selectTab(0);

				// An empty text makes taskCompleted hide the progress dialog instead of showing a
				// message.
				taskCompleted("");
			}
			else
			{
				getService().warn("displaySelectedPanels: adapterSubSystemID. is NULL. ", CallBackUtil.callBackTrace);
				taskCompleted("Invalid Sub System IDs.");
			}
		}
		else{
			taskCompleted("No adapter found.");
		}
	}

	/**
	 * Ends a progress display: stops the alternating-message timer and enables the close button. A
	 * non-empty text is shown centred; an empty one hides the dialog.
	 */
	public void taskCompleted(String txt){
		if(m_TimerContinueMsg != null)
		{
			m_TimerContinueMsg.cancel();
		}

		m_MessageDisplayDialog.enableCloseBtn(true);

		if(txt.length() > 0)
		{
			m_MessageDisplayDialog.setTextToDisplay(txt);
			m_MessageDisplayDialog.center();
			m_MessageDisplayDialog.show();
		}
		else
			m_MessageDisplayDialog.hide();
	}
	/**
	 * Shows a modal progress message with the close button disabled and starts a timer that
	 * changes the text every 2000 ms. An earlier timer is cancelled and the tick count reset
	 * first, so two timers do not alternate the same dialog.
	 */
	public void messageFlashing(){
		m_MessageDisplayDialog.setTextToDisplay("Data retrieval is in progress. Please wait...");
		m_MessageDisplayDialog.setVisible(true);
		m_MessageDisplayDialog.setGlassEnabled(true);

		m_MessageDisplayDialog.enableCloseBtn(false);
		m_MessageDisplayDialog.show();
		m_MessageDisplayDialog.center();


		if(m_TimerContinueMsg != null)
		{
			m_TimerContinueMsg.cancel();
			m_TimerContinueMsg = null;
			m_nTiming = 0;
		}

		m_TimerContinueMsg = new Timer() {
			public void run() {
				// Post-increment: the first tick sees 0 and shows Please continue to wait, the
				// second sees 1 and shows the in-progress text, and so on.
				if(m_nTiming++ % 2 == 0)
					m_MessageDisplayDialog.setTextToDisplay("Please continue to wait....");
				else
					m_MessageDisplayDialog.setTextToDisplay("Data retrieval is in progress. Please wait....");

				// The count passes 300 on the 301st tick, about 602 seconds after the start; the
				// timer then stops and the close button is enabled again.
				if(m_nTiming > 300)
				{
					m_TimerContinueMsg.cancel();
					m_MessageDisplayDialog.enableCloseBtn(true);
					m_MessageDisplayDialog.setTextToDisplay("Data retrieval should be done by now.\nPlease close this window. ");
				}

			}
		};
		m_TimerContinueMsg.scheduleRepeating(2000);
	}
	/**
	 * Refreshes the selected adapter: shows the progress dialog, blanks every panel, points the
	 * panels at the adapter and issues the region reads; the trailing showWorkCompleted RPC leads
	 * back to displaySelectedPanels. The adapter is chosen again from the list box index.
	 */
	public void updateInformation(Adapter ad)
	{
		messageFlashing();

		// Blanking first keeps the previous adapter's data off the panels while the new replies
		// are pending.
		m_SerdesTabPanel.updateSerdes(null, true);
		m_PreloadTabPanel.updatePreload(null);
		m_MPICFGTabPanel.updateMPICFG(null);
		m_NVRAMTabPanel.updateNVRAM(null);
		m_FLTTableTabPanel.updateFLTData(null);
		m_FDTTableTabPanel.updateFDTData(null);
		m_VPDTabPanel.updateVPDData("");
		m_ImageTabPanel.updateImageData(null);
		m_DiagTabPanel.clearPanel();


		Adapter adapter = null;
		Adapter[] adapters= m_Host.getAdapterPortsList();
		for (int i = 0; i < adapters.length; i++) {
			adapter = adapters[i];
			if (adapter.getAdapterNumber() == m_AdapterListBox.getSelectedIndex()) {
				m_CurrentSelectedAdapter = adapter;
				break;
			}
		}

		// Null here only when the adapter list is empty; otherwise, with no match, adapter is the
		// last element examined.
		if (adapter == null) {
			return;
		}

		m_SerdesTabPanel.setAdapter(adapter);
		m_PreloadTabPanel.setAdapter(adapter);
		m_MPICFGTabPanel.setAdapter(adapter);
		m_NVRAMTabPanel.setAdapter(adapter);
		m_FDTTableTabPanel.setAdapter(adapter);
		m_FLTTableTabPanel.setAdapter(adapter);
		m_VPDTabPanel.setAdapter(adapter);
		m_ImageTabPanel.setAdapter(adapter);
		m_DiagTabPanel.setAdapter(adapter);

		// Replies arrive asynchronously through the shared callbacks, and each callback writes
		// into its own panel.
		issuegetNVRAM(adapter);

		issueGetFLT(adapter);

		issueGetFDT(adapter);

		issueUpdateSerdes(adapter);

		issueUpdateFCBootCode(adapter);


		// Preload is requested only for known subsystem IDs that are not P3P.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if (adapterSubSystemID != null) {
			if (!adapterSubSystemID.isP3PFcOEHBA()){
				issueUpdatePreload(adapter);
			}
		}

		issueUpdateSerdes(adapter);

		// VPD is shown from the bytes already held on the adapter; no VPD RPC is made here.
		byte[] vpdData = ((FibreAdapter)adapter).getVPDData();
		VPD vpd = new VPD(vpdData);
		m_VPDTabPanel.updateVPDData(vpd.printVpd().toString());

		// Sent after the reads; its reply triggers showWorkCompleted and the tab rebuild.
		getService().showWorkCompleted(new AsyncCallback() {
			public void onSuccess(Object result) {
				showWorkCompleted();
			}

			public void onFailure(Throwable caught) {
				showWorkCompleted();
			}
		});
	}

	/**
	 * true shows the connected host name in the header, false restores the version label.
	 */
	public void displayHostName(boolean bYes)
	{
		if(bYes)
		{
			hostnameLabel.setText("Host connected:");
			hostnameTextBox.setText(m_ConnectHostName);
		}
		else
		{
			hostnameLabel.setText("Flash Validator version:");
			hostnameTextBox.setText(FlashValidator.FVVersion);
		}
	}

	/**
	 * Returns the position of the widget in tab tabIndex within the full Schultz order, so
	 * dispatch works whatever subset of tabs is shown. Example: in the 8G-only layout tab 3 holds
	 * the NVRAM panel, which is position 4 here; a widget not in the list gives -1.
	 */
	private int schultzTabIndex(int tabIndex) {
		Object widget = m_MainTabPanel.getWidget(tabIndex);
		Object[] order = { m_HostInfoTabPanel, m_VPDTabPanel, m_FLTTableTabPanel, m_FDTTableTabPanel,
				m_NVRAMTabPanel, m_MPICFGTabPanel, m_PreloadTabPanel, m_SerdesTabPanel,
				m_DiagTabPanel, m_ImageTabPanel, m_SupportTabPanel };
		for (int i = 0; i < order.length; i++) {
			if (order[i] == widget)
				return i;
		}
		return -1;
	}

	/**
	 * Dispatch is by the panel in the selected tab, mapped to its position in the Schultz layout.
	 * The set and order of tabs depends on the adapter family chosen in displaySelectedPanels.
	 */
	public void m_MainTabPanelOnSelect(int tabIndex) {
		// Every tab except Host Information shows the connected host name; tabs backed by one
		// region re-request it each time they are opened, while Diags and Image only change the
		// label.
		switch (schultzTabIndex(tabIndex)) {
		case 0:
			displayHostName(false);
			break;
		case 1:
			displayHostName(true);
			issuegetVPD(m_CurrentSelectedAdapter);
			break;
		case 2:
			displayHostName(true);
			issueGetFLT(m_CurrentSelectedAdapter);
			break;
		case 3:
			displayHostName(true);
			issueGetFDT(m_CurrentSelectedAdapter);
			break;
		case 4:
			displayHostName(true);
			issuegetNVRAM(m_CurrentSelectedAdapter);
			break;
		case 5:
			displayHostName(true);
			issueGetMPICFG(m_CurrentSelectedAdapter);
			break;
		case 6:
			displayHostName(true);
			issueUpdatePreload(m_CurrentSelectedAdapter);

			break;
		case 7:
			displayHostName(true);
			issueUpdateSerdes(m_CurrentSelectedAdapter);
			break;
		case 9:
			displayHostName(true);
			break;
		case 8:
			displayHostName(true);
			break;
		// The Support tab refreshes the boot-code metadata it displays.
		case 10:
			displayHostName(true);
			issueUpdateFCBootCode(m_CurrentSelectedAdapter);

			break;
		// A -1 from schultzTabIndex lands here and does nothing.
		default:
			break;
		}
	}



	/**
	 * Both outcomes decrement the host's outstanding VPD count. The reply is stored on the
	 * adapter it was read for, and shown while that adapter is still the selected one.
	 */
	public void issuegetVPD(final Adapter adapter){
		getService().getVPD(m_Host.getHostName(), new Integer(adapter.getAdapterNumber()), new AsyncCallback<RawVPDReply>() {
			public void onFailure(Throwable caught) {
				m_Host.iVPDCount--;
				taskCompleted("Unable to get VPD data.");
			}

			@Override
			public void onSuccess(RawVPDReply rawVPDReply) {
				m_Host.iVPDCount--;
				if(rawVPDReply != null)
				{
					((FibreAdapter)adapter).setVPD(rawVPDReply.VPDData.data);
					byte[] vpdData = ((FibreAdapter)adapter).getVPDData();
					VPD vpd = new VPD(vpdData);
					if (adapter == m_CurrentSelectedAdapter)
						m_VPDTabPanel.updateVPDData(vpd.printVpd().toString());
				}
				taskCompleted("");
			}
		});
	}

	/**
	 * Requests 0x80000 bytes (512K) of the boot code region; the reply goes to
	 * callbackGetFCBootCode, which also fills the Support panel. Like the other region reads, it
	 * carries the adapter's flash sequence number.
	 */
	public void issueUpdateFCBootCode(Adapter adapter){
		int iSize = 0x80000;
		OptionROMRequest optionROMRequestBootCode = new OptionROMRequest();
		int iFCRegion = FC_BOOT_CODE_REGION;

		optionROMRequestBootCode.iAdapter = adapter.getAdapterNumber();
		optionROMRequestBootCode.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
		optionROMRequestBootCode.iReserved = iFCRegion;
		optionROMRequestBootCode.iSize = iSize;

		getService().getOptionROMEx(m_Host.getHostName(), optionROMRequestBootCode, callbackGetFCBootCode);

	}

	/**
	 * Requests 0x40000 bytes (256K) of the firmware area region for the Preload panel, through
	 * callbackUpdatePreload.
	 */
	public void issueUpdatePreload(Adapter adapter){
		int iSize = 0x40000;
		OptionROMRequest fibreOptionROMRequestPreload = new OptionROMRequest();

		fibreOptionROMRequestPreload.iAdapter = adapter.getAdapterNumber();
		fibreOptionROMRequestPreload.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
		fibreOptionROMRequestPreload.iReserved = FC_FLASH_FWAREA_REGION;
		fibreOptionROMRequestPreload.iSize = iSize;

		getService().getOptionROMEx(m_Host.getHostName(), fibreOptionROMRequestPreload, callbackUpdatePreload);
	}

	/**
	 * Requests 0x10000 bytes (64K) of the MPI region for callbackGetMPICFG.
	 */
	public void issueGetMPICFG(Adapter adapter){
		OptionROMRequest optionROMRequestMPICFG = new OptionROMRequest();
		int iFCRegion = FC_FLASH_MPI_REGION;
		int iSize = 0x10000;

		optionROMRequestMPICFG.iAdapter = adapter.getAdapterNumber();
		optionROMRequestMPICFG.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
		optionROMRequestMPICFG.iReserved = iFCRegion;
		optionROMRequestMPICFG.iSize = iSize;

		getService().getOptionROMEx(m_Host.getHostName(), optionROMRequestMPICFG, callbackGetMPICFG);
	}

	/**
	 * Reads 0x200 bytes of NVRAM through the flash-region path: even adapter numbers use region 21
	 * and odd ones region 23, so adapter 3 reads region 23. The reply shares callbackgetNVRAM.
	 */
	public void issuegetNVRAMNotUse(Adapter adapter) {
		OptionROMRequest optionROMRequestFCNVRAM = new OptionROMRequest();
		int iFCRegion = FC_FLASH_NVRAM0_REGION;
		int iSize = 0x00200;
		if(adapter.getAdapterNumber() % 2 != 0)
			// odd ports 23
			iFCRegion = FC_FLASH_NVRAM1_REGION;

		optionROMRequestFCNVRAM.iAdapter = adapter.getAdapterNumber();
		optionROMRequestFCNVRAM.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
		optionROMRequestFCNVRAM.iReserved = iFCRegion;
		optionROMRequestFCNVRAM.iSize = iSize;

		getService().getOptionROMEx(m_Host.getHostName(), optionROMRequestFCNVRAM, callbackgetNVRAM);
	}

	/**
	 * Asks the server for the adapter's raw NVRAM by adapter number only; no region or size is
	 * sent.
	 */
	public void issuegetNVRAM(Adapter adapter) {
		RawAdapterRequest reqRawNVRAM = new RawAdapterRequest();
		reqRawNVRAM.iAdapterNumber = adapter.getAdapterNumber();

		getService().getRawNVRAM(m_Host.getHostName(), reqRawNVRAM, callbackgetNVRAM);
	}


	/**
	 * Reads the diag region named by diagParam, 64K by default; Hilda raises the size to 128K, and
	 * 32G adapters read region 0x84 at 128K whatever diagParam says. The parameter is kept for
	 * handleCompare.
	 */
	public void issueGetDiagRegion(Adapter adapter, DiagnosticsParameter diagParam) {
		OptionROMRequest diagOptionROM = new OptionROMRequest();

		int iSize = 0x10000; // region size = 64k
		int iFCRegion = diagParam.iReserved;

		m_DiagnosticsParameter = diagParam;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if (adapterSubSystemID != null) {

			if (adapterSubSystemID.isHildaFcOEHBA())
			{
				iSize = 0x20000;
			}
			// Runs after the Hilda check, so for an adapter flagged both ways the 32G region and
			// size apply.
			if (adapterSubSystemID != null && adapterSubSystemID.is32GHBA())
			{
				iFCRegion = FC_HILDA_FLASH_DIAG_REGION;
				iSize = 0x20000; // 128K

			}
		}

		diagOptionROM.iAdapter = adapter.getAdapterNumber();
		diagOptionROM.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
		diagOptionROM.iReserved = iFCRegion;
		diagOptionROM.iSize = iSize;

		getService().getOptionROMEx(m_Host.getHostName(), diagOptionROM, callbackGetDiagRegion);
	}


	/**
	 * Picks region and size by family: Hilda reads region 186 with 0x3000 bytes (12K), the others
	 * region 43 with 0x8000 bytes (32K). 32G adapters return before any request, so no Serdes read
	 * is made for them.
	 */
	public synchronized void issueUpdateSerdes(Adapter adapter) {
		OptionROMRequest fibreOptionROMRequestSerdes = new OptionROMRequest();
		int iFCRegion = 0;
		int iSize = 0x8000;

		boolean bHilda = false;
		if(m_AdapterSubSystemIDs == null)
			m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if (adapterSubSystemID != null) {
			if (adapterSubSystemID.isHildaFcOEHBA()) {
				bHilda = true;
			}
		}

		if(bHilda)
		{
			iFCRegion = FC_FLASH_HILDA_SERDES_REGION;
			iSize = 0x3000;
		}
		else{
			iFCRegion = FC_FLASH_SERDES_REGION ;
			iSize = 0x8000;
		}
		if (adapterSubSystemID != null) {
			if (adapterSubSystemID.is32GHBA())
			{
				return;
			}
		}

		fibreOptionROMRequestSerdes.iAdapter = adapter.getAdapterNumber();
		fibreOptionROMRequestSerdes.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
		fibreOptionROMRequestSerdes.iReserved = iFCRegion;
		fibreOptionROMRequestSerdes.iSize = iSize;

		getService().getOptionROMEx(m_Host.getHostName(), fibreOptionROMRequestSerdes, callbackUpdateSerdes);

		}

	/**
	 * Requests the FDT region for callbackGetFDT; this request sets no size, as the other region
	 * reads do.
	 */
	public synchronized void issueGetFDT(Adapter adapter) {
		OptionROMRequest fibreOptionROMRequestFDT = new OptionROMRequest();
		int iFCRegion = FC_FLASH_FDT_REGION;

		fibreOptionROMRequestFDT.iAdapter = adapter.getAdapterNumber();
		fibreOptionROMRequestFDT.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
		fibreOptionROMRequestFDT.iReserved = iFCRegion;

		getService().getOptionROMEx(m_Host.getHostName(), fibreOptionROMRequestFDT, callbackGetFDT);
	}

	/**
	 * Requests the FLT region for callbackGetFLT; like issueGetFDT it sets no size.
	 */
	public synchronized void issueGetFLT(Adapter adapter) {

		OptionROMRequest fibreOptionROMRequestFLT = new OptionROMRequest();
		int iFCRegion = FC_FLASH_FLT_REGION;

		fibreOptionROMRequestFLT.iAdapter = adapter.getAdapterNumber();
		fibreOptionROMRequestFLT.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber();
		fibreOptionROMRequestFLT.iReserved = iFCRegion;

		getService().getOptionROMEx(m_Host.getHostName(), fibreOptionROMRequestFLT,callbackGetFLT);
	}


	final AsyncCallback callbackUpdatePreload = new AsyncCallback() {

		// All-zero data, including an empty array, counts as not ready: the panel is cleared and
		// the read repeated for the selected adapter up to MAX_RETRY times. A non-zero status or a
		// null reply is dropped without a message.
		public void onSuccess(Object result) {
			OptionROMResponse response = (OptionROMResponse)result;

			if (response != null &&  response.status != null  && response.status.iStatus == 0 ) {
				boolean bData = true;
				for(int i = 0; i < response.OptionROMData.data.length; i++)
				{
					if(response.OptionROMData.data[i] != 0x00)
					{
						bData = false;
						break;
					}
				}

				if(bData)
				{
					if(m_iPreloadMaxRetry < MAX_RETRY)
					{
						m_iPreloadMaxRetry++;
						//clear Preload
						m_PreloadTabPanel.updatePreload(null);
						issueUpdatePreload(m_CurrentSelectedAdapter);
					}
					else
					{
						// The counter is reset so a later refresh can retry 25 more times.
						m_iPreloadMaxRetry = 0;
						Window.alert("Unable to get Preload Data!");
					}
				}
				else
				{
					m_PreloadTabPanel.updatePreload(response.OptionROMData.data);
				}
			}
		}


		// Failures are only printed; the Preload panel keeps whatever updateInformation left in
		// it.
		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};

	final AsyncCallback callbackGetFCBootCode = new AsyncCallback() {

		public void onSuccess(Object result) {
			OptionROMResponse response = (OptionROMResponse)result;



			// A reply may come as a linked list of OptionROMData chunks; the first pass totals
			// their iSize, the second copies them end to end. Example: two chunks of 0x40000 bytes
			// give one 0x80000-byte buffer.
			if (response != null &&  response.status != null  && response.status.iStatus == 0 ) {

				int iDataSize = 0;
				OptionROMData compileROMData = response.OptionROMData;

				while(compileROMData != null)
				{
					iDataSize += compileROMData.iSize;
					compileROMData = compileROMData.next;
				}

				byte[] compileData = new byte[iDataSize];
				compileROMData = response.OptionROMData;
				int iCopyOfToPosition = 0;
				while(compileROMData != null)
				{
					GeneralUtils.arrayCopy(compileROMData.data, 0, compileData, iCopyOfToPosition, compileROMData.iSize);
					iCopyOfToPosition += compileROMData.iSize;
					compileROMData = compileROMData.next;
				}

				OptionROMFile OFile;
				// Wraps the joined image for the currently selected adapter, which need not be the
				// one the request named.
				OFile = new OptionROMFile(m_CurrentSelectedAdapter, compileData);


				// Set Schultz Size.
				FLTDS fltds = new FLTDS();

				// The dummy image is built only to learn its size, which sets where the 4K
				// metadata area starts in fullBuffer.
				fltds.buildDummySchultzImage();

				// The buffer holds the image size plus one 0x1000-byte metadata region, and the
				// signature is checked at offset getSize(), right after the image part.
				int iFullSizeRequired =  fltds.getSize() + 0x1000/*4k meta data region*/;
				byte[] fullBuffer = new byte[iFullSizeRequired];

				OFile.extractMetaDataImages(fullBuffer, fullBuffer.length);

				//meta data image starts with the "QFIM" signature
				if(fullBuffer[fltds.getSize()] == 'Q'
						&&fullBuffer[fltds.getSize()+1] == 'F'
								&&fullBuffer[fltds.getSize()+2] =='I'
										&&fullBuffer[fltds.getSize()+3] =='M'){
					ILTImage m_ILTImage = new ILTImage(m_CurrentSelectedAdapter, fullBuffer, fltds.getSize());
					m_SupportTabPanel.updateSupportData(m_ILTImage.getTracker().printTracker().toString());
				}
				else // still display old meta version
				{
					// Without the signature, the tracker is read from offset 0 of the same buffer.
					ILTTracker ilt = new ILTTracker(fullBuffer, 0);
					m_SupportTabPanel.updateSupportData(ilt.printTracker().toString());
				}

				// The zero check looks only at the first chunk's data, and it runs after the
				// Support panel has already been updated from this reply.
				boolean bData = true;
				for(int i = 0; i < response.OptionROMData.data.length; i++)
				{
					if(response.OptionROMData.data[i] != 0x00)
					{
						bData = false;
						break;
					}
				}

				// When the first chunk is all zero, the Support text is cleared and the read
				// repeated up to MAX_RETRY times, after which displayResult reports failure.
				if(bData)
				{
					if(m_iBootCodeMaxRetry < MAX_RETRY)
					{
						m_iBootCodeMaxRetry++;
						//clear Support
						m_SupportTabPanel.updateSupportData("");
						issueUpdateFCBootCode(m_CurrentSelectedAdapter);
					}
					else
					{
						m_iBootCodeMaxRetry = 0;
						displayResult("Unable to get Bootcode Meta Data");
					}
				}
			}
			else 	if (response != null &&  response.status != null ) {
				// Non-zero status and null replies are only logged.
				getService().warn("callbackUpdateSerdes: response status =  "+response.status.iStatus, CallBackUtil.callBackTrace);
			}
			else{
				getService().warn("callbackUpdateSerdes: response = null ", CallBackUtil.callBackTrace);
			}
		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};

	/**
	 * Same zero-data retry scheme as Preload; the Hilda flag is taken from the currently selected
	 * adapter and is passed to the Serdes panel both when clearing and when showing data.
	 */
	final AsyncCallback callbackUpdateSerdes = new AsyncCallback() {

		public void onSuccess(Object result) {
			OptionROMResponse response = (OptionROMResponse)result;

			if (response != null &&  response.status != null  && response.status.iStatus == 0 ) {
				boolean bHilda = false;

				AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_CurrentSelectedAdapter.getSubSystemDeviceID(), m_CurrentSelectedAdapter.getSubSystemVendorID());
				if (adapterSubSystemID != null) {
					if (adapterSubSystemID.isHildaFcOEHBA()) {
						bHilda = true;
					}
				}

				boolean bData = true;
				for(int i = 0; i < response.OptionROMData.data.length; i++)
				{
					if(response.OptionROMData.data[i] != 0x00)
					{
						bData = false;
						break;
					}
				}

				if(bData)
				{
					if(m_iSerdesMaxRetry < MAX_RETRY)
					{
						m_iSerdesMaxRetry++;
						//clear Serdes
						m_SerdesTabPanel.updateSerdes(null, bHilda);
						issueUpdateSerdes(m_CurrentSelectedAdapter);
					}
					else
					{
						m_iSerdesMaxRetry = 0;
						Window.alert("Unable to get Serdes Data!");
					}
				}
				else
				{
					m_SerdesTabPanel.updateSerdes(response.OptionROMData.data, bHilda);
				}
			}
			else 	if (response != null &&  response.status != null ) {
				getService().warn("callbackUpdateSerdes: response status =  "+response.status.iStatus, CallBackUtil.callBackTrace);
			}
			else{
				getService().warn("callbackUpdateSerdes: response = null ", CallBackUtil.callBackTrace);
			}
		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};

	final AsyncCallback callbackGetDiagRegion = new AsyncCallback() {

		public void onSuccess(Object result) {
			OptionROMResponse response = (OptionROMResponse)result;

			// On a good read, the region is handed to handleCompare. Other outcomes are logged and
			// end the test.
			if (response != null &&  response.status != null  && response.status.iStatus == 0 ) {
				handleCompare(response.OptionROMData.data);
			}
			else 	if (response != null &&  response.status != null ) {
				getService().warn("callbackGetRegion: response status =  "+response.status.iStatus, CallBackUtil.callBackTrace);
				m_DiagTabPanel.stopTest();
			}
			else{
				getService().warn("callbackGetRegion: response = null ", CallBackUtil.callBackTrace);
				m_DiagTabPanel.stopTest();
			}
		}

		// A transport failure also ends the test, as the bad-status paths above do.
		public void onFailure(Throwable caught) {
			caught.printStackTrace();
			m_DiagTabPanel.stopTest();
		}
	};

	/**
	 * Zero-data retry as in the other region callbacks, filling the MPI CFG panel; a non-zero
	 * status or a null reply is only logged.
	 */
	final AsyncCallback callbackGetMPICFG = new AsyncCallback() {

		public void onSuccess(Object result) {
			OptionROMResponse response = (OptionROMResponse)result;

			if (response != null &&  response.status != null  && response.status.iStatus == 0 ) {
				boolean bData = true;
				for(int i = 0; i < response.OptionROMData.data.length; i++)
				{
					if(response.OptionROMData.data[i] != 0x00)
					{
						bData = false;
						break;
					}
				}

				if(bData)
				{
					if(m_iMpiMaxRetry < MAX_RETRY)
					{
						m_iMpiMaxRetry++;
						//clear MPI CFG
						m_MPICFGTabPanel.updateMPICFG(null);
						issueGetMPICFG(m_CurrentSelectedAdapter);
					}
					else
					{
						m_iMpiMaxRetry = 0;
						Window.alert("Unable to get MPICFG Data!");
					}
				}
				else
				{
					m_MPICFGTabPanel.updateMPICFG(response.OptionROMData.data);
				}
			}
			else 	if (response != null &&  response.status != null ) {
				getService().warn("callbackGetMPICFG: response status =  "+response.status.iStatus, CallBackUtil.callBackTrace);
			}
			else{
				getService().warn("callbackGetMPICFG: response = null ", CallBackUtil.callBackTrace);
			}
		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};


	/**
	 * Only logs a bad status or a null reply; a good reply is not displayed.
	 */
	final AsyncCallback callbackgetVPD = new AsyncCallback() {

		public void onSuccess(Object result) {
			OptionROMResponse response = (OptionROMResponse)result;

			if (response == null ||  response.status == null  || response.status.iStatus != 0 ) {
				if (response != null &&  response.status != null ) {
					getService().warn("callbackgetVPD: response status =  "+response.status.iStatus, CallBackUtil.callBackTrace);
				}
				else{
					getService().warn("callbackgetVPD: response = null ", CallBackUtil.callBackTrace);
				}
			}
		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};



	/**
	 * Shows the raw NVRAM bytes on a zero status; unlike the flash-region callbacks, it has no
	 * zero-data retry.
	 */
	final AsyncCallback callbackgetNVRAM = new AsyncCallback() {

		public void onSuccess(Object result) {
			RawFibreNVRAMExReply response = (RawFibreNVRAMExReply) result;

			if (response != null &&  response.status != null  && response.status.iStatus == 0 ) {
				m_NVRAMTabPanel.updateNVRAM(response.data);
			}
			else 	if (response != null &&  response.status != null ) {
				getService().warn("callbackgetNVRAM: response status =  "+response.status.iStatus, CallBackUtil.callBackTrace);
			}
			else{
				getService().warn("callbackgetNVRAM: response = null ", CallBackUtil.callBackTrace);
			}
		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};

	/**
	 * The FDT retry alerts the user on each attempt, so up to 25 Retrying FDT read dialogs can
	 * appear before the final failure alert.
	 */
	final AsyncCallback callbackGetFDT = new AsyncCallback() {

		public void onSuccess(Object result) {
			OptionROMResponse response = (OptionROMResponse)result;
			if (response != null &&  response.status != null  && response.status.iStatus == 0 ) {
				boolean bData = true;
				for(int i = 0; i < response.OptionROMData.data.length; i++)
				{
					if(response.OptionROMData.data[i] != 0x00)
					{
						bData = false;
						break;
					}
				}

				if(bData)
				{
					if(m_iFdtMaxRetry < MAX_RETRY)
					{
						m_iFdtMaxRetry++;
						Window.alert("Retrying FDT read!");
						//clear FDT
						m_FDTTableTabPanel.updateFDTData(null);
						issueGetFDT(m_CurrentSelectedAdapter);
					}
					else
					{
						m_iFdtMaxRetry = 0;
						Window.alert("Unable to get FDT Data!");
					}
				}
				else
				{
					m_FDTTableTabPanel.updateFDTData(response.OptionROMData.data);
				}
			}
			else 	if (response != null &&  response.status != null ) {
				getService().warn("callbackGetFDT: response status =  "+response.status.iStatus, CallBackUtil.callBackTrace);
			}
			else{
				getService().warn("callbackGetFDT: response = null ", CallBackUtil.callBackTrace);
			}
		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};

	/**
	 * The FLT retry re-requests without clearing its panel first, unlike the other region
	 * callbacks.
	 */
	final AsyncCallback callbackGetFLT = new AsyncCallback() {

		public void onSuccess(Object result) {
			OptionROMResponse response = (OptionROMResponse)result;

			if (response != null &&  response.status != null  && response.status.iStatus == 0 ) {
				boolean bData = true;
				for(int i = 0; i < response.OptionROMData.data.length; i++)
				{
					if(response.OptionROMData.data[i] != 0x00)
					{
						bData = false;
						break;
					}
				}

				if(bData)
				{
					if(m_iFltMaxRetry < MAX_RETRY)
					{
						m_iFltMaxRetry++;
						issueGetFLT(m_CurrentSelectedAdapter);
					}
					else
					{
						m_iFltMaxRetry = 0;
						Window.alert("Unable to get FLT Data!");
					}
				}
				else
				{
					m_FLTTableTabPanel.updateFLTData(response.OptionROMData.data);
				}
			}
			else 	if (response != null &&  response.status != null ) {
				getService().warn("callbackGetFLT: response status =  "+response.status.iStatus, CallBackUtil.callBackTrace);
			}
			else{
				getService().warn("callbackGetFLT: response = null ", CallBackUtil.callBackTrace);
			}
		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};

	/**
	 * Shows a message in the modal dialog without changing the close button or the progress timer,
	 * unlike taskCompleted.
	 */
	public void displayResult(String msgContent)
	{
		m_MessageDisplayDialog.setTextToDisplay(msgContent);
		m_MessageDisplayDialog.setVisible(true);
		m_MessageDisplayDialog.setGlassEnabled(true);

		m_MessageDisplayDialog.center();
		m_MessageDisplayDialog.show();
	}


	/**
	 * Sums little-endian 16-bit words and accepts the data when the low 16 bits of the sum are
	 * zero. Example: bytes 01 00 FF FF give 0x0001 + 0xFFFF = 0x10000, whose low 16 bits are 0, so
	 * it returns true. For an odd byteBufLen the last word also reads data[byteBufLen], so the
	 * array must reach that index.
	 */
	public boolean validateChecksum2(byte[] data, int byteBufLen) {
		int checksum = 0;

		for (int i = 0; i < byteBufLen; i+=2) {
			int iValue = (data[i] & 0x000000FF) | ((data[i + 1] & 0x000000FF) << 8);
			if((i + 2) < byteBufLen)
				checksum += (iValue& 0xFFFF);
			else
			{
				checksum += (iValue& 0xFFFF);

			}
		}

		int realchecksum = checksum & 0xFFFF;

		if (realchecksum != 0)
			return false;
		return true;
	}

	/**
	 * Each of the three areas must sum to zero as 32-bit little-endian words, with int overflow
	 * giving the sum modulo 2^32. data needs at least 4352 bytes, and the first area that fails
	 * returns false at once.
	 */
	public boolean validateChecksumMPI(byte[] data, int byteBufLen) {
		//Three Region
		//from 0x0 - 0x4FF
		//from 0x500 - 0xAFF
		//from 0xB00 - 0x10FF
		int checksum = 0;
		// Words at 0 through 1276, that is 320 words covering bytes 0-1279, because the bound 1279
		// is exclusive and the step is 4.
		for (int i = 0; i < INITIAL_CHECKSUM_BYTE_END_OFFSET; i+=4) {
			int iValue = (data[i] & 0x000000FF) | ((data[i + 1] & 0x000000FF)  << 8) | ((data[i + 2] & 0x000000FF) << 16) | ((data[i + 3] & 0x000000FF) << 24) ;
			checksum += iValue;
		}
		long realchecksum = 0;

		realchecksum = checksum & 0xFFFFFFFF;

		if (realchecksum != 0)
			return false;

		checksum = 0;
		// Words at 1280 through 2812, covering bytes 1280-2815 (384 words).
		for (int i = PORT0_CHECKSUM_BYTE_START_OFFSET; i < PORT0_CHECKSUM_BYTE_END_OFFSET; i+=4) {
			int iValue = (data[i] & 0x000000FF) | ((data[i + 1] & 0x000000FF)  << 8) | ((data[i + 2] & 0x000000FF) << 16) | ((data[i + 3] & 0x000000FF) << 24) ;
			checksum += iValue;
		}
		realchecksum = 0;

		realchecksum = checksum & 0xFFFFFFFF;
		if (realchecksum != 0)
			return false;

		checksum = 0;
		// Words at 2816 through 4348, covering bytes 2816-4351 (384 words).
		for (int i = PORT1_CHECKSUM_BYTE_START_OFFSET; i < PORT1_CHECKSUM_BYTE_END_OFFSET; i+=4) {
			int iValue = (data[i] & 0x000000FF) | ((data[i + 1] & 0x000000FF)  << 8) | ((data[i + 2] & 0x000000FF) << 16) | ((data[i + 3] & 0x000000FF) << 24) ;
			checksum += iValue;
		}

		realchecksum = 0;
		realchecksum = checksum & 0xFFFFFFFF;

		if (realchecksum != 0)
			return false;
		return true;
	}

	/**
	 * Checks the diag region against the 8-byte test pattern repeated; a match passes the data to
	 * the Diags panel and a mismatch passes null.
	 */
	void handleCompare(byte[] data) {
		boolean bCompare = true;
		int iSize = 0x10000;
		// i runs from 0 to below 0x2000 (iSize/8) in steps of 8, so 1024 groups covering the first
		// 0x2000 bytes are compared, each byte against pattern byte j.
		for (int i = 0; i < iSize/8; i += 8) {
			for (int j = 0; j < 8; j ++) {
				// The pattern entry is narrowed to a byte before comparing, so only its low 8 bits
				// count.
				if ((data[i + j]) != (byte)m_DiagnosticsParameter.acTestPattern[j]) {
					bCompare = false;
					break;
				}
			}
			if (!bCompare) {
				break;
			}
		}
		if (!bCompare) {
			m_DiagTabPanel.setDiagStatus(null, false);
		} else {
			m_DiagTabPanel.setDiagStatus(data, false);
		}
	}

	/**
	 * Static check usable without an instance: non-fibre adapters and unknown subsystem IDs return
	 * false, while the Schultz, P3P and 16G CNA-only families return true.
	 */
	public static boolean isCNAAdapter(Adapter adapter) {
		if (m_AdapterSubSystemIDs == null)
			m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

		if (!adapter.isFibreAdapter())
			return false;

		AdapterSubSystemID adapterid = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
				adapter.getSubSystemVendorID());
		if ((adapterid != null)
				&& (adapterid.isSchultzFcOEHBA() || adapterid.isP3PFcOEHBA() || adapterid.is16GCNAOnlyHBA()))
			return true;

		return false;
	}

	/**
	 * Takes the first character of m_SelectedAdapterName as the adapter number and returns it if
	 * an adapter with that number exists, else -1. Example: a name starting with 3 gives 3 when
	 * adapter 3 is present; only one digit is read, and a non-digit first character makes parseInt
	 * throw NumberFormatException.
	 */
	public int getSelectedAdapterNumber() {
		String apiIndexString = m_SelectedAdapterName.substring(0, 1);
		int iIndex = Integer.parseInt(apiIndexString);

		Adapter adapter = null;
		Adapter[] adapters= m_Host.getAdapterPortsList();
		for (int i = 0; i < adapters.length; i++) {
			adapter = adapters[i];
			if (adapter.getAdapterNumber() == iIndex) {
				return adapter.getAdapterNumber();
			}
		}
		return -1;
	}

	/**
	 * Returns the object stored by onModuleLoad.
	 */
	public static FlashValidator instance(){
		return flashValidator;
	}

	/**
	 * Builds m_Host from the agent's host info. A blank agent version means no agent and stops
	 * here; otherwise the adapter list is requested from the agent only when the host has no FC
	 * protocol preset.
	 */
	final AsyncCallback callbackHostInfo = new AsyncCallback() {
		public void onSuccess(Object result) {
			HostInfo hostInfo = (HostInfo)result;
			if (hostInfo != null) {
				// trim also removes NUL padding from the character array, since it strips every
				// character at or below space.
				String agentVersion = new String(hostInfo.acAgentVer).trim();
				if (agentVersion.isEmpty() ) {
					Window.alert("Agent not running.");
				} else {
					// Host type and version come from the same reply; the name is the one chosen
					// earlier in the chain.
					m_Host = new Host(m_ConnectHostName, new String(hostInfo.acType).trim(), new String(hostInfo.acVersion).trim());
					m_Host.setFCAgentVersion(new String(hostInfo.acAgentVer).trim());

					if (!m_Host.hasFCProtocolPreset()) {
						// Get from Agent
						getService().getAdapterList(m_ConnectHostName, m_Host.callbackAdapterList);
					}
				}
			} else {
				Window.alert("Cannot get Host information. Agent may not be running.");
			}
		}

		public void onFailure(Throwable caught) {
			Window.alert("Cannot get Host information. Agent may not be running.");
		}
	};

	/**
	 * Adds a stylesheet link to the page head. The page URL is cut just before the first
	 * FlashValidator in it to form a base; if the name is absent or at position 0, the base is
	 * empty and the link becomes /fileName, relative to the server root.
	 */
	private native void loadCSS(String fileName) /*-{
	// stylesheet load

	// TC URL location is modified by server. eg /FlashValidator
	var locationStr = $wnd.location.href;
	var baseDir;
	var i = locationStr.indexOf("FlashValidator");
	var len;
	var baseURL = "";
	if (i > 0)
		baseURL = locationStr.substr(0, i);

	var link = $doc.createElement("link");
	link.setAttribute("rel", "stylesheet");
	link.setAttribute("type", "text/css");
	link.setAttribute("href", baseURL + "/" + fileName);
	$doc.getElementsByTagName("head")[0].appendChild(link);
	}-*/;

	/**
	 * Callback that ignores both outcomes.
	 */
	final AsyncCallback callbackTrace = new AsyncCallback() {
		public void onFailure(Throwable caught) {
		}
		public void onSuccess(Object result) {
		}
	};

}
