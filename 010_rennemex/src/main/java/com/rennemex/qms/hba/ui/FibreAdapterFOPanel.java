/*
 * Shows, for one adapter, how many operations or kilobytes per second were requested and executed,
 * as text and as progress bars. A right-click popup switches between the two units. The caller
 * calls updateStat repeatedly with cumulative counter snapshots. The panel keeps the previous
 * 64-bit totals and shows the difference divided by the interval. The first call after
 * construction or after a unit switch only records the totals as a baseline. Each call can also
 * write a six-column row to a CSV logger, and switching units clears the display and resets every
 * baseline.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.FOSTATEntry;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class FibreAdapterFOPanel extends JPanel
{
    /**
     * Marks that no baseline total has been captured yet; updateStat tests the previous totals
     * against the literal -1 rather than this name, so the two must stay equal.
     */
    public final static long INVALID_PREVIOUS_VALUE = -1;
    
    BorderLayout            m_MainBorderLayout = new BorderLayout();
    
    JPanel          m_IOjPanel = new JPanel();
    GridBagLayout       m_IOGridBagLayout = new GridBagLayout();
    JLabel          m_ReqjLabel = new JLabel();
    JLabel          m_ExecjLabel = new JLabel();
    JLabel          m_ReqIOjLabel = new JLabel();
    JLabel          m_ExecIOjLabel = new JLabel();
    JProgressBar        m_ReqjProgressBar = new JProgressBar();
    JProgressBar        m_ExecjProgressBar = new JProgressBar();
    JTextField          m_ReqActualIOjTextField = new JTextField();
    JTextField          m_ExecActualIOjTextField = new JTextField();

    JPopupMenu          m_IOPopup = new JPopupMenu();
    JCheckBoxMenuItem       m_IOJCheckBoxMenuItem = 
        new JCheckBoxMenuItem(HBAConstants.getString("fibre_fo_view_by_io"));
    JCheckBoxMenuItem       m_KBJCheckBoxMenuItem = 
        new JCheckBoxMenuItem(HBAConstants.getString("fibre_fo_view_by_kb"));
    
    /**
     * Supplies the border title and the first CSV column; jbInit dereferences it, so it must not
     * be null.
     */
    Adapter             m_Adapter = null;
    /**
     * True shows operations per second, false kilobytes per second; it also selects which pair of
     * previous totals updateStat reads and writes.
     */
    boolean             m_bViewByIO = true;
    
    /**
     * Last cumulative totals seen, each rebuilt from a high and a low 32-bit half; a rate is shown
     * only once both totals of the current unit are no longer -1.
     */
    long                m_PrevReqIO = INVALID_PREVIOUS_VALUE;
    long                m_PrevExecIO = INVALID_PREVIOUS_VALUE;
    long                m_PrevReqKB = INVALID_PREVIOUS_VALUE;
    long                m_PrevExecKB = INVALID_PREVIOUS_VALUE;
    
    /**
     * Any exception from building the components is printed and swallowed, so the panel can come
     * back only partly built.
     */
    public FibreAdapterFOPanel(Adapter adapter, boolean bViewByIO)
    {
        super();
        
        m_Adapter = adapter;
        m_bViewByIO = bViewByIO;
    
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a four-column grid: captions, read-only value fields, unit labels with a 20-pixel
     * left gap, then bars. Row 0 is requested and row 1 is executed, and the 5-pixel bottom inset
     * on row 0 separates them.
     */
    private void jbInit() throws Exception
    {
        this.setLayout(m_MainBorderLayout);
        
        // The two menu items share no button group, so their selected states are set as opposites
        // here and set again by hand in each handler.
        m_IOJCheckBoxMenuItem.setSelected(m_bViewByIO);
        m_IOJCheckBoxMenuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        m_IOJCheckBoxMenuItem_actionPerformed(e);
                    }
                });  
        
        m_KBJCheckBoxMenuItem.setSelected(!m_bViewByIO);
        m_KBJCheckBoxMenuItem.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        m_KBJCheckBoxMenuItem_actionPerformed(e);
                    }
                });
        
        // The listener sits on this panel, so only presses that Swing delivers to the panel itself
        // reach the popup check.
        this.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                this_mousePressed(e);
            }
        });        
        
        m_IOPopup.add(m_IOJCheckBoxMenuItem);
        m_IOPopup.add(m_KBJCheckBoxMenuItem);
        
        m_IOjPanel.setLayout(m_IOGridBagLayout);
        
        m_ReqjLabel.setText(HBAConstants.getString("fibre_fo_requested"));
        m_ExecjLabel.setText(HBAConstants.getString("fibre_fo_executed"));
        if (m_bViewByIO)
        {
            m_ReqIOjLabel.setText(HBAConstants.getString("fibre_fo_iops"));
            m_ExecIOjLabel.setText(HBAConstants.getString("fibre_fo_iops"));
        }
        else
        {
            m_ReqIOjLabel.setText(HBAConstants.getString("fibre_fo_kbps"));
            m_ExecIOjLabel.setText(HBAConstants.getString("fibre_fo_kbps"));
        }
        
        m_ReqActualIOjTextField.setEditable(false);
        m_ReqActualIOjTextField.setColumns(10);
        
        m_ExecActualIOjTextField.setEditable(false);
        m_ExecActualIOjTextField.setColumns(10);
        
        this.add(m_IOjPanel, BorderLayout.CENTER);
        
        m_IOjPanel.add(m_ReqjLabel,
               new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 2), 0, 0));
        
        m_IOjPanel.add(m_ExecjLabel,
               new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 2), 0, 0));
        
        m_IOjPanel.add(m_ReqActualIOjTextField,
                       new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        
        m_IOjPanel.add(m_ExecActualIOjTextField,
                       new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        
        m_IOjPanel.add(m_ReqIOjLabel,
                       new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 20, 5, 2), 0, 0));
        
        m_IOjPanel.add(m_ExecIOjLabel,
                       new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 20, 0, 2), 0, 0));
        
        m_IOjPanel.add(m_ReqjProgressBar,
                       new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));
        
        m_IOjPanel.add(m_ExecjProgressBar,
                       new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));        
        
        TitledBorder statsTitle = null;
        // The cast to FibreAdapter is made only after isFibreAdapter confirms the type. The title
        // joins adapter number, hardware type and port name with the localized separator between
        // each pair.
        if(m_Adapter.isFibreAdapter())
        {
            statsTitle = new TitledBorder(new StringBuffer().append(m_Adapter.getAdapterNumber()).append(HBAConstants.getString("Dash_Space")).append(m_Adapter.getHardwareType()).append(HBAConstants.getString("Dash_Space")).append(((FibreAdapter)m_Adapter).getPortName()).toString());
        }
        else
        {
            statsTitle = new TitledBorder(m_Adapter.getAdapterNameString());        
        }
        
        // Pads the contents 5 pixels inside the titled border.
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder statsBorder = new CompoundBorder(statsTitle, spaceBorder);
        this.setBorder(statsBorder);
    }
    
    /**
     * Returns the smallest power of ten that is not below lMax, starting at 10^0. For 250, 1, 10
     * and 100 are below it, so 1000 is returned. For exactly 100 the loop stops at 100, and any
     * lMax of 1 or less, including 0 or negatives, gives 1.
     */
    public long calcMax(long lMax)
    {
        long    lNewMax = 0;
        double  factor = 0;
        double  value = 0;
        long    lValue = 0;
        
        value = Math.pow(10, factor);

        while(lMax > value)
        {
            factor = factor + 1;
            value = Math.pow(10,factor);  
        }
        
        lNewMax = (long)value;
        
        return lNewMax;
    }
    
    /**
     * Exposes the stored baselines; -1 means no sample has been taken since construction or the
     * last unit switch.
     */
    public long getPrevReqIO()
    {
        return m_PrevReqIO;
    }
    
    public long getPrevExecIO()
    {
        return m_PrevExecIO;
    }
    
    public long getPrevReqKB()
    {
        return m_PrevReqKB;
    }
    
    public long getPrevExecKB()
    {
        return m_PrevExecKB;
    }
    
    /**
     * Each rate is (current total - previous total) / seconds, using long division. For example, a
     * previous total of 1000 and a current total of 4000 over 3 seconds shows 1000. The seconds
     * argument must not be zero, or the division throws ArithmeticException.
     */
    public void updateStat(FOSTATEntry stat, long lMaxIO, long lMaxKB, long seconds, RealTimeCSVLogger realTimeCSVLogger)
    {
        long tmp = 0;
        long tmpIO = 0;
        
        if (m_bViewByIO)
        {
            if ( (m_PrevReqIO != -1) && (m_PrevExecIO != -1))
            {
                // The high half is shifted into the upper 32 bits and the low half is or'ed in.
                // High 1 and low 5 give 4,294,967,301.
                tmp = stat.lIosRequestedHigh;
                tmpIO = (tmp << 32);
                tmpIO |= stat.lIosRequestedLow;
            
                m_ReqActualIOjTextField.setText(new Long((tmpIO - m_PrevReqIO) / seconds).toString());
                // The bar's maximum comes from the caller's scale, and both maximum and value are
                // cast to int. The tooltip is a localized prefix followed by that maximum.
                m_ReqjProgressBar.setMaximum((int) lMaxIO);
                m_ReqjProgressBar.setValue((int) ((tmpIO - m_PrevReqIO) / seconds));
                m_ReqjProgressBar.setToolTipText(
                        new StringBuffer().append(HBAConstants.getString("fibre_fo_scale_0"))
                        .append(lMaxIO).toString());
                // The baseline is replaced right after use, so the next call measures only the
                // change since this one.
                m_PrevReqIO = tmpIO;
                
                tmp = stat.lIosExecutedHigh;
                tmpIO = (tmp << 32);
                tmpIO |= stat.lIosExecutedLow;
            
                m_ExecActualIOjTextField.setText(new Long((tmpIO - m_PrevExecIO) / seconds).toString());
                m_ExecjProgressBar.setMaximum((int) lMaxIO);
                m_ExecjProgressBar.setValue((int) ((tmpIO - m_PrevExecIO) / seconds));
                m_ExecjProgressBar.setToolTipText(
                        new StringBuffer().append(HBAConstants.getString("fibre_fo_scale_0"))
                        .append(lMaxIO).toString());
                
                //if realtime logger is enabled then write to file
                if ( realTimeCSVLogger != null)
                {
                    // Row layout is adapter name, unit tag, requested rate text, executed rate
                    // text, scale maximum and interval seconds. A null field text falls back to
                    // the localized zero string.
                    String valuesOfRow[] = new String[6];
            
                    valuesOfRow[0] = m_Adapter.getAdapterNameString();
                    valuesOfRow[1] = HBAConstants.getString("IO");
                    if ( m_ReqActualIOjTextField.getText() != null)
                        valuesOfRow[2] = m_ReqActualIOjTextField.getText();
                    else
                        valuesOfRow[2] = HBAConstants.getString("Zero");
            
                    if ( m_ExecActualIOjTextField.getText() != null)
                        valuesOfRow[3] = m_ExecActualIOjTextField.getText();
                    else
                        valuesOfRow[3] = HBAConstants.getString("Zero");
            
                    valuesOfRow[4] = (new Integer((int)lMaxIO)).toString();

                    valuesOfRow[5] = (new Long(seconds)).toString();
            
                    // A failed write only logs a warning; the display and baselines still update.
                    if ( realTimeCSVLogger.logRowOfData(valuesOfRow) == false)
                        Trace.warn("Unable to write data to Logger file.");
                }
                
                // The executed baseline is stored after logging; the logged row uses the field
                // text already set, so the order does not change the values written.
                m_PrevExecIO = tmpIO;
            }
            else
            {
                // First sample in this unit: only the baselines are stored and nothing is
                // displayed, since no difference exists yet.
                tmp = stat.lIosRequestedHigh;
                tmpIO = (tmp << 32);
                tmpIO |= stat.lIosRequestedLow;
            
                m_PrevReqIO = tmpIO;
                
                tmp = stat.lIosExecutedHigh;
                tmpIO = (tmp << 32);
                tmpIO |= stat.lIosExecutedLow;

                m_PrevExecIO = tmpIO;
                
                //if realtime logger is enabled then write to file
                if ( realTimeCSVLogger != null)
                {
                    // A row is still written on the baseline sample. After construction or a unit
                    // switch the fields hold empty text rather than null, so empty strings are
                    // logged, not the zero fallback.
                    String valuesOfRow[] = new String[6];
            
                    valuesOfRow[0] = m_Adapter.getAdapterNameString();
                    valuesOfRow[1] = HBAConstants.getString("IO");
                    if ( m_ReqActualIOjTextField.getText() != null)
                        valuesOfRow[2] = m_ReqActualIOjTextField.getText();
                    else
                        valuesOfRow[2] = HBAConstants.getString("Zero");
            
                    if ( m_ExecActualIOjTextField.getText() != null)
                        valuesOfRow[3] = m_ExecActualIOjTextField.getText();
                    else
                        valuesOfRow[3] = HBAConstants.getString("Zero");
                   
                    valuesOfRow[4] = (new Integer((int)lMaxIO)).toString();
                    
                    valuesOfRow[5] = (new Long(seconds)).toString();
            
                    if ( realTimeCSVLogger.logRowOfData(valuesOfRow) == false)
                        Trace.warn("Unable to write data to Logger file.");
                }
            }
        }
        else
        {
            // Same flow as the IO branch, but the totals are byte counts. Each difference is
            // divided by 1024 first and then by seconds, truncating each time: 3,145,728 bytes
            // over 2 seconds gives 3072 and then 1536 KB/s, while 1500 bytes over 1 second gives
            // 1.
            if ( (m_PrevReqKB != -1) && (m_PrevExecKB != -1))
            {
                tmp = stat.lBytesRequestedHigh;
                tmpIO = (tmp << 32);
                tmpIO |= stat.lBytesRequestedLow;
            
                m_ReqActualIOjTextField.setText(new Long((tmpIO - m_PrevReqKB) /1024 / seconds).toString());
                // The scale here is the caller's kilobyte maximum, not the IO one, and it is also
                // used in the tooltip.
                m_ReqjProgressBar.setMaximum((int) lMaxKB);
                m_ReqjProgressBar.setValue((int) ((tmpIO - m_PrevReqKB) / 1024 / seconds));
                m_ReqjProgressBar.setToolTipText(
                        new StringBuffer().append(HBAConstants.getString("fibre_fo_scale_0"))
                        .append(lMaxKB).toString());
                // The requested byte total becomes the baseline before the executed counter is
                // read.
                m_PrevReqKB = tmpIO;
                
                tmp = stat.lBytesExecutedHigh;
                tmpIO = (tmp << 32);
                tmpIO |= stat.lBytesExecutedLow;
            
                m_ExecActualIOjTextField.setText(new Long((tmpIO -m_PrevExecKB) /1024 / seconds).toString());
                m_ExecjProgressBar.setMaximum((int) lMaxKB);
                m_ExecjProgressBar.setValue((int) ((tmpIO - m_PrevExecKB) / 1024 / seconds));
                m_ExecjProgressBar.setToolTipText(
                        new StringBuffer().append(HBAConstants.getString("fibre_fo_scale_0"))
                        .append(lMaxKB).toString());
                
                //if realtime logger is enabled then write to file
                if ( realTimeCSVLogger != null)
                {
                    String valuesOfRow[] = new String[6];
            
                    valuesOfRow[0] = m_Adapter.getAdapterNameString();
                    // The unit tag lets rows from both modes share one log file and still be told
                    // apart.
                    valuesOfRow[1] = HBAConstants.getString("KB");
                    if ( m_ReqActualIOjTextField.getText() != null)
                        valuesOfRow[2] = m_ReqActualIOjTextField.getText();
                    else
                        valuesOfRow[2] = HBAConstants.getString("Zero");
            
                    if ( m_ExecActualIOjTextField.getText() != null)
                        valuesOfRow[3] = m_ExecActualIOjTextField.getText();
                    else
                        valuesOfRow[3] = HBAConstants.getString("Zero");
                  
                    valuesOfRow[4] = (new Integer((int)lMaxKB)).toString();
                    
                    valuesOfRow[5] = (new Long(seconds)).toString();
            
                    if ( realTimeCSVLogger.logRowOfData(valuesOfRow) == false)
                        Trace.warn("Unable to write data to Logger file.");
                }
                
                // Stored after logging, as in the IO branch.
                m_PrevExecKB = tmpIO;
            }
            else
            {
                // Baseline-only pass for the byte counters; the display stays as the unit switch
                // or construction left it.
                tmp = stat.lBytesRequestedHigh;
                tmpIO = (tmp << 32);
                tmpIO |= stat.lBytesRequestedLow;
            
                m_PrevReqKB = tmpIO;
                
                tmp = stat.lBytesExecutedHigh;
                tmpIO = (tmp << 32);
                tmpIO |= stat.lBytesExecutedLow;
            
                m_PrevExecKB = tmpIO;
                
                //if realtime logger is enabled then write to file
                if ( realTimeCSVLogger != null)
                {
                    // A row is logged on the baseline pass here too, with the fields empty.
                    String valuesOfRow[] = new String[6];
            
                    valuesOfRow[0] = m_Adapter.getAdapterNameString();
                    valuesOfRow[1] = HBAConstants.getString("KB");
                    if ( m_ReqActualIOjTextField.getText() != null)
                        valuesOfRow[2] = m_ReqActualIOjTextField.getText();
                    else
                        valuesOfRow[2] = HBAConstants.getString("Zero");
            
                    if ( m_ExecActualIOjTextField.getText() != null)
                        valuesOfRow[3] = m_ExecActualIOjTextField.getText();
                    else
                        valuesOfRow[3] = HBAConstants.getString("Zero");
                   
                    valuesOfRow[4] = (new Integer((int)lMaxKB)).toString();
                    
                    valuesOfRow[5] = (new Long(seconds)).toString();
            
                    if ( realTimeCSVLogger.logRowOfData(valuesOfRow) == false)
                        Trace.warn("Unable to write data to Logger file.");
                }
            }
        }        
        
        // Re-lays out the panel after its text and bars change.
        this.validate();
    }
    
    void this_mousePressed(MouseEvent e)
    {
        // Only an exact modifier match opens the popup, so a right press combined with Shift, for
        // example, does not.
        int iModifier = InputEvent.BUTTON3_MASK;
        // On Mac OS X a control-click also opens the popup
        if (System.getProperty("os.name").startsWith("Mac OS X")) iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
        if (e.getModifiers() == iModifier  || e.getModifiers() == InputEvent.BUTTON3_MASK )
        {
          // The popup opens at the centre of the component that received the press.
          m_IOPopup.show(e.getComponent(), 
                         (e.getComponent().getWidth() / 2),
                         (e.getComponent().getHeight() / 2));
        }        
    }

    /**
     * Switches to operations per second. Labels and both menu items are updated, the fields and
     * bars are cleared, and all four baselines are reset. The next updateStat therefore only
     * records a baseline, and a later switch back cannot compute a difference against stale byte
     * totals.
     */
    void m_IOJCheckBoxMenuItem_actionPerformed(ActionEvent e)
    {
        m_bViewByIO = true;
        m_ReqIOjLabel.setText(HBAConstants.getString("fibre_fo_iops"));
        m_ExecIOjLabel.setText(HBAConstants.getString("fibre_fo_iops"));
        m_IOJCheckBoxMenuItem.setSelected(true);
        m_KBJCheckBoxMenuItem.setSelected(false);
        
        // Clearing to empty text means the next logged baseline row carries empty rate columns.
        m_ReqActualIOjTextField.setText("");
        m_ReqjProgressBar.setValue(0);
        m_ExecActualIOjTextField.setText("");
        m_ExecjProgressBar.setValue(0);
            
        this.validate();
        
        // The byte baselines are reset too, even though this mode no longer reads them.
        m_PrevReqIO = INVALID_PREVIOUS_VALUE;
        m_PrevExecIO = INVALID_PREVIOUS_VALUE;
        m_PrevReqKB = INVALID_PREVIOUS_VALUE;
        m_PrevExecKB = INVALID_PREVIOUS_VALUE;
    }

    /**
     * Mirror of the IO handler for kilobytes per second, with the same clearing and full baseline
     * reset, so the first update after the switch only stores totals.
     */
    void m_KBJCheckBoxMenuItem_actionPerformed(ActionEvent e)
    {
        m_bViewByIO = false;
        m_ReqIOjLabel.setText(HBAConstants.getString("fibre_fo_kbps"));
        m_ExecIOjLabel.setText(HBAConstants.getString("fibre_fo_kbps"));
        m_IOJCheckBoxMenuItem.setSelected(false);
        m_KBJCheckBoxMenuItem.setSelected(true);
        
        m_ReqActualIOjTextField.setText("");
        m_ReqjProgressBar.setValue(0);
        m_ExecActualIOjTextField.setText("");
        m_ExecjProgressBar.setValue(0);
            
        this.validate(); 
        
        // Resetting the IO baselines too keeps a later switch back from computing a difference
        // over the whole time spent in this mode.
        m_PrevReqIO = INVALID_PREVIOUS_VALUE;
        m_PrevExecIO = INVALID_PREVIOUS_VALUE;
        m_PrevReqKB = INVALID_PREVIOUS_VALUE;
        m_PrevExecKB = INVALID_PREVIOUS_VALUE;
    }
}
