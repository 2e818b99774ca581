/*
 * Supplies a fixed set of wizard interface strings as a ListResourceBundle: window and menu
 * titles, the welcome text, progress messages for driver installation and update, the reboot
 * notices and the completion labels. Each string is found by its key. ResourceBundle calls
 * getContents to fill its lookup map the first time a key is requested.
 */
package com.rennemex.qms.hba.smbw;

import java.util.ListResourceBundle;

/*
 * Override resource table that replaces some entries of the base table.
 */
public class FLWResOverride extends ListResourceBundle
{
        /**
         * Each row is a key then its text. The two completion keys map to identical text, and the
         * two reboot notices differ only in their opening words. Keys and values must not be null,
         * because ListResourceBundle rejects null entries when it builds its map.
         */
        static final Object[][] contents = {
                {"wizard_title" , "Small Business SAN Wizard"},
                {"mode_3_options_pane_title" , "Main Menu"},
                {"welcome_to_new_install" , "Welcome to the SANsurfer Installation Wizard. This wizard will guide you through the installation of the Examplecorp HBA driver, setup and management of your SAN.\n\nThe wizard did not detect any Examplecorp HBA driver on the local server. Click the 'Next' button to start the driver installation.\n\nYou may click 'Cancel' at any time to abort the process."},
                {"driver_installtion_in_progress" , " FC HBA Driver installation in progress, this will take a couple of minutes..."},
                {"driver_update_in_progress" , " FC HBA Driver update in progress, this will take a couple of minutes..."},
                {"update_driver" , "Update HBA Driver"},
                {"update_bios" , "Update HBA BIOS"},
                {"congratulations_installation_system_will_reboot_in_30_secs",
                "The Wizard has determined that the software installation requires a server reboot. \n\nThe system will reboot in 30 seconds. If you want to reboot immediately, click the 'Reboot now' button below."},
                {"congratulations_update_system_will_reboot_in_30_secs",
                "Samplevendor Small Business SAN Wizard has determined that the software installation requires a server reboot. \n\nThe system will reboot in 30 seconds. If you want to reboot immediately, click the 'Reboot now' button below."},
                {"driver_install_completed", "Installation Completed"},
                {"driver_update_completed", "Installation Completed"}
        };

        /**
         * Returns the overriding key/value pairs.
         *
         * @return the resource contents
         */
        protected Object[][] getContents()
        {
                // Returns the static array itself rather than a copy, so any change made through
                // it alters the table for every instance.
                return contents;
        }
}
