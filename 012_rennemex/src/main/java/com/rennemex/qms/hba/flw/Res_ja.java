/*
 * Supplies the Japanese text for a host bus adapter utility as a Java resource bundle: a table of
 * string keys, each mapped to the Japanese words shown for it. The class has no behaviour of its
 * own beyond handing that table to ListResourceBundle, which builds its key lookup from it on
 * demand. Entries cover BIOS and option ROM flashing, adapter diagnostics results, proxy server
 * settings, driver install and update wizard screens, boot parameter editing and reboot countdown
 * messages. Code that asks the bundle for a key gets the matching Japanese string, or falls back
 * through parent bundles when the key is absent here.
 */
package com.rennemex.qms.hba.flw;

import java.util.ListResourceBundle;

/**
 * Under the standard ResourceBundle naming scheme, the _ja suffix makes this class the candidate
 * picked when getBundle is asked for base name com.rennemex.qms.hba.flw.Res under a Japanese
 * locale. A key not found here is then searched for along the parent bundle chain, and if no
 * bundle has it, getString throws MissingResourceException. Only getContents is overridden, so
 * every lookup rule, including building and keeping the key map, comes from ListResourceBundle.
 */
public class Res_ja extends ListResourceBundle 
{
	/**
	 * Each row has two elements: index 0 is the key and index 1 the Japanese value.
	 * ListResourceBundle needs each key to be a String and neither element to be null; a null key
	 * or value throws NullPointerException when the table is first loaded, which breaks every
	 * lookup on the bundle, not just that row. Values split across source lines with + are each
	 * one constant string. A \n inside a value gives a line break in the shown text, for example
	 * the blank line between the two sentences of the reboot message.
	 */
	static final Object[][] contents =
	{
			{"version_number",              "flw beta"},
			{"select_hbas_to_update",       "アップデートする HBA を選択してください。"},

			/* diagnostics strings start */

			{"select",                      "選択"},
			{"port_name",                   "ポート名"},	
			{"use_packaged_option_rom",     "インストーラに同梱されているオプション ROM ファイルを使用します。"},
			{"use_packaged_bios_file",      "インストーラに同梱されている BIOS ファイルを使用します。"},
			{"use_internet_option_rom",     "インターネットからオプション ROM ファイルをダウンロードします。"},
			{"use_internet_bios_file",      "RenneMex のウェブサイトから BIOS ファイルをダウンロードします。"},
			{"use_browse_option_rom",       "ローカルマシンにあるオプション ROM ファイルを探します。"},
			{"use_browse_bios_file",        "ローカルマシンにある BIOS ファイルを探します。"},
			{"set_proxy_params",            "プロキシサーバーのパラメータを設定します。"},
			{"update",                      "アップデート"},
			{"cancel",                      "キャンセル"},
			{"select_OptionRomFileToInstall","アップデートするファイルを選択してください。"},
			{"select_biosFileToInstall",    "アップデートする BIOS ファイルを選択してください。"},
			{"please_set_proxy_params",     "インターネットプロキシサーバーのパラメータを設定してください。"},
			{"server_name",                 "サーバー名"},
			{"port_number",                 "ポート番号"},
			{"use_proxy_server",            "プロキシサーバーの使用"},
			{"please_select_local_file_for_update_option_rom", "ファイルを選択してください。"},
			{"[...]", "[...]"},
			{"wrong_option_rom_file",       "無効な選択ファイル"},
			{"the_selected_file_is_not_valid","無効なファイルが選択されました。"},
			{"Rennemex_flash_File_BIN",       "フラッシュファイル (*.BIN)"},
			{"_bin",                        ".bin"},
			{"upper_bin",                   ".BIN"},
			{"stop",                        "停止"},
			{"attempting_to_stop_update",   "BIOS アップデート処理を停止しています..."},
			{"unknown_error_during_update", "アップデート中に不明なエラーが発生しました。"},
			{"validating_data",             "データを検証しています。"},
			{"invalid_update_option_rom_data","無効な BIOS アップデートデータ"},
			{"update_option_rom_file_invalid","選択されたファイルは無効です。"},
			{"updating_adapters",           "アダプタをアップデートしています。"},
			{"update_option_rom_stop_pressed","[停止]ボタンが押されました。"},
			{"updating_",                   "アップデートしています。"},
			{"update_option_rom_failed_for_adapter_", "アダプタの BIOS アップデートに失敗しました。"},
			{"update_complete",             "BIOS のアップデートが正常に終了しました。"},
			{"please_wait",                 "お待ちください。"},
			{"select_hbas_to_test", "テストする HBA を選択してください。"},
			{"stop_diagnostics", "診断の停止"},
			{"upper_success", "成功"},
			{"upper_fail", "失敗"},
			{"upper_testing", "テスト中"},
			{"adapter_id", "アダプタ ID"},
			{"loopback_test","ループバックテスト"},
			{"read_write_buffer_test", "読み取り書き込みバッファテスト"},
			{"invalid_adapter_list", "無効なアダプタリスト"},
			{"diagnostics_fail", "診断は失敗しました。"},
			{"diagnostics_success", "診断は成功しました。"},
			{"show_detailed_diagnostics_info","詳細な診断結果を表示します。"},
			{"show_detailed_diag...","選択したアダプタの詳細な診断情報を表示します。"},
			{"detailed_diag_results_for_adapter_", "アダプタの詳細な診断情報: "},
			{"close", "閉じる"},

			/* Single word / special details strings start */
			{"Failed", "失敗"},
			{"Loop Down", "ループダウン"},
			{"Error", "エラー"},
			{"Success", "成功"},
			{"Unsupported", "サポート外"},
			{"Unknown", "不明"},
			{"readwrite", "読み取り書き込みバッファ"},
			{"CRC_Error", "CRC エラー"},
			{"Disparity_Error","ディスパリティエラー"},
			{"Data_Miscompare_Error","データの不一致"},
			{"Frame_Length_Error","フレーム長エラー"},
			{"rw_buffer_not_supported", "R/W バッファはサポートされていません。"},
			{"get_link_status_failed", "リンク状態の取得に失敗しました。"},
			{"write_buffer_failed",    "バッファの書き込みに失敗しました。"},
			{"read_buffer_failed",     "バッファの読み取りに失敗しました。"},
			{"device_not_present",     "デバイスが存在しません。"},
			{"read_write_buffer_test_status", "読み取り書き込みバッファテストのステータス"},
			{"link_failure",    "リンク障害"},
			{"sync_loss", "同期外れ"},
			{"signal_loss", "信号損失"},
			{"invalid_crc", "無効な CRC "},
			/* Single word / special details strings/headers end */

			/* Diagnostics strings end */
			{"target_id", "ターゲット ID"},
			{"test_type", "テストタイプ"},
			{"result", "結果"},
			{"details", "詳細"},
			{"n_a", "該当なし"},
			{"loopback", "ループバック"},
			{"running_diagnostics_please_wait", "診断を実行しています。お待ちください。"},
			{"right_click_adapter","詳細な診断結果を表示するには、アダプタ ID を右クリックしてください。"},

			/* Corresponding to Task Menu List */
			{"update_driver",                   "ドライバのアップデート"},
			{"update_bios",                     "BIOS のアップデート"},
			{"update_hba_parameters",           "HBA パラメータのアップデート"},
			{"perform_diagnostics",             "診断の実行"},
			{"quit",                            "終了"},

			{"configuration_complete,_exiting_wizard","構成が完了しました。ウィザードを終了しています..."},
			{"clear_launch_after_reboot",     "再起動後、起動をクリアします..."},
			{"copying_installer_to_local_system","ローカルシステムにインストーラをコピーしています..."},
			{"decrementing_running_hba_count","実行中の HBA 数を減らしています..."},
			{"welcome_boot_device_preview",  "RenneMex HBA ユーティリティウィザードへようこそ。"
													+ "このウィザードに従って操作すれば、HBA 起動パラメータを設定することができます。\n\n"
													+ "ローカルサーバーで検出される HBA の起動パラメータを設定する場合は、下のチェックボックスを"
													+ "選択し、[次へ]をクリックしてください。終了する場合は、[キャンセル]をクリックして"
													+ "ウィザードを終了してください。"},
			{"update_hba_boot_parameters","HBA 起動パラメータをアップデートします。"},
			{"continue_installation","インストールを継続します。"},
			{"boot_lun_id_","起動 LUN ID: " },
			{"save", "保存"},
			{"boot_parameters_change_part1","HBA- に関して、次の起動パラメータを変更できます。"},
			{"boot_parameters_change_part2","必要な変更を行ったあと、[保存]ボタンをクリックして新しいパラメータを保存してください。"},
			{"boot_parameters_update", "起動パラメータのアップデート"},
			{"boot_paramters_update_in_progress", " 起動パラメータをアップデートしています。お待ちください..."},

			{"boot_parametes_updated_successfully", "起動パラメータが正常にアップデートされました。"},
			{"update_status", "アップデートステータス"},
			{"boot_parameters_update_failed", "起動パラメータのアップデートに失敗しました。"},
			{"boot_parameters_for_hba", "HBA の起動パラメータ: "},
			{"system_going_down_for_reboot_in_", "システムを停止して再起動します"},
			{"_second...", "秒後"},
			{"_seconds...", "秒後"},
			{"reboot_now", "今すぐ再起動"},
			{"cancel_reboot", "再起動のキャンセル"},
			{"congratulations_installation_system_will_reboot_in_30_secs", " RenneMex HBA ドライバおよびユーティリティのインストールが正常に終了しました。\n\nシステムは 30 秒後に再起動します。 "
								 + "すぐに再起動する場合は、[今すぐ再起動]ボタンをクリックしてください。" },
			{"congratulations_update_system_will_reboot_in_30_secs", " RenneMex HBA ドライバのアップデートが正常に終了しました。\n\n"
										+ "システムは 30 秒後に再起動します。 すぐに再起動する場合は、下の[今すぐ再起動]ボタンをクリックしてください。" },
			{"system_going_down_for_reboot", "システムを停止して再起動します..."},
			{"driver_install_completed", "ドライバのインストールが完了しました"},
			{"driver_update_completed", "ドライバのアップデートが完了しました"},
			{"update_completed", "アップデートが完了しました。"},
			{"no_rennemex_hba_detected", "ローカルサーバーで、RenneMex HBA は検出されませんでした。終了しています..."},
			{"hba_discovery", "HBA 検索"},
			{"finding_#_of_hbas", "HBA の合計数を参照しています..."},
			{"instance_already_running", "アプリケーションのインスタンスが既に実行されています。"},
			{"multiple_instances", "複数のインスタンス"},
			{"determine_mode_of_install","インストールモードを決定します..."},
			{"executables_/_zip_/_inf_files","実行可能ファイル (*.exe)/Zip ファイル (*.zip)/inf ファイル (*.inf)"},
			{"driver_install", "ドライバのインストール"},
			{"driver_update", "ドライバのアップデート"},
			{"server_proxy_settings", "サーバーのプロキシ設定"},
			{"use_following_proxy_settings", "次の HTTP プロキシ設定を使用します。" },
			{"address:_", "アドレス: "},
			{"port:_", "ポート: "},
			{"ok", "OK"},
			{"you_must_enter_valid_server_name", "有効な(空でない)サーバー名を入力してください。"},
			{"invalid_server_name", "無効なサーバー名"},
			{"you_must_enter_port_number_1_65535", "1～65535 の範囲のポート番号を入力してください。"},
			{"invalid_port_number", "無効なポート番号"},
			{"driver_installtion_in_progress", "ドライバをインストールしています。これには数分かかります..."},
			{"driver_update_in_progress", "ドライバをアップデートしています。これには数分かかります..."},
			{"driver_installed_successfully", "ドライバが正常にインストールされました。\nSANsurfer HBA インストールウィザードを終了します。"},
			{"install_status", "インストールステータス"},
			{"driver_updated_successfully", "ドライバが正常にアップデートされました。"},
			{"error_in_driver_installation", "ドライバのインストール中にエラーが発生しました。"},
			{"error_updating_driver", "ドライバのアップデート中にエラーが発生しました。"},
			{"select_driver", "ドライバの選択"},
			{"default_driver", "デフォルトドライバをウィザードで設定"},
			{"from_rennemex_website", "RenneMex のウェブサイトから"},
			{"browse", "参照"},
			{"specify_proxy_settings", "プロキシ設定の指定"},
			{"continue", "続行"},
			{"please_select_file_before_continuing", "続行する前に、ファイルを選択してください..."},
			{"select_file", "ファイルの選択"},
			{"error_installing_driver", "ドライバのインストール中にエラーが発生しました。もう一度やり直してください。"},
			 {"welcome_to_new_install" , "SANsurfer HBA インストールウィザードへようこそ。"
										 + "このウィザードに従って操作すれば、RenneMex HBA ドライバをインストールすることができます。\n\n"
										 + "ローカルサーバーで、RenneMex HBA は検出されませんでした。"
										 + " 選択した場所からQLogic HBA ドライバをインストールするには、[ドライバのインストール]ボタンをクリックします。\n\n"
										 + "インストール処理を中止する場合は、[キャンセル]をクリックします。"},
			 {"congratulations_installed_successfully", " RenneMex HBA ドライバが正常にインストールされました。"
								+ " 続行するには、[次へ]ボタンをクリックします。 ウィザードを終了する場合は、[キャンセル]をクリックします。" },
			 {"congratulations_updated_successfully", " RenneMex HBA ドライバが正常にアップデートされました。"
								+ " メインメニューに戻るには、[前へ]をクリックします。 ウィザードを終了する場合は、[キャンセル]をクリックします。" },
			 {"install_driver", "ドライバのインストール"},
			 {"update_driver", "ドライバのアップデート"},
			 {"error_driver_install_device_not_found", "ドライバのインストール中にエラーが発生しました。デバイスが見つかりませんでした。"},
			 {"error_driver_update_device_not_found", "ドライバのアップデート中にエラーが発生しました。デバイスが見つかりませんでした。"},
			 {"system_reboot_cancelled","システムの再起動がキャンセルされました。"},
			 {"rebooting_now", "再起動しています。"},
			 {"packaged_driver_ttip", "インストーラに同梱されているドライバをインストールします。"},
			 {"internet_driver_ttip", "RenneMex のウェブサイトから最新のドライバをインストールします(ウェブにアクセスする必要があります)。"},
			 {"local_driver_ttip", "ローカルマシンにあるドライバを探してインストールします。"},
			 {"packaged_bios_ttip", "インストーラに同梱されている BIOS ファイルを使用します。"},
			 {"internet_bios_ttip", "RenneMex のウェブサイトにある最新の BIOS ファイルを使用します(ウェブにアクセスする必要があります)。"},
			 {"local_bios_ttip", "ローカルマシンにある BIOS ファイルを探して使用します。"},
			 {"specify_proxy_settings_ttip", "インターネットアクセス用のプロキシサーバーを、ユーティリティで自動検索しないで自分で指定します。"},
			 {"no_targets", "ターゲットがありません。"},
			 {"proxy_port_ttip", "有効なポート番号を入力してください。指定が省略された場合は、デフォルトが使用されます。"},
			 {"error_cannot_use_stor_port_driver", "エラー: Stor ポートドライバを使用できません。"},
			 {"general_error_while_parsing_file", "ファイルの解析中に一般的なエラーが発生しました。"},
			 {"the_selected_driver_is_not_valid", "選択されたドライバは無効です。"},
			 {"curr_driver_ver_is_part1",         "SANsurfer HBA インストールウィザードへようこそ。"},
			 {"curr_driver_ver_is_part2",         "ローカルサーバーにインストールされている現在のドライバのバージョン: "},
			 {"curr_driver_ver_is_part3", "RenneMex HBA ドライバをアップデートするには、[ドライバのアップデート]をクリックします。アップデート処理を中止する場合は、[キャンセル]をクリックします。"},
			 {"initial_driver_installation", "ドライバの初期インストール"},
			 {"driver_install_update", "ドライバのインストール/アップデート"},
			 {"select_one_of_the_following_options", "次のアクションのいずれか1つを選択してください。"},
			 {"hba_configuration_update", "HBA 構成のアップデート"},
			 {"no_action_panel", "アクションパネルがありません。"},
			 {"extracting_files", "ファイルを展開しています。"},
			 {"boot_port_name_label", "起動ポート名"},

			 {"welcome_driver_ver_is_part1","SANsurfer HBA インストールウィザードへようこそ。\n\n"
																+ "ウィザードは、サポートされていないアダプタを検出しました。実行中のドライバのバージョン: "},
			 {"welcome_driver_ver_is_part2",", 日付: "},
			 {"welcome_driver_ver_is_part3", "お使いのシステムにインストールされましたが、サポートされているアダプタを検出できません。\n\n"
								+ "ドライバを新しいバージョンにアップデートしたい場合は、「次へ」をクリックし、終了したい場合は、"
								+ "「キャンセル」をクリックしてください。"},
			 {"select_a_file", "ファイルの選択"},
			 {"diagnostics_results", "診断結果"},
			 {"select_hba", "HBA の選択"},
			 {"specify_proxy_parameters", "プロキシパラメータの指定"},
			 {"updating_bios", "BIOS のアップデート"},
			 {"please_select_a_driver", "ドライバを選択してください"},
			 {"select_a_driver", "ドライバの選択"},
	                 {"you_do_not_have_permissions","このユーティリティを実行するために必要な許可がありません。\n"
												+" SANsurfer HBA インストールウィザードを 終了します"},
			 {"secure_check_title", "セキュリティチェック"},
			 {"current_version", "現在のバージョン"},
			 {"cleanup_action_message", "一時フォルダの削除"},
        		 {"adapter_type", "アダプタタイプ"},
			 {"connect_adapter_for_diagnostics", "診断のために選択したアダプタが "
                                    +"ストレージまたはループバック ターミネータに接続されているか確認してください。\n"
				    +"用意ができたら「次へ」をクリックして、次に進んでください。\n\n"},
			 {"attach_storage", "付加ストレージ"}
	};

	/**
	 * ListResourceBundle calls this the first time it needs a key. It turns every row into a map
	 * entry and keeps that map, so later lookups on the same instance do not call this again, and
	 * changes made to contents after that point are not seen by them. Row order has no effect on
	 * which text a key returns, except for a repeated key. update_driver appears twice, and the
	 * later row replaces the earlier one, but both hold ドライバのアップデート, so the result is the same
	 * either way.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array itself, not a copy, so every instance of this bundle
		// reads the same rows. Values come back exactly as written, with no locale processing.
		// That is why some entries carry no Japanese at all: _bin and upper_bin hold the file
		// extension in lower and upper case, and ok holds OK. Other values are fragments that read
		// as full sentences only when joined with other text, such as 起動 LUN ID: ending in a colon
		// and space, or the lone 秒後 stored under both _second... and _seconds....
		return contents;
	}
}
