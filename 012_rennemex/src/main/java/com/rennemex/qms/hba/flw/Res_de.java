/*
 * Supplies the German wording for an HBA installation and maintenance wizard. The text covers
 * driver install and update, BIOS and option ROM flashing, adapter diagnostics, boot parameter
 * editing, proxy settings and reboot prompts. All of it lives in one static two-column table that
 * pairs each key with its translated value. ListResourceBundle calls getContents to get that
 * table, builds its own key-to-value map from it on the first lookup, and then answers every
 * getString and getObject call from that map. Keys are matched exactly, so an entry is only found
 * when the requested key is spelled the same as the key written here.
 */
package com.rennemex.qms.hba.flw;

import java.util.ListResourceBundle;

/**
 * German strings for the SANsurfer HBA installation wizard. ResourceBundle.getBundle picks this
 * class by its "_de" suffix when asked for the base name com.rennemex.qms.hba.flw.Res in a German
 * locale. A key that is not listed here is looked up in the parent bundle of the chain, so leaving
 * out an entry shows fallback text rather than failing. A key missing from every bundle in the
 * chain makes getString throw MissingResourceException. The class must stay public with a public
 * no-argument constructor, or getBundle cannot create it.
 */
public class Res_de extends ListResourceBundle {

    /**
     * Each row must be a two-element array with a String key first and its value second. When it
     * loads the table, ListResourceBundle reads element 0 and element 1 of every row and throws
     * NullPointerException if either one is null. Keys are case- and punctuation-sensitive: "Loop
     * Down" with its space, "show_detailed_diag..." and "$QLIA_install_complete$" must be
     * requested character for character, and a request for "loop_down" finds nothing here and
     * falls through to the parent. When a key occurs twice, the later row overwrites the earlier
     * one in the map; "update_driver" appears twice with identical text, so either row yields
     * "Treiber aktualisieren".
     */
    static final Object contents[][] = {
        { "wizard_title", "SANsurfer HBA Installationsassistent"}, 
        { "version_number", "1.0.28.1"}, 

        { "select_hbas_to_update", "Bitte wählen Sie die HBAs aus, die Sie aktualisieren möchten."},
        { "select", "Auswählen" },
        { "port_name","Anschlussname (Port)" },

        { "use_packaged_option_rom", "Mit dem Installationsprogramm gelieferte Datei Option Rom verwenden" },
        { "use_packaged_bios_file", "Mit dem Installationsprogramm gelieferte Datei BIOS verwenden" }, 
        { "use_internet_option_rom", "Datei Option Rom aus dem Internet herunterladen" },
        { "use_internet_bios_file", "Datei BIOS von der RenneMex-Website herunterladen" },
        { "use_browse_option_rom", "Auf dem lokalen Rechner nach der Datei Option Rom suchen" }, 
        { "use_browse_bios_file", "Auf dem lokalen Rechner nach der Datei BIOS suchen" },
        { "set_proxy_params", "Parameter für den Proxy-Server festlegen" },

        { "update", "Aktualisieren" }, 
        { "cancel", "Abbrechen" },

        { "select_OptionRomFileToInstall", "Bitte wählen Sie die zu aktualisierende Datei aus." }, 
        { "select_biosFileToInstall", "Bitte wählen Sie die zu aktualisierende BIOS-Datei aus." }, 
        { "please_set_proxy_params", "Bitte legen Sie die Parameter für den Internet-Proxy-Server fest." },

        { "server_name", "Servername" },
        { "port_number", "Anschlussnummer (Port)" },
        { "use_proxy_server", "Proxy-Server verwenden" }, 

        { "please_select_local_file_for_update_option_rom", "Bitte wählen Sie eine Datei aus." }, 
        { "[...]", "[...]" }, 

        { "wrong_option_rom_file", "Ungültige Datei ausgewählt" },
        { "the_selected_file_is_not_valid", "Sie haben eine ungültige Datei ausgewählt." }, 

        { "Rennemex_flash_File_BIN", "Flash-Datei (*.BIN)" }, 
        { "_bin", ".bin" }, 
        { "upper_bin", ".BIN" }, 

        { "stop", "Stopp" }, 

        { "attempting_to_stop_update", "Es wird versucht, die BIOS-Aktualisierung zu stoppen..." },
        
        { "unknown_error_during_update", "Unbekannter Fehler bei der Aktualisierung" }, 

        { "validating_data", "Gültigkeit der Daten wird geprüft" }, 
        { "invalid_update_option_rom_data", "Ungültige Aktualisierung der BIOS-Daten" }, 
        { "update_option_rom_file_invalid", "Die ausgewählte Datei ist ungültig." }, 
        { "updating_adapters", "Adapter werden aktualisiert" }, 
        { "update_option_rom_stop_pressed", "Die Schaltfläche STOPP wurde angeklickt." }, 
        { "updating_", "Wird aktualisiert" }, 
        { "update_option_rom_failed_for_adapter_", "Aktualisierung des BIOS wegen Adapter fehlgeschlagen" }, 

        { "update_complete", "Aktualisierung des BIOS erfolgreich abgeschlossen" }, 
        
        { "please_wait", "Bitte warten..." }, 

        { "select_hbas_to_test", "Wählen Sie die zu testenden HBAs aus." }, 
        { "stop_diagnostics", "Diagnose stoppen" }, 
        { "upper_success", "ERFOLG" }, 
        { "upper_fail", "FEHLSCHLAG" }, 
        { "upper_testing", "WIRD GETESTET" }, 
        { "adapter_id", "Adapter-ID" }, 
        { "loopback_test", "Prüfschleifen-Test" }, 
        { "read_write_buffer_test", "Test des Schreib-Lese-Puffers" }, 
        { "invalid_adapter_list", "Ungültige Adapterliste" }, 
        { "diagnostics_fail", "Diagnose fehlgeschlagen" }, 
        { "diagnostics_success", "Diagnose erfolgreich" }, 
        { "show_detailed_diagnostics_info", "Ausführliche Diagnoseergebnisse anzeigen" }, 
        { "show_detailed_diag...", "Ausführliche Diagnoseinformationen für den ausgewählten Adapter anzeigen" }, 
        { "detailed_diag_results_for_adapter_", "Ausführliche Diagnoseinformationen für Adapter:" }, 
        { "close", "Schließen" }, 
        { "Failed", "Fehlgeschlagen" }, 
        { "Loop Down", "Schleife nicht aktiv" }, 
        { "Error", "Fehler" }, 
        { "Success", "Erfolg" }, 
        { "Unsupported", "Nicht unterstützt" }, 
        { "Unknown", "Unbekannt" }, 
        { "readwrite", "Schreib-Lese-Puffer" }, 
        { "CRC_Error", "CRC-Fehler" }, 
        { "Disparity_Error", "Disparitätsfehler" }, 
        { "Data_Miscompare_Error", "Fehler beim Datenvergleich" }, 
        { "Frame_Length_Error", "Fehler bei der Frame-Länge" }, 
        { "rw_buffer_not_supported", "Schreib-Lese-Puffer nicht unterstützt" }, 
        { "get_link_status_failed", "Ermitteln der Verbindungsstatistik fehlgeschlagen" }, 
        { "write_buffer_failed", "Schreib-Puffer ausgefallen" }, 
        { "read_buffer_failed", "Lese-Puffer ausgefallen" }, 
        { "device_not_present", "Gerät nicht vorhanden" }, 
        { "read_write_buffer_test_status", "Teststatus für Schreib-Lese-Puffer" }, 
        { "link_failure", "Verbindungsstörung" }, 
        { "sync_loss", "Synchronisationsverlust" }, 
        { "signal_loss", "Signalverlust" }, 
        { "invalid_crc", "Ungültige CRC" }, 
        { "target_id", "Ziel-ID" }, 
        { "test_type", "Testtyp" }, 
        { "result", "Ergebnis" }, 
        { "details", "Details" }, 
        { "n_a", "Nicht verfügbar" }, 
        { "loopback", "Prüfschleife" }, 
        { "running_diagnostics_please_wait", "Diagnose wird ausgeführt, bitte warten..." }, 
        { "right_click_adapter", "Klicken Sie mit der rechten Maustaste auf die Adapter-ID, um die ausführlichen Diagnoseergebnisse anzuzeigen." }, 

        { "update_driver", "Treiber aktualisieren" }, 
        { "update_bios", "BIOS aktualisieren" }, 
        { "update_hba_parameters", "HBA-Parameter aktualisieren" }, 
        { "perform_diagnostics", "Diagnose durchführen" }, 
        { "quit", "Beenden" }, 
        { "configuration_complete,_exiting_wizard", "Konfiguration abgeschlossen, Assistent wird beendet ..." },
        { "clear_launch_after_reboot", "Nach Neustart Aufruf abbrechen ..." }, 
        { "copying_installer_to_local_system", "Installationsprogramm wird auf das lokale System kopiert ..." }, 
        { "decrementing_running_hba_count", "Laufende HBA-Zählung wird abwärts gezählt ..." }, 

        { "welcome_boot_device_preview", 
		"Willkommen beim HBA-Dienstprogramm-Assistenten von RenneMex. Dieser Assistent begleitet Sie bei der Einrichtung der HBA-Boot-Parameter.\n\nMarkieren Sie unten das Kästchen und klicken Sie auf 'Weiter', wenn Sie die Boot-Parameter für die auf dem lokalen Server erkannten HBAs konfigurieren wollen. Anderenfalls klicken Sie auf 'Abbrechen', um den Assistenten zu beenden."}, 

        { "update_hba_boot_parameters", "HBA-Boot-Parameter aktualisieren" }, 
        { "continue_installation", "Installation fortsetzen" }, 
        { "boot_lun_id_", "Boot-LUN-ID: " }, 
        { "save", "Speichern" }, 

        { "boot_parameters_change_part1", "Die folgenden Boot-Parameter lassen sich für HBA- ändern" }, 
        { "boot_parameters_change_part2", ". Führen Sie die erforderlichen Änderungen durch. Klicken Sie abschließend auf die Schaltfläche 'Speichern', um die neuen Parameter zu speichern. " }, 
        { "boot_parameters_update", "Aktualisierung der Boot-Parameter" }, 
        { "boot_paramters_update_in_progress", "Die Boot-Parameter werden aktualisiert, bitte warten..." }, 
        { "boot_parametes_updated_successfully", "Die Boot-Parameter wurden erfolgreich aktualisiert." }, 
        { "update_status", "Aktualisierungsstatus" }, 
        { "boot_parameters_update_failed", "Die Aktualisierung der Boot-Parameter ist fehlgeschlagen." }, 
        { "boot_parameters_for_hba", "Boot-Parameter für HBA: " }, 

        { "system_going_down_for_reboot_in_", "Der Neustart des Systems erfolgt in  " }, 
        { "_second...", " Sekunde ..." }, 
        { "_seconds...", " Sekunden ..." }, 
        { "reboot_now", "Jetzt neu starten" },
        { "cancel_reboot", "Neustart abbrechen" }, 
        { "congratulations_installation_system_will_reboot_in_30_secs", " Sie haben den RenneMex HBA-Treiber und das Dienstprogramm erfolgreich installiert.\n\nDas System wird in 30 Sekunden neu gestartet. Wenn Sie es sofort neu starten wollen, klicken Sie unten auf die Schaltfläche 'Jetzt neu starten'." },
        { "congratulations_update_system_will_reboot_in_30_secs", " Sie haben den RenneMex HBA-Treiber erfolgreich aktualisiert.\n\nDas System wird in 30 Sekunden neu gestartet. Wenn Sie es sofort neu starten wollen, klicken Sie unten auf die Schaltfläche 'Jetzt neu starten'." },
        { "system_going_down_for_reboot", "Das System wird für den Neustart heruntergefahren ..." },
        { "driver_install_completed", "Treiber-Installation abgeschlossen" },
        { "driver_update_completed", "Treiber-Aktualisierung abgeschlossen" },
        { "update_completed", "Aktualisierung abgeschlossen" }, 

        { "no_rennemex_hba_detected", "Auf dem lokalen Server wurde kein RenneMex HBA gefunden. Programm wird beendet ..." },
        { "hba_discovery", "HBA gefunden" },
        { "finding_#_of_hbas", "Gesamtanzahl der HBAs suchen ..." },

        { "instance_already_running", "Die Anwendung wird bereits ausgeführt." },
        { "multiple_instances", "Mehrfache Ausführung" },
        { "determine_mode_of_install", "Installationsmodus ermitteln ..." },
        { "executables_/_zip_/_inf_files", "Ausführbare Dateien (*.exe)/Zip-Dateien (*.zip)/inf-Dateien (*.inf)" }, 

        { "driver_install", "Treiber-Installation" },
        { "driver_update", "Treiber-Aktualisierung" },

        { "server_proxy_settings", "Proxy-Einstellungen für den Server" },
        { "use_following_proxy_settings", "Folgende HTTP-Proxy-Einstellung verwenden" },
        { "address:_", "Adresse: " },

        { "port:_", "Anschluss (Port):" },
        { "ok", "Ok" }, 

        { "you_must_enter_valid_server_name", "Der Servername muss gültig sein. Er darf nicht leer sein." },
        { "invalid_server_name", "Ungültiger Servername" }, 
        { "you_must_enter_port_number_1_65535", "Die Anschlussnummer muss zwischen 1 und 65535 liegen." }, 
        { "invalid_port_number", "Ungültige Anschlussnummer" }, 

        { "driver_installtion_in_progress", " Der Treiber wird installiert, dieser Vorgang kann einige Minuten dauern ..." },
        { "driver_update_in_progress", " Der Treiber wird aktualisiert, dieser Vorgang kann einige Minuten dauern ..." },

        { "driver_installed_successfully", "Treiber erfolgreich installiert" }, 
        { "driver_installed_successfully_exit", "Treiber erfolgreich installiert,\nSANsurfer HBA Installationsassistent wird geschlossen." },
        { "install_status", "Installationsstatus" }, 
        { "driver_updated_successfully", "Treiber erfolgreich aktualisiert" }, 
        { "error_in_driver_installation", "Fehler bei der Treiber-Installation." },
        { "error_updating_driver", "Fehler bei der Treiber-Aktualisierung." },
        { "select_driver", "Treiber auswählen" },
        { "default_driver", "Standard-Treiber (mit dem Assistenten geliefert)" },
        { "from_rennemex_website", "Von der RenneMex-Website" }, 
        { "browse", "Durchsuchen" },
        { "specify_proxy_settings", "Proxy-Einstellungen festlegen" },
        { "continue", "Weiter" },

        { "please_select_file_before_continuing", "Bitte wählen Sie eine Datei aus, bevor Sie fortfahren ..." },
        { "select_file", "Datei auswählen" },
        { "error_installing_driver", "Fehler bei der Treiber-Installation, bitte versuchen Sie es noch einmal." },

        { "welcome_to_new_install", "Willkommen beim SANsurfer HBA Installationsassistenten. Dieser Assistent begleitet Sie bei der Installation der RenneMex HBA-Treiber.\n\nDer Assistent hat auf dem lokalen Server keinen RenneMex HBA-Treiber gefunden. Klicken Sie auf die Schaltfläche 'Weiter', um den RenneMex HBA-Treiber von einem Speicherort Ihrer Wahl zu installieren.\n\nSie können den Installationsvorgang jederzeit abbrechen, indem Sie auf 'Abbrechen' klicken."},
        { "congratulations_installed_successfully", " Sie haben den RenneMex HBA-Treiber erfolgreich installiert. Klicken Sie auf die Schaltfläche 'Weiter', um fortzufahren. Sie können den Assistenten jederzeit beenden, indem Sie auf 'Abbrechen' klicken."},
        { "congratulations_updated_successfully", " Sie haben den RenneMex HBA-Treiber erfolgreich aktualisiert. Klicken Sie auf 'Zurück', um wieder in das Hauptmenü zu gelangen. Sie können den Assistenten jederzeit beenden, indem Sie auf 'Abbrechen' klicken."}, 
        { "install_driver", "Treiber installieren" }, 
        { "update_driver", "Treiber aktualisieren" }, 
        { "error_driver_install_device_not_found", "Fehler bei der Treiber-Installation, das Gerät wurde nicht gefunden" }, 
        { "error_driver_update_device_not_found", "Fehler bei der Treiber-Aktualisierung, das Gerät wurde nicht gefunden" }, 
        { "system_reboot_cancelled", "Neustart des Systems abgebrochen" }, 
        { "rebooting_now", "Neustart erfolgt JETZT" }, 
        { "packaged_driver_ttip", "Den Treiber installieren, der mit dem Installationsprogramm geliefert wurde" },
        { "internet_driver_ttip", "Den neuesten Treiber von der RenneMex-Website installieren (erfordert einen Internetzugang)" }, 	
        { "local_driver_ttip", "Auf dem lokalen Rechner nach einem Treiber suchen und diesen installieren" },
        { "packaged_bios_ttip", "BIOS-Datei verwenden, die mit dem Installationsprogramm geliefert wurde" },
        { "internet_bios_ttip", "Neueste BIOS-Datei von der RenneMex-Website verwenden (erfordert einen Internetzugang)" }, 	
        { "local_bios_ttip", "Auf dem lokalen Rechner nach einer BIOS-Datei suchen und diese verwenden" },
        { "specify_proxy_settings_ttip", "Einen Proxy-Server für den Internetzugang festlegen, statt dem Dienstprogramm zu erlauben, diese Informationen automatisch abzufragen" },
        { "no_targets", "Keine Ziele" },
        { "proxy_port_ttip", "Geben Sie eine gültige Anschlussnummer ein oder lassen Sie das Feld leer, um den Standard zu verwenden." },

        { "error_cannot_use_stor_port_driver", "FEHLER: Der Stor-Miniort-Treiber kann nicht verwendet werden." },
        { "general_error_while_parsing_file", "Allgemeiner Fehler beim Analysieren der Datei" }, 
        { "the_selected_driver_is_not_valid", "Der ausgewählte Treiber ist ungültig: " }, 

        { "curr_driver_ver_is_part1", "Willkommen beim SANsurfer HBA Installationsassistenten! " },
        { "curr_driver_ver_is_part2", "Die aktuell auf dem lokalen Server installierte Treiberversion ist: " },
        { "curr_driver_ver_is_part3", "Klicken Sie auf 'Treiber aktualisieren', um den RenneMex HBA-Treiber zu aktualisieren, oder auf 'Abbrechen', wenn Sie die Aktualisierung abbrechen möchten." },

        { "initial_driver_installation", "Ursprüngliche Treiber-Installation" },
        { "driver_install_update", "Treiber installieren/aktualisieren" }, 
        { "select_one_of_the_following_options", "Wählen Sie eine der folgenden Aktionen aus." },
        { "hba_configuration_update", "HBA-Konfiguration aktualisieren" },
        { "mode_3_options_pane_title", "HBA-Konfiguration aktualisieren" },
        { "no_action_panel", "Kein Aktionsfeld" },
        { "extracting_files", "Dateien extrahieren" }, 

        { "boot_port_name_label", "Name des Boot-Anschlusses" },

        { "welcome_driver_ver_is_part1", "Willkommen beim SANsurfer HBA Installationsassistenten! \n\nDer Assistent hat einen nicht unterstützten Adapter gefunden; die aktuelle Version des Treibers lautet: " },
        { "welcome_driver_ver_is_part2", ", Datum: " },
        { "welcome_driver_ver_is_part3", " auf Ihrem System installiert, hat jedoch keine unterstützten Adapter gefunden.\n\n Klicken Sie auf 'Weiter', wenn Sie den Treiber auf eine neuere Version aktualisieren möchten, oder klicken Sie auf 'Abbrechen', um den Assistenten zu schließen." },

        { "select_a_file", "Bitte wählen Sie eine Datei aus."}, 
        { "diagnostics_results", "Diagnoseergebnisse" }, 
        { "select_hba", "Bitte wählen Sie HBA aus." }, 
        { "specify_proxy_parameters", "Geben Sie die Proxy-Parameter an." }, 

        { "updating_bios", "BIOS wird aktualisiert..." }, 
        { "please_select_a_driver", "Bitte wählen Sie einen Treiber aus." }, 
        { "select_a_driver", "Bitte wählen Sie einen Treiber aus." }, 
        { "you_do_not_have_permissions", "Sie verfügen nicht über die entsprechenden Berechtigungen zum Ausführen dieses Dienstprogramms.\n Der SANsurfer HBA Installationsassistent wird geschlossen." }, 
        { "secure_check_title", "Sicherheitsüberprüfung" }, 

        { "current_version", "Aktuelle Version" }, 
        { "cleanup_action_message", "Temporäre Ordner werden gelöscht..." }, 
        { "adapter_type", "Adaptertyp" },

        { "connect_adapter_for_diagnostics", "Bitte stellen Sie sicher, dass der/die für diese Diagnose ausgewählte(n) Adapter mit einem Archiv oder  einem Prüfschleifenabschlusswiderstand verbunden ist/sind.\nKlicken Sie auf \"Weiter\",  um fortzufahren.\n\n" }, 
        { "attach_storage", "Archiv hinzufügen" }, 

        { "stop_agent_service", "Stoppen Sie den RenneMex Management Suite Java Agenten-Service" },
        { "stop_agent_service_?", "Agenten-Service wirklich stoppen?" },
        { "stop_agent_service_text_pane", "Der SANsurfer HBA Installationsassistent hat entdeckt, dass der RenneMex Management Suite Java Agenten-Service aktiv ist. Bitte stoppen Sie diesen Service, bevor Sie fortfahren.\n\nMöchten Sie, dass der SANsurfer HBA Installationsassistentden RenneMex Management Suite Java-Agenten stoppt, bevor Sie  mit der Installation fortfahren? Dieser Service wird nach vollständiger Treiberinstallation neu gestartet.\n\n" }, 

        { "install_the_wizard", "Assistenten installieren" }, 
        { "welcome_to_new_install_ver2", "Willkommen beim SANsurfer HBA Installationsassistenten!  Dieser Assistent begleitet Sie bei der Installation des RenneMex HBA-Treibers.\n\nDer Assistent hat auf dem lokalen Server keinen RenneMex HBA-Treiber gefunden. Markieren Sie das Kontrollkästchen 'Treiber installieren', um denRenneMex HBA-Treiber von einem Speicherort Ihrer Wahl zu installieren. Markieren Sie das Kontrollkästchen 'Assistenten installieren', um den Assistenten auf Ihrem Server zu installieren und ihn zu einem späteren Zeitpunkt auszuführen.\n\nSie können den Installationsvorgang jederzeit abbrechen, indem Sie auf 'Abbrechen' klicken."}, 

        { "compressed_flash_files", "komprimierte Option ROM Images (*.zip / *.exe)" },
        { "wait_for_option_rom_file", "Bitte warten Sie, während die Datei Option ROM verarbeitet wird." },
        { "wait_for_driver_file", "Bitte warten Sie, während der Treiber verarbeitet wird." },
        { "retrieving_file:_", "Datei wird eingelesen: " },
        { "...", "..." }, 
        { "_done.", " Fertig." }, 
        { "this_will_install_version:_", "Es wird nun die folgende Version installiert: " },
        { "click_next_to_continue", "Klicken Sie auf die Schaltfläche 'Weiter', um fortzufahren." },
        { "preparing_option_rom_image", "Option ROM Image wird vorbereitet..." }, 
        { "._", ". " }, 
        { "use_previous_to_retry", "Verwenden Sie die Schaltfläche 'Zurück', um diesen Vorgang noch einmal aufzurufen." }, 
        { "select_driver_file", "Bitte wählen Sie eine Treiberdatei aus." }, 
        { "selected_file_invalid", "Die ausgewählte Datei ist ungültig." }, 

        { "shiw_cannot_install_selected_driver", "Der SANsurfer HBA Installationsassistent konnte den ausgewählten Treiber nicht installieren. Der folgende Fehler ist aufgetreten:" },

        { "error_unknown_driver_version", "Fehler: Unbekannte Treiberversion" }, 
        { "current_version:", "Aktuelle Version:" }, 
        { "preparing_driver_package", "Treiberpaket wird vorbereitet..." }, 
        { "installing_driver", "Treiber wird installiert..." }, 
        { "updating_driver", "Treiber wird aktualisiert..." }, 

        { "attempting_to_stop_agent", "Es wird versucht, den RenneMex Management Suite Java-Agenten zu stoppen..." }, 
        { "dated:_", "Datum: " }, 
        { "attempting_to_install", "Es wird versucht zu installieren..." }, 
        { "install", "Installieren..." }, 
        { "install_", "Installieren... " }, 
        { "launch_", "Starten... " }, 
        { "feature_already_installed", "Merkmal ist bereits vorhanden." }, 

        { "failed_to_install_additional_features", "Die Installation des zusätzlichen Merkmals ist fehlgeschlagen" }, 
        { "and", "und" }, 
        { "feature_already_installed_part1", " ist bereits vorhanden. Aktuelle Version: " }, 
        { "feature_already_installed_part2", " Die aktuelle Version lautet: " }, 
        { "is_not_installed", " ist nicht installiert." }, 

        { "click_install_to_update_both", "Klicken Sie auf 'Installieren', um die beiden Merkmale zu aktualisieren,  oder klicken Sie auf 'Abbrechen', um die Merkmale unverändert zu lassen." }, 
        { "already_installed_title", "Soll das Merkmal überschrieben werden?" }, 

        { "installation_cancelled_by_user", "Die Installation wurde durch den Benutzer abgebrochen." }, 
        { "failed_to_load_feature", "Interner Fehler; Merkmalsdaten konnten nicht geladen werden." }, 

        { "installing_version:_", "Installieren der Version: " }, 
        { "update_qlremote_qlvolume", "Bitte aktualisieren Sie die SANsurfer-Dienstprogramme." }, 
        { "check_website_for_latest_software", "Denken Sie daran, regelmäßig unsere Internet-Website für die neueste Software-Version zu besuchen." }, 
        { "launch_management_software", "Verwaltungs-Software starten" }, 
        { "install_management_software", "Verwaltungs-Software installieren" }, 

        { "reboot_warning", "  WARNUNG!\nEine erfolgreiche Installation durch den Assistenten kann einen  Neustart Ihres Servers erfordern.\n\n" }, 
        { "feature_installed_part1", " hat ermittelt, dass " }, 
        { "feature_installed_part2", " momentan auf Ihrem Server installiert ist." }, 
        { "feature_not_installed_part2", " nicht auf Ihrem Server installiert ist. Dieses  Merkmal wird nach der Treiberaktualisierung installiert." }, 

        { "check_msi_web_site", "Wir empfehlen Ihnen, die MSA-Webseite für sämtliche weiteren erforderlichen Betriebssystemaktualisierungen zu besuchen." }, 
        { "press_next_to_continue", "Klicken Sie auf die Schaltfläche 'Weiter', um fortzufahren." }, 

        { "$QLIA_install_complete$", "Die Installation ist vollständig." }, 
        { "$QLIA_installation_of_part1$", "Die Installation von " }, 
        { "$QLIA_installation_of_part2_failed$", " ist vollständig, es sind während des Installationsprozesses jedoch einige Fehler aufgetreten.\n\nBitte öffnen Sie die Installationsprotokolldatei für weitere Details. Klicken Sie auf 'Fertig', um das Installationsprogramm zu beenden." }, 
        { "$QLIA_was_installed_successfully$", " wurde erfolgreich installiert. Klicken Sie auf 'Fertig', um das Installationsprogramm zu beenden." }, 

        { "not_supported", "Nicht unterstützt" }, 
    };

    /**
     * Implements the one abstract method of ListResourceBundle. The framework calls it while
     * building its lookup map, so code that wants a string goes through ResourceBundle.getString
     * rather than calling this method. Every value stored here is a String, which getString needs
     * because it casts the looked-up object to String; a non-String value would surface there as
     * ClassCastException. Values keep their embedded "\n" line breaks and any leading or trailing
     * spaces exactly as written. For example, " Sekunde ..." begins with a space, and getString
     * returns it unchanged.
     */
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy. ListResourceBundle reads it once per
        // bundle instance, when it first builds its map. A change made to the array before that
        // first lookup is picked up, but a change made afterwards is not seen by that bundle
        // instance.
        return contents;
    }

}
