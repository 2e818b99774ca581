/*
 * Supplies the wizard's English interface text as a ListResourceBundle: contents pairs each lookup
 * key with its display string, and getContents hands that table to the ResourceBundle machinery.
 * As the class with no locale suffix, it is the base bundle that ResourceBundle.getBundle falls
 * back to when no locale-specific variant provides a key. The public String constants feed several
 * entries, either directly or joined into longer messages, so a product or feature name can be
 * edited in one place. Some messages are split into fragments, such as
 * cannot_uninstall_part1/part2, installing_part1/part2 and new_ver_available_1/_2, whose text
 * leaves a gap for a feature name between the pieces.
 */
package com.rennemex.qms.hba.smbw;

import java.util.ListResourceBundle;

/**
 * 
 * This class provides resources, according to locale.
 *
 */
public class Res extends ListResourceBundle {

    /**
     * Feeds only the wizard_name entry; many other messages, such as welcome_to_new_install_1 and
     * thank_you_and_goodbye, write the same title as literal text, so changing this constant does
     * not change them. Because it is a compile-time constant, classes that reference it directly
     * get the value inlined and must be recompiled after a change.
     */
    public static final String WIZARD_NAME = "Small Business SAN Wizard";
    /**
     * Has the same text as the acu_feature_name entry and the utility name inside
     * i_want_to_launch_acu and select_lun_management_tool_body, each written as its own literal,
     * so editing this constant leaves those messages as they are.
     */
    public static final String HP_ACU = "HP ProLiant Array Configuration Utility";
    /**
     * Concatenated into many entries, including vds_gui_feature_name, install_vds_gui,
     * management_server_detected, non_management_server_detected, launch_vds_gui,
     * installing_express_agent and the wizard_only_support and wizard_doesnt_support messages, so
     * a change here renames the product in all of them at once. Expressions such as "" + VDS_GUI +
     * "..." are constant expressions folded at compile time. Messages like vds_gui_description,
     * select_launch_management_tool and select_lun_management_tool_body spell the same name
     * literally and would not follow a change.
     */
    public static final String VDS_GUI = "SANsurfer Express";
    public static final String EXPRESS_WIZARD_NAME = "SANsurfer Express";
    public static final String MANAGE_SAN_OPTION = "I want to use this server as a Management Station";
    /**
     * Used twice in contents: as the value of the key with the same name and inside
     * installing_express_agent, so both always show the same agent name. Unlike the upper-case
     * constants above, its field name matches its bundle key.
     */
    public static final String qlremote_feature_name = "SANsurfer FC HBA Management Agent";
   

    /**
     * The messages, for the default locale.
     */
    static final Object[][] contents = {
        {"wizard_name", WIZARD_NAME},
        {"version_number", "1.0.0"},
        {"please_wait_while_wizard_initialized", "Please wait while the wizard is being initialized..."},
        {"welcome", "Welcome"},
        {"please_wait_for_uninstaller", "Please wait while the uninstaller is being run..."},
        {"uninstaller_failed", "Failed to run the Uninstaller, hit 'Next' to continue, or 'Previous' to retry the operation"},
        {"failed_to_find_uninstaller", "Could not find the Uninstaller application"},
        {"cannot_uninstall_part1", "The feature '"},
        {"cannot_uninstall_part2", "' cannot be uninstalled from this panel. To uninstall a feature, please go to the main panel and select 'Uninstall Software'."},
        {"cannot_uninstall_title", "Cannot Uninstall Feature"},
        {"vds_gui_feature_name", VDS_GUI},
        {"driver_qlremote_feature_name", "Device driver for RenneMex HBA"},
        {"hp_vds_provider_feature_name", "HP StorageWorks VDS Hardware Provider for MSA"},
        {"lsi_vds_provider_feature_name", "LSI VDS Hardware Provider"},
        {"hitachi_vds_provider_feature_name", "Hitachi VDS Hardware Provider"},
        {"emc_vds_provider_feature_name", "EMC VDS Hardware Provider"},
        {"emc_power_path_feature_name", "EMC PowerPath"},
        {"netapp_vds_provider_feature_name", "NetApp VDS Hardware Provider"},
        {"ibm_vds_provider_feature_name", "IBM VDS Hardware Provider"},
        {"ibm_vds_installer_feature_name", "IBM DS400/FAStT Storage Manager Host Software"},
        {"ibm_smagent_feature_name", "IBM SMAgent"},
        {"ibm_smrdac_feature_name", "IBM SMRDAC"},
        {"ibm_smclient_feature_name", "IBM SMClient"},
        {"please_wait_while_features_are_installed", "Please Wait while the features you've selected are being installed...\n"},
        {"wait_while_looking_for_features", "Please wait while the wizard is looking for featues to install...\n"},
        {"no_new_features_selected", "No new features have been selected"},
        {"press_next_to_continue", "Press Next to continue."},
        {"installing_part1", "Installing '"},
        {"validating_part1", "Validating '"},
        {"installing_part2", "' ..."},
        {"success.", "success."},
        {"fail.", "failed."},
        {"select_action", "Please select an action to perform"},
        {"select_action_titile", "Select an Action"},

        {"select_one_or_more", "Please select one or more actions to perform"},
        {"select_an_action", "Please select an action to perform"},
        {"install_software", "Install software"},
        {"uninstall_software", "Uninstall software"},
        {"perform_diagnostics", "Perform diagnostics"},
        {"install_driver", "Install Driver"},
        {"update_driver", "Update Driver"},
        {"quit", "Quit"},

        {"launch", "Launch"},
        {"shutting_down", "Shutting Down"},
        {"select_feature_to_install", "Please select features you'd like to install"},
        {"select_features_titles", "Select Features to install"},
        {"attempting_to_stop_services", "Attempting to stop QLRemote and Portmapper services"},
        {"configuring_agent_services", "Configuring the QLRemote services on your computer..."},
        {"qlremote", "QLRemote"},
        {"installing_software", "Installing Software"},

        {"select_Hardware_Provider", "Select Hardware Provider"},
        {"validating_installation", "Validating Installation"},
        {"launching_gui", "Launching GUI"},
        {"done", "Done"},
        {"...", "..."},
        {"feature_already_installed", "Feature Already Installed"},
        {"_is_already_installed", " is already installed.\n"},
        {"currently_installed:_", "Currently Installed: "},
        {"the_new_version_is:_", " The new version is: "},
        {"click_install_to_proceed...", "Click 'Install' to proceed with the installation.\nClick 'Skip' to skip the installation of this feature."},
        {"install", "Install"},
        {"skip", "Skip"},
        {"launching_", "Launching "},

        {"qlvolume_feature_name", "VDS Software Provider Agent"},
        {"qlremote_feature_name", qlremote_feature_name},
        {"new_ver_available_1", "A newer version of"},
        {"new_ver_available_2", "is available.\nWould you like to upgrade to the new version?"},
        {"upgrade", "Upgrade"},
        {"unknown", "Unknown"},
        {"ignore", "Ignore"},
        {"new_ver_available_title", "Upgrade Feature?"},

        {"show_san", "Show SAN"},
        {"attach_storage", "Attach Storage"},
        {"attach_storage_verify", "Please attach your storage to the Storage HBA.\nClick the 'Show SAN' button to see the storage devices attached to your Server.\nClick 'Next' when you are ready to continue your server setup"},
        {"close", "Close"},
        {"refresh", "Refresh"},
        {"hba_type:_", "HBA Type: "},
        {"port_name:_", "Port Name: "},
        {"target_port_name:_", "Target Port Name: "},
        {"target_information:_", "Target information: "},
        {"lun_information:_", "Lun Information: "},
        {"lun", "Lun"},
        {":", " : "},

        {"i_want_to_manage", MANAGE_SAN_OPTION},
        {"i_will_use_another_server", "I will use another server as a Management Station"},
        {"i_want_to_upgrade", "I want to upgrade this server to Management Station"},
        {"i_want_to_keep_server_management", "I want to keep this server as a Management Station"},
        {"i_want_to_keep_server_non-management", "I want to keep this server as a Non-Management Station"},
        {"acu_feature_name", "HP ProLiant Array Configuration Utility"},
        {"sansurfer_manager_feature_name", "SANbox Switch Manager"},
        {"$QLIA_smbw_title$", "RenneMex Installation Wizard V1.00.20Beta1"},
        {"manage_san?", "Manage SAN?"},
        {"would_you_like_to_manage_san", "You can use this server to manage your SAN by installing the SANsurfer Express.\n\nWould you like to install management software now?\n\nYou can also install it later by running the Small Business SAN Wizard and Selecting 'Install SAN Management Software'"},
        {"installation_complete", "Installation Complete"},
        {"thank_you_and_goodbye", "CONGRATULATIONS,\ninstallation is complete.Thank you for using Small Business SAN Wizard.\nClick 'Next' to exit.\n\n"},
        {"install_", "Install "},
        {"select_management_gui", "Select Management GUI"},
        {"please_select_gui_to_install_text_pane", "Please select the GUI you'd like to install. Press 'Continue' when you are done.\n\n"},
        {"welcome_to_new_install_1", "Welcome to the Small Business SAN Wizard. This wizard will guide you through the installation of the HBA driver, setup and management of your SAN."},
        {"welcome_to_new_install_no_drivers", "The wizard did not detect any Supported Fibre Channel HBA driver on the local server."},
        {"welcome_to_new_install_2", "Click the 'Next' button to start the driver installation.\n\nYou may click 'Cancel' at any time to abort the process."},
        {"welcome_to_new_install_found_adapters", "The following HBAs have been detected on your server:"},
        {"installing_version", "Installing version "},
        {"upgrading_from_version", "Upgrading from version "},
        {"to_version", " to version "},

        {"sanbox.feature.name", "HP StorageWorks Switch Manager"},

        {"i_want_to_launch_acu", "I would like to use the HP ProLiant Array Configuration Utility"},
        {"i_want_to_lanch_vds", "I would like to use SANsurfer Express"},
        {"i_will_manage_my_luns_later", "I will manage my Logical Drives later"},
        {"select_lun_management_tool_title", "Configure Logical Drives"},
        {"select_lun_management_tool_body_demo", "Would you like to manage your logical drives now? SANsurfer Express is a complete SAN management tool available on Windows 2003 Server. It can manage FC switches, FC HBAs and logical drives for your whole SAN."},
        {"select_launch_management_tool", "SANsurfer Express is a complete SAN management tool available on Windows 2003 Server. It can manage FC switches, FC HBAs and logical drives for your whole SAN."},
        {"select_lun_management_tool_body", "Please select one of the following utilities to manage your logical drives:\n\n" +
        		"HP ProLiant Array Configuration Utility is HP's array and logical drive management tool available on both Microsoft Windows 2000 Server and Microsoft Windows 2003 Server.\n\n" +
        		"SANsurfer Express is a complete SAN management tool available on Windows 2003 Server. It can manage FC switches, FC HBAs and logical drives for your whole SAN."},
        {"w2k3_only", "(Microsoft Windows 2003 Server only)"},
        {"mpio_dsm_feature_name", "HP MultiPath I/O DSM"},
        {"one_manager_warning", "Note: You can only have one management tool open on your SAN at a time, Although they may be installed on all servers"},

        {"welcome_to_new_install_no_adapters", "Welcome to the Small Business SAN Wizard. \n\nThe Wizard did not detect any supported FC Adapters on your server.\nPlease press 'Next' to exit.\n\nYou can restart the wizard once you have validated that your system has supported FC adapters installed and that they are seated properly"},
        {"uninstalling_", "Uninstalling "},

        {"installing_server_software", "Small Business SAN Wizard now installs remote management software that will allow you to configure this server from the management server."},
        
        {"validate_software","Validate Installed Software"},
        {"update_hba_driver", "Update HBA driver"},
        {"install_mgmt_sw", "Install Management software"},
        {"uninstall_mgmt_sw", "Uninstall Management software"},
        {"install_sw_detail", "Select 'Install Management software' if you want to manage your SAN from this server. " +
        		"Management software can be installed on any server in the SAN, although you can have only one management application activer at a given time."},
        {"uninstall_sw_detail", "Select 'Uninstall Management software' if you want to uninstall the SAN management software installed on this server. " +
        		"Once management software has been removed from this server you will have to use management software installed on other computers in the SAN to " +
        		"manage storage for this server remotely."},
        {"update_driver_detail", "Select 'Update HBA driver' to install the HBA device driver. Selecting this option will allow you to specify a device driver " +
        		"of your choice."},
        {"validate_software_detail", "Select 'Validate Installed Software' to  verify that the software installed on your server is up to date. " +
        		"You will also be able to repair software installations and update older software if a newer version is available"},  
        {"maintain_software","Maintain Software"},
        {"maintain_sw_panel_body", "Please select a software maintenance operation to perform and press next."},
        {"validate_software_installation", "Validate Software installation"},  
        {"select_sw_validate_option", "Please select the software validation operation you'd like to perform. If a new version is available online the wizard will attempt to retrieve it."},
        {"verify_only", "Verify software only"},
        {"update_only", "Update software only (recommended)"},
        {"reinstall_sw", "Reinstall software"},
        {"verify_only_detail", "Select 'Verify software only' if you want Small Business SAN Wizard to report the currnet installed software without making any changes"},
        {"update_only_detail", "Select 'Update software only' if you want Small Business SAN Wizard to scan the installed software and update it only if the current version is outdated"},
        {"reinstall_sw_detail", "Select 'Reinstall software' if you want the wizard to force re-installation of software. Use this option only if you think that the software you currently have installed might be corrupted."},
        
        {"please_wait", "Installing Software Please wait..."},
        
        {"driver_update_reboot_required", "\nA reboot is required. Please press \"Reboot Now\" to Reboot."},

        {"vds_gui_description", "SANsurfer Express is a complete SAN management tool available for Windows 2003 Servers. It can be used to manage your RenneMex Fibre Channel " +
        		"switches and HBAs along with logical drives from storage arrays that support the Microsoft Virtual Disk Service(VDS).\n\n" },
        		
        	
        {"vds_gui_requires_hardware_provider", "Storage that supports Microsoft Virtual Disk Service (VDS) requires a hardware provider be installed on the management server.\n\n"},
                	
        {"selecting_hardware_provider_internet_required", "Selecting any of the Storage subsystems below will take you to the respective vendor website where you can find the VDS Hardware Provider.\n\nInternet Access is required.\n\n"},
        {"if_subsystem_not_found_contact_manufacture", "If you are using a storage subsystem that is not listed, please contact the array vendor to verify VDS support."},
        {"internet_access_is_required", "Internet Access is required. If you don't have an Internet connection which is required to download VDS hardware providers, Please establish an Internet connection and re-run the installation, or download the appropriate VDS hardware provider from another computer with an Internet connection and transfer it to this one.\n\n"},
        {"select_Hw_provider_respective_website", "Selecting Hardware Provider from below will take you to vendor's website"},
        {"select_Hw_provider_install", "Selecting Hardware Provider from below will install the Hardware Provider"},
        	          
        {"install_vds_gui", "I want to install " + VDS_GUI},
        {"press_finish_to_exit", "Please press Finish to exit"},
        {"please_press_launch_to_launch_Sansurfer_Express", "Please press \"Launch\" to Launch the Sansurfer Express"},
        {"launch_sansurfer_express_&_quit", "Launch"},
        {"launch_sansurfer_express", "Launch"},        
        {"yes", "Yes"},
        {"no", "No"},         
        {"engenio_warning_rdac?", "Engenio Hardware Provider requires that an RDAC agent should be installed\n" +
        		"before you attempt to install the Engenio Hardware Provider.\n\n" +
        		"If you don't have a RDAC agent install please install it and come back.\n\n Do you have a RDAC agent present??"},
        {"title_engenio_warning", "Engenio warning"},
        
        {"management_and_non_management_message", "If you would like to use this server to manage your SAN you can now proceed with installing the " + VDS_GUI + " and the Hardware Provider on this server.\n\n" + 
        	"If you do not select this as a Management Station you can upgrade it later to Management Station by re-running the CD."},
        		
        {"management_server_detected", "" + VDS_GUI + " detected this server as a Management Station."},
        {"non_management_server_detected", "" + VDS_GUI + " detected this server as a Non-Management Station."},
		{"would_you_like_to_manage_san_express_wizard", "You can use this server to manage your SAN with installing the " + VDS_GUI + " management software and management agents to " +
        		"attach this server to the SAN. The management agent will allow you to manage this server and HBAs from a remote location " +
        		"where the management software is installed.\n\n" +
        		"The " + VDS_GUI + " management software requires the installation of a supported storage Hardware Provider. " +
        		"Refer to the Release Notes for a list of supported storage Harware Providers.\n\n" + 
        		"If you choose not to install the management software now you can install it later by re-running the " + VDS_GUI + " from this CD."},
        
        {"if_management_station_install", "You can use this server to manage your SAN by designating it as a Management Station. The wizard will install " + 
        		VDS_GUI + " management software.\n\n" },
        {"VDS_GUI_requirement_hardware_provider", "The " + VDS_GUI + " management software requires the installation of a supported storage Hardware Provider. " +
        		"Refer to the Release Notes for a list of supported storage Harware Providers.\n\n"},
        
		 {"if_non_management_station_install", "If you do not select this server as Management Station, the wizard will install the Agents so that " +
				"this server can be discovered and managed by the Management Station.\n\n" },
				
        {"if_non_management_station_re-run_CD", "If you do not select this server as a Management Station you can upgrade it later to Management Station by re-running the CD."},
        
        {"installing_express_agent", "" + VDS_GUI + " will now install " + qlremote_feature_name + ". This agent will allow remote management of " +
        		"this server from a remote console."},
        
        {"launch_vds_gui", "" + VDS_GUI + " has been successfully installed...\n\n" +
        		"" + VDS_GUI + " discovers servers,RenneMex Fibre Channel HBAs, RenneMex Fibre Channel switches and provides a central point " +
        		"of management for VDS supported storage devices.\n\n" +
        		"" + VDS_GUI + " incorporates powerful, easy-to-use Wizards to simplify your initial storage " +
        		"configuration. You can now choose to launch the application."},
        
        {"wizard_only_support_2003_32bit","" + VDS_GUI + " only supports Windows 2003 Server SP1 (32bit)."},
        {"wizard_doesnt_support_2000_AMD64","" + VDS_GUI + " does not support Windows 2000 Server (AMD64)."},
        {"wizard_doesnt_support_IA64","" + VDS_GUI + " does not support IA64."},
        {"wizard_doesnt_support_XP","" + VDS_GUI + " does not support Windows XP"},

        {"finish", "Finish"},
        
        {"driver_version", "Driver Version"}
    		
    };

    /**
     * Returns the contents of this <code>ListResourceBundle</code>.
     *
     * <p>
     *
     * @return the contents of this <code>ListResourceBundle</code>.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy. ListResourceBundle reads the pairs
        // once, on the first lookup, and builds its own map from them; a null key or value in any
        // pair makes that loading throw NullPointerException. Keys match exactly and are
        // case-sensitive, including trailing punctuation such as "success.",
        // "currently_installed:_" and "click_install_to_proceed...". Looking up a key that is
        // missing here and from any parent bundle makes getString throw MissingResourceException.
        return contents;
    }
}
