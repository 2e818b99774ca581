/*
 * Supplies the Italian user-interface text for an HBA installation and maintenance wizard as a
 * Java ListResourceBundle. The table holds key-to-text pairs, grouped by comment markers into the
 * screens that show them: the BIOS and option ROM update, progress, diagnostics, the main menu,
 * messages, driver selection, and install or reboot prompts. Some values are only sentence
 * fragments, such as the part1/part2/part3 entries or texts that start or end with a space. Other
 * values are not translations at all: a version string, file-dialog filter labels and the
 * ".bin"/".BIN" extensions. The only behaviour is getContents, which hands the whole table to the
 * ListResourceBundle machinery.
 */
package com.rennemex.qms.hba.flw;

import java.util.ListResourceBundle;

/**
 * Because of its "_it" suffix, ResourceBundle.getBundle can pick this class for an Italian locale
 * when the base name is com.rennemex.qms.hba.flw.Res. A key missing here is then looked up in the
 * parent bundle. If no bundle in the chain has the key, getString or getObject throws
 * MissingResourceException. Every value in the table is a String, so callers can use getString
 * without a ClassCastException. Any key added for another locale must also be added here, or
 * Italian users get the parent's text or an exception.
 */
public class Res_it extends ListResourceBundle {
    /**
     * Each row must be exactly {String key, value}. ListResourceBundle throws NullPointerException
     * while loading if a key or value is null. A repeated key keeps the value of its last row.
     * "update_driver" appears twice with the same text, so lookups are not affected. Fragment keys
     * only read as sentences when joined in order with data between them. For example,
     * "system_going_down_for_reboot_in_" + 5 + "_seconds..." gives "Spegnimento in corso del
     * sistema per il riavvio fra 5 secondi...", while a count of 1 uses "_second...". Keep the
     * leading and trailing spaces in fragments when editing. The field has package access, so
     * classes in this package can read it directly.
     */
    static final Object[][] contents = new Object[][]{
        // titles screen starts
        {"wizard_title", "Installazione guidata dell'HBA SANsurfer"},
        // titles screen ends
        // version number starts

        {"version_number", "1.0.28.1"},
        // version number ends
        // hba_upgrade_choice starts
        {"select_hbas_to_update", "Selezionare gli HBA che si desidera aggiornare"},
        {"select", "Seleziona"},
        {"port_name", "Nome della porta"},
        // hba_upgrade_choice ends
        // update_option_rom starts
        {"use_packaged_option_rom", "Utilizzare il file Option Rom fornito assieme al programma di installazione"},
        {"use_packaged_bios_file", "Utilizzare il file BIOS fornito assieme al programma di installazione"},
        {"use_internet_option_rom", "Scaricare il file Option Rom da Internet"},
        {"use_internet_bios_file", "Scaricare il file BIOS dal sito Web di RenneMex"},
        {"use_browse_option_rom", "Ricercare il file Option Rom sulla macchina locale"},
        {"use_browse_bios_file", "Ricercare il file BIOS sulla macchina locale"},
        {"set_proxy_params", "Impostare i parametri del server proxy"},
        {"update","Aggiorna"},
        {"cancel","Annulla"},
        {"select_OptionRomFileToInstall", "Selezionare il file da aggiornare"},
        {"select_biosFileToInstall", "Selezionare il file BIOS da aggiornare"},
        {"please_set_proxy_params", "Impostare i parametri del server proxy per Internet"},
        {"server_name", "Nome del server"},
        {"port_number", "Numero di porta"},
        {"use_proxy_server", "Utilizzare server proxy"},
        {"please_select_local_file_for_update_option_rom", "Selezionare un file"},
        {"[...]", "[...]"},
        {"wrong_option_rom_file", "Selezionato un file non valido"},
        {"the_selected_file_is_not_valid", "È stato selezionato un file non valido"},
        {"Rennemex_flash_File_BIN", "file flash (*.BIN)"},
        {"_bin", ".bin"},
        {"upper_bin", ".BIN"},
        // update_option_rom ends
        // progress starts
        {"stop","Interrompi"},
        {"attempting_to_stop_update","Tentativo di interrompere il processo di aggiornamento del BIOS..."},
        {"unknown_error_during_update","Errore ignoto durante l'aggiornamento"},
        {"validating_data","Convalida dei dati in corso"},
        {"invalid_update_option_rom_data","Aggiornamento non valido dei dati del BIOS"},
        {"update_option_rom_file_invalid","Il file selezionato non è valido"},
        {"updating_adapters","Aggiornamento delle schede in corso"},
        {"update_option_rom_stop_pressed","È stato premuto il pulsante INTERROMPI"},
        {"updating_","Aggiornamento in corso"},
        {"update_option_rom_failed_for_adapter_","Aggiornamento del BIOS non riuscito per la scheda "},
        {"update_complete","Aggiornamento del BIOS completato con successo"},
        // progress ends
        {"please_wait", "Attendere prego"},

		// diagnostics starts
		{"select_hbas_to_test", "Selezionare gli HBA da esaminare"},
		{"stop_diagnostics", "Interrompi diagnostica"},
		{"upper_success",   "RIUSCITO"},
		{"upper_fail",  "NON RIUSCITO"},
		{"upper_testing",   "TEST"},
		{"adapter_id",  "ID scheda"},
		{"loopback_test",   "Test di circuito chiuso"},
		{"read_write_buffer_test",  "Test del buffer di lettura-scrittura"},
		{"invalid_adapter_list",	 "Elenco schede non valido"},
		{"diagnostics_fail",	 "Diagnostica non riuscita"},
		{"diagnostics_success",	 "Diagnostica riuscita"},
		{"show_detailed_diagnostics_info", "Mostra risultati dettagliati della diagnostica"},
		{"show_detailed_diag...", "Mostra informazioni dettagliate sulla diagnostica per la scheda selezionata"},
		{"detailed_diag_results_for_adapter_", "Informazioni dettagliate sulla diagnostica per la scheda: "},
		{"close",	 "Chiudi"},
		{"Failed",    "Non riuscito"},
		{"Loop Down", "Circuito non operativo"},
		{"Error",     "Errore"},
		{"Success",   "Riuscito"},
		{"Unsupported",  "Non supportato"},
		{"Unknown",  "Sconosciuto"},
		{"readwrite", "Buffer di lettura-scrittura"},
		{"CRC_Error", "Errore CRC"},
		{"Disparity_Error", "Errore di disparità"},
		{"Data_Miscompare_Error", "Errore nel confronto dei dati"},
		{"Frame_Length_Error", "Errore di lunghezza del frame"},
		{"rw_buffer_not_supported", "Buffer di L/S non supportato"},
		{"get_link_status_failed", "Richiesta dello stato del collegamento non riuscita"},
		{"write_buffer_failed", "Buffer di scrittura in errore"},
		{"read_buffer_failed", "Buffer di lettura in errore"},
		{"device_not_present", "Periferica non presente"},
		{"read_write_buffer_test_status", "Stato del test del buffer di lettura-scrittura"},
		{"link_failure", "Guasto nel collegamento"},
		{"sync_loss", "Perdita di sincronizzazione"},
		{"signal_loss", "Perdita di segnale"},
		{"invalid_crc", "CRC non valido"},
		{"target_id", "ID di destinazione"},
		{"test_type", "Tipo di test"},
		{"result", "Risultato"},
		{"details", "Dettagli"},
    {"n_a", "N/D"},
    {"loopback", "Circuito chiuso"},
    {"running_diagnostics_please_wait", "Esecuzione della diagnostica in corso, attendere"},
    {"right_click_adapter",  "Fare clic col pulsante destro sull'ID scheda per visualizzare risultati dettagliati della diagnostica"},// diagnostics ends

  	// menu selection screen starts
	{"update_driver", "Aggiorna driver"},
	{"update_bios", "Aggiorna BIOS"},
	{"update_hba_parameters", "Aggiorna parametri HBA"},
	{"perform_diagnostics", "Esegui diagnostica"},
	{"quit", "Esci"},
	// menu selection screen ends
	// messages screen starts
	{"configuration_complete,_exiting_wizard", "Configurazione completa, uscita in corso dalla procedura guidata..."},
	{"clear_launch_after_reboot", "Annulla lancio dopo riavvio..."},
	{"copying_installer_to_local_system", "Copia in corso del programma di installazione nel sistema locale..."},
	{"decrementing_running_hba_count", "Diminuzione in corso del conteggio HBA in esecuzione..."},
	{"welcome_boot_device_preview", "Utilità HBA RenneMex guidata. "+
			"Questa procedura guidata consente la configurazione dei parametri di avvio degli HBA.\n\n" +
			"Selezionare la casella di controllo nel seguito e fare clic su 'Avanti' " +
			"se si desidera configurare i parametri di avvio per gli HBA rilevati sul server locale " +
			"altrimenti fare clic su 'Annulla' per uscire dalla procedura guidata."},
	{"update_hba_boot_parameters", "Aggiorna parametri di avvio HBA"},
	{"continue_installation", "Continua installazione"},
	{"boot_lun_id_", "ID LUN di avvio: "},
	{"save", "Salva"},
	{"boot_parameters_change_part1", "I seguenti parametri di avvio possono essere modificati per HBA: "},
	{"boot_parameters_change_part2", ". " +
	"Eseguire le eventuali modifiche necessarie e fare clic sul pulsante 'Salva' per salvare i nuovi parametri."},
	{"boot_parameters_update", "Aggiorna parametri di avvio"},
	{"boot_paramters_update_in_progress", " Aggiornamento dei parametri di avvio in corso, attendere..."},
	{"boot_parametes_updated_successfully", "Parametri di avvio aggiornati con successo."},
	{"update_status", "Aggiorna stato"},
	{"boot_parameters_update_failed", "Aggiornamento dei parametri di avvio non riuscito."},
	{"boot_parameters_for_hba", "Parametri di avvio per HBA: "},
	{"system_going_down_for_reboot_in_", "Spegnimento in corso del sistema per il riavvio fra "},
	{"_second...", " secondo..."},
	{"_seconds...", " secondi..."},
	{"reboot_now", "Riavvia ora"},
	{"cancel_reboot", "Annulla riavvio"},
	{"congratulations_installation_system_will_reboot_in_30_secs",
	"Congratulazioni! È stata completata con successo l'installazione del driver e dell'utilità RenneMex HBA.\n\n" +
	"Il sistema si riavvierà fra 30 secondi. " +
	"Se si desidera riavviare immediatamente, fare clic sul pulsante sottostante 'Riavvia ora'."},
	{"congratulations_update_system_will_reboot_in_30_secs",
	"Congratulazioni! È stato completato con successo l'aggiornamento del driver RenneMex HBA.\n\n" +
	"Il sistema si riavvierà fra 30 secondi. " +
	"Se si desidera riavviare immediatamente, fare clic sul pulsante sottostante 'Riavvia ora'."},
	{"system_going_down_for_reboot", "Spegnimento in corso del sistema per il riavvio..."},
	{"driver_install_completed", "Installazione del driver completata"},
	{"driver_update_completed", "Aggiornamento del driver completato"},
	{"update_completed", "Aggiornamento completato"},
	{"no_rennemex_hba_detected", "Nessun RenneMex HBA rilevato sul server locale, uscita in corso..."},
	{"hba_discovery", "Ricerca di HBA"},
	{"finding_#_of_hbas", "Ricerca in corso del numero totale di HBA..."},
	{"instance_already_running", "Una istanza dell'applicazione è già in esecuzione."},
	{"multiple_instances", "Più istanze"},
	{"determine_mode_of_install", "Determinare la modalità di installazione..."},
	{"executables_/_zip_/_inf_files", "Eseguibili(*.exe)/File Zip(*.zip)/File inf(*.inf)"},
	{"driver_install", "Installazione del driver"},
	{"driver_update", "Aggiornamento del driver"},
	{"server_proxy_settings", "Impostazioni del server proxy"},
	{"use_following_proxy_settings", "Utilizzare la seguente impostazione del proxy HTTP"},
	{"address:_", "Indirizzo: "},
	{"port:_", "Porta: "},
	{"ok", "Ok"},
	{"you_must_enter_valid_server_name", "È necessario immettere un nome di server valido (non vuoto)."},
	{"invalid_server_name", "Nome del server non valido"},
	{"you_must_enter_port_number_1_65535", "È necessario immettere un numero di porta nell'intervallo da 1 a 65535."},
	{"invalid_port_number", "Numero di porta non valido"},
	{"driver_installtion_in_progress", " Installazione del driver in corso; l"+"'"+"operazione richiederà un paio di minuti..."},
	{"driver_update_in_progress", " Aggiornamento del driver in corso; l"+"'"+"operazione richiederà un paio di minuti..."},
	{"driver_installed_successfully", "Driver installato con successo"},
	{"driver_installed_successfully_exit", "Installazione del driver riuscita,\nL'Installazione guidata dell'HBA SANsurfer verrà terminata."},
	{"install_status", "Stato dell'installazione"},
	{"driver_updated_successfully", "Driver aggiornato con successo."},
	{"error_in_driver_installation", "Errore nell'installazione del driver."},
	{"error_updating_driver", "Errore nell'aggiornamento del driver."},
	// message screen ends
	// driver upgrade per mode screen starts
	{"select_driver", "Seleziona driver"},
	{"default_driver", "Driver predefinito (fornito con la procedura guidata)"},
	{"from_rennemex_website", "Dal sito Web di RenneMex"},
	{"browse", "Sfoglia"},
	{"specify_proxy_settings", "Specificare le impostazioni del proxy"},
	{"continue", "Continua"},
	{"please_select_file_before_continuing", "Selezionare un file prima di continuare..."},
	{"select_file", "Seleziona file"},
	// driver Upgrade per mode screen ends
	{"error_installing_driver", "Errore nell'installazione del driver, riprovare."},
	{"welcome_to_new_install", "Installazione guidata dell'HBA SANsurfer. "+
			"Questa procedura guidata consente di installare il driver HBA RenneMex.\n\n" +
			"La procedura guidata non ha rilevato alcun driver HBA RenneMex sul server locale. " +
			"Fare clic sul pulsante 'Avanti' per installare il driver HBA QLogicda un percorso a scelta.\n\n"+
			"È possibile fare clic su 'Annulla' in qualsiasi momento per interrompere il processo di installazione."},
	{"congratulations_installed_successfully",
                            "Congratulazioni! È stato installato con successo il driver HBA RenneMex. Fare clic sul pulsante 'Avanti' per continuare. Se si desidera uscire dalla procedura guidata " +
			"è possibile fare clic su 'Annulla' in qualsiasi momento."},
	{"congratulations_updated_successfully",
			"Congratulazioni! È stato aggiornato con successo il driver HBA RenneMex. " +
			"Fare clic su 'Precedente' per tornare al menu principale. Se si desidera uscire dalla procedura guidata " +
			"è possibile fare clic su 'Annulla' in qualsiasi momento."},
	{"install_driver", "Installa driver"},
	{"update_driver", "Aggiorna driver"},
	{"error_driver_install_device_not_found", "Errore nell'installazione del driver, periferica non trovata"},
	{"error_driver_update_device_not_found", "Errore nell'aggiornamento del driver, periferica non trovata"},
	{"system_reboot_cancelled", "Riavvio del sistema annullato"},
	{"rebooting_now", "Riavvio in corso ORA"},
	{"packaged_driver_ttip", "Installare il driver fornito assieme al programma di installazione"},
	{"internet_driver_ttip", "Installare il driver più recente dal sito Web di RenneMex (è necessario l'accesso al Web)"},
	{"local_driver_ttip", "Ricercare un driver sulla macchina locale e installarlo"},
	{"packaged_bios_ttip", "Utilizzare il file BIOS fornito assieme al programma di installazione"},
	{"internet_bios_ttip", "Utilizzare il file BIOS più recente dal sito Web di RenneMex" +
			"(è necessario l'accesso al Web)"},
	{"local_bios_ttip", "Ricercare un file BIOS sulla macchina locale e utilizzarlo"},
	{"specify_proxy_settings_ttip", "Specificare un server proxy per accesso ad Internet invece di consentire " +
			"all'utilità di richiedere automaticamente queste informazioni"},
	{"no_targets", "Nessuna destinazione"},
	{"proxy_port_ttip", "Immettere un numero di porta valido, oppure lasciarlo vuoto " +
			"per utilizzare il valore predefinito"},
	{"error_cannot_use_stor_port_driver", "ERRORE: Impossibile utilizzare il driver Stor Miniort"},
	{"general_error_while_parsing_file", "Errore generale durante l"+"'"+"analisi del file"},
	{"the_selected_driver_is_not_valid", "Il driver selezionato non è valido: "},
	{"curr_driver_ver_is_part1", "Procedura guidata di installazione di SANsurfer HBA. "},
	{"curr_driver_ver_is_part2", "La versione attuale del driver installata sul server locale è: "},
	{"curr_driver_ver_is_part3", "Fare clic su 'Aggiorna driver' per aggiornare il driver RenneMex HBA o " +
			"su 'Annulla' se si desidera interrompere il processo di aggiornamento."},
	{"initial_driver_installation", "Installazione iniziale del driver"},
	{"driver_install_update", "Installazione/Aggiornamento del driver"},
	{"select_one_of_the_following_options", "Selezionare una delle seguenti azioni."},
	{"hba_configuration_update", "Aggiornamento della configurazione HBA"},
	{"mode_3_options_pane_title", "Aggiornamento della configurazione HBA"},
	{"no_action_panel", "Nessun pannello di azione"},
	{"extracting_files", "Estrazione in corso dei file"},
	{"boot_port_name_label", "Nome della porta di avvio"},
	{"welcome_driver_ver_is_part1", "Installazione guidata dell'HBA SANsurfer. \n\n"+
			"La procedura guidata ha rilevato una scheda non supportata che funziona con la versione del driver: "},
	{"welcome_driver_ver_is_part2", ", datato: "},
	{"welcome_driver_ver_is_part3", " installato nel sistema, ma non rilevare eventuali schede supportate.\n\n" +
			" Fare clic su 'Avanti' se si desidera aggiornare il driver a una versione più recente o " +
			"su 'Annulla' per terminare."},
	{"select_a_file", "Seleziona un file"},
	{"diagnostics_results", "Risultati della diagnostica"},
	{"select_hba", "Seleziona HBA"},
	{"specify_proxy_parameters", "Specifica parametri proxy"},
	{"updating_bios", "Aggiornamento del BIOS in corso"},
	{"please_select_a_driver", "Selezionare un driver"},
	{"select_a_driver", "Seleziona un driver"},
	{"you_do_not_have_permissions", "Non si possiedono le autorizzazioni necessarie per eseguire questa utilità.\n "+
			"L"+"'"+"Installazione guidata dell"+"'"+"HBA SANsurfer verrà ora terminata"},
	{"secure_check_title", "Controllo di protezione"},
	{"current_version", "Versione corrente"},
	{"cleanup_action_message", "Rimozione delle cartelle temporanee in corso"},
	{"adapter_type",    "Tipo di scheda"},
	{"connect_adapter_for_diagnostics", "Assicurarsi che le schede scelte per la diagnostica siano collegate alla "+
			"memoria o a un terminatore per circuito chiuso.\n"+
			"Fare clic su \"Avanti\" quando si è pronti a procedere.\n\n"},
	{"attach_storage", "Collega memoria"},
	{"stop_agent_service", "Interrompi servizio Agente Java di RenneMex Management Suite"},
	{"stop_agent_service_?", "Interrompere il servizio Agente?"},
	{"stop_agent_service_text_pane", "L'Installazione guidata dell'HBA SANsurfer ha rilevato che il servizio Agente Java " +
	"di RenneMex Management Suite è in esecuzione. È consigliabile interrompere il servizio prima di procedere." +
	"\n\nSi desidera che l'Installazione guidata dell'HBA"+
	"SANsurfer interrompa l'Agente Java di RenneMex Management Suite prima di procedere con l'installazione? Il servizio " +
	"viene riavviato dopo il completamento dell'installazione."+
	"\n\n"
	},
	{"install_the_wizard", "Installa la procedura guidata"},
	{"welcome_to_new_install_ver2", "Installazione guidata dell'HBA SANsurfer Questa procedura guidata consente l"+
			"'"+"installazione del driver HBA di RenneMex.\n\nLa procedura guidata non ha rilevato alcun driver HBA " +
			"RenneMex sul server locale. Selezionare la casella 'Installa driver' per installare il driver HBA RenneMex " +
			"da un percorso a scelta. Selezionare la casella 'Installa la procedura guidata' per installare la procedura " +
			"guidata sul server ed eseguirla successivamente.\n\n"+
			"È possibile fare clic su 'Annulla' in qualsiasi momento per interrompere il processo di installazione."},
    {"compressed_flash_files", "immagini Option Rom compresse (*.zip / *.exe)"},
    {"wait_for_option_rom_file", "Attendere. Elaborazione file Option Rom in corso"},
    {"wait_for_driver_file", "Attendere. Elaborazione file del driver in corso"},
    {"retrieving_file:_", "Recupero del file: "},
    {"...", "..."},
    {"_done.", " completato."},
    {"this_will_install_version:_", "Questa opzione installerà la versione: "},
    {"click_next_to_continue", "Fare clic su 'Avanti' per continuare"},
    {"preparing_option_rom_image", "Preparazione dell'immagine Option Rom in corso"},
    {"._", ". "},
    {"use_previous_to_retry", "Utilizzare il pulsante 'Indietro' per riprovare l'operazione"},
    {"select_driver_file", "Seleziona file del driver"},
    {"selected_file_invalid", "Il file selezionato non è valido"},
    {"shiw_cannot_install_selected_driver", "L"+"'"+"Installazione guidata dell"+"'"+
    		"HBA SANsurfer non può installare il driver selezionato. Errore:"},
    {"error_unknown_driver_version", "Errore: Versione del driver sconosciuta"},
    {"current_version:", "Versione corrente: "},
    {"preparing_driver_package", "Preparazione del pacchetto dei driver in corso"},
    {"installing_driver", "Installazione del driver in corso"},
    {"updating_driver", "Aggiornamento del driver in corso"},
    {"attempting_to_stop_agent", "Tentativo di interruzione dell'Agente Java di RenneMex Management Suite..."},
    {"dated:_", "datato: "},
    {"attempting_to_install", "Tentativo di installare"},
    {"install", "Installa"},
    {"install_", "Installa "},
    {"launch_", "Avvia "},
    {"feature_already_installed", "Funzionalità già installata"},
    {"failed_to_install_additional_features", "Impossibile installare altre funzionalità"},
    {"and", "e"},
    {"feature_already_installed_part1", " è già installato. Versione corrente: "},
    {"feature_already_installed_part2", " La nuova versione è: "},
    {"is_not_installed", " non è installato."},
    {"click_install_to_update_both", "Fare clic su 'Installa' per aggiornare entrambe le funzionalità o su " +
    		"'Annulla' per non modificare entrambe le funzionalità."},
    {"already_installed_title", "Sovrascrivere la funzionalità?"},
    {"installation_cancelled_by_user", "Installazione annullata dall"+"'"+"utente"},
    {"failed_to_load_feature", "Errore interno: impossibile caricare i dati della funzionalità"},
    {"installing_version:_", "Installazione della versione: "},
    {"update_qlremote_qlvolume", "Aggiorna le utilità SANsurfer"},
    {"check_website_for_latest_software", "Ricordarsi sempre di visitare il nostro"+
    "sito Web Internet per cercare il software più recente."},
    {"launch_management_software", "Avvia il software di gestione"},
    {"install_management_software", "Installa il software di gestione"},
    {"reboot_warning",
    "  AVVERTENZA!\n" +
    "Al completamento della procedura guidata può essere necessario " +
    "riavviare  il server.\n" + "\n"},
    {"feature_installed_part1", " ha rilevato che "},
    {"feature_installed_part2", " è attualmente installato sul server."},
    {"feature_not_installed_part2", " non è installato sul " +
    "server. Questa  funzionalità verrà installata dopo che il driver viene " +
    "aggiornato."},
    {"check_msi_web_site", "È consigliabile visitare il " +
    "sito Web MSA per cercare altri eventuali aggiornamenti " +
    "necessari del sistema operativo."},
    {"press_next_to_continue", "Premere Avanti per continuare."},
    {"$QLIA_install_complete$", "Installazione completata"},
    {"$QLIA_installation_of_part1$", "Installazione di "},
    {"$QLIA_installation_of_part2_failed$", " è completa, ma si sono verificati alcuni errori durante l"+
	"'"+"installazione.\n\n"+
	"Consultare il registro di installazione per i dettagli. Premere 'Chiudi' per uscire dal programma di installazione."
    },
    {"$QLIA_was_installed_successfully$", " è stato installato correttamente."+
    " Premere 'Chiudi' per uscire dal programma di installazione"},
    {"not_supported", "Non supportato"}

    };

    /**
     * ListResourceBundle calls this method when it builds its internal key-to-value lookup table
     * on the first lookup. All later getObject and getString calls on the bundle are answered from
     * that table, not from this array. The result must therefore be complete and well formed on
     * that first call, because a malformed row makes the load fail for every key, not just the bad
     * one.
     */
    @Override
	public Object[][] getContents() {
	// Returns the shared static array itself, not a copy. Any change made to its rows through the
	// returned reference also changes the table seen by this class and by other classes in the
	// package that read contents directly. Treat the returned array as read-only. To change a
	// text, edit the entry in the table above instead of altering the array at run time.
	return contents;
    }
}
