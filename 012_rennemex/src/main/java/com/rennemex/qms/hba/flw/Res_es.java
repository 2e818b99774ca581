/*
 * Supplies Spanish text for the installer wizard's user interface as a Java resource bundle,
 * mapping fixed lookup keys to translated strings. Callers get a value by passing a key such as
 * "update" or "port_number" to the bundle's standard lookup methods. ListResourceBundle calls
 * getContents to read the key/value table and indexes it itself. Key matching is exact, so
 * punctuation, spaces and symbols in keys such as "address:_" or "$QLIA_install_complete$" must
 * match what callers pass. Values, including any leading or trailing spaces, are returned exactly
 * as written.
 */
package com.rennemex.qms.hba.flw;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by its "_es" suffix when a Spanish locale is requested
 * for the "Res" base name in this package. If a key is missing here, lookup goes on to the parent
 * bundle, if one exists, and a MissingResourceException follows only when no bundle in the chain
 * has the key. Each row of contents must be a two-element pair with a String key first, because
 * ListResourceBundle casts the first element of each row to String when it builds its index. Every
 * value here is a String, so getString works for every key. A key can appear in more than one row:
 * "update_driver" is listed under the main window section and again under the driver install
 * section. The index keeps only the value from the later row, so the two rows must be edited
 * together to keep them consistent.
 */
public class Res_es extends ListResourceBundle
{
  /** The contents of the resource bundle. */
  static final Object[][] contents =
  {
  // General
  { "wizard_title", "Asistente para la instalación de HBA SANsurfer" },
  { "version_number", "1.0.28.1" },
  { "select_hbas_to_update", "Seleccione los HBA que desea actualizar" },
  { "select", "Seleccionar" },
  { "port_name", "Nombre de puerto" },
  { "use_packaged_option_rom",
      "Utilice el archivo de opción ROM que se proporciona con el instalador" },
  { "use_packaged_bios_file",
      "Utilice el archivo BIOS que se proporciona con el instalador" },
  { "use_internet_option_rom",
      "Descargue el archivo de opción ROM de Internet" },
  { "use_internet_bios_file",
      "Descargue el archivo BIOS del sitio web de RenneMex" },
  { "use_browse_option_rom",
      "Busque el archivo de opción ROM en la máquina local" },
  { "use_browse_bios_file", "Busque el archivo BIOS en la máquina local" },
  { "set_proxy_params",
      "Establezca los parámetros del servidor proxy" },
  { "update", "Actualizar" },
  { "cancel", "Cancelar" },
  { "select_OptionRomFileToInstall",
      "Seleccione el archivo que desea actualizar" },
  { "select_biosFileToInstall",
      "Seleccione el archivo BIOS que desea actualizar" },
  { "please_set_proxy_params",
      "Establezca los parámetros del servidor proxy de Internet" },
  { "server_name", "Nombre de servidor" },
  { "port_number", "Número de puerto" },
  { "use_proxy_server", "Utilizar servidor proxy" },
  { "please_select_local_file_for_update_option_rom",
    "Seleccione un archivo"},


  // Common Errors
  { "[...]", "[...]" },
  { "wrong_option_rom_file", "Archivo seleccionado no válido" },
  { "the_selected_file_is_not_valid",
    "Ha seleccionado un archivo no válido" },
  { "Rennemex_flash_File_BIN", "archivo Flash (*.BIN)" },
  { "_bin", ".bin" },
  { "upper_bin", ".BIN" },

  // Update Option Rom Panel
  { "stop", "Detener" },
  { "attempting_to_stop_update",
      "Intentando detener la actualización del proceso BIOS..." },
  { "unknown_error_during_update",
      "Error desconocido durante la actualización" },
  { "validating_data", "Validando datos" },
  { "invalid_update_option_rom_data",
      "Actualización de datos de BIOS no válida" },
  { "update_option_rom_file_invalid",
    "El archivo seleccionado no es válido" },
  { "updating_adapters", "Actualizando adaptadores" },
  { "update_option_rom_stop_pressed", "Se ha pulsado el botón DETENER" },
  { "updating_", "Actualizando " },
  { "update_option_rom_failed_for_adapter_",
    "No se ha podido actualizar el BIOS del adaptador " },
  { "update_complete", "La actualización del BIOS se ha realizado " +
      "correctamente" },
  { "please_wait", "Espere" },

  // Diagnostics Panel
  { "select_hbas_to_test", "Seleccione los HBA que desea probar" },
  { "stop_diagnostics", "Detener los diagnósticos" },
  { "upper_success", "CORRECTO" },
  { "upper_fail", "INCORRECTO" },
  { "upper_testing", "PROBANDO" },
  { "adapter_id", "Id. del adaptador" },
  { "loopback_test", "Prueba de retroceso" },
  { "read_write_buffer_test", "Prueba de búfer de lectura-escritura" },
  { "invalid_adapter_list", "Lista de adaptadores no válida" },
  { "diagnostics_fail", "Diagnósticos incorrectos" },
  { "diagnostics_success", "Diagnósticos correctos" },
  { "show_detailed_diagnostics_info", "Mostrar resultados detallados de " +
      "los diagnósticos" },
  { "show_detailed_diag...", "Mostrar información detallada sobre " +
      "los diagnósticos del adaptador seleccionado" },
  { "detailed_diag_results_for_adapter_", "Información detallada sobre " +
      "los diagnósticos del adaptador: " },
  { "close", "Cerrar" },
  { "Failed", "Incorrecto" },
  { "Loop Down", "Bucle inactivo" },
  { "Error", "Error" },
  { "Success", "Correcto" },
  { "Unsupported", "No compatible" },
  { "Unknown", "Desconocido" },
  { "readwrite", "Búfer de lectura-escritura" },
  { "CRC_Error", "Error de CRC" },
  { "Disparity_Error", "Error de disparidad" },
  { "Data_Miscompare_Error", "Comparación errónea de datos" },
  { "Frame_Length_Error", "Error en la longitud de la trama" },
  { "rw_buffer_not_supported", "El búfer de lectura/escritura no es compatible" },
  { "get_link_status_failed", "No se han podido obtener las estadísticas de" +
      " los enlaces de comunicación" },
  { "write_buffer_failed", "Se ha producido un error en el búfer de escritura" },
  { "read_buffer_failed", "Se ha producido un error en el búfer de lectura" },
  { "device_not_present", "El dispositivo no está presente" },
  { "read_write_buffer_test_status", "Estado de la prueba del búfer de lectura/" +
      "escritura" },
  { "link_failure", "Error del enlace de comunicación" },
  { "sync_loss", "Pérdida de sincronización" },
  { "signal_loss", "Pérdida de señal" },
  { "invalid_crc", "CRC no válida" },
  { "target_id", "Id. de destino" },
  { "test_type", "Tipo de prueba" },
  { "result", "Resultado" },
  { "details", "Detalles" },
  { "n_a", "n.d." },
  { "loopback", "Retroceso" },
  { "running_diagnostics_please_wait", "Ejecutando los diagnósticos, espere" },
  { "right_click_adapter", "Haga clic con el botón derecho del ratón en la Id. del adaptador para " +
      "visualizar los resultados detallados de los diagnósticos" },

    // Main Window Panel
  { "update_driver", "Actualizar controlador" },
  { "update_bios", "Actualizar BIOS" },
  { "update_hba_parameters", "Actualizar parámetros de HBA" },
  { "perform_diagnostics", "Realizar los diagnósticos" },
  { "quit", "Salir" },

  //Package update
  { "configuration_complete,_exiting_wizard",
      "Configuración completada, saliendo del asistente..." },
  { "clear_launch_after_reboot", "Borrar inicio tras reiniciar..." },
  { "copying_installer_to_local_system",
      "Copiando el instalador en el sistema local..." },
  { "decrementing_running_hba_count",
      "Disminuyendo el número de HBA en ejecución..." },
  { "welcome_boot_device_preview", "Bienvenido al asistente de la utilidad HBA de RenneMex. "
      + "Este asistente le mostrará cómo configurar los "
      + "parámetros de inicio de HBA.\n\n"
      + "Seleccione la siguiente casilla de verificación y haga clic "
      + "en 'Siguiente' si desea configurar los parámetros de inicio de los "
      + "HBA detectados en el servidor local si no, haga clic en 'Cancelar' "
      + "para salir del asistente." },
  { "update_hba_boot_parameters", "Actualizar los parámetros de inicio de " +
      "HBA" },
  { "continue_installation", "Continuar con la instalación" },
  { "boot_lun_id_", "Id. del LUN de inicio: " },
  { "save", "Guardar" },
  { "boot_parameters_change_part1", "Se pueden cambiar los siguientes "
      + "parámetros de inicio de HBA- " },
  { "boot_parameters_change_part2", ". Haga los cambios necesarios y haga clic en el botón 'Guardar' "
      + "para guardar los nuevos parámetros." },
  { "boot_parameters_update", "Actualización de los parámetros de inicio" },

  { "boot_paramters_update_in_progress",
      " Actualización de los parámetros de inicio en curso, espere..." },
  { "boot_parametes_updated_successfully",
      "Los parámetros de inicio se han actualizado correctamente." },
  { "update_status", "Estado de actualización" },
  { "boot_parameters_update_failed", "No se pueden actualizar los parámetros de inicio." },
  { "boot_parameters_for_hba", "Parámetros de inicio de HBA: " },
  { "system_going_down_for_reboot_in_",
      "El sistema se está desactivando para reiniciarse en " },
  { "_second...", " segundo..." },
  { "_seconds...", " segundos..." },
  { "reboot_now", "Reiniciar ahora" },
  { "cancel_reboot", "Cancelar Reinicio" },
  { "congratulations_installation_system_will_reboot_in_30_secs",
    "Felicidades "
      + "Ha instalado correctamente la utilidad y el controlador HBA de RenneMex.\n"
      + "\n"
      + "El sistema se reiniciará en 30 segundos. Si desea reiniciar inmediatamente, "
      + "haga clic en el botón 'Reiniciar ahora' que aparece a continuación." },
  { "congratulations_update_system_will_reboot_in_30_secs",
    "Felicidades "
      + "Ha actualizado correctamente el controlador HBA de RenneMex.\n"
      + "\n"
      + "El sistema se reiniciará en 30 segundos. Si desea reiniciar inmediatamente, "
      + "haga clic en el botón 'Reiniciar ahora' que aparece a continuación." },
  { "system_going_down_for_reboot", "El sistema se está desactivando para reiniciarse..." },
  { "driver_install_completed", "Ha finalizado la instalación del controlador" },
  { "driver_update_completed", "Ha finalizado la actualización del controlador" },
  { "update_completed", "Ha finalizado la actualización" },
  { "no_rennemex_hba_detected", "No se ha detectado ningún HBA de RenneMex en el servidor local, saliendo..." },
  { "hba_discovery", "Detección de HBA" },
  { "finding_#_of_hbas", "Buscando número total de HBA..." },
  { "instance_already_running", "Ya se ejecuta una instancia de la aplicación." },

  { "multiple_instances", "Varias instancias" },
  { "determine_mode_of_install", "Determinar modo de instalación..." },

  { "executables_/_zip_/_inf_files", "Ejecutables(*.exe)"
      + "/archivos Zip(*.zip)"
      + "/archivos inf(*.inf)"},
  { "driver_install", "Instalación del controlador"},
  { "driver_update", "Actualización del controlador"},
  { "server_proxy_settings",
      "Configuración del proxy del servidor"},
  { "use_following_proxy_settings",
      "Utilice la configuración del siguiente proxy HTTP"},
  { "address:_",
      "Dirección: "},
  { "port:_",
      "Puerto: "},
  { "ok",
      "Aceptar"},
  { "you_must_enter_valid_server_name",
      "Debe especificar un nombre de servidor válido (no vacío)."},
  { "invalid_server_name",
      "Nombre de servidor no válido"},
  { "you_must_enter_port_number_1_65535",
      "Debe especificar un número de puerto que se encuentre en el intervalo de 1 a 65535."},
  { "invalid_port_number",
      "Número de puerto no válido"},
  { "driver_installtion_in_progress",
    " Instalación del controlador en curso, tardará un par de minutos..." },
  { "driver_update_in_progress",
    " Actualización del controlador en curso, tardará un par de minutos..." },
   { "driver_installed_successfully",
    "El controlador se ha instalado correctamente"},
  { "driver_installed_successfully_exit",
    "El controlador se ha instalado correctamente,\n"
    + "El asistente para la instalación de HBA SANsurfer saldrá ahora."},
  { "install_status",
      "Estado de instalación"},
  { "driver_updated_successfully",
      "El controlador se ha actualizado correctamente."},
  { "error_in_driver_installation",
      "Se ha producido un error en la instalación del controlador."},
  { "error_updating_driver",
      "Se ha producido un error al actualizar el controlador."},

//  Driver Install Started
  { "select_driver", "Seleccionar controlador"},
  { "default_driver","Controlador predeterminado (se suministra con el asistente)"},
  { "from_rennemex_website",
    "Del sitio web de RenneMex"},
  { "browse",
    "Examinar"},
  { "specify_proxy_settings", "Especificar la configuración del proxy"},
  { "continue", "Continuar"},
  { "please_select_file_before_continuing", "Seleccione un archivo antes de continuar..."},
  { "select_file", "Seleccionar archivo"},

  { "error_installing_driver",
      "Se ha producido un error al instalar el controlador, vuelva a intentarlo."},
  { "welcome_to_new_install",
    "Bienvenido al asistente para la instalación de HBA SANsurfer. "
      + "Este asistente le mostrará los pasos de instalación "
      + "del controlador HBA de RenneMex.\n"
      + "\n"
      + "El asistente no detectó ningún controlador HBA de RenneMex "
      + "en el servidor local. Haga clic en el botón 'Siguiente' "
      + "para instalar el controlador HBA de RenneMex desde la ubicación "
      + "que desee.\n"
      + "\n"
      + "Puede hacer clic en 'Cancelar' en cualquier momento "
      + "para anular el proceso de instalación."},
  { "congratulations_installed_successfully",
    "Felicidades "
      + "Ha instalado correctamente el controlador HBA "
      + "de RenneMex. Haga clic en el botón 'Siguiente' para "
      + "continuar. Si desea salir del asistente, haga clic en 'Cancelar' "
      + "en cualquier momento."},
  { "congratulations_updated_successfully",
    "Felicidades "
      + "Ha actualizado correctamente el controlador HBA "
      + "de RenneMex. Haga clic en 'Anterior' "
      + "para volver al menú principal. Si desea salir del asistente, haga clic en 'Cancelar' "
      + "en cualquier momento."},
  { "install_driver", "Instalar controlador"},
  { "update_driver", "Actualizar controlador"},
  { "error_driver_install_device_not_found",
      "Se ha producido un error al instalar el controlador, no se encuentra el dispositivo"},
  { "error_driver_update_device_not_found",
      "Se ha producido un error al actualizar el controlador, no se encuentra el dispositivo"},
  { "system_reboot_cancelled", "Reinicio del sistema cancelado"},
  { "rebooting_now", "Reiniciando AHORA"},
  { "packaged_driver_ttip",
      "Instale el controlador que se proporciona con el instalador"},
  { "internet_driver_ttip",
      "Instale el controlador más reciente del sitio web de RenneMex "
           + " (es obligatorio acceder a la web)"},
  { "local_driver_ttip",
      "Busque un controlador en la máquina local e instálelo" },
  { "packaged_bios_ttip",
      "Utilice el archivo BIOS que se proporciona con el instalador" },
  { "internet_bios_ttip",
      "Utilice el archivo BIOS más reciente del sitio web de RenneMex"
           + "(es obligatorio acceder a la web)" },
  { "local_bios_ttip",
      "Busque un archivo BIOS en la máquina local y utilícelo"},
  { "specify_proxy_settings_ttip",
       "Especifique un servidor proxy de acceso a Internet en vez de dejar "
           + "que la utilidad busque automáticamente esta información" },
  { "no_targets",
      "No hay destinos"},
  { "proxy_port_ttip",
      "Especifique un número de puerto válido, o no especifique ninguno para utilizar "
          + "el predeterminado"},
  { "error_cannot_use_stor_port_driver",
      "ERROR: no puede utilizar el controlador Stor Miniport"},
  { "general_error_while_parsing_file",
      "Se ha producido un error general al analizar el archivo" },
  { "the_selected_driver_is_not_valid",
      "El controlador seleccionado no es válido: "},
  { "curr_driver_ver_is_part1",
      "Bienvenido al asistente para la instalación de HBA SANsurfer. " },
  { "curr_driver_ver_is_part2",
      "La versión del controlador actualmente instalado en"
          + "el servidor local es: "},
  { "curr_driver_ver_is_part3",
      "Haga clic en 'Actualizar controlador' para actualizar el controlador "
          + "HBA de RenneMex o "
          + "en 'Cancelar' si desea anular el proceso de actualización."},
  { "initial_driver_installation",
      "Instalación inicial del controlador"},
  { "driver_install_update",
      "Instalación/Actualización del controlador"},
  { "select_one_of_the_following_options",
      "Seleccione una de las siguientes acciones."},
  { "hba_configuration_update",
      "Actualización de la configuración de HBA"},
  { "mode_3_options_pane_title", "Actualización de la configuración de HBA"},

  { "no_action_panel", "No hay ningún panel de acción" },
  { "extracting_files", "Extrayendo archivos" },
{ "boot_port_name_label", "Nombre del puerto de inicio" },
{ "welcome_driver_ver_is_part1",
        "Bienvenido al asistente para la instalación de HBA SANsurfer. \n\n"
                    + "El asistente ha detectado un adaptador no compatible, "
                    + "que ejecuta la versión de controlador: "},
{ "welcome_driver_ver_is_part2", ", con fecha: "},
{ "welcome_driver_ver_is_part3", " instalado en su sistema, "
      + "pero no detectó ningún adaptador compatible.\n\n "
      + "Haga clic en 'Siguiente' si desea actualizar el controlador "
      + "a una versión más reciente, o en 'Cancelar' para salir."},
{ "select_a_file", "Seleccione un archivo"},
{ "diagnostics_results", "Resultados de los diagnósticos" },
{ "select_hba", "Seleccione HBA" },
{ "specify_proxy_parameters", "Especifique los parámetros del proxy" },
{ "updating_bios", "Actualizando BIOS" },
{ "please_select_a_driver", "Seleccione un controlador" },
{ "select_a_driver", "Seleccione un controlador" },
{ "you_do_not_have_permissions",
  "No dispone de los permisos necesarios para ejecutar esta utilidad.\n "
      + "El asistente para la instalación de HBA SANsurfer saldrá ahora" },
{ "secure_check_title", "Comprobación de seguridad" },
{ "current_version", "Versión actual" },

{ "cleanup_action_message", "Eliminando las carpetas temporales" },
{ "adapter_type", "Tipo de adaptador" },
{ "connect_adapter_for_diagnostics",
  "Asegúrese de que los adaptadores que ha seleccionado para los diagnósticos"
      + " se hayan conectado al almacenamiento o a un terminador de retroceso.\n"
      + "Haga clic en \"Siguiente\" cuando esté listo para continuar.\n\n" },
{ "attach_storage", "Conectar almacenamiento" },
{ "stop_agent_service",
    "Detener el servicio de agente de RenneMex Management Suite Java" },
{ "stop_agent_service_?", "¿Desea detener el servicio de agente?" },
{ "stop_agent_service_text_pane",
   "El asistente para la instalación de HBA SANsurfer ha detectado "
       + "que el servicio de agente de RenneMex Management Suite Java se está "
       + "ejecutando. Se recomienda que detenga el servicio antes de continuar.\n\n"
       + "¿Desea que el asistente para la instalación de HBA SANsurfer detenga el agente "
       + "de RenneMex Management Suite Java antes de continuar con la instalación? "
       + "El servicio se reiniciaría después de la instalación del controlador.\n\n" },
{ "install_the_wizard",
    "Instalar el asistente" },
{ "welcome_to_new_install_ver2",
       "Bienvenido al asistente para la instalación de "
           + "HBA SANsurfer.  Este asistente le mostrará los pasos "
           + "de instalación del controlador HBA de RenneMex.\n"
           + "\n"
           + "El asistente no detectó ningún controlador HBA de RenneMex "
           + "en el servidor local. "
           + "Seleccione la casilla 'Instalar controlador' para instalar el "
           + "controlador HBA de RenneMex desde la ubicación que desee. "
           + "Seleccione la casilla 'Instalar el asistente' para instalar el asistente "
           + "en el servidor y ejecutarlo más tarde.\n"
           + "\n"
           + "Puede hacer clic en 'Cancelar' en cualquier momento "
           + "para anular el proceso de instalación." },
{ "compressed_flash_files",
    "imágenes de opción ROM comprimidas (*.zip / *.exe)" },
{ "wait_for_option_rom_file",
    "Espere mientras se procesa el archivo de opción ROM" },
{ "wait_for_driver_file",
    "Espere mientras se procesa el archivo del controlador" },
{ "retrieving_file:_", "Recuperando archivo: " },
{ "...", "..." },
{ "_done.", " finalizado." },
{ "this_will_install_version:_", "Se instalará la versión: "},
{ "click_next_to_continue", "Haga clic en 'Siguiente' para continuar" },
{ "preparing_option_rom_image", "Preparando la imagen de opción ROM" },
{ "._", ". " },
{ "use_previous_to_retry", "Utilice el botón 'Anterior' para reintentar la operación" },
{ "select_driver_file", "Seleccionar archivo de controlador" },
{ "selected_file_invalid", "El archivo seleccionado no es válido" },
{ "shiw_cannot_install_selected_driver",
    "El asistente para la instalación de HBA SANsurfer no puede instalar "
        + "el controlador seleccionado, se ha producido el siguiente error:"},
{ "error_unknown_driver_version", "Error: Versión de controlador desconocida" },
{ "current_version:", "Versión actual: " },

{ "preparing_driver_package", "Preparando el paquete del controlador" },
{ "installing_driver", "Instalando el controlador" },
{ "updating_driver", "Actualizando el controlador" },
{ "attempting_to_stop_agent",
    "Intentando detener el agente de RenneMex Management Suite Java..." },

{ "dated:_", "con fecha: " },
{ "attempting_to_install", "Intentando instalar" },
{ "install", "Instalar" },
{ "install_", "Instalar " },
{ "launch_", "Iniciar " },
{ "feature_already_installed", "Función ya instalada" },
{ "failed_to_install_additional_features",
  "No se han podido instalar funciones adicionales" },
{ "and", "y" },
{ "feature_already_installed_part1",
  " ya está instalada. Versión actual: " },
{ "feature_already_installed_part2", " La nueva versión es: " },
{ "is_not_installed", " no está instalada." },
{ "click_install_to_update_both",
  "Haga clic en 'Instalar' para actualizar ambas funciones o en 'Cancelar' para no modificarlas." },
{ "already_installed_title", "¿Desea sobrescribir la función?" },
{ "installation_cancelled_by_user",
  "Instalación cancelada por el usuario" },
{ "failed_to_load_feature",
  "Error interno, no se han podido cargar los datos de la función" },
{ "installing_version:_", "Instalando la versión: " },
{ "update_qlremote_qlvolume", "Actualizar las utilidades de SANsurfer" },
{ "check_website_for_latest_software",
  "Acuérdese siempre de visitar nuestro sitio web de Internet para "
      + "obtener el software más reciente." },
{ "launch_management_software", "Iniciar Management Software" },
{ "install_management_software", "Instalar Management Software" },
{ "reboot_warning", "  ¡ADVERTENCIA!\n"
      + "Para que el asistente realice una instalación correcta debe reiniciar el "
      + "servidor.\n\n" },
{ "feature_installed_part1", " ha detectado que " },
{ "feature_installed_part2",
  " está actualmente instalada en el servidor." },
{ "feature_not_installed_part2",
  " no está instalada en el servidor. Esta  función se instalará después "
      + "de actualizar el controlador." },
{ "check_msi_web_site",
    "Se recomienda que visite el sitio web de MSA si necesita actualizaciones "
        + "adicionales del sistema operativo." },

{ "press_next_to_continue", "Pulse Siguiente para continuar." },
{ "$QLIA_install_complete$", "Instalación completa" },
{ "$QLIA_installation_of_part1$", "La instalación de " },
{ "$QLIA_installation_of_part2_failed$", " ha finalizado, pero se han producido algunos "
      + "errores durante la instalación.\n\n"
      + "Consulte el registro de la instalación para obtener detalles. "
      + "Pulse 'Finalizado' para salir del instalador." },
{ "$QLIA_was_installed_successfully$", " se ha instalado correctamente. Pulse 'Finalizado' "
      + "para salir del instalador" },

{ "not_supported", "No compatible" },
  };

  /*
   * (non-Javadoc)
   *
   * @see java.util.ListResourceBundle#getContents()
   */
  public Object[][] getContents()
  {
    // This returns the static array itself, not a copy, so every instance of this bundle shares
    // one table. ListResourceBundle reads the array once, on the first lookup through an instance,
    // and answers later lookups from the index it built. For that reason, changes made to the
    // array's rows after an instance has loaded do not show up in that instance's results.
    return contents;
  }
}
