/*
 * Supplies the French display text for the HBA installation wizard as key/value pairs: window
 * titles, button labels, tooltips, progress lines and error messages for driver install and
 * update, BIOS and option ROM update, proxy settings, boot parameters, diagnostics and reboot.
 * Data moves one way. ListResourceBundle calls getContents, copies the pairs into its own lookup
 * table, and answers getString and getObject from that table. Some values hold only part of a
 * sentence, with spaces kept at the start or end, such as the _part1, _part2 and _part3 keys and "
 * seconde..." or " secondes...". Nothing in the file puts those parts together.
 */
package com.rennemex.qms.hba.flw;

import java.util.ListResourceBundle;

/**
 * French strings for the wizard, looked up by key through ResourceBundle.getBundle. For a French
 * locale the name Res_fr is tried as the base name plus the "_fr" suffix, so renaming the class or
 * moving it out of the com.rennemex.qms.hba.flw package stops it from being found. The class has to
 * stay public with the implicit public no-argument constructor, because the bundle loader creates
 * it by reflection. Any key missing here is looked up next in the parent bundle for the same base
 * name (the one with no locale suffix, if present). If no bundle in that chain has the key,
 * getString throws MissingResourceException.
 */
public class Res_fr extends ListResourceBundle {
	/**
	 * Only the first two entries of each row are read: a String key, matched exactly and
	 * case-sensitively, and a non-null value. When the table loads, a null in either slot throws
	 * NullPointerException and a non-String key throws ClassCastException. Rows go into a hash map
	 * in array order, so a repeated key such as update_driver keeps the later row, and an edit
	 * made only to the earlier row is lost. Values come back verbatim, including \n and any spaces
	 * at the start or end. In welcome_to_new_install_ver2, the piece ending "SANsurfer. " joined
	 * to " Cet Assistant" gives two spaces at that point.
	 */
	static final Object[][] contents = {
		
		{"wizard_title", 					"Assistant Installation de HBA SANsurfer"},
		{"version_number",					"1.0.28.1"},
	
		{"select_hbas_to_update",			"Sélectionnez les adaptateurs HBA à mettre à jour"},
		{"select",							"Sélectionner"},
		{"port_name",						"Nom du port"},

		{"use_packaged_option_rom",			"Utiliser le fichier de la mémoire ROM optionnelle livré avec le programme d'installation"},
		{"use_packaged_bios_file",			"Utiliser le fichier BIOS livré avec le programme d'installation"},
		
		{"use_internet_option_rom",			"Télécharger le fichier de la mémoire ROM optionnelle à partir d'Internet"},
		{"use_internet_bios_file",			"Télécharger le fichier BIOS à partir du site Internet de RenneMex"},
		
		{"use_browse_option_rom",			"Rechercher le fichier de la mémoire ROM optionnelle sur la machine locale"},
		{"use_browse_bios_file",			"Rechercher le fichier BIOS sur la machine locale"},
		
		{"set_proxy_params",				"Définir les paramètres du serveur proxy"},

		{"update",							"Mettre à jour"},
		{"cancel",							"Annuler"},
		{"select_OptionRomFileToInstall",	"Sélectionnez le fichier à mettre à jour"},
		{"select_biosFileToInstall",		"Sélectionnez le fichier BIOS à mettre à jour"},
		{"please_set_proxy_params",			"Définissez les paramètres du serveur proxy Internet"},
		{"server_name",						"Nom du serveur"},
		{"port_number",						"Numéro du port"},
		{"use_proxy_server",				"Utiliser le serveur proxy"},
		{"please_select_local_file_for_update_option_rom",	"Sélectionnez un fichier"},
		{"[...]",							"[...]"},
		
		{"wrong_option_rom_file",				"Fichier sélectionné non valide"},
		{"the_selected_file_is_not_valid",		"Vous avez sélectionné un fichier non valide"},
		{"Rennemex_flash_File_BIN",			"fichier flash (*.BIN)"},
		{"_bin",							".bin"},
		{"upper_bin",						".BIN"},
		{"stop",							"Arrêter"},
		
		{"attempting_to_stop_update",		"Tentative d'arrêt du processus de mise à jour du BIOS..."},
		{"unknown_error_during_update",		"Une erreur inconnue est survenue lors de la mise à jour"},
		{"validating_data",					"Validation des données"},
		{"invalid_update_option_rom_data",	"Données de mise à jour du BIOS non valides"},
		{"update_option_rom_file_invalid",	"Le fichier sélectionné est non valide"},
		{"updating_adapters",				"Mise à jour des adaptateurs"},
		{"update_option_rom_stop_pressed",	"Le bouton ARRÊTER a été actionné"},
		{"updating_",						"Mise à jour "},
		{"update_option_rom_failed_for_adapter_",	"La mise à jour du BIOS pour l'adaptateur a échoué"},
		{"update_complete",					"La mise à jour du BIOS a réussi"},
		
		{"please_wait",						"Veuillez patienter"},
		{"select_hbas_to_test",				"Sélectionnez les adaptateurs HBA à tester"},
		{"stop_diagnostics",				"Arrêter les diagnostics"},
		{"upper_success",					"RÉUSSITE"},
		{"upper_fail",						"ÉCHEC"},
		{"upper_testing",					"TEST"},
		{"adapter_id",						"ID adaptateur"},
		{"loopback_test",					"Test de bouclage du port"},
		{"read_write_buffer_test",			"Test du tampon de lecture-écriture"},
		
		{"invalid_adapter_list",			"Liste d'adaptateurs non valide"},
		{"diagnostics_fail",				"Échec des diagnostics"},
		{"diagnostics_success",				"Réussite des diagnostics"},
		
		{"show_detailed_diagnostics_info",		"Afficher les résultats détaillés des diagnostics"},
		{"show_detailed_diag...",					"Afficher les informations détaillées sur les diagnostics pour l'adaptateur sélectionné"},
		{"detailed_diag_results_for_adapter_",	"Informations détaillées sur les diagnostics pour l'adaptateur : "},
		{"close",							"Fermer"},
		
		{"Failed",							"Échec"},
		{"Loop Down",						"Boucle désactivée"},
		{"Error",							"Erreur"},
		{"Success",							"Réussite"},
		{"Unsupported",						"Non pris en charge"},
		{"Unknown", 						"Inconnu"},
		
		{"readwrite",						"Tampon de lecture-écriture"},
		{"CRC_Error",						"Erreur CRC"},
		{"Disparity_Error",					"Erreur de disparité"},
		{"Data_Miscompare_Error",			"Erreur de comparaison de données"},
		{"Frame_Length_Error",				"Erreur de longueur de trame"},
		
		{"rw_buffer_not_supported",			"Tampon de lecture/écriture non pris en charge"},
		{"get_link_status_failed",			"Échec de la récupération des statistiques de liaison"},
		{"write_buffer_failed",				"Échec du tampon d'écriture"},
		{"read_buffer_failed",				"Échec du tampon de lecture"},
		{"device_not_present",				"Périphérique absent"},
		{"read_write_buffer_test_status",	"État du test du tampon de lecture-écriture"},
		{"link_failure",					"Échec de liaison"},
		{"sync_loss",						"Perte de synchro"},
		{"signal_loss",						"Perte de signal"},
		{"invalid_crc",						"CRC non valide"},
		{"target_id",						"ID cible"},
		{"test_type",						"Type de test"},
		{"result",							"Résultat"},
		{"details",							"Détails"},
		{"n_a",								"S/O"},
		{"loopback",						"Bouclage"},
		{"running_diagnostics_please_wait",	"Exécution des diagnostics, veuillez patienter"},
		
		{"right_click_adapter",				"Cliquer avec le bouton droit de la souris sur l'ID adaptateur pour afficher les résultats détaillés des diagnostics"},
		
		{"update_driver",					"Mettre à jour le pilote"},
		{"update_bios",						"Mettre à jour le BIOS"},
		{"update_hba_parameters",			"Mettre à jour les paramètres des adaptateurs HBA"},
		{"perform_diagnostics",				"Exécuter les diagnostics"},
		{"quit",							"Quitter"},

		{"configuration_complete,_exiting_wizard",									"Configuration terminée, sortie de l'Assistant..."},
		{"clear_launch_after_reboot",												"Effacer le lancement après redémarrage..."},
		{"copying_installer_to_local_system",										"Copie du programme d'installation sur le système local..."},
		{"decrementing_running_hba_count",											"Décrémentation du nombre d'adaptateurs HBA actuel..."},
		
		
		{"welcome_boot_device_preview",												"Bienvenue dans l'Assistant de l'utilitaire HBA de RenneMex. Cet Assistant vous guidera au cours des différentes étapes de configuration des paramètres d'amorçage de votre adaptateur HBA .\n\nCochez la case ci-dessous et cliquez sur 'Suivant' pour configurer les paramètres d'amorçage des adaptateurs HBA détectés sur le serveur local ou cliquez sur 'Annuler' pour quitter l'Assistant."},
		{"update_hba_boot_parameters",												"Mettre à jour les paramètres d'amorçage des adaptateurs HBA"},
		{"continue_installation",													"Poursuivre l'installation"},
		{"boot_lun_id_",															"ID LUN d'amorçage : "},
		{"save",																	"Enregistrer"},
		{"boot_parameters_change_part1",											"Les paramètres d'amorçage suivants peuvent être modifiés pour HBA- "},
		{"boot_parameters_change_part2",											". Apportez les modifications nécessaires et cliquez sur le bouton 'Enregistrer' pour enregistrer les nouveaux paramètres."},
		{"boot_parameters_update",													"Mise à jour des paramètres d'amorçage"},
		{"boot_paramters_update_in_progress",										" Mise à jour des paramètres d'amorçage en cours, veuillez patienter..."},
		{"boot_parametes_updated_successfully",										"La mise à jour des paramètres d'amorçage a réussi."},
		{"update_status",															"État de la mise à jour"},
		{"boot_parameters_update_failed",											"La mise à jour des paramètres d'amorçage a échoué."},
		{"boot_parameters_for_hba",													"Paramètres d'amorçage des adaptateurs HBA : "},		

		{"system_going_down_for_reboot_in_",										"Extinction du système pour un redémarrage dans "},
		{"_second...",																" seconde..."},
		{"_seconds...",																" secondes..."},
		{"reboot_now",																"Redémarrer maintenant"},
		{"cancel_reboot",															"Annuler le redémarrage"},

		{"congratulations_installation_system_will_reboot_in_30_secs",				"Félicitations ! Vous avez terminé avec succès l'installation du pilote et de l'utilitaire HBA de RenneMex.\n\nLe système va redémarrer dans 30 secondes. Si vous voulez redémarrer le système immédiatement, cliquez sur le bouton 'Redémarrer maintenant' ci-dessous."},
		{"congratulations_update_system_will_reboot_in_30_secs",					"Félicitations ! Vous avez terminé avec succès la mise à jour du pilote HBA de RenneMex.\n\nLe système va redémarrer dans 30 secondes. Si vous voulez redémarrer le système immédiatement, cliquez sur le bouton 'Redémarrer maintenant' ci-dessous."},
		{"system_going_down_for_reboot",											"Extinction du système pour redémarrage..."},
		{"driver_install_completed",												"Installation du pilote terminée"},
		{"driver_update_completed",													"Mise à jour du pilote terminée"},
		{"update_completed",														"Mise à jour terminée"},
		{"no_rennemex_hba_detected",													"Aucun adaptateur HBA de RenneMex n'a été détecté sur le serveur local, sortie en cours..."},
		{"hba_discovery",															"Découverte des adaptateurs HBA"},
		{"finding_#_of_hbas",														"Recherche du nbre total d'adaptateurs HBA..."},
		{"instance_already_running",												"Une instance de l'application est déjà en cours d'exécution."},
		{"multiple_instances",														"Instances multiples"},
		
		{"determine_mode_of_install",												"Déterminer le mode d'installation..."},			
		{"executables_/_zip_/_inf_files",											"Exécutables(*.exe)/fichiers Zip(*.zip)/fichiers inf(*.inf)"},			
		{"driver_install",															"Installation du pilote"},			
		{"driver_update",															"Mise à jour du pilote"},			
		{"server_proxy_settings",													"Paramètres proxy du serveur"},			
		{"use_following_proxy_settings",											"Utiliser le paramètre proxy HTTP suivant"},			
		{"address:_",																"Adresse : "},			
		{"port:_",																	"Port : "},			
		{"ok",																		"Ok"},			
		{"you_must_enter_valid_server_name",										"Vous devez saisir un nom de serveur valide (pas de valeur vide)."},			
		{"invalid_server_name",														"Nom du serveur non valide"},			
		{"you_must_enter_port_number_1_65535",										"Vous devez saisir un numéro de port compris entre 1 et 65535."},			
		{"invalid_port_number",														"Numéro de port non valide"},			
		{"driver_installtion_in_progress",											" Installation du pilote en cours, cette opération ne prendra que quelques minutes..."},			
		{"driver_update_in_progress",												" Mise à jour du pilote en cours, cette opération ne prendra que quelques minutes..."},			
		{"driver_installed_successfully",											"L'installation du pilote a réussi"},			
		{"driver_installed_successfully_exit",										"L'installation du pilote a réussi,\nl'Assistant Installation de HBA SANsurfer va maintenant se fermer."},			
		{"install_status",															"État de l'installation"},			
		{"driver_updated_successfully",												"La mise à jour du pilote a réussi."},			
		{"error_in_driver_installation",											"Une erreur est survenue lors de l'installation du pilote."},			
		{"error_updating_driver",													"Une erreur est survenue lors de la mise à jour du pilote."},			
		{"select_driver",															"Sélectionner un pilote"},			
		{"default_driver",															"Pilote par défaut (fourni avec l'Assistant)"},			
		{"from_rennemex_website",														"À partir du site Internet de RenneMex"},			
		{"browse",																	"Parcourir"},			
		{"specify_proxy_settings",													"Spécifier les paramètres proxy"},			
		{"continue",																"Continuer"},			
		{"please_select_file_before_continuing",									"Sélectionnez un fichier avant de poursuivre..."},			
		{"select_file",																"Sélectionner un fichier"},			
		{"error_installing_driver",													"Erreur d'installation du pilote, réessayez."},			
		{"welcome_to_new_install",													"Bienvenue dans l'Assistant Installation de HBA SANsurfer. Cet Assistant vous guidera au cours des différentes étapes d'installation du pilote HBA de RenneMex.\n\nL'Assistant n'a pas détecté de pilote HBA de RenneMex sur le serveur local. Cliquez sur le bouton 'Suivant' pour installer le pilote HBA de RenneMex à partir d'un emplacement de votre choix.\n\nPour interrompre le processus d'installation, cliquez à tout moment sur 'Annuler'."},	
		{"congratulations_installed_successfully",									"Félicitations ! Vous avez installé le pilote HBA de RenneMex avec succès. Cliquez sur le bouton 'Suivant' pour continuer. Pour quitter l'Assistant, cliquez à tout moment sur 'Annuler'."},			
		{"congratulations_updated_successfully",									"Félicitations ! Vous avez mis à jour avec succès le pilote HBA de RenneMex. Cliquez sur 'Précédent' pour revenir au menu principal. Pour quitter l'Assistant, cliquez à tout moment sur 'Annuler' ."},			
		{"install_driver",															"Installer un pilote"},			
		{"update_driver",															"Mettre à jour le pilote"},			
		{"error_driver_install_device_not_found",									"Erreur d'installation du pilote, périphérique introuvable"},			
		{"error_driver_update_device_not_found",									"Erreur de mise à jour du pilote, périphérique introuvable"},			
		{"system_reboot_cancelled",													"Redémarrage du système annulé"},			
		{"rebooting_now",															"Redémarrage IMMÉDIAT"},			

		{"packaged_driver_ttip",													"Installer le pilote livré avec le programme d'installation"},
		{"internet_driver_ttip",													"Installer la dernière mise à jour du pilote disponible sur le site Internet de RenneMex (accès Internet requis)"},
		{"local_driver_ttip",														"Rechercher un pilote sur la machine locale et l'installer"},
		{"packaged_bios_ttip",														"Utiliser le fichier BIOS livré avec le programme d'installation"},
		{"internet_bios_ttip",														"Utiliser la dernière mise à jour du fichier BIOS disponible sur le site Internet de RenneMex(accès Internet requis)"},
		{"local_bios_ttip",															"Rechercher un fichier BIOS sur la machine locale et l'installer"},
		{"specify_proxy_settings_ttip",												"Spécifier un serveur proxy pour l'accès Internet au lieu de laisser l'utilitaire rechercher automatiquement cette information"},
		{"no_targets",																"Pas de cibles"},
		{"proxy_port_ttip",															"Saisir un numéro de port valide ; si aucune valeur n'est saisie, la valeur par défaut sera utilisée"},
		{"error_cannot_use_stor_port_driver",										"Erreur : impossible d'utiliser le pilote Stor Miniort"},
		{"general_error_while_parsing_file",										"Erreur générale survenue lors de l'analyse du fichier"},
		{"the_selected_driver_is_not_valid",										"Le pilote sélectionné n'est pas valide : "},
		{"curr_driver_ver_is_part1",												"Bienvenue dans l'Assistant Installation de HBA SANsurfer. "},
		{"curr_driver_ver_is_part2",												"La version du pilote actuellement installé sur le serveur local est : "},
		{"curr_driver_ver_is_part3",												"Cliquer sur 'Mettre à jour un pilote' pour mettre à jour le pilote HBA de RenneMex ou sur 'Annuler' pour annuler la mise à jour."},
		{"initial_driver_installation",												"Première installation du pilote"},
		{"driver_install_update",													"Installer/Mettre à jour un pilote"},
		{"select_one_of_the_following_options",										"Sélectionner l'une des actions suivantes."},
		{"hba_configuration_update",												"Mise à jour de la configuration des adaptateurs HBA"},
		
		
		{"mode_3_options_pane_title",												"Mise à jour de la configuration des adaptateurs HBA"},
		{"no_action_panel",															"Pas de panneau d'actions"},
		{"extracting_files",														"Extraction de fichiers"},
		{"boot_port_name_label",													"Nom du port d'amorçage"},
		
		{"welcome_driver_ver_is_part1",												"Bienvenue dans l'Assistant Installation de HBA SANsurfer. \n\nL'Assistant a détecté un adaptateur non pris en charge exécutant la version pilote : "},
		{"welcome_driver_ver_is_part2",												", date : "},
		{"welcome_driver_ver_is_part3",												" installé sur votre système, mais n'a pas détecté d'adaptateurs pris en charge.\n\n Cliquez sur 'Suivant' pour mettre à jour le pilote vers une version plus récente ou sur 'Annuler' pour quitter."},

		{"select_a_file",															"Sélectionner un fichier"},
		{"diagnostics_results",														"Résultats des diagnostics"},
		{"select_hba",																"Sélectionner des adaptateurs HBA"},
		{"specify_proxy_parameters",												"Spécifier les paramètres proxy"},
		{"updating_bios",															"Mise à jour du BIOS"},
		{"please_select_a_driver",													"Sélectionnez un pilote"},
		{"select_a_driver",															"Sélectionner un pilote"},
		
		{"you_do_not_have_permissions",												"Vous ne disposez pas des autorisations requises pour exécuter cet utilitaire.\n L'Assistant Installation de HBA SANsurfer va maintenant se fermer"},
		{"secure_check_title",														"Contrôle de la sécurité"},
		{"current_version",															"Version actuelle"},
		{"cleanup_action_message",													"Suppression des dossiers temporaires"},
		{"adapter_type",															"Type d'adaptateur"},
		
		{"connect_adapter_for_diagnostics",											"Assurez-vous que les adaptateurs sélectionnés pour le diagnostic ont été connectés au dispositif de stockage ou à un terminateur de bouclage .\nCliquez sur  \"Suivant\" lorsque vous êtes prêt à continuer.\n\n"},
		{"attach_storage",															"Liaison à un dispositif de stockage"},
		{"stop_agent_service",														"Arrêt de l'agent Java RenneMex Management Suite"},
		{"stop_agent_service_?",													"Arrêter l'agent ?"},
		{"stop_agent_service_text_pane",											"L'Assistant Installation de HBA SANsurfer a détecté que l'agent Java RenneMex Management Suite est en cours d'exécution. Il est recommandé d'arrêter le fonctionnement avant de continuer.\n\nVoulez-vous que l'Assistant Installation de HBA SANsurfer arrête l'agent Java RenneMex Management Suite avant de poursuivre l'installation ? L'agent sera redémarré à la fin de l'installation du pilote.\n\n"},
		{"install_the_wizard",														"Installer l'Assistant"},
		
		{"welcome_to_new_install_ver2",												"Bienvenue dans l'Assistant Installation de HBA SANsurfer. "+
																					" Cet Assistant vous guidera dans les différentes étapes d'installation du pilote HBA de RenneMex.\n\nL'Assistant n'a pas détecté de pilote HBA de RenneMex sur le serveur local. "+
																					"Cochez la case 'Installer un pilote' pour installer le pilote HBA de RenneMex à partir d'un emplacement de votre choix. "+
																					"Cochez la case 'Installer l'Assistant' pour installer l'Assistant sur votre serveur et l'exécuter plus tard.\n"+
																					"\nPour interrompre le processus d'installation, cliquez à tout moment sur 'Annuler'."},
		
		{"compressed_flash_files",													"images comprimées de la mémoire ROM optionnelle (*.zip / *.exe)"},
		{"wait_for_option_rom_file",												"Attendez la fin du traitement du fichier de la mémoire ROM optionnelle"},
		{"wait_for_driver_file",													"Attendez la fin du traitement du fichier de pilote"},
		
		{"retrieving_file:_",														"Récupération du fichier : "},
		{"...",																		"..."},
		{"_done.",																	" terminé(e)."},
		{"this_will_install_version:_",												"Installation de la version : "},
		
		{"click_next_to_continue",													"Cliquer sur 'Suivant' pour continuer"},
		{"preparing_option_rom_image",												"Préparation de l'image de la mémoire ROM optionnelle"},
		{"._",																		". "},
		{"use_previous_to_retry",													"Utiliser le bouton 'Précédent' pour renouveler l'opération"},
		{"select_driver_file",														"Sélection du fichier de pilote"},
		{"selected_file_invalid",													"Le fichier sélectionné est non valide"},
		{"shiw_cannot_install_selected_driver","L'Assistant Installation de HBA SANsurfer ne peut pas installer le pilote sélectionné, à cause de l'erreur suivante :"},
		{"error_unknown_driver_version",											"Erreur : version pilote inconnue"},
		{"current_version:",														"Version actuelle : "},
		
		{"preparing_driver_package",												"Préparation du jeu de pilotes"},
		{"installing_driver",														"Installation du pilote"},
		{"updating_driver",															"Mise à jour du pilote"},
		{"attempting_to_stop_agent",												"Tentative d'arrêt de l'agent Java RenneMex Management Suite..."},
		
		{"dated:_",																	"date : "},
		{"attempting_to_install",													"Tentative d'installation"},
		{"install",																	"Installer"},
		{"install_",																"Installer "},
		{"launch_",																	"Lancer "},
		{"feature_already_installed",												"Fonction déjà installée"},
		{"failed_to_install_additional_features",									"Impossible d'installer des fonctions supplémentaires"},
		{"and",																		"et"},
		{"feature_already_installed_part1",											" est déjà installé. Version actuelle : "},
		{"feature_already_installed_part2",											" Nouvelle version : "},
		{"is_not_installed",														" n'est pas installé."},
		{"click_install_to_update_both",											"Cliquer sur 'Installer' pour mettre à jour ces deux fonctions ou sur 'Annuler' pour ne pas les modifier."},
		{"already_installed_title",													"Écraser la fonction ?"},
		{"installation_cancelled_by_user",											"Installation annulée par l'utilisateur"},
		{"failed_to_load_feature",													"Erreur interne, impossible de charger les données de la fonction"},
		{"installing_version:_",													"Installation de la version : "},
		{"update_qlremote_qlvolume",												"Mise à jour des utilitaires SANsurfer"},
		{"check_website_for_latest_software",										"Visitez régulièrement notre site Internet pour télécharger les derniers logiciels."},
		{"launch_management_software",												"Lancer le Logiciel de gestion"},
		{"install_management_software",												"Installer le logiciel de gestion"},
		{"reboot_warning",															"  ! ALERTE !\nEn cas d'installation réussie via l'Assistant, vous devrez peut-être redémarrer votre serveur.\n\n"},
		{"feature_installed_part1",													" a détecté que "},
		{"feature_installed_part2",													" est actuellement installé sur votre serveur."},
		{"feature_not_installed_part2",												" n'est pas installé sur votre serveur. Cette  fonction sera installée après la mise à jour du pilote."},
		{"check_msi_web_site",														"Visitez le site Internet de MSA pour y télécharger des mises à jour supplémentaires pour votre système d'exploitation."},
		{"press_next_to_continue",													"Cliquez sur Suivant pour continuer."},
		
		{"$QLIA_install_complete$",													"Installation terminée"},
	    {"$QLIA_installation_of_part1$",											"L'installation de "},
	    {"$QLIA_installation_of_part2_failed$",										" est terminée, mais des erreurs se sont produites au cours du processus.\n\nPour plus d'informations, consultez les fichiers journaux de l'installation. Cliquez sur 'Terminer' pour quitter le programme d'installation."},
	    {"$QLIA_was_installed_successfully$",										" a été installé correctement. Cliquez sur 'Terminer' pour quitter le programme d'installation"},
	
	    {"not_supported",															"Non pris en charge"},
	};



	/**
	 * Returns the key-value pairs of the resource bundle.
	 */
	public Object[][] getContents() {
		// Returns the shared static array itself, not a copy, so any code in the package that
		// changes a row changes the source for every instance. ListResourceBundle reads this once
		// per bundle instance, at the first lookup, and after that answers only from its own map.
		// Changes made to the array after that point therefore never show through getString on an
		// instance that has already loaded.
		return contents;
	}
	
}
