package com.rennemex.qms.hba.ui;

import static com.rennemex.qms.hba.ui.HbaEditionFailoverTest.host;
import static com.rennemex.qms.hba.ui.HbaEditionFailoverTest.table;
import static com.rennemex.qms.hba.ui.HbaEditionFailoverTest.wizard;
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
 * configured). Begins behind the check as HbaEditionJobsTest does.
 */
public class HbaEditionFailoverWizardTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        HbaEditionJobsTest.enterEdition();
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
}
