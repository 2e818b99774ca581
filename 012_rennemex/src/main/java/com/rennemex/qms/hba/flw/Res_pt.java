/*
 * Supplies the Portuguese text for the HBA installation wizard as a table of key and text pairs
 * that the standard ResourceBundle lookup reads through getContents. When ResourceBundle.getBundle
 * is asked for the base name com.rennemex.qms.hba.flw.Res with a Portuguese locale, the _pt suffix
 * of the class name is what lets it pick this class. The table is built once, when the class is
 * initialised, and getContents hands that same array back each time. Callers fetch text by key, so
 * a key missing here falls back to a parent bundle or ends in MissingResourceException. Several
 * entries are sentence fragments that callers join at run time.
 */
package com.rennemex.qms.hba.flw;

import java.util.ListResourceBundle;

/**
 * Portuguese resource bundle for the SANsurfer HBA installation wizard.
 */
public class Res_pt extends ListResourceBundle {

    /**
     * Each row is a key followed by its text, and ListResourceBundle loads the rows into its own
     * lookup map. A null key or value makes that load throw NullPointerException. If a key appears
     * twice, the later row replaces the earlier one, because each row is put into the map in
     * order. Keys act as identifiers rather than display text, so rows such as "[...]", "..." and
     * "$QLIA_install_complete$" are matched exactly as written. Leading and trailing spaces in
     * values matter because of concatenation. For example, "boot_parameters_change_part1" ends in
     * "HBA- " and "boot_parameters_change_part2" begins with ". ", so a caller can put the HBA
     * name between them. The "_second..." and "_seconds..." rows let the countdown choose the
     * singular or plural form. The "welcome_to_new_install_ver2" row is joined with concat and +
     * only once, when the class initialises.
     */
    static final Object[][] contents = {
        { "wizard_title"    , "Assistente para Instala\u00e7\u00e3o do HBA SANsurfer" },
        { "version_number"  , "1.0.28.1" },
        { "select_hbas_to_update", "Selecione os HBAs que voc\u00ea quer atualizar" },
        { "select", "Selecionar" },
        { "port_name", "Nome da porta" },
        { "use_packaged_option_rom", "Usar o arquivo empacotado Option Rom com o instalador" },
        { "use_packaged_bios_file", "Usar o arquivo empacotado BIOS com o instalador" },
        { "use_internet_option_rom", "Fazer o download do arquivo Option Rom a partir da Internet" },
        { "use_internet_bios_file", "Fazer o download do arquivo do BIOS a partir do site da RenneMex" },
        { "use_browse_option_rom", "Procurar o arquivo Option Rom na m\u00e1quina local" },
        { "use_browse_bios_file", "Procurar o arquivo do BIOS na m\u00e1quina local" },
        { "set_proxy_params", "Configurar os par\u00e2metros do servidor proxy" },
        { "update", "Atualizar" },
        { "cancel", "Cancelar" },
        { "select_OptionRomFileToInstall", "Selecione o arquivo a ser atualizado" },
        { "select_biosFileToInstall", "Selecione o BIOS a ser atualizado" },
        { "please_set_proxy_params", "Configure os par\u00e2metros do servidor proxy de Internet" },
        { "server_name", "Nome do servidor" },
        { "port_number", "N\u00famero da porta" },
        { "use_proxy_server", "Usar servidor proxy" },
        { "please_select_local_file_for_update_option_rom", "Selecione um arquivo" },
        { "[...]", "[...]" },
        { "wrong_option_rom_file", "A sele\u00e7\u00e3o de arquivo \u00e9 inv\u00e1lida" },
        { "the_selected_file_is_not_valid", "Voc\u00ea selecionou um arquivo inv\u00e1lido" },
        {"Rennemex_flash_File_BIN",		"arquivo de flash (*.BIN)"},
        {"_bin",	".bin"},
        {"upper_bin",	".BIN"},
        { "stop", "Parar" },
        { "attempting_to_stop_update", "Tentando parar o processo de atualiza\u00e7\u00e3o do BIOS..." },
        { "unknown_error_during_update", "Erro desconhecido durante a atualiza\u00e7\u00e3o" },
        { "validating_data", "Validando os dados" },
        { "invalid_update_option_rom_data", "Os dados de atualiza\u00e7\u00e3o do BIOS s\u00e3o inv\u00e1lidos" },
        { "update_option_rom_file_invalid", "O arquivo selecionado \u00e9 inv\u00e1lido" },
        { "updating_adapters", "Atualizando os adaptadores" },
        { "update_option_rom_stop_pressed", "O bot\u00e3o PARAR foi pressionado" },
        { "updating_", "Atualizando" },
        { "update_option_rom_failed_for_adapter_", "Falha de atualiza\u00e7\u00e3o do BIOS do adaptador" },
        { "update_complete", "Atualiza\u00e7\u00e3o do BIOS conclu\u00edda." },
        { "please_wait", "Aguarde" },
        { "select_hbas_to_test", "Selecione os HBAs a serem testados" },
        { "stop_diagnostics", "Parar o diagn\u00f3stico" },
        { "upper_success", "PASSOU" },
        { "upper_fail", "N\u00c3O PASSOU" },
        { "upper_testing", "TESTANDO" },
        { "adapter_id", "ID do adaptador" },
        { "loopback_test", "Teste de loopback" },
        { "read_write_buffer_test", "Teste de leitura-grava\u00e7\u00e3o do buffer" },
        { "invalid_adapter_list", "Lista inv\u00e1lida de adaptadores" },
        { "diagnostics_fail", "Falha de diagn\u00f3stico" },
        { "diagnostics_success", "Diagn\u00f3stico bem sucedido" },
        { "show_detailed_diagnostics_info", "Mostrar resultados detalhados do diagn\u00f3stico" },
        { "show_detailed_diag...", "Mostrar informa\u00e7\u00f5es detalhadas de diagn\u00f3sticos do adaptador selecionado" },
        { "detailed_diag_results_for_adapter_", "Informa\u00e7\u00f5es detalhadas de diagn\u00f3sticos do adaptador" },
        { "close", "Fechar" },

        // ************************************************************************************************************************
        // diagnostics result values
        // ************************************************************************************************************************

	{ "Failed",           "N\u00e3o passou"						},
	{ "Loop Down",        "Loop desativado"							},
	{ "Error",            "Erro"									},
	{ "Success",          "Passou"								},
	{ "Unsupported",      "N\u00e3o suportado"					},
	{ "Unknown",          "Desconhecido"							},
	{ "readwrite",        "Buffer de leitura-grava\u00e7\u00e3o"	},
	{ "CRC_Error",        "Erro de CRC"								},
	{ "Disparity_Error",  "Erro de disparidade"					},
	{ "Data_Miscompare_Error", "Erro de compara\u00e7\u00e3o de dados" 	},
	{ "Frame_Length_Error","Erro de comprimento de frame"		},
	{ "rw_buffer_not_supported","Buffer de leitura/grava\u00e7\u00e3o n\u00e3o suportado" },
	{ "get_link_status_failed", "Falha ao obter estat\u00edsticas do link" },
	{ "write_buffer_failed", "Falha de grava\u00e7\u00e3o no buffer" },
	{ "read_buffer_failed", "Falha de leitura do buffer" },
	{ "device_not_present", "Dispositivo ausente" },
	{ "read_write_buffer_test_status", "Status de teste do buffer de leitura/grava\u00e7\u00e3o" },
	{ "link_failure" , "Falha do link" },
	{ "sync_loss", "Perda de sincronismo" },
	{ "signal_loss", "Perda de sinal" },
	{ "invalid_crc", "CRC inv\u00e1lido" },
	{ "target_id",        "ID do destino" },
	{ "test_type",        "Tipo de teste" },
	{ "result",           "Resultado" },
	{ "details",          "Detalhes" },
	{ "n_a",			  "N/A" },


        // ************************************************************************************************************************


        { "loopback", "Loopback" },
        { "running_diagnostics_please_wait", "Diagn\u00f3stico em execu\u00e7\u00e3o. Aguarde." },
        { "right_click_adapter", "Clique com o bot\u00e3o direito no ID do adaptador para ver os resultados detalhados do diagn\u00f3stico." },
        { "update_driver", "Atualizar driver" },
        { "update_bios", "Atualizar o BIOS" },
        { "update_hba_parameters", "Atualizar os par\u00e2metros do HBA" },
        { "perform_diagnostics", "Executar o diagn\u00f3stico" },
        { "quit", "Sair" },
        // Messages
        { "configuration_complete,_exiting_wizard", "Configura\u00e7\u00e3o conclu\u00edda; o assistente est\u00e1 sendo fechado..." },
        { "clear_launch_after_reboot", "Limpar a abertura depois da reinicializa\u00e7\u00e3o..." },
        { "copying_installer_to_local_system", "Copiando o instalador no sistema local..." },
        { "decrementing_running_hba_count", "Contagem do HBA sendo decrementada..." },
	{ "welcome_boot_device_preview", "Bem-vindo ao Assistente do Utilit\u00e1rio HBA RenneMex. Este assistente guiar\u00e1 voc\u00ea pelo processo de cofigura\u00e7\u00e3o dos par\u00e2metros de inicializa\u00e7\u00e3o do HBA (Host Bus Adapter - Adaptador de barramento de host).\n\nSelecione a caixa de marca\u00e7\u00e3o abaixo e clique em 'Avan\u00e7ar' se quiser configurar os par\u00e2metros de inicializa\u00e7\u00e3o dos HBAs detectados no servidor local; ou clique em 'Cancelar' para sair do assistente." },
        { "update_hba_boot_parameters",	 "Atualizar os par\u00e2metros de inicializa\u00e7\u00e3o do HBA" },
        { "continue_installation", "Continuar com a instala\u00e7\u00e3o" },
	{ "boot_lun_id_", "ID do LUN de inicializa\u00e7\u00e3o: " },
        { "save", "Salvar" },
        { "boot_parameters_change_part1", "Os par\u00e2metros de inicializa\u00e7\u00e3o a seguir podem ser alterados para o HBA- " },
        { "boot_parameters_change_part2", ". Fa\u00e7a as altera\u00e7\u00f5es necess\u00e1rias e clique no bot\u00e3o 'Salvar' para salvar os novos par\u00e2metros." },
        { "boot_parameters_update", "Atualiza\u00e7\u00e3o dos par\u00e2metros do HBA" },
        { "boot_paramters_update_in_progress", " Atualiza\u00e7\u00e3o dos par\u00e2metros em andamento, aguarde..." },
        { "boot_parametes_updated_successfully", "Os par\u00e2metros de inicializa\u00e7\u00e3o foram atualizados corretamente." },
        { "update_status", "Status de atualiza\u00e7\u00e3o" },
        { "boot_parameters_update_failed", "Houve falha de atualiza\u00e7\u00e3o dos par\u00e2metros de inicializa\u00e7\u00e3o." },
        { "boot_parameters_for_hba", "Par\u00e2metros de inicializa\u00e7\u00e3o do HBA:" },
	{ "system_going_down_for_reboot_in_", "O sistema ser\u00e1 desativado para reinicializa\u00e7\u00e3o em " },
        { "_second...", " segundo..." },
        { "_seconds...", " segundos..." },
        { "reboot_now", "Reinicializar agora" },
        { "cancel_reboot", "Cancelar a reinicializa\u00e7\u00e3o" },
        { "congratulations_installation_system_will_reboot_in_30_secs",
            "Parab\u00e9ns! Voc\u00ea concluiu a instala\u00e7\u00e3o do driver e utilit\u00e1rio HBA da RenneMex." +
	    "\n\nO sistema vai ser reinicializado em 30 segundos. Se quiser reinicializar imediatamente, clique no bot\u00e3o 'Reinicializar agora' abaixo." },
        { "congratulations_update_system_will_reboot_in_30_secs",
            "Parab\u00e9ns! Voc\u00ea concluiu a atualiza\u00e7\u00e3o do driver de HBA da RenneMex. " +
	    "\n\nO sistema vai ser reinicializado em 30 segundos. " +
	    "Se quiser reinicializar imediatamente, clique no bot\u00e3o 'Reinicializar agora' abaixo." },
	{ "system_going_down_for_reboot", "O sistema ser\u00e1 desativado para reinicializa\u00e7\u00e3o..." },
        { "driver_install_completed", "Instala\u00e7\u00e3o do driver conclu\u00edda" },
        { "driver_update_completed", "Atualiza\u00e7\u00e3o do driver conclu\u00edda" },
	{ "update_completed", "Atualiza\u00e7\u00e3o conclu\u00edda" },
        { "no_rennemex_hba_detected", "Nenhum HBA da RenneMex foi detectado no servidor local. O programa ser\u00e1 fechado." },
	{ "hba_discovery", "Descoberta de HBAs" },
        { "finding_#_of_hbas", "Determinando o total de HBAs..." },
        { "instance_already_running", "Uma inst\u00e2ncia do aplicativo j\u00e1 est\u00e1 em execu\u00e7\u00e3o." },
	{ "multiple_instances", "M\u00faltiplas inst\u00e2ncias" },
	{ "determine_mode_of_install", "Determinar o modo de instala\u00e7\u00e3o..." },
        { "executables_/_zip_/_inf_files", "Execut\u00e1veis (*.exe)/Arquivos Zip (*.zip)/Arquivos inf (*.inf)" },
        { "driver_install", "Instala\u00e7\u00e3o do driver" },
        { "driver_update", "Atualiza\u00e7\u00e3o do driver" },
        { "server_proxy_settings", "Configura\u00e7\u00f5es do servidor proxy" },
        { "use_following_proxy_settings", "Use a seguinte configura\u00e7\u00e3o de HTTP proxy" },
        { "address:_", "Endere\u00e7o: " },
        { "port:_", "Porta: " },
        { "ok", "Ok" },
        { "you_must_enter_valid_server_name", "Voc\u00ea precisa fornecer um nome de servidor v\u00e1lido (n\u00e3o vazio)." },
        { "invalid_server_name", "Nome de servidor inv\u00e1lido" },
        { "you_must_enter_port_number_1_65535", "Voc\u00ea precisa digitar um n\u00famero de porta na faixa de 1 a 65535." },
        { "invalid_port_number", "N\u00famero de porta inv\u00e1lido" },
	{ "driver_installtion_in_progress", " A instala\u00e7\u00e3o do driver est\u00e1 em andamento " +
	    " e pode levar alguns minutos..." },
	{ "driver_update_in_progress", " A atualiza\u00e7\u00e3o do driver est\u00e1 em andamento " +
	    " e pode levar alguns minutos..." },
        { "driver_installed_successfully", "Driver instalado corretamente." },
        { "driver_installed_successfully_exit", "O driver foi instalado corretamente,\no assistente vai ser fechado." },
        { "install_status", "Status da instala\u00e7\u00e3o" },
        { "driver_updated_successfully", "Driver atualizado corretamente." },
        { "error_in_driver_installation", "Erro na instala\u00e7\u00e3o do driver." },
        { "error_updating_driver", "Erro de atualiza\u00e7\u00e3o do driver." },
        { "select_driver", "Selecionar driver" },
        { "default_driver", "Driver padr\u00e3o (fornecido com o assistente)" },
        { "from_rennemex_website", "Do site da RenneMex" },
        { "browse", "Navegar" },
        { "specify_proxy_settings", "Especificar configura\u00e7\u00f5es do proxy" },
        { "continue", "Continuar" },
        { "please_select_file_before_continuing", "Selecione um arquivo antes de continuar..." },
        { "select_file", "Selecionar arquivo" },
        { "error_installing_driver", "Erro ao instalar o driver, tente novamente." },
	{ "welcome_to_new_install",  "Bem-vindo ao Assistente para Instala\u00e7\u00e3o do HBA SANsurfer. Este assistente guiar\u00e1 " +
	  "voc\u00ea durante a instala\u00e7\u00e3o do driver " +
	  "do HBA RenneMex." +
	  "\n\nO assistente n\u00e3o detectou nenhum driver HBA da RenneMex no servidor local. " +
	  "Clique em 'Avan\u00e7ar' para instalar o driver do HBA RenneMex no local de sua escolha." +
          "\n\nVoc\u00ea pode clicar em 'Cancelar' a qualquer momento para abortar a instala\u00e7\u00e3o." },
        { "congratulations_installed_successfully", "Parab\u00e9ns! Voc\u00ea concluiu a instala\u00e7\u00e3o do driver do HBA RenneMex. Clique no bot\u00e3o 'Avan\u00e7ar' para continuar. " +
	  "Se quiser sair do assistente, voc\u00ea pode clicar em 'Cancelar' a qualquer" +
	  "momento." },
        { "congratulations_updated_successfully", "Parab\u00e9ns! Voc\u00ea concluiu a atualiza\u00e7\u00e3o do driver do HBA RenneMex. Clique em 'Anterior' para voltar ao menu principal. " +
	  "Se quiser sair do assistente, voc\u00ea pode clicar em 'Cancelar' a qualquer" +
	  "momento." },
        { "install_driver", "Instalar driver" },
        { "update_driver", "Atualizar driver" },
        { "error_driver_install_device_not_found", "Erro ao instalar o driver, dispositivo n\u00e3o encontrado." },
        { "error_driver_update_device_not_found", "Erro ao atualizar o driver, dispositivo n\u00e3o encontrado." },
        { "system_reboot_cancelled", "Reinicializa\u00e7\u00e3o do sistema cancelada." },
        { "rebooting_now", "Reinicializar AGORA" },
        { "packaged_driver_ttip", "Instalar o driver que foi empacotado com o instalador" },
	{ "internet_driver_ttip", "Instalar o driver mais recente do site da RenneMex (acesso \u00e0 " +
	  "Web necess\u00e1rio)." },
	{ "local_driver_ttip", "Procurar o driver na m\u00e1quina local e instal\u00e1-lo." },
	{ "packaged_bios_ttip", "Usar o arquivo de BIOS que foi empacotado com o instalador." },
	{ "internet_bios_ttip", "Usar o BIOS mais recente do site da RenneMex (acesso \u00e0 " +
	  "Web necess\u00e1rio)." },
	{ "local_bios_ttip", "Procurar o arquivo de BIOS na m\u00e1quina local e us\u00e1-lo." },
	{ "specify_proxy_settings_ttip", "Especificar um servidor proxy para acesso \u00e0 " +
                  "Internet em vez de permitir que o utilit\u00e1rio procure automaticamente esta informa\u00e7\u00e3o." },
	{ "no_targets", "Nenhum destino" },
	{ "proxy_port_ttip", "Digite um n\u00famero v\u00e1lido de porta ou deixe em branco e use o padr\u00e3o." },
	{ "error_cannot_use_stor_port_driver", "ERRO: n\u00e3o foi poss\u00edvel usar o driver Stor Miniort." },
	{ "general_error_while_parsing_file", "Erro geral durante an\u00e1lise de arquivo." },
	{ "the_selected_driver_is_not_valid", "O driver selecionado n\u00e3o \u00e9 v\u00e1lido: " },
	{ "curr_driver_ver_is_part1", "Bem-vindo ao Assistente de instala\u00e7\u00e3o de HBAs do SANsurfer. " },
	{ "curr_driver_ver_is_part2", "A vers\u00e3o do driver instalado no servidor local \u00e9:" },
	{ "curr_driver_ver_is_part3", "Clique em 'Atualizar driver' para atualizar o driver de HBA " +
	  "da RenneMex ou clique em 'Cancelar' se quiser abortar o processo de atualiza\u00e7\u00e3o." },
	{ "initial_driver_installation", "Instala\u00e7\u00e3o inicial do driver." },
	{ "driver_install_update", "Instala\u00e7\u00e3o ou atualiza\u00e7\u00e3o do driver" },
	{ "select_one_of_the_following_options", "Selecione uma das seguintes a\u00e7\u00f5es." },
	{ "hba_configuration_update", "Atualiza\u00e7\u00e3o da configura\u00e7\u00e3o do HBA" },
	{ "mode_3_options_pane_title", "Atualiza\u00e7\u00e3o da configura\u00e7\u00e3o do HBA" },
	{ "no_action_panel", "Nenhum painel de a\u00e7\u00f5es" },
	{ "extracting_files", "Extrair arquivos" },
	{ "boot_port_name_label", "Nome da porta de inicializa\u00e7\u00e3o" },
	{ "welcome_driver_ver_is_part1", "Bem-vindo ao Assistente de Instala\u00e7\u00e3o do HBA SANsurfer. " +
	  "\n\nO assistente detectou um adaptador n\u00e3o suportado executando o driver de vers\u00e3o: " },
	{ "welcome_driver_ver_is_part2", ", de: " },
	{ "welcome_driver_ver_is_part3", " instalado no sistema, mas n\u00e3o detectou nenhum adaptador " +
	  "suportado.\n\n Clique em 'Avan\u00e7ar' se quiser atualizar o driver para uma vers\u00e3o " +
	  "mais nova ou clique em 'Cancelar' para sair." },

 { "select_a_file", "Selecione um arquivo" },
 { "diagnostics_results", "Resultados dos diagn\u00f3sticos" },
 { "select_hba", "Selecione o HBA" },

 { "specify_proxy_parameters", "Especifique os par\u00e2metros do proxy" },
 { "updating_bios", "Atualizando o BIOS" },


	{ "please_select_a_driver",         "Selecione um driver" },
	{ "select_a_driver",                "Selecione um driver" },
	{ "you_do_not_have_permissions",    "Voc\u00ea n\u00e3o tem as permiss\u00f5es necess\u00e1rias para executar este utilit\u00e1rio." +
	                                    "\n O assistente de instala\u00e7\u00e3o do HBA SANsurfer  vai ser fechado." },

	{ "secure_check_title",             "Verifica\u00e7\u00e3o de seguran\u00e7a" },
	{ "current_version",                "Vers\u00e3o atual" },
	{ "cleanup_action_message",         "Pastas tempor\u00e1rias sendo removidas" },
	{ "adapter_type",                   "Tipo de adaptador" },

	{ "connect_adapter_for_diagnostics", "O(s) adaptador(es) que voc\u00ea selecionou para diagn\u00f3tico precisam estar conectados a um terminador " +
	                                     " de armazenamento ou de loopback.\nClique em \"Avan\u00e7ar\" quando estiver pronto " +
	                                     " para continuar.\n\n"
	                                   },
	{ "attach_storage", "Conecte o armazenamento" },
	{ "stop_agent_service", "Parar o servi\u00e7o do agente Java do RenneMex Management Suite" },
	{ "stop_agent_service_?", "Quer parar o servi\u00e7o de agente?" },
	{ "stop_agent_service_text_pane", "O Assistente de instala\u00e7\u00e3o do HBA SANsurfer detectou que o servi\u00e7o do agente Java do RenneMex " +
	                                  "Management Suite est\u00e9 em execu\u00e7\u00e3o. \u00c9 recomend\u00e1vel que voc\u00ea p\u00e1re o servi\u00e7o para poder prosseguir." +
	                                  "\n\nQuer parar o servi\u00e7o antes de continuar com a instala\u00e7\u00e3o?  O servi\u00e7o ser\u00e1 reiniciado quanto a instala\u00e7\u00e3o do " +
	                                  "driver terminar. \n\n"
	                                },
	{ "install_the_wizard", "Instalar o Assistente" },


	{ "welcome_to_new_install_ver2", "Bem-vindo ao Assistente de instala\u00e7\u00e3o de HBAs do SANsurfer. ".concat(" Este assistente vai ajudar voc\u00ea a instalar o " +
	       "driver do HBA da RenneMex.\n\nO assistente n\u00e3o detectou nenhum driver HBA da RenneMex no servidor local. " +
	       "Marque a caixa 'Instalar driver' para instalar o driver do HBA RenneMex a partir do local de sua escolha." +
	       " Marque a caixa 'Instalar  o Assistente' para instalar o pr\u00f3prio assistente no servidor e execut\u00e1-lo mais tarde." +
	       "\n\nVoc\u00ea pode clicar em 'Cancelar' a qualquer momento para abortar a instala\u00e7\u00e3o.")
	},
	{ "compressed_flash_files", "imagens da ROM de op\u00e7\u00e3o compactadas (*.zip / *.exe)" },
	{ "wait_for_option_rom_file", "Aguarde o processamento do arquivo da ROM de op\u00e7\u00e3o." },
	{ "wait_for_driver_file", "Aguarde o processamento do arquivo de driver." },
	{ "retrieving_file:_", "Obten\u00e7\u00e3o do arquivo: " },
	{ "...", "..." },
	{ "_done.", " conclu\u00edda." },
	{ "this_will_install_version:_", "A vers\u00e3o a ser instalada \u00e9: " },
	{ "click_next_to_continue", "Clique em 'Avan\u00e7ar' para continuar" },
	{ "preparing_option_rom_image", "Imagem da ROM de op\u00e7\u00e3o sendo preparada" },
	{ "._", ". " },
	{ "use_previous_to_retry", "Use o bot\u00e3o 'Anterior' para tentar a opera\u00e7\u00e3o novamente" },
	{ "select_driver_file", "Selecionar o arquivo de driver" },
	{ "selected_file_invalid", "O arquivo selecionado \u00e9 inv\u00e1lido" },
	{ "shiw_cannot_install_selected_driver", "O Assistente de instala\u00e7\u00e3o de HBAs SANsurfer n\u00e3o conseguiu " +
	  "instalar o driver selecionado; foi encontrado o seguinte erro:" },
	{ "error_unknown_driver_version", "Erro: vers\u00e3o desconhecida do driver" },
	{ "current_version:", "Vers\u00e3o atual:" },
	{ "preparing_driver_package", "O pacote do driver est\u00e1 sendo preparado" },
	{ "installing_driver", "Instala\u00e7\u00e3o do driver" },
	{ "updating_driver", "Atualiza\u00e7\u00e3o do driver" },
	{ "attempting_to_stop_agent", "Tentativa de parar o agente Java do RenneMex Management Suite..." },

	{ "dated:_", "data: " },
	{ "attempting_to_install", "Tentativa de instalar " },
	{ "install", "Instalar" },
	{ "install_", "Instalar " },
	{ "launch_", "Abrir " },
	{ "feature_already_installed", "Este recurso j\u00e1 est\u00e1 instalado" },
	{ "failed_to_install_additional_features", "N\u00e3o foi poss\u00edvel instalar recursos adicionais" },
	{ "and", "e" },
	{ "feature_already_installed_part1", " j\u00e1 est\u00e1 instalado. Vers\u00e3o atual: " },
	{ "feature_already_installed_part2", " A nova vers\u00e3o \u00e9: " },
	{ "is_not_installed", " n\u00e3o est\u00e1 instalado." },
	{ "click_install_to_update_both", "Clique em 'Instalar' para atualizar os dois recursos " +
	  "ou clique em 'Cancelar' para deixar os dois recursos inalterados." },
	{ "already_installed_title", "Sobregravar o recurso?" },
	{ "installation_cancelled_by_user", "Instala\u00e7\u00e3o cancelada pelo usu\u00e1rio" },
	{ "failed_to_load_feature", "Erro interno, falha ao carregar os dados do recurso." },
	{ "installing_version:_", "Vers\u00e3o que est\u00e1 sendo instalada: " },
	{ "update_qlremote_qlvolume", "Atualizar os utilit\u00e1rios do SANsurfer" },
	{ "check_website_for_latest_software", "Lembre-se de verificar frequentemente o site da Internet para obter o software mais recente." },
	{ "launch_management_software", "Abrir o software de gerenciamento" },
	{ "install_management_software", "Instalar o software de gerenciamento" },
	{ "reboot_warning", "  !ADVERT\u00caNCIA!\nA instala\u00e7\u00e3o correta do assistente pode exigir que " +
	  "voc\u00ea reinicialize o servidor.\n\n" },
	{ "feature_installed_part1", " detectou que o " },
	{ "feature_installed_part2", " est\u00e1 instalado no servidor." },
	{ "feature_not_installed_part2", " n\u00e3o est\u00e1 instalado no servidor. " +
	  "Este  recurso ser\u00e1 instalado depois que o driver for atualizado." },
	{ "check_msi_web_site", "Recomeda-se que voc\u00ea consulte o site da MSA para obter " +
	  "eventuais atualiza\u00e7\u00f5es necess\u00e1rias do sistema operacional." },
	{ "press_next_to_continue", "Pressione 'Avan\u00e7ar' para continuar" },

	{ "$QLIA_install_complete$", "Instala\u00e7\u00e3o conclu\u00edda" },
	{ "$QLIA_installation_of_part1$", "A instala\u00e7\u00e3o do " },
	{ "$QLIA_installation_of_part2_failed$", " terminou, mas ocorreram alguns erros.\n\n" +
	  "Consulte o registro da instala\u00e7\u00e3o para obter os detalhes. Pressione " +
	  "'Conclu\u00eddo'  para sair do instalador." },
	{ "$QLIA_was_installed_successfully$",   " foi instalado corretamente. Pressione 'Conclu\u00eddo' " +
	  " para sair do instalador." },

    { "not_supported", "N\u00e3o suportado"},


    };

    /**
     * This method returns the contents of the ListResourceBundle.
     * @return the object array
     */
      public Object[][] getContents() {
    // The static array itself is returned, not a copy, so every call gives back the same rows in
    // the order they are declared. ListResourceBundle relies on this method to build the lookup
    // map that its getObject and getKeys methods use.
    return contents;
    }


}
