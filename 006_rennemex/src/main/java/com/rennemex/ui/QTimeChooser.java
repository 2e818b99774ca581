/*
 * Lets the user pick an hour, minute and second in three side-by-side parts, each a text field
 * paired with a vertical scroll bar, starting at the current local time. Each bar and its field
 * are kept in step both ways: moving a bar rewrites its field as a two-digit number, and each key
 * release in a field parses it, clamps it to the bar's range and moves the bar. Callers read the
 * time back through getHours, getMinutes and getSeconds or the exposed text fields, and after()
 * compares two choosers through those fields. The readers parse the text fields, not the bars.
 */
package com.rennemex.ui;

import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 * A panel holding hours, minutes and seconds. Each unit has its own sub-panel, text field and
 * scroll bar, and each pair is wired by the listeners installed in jbInit.
 */
public class QTimeChooser extends JPanel {
    private JPanel timerHourjpanel = new JPanel();
    private JTextField timerHourjTextField = new JTextField();
    private JScrollBar timerHourjScrollBar = new JScrollBar();
    private JPanel timerMinutejpanel = new JPanel();
    private JTextField timerMinutejTextField = new JTextField();
    private JScrollBar timerMinutejScrollBar = new JScrollBar();
    private JPanel timerSecondjpanel = new JPanel();
    private JTextField timerSecondjTextField = new JTextField();
    private JScrollBar timerSecondjScrollBar = new JScrollBar();

    private int m_iHours = 0;
    private int m_iMinutes = 0;
    private int m_iSeconds = 0;

    /**
     * Any exception from jbInit is only printed, so the chooser is still returned, possibly only
     * partly built.
     */
    public QTimeChooser() {
        Trace.traceAt(Trace.LEVEL_LOW, "In QTimeChooser.");
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out QTimeChooser.");
        
    }
    
    /**
     * Builds the three unit panels, sets each bar's range, seeds everything from the clock and
     * then attaches the key listeners. The key listeners are added after seeding, so seeding runs
     * only through the bar handlers.
     */
    private void jbInit() throws Exception {
        setLayout(new GridLayout(1, 3));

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


        // With a visible amount of 1, a bar's value can reach at most maximum minus 1. The hour
        // bar therefore spans 0 to 23.
        timerHourjScrollBar.setVisibleAmount(1);
        timerHourjScrollBar.setUnitIncrement(-1);
        timerHourjScrollBar.setMaximum(24);
        timerHourjScrollBar.setMinimum(0);
        timerHourjScrollBar.setBlockIncrement(1);
        timerHourjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                timerHourjScrollBar_adjustmentValueChanged(e);
            }
        });
        
        // The minute bar and the second bar below both span 0 to 59, because their maximum is 60
        // and their visible amount is 1.
        timerMinutejScrollBar.setVisibleAmount(1);
        timerMinutejScrollBar.setUnitIncrement(-1);
        timerMinutejScrollBar.setMaximum(60);
        timerMinutejScrollBar.setMinimum(0);
        timerMinutejScrollBar.setBlockIncrement(1);
        timerMinutejScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                timerMinutejScrollBar_adjustmentValueChanged(e);
            }
        });
        
        timerSecondjScrollBar.setVisibleAmount(1);
        timerSecondjScrollBar.setUnitIncrement(-1);
        timerSecondjScrollBar.setMaximum(60);
        timerSecondjScrollBar.setMinimum(0);
        timerSecondjScrollBar.setBlockIncrement(1);
        timerSecondjScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                timerSecondjScrollBar_adjustmentValueChanged(e);
            }
        });

        // A bar fires no adjustment event when its value does not change, so the handlers are
        // also called directly to fill the text fields with the current local time.
        Date dt = new Date();
        timerHourjScrollBar.setValue(dt.getHours());
        timerMinutejScrollBar.setValue(dt.getMinutes());
        timerSecondjScrollBar.setValue(dt.getSeconds());
        timerHourjScrollBar_adjustmentValueChanged(null);
        timerMinutejScrollBar_adjustmentValueChanged(null);
        timerSecondjScrollBar_adjustmentValueChanged(null);

        // Two columns fit a two-digit value. The panel's preferred size set at the end of jbInit
        // is what mostly decides the layout width.
        timerHourjTextField.setColumns(2);
        timerHourjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    timerHourjTextField_keyReleased(e);
                }
        });
        timerMinutejTextField.setColumns(2);
        timerMinutejTextField.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    timerMinutejTextField_keyReleased(e);
                }
        });
        timerSecondjTextField.setColumns(2);
        timerSecondjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    timerSecondjTextField_keyReleased(e);
                }
        });
        // GridLayout(1, 3) splits this 120 by 25 preferred size into three equal cells of about 40
        // pixels each.
        setPreferredSize(new Dimension(120,25));
    }

    /**
     * Pads values below 10 with a leading zero, so a bar value of 7 shows as "07". The event
     * argument is never read, which is why jbInit can pass null.
     */
    void timerHourjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        if (timerHourjScrollBar.getValue() < 10)
            timerHourjTextField.setText("0" + Integer.toString(timerHourjScrollBar.getValue()));
        else
            timerHourjTextField.setText(Integer.toString(timerHourjScrollBar.getValue()));
    }

    void timerMinutejScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        if (timerMinutejScrollBar.getValue() < 10)
            timerMinutejTextField.setText("0" + Integer.toString(timerMinutejScrollBar.getValue()));
        else
            timerMinutejTextField.setText(Integer.toString(timerMinutejScrollBar.getValue()));
    }

    void timerSecondjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        if (timerSecondjScrollBar.getValue() < 10)
            timerSecondjTextField.setText("0" + Integer.toString(timerSecondjScrollBar.getValue()));
        else
            timerSecondjTextField.setText(Integer.toString(timerSecondjScrollBar.getValue()));
    }

    /**
     * Runs on every key release, so the field is rewritten while the user is typing. For example,
     * typing "5" turns the field into "05". If the text becomes "057", it parses to 57 and is
     * clamped to 23.
     */
    void timerHourjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        
        try {
            iValue = Integer.parseInt(timerHourjTextField.getText());
            // Values above 23 are not written back here, because the padded write a few lines
            // below overwrites the field in every case anyway.
            if (iValue > 23) iValue = 23;
            else if (iValue < 0) {
                iValue = 0;
                timerHourjTextField.setText(Integer.toString(iValue));
            }
            // Setting the bar can fire its adjustment handler, which writes the same padded text
            // that the next line writes again.
            timerHourjScrollBar.setValue(iValue);
            if (iValue < 10) timerHourjTextField.setText("0" + Integer.toString(iValue));
            else timerHourjTextField.setText(Integer.toString(iValue));
        } catch (Exception ex) {
            // Empty or non-numeric text, such as a field cleared by backspace, resets the unit to
            // zero. If the bar was not already at 0, setValue fires the handler, which turns the
            // "0" into "00".
            timerHourjTextField.setText("0");
            timerHourjScrollBar.setValue(0);
        }
    }

    /**
     * Same flow as the hour field, but clamps to the range 0 to 59. For example, "75" becomes
     * "59".
     */
    void timerMinutejTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        
        try {
            iValue = Integer.parseInt(timerMinutejTextField.getText());
            if (iValue > 59) {
                iValue = 59;
                timerMinutejTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                iValue = 0;
                timerMinutejTextField.setText(Integer.toString(iValue));
            }
            timerMinutejScrollBar.setValue(iValue);
            if (iValue < 10) timerMinutejTextField.setText("0" + Integer.toString(iValue));
            else timerMinutejTextField.setText(Integer.toString(iValue));
        } catch (Exception ex) {
            timerMinutejTextField.setText("0");
            timerMinutejScrollBar.setValue(0);
        }
    }

    /**
     * Same flow as the minute field, applied to seconds.
     */
    void timerSecondjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        
        try {
            iValue = Integer.parseInt(timerSecondjTextField.getText());
            if (iValue > 59) {
                iValue = 59;
                timerSecondjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < 0) {
                iValue = 0;
                timerSecondjTextField.setText(Integer.toString(iValue));
            }
            timerSecondjScrollBar.setValue(iValue);
            if (iValue < 10) timerSecondjTextField.setText("0" + Integer.toString(iValue));
            else timerSecondjTextField.setText(Integer.toString(iValue));
        } catch (Exception ex) {
            timerSecondjTextField.setText("0");
            timerSecondjScrollBar.setValue(0);
        }
    }

    /**
     * Compares field by field, from hours down to seconds. It returns true only when this
     * chooser's time is strictly later, so equal times give false. If any field fails to parse,
     * the exception is printed and the result is false.
     */
    public boolean after(QTimeChooser time) {
        try {
            // The other chooser is read through its public text-field getters, so both sides
            // compare whatever text they currently show.
            if (Integer.parseInt(timerHourjTextField.getText()) > Integer.parseInt(time.getTimerHourTextField().getText())) return true;
            if (Integer.parseInt(timerHourjTextField.getText()) == Integer.parseInt(time.getTimerHourTextField().getText()) && 
                Integer.parseInt(timerMinutejTextField.getText()) > Integer.parseInt(time.getTimerMinuteTextField().getText())) return true;
            if (Integer.parseInt(timerHourjTextField.getText()) == Integer.parseInt(time.getTimerHourTextField().getText()) && 
                Integer.parseInt(timerMinutejTextField.getText()) == Integer.parseInt(time.getTimerMinuteTextField().getText()) && 
                Integer.parseInt(timerSecondjTextField.getText()) > Integer.parseInt(time.getTimerSecondTextField().getText())) return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
    }

    public boolean before(QTimeChooser time) {
        return false;
    }

    /**
     * Passes the enabled state on to all six child controls, because disabling the panel alone
     * would leave them usable.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        timerHourjTextField.setEnabled(b);
        timerHourjScrollBar.setEnabled(b);
        timerMinutejTextField.setEnabled(b);
        timerMinutejScrollBar.setEnabled(b);
        timerSecondjTextField.setEnabled(b);
        timerSecondjScrollBar.setEnabled(b);
    }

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
     * Trims and parses the displayed text. For unparsable text it prints the error and returns 0,
     * and the minute and second readers below do the same.
     */
    public int getHours() {
        int hour = 0;
        try {
            hour = Integer.parseInt(timerHourjTextField.getText().trim());
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return hour;
    }
    
    public int getMinutes() {
        int minute = 0;
        try {
            minute = Integer.parseInt(timerMinutejTextField.getText().trim());
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return minute;
    }
    
    public int getSeconds() {
        int sec = 0;
        try {
            sec = Integer.parseInt(timerSecondjTextField.getText().trim());
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return sec;
    }

    /**
     * Moves the bar and writes the padded text directly, so the field is correct even when the
     * bar's value does not change and fires no event.
     */
    public void setHours(int iValue) {
        m_iHours = iValue;
        timerHourjScrollBar.setValue(iValue);
            if (iValue < 10) timerHourjTextField.setText("0" + Integer.toString(iValue));
            else timerHourjTextField.setText(Integer.toString(iValue));
    }
    public void setMinutes(int iValue) {
        m_iMinutes = iValue;
        timerMinutejScrollBar.setValue(iValue);
            if (iValue < 10) timerMinutejTextField.setText("0" + Integer.toString(iValue));
            else timerMinutejTextField.setText(Integer.toString(iValue));
    }
    public void setSeconds(int iValue) {
        m_iSeconds = iValue;
        timerSecondjScrollBar.setValue(iValue);
            if (iValue < 10) timerSecondjTextField.setText("0" + Integer.toString(iValue));
            else timerSecondjTextField.setText(Integer.toString(iValue));
    }

}
