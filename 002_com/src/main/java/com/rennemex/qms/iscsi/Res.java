/*
 * Supplies the application's keyboard shortcuts as a Swing resource bundle, mapping string keys to
 * KeyStroke objects rather than to text. Each row of the static table pairs a key with a
 * KeyStroke. Rows built from a bare character give a typed keystroke with no modifiers, used as a
 * menu mnemonic letter. Rows built from a key code and a mask give a pressed keystroke with
 * modifiers, used as an accelerator: for example VK_A with CTRL_MASK | SHIFT_MASK is Ctrl+Shift+A.
 */
package com.rennemex.qms.iscsi;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

import javax.swing.KeyStroke;

/**
 * Because every value is a KeyStroke, callers must fetch entries with getObject and cast the
 * result; getString on any of these keys would throw a ClassCastException. Several keys
 * deliberately share a letter or a full keystroke, such as 'D' or Ctrl+X, since uniqueness applies
 * only to keys. A lookup of a key absent from the table falls through to any parent bundle and
 * then throws MissingResourceException.
 */
public class Res extends ListResourceBundle {
    // Resources for mnemonics and accelerators
    static final Object[][] contents = {
        {"alarm_accel", KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK)},

        {"config_file_mnemonic", KeyStroke.getKeyStroke('F')},
        {"config_adapter_mnemonic", KeyStroke.getKeyStroke('A')},
        {"config_edit_persistent_mnemonic", KeyStroke.getKeyStroke('P')},
        {"config_edit_force_separate_mnemonic", KeyStroke.getKeyStroke('F')},
        {"config_edit_combine_separatee_mnemonic", KeyStroke.getKeyStroke('C')},
        {"config_device_mnemonic", KeyStroke.getKeyStroke('D')},
        {"config_enable_separate_mnemonic", KeyStroke.getKeyStroke('E')},
        {"config_disable_separate_mnemonic", KeyStroke.getKeyStroke('D')},
        {"config_help_mnemonic", KeyStroke.getKeyStroke('H')},
        {"config_load_balance_mnemonic", KeyStroke.getKeyStroke('L')},
        {"config_all_luns_mnemonic", KeyStroke.getKeyStroke('A')},
        {"config_enable_all_mnemonic", KeyStroke.getKeyStroke('E')},
        {"config_disable_all_mnemonic", KeyStroke.getKeyStroke('D')},
        {"config_enabled_luns_mnemonic", KeyStroke.getKeyStroke('E')},
        {"config_enable_luns_mnemonic", KeyStroke.getKeyStroke('E')},
        {"config_Exit_mnemonic", KeyStroke.getKeyStroke('X')},
        {"config_luns_mnemonic", KeyStroke.getKeyStroke('L')},

        {"config_auto_config_mnemonic", KeyStroke.getKeyStroke('A')},
        {"config_display_pops_mnemonic", KeyStroke.getKeyStroke('D')},
        {"config_inverse_mnemonic", KeyStroke.getKeyStroke('I')},

        {"connect_accel", KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0)},
        {"compare_host_accel", KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK)},
        {"disconnect_accel", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)},
        {"event_accel", KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK)},
        {"exit_accel", KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK)},
        {"file_mnemonic", KeyStroke.getKeyStroke('F')},
        {"load_host_accel", KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK)},
        {"save_host_bin_accel", KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK)},
        {"save_host_text_accel", KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK)},
        {"help_mnemonic", KeyStroke.getKeyStroke('H')},
        {"host_mnemonic", KeyStroke.getKeyStroke('O')},
        {"iscsi_password_minimize", KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK | ActionEvent.ALT_MASK)},

        {"wizard_Help_mnemonic", KeyStroke.getKeyStroke('H')},
        {"wizard_general_mnemonic", KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK)},

        {"disconnect_all_accel", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, ActionEvent.SHIFT_MASK)},
        {"exit_accel_mnemonic", KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK)},
        {"hba_poll_accel", KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK)},
        {"host_poll_accel", KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK)},
        {"help_browse_contents_mnemonic", KeyStroke.getKeyStroke('C')},
        {"help_browse_exe_mnemonic", KeyStroke.getKeyStroke('B')},
        {"help_check_updates_mnemonic", KeyStroke.getKeyStroke('U')},
        {"import_wizard_general_mnemonic", KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK)},
        {"open_group_mnemonic", KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK)},
        {"save_group_mnemonic", KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK)},
        {"set_diag_options_mnemonic", KeyStroke.getKeyStroke('D')},
        {"set_options_mnemonic", KeyStroke.getKeyStroke('O')},
        {"view_broadcast_mnemonic", KeyStroke.getKeyStroke('B')},

        {"view_mnemonic", KeyStroke.getKeyStroke('V')}
    };

    /**
     * ResourceBundle calls this to build its key lookup, reading each row as a {key, value} pair.
     * Every key and value in the table must be non-null, and each key should appear only once.
     */
    public Object[][] getContents() {
        // The shared static array is handed back directly, not copied. Code in this package that
        // alters it therefore changes what later lookups would find.
        return contents;
    }
}
