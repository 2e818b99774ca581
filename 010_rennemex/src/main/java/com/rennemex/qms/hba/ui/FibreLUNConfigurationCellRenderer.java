/*
 * Paints each cell of a LUN configuration table with one reused, opaque label whose icon, text and
 * colors show the path state of the device in that cell. For each cell it reads the device from
 * the table's FibreLUNConfigurationTableModel through a three-argument getValueAt and takes the
 * cell value Swing passes in as the LUN. It then picks one branch: blank, unconfigured, managed,
 * preferred, alternate or error. Selected cells use the *_SELECTED_COLOR constants or the table's
 * selection colors, and the failover flag given to the constructor decides whether a current path
 * is marked.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FibreLUNConfigurationCellRenderer extends JLabel implements TableCellRenderer
{
  /**
   * Colors come in normal and selected pairs for foreground and background, one set per cell
   * state; note that the selected unconfigured background is a darkened orange rather than a
   * darkened gray, and the selected managed background is plain red.
   */
  public static final Color PREFERRED_BACK_COLOR = Color.cyan;
  public static final Color PREFERRED_BACK_SELECTED_COLOR = Color.cyan.darker();
  public static final Color PREFERRED_FORE_COLOR = Color.black;
  public static final Color PREFERRED_FORE_SELECTED_COLOR = Color.white;
  public static final Color ALTERNATE_BACK_COLOR = Color.yellow;
  public static final Color ALTERNATE_BACK_SELECTED_COLOR = Color.yellow.darker();
  public static final Color ALTERNATE_FORE_COLOR = Color.black;
  public static final Color ALTERNATE_FORE_SELECTED_COLOR = Color.black;
  public static final Color UNCONFIGURED_BACK_COLOR = Color.gray;
  public static final Color UNCONFIGURED_BACK_SELECTED_COLOR = Color.orange.darker();
  public static final Color UNCONFIGURED_FORE_COLOR = Color.white;
  public static final Color UNCONFIGURED_FORE_SELECTED_COLOR = Color.white;
  public static final Color MANAGED_BACK_COLOR = Color.lightGray;
  public static final Color MANAGED_BACK_SELECTED_COLOR = Color.red;
  public static final Color MANAGED_FORE_COLOR = Color.white;
  public static final Color MANAGED_FORE_SELECTED_COLOR = Color.white;

  /**
   * Fixed by the constructor; when false, hasCurrentPath is ignored, so no cell gets the current
   * suffix or a CURRENT_* icon.
   */
  private boolean m_bFailoverConfigEnabled = true;

  public FibreLUNConfigurationCellRenderer(boolean bFailoverConfigEnabled)
  {
    super();
    // JLabel is not opaque by default, so without this the background colors set below would never
    // be painted.
    setOpaque(true);
    // Puts 40 pixels between the icon and the text.
    setIconTextGap(40);
    m_bFailoverConfigEnabled = bFailoverConfigEnabled;
  }

  /**
   * Swing calls this for each cell it paints and draws the returned label, and the same label
   * serves every cell, so each branch must set every property it relies on. Priority is an
   * unconfigured device first, then a visible or hidden device, then anything else as an error;
   * inside the valid case managed wins over preferred, and alternate is whatever remains.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    setFont(table.getFont());
    // The cast requires this renderer to be installed only on tables whose model is
    // FibreLUNConfigurationTableModel; any other model throws ClassCastException here.
    FibreLUNConfigurationTableModel tableModel = (FibreLUNConfigurationTableModel)table.getModel();
    // The device comes from the model's three-argument lookup for this row and column, while the
    // LUN is the plain cell value.
    Device device = (Device)tableModel.getValueAt(row, column, true);
    LUN lunRow = (LUN)value;

    // A missing device or LUN gives an empty cell on the table's background; the foreground is
    // left as the previous cell set it, which shows nothing because the text is empty.
    if((device == null) || (lunRow == null))
    {
      setIcon(null);
      setText("");
      setBackground(table.getBackground());
      setBorder(null);
    }
    else
    {
      if(isSelected)
      {
        // hilite colors
        if(device.isUnconfigured())
        {
          // Selected and Unconfigured
          setForeground(UNCONFIGURED_FORE_SELECTED_COLOR);
          setIcon(SkinConstants.ERROR_IMAGE);
	      setBackground(UNCONFIGURED_BACK_SELECTED_COLOR);
          setText(HBAConstants.getString("Unconfigured"));
        }
        else if(device.isVisible() || device.isHidden())
        {
          // Selected and Valid
          StringBuffer buffer = new StringBuffer();
          // Managed text is one localized string with no port or current-path suffix, unlike the
          // preferred and alternate cases.
          if(lunRow.isManaged())
          {
            // Selected and Managed
            buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_mgd"));
            setIcon(SkinConstants.MANAGED_IMAGE);
            setText(buffer.toString());
            setForeground(MANAGED_FORE_SELECTED_COLOR);
            setBackground(MANAGED_BACK_SELECTED_COLOR);
          }
          else if(lunRow.isPreferred())
          {
            // Selected and Preferred
            buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_pre"));
            // The text is built from up to three parts: role, then local port or fabric, then the
            // current marker. For example, a preferred LUN on a local port with a current path and
            // failover enabled reads pre + loc + cur with CURRENT_PREFERRED_IMAGE; with failover
            // disabled it reads pre + loc with PREFERRED_IMAGE.
            if(device.isLocalPort())
            {
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_loc"));
            }
            else
            {
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_fab"));
            }
            // Hide Current Flag if Failover Configuration is disabled
            if(lunRow.hasCurrentPath() && m_bFailoverConfigEnabled)
            {
              // Current Path
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_cur"));
              // Current and non-current paths differ only in icon and suffix; the colors set are
              // the same in both branches.
              setIcon(SkinConstants.CURRENT_PREFERRED_IMAGE);
              setForeground(PREFERRED_FORE_SELECTED_COLOR);
              setBackground(PREFERRED_BACK_SELECTED_COLOR);
            }
            else
            {
              // Non-current Path
              setIcon(SkinConstants.PREFERRED_IMAGE);
              setForeground(PREFERRED_FORE_SELECTED_COLOR);
              setBackground(PREFERRED_BACK_SELECTED_COLOR);
            }
            setText(buffer.toString());
          }
          else
          {
            // Selected and Alternate
            buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_alt"));
            // Alternate covers every valid LUN that is neither managed nor preferred, so a LUN
            // with neither flag shows as alternate.
            if(device.isLocalPort())
            {
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_loc"));
            }
            else
            {
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_fab"));
            }
            // Hide Current Flag if Failover Configuration is disabled
            if(lunRow.hasCurrentPath() && m_bFailoverConfigEnabled)
            {
              // Current Path
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_cur"));
              setIcon(SkinConstants.CURRENT_ALTERNATE_IMAGE);
              setForeground(ALTERNATE_FORE_SELECTED_COLOR);
              setBackground(ALTERNATE_BACK_SELECTED_COLOR);
            }
            else
            {
              // Non-current Path
              setIcon(SkinConstants.ALTERNATE_IMAGE);
              setForeground(ALTERNATE_FORE_SELECTED_COLOR);
              setBackground(ALTERNATE_BACK_SELECTED_COLOR);
            }
            setText(buffer.toString());
          }
        }
        else
        {
          // Reached when the device is neither unconfigured, visible nor hidden; the table's own
          // selection colors and the localized ERROR text mark it, with no icon.
          setIcon(null);
          setForeground(table.getSelectionForeground());
          setBackground(table.getSelectionBackground());
          setText(HBAConstants.getString("ERROR"));
        }
      }
      else
      {
        // non-hilite colors
        if(device.isUnconfigured())
        {
          // Non-Selected and Unconfigured
          setIcon(SkinConstants.ERROR_IMAGE);
          setForeground(UNCONFIGURED_FORE_COLOR);
          setBackground(UNCONFIGURED_BACK_COLOR);
          setText(HBAConstants.getString("Unconfigured"));
        }
        else if(device.isVisible() || device.isHidden())
        {
          // Non-Selected and Valid
          StringBuffer buffer = new StringBuffer();
          // Non-selected cells follow the same case order and text as the selected branch above,
          // using the normal rather than selected colors; managed cells here get white on light
          // gray.
          if(lunRow.isManaged())
          {
            // Non-Selected and Managed
            buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_mgd"));
            setIcon(SkinConstants.MANAGED_IMAGE);
            setText(buffer.toString());
            setForeground(MANAGED_FORE_COLOR);
            setBackground(MANAGED_BACK_COLOR);
          }
          else if(lunRow.isPreferred())
          {
            // Non-Selected and Preferred
            buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_pre"));
            if(device.isLocalPort())
            {
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_loc"));
            }
            else
            {
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_fab"));
            }
            // Hide Current Flag if Failover Configuration is disabled
            if(lunRow.hasCurrentPath() && m_bFailoverConfigEnabled)
            {
              // Current Path
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_cur"));
              setIcon(SkinConstants.CURRENT_PREFERRED_IMAGE);
              setForeground(PREFERRED_FORE_COLOR);
              setBackground(PREFERRED_BACK_COLOR);
            }
            else
            {
              // Non-current Path
              setIcon(SkinConstants.PREFERRED_IMAGE);
              setForeground(PREFERRED_FORE_COLOR);
              setBackground(PREFERRED_BACK_COLOR);
            }
            setText(buffer.toString());
          }
          else
          {
            // Non-Selected and Alternate
            buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_alt"));
            // Local port versus fabric chooses only the middle part of the text, never the icon or
            // the colors.
            if(device.isLocalPort())
            {
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_loc"));
            }
            else
            {
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_fab"));
            }
            // Hide Current Flag if Failover Configuration is disabled
            if(lunRow.hasCurrentPath() && m_bFailoverConfigEnabled)
            {
              // Current Path
              buffer.append(HBAConstants.getString("fibre_lun_cfg_rdr_cur"));
              setIcon(SkinConstants.CURRENT_ALTERNATE_IMAGE);
              setForeground(ALTERNATE_FORE_COLOR);
              setBackground(ALTERNATE_BACK_COLOR);
            }
            else
            {
              // Non-current Path
              setIcon(SkinConstants.ALTERNATE_IMAGE);
              setForeground(ALTERNATE_FORE_COLOR);
              setBackground(ALTERNATE_BACK_COLOR);
            }
            setText(buffer.toString());
          }
        }
        else
        {
          // Unlike the selected error branch, this uses the table's normal foreground and
          // background.
          setIcon(null);
          setForeground(table.getForeground());
          setBackground(table.getBackground());
          setText(HBAConstants.getString("ERROR"));
        }
      }
    }
    // The same label instance is returned for every cell, configured for this one.
    return this;
  }
}
