/*
 * Shows a time of day as three side-by-side units for hours, minutes and seconds, each a text
 * field paired with a scroll bar. The bar and field of each unit are kept in step in both
 * directions. Moving a bar rewrites its field as a zero-padded number through an adjustment
 * listener. Each key release in a field parses the text, clamps it and pushes it back to the bar.
 * The public setters fill both bar and field and are used at construction to show the current
 * time, while the getters and after() read the text fields rather than the bars.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 * A Time Chooser panel
 */
public class QTimeChooser extends JPanel {

  /**
   * Each unit's panel holds its text field in the center and its scroll bar to the east, and the
   * bar's value and the field's text are meant to show the same number.
   */
  private JPanel timerHourjpanel = new JPanel();
  private JTextField timerHourjTextField = new JTextField();
  private JScrollBar timerHourjScrollBar = new JScrollBar();
  private JPanel timerMinutejpanel = new JPanel();
  private JTextField timerMinutejTextField = new JTextField();
  private JScrollBar timerMinutejScrollBar = new JScrollBar();
  private JPanel timerSecondjpanel = new JPanel();
  private JTextField timerSecondjTextField = new JTextField();
  private JScrollBar timerSecondjScrollBar = new JScrollBar();

  /**
   * These are only written by the setters and never read here; the getters parse the text fields,
   * so they hold the last value set from code, not what the user typed.
   */
  private int m_iHours = 0;
  private int m_iMinutes = 0;
  private int m_iSeconds = 0;

  /**
   * Builds the components in jbInit; an exception there is printed, and the panel keeps whatever
   * was added before it.
   */
  public QTimeChooser() {
    super();
    Trace.traceAt(Trace.LEVEL_LOW, "In QTimeChooser.");
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    Trace.traceAt(Trace.LEVEL_LOW, "Out QTimeChooser.");
  }

  private void jbInit() throws Exception {
    // One row of three equal cells, filled in the order hours, minutes, seconds by the add calls
    // below.
    this.setLayout(new GridLayout(1, 3));
    timerHourjpanel.setLayout(new BorderLayout());
    timerHourjpanel.add(timerHourjTextField, BorderLayout.CENTER);
    timerHourjpanel.add(timerHourjScrollBar, BorderLayout.EAST);
    add(timerHourjpanel);

    timerMinutejpanel.setLayout(new BorderLayout());
    timerMinutejpanel.add(timerMinutejTextField, BorderLayout.CENTER);
    timerMinutejpanel.add(timerMinutejScrollBar, BorderLayout.EAST);
    add(timerMinutejpanel);

    timerSecondjpanel.setLayout(new BorderLayout());
    timerSecondjpanel.add(timerSecondjTextField, BorderLayout.CENTER);
    timerSecondjpanel.add(timerSecondjScrollBar, BorderLayout.EAST);
    add(timerSecondjpanel);

    // With a visible amount of 1, a JScrollBar value can reach at most the maximum minus 1, so 24
    // gives hours 0 to 23 and the 60 used below gives minutes and seconds 0 to 59.
    timerHourjScrollBar.setVisibleAmount(1);
    timerHourjScrollBar.setUnitIncrement(-1);
    timerHourjScrollBar.setMaximum(24);
    timerHourjScrollBar.setMinimum(0);
    timerHourjScrollBar.setBlockIncrement(1);
    // Every change of the bar's value is sent to the matching handler, which rewrites the text
    // field.
    timerHourjScrollBar.addAdjustmentListener(new AdjustmentListener() {

      public void adjustmentValueChanged(AdjustmentEvent e) {
        timerHourjScrollBar_adjustmentValueChanged(e);
      }

    });
    timerMinutejScrollBar.setVisibleAmount(1);
    timerMinutejScrollBar.setUnitIncrement(-1);
    timerMinutejScrollBar.setMaximum(60);
    timerMinutejScrollBar.setMinimum(0);
    timerMinutejScrollBar.setBlockIncrement(1);
    timerMinutejScrollBar.addAdjustmentListener(new AdjustmentListener() {

      public void adjustmentValueChanged(AdjustmentEvent e) {
        timerMinutejScrollBar_adjustmentValueChanged(e);
      }

    });
    timerSecondjScrollBar.setVisibleAmount(1);
    timerSecondjScrollBar.setUnitIncrement(-1);
    timerSecondjScrollBar.setMaximum(60);
    timerSecondjScrollBar.setMinimum(0);
    timerSecondjScrollBar.setBlockIncrement(1);
    timerSecondjScrollBar.addAdjustmentListener(new AdjustmentListener() {

      public void adjustmentValueChanged(AdjustmentEvent e) {
        timerSecondjScrollBar_adjustmentValueChanged(e);
      }

    });

    // The setters write each text field directly, because an adjustment event fires only when the
    // value differs from the current one. So a 0 still fills its field.
    Date date = new Date();
    setHours(date.getHours());
    setMinutes(date.getMinutes());
    setSeconds(date.getSeconds());

    // Two columns fit a padded value such as 07; the key listeners are attached only after the
    // initial setters have filled the fields.
    timerHourjTextField.setColumns(2);
    timerHourjTextField.addKeyListener(new KeyAdapter() {

      public void keyReleased(KeyEvent e) {
        timerHourjTextField_keyReleased(e);
      }

    });

    timerMinutejTextField.setColumns(2);
    timerMinutejTextField.addKeyListener(new KeyAdapter() {

      public void keyReleased(KeyEvent e) {
        timerMinutejTextField_keyReleased(e);
      }

    });

    timerSecondjTextField.setColumns(2);
    timerSecondjTextField.addKeyListener(new KeyAdapter() {

      public void keyReleased(KeyEvent e) {
        timerSecondjTextField_keyReleased(e);
      }

    });

    this.setPreferredSize(new Dimension(120, 25));

  }

  void timerHourjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    // Pads single digits with a leading zero, so value 7 gives "07" and 12 gives "12".
    if (timerHourjScrollBar.getValue() < 10) {
      timerHourjTextField.setText("0" + Integer.toString(timerHourjScrollBar.getValue()));
    } else {
      timerHourjTextField.setText(Integer.toString(timerHourjScrollBar.getValue()));
    }
  }

  /**
   * Same padding as the hour handler, applied to minutes.
   */
  void timerMinutejScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    if (timerMinutejScrollBar.getValue() < 10) {
      timerMinutejTextField.setText("0" + Integer.toString(timerMinutejScrollBar.getValue()));
    } else {
      timerMinutejTextField.setText(Integer.toString(timerMinutejScrollBar.getValue()));
    }
  }

  /**
   * Same padding as the hour handler, applied to seconds.
   */
  void timerSecondjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
    if (timerSecondjScrollBar.getValue() < 10) {
      timerSecondjTextField.setText("0" + Integer.toString(timerSecondjScrollBar.getValue()));
    } else {
      timerSecondjTextField.setText(Integer.toString(timerSecondjScrollBar.getValue()));
    }
  }

  /**
   * Runs after every key release, so the field is normalised as the user types. For example,
   * typing a lone 5 rewrites the field to "05" at once.
   */
  void timerHourjTextField_keyReleased(KeyEvent e) {

    int iValue = 0;
    try {
      // Text that is not a whole number throws and goes to the catch. This includes empty text
      // after deleting all digits and a lone minus sign.
      iValue = (Integer.parseInt(timerHourjTextField.getText()));
      // Out-of-range input is clamped, so 30 becomes 23 and -4 becomes 0, which the padding below
      // then shows as "00".
      if (iValue > 23) {
        iValue = 23;
      } else if (iValue < 0) {
        iValue = 0;
        timerHourjTextField.setText(Integer.toString(iValue));
      }
      // The bar fires its adjustment handler only if its value actually changes. The padding below
      // rewrites the field either way.
      timerHourjScrollBar.setValue(iValue);

      if (iValue < 10) {
        timerHourjTextField.setText("0" + Integer.toString(iValue));
      } else {
        timerHourjTextField.setText(Integer.toString(iValue));
      }

    } catch (Exception ex) {
      // Resets to 0. If the bar was not already 0, its handler then rewrites the field as "00";
      // otherwise the field stays "0".
      timerHourjTextField.setText("0");
      timerHourjScrollBar.setValue(0);
    }
  }

  /**
   * Same steps as the hour handler, but clamps to 0..59.
   */
  void timerMinutejTextField_keyReleased(KeyEvent e) {

    int iValue = 0;
    try {
      iValue = (Integer.parseInt(timerMinutejTextField.getText()));
      if (iValue > 59) {
        iValue = 59;
        timerMinutejTextField.setText(Integer.toString(iValue));
      } else if (iValue < 0) {
        iValue = 0;
        timerMinutejTextField.setText(Integer.toString(iValue));
      }
      timerMinutejScrollBar.setValue(iValue);
      if (iValue < 10) {
        timerMinutejTextField.setText("0" + Integer.toString(iValue));
      } else {
        timerMinutejTextField.setText(Integer.toString(iValue));
      }

    } catch (Exception ex) {
      timerMinutejTextField.setText("0");
      timerMinutejScrollBar.setValue(0);
    }

  }

  /**
   * Same steps as the minute handler, applied to seconds.
   */
  void timerSecondjTextField_keyReleased(KeyEvent e) {
    int iValue = 0;
    try {
      iValue = (Integer.parseInt(timerSecondjTextField.getText()));
      if (iValue > 59) {
        iValue = 59;
        timerSecondjTextField.setText(Integer.toString(iValue));
      } else if (iValue < 0) {
        iValue = 0;
        timerSecondjTextField.setText(Integer.toString(iValue));
      }
      timerSecondjScrollBar.setValue(iValue);

      if (iValue < 10) {
        timerSecondjTextField.setText("0" + Integer.toString(iValue));
      } else {
        timerSecondjTextField.setText(Integer.toString(iValue));
      }

    } catch (Exception ex) {
      timerSecondjTextField.setText("0");
      timerSecondjScrollBar.setValue(0);
    }

  }

  /**
   * Compares this time with obj one field at a time from hours down, parsing both panels' text. It
   * returns true only when this time is strictly later. For example, 10:05:00 against 10:04:59 is
   * true through the minute test, and equal times give false. Any parse failure is printed and
   * yields false.
   */
  public boolean after(QTimeChooser obj) {
    try {
      if (Integer.parseInt(timerHourjTextField.getText()) > Integer.parseInt(obj
          .getTimerHourTextField().getText())) {
        return true;
      } else if (Integer.parseInt(timerHourjTextField.getText()) == Integer.parseInt(obj
          .getTimerHourTextField().getText())
          && Integer.parseInt(timerMinutejTextField.getText()) > Integer.parseInt(obj
              .getTimerMinuteTextField().getText())) {
        return true;
      } else if (Integer.parseInt(timerHourjTextField.getText()) == Integer.parseInt(obj
          .getTimerHourTextField().getText())
          && Integer.parseInt(timerMinutejTextField.getText()) == Integer.parseInt(obj
              .getTimerMinuteTextField().getText())
          && Integer.parseInt(timerSecondjTextField.getText()) > Integer.parseInt(obj
              .getTimerSecondTextField().getText())) {
        return true;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }

  public boolean before(QTimeChooser obj) {
    return false;
  }

  /**
   * Disabling a Swing container does not disable its children, so each field and bar is switched
   * here as well.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    timerHourjTextField.setEnabled(enabled);
    timerHourjScrollBar.setEnabled(enabled);
    timerMinutejTextField.setEnabled(enabled);
    timerMinutejScrollBar.setEnabled(enabled);
    timerSecondjTextField.setEnabled(enabled);
    timerSecondjScrollBar.setEnabled(enabled);
  }

  /**
   * Public so that after() can read another chooser's text.
   */
  public JTextField getTimerHourTextField() {
    return timerHourjTextField;
  }

  public JTextField getTimerMinuteTextField() {
    return timerMinutejTextField;
  }

  public JTextField getTimerSecondTextField() {
    return timerSecondjTextField;
  }

  /**
   * Parses the trimmed field text, not the bar value. Text that does not parse is printed and
   * yields 0.
   */
  public int getHours() {
    int hour = 0;
    try {
      hour = Integer.parseInt(timerHourjTextField.getText().trim());
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    return hour;

  }

  public int getMinutes() {
    int minute = 0;
    try {
      minute = Integer.parseInt(timerMinutejTextField.getText().trim());
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    return minute;
  }

  public int getSeconds() {
    int sec = 0;
    try {
      sec = Integer.parseInt(timerSecondjTextField.getText().trim());
    } catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    return sec;
  }

  /**
   * Expects 0 to 23. The bar's model keeps its value inside its range, but the text shows iValue
   * as given.
   */
  public void setHours(int iValue) {
    m_iHours = iValue;
    // The bar is set first, and if its value changes, its handler pads the field. The setText
    // below also covers the case where the value is unchanged, such as 0 at startup.
    timerHourjScrollBar.setValue(iValue);
    if (iValue < 10) {
      timerHourjTextField.setText("0" + Integer.toString(iValue));
    } else {
      timerHourjTextField.setText(Integer.toString(iValue));
    }
  }

  public void setMinutes(int iValue) {
    m_iMinutes = iValue;
    timerMinutejScrollBar.setValue(iValue);
    if (iValue < 10) {
      timerMinutejTextField.setText("0" + Integer.toString(iValue));
    } else {
      timerMinutejTextField.setText(Integer.toString(iValue));
    }
  }

  /**
   * Expects 0 to 59; the steps are the same as in setHours.
   */
  public void setSeconds(int iValue) {
    m_iSeconds = iValue;
    timerSecondjScrollBar.setValue(iValue);
    if (iValue < 10) {
      timerSecondjTextField.setText("0" + Integer.toString(iValue));
    } else {
      timerSecondjTextField.setText(Integer.toString(iValue));
    }
  }

}
