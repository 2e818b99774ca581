// Stand-in for the JHexEditor component (com.jhe.hexed), which no registry serves: only the
// members this project calls. It shows the bytes it is given as a hex dump, 16 bytes a line
// with their offset and printable characters; no code of the library is used.
package com.jhe.hexed;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JHexEditor extends JPanel {
    private final byte[] buff;
    private final JTextArea text = new JTextArea();

    public JHexEditor(byte[] buff) {
        super(new BorderLayout());
        this.buff = buff;
        text.setEditable(false);
        text.setFont(new Font("Monospaced", Font.PLAIN, 12));
        add(new JScrollPane(text), BorderLayout.CENTER);
        refresh();
    }

    /** Redraws the dump from the current contents of the byte array. */
    public void updateUI() {
        super.updateUI();
        if (text != null)
            refresh();
    }

    private void refresh() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; buff != null && i < buff.length; i += 16) {
            sb.append(String.format("%08X  ", i));
            StringBuilder chars = new StringBuilder();
            for (int j = i; j < i + 16; j++) {
                if (j < buff.length) {
                    sb.append(String.format("%02X ", buff[j] & 0xFF));
                    chars.append((buff[j] >= 32 && buff[j] < 127) ? (char) buff[j] : '.');
                } else
                    sb.append("   ");
            }
            sb.append(' ').append(chars).append('\n');
        }
        text.setText(sb.toString());
    }
}
