/*
 * Shows a modal dialog listing the log entries of one Bridge, optionally narrowed by a LogFilter,
 * and lets the user clear, export, print or browse them. The constructor fills a LogTableModel
 * through update(), wraps it in a SortModelAdapter that the JTable actually displays, sizes the
 * columns and registers the dialog as listener for mouse, button, window and new-log events. New
 * entries reach the table through logDetected, which applies the same filter before adding them to
 * the model. Double-clicking a row opens a details dialog that steps through rows of the sorted
 * view. Closing by button or window frame goes through okPressed, which deregisters from the
 * LogManager and disposes.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.ui.tools.LogsPrintable;
import com.rennemex.qms.bridge.util.LogEntry;
import com.rennemex.qms.bridge.util.LogFilter;
import com.rennemex.qms.bridge.util.LogListener;
import com.rennemex.qms.bridge.util.LogManager;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QPageable;
import com.rennemex.util.Trace;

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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * UI which displays the event log for a Bridge.
 *
 */
public class LogDialog extends JDialog implements ActionListener, WindowListener, LogListener, MouseListener
{
    /**
     * Unsorted backing model; the table shows it only through the SortModelAdapter, so row numbers
     * taken from the table refer to the sorted view, not to this model's array.
     */
    private LogTableModel m_LogModel = null;          // Table Model.
    /**
     * Optional filter; when null the dialog loads, accepts and clears every entry of the bridge's
     * LogManager, and when set it narrows all three.
     */
    private LogFilter m_PreFilter = null;
    private JButton m_ClearButton = new JButton(QConstants.getString ("Clear")); // Clear button
    private JButton m_OKButton = new JButton(QConstants.getString ("OK"));    // OK button
    private JButton m_PrintButton = new JButton(QConstants.getString ("Print")); // Print button
    private JButton m_ExportButton = new JButton(QConstants.getString ("Export")); // Export button
    private JTable m_LogTable = new JTable();
    /**
     * Bridge whose LogManager instance supplies the entries and receives this dialog as a log
     * listener.
     */
    private Bridge m_Bridge = null;

    /**
     * Constructor.  Build the UI and register for new log entries.
     */
    public LogDialog(Frame parent, Bridge bridge, LogFilter filter)
    {
        // The third argument makes the dialog modal, so showing it blocks the caller until
        // dispose() runs.
        super(parent, QConstants.getString ("Bridge_Log"), true);
        m_Bridge = bridge;
        m_PreFilter = filter;

        JPanel basePanel = new JPanel(new GridBagLayout());
        JPanel tablePanel = new JPanel(new GridLayout());
        JPanel buttonPanel = new JPanel (new GridLayout(1, 3, 4, 0));

        JScrollPane sp = new JScrollPane();
        m_LogTable.setShowHorizontalLines (false);
        m_LogTable.setShowVerticalLines (false);
        
        /** Initialize the model... */
        m_LogModel = new LogTableModel(null);       
        // The model starts empty and is loaded at once; this must follow the assignment of
        // m_PreFilter, since update() reads it.
        update();
        
        /** Sort Model handles the sorting of the table **/
        SortModelAdapter sortModel = new SortModelAdapter(m_LogModel);
        SortControl sc = new SortControl();
        sc.setSortableModel(sortModel);
        // The table gets the sort adapter, not m_LogModel, so mouseClicked and updateDetailsDialog
        // read values through the adapter using view row numbers.
        m_LogTable.setModel (sortModel);
        sc.install(m_LogTable);
        
        // One renderer instance is shared by all three columns.
        LogRenderer renderer = new LogRenderer();
        TableColumnModel columnModel = m_LogTable.getColumnModel();
        // These are starting pixel widths; the sizing steps below only widen columns through
        // Math.max and never narrow them.
        TableColumn tc = columnModel.getColumn(LogTableModel.TIME_STAMP);
        tc.setPreferredWidth (175);
        tc.setMinWidth (100);
        tc.setWidth (175);
        tc.setCellRenderer (renderer);
        
        tc = columnModel.getColumn(LogTableModel.APPLICATION_TYPE);
        tc.setPreferredWidth (100);
        tc.setMinWidth (50);
        tc.setWidth (100);
        tc.setCellRenderer (renderer);
        
        tc = columnModel.getColumn(LogTableModel.DESCRIPTION);
        tc.setPreferredWidth (200);
        tc.setMinWidth (100);
        tc.setWidth (200);
        tc.setCellRenderer (renderer);

        // ---------------------------------------------------
        // Resize the columns in case the font has changed.
        // ---------------------------------------------------
        FontMetrics fm = getFontMetrics (sc.getRenderer().getFont());
        SortHeaderRenderer headRenderer = sc.getRenderer();
        headRenderer.setSortIcons (SkinConstants.SORT_UP_IMAGE, SkinConstants.SORT_DOWN_IMAGE);
        Insets margin = headRenderer.getMargin();
        Insets insets = headRenderer.getInsets();
        int iWidth = headRenderer.getMaxIconWidth();
        // Extra room added to every header text: widest sort icon, header margins and insets, plus
        // 4 pixels; e.g. icon 12, margins 2+2, insets 1+1 gives 22.
        iWidth += margin.left + margin.right + insets.left + insets.right + 4;
        
        // ----------------------------------------------------
        // Make every column wide enough for its header text.
        // ----------------------------------------------------
        for (int i = 0; i < columnModel.getColumnCount(); i++)
        {
            // The identifier is cast to String; a column whose identifier is null is left at its
            // preset width.
            String columnName = (String)columnModel.getColumn(i).getIdentifier();
            if (fm != null && columnName != null)
            {
                int stringWidth = fm.stringWidth(columnName);
                stringWidth += iWidth;
                tc = columnModel.getColumn(i);
                // Example: header text 60 px plus the 22 px above is 82, below a preset of 100, so
                // the preferred width stays 100; a 90 px header would give 112 instead.
                tc.setPreferredWidth (Math.max (tc.getPreferredWidth(), stringWidth));
                tc.setWidth (Math.max (tc.getWidth(), stringWidth));
            }
        }

        // ------------------------------------------------------------------
        // Determine the width of the "longest" date String (the Date column)
        // and resize it for that...
        // ------------------------------------------------------------------
        Date d = (Date) QConstants.getObject ("long_date");
        // The date held under "long_date" is formatted with the same DATE_FORMAT, and its pixel
        // width becomes a lower bound for the time column.
        String strOut = QConstants.DATE_FORMAT.format (d);
        int strWidth = fm.stringWidth (strOut);
        tc = columnModel.getColumn (LogTableModel.TIME_STAMP);
        tc.setPreferredWidth (Math.max(tc.getPreferredWidth(), strWidth));
        tc.setWidth (Math.max(tc.getWidth(), strWidth));

        // ---------------------------------------------------
        // This code sets the "width" of the JTable.
        // ---------------------------------------------------
        Dimension d2 = new Dimension(columnModel.getTotalColumnWidth(), 400);
        // Viewport width is the sum of the column widths after widening, with a fixed height of
        // 400; pack() later sizes the dialog from this.
        m_LogTable.setPreferredScrollableViewportSize(d2);


        // ---------------------------------------------------
        // Add the pieces to the UI
        // ---------------------------------------------------
        basePanel.add (tablePanel,
                       new GridBagConstraints (0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets (0,0,0,0), 0, 0));
        tablePanel.add (sp);
        sp.getViewport().add (m_LogTable);
        // Matching the viewport to the table background keeps the empty space below the last row
        // the same colour as the rows.
        sp.getViewport().setBackground (m_LogTable.getBackground());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 1;
        gbc.insets = new Insets(10, 0, 10, 0);
        // The colour key sits in its own row between the table and the buttons, with 10 px above
        // and below.
        basePanel.add (createKeyPanel(), gbc);

        // Weight 1.0 with fill NONE keeps the buttons at their natural size, centred across the
        // dialog's width.
        basePanel.add (buttonPanel,
                       new GridBagConstraints (0,2,1,1,1.0,0,GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets (4,0,4,8), 0, 0));

        buttonPanel.add (m_OKButton);
        buttonPanel.add (m_ClearButton);
        buttonPanel.add (m_ExportButton);
        buttonPanel.add (m_PrintButton);

        getContentPane().add(basePanel);
        // The frame's close box does nothing by itself; windowClosing calls okPressed, so closing
        // and OK share one cleanup path.
        setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
        
            // Double-clicks on table rows open the details browser in mouseClicked.
            m_LogTable.addMouseListener(this);
        // ---------------------------------------
        // Register listeners.
        // ---------------------------------------
        LogManager.instance(m_Bridge).addLogListener (this);        
        // All four buttons report to this dialog, and actionPerformed tells them apart by event
        // source.
        m_ClearButton.addActionListener (this);
        m_OKButton.addActionListener (this);
        m_ExportButton.addActionListener (this);
        m_PrintButton.addActionListener (this);
        addWindowListener (this);
        // pack() must run last, after the column widths and viewport size are set, because it
        // sizes the dialog from those preferred sizes.
        pack();
    }
    
    /**
     * Private method that creates a JPanel containing all the
     * alarm severity colors.
     */
    private JPanel createKeyPanel()
    {
        // One row of four equal cells with 8 px gaps, one cell per severity.
        JPanel retPanel = new JPanel(new GridLayout(1, 4, 8, 0));
        JLabel infoLabel = new JLabel(QConstants.getString ("info_alarm"), JLabel.CENTER);
        JLabel badLabel = new JLabel(QConstants.getString ("bad_alarm"), JLabel.CENTER);
        JLabel unknownLabel = new JLabel(QConstants.getString ("unknown_alarm"), JLabel.CENTER);
        JLabel warningLabel = new JLabel(QConstants.getString ("warning_alarm"), JLabel.CENTER);
        // JLabel paints no background unless opaque, so without this the severity background
        // colours would not show.
        infoLabel.setOpaque(true);
        badLabel.setOpaque(true);
        unknownLabel.setOpaque(true);
        warningLabel.setOpaque(true);
        
        LineBorder lb = new LineBorder(Color.black);
        infoLabel.setBorder(lb);
        badLabel.setBorder(lb);
        unknownLabel.setBorder(lb);
        warningLabel.setBorder(lb);
        
        // Each label takes its foreground and background from the LogRenderer constants for its
        // severity.
        infoLabel.setForeground(LogRenderer.INFO_FORE);
        infoLabel.setBackground(LogRenderer.INFO_BACK);

        badLabel.setForeground(LogRenderer.BAD_FORE);
        badLabel.setBackground(LogRenderer.BAD_BACK);

        warningLabel.setForeground(LogRenderer.WARN_FORE);
        warningLabel.setBackground(LogRenderer.WARN_BACK);

        unknownLabel.setForeground(LogRenderer.UKWN_FORE);
        unknownLabel.setBackground(LogRenderer.UKWN_BACK);

        // Screen order is info, unknown, warning, bad.
        retPanel.add(infoLabel);
        retPanel.add(unknownLabel);
        retPanel.add(warningLabel);
        retPanel.add(badLabel);

        return retPanel;
    }

    /**
     * Asks the user for confirmation, and if granted - clears the log entries
     * shown in this dialog.
     */
    public void clearTable()
    {
        int result = JOptionPane.showConfirmDialog(this,
                                                   QConstants.getString ("clear_alarms_msg"),
                                                   QConstants.getString ("clear_alarms_title"),
                                                   JOptionPane.OK_CANCEL_OPTION);

        // Any answer other than OK, including dismissing the prompt, leaves the log untouched.
        if (result != JOptionPane.OK_OPTION)
            return;
        
        /** Clear the logs, but we must consider the prefilter; we don't want to clear all of them.. **/ 
        LogManager logMgr = LogManager.instance(m_Bridge);
        // With a prefilter only the matching entries are removed from the manager; without one
        // truncate() empties the whole log, and in both cases the table model is emptied.
        if (m_PreFilter != null)           
            logMgr.removeFilteredEntries (m_PreFilter);
        else
            logMgr.truncate();
        
        /** Clear the table **/
        m_LogModel.setData(null);
    }

    /**
     * Method invoked when the user clicks OK.
     */
    public void okPressed()
    {    	
        // Deregisters this dialog from the bridge's LogManager before disposing it; windowClosing
        // also comes here.
        LogManager.instance(m_Bridge).removeAlarmListener(this);        
        dispose();
    }
    
    /***
     * Shows the print dialog, and if confirmed - prints the log entries
     */
    public void printPressed() 
    {
    	// Printing reads the manager's entries afresh and does not apply m_PreFilter, so it covers
    	// the whole log rather than the rows shown.
    	LogEntry[] logs = LogManager.instance(m_Bridge).getEntries ();
    	LogsPrintable toPrint = new LogsPrintable(logs);
    	PrinterJob pj = PrinterJob.getPrinterJob();
    	PageFormat fmt = new PageFormat();
    	Paper p = new Paper();
    	// The value is in points; 16 points is about 0.22 inch. On the default 612 by 792 point
    	// paper the imageable area becomes 580 by 760, offset 16 from the top-left corner.
    	double margin = 
    		16; //72=1 inch margins
    	p.setImageableArea(margin, margin, p.getWidth() 
    													- 2*margin, p.getHeight() - 2*margin);
    	fmt.setPaper(p);
    	QPageable pageable = new QPageable(toPrint, fmt);
    	pj.setPageable(pageable);
    	
    	// printDialog() returns false when the user cancels, and then nothing is printed.
    	if (pj.printDialog ())
    	{
    		try
    		{
    			pj.print();
    		}
    		catch  (PrinterException pe) 
    		{
    			// A printing failure is written to standard output and also shown to the user in
    			// an error box.
    			System.out.println(pe);
    			JOptionPane.showMessageDialog(this, pe.toString(), "Alarm Log", JOptionPane.ERROR_MESSAGE);
    		}
    	}
    }
    
    /**
     * Exports all log entries to a CSV file chosen by the user.
     */
    public void exportPressed() 
    {
        // The chooser starts in the directory given by the system property whose key is looked up
        // in QConstants.
        JFileChooser chooser = new JFileChooser(System.getProperty(QConstants.getString ("user_home")));
			ExtensionFilter cvs = new ExtensionFilter(QConstants.getString ("Logs_CSV_File"), new String[]{QConstants.getString ("CSV_Ext_Lower"), QConstants.getString ("CSV_Ext_Upper")});
			ExtensionFilter chooseable[] = new ExtensionFilter[]{cvs};
			// Resetting removes the default all-files choice, so the CSV filter added next is the
			// only one offered, and it is preselected.
			chooser.resetChoosableFileFilters();
			for (int i = 0; i  < chooseable.length; i++)
				chooser.addChoosableFileFilter (chooseable[i]);
				chooser.setFileFilter (chooseable[0]);
				chooser.setMultiSelectionEnabled (false);
				int a = chooser.showSaveDialog(this);
        Trace.traceAt (900, "Got the chooser result:  " + a + ", Approve is:  " + JFileChooser.APPROVE_OPTION + ".");
				if(a == JFileChooser.APPROVE_OPTION)
				{
					File f = chooser.getSelectedFile();
          Trace.traceAt (900, "getSelectedFile returns " + f);
					// If the chosen name does not contain the "Period" string, the lower-case CSV
					// extension is appended; a name containing it anywhere, such as "log.v2", is
					// kept as typed.
					if (f.getName().indexOf (QConstants.getString ("Period")) == -1) 
						f = new File(f.getAbsolutePath() + QConstants.getString ("CSV_Ext_Lower"));
					try 
					{
        Trace.traceAt (400, "The File Name is: " + f.getName());
					int ret;
					// An existing file needs the user's Yes before being overwritten; a new file
					// is treated as already confirmed.
					if (f.exists()) {	    	
							ret = JOptionPane.showConfirmDialog(this,"Do you want to overwrite the existing file?","Event log",JOptionPane.YES_NO_OPTION);
					} else {
							ret = JOptionPane.YES_OPTION;
					}
					if (ret == JOptionPane.YES_OPTION)
					{
						// As with printing, the export takes every entry from the manager, without
						// m_PreFilter, in the manager's own order rather than the table's sort.
						LogEntry[] logs = LogManager.instance(m_Bridge).getEntries();
										Trace.traceAt (900, "Going to write out " + logs.length + " entries.");
										FileOutputStream fos = new FileOutputStream(f);
										BufferedOutputStream bos = new BufferedOutputStream(fos);
										try
										{
										for(int i=0;i<logs.length;i++)
										{
												LogEntry le = logs[i];
												// Each line holds the timestamp's toString(), the
												// application type and the description, separated by
												// commas and ended by a newline; getBytes() with no
												// argument encodes in the platform default charset.
												StringBuffer sb = new StringBuffer("");
												sb.append(le.getTimeStamp().toString() + ",");
												sb.append(le.getApplicationType() + ",");
												sb.append(le.getDescription() + "\n");
												bos.write(sb.toString().getBytes());
										}
										bos.flush();
										fos.flush();
										fos.close();
										bos.close();
										}
										finally
										{
										// The finally block closes the file stream even when a
										// write throws, before the catch below reports the
										// failure.
										fos.close();
										}
										}
								}
								catch (Exception x) 
								{																		
										// Any exception in the export, including stream creation
										// and write errors, is traced and shown in an error box
										// parented on MainFrame.
										Trace.warn("Error: Unable to export data to file " + f.getName());
                JOptionPane.showMessageDialog (MainFrame.instance(),
                                               "Unable to export data to file " + f.getName(),
                                               "Alarm Log", JOptionPane.ERROR_MESSAGE);
								}
        }
	}

    
    /**
     * Updates the event log table.
     */
    private void update()
    {
        // Reads the manager's current entries; with a prefilter, filterAlarms narrows the array
        // first. Both branches replace the model's array, and setData fires a full data-changed
        // event.
        LogEntry[] logs = LogManager.instance(m_Bridge).getEntries ();
        
        /** If there's a filter, let's apply to our list **/
        if (m_PreFilter != null)
        {        
            logs = m_PreFilter.filterAlarms(logs);         
            m_LogModel.setData(logs);
        }
        else
        {
            m_LogModel.setData (logs);
        }
    }
        
        
    /**
     * Called by LogManager for each new entry; an entry that passes the filter, or any entry when
     * there is none, goes to addLog, which puts it at row 0 of the backing model.
     */
    public void logDetected(LogEntry log)
    {
        /** Apply the filter to new logs, if there is one **/
        if (m_PreFilter == null || m_PreFilter.alarmMatchesFilter(log))
        {
            m_LogModel.addLog (log);            
        }        
    }
        
    /**
     * Buttons are matched by object identity of the event source; other sources are ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        if(obj == m_ClearButton)
            clearTable();
        else if(obj == m_OKButton)
            okPressed();
        else if (obj == m_ExportButton)
            exportPressed();
        else if (obj == m_PrintButton)
            printPressed();
    }
    
    public void mouseClicked(MouseEvent e)
    {
        // Single clicks only select; a click count above one opens the details browser.
        if (e.getClickCount () > 1)
        {
            Point p = e.getPoint();
            // rowAtPoint gives -1 when the click falls below the last row, and then nothing opens.
            int row = m_LogTable.rowAtPoint (p);

            if (row > -1)                           // Did they really click on a row?
            {
                // The cast holds because the constructor installed a SortModelAdapter as the
                // table's model; row is a view index into that adapter.
                SortModelAdapter sm = (SortModelAdapter)m_LogTable.getModel();
                DetailsDialog detailsDialog = new DetailsDialog(this, QConstants.getString ("alarm_details"));
                detailsDialog.setLocationRelativeTo (this);

                updateDetailsDialog(detailsDialog, sm, row);

                // One details dialog is reused for the whole browse: each loop pass rewrites its
                // text for the new row and displays it again until display() returns 0.
                int i;
                // 0 closes the dialog, 1 goes to the next entry, anything else to the previous one
                while((i = detailsDialog.display ()) != 0)
                {
                    int result;
                    if(i == 1)
                    {
                        // At the last row the user is asked whether to wrap to row 0; answering No
                        // leaves row unchanged and the same entry is shown again.
                        if(row < (m_LogTable.getRowCount() - 1))
                        {
                            row++;
                            // changeSelection keeps the table's selection on the entry being
                            // shown, keeping the selected column and neither toggling nor
                            // extending the selection.
                            m_LogTable.changeSelection (row, m_LogTable.getSelectedColumn(),
                                                        false, false);
                            updateDetailsDialog (detailsDialog, sm, row);
                        }
                        else
                        {
                            result = JOptionPane.showConfirmDialog(this,
                                                                   QConstants.getString ("You_Are_At_The_End"),
                                                                   QConstants.getString ("Alarm_Log"),
                                                                   JOptionPane.YES_NO_OPTION);
                            if(result == JOptionPane.YES_OPTION)
                            {
                                row = 0;
                                m_LogTable.changeSelection (row, m_LogTable.getSelectedColumn(),
                                                            false, false);
                                updateDetailsDialog (detailsDialog, sm, row);
                            }
                        }
                    }
                    else    // previous
                    {
                        // At row 0 a previous step asks whether to wrap around to the last row
                        // instead.
                        if(row > 0)
                        {
                            row--;
                            m_LogTable.changeSelection (row, m_LogTable.getSelectedColumn(),
                                                        false, false);
                            updateDetailsDialog (detailsDialog, sm, row);
                        }
                        else
                        {
                            result = JOptionPane.showConfirmDialog(this,
                                                                   QConstants.getString ("You_Are_At_The_Beginning"),
                                                                   QConstants.getString ("Alarm_Log"),
                                                                   JOptionPane.YES_NO_OPTION);
                            if(result == JOptionPane.YES_OPTION)
                            {
                                // Wrapping backwards lands on the last view row, getRowCount() -
                                // 1.
                                row = m_LogTable.getRowCount() - 1;
                                m_LogTable.changeSelection (row, m_LogTable.getSelectedColumn(),
                                                            false, false);
                                updateDetailsDialog (detailsDialog, sm, row);
                            }
                        }
                    }
                }
                // The details dialog is disposed only once the navigation loop has ended.
                detailsDialog.dispose();
            }
        }
    }

    /**
     * Builds the text as time header, separator, timestamp, separator, description header,
     * separator, description; the application type is left out. The description value is the
     * LogEntry itself, so its toString() supplies the text.
     */
    private void updateDetailsDialog(DetailsDialog detailsDialog, SortModelAdapter sm, int row)
    {
        detailsDialog.setText ("");                     // Clear the old text.
        detailsDialog.append (sm.getColumnName(LogTableModel.TIME_STAMP));
        detailsDialog.append (QConstants.getString("Alarm_Sep_:"));
        detailsDialog.append (sm.getValueAt(row, LogTableModel.TIME_STAMP).toString());
        detailsDialog.append (QConstants.getString("Alarm_Sep_n"));
        detailsDialog.append (sm.getColumnName(LogTableModel.DESCRIPTION));
        detailsDialog.append (QConstants.getString("Alarm_Sep_n"));
        detailsDialog.append(sm.getValueAt(row, LogTableModel.DESCRIPTION).toString());
    }
    
    /**
     * The remaining MouseListener methods are empty; only double-clicks matter here.
     */
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    
    // ---------------- WindowListener Methods ---------------------
    public void windowClosing(WindowEvent e)
    {
        // Because of DO_NOTHING_ON_CLOSE, this call is what actually deregisters and disposes the
        // dialog when the window is closed.
        okPressed();
    }

    /**
     * The other WindowListener callbacks need no action.
     */
    public void windowOpened(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    // ---------------- End WindowListener Methods -----------------
}
