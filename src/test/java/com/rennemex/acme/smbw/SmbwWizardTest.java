/*
 * Runs the second wizard's init actions on simulated hardware and checks the welcome panel's
 * choice of path. Picking the second radio button turns the host flags away from the driver-update
 * panels and toward the software-install panels. The install panel then installs the first feature
 * in the background after panelIsDisplayed. The test polls the panel's text for up to 30 s for the
 * continue prompt, then checks for the success text.
 */
package com.rennemex.acme.smbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The second wizard on DemoOSServer, its panels called as the installer host stand-in calls them (smbw.txt). */
public class SmbwWizardTest
{
    @Test
    public void installSoftwareFromTheWelcomeMenu() throws Exception
    {
        System.setProperty("simulate.hardware", "true");
        InstallerHost host = new InstallerHost();
        List<String[]> steps = new ArrayList<String[]>();
        steps.add("action com.rennemex.acme.flw.CustomCopyDllsAction".split(" "));
        steps.add("action com.rennemex.acme.smbw.CustomInitAction".split(" "));
        host.run(steps);

        CustomWelcomePanel welcome = new CustomWelcomePanel();
        assertTrue(welcome.setupUI(new CustomCodePanelProxy(host)));
        // Right after init the driver-update panels are the default path.
        assertEquals("1", host.getVariable("$IA_SHOW_UPDATE_DRIVER_PANELS$"));
        assertTrue(welcome.m_RadioButtonArr[1].isEnabled());
        welcome.m_RadioButtonArr[1].doClick();
        assertEquals("1", host.getVariable("$IA_SHOW_SW_INSTALL_PANELS$"));
        // The click sets one flag and clears the other, so only one path is active at a time.
        assertEquals("0", host.getVariable("$IA_SHOW_UPDATE_DRIVER_PANELS$"));

        CustomInstallServerSoftwarePanel install = new CustomInstallServerSoftwarePanel();
        assertTrue(install.setupUI(new CustomCodePanelProxy(host)));
        assertFalse(install.m_Features[0].isFeatureInstalled());
        install.panelIsDisplayed();
        // 300 polls of 100 ms give 30 s; the assert after the loop passes the text along, so a
        // timeout shows what the panel last printed.
        for (int i = 0; i < 300 && !install.m_TextPane.getText().contains(SMBWConstants.getString("press_next_to_continue")); i++)
            Thread.sleep(100);
        assertTrue(install.m_TextPane.getText(), install.m_TextPane.getText().contains(SMBWConstants.getString("success.")));
        assertTrue(install.m_Features[0].isFeatureInstalled());
    }
}
