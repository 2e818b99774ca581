/*
 * Holds a small set of English wizard texts as a ListResourceBundle: a static table of key/text
 * pairs that the ResourceBundle machinery reads through getContents and turns into a key lookup on
 * first use.
 */
package com.rennemex.qms.hba.smbw;

import java.util.ListResourceBundle;

public class FLWResOverride
    extends ListResourceBundle
{
    /**
     * Each row pairs a String key with its text, and a null in either place makes the bundle fail
     * with NullPointerException when its lookup is built. Both reboot messages say the system
     * restarts in 30 seconds, and the install and update completion keys share one text, so
     * rewording one of them leaves the other unchanged.
     */
    static final Object[][] contents = 
        { {"wizard_title", "Small Business SAN Wizard" },
        {"mode_3_options_pane_title", "Main Menu" }, 
        {"welcome_to_new_install",
        "Welcome to the SANsurfer Installation Wizard. " +
        "This wizard will guide you through the installation of the RenneMex HBA driver, " +
        "setup and management of your SAN.\n\n" +
        "The wizard did not detect any RenneMex HBA driver on the local server. " +
        "Click the 'Next' button to start the driver installation.\n\n" +
        "You may click 'Cancel' at any time to abort the process."},
        { "driver_installtion_in_progress", " FC HBA Driver installation in progress, this will take a couple of minutes..."},
        { "driver_update_in_progress", " FC HBA Driver update in progress, this will take a couple of minutes..."},
        { "update_driver", "Update HBA Driver"},
        { "update_bios", "Update HBA BIOS"},
        { "congratulations_installation_system_will_reboot_in_30_secs", "The Wizard has determined that the software installation requires a server reboot. \n\n" +
        "The system will reboot in 30 seconds. If you want to reboot immediately, click the 'Reboot now' button below."},
        { "congratulations_update_system_will_reboot_in_30_secs", "Small Business SAN Wizard has determined that the software installation requires a server reboot. \n\n" +
        "The system will reboot in 30 seconds. If you want to reboot immediately, click the 'Reboot now' button below."},
        { "driver_install_completed", "Installation Completed"},
        { "driver_update_completed", "Installation Completed"}
        };

    protected Object [][] getContents() {
        return(contents);
    }
}
