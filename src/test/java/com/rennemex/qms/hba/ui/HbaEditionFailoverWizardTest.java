package com.rennemex.qms.hba.ui;

import static com.rennemex.qms.hba.ui.HbaEditionFailoverTest.centre;
import static com.rennemex.qms.hba.ui.HbaEditionFailoverTest.host;
import static com.rennemex.qms.hba.ui.HbaEditionFailoverTest.table;
import static com.rennemex.qms.hba.ui.HbaEditionFailoverTest.wizard;
import static com.rennemex.qms.hba.ui.HbaEditionJobsTest.button;
import static com.rennemex.qms.hba.ui.HbaEditionJobsTest.current;
import static com.rennemex.qms.hba.ui.HbaEditionJobsTest.onScreen;
import static com.rennemex.qms.hba.ui.HbaEditionJobsTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.qms.hba.rpc.DeviceEntry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The failover wizard behind the Configure dialog's edition check, on the agent stand-in's
 * non-inbox-driver Linux host as the agent starts it (its two paths to one array port not yet
 * configured). Begins behind the check as HbaEditionJobsTest does, with the HA edition's value
 * (the Configure dialog hides a path only in that edition).
 */
public class HbaEditionFailoverWizardTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        HbaEditionJobsTest.enterEdition("0000000000000001");
        HbaEditionJobsTest.startTree("stubs/hbaagent-linux.dat");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        HbaEditionJobsTest.stop();
    }

    @Test
    public void failoverWizardBindsATargetsPathsOneVisibleOneHiddenAndSavesThem() throws Exception
    {
        HbaEditionJobsTest.run("m_FOWizardAction", HbaEditionJobsTest.hostNode);
        final FOWizardDialog dialog = showing(FOWizardDialog.class);
        onScreen(() -> wizard(dialog).getManager().setPanel(dialog.WIZARD_DEVICE_FO_PANEL));
        final javax.swing.JTable targets = table(dialog, com.rennemex.ui.tools.SortModelAdapter.class);
        assertEquals(1, targets.getRowCount()); // the one target with two paths
        assertEquals(Boolean.FALSE, targets.getValueAt(0, 0));
        onScreen(() -> {
            targets.setValueAt(Boolean.TRUE, 0, 0);
            wizard(dialog).getManager().setPanel(dialog.WIZARD_DEVICE_STATUS_PANEL);
        });
        current(host());
        DeviceEntry first = HbaEditionJobsTest.agent.getAdapters_1().value.DeviceList;
        DeviceEntry second = HbaEditionJobsTest.agent.getAdapters_1().value.next.DeviceList;
        assertEquals(1, first.iReserved);
        assertEquals(1, second.iReserved);
        // read anew from the agent: the first port's path visible, the second's hidden
        assertEquals(0, host().getAdapterList()[0].getDeviceList()[0].getRawMultiPathControl());
        assertEquals(0x80, host().getAdapterList()[1].getDeviceList()[0].getRawMultiPathControl());
        onScreen(() -> dialog.dispose());
    }

    /** The host read anew, once a late reconnect from the same save has settled too. */
    static void readAnew() throws Exception
    {
        current(host());
        new HbaEditionJobsTest().hostShown();
    }

    /** Waits until the component shows and clicks the middle of that part of it with the events a mouse makes. */
    static void click(final java.awt.Component c, java.awt.Rectangle part) throws Exception
    {
        for (int i = 0; i < 50 && !c.isShowing(); i++)
            Thread.sleep(100);
        final java.awt.Point at = centre(part);
        onScreen(() -> {
            for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_ENTERED, java.awt.event.MouseEvent.MOUSE_PRESSED,
                                     java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED})
                c.dispatchEvent(new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
                                                              at.x, at.y, 1, false, java.awt.event.MouseEvent.BUTTON1));
        });
        Thread.sleep(300);
    }

    static void click(java.awt.Component c) throws Exception
    {
        click(c, new java.awt.Rectangle(c.getSize()));
    }

    /** Opens the Configure dialog, clicks Device > Failover > that item and Save; the host read anew. */
    static void failoverInTheConfigureDialog(String item) throws Exception
    {
        HbaEditionJobsTest.run("m_ConfigureAction", HbaEditionJobsTest.hostNode);
        final FibreConfigurationDialog dialog = showing(FibreConfigurationDialog.class);
        click(dialog.jDeviceMenu);
        click(dialog.jEnableFOSubMenu);
        click(item.equals("Enable All") ? dialog.jFOEnableAllSubMenuItem : dialog.jFODisableAllSubMenuItem);
        click(button(dialog, "Save"));
        readAnew();
        onScreen(() -> dialog.dispose());
    }

    /** Runs the LUN masking wizard on the screen: the target chosen, LUN 1's Enable box clicked, saved; the host read anew. */
    static void clickLUN1InTheMaskingWizard() throws Exception
    {
        HbaEditionJobsTest.run("m_LUNMaskingWizardAction", HbaEditionJobsTest.hostNode);
        final LUNMaskingWizardDialog dialog = showing(LUNMaskingWizardDialog.class);
        javax.swing.JTable devices = table(dialog, com.rennemex.ui.tools.SortModelAdapter.class);
        click(devices, devices.getCellRect(0, 0, true));
        click(button(dialog, "Next"));
        javax.swing.JTable luns = table(dialog, LUNMaskingWizardDialog.LUNMaskingTableModel.class);
        click(luns, luns.getCellRect(1, 0, true));
        click(button(dialog, "Next")); // the changes listed
        click(button(dialog, "Next")); // saved
        readAnew();
        onScreen(() -> dialog.dispose());
    }

    static int lun1(int port)
    {
        return ((com.rennemex.qms.hba.LUN) host().getAdapterList()[port].getDeviceList()[0].getLUNList()[1]).getRawMultiPath() & 0x80;
    }

    @Test
    public void pathHiddenAndLUNMaskedFromTheScreenAreMadeVisibleAndEnabledAgain() throws Exception
    {
        new HbaEditionJobsTest().hostShown(); // a save of the other test may reconnect the host once more
        failoverInTheConfigureDialog("Enable All");
        // read anew from the agent: the first port's path visible, the second's hidden
        assertEquals(0, host().getAdapterList()[0].getDeviceList()[0].getRawMultiPathControl());
        assertEquals(0x80, host().getAdapterList()[1].getDeviceList()[0].getRawMultiPathControl());
        // LUN 1 (masked as the agent starts) enabled, masked, and enabled again, on both paths; with a
        // path hidden the wizard sets no other bit of a LUN, so the mask is sent as 0
        for (int expected : new int[] {0x80, 0, 0x80})
        {
            clickLUN1InTheMaskingWizard();
            assertEquals(expected, lun1(0));
            assertEquals(expected, lun1(1));
        }
        failoverInTheConfigureDialog("Disable All");
        // both paths visible again
        assertEquals(0, host().getAdapterList()[0].getDeviceList()[0].getRawMultiPathControl());
        assertEquals(0, host().getAdapterList()[1].getDeviceList()[0].getRawMultiPathControl());
    }
}
