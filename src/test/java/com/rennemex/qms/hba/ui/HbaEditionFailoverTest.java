/*
 * Tests drive the HBA management UI against a Linux host whose two adapters each reach the same
 * array port through their first device, and check that each job's change comes back when the host
 * is read again from the agent. Class setup enters the edition and then builds the tree from a
 * data file, both through HbaEditionJobsTest, so the tests share one tree, host node, agent and
 * message list held there. The mouse-driven tests put the shared split pane in a frame and click
 * real screen points with a Robot. Saves are checked by polling the agent or the message list in
 * bounded loops rather than by assuming the save has already finished.
 */
package com.rennemex.qms.hba.ui;

import static com.rennemex.qms.hba.ui.HbaEditionJobsTest.button;
import static com.rennemex.qms.hba.ui.HbaEditionJobsTest.current;
import static com.rennemex.qms.hba.ui.HbaEditionJobsTest.onScreen;
import static com.rennemex.qms.hba.ui.HbaEditionJobsTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The FC HBA jobs behind the Configure dialog's edition check on the agent stand-in's Linux host
 * whose driver is not the inbox driver (stubs/hbaagent-linux.dat): both its ports reach the same
 * array port, so the dialog configures failover paths. Begins behind the check as
 * HbaEditionJobsTest does.
 */
public class HbaEditionFailoverTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        // The edition is entered before the tree is started, so the tree is built behind the
        // edition check as the Javadoc describes.
        HbaEditionJobsTest.enterEdition();
        HbaEditionJobsTest.startTree("stubs/hbaagent-linux.dat");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        HbaEditionJobsTest.stop();
    }

    static Host host()
    {
        // Reads the shared static field on each call instead of caching it, so callers see
        // whatever Host that class holds at that moment.
        return HbaEditionJobsTest.host;
    }

    @Test
    public void connectingTheNonInboxDriverHostBuildsTheConfigureDialogForItsAdapters() throws Exception
    {
        HbaEditionJobsTest.assertConfigureDialogBuiltOnConnect();
    }

    @Test
    public void configureDialogHidesOnePathLeavesTheOtherVisibleAndSavesIt() throws Exception
    {
        HbaEditionJobsTest.run("m_ConfigureAction", HbaEditionJobsTest.hostNode);
        final FibreConfigurationDialog dialog = showing(FibreConfigurationDialog.class);
        // Standard Edition: load balancing is there, disabled (the code enables it for the HA edition only)
        assertTrue(dialog.jLoadBalanceSubMenu.isVisible());
        assertFalse(dialog.jLoadBalanceSubMenu.isEnabled());
        // The first device of adapter 0 and of adapter 1 are the two paths to the one array port.
        final Device first = host().getAdapterList()[0].getDeviceList()[0];
        final Device second = host().getAdapterList()[1].getDeviceList()[0];
        // The hide action is private to the dialog, so it is reached by reflection through field.
        final javax.swing.Action hide = (javax.swing.Action) field(dialog, "m_SetHiddenAction");
        onScreen(() -> {
            // The selection is set on the dialog's fields directly instead of by clicking, and
            // hide and save then run in that order within the same onScreen block.
            dialog.selectedAdapter = first.getAdapter();
            dialog.selectedDevice = first;
            hide.actionPerformed(null);
            button(dialog, "Save").doClick();
        });
        // The assertions below read the host only after current has been called for it.
        current(host());
        // read anew from the agent: the first port's path hidden (0x80), the second's visible
        assertEquals('\u0080', host().getAdapterList()[0].getDeviceList()[0].getRawMultiPathControl());
        assertEquals('\0', host().getAdapterList()[1].getDeviceList()[0].getRawMultiPathControl());
    }

    static com.rennemex.qms.hba.ui.wizard.JWizard wizard(java.awt.Container dialog)
    {
        return (com.rennemex.qms.hba.ui.wizard.JWizard) HbaEditionJobsTest.find(dialog, com.rennemex.qms.hba.ui.wizard.JWizard.class);
    }

    /** The table of the open wizard whose model is of that class. */
    static javax.swing.JTable table(java.awt.Component c, Class<?> model)
    {
        // Searches depth first in getComponents order, so the first matching table found wins, and
        // returns null when no table in the tree has a model of that class.
        if (c instanceof javax.swing.JTable && model.isInstance(((javax.swing.JTable) c).getModel()))
            return (javax.swing.JTable) c;
        if (c instanceof java.awt.Container)
            for (java.awt.Component child : ((java.awt.Container) c).getComponents())
                if (table(child, model) != null)
                    return table(child, model);
        return null;
    }

    @Test
    public void lunMaskingWizardEnablesOneLUNMasksTheOtherAndSavesThem() throws Exception
    {
        HbaEditionJobsTest.run("m_LUNMaskingWizardAction", HbaEditionJobsTest.hostNode);
        final LUNMaskingWizardDialog dialog = showing(LUNMaskingWizardDialog.class);
        // Jumps straight to the LUN masking panel through the wizard's manager instead of stepping
        // through the earlier panels.
        onScreen(() -> wizard(dialog).getManager().setPanel(dialog.WIZARD_DEVICE_LUN_MASKING_PANEL));
        final javax.swing.JTable luns = table(dialog, LUNMaskingWizardDialog.LUNMaskingTableModel.class);
        assertEquals(2, luns.getRowCount());
        onScreen(() -> {
            // Column 0 holds the enable flag: row 0 is enabled and row 1 masked, and no save
            // button is clicked, so the agent check below depends on the move to the status panel
            // sending the change.
            luns.setValueAt(Boolean.TRUE, 0, 0);
            luns.setValueAt(Boolean.FALSE, 1, 0);
            wizard(dialog).getManager().setPanel(dialog.WIZARD_DEVICE_STATUS_PANEL);
        });
        current(host());
        // read anew from the agent: LUN 0 enabled (0x80), LUN 1 masked, on both paths
        for (int i = 0; i < 2; i++)
        {
            Device device = host().getAdapterList()[i].getDeviceList()[0];
            // Only the top bit is tested, so other bits of the raw value do not affect the result;
            // the loop checks the first device on both adapters, that is, both paths.
            assertEquals(0x80, ((com.rennemex.qms.hba.LUN) device.getLUNList()[0]).getRawMultiPath() & 0x80);
            assertEquals(0, ((com.rennemex.qms.hba.LUN) device.getLUNList()[1]).getRawMultiPath() & 0x80);
        }
        onScreen(() -> dialog.dispose());
    }

    /** Moves the mouse to that point of the component on the screen and clicks its left button. */
    static void click(java.awt.Component c, java.awt.Point at) throws Exception
    {
        // The point is relative to the component's top-left corner on screen, so the component
        // must be showing or getLocationOnScreen throws IllegalComponentStateException;
        // waitForIdle lets the click's events be handled before the caller goes on.
        java.awt.Point origin = c.getLocationOnScreen();
        java.awt.Robot robot = new java.awt.Robot();
        robot.mouseMove(origin.x + at.x, origin.y + at.y);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    static java.awt.Point centre(java.awt.Rectangle r)
    {
        // The centre is truncated to whole pixels, e.g. a rectangle at x 10 with width 31 has
        // centre 25.5, which becomes 25.
        return new java.awt.Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    @Test
    public void targetLoadBalancingTabClickedOnScreenSavesTheTargetsTypeToTheAgent() throws Exception
    {
        // A visible frame is needed because the Robot clicks screen positions, which exist only
        // for components that are showing.
        final javax.swing.JFrame frame = new javax.swing.JFrame();
        onScreen(() -> {
            frame.add(HbaEditionJobsTest.split);
            frame.setSize(1200, 700);
            frame.setVisible(true);
        });
        try
        {
            // Selects the first child of the host node's first child and gets back the tabs shown
            // for it.
            final javax.swing.JTabbedPane tabs = HbaEditionJobsTest.select((QMSTreeNode) HbaEditionJobsTest.hostNode.getChildAt(0).getChildAt(0));
            int tab = tabs.indexOfTab(HBAConstants.getString("Target_Load_Balance"));
            // The tab is found by its localized title and clicked at the centre of its bounds.
            click(tabs, centre(tabs.getBoundsAt(tab)));
            final AdapterTargetLoadBalanceTabPanel panel = (AdapterTargetLoadBalanceTabPanel) HbaEditionJobsTest.find(tabs, AdapterTargetLoadBalanceTabPanel.class);
            assertEquals(AdapterTargetLoadBalanceTabPanel.LB_NONE, ((Device) panel.m_LBListTable.getValueAt(0, 0)).getLBType());
            // Clearing the messages means the later check can pass only on a message posted by
            // this save.
            HbaEditionJobsTest.messages.clear();
            // Clicking the first row's cell is what the assertions expect to change the type from
            // LB_NONE to LB_LRU.
            click(panel.m_LBListTable, centre(panel.m_LBListTable.getCellRect(0, 0, true)));
            javax.swing.AbstractButton save = button(panel, HBAConstants.getString("save"));
            click(save, new java.awt.Point(save.getWidth() / 2, save.getHeight() / 2));
            // Waits at most about 10 seconds (100 tries of 100 ms) for the agent to report a list
            // for index 0; if none arrives, the reads below see null.
            for (int i = 0; i < 100 && HbaEditionJobsTest.agent.getLBInfo_1(0).value.lbList == null; i++)
                Thread.sleep(100);
            // the agent keeps the target, by its node name, balanced by least I/O
            com.rennemex.qms.hba.rpc.LBData kept = HbaEditionJobsTest.agent.getLBInfo_1(0).value.lbList;
            assertEquals(AdapterTargetLoadBalanceTabPanel.LB_LRU, kept.iType);
            assertEquals("50060e8000c00001", hex(kept.acNodeName));
            // A null next means the agent keeps exactly one target.
            assertEquals(null, kept.next);
            // Waits at most about 5 seconds for the Linux save message before asserting it.
            for (int i = 0; i < 50 && !HbaEditionJobsTest.messages.contains(HBAConstants.getString("saved_config_msg_linux")); i++)
                Thread.sleep(100);
            assertTrue(HbaEditionJobsTest.messages.contains(HBAConstants.getString("saved_config_msg_linux")));
        }
        finally
        {
            onScreen(() -> frame.dispose());
        }
    }

    @Test
    public void settingsTabSavesPersistentPlusNewTargetsOnTheLinuxHost() throws Exception
    {
        // The settings tab belongs to the host node's first child, one level above the node used
        // for load balancing.
        javax.swing.JTabbedPane tabs = HbaEditionJobsTest.select((QMSTreeNode) HbaEditionJobsTest.hostNode.getChildAt(0));
        final AdapterFeaturesTabPanel panel = (AdapterFeaturesTabPanel) HbaEditionJobsTest.find(tabs, AdapterFeaturesTabPanel.class);
        onScreen(() -> {
            panel.persistNewjRadioButton.setSelected(true);
            panel.savejButton.doClick();
        });
        com.rennemex.qms.hba.rpc.FeatureGetRequest request = new com.rennemex.qms.hba.rpc.FeatureGetRequest();
        // Polls while the first entry still reads 1, for up to about 10 seconds, so an unchanged
        // value fails the assertion below instead of hanging.
        for (int i = 0; i < 100 && HbaEditionJobsTest.agent.getFeatures_1(request).value.pNextEntry.iCurrent == 1; i++)
            Thread.sleep(100);
        // the agent keeps persistent plus new targets (2), the request's first entry, and not persistent only (1)
        assertEquals(0, HbaEditionJobsTest.agent.getFeatures_1(request).value.pNextEntry.iCurrent);
        // The head value, outside the linked entries, is expected to stay at 1.
        assertEquals(1, HbaEditionJobsTest.agent.getFeatures_1(request).value.iCurrent);
    }

    /** Right-clicks the load balancing table's first column header and clicks that item of the menu it shows. */
    static void headerMenu(AdapterTargetLoadBalanceTabPanel panel, String item) throws Exception
    {
        // The header's first column rectangle is relative to the header, so its centre is offset
        // by the header's screen location; button 3 is the right button that opens the popup.
        java.awt.Point at = centre(panel.m_LBListTable.getTableHeader().getHeaderRect(0));
        java.awt.Point origin = panel.m_LBListTable.getTableHeader().getLocationOnScreen();
        java.awt.Robot robot = new java.awt.Robot();
        robot.mouseMove(origin.x + at.x, origin.y + at.y);
        robot.mousePress(java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON3_DOWN_MASK);
        robot.waitForIdle();
        // The item is looked up by its text in the panel's popup once the right-click has been
        // handled.
        javax.swing.AbstractButton menuItem = button(panel.popup, item);
        click(menuItem, new java.awt.Point(menuItem.getWidth() / 2, menuItem.getHeight() / 2));
    }

    @Test
    public void loadBalancingHeaderMenuDisablesAndEnablesAllTargetsAndTheEnableAllBoxFollows() throws Exception
    {
        final javax.swing.JFrame frame = new javax.swing.JFrame();
        onScreen(() -> {
            frame.add(HbaEditionJobsTest.split);
            frame.setSize(1200, 700);
            frame.setVisible(true);
        });
        try
        {
            final javax.swing.JTabbedPane tabs = HbaEditionJobsTest.select((QMSTreeNode) HbaEditionJobsTest.hostNode.getChildAt(0).getChildAt(0));
            click(tabs, centre(tabs.getBoundsAt(tabs.indexOfTab(HBAConstants.getString("Target_Load_Balance")))));
            final AdapterTargetLoadBalanceTabPanel panel = (AdapterTargetLoadBalanceTabPanel) HbaEditionJobsTest.find(tabs, AdapterTargetLoadBalanceTabPanel.class);
            // The enable-all box must start selected so the unlb_all step shows a change in it;
            // the click lands 5 pixels in from its left edge at mid-height.
            if (!panel.m_EnableAllCheckBox.isSelected())
                click(panel.m_EnableAllCheckBox, new java.awt.Point(5, panel.m_EnableAllCheckBox.getHeight() / 2));
            headerMenu(panel, HBAConstants.getString("unlb_all"));
            assertFalse(((Device) panel.m_LBListTable.getValueAt(0, 0)).isLBEnabled());
            assertFalse(panel.m_EnableAllCheckBox.isSelected());
            headerMenu(panel, HBAConstants.getString("lb_all"));
            assertTrue(((Device) panel.m_LBListTable.getValueAt(0, 0)).isLBEnabled());
            assertTrue(panel.m_EnableAllCheckBox.isSelected());
            // Ends with the panel's cancel button, not save, after the two menu toggles.
            onScreen(() -> button(panel, HBAConstants.getString("cancel")).doClick());
        }
        finally
        {
            onScreen(() -> frame.dispose());
        }
    }

    static String hex(char[] bytes)
    {
        StringBuilder s = new StringBuilder();
        // Each char is masked to its low byte and written as two lowercase digits, e.g. 0x50 gives
        // "50" and 0x1AB gives "ab"; an empty array gives an empty string.
        for (char b : bytes)
            s.append(String.format("%02x", (int) b & 0xff));
        return s.toString();
    }

    static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField looks only at the owner's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException; setAccessible lets private fields be read.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
