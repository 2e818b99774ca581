/*
 * Shows an 8-bit pause priority mask as eight check boxes labelled 0 to 7, and converts between
 * the byte and the boxes. setMask spreads a byte over the boxes and getMask folds the boxes back
 * into a byte. Both keep m_Mask equal to the last value set or read. The box labelled n holds bit
 * n, so jCheckBox1 is bit 0 and jCheckBox8 is bit 7.
 */
package com.rennemex.qms.hba.ui.menlo;

import com.rennemex.util.Trace;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PauseTypeMaskPanel extends JPanel
{
    
    JCheckBox jCheckBox2 = new JCheckBox();
    JCheckBox jCheckBox3 = new JCheckBox();
    JCheckBox jCheckBox4 = new JCheckBox();
    JCheckBox jCheckBox5 = new JCheckBox();
    JCheckBox jCheckBox6 = new JCheckBox();
    JCheckBox jCheckBox7 = new JCheckBox();
    JCheckBox jCheckBox8 = new JCheckBox();
    JCheckBox jCheckBox1 = new JCheckBox();
    GridLayout gridLayout1 = new GridLayout();
    /**
     * Holds the last mask passed to the constructor or setMask, or built by getMask; a set bit 7
     * makes the byte negative.
     */
    byte m_Mask = 0;

    /**
     * Stores the starting mask but selects no boxes, so the boxes show a mask only after setMask
     * runs. A failure in jbInit is printed and not rethrown, which can leave the panel partly
     * built.
     */
    public PauseTypeMaskPanel(byte mask) 
    {
        m_Mask = mask;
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
     * Sets every one of the eight boxes to the same enabled state, which controls whether the mask
     * can be edited.
     */
    public void enablePanel(boolean enable) 
    {
        jCheckBox2.setEnabled(enable);
        jCheckBox3.setEnabled(enable);
        jCheckBox4.setEnabled(enable);
        jCheckBox5.setEnabled(enable);
        jCheckBox6.setEnabled(enable);
        jCheckBox7.setEnabled(enable);
        jCheckBox8.setEnabled(enable);
        jCheckBox1.setEnabled(enable);
    }

    /**
     * Selects each box whose bit is set in mask and clears the rest, then records mask as the
     * current value.
     */
    public void setMask(byte mask) 
    {
        int [] iMask = new int [8];

        // The shift widens the byte to int with sign extension, but only bits 0 to 7 are tested,
        // so a negative mask such as (byte) 0x81 still selects just boxes 0 and 7. For example,
        // 0x05 sets iMask[0] and iMask[2], which selects the boxes labelled 0 and 2.
        for (int i = 0; i < 8; i++) 
        {

            if (((mask >> i) & 1) == 1) 
            {
                iMask[i] = 1;
            }
        }

        if (iMask[0] == 1) 
        {
            jCheckBox1.setSelected(true);
        } 
        else 
        {
            jCheckBox1.setSelected(false);
        }

        if (iMask[1] == 1) 
        {
            jCheckBox2.setSelected(true);
        } 
        else 
        {
            jCheckBox2.setSelected(false);
        }

        if (iMask[2] == 1) 
        {
            jCheckBox3.setSelected(true);
        } 
        else 
        {
            jCheckBox3.setSelected(false);
        }

        if (iMask[3] == 1) 
        {
            jCheckBox4.setSelected(true);
        } 
        else 
        {
            jCheckBox4.setSelected(false);
        }

        if (iMask[4] == 1) 
        {
            jCheckBox5.setSelected(true);
        } 
        else 
        {
            jCheckBox5.setSelected(false);
        }

        if (iMask[5] == 1) 
        {
            jCheckBox6.setSelected(true);
        } 
        else 
        {
            jCheckBox6.setSelected(false);
        }

        if (iMask[6] == 1) 
        {
            jCheckBox7.setSelected(true);
        } 
        else 
        {
            jCheckBox7.setSelected(false);
        }

        if (iMask[7] == 1) 
        {
            jCheckBox8.setSelected(true);
        } 
        else 
        {
            jCheckBox8.setSelected(false);
        }

        m_Mask = mask;
    }

    /**
     * Reads the eight boxes into bit flags, ORs 1 << i into priority for each set flag, then
     * stores, logs and returns the result.
     */
    public byte getMask() 
    {
        int [] iMask = new int [8];

        if (jCheckBox1.isSelected()) 
        {
            iMask[0] = 1;
        }

        if (jCheckBox2.isSelected()) 
        {
            iMask[1] = 1;
        }

        if (jCheckBox3.isSelected()) 
        {
            iMask[2] = 1;
        }

        if (jCheckBox4.isSelected()) 
        {
            iMask[3] = 1;
        }

        if (jCheckBox5.isSelected()) 
        {
            iMask[4] = 1;
        }

        if (jCheckBox6.isSelected()) 
        {
            iMask[5] = 1;
        }

        if (jCheckBox7.isSelected()) 
        {
            iMask[6] = 1;
        }

        if (jCheckBox8.isSelected()) 
        {
            iMask[7] = 1;
        }

        int priority = 0;

        // For example, with boxes 0 and 3 selected, priority becomes 1 | 8 = 9.
        for (int i = 0; i < 8; i++) 
        {

            if (iMask[i] == 1) 
            {
                priority |= (1 << i);
            }
        }

        // The cast keeps the low 8 bits. With box 7 selected the value is negative, so the hex
        // trace prints a signed form, such as -80 for 0x80.
        m_Mask = (byte) priority;
        Trace.warn("The new Pause Type Priority Mask is:  " + Integer.toString(m_Mask, 16) + ".");

        return m_Mask;
    }
    
    /**
     * Has the same effect as enablePanel: every box gets the given enabled state.
     */
    public void setAllEnabled(boolean bEnabled)
    {
        jCheckBox1.setEnabled(bEnabled);
        jCheckBox2.setEnabled(bEnabled);
        jCheckBox3.setEnabled(bEnabled);
        jCheckBox4.setEnabled(bEnabled);
        jCheckBox5.setEnabled(bEnabled);
        jCheckBox6.setEnabled(bEnabled);
        jCheckBox7.setEnabled(bEnabled);
        jCheckBox7.setEnabled(bEnabled);
        jCheckBox8.setEnabled(bEnabled);
    }

    /**
     * The default GridLayout puts all boxes in one row, and LEADING text position puts each label
     * before its box. Boxes are added in bit order, so the row reads from bit 0 on the left to bit
     * 7 on the right.
     */
    void jbInit() throws Exception 
    {
        TitledBorder menloTitle = new TitledBorder("Priority Pause Mask");

        setBorder(menloTitle);
        setLayout(gridLayout1);
        jCheckBox2.setHorizontalAlignment(SwingConstants.LEADING);
        jCheckBox2.setHorizontalTextPosition(SwingConstants.LEADING);
        jCheckBox2.setText("1");
        jCheckBox3.setHorizontalTextPosition(SwingConstants.LEADING);
        jCheckBox3.setText("2");
        jCheckBox4.setHorizontalTextPosition(SwingConstants.LEADING);
        jCheckBox4.setText("3");
        jCheckBox5.setHorizontalTextPosition(SwingConstants.LEADING);
        jCheckBox5.setText("4");
        jCheckBox6.setHorizontalTextPosition(SwingConstants.LEADING);
        jCheckBox6.setText("5");
        jCheckBox7.setHorizontalTextPosition(SwingConstants.LEADING);
        jCheckBox7.setText("6");
        jCheckBox8.setToolTipText("");
        jCheckBox8.setHorizontalTextPosition(SwingConstants.LEADING);
        jCheckBox8.setText("7");
        jCheckBox1.setHorizontalTextPosition(SwingConstants.LEADING);
        jCheckBox1.setText("0");
        this.add(jCheckBox1, null);
        this.add(jCheckBox2, null);
        this.add(jCheckBox3, null);
        this.add(jCheckBox4, null);
        this.add(jCheckBox5, null);
        this.add(jCheckBox6, null);
        this.add(jCheckBox7, null);
        this.add(jCheckBox8, null);
    }
}
