/*
 * Read-only, transparent, borderless bold text area for header text. Only the text constructor
 * applies this styling; the no-argument one keeps the defaults.
 */
package com.rennemex.ui;

import java.awt.Font;

import javax.swing.JTextArea;

public class QColumnHeaderTextArea extends JTextArea
{
  public QColumnHeaderTextArea()
  {
    super();
  }
  public QColumnHeaderTextArea(String text)
  {
    super(text);
    Font font = new Font("Dialog", Font.BOLD, 12);

    setBorder(null);
    setEditable(false);
    setOpaque(false);
    setFont(font);
    setHighlighter(null);	
  }
}
