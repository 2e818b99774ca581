/*
 * Runs a multi-page Swing wizard that leads an operator through replacing, inserting or removing a
 * blade on a switch, and shows the switch's replies as they arrive. createWizardPageList builds
 * twelve pages. It keeps their labels and button panels in fields, and the init and update methods
 * later rewrite those fields in place. The radio choice goes into selectedHSP, the slot choice
 * into selectedBlade, and both drive the calls on jupiterSw that start, finish or cancel a swap.
 * The switch answers through receiveEvent, which sends each event type to one update method that
 * fills the matching page and turns Close, Next or Cancel on or off. Listener registration follows
 * the current switch: initHotSwapProcedurePanel adds it, and releaseWizard and
 * resetWizard(Jupiter) remove it.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.JupiterBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A QWizard that also listens for chassis events. It holds one switch at a time in jupiterSw, and
 * every switch call and every listener removal goes through that field.
 */
public class HotSwapWizard extends QWizard implements ChassisEventListener
{

    /**
     * Stores the switch first and then builds the navigator from the leftPanel, rightPanel and
     * bottomPanel inherited from QWizard. After the help file it calls initWizard and then
     * initOverviewPanel. That last call needs hspButtonPanel, which only createWizardPageList
     * assigns, so the page list must exist by then.
     */
    public HotSwapWizard(Frame parentFrame, Jupiter jupiterSwitch)
    {
        // The title is looked up by key through FabricTreeControl.getResource, like every
        // user-visible string in this class, and the switch is handed to QWizard as well.
        super(parentFrame, FabricTreeControl.getResource("HotSwapWizard.title"), jupiterSwitch);
        jupiterSw = jupiterSwitch;
        // resetWizard(Jupiter) applies the same font size to the leftPanel it rebuilds, so change
        // the two together.
        leftPanel.setFontSize(8);
        // The navigator gets this wizard and the three inherited panels. resetWizard(Jupiter)
        // builds a fresh one the same way after it replaces the panels.
        navigator = new HotSwapNavigator(this,
                rightPanel,
                bottomPanel,
                leftPanel);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.hotSwapWizardHelp"));
        initWizard();
        initOverviewPanel();
    }

    /**
     * Disables Back on the overview page, which is page index 0. releaseWizard calls this too, so
     * a released wizard again shows Back turned off there. It needs hspButtonPanel, so
     * createWizardPageList must have run first.
     */
    public void initOverviewPanel()
    {
        hspButtonPanel.backButton.setEnabled(false);
        validate();
    }

    /**
     * The wizard starts listening for chassis events here. releaseWizard, and resetWizard for the
     * previous switch, stop it. Replace is the default choice, which matches the initial value of
     * selectedHSP.
     */
    public void initHotSwapProcedurePanel(Jupiter jupiterSwitch)
    {
        // Registers with the switch passed in. The removals in releaseWizard and
        // resetWizard(Jupiter) act on the jupiterSw field, so callers pass that same switch here.
        jupiterSwitch.addChassisEventListener(this);
        // All three choices are turned on again first, so a button disabled on an earlier pass by
        // the checks below does not stay disabled.
        replaceBladeButton.setEnabled(true);
        removeBladeButton.setEnabled(true);
        insertBladeButton.setEnabled(true);
        // Selecting through the group's model makes replace the only selected button, whatever was
        // chosen before.
        ButtonModel bm = replaceBladeButton.getModel();
        hotSwapButtonGroup.setSelected(bm, true);

        // Counts the occupied slots (state other than 3) on jupiterSw, not on the argument, using
        // the same scan as the replace and remove slot lists.
        Vector slots = getAvailableBladesSlots(true);

        // With no occupied slot there is nothing to replace or remove. Those two are disabled and
        // insert is selected, and because insert belongs to the same ButtonGroup, selecting it
        // clears the replace selection made above.
        if (slots.isEmpty())
        {
            replaceBladeButton.setEnabled(false);
            removeBladeButton.setEnabled(false);
            insertBladeButton.setSelected(true);
        }
        else if (slots.size() == 8)
        {
            // Insert is disabled only when exactly eight occupied blades come back, and replace
            // stays selected. With three occupied blades, for example, all three choices stay
            // enabled.
            insertBladeButton.setEnabled(false);
        }
        validate();
    }

    // Methods that must implement for a concrete class derived from
    // Wizard Dialog
    public Properties createWizardProperties()
    {
        // Returns an empty set. This wizard keeps its state in fields, not in properties.
        return new Properties();
    }

    public Vector createWizardPageList()
    {
        // Pages are added in the order of their *_IDX constants, 0 to 11, so a page's position in
        // this Vector equals its constant. Adding a page means renumbering every constant after
        // it.
        Vector pageList = new Vector(); // List of wizard pages

        // Overview Panel
        hspButtonPanel = ButtonPanelFactory.createDefaultButtonPanel();
        // Each Page takes a title, its panel, its button panel, an integer, its *_IDX and a
        // *_STEP. The integer is 3 for the first pages and the confirmations, 4 for the perform
        // pages and 6 for the results and cancel pages.
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.overView"),
                createOverviewPanel(),
                hspButtonPanel,
                3,
                INTRO_IDX,
                INTRO_STEP));
        // Back is also disabled here. The panel is kept in hspButtonPanel so initOverviewPanel can
        // reach the same buttons later.
        hspButtonPanel.backButton.setEnabled(false);

        // Hot Swap Procedure Panel - REMOVE, INSERT, REPLACE radio selections
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.hotSwapActionSelect"),
                createHotSwapSelectPanel(),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                SELECT_FUNCTION_IDX,
                SELECT_FUNCTION_STEP));

        // blade selection Panel
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.bladeSelect"),
                createBladeSelectPanel(),
                ButtonPanelFactory.createDefaultButtonPanel(),
                3,
                SELECT_BLADE_IDX,
                SELECT_BLADE_STEP));

        // hot swap remove confirmation panel
        confirmRemovePanel = createConfirmRemovePanel();
        // Pages whose buttons change later keep their button panels in fields so the init and
        // update methods can toggle them. The action and blade selection pages get button panels
        // that are not stored.
        confirmRemoveButtonPanel = ButtonPanelFactory.createDefaultButtonPanel();
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.confirmRemove"),
                confirmRemovePanel,
                confirmRemoveButtonPanel,
                3,
                CONFIRM_REMOVE_IDX,
                CONFIRMATION_STEP));

        // perform hot swap remove panel
        performRemovePanel = createPerformRemovePanel();
        // The perform pages use the close, cancel and continue variant because
        // updatePerformRemovePanel and updatePerformInsertPanel switch Close and Cancel as the
        // switch replies.
        performRemoveButtonPanel = ButtonPanelFactory.createCloseCancelContinueButtonPanel();
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.performRemove"),
                performRemovePanel,
                performRemoveButtonPanel,
                4,
                PERFORM_REMOVE_IDX,
                PERFORM_HSP_STEP));

        // remove results panel
        resultsRemovePanel = createRemoveResultsPanel();
        // The results page keeps its own button panel. initRemoveResultsPanel leaves only Cancel
        // on, and updateRemoveResultsPanel later turns Close on.
        resultsRemoveButtonPanel = ButtonPanelFactory.createCloseCancelContinueButtonPanel();
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.removeResults"),
                resultsRemovePanel,
                resultsRemoveButtonPanel,
                6,
                REMOVE_RESULTS_IDX,
                FINISHED_STEP));

        // hot swap insert confirmation panel
        confirmInsertPanel = createConfirmInsertPanel();
        confirmInsertButtonPanel = ButtonPanelFactory.createDefaultButtonPanel();
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.confirmInsert"),
                confirmInsertPanel,
                confirmInsertButtonPanel,
                3,
                CONFIRM_INSERT_IDX,
                CONFIRMATION_STEP));

        // perform hot swap insert panel
        performInsertPanel = createPerformInsertPanel();
        performInsertButtonPanel = ButtonPanelFactory.createCloseCancelContinueButtonPanel();
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.performInsert"),
                performInsertPanel,
                performInsertButtonPanel,
                4,
                PERFORM_INSERT_IDX,
                PERFORM_HSP_STEP));

        // insert results panel
        resultsInsertPanel = createInsertResultsPanel();
        // The insert results page is updated twice, first for the insert outcome and then for the
        // diagnostic outcome, and both updates use this button panel.
        resultsInsertButtonPanel = ButtonPanelFactory.createCloseCancelContinueButtonPanel();
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.insertResults"),
                resultsInsertPanel,
                resultsInsertButtonPanel,
                6,
                INSERT_RESULTS_IDX,
                FINISHED_STEP));

        // hot swap replace confirmation panel
        confirmReplacePanel = createConfirmReplacePanel();
        confirmReplaceButtonPanel = ButtonPanelFactory.createDefaultButtonPanel();
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.confirmReplace"),
                confirmReplacePanel,
                confirmReplaceButtonPanel,
                3,
                CONFIRM_REPLACE_IDX,
                CONFIRMATION_STEP));

        // replace removal results panel
        resultsReplaceRemovePanel = createReplaceRemoveResultsPanel();
        resultsReplaceRemoveButtonPanel = ButtonPanelFactory.createCloseCancelContinueButtonPanel();
        // Replace has a confirmation page and this removal results page only.
        // updateRemoveResultsPanel sends removal results here whenever selectedHSP is replace.
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.replaceResults"),
                resultsReplaceRemovePanel,
                resultsReplaceRemoveButtonPanel,
                6,
                REPLACE_REMOVE_RESULTS_IDX,
                FINISHED_STEP));

        // cancel panel
        cancelPanel = createCancelPanel();
        cancelButtonPanel = ButtonPanelFactory.createCloseCancelContinueButtonPanel();
        // One cancel page serves both remove and insert cancellation. receiveEvent fills it from
        // two event types through updateCancelPanel.
        pageList.add(new Page(FabricTreeControl.getResource("HotSwapWizard.cancelWizard"),
                cancelPanel,
                cancelButtonPanel,
                6,
                CANCEL_IDX,
                FINISHED_STEP));

        return pageList;
    }

    public String[] createWizardStepsList()
    {
        // Six step titles whose positions match INTRO_STEP to FINISHED_STEP (0 to 5). Several
        // pages share a step: the three confirmation pages all use CONFIRMATION_STEP, which is 3,
        // so they point to the fourth title.
        String[] steps = {
                FabricTreeControl.getResource("HotSwapWizard.hotSwapOverview"),
                FabricTreeControl.getResource("HotSwapWizard.hotSwapActionSelect"),
                FabricTreeControl.getResource("HotSwapWizard.bladeSelect"),
                FabricTreeControl.getResource("HotSwapWizard.confirmation"),
                FabricTreeControl.getResource("HotSwapWizard.permissionToPerform"),
                FabricTreeControl.getResource("HotSwapWizard.viewResults")
        };
        return steps;
    }

    // OverView Page (INTRO_IDX)
    protected JPanel createOverviewPanel()
    {
        // Holds only the intro text. It sits in the NORTH region, so it stays at the top however
        // tall the page is.
        JPanel overviewPanel = new JPanel();
        overviewPanel.setLayout(new BorderLayout());
        QMultiLineLabel introText = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.introText"));
        overviewPanel.add(introText, BorderLayout.NORTH);
        return overviewPanel;
    }

    // Hot Swap Select - REPLACE, INSERT, REMOVE RadioButtons   (SELECT_FUNCTION_IDX Panel)
    protected JPanel createHotSwapSelectPanel()
    {
        JPanel hotSwapMenuPanel = new JPanel();
        hotSwapMenuPanel.setLayout(new BorderLayout());
        QMultiLineLabel hspLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.hotSwapActionSelect"));
        hotSwapMenuPanel.add(hspLabel, BorderLayout.NORTH);

        JPanel panel = new JPanel();
        GridBagLayout bag = new GridBagLayout();
        panel.setLayout(bag);
        // Box(1) is a vertical box, since 1 is BoxLayout.Y_AXIS, so the blank spacer and the three
        // radio buttons stack top to bottom in the CENTER region.
        Box box = new Box(1);
        JLabel space = new JLabel(" ");
        // The radio buttons are created fresh in this builder, and initHotSwapProcedurePanel and
        // saveHotSwapProcedure always act on the set created last.
        replaceBladeButton = new JRadioButton(FabricTreeControl.getResource("HotSwapWizard.replaceBladeButton"));
        insertBladeButton = new JRadioButton(FabricTreeControl.getResource("HotSwapWizard.insertBladeButton"));
        removeBladeButton = new JRadioButton(FabricTreeControl.getResource("HotSwapWizard.removeBladeButton"));

        // The group makes the choices mutually exclusive. saveHotSwapProcedure checks them in the
        // order replace, insert, remove and takes the first one selected.
        hotSwapButtonGroup = new ButtonGroup();
        hotSwapButtonGroup.add(replaceBladeButton);
        hotSwapButtonGroup.add(insertBladeButton);
        hotSwapButtonGroup.add(removeBladeButton);

        box.add(space);
        box.add(replaceBladeButton);
        box.add(insertBladeButton);
        box.add(removeBladeButton);

        hotSwapMenuPanel.add(box, BorderLayout.CENTER);
        return hotSwapMenuPanel;
    }

    // Hot Swap Blade/Slot Select Panel (SELECT_BLADE_IDX)
    protected JPanel createBladeSelectPanel()
    {
        JPanel bladeSelectPanel = new JPanel();
        bladeSelectPanel.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        // add title label to this panel
        con.gridx = 0;
        // gridy stays 0 for all three components, so they share one cell anchored NORTH. The top
        // insets of 2, 30 and 48 pixels are what place the instruction label and the combo below
        // the title rather than over it.
        con.gridy = 0;
        con.gridwidth = GridBagConstraints.REMAINDER; //end row
        con.weightx = 1.0;
        con.weighty = 1.0;
        con.anchor = GridBagConstraints.NORTH;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);

        QMultiLineLabel label = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.bladeSelect"));
        // The title is added with both weights at 1.0, so this shared cell takes the panel's spare
        // space.
        bladeSelectPanel.add(label, con);

        // add instructions
        con.weightx = 0.0;
        con.weighty = 0.0;
        con.insets = new Insets(30, 2, 2, 2);
        // Starts with a default prompt. initBladeSlotSelectPanel swaps in the replace, insert or
        // remove wording from selectedHSP.
        selectBladeSlotLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.defaultSelectBladeSlot"));
        bladeSelectPanel.add(selectBladeSlotLabel, con);

        // add blade slot combo to this inner panel
        availableBladeSlotCombo = new JComboBox();
        // The fill is still HORIZONTAL, so GridBag stretches the combo across the cell. Only the
        // 20-pixel preferred height is kept as set.
        availableBladeSlotCombo.setPreferredSize(new Dimension(200, 20));
        con.insets = new Insets(48, 2, 2, 2);
        bladeSelectPanel.add(availableBladeSlotCombo, con);

        return bladeSelectPanel;
    }

    // Hot Swap Remove Confirmation   (CONFIRM_REMOVE_IDX)
    protected JPanel createConfirmRemovePanel()
    {
        JPanel confirmRemoveMenu = new JPanel();
        confirmRemoveMenu.setLayout(new BorderLayout());
        QMultiLineLabel confirmLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.confirmRemove"));

        confirmRemoveMenu.add(confirmLabel, BorderLayout.NORTH);

        JPanel panel = new JPanel();
        GridBagLayout bag = new GridBagLayout();
        panel.setLayout(bag);
        Box box = new Box(1);

        // Starts empty. initConfirmRemovePanel writes the chosen blade into it.
        confirmRemoveSlot = new QMultiLineLabel(this, "");

        QMultiLineLabel clickNextLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.ifRemoveConfirmClickNext"));

        // The three confirmation pages show the same warning key under their own click-next text.
        QMultiLineLabel warningLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.confirmWarning"));

        box.add(confirmRemoveSlot);
        box.add(clickNextLabel);
        box.add(warningLabel);
        confirmRemoveMenu.add(box, BorderLayout.CENTER);
        return confirmRemoveMenu;
    }

    // Hot Swap Insert Confirmation   (CONFIRM_INSERT_IDX)
    protected JPanel createConfirmInsertPanel()
    {
        JPanel confirmInsertMenu = new JPanel();
        confirmInsertMenu.setLayout(new BorderLayout());
        QMultiLineLabel confirmLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.confirmInsert"));

        confirmInsertMenu.add(confirmLabel, BorderLayout.NORTH);

        JPanel panel = new JPanel();
        GridBagLayout bag = new GridBagLayout();
        panel.setLayout(bag);
        Box box = new Box(1);

        // Starts empty. initConfirmInsertPanel writes the chosen slot into it.
        confirmInsertSlot = new QMultiLineLabel(this, "");
        QMultiLineLabel clickNextLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.ifInsertConfirmClickNext"));

        QMultiLineLabel warningLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.confirmWarning"));

        box.add(confirmInsertSlot);
        box.add(clickNextLabel);
        box.add(warningLabel);
        confirmInsertMenu.add(box, BorderLayout.CENTER);
        return confirmInsertMenu;
    }

    // Hot Swap Replace Confirmation   (CONFIRM_REPLACE_IDX)
    protected JPanel createConfirmReplacePanel()
    {
        JPanel confirmReplaceMenu = new JPanel();
        confirmReplaceMenu.setLayout(new BorderLayout());
        QMultiLineLabel confirmLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.confirmReplace"));

        confirmReplaceMenu.add(confirmLabel, BorderLayout.NORTH);

        JPanel panel = new JPanel();
        GridBagLayout bag = new GridBagLayout();
        panel.setLayout(bag);
        Box box = new Box(1);

        // Starts empty. initConfirmReplacePanel writes the chosen blade into it.
        confirmReplaceSlot = new QMultiLineLabel(this, "");
        QMultiLineLabel clickNextLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.ifReplaceConfirmClickNext"));

        QMultiLineLabel warningLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.confirmWarning"));

        box.add(confirmReplaceSlot);
        box.add(clickNextLabel);
        box.add(warningLabel);
        confirmReplaceMenu.add(box, BorderLayout.CENTER);
        return confirmReplaceMenu;
    }

    // Hot Swap Remove Permission   (PERFORM_REMOVE_IDX)
    protected JPanel createPerformRemovePanel()
    {
        JPanel prepareRemoveResultsMenu = new JPanel();
        prepareRemoveResultsMenu.setLayout(new BorderLayout());
        QMultiLineLabel permissionLabel1 = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.performRemove"));

        prepareRemoveResultsMenu.add(permissionLabel1, BorderLayout.NORTH);

        JPanel panel = new JPanel();
        GridBagLayout bag = new GridBagLayout();
        panel.setLayout(bag);
        Box box = new Box(1);
        QMultiLineLabel permissionLabel2 = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.prepareForRemove"));

        // The six labels below start as a single space. initPerformRemovePanel resets them and
        // updatePerformRemovePanel writes them in box order: slot, wait notice, result, error
        // text, then two instruction lines.
        removePrepareBladeSlotLabel = new QMultiLineLabel(this, " ");

        removePleaseWaitLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.pleaseWait"));

        removePrepareResultLabel = new QMultiLineLabel(this, " ");

        removePrepareResultLabel2 = new QMultiLineLabel(this, " ");

        removeInstructionLabel1 = new QMultiLineLabel(this, " ");

        removeInstructionLabel2 = new QMultiLineLabel(this, " ");

        box.add(permissionLabel2);
        box.add(removePrepareBladeSlotLabel);
        box.add(removePleaseWaitLabel);
        box.add(removePrepareResultLabel);
        box.add(removePrepareResultLabel2);
        box.add(removeInstructionLabel1);
        box.add(removeInstructionLabel2);
        prepareRemoveResultsMenu.add(box, BorderLayout.CENTER);

        return prepareRemoveResultsMenu;
    }

    // Hot Swap Insert Permission   (PERFORM_INSERT_IDX)
    protected JPanel createPerformInsertPanel()
    {
        JPanel prepareInsertResultsMenu = new JPanel();

        prepareInsertResultsMenu.setLayout(new BorderLayout());

        QMultiLineLabel permissionLabel1 = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.performInsert"));

        prepareInsertResultsMenu.add(permissionLabel1, BorderLayout.NORTH);

        JPanel panel = new JPanel();
        GridBagLayout bag = new GridBagLayout();
        panel.setLayout(bag);
        Box box = new Box(1);
        QMultiLineLabel permissionLabel2 = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.prepareForInsert"));

        // Mirrors the remove perform page. initPerformInsertPanel resets these labels and
        // updatePerformInsertPanel fills them.
        insertPrepareBladeSlotLabel = new QMultiLineLabel(this, " ");

        insertPleaseWaitLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.pleaseWait"));

        insertPrepareResultLabel = new QMultiLineLabel(this, " ");

        insertPrepareResultLabel2 = new QMultiLineLabel(this, " ");

        insertInstructionLabel1 = new QMultiLineLabel(this, " ");

        insertInstructionLabel2 = new QMultiLineLabel(this, " ");

        box.add(permissionLabel2);
        box.add(insertPrepareBladeSlotLabel);
        box.add(insertPleaseWaitLabel);
        box.add(insertPrepareResultLabel);
        box.add(insertPrepareResultLabel2);
        box.add(insertInstructionLabel1);
        box.add(insertInstructionLabel2);
        prepareInsertResultsMenu.add(box, BorderLayout.CENTER);

        return prepareInsertResultsMenu;
    }

    // Hot Swap Remove Results  (REMOVE_RESULTS_IDX)
    protected JPanel createRemoveResultsPanel()
    {
        JPanel removeBladeResultsMenu = new JPanel();
        GridBagConstraints con = new GridBagConstraints();
        removeBladeResultsMenu.setLayout(new BorderLayout());

        // Set Grid bag layout
        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 1.0;
        con.weighty = 1;
        con.anchor = GridBagConstraints.WEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(2, 2, 2, 2);

        QMultiLineLabel removeResultsLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.removeResults"));

        removeBladeResultsMenu.add(removeResultsLabel, BorderLayout.NORTH);

        JPanel panel = new JPanel();
        GridBagLayout bag = new GridBagLayout();
        panel.setLayout(bag);
        Box box = new Box(1);

        JLabel space1 = new JLabel(" ");

        JLabel space2 = new JLabel(" ");

        // The wait notice shows until updateRemoveResultsPanel blanks it to a space and writes the
        // outcome into the slot label and the two lines below.
        removeWaitForResultsLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.waitForResults"));

        removeResultsBladeSlotLabel = new QMultiLineLabel(this, " ");

        removeResultsLabel1 = new QMultiLineLabel(this, " ");

        removeResultsLabel2 = new QMultiLineLabel(this, " ");

        box.add(space1);
        box.add(removeWaitForResultsLabel);
        box.add(removeResultsBladeSlotLabel);
        box.add(space2);
        box.add(removeResultsLabel1);
        box.add(removeResultsLabel2);
        removeBladeResultsMenu.add(box, BorderLayout.CENTER);

        return removeBladeResultsMenu;
    }

    // Hot Swap Insert Results (INSERT_RESULTS_IDX)
    protected JPanel createInsertResultsPanel()
    {
        JPanel insertBladeResultsMenu = new JPanel();
        insertBladeResultsMenu.setLayout(new BorderLayout());
        QMultiLineLabel insertResultsLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.insertResults"));

        insertBladeResultsMenu.add(insertResultsLabel, BorderLayout.NORTH);

        JPanel panel = new JPanel();
        GridBagLayout bag = new GridBagLayout();
        panel.setLayout(bag);
        Box box = new Box(1);

        JLabel space1 = new JLabel(" ");
        JLabel space2 = new JLabel(" ");
        // On an insert, labels 1 and 2 are written twice. updateInsertResultsPanel first shows a
        // diagnostic wait notice, then updateHSPDiagnosticResultsPanel replaces it with the
        // diagnostic verdict.
        insertWaitForResultsLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.waitForResults"));
        insertResultsBladeSlotLabel = new QMultiLineLabel(this, " ");
        insertResultsLabel1 = new QMultiLineLabel(this, " ");
        insertResultsLabel2 = new QMultiLineLabel(this, " ");
        box.add(space1);
        box.add(insertWaitForResultsLabel);
        box.add(insertResultsBladeSlotLabel);
        box.add(space2);
        box.add(insertResultsLabel1);
        box.add(insertResultsLabel2);
        insertBladeResultsMenu.add(box, BorderLayout.CENTER);

        return insertBladeResultsMenu;
    }

    // Hot Swap Remove Part of Replace Results Panel  (REPLACE_REMOVE_RESULTS_IDX)
    // same layout as the remove results panel
    protected JPanel createReplaceRemoveResultsPanel()
    {
        JPanel replaceRemoveResultsMenu = new JPanel();
        replaceRemoveResultsMenu.setLayout(new BorderLayout());
        QMultiLineLabel replaceResultsLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.replaceResults"));
        replaceRemoveResultsMenu.add(replaceResultsLabel, BorderLayout.NORTH);

        JPanel panel = new JPanel();
        GridBagLayout bag = new GridBagLayout();
        panel.setLayout(bag);
        Box box = new Box(1);
        JLabel space1 = new JLabel(" ");
        JLabel space2 = new JLabel(" ");
        // Same layout as the remove results page, filled by updateReplaceRemoveResultsPanel for
        // the removal step of a replace.
        replaceWaitForResultsLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.waitForResults"));
        replaceResultsBladeSlotLabel = new QMultiLineLabel(this, " ");
        replaceResultsLabel1 = new QMultiLineLabel(this, " ");
        replaceResultsLabel2 = new QMultiLineLabel(this, " ");
        box.add(space1);
        box.add(replaceWaitForResultsLabel);
        box.add(replaceResultsBladeSlotLabel);
        box.add(space2);
        box.add(replaceResultsLabel1);
        box.add(replaceResultsLabel2);
        replaceRemoveResultsMenu.add(box, BorderLayout.CENTER);

        return replaceRemoveResultsMenu;
    }

    // cancel results (CANCEL_IDX)
    protected JPanel createCancelPanel()
    {
        JPanel cancelResultsMenu = new JPanel();
        cancelResultsMenu.setLayout(new BorderLayout());
        QMultiLineLabel cancelLabel = new QMultiLineLabel(this,
                FabricTreeControl.getResource("HotSwapWizard.cancelWizard"));
        cancelResultsMenu.add(cancelLabel, BorderLayout.NORTH);

        Box box = new Box(1);
        JLabel space1 = new JLabel(" ");
        // These are plain JLabels, unlike the other pages. initCancelPanel and updateCancelPanel
        // set all three, and only a failure writes the third.
        cancelResultsLabel1 = new JLabel(" ");
        cancelResultsLabel2 = new JLabel(" ");
        JLabel space2 = new JLabel(" ");
        cancelResultsLabel3 = new JLabel(" ");
        box.add(space1);
        box.add(cancelResultsLabel1);
        box.add(cancelResultsLabel2);
        box.add(space2);
        box.add(cancelResultsLabel3);
        cancelResultsMenu.add(box, BorderLayout.CENTER);

        return cancelResultsMenu;
    }

    public boolean cancelWizardConfirmation()
    {
        // Returns true only when the popup's answer is yes for the cancel-confirm text. No switch
        // call happens here; cancelHotSwapProcedure is a separate call.
        boolean confirmed = false;

        if (PopupDialog.showDialog(this,
                1,
                FabricTreeControl.getResource("HotSwapWizard.cancelConfirm")))
        {
            confirmed = true;
        }
        return confirmed;
    }

    public void cancelHotSwapProcedure(boolean isRemove)
    {
        // Sends the cancel for selectedBlade's slot, in the remove form when isRemove is true and
        // the insert form otherwise. The outcome arrives later through receiveEvent and goes to
        // updateCancelPanel, so selectedBlade must already be set.
        if (isRemove)
        {
            jupiterSw.applyBladeCancelRemove(selectedBlade.getSlotNumber());
        }
        else
        {
            jupiterSw.applyBladeCancelInsert(selectedBlade.getSlotNumber());
        }
    }

    public boolean releaseWizard()
    {
        // Releases admin on the switch, stops receiving its events and disables Back on the
        // overview again. It always returns true.
        jupiterSw.releaseAdmin();
        jupiterSw.removeChassisEventListener(this);
        initOverviewPanel();
        return true;
    }

    public void resetWizard()
    {
        // resetReusableVars has an empty body, so this call only sets replacePart1 back to its
        // starting value.
        resetReusableVars();
        replacePart1 = true;
    }

    public void resetWizard(Jupiter jupiterSw)
    {
        // The listener has to come off the old switch before the field is overwritten, because
        // afterwards nothing refers to that switch. The new switch gets no listener here;
        // initHotSwapProcedurePanel adds it.
        this.jupiterSw.removeChassisEventListener(this);
        this.jupiterSw = jupiterSw;

        // Rebuild the panels and lay out the wizard again
        leftPanel = new LeftPanel();
        leftPanel.setFontSize(8);

        bottomPanel = new BottomPanel();
        rightPanel = new RightPanel();
        navigator = new HotSwapNavigator(this,
                rightPanel,
                bottomPanel,
                leftPanel);
        // removeAll drops the old panels' components, so they are not left in the content pane
        // next to what layoutWizard adds.
        getContentPane().removeAll();
        layoutWizard();
        initWizard();
    }

    /**
     * Refills the combo from jupiterSw according to selectedHSP. Replace and remove list occupied
     * slots, insert lists slots in state 3. For example, with blades in states 3, 1 and 3 and
     * insert chosen, the combo holds the blades at indices 0 and 2, and the one at index 0 is
     * preselected.
     */
    public void initBladeSlotSelectPanel()
    {
        Vector bladeSlots = null;
        // Cleared first so entries from an earlier pass or another procedure do not stay behind.
        availableBladeSlotCombo.removeAllItems();

        if (selectedHSP == HOT_SWAP_PROCEDURE_REPLACE)
        {
            selectBladeSlotLabel.setText(FabricTreeControl.getResource("HotSwapWizard.selectBladeForReplace"));
            bladeSlots = getAvailableBladesSlots(true);
        }
        else if (selectedHSP == HOT_SWAP_PROCEDURE_INSERT)
        {
            selectBladeSlotLabel.setText(FabricTreeControl.getResource("HotSwapWizard.selectSlotForInsert"));
            bladeSlots = getAvailableBladesSlots(false);
        }
        else if (selectedHSP == HOT_SWAP_PROCEDURE_REMOVE)
        {
            selectBladeSlotLabel.setText(FabricTreeControl.getResource("HotSwapWizard.selectBladeForRemove"));
            bladeSlots = getAvailableBladesSlots(true);
        }

        // Blades are added in the order getAvailableBladesSlots returns them, which is ascending
        // blade index.
        for (int i = 0; i < bladeSlots.size(); i++)
        {
            JupiterBlade blade = (JupiterBlade)bladeSlots.get(i);
            availableBladeSlotCombo.addItem(blade);
        }
        // selectedBlade is set here as well as by saveHotSwapBladeSlotSelection, so the
        // confirmation pages have a blade even if the user never changes the combo.
        selectedBlade = (JupiterBlade)availableBladeSlotCombo.getItemAt(0);
        availableBladeSlotCombo.setSelectedIndex(0);
        validate();
    }

    // replaceOrRemove = true -> look for occupied slots (state other than 3)
    // replaceOrRemove = false - > look for empty slots (state 3)
    private Vector getAvailableBladesSlots(boolean replaceOrRemove)
    {
        // Scans blade indices 0 to getNumberOfBlades() minus 1 on jupiterSw and keeps the
        // JupiterBlade objects in index order. A switch that reports no blades gives an empty
        // Vector.
        Vector slots = new Vector();
        for (int i = 0; i < jupiterSw.getNumberOfBlades(); i++)
        {
            JupiterBlade blade = (JupiterBlade)(jupiterSw.getBlade(i));
            int bladeState = blade.getBladeState();
            if (replaceOrRemove)
            {
                if (bladeState != 3)
                    slots.add(blade);
            }
            else
            {
                if (bladeState == 3)
                    slots.add(blade);
            }
        }
        return slots;
    }

    public void saveHotSwapProcedure()
    {
        // Copies the radio choice into selectedHSP, which initBladeSlotSelectPanel and
        // updateRemoveResultsPanel read. If no button is selected, selectedHSP keeps its earlier
        // value.
        if (replaceBladeButton.isSelected())
        {
            selectedHSP = HOT_SWAP_PROCEDURE_REPLACE;
        }
        else if (insertBladeButton.isSelected())
        {
            selectedHSP = HOT_SWAP_PROCEDURE_INSERT;
        }
        else if (removeBladeButton.isSelected())
        {
            selectedHSP = HOT_SWAP_PROCEDURE_REMOVE;
        }
    }

    public void initConfirmRemovePanel()
    {
        // Formats the resource text with selectedBlade's toString as its only argument, the same
        // text the combo shows for that blade.
        confirmRemoveSlot.setText(StringUtilities.formatString(
                FabricTreeControl.getResource("HotSwapWizard.removeConfirmSelection"),
                new Object[] {selectedBlade.toString()}));
    }

    public void initConfirmInsertPanel()
    {
        // Same pattern as the remove confirmation, using the insert text key.
        confirmInsertSlot.setText(StringUtilities.formatString(
                FabricTreeControl.getResource("HotSwapWizard.insertConfirmSelection"),
                new Object[] {selectedBlade.toString()}));
    }

    public void initConfirmReplacePanel()
    {
        // Same pattern again, using the replace text key.
        confirmReplaceSlot.setText(StringUtilities.formatString(
                FabricTreeControl.getResource("HotSwapWizard.replaceConfirmSelection"),
                new Object[] {selectedBlade.toString()}));
    }

    public void saveHotSwapBladeSlotSelection()
    {
        // Takes the combo's current item. If nothing is selected it falls back to entry 0, which
        // is also null when the combo is empty.
        selectedBlade = (JupiterBlade)availableBladeSlotCombo.getSelectedItem();
        if (selectedBlade == null)
            selectedBlade = (JupiterBlade)availableBladeSlotCombo.getItemAt(0);
    }

    public void performHotSwapProcedure(boolean isRemove, boolean isEmptySlot)
    {
        // Starts the first switch step for selectedBlade's slot: a removal, or an insertion that
        // also passes isEmptySlot through. Nothing is returned; the switch reports back through
        // receiveEvent.
        if (isRemove)
        {
            jupiterSw.applyBladeRemove(selectedBlade.getSlotNumber());
        }
        else
        {
            jupiterSw.applyBladeInsert(selectedBlade.getSlotNumber(),
                    isEmptySlot);
        }
    }

    public void performFollowUpHotSwapProcedure(boolean isRemove)
    {
        // The follow-up call for the same slot, using applyBladeRemoved or applyBladeInserted. It
        // assumes selectedBlade has not changed since performHotSwapProcedure.
        if (isRemove)
        {
            jupiterSw.applyBladeRemoved(selectedBlade.getSlotNumber());
        }
        else
        {
            jupiterSw.applyBladeInserted(selectedBlade.getSlotNumber());
        }
    }

    public void initPerformRemovePanel()
    {
        // Puts the remove perform page into its waiting state, where only Cancel is usable.
        // updatePerformRemovePanel later turns on Next on success or Close on failure.
        performRemoveButtonPanel.backButton.setEnabled(false);
        performRemoveButtonPanel.nextButton.setEnabled(false);
        performRemoveButtonPanel.cancelButton.setEnabled(true);
        performRemoveButtonPanel.closeButton.setEnabled(false);

        // Two leading spaces indent the slot text under the prepare heading. The result and
        // instruction lines go back to a single space each time the page is prepared.
        removePrepareBladeSlotLabel.setText("  " + selectedBlade.toString());
        removePleaseWaitLabel.setText(FabricTreeControl.getResource("HotSwapWizard.pleaseWait"));
        removePrepareResultLabel.setText(" ");
        removePrepareResultLabel2.setText(" ");

        removeInstructionLabel1.setText(" ");
        removeInstructionLabel2.setText(" ");
    }

    public void initPerformInsertPanel()
    {
        // Same waiting state for the insert perform page, cleared by updatePerformInsertPanel.
        performInsertButtonPanel.backButton.setEnabled(false);
        performInsertButtonPanel.nextButton.setEnabled(false);
        performInsertButtonPanel.cancelButton.setEnabled(true);
        performInsertButtonPanel.closeButton.setEnabled(false);

        insertPrepareBladeSlotLabel.setText("  " + selectedBlade.toString());
        insertPleaseWaitLabel.setText(FabricTreeControl.getResource("HotSwapWizard.pleaseWait"));
        insertPrepareResultLabel.setText(" ");
        insertPrepareResultLabel2.setText(" ");

        insertInstructionLabel1.setText(" ");
        insertInstructionLabel2.setText(" ");
    }

    public void updatePerformRemovePanel(boolean success, String errorDescription)
    {
        // errorDescription is shown in both outcomes; receiveEvent passes a single space on
        // success. On success Next turns on, Cancel stays as initPerformRemovePanel left it, and
        // the wait notice is cleared. On failure Cancel turns off, Close turns on, and only the
        // first instruction line is written.
        removePrepareResultLabel2.setText(errorDescription);
        if (success)
        {
            performRemoveButtonPanel.nextButton.setEnabled(true);
            removePleaseWaitLabel.setText(" ");
            removePrepareResultLabel.setText(FabricTreeControl.getResource("HotSwapWizard.prepareSuccess"));
            removeInstructionLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.removeInstruction.1"));
            removeInstructionLabel2.setText(FabricTreeControl.getResource("HotSwapWizard.removeInstruction.2"));
        }
        else
        {
            performRemoveButtonPanel.cancelButton.setEnabled(false);
            performRemoveButtonPanel.closeButton.setEnabled(true);
            removePrepareResultLabel.setText(FabricTreeControl.getResource("HotSwapWizard.prepareError"));
            removeInstructionLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.errorInstruction1"));
        }
        validate();
    }

    public void updatePerformInsertPanel(boolean success, String errorDescription)
    {
        // Same rules as the remove perform update, with the insert instruction keys.
        insertPrepareResultLabel2.setText(errorDescription);
        if (success)
        {
            performInsertButtonPanel.nextButton.setEnabled(true);
            insertPleaseWaitLabel.setText(" ");
            insertPrepareResultLabel.setText(FabricTreeControl.getResource("HotSwapWizard.prepareSuccess"));
            insertInstructionLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.insertInstruction.1"));
            insertInstructionLabel2.setText(FabricTreeControl.getResource("HotSwapWizard.insertInstruction.2"));
        }
        else
        {
            performInsertButtonPanel.cancelButton.setEnabled(false);
            performInsertButtonPanel.closeButton.setEnabled(true);
            insertPrepareResultLabel.setText(FabricTreeControl.getResource("HotSwapWizard.prepareError"));
            insertInstructionLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.errorInstruction1"));
        }
        validate();
    }

    public void initRemoveResultsPanel()
    {
        // Waiting state for the remove results page: only Cancel is enabled, and the wait notice
        // stays until updateRemoveResultsPanel writes the outcome.
        resultsRemoveButtonPanel.backButton.setEnabled(false);
        resultsRemoveButtonPanel.nextButton.setEnabled(false);
        resultsRemoveButtonPanel.closeButton.setEnabled(false);
        resultsRemoveButtonPanel.cancelButton.setEnabled(true);
        removeWaitForResultsLabel.setText(FabricTreeControl.getResource("HotSwapWizard.waitForResults"));
        removeResultsBladeSlotLabel.setText(" ");
        removeResultsLabel1.setText(" ");
        removeResultsLabel2.setText(" ");
    }

    public void initInsertResultsPanel()
    {
        // Waiting state for the insert results page. It lasts through the insert result and ends
        // only with the diagnostic result.
        resultsInsertButtonPanel.backButton.setEnabled(false);
        resultsInsertButtonPanel.nextButton.setEnabled(false);
        resultsInsertButtonPanel.closeButton.setEnabled(false);
        resultsInsertButtonPanel.cancelButton.setEnabled(true);
        insertWaitForResultsLabel.setText(FabricTreeControl.getResource("HotSwapWizard.waitForResults"));
        insertResultsBladeSlotLabel.setText(" ");
        insertResultsLabel1.setText(" ");
        insertResultsLabel2.setText(" ");
    }

    public void initReplaceRemoveResultsPanel()
    {
        // Waiting state for the replace removal results page, ended by
        // updateReplaceRemoveResultsPanel.
        resultsReplaceRemoveButtonPanel.backButton.setEnabled(false);
        resultsReplaceRemoveButtonPanel.nextButton.setEnabled(false);
        resultsReplaceRemoveButtonPanel.closeButton.setEnabled(false);
        resultsReplaceRemoveButtonPanel.cancelButton.setEnabled(true);
        replaceWaitForResultsLabel.setText(FabricTreeControl.getResource("HotSwapWizard.waitForResults"));
        replaceResultsBladeSlotLabel.setText(" ");
        replaceResultsLabel1.setText(" ");
        replaceResultsLabel2.setText(" ");
    }

    public void initCancelPanel()
    {
        cancelButtonPanel.backButton.setEnabled(false);
        cancelButtonPanel.nextButton.setEnabled(false);
        cancelButtonPanel.closeButton.setEnabled(false);
        // Close is renamed to the Wizard.finish text now but stays disabled until
        // updateCancelPanel enables it.
        cancelButtonPanel.closeButton.setText(FabricTreeControl.getResource("Wizard.finish"));
        cancelButtonPanel.cancelButton.setEnabled(true);
        cancelResultsLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.waitForResults"));

        cancelResultsLabel2.setText(" ");
        cancelResultsLabel3.setText(" ");
    }

    public void updateRemoveResultsPanel(boolean success, String errorDescription)
    {
        // While selectedHSP is replace, the outcome goes to the replace results page and this page
        // is left as it was.
        if (selectedHSP == HOT_SWAP_PROCEDURE_REPLACE)
        { // replacing part 1 for replace case
            updateReplaceRemoveResultsPanel(success, errorDescription);
            return;
        }
        removeWaitForResultsLabel.setText(" ");

        // Both branches turn on Close and turn off Cancel, so the page ends either way. Only a
        // failure adds the error text and the power-cycle note.
        if (success)
        {
            resultsRemoveButtonPanel.closeButton.setEnabled(true);
            resultsRemoveButtonPanel.cancelButton.setEnabled(false);

            removeResultsBladeSlotLabel.setText(StringUtilities.formatString(
                    FabricTreeControl.getResource("HotSwapWizard.removeSuccess"),
                    new Object[] {selectedBlade.toString()}));

            removeResultsLabel1.setText(" ");
            removeResultsLabel2.setText(" ");
        }
        else
        {
            resultsRemoveButtonPanel.closeButton.setEnabled(true);
            resultsRemoveButtonPanel.cancelButton.setEnabled(false);

            removeResultsBladeSlotLabel.setText(StringUtilities.formatString(
                    FabricTreeControl.getResource("HotSwapWizard.removeFailed"),
                    new Object[] {selectedBlade.toString()}));

            removeResultsLabel1.setText(errorDescription);
            removeResultsLabel2.setText(FabricTreeControl.getResource("HotSwapWizard.powerCycleNeeded"));
        }
        validate();
    }

    public void updateInsertResultsPanel(boolean success, String errorDescription)
    {
        // On success the buttons stay as initInsertResultsPanel set them, with only Cancel on,
        // while the page shows the diagnostic wait notice. On failure Close turns on at once and
        // Cancel turns off.
        insertWaitForResultsLabel.setText(" ");
        if (success)
        {
            insertResultsBladeSlotLabel.setText(StringUtilities.formatString(
                    FabricTreeControl.getResource("HotSwapWizard.insertSuccess"),
                    new Object[] {selectedBlade.toString()}));

            insertResultsLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.waitForDiagnosticResults"));
            insertResultsLabel2.setText(" ");
        }
        else
        {
            resultsInsertButtonPanel.closeButton.setEnabled(true);
            resultsInsertButtonPanel.cancelButton.setEnabled(false);
            insertResultsBladeSlotLabel.setText(StringUtilities.formatString(
                    FabricTreeControl.getResource("HotSwapWizard.insertFailed"),
                    new Object[] {selectedBlade.toString()}));

            insertResultsLabel1.setText(errorDescription);
            insertResultsLabel2.setText(FabricTreeControl.getResource("HotSwapWizard.powerCycleNeeded"));
        }
        validate();
    }

    public void updateReplaceRemoveResultsPanel(boolean success, String errorDescription)
    {
        replaceWaitForResultsLabel.setText(" ");
        // Only success turns on Next as well as Close, so the user can go on past the removal or
        // stop. The two lines then show the continue and close hints.
        if (success)
        {
            resultsReplaceRemoveButtonPanel.nextButton.setEnabled(true);
            resultsReplaceRemoveButtonPanel.closeButton.setEnabled(true);
            resultsReplaceRemoveButtonPanel.cancelButton.setEnabled(false);

            replaceResultsBladeSlotLabel.setText(StringUtilities.formatString(
                    FabricTreeControl.getResource("HotSwapWizard.removeSuccess"),
                    new Object[] {selectedBlade.toString()}));

            replaceResultsLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.continueReplace"));
            replaceResultsLabel2.setText(FabricTreeControl.getResource("HotSwapWizard.closeReplace"));
        }
        else
        {
            resultsReplaceRemoveButtonPanel.closeButton.setEnabled(true);
            resultsReplaceRemoveButtonPanel.cancelButton.setEnabled(false);

            replaceResultsBladeSlotLabel.setText(StringUtilities.formatString(
                    FabricTreeControl.getResource("HotSwapWizard.removeFailed"),
                    new Object[] {selectedBlade.toString()}));

            replaceResultsLabel1.setText(errorDescription);
            replaceResultsLabel2.setText(FabricTreeControl.getResource("HotSwapWizard.powerCycleNeeded"));
        }
        validate();
    }

    public void updateHSPDiagnosticResultsPanel(boolean success, String errorDescription)
    {
        // Finishes the insert results page: Close on and Cancel off in both outcomes. Label 1 gets
        // the diagnostic verdict and label 2 gets errorDescription, which is a single space on
        // success.
        insertWaitForResultsLabel.setText(" ");
        resultsInsertButtonPanel.closeButton.setEnabled(true);
        resultsInsertButtonPanel.cancelButton.setEnabled(false);
        if (success)
        {
            insertResultsLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.sucessDiagResults"));
            insertResultsLabel2.setText(errorDescription);
        }
        else
        {
            insertResultsLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.failedDiagResults"));
            insertResultsLabel2.setText(errorDescription);
        }
        validate();
    }

    public void updateCancelPanel(boolean success, String errorDescription)
    {
        // Both outcomes turn on the Finish-labelled Close button and turn off Cancel. The label is
        // set again here, so it reads Finish even if initCancelPanel did not run first. Only a
        // failure fills the third line with the power-cycle note.
        if (success)
        {
            cancelButtonPanel.closeButton.setEnabled(true);
            cancelButtonPanel.closeButton.setText(FabricTreeControl.getResource("Wizard.finish"));
            cancelButtonPanel.cancelButton.setEnabled(false);
            cancelResultsLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.cancelSuccess"));
            cancelResultsLabel2.setText(errorDescription);
        }
        else
        {
            cancelButtonPanel.closeButton.setEnabled(true);
            cancelButtonPanel.closeButton.setText(FabricTreeControl.getResource("Wizard.finish"));
            cancelButtonPanel.cancelButton.setEnabled(false);
            cancelResultsLabel1.setText(FabricTreeControl.getResource("HotSwapWizard.cancelFailed"));
            cancelResultsLabel2.setText(errorDescription);
            cancelResultsLabel3.setText(FabricTreeControl.getResource("HotSwapWizard.powerCycleNeeded"));
        }
        validate();
    }

    public void resetReusableVars() {
    }

    /**
     * Sends each event type to one update method. On failure the event's error type is translated
     * through FabricTreeControl.translateErrorType into the text shown; on success a single space
     * is passed. Any other type falls to default and is ignored. For example, a failed
     * removal-results event during a replace reaches updateRemoveResultsPanel, which forwards it
     * to the replace page.
     */
    public void receiveEvent(ChassisEvent e)
    {
        // A single space, matching the placeholders the pages start with.
        String noErrorDescription = " ";
        String errorDescription;
        switch (e.getEventType())
        {
            // remove permission
            case 371:
                if (!e.isSuccessful())
                {
                    errorDescription = FabricTreeControl.translateErrorType(e.getErrorType());
                    updatePerformRemovePanel(false, errorDescription);
                }
                else
                {
                    updatePerformRemovePanel(true, noErrorDescription);
                }
                break;

            // remove results
            case 372:
                if (!e.isSuccessful())
                {
                    errorDescription = FabricTreeControl.translateErrorType(e.getErrorType());
                    updateRemoveResultsPanel(false, errorDescription);
                }
                else
                {
                    updateRemoveResultsPanel(true, noErrorDescription);
                }
                break;

            // insert permission
            case 373:
                if (!e.isSuccessful())
                {
                    errorDescription = FabricTreeControl.translateErrorType(e.getErrorType());
                    updatePerformInsertPanel(false, errorDescription);
                }
                else
                {
                    updatePerformInsertPanel(true, noErrorDescription);
                }
                break;

            // insert results
            case 374:
                if (!e.isSuccessful())
                {
                    errorDescription = FabricTreeControl.translateErrorType(e.getErrorType());
                    updateInsertResultsPanel(false, errorDescription);
                }
                else
                {
                    updateInsertResultsPanel(true, noErrorDescription);
                    // Only a successful insert result asks the switch to update the blade's
                    // diagnostic status. The diagnostic-results case below fills the same insert
                    // results page.
                    jupiterSw.updateBladeDiagnosticStatus(selectedBlade.getSlotNumber());
                }
                break;

            // diagnostic results
            case 375:
                if (!e.isSuccessful())
                {
                    errorDescription = FabricTreeControl.translateErrorType(e.getErrorType());
                    updateHSPDiagnosticResultsPanel(false, errorDescription);
                }
                else
                {
                    updateHSPDiagnosticResultsPanel(true, noErrorDescription);
                }
                break;

            // cancel results
            case 415:
                if (!e.isSuccessful())
                {
                    errorDescription = FabricTreeControl.translateErrorType(e.getErrorType());
                    updateCancelPanel(false, errorDescription);
                }
                else
                {
                    updateCancelPanel(true, noErrorDescription);
                }
                break;

            // cancel results
            case 416:
                // Handled exactly like the case above, so both cancel event types end on the one
                // cancel page.
                if (!e.isSuccessful())
                {
                    errorDescription = FabricTreeControl.translateErrorType(e.getErrorType());
                    updateCancelPanel(false, errorDescription);
                }
                else
                {
                    updateCancelPanel(true, noErrorDescription);
                }
                break;

            default:
                break;
        }
    }

    // Hot swap procedure selections
    public static final int HOT_SWAP_PROCEDURE_REPLACE = 0;
    public static final int HOT_SWAP_PROCEDURE_INSERT = 1;
    public static final int HOT_SWAP_PROCEDURE_REMOVE = 2;
    /**
     * After the constructor, only resetWizard(Jupiter) replaces this, and it removes the listener
     * from the old value first.
     */
    Jupiter jupiterSw; // jupiter  switch
    // Hot Swap Procedure Selection Panel - Replace, Insert, Remove Radio Selections
    JRadioButton replaceBladeButton;
    JRadioButton insertBladeButton;
    JRadioButton removeBladeButton;
    ButtonGroup hotSwapButtonGroup;
    /**
     * Read by initBladeSlotSelectPanel and updateRemoveResultsPanel; only saveHotSwapProcedure
     * changes it.
     */
    int selectedHSP = HOT_SWAP_PROCEDURE_REPLACE;
    boolean replacePart1 = true;

    // Hot Swap Blade/Slot Select Panel
    QMultiLineLabel selectBladeSlotLabel;

    /**
     * Holds JupiterBlade objects, so each entry's text comes from JupiterBlade.toString. That is
     * the same text used in the confirmation and result messages.
     */
    JComboBox availableBladeSlotCombo;
    /**
     * The blade that every switch call and message refers to. initBladeSlotSelectPanel and
     * saveHotSwapBladeSlotSelection set it.
     */
    JupiterBlade selectedBlade;

    QMultiLineLabel confirmRemoveSlot;
    QMultiLineLabel confirmInsertSlot;
    QMultiLineLabel confirmReplaceSlot;
    /**
     * The overview page's button panel, kept so initOverviewPanel can disable its Back button
     * after the pages are built.
     */
    ButtonPanel hspButtonPanel;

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
    ButtonPanel noEscPanel1;
    ButtonPanel noEscPanel2;
    ButtonPanel closeCancelPanel1;
    ButtonPanel closeCancelPanel2;

    QMultiLineLabel removePrepareBladeSlotLabel;
    QMultiLineLabel removePleaseWaitLabel;
    QMultiLineLabel removePrepareResultLabel;
    QMultiLineLabel removePrepareResultLabel2;

    QMultiLineLabel removeInstructionLabel1;
    QMultiLineLabel removeInstructionLabel2;

    QMultiLineLabel insertPrepareBladeSlotLabel;
    QMultiLineLabel insertPleaseWaitLabel;
    QMultiLineLabel insertPrepareResultLabel;
    QMultiLineLabel insertPrepareResultLabel2;
    QMultiLineLabel insertInstructionLabel1;
    QMultiLineLabel insertInstructionLabel2;

    QMultiLineLabel removeWaitForResultsLabel;
    QMultiLineLabel removeResultsBladeSlotLabel;
    QMultiLineLabel removeResultsLabel1;
    QMultiLineLabel removeResultsLabel2;

    QMultiLineLabel insertWaitForResultsLabel;
    QMultiLineLabel insertResultsBladeSlotLabel;
    QMultiLineLabel insertResultsLabel1;
    QMultiLineLabel insertResultsLabel2;

    QMultiLineLabel replaceWaitForResultsLabel;
    QMultiLineLabel replaceResultsBladeSlotLabel;
    QMultiLineLabel replaceResultsLabel1;
    QMultiLineLabel replaceResultsLabel2;

    JPanel hspResultsPanel;
    JPanel performHSPPanel;

    JPanel cancelPanel;
    ButtonPanel cancelButtonPanel;
    JLabel cancelResultsLabel1;
    JLabel cancelResultsLabel2;
    JLabel cancelResultsLabel3;

    // Constants for the diagram steps
    public static final int INTRO_STEP = 0;
    /**
     * Positions in the createWizardStepsList array, in the same order as its titles.
     */
    public static final int SELECT_FUNCTION_STEP = 1;
    public static final int SELECT_BLADE_STEP = 2;
    public static final int CONFIRMATION_STEP = 3;
    public static final int PERFORM_HSP_STEP = 4;
    public static final int FINISHED_STEP = 5;

    // Constants for identification of the pages
    public static final int INTRO_IDX = 0;
    /**
     * Page positions in the Vector from createWizardPageList. They must stay numbered 0 to 11 in
     * the order the pages are added.
     */
    public static final int SELECT_FUNCTION_IDX = 1;
    public static final int SELECT_BLADE_IDX = 2;

    /**
     * Each procedure's pages are numbered in a row: confirm, perform, then results.
     */
    public static final int CONFIRM_REMOVE_IDX = 3;
    public static final int PERFORM_REMOVE_IDX = 4;
    public static final int REMOVE_RESULTS_IDX = 5;

    public static final int CONFIRM_INSERT_IDX = 6;
    public static final int PERFORM_INSERT_IDX = 7;
    public static final int INSERT_RESULTS_IDX = 8;

    /**
     * Replace has only a confirmation page and a removal results page of its own.
     */
    public static final int CONFIRM_REPLACE_IDX = 9;
    public static final int REPLACE_REMOVE_RESULTS_IDX = 10;

    /**
     * The last page, shared by every cancel outcome.
     */
    public static final int CANCEL_IDX = 11;
}
