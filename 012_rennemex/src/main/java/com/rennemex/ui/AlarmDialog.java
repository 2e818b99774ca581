/*
 * Shows the alarm log in a modal dialog. The entries come from the AlarmManager singleton and can
 * be narrowed by an optional pre-filter. The table shows them through a SortModelAdapter, so
 * clicking a header reorders only the view, while writes go to the underlying AlarmTableModel. The
 * constructor registers the dialog as an alarm listener, so alarmDetected adds matching entries
 * live and keeps the user's selection; okPressed, also reached by closing the window, unregisters
 * it and disposes. Buttons route through actionPerformed to clear, export to CSV or print, and a
 * double-click opens a details view that steps through rows. Column 4 holds the AlarmEntry itself,
 * which clearing, reselecting and the details view read back.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.tools.AlarmsPrintable;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmListener;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.QPageable;
import com.rennemex.util.Trace;
import com.rennemex.util.TypeConstants;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The dialog is its own listener for buttons, window events, new alarms and table mouse clicks, so
 * every callback lands on this instance.
 */
public class AlarmDialog extends JDialog implements
                                            ActionListener,
                                            WindowListener,
                                            AlarmListener,
                                            MouseListener
{

    /**
     * Unsorted backing model: setData replaces its whole contents and addAlarm adds one entry; the
     * table never shows it directly.
     */
    private AlarmTableModel m_AlarmModel = null;
    /**
     * Null means every entry is shown. When set, it limits which log entries are loaded, which new
     * alarms are accepted and which entries a clear-all removes.
     */
    private AlarmFilter m_PreFilter = null;
    private JButton m_ClearButton =
    new JButton(QConstants.getString( "Clear"));
    private JButton m_OKButton =
    new JButton(QConstants.getString( "OK"));
    private JButton m_PrintButton =
    new JButton(QConstants.getString( "Print"));
    private JButton m_ExportButton =
    new JButton(QConstants.getString( "Export"));

    private JTable m_AlarmTable = new JTable();
    /**
     * Sorted view the JTable displays; selected row numbers are view indices and must be read back
     * through this adapter.
     */
    SortModelAdapter m_sma = null;
    /**
     * Total column width after the constructor sizes the columns; the resize listener compares the
     * dialog width against it.
     */
    int m_MaxWidth = 0;
    /**
     * Holds this dialog for the anonymous resize listener.
     */
    AlarmDialog m_Dialog = null;

    public AlarmDialog(Frame frame, AlarmFilter preFilter) {
        // Modal, so showing the dialog blocks its caller until it is disposed.
        super(frame, QConstants.getString( "Alarm_Log"), true);
        addKeyListener(new AlarmDialog_this_keyAdapter(this));

        // Must be set before updateTable runs below, since updateTable reads it to choose which
        // entries to load.
        m_PreFilter = preFilter;

        JPanel basePanel = new JPanel(new GridBagLayout());
        JPanel tablePanel = new JPanel(new GridLayout());
        // Because the row count is fixed at 1, GridLayout ignores the column count, so all four
        // buttons added later share one row at equal widths.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 4, 0));

        JScrollPane scrollPane =
            new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        m_AlarmTable.setShowHorizontalLines(false);
        m_AlarmTable.setShowVerticalLines(false);
        m_AlarmModel = new AlarmTableModel(null);
        updateTable();

        // Wraps the model after it has been filled; the table is given the adapter, so sorting
        // never changes the order inside m_AlarmModel.
        m_sma = new SortModelAdapter(m_AlarmModel);
        SortControl sc = new SortControl();
        sc.setSortableModel(m_sma);

        m_AlarmTable.setModel(m_sma);
        sc.install(m_AlarmTable);

        // Set up the models and renderers for the columns ...
        AlarmRenderer rend = new AlarmRenderer();
        TableColumnModel cmod = m_AlarmTable.getColumnModel();
        int c = 0;
        // Sizes columns 0 to 4 in order, which relies on the model having at least five columns.
        // Preferred widths start at 175+100+75+100+300 = 750 before the header and date
        // adjustments below.
        TableColumn column = cmod.getColumn(c);
        column.setPreferredWidth(175);
        column.setMinWidth(100);
        column.setWidth(175);
        column.setCellRenderer(rend);

        c++;
        column = cmod.getColumn(c);
        column.setPreferredWidth(100);
        column.setMinWidth(50);
        column.setWidth(100);
        column.setCellRenderer(rend);

        c++;
        column = cmod.getColumn(c);
        column.setPreferredWidth(75);
        column.setMinWidth(50);
        column.setWidth(75);
        column.setCellRenderer(rend);

        c++;
        column = cmod.getColumn(c);
        column.setPreferredWidth(100);
        column.setMinWidth(50);
        column.setWidth(100);
        column.setCellRenderer(rend);

        c++;
        column = cmod.getColumn(c);
        column.setPreferredWidth(300);
        column.setMinWidth(100);
        column.setWidth(300);
        column.setCellRenderer(rend);

        // Let's take into account how big the headers are
        // and the sort arrows should be ...
        FontMetrics fm =
        getFontMetrics(sc.getRenderer().getFont());

        SortHeaderRenderer shr = sc.getRenderer();
        shr.setSortIcons(SkinConstants.SORT_UP_IMAGE,
                         SkinConstants.SORT_DOWN_IMAGE);

        // Each header needs room for its text plus the sort icon, the renderer's margin and
        // insets, and 4 pixels of slack. For example, an icon 10 wide with margins 2+2 and insets
        // 1+1 gives pad 20, so a header whose text is 60 wide needs 80, and a column preferring 75
        // grows to 80.
        Insets i = shr.getMargin();
        Insets i2 = shr.getInsets();
        
        int pad = shr.getMaxIconWidth();
        pad += (i.left + i.right);
        pad += (i2.left + i2.right);
        pad += 4;
        
        for (int j = 0; j < cmod.getColumnCount(); j++) {
            String hdr = (String)cmod.getColumn(j).getIdentifier();
            // Widths only grow here (Math.max); a column whose identifier is null keeps its fixed
            // width.
            if (fm != null && hdr != null)
            {
                int wid = fm.stringWidth(hdr) + pad;
                column = cmod.getColumn(j);
                column.setPreferredWidth(Math.max(column.getPreferredWidth(), wid));
                column.setWidth(Math.max(column.getWidth(), wid));
            }
        }
        
        // Let's take into account how big the timestamps can be
        // too ...
        Date ld = (Date)QConstants.getObject( "long_date");
        // Formats the date object stored under "long_date" with the shared date format, so column
        // 0 is at least as wide as that text. No icon padding is added here.
        String longestDate = QConstants.DATE_FORMAT.format(ld);
        int wid = fm.stringWidth(longestDate);
        column = cmod.getColumn(0);
        column.setPreferredWidth(Math.max(column.getPreferredWidth(), wid));
        column.setWidth(Math.max(column.getWidth(), wid));
        
        // The viewport width equals the sum of the column widths and its height is fixed at 400,
        // so pack() opens the dialog wide enough to show every column without scrolling.
        Dimension tps = new Dimension(cmod.getTotalColumnWidth(), 400);
        
        m_MaxWidth = cmod.getTotalColumnWidth();

        m_AlarmTable.setPreferredScrollableViewportSize(tps);

        basePanel.add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                                                               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tablePanel.add(scrollPane);
        scrollPane.getViewport().add(m_AlarmTable);

        m_Dialog = this;
        addComponentListener(new ComponentListener() 
                             {
                                 public void componentResized(ComponentEvent e) {
                                     // While the dialog is at least as wide as the columns, they
                                     // stretch to fill it. When it is narrower, auto-resize is
                                     // turned off so a horizontal scrollbar appears instead of the
                                     // columns being squeezed.
                                     if (m_Dialog.getWidth() >= m_MaxWidth) {
                                         m_AlarmTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                                     } else {
                                         m_AlarmTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                                     }
                                 }
                                 public void componentMoved(ComponentEvent e) {}
                                 public void componentShown(ComponentEvent e) {}
                                 public void componentHidden(ComponentEvent e) {}
                             });

        // Matches the viewport to the table, so the area below the last row does not show a
        // different colour.
        scrollPane.getViewport().setBackground(m_AlarmTable.getBackground());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 1;
        gbc.insets = new Insets(10, 0, 10, 0);
        // Places the colour key in grid row 1, between the table (row 0) and the buttons (row 2).
        basePanel.add(createKeyPanel(), gbc);

        // weightx 1 with fill NONE keeps the button panel at its preferred size, centred in the
        // extra width.
        basePanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                                                                                  ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 0, 4, 8), 0, 0));

        buttonPanel.add(m_OKButton);
        buttonPanel.add(m_ClearButton);
        buttonPanel.add(m_ExportButton);
        buttonPanel.add(m_PrintButton);

        getContentPane().add(basePanel);

        // Sends the close box through windowClosing and okPressed, so the alarm listener is
        // removed as well; a plain dispose on close would leave the manager holding this dialog.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        m_AlarmTable.addMouseListener(this);
        m_AlarmTable.addKeyListener(new AlarmDialog_this_keyAdapter(this));
        // From here until okPressed, the manager can call alarmDetected on this dialog.
        AlarmManager.instance().addAlarmListener(this);
        m_ClearButton.addActionListener(this);
        m_OKButton.addActionListener(this);
        m_ExportButton.addActionListener(this);
        m_PrintButton.addActionListener(this);

        addWindowListener(this);

        pack();
    }

    /**
     * Builds a legend of four opaque, bordered labels. Each uses the foreground and background
     * that AlarmRenderer uses for one alarm category, so row colours can be read. They are added
     * in the order info, unknown, warning, bad.
     */
    private JPanel createKeyPanel() {
        JPanel keyPanel = new JPanel(new GridLayout(1, 4, 8, 0));

        JLabel buylabel = new JLabel(QConstants.getString( "info_alarm"), SwingConstants.CENTER);
        JLabel badlabel = new JLabel(QConstants.getString( "bad_alarm"), SwingConstants.CENTER);
        JLabel unknownlabel = new JLabel(QConstants.getString( "unknown_alarm"), SwingConstants.CENTER);
        JLabel warningLabel = new JLabel(QConstants.getString( "warning_alarm"), SwingConstants.CENTER);

        // JLabels are transparent by default; without this their background colours would not
        // paint.
        buylabel.setOpaque(true);
        badlabel.setOpaque(true);
        unknownlabel.setOpaque(true);
        warningLabel.setOpaque(true);

        LineBorder lb = new LineBorder(Color.black);
        buylabel.setBorder(lb);
        badlabel.setBorder(lb);
        unknownlabel.setBorder(lb);
        warningLabel.setBorder(lb);

        buylabel.setForeground(AlarmRenderer.INFO_FORE);
        buylabel.setBackground(AlarmRenderer.INFO_BACK);

        badlabel.setForeground(AlarmRenderer.BAD_FORE);
        badlabel.setBackground(AlarmRenderer.BAD_BACK);

        warningLabel.setForeground(AlarmRenderer.WARN_FORE);
        warningLabel.setBackground(AlarmRenderer.WARN_BACK);

        unknownlabel.setForeground(AlarmRenderer.UKWN_FORE);
        unknownlabel.setBackground(AlarmRenderer.UKWN_BACK);

        keyPanel.add(buylabel);
        keyPanel.add(unknownlabel);
        keyPanel.add(warningLabel);
        keyPanel.add(badlabel);

        return keyPanel;
    }

    /**
     * Synchronized with alarmDetected on this dialog, so a new alarm cannot be added while the
     * table is being cleared. With no selection, it confirms and then removes all entries: only
     * those matching the pre-filter if one is set, otherwise the whole log via truncate. With a
     * selection, it removes just the selected entries. Either way the model is replaced
     * afterwards, so the table does not wait for a later notification.
     */
    public synchronized void clearTable() {
        m_AlarmTable.validate();
        // These are view indices into the sorted adapter, not positions in the log or the model.
        int rows[] = m_AlarmTable.getSelectedRows();
        AlarmEntry[] selEntries = null;
        selEntries = new AlarmEntry[rows.length];
        AlarmManager alarmManager = AlarmManager.instance();

        if ((rows == null) || (rows.length == 0)) {
            int result =
            JOptionPane.showConfirmDialog(this,
                                          QConstants.getString( "clear_all_alarms_msg"),
                                          QConstants.getString( "clear_alarms_title"),
                                          JOptionPane.OK_CANCEL_OPTION);
            if (result != JOptionPane.OK_OPTION) {
                return;
            }
            // Clear all entries from the alarm log ...
            else {
                if (m_PreFilter != null) {
                    alarmManager.removeFilteredEntries(m_PreFilter);
                } else {
                    alarmManager.truncate();
                }

                // Empties the table with the same null the constructor starts the model with.
                m_AlarmModel.setData(null);
            }
        } else {
            int result =
            JOptionPane.showConfirmDialog(this,
                                          QConstants.getString( "clear_selected_alarms_msg"),
                                          QConstants.getString( "clear_alarms_title"),
                                          JOptionPane.OK_CANCEL_OPTION);
            if (result != JOptionPane.OK_OPTION) {
                return;
            }

            // Clear the selected entries from the alarm log ...
            else
            {
                //
                // Get the limit for the current AlarmLog size
                //
                int iAlarmLimit = 0;
                try
                {
                    iAlarmLimit = Integer.parseInt(
                        Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY));
                }
                catch (NumberFormatException nfe)
                {
                    Trace.warn("Invalid Alarm Limit.  Exception " + nfe.toString() + ".");
                }
                for(int x = 0; x < rows.length; x++)
                {
                    // Reads column 4 through m_sma because the rows are view indices; reading
                    // m_AlarmModel with them would pick the wrong entries once the table is
                    // sorted.
                    selEntries[x] = (AlarmEntry)m_sma.
                        getValueAt(rows[x],
                                   4);
                }
                AlarmEntry[] alarms = null;
                if (m_PreFilter != null)
                {
                    // The table then shows exactly the array the manager returns, so that array
                    // has to hold the surviving entries.
                    alarms = alarmManager.RemoveFilteredEntry(m_PreFilter, selEntries);
                }
                else
                {
                    // The unfiltered removal works by position in the manager's log, hence the
                    // conversion from entries to indices.
                    alarms = alarmManager.RemoveEntry(toLogIndices(selEntries));
                }
                m_AlarmModel.setData(alarms);

            }
        }
    }

    /**
     * Maps entries to their indices in the manager's log, which keeps them oldest first while the
     * table shows them newest first and sorted.
     */
    private int[] toLogIndices(AlarmEntry[] selected) {
        // Each selected entry is matched to the first equal log entry not already used, so two
        // equal selected entries map to different positions. For example, log [A,B,A] with
        // selection [A,A] gives [0,2]. A selected entry with no match is dropped, which makes the
        // result shorter. Indices come out in selection order, not sorted.
        AlarmEntry[] all = AlarmManager.instance().getEntries();
        boolean[] used = new boolean[all.length];
        int[] indices = new int[selected.length];
        int count = 0;
        for (int i = 0; i < selected.length; i++)
            for (int j = 0; j < all.length; j++)
                if (!used[j] && all[j].equals(selected[i])) {
                    used[j] = true;
                    indices[count++] = j;
                    break;
                }
        // Trims the array to the number of entries actually matched.
        int[] result = new int[count];
        System.arraycopy(indices, 0, result, 0, count);
        return result;
    }

    /**
     * Unregisters before disposing, so the manager stops calling into a closed dialog; both the OK
     * button and the window's close box come here.
     */
    public void okPressed() {
        AlarmManager.instance().removeAlarmListener(this);
        dispose();
    }

    /**
     * Prints every entry the manager holds, not just the filtered or sorted rows the table shows.
     */
    public void printPressed() {
        AlarmEntry[] entries =
        AlarmManager.instance().getEntries();
        AlarmsPrintable p = new AlarmsPrintable(entries);

        PrinterJob pj = PrinterJob.getPrinterJob();

        PageFormat pf = new PageFormat();

        // A default Paper is US Letter, 612 by 792 points; 16-point margins on each side leave an
        // imageable area of 580 by 760.
        Paper paper = new Paper();
        double margin = 16;
        paper.setImageableArea(margin, margin, paper.getWidth() - margin * 2,
                               paper.getHeight() - margin * 2);
        pf.setPaper(paper);

        QPageable qp = new QPageable(p, pf);
        pj.setPageable(qp);

        // printDialog returns false when the user cancels, in which case nothing is printed.
        if (pj.printDialog()) {
            try {
                pj.print();
            } catch (PrinterException ex) {
                // A print failure is written to standard output and shown to the user.
                System.out.println(ex);
                JOptionPane.showMessageDialog(this, ex.toString(),
                                              "Alarm Log", JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Writes every entry the manager holds to a CSV file, ignoring the pre-filter and the table's
     * sort order.
     */
    public void exportPressed() {
        int rtnVal = 0;
        // The string stored under "user_home" is used as a system property name to find the
        // starting folder; if that property is unset, getProperty returns null and the chooser
        // opens in its default folder.
        JFileChooser chooser =
        new JFileChooser(System.getProperty(
        QConstants.getString( "user_home")));

        FileFilter[] chooserFilter = {
        new ExtensionFilter(
          QConstants.getString( "Alarm_CSV_File"),
          new String[] {
            QConstants.getString( "CSV_Ext_Lower"),
            QConstants.getString( "CSV_Ext_Upper")
        })};
        // Removes the accept-all filter, so the CSV filter is the only choice offered.
        chooser.resetChoosableFileFilters();

        // Add all the choosable file filters into the JFileChooser
        for (int i = 0; i < chooserFilter.length; i++) {
            chooser.addChoosableFileFilter(chooserFilter[i]);
        }
        chooser.setFileFilter(chooserFilter[0]);

        // Allow only 1 file to be selected at a time
        chooser.setMultiSelectionEnabled(false);

        int iSelection = chooser.showSaveDialog(this);
        Trace.traceAt(Trace.LEVEL_LOW, "Got the chooser result:  " + iSelection +
                      ", Approve is:  " + JFileChooser.APPROVE_OPTION + ".");
        if (iSelection == JFileChooser.APPROVE_OPTION)
        {
            File ff = chooser.getSelectedFile();
            Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + ff);
            // Append the CSV extension when the name has none
            if (ff.getName().indexOf(
              QConstants.getString( "Period")) == -1)
            {
                // A name that contains the "Period" string anywhere is left as typed; any other
                // name gets the lower-case extension appended.
                ff = new File(ff.getAbsolutePath() +
                              QConstants.getString( "CSV_Ext_Lower"));
            }

            try
            {
                Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + ff.getName());
                // If the user answers No or closes the prompt, the method returns without touching
                // the file.
                if (ff.exists() == true)
                {
                  rtnVal = JOptionPane.showConfirmDialog(this,
                               "Do you want to overwrite the existing file?",
                               "Event log", JOptionPane.YES_NO_OPTION);
                }
                else
                {
                  rtnVal = JOptionPane.YES_OPTION;
                }

                if (rtnVal == JOptionPane.YES_OPTION)
                {
                    // Write every alarm entry as one CSV line ....

                    AlarmEntry[] entries =
                       AlarmManager.instance().getEntries();
                    Trace.traceAt(Trace.LEVEL_LOW,
                                 "Going to write out " + entries.length +
                                 " entries.");
                    // Opening the stream truncates an existing file, which is why the overwrite
                    // question comes first.
                    java.io.FileOutputStream fos =
                    new java.io.FileOutputStream(ff);
                    java.io.BufferedOutputStream bos =
                    new java.io.BufferedOutputStream(fos);
                    try {

                    // Each line holds timestamp, host name, adapter ID, type string and
                    // description, joined by the "KEY_," string and ended by the platform line
                    // separator.
                    for (int i = 0; i < entries.length; i++) {
                        AlarmEntry entry = entries[i];
                        StringBuffer parseBuf = new StringBuffer("");
                        // Build up a string here --- and append it to the stringbuffer
                        parseBuf.append(entry.getTimeStamp().toString()
                                        + QConstants.getString( "KEY_,"));
                        parseBuf.append(entry.getHostName()
                                        + QConstants.getString( "KEY_,"));
                        parseBuf.append(entry.getAdapterID()
                                        + QConstants.getString( "KEY_,"));
                        parseBuf.append(TypeConstants.getTypeString(entry.
                        getApplicationType())
                                        + QConstants.getString( "KEY_,"));
                        parseBuf.append(entry.getDescription()
                                        + System.getProperty("line.separator"));
                        // getBytes uses the platform's default charset.
                        bos.write(parseBuf.toString().getBytes());
                    }
                    bos.flush();
                    fos.flush();
                    fos.close();
                    bos.close();
                    } finally {
                      fos.close();
                    }
                }
                else
                {
                    return;
                }
            } catch (Exception ex) {
                 // Any failure, from opening the file to writing it, lands here. The message is
                 // shown over the main frame rather than this dialog.
                 Trace.warn("Error: Unable to export data to file " + ff.getName());
                 JOptionPane.showMessageDialog(MainFrame.instance(),
                                               "Unable to export data to file " + ff.getName(),
                                               "Alarm Log", JOptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Loads the model once, from the constructor; later changes arrive through alarmDetected and
     * clearTable.
     */
    private void updateTable() {
        AlarmEntry[] entries =
        AlarmManager.instance().getEntries();

        if (m_PreFilter != null) {
            entries = m_PreFilter.filterAlarms(entries);
            m_AlarmModel.setData(entries);
        } else {
            m_AlarmModel.setData(entries);
        }
    }

    /**
     * Ignores alarms that do not match the pre-filter. If rows are selected, it saves their
     * entries before adding the alarm, because the insert and sort can move entries to other view
     * rows, and then selects every row whose entry equals a saved one.
     */
    public synchronized void alarmDetected(AlarmEntry alarm) {
        if (m_PreFilter == null || m_PreFilter.alarmMatchesFilter(alarm)) {
            if (m_AlarmTable.getSelectedRowCount() > 0) {
                //
                // Save the currently selected rows
                //
                AlarmEntry[] selEntries = null;
                int sel[] = m_AlarmTable.getSelectedRows();

                selEntries = new AlarmEntry[sel.length];
                for (int x = 0; x < sel.length; x++) {
                    selEntries[x] = (AlarmEntry)m_sma.
                                    getValueAt(sel[x],
                                    4);
                }
                //
                // Update the entries in the table
                //
                m_AlarmModel.addAlarm(alarm);
                //
                // Re-select the previously selected entries
                //
                for (int x = 0; x < m_sma.getRowCount(); x++) {
                    for (int y = 0; y < selEntries.length; y++) {
                        // Compares with equals, so every row equal to a saved entry is reselected,
                        // including duplicates that were not selected before.
                        if (((AlarmEntry)m_sma.getValueAt(x, 4)).equals(
                        selEntries[y]) == true) {
                            m_AlarmTable.addRowSelectionInterval(x, x);
                        }
                    }
                }
                validate();
            } else {
                m_AlarmModel.addAlarm(alarm);
                validate();
            }
        }

    }

    /**
     * Matches the source by identity against the four buttons; any other source is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == m_ClearButton) {
            clearTable();
        } else if (source == m_OKButton) {
            okPressed();
        } else if (source == m_ExportButton) {
            exportPressed();
        } else if (source == m_PrintButton) {
            printPressed();
        }
    }

    /**
     * On a double-click, opens the details view on the clicked row and lets the user step through
     * rows until display returns 0. Stepping past the last row or before the first asks whether to
     * wrap around, and a No leaves the row unchanged.
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1) {
            Point p = e.getPoint();
            // rowAtPoint gives -1 when the click is below the last row, so nothing opens.
            int row = m_AlarmTable.rowAtPoint(p);
            if (row > -1) {
                // The row is a view index, so values are read through the adapter the table shows.
                SortModelAdapter m = (SortModelAdapter)m_AlarmTable.getModel();

                DetailsDialog dd = new DetailsDialog(this, QConstants.getString( "alarm_details"));
                dd.setLocationRelativeTo(this);
                updateDetailsDialog(dd, m, row);
                updateDetailsDialog(dd, m, row);

                int answer;
                // 0 closes the dialog, 1 moves to the next entry, anything else to the previous one
                while ((answer = dd.display()) != 0) {
                    if (answer == 1) {
                        if (row < m_AlarmTable.getRowCount() - 1) {
                            row++;
                            // Moves the table selection to the row now shown, so the table and the
                            // details view stay in step.
                            m_AlarmTable.changeSelection(row,
                            m_AlarmTable.getSelectedColumn(),
                            false, false);
                            updateDetailsDialog(dd, m, row);
                        } else {
                            int result =
                            JOptionPane.showConfirmDialog(this,
                            QConstants.getString( "You_Are_At_The_End"),
                            QConstants.getString( "Alarm_Log"), JOptionPane.YES_NO_OPTION);
                            if (result == JOptionPane.YES_OPTION) {
                                row = 0;
                                m_AlarmTable.changeSelection(row,
                                m_AlarmTable.getSelectedColumn(),
                                false, false);
                                updateDetailsDialog(dd, m, row);
                            }
                        }
                    } else {
                        if (row > 0) {
                            row--;
                            m_AlarmTable.changeSelection(row,
                            m_AlarmTable.getSelectedColumn(),
                            false, false);
                            updateDetailsDialog(dd, m, row);
                        } else {
                            int result =
                            JOptionPane.showConfirmDialog(this,
                            QConstants.getString( "You_Are_At_The_Beginning"),
                            QConstants.getString( "Alarm_Log"), JOptionPane.YES_NO_OPTION);
                            if (result == JOptionPane.YES_OPTION) {
                                // Wrapping backwards jumps to the last view row.
                                row = m_AlarmTable.getRowCount() - 1;
                                m_AlarmTable.changeSelection(row,
                                m_AlarmTable.getSelectedColumn(),
                                false, false);
                                updateDetailsDialog(dd, m, row);
                            }
                        }
                    }
                }
                // Disposed only after the user closes it with answer 0.
                dd.dispose();
            }
        }
    }

    /**
     * Rebuilds the text from scratch: "name: value" lines for columns 0 to 2, a blank line, then
     * column 4's header with the entry's text on the following line. Column 3 is not shown.
     */
    private void updateDetailsDialog(DetailsDialog dd,
                                     SortModelAdapter m,
                                     int row) {
        dd.setText("");
        dd.append(m.getColumnName(0));
        dd.append(QConstants.getString( "Alarm_Sep_:"));
        dd.append(m.getValueAt(row, 0).toString());
        dd.append(QConstants.getString( "Alarm_Sep_n"));
        dd.append(m.getColumnName(1));
        dd.append(QConstants.getString( "Alarm_Sep_:"));
        dd.append(m.getValueAt(row, 1).toString());
        dd.append(QConstants.getString( "Alarm_Sep_n"));
        dd.append(m.getColumnName(2));
        dd.append(QConstants.getString( "Alarm_Sep_:"));
        dd.append(m.getValueAt(row, 2).toString());
        dd.append(QConstants.getString( "Alarm_Sep_n_n"));
        dd.append(m.getColumnName(4));
        dd.append(QConstants.getString( "Alarm_Sep_n"));
        dd.append(m.getValueAt(row, 4).toString());
    }

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    /**
     * windowClosing
     *
     * @param e WindowEvent
     */
    public void windowClosing ( WindowEvent e )
    {
        // This should mimic hitting the "OK" button....
        okPressed();
    }
    
    public void windowOpened(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    public void windowActivated(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    /**
     * Space clears the selection, so the next Clear press offers to remove every entry shown
     * rather than the selected ones.
     */
    void this_keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            m_AlarmTable.clearSelection();
        }
    }
}
