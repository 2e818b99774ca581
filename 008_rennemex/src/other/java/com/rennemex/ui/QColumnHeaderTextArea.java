package com.rennemex.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTextArea;

/*
 * QColumnHeaderTextArea is a text area used as a pseudo label to display column titles:
 * it is bold, centered, borderless, transparent and not editable.
 */

public class QColumnHeaderTextArea extends JTextArea {

    /**
     * This form applies none of the header styling set up in the other constructor.
     */
    public QColumnHeaderTextArea() {
        super();
    }

    public QColumnHeaderTextArea(String text) {
        super(text);

        final Font columnHeaderFont = new Font("Dialog", Font.BOLD, 12);

        // Center alignment only has an effect in layouts that read alignmentX, such as BoxLayout.
        setAlignmentX(Component.CENTER_ALIGNMENT);
        setBorder(null);
        setEditable(false);
        setOpaque(false);
        setFont(columnHeaderFont);

        // removes the text area's selection highlighting without graying out the text
        setHighlighter(null);
    }
}
