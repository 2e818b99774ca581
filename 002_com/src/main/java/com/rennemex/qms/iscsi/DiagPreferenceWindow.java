/*
 * A modal Swing dialog for editing three groups of diagnostic logging settings. The first is the
 * GUI's own trace log, held in DiagnosticPreferences. The other two belong to a chosen host: its
 * agent or local JNI log, and its iSDMAPI log. The constructor builds the panels, makes the dialog
 * itself every listener, and calls setData, which loads GUI values through setGUIData and host
 * values through setAgentData. Edits only set dirty flags, and those flags enable the two Apply
 * buttons, which copy values back through getGUIData or getAgentData. Loaders clear the flags
 * last, because filling the fields fires the same listeners that mark edits.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.RpcHost;
import com.rennemex.qms.iscsi.jni.ApiWrapper;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.util.TraceIscsi;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The dialog is its own window, action, document and key listener, so each handler tells sources
 * apart by comparing the event source or Document with the stored components. The GUI section and
 * the host section each keep a dirty flag and the last loaded or applied filename and size. Each
 * section has its own Apply button.
 */
public class DiagPreferenceWindow extends JDialog implements
		WindowListener, ActionListener, DocumentListener, KeyListener{
	/**
	 * Return values of showPreferences: the Close button yields OK_PRESSED, and the frame's close
	 * control yields CANCEL_PRESSED.
	 */
	public final static int OK_PRESSED = 0;
	public final static int CANCEL_PRESSED = 1;
	
	private JButton m_OKButton;
	private JComboBox m_GuiLogLevelComboBox;
	
	/**
	 * Fetched again from IscsiTreeControl on every setGUIData and getGUIData call, so it always
	 * refers to the preferences object current at that moment.
	 */
	private DiagnosticPreferences m_DiagPreferences;
	/**
	 * Set by any edit event in the GUI section and cleared only when GUI values are loaded or
	 * applied; haveGUISettingsChanged combines it with the filename and size comparisons.
	 */
	private boolean m_GuiDiagParamHasChanged = false;
	/**
	 * Plays the same role for the agent and iSDMAPI controls together, because they share one
	 * Apply button.
	 */
	private boolean m_AgentDiagParamHasChanged = false;
	/**
	 * Last GUI filename loaded or applied; after trimming it is compared with the field text to
	 * decide whether Apply is needed.
	 */
	private String m_GuiLogFilename = "";
	/**
	 * Last GUI log size in KB loaded or applied, compared with the size field's current value.
	 */
	private int m_GUILogFileSize = 0;
	
	private JComboBox m_AgentLogLevelComboBox;	
	private JComboBox m_AgentHostComboBox;
	/**
	 * Filled only by setInitialAgentData; both that method and getSelectedAgentHost synchronize on
	 * this list.
	 */
	private ArrayList m_AgentHostList;
	
	// gui diagnostic functions
	private static final String GUI_TITLE_STRING = "SANsurfer GUI Diagnostic Preferences";
	private static String ENABLE_GUI_LOG_TO_FILE_STRING =  "Enable GUI diagnostic logging to a file";
	private JCheckBox m_GUIEnableFileLogging;
	private static String LOGGING_LEVEL_LABEL_STRING = "  Logging Level:   ";
	private JLabel m_GUILogLevelLabel;
	private static String SPECIFIC_LOGGING_LEVEL_ONLY_STRING = "Log data only at specified level";
	private JCheckBox m_GUISpecifiedLevelOnlyLogging;
	private static String LOG_FILENAME_SIZE_STRING =  "  Log File Size [KB] (0 = unlimited):    ";
	private JLabel m_GUILogFileSizeLabel;
	private WholeNumberField m_GUILogFileSizeField;
	private static String LOG_FILENAME_STRING =  "  Log Filename (in install directory):  ";
	private static int NUM_FILENAME_CHARS_IN_FIELD = 20;
	private JLabel m_GUILogFileLabel;
	private JTextField m_GUILogFilenameField;
	private JButton m_ApplyGUIConfiguration;
	/**
	 * Gap in pixels used for panel borders, BorderLayout gaps, and the left inset of the first row
	 * in each section.
	 */
	private static int OUTER_MARGIN_INSET = 7;
	
//	 agent diagnostic functions
	private FullHost m_CurrentSelectedAgentHost = null;
	private JLabel m_AgentHostnameLabel;
	/**
	 * Its leading spaces differ from JNI_HOST_LABEL_STRING; setAgentData swaps the two labels
	 * along with the enable checkbox text when moving between RPC and local JNI hosts.
	 */
	private static String AGENT_HOST_LABEL_STRING = "                             Hostname:   ";
	private static String JNI_HOST_LABEL_STRING = "              Hostname:   ";
	private static String AGENT_TITLE_STRING = "SANsurfer Agent & Non-Agent/JNI Diagnostic Preferences";
	private static String ENABLE_AGENT_LOG_TO_FILE_STRING =  "Enable agent logging to a file";
	private static String ENABLE_JNI_LOG_TO_FILE_STRING =  "Enable non-agent/JNI logging to a file";
	private JCheckBox m_AgentEnableFileLogging;
	private static String AGENT_LOGGING_LEVEL_LABEL_STRING = "  Logging Level:   ";
	private JLabel m_AgentLogLevelLabel;
	private static String AGENT_SPECIFIC_LOGGING_LEVEL_ONLY_STRING = "Log data only at specified level";
	private JCheckBox m_AgentSpecifiedLevelOnlyLogging;
	private static String AGENT_LOG_FILENAME_SIZE_STRING =  "  Log File Size [KB] (0 = unlimited):    ";
	private JLabel m_AgentLogFileSizeLabel;
	private WholeNumberField m_AgentLogFileSizeField;
	private static String AGENT_WIN_LOG_FILENAME_STRING =  "  Log Filename (in install directory):  ";
	/**
	 * Used in place of the install-directory label only when the host is known and is not Windows.
	 */
	private static String AGENT_UX_LOG_FILENAME_STRING =  "  Log Filename (in /tmp directory):     ";
	private static int AGENT_NUM_FILENAME_CHARS_IN_FIELD = 20;
	private JLabel m_AgentLogFileLabel;
	private JTextField m_AgentLogFilenameField;
	private JButton m_ApplyAgentConfiguration;
	private String m_AgentLogFilename = "";
	private int m_AgentLogFileSize = 0;
	/**
	 * Bits of the agent or JNI logging options word. The enable checkbox sets or clears the first
	 * two bits together, and setAgentData shows the box checked only when both are set. For
	 * example, options 0x5 mean logging on and file off, so the enable box is unchecked while the
	 * specific-level box is checked.
	 */
	private int AGENT_LOGGING_ENABLE_BIT = 0x00000001;
	private int AGENT_LOG_TO_FILE_ENABLE_BIT = 0x00000002;
	private int AGENT_LOG_SPECIFIC_LEVEL_BIT = 0x00000004;
	private int AGENT_LOG_DATETIME_ENABLE_BIT = 0x00000008;
	private int AGENT_LOG_BUFFERING_ENABLE_BIT = 0x00000010;

//	 iSDMAPI diagnostic functions
	private JComboBox m_IsdmapiLogLevelComboBox;
	private static String ENABLE_ISDMAPI_LOG_TO_FILE_STRING =  "Enable Driver API (iSDMAPI) logging to a file";
	private JCheckBox m_IsdmapiEnableFileLogging;
	private static String ISDMAPI_LOGGING_LEVEL_LABEL_STRING = "  Logging Level:   ";
	private JLabel m_IsdmapiLogLevelLabel;
	private static String ISDMAPI_LOG_FILENAME_SIZE_STRING =  "  Log File Size [KB] (0 = unlimited):    ";
	private JLabel m_IsdmapiLogFileSizeLabel;
	private static String ISDMAPI_SPECIFIC_LOGGING_LEVEL_ONLY_STRING = "Log data only at specified level";
	private JCheckBox m_IsdmapiSpecifiedLevelOnlyLogging;
	private WholeNumberField m_IsdmapiLogFileSizeField;
	private static String ISDMAPI_WIN_LOG_FILENAME_STRING =  "  Log Filename (in install directory):  ";
	private static String ISDMAPI_UX_LOG_FILENAME_STRING =  "  Log Filename (in /tmp directory):     ";
	private static int ISDMAPI_NUM_FILENAME_CHARS_IN_FIELD = 20;
	private JLabel m_IsdmapiLogFileLabel;
	private JTextField m_IsdmapiLogFilenameField;
	private String m_IsdmapiLogFilename = "";
	private int m_IsdmapiLogFileSize = 0;
	
	private static final String PREFERENCE_ALL_HOST_ALARM_UPDATES_LABEL = 
		iSCSIConstants.getExtString("iscsi.preference.enable_all_host_alarm_updates.label","Enable all Updates from Host Alarms");
		
	/**
	 * Reset to CANCEL_PRESSED by each showPreferences call, so only the Close button changes what
	 * that call returns.
	 */
	private int m_Result = CANCEL_PRESSED;

	/**
	 * Parallel to GUI_LOGGING_LEVELS_INT: the combo is filled in array order, so combo index i
	 * shows label i and stores value i.
	 */
	private String [] GUI_LOGGING_LEVELS_STRING = {"None", "Error Level", "Warning Level", "Event Level", 
			"Spawn Level", "Trace Level", "Connection Level", "Memory Level","Configuration Level", "Low Level", "All Level" };
		
	/**
	 * Ascending values, in decimal 0, 50, 100, 200, 300, 400, 500, 600, 700, 900 and 1000. Loading
	 * picks the first entry not below the stored level, so a stored 250 selects index 4, Spawn
	 * Level.
	 */
	private int [] GUI_LOGGING_LEVELS_INT = {0x00000000, 0x00000032, 0x00000064, 0x000000C8, 
			0x0000012C, 0x00000190, 0x000001F4, 0x00000258, 0x000002BC, 0x00000384, 0x000003E8};
		
	private String [] AGENT_LOGGING_LEVELS_STRING = {"Error Level", "Warning Level","Info Level","Debug Level","All Level" };
			
	/**
	 * Ascending. setAgentData maps a stored level to the first entry at or above it, so 300
	 * becomes Info Level (500). A level above 1000 matches nothing and leaves the combo as it was.
	 */
	private int [] AGENT_LOGGING_LEVELS_INT = {50,100,500,700,1000};								
	
	private String [] ISDMAPI_LOGGING_LEVELS_STRING = {"Error Level", "Warning Level","Event Level","Trace Level","All Level" };
			
	/**
	 * These values go into the low 16 bits of the iSDMAPI options word; they ascend and are
	 * matched in the same way as the agent levels.
	 */
	private int [] ISDMAPI_LOGGING_LEVELS_INT = {80,256,512,1024,4096};
			

	/**
	 * Creates the dialog modal on parent and stacks the section panels and the button row in one
	 * GridBag column. It then loads values for the host selected in the main window, or for the
	 * host combo's current item when no host is selected.
	 */
	public DiagPreferenceWindow(Frame parent) {
		super(parent, iSCSIConstants.getExtString("iscsi.main.menu.action.diag_options"), true);
		// The frame's close control does nothing by default; windowClosing sets CANCEL_PRESSED and
		// runs closeWindow instead.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		m_AgentHostList = new ArrayList();
		m_OKButton = new JButton("Close");
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_OKButton);                    

		// The Close button's preferred size is copied into a new Dimension and set back on the
		// button, which fixes its preferred size at the size it had when created.
		Dimension size = new Dimension(0,0);                    
		Dimension okSize = m_OKButton.getPreferredSize();

		getContentPane().setLayout(new GridBagLayout());                

		GridBagConstraints gbc = new GridBagConstraints();              
		gbc.insets = new Insets(5,5,5,5);                   

		size.width = okSize.width;
		size.height = okSize.height;
		m_OKButton.setPreferredSize(size);
		
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Both section builders must run before setData below, which writes into their fields.
		// Their listeners are already registered by then, so the loaders' own updates pass through
		// the handlers.
		getContentPane().add(createGUIDiagPanel(), gbc);
		gbc.gridy+=1;
		getContentPane().add(createAgentDiagPanel(), gbc);
		gbc.gridy+=1;
		getContentPane().add(createIsdmapiDiagPanel(), gbc);
		gbc.gridy+=1;
		
		// The button row keeps its preferred width and stays centred, while the section panels
		// above fill the column width.
		gbc.fill = GridBagConstraints.NONE;
		getContentPane().add(buttonPanel, gbc);
		pack();
		setResizable(true);
		
		m_OKButton.addActionListener(this);		
		addWindowListener(this);
		
		// A null selection, or a host without a Host model, passes null to setData, which then
		// falls back to the host combo's current item.
		FullHost selectedHost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
		Host thisHost = null;
		
		if(selectedHost != null)
			thisHost = selectedHost.getHost();
		
		setData(thisHost);
	}
        
	private JPanel createJNIDiagPanel()
	{
		JPanel lookPanel = new JPanel(new GridBagLayout());
		
		return lookPanel;		
	}
	
	/**
	 * Builds the titled GUI section. The enable checkbox sits on row 0; the level combo with the
	 * specific-level checkbox, the size field, the filename field and the Apply button follow,
	 * each on its own GridBag row. The dialog is registered as listener on every input.
	 */
	private JPanel createGUIDiagPanel()
	{
		JPanel outerPanel = new JPanel (new BorderLayout(OUTER_MARGIN_INSET,OUTER_MARGIN_INSET));
		JPanel guiDiagInnerPanel = new JPanel(new GridBagLayout());
                
                // The empty inner border is inside the etched, titled border that is set on the
                // outer panel, so the controls sit a further 7 pixels in from the frame line.
                guiDiagInnerPanel.setBorder(new EmptyBorder(OUTER_MARGIN_INSET,OUTER_MARGIN_INSET,OUTER_MARGIN_INSET,OUTER_MARGIN_INSET));
		Border loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder title = BorderFactory.createTitledBorder(loweredetched, GUI_TITLE_STRING);
		title.setTitleJustification(TitledBorder.LEFT);               
		outerPanel.setBorder(title);
		
		GridBagConstraints gbc = new GridBagConstraints();
		// Row 0 uses a 7-pixel left inset; the rows below switch to 25 so they appear indented
		// under the enable checkbox.
		gbc.insets = new Insets (0, OUTER_MARGIN_INSET, 2, OUTER_MARGIN_INSET);
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		m_GUIEnableFileLogging = new JCheckBox(ENABLE_GUI_LOG_TO_FILE_STRING);                    
		guiDiagInnerPanel.add(m_GUIEnableFileLogging,gbc);
		
		m_GUILogLevelLabel = new JLabel(LOGGING_LEVEL_LABEL_STRING);
		m_GuiLogLevelComboBox = new JComboBox();
		for (int jj=0; jj< GUI_LOGGING_LEVELS_STRING.length; jj++)
			m_GuiLogLevelComboBox.addItem(GUI_LOGGING_LEVELS_STRING[jj]);
		
		JPanel logLevelPanel = new JPanel (new BorderLayout());
		logLevelPanel.add(m_GUILogLevelLabel, BorderLayout.WEST);
		logLevelPanel.add(m_GuiLogLevelComboBox, BorderLayout.EAST);
		
		JPanel logLevelOuterPanel = new JPanel (new BorderLayout());
		logLevelOuterPanel.add(logLevelPanel, BorderLayout.WEST);

		// A label of four spaces in the centre of the row keeps a gap between the level combo on
		// the left and the specific-level checkbox on the right.
		final String SPACER = "    ";
		JLabel spacer = new JLabel(SPACER);
		spacer.setText(SPACER);
		logLevelOuterPanel.add(spacer, BorderLayout.CENTER);

		m_GUISpecifiedLevelOnlyLogging = new JCheckBox(SPECIFIC_LOGGING_LEVEL_ONLY_STRING);	
		logLevelOuterPanel.add(m_GUISpecifiedLevelOnlyLogging, BorderLayout.EAST);
		
		gbc.gridy+=1;
		gbc.gridx=0;
		gbc.insets = new Insets (2, 25, 2, OUTER_MARGIN_INSET);
		guiDiagInnerPanel.add(logLevelOuterPanel,gbc);
		
		m_GUILogFileSizeLabel = new JLabel(LOG_FILENAME_SIZE_STRING);
		m_GUILogFileSizeField = new WholeNumberField(0,10,10,0,Integer.MAX_VALUE);
		JPanel logfileSizePanel = new JPanel (new BorderLayout());
		logfileSizePanel.add(m_GUILogFileSizeLabel, BorderLayout.WEST);
		logfileSizePanel.add(m_GUILogFileSizeField, BorderLayout.EAST);
		gbc.gridy+=1;
		guiDiagInnerPanel.add(logfileSizePanel,gbc);
		
		m_GUILogFileLabel = new JLabel(LOG_FILENAME_STRING);
		m_GUILogFilenameField = new JTextField(NUM_FILENAME_CHARS_IN_FIELD);		
		JPanel logfilenamePanel = new JPanel (new BorderLayout());
		logfilenamePanel.add(m_GUILogFileLabel, BorderLayout.WEST);
		logfilenamePanel.add(m_GUILogFilenameField, BorderLayout.EAST);
		gbc.gridy+=1;
		guiDiagInnerPanel.add(logfilenamePanel,gbc);
		
		final String GUI_COMMIT_BUTTON_STRING = "Apply";
		m_ApplyGUIConfiguration = new JButton(GUI_COMMIT_BUTTON_STRING);
		gbc.gridy+=1;
		// The Apply row gets a larger top inset and is centred, unlike the left-aligned rows above
		// it.
		gbc.insets = new Insets(7,2,1,2);
		gbc.anchor = GridBagConstraints.CENTER;
		guiDiagInnerPanel.add(m_ApplyGUIConfiguration,gbc);
		
		outerPanel.add(guiDiagInnerPanel,BorderLayout.CENTER);
		
		// Each registration here is undone one for one in closeWindow, so a control added later
		// needs both halves. The size field reports edits through key events because it has no
		// document listener.
		m_GUIEnableFileLogging.addActionListener(this);
		m_GUISpecifiedLevelOnlyLogging.addActionListener(this);
		m_ApplyGUIConfiguration.addActionListener(this);
		m_GUILogFilenameField.getDocument().addDocumentListener(this);
		m_GUILogFileSizeField.addKeyListener(this);
		m_GuiLogLevelComboBox.addActionListener(this);
		
		return outerPanel;
	}
	
	/**
	 * Greys out each GUI control that depends on the enable checkbox. The checkbox itself and the
	 * Apply button are left alone, so logging can be switched back on and applied.
	 */
	private void enableGuiDiagFields(boolean enable)
	{
		m_GUILogLevelLabel.setEnabled(enable);
		m_GuiLogLevelComboBox.setEnabled(enable);
		
		m_GUISpecifiedLevelOnlyLogging.setEnabled(enable);
		m_GUILogFileSizeField.setEnabled(enable);
		m_GUILogFileSizeLabel.setEnabled(enable);
		m_GUILogFileLabel.setEnabled(enable);
		m_GUILogFilenameField.setEnabled(enable);
	}
	
	/**
	 * Apply is enabled exactly when haveGUISettingsChanged reports a difference from the saved
	 * values.
	 */
	private void updateGUIApplyButton()
	{
		if(this.haveGUISettingsChanged())
			m_ApplyGUIConfiguration.setEnabled(true);
		else
			m_ApplyGUIConfiguration.setEnabled(false);
	}
	
	/**
	 * Three rules apply. The enable checkbox follows agentSupport alone. The dependent controls
	 * need both the checkbox and support. The host combo and its label depend only on whether any
	 * host names were loaded. For example, with support true and the box unchecked, the box stays
	 * usable while the level, size and filename controls are greyed.
	 */
	private void enableAgentDiagFields(boolean enableIn, boolean agentSupport)
	{
		m_AgentEnableFileLogging.setEnabled(agentSupport);
		boolean enable = enableIn && agentSupport;
		m_AgentLogLevelLabel.setEnabled(enable);
		m_AgentLogLevelComboBox.setEnabled(enable);
		
		m_AgentSpecifiedLevelOnlyLogging.setEnabled(enable);
		m_AgentLogFileSizeField.setEnabled(enable);
		m_AgentLogFileSizeLabel.setEnabled(enable);
		m_AgentLogFileLabel.setEnabled(enable);
		m_AgentLogFilenameField.setEnabled(enable);

		if(m_AgentHostComboBox.getItemCount() > 0)
		{
			m_AgentHostnameLabel.setEnabled(true);
			m_AgentHostComboBox.setEnabled(true);
		}
		else
		{
			m_AgentHostnameLabel.setEnabled(false);
			m_AgentHostComboBox.setEnabled(false);			
		}
	}

	/**
	 * Applies the same rule to the iSDMAPI controls; this group has no host combo.
	 */
	private void enableIsdmapiDiagFields(boolean enableIn, boolean agentSupport)
	{
		m_IsdmapiEnableFileLogging.setEnabled(agentSupport);
		boolean enable = enableIn && agentSupport;
		m_IsdmapiLogLevelLabel.setEnabled(enable);
		m_IsdmapiLogLevelComboBox.setEnabled(enable);
		
		m_IsdmapiSpecifiedLevelOnlyLogging.setEnabled(enable);
		m_IsdmapiLogFileSizeField.setEnabled(enable);
		m_IsdmapiLogFileSizeLabel.setEnabled(enable);
		m_IsdmapiLogFileLabel.setEnabled(enable);
		m_IsdmapiLogFilenameField.setEnabled(enable);
	}

	/**
	 * Drives the shared agent and iSDMAPI Apply button from haveAgentSettingsChanged.
	 */
	private void updateAgentApplyButton()
	{
		if(this.haveAgentSettingsChanged())
			m_ApplyAgentConfiguration.setEnabled(true);
		else
			m_ApplyAgentConfiguration.setEnabled(false);
	}
	
	/**
	 * Builds the titled host section. It holds the agent or JNI log controls, then the iSDMAPI
	 * controls further down, and one Apply button that serves both groups.
	 */
	private JPanel createAgentDiagPanel()
	{
		JPanel outerPanel = new JPanel (new BorderLayout(OUTER_MARGIN_INSET, OUTER_MARGIN_INSET));
		JPanel agentDiagInnerPanel = new JPanel(new GridBagLayout());
                
                agentDiagInnerPanel.setBorder(new EmptyBorder(OUTER_MARGIN_INSET,OUTER_MARGIN_INSET,OUTER_MARGIN_INSET,OUTER_MARGIN_INSET));
		Border loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder title = BorderFactory.createTitledBorder(loweredetched, AGENT_TITLE_STRING);
		title.setTitleJustification(TitledBorder.LEFT);               
		outerPanel.setBorder(title);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets (0, OUTER_MARGIN_INSET, 2, OUTER_MARGIN_INSET);
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		m_AgentEnableFileLogging = new JCheckBox(ENABLE_AGENT_LOG_TO_FILE_STRING);
		
		m_AgentHostComboBox = new JComboBox();
		// Adds the name of each host that has a Host model, in the main window's order, and skips
		// hosts without one. If listing throws, the stack trace is printed and names added so far
		// stay. With no hosts at all, the enable checkbox is left unchecked.
		ArrayList hostList = IscsiTreeControl.instance().getIscsiWindow().getFullHostList();
		if(hostList != null && hostList.size() > 0)
		{
			try
			{
				for(int jj=0; jj<hostList.size(); jj++)
				{
					if ( ((FullHost) hostList.get(jj)).getHost() != null )
					{
						String hostName = ((FullHost) hostList.get(jj)).getHost().getHostName();
						m_AgentHostComboBox.addItem(hostName);
					}
				}
			}
			catch(Exception exhl)
			{
				exhl.printStackTrace();
			}
		}
		else
			m_AgentEnableFileLogging.setSelected(false);
		
		// BorderLayout puts the checkbox on the left, the host combo on the right, and the padded
		// label between them.
		m_AgentHostnameLabel = new JLabel(AGENT_HOST_LABEL_STRING);
		JPanel logFirstPanel = new JPanel(new BorderLayout());
		logFirstPanel.add(m_AgentEnableFileLogging,BorderLayout.WEST);
		logFirstPanel.add(m_AgentHostComboBox,BorderLayout.EAST);
		logFirstPanel.add(m_AgentHostnameLabel,BorderLayout.CENTER);
		
		agentDiagInnerPanel.add(logFirstPanel,gbc);
		
		m_AgentLogLevelLabel = new JLabel(AGENT_LOGGING_LEVEL_LABEL_STRING);
		m_AgentLogLevelComboBox = new JComboBox();
		for (int jj=0; jj<AGENT_LOGGING_LEVELS_STRING.length; jj++)
			m_AgentLogLevelComboBox.addItem(AGENT_LOGGING_LEVELS_STRING[jj]);
		
		JPanel logLevelPanel = new JPanel (new BorderLayout());
		logLevelPanel.add(m_AgentLogLevelLabel, BorderLayout.WEST);
		logLevelPanel.add(m_AgentLogLevelComboBox, BorderLayout.EAST);
		
		JPanel logLevelOuterPanel = new JPanel (new BorderLayout());
		logLevelOuterPanel.add(logLevelPanel, BorderLayout.WEST);

		final String SPACER = "    ";
		JLabel spacer = new JLabel(SPACER);
		spacer.setText(SPACER);
		logLevelOuterPanel.add(spacer, BorderLayout.CENTER);

		m_AgentSpecifiedLevelOnlyLogging = new JCheckBox(AGENT_SPECIFIC_LOGGING_LEVEL_ONLY_STRING);	
		logLevelOuterPanel.add(m_AgentSpecifiedLevelOnlyLogging, BorderLayout.EAST);
		
		gbc.gridy+=1;
		gbc.gridx=0;
		gbc.insets = new Insets (2, 25, 2, OUTER_MARGIN_INSET);
		agentDiagInnerPanel.add(logLevelOuterPanel,gbc);
		
		m_AgentLogFileSizeLabel = new JLabel(AGENT_LOG_FILENAME_SIZE_STRING);
		m_AgentLogFileSizeField = new WholeNumberField(0,10,10,0,Integer.MAX_VALUE);
		JPanel logfileSizePanel = new JPanel (new BorderLayout());
		logfileSizePanel.add(m_AgentLogFileSizeLabel, BorderLayout.WEST);
		logfileSizePanel.add(m_AgentLogFileSizeField, BorderLayout.EAST);
		gbc.gridy+=1;
		agentDiagInnerPanel.add(logfileSizePanel,gbc);
		
		// Starts with the install-directory wording; setAgentData switches it to the /tmp wording
		// for non-Windows hosts.
		m_AgentLogFileLabel = new JLabel(AGENT_WIN_LOG_FILENAME_STRING);
		m_AgentLogFilenameField = new JTextField(AGENT_NUM_FILENAME_CHARS_IN_FIELD);		
		JPanel logfilenamePanel = new JPanel (new BorderLayout());
		logfilenamePanel.add(m_AgentLogFileLabel, BorderLayout.WEST);
		logfilenamePanel.add(m_AgentLogFilenameField, BorderLayout.EAST);
		gbc.gridy+=1;
		agentDiagInnerPanel.add(logfilenamePanel,gbc);

		// iSDMAPI diag options
		gbc.insets = new Insets (OUTER_MARGIN_INSET,OUTER_MARGIN_INSET,2,OUTER_MARGIN_INSET);
		gbc.gridx=0;
		gbc.gridy+=1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		m_IsdmapiEnableFileLogging = new JCheckBox(ENABLE_ISDMAPI_LOG_TO_FILE_STRING);		
		JPanel logFirstPanel2 = new JPanel(new BorderLayout());
		logFirstPanel2.add(m_IsdmapiEnableFileLogging,BorderLayout.WEST);
		
		agentDiagInnerPanel.add(logFirstPanel2,gbc);
		
		gbc.insets = new Insets (0, OUTER_MARGIN_INSET, 2, OUTER_MARGIN_INSET);
		m_IsdmapiLogLevelLabel = new JLabel(ISDMAPI_LOGGING_LEVEL_LABEL_STRING);
		m_IsdmapiLogLevelComboBox = new JComboBox();
		for (int jj=0; jj<ISDMAPI_LOGGING_LEVELS_STRING.length; jj++)
			m_IsdmapiLogLevelComboBox.addItem(ISDMAPI_LOGGING_LEVELS_STRING[jj]);
		
		JPanel logLevelPanel2 = new JPanel (new BorderLayout());
		logLevelPanel2.add(m_IsdmapiLogLevelLabel, BorderLayout.WEST);
		logLevelPanel2.add(m_IsdmapiLogLevelComboBox, BorderLayout.EAST);
		
		JPanel logLevelOuterPanel2 = new JPanel (new BorderLayout());
		logLevelOuterPanel2.add(logLevelPanel2, BorderLayout.WEST);

		final String SPACER2 = "    ";
		JLabel spacer2 = new JLabel(SPACER2);
		spacer2.setText(SPACER2);
		logLevelOuterPanel2.add(spacer2, BorderLayout.CENTER);

		m_IsdmapiSpecifiedLevelOnlyLogging = new JCheckBox(ISDMAPI_SPECIFIC_LOGGING_LEVEL_ONLY_STRING);	
		logLevelOuterPanel2.add(m_IsdmapiSpecifiedLevelOnlyLogging, BorderLayout.EAST);
		
		gbc.gridy+=1;
		gbc.gridx=0;
		gbc.insets = new Insets (2, 25, 2, OUTER_MARGIN_INSET);
		agentDiagInnerPanel.add(logLevelOuterPanel2,gbc);
		
		m_IsdmapiLogFileSizeLabel = new JLabel(ISDMAPI_LOG_FILENAME_SIZE_STRING);
		m_IsdmapiLogFileSizeField = new WholeNumberField(0,7,7,0,2147483);
		JPanel logfileSizePanel2 = new JPanel (new BorderLayout());
		logfileSizePanel2.add(m_IsdmapiLogFileSizeLabel, BorderLayout.WEST);
		logfileSizePanel2.add(m_IsdmapiLogFileSizeField, BorderLayout.EAST);
		gbc.gridy+=1;
		agentDiagInnerPanel.add(logfileSizePanel2,gbc);
		
		m_IsdmapiLogFileLabel = new JLabel(ISDMAPI_WIN_LOG_FILENAME_STRING);
		m_IsdmapiLogFilenameField = new JTextField(ISDMAPI_NUM_FILENAME_CHARS_IN_FIELD);		
		JPanel logfilenamePanel2 = new JPanel (new BorderLayout());
		logfilenamePanel2.add(m_IsdmapiLogFileLabel, BorderLayout.WEST);
		logfilenamePanel2.add(m_IsdmapiLogFilenameField, BorderLayout.EAST);
		gbc.gridy+=1;
		agentDiagInnerPanel.add(logfilenamePanel2,gbc);
		// end of iSDMAPI diag options
		
		final String AGENT_COMMIT_BUTTON_STRING = "Apply";
		// A single Apply button below both groups commits agent and iSDMAPI values together
		// through getAgentData.
		m_ApplyAgentConfiguration = new JButton(AGENT_COMMIT_BUTTON_STRING);
		gbc.gridy+=1;
		gbc.insets = new Insets(7,2,1,2);
		gbc.anchor = GridBagConstraints.CENTER;
		agentDiagInnerPanel.add(m_ApplyAgentConfiguration,gbc);
		
		outerPanel.add(agentDiagInnerPanel,BorderLayout.CENTER);
		
		// Every control in this section feeds the same flag, m_AgentDiagParamHasChanged, except
		// the host combo, which reloads the whole section instead.
		m_AgentEnableFileLogging.addActionListener(this);
		m_AgentSpecifiedLevelOnlyLogging.addActionListener(this);
		m_AgentLogLevelComboBox.addActionListener(this);
		m_ApplyAgentConfiguration.addActionListener(this);
		m_AgentHostComboBox.addActionListener(this);
		m_AgentLogFilenameField.getDocument().addDocumentListener(this);
		m_AgentLogFileSizeField.addKeyListener(this);

		m_IsdmapiEnableFileLogging.addActionListener(this);
		m_IsdmapiSpecifiedLevelOnlyLogging.addActionListener(this);
		m_IsdmapiLogLevelComboBox.addActionListener(this);
		m_IsdmapiLogFilenameField.getDocument().addDocumentListener(this);
		m_IsdmapiLogFileSizeField.addKeyListener(this);
		
		return outerPanel;
	}
	
	private JPanel createIsdmapiDiagPanel()
	{
		JPanel outerPanel = new JPanel (new BorderLayout(10,10));
		
		return outerPanel;		
	}
	
	/**
	 * Because the dialog is modal, setVisible blocks until closeWindow hides it. The call then
	 * returns OK_PRESSED only if the Close button was used.
	 */
	public int showPreferences() {
		m_Result = CANCEL_PRESSED;
		setVisible(true);
		return m_Result;
	}

	/**
	 * A single handler for buttons, checkboxes and combos. Checkbox and level changes only set the
	 * relevant dirty flag, and the enable checkboxes also grey or ungrey their dependent fields.
	 * Whatever branch ran, both Apply buttons are recomputed at the end. The loaders'
	 * setSelectedIndex calls also arrive here, which is why the loaders clear the flags
	 * afterwards.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		IscsiTreeControl.instance().getPreferences();
					
		// Close counts as OK, but only Apply writes values, so edits not yet applied are not
		// stored.
		if (src == m_OKButton) {
			m_Result = OK_PRESSED;
			closeWindow();			
		} 
		else if (src == m_GUIEnableFileLogging){
			boolean isEnabled = m_GUIEnableFileLogging.isSelected();
			enableGuiDiagFields(isEnabled);
			m_GuiDiagParamHasChanged = true;
		}
		else if (src == m_GuiLogLevelComboBox){
			m_GuiDiagParamHasChanged = true;
		}
		else if (src == m_GUISpecifiedLevelOnlyLogging){
			m_GuiDiagParamHasChanged = true;
		}
		else if (src == m_ApplyGUIConfiguration){
			// Writes the GUI values into the preferences and restarts tracing. Clearing the flag
			// greys Apply again, because the saved copies now match the fields.
			getGUIData();
			m_GuiDiagParamHasChanged = false;
		}
		else if (src == m_AgentHostComboBox){
			// If the combo holds no item, the name is null and getSelectedAgentHost finds nothing,
			// so setAgentData takes its unsupported branch.
			String host = (String)((JComboBox)src).getSelectedItem();
			m_CurrentSelectedAgentHost = getSelectedAgentHost(host);		
			setAgentData(m_CurrentSelectedAgentHost);
		}
		else if (src == m_AgentEnableFileLogging){
			// Support comes only from isAgentConfigSupported of the current host, and is false
			// when no host is selected. enableAgentDiagFields also sets the checkbox's own enabled
			// state from this value.
			boolean agentUpdateConfigSupported = false;
			
			if(m_CurrentSelectedAgentHost != null)
			{
				if(m_CurrentSelectedAgentHost.isAgentConfigSupported())
					agentUpdateConfigSupported = true;
			}
			
			// The checkbox's new state, combined with support, decides which dependent fields stay
			// usable.
			boolean isEnabled = m_AgentEnableFileLogging.isSelected();
			enableAgentDiagFields(isEnabled, agentUpdateConfigSupported);
			m_AgentDiagParamHasChanged = true;
		}
		else if (src == m_AgentLogLevelComboBox){
			m_AgentDiagParamHasChanged = true;
		}
		else if (src == m_AgentSpecifiedLevelOnlyLogging){
			m_AgentDiagParamHasChanged = true;
		}
		else if (src == m_ApplyAgentConfiguration){
			// The branches below prompt for the security password, then copy the edited values
			// into the RpcHost or JNI settings and push them. In the RPC branch the update is sent
			// before the config is fetched back. setAgentData then refills the fields from the
			// RpcHost.
			
			if (m_CurrentSelectedAgentHost != null 
					&& m_CurrentSelectedAgentHost.getRpcHost() != null)
			{
				// Values are written only when the prompt returns false. Any other result shows
				// the cancel or bad-password message and leaves the fields and the dirty flag
				// unchanged.
				boolean passwordCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting(m_CurrentSelectedAgentHost);
				
				if (passwordCancel == false)
				{
					// getAgentData writes into the RpcHost only when the host's active interface
					// is 1; when it is 0 it writes through ApiWrapper instead.
					getAgentData();
					RpcHost thisRpcHost =  m_CurrentSelectedAgentHost.getRpcHost();
					thisRpcHost.RPC_updateAgentConfig();
					// After the update is pushed, the config is fetched back, so the fields below
					// are refilled from what the RpcHost now holds.
					thisRpcHost.RPC_getAgentConfig();
					setAgentData(m_CurrentSelectedAgentHost);
					m_AgentDiagParamHasChanged = false;
				}
				else
					IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(m_CurrentSelectedAgentHost);
			}
			else if (m_CurrentSelectedAgentHost != null 
					&& m_CurrentSelectedAgentHost.getHost() != null
					&& m_CurrentSelectedAgentHost.getActiveInterface() == 0) 
			{
				// With no ApiWrapper instance nothing is written, and the dirty flag stays set.
				if (ApiWrapper.getInstance() != null) {
					boolean passwordCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting(m_CurrentSelectedAgentHost);

					if (passwordCancel == false) {
						getAgentData();
						ApiWrapper jni = ApiWrapper.getInstance();
						// Unlike the RPC branch, nothing is read back here, so the fields keep the
						// values getAgentData has just stored.
						jni.updateJniLoggingFeature(m_CurrentSelectedAgentHost.getHost());
						m_AgentDiagParamHasChanged = false;
					}
					else
						IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(m_CurrentSelectedAgentHost);
				}
			}		
		}
		else if (src == m_AgentLogFilenameField){
			m_AgentDiagParamHasChanged = false;
		}
		else if (src == m_IsdmapiEnableFileLogging){
			// Uses the same support rule as the agent enable checkbox; both groups share the agent
			// dirty flag.
			boolean agentUpdateConfigSupported = false;
			
			if(m_CurrentSelectedAgentHost != null)
			{
				if(m_CurrentSelectedAgentHost.isAgentConfigSupported())
					agentUpdateConfigSupported = true;
			}
			
			boolean isEnabled = m_IsdmapiEnableFileLogging.isSelected();
			enableIsdmapiDiagFields(isEnabled, agentUpdateConfigSupported);
			m_AgentDiagParamHasChanged = true;
		}
		else if (src == m_IsdmapiLogLevelComboBox){
			m_AgentDiagParamHasChanged = true;
		}
		else if (src == m_IsdmapiSpecifiedLevelOnlyLogging){
			m_AgentDiagParamHasChanged = true;
		}
		else if (src == m_IsdmapiLogFilenameField){
			m_AgentDiagParamHasChanged = false;
		}
		
		// Both buttons are recomputed after every event because a single handler serves both
		// sections.
		updateGUIApplyButton();
		updateAgentApplyButton();
	}

	   /**
	    * Rebuilds m_AgentHostList under its own lock from the main window's host list. It keeps
	    * each FullHost that has a Host model and puts that host's name into a newly created host
	    * combo. A null or empty list unchecks the agent enable checkbox.
	    */
	   public void setInitialAgentData()
	   {
		   m_AgentHostComboBox = new JComboBox();
			ArrayList hostList = IscsiTreeControl.instance().getIscsiWindow().getFullHostList();
			
			synchronized(m_AgentHostList)
			{
				m_AgentHostList.clear();
				
				if(hostList != null && hostList.size() > 0)
				{
					try
					{
						for(int jj=0; jj<hostList.size(); jj++)
						{
							if ( ((FullHost) hostList.get(jj)).getHost() != null )
							{
								String hostName = ((FullHost) hostList.get(jj)).getHost().getHostName();
								m_AgentHostComboBox.addItem(hostName);
								m_AgentHostList.add(hostList.get(jj));
							}
						}
					}
					catch(Exception exhl)
					{
						exhl.printStackTrace();
					}
				}
				else
				{
					m_AgentEnableFileLogging.setSelected(false);
					m_AgentHostList.clear();
				}
			}
	   }

	   /**
	    * Searches the main window's current host list for the first FullHost whose Host name
	    * equals hostname exactly, with no trimming; if names repeat, the earliest host wins. It
	    * returns null for a null or empty list, for no match, for a null hostname, or when the
	    * search throws. The m_AgentHostList lock is held while searching.
	    */
	   public FullHost getSelectedAgentHost(String hostname)
	   {
		   FullHost foundHost = null;
		   ArrayList hostList = IscsiTreeControl.instance().getIscsiWindow().getFullHostList();
			
		   synchronized(m_AgentHostList)
		   {
			   if(hostList != null && hostList.size() > 0)
				{
					try
					{
						for(int jj=0; jj<hostList.size(); jj++)
						{
							FullHost thisFHost = (FullHost) hostList.get(jj);
							if (( thisFHost != null) 
									&& ( thisFHost.getHost() != null ) 
									&& (thisFHost.getHost().getHostName().equals(hostname)))
							{
								foundHost = thisFHost;
								break;
							}
						}
					}
					catch(Exception exhl)
					{
						exhl.printStackTrace();
					}
				}
		   }
			
		   return foundHost;
	   }
		
	    /**
	     * Loads the agent and iSDMAPI fields for fHost from one of two sources: the RpcHost, when
	     * the host has one and supports agent config, or the local ApiWrapper, when the host's
	     * active interface is 0. Otherwise it only unchecks the agent enable checkbox and leaves
	     * the other fields as they were. In both loading branches it records the saved filenames
	     * and sizes used by haveAgentSettingsChanged. Finally it clears the dirty flag and sets
	     * which controls are enabled.
	     */
	    public void setAgentData(FullHost fHost)
	    {   
			// Stored first so that the enable calls at the end, and later Apply presses, act on
			// this host.
			m_CurrentSelectedAgentHost = fHost;
			boolean agentSupportsConfigUpdate = false;
			
			// A null host, or one without a Host model, gets the install-directory labels; only a
			// known non-Windows host gets the /tmp labels.
			if( fHost == null || fHost.getHost() == null || fHost.getHost().isWindows())
			{
				m_AgentLogFileLabel.setText(AGENT_WIN_LOG_FILENAME_STRING);
				m_IsdmapiLogFileLabel.setText(ISDMAPI_WIN_LOG_FILENAME_STRING);
			}
			else
			{
				m_AgentLogFileLabel.setText(AGENT_UX_LOG_FILENAME_STRING);
				m_IsdmapiLogFileLabel.setText(ISDMAPI_UX_LOG_FILENAME_STRING);
			}

			if (fHost != null && fHost.getRpcHost() != null &&
					fHost.isAgentConfigSupported()) {
				int loggingLevel = fHost.getRpcHost().getAgentLoggingLevel();
				for (int ii = 0; ii < AGENT_LOGGING_LEVELS_STRING.length; ii++) {
					// Picks the first level at or above the stored one, so a stored 600 selects
					// Debug Level (700).
					if (loggingLevel <= AGENT_LOGGING_LEVELS_INT[ii]) {
						m_AgentLogLevelComboBox.setSelectedIndex(ii);
						break;
					} // if
				} // for

				String filename = fHost.getRpcHost().getAgentTraceFilename();
				m_AgentLogFilenameField.setText(filename);
				// This saved copy equals the text just set, so loading alone never makes the
				// filename comparison report a change.
				m_AgentLogFilename = filename;

				int agentLogOptions = fHost.getRpcHost().getAgentLoggingOptions();
				boolean loggingEnabled = iSCSIConstants.isBitSet(agentLogOptions,
						AGENT_LOGGING_ENABLE_BIT);
				boolean logToFileEnabled = iSCSIConstants.isBitSet(agentLogOptions,
						AGENT_LOG_TO_FILE_ENABLE_BIT);
				boolean logSpecificLevel = iSCSIConstants.isBitSet(agentLogOptions,
						AGENT_LOG_SPECIFIC_LEVEL_BIT);
				iSCSIConstants.isBitSet(agentLogOptions,
						AGENT_LOG_DATETIME_ENABLE_BIT);
				iSCSIConstants.isBitSet(
						agentLogOptions, AGENT_LOG_BUFFERING_ENABLE_BIT);
				// Checked only when both the enable bit and the to-file bit are set.
				m_AgentEnableFileLogging.setSelected(loggingEnabled
						&& logToFileEnabled);
				m_AgentSpecifiedLevelOnlyLogging.setSelected(logSpecificLevel);

				int size = fHost.getRpcHost().getAgentMaxLogFileSizeKB();
				m_AgentLogFileSizeField.setValue(size);
				m_AgentLogFileSize = size;

				m_AgentHostnameLabel.setText(AGENT_HOST_LABEL_STRING);
				m_AgentEnableFileLogging.setText(ENABLE_AGENT_LOG_TO_FILE_STRING);

				// get iSDMAPI diag values
				loggingLevel = fHost.getRpcHost().getiSDMAPILoggingOptions() & 0x0000ffff;
				for (int ii = 0; ii < ISDMAPI_LOGGING_LEVELS_STRING.length; ii++) {
					if (loggingLevel <= ISDMAPI_LOGGING_LEVELS_INT[ii]) {
						m_IsdmapiLogLevelComboBox.setSelectedIndex(ii);
						break;
					} // if
				} // for

				filename = fHost.getRpcHost().getIsdmapiTraceFilename();
				m_IsdmapiLogFilenameField.setText(filename);
				m_IsdmapiLogFilename = filename;

				final int JNI_DISABLED_BIT = 0x02000000;
				final int JNI_LOG_SPECIFIC_LEVEL_BIT = 0x04000000;
				final int JNI_LOGGING_BUFFERING_ENABLE_BIT = 0x00100000;

				agentLogOptions = fHost.getRpcHost().getiSDMAPILoggingOptions();
				
				// This iSDMAPI bit disables logging, so the checkbox shows its inverse; with
				// options 0x02000200 the box is unchecked.
				boolean jniLoggingEnabled = !iSCSIConstants.isBitSet(agentLogOptions,
						JNI_DISABLED_BIT);
				logSpecificLevel = iSCSIConstants.isBitSet(agentLogOptions,
						JNI_LOG_SPECIFIC_LEVEL_BIT);
				iSCSIConstants.isBitSet(agentLogOptions,
						JNI_LOGGING_BUFFERING_ENABLE_BIT);
				m_IsdmapiEnableFileLogging.setSelected(jniLoggingEnabled);
				m_IsdmapiSpecifiedLevelOnlyLogging.setSelected(logSpecificLevel);

				size = fHost.getRpcHost().getMaxIsdmapiFileSizeKB();
				m_IsdmapiLogFileSizeField.setValue(size);
				m_IsdmapiLogFileSize = size;

				// Always true here, because the enclosing condition already required config
				// support.
				agentSupportsConfigUpdate = fHost.isAgentConfigSupported();
				m_AgentDiagParamHasChanged = false;

			} // if agent config is supported
			else if (m_CurrentSelectedAgentHost != null 
					&& m_CurrentSelectedAgentHost.getHost() != null
					&& m_CurrentSelectedAgentHost.getActiveInterface() == 0 
					&& ApiWrapper.getInstance() != null) {
				// The local JNI path always counts as supporting updates, so its controls follow
				// only the checkboxes.
				agentSupportsConfigUpdate = true;
				ApiWrapper jni = ApiWrapper.getInstance();

				// All JNI values are read while holding the Host's lock, the same object
				// getAgentData's local branch locks while writing them.
				synchronized (m_CurrentSelectedAgentHost.getHost()) {
					int loggingLevel = jni.getJniLoggingLevel();
					for (int ii = 0; ii < AGENT_LOGGING_LEVELS_STRING.length; ii++) {
						if (loggingLevel <= AGENT_LOGGING_LEVELS_INT[ii]) {
							m_AgentLogLevelComboBox.setSelectedIndex(ii);
							break;
						} // if
					} // for

					String filename = jni.getJniTraceFilename();
					m_AgentLogFilenameField.setText(filename);
					m_AgentLogFilename = filename;

					int agentLogOptions = jni.getJniLoggingOptions();
					boolean loggingEnabled = iSCSIConstants.isBitSet(
							agentLogOptions, AGENT_LOGGING_ENABLE_BIT);
					boolean logToFileEnabled = iSCSIConstants.isBitSet(
							agentLogOptions, AGENT_LOG_TO_FILE_ENABLE_BIT);
					boolean logSpecificLevel = iSCSIConstants.isBitSet(
							agentLogOptions, AGENT_LOG_SPECIFIC_LEVEL_BIT);
					iSCSIConstants.isBitSet(
							agentLogOptions, AGENT_LOG_DATETIME_ENABLE_BIT);
					iSCSIConstants
							.isBitSet(agentLogOptions,
									AGENT_LOG_BUFFERING_ENABLE_BIT);
					m_AgentEnableFileLogging.setSelected(loggingEnabled
							&& logToFileEnabled);
					m_AgentSpecifiedLevelOnlyLogging.setSelected(logSpecificLevel);

					int size = jni.getJniMaxLogFileSizeKB();
					m_AgentLogFileSizeField.setValue(size);
					m_AgentLogFileSize = size;

					// Swaps the label and checkbox text to the JNI wording; the RPC branch sets
					// them back to the agent wording.
					m_AgentHostnameLabel.setText(JNI_HOST_LABEL_STRING);
					m_AgentEnableFileLogging.setText(ENABLE_JNI_LOG_TO_FILE_STRING);

					// get iSDMAPI diag values
					loggingLevel = jni.getiSDMAPILoggingOptions() & 0x0000ffff;
					for (int ii = 0; ii < ISDMAPI_LOGGING_LEVELS_STRING.length; ii++) {
						if (loggingLevel <= ISDMAPI_LOGGING_LEVELS_INT[ii]) {
							m_IsdmapiLogLevelComboBox.setSelectedIndex(ii);
							break;
						} // if
					} // for

					filename = jni.getIsdmapiTraceFilename();
					m_IsdmapiLogFilenameField.setText(filename);
					m_IsdmapiLogFilename = filename;

					final int JNI_DISABLED_BIT = 0x02000000;
					final int JNI_LOG_SPECIFIC_LEVEL_BIT = 0x04000000;
					final int JNI_LOGGING_BUFFERING_ENABLE_BIT = 0x00100000;

					agentLogOptions = jni.getiSDMAPILoggingOptions();
					boolean jniLoggingEnabled = !iSCSIConstants.isBitSet(
							agentLogOptions, JNI_DISABLED_BIT);
					logSpecificLevel = iSCSIConstants.isBitSet(agentLogOptions,
							JNI_LOG_SPECIFIC_LEVEL_BIT);
					iSCSIConstants.isBitSet(
							agentLogOptions, JNI_LOGGING_BUFFERING_ENABLE_BIT);
					m_IsdmapiEnableFileLogging.setSelected(jniLoggingEnabled);
					m_IsdmapiSpecifiedLevelOnlyLogging.setSelected(logSpecificLevel);

					size = jni.getMaxIsdmapiFileSizeKB();
					m_IsdmapiLogFileSizeField.setValue(size);
					m_IsdmapiLogFileSize = size;

					m_AgentDiagParamHasChanged = false;
				} // synchronized block
			} // if the agent is supported locally
			else {
				// With no source to read from, only the checkbox is cleared, and the enable calls
				// below then grey out everything except the host combo.
				m_AgentEnableFileLogging.setSelected(false);
			}

			// Cleared after all field updates, because the setText and setSelectedIndex calls
			// above fire the document and action handlers that set this flag.
			m_AgentDiagParamHasChanged = false;
			enableAgentDiagFields (m_AgentEnableFileLogging.isSelected(), agentSupportsConfigUpdate);
			enableIsdmapiDiagFields (m_IsdmapiEnableFileLogging.isSelected(), agentSupportsConfigUpdate);
		} // setAgentData()
		
		/**
		 * Loads the GUI section first, then chooses the host for the host section. It uses the
		 * given host's trimmed name if there is one, otherwise the combo's current item, and then
		 * loads that host's values and both Apply buttons.
		 */
		public void setData(Host selectedHost)
		{   
			setGUIData();
			String host = "";
			
			if(selectedHost == null 
					|| (selectedHost.getHostName() == null)
					|| (selectedHost.getHostName().trim().length() == 0))
			{
				host = (String)m_AgentHostComboBox.getSelectedItem();
			}
			else
			{
				host = (selectedHost.getHostName()).trim();
				// The lookup below compares this trimmed name with untrimmed Host names, so a
				// stored name with surrounding spaces finds no host.
				m_AgentHostComboBox.setSelectedItem(host);
			}
		   
			m_CurrentSelectedAgentHost = getSelectedAgentHost(host);
			
			// setAgentData then sets this checkbox's enabled state again from config support,
			// through enableAgentDiagFields.
			if(m_CurrentSelectedAgentHost == null)
				m_AgentEnableFileLogging.setEnabled(false);
			else
				m_AgentEnableFileLogging.setEnabled(true);
			
			setAgentData(m_CurrentSelectedAgentHost);
			updateGUIApplyButton();		
			updateAgentApplyButton();		
		}
    	
    	/**
    	 * Copies the stored GUI preferences into the GUI fields and into the saved copies. It then
    	 * greys the fields according to the enable checkbox and clears the GUI flag last, after
    	 * the field updates have fired their listeners.
    	 */
    	public void setGUIData()
    	{
    	    m_DiagPreferences = IscsiTreeControl.instance().getDiagnosticPreferences();
    		m_GUIEnableFileLogging.setSelected(m_DiagPreferences.getGuiSetLogToFileEnable());
    		m_GuiLogFilename = m_DiagPreferences.getGuiLogFilename();
    		m_GUILogFilenameField.setText(m_GuiLogFilename);
    		m_GUISpecifiedLevelOnlyLogging.setSelected(m_DiagPreferences.getGuiLogSetLevelOnlyEnable());
    		int loggingLevel = m_DiagPreferences.getGUILogLevel();
    		for (int ii=0; ii<GUI_LOGGING_LEVELS_STRING.length; ii++)
    		{
    			// Picks the first level at or above the stored one, so 250 selects Spawn Level
    			// (300). A stored level above 1000 leaves the combo unchanged.
    			if(loggingLevel <= GUI_LOGGING_LEVELS_INT[ii])
    			{
    				m_GuiLogLevelComboBox.setSelectedIndex(ii);
    				break;
    			}
    		}
    		// If reading the size throws, the stack trace is printed and the saved size becomes 0,
    		// while the field keeps its previous value.
    		int fileSize = 0;
    		try
    		{
    			fileSize = m_DiagPreferences.getGUILogMaxSizeKB();
    			m_GUILogFileSizeField.setValue(fileSize);
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		m_GUILogFileSize = fileSize;
    		
    		enableGuiDiagFields(m_GUIEnableFileLogging.isSelected());
    		m_GuiDiagParamHasChanged = false;
    		updateGUIApplyButton();
    	}
    	
    	/**
    	 * Writes the GUI fields into the shared DiagnosticPreferences, with a blank filename
    	 * becoming gui_traceoutput.txt, and updates the saved copies. It then calls TraceIscsi to
    	 * reload its settings and begin again.
    	 */
    	public void getGUIData()
    	{
        	final String LOGFILE_STRING = "gui_traceoutput.txt";
    		m_DiagPreferences = IscsiTreeControl.instance().getDiagnosticPreferences();
			m_DiagPreferences.setGuiLogToFileEnable(m_GUIEnableFileLogging.isSelected());
			
			// The name is trimmed before the empty check, so a name made only of spaces also gets
			// the default.
			String filename = (m_GUILogFilenameField.getText()).trim();
			
			if (filename == null || filename.length() == 0)
				filename = LOGFILE_STRING;
			
			m_DiagPreferences.setGuiLogFilename(filename);
			m_GuiLogFilename = filename;
			m_DiagPreferences.setGuiLogSetLevelOnlyEnable(m_GUISpecifiedLevelOnlyLogging.isSelected());
			int fileSize = m_GUILogFileSizeField.getValue();
			m_DiagPreferences.setGUILogMaxSizeKB(fileSize);
			m_GUILogFileSize = fileSize;
			// The combo index maps straight into GUI_LOGGING_LEVELS_INT; index 3, for example,
			// stores 0xC8 (200).
			int selectedIndex = m_GuiLogLevelComboBox.getSelectedIndex();
			int selectedLevel = GUI_LOGGING_LEVELS_INT[selectedIndex];
			m_DiagPreferences.setGUILogLevel(selectedLevel);
			
			enableGuiDiagFields(m_GUIEnableFileLogging.isSelected());
			m_GuiDiagParamHasChanged = false;
			TraceIscsi.loadSettingsFromPropertiesFile();
			TraceIscsi.begin(true);
    	}
    	
    	/**
    	 * Copies the agent and iSDMAPI fields into the selected host's RpcHost when its active
    	 * interface is 1, or into the local ApiWrapper when it is 0; in any other case nothing is
    	 * written. Each branch reads the current options words, changes only the bits this dialog
    	 * controls, and records the saved copies used by haveAgentSettingsChanged.
    	 */
    	public void getAgentData()
    	{
    		boolean agentUpdateConfigSupported = false;
			int thisLogOptions = 0;
			int selectedLevel = 0;
			
    		if (m_CurrentSelectedAgentHost != null && 
    				m_CurrentSelectedAgentHost.getActiveInterface() == 1 &&
    				m_CurrentSelectedAgentHost.getRpcHost() != null){
    			RpcHost thisRpcHost = m_CurrentSelectedAgentHost.getRpcHost();
    			
    			// Each options word is read, changed and written back inside the Host's lock.
    			synchronized(thisRpcHost.getHost())
    			{
    				agentUpdateConfigSupported = m_CurrentSelectedAgentHost.isAgentConfigSupported();
    				thisLogOptions = thisRpcHost.getAgentLoggingOptions();
    				// The single enable checkbox drives both the logging-enable bit and the
    				// to-file bit; all other bits of the word are kept as read.
    				thisLogOptions = iSCSIConstants.setBitsOnOrOff(m_AgentEnableFileLogging.isSelected(), thisLogOptions, AGENT_LOGGING_ENABLE_BIT);
    				thisLogOptions = iSCSIConstants.setBitsOnOrOff(m_AgentEnableFileLogging.isSelected(), thisLogOptions, AGENT_LOG_TO_FILE_ENABLE_BIT);
    				thisLogOptions = iSCSIConstants.setBitsOnOrOff(m_AgentSpecifiedLevelOnlyLogging.isSelected(), thisLogOptions, AGENT_LOG_SPECIFIC_LEVEL_BIT);
    				thisRpcHost.setAgentLoggingOptions(thisLogOptions);
    	
    				String filename = (m_AgentLogFilenameField.getText()).trim();
    				
    				// A blank name falls back to iSCSI_Agent.log here, and to iSCSI_JNI.log in the
    				// local branch.
    				if (filename == null || filename.length() == 0)
    					filename = "iSCSI_Agent.log";
    				
    				thisRpcHost.setAgentTraceFilename(filename);
    				m_AgentLogFilename = filename;
    				
    				int fileSize = m_AgentLogFileSizeField.getValue();
    				thisRpcHost.setAgentMaxLogFileSizeKB(fileSize);
    				m_AgentLogFileSize = fileSize;
    				
    				// The combo index maps straight into AGENT_LOGGING_LEVELS_INT; index 1 stores
    				// 100.
    				int selectedIndex = m_AgentLogLevelComboBox.getSelectedIndex();
    				selectedLevel = AGENT_LOGGING_LEVELS_INT[selectedIndex];
    				thisRpcHost.setAgentLoggingLevel(selectedLevel);
    				// Regreys the agent controls from the checkbox and the support value read
    				// above.
    				enableAgentDiagFields(m_AgentEnableFileLogging.isSelected(), agentUpdateConfigSupported);
    			
    				// get iSDMAPI diag set values
    				thisLogOptions = thisRpcHost.getiSDMAPILoggingOptions();
    		
    				final int JNI_DISABLED_BIT = 0x02000000;
    				final int JNI_LOG_SPECIFIC_LEVEL_BIT = 0x04000000;
    				
    				// The checkbox is inverted into the disable bit: checked clears 0x02000000 and
    				// unchecked sets it.
    				thisLogOptions = iSCSIConstants.setBitsOnOrOff(!(m_IsdmapiEnableFileLogging.isSelected()), thisLogOptions, JNI_DISABLED_BIT);
    				thisLogOptions = iSCSIConstants.setBitsOnOrOff(m_IsdmapiSpecifiedLevelOnlyLogging.isSelected(), thisLogOptions, JNI_LOG_SPECIFIC_LEVEL_BIT);
    				
    				int selectedIndex2 = m_IsdmapiLogLevelComboBox.getSelectedIndex();
    				selectedLevel = ISDMAPI_LOGGING_LEVELS_INT[selectedIndex2];
    				// low 16 bits hold the iSDMAPI logging level
    				thisLogOptions &= 0xffff0000;
    				// Options 0x06000050 with Trace Level chosen (1024 = 0x400) become 0x06000400;
    				// the high bits are kept.
    				thisLogOptions |= selectedLevel;
    				thisRpcHost.setiSDMAPILoggingOptions(thisLogOptions);

    				String filename2 = (m_IsdmapiLogFilenameField.getText()).trim();
    				if (filename2 == null || filename2.length() == 0)
    					filename2 = "isdmapi_debug.log";

    				thisRpcHost.setIsdmapiTraceFilename(filename2);
    				m_IsdmapiLogFilename = filename2;
    				// Negative sizes are clamped to 0; if reading the field throws, 32767 is used
    				// instead.
    				int fileSize2 = 2000000;
    				try {
    					fileSize2 = m_IsdmapiLogFileSizeField.getValue();
    					if (fileSize2 < 0) fileSize2 = 0;
    				} catch (Exception ex) {
    					fileSize2 = 32767;
    				}
    				thisRpcHost.setMaxIsdmapiFileSizeKB(fileSize2);
    				m_IsdmapiLogFileSize = fileSize2;
    				enableIsdmapiDiagFields(m_IsdmapiEnableFileLogging.isSelected(), agentUpdateConfigSupported);
    				m_AgentDiagParamHasChanged = false;
    				// The changed FullHost is handed to the repository before actionPerformed
    				// pushes it with RPC_updateAgentConfig.
    				FullHostRepository.getInstance().addFullHost(m_CurrentSelectedAgentHost);
    			}
    		}
    		else if (m_CurrentSelectedAgentHost != null 
					&& m_CurrentSelectedAgentHost.getHost() != null
					&& m_CurrentSelectedAgentHost.getActiveInterface() == 0		
    			&& ApiWrapper.getInstance() != null){
    			ApiWrapper jni = ApiWrapper.getInstance();
    			synchronized(m_CurrentSelectedAgentHost.getHost())
    			{
    				// As in setAgentData, the local path is always treated as supporting updates.
    				agentUpdateConfigSupported = true;
    				thisLogOptions = jni.getJniLoggingOptions();
    				thisLogOptions = iSCSIConstants.setBitsOnOrOff(m_AgentEnableFileLogging.isSelected(), thisLogOptions, AGENT_LOGGING_ENABLE_BIT);
    				thisLogOptions = iSCSIConstants.setBitsOnOrOff(m_AgentEnableFileLogging.isSelected(), thisLogOptions, AGENT_LOG_TO_FILE_ENABLE_BIT);
    				thisLogOptions = iSCSIConstants.setBitsOnOrOff(m_AgentSpecifiedLevelOnlyLogging.isSelected(), thisLogOptions, AGENT_LOG_SPECIFIC_LEVEL_BIT);
    				jni.setJniLoggingOptions(thisLogOptions);
    	
    				String filename = (m_AgentLogFilenameField.getText()).trim();
    				
    				if (filename == null || filename.length() == 0)
    					filename = "iSCSI_JNI.log";
    				
    				jni.setJniTraceFilename(filename);
    				m_AgentLogFilename = filename;
    				
    				int fileSize = m_AgentLogFileSizeField.getValue();
    				jni.setJniMaxLogFileSizeKB(fileSize);
    				m_AgentLogFileSize = fileSize;
    				
    				int selectedIndex = m_AgentLogLevelComboBox.getSelectedIndex();
    				selectedLevel = AGENT_LOGGING_LEVELS_INT[selectedIndex];
    				jni.setJniLoggingLevel(selectedLevel);
    				enableAgentDiagFields(m_AgentEnableFileLogging.isSelected(), agentUpdateConfigSupported);
    				m_AgentDiagParamHasChanged = false;
    				
    				// get iSDMAPI diag set values
    				thisLogOptions = jni.getiSDMAPILoggingOptions();
    		
    				final int JNI_DISABLED_BIT = 0x02000000;
    				final int JNI_LOG_SPECIFIC_LEVEL_BIT = 0x04000000;
    				
    				// Uses the same inverted disable bit and low-16-bit level layout as the RPC
    				// branch, applied to the JNI options word.
    				thisLogOptions = iSCSIConstants.setBitsOnOrOff(!(m_IsdmapiEnableFileLogging.isSelected()), thisLogOptions, JNI_DISABLED_BIT);
    				thisLogOptions = iSCSIConstants.setBitsOnOrOff(m_IsdmapiSpecifiedLevelOnlyLogging.isSelected(), thisLogOptions, JNI_LOG_SPECIFIC_LEVEL_BIT);
    				
    				int selectedIndex2 = m_IsdmapiLogLevelComboBox.getSelectedIndex();
    				selectedLevel = ISDMAPI_LOGGING_LEVELS_INT[selectedIndex2];
    				// low 16 bits hold the iSDMAPI logging level
    				thisLogOptions &= 0xffff0000;
    				thisLogOptions |= selectedLevel;
    				jni.setiSDMAPILoggingOptions(thisLogOptions);

    				String filename2 = (m_IsdmapiLogFilenameField.getText()).trim();
    				if (filename2 == null || filename2.length() == 0)
    					filename2 = "isdmapi_debug.log";

    				jni.setIsdmapiTraceFilename(filename2);
    				m_IsdmapiLogFilename = filename2;
    				int fileSize2 = 2000000;
    				try {
    					fileSize2 = m_IsdmapiLogFileSizeField.getValue();
    					if (fileSize2 < 0) fileSize2 = 0;
    				} catch (Exception ex) {
    					// Uses the same fallback as the RPC branch when the size field cannot be
    					// read.
    					fileSize2 = 32767;
    				}
    				jni.setMaxIsdmapiFileSizeKB(fileSize2);
    				m_IsdmapiLogFileSize = fileSize2;
    				enableIsdmapiDiagFields(m_IsdmapiEnableFileLogging.isSelected(), agentUpdateConfigSupported);
    			}	
    		}
    	}
    	
    	/**
    	 * Returns true when the dirty flag is set, or when the size or trimmed filename differs
    	 * from the saved copy. For example, with the flag clear, a saved name "a.txt" and a field
    	 * holding " a.txt " count as unchanged.
    	 */
    	public boolean haveGUISettingsChanged()
    	{
    		boolean sameLogFileSize = (m_GUILogFileSize == m_GUILogFileSizeField.getValue());
    		boolean sameLogFilename = 
    				(m_GuiLogFilename.trim()).equals((m_GUILogFilenameField.getText().trim()));
    		
    		boolean isSame = ( !m_GuiDiagParamHasChanged ) 
    		&&  sameLogFilename  
    		&&  sameLogFileSize;
    		
    		return !isSame;
    	}
    	
    	/**
    	 * Runs the same test over the agent and the iSDMAPI size and filename, so any single
    	 * difference, or the shared flag, enables the shared Apply button.
    	 */
    	public boolean haveAgentSettingsChanged()
    	{
    		boolean sameLogFileSize = (m_AgentLogFileSize == m_AgentLogFileSizeField.getValue());
    		boolean sameLogFilename = 
    				(m_AgentLogFilename.trim()).equals((m_AgentLogFilenameField.getText().trim()));
    		
    		boolean sameLogFileSize2 = (m_IsdmapiLogFileSize == m_IsdmapiLogFileSizeField.getValue());
    		boolean sameLogFilename2 = 
    			(m_IsdmapiLogFilename.trim()).equals((m_IsdmapiLogFilenameField.getText().trim()));

    		boolean isSame = ( !m_AgentDiagParamHasChanged ) 
    		&&  sameLogFilename  
    		&&  sameLogFileSize
    		&&  sameLogFilename2  
    		&&  sameLogFileSize2;
    		
    		return !isSame;
    	}

    	/**
    	 * Hides the dialog, which lets the modal showPreferences call return. It then detaches
    	 * each listener registered in the constructor and the two section builders, and disposes
    	 * the window.
    	 */
    	private void closeWindow()
    	{
    		this.setVisible(false);
    		m_OKButton.removeActionListener(this);
    		this.removeWindowListener(this);
    		m_GUIEnableFileLogging.removeActionListener(this);
    		m_GUISpecifiedLevelOnlyLogging.removeActionListener(this);
    		m_ApplyGUIConfiguration.removeActionListener(this);
    		m_GUILogFilenameField.getDocument().removeDocumentListener(this);
    		m_GUILogFileSizeField.removeKeyListener(this);
    		m_GuiLogLevelComboBox.removeActionListener(this);

    		m_AgentEnableFileLogging.removeActionListener(this);
    		m_AgentSpecifiedLevelOnlyLogging.removeActionListener(this);
    		m_AgentLogLevelComboBox.removeActionListener(this);
    		m_ApplyAgentConfiguration.removeActionListener(this);
    		m_AgentHostComboBox.removeActionListener(this);
    		m_AgentLogFilenameField.getDocument().removeDocumentListener(this);
    		m_AgentLogFileSizeField.removeKeyListener(this);

    		m_IsdmapiEnableFileLogging.removeActionListener(this);
    		m_IsdmapiSpecifiedLevelOnlyLogging.removeActionListener(this);
    		m_IsdmapiLogLevelComboBox.removeActionListener(this);
    		m_IsdmapiLogFilenameField.getDocument().removeDocumentListener(this);
    		m_IsdmapiLogFileSizeField.removeKeyListener(this);
    		
    		dispose();		
    	}
    	
    	/**
    	 * The frame's close control counts as cancel, and edits not yet applied are dropped.
    	 */
    	public void windowClosing(WindowEvent e) {
    		m_Result = CANCEL_PRESSED;
    		closeWindow();	
    	}

    	public void windowDeactivated(WindowEvent e) {
    	}

    	public void windowActivated(WindowEvent e) {
    	}

    	public void windowDeiconified(WindowEvent e) {
    	}

    	public void windowIconified(WindowEvent e) {
    	}

    	public void windowOpened(WindowEvent e) {
    	}
    	
    	public void windowClosed(WindowEvent e) {
    	}

		/**
		 * Document events from all three filename fields come here. Each event only ORs its
		 * section's flag, so edits never clear a flag, even when the text is typed back to the
		 * saved value; the value comparisons in the have...Changed methods matter only while the
		 * flag is clear.
		 */
		public void changedUpdate(DocumentEvent de) {

			boolean guiFilenameChange = (de.getDocument()).equals(m_GUILogFilenameField.getDocument());
			boolean agentFilenameChange = (de.getDocument()).equals(m_AgentLogFilenameField.getDocument());
			boolean iSDMAPIFilenameChange = (de.getDocument()).equals(m_IsdmapiLogFilenameField.getDocument());
			
			m_AgentDiagParamHasChanged |= agentFilenameChange || iSDMAPIFilenameChange;
			m_GuiDiagParamHasChanged |= guiFilenameChange;

			updateGUIApplyButton();						
			updateAgentApplyButton();						
		}

		/**
		 * Deletions mark the owning section as changed in the same way as insertions.
		 */
		public void removeUpdate(DocumentEvent de) {
			
			boolean guiFilenameChange = (de.getDocument()).equals(m_GUILogFilenameField.getDocument());
			boolean agentFilenameChange = (de.getDocument()).equals(m_AgentLogFilenameField.getDocument());
			boolean iSDMAPIFilenameChange = (de.getDocument()).equals(m_IsdmapiLogFilenameField.getDocument());
			
			m_AgentDiagParamHasChanged |= agentFilenameChange || iSDMAPIFilenameChange;
			m_GuiDiagParamHasChanged |= guiFilenameChange;

			updateGUIApplyButton();						
			updateAgentApplyButton();						
		}

		/**
		 * Events are matched by each field's Document, so a loader's setText also arrives here and
		 * must be followed by a flag reset.
		 */
		public void insertUpdate(DocumentEvent de) {
			
			boolean guiFilenameChange = (de.getDocument()).equals(m_GUILogFilenameField.getDocument());
			boolean agentFilenameChange = (de.getDocument()).equals(m_AgentLogFilenameField.getDocument());
			boolean isdmapiFilenameChange = (de.getDocument()).equals(m_IsdmapiLogFilenameField.getDocument());
			
			m_AgentDiagParamHasChanged |= agentFilenameChange || isdmapiFilenameChange;
			m_GuiDiagParamHasChanged |= guiFilenameChange;

			updateGUIApplyButton();						
			updateAgentApplyButton();						
		}

		/**
		 * The size fields have no document listener, so typed keys mark them changed; any key
		 * typed into the field counts, whether or not it is a digit.
		 */
		public void keyTyped(KeyEvent e) {
			
			boolean guiFileSizeChange = (e.getComponent()).equals(m_GUILogFileSizeField);
			boolean agentFileSizeChange = (e.getComponent()).equals(m_AgentLogFileSizeField);
			boolean isdmapiFileSizeChange = (e.getComponent()).equals(m_IsdmapiLogFileSizeField);
			
			m_GuiDiagParamHasChanged |= guiFileSizeChange;
			m_AgentDiagParamHasChanged |= agentFileSizeChange || isdmapiFileSizeChange;
			
			updateGUIApplyButton();						
			updateAgentApplyButton();						
		}

		/**
		 * Presses are ignored, because keyTyped and keyReleased already cover the size fields.
		 */
		public void keyPressed(KeyEvent e) {	
		}

		/**
		 * Released keys that produce no character, such as Backspace or the arrows, also mark the
		 * owning section as changed.
		 */
		public void keyReleased(KeyEvent e) {
			
			boolean guiFileSizeChange = (e.getComponent()).equals(m_GUILogFileSizeField);
			boolean agentFileSizeChange = (e.getComponent()).equals(m_AgentLogFileSizeField);
			boolean isdmapiFileSizeChange = (e.getComponent()).equals(m_IsdmapiLogFileSizeField);
			
			m_GuiDiagParamHasChanged |= guiFileSizeChange;
			m_AgentDiagParamHasChanged |=agentFileSizeChange || isdmapiFileSizeChange;
			
			updateGUIApplyButton();						
			updateAgentApplyButton();						
		}
}
