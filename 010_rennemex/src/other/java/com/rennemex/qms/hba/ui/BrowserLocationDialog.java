/*
 * Swing dialog that sets a stored browser location, a path to an existing file kept under
 * QConstants.BROWSER_LOCATION_KEY. jbInit builds the layout and shows the stored path. The path
 * can be typed or picked with a file chooser; OK, or Enter in the text field, runs
 * validateLocation. validateLocation saves the path and lets the dialog close only when it names
 * an existing file that is not a directory. sizeBrowserTextField fits the text field's width to
 * its current text and runs again after each validation attempt. Cancel closes without saving.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BrowserLocationDialog extends JDialog
{
  JPanel m_MainjPanel      = new JPanel();
  BorderLayout m_MainBorderLayout = new BorderLayout();

  JPanel m_ButtonjPanel     = new JPanel();
  GridBagLayout m_ButtonGridBagLayout = new GridBagLayout();
  JButton         m_CanceljButton      = new JButton();
  JButton         m_OKjButton        = new JButton();

  JPanel          m_LocationjPanel     = new JPanel();
  JLabel          m_BrowserLocationjLabel  = new JLabel();
  JTextField      m_BrowserLocationjTextField = new JTextField();
  JButton         m_BrowsejButton      = new JButton();

  GridBagLayout   m_LocationGridBagLayout = new GridBagLayout();

  JPanel          m_SpacingjPanel    = new JPanel();
  GridLayout      m_SpacingGridLayout = new GridLayout();
  JPanel          m_FillerjPanel  = new JPanel();

  public
  BrowserLocationDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);

    Trace.traceAt(900, "In BrowserLocationDialog.");

    // Build errors are printed rather than thrown, so the dialog is still constructed and traced
    // as created even if layout fails part way.
    try
    {
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

    Trace.traceAt(600, "BrowserLocationDialog Created.");
    Trace.traceAt(900, "Out BrowserLocationDialog.");
  }

  /**
   * Wires the three buttons and the text field's key listener, nests the panels, then loads the
   * stored path and sizes the field to it.
   */
  void
  jbInit()
    throws Exception
  {
    Trace.traceAt(900, "In BrowserLocationDialog.jbInit.");

    m_MainjPanel.setLayout(m_MainBorderLayout);
    m_ButtonjPanel.setLayout(m_ButtonGridBagLayout);
    m_CanceljButton.setText(HBAConstants.getString("Cancel"));
    m_CanceljButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_CanceljButton_actionPerformed(e);
      }
    });
    m_OKjButton.setText(HBAConstants.getString("OK"));
    m_OKjButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_OKjButton_actionPerformed(e);
      }
    });
    m_BrowserLocationjLabel.setText(HBAConstants.getString("Browser_Location_"));
    // Key release is watched rather than key press; the handler acts only on Enter and ignores
    // every other key.
    m_BrowserLocationjTextField.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent e)
      {
        m_BrowserLocationjTextField_keyReleased(e);
      }
    });
    m_BrowsejButton.setText(HBAConstants.getString("Browse_"));
    m_BrowsejButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_BrowsejButton_actionPerformed(e);
      }
    });
    m_LocationjPanel.setLayout(m_LocationGridBagLayout);
    m_SpacingjPanel.setLayout(m_SpacingGridLayout);
    // The GridLayout has 6 rows and no fixed column count, so its two children take the top two of
    // six equal-height rows. The four empty rows leave blank space between the location row and
    // the buttons.
    m_SpacingGridLayout.setRows(6);
    this.getContentPane().add(m_MainjPanel);
    m_MainjPanel.add(m_ButtonjPanel,     BorderLayout.SOUTH);
    // Buttons sit in columns 0, 1 and 2 as OK, Browse, Cancel; only Browse has a one-pixel right
    // inset separating it from Cancel.
    m_ButtonjPanel.add(m_CanceljButton,     new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    m_ButtonjPanel.add(m_BrowsejButton,     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0));
    m_ButtonjPanel.add(m_OKjButton,      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    m_MainjPanel.add(m_SpacingjPanel, BorderLayout.CENTER);
    // The filler is added first, so it occupies the top row and the location panel the second.
    m_SpacingjPanel.add(m_FillerjPanel, null);
    m_SpacingjPanel.add(m_LocationjPanel, null);
    m_LocationjPanel.add(m_BrowserLocationjLabel,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The field spans two columns with full horizontal weight, but sizeBrowserTextField also pins
    // its size hints to the width of its text.
    m_LocationjPanel.add(m_BrowserLocationjTextField,  new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // The stored value goes through addPathSeperator before display, while validateLocation stores
    // paths through removePathSeperator, so the two helpers bracket the stored form.
    m_BrowserLocationjTextField.setText(Utilities.addPathSeperator(Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY)));
    // Must follow setText, since the width is measured from the text now in the field.
    sizeBrowserTextField();

    Trace.traceAt(900, "Out BrowserLocationDialog.jbInit.");
  }

  /**
   * Width is the pixel width of the current text plus 10, and height is the font's line height
   * plus its descent. Text measuring 200 px in a font with height 16 and descent 4 gives 210 by
   * 20. Measurement uses the dialog's font, not the field's own. All four size hints are set to
   * the same dimension. The field does not resize while typing, only when this method is called.
   */
  private void
  sizeBrowserTextField()
  {
    Trace.traceAt(900, "In BrowserLocationDialog.sizeBrowserTextField.");

    FontMetrics metrics = this.getFontMetrics(this.getFont());

    int iWidth   = metrics.stringWidth(m_BrowserLocationjTextField.getText()) + 10;
    int iHeight   = metrics.getHeight() + metrics.getDescent();

    m_BrowserLocationjTextField.setSize(iWidth, iHeight);
    m_BrowserLocationjTextField.setPreferredSize(new Dimension(iWidth, iHeight));
    m_BrowserLocationjTextField.setMinimumSize(new Dimension(iWidth, iHeight));
    m_BrowserLocationjTextField.setMaximumSize(new Dimension(iWidth, iHeight));

    Trace.traceAt(900, "Out BrowserLocationDialog.sizeBrowserTextField.");
  }

  /**
   * On success validateLocation has already saved the path, and the dialog is disposed; the method
   * then still logs and resizes the field. On failure an error box has already been shown, and the
   * resize fits the field to the entered text.
   */
  void
  m_OKjButton_actionPerformed(ActionEvent e)
  {
    Trace.traceAt(900, "In BrowserLocationDialog.m_OKjButton_actionPerformed.");

    if (validateLocation(new File(m_BrowserLocationjTextField.getText())) == true)
    {
      Trace.traceAt(900, "Out BrowserLocationDialog.m_OKjButton_actionPerformed.");

      dispose();
    }

    Trace.traceAt(900, "Out BrowserLocationDialog.m_OKjButton_actionPerformed.");

    sizeBrowserTextField();
  }

  void
  m_CanceljButton_actionPerformed(ActionEvent e)
  {
    Trace.traceAt(900, "In BrowserLocationDialog.m_CanceljButton_actionPerformed.");
    Trace.traceAt(900, "Out BrowserLocationDialog.m_CanceljButton_actionPerformed.");

    dispose();

  }

  /**
   * The chooser starts in the user's home directory and allows a single file. An approved choice
   * only replaces the text, and nothing is saved until OK or Enter validates it. Cancelling the
   * chooser leaves the text unchanged, and the field is not resized here.
   */
  void
  m_BrowsejButton_actionPerformed(ActionEvent e)
  {
    Trace.traceAt(900, "In BrowserLocationDialog.m_BrowsejButton_actionPerformed.");

    //Create a file chooser
    JFileChooser lFileDialog = new JFileChooser( System.getProperty("user.home") );

    lFileDialog.setDialogTitle( HBAConstants.getString("Locate") );
    lFileDialog.setMultiSelectionEnabled(false);

    if ( lFileDialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION )
    {
      File lBrowserFile = lFileDialog.getSelectedFile();

      m_BrowserLocationjTextField.setText( lBrowserFile.getAbsolutePath() );
    }

    Trace.traceAt(900, "Out BrowserLocationDialog.m_BrowsejButton_actionPerformed.");
  }

  /**
   * Accepts only a path that exists and is not a directory, storing its absolute path; a relative
   * name typed in is resolved against the process's working directory first. A missing path and a
   * directory each get their own error box. The last branch is reached only if the file's state
   * changes between the checks.
   */
  private boolean
  validateLocation(File fBrowserFile)
  {
    boolean bValid  = false;
    String sFileName = fBrowserFile.getName();

    Trace.traceAt(900, "In BrowserLocationDialog.validateLocation.");

    if ( fBrowserFile.exists() && ! fBrowserFile.isDirectory() )
    {
      Utilities.setProperty(QConstants.BROWSER_LOCATION_KEY, Utilities.removePathSeperator(fBrowserFile.getAbsolutePath()));

      bValid = true;
    }
    else if ( !fBrowserFile.exists() )
    {
      JOptionPane.showMessageDialog
                (
                        this,
                        HBAConstants.getString("The_file_specifed"),
                        HBAConstants.getString("Broswer_Location"),
                        JOptionPane.ERROR_MESSAGE
                );

    }
    else if ( fBrowserFile.isDirectory() )
    {
      JOptionPane.showMessageDialog
                (
                        this,
                        HBAConstants.getString("The_file_specifed_is"),
                        HBAConstants.getString("Broswer_Location"),
                        JOptionPane.ERROR_MESSAGE
                );

    }
    else
    {
      JOptionPane.showMessageDialog
                (
                        this,
                        HBAConstants.getString("The_file_specifed_is1"),
                        HBAConstants.getString("Broswer_Location"),
                        JOptionPane.ERROR_MESSAGE
                );

    }
    Trace.traceAt(900, "Out BrowserLocationDialog.validateLocation.  Returns:  " + bValid + ".");

    return bValid;
  }

  void
  m_BrowserLocationjTextField_keyReleased(KeyEvent e)
  {
    Trace.traceAt(900, "In BrowserLocationDialog.m_BrowserLocationjTextField_keyReleased.");

    // Only Enter triggers validation, the same path as OK, including the resize afterwards.
    if ( e.getKeyCode() == KeyEvent.VK_ENTER )
    {
      if ( validateLocation(new File(m_BrowserLocationjTextField.getText())) == true )
      {
        dispose();
      }

      sizeBrowserTextField();
    }

    Trace.traceAt(900, "Out BrowserLocationDialog.m_BrowserLocationjTextField_keyReleased.");
  }

  /**
   * Run by the garbage collector; drops the references to child components and layouts before the
   * superclass finalizer runs.
   */
  protected void
  finalize()
    throws Throwable
  {
    Trace.traceAt(900, "In BrowserLocationDialog.finalize.");

    m_MainjPanel       = null;
    m_MainBorderLayout  = null;
    m_ButtonjPanel       = null;
    m_ButtonGridBagLayout = null;
    m_CanceljButton       = null;
    m_OKjButton        = null;
    m_LocationjPanel     = null;
    m_BrowserLocationjLabel    = null;
    m_BrowserLocationjTextField  = null;
    m_BrowsejButton       = null;
    m_LocationGridBagLayout  = null;
    m_SpacingjPanel      = null;
    m_SpacingGridLayout   = null;
    m_FillerjPanel    = null;

    super.finalize();

    Trace.traceAt(600, "BrowserLocationDialog Freed.");
    Trace.traceAt(900, "Out BrowserLocationDialog.finalize.");
  }
}
