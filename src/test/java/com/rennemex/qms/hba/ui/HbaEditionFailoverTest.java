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
        final Device first = host().getAdapterList()[0].getDeviceList()[0];
        final Device second = host().getAdapterList()[1].getDeviceList()[0];
        final javax.swing.Action hide = (javax.swing.Action) field(dialog, "m_SetHiddenAction");
        onScreen(() -> {
            dialog.selectedAdapter = first.getAdapter();
            dialog.selectedDevice = first;
            hide.actionPerformed(null);
            button(dialog, "Save").doClick();
        });
        current(host());
        // read anew from the agent: the first port's path hidden (0x80), the second's visible
        assertEquals('\u0080', host().getAdapterList()[0].getDeviceList()[0].getRawMultiPathControl());
        assertEquals('\0', host().getAdapterList()[1].getDeviceList()[0].getRawMultiPathControl());
    }

    static Object field(Object owner, String name) throws Exception
    {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
