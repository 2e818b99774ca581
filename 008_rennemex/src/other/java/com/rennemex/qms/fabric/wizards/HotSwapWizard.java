/*
 * Drives a Swing wizard that walks the user through replacing, inserting or removing a blade in a
 * chassis switch model. createWizardPageList builds all pages once and stores their variable
 * labels and button panels in fields. The public init, save and perform methods then fill those
 * pages, reset them and switch their buttons as the wizard moves between pages. Two pieces of
 * shared state carry the user's choices forward: selectedHSP holds the chosen procedure and
 * selectedBlade the chosen blade, and later pages read both for their text and for the slot number
 * sent to the switch. Chassis events reach receiveEvent, which routes each outcome to an update
 * method that rewrites a perform or results page. A successful insert also requests diagnostic
 * status, and that result is written to the same insert results page.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.Sanbox8000Sml;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Receives chassis events while open. initHotSwapProcedurePanel adds it as a listener on the
 * current switch, and releaseWizard and resetWizard(Sanbox8000Sml) remove it again.
 */
public class HotSwapWizard extends QWizard implements ChassisEventListener
{
	/**
	 * These are the values stored in selectedHSP. initBladeSlotSelectPanel and
	 * updateRemoveResultsPanel compare selectedHSP against the literals 0, 1 and 2, not these
	 * names, so changing a value here would break those checks.
	 */
	public static final int HOT_SWAP_PROCEDURE_REPLACE = 0;
	public static final int HOT_SWAP_PROCEDURE_INSERT = 1;
	public static final int HOT_SWAP_PROCEDURE_REMOVE = 2;

	// model for device(s) represented in the wizard
	Sanbox8000Sml sb8000sw;

	// configure panel components
	JRadioButton replaceBladeButton;
	JRadioButton insertBladeButton;
	JRadioButton removeBladeButton;
	ButtonGroup hotSwapButtonGroup;
	/**
	 * Only saveHotSwapProcedure writes this, so it stays at replace until that method runs.
	 * initHotSwapProcedurePanel resets the radio buttons but leaves this field as it was.
	 */
	int selectedHSP = HOT_SWAP_PROCEDURE_REPLACE; // (0 = replace, 1 = insert, 2
										// = remove)
	boolean replacePart1 = true;

	// blade slot select panel components
	JLabel selectBladeSlotLabel;
	/**
	 * Holds Sanbox8000Blade objects directly, so each entry shows the blade's toString text and
	 * getSelectedItem can be cast straight back to a blade.
	 */
	JComboBox availableBladeSlotCombo;
	/**
	 * The blade that every later page acts on. initBladeSlotSelectPanel sets it to the first combo
	 * entry and saveHotSwapBladeSlotSelection overwrites it. The confirm, perform, results and
	 * event code all call toString or getSlotNumber on it, so it has to be set before any of them
	 * run.
	 */
	Sanbox8000Blade selectedBlade;

	// confirm panel components
	JLabel confirmRemoveBladeSlotLabel;
	JLabel confirmInsertBladeSlotLabel;
	JLabel confirmReplaceBladeSlotLabel;

	/**
	 * Button panel of the first page, kept in a field so initHotSwapProcedurePanel can disable its
	 * back button on the opening page.
	 */
	ButtonPanel hspButtonPanel;

	/**
	 * Each page keeps its panel and button panel as a pair of fields so the init and update
	 * methods can rewrite labels and toggle buttons after the pages are built.
	 */
	JPanel confirmRemovePanel;
	ButtonPanel confirmRemoveButtonPanel;

	JPanel confirmInsertPanel;
	ButtonPanel confirmInsertButtonPanel;

	JPanel confirmReplacePanel;
	ButtonPanel confirmReplaceButtonPanel;

	JPanel performRemovePanel;
	ButtonPanel performRemoveButtonPanel;

	JPanel performInsertPanel;
	ButtonPanel performInsertButtonPanel;

	JPanel resultsRemovePanel;
	ButtonPanel resultsRemoveButtonPanel;

	JPanel resultsInsertPanel;
	ButtonPanel resultsInsertButtonPanel;

	JPanel resultsReplaceRemovePanel;
	ButtonPanel resultsReplaceRemoveButtonPanel;

	ButtonPanel noEscPanel1, noEscPanel2, closeCancelPanel1, closeCancelPanel2;
	
	// text labels for performRemovePanel
	JLabel removePrepareBladeSlotLabel;
	JLabel removePleaseWaitLabel;
	JLabel removePrepareResultLabel;
	JLabel removePrepareResultLabel2;
	JLabel removeInstructionLabel1, removeInstructionLabel2,
			removeInstructionLabel3, removeInstructionLabel4,
			removeInstructionLabel5, removeInstructionLabel6,
			removeInstructionLabel7, removeInstructionLabel8;

	// text labels for performInsertPanel
	JLabel insertPrepareBladeSlotLabel;
	JLabel insertPleaseWaitLabel;
	JLabel insertPrepareResultLabel;
	JLabel insertPrepareResultLabel2;
	JLabel insertInstructionLabel1, insertInstructionLabel2,
			insertInstructionLabel3, insertInstructionLabel4,
			insertInstructionLabel5, insertInstructionLabel6,
			insertInstructionLabel7, insertInstructionLabel8;

	// text labels for resultsRemovePanel
	JLabel removeWaitForResultsLabel;
	JLabel removeResultsBladeSlotLabel;
	JLabel removeResultsLabel1;
	JLabel removeResultsLabel2;

	// text labels for resultsInsertPanel
	JLabel insertWaitForResultsLabel;
	JLabel insertResultsBladeSlotLabel;
	JLabel insertResultsLabel1;
	JLabel insertResultsLabel2;

	// text labels for resultsReplaceRemovePanel
	JLabel replaceWaitForResultsLabel;
	JLabel replaceResultsBladeSlotLabel;
	JLabel replaceResultsLabel1;
	JLabel replaceResultsLabel2;

	JPanel hspResultsPanel;
	JPanel performHSPPanel;

	// cancel panel components
	JPanel cancelPanel;
	ButtonPanel cancelButtonPanel;
	JLabel cancelResultsLabel1, cancelResultsLabel2;

	/**
	 * The title comes from the HotSwapWizard.title resource, and the switch model is passed both
	 * to the superclass and to this class's own field.
	 */
	public HotSwapWizard(Frame owner, Sanbox8000Sml sb8000sw)
	{
		super(owner, FabricTreeControl.getResource("HotSwapWizard.title"), sb8000sw);

		this.sb8000sw = sb8000sw;
		leftPanel.setFontSize(8);
		// The navigator is given the right, bottom and left panels of the superclass together with
		// this wizard.
		this.navigator = new HotSwapNavigator(this, this.rightPanel, this.bottomPanel, this.leftPanel);
		// initHotSwapProcedurePanel, called just below, dereferences replaceBladeButton,
		// hotSwapButtonGroup and hspButtonPanel. Those fields are assigned only inside
		// createWizardPageList and createHotSwapSelectPanel, so both of those must have run before
		// that call.
		super.initWizard();

		this.initHotSwapProcedurePanel(sb8000sw);
	}

	// ------------------------HotSwapWizard METHODS------------------------//

	/**
	 * <p>
	 * Registers for chassis events and resets the hot swap procedure
	 * selection, enabling only the procedures that the current blades allow.
	 * </p>
	 */
	public void initHotSwapProcedurePanel(Sanbox8000Sml sb8000sw)
	{
		// Registering here lets events from this switch reach receiveEvent. This method runs from
		// the constructor and again from resetWizard(Sanbox8000Sml), which removes the listener
		// from the old switch before calling it.
		sb8000sw.addChassisEventListener(this);

		// initialize and enable selection buttons
		replaceBladeButton.setEnabled(true);
		// All three buttons are re-enabled first because an earlier pass may have disabled some of
		// them. The availability checks below then disable the ones that do not apply to the
		// current blades.
		removeBladeButton.setEnabled(true);
		insertBladeButton.setEnabled(true);

		// replace is selected by default
		ButtonModel hspButtonModel = replaceBladeButton.getModel();
		// Selecting through the group clears any other selection, so replace becomes the default
		// on every initialisation.
		this.hotSwapButtonGroup.setSelected(hspButtonModel, true);

		// Passing true collects every blade whose state is not 3. This is the same list
		// initBladeSlotSelectPanel offers for replace and remove.
		Vector availableBladesVector = this.getAvailableBladesSlots(true);
		// Example: if no blade is outside state 3, the vector is empty, so replace and remove are
		// disabled and insert is selected instead; setting a grouped button drops the replace
		// selection made above. If eight blades are outside state 3, the vector size is 8 and
		// insert is disabled. That test uses the literal 8, not getNumberOfBlades().
		if (availableBladesVector.isEmpty())
		{
			this.replaceBladeButton.setEnabled(false);
			this.removeBladeButton.setEnabled(false);
			this.insertBladeButton.setSelected(true);
		} else if (availableBladesVector.size() == 8)
			this.insertBladeButton.setEnabled(false);

		// disable prev button
		hspButtonPanel.backButton.setEnabled(false);
	}

	// ------------------------QWizard METHODS------------------------//

	public Properties createWizardProperties()
	{
		// Returns a new Properties object on each call, filled with sixteen fixed string pairs
		// whose keys are numbered 0 to 15.
		Properties props = new Properties();
		props.setProperty("Port0", "donor");
		props.setProperty("Port1", "11");
		props.setProperty("port2", "0");
		props.setProperty("Port3", "0");
		props.setProperty("Port4", "0");
		props.setProperty("port5", "0");
		props.setProperty("Port6", "0");
		props.setProperty("Port7", "0");
		props.setProperty("port8", "0");
		props.setProperty("Port9", "0");
		props.setProperty("Port10", "0");
		props.setProperty("port11", "0");
		props.setProperty("Port12", "0");
		props.setProperty("Port13", "0");
		props.setProperty("port14", "0");
		props.setProperty("Port15", "0");

		return props;

	} // end createWizardProperties

	/**
	 * <p>
	 * Create and return a list of pages which comprise the wizard.
	 * </p>
	 */

	public Vector createWizardPageList()
	{
		// Builds eleven pages in a fixed order, and the fifth Page argument counts from 0 to 10 in
		// that same order. The last argument stays between 0 and 4: all three confirm pages pass
		// 2, both perform pages pass 3, and the results and cancel pages pass 4. Creating the
		// panels here also assigns every label, radio button, combo and button panel field that
		// the init and update methods use later.
		Vector pageList = new Vector();

		// The two selection pages and the three confirm pages use the default button panel. The
		// perform, results and cancel pages use the close/cancel/continue variant, whose
		// closeButton the init and update methods switch on and off.
		hspButtonPanel = ButtonPanelFactory.createDefaultButtonPanel();
		pageList.add(new Page(FabricTreeControl
				.getResource("HotSwapWizard.hotSwapActionSelect"),
				createHotSwapSelectPanel(), hspButtonPanel, 3, 0, 0));

		// The blade select page's button panel is not stored in a field, so no method in this
		// class changes its buttons.
		pageList.add(new Page(FabricTreeControl
				.getResource("HotSwapWizard.bladeSelect"),
				createBladeSelectPanel(), ButtonPanelFactory
						.createDefaultButtonPanel(), 3, 1, 1));

		// Confirm remove
		confirmRemovePanel = createConfirmRemovePanel();
		// Only the confirm and results pages take a variable label; their fixed text comes from
		// resources when the page is created.
		confirmRemoveButtonPanel = ButtonPanelFactory
				.createDefaultButtonPanel();
		pageList
				.add(new Page(FabricTreeControl
						.getResource("HotSwapWizard.confirmRemove"),
						confirmRemovePanel, confirmRemoveButtonPanel, 3, 2, 2));

		// Perform remove
		performRemovePanel = createPerformRemovePanel();
		// The perform remove page's buttons are kept in performRemoveButtonPanel so
		// initPerformRemovePanel and updatePerformRemovePanel can lock and unlock them around the
		// prepare request.
		performRemoveButtonPanel = ButtonPanelFactory
				.createCloseCancelContinueButtonPanel();
		pageList.add(new Page(FabricTreeControl
				.getResource("HotSwapWizard.performRemove"),
				performRemovePanel, performRemoveButtonPanel, 4, 3, 3));

		// View remove results
		resultsRemovePanel = createRemoveResultsPanel();
		resultsRemoveButtonPanel = ButtonPanelFactory
				.createCloseCancelContinueButtonPanel();
		pageList.add(new Page(FabricTreeControl
				.getResource("HotSwapWizard.removeResults"),
				resultsRemovePanel, resultsRemoveButtonPanel, 6, 4, 4));

		// Confirm insert
		confirmInsertPanel = createConfirmInsertPanel();
		confirmInsertButtonPanel = ButtonPanelFactory
				.createDefaultButtonPanel();
		pageList
				.add(new Page(FabricTreeControl
						.getResource("HotSwapWizard.confirmInsert"),
						confirmInsertPanel, confirmInsertButtonPanel, 3, 5, 2));

		// Perform insert
		performInsertPanel = createPerformInsertPanel();
		performInsertButtonPanel = ButtonPanelFactory
				.createCloseCancelContinueButtonPanel();
		pageList.add(new Page(FabricTreeControl
				.getResource("HotSwapWizard.performInsert"),
				performInsertPanel, performInsertButtonPanel, 4, 6, 3));

		// View insert results
		resultsInsertPanel = createInsertResultsPanel();
		resultsInsertButtonPanel = ButtonPanelFactory
				.createCloseCancelContinueButtonPanel();
		pageList.add(new Page(FabricTreeControl
				.getResource("HotSwapWizard.insertResults"),
				resultsInsertPanel, resultsInsertButtonPanel, 6, 7, 4));

		// Confirm replace
		confirmReplacePanel = createConfirmReplacePanel();
		confirmReplaceButtonPanel = ButtonPanelFactory
				.createDefaultButtonPanel();
		pageList.add(new Page(FabricTreeControl
				.getResource("HotSwapWizard.confirmReplace"),
				confirmReplacePanel, confirmReplaceButtonPanel, 3, 8, 2));

		// View replace remove results
		resultsReplaceRemovePanel = createReplaceRemoveResultsPanel();
		// Replace gets only a confirm page and this results page in the list; no perform page of
		// its own is built for it.
		resultsReplaceRemoveButtonPanel = ButtonPanelFactory
				.createCloseCancelContinueButtonPanel();
		pageList.add(new Page(FabricTreeControl
				.getResource("HotSwapWizard.replaceResults"),
				resultsReplaceRemovePanel, resultsReplaceRemoveButtonPanel, 6,
				9, 4));

		// cancel wizard
		cancelPanel = createCancelPanel();
		// The cancel page comes last. initCancelPanel relabels its close button with the
		// Wizard.finish text and leaves that as its only enabled button.
		cancelButtonPanel = ButtonPanelFactory
				.createCloseCancelContinueButtonPanel();
		pageList.add(new Page(FabricTreeControl
				.getResource("HotSwapWizard.cancelWizard"), cancelPanel,
				cancelButtonPanel, 6, 10, 4));

		return pageList;
	}

	public String[] createWizardStepsList()
	{

		// Add the steps to the list
		int nSteps = 6;
		// Each step title is looked up by resource key. The confirm, perform and results steps use
		// generic keys that all three procedures share.
		String[] steps = new String[nSteps];

		steps[0] = FabricTreeControl.getResource("HotSwapWizard.hotSwapActionSelect");
		steps[1] = FabricTreeControl.getResource("HotSwapWizard.bladeSelect");
		steps[2] = FabricTreeControl.getResource("HotSwapWizard.confirmation");
		steps[3] = FabricTreeControl.getResource("HotSwapWizard.permissionToPerform");
		steps[4] = FabricTreeControl.getResource("HotSwapWizard.viewResults");

		return steps;
	}

	/**
	 * <p>
	 * Create and return the hot swap procedure select panel
	 * </p>
	 */
	protected JPanel createHotSwapSelectPanel()
	{
		// The GridBagConstraints set up here are never attached to a GridBagLayout container on
		// this page. The page uses BorderLayout, with the heading in the north and the button box
		// in the center.
		JPanel page = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		page.setLayout(new BorderLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.hotSwapActionSelect")),
				BorderLayout.NORTH);

		JPanel configBox = new JPanel();
		configBox.setLayout(new GridBagLayout());

		// Create subpanel that holds the procedure buttons
		Box subbox = new Box(BoxLayout.Y_AXIS);

		// The label holds one space so it keeps a text line's height and leaves a gap above the
		// buttons.
		JLabel subboxPart1 = new JLabel(" ");

		replaceBladeButton = new JRadioButton(FabricTreeControl
				.getResource("HotSwapWizard.replaceBladeButton"));
		insertBladeButton = new JRadioButton(FabricTreeControl
				.getResource("HotSwapWizard.insertBladeButton"));
		removeBladeButton = new JRadioButton(FabricTreeControl
				.getResource("HotSwapWizard.removeBladeButton"));

		// All three radio buttons share one ButtonGroup, so at most one procedure is selected at a
		// time. saveHotSwapProcedure reads that selection later.
		hotSwapButtonGroup = new ButtonGroup();
		hotSwapButtonGroup.add(replaceBladeButton);
		hotSwapButtonGroup.add(insertBladeButton);
		hotSwapButtonGroup.add(removeBladeButton);

		subbox.add(subboxPart1);
		subbox.add(replaceBladeButton);
		subbox.add(insertBladeButton);
		subbox.add(removeBladeButton);

		c.insets = new Insets(2, 2, 2, 2);
		c.gridheight = 7;
		c.gridx = 0;
		c.gridy = 1;
		configBox.setBorder(BorderFactory.createRaisedBevelBorder());

		// Only the heading and this vertical Box are added to the page; configBox is styled but
		// never added.
		page.add(subbox, BorderLayout.CENTER);

		return page;
	}

	/**
	 * <p>
	 * Create and return the blade slot select panel
	 * </p>
	 */
	protected JPanel createBladeSelectPanel()
	{

		// The heading, the prompt label and the combo all go into this page's GridBagLayout.
		JPanel page = new JPanel();

		page.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each component spans the rest
		// of its row.
		c.gridwidth = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.bladeSelect")), c);

		c.weightx = 0;
		c.weighty = 0;
		// The label and the combo use the same gridx and gridy as the heading. Their top insets of
		// 30 and 48 pixels, with the NORTH anchor, are what place them below the heading and below
		// each other.
		c.insets = new Insets(30, 2, 2, 2);

		selectBladeSlotLabel = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.defaultSelectBladeSlot"));
		page.add(selectBladeSlotLabel, c);
		// The combo starts empty. initBladeSlotSelectPanel clears and refills it for the chosen
		// procedure each time that page is set up.
		availableBladeSlotCombo = new JComboBox();

		// A fixed preferred size of 200 by 20 keeps the combo's width from following the length of
		// the blade text.
		availableBladeSlotCombo.setPreferredSize(new Dimension(200, 20));

		c.insets = new Insets(48, 2, 2, 2);
		page.add(availableBladeSlotCombo, c);

		return page;
	}

	/**
	 * <p>
	 * Create and return the confirm remove panel
	 * </p>
	 */
	protected JPanel createConfirmRemovePanel()
	{
		// Stacks fixed resource text around a single variable label, confirmRemoveBladeSlotLabel,
		// which initConfirmRemovePanel fills with the selected blade.
		JPanel page = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		page.setLayout(new BorderLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmRemove")),
				BorderLayout.NORTH);

		JPanel configBox = new JPanel();
		configBox.setLayout(new GridBagLayout());

		// Create subpanel that holds the text labels
		Box subBox = new Box(BoxLayout.Y_AXIS);

		// The blank labels hold one space so each keeps a line of height in the vertical Box and
		// separates the text groups.
		JLabel subboxBlank = new JLabel(" ");
		JLabel subboxBlank2 = new JLabel(" ");
		JLabel subboxBlank3 = new JLabel(" ");
		JLabel subboxBlank4 = new JLabel(" ");

		JLabel subboxPart1 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.removeConfirmSelection"));
		// " XX" is shown only until initConfirmRemovePanel replaces it with the selected blade.
		confirmRemoveBladeSlotLabel = new JLabel(" XX");
		JLabel subboxPart2 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.ifRemoveConfirm"));
		JLabel subboxPart3 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.clickNextButton"));
		JLabel subboxPart4 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning1"));
		JLabel subboxPart5 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning2"));
		JLabel subboxPart6 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning3"));
		JLabel subboxPart7 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning4"));
		JLabel subboxPart8 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning5"));

		subBox.add(subboxBlank);
		subBox.add(subboxPart1);
		subBox.add(confirmRemoveBladeSlotLabel);
		subBox.add(subboxBlank2);
		subBox.add(subboxPart2);
		subBox.add(subboxPart3);
		subBox.add(subboxBlank3);
		subBox.add(subboxPart4);
		subBox.add(subboxPart5);
		subBox.add(subboxPart6);
		subBox.add(subboxBlank4);
		subBox.add(subboxPart7);
		subBox.add(subboxPart8);

		page.add(subBox, BorderLayout.CENTER);

		return page;
	}

	protected JPanel createConfirmInsertPanel()
	{
		// Has the same structure as the confirm remove page, but uses the insert resource keys and
		// the confirmInsertBladeSlotLabel field.
		JPanel page = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		page.setLayout(new BorderLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmInsert")),
				BorderLayout.NORTH);

		JPanel configBox = new JPanel();
		configBox.setLayout(new GridBagLayout());

		// Create subpanel that holds the text labels
		Box subBox = new Box(BoxLayout.Y_AXIS);

		JLabel subboxBlank = new JLabel(" ");
		JLabel subboxBlank2 = new JLabel(" ");
		JLabel subboxBlank3 = new JLabel(" ");
		JLabel subboxBlank4 = new JLabel(" ");

		JLabel subboxPart1 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.insertConfirmSelection"));
		// initConfirmInsertPanel overwrites this text with the selected slot before the page is
		// used.
		confirmInsertBladeSlotLabel = new JLabel(" XX");
		JLabel subboxPart2 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.ifInsertConfirm"));
		JLabel subboxPart3 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.clickNextButton"));
		JLabel subboxPart4 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning1"));
		JLabel subboxPart5 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning2"));
		JLabel subboxPart6 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning3"));
		JLabel subboxPart7 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning4"));
		JLabel subboxPart8 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning5"));

		subBox.add(subboxBlank);
		subBox.add(subboxPart1);
		subBox.add(confirmInsertBladeSlotLabel);
		subBox.add(subboxBlank2);
		subBox.add(subboxPart2);
		subBox.add(subboxPart3);
		subBox.add(subboxBlank3);
		subBox.add(subboxPart4);
		subBox.add(subboxPart5);
		subBox.add(subboxPart6);
		subBox.add(subboxBlank4);
		subBox.add(subboxPart7);
		subBox.add(subboxPart8);

		page.add(subBox, BorderLayout.CENTER);

		return page;
	}

	protected JPanel createConfirmReplacePanel()
	{
		// Has the same structure as the confirm remove page, but uses the replace resource keys
		// and the confirmReplaceBladeSlotLabel field.
		JPanel page = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		page.setLayout(new BorderLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmReplace")),
				BorderLayout.NORTH);

		JPanel configBox = new JPanel();
		configBox.setLayout(new GridBagLayout());

		// Create subpanel that holds the text labels
		Box subBox = new Box(BoxLayout.Y_AXIS);

		JLabel subboxBlank = new JLabel(" ");
		JLabel subboxBlank2 = new JLabel(" ");
		JLabel subboxBlank3 = new JLabel(" ");
		JLabel subboxBlank4 = new JLabel(" ");

		JLabel subboxPart1 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.replaceConfirmSelection"));
		// initConfirmReplacePanel overwrites this text with the selected blade.
		confirmReplaceBladeSlotLabel = new JLabel(" XX");
		JLabel subboxPart2 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.ifReplaceConfirm"));
		JLabel subboxPart3 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.clickNextButton"));
		JLabel subboxPart4 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning1"));
		JLabel subboxPart5 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning2"));
		JLabel subboxPart6 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning3"));
		JLabel subboxPart7 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning4"));
		JLabel subboxPart8 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.confirmWarning5"));

		subBox.add(subboxBlank);
		subBox.add(subboxPart1);
		subBox.add(confirmReplaceBladeSlotLabel);
		subBox.add(subboxBlank2);
		subBox.add(subboxPart2);
		subBox.add(subboxPart3);
		subBox.add(subboxBlank3);
		subBox.add(subboxPart4);
		subBox.add(subboxPart5);
		subBox.add(subboxPart6);
		subBox.add(subboxBlank4);
		subBox.add(subboxPart7);
		subBox.add(subboxPart8);

		page.add(subBox, BorderLayout.CENTER);

		return page;
	}

	/**
	 * <p>
	 * Create and return the perform remove panel
	 * </p>
	 */
	protected JPanel createPerformRemovePanel()
	{
		// All labels except the heading, the prepare text and the blank spacers are fields.
		// initPerformRemovePanel blanks them and updatePerformRemovePanel fills them once the
		// prepare outcome arrives.
		JPanel page = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		page.setLayout(new BorderLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.performRemove")),
				BorderLayout.NORTH);

		JPanel configBox = new JPanel();
		configBox.setLayout(new GridBagLayout());

		// Create subpanel that holds the text labels
		Box subBox = new Box(BoxLayout.Y_AXIS);

		JLabel subboxBlank = new JLabel(" ");
		JLabel subboxBlank2 = new JLabel(" ");
		JLabel subboxBlank3 = new JLabel(" ");
		JLabel subboxBlank4 = new JLabel(" ");
		JLabel subboxBlank5 = new JLabel(" ");
		JLabel subboxBlank6 = new JLabel(" ");

		JLabel subboxPart1 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.prepareForRemove"));
		// Filled with two spaces and the blade's text by initPerformRemovePanel.
		removePrepareBladeSlotLabel = new JLabel(" ");

		removePleaseWaitLabel = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.pleaseWait"));

		removePrepareResultLabel = new JLabel(" ");
		removePrepareResultLabel2 = new JLabel(" ");

		// These eight instruction lines appear in two groups of four, separated by a blank line.
		// They stay as single spaces until a successful prepare loads removeInstruction1 to
		// removeInstruction8; a failure sets only the first line.
		removeInstructionLabel1 = new JLabel(" ");
		removeInstructionLabel2 = new JLabel(" ");
		removeInstructionLabel3 = new JLabel(" ");
		removeInstructionLabel4 = new JLabel(" ");
		removeInstructionLabel5 = new JLabel(" ");
		removeInstructionLabel6 = new JLabel(" ");
		removeInstructionLabel7 = new JLabel(" ");
		removeInstructionLabel8 = new JLabel(" ");

		subBox.add(subboxBlank);
		subBox.add(subboxPart1);
		subBox.add(removePrepareBladeSlotLabel);
		subBox.add(subboxBlank2);
		subBox.add(removePleaseWaitLabel);
		subBox.add(subboxBlank3);
		subBox.add(removePrepareResultLabel);
		subBox.add(subboxBlank4);
		subBox.add(removePrepareResultLabel2);
		subBox.add(subboxBlank5);
		subBox.add(removeInstructionLabel1);
		subBox.add(removeInstructionLabel2);
		subBox.add(removeInstructionLabel3);
		subBox.add(removeInstructionLabel4);
		subBox.add(subboxBlank6);
		subBox.add(removeInstructionLabel5);
		subBox.add(removeInstructionLabel6);
		subBox.add(removeInstructionLabel7);
		subBox.add(removeInstructionLabel8);

		page.add(subBox, BorderLayout.CENTER);

		return page;
	}

	/**
	 * <p>
	 * Create and return the perform insert panel
	 * </p>
	 */
	protected JPanel createPerformInsertPanel()
	{
		// Mirrors the perform remove page, but its field labels are filled by
		// initPerformInsertPanel and updatePerformInsertPanel.
		JPanel page = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		page.setLayout(new BorderLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.performInsert")),
				BorderLayout.NORTH);

		JPanel configBox = new JPanel();
		configBox.setLayout(new GridBagLayout());

		// Create subpanel that holds the text labels
		Box subBox = new Box(BoxLayout.Y_AXIS);

		JLabel subboxBlank = new JLabel(" ");
		JLabel subboxBlank2 = new JLabel(" ");
		JLabel subboxBlank3 = new JLabel(" ");
		JLabel subboxBlank4 = new JLabel(" ");
		JLabel subboxBlank5 = new JLabel(" ");
		JLabel subboxBlank6 = new JLabel(" ");

		JLabel subboxPart1 = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.prepareForInsert"));
		insertPrepareBladeSlotLabel = new JLabel(" ");

		insertPleaseWaitLabel = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.pleaseWait"));

		insertPrepareResultLabel = new JLabel(" ");
		insertPrepareResultLabel2 = new JLabel(" ");

		// These stay blank until a successful insert prepare loads insertInstruction1 to
		// insertInstruction8; a failure sets only the first line.
		insertInstructionLabel1 = new JLabel(" ");
		insertInstructionLabel2 = new JLabel(" ");
		insertInstructionLabel3 = new JLabel(" ");
		insertInstructionLabel4 = new JLabel(" ");
		insertInstructionLabel5 = new JLabel(" ");
		insertInstructionLabel6 = new JLabel(" ");
		insertInstructionLabel7 = new JLabel(" ");
		insertInstructionLabel8 = new JLabel(" ");

		subBox.add(subboxBlank);
		subBox.add(subboxPart1);
		subBox.add(insertPrepareBladeSlotLabel);
		subBox.add(subboxBlank2);
		subBox.add(insertPleaseWaitLabel);
		subBox.add(subboxBlank3);
		subBox.add(insertPrepareResultLabel);
		subBox.add(subboxBlank4);
		subBox.add(insertPrepareResultLabel2);
		subBox.add(subboxBlank5);
		subBox.add(insertInstructionLabel1);
		subBox.add(insertInstructionLabel2);
		subBox.add(insertInstructionLabel3);
		subBox.add(insertInstructionLabel4);
		subBox.add(subboxBlank6);
		subBox.add(insertInstructionLabel5);
		subBox.add(insertInstructionLabel6);
		subBox.add(insertInstructionLabel7);
		subBox.add(insertInstructionLabel8);

		page.add(subBox, BorderLayout.CENTER);

		return page;
	}

	/**
	 * <p>
	 * Create and return the remove results panel
	 * </p>
	 */
	protected JPanel createRemoveResultsPanel()
	{
		// The wait message shows first. updateRemoveResultsPanel blanks it and writes the outcome
		// into the slot label and the two result lines.
		JPanel page = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		page.setLayout(new BorderLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.removeResults")),
				BorderLayout.NORTH);

		JPanel configBox = new JPanel();
		configBox.setLayout(new GridBagLayout());

		// Create subpanel that holds the text labels
		Box subBox = new Box(BoxLayout.Y_AXIS);

		JLabel subboxBlank = new JLabel(" ");
		JLabel subboxBlank2 = new JLabel(" ");

		removeWaitForResultsLabel = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.waitForResults"));
		removeResultsBladeSlotLabel = new JLabel(" ");

		removeResultsLabel1 = new JLabel(" ");
		removeResultsLabel2 = new JLabel(" ");

		subBox.add(subboxBlank);
		subBox.add(removeWaitForResultsLabel);
		subBox.add(removeResultsBladeSlotLabel);
		subBox.add(subboxBlank2);
		subBox.add(removeResultsLabel1);
		subBox.add(removeResultsLabel2);

		page.add(subBox, BorderLayout.CENTER);

		return page;
	}

	/**
	 * <p>
	 * Create and return the insert results panel
	 * </p>
	 */
	protected JPanel createInsertResultsPanel()
	{
		// The two result lines are written twice: first by updateInsertResultsPanel when the
		// insert completes, then by updateHSPDiagnosticResultsPanel when diagnostic status
		// arrives.
		JPanel page = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		page.setLayout(new BorderLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.insertResults")),
				BorderLayout.NORTH);

		JPanel configBox = new JPanel();
		configBox.setLayout(new GridBagLayout());

		// Create subpanel that holds the text labels
		Box subBox = new Box(BoxLayout.Y_AXIS);

		JLabel subboxBlank = new JLabel(" ");
		JLabel subboxBlank2 = new JLabel(" ");

		insertWaitForResultsLabel = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.waitForResults"));
		insertResultsBladeSlotLabel = new JLabel(" ");

		insertResultsLabel1 = new JLabel(" ");
		insertResultsLabel2 = new JLabel(" ");

		subBox.add(subboxBlank);
		subBox.add(insertWaitForResultsLabel);
		subBox.add(insertResultsBladeSlotLabel);
		subBox.add(subboxBlank2);
		subBox.add(insertResultsLabel1);
		subBox.add(insertResultsLabel2);

		page.add(subBox, BorderLayout.CENTER);

		return page;
	}

	/**
	 * <p>
	 * Create and return the replace remove results panel
	 * </p>
	 */
	protected JPanel createReplaceRemoveResultsPanel()
	{
		// Used only when selectedHSP is replace, because updateRemoveResultsPanel redirects
		// removal outcomes here in that case.
		JPanel page = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		page.setLayout(new BorderLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.replaceResults")),
				BorderLayout.NORTH);

		JPanel configBox = new JPanel();
		configBox.setLayout(new GridBagLayout());

		// Create subpanel that holds the text labels
		Box subBox = new Box(BoxLayout.Y_AXIS);

		JLabel subboxBlank = new JLabel(" ");
		JLabel subboxBlank2 = new JLabel(" ");

		replaceWaitForResultsLabel = new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.waitForResults"));
		replaceResultsBladeSlotLabel = new JLabel(" ");

		replaceResultsLabel1 = new JLabel(" ");
		replaceResultsLabel2 = new JLabel(" ");

		subBox.add(subboxBlank);
		subBox.add(replaceWaitForResultsLabel);
		subBox.add(replaceResultsBladeSlotLabel);
		subBox.add(subboxBlank2);
		subBox.add(replaceResultsLabel1);
		subBox.add(replaceResultsLabel2);

		page.add(subBox, BorderLayout.CENTER);

		return page;
	}

	/**
	 * <p>
	 * Create and return the cancel panel
	 * </p>
	 */
	protected JPanel createCancelPanel()
	{
		// Has two blank result lines. initCancelPanel resets both to a single space.
		JPanel page = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		page.setLayout(new BorderLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);

		page.add(new JLabel(FabricTreeControl
				.getResource("HotSwapWizard.cancelWizard")),
				BorderLayout.NORTH);

		JPanel configBox = new JPanel();
		configBox.setLayout(new GridBagLayout());

		// Create subpanel that holds the text labels
		Box subBox = new Box(BoxLayout.Y_AXIS);

		JLabel subboxBlank = new JLabel(" ");

		cancelResultsLabel1 = new JLabel(" ");
		cancelResultsLabel2 = new JLabel(" ");

		subBox.add(subboxBlank);
		subBox.add(cancelResultsLabel1);
		subBox.add(cancelResultsLabel2);

		c.insets = new Insets(2, 2, 2, 2);
		c.gridheight = 7;
		c.gridx = 0;
		c.gridy = 1;
		configBox.setBorder(BorderFactory.createRaisedBevelBorder());

		// Add subpanel
		page.add(subBox, BorderLayout.CENTER);

		return page;
	}

	/**
	 * Asks the user to confirm cancelling the wizard.
	 */
	public boolean cancelWizard()
	{
		// Returns true only when PopupDialog.showDialog returns true for the cancel-confirm
		// prompt; any other answer gives false.
		if (PopupDialog
				.showDialog(this, 1, FabricTreeControl
						.getResource("HotSwapWizard.cancelConfirm")) == true)
			return true;

		return false;

	}

	/**
	 * Release admin on wizard exit plus remove listener for events
	 */
	public boolean releaseWizard()
	{
		// Releases admin on the current switch and unregisters this listener, so chassis events
		// stop reaching these panels. The method always returns true.
		this.sb8000sw.releaseAdmin();
		sb8000sw.removeChassisEventListener(this);
		return true;
	}

	// --- Overloaded QWizard methods used to customize this wizard --- //

	public void resetWizard()
	{
		// resetReusableVars has an empty body, so this resets only replacePart1. selectedHSP,
		// selectedBlade and the panel texts keep their last values until their own init methods
		// run.
		resetReusableVars();
		replacePart1 = true;
	}

	public void resetWizard(Sanbox8000Sml sb8000sw)
	{
		// The listener must be removed from the old switch before the field is reassigned;
		// otherwise events from the previous switch would keep reaching this wizard.
		this.sb8000sw.removeChassisEventListener(this);
		this.sb8000sw = sb8000sw;
		this.initHotSwapProcedurePanel(this.sb8000sw);
	}

	public void initBladeSlotSelectPanel()
	{
		// Picks the prompt text and blade list from selectedHSP. Replace (0) and remove (2) list
		// blades whose state is not 3, and insert (1) lists only blades in state 3.
		Vector bladeVector = null;

		// Clearing first stops entries from an earlier visit from piling up when the user goes
		// back and picks a different procedure.
		availableBladeSlotCombo.removeAllItems();

		if (selectedHSP == 0)
		{
			selectBladeSlotLabel.setText(FabricTreeControl.getResource("HotSwapWizard.selectBladeForReplace"));
			bladeVector = getAvailableBladesSlots(true);
		} else if (selectedHSP == 1)
		{
			selectBladeSlotLabel.setText(FabricTreeControl.getResource("HotSwapWizard.selectSlotForInsert"));
			bladeVector = getAvailableBladesSlots(false);
		} else if (selectedHSP == 2)
		{
			selectBladeSlotLabel.setText(FabricTreeControl.getResource("HotSwapWizard.selectBladeForRemove"));
			bladeVector = getAvailableBladesSlots(true);
		}

		for (int x = 0; x < bladeVector.size(); x++)
		{
			Sanbox8000Blade bladeObj = (Sanbox8000Blade) bladeVector.get(x);

			// The blade objects themselves go into the combo, so saveHotSwapBladeSlotSelection can
			// cast the selection straight back.
			availableBladeSlotCombo.addItem(bladeObj);

		}

		// Storing the first entry means the confirm pages have a blade even if the user never
		// touches the combo.
		selectedBlade = (Sanbox8000Blade) availableBladeSlotCombo.getItemAt(0);

		availableBladeSlotCombo.setSelectedIndex(0);
		// validate lays out the wizard again after the label text and combo contents change.
		validate();
	}

	private Vector getAvailableBladesSlots(boolean removeHS)
	{
		// Walks blade indexes 0 to getNumberOfBlades() minus 1 and splits the blades on state 3,
		// so the true and false lists never overlap and together cover every blade. Example: with
		// states 3, 1, 3, 2 for blades 0 to 3, true returns blades 1 and 3 and false returns
		// blades 0 and 2.
		Vector availableBladeSlots = new Vector();
		Sanbox8000Blade nextBlade = null;
		int currentStatus = 3;

		for (int i = 0; i < sb8000sw.getNumberOfBlades(); i++)
		{
			nextBlade = sb8000sw.getBlade(i);
			currentStatus = nextBlade.getBladeState();

			// For remove/replace, add blades not in state 3
			if (removeHS)
			{
				if (currentStatus != 3)
					availableBladeSlots.add(nextBlade);
			} else
			// Otherwise, add the slots in state 3 that can take an insert
			{
				if (currentStatus == 3)
					availableBladeSlots.add(nextBlade);
			}
		}

		return availableBladeSlots;
	}

	public void saveHotSwapProcedure()
	{
		// Checks replace, then insert, then remove. If none is selected, selectedHSP keeps its
		// earlier value.
		if (replaceBladeButton.isSelected())
			selectedHSP = HOT_SWAP_PROCEDURE_REPLACE;
		else if (insertBladeButton.isSelected())
			selectedHSP = HOT_SWAP_PROCEDURE_INSERT;
		else if (removeBladeButton.isSelected())
			selectedHSP = HOT_SWAP_PROCEDURE_REMOVE;
	}

	public void initConfirmRemovePanel()
	{
		// The label reads two spaces followed by the selected blade's toString text. The leading
		// spaces indent it under the confirm-selection line above.
		confirmRemoveBladeSlotLabel.setText(new StringBuffer().append("  ")
				.append(this.selectedBlade.toString()).toString());
	}

	public void initConfirmInsertPanel()
	{
		confirmInsertBladeSlotLabel.setText(new StringBuffer().append("  ")
				.append(this.selectedBlade.toString()).toString());
	}

	public void initConfirmReplacePanel()
	{
		confirmReplaceBladeSlotLabel.setText(new StringBuffer().append("  ")
				.append(this.selectedBlade.toString()).toString());
	}

	public void saveHotSwapBladeSlotSelection()
	{
		// Copies the combo's current selection into selectedBlade, which the confirm, perform and
		// results pages then read.
		this.selectedBlade = (Sanbox8000Blade) availableBladeSlotCombo
				.getSelectedItem();
		if (selectedBlade == null)
			availableBladeSlotCombo.getItemAt(0);
	}

	public void performHotSwapProcedure(boolean removeProc)
	{
		// removeProc chooses between the remove and insert requests, and both send only
		// selectedBlade's slot number. Nothing is returned here; the perform and results pages
		// change only when receiveEvent handles a chassis event.
		if (removeProc)
			sb8000sw.applyBladeRemove(selectedBlade.getSlotNumber());
		else
			sb8000sw.applyBladeInsert(selectedBlade.getSlotNumber());
	}

	public void performFollowUpHotSwapProcedure(boolean removeProc)
	{
		// Issues the applyBladeRemoved or applyBladeInserted request, keyed again by
		// selectedBlade's slot number and chosen by the same removeProc flag.
		if (removeProc)
			sb8000sw.applyBladeRemoved(selectedBlade.getSlotNumber());
		else
			sb8000sw.applyBladeInserted(selectedBlade.getSlotNumber());
	}

	public void initPerformRemovePanel()
	{
		// While the prepare request is outstanding, cancel is the only enabled button, so the user
		// can neither go back nor move on until updatePerformRemovePanel reports.
		performRemoveButtonPanel.backButton.setEnabled(false);
		performRemoveButtonPanel.nextButton.setEnabled(false);
		performRemoveButtonPanel.cancelButton.setEnabled(true);
		performRemoveButtonPanel.closeButton.setEnabled(false);

		removePrepareBladeSlotLabel.setText(new StringBuffer().append("  ")
				.append(this.selectedBlade.toString()).toString());

		// The same panel objects are reused on every pass, so the wait text is restored and every
		// result and instruction line is blanked to clear what a previous run left.
		removePleaseWaitLabel.setText(FabricTreeControl
				.getResource("HotSwapWizard.pleaseWait"));

		removePrepareResultLabel.setText(" ");
		removePrepareResultLabel2.setText(" ");

		removeInstructionLabel1.setText(" ");
		removeInstructionLabel2.setText(" ");
		removeInstructionLabel3.setText(" ");
		removeInstructionLabel4.setText(" ");
		removeInstructionLabel5.setText(" ");
		removeInstructionLabel6.setText(" ");
		removeInstructionLabel7.setText(" ");
		removeInstructionLabel8.setText(" ");
	}

	public void initPerformInsertPanel()
	{
		// Uses the same button lockout as the remove page: only cancel stays enabled until
		// updatePerformInsertPanel runs.
		performInsertButtonPanel.backButton.setEnabled(false);
		performInsertButtonPanel.nextButton.setEnabled(false);
		performInsertButtonPanel.cancelButton.setEnabled(true);
		performInsertButtonPanel.closeButton.setEnabled(false);

		insertPrepareBladeSlotLabel.setText(new StringBuffer().append("  ")
				.append(this.selectedBlade.toString()).toString());

		insertPleaseWaitLabel.setText(FabricTreeControl
				.getResource("HotSwapWizard.pleaseWait"));

		insertPrepareResultLabel.setText(" ");
		insertPrepareResultLabel2.setText(" ");

		insertInstructionLabel1.setText(" ");
		insertInstructionLabel2.setText(" ");
		insertInstructionLabel3.setText(" ");
		insertInstructionLabel4.setText(" ");
		insertInstructionLabel5.setText(" ");
		insertInstructionLabel6.setText(" ");
		insertInstructionLabel7.setText(" ");
		insertInstructionLabel8.setText(" ");

	}

	public void updatePerformRemovePanel(boolean success, String msg)
	{
		// msg goes into the second result line in both cases. receiveEvent passes a single space
		// on success and the translated error text on failure.
		removePrepareResultLabel2.setText(msg);

		// On success, next is enabled and cancel disabled, so the only way on is forward. On
		// failure, cancel is disabled and close enabled, so the user can only close.
		if (success)
		{
			performRemoveButtonPanel.nextButton.setEnabled(true);
			performRemoveButtonPanel.cancelButton.setEnabled(false);

			removePleaseWaitLabel.setText(" ");

			removePrepareResultLabel
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.prepareSuccess"));
			removeInstructionLabel1
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.removeInstruction1"));
			removeInstructionLabel2
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.removeInstruction2"));
			removeInstructionLabel3
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.removeInstruction3"));
			removeInstructionLabel4
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.removeInstruction4"));
			removeInstructionLabel5
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.removeInstruction5"));
			removeInstructionLabel6
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.removeInstruction6"));
			removeInstructionLabel7
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.removeInstruction7"));
			removeInstructionLabel8
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.removeInstruction8"));
		} else
		// !success
		{
			performRemoveButtonPanel.cancelButton.setEnabled(false);
			performRemoveButtonPanel.closeButton.setEnabled(true);

			// On failure, only the first instruction line is set; the other seven keep the blanks
			// from initPerformRemovePanel.
			removePrepareResultLabel.setText(FabricTreeControl
					.getResource("HotSwapWizard.prepareError"));
			removeInstructionLabel1
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.errorInstruction1"));
		}

		// validate lays the page out again after the label texts change length.
		validate();
	}

	public void updatePerformInsertPanel(boolean success, String msg)
	{
		// The button and label handling mirrors updatePerformRemovePanel, but uses the insert
		// page's fields and insert instruction keys.
		insertPrepareResultLabel2.setText(msg);

		if (success)
		{
			performInsertButtonPanel.nextButton.setEnabled(true);
			performInsertButtonPanel.cancelButton.setEnabled(false);
			insertPleaseWaitLabel.setText(" ");

			insertPrepareResultLabel
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.prepareSuccess"));
			insertInstructionLabel1
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.insertInstruction1"));
			insertInstructionLabel2
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.insertInstruction2"));
			insertInstructionLabel3
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.insertInstruction3"));
			insertInstructionLabel4
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.insertInstruction4"));
			insertInstructionLabel5
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.insertInstruction5"));
			insertInstructionLabel6
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.insertInstruction6"));
			insertInstructionLabel7
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.insertInstruction7"));
			insertInstructionLabel8
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.insertInstruction8"));
		} else
		// !success
		{
			performInsertButtonPanel.cancelButton.setEnabled(false);
			performInsertButtonPanel.closeButton.setEnabled(true);

			insertPrepareResultLabel.setText(FabricTreeControl
					.getResource("HotSwapWizard.prepareError"));
			insertInstructionLabel1
					.setText(FabricTreeControl
							.getResource("HotSwapWizard.errorInstruction1"));
		}

		validate();
	}

	public void initRemoveResultsPanel()
	{
		// Only cancel is enabled while the outcome is awaited; updateRemoveResultsPanel then
		// changes the buttons.
		resultsRemoveButtonPanel.backButton.setEnabled(false);
		resultsRemoveButtonPanel.nextButton.setEnabled(false);
		resultsRemoveButtonPanel.closeButton.setEnabled(false);
		resultsRemoveButtonPanel.cancelButton.setEnabled(true);

		removeWaitForResultsLabel.setText(FabricTreeControl
				.getResource("HotSwapWizard.waitForResults"));
		removeResultsBladeSlotLabel.setText(" ");
		removeResultsLabel1.setText(" ");
		removeResultsLabel2.setText(" ");
	}

	public void initInsertResultsPanel()
	{
		// The same lockout covers the insert wait. Close is not enabled here or by a successful
		// insert result; only updateHSPDiagnosticResultsPanel enables it on success.
		resultsInsertButtonPanel.backButton.setEnabled(false);
		resultsInsertButtonPanel.nextButton.setEnabled(false);
		resultsInsertButtonPanel.closeButton.setEnabled(false);
		resultsInsertButtonPanel.cancelButton.setEnabled(true);

		insertWaitForResultsLabel.setText(FabricTreeControl
				.getResource("HotSwapWizard.waitForResults"));
		insertResultsBladeSlotLabel.setText(" ");
		insertResultsLabel1.setText(" ");
		insertResultsLabel2.setText(" ");
	}

	public void initReplaceRemoveResultsPanel()
	{
		// Only cancel is enabled until updateReplaceRemoveResultsPanel reports the removal outcome
		// for the replace procedure.
		resultsReplaceRemoveButtonPanel.backButton.setEnabled(false);
		resultsReplaceRemoveButtonPanel.nextButton.setEnabled(false);
		resultsReplaceRemoveButtonPanel.closeButton.setEnabled(false);
		resultsReplaceRemoveButtonPanel.cancelButton.setEnabled(true);

		replaceWaitForResultsLabel.setText(FabricTreeControl
				.getResource("HotSwapWizard.waitForResults"));
		replaceResultsBladeSlotLabel.setText(" ");
		replaceResultsLabel1.setText(" ");
		replaceResultsLabel2.setText(" ");
	}

	public void initCancelPanel()
	{
		cancelButtonPanel.backButton.setEnabled(false);
		cancelButtonPanel.nextButton.setEnabled(false);
		// The close button is relabeled with the Wizard.finish text and left as the only enabled
		// button, so finishing is the only action on this page.
		cancelButtonPanel.closeButton.setEnabled(true);
		cancelButtonPanel.closeButton.setText(FabricTreeControl.getResource("Wizard.finish"));
		cancelButtonPanel.cancelButton.setEnabled(false);

		cancelResultsLabel1.setText(" ");
		cancelResultsLabel2.setText(" ");
	}

	public void updateRemoveResultsPanel(boolean success, String msg)
	{
		// Removal outcomes arrive here for both remove and replace. When selectedHSP is 0
		// (replace), the result goes to the replace results page and this page is left untouched.
		if (selectedHSP == 0)
		{
			updateReplaceRemoveResultsPanel(success, msg);
			return;
		}

		removeWaitForResultsLabel.setText(" ");

		// On success, close is enabled and cancel disabled, and the slot label reads the blade
		// text, a space and the removeSuccess text. On failure, cancel stays enabled and close is
		// not touched.
		if (success)
		{
			resultsRemoveButtonPanel.closeButton.setEnabled(true);
			resultsRemoveButtonPanel.cancelButton.setEnabled(false);

			removeResultsBladeSlotLabel.setText(new StringBuffer().append(
					this.selectedBlade.toString()).append(" ").append(
					FabricTreeControl
							.getResource("HotSwapWizard.removeSuccess"))
					.toString());
			removeResultsLabel1.setText(" ");
			removeResultsLabel2.setText(" ");
		} else
		// !success
		{
			resultsRemoveButtonPanel.cancelButton.setEnabled(true);

			// On failure, the removeFailed text is followed directly by the blade text with no
			// separator, then the error message and the power-cycle line.
			removeResultsBladeSlotLabel.setText(new StringBuffer().append(
					FabricTreeControl
							.getResource("HotSwapWizard.removeFailed")).append(
					this.selectedBlade.toString()).toString());
			removeResultsLabel1.setText(msg);
			removeResultsLabel2.setText(FabricTreeControl
					.getResource("HotSwapWizard.powerCycleNeeded"));
		}

		validate();
	}

	public void updateInsertResultsPanel(boolean success, String msg)
	{
		// On success, no button changes, so cancel stays the only enabled one. The first line
		// shows the wait-for-diagnostics text until updateHSPDiagnosticResultsPanel overwrites it.
		insertWaitForResultsLabel.setText(" ");

		if (success)
		{
			insertResultsBladeSlotLabel.setText(new StringBuffer().append(
					this.selectedBlade.toString()).append(" ").append(
					FabricTreeControl
							.getResource("HotSwapWizard.insertSuccess"))
					.toString());
			insertResultsLabel1.setText(FabricTreeControl
					.getResource("HotSwapWizard.waitForDiagnosticResults"));
			insertResultsLabel2.setText(" ");
		} else
		// !success
		{
			resultsInsertButtonPanel.cancelButton.setEnabled(true);

			// As with removal, the insertFailed text and the blade text are joined with no
			// separator.
			insertResultsBladeSlotLabel.setText(new StringBuffer().append(
					FabricTreeControl
							.getResource("HotSwapWizard.insertFailed")).append(
					this.selectedBlade.toString()).toString());
			insertResultsLabel1.setText(msg);
			insertResultsLabel2.setText(FabricTreeControl
					.getResource("HotSwapWizard.powerCycleNeeded"));
		}

		validate();
	}

	public void updateReplaceRemoveResultsPanel(boolean success, String msg)
	{
		// On success, both next and close are enabled, so the user can either go on to the next
		// page or stop after the removal. The two lines show the continueReplace and closeReplace
		// texts.
		replaceWaitForResultsLabel.setText(" ");

		if (success)
		{
			resultsReplaceRemoveButtonPanel.nextButton.setEnabled(true);
			resultsReplaceRemoveButtonPanel.closeButton.setEnabled(true);
			resultsReplaceRemoveButtonPanel.cancelButton.setEnabled(false);

			replaceResultsBladeSlotLabel.setText(new StringBuffer().append(
					this.selectedBlade.toString()).append(" ").append(
					FabricTreeControl
							.getResource("HotSwapWizard.removeSuccess"))
					.toString());
			replaceResultsLabel1.setText(FabricTreeControl
					.getResource("HotSwapWizard.continueReplace"));
			replaceResultsLabel2.setText(FabricTreeControl
					.getResource("HotSwapWizard.closeReplace"));
		} else
		// !success
		{
			resultsReplaceRemoveButtonPanel.cancelButton.setEnabled(true);

			// Unlike updateRemoveResultsPanel, the failure line here puts the blade text first,
			// then a space and the removeFailed text.
			replaceResultsBladeSlotLabel.setText(new StringBuffer().append(
					this.selectedBlade.toString()).append(" ").append(
					FabricTreeControl
							.getResource("HotSwapWizard.removeFailed"))
					.toString());
			replaceResultsLabel1.setText(msg);
			replaceResultsLabel2.setText(FabricTreeControl
					.getResource("HotSwapWizard.powerCycleNeeded"));
		}

		validate();
	}

	/**
	 * Writes diagnostic results onto the insert results page whatever procedure is selected. It
	 * overwrites the wait-for-diagnostics line that a successful insert left there.
	 */
	public void updateHSPDiagnosticResultsPanel(boolean success, String msg)
	{
		// reset fields to blank string before changing
		insertWaitForResultsLabel.setText(" ");

		if (success)
		{
			// On success, close is enabled and cancel disabled; this is the only place the insert
			// results page's close button is turned on.
			resultsInsertButtonPanel.closeButton.setEnabled(true);
			resultsInsertButtonPanel.cancelButton.setEnabled(false);

			insertResultsLabel1.setText(FabricTreeControl
					.getResource("HotSwapWizard.sucessDiagResults"));
			// msg is shown under the status line in both cases; on success receiveEvent passes a
			// single space.
			insertResultsLabel2.setText(msg);
		} else
		// !success
		{
			// On failure, cancel stays enabled and close is not changed, so cancelling is the way
			// out.
			resultsInsertButtonPanel.cancelButton.setEnabled(true);

			insertResultsLabel1.setText(FabricTreeControl
					.getResource("HotSwapWizard.failedDiagResults"));
			insertResultsLabel2.setText(msg);
		}

		validate();
	}

	/**
	 * The body is empty, so the call from resetWizard() changes nothing.
	 */
	public void resetReusableVars()
	{
	}

	/**
	 * Each handled event type follows the same pattern. On failure, the error type is translated
	 * to text and passed with false; on success, true is passed with a single space, which blanks
	 * the target line. Event types other than 360 to 364 fall through the switch and are ignored.
	 */
	public void receiveEvent(ChassisEvent event)
	{
		// Starts as a single space so a successful event writes a blank line rather than leftover
		// error text.
		String errorMessage = " ";

		switch (event.getEventType())
		{
		case 360: // blade remove prepared
			if (!event.isSuccessful())
			{
				// translateErrorType turns the event's error type into display text for the
				// perform remove page's second result line.
				errorMessage = FabricTreeControl.translateErrorType(event.getErrorType());
				updatePerformRemovePanel(false, errorMessage);
			} else
				updatePerformRemovePanel(true, errorMessage);
			break;
		case 361: // blade removed
			if (!event.isSuccessful())
			{
				errorMessage = FabricTreeControl.translateErrorType(event.getErrorType());
				// updateRemoveResultsPanel itself decides between the remove and replace results
				// pages based on selectedHSP.
				updateRemoveResultsPanel(false, errorMessage);
			} else
				updateRemoveResultsPanel(true, errorMessage);
			break;
		case 362: // blade insert prepared
			if (!event.isSuccessful())
			{
				errorMessage = FabricTreeControl.translateErrorType(event.getErrorType());
				// The failure text lands on the perform insert page, whose close button then
				// becomes the only way out.
				updatePerformInsertPanel(false, errorMessage);
			} else
				updatePerformInsertPanel(true, errorMessage);
			break;
		case 363: // blade inserted
			if (!event.isSuccessful())
			{
				errorMessage = FabricTreeControl.translateErrorType(event.getErrorType());
				updateInsertResultsPanel(false, errorMessage);
			} else
			{
				// Only a successful insert goes on to request diagnostic status for the selected
				// slot. Diagnostic status events, handled by case 364 below, then update the same
				// insert results page.
				updateInsertResultsPanel(true, errorMessage);

				// request diagnostic status for the inserted blade
				sb8000sw.updateBladeDiagnosticStatus(this.selectedBlade
						.getSlotNumber());
			}
			break;
		case 364: // diagnostic status
			if (!event.isSuccessful())
			{
				errorMessage = FabricTreeControl.translateErrorType(event.getErrorType());
				// Diagnostic outcomes always go to the insert results page, whatever procedure is
				// selected.
				updateHSPDiagnosticResultsPanel(false, errorMessage);
			} else
				updateHSPDiagnosticResultsPanel(true, errorMessage);
			break;
		}

	}

}
