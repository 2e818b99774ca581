/*
 * Supplies the English text and keyboard shortcuts for the bridge management screens as a Java
 * resource bundle, looked up by string key. One table holds two kinds of value. Most are plain
 * strings: labels, dialog titles, message fragments, wizard text, help page file names and dotted
 * property names. The rest are Swing KeyStroke objects for menu accelerators and mnemonics.
 * ResourceBundle.getBundle finds this class by its base name, and because the name has no locale
 * suffix it serves as the fallback for every locale. Values come back exactly as stored, including
 * leading or trailing spaces and embedded newlines, as in "Comm_Unable_To_Connect".
 */
package com.rennemex.qms.bridge;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

import javax.swing.KeyStroke;

/**
 * By extending ListResourceBundle, the class only has to supply getContents. The superclass turns
 * the returned pairs into a lookup table on first use and answers getObject, getString and getKeys
 * from that table. Keys are case-sensitive, so "Period" and "period" are separate entries that
 * both map to ".", and so are "Security" and "security". A key missing from the table raises
 * MissingResourceException. Dotted values such as "node.shortcut.enable" are returned as plain
 * text, and the bundle does no further lookup with them.
 */
public class Res extends ListResourceBundle {

    /**
     * Each row is a two-element array holding a String key and its value. The superclass loads the
     * rows in order, so when a key appears more than once the later row replaces the earlier one.
     * For example, "Port" resolves to "Port " with a trailing space, not the earlier "Port", and
     * "node_option_lun_wizard_enabled" is listed three times but keeps one value. KeyStroke values
     * must be read with getObject and cast, because getString on a key such as "exit_accel" throws
     * ClassCastException. A null key or value would make the first lookup throw
     * NullPointerException. The KeyStrokes are built once, when the class is initialized.
     */
    static final Object[][] contents = {
        // LOCALIZE THIS:
        // Start Version String
        {"version_number",
                "v1.0.0 Build 1"},
        {"Start_Flashing",
                "Start Flashing"},
        {"Stop_Flashing",
                "Stop Flashing"},
        {"invalid_screen_res",
                "Invalid screen resolution the mininum\nsupported resolution is 800x600."},
        {"system_reqs",
                "System Requirements Violation"},
        {"invalid_color_depth",
                "Invalid system color depth.\nThe minimum supported color depth is 256."},
        {"period",
                "."},
        {"File",
                "File"},
        {"View",
                "View"},
        {"Wizard",
                "Wizards"},
        {"Help",
                "Help"},
        {"set_browser_",
                "Set Browser Location"},
        {"Contents_",
                "Browse Contents..."},
        {"Set_Interval_",
                "Broadcast"},
        {"Exit",
                "Exit"},
        {"About_",
                "About"},
        {"node_shortcut_enable",
                "node.shortcut.enable"},

        {"exit_accel", KeyStroke.getKeyStroke(KeyEvent.VK_X,ActionEvent.ALT_MASK)},
        {"file_mnemonic", KeyStroke.getKeyStroke('F')},
        {"help_mnemonic", KeyStroke.getKeyStroke('H')},
        {"view_mnemonic", KeyStroke.getKeyStroke('V')},
        {"help_browse_exe_mnemonic", KeyStroke.getKeyStroke(KeyEvent.VK_F2,0)},
        {"help_browse_contents_mnemonic",
                KeyStroke.getKeyStroke(KeyEvent.VK_F1,0)},
        {"wizards_mnemonic", KeyStroke.getKeyStroke('W')},
        {"node_option_lun_wizard_enabled",
                "node.option.lun.wizard.enabled"},
        {"wizard_lun_mnemonic", KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK)},
        {"wizard_general_mnemonic", KeyStroke.getKeyStroke(KeyEvent.VK_G,InputEvent.CTRL_MASK)},
        {"broadcast_mnemonic",
                KeyStroke.getKeyStroke(KeyEvent.VK_B,InputEvent.CTRL_MASK)},

        {"COM_Lost_Connection_To_Host",
                "Lost connection to Hostname:  "},
        {"Comm_Connection_Lost_Title",
                "Connection Lost"},
        {"Comm_Unable_To_Connect",
                "Unable to Connect to Bridge:  "},
        {"Comm_Connection_Error_Title",
                "Connection Error"},
        {"Comm_RPC_Request",
                "RPC request "},
        {"Comm_RPC_Retry_Request",
                "Retrying RPC request "},
        {"Comm_RPC_Failed",
                " failed."},

        {"node_refresh_button_enable",
                "node.refresh.button.enable"},
        {"node_option_lun_wizard_enabled",
                "node.option.lun.wizard.enabled"},

        {"Connect_to_Bridge",
                "Connect to Bridge"},
        {"localhost",
                "localhost"},
        {"tab_delims",
                "\t\n\r."},

        {"Unable_to_Connect_to",
                "Unable to connect to specified host!"},
        {"Connect_Error",
                "Connect Error"},
        {"hba_connect_file_host_msg1",
                "Currently connected host "},
        {"hba_connect_file_host_msg2",
                " was created\nfrom a file.  Disconnect this host, and try again"},
        {"hba_connect_file_host_title1",
                "Cannot Connect to "},
        {"hba_connect_file_host_title2",
                " (From File)"},
        {"CANNOT_CONNECT_TO",
                "Cannot connect to host..."},
        {"ALREADY_CONNECTED_TO",
                "Already connected to selected host."},

        {"Bridges",
                "Bridges"},

        {"show_root_tree_node",
                "show.root.tree.node"},
        {"JTree_lineStyle",
                "JTree.lineStyle"},
        {"Angled",
                "Angled"},

        {"Polling_",
                "Polling"},
        {"RenneMex_Management_Suite_Name",
                "Example Management Suite"},

        {"browser_location",
                "Browser Location"},
        {"Broadcast_Interval_Title",
                "Broadcast Settings"},
        {"FW_Update_Title",
                "Load Firmware"},

        {"node_config_html_root_file",
                "node.config.html.root.file"},

        {"html_root_file",
                "html.root.file"},
        {"Online_Help_Topic",
                "Online Help"},
        {"Topic_Not_Displayed",
                "Unable to display specified online help topic, check browser location."},

        {"OK",
                "OK"},
        {"Disconnect",
                "Disconnect"},

        {"node_connect_auto_open",
                "node.connect.auto.open"},

        {"disconnect_accel", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0)},
        {"disconnect_all_accel",
                KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)},
        {"alarm_accel",KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)},
        {"log_accel",KeyStroke.getKeyStroke(KeyEvent.VK_L,InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)},

        {"view_broadcast_mnemonic",
                KeyStroke.getKeyStroke(KeyEvent.VK_B,InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)},
        {"node_option_lun_wizard_enabled",
                "node.option.lun.wizard.enabled"},
        {"Settings", "Settings"},
        {"node_refresh_button_enable", "node.refresh.button.enable"},
        {"refresh", "Refresh"},
        {"BridgeTreeName", "iSCSI/FC Bridge"},
        {"Space", " "},
        {"Presentation_Wizard",
                "Configure Bridge Presentation using a wizard"},
        {"presentation_wizard",
                "Presentation Wizard..."},
        {"Presentation_Wizard_Direction_Selection_Step",
                "direction_selection"},
        {"Presentation_Wizard_Target_Selection_Step",
                "target_selection"},
        {"Presentation_Wizard_Target_Map_Step",
                "target_map"},
        {"Presentation_Wizard_Lun_Selection_Step",
                "lun_selection"},
        {"Presentation_Wizard_Initiator_Selection_Step",
                "initiator_selection"},
        {"Presentation_Wizard_Confirm__Step",
                "confirm"},
        {"Presentation_Wizard_Status_Step",
                "status"},
        {"Presentation_Wizard_Finish_Step",
                "finish"},
        {"Device_Information_",
                "Target Information..."},
        {"Device_Information",
                "Target Information"},
        {"LUN_Wizard_Device_iSCSI_IP",
                "IP Address:"},
        {"LUN_Wizard_Device_iSCSI_Name",
                "iSCSI Name:"},
        {"LUN_Wizard_Device_iSCSI_Alias",
                "iSCSI Alias:"},
        {"LUN_Wizard_Port_Info",
                "Mapped Port Info:"},
        {"LUN_Wizard_LUN_Info",
                "LUN Info:"},
        {"LUN_Wizard_Device_Product_ID",
                "Device Product ID:"},
        {"LUN_Wizard_Device_Product_Rev",
                "Device Product Rev:"},
        {"LUN_Wizard_Device_Node_Name",
                "Device Node Name:"},
        {"LUN_Wizard_Device_Port_Name",
                "Device Port Name:"},
        {"LUN_Wizard_Device_Port_ID",
                "Device Port ID:"},
        {"LUN_Wizard_Device_ICSI_IP",
                "Device IP:"},
        {"LUN_Wizard_Device_ISCSI_Name",
                "Device iSCSI Name:"},
        {"LUN_Wizard_Device_ISCSI_Alias",
                "Device iSCSI Alias:"},
        {"LUN_Number",
                "LUN"},
        {"FC_Mapped_LUN",
                "LUN "},

        {"iSCSI_Mapped_LUN", "LUN "},
        {"WWULN", "WWULN"},
        {"Device_Configured_Device_Key",
                "device."},
        {"Device_Configured_Key",
                ".configured"},

        {"Product",
                "Product ID:  "},
        {"Product_Vendor_",
                "Product Vendor:  "},
        {"Product_Revision_",
                "Product Revision:  "},
        {"ConfigWizardDeviceStatusPanelHeader",
                "Target Presentation Configuration Status"},
        {"ConfigWizardLUNSelectionPanel",
                "LUN Selection"},
        {"ConfigWizardLUNSelectionPanelText",
                "Select a lun to map initiators to."
                        + "\n" + "To proceed with the wizard" +
                        ", select a lun and click the 'Next' button.  If"
                        + "\n" + "you do not wish to continue" +
                        ", click the 'Cancel' button."},
        {"ConfigWizardInitSelectionPanelHeader",
                "Initiator Selection"},
        {"ConfigWizardInitSelectionPanelText",
                "Select one or more Initiators to map to the selected lun." +
                        "\n" + "To proceed with the wizard" +
                        ", click the 'Next' button.  If"
                        + "\n" + "you do not wish to continue, click the 'Cancel' button."},
        {"ConfigWizardDeviceSelectionPanelHeader",
                "Target Selection"},
        {"ConfigWizardDeviceSelectionPanelText",
                "Welcome to the Bridge Target Presentation/LUN Mapping Wizard.  This wizard will" +
                        "\n" + "help you configure the Bridge Target Presentation and LUN Mapping with the selected" +
                        "\n" + "targets.  Targets with the following names have been detected on the selected bridge." +
                        "\n" + "To proceed with the wizard" +
                        ", select a target and click the 'Next' button.  If"
                        + "\n" + "you do not wish to continue, click the 'Cancel' button."},
        {"ConfigWizardPortSelectionPanelHeader",
                "Port Selection"},
        {"ConfigWizardPortSelectionPanelText",
                "Select a Bridge Port to present the selected target on." +
                        "\n" + "To proceed with the wizard" +
                        ", select a port and click the 'Next' button.  If"
                        + "\n" + "you do not wish to continue, click the 'Cancel' button."},

        {"LUN_Wizard_Update_Failed",
                "Update of Target Presentation/LUN mapping failed." + "\n"},
        {"ConfigWizardHBAFinishPanelHeader",
                "Finish"},

        {"ConfigWizardFinishPanelText",
                "All Target Presentation(s) and LUN Mapping(s) changes made are effective immediately"},

        {"Target_Presentation_Issue_Request",
                "Issuing the update of the target presentation." + "\n"},
        {"Target_Presentation_No_Changes_Detected",
                "No changes of target presentation detected." + "\n"},
        {"LUN_map_Add_Issue_Request",
                "Issuing the lun map request to add initiators for LUN "},
        {"LUN_map_Remove_Issue_Request",
                "Issuing the lun map request to remove initiators for LUN "},
        {"LUN_map_No_Changes_Detected",
                "No changes of LUN MAP detected." + "\n"},
        {"LUN_Wizard_Configure_Another_LUN",
                "Would you like to configure another LUN?"},
        {"LUN_Wizard_Configure_LUN_Status_Title",
                "LUN Mapping Configuration Status"},
        {"LUN_Wizard_Configure_Another_Device",
                "Would you like to configure another Target?"},
        {"LUN_Wizard_Configure_Status_Title",
                "Target Configuration Status"},
        {"Device_Select",
                "Select"},
        {"Device_Port", "Port"},
        {"Device_Info",
                "Device Info"},
        {"Device_NodeName",
                "Node Name"},
        {"Device_Name",
                "Name"},
        {"Device_Configured",
                "Configured"},
        {"LUN_Configured",
                "Configured"},
        {"Device_Bind",
                "Bind"},
        {"Device_Config",
                "Configure"},
        {"Device_Type",
                "Type"},
        {"Device_Port_ID",
                "Port ID"},
        {"Device_Target_ID",
                "Target ID"},
        {"LUN_Select",
                "Select"},

        {"Port_Select",
                "Select"},
        {"Port_Info",
                "Port Info"},
        {"Port", "Port"},
        {"Presentation_Confirm_Title",
                "Target Presentation Settings" + "\n"},
        {"Presentation_Confirm_Underline",
                "----------------------------" + "\n"},
        {"Presentation_Confirm_Headers",
                "Target Name" + "               " +
                        "Mappped Port" + "              " +
                        "LUN" + "            " +
                        "Initiator"
                        + "\n" + "\n"},

        {"Init_Select",
                "Select"},
        {"Init_Info",
                "Initiator Info"},

        {"FW_Update_Progress",
                "Progress"},
        {"FW_Update_Bridge",
                "Bridge"},
        {"FW_Update_Message",
                "Message"},

        {"presented_port_lower",
                ".presented.port."},
        {"lun_lower",
                ".lun."},
        {"Refresh_Must_have_Bridge1",
                "Must have bridge selected to refresh device database!"},
        {"Refresh_Error",
                "Refresh Error"},

        {"Invalid_Adapter_Type",
                "Invalid HBA Model, must have Fibre Channel hba port to flash beacon."},
        {"Flash_Error",
                "Start/Stop HBA Port Flashing Error"},
        {"Invalid_Bridge_Node",
                "Invalid Bridge extracted from tree node selection!"},
        {"Invalid_Adapter_Node",
                "Invalid HBA Port extracted from tree node selection!"},
        {"Enable_Must_have_Adapter_Flash",
                "Must have an hba port selected to Flash Beacon!"},
        {"Invalid_Selection_Node",
                "Invalid HBA tree node selection!"},

        {"Stop_Flashing",
                "Stop Flashing"},
        {"Flash_Beacon",
                "Flash Beacon"},

        {"Disconnect_All",
                "All Bridge(s)"},
        {"Disconnect_Error",
                "Disconnect Error"},
        {"Must_have_Bridge",
                "Must have bridge selected to disconnect!"},
        {"Disconnect_Bridge",
                "Selected Bridge"},

        {"Configure_Error",
                "Configure Error"},
        {"Must_have_Fibre_Target_Presentation",
                "Must have an attached target with LUNs to configure target presentation."},
        {"Must_have_Bridge1",
                "Must have bridge selected to configure!"},
        {"Adapter_Alias_Key_Pre",
                "adapter.wwnn."},
        {"Adapter_Alias_Key_Post",
                ".name"},
        {"genericcolon_sep",
                ":"},
        {"Port_Alias_Key_WWNN",
                "adapter.wwnn."},
        {"Port_Alias_Key_WWPN",
                ".wwpn."},
        {"Port_Alias_Key_Name",
                ".name"},
        {"Device_Online",
                "Online"},
        {"Device_Online_Diag_Enabled",
                "Online, Diag Enabled"},
        {"Device_Online_Diag_Disabled",
                "Online, Diag Disabled"},
        {"Device_Offline_Diag_Enabled",
                "Offline, Diag Enabled"},
        {"Device_Offline_Diag_Disabled",
                "Offline, Diag Disabled"},

        {"Good", "Good"},
        {"Bad", "Bad"},
        {"Warning", "Warning"},
        {"Unknown",
                "Unknown"},

        {"Loop_Down_Beacon_Flashing",
                "Loop Down, Beacon Flashing"},
        {"Loop_Down",
                "Loop Down"},
        {"Good_Beacon_Flashing",
                "Good, Beacon Flashing"},
        {"Warning_Beacon_Flashing",
                "Warning, Beacon Flashing"},
        {"Bad_Beacon_Flashing",
                "Bad, Beacon Flashing"},
        {"Unknown_Beacon_Flashing",
                "Unknown, Beacon Flashing"},

        {"node_last_host_connected",
                "node.last.host.connected"},
        {"node_broadcast",
                "node.broadcast"},
        {"Period",
                "."},
        {"Information",
                "Information"},
        {"Basic_Information",
                "Basic Information"},
        {"General_Information",
                "General Information"},
        {"Port_Information",
                "Port Information"},
        {"Unable_to_complete",
                "Unable to complete operation!"},

        {"cannot_recreate_bridge1",
                "Cannot re-create bridge "},
        {"cannot_recreate_bridge2",
                " from file."},
        {"cannot_recreate_title",
                "Configuration file bridge is already live"},
        {"Bridge1", "Bridge "},
        {"Offline", "Offline "},
        {"Online", "Online "},

        {"Must_have_Valid_IP_Number", " is not a valid entry.  Please specifiy a value between 0 and 255."},

        /*
        ** Adapter Management Information Panel
        */
        {"Management",
                "Management"},
        {"Management_Information",
                "Management Information"},
        {"label.mac_addr",
                "MAC Address:"},
        {"label.dhcp",
                "Obtain an IP address automatically (DHCP)"},
        {"label.non_dhcp",
                "Use the following IP address:"},
        {"label.ip_addr",
                "IP Address:"},
        {"label.subnetmask",
                "Subnet Mask:"},
        {"label.gateway",
                "Gateway:"},
        {"label.link_status",
                "Link Status:"},
        {"label.link_rate",
                "Link Rate:"},
        /*
        ** Fibre NVRAM Information Panel
        */
        {"NVRAM_Settings",
                "Settings"},

        {"Unknown", "Unknown"},
        {"fibre_nvram_point",
                "Point to Point"},
        {"fibre_nvram_loop",
                "Loop"},
        {"fibre_nvram_0_data_rate",
                "1 Gbps"},
        {"fibre_nvram_1_data_rate",
                "2 Gbps"},

        {"fibre_nvram_3_data_rate",
                "4 Gbps"},
        {"Unable_to_complete",
                "Unable to complete operation!"},

        {"Utility_Operation",
                "Utility Operation"},

        {"fibre_nvram_true_conn_options",
                "Actual Connection Mode:  "},
        {"fibre_nvram_true_port_speed",
                "Actual Data Rate:  "},
        {"Serial_Number_",
                "Serial Number:  "},
        {"Driver_Version_",
                "Driver Version:  "},
        {"Firmware_Version_Info",
                "Firmware Version:  "},

        {"Adapter_NVRAM",
                "Port Settings"},
        {"Adapter_Advanced",
                "Advanced Port Settings"},
        {"fibre_nvram_host_settings",
                "Port Settings"},
        {"fibre_nvrame_adv_settings",
                "Advanced Port Settings"},

        {"Frame_Size_",
                "Frame Size:"},
        {"fibre_nvram_data_rate",
                "Data Rate:  "},
        {"Execution_Throttle_",
                "Execution Throttle:  "},
        {"fibre_nvram_conn_options",
                "Connection Options:  "},

        {"Save",
                "Save"},
        {"fibre_nvram_select_nvram",
                "Select Settings section"},

        {"512", "512"},
        {"1024", "1024"},
        {"2048", "2048"},

        {"fibre_nvram_0_loop",
                "0 - Loop Only"},
        {"fibre_nvram_1_point",
                "1 - Point to Point Only"},
        {"fibre_nvram_2_loop",
                "2 - Loop Preferred, Otherwise Point to Point"},
        {"fibre_nvram_3_point",
                "3 - Point to Point, Otherwise Loop"},
        {"fibre_nvram_0_data_rate",
                "1 Gbps"},
        {"fibre_nvram_1_data_rate",
                "2 Gbps"},

        {"fibre_nvram_2_data_rate",
                "Auto"},
        {"fibre_nvram_3_data_rate",
                "4 Gbps"},
        {"NVRAM_Modification",
                "NVRAM modification error"},
        {"Execution_Throttle",
                "Execution Throttle value must be 1-256."},
        {"1", "1"},
        {"Unhandled_Com",
                "Unhandled com response!"},

        {"Unable_to_complete_NVRAM",
                "Unable to complete NVRAM operation!"},
        {"NVRAM_Operation",
                "NVRAM Operation"},
        {"Port", "Port "},
        {"FCPort", "FC Port "},
        {"FCDiscoveredTargets",
                "FC Discovered Targets"},
        {"FCPresentedTargets",
                "FC Presented Targets"},
        {"ISCSIPort", "iSCSI Port "},
        {"ISCSIDiscoveredTargets",
                "ISCSI Discovered Targets"},
        {"ISCSIPresentedTargets",
                "ISCSI Presented Targets"},
        {"No_Setting_s_to", "No Setting(s) to update,\nsave operation aborted"},

        /* adapter and utility management panels */
        {"Management_Information",
                "Management Information"},
        {"Management",
                "Management"},

        {"Broadcast_Interval_Title",
                "Broadcast Settings"},
        {"Cancel",
                "Cancel"},
        {"Broadcast_Interval_",
                "Broadcast Interval:  "},
        {"FW_File_Selection_",
                "Firmware Image File:  "},
        {"Got_a_Broadcast",
                "Got a Broadcast interval of:  "},
        {"Invalid_broadcast",
                "Invalid broadcast interval entered!"},
        {"Broadcast_Valid_Range_String",
                "\nThe valid range is ("},
        {"Broadcast_Interval",
                "Broadcast interval error"},

        {"Node_Name_",
                "Node Name:  "},
        {"Port_Name_",
                "Port Name:  "},
        {"Dash_Space",
                " - "},
        {"Dash", "-"},
        {"Port_ID_",
                "Port ID:  "},

        {"ISCSI_Alias_",
                "iSCSI Alias:  "},
        {"ISCSI_Name_",
                "iSCSI Name:  "},
        {"ISCSI_IP_",
                "iSCSI IP Address:  "},

        {"Number_of_LUN_s_",
                "Number of LUN(s):  "},
        {"Path_",
                "Path:  "},
        {"LUN_",
                "LUN:  "},
        {"Zero",
                "0"},

        {"NVRAM_Save",
                "NVRAM Save"},
        {"IscsiPort", "iSCSI Port "},

        {"set_new_pwd",
                "Set New Password"},
        {"host_access",
                "Host Access"},
        {"app_access",
                "Application Access"},
        {"old_pwd",
                "Current Password:  "},
        {"new_pwd",
                "New Password:  "},
        {"verify_pwd",
                "Verify New Password:  "},
        {"login_",
                "Login:  "},
        {"pwd_",
                "Password:  "},
        {"clear_field",
                "Clear Fields"},
        {"verify_no_match",
                "The verifed password does not match new password!"},
        {"apply_pwd_title",
                "Apply New Password"},
        {"invalid_sys_login",
                "Invalid system login entered!"},
        {"invalid_sys_pwd",
                "Invalid system password entered!"},
        {"ivalid_old_pwd",
                "Invalid old password entered!"},
        {"invalid_new_pwd",
                "Invalid new password entered!"},
        {"old_new_pwd_same",
                "The old and new passwords are the same!"},
        {"pwd_update_complete",
                "Password update complete!"},
        {"pwd_mismatch",
                "Password mismatch!"},
        {"pwd_update_failed",
                "Password update failed!"},

        {"Device_Node_Name_",
                "Node Name:  "},
        {"Device_Port_Name_",
                "Port Name:  "},
        {"Device_Port_ID_",
                "Port ID:  "},
        {"Device_Port_",
                "Port:  "},
        {"security", "Security"},
        {"host__",
                "Bridgename:  "},
        {"Security",
                "Security"},
        {"vendor_", "Product Vendor:"},
        {"prod_id_", "Product ID:"},
        {"prod_rev_", "Product Revision:"},
        {"Apply", "Apply"},
        {"Save", "Save"},
        {"Must_have_Valid_Number",
                "Must have valid number between"},
        {"ml_is",
                "\"" + " is "},
        {"LUN_List_Title",
                "LUN List"},
        {"ml_chars",
                " characters.\n"},
        {"space_and",
                " and "},

        /*
        ** Host Panel label keys
        */
        {"label.port_iscsi_name",   "Port Base iSCSI Name:"},
        {"label.iscsi_name",        "iSCSI Name:"},
        {"label.device_iscsi_name", "Device iSCSI Name:"},
        {"label.device_ip_addr",    "Device IP Address:"},
        {"label.device_iscsi_alias",   "Device iSCSI Alias:"},
        {"label.isns_svr_port_num",  "Server port number:"},
        {"label.isns_svr_ip_addr",  "Server IP address:"},
        {"label.isns_enable",       "Enable iSNS"},

        {"label.actual_link_rate",  "Actual Link Rate:"},
        {"label.iscsi_beacon",      "Beacon (On/Off):"},
        {"label.pgm_link_rate",     "Programmed Link Rate:"},

        {"label.iscsi_fw_version",      "Firmware Version:"},
        {"label.iscsi_driver_version", "Driver Version:"},
        {"label.port_status",        "Port Status:"},
        {"label.iscsi_alias",           "iSCSI Alias:"},
        {"label.gateway",                  "Gateway:"},
        {"label.subnetmask",           "Subnet Mask:"},

        {"label.ip_addr",                    "IP Address:"},
        {"label.non_dhcp",                "Use the following IP address:"},
        {"label.dhcp",                      "Obtain an IP address automatically (DHCP)"},
        {"label.mac_addr",                "MAC Address:"},

        {"label.iscsi_port_num",      "iSCSI Port Number:"},
        {"label.init_tcp_port",       "Initiator TCP Port Number:"},
        {"label.target_tcp_port",     "Target TCP Port Number:"},
        {"label.mtu_size",                   "MTU Size:"},
        {"label.tcp_max_window",    "TCP Max Window Size:"},
        {"label.enable_header_digest",             "Enable Header Digest"},
        {"label.enable_data_digest",                 "Enable Data Digest"},
        {"label.max_burst",                     "Max Burst Length:"},
        {"label.max_first_burst",          "Max First Burst Length:"},
        {"label.enable_chap",                      "Enable CHAP"},

        /*
        ** LUN List table key headers
        */
        {"lun_hd",             "LUN"},
        {"vendor_hd",          "Vendor"},
        {"prod_id_hd",         "Product ID"},
        {"prod_rev_hd",        "Product Rev"},
        {"wwuln_hd",           "World Wide Unique LUN Name"},
        {"lun_size",           "Size"},
        {"disk_number",        "Disk Number"},

        {"n_a", "N/A"},
        {"Target_Presentation_Title", "Target Presentation/LUN Mapping Wizard"},
        /* 
        ** Device and LUN panel keys for Wizard
        */
        /* Device panel for Wizard */
        {"LUN_List_Device_Vendor", "Device Product Vendor:"},
        {"LUN_List_Device_Product_ID", "Device Product ID:"},
        {"LUN_List_Device_Product_Rev", "Device Product Rev:"},
        {"LUN_List_Device_Node_Name",   "Device Node Name:"},
        {"LUN_List_Device_Port_Name",  "Device Port Name:"},
        {"LUN_List_Device_Port_ID",  "Device Port ID:"},
        {"LUN_List_Device_Port", "Port:"},

        /* Static LUN panel for Wizard*/
        {"LUN_Static_Device_Vendor", "Device Product Vendor:"},
        {"LUN_Static_Device_Product_ID", "Device Product ID:"},
        {"LUN_Static_Device_Product_Rev", "Device Product Rev:"},

        {"LUN_Static_Device_Node_Name",   "Device Node Name:"},
        {"LUN_Static_Device_Port_Name",  "Device Port Name:"},
        {"LUN_Static_Device_Port_ID",  "Device Port ID:"},
        {"LUN_Static_Device_Port", "Port:"},
        {"LUN_Graphic_MB", " MB"},
        {"LUN_Graphic_GB", " GB"},
        {"FC_Discovered_Target",  "FC Discovered Target "},
        {"ISCSI_Discovered_Target", "ISCSI Discovered Target "},
        {"FC_Discovered_LUN", "LUN "},
        {"ISCSI_Discovered_LUN", "LUN "},

        /* 
        ** LUN graphics panel keys 
        */
        {"lun__",              "LUN:"},
        {"wwuln__",          "WWULN:  "},
        {"size_",            "Size:  "},
        {"FW_Load",          "FW Load"},
        {"RestoreDefaults", "Restore Defaults"},
        {"Start",          "Start"},
        {"user_home",           "user.home"},
        {"_dat",           ".dat"},
        {"upper_dat",            ".DAT"},
        {"Rennemex_FW_File_DAT",   "Bridge Firmware file (*.DAT)"},
        {"_bin",           ".bin"},
        {"upper_bin",            ".BIN"},
        {"Rennemex_FW_File_BIN",   "Bridge Firmware file (*.BIN)"},
        {"invalid_fw_file_name_title",    "Invalid FW file"},
        {"invalid_fw_file_name_part_one", "The file "},
        {"invalid_fw_file_name_part_two", " is not an acceptable FW data file for this bridge."},
        {"invalid_fw_file_name_part_title","FW update for Bridge "},
        {"enter_pwd_",                       "Enter Password:  "},
        {"Password_Enc_Default_String",      "CHANGE_ME"},
        {"secure_check_title",              "Security Check"},
        {"Basic_Bridge_Info",               "Basic Bridge Information"},
        {"basic_info_save_complete",        "Basic Bridge Information Save Complete"},
        {"basic_info_fail_invalid_pwd",     "Unable to save Bridge Information, invalid password"},
        {"basic_info_fail_invalid_seq",     "Unable to save Bridge Information, invalid sequence number"},
        {"Unable_to_save_brdige_info_",     "Unable to save Bridge Information!"},
        {"Restore_Defaults",                "Restore Defaults"},
        {"restore_defaults_save_complete",  "Restore Defaults Complete"},
        {"Unable_to_restore_bridge_management_",     "Unable to Restore Bridge Defaults!"},
        {"restore_fail_invalid_pwd",        "Unable to Restore Bridge Defaults, invalid password"},
        {"restore_fail_invalid_seq",        "Unable to Restore Bridge Defaults, invalid sequence number"},
        /*
        ** Bridge Management Information Panel
        */
        {"Management_Bridge_Info",        "Management Bridge Information"},
        {"management_info_save_complete", "Management Bridge Information Save Complete"},
        {"basic_management_fail_invalid_pwd",     "Unable to save Bridge Management Information, invalid password"},
        {"basic_management_fail_invalid_seq",     "Unable to save Bridge Information, invalid sequence number"},
        {"Unable_to_save_bridge_management_",     "Unable to save Bridge Management Information!"},
        /*
        ** Utility Bridge Firmware Panel 
        */
        {"FW_Bridge_Info",        "Bridge Firmware"},
        {"fw_info_save_complete", "Management Bridge Firmware Save Complete"},
        {"basic_fw_fail_invalid_pwd",     "Unable to save Bridge Firmware, invalid password"},
        {"basic_fw_fail_invalid_seq",     "Unable to save Bridge Firmware, invalid sequence number"},
        {"Unable_to_save_bridge_fw_",     "Unable to save Bridge Firmware!"},

        /*
        ** FC PORT Settings Panel 
        */
        {"FC_Port_Settings",        "FC Port Settings"},
        {"fc_settings_save_complete", "save FC Port Settings Save Complete"},
        {"fc_settings_fail_invalid_pwd",     "Unable to save save FC Port Settings, invalid password"},
        {"fc_settings_fail_invalid_seq",     "Unable to save FC Port Settings, invalid sequence number"},
        {"Unable_to_save_fc_settings_",     "Unable to save FC Port Settings!"},

        /*
        ** iSCSI PORT Settings Panel 
        */
        {"iSCSI_Port_Settings",        "iSCSI Port Settings"},
        {"iscsi_settings_save_complete", "save iSCSI Port Settings Save Complete"},
        {"iscsi_fail_invalid_pwd",     "Unable to save save iSCSI Port Settings, invalid password"},
        {"iscsi_fail_invalid_seq",     "Unable tos ave iSCSI Port Settings, invalid sequence number"},
        {"Unable_to_save_iscsi_",     "Unable to save iSCSI Port Settings!"},

        /*
        ** iSCSI PORT TOE Settings Panel 
        */
        {"iSCSI_Toe_Port_Settings",        "iSCSI Port Advanced Settings"},
        {"iscsi_toe_settings_save_complete", "save iSCSI Port Advanced Settings Save Complete"},
        {"iscsi_toe_fail_invalid_pwd",     "Unable to save save iSCSI Port Advanced Settings, invalid password"},
        {"iscsi_toe_fail_invalid_seq",     "Unable to save iSCSI Port Advanced Settings, invalid sequence number"},
        {"Unable_to_save_iscsi_toe_",     "Unable to save iSCSI Port Advanced Settings!"},

        /*
        ** Present Target Settings Panel 
        */
        {"Present_Target_Settings",        "Target Presentation Settings"},
        {"present_target_settings_save_complete", "save Target Presentation Settings Save Complete"},
        {"present_target_fail_invalid_pwd",     "Unable to save save Target Presentation Settings, invalid password"},
        {"present_target_fail_invalid_seq",     "Unable to save Target Presentation Settings, invalid sequence number"},
        {"Unable_to_save_iscsi_present_target_",     "Unable to save Target Presentation Settings!"},

        /*
        ** Presented LUN MAP Settings Panel 
        */
        {"LUN_Mapping_Settings",            "LUN Mapping Settings"},
        {"lun_mapping_settings_save_complete", "save Target LUN Mapping Save Complete"},
        {"lun_mapping_fail_invalid_pwd",     "Unable to save save LUN Mapping Settings, invalid password"},
        {"lun_mapping_fail_invalid_seq",     "Unable to save LUN Mapping Settings, invalid sequence number"},
        {"Unable_to_save_iscsi_lun_mapping_",     "Unable to save LUN Mapping Settings!"},

        /*
         * iSCSI Wizard Strings
         */

        {"ConfigWizardPortConnectionSettingsPanel",
            "iSCSI Port Connection Settings Panel"
        },

        {"iscsi.wizard.yes.button",
            "Yes"
        },

        {"iscsi.wizard.no.button",
            "No"
        },

        {"iscsi.config.wizard.confirm.dialog.title",
            "Start general configuration wizard"
        },

        {"iscsi.config.wizard.config_error.must_have_hbas",
            "Must Have iSCSI Ports To Configure "
        },

        {"iscsi.config.wizard.config_error.must_have_host",
            "Must Select A Bridge To Configure iSCSI Ports "
        },

        {"iscsi.config.wizard.config_error.title",
            "Configuration Wizard Error"
        },

        {"iscsi.config.wizard.select.panel.header",
            "iSCSI Port Selection"
        },

        {"iscsi.config.wizard.select.panel.text",
            ""
        },

        {"ConfigWizardDeviceSelectionPanelHeader",
            "Target Selection"
        },

        {"ConfigWizardDeviceLUNMaskingPanelHeader",
            "LUN Masking"
        },

        {"ConfigWizardDeviceConfirmPanelHeader",
            "Confirm Changes"
        },

        {"ConfigWizardDeviceStatusPanelHeader",
            "Target Presentation Configuration Status"
        },

        {"ConfigWizardFOStatusPanelHeader",
            "Failover Configuration Status"
        },

        {"ConfigWizardDeviceFinishPanelHeader",
            "Finish"
        },

        {"ConfigWizardISCSIPORTSelectionPanelHeader",
            "iSCSI Port Selection"
        },

        {"ConfigWizardISCSIPORTInformationPanelHeader",
            "iSCSI Port Information"
        },

        {"ConfigWizardPortConnectionSettingsPanelHeader",
            "iSCSI Port Connection Settings"
        },

        {"ConfigWizardISCSIPORTDiscoverySettingsPanelHeader",
            "iSCSI Port iSNS Settings"
        },

        {"ConfigWizardISCSIPORTConfirmPanelHeader",
            "Confirm Changes"
        },

        {"ConfigWizardISCSIPORTConfigurationStatusPanelHeader",
            "iSCSI Port Configuration Status"
        },

        {"ConfigWizardPortFinishPanelHeader",
            "Finish"
        },

        {"iscsi.config.wizard.hba.select.panel.text.1",
            "Welcome to the iSCSI port configuration wizard.  This wizard will help you configure" +
            "\n"
        },

        {"iscsi.config.wizard.hba.select.panel.text.2",
            "the selected Bridge iSCSI ports." +
            "\n"
        },

        {"iscsi.config.wizard.hba.select.panel.text.3",
            "Ports with the following iSCSI names have been detected on the selected bridge." +
            "\n"
        },

        {"iscsi.config.wizard.hba.select.panel.text.4",
            "To proceed with the wizard" +
            ", select an iSCSI port and click the 'Next' button.  If" +
            "\n"
        },

        {"iscsi.config.wizard.hba.select.panel.text.5",
            "you do not wish to continue, click the 'Cancel' button."
        },

        {"ConfigWizardISCSIPORTConnectionSetingsPanelText_1",
            "Welcome to the iSCSI port configuration wizard.  This wizard will help you configure"
        },

        {"ConfigWizardISCSIPORTConnectionSetingsPanelText_2",
            "the selected Bridge iSCSI ports and its attached target devices."
        },

        {"ConfigWizardISCSIPORTConnectionSetingsPanelText_3",
            "iSCSI ports with the following port names have been detected on the selected Bridge."
        },

        {"ConfigWizardISCSIPORTConnectionSetingsPanelText_4",
            "To proceed with the wizard, select an iSCSI port and click the 'Next' button.  If"
        },

        {"ConfigWizardISCSIPORTConnectionSetingsPanelText_5",
            "you do not wish to continue, click the 'Cancel' button."
        },

        {"ConfigWizardISCSIPORTInformationPanelText.1",
            "Please Review the following iSCSI port information.  If there are any discrepancies found" +
            "\n"
        },

        {"ConfigWizardISCSIPORTInformationPanelText.2",
            "in the information, please review the appropriate documentation to" +
            "\n"
        },

        {"ConfigWizardISCSIPORTInformationPanelText.3",
            "address the problem. "
        },

        {"ConfigWizardPortConnectionSettingsPanelText.1",
            "\n" + "  In this screen you may configure the iSCSI port's network settings.  " + "\n"
        },

        {"ConfigWizardPortConnectionSettingsPanelText.2",
            ""
        },

        {"ConfigWizardPortConnectionSettingsPanelText.3",
            " "
        },

        {"ConfigWizardPortConnectionSettingsPanelText.4",
            ""
        },

        {"ConfigWizardISCSIPORTDiscoverySettingsPanelText.1",
            "\n" + " In this screen you may configure this iSCSI port to register with an iSNS Server.  " + "\n"
        },

        {"ConfigWizardISCSIPORTDiscoverySettingsPanelText.2",
            " By registering this port with an iSNS server, the following two features are enabled:" + "\n "
        },

        {"ConfigWizardISCSIPORTDiscoverySettingsPanelText.3",
            "        Allows all iSCSI targets presented on this iSCSI port to be discovered by initiators registering with the iSNS server." + "\n"
        },

        {"ConfigWizardISCSIPORTDiscoverySettingsPanelText.4",
            "        Allows this iSCSI Port to discover iSCSI targets." + "\n" + "\n"
        },

        {"ConfigWizardISCSIPORTDiscoverySettingsPanelText.5",
            " NOTE: Registering with an iSNS server is optional." + "\n"
        },

        {"ConfigWizardLUNConfirmText.1",
            "\n" + "Following is a list of the configuration changes made for the current LUN.  Click on" + "\n"
        },

        {"ConfigWizardLUNConfirmText.2",
            "'Next' if you would like to save these changes."
        },

        {"ConfigWizardFOConfirmText.1",
            "\n" + "Following is a list of the configuration changes made for the current Host.  Click on" + "\n"
        },

        {"ConfigWizardFOConfirmText.2",
            "'Next' if you would like to save these changes."
        },

        {"ConfigWizardConfirmText.1",
            "\n" + "Following is a list of the configuration changes made for the current iSCSI port.  Click on" + "\n"
        },

        {"ConfigWizardConfirmText.2",
            "'Next' if you would like to save these changes."
        },

        {"ConfigWizardFinishPanelText.1",
            "  All iSCSI Port changes made are effective immediately" + "\n"
        },

        {"ConfigWizardFinishPanelText.2",
            "\n"
        },

        {"ConfigWizardFinishPanelText.3",
            "\n"
        },

        {"ConfigWizardFinishPanelText.4",
            ""
        },

        {"ConfigWizardFinishPanelTextLinux.1",
            "You must reload the QLA driver module/rebuild the RAM disk in order for the" +
            "\n"
        },

        {"ConfigWizardFinishPanelTextLinux.2",
            "saved configuration to become effective.  Click the Finish button to complete" +
            "\n"
        },

        {"ConfigWizardFinishPanelTextLinux.3",
            "the wizard."
        },

        {"ConfigWizardFinishPanelTextSolaris.1",
            "The saved configuration changes are effective immediately."
        },

        {"ConfigWizardFinishPanelTextSolaris.2",
            "Click the Finish button to complete the wizard."
        },

        {"iscsi.wizard.header.host.label",
            "Host:         "
        },

        {"iscsi.wizard.header.hbamodel.label",
            "Bridge Model:    "
        },

        {"iscsi.wizard.header.port.label",
            "Port:        "
        },

        {"iscsi.wizard.header.sn.label",
            "Serial Number:"
        },

        {"iscsi.wizard.header.macaddr.label",
            "MAC Address:  "
        },

        {"iscsi.wizard.header.iscsiname.label",
            "iSCSI Name:   "
        },

        {"iscsi.wizard.confirm.report.header",
            "\n" +
            "iSCSI Port Configuration Report" + "\n" +
            "-----------------------------------" + "\n"
        },

        {"iscsi.wizard.confirm.report.network_conn.header",
            "\n" +
            "Network Connection Settings:" + "\n" +
            "----------------------------" + "\n"
        },

        {"iscsi.wizard.confirm.report.auto_target.header",
            "\n" +
            "Automatic Target Discovery Settings:" + "\n" +
            "------------------------------------" + "\n"
        },

        {"iscsi.wizard.confirm.report.target_settings.header",
            "\n" +
            "Target Settings:" + "\n" +
            "----------------" + "\n"
        },

        {"iscsi.wizard.confirm.report.enabled.label",
            "Enabled"
        },

        {"iscsi.wizard.confirm.report.disabled.label",
            "Disabled"
        },

        {"iscsi.wizard.confirm.report.dhcp.label",
            "DHCP"
        },

        {"iscsi.wizard.confirm.report.ipaddr.label",
            "IP Address:   "
        },

        {"iscsi.wizard.confirm.report.subnet.label",
            "Subnet Mask:  "
        },

        {"iscsi.wizard.confirm.report.gateway.label",
            "Gateway:      "
        },

        {"iscsi.wizard.confirm.report.dns.label",
            "DNS Settings: "
        },

        {"iscsi.wizard.confirm.report.slp.label",
            "SLP:  "
        },

        {"iscsi.wizard.confirm.report.slp_method.label",
            ",  Obtain DA Method: "
        },

        {"iscsi.wizard.confirm.report.slp.discover_da.label",
            "Discover DA"
        },

        {"iscsi.wizard.confirm.report.slp.manual.label",
            "Manual "
        },

        {"iscsi.wizard.confirm.report.isns.label",
            "iSNS: "
        },

        {"iscsi.wizard.confirm.report.isns_addr.label",
            ",  iSNS Server Address: "
        },

        {"iscsi.wizard.confirm.report.target_settings.data.header",
            "Target ID   IP Address   Port   iSCSI Name" + "\n"
        },

        {"iscsi.wizard.confirm.report.target_settings.no_data",
            "** No Targets Configured **"
        },

        {"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_SELECTION",
            "step1_configuring_HBA_ports_using_the_general_configuration_wizard.htm"
        },

        {"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_INFORMATION",
            "step2_configuring_HBA_ports_using_the_general_configuration_wizard.htm"
        },

        {"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_CONNECTION_SETTINGS",
            "step3_configuring_HBA_ports_using_the_general_configuration_wizard.htm"
        },

        {"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_AUTO_DISCOVERY",
            "step4_configuring_HBA_ports_using_the_general_configuration_wizard.htm"
        },

        {"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_TARGET_PERSISTENT_BINDING",
            "step5_configuring_HBA_ports_using_the_general_configuration_wizard.htm"
        },

        {"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_CONFIRM",
            "step6_configuring_HBA_ports_using_the_general_configuration_wizard.htm"
        },

        {"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_CONFIGURATION_STATUS",
            "step7_configuring_HBA_ports_using_the_general_configuration_wizard.htm"
        },

        {"iscsi.wizard.QMSJ_HELP_CONFIG_WIZARD_FINISH",
            "step9_configuring_HBA_ports_using_the_general_configuration_wizard.htm"
        },

        {"iscsi.wizard.Online_Help_Topic",
            "Online Help"
        },

        {"iscsi.wizard.Topic_Not_Displayed",
            "Unable to display specified online help topic, check browser location."
        },

        {"iscsi.wizard.config_invalid_file_selected",
            "Invalid file selected.\nPlease check the file and try again."
        },

        {"iscsi.wizard.Config_Changes_Save",
            "Configuration Changes Save"
        },

        {"iscsi.wizard.config_file_write_failed",
            "Write error to selected file.\nPlease check the file and try again."
        },

        {"iscsi.wizard.Config_Changes_Save",
            "Configuration Changes Save"
        },

        {"iscsi.wizard.would_you_like_to_replace",
            "Would you like to replace "
        },

        {"iscsi.wizard.file_exists",
            "File already Exists"
        },

        /*
         * Table headers and labels
         */

        {"iSCSI_Presented_List_Title",
            "iSCSI Presented Target List"
        },

        {"presented_port",
            "Presented" + "\n" + "Port"
        },

        {"ip_address",
            "IP" + "\n" + "Address"
        },

        {"alias",
            "Alias"
        },

        {"iscsi_name",
            "iSCSI Name"
        },

        {"prefix_fc_Device_Port",
            "FC-"
        },

        {"prefix_iscsi_Device_Port",
            "iSCSI-"
        },

        {"mapped_lun_info",
            "Mapped LUN Information"
        },

        {"discov_lun_info",
            "Discovered LUN Information"
        },

        {"enable_all_initiators",
            "Enable All Initiators"
        },

        {"disable_all_initiators",
            "Disable All Initiators"
        },

        {"invert_state",
            "Invert State"
        },

        {"mbps10",
            "10 Mbps"
        },

        {"mbps100",
            "100 Mbps"
        },

        {"mbps1000",
            "1000 Mbps"
        },

        {"mbps_auto",
            "Auto"
        },

        {"_txt",
            ".txt"
        },

        {"_upper_txt",
            ".TXT"
        },
        {"txt",
            ".txt"
        },

        {"upper_txt",
            ".TXT"
        },

        {"fw_update_wizard",
            "FW Update Wizard"
        },

        {"must_have_connected_bridge",
            "Must have a connected bridge to update the firmware."
        },

        {"node_option_fw_update_wizard_enabled",
            "node.option.fw.update.wizard.enabled"
        },

        {"node_option_config_wizard_enabled",
            "node.option.config.wizard.enabled"
        },

        {"wizard_fw_update_mnemonic",
            KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK)
        },

        /*
        *  Firmware Update Wizard Strings
        */

        {"fw.update.bridge.select.panel.header",
            "Bridge Selection"
        },

        {"fw.update.bridge.select.panel.header.text",
            ""
        },

        {"fw.update.bridge.select.panel.text.1",
            "Welcome to the Firmware update wizard.\n"
        },

        {"fw.update.bridge.select.panel.text.2",
            "This wizard will help you update the the firmware on selected bridges.\n"
        },

        {"fw.update.bridge.select.panel.text.3",
            "The connected bridges have been detected below select one or more.\n"
        },

        {"fw.update.bridge.select.panel.text.4",
            "To proceed with the wizard" +
            ", select one or more bridges and click the 'Next' button.  If" +
            "\n"
        },

        {"fw.update.bridge.select.panel.text.5",
            "you do not wish to continue, click the 'Cancel' button."
        },

        {"FWConfigWizardConfirmText.1",
            "\n" + "The following is a list of bridges with a status to or not to perform firmware update." + "\n"
        },

        {"FWConfigWizardConfirmText.2",
            "Click on 'Next' if you would like to update the firmware on selected bridges."
        },

        {"fw.update.bridge.update",
             "Update FW"
        },

        {"fw.update.bridge.no.update",
            "No Update FW"
        },

        /*
        ** Confirmation Panel for FW Wizard
        */


        {"iscsi.wizard.confirm.report.disabled.label",
                    "Disabled"
        },
        {"FW_Update_Confirm_Title",
            "Bridge Firmware Update" + "\n"
        },

        {"FW_Update_Confirm_Underline",
            "----------------------" + "\n"
        },

        {"FW_Update_Confirm_File",
            "Selected File"  + "\n"
        },

        {"FW_Update_Confirm_File_Underline",
            "-------------" + "\n"
        },

        {"FW_Update_Confirm_Headers",
            "Bridge Name" + "               " +
            "Status" + "\n" + "\n"
        },

        /*
        ** File Selection Panel
        */ 
        {"ConfigWizardFileSelectionPanel",
            "Firmware File Selection"
        },


        {"ConfigWizardFileSelectionPanelText",
            "Select a valid firmware file to update selected bridges with.\n" +
            "To proceed with the wizard, select a vaild firmware file and click the 'Next' button.  If" +
            "\n" +
            "you do not wish to continue, click the 'Cancel' button."
        },

        /*
        ** Finish Panel
        */
        {"FWUpdateFinishPanelHeader",
                    "Finish"
        },

        {"FWUpdateFinishPanelText",
                    "All Firmware updates compleeted."
        },

        /* 
        ** Add Initiator strings
        */
        {"AddInitiatorWizardInfoPanelHeader", "Create an initiator"},
        {"AddInitiatorWizardInfoPanelText.1", "In this screen you may create an initiator by enter the IP address" + "\n"},
        {"AddInitiatorWizardInfoPanelText.2", "The initiator will be added into the bridge database and available for configuring" },

        {"add_initiator_wizard",
             "Add Initiator Wizard"
        },

        {"node_option_add_initiator_wizard_enabled",
            "node.option.add.initiator.wizard.enabled"
        },

        {"wizard_add_initiator_mnemonic",
            KeyStroke.getKeyStroke(KeyEvent.VK_I,InputEvent.CTRL_MASK)
        },
        {"DiscoverFCInitiators", "Discovered FC Initiators"},
        {"DiscoveriSCSIInitiators", "Discovered iSCSI Initiators"},
        {"Initiator", "Initiator "},
        {"Discovered_Port", "Discovered Port"},

        // End of recommended localizable parameters

        // Read by the bridge screens; taken from the older copy of this bundle.
        { "Bridge_Symbolic_Name", "Symbolic Name:  " },
        { "Chap_Secret", "CHAP Secret:  " },
        { "Chap_iSCSI_Target_Save", "CHAP Save" },
        { "ConfigWizardLUNAssignPanel", "LUN-Initiator Assign" },
        { "ConfigWizardLUNAssignPanelText", "Select one or more LUN(s), Initiator(s) to map.  You can use\nthe assign buttons or drag and drop to help with the mapping.\nTo proceed with the wizard, click the 'Next' button.  If\nyou do not wish to continue, click the 'Cancel' button." },
        { "Diagnostics_Configuration_Title", "Test Configuration" },
        { "Enable_Chap", "Enable CHAP" },
        { "Enable_Log_", "Enable Log" },
        { "FAILED", "FAILED" },
        { "FRU_Bridge_Info", "Bridge Configuration" },
        { "FRU_File_Selection_", "Configuration File:  " },
        { "FWUpdateConfigurationStatusPanelHeader", "Firmware Update Status" },
        { "Fault_Code", "Fault Code" },
        { "Full_Restore_", "Full Configuration Restore" },
        { "Ignore", "Ignore" },
        { "Number_Initiators", "Number.Initiators" },
        { "OS_Type_Selection", "OS Type Selection:  " },
        { "On_Error_", "On Error: " },
        { "PASSED", "PASSED" },
        { "QAPI_DIAG_FC_SRAM_TEST", "FC Port Memory" },
        { "QAPI_FC_EXTERNAL_LOOPBACK", "FC Port External Loopback" },
        { "QAPI_FC_POST", "FC Port" },
        { "QAPI_ISCSI_EXTERNAL_LOOPBACK", "iSCSI Port External Loopback" },
        { "QAPI_ISCSI_INTERNAL_LOOPBACK", "iSCSI Port Internal Loopback" },
        { "QAPI_ISCSI_SRAM_TEST", "iSCSI Port Memory" },
        { "Reboot_success_title", "Reboot success" },
        { "Result", "Result" },
        { "Diagnostics", "Diagnostics" },
        { "Statistics", "Statistics" },
        { "Stop", "Stop" },
        { "Target_Restore_", "Target Configuration Restore" },
        { "Test_name", "Test" },
        { "Unable_to_save_bridge_fru_", "Unable to save Bridge Configuration!" },
        { "Unable_to_save_iscsi_pres_target", "Unable to save iSCSI Presented Target CHAP Settings!" },
        { "Unable_to_save_iscsi_initiator", "Unable to save the initiator settings." },
        { "Unknown_Test", "Unknown Test" },
        { "agent_busy_error_message_part1", "Bridgename:  " },
        { "agent_busy_error_message_part2", " is busy at this time,\ntry a new connection later.\nConnection aborted." },
        { "agent_busy_error_title", "Bridge Busy" },
        { "basic_fru_fail_invalid_pwd", "Unable to save Bridge Configuration, invalid password" },
        { "basic_fru_fail_invalid_seq", "Unable to save Bridge Configuration, invalid sequence number" },
        { "confirm_diag", "In order to run diagnostic tests, all data access need to be stopped.\n" + "Do you want to run diagnostic?" },
        { "confirm_diag_title", "Please confirm" },
        { "fc", "fc." },
        { "ha_ed", "Version " },
        { "iSCSI_Initiator_Settings", "Initiator Settings" },
        { "iSCSI_Presented_Target_Settings", "iSCSI Presented Target Settings" },
        { "initiator_alias", ".initiator.alias" },
        { "initiator_ip", ".initiator.ip" },
        { "initiator_name", ".initiator.name" },
        { "initiator_nodewwn", ".initiator.nodewwn" },
        { "initiator_portwwn", ".initiator.portwwn" },
        { "invalid_fru_file_name_part_one", "The file " },
        { "invalid_fru_file_name_part_two", " is not an acceptable configuration data file for this bridge." },
        { "iscsi", "iscsi." },
        { "iscsi.wizard.confirm.report.symbolic.name.header", "\nBridge Symbolic Name:\n" + "----------------------------\n" },
        { "iscsi_initiator_fail_invalid_pwd", "Unable to save the initiator settings: invalid password." },
        { "iscsi_initiator_fail_invalid_seq", "Unable to save the initiator settings: invalid sequence number." },
        { "iscsi_initiator_settings_save_complete", "The initiator settings are saved." },
        { "iscsi_pres_target_fail_invalid_pwd", "Unable to save save iSCSI Presented Target CHAP Settings, invalid password" },
        { "iscsi_pres_target_fail_invalid_seq", "Unable tos ave iSCSI Presented Target CHAP Settings, invalid sequence number" },
        { "iscsi_pres_target_settings_save_complete", "iSCSI Presented Target CHAP Settings Save Complete" },
        { "node_option_reboot_enabled", "node.option.reboot.enabled" },
        { "reboot_success", "Reboot command sent success" },
        { "save_aborted", "Save Aborted Due to invalid fields." },
        { "save_aborted_title", "Save Aborted" },
        { "update_success", "Firmware update completed, the new firmware will activated on the next reboot.\n" + "Do you want to reboot now?" },
        { "update_success_defaults", "Bridge defaults update completed, the new configuration will activated on the next reboot.\n" + "Do you want to reboot now?" },
        { "update_success_fc", "FC port configuration update completed, the new configuration will activated on the next reboot.\n" + "Do you want to reboot now?" },
        { "update_success_iscsi", "iSCSI port configuration update completed, the new configuration will activated on the next reboot.\n" + "Do you want to reboot now?" },
        { "update_success_title", "Reboot success" },

        { "00", "00 - 00000000"},
        { "16_bytes", "16"},
        { "32_bytes", "32"},
        { "55", "55 - 01010101"},
        { "5A", "5A - 01011010"},
        { "64_bytes", "64"},
        { "8_bytes", "8"},
        { "A5", "A5 - 10100101"},
        { "AA", "AA - 10101010"},
        { "Customized",
                "Customized" },
        { "Customized_Pattern_",
                "Customized (xx xx xx xx xx xx xx xx):" },
        { "Data_Pattern_",
                "Data Pattern: " },
        { "Data_Size_",
                "Data Size (Bytes): " },
        { "FF", "FF - 11111111"},
        { "Font_SansSerif", "SansSerif" },
        { "NO",
                "No" },
        { "YES",
                "Yes" },
        { "random_",
                "Random" },
        { "Confirm_Warning", "Warning" },
        { "Diagnostic_Test_Results_Title", "Diagnostic Test Results" },
        { "Port_Change_Confirm_Message", "Changing these port settings may interrupt the sessions through this port.\nDo you want to save them?" },
        { "Rennemex_FRU_File_bin", "Bridge configuration data file (*.bin)" },
        { "invalid_fru_file_name_part_title", "Configuration update for Bridge " },
        { "iscsi_config_wizard_property_check", "node.option.config.wizard.confirm" },

        // true/false strings
        {"true",
                "true"},
        {"false",
                "false"}

    };

    /**
     * ListResourceBundle calls this when it builds its lookup table, so adding, removing or
     * rewording an entry means editing the contents array. The method returns the shared static
     * array itself, not a copy.
     */
    public Object[][] getContents() {
        // Every instance of this bundle returns the same static array, so separate instances serve
        // identical text and the same KeyStroke objects.
        return contents;
    }
}
