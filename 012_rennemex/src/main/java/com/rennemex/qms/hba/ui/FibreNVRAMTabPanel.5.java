package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.util.Trace;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 * Tab panel in which each NVRAM setting is shown twice, as a text field and a scroll bar, and the
 * handlers keep each pair in step.
 */
public class FibreNVRAMTabPanel extends JPanel implements ComResponse,
        UpdateFibreNVRAM, ConfigurationListener, ComponentUpdated {

    private Adapter m_Adapter;
    private Host m_Host;
    JTextField hardLoopjTextField = new JTextField();
    JScrollBar hardLoopjScrollBar = new JScrollBar();
    JTextField loopResetjTextField = new JTextField();
    JScrollBar loopResetjScrollBar = new JScrollBar();
    JTextField linkDownjTextField = new JTextField();
    JScrollBar linkDownjScrollBar = new JScrollBar();
    JTextField throttlejTextField = new JTextField();
    JScrollBar throttlejScrollBar = new JScrollBar();
    JTextField loginjTextField = new JTextField();
    JScrollBar loginjScrollBar = new JScrollBar();
    JTextField iocbjTextField = new JTextField();
    JScrollBar iocbjScrollBar = new JScrollBar();
    JTextField portjTextField = new JTextField();
    JScrollBar portjScrollBar = new JScrollBar();

    protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();

    /**
     * This copies the scroll bar to the text field without a range check, so the shown value is
     * whatever the bar's model holds.
     */
    void hardLoopjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        hardLoopjTextField.setText(Integer.toString(hardLoopjScrollBar.getValue()));
    }

    /**
     * Clamps a typed Hard Loop ID to 0..125 and shows an error dialog when it is out of range;
     * typing 130, for example, shows the dialog and leaves 125.
     */
    void hardLoopjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(hardLoopjTextField.getText());
            if (iValue > 125) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Hard_Loop_ID_value"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 125;
                hardLoopjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Hard_Loop_ID_value"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                hardLoopjTextField.setText(Integer.toString(iValue));
            }
            // The clamped value goes back into the text field before the scroll bar moves, so both
            // controls end up showing the same number.
            hardLoopjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            // Integer.parseInt throws on empty text, on non-digits and on numbers beyond int range
            // such as 99999999999, so all of these reset to 0 rather than clamping to 125. The
            // text comes from the string table, while the scroll bar gets a literal 0.
            hardLoopjTextField.setText(HBAConstants.getString("0"));
            hardLoopjScrollBar.setValue(0);
        }
    }

    void loopResetjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        loopResetjTextField.setText(Integer.toString(loopResetjScrollBar.getValue()));
    }

    /**
     * Link down count is held to 0..240, with the same clamp, dialog and sync rules as the Hard
     * Loop ID handler.
     */
    void linkDownjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(linkDownjTextField.getText());
            if (iValue > 240) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Link_Down_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 240;
                linkDownjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Link_Down_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                linkDownjTextField.setText(Integer.toString(iValue));
            }
            linkDownjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            linkDownjTextField.setText(HBAConstants.getString("0"));
            linkDownjScrollBar.setValue(0);
        }
    }

    void linkDownjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        linkDownjTextField.setText(Integer.toString(linkDownjScrollBar.getValue()));
    }

    /**
     * Loop reset delay is held to 0..255, with the same clamp, dialog and sync rules as the Hard
     * Loop ID handler.
     */
    void loopResetjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(loopResetjTextField.getText());
            if (iValue > 255) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Loop_Reset_Delay"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 255;
                loopResetjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Loop_Reset_Delay"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                loopResetjTextField.setText(Integer.toString(iValue));
            }
            loopResetjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            loopResetjTextField.setText(HBAConstants.getString("0"));
            loopResetjScrollBar.setValue(0);
        }
    }

    void throttlejScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        throttlejTextField.setText(Integer.toString(throttlejScrollBar.getValue()));
    }

    /**
     * Execution throttle is held to 1..65535, so 0 is rejected like a negative, and unparsable
     * text resets to 1 rather than 0.
     */
    void throttlejTextField_keyReleased(KeyEvent e) {
        int iValue = 1;
        try {
            iValue = Integer.parseInt(throttlejTextField.getText());
            if (iValue > 65535) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Execution_Throttle"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 65535;
                throttlejTextField.setText(Integer.toString(iValue));
            } else if (iValue < 1) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Execution_Throttle"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 1;
                throttlejTextField.setText(Integer.toString(iValue));
            }
            throttlejScrollBar.setValue(iValue);
        } catch (Exception ex) {
            throttlejTextField.setText(HBAConstants.getString("1"));
            throttlejScrollBar.setValue(1);
        }
    }

    void loginjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        loginjTextField.setText(Integer.toString(loginjScrollBar.getValue()));
    }

    /**
     * Login retry count is held to 0..255, with the same clamp, dialog and sync rules as the Hard
     * Loop ID handler.
     */
    void loginjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(loginjTextField.getText());
            if (iValue > 255) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Login_Retry_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 255;
                loginjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Login_Retry_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                loginjTextField.setText(Integer.toString(iValue));
            }

            loginjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            loginjTextField.setText(HBAConstants.getString("0"));
            loginjScrollBar.setValue(0);
        }
    }

    void iocbjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        iocbjTextField.setText(Integer.toString(iocbjScrollBar.getValue()));
    }

    /**
     * IOCB allocation is held to 1..512, and unparsable text resets to 1 rather than 0.
     */
    void iocbjTextField_keyReleased(KeyEvent e) {
        int iValue = 1;
        try {
            iValue = Integer.parseInt(iocbjTextField.getText());
            if (iValue > 512) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("IOCB_Allocation_value"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 512;
                iocbjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 1) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("IOCB_Allocation_value"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 1;
                iocbjTextField.setText(Integer.toString(iValue));
            }
            iocbjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            iocbjTextField.setText(HBAConstants.getString("1"));
            iocbjScrollBar.setValue(1);
        }
    }

    void portjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
        portjTextField.setText(Integer.toString(portjScrollBar.getValue()));
    }

    /**
     * Port down retry count is held to 0..255, with the same clamp, dialog and sync rules as the
     * Hard Loop ID handler.
     */
    void portjTextField_keyReleased(KeyEvent e) {
        int iValue = 0;
        try {
            iValue = Integer.parseInt(portjTextField.getText());
            if (iValue > 255) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Port_Down_Retry_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 255;
                portjTextField.setText(Integer.toString(iValue));
            } else if (iValue < 0) {
                JOptionPane.showMessageDialog(this, HBAConstants.getString("Port_Down_Retry_Count"), HBAConstants.getString("NVRAM_Modification"), JOptionPane.ERROR_MESSAGE);
                iValue = 0;
                portjTextField.setText(Integer.toString(iValue));
            }
            portjScrollBar.setValue(iValue);
        } catch (Exception ex) {
            portjTextField.setText(HBAConstants.getString("0"));
            portjScrollBar.setValue(0);
        }
    }

    /**
     * Posts an option ROM request for this panel's adapter; none of the fields are changed in this
     * method.
     */
    void restoreDefaultsjButton_actionPerformed(ActionEvent e) {
        Trace.traceAt(900, "in restoreDefaultsjButton_actionPerformed()");

        boolean bContinue = true;
        if (bContinue) {

            // Holding the wrapper's lock keeps the assignment of com and its posting together, so
            // another block locking the same wrapper cannot swap the request between the two
            // steps.
            synchronized (m_tCurrentActiveGetComWrapper) {
                OptionROMRequest tRequest = new OptionROMRequest();
                tRequest.iAdapter = m_Adapter.getAdapterNumber();
                int iRequestFunction = 0;
                iRequestFunction = 45;

                // The panel itself is passed as the ComResponse for this request.
                m_tCurrentActiveGetComWrapper.com = new Com(this,
                        iRequestFunction,
                        2,
                        tRequest,
                        2);

                m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);
                // The panel stays disabled until the posted request is answered
                enablePanel(false);
            }

        }

    }

    /**
     * Reports this tab's changed state, as returned by isChanged(), to ComponentUpdated callers.
     */
    public boolean componentUpdated() {
        return isChanged();
    }
}
