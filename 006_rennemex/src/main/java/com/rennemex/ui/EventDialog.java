package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.ui.tools.EventsPrintable;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.EventEntry;
import com.rennemex.util.EventLogListener;
import com.rennemex.util.EventManager;
import com.rennemex.util.Event_HBAFilterObject;
import com.rennemex.util.QPageable;
import com.rennemex.util.SeverityConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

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
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Creates the dialog that lists all the application events.
 */
public class EventDialog extends JDialog implements ActionListener, WindowListener, EventLogListener, MouseListener {
	private EventTableModel m_EventModel = null;
	private JButton m_ClearjButton = new JButton();
	private JButton m_OKjButton = new JButton();
	private JTable m_EventTable = new JTable();
	private JButton m_PrintButton = new JButton(QConstants.getString("Print"));
	private JButton m_ExportButton = new JButton(QConstants.getString("Export"));
	private JButton m_FilterButton = new JButton(QConstants.getString("Filter"));
	SortModelAdapter m_sma = null;
	int m_MaxWidth = 0;
	Date m_TempDate = new Date();
	/**
	 * The default filter covers today only: today's year, month and day are passed twice, with
	 * 0:00:00 as the start time and 23:59:59 as the end. Date.getYear counts from 1900 and
	 * getMonth from zero.
	 */
	public Event_HBAFilterObject m_FilterObject =	new Event_HBAFilterObject(false,
			false,
			m_TempDate.getYear(),
			m_TempDate.getMonth(),
			m_TempDate.getDate(),
			m_TempDate.getYear(),
			m_TempDate.getMonth(),
			m_TempDate.getDate(),
			0,
			0,
			0,
			23,
			59,
			59,
			false,
			false,
			false,
			false,
			false,
			false,
			"",
			false,
			true,
			false);
	/**
	 * Lets the anonymous resize listener reach the dialog; it is assigned in the constructor
	 * before that listener is added.
	 */
	EventDialog m_Dialog = null;

	/**
	 * The constructor.
	 * @param owner The frame of the dialog.
	 */
	public EventDialog(Frame owner) {
		// Create a modal dialog.
		super(owner, QConstants.getString("Event_Log_Name"), true);
		addKeyListener(new EventDialog_this_keyAdapter(this));

		// Create Panels for the dialog.
		JPanel contents = new JPanel(new GridBagLayout());
		JPanel tablePanel = new JPanel(new GridLayout());
		// GridLayout ignores the column count when the row count is nonzero, so the five buttons
		// form one row of five equal cells.
		JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 4, 0));
		JScrollPane tableScroller = new JScrollPane(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Set the button labels.
		m_ClearjButton.setText(QConstants.getString("Clear"));
		m_OKjButton.setText(QConstants.getString("OK"));

		// Set up the table.
		m_EventTable.setShowHorizontalLines(false);
		m_EventTable.setShowVerticalLines(false);

		// It needs to be set before we wrap the table model.
		m_EventModel = new EventTableModel(EventManager.instance().getEntries());
		// The table is given the plain model first; the sort adapter set below then replaces it as
		// the table's model.
		m_EventTable.setModel(m_EventModel);

		// Create the sma model using our table model.
		m_sma = new SortModelAdapter(m_EventModel);

		// Wrap the SortModelAdapter with a SortControl.  This takes a Swing table and
		// sorts it based on the table model interface.
		SortControl sc = new SortControl();
		sc.setSortableModel(m_sma);
		// From here on, the table's row indexes are in sorted view order. They must go through
		// m_sma.mapRow before they can address m_EventModel rows.
		m_EventTable.setModel(m_sma);
		sc.install(m_EventTable);

		// There shouldn't be any space between the columns.
		m_EventTable.setIntercellSpacing(new Dimension(0,0));

		// Now configure the columns.
		TableColumnModel cm = m_EventTable.getColumnModel();

		// Set the size of the severity icon column.
		TableColumn col = cm.getColumn(0);

		col.setPreferredWidth(60);
		col.setMinWidth(60);
		col.setWidth(60);

		// Size the date column.
		col = cm.getColumn(1);
		col.setPreferredWidth(200);
		col.setWidth(200);

		// Size the description column.
		col =  cm.getColumn(2);
		col.setPreferredWidth(340);
		col.setWidth(340);

		FontMetrics fontMetrics = getFontMetrics(sc.getRenderer().getFont());
		SortHeaderRenderer headerRenderer = sc.getRenderer();
		headerRenderer.setSortIcons(SkinConstants.SORT_UP_IMAGE,
			SkinConstants.SORT_DOWN_IMAGE);
		Insets margin = headerRenderer.getMargin();
		Insets insets = headerRenderer.getInsets();
		// This is the fixed part of each header width. For example, a 16 pixel icon, margins 2+2
		// and insets 1+1 give 16+4+2+4 = 26, plus the header text width.
		int valueWidth = headerRenderer.getMaxIconWidth();
		valueWidth += margin.left + margin.right;
		valueWidth += insets.left + insets.right;
		valueWidth += 4;
		int width;

		// Make every column wide enough for its header text and sort icon.
		for (int i = 0; i < cm.getColumnCount(); ++i) {
			// Each column identifier must be a String; any other type throws ClassCastException
			// here.
			String value = (String) (cm.getColumn(i).getIdentifier());

			if (fontMetrics != null && value != null) {
				width =  valueWidth + fontMetrics.stringWidth(value);
				col =  cm.getColumn(i);
				col.setPreferredWidth(Math.max(col.getPreferredWidth(), width));
				col.setWidth(Math.max(col.getWidth(), width));
			}
		}

		// Now let's make sure that the date column is big enough.
		Date longestDate = (Date) QConstants.getObject("long_date");
		String longestDatedStr = QConstants.DATE_FORMAT.format(longestDate);
		int longestDatedWidth = fontMetrics.stringWidth(longestDatedStr);
		col = cm.getColumn(1);
		col.setPreferredWidth(Math.max(col.getPreferredWidth(), longestDatedWidth));
		col.setWidth(Math.max(col.getWidth(), longestDatedWidth));

		// We'd like to set the size of the table to the total width of the table columns.
		Dimension d = new Dimension(cm.getTotalColumnWidth(),400);

		// Save the max width.
		m_MaxWidth = cm.getTotalColumnWidth();

		// Now that the columns have been sized, turn resizing off.
		m_EventTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The initial viewport is exactly as wide as all the columns and 400 pixels high.
		m_EventTable.setPreferredScrollableViewportSize(d);

		// Let's set the renderer for the severity.
		m_EventTable.setDefaultRenderer(javax.swing.Icon.class, new SeverityCellRenderer());

		// Let's make sure the date is rendered the way we want it.
		m_EventTable.setDefaultRenderer(java.util.Date.class, new EventDateRenderer());
		tablePanel.add(tableScroller);

		// Now create the scroll pane with the various components.
		tableScroller.getViewport().add(m_EventTable);
		tableScroller.getViewport().setBackground(m_EventTable.getBackground());

		// Save the dialog.
		m_Dialog = this;

		// If it's resized, let the last column fill the space only when the dialog
		// is at least as wide as all the columns.
		addComponentListener(
			new ComponentListener() {
				public void componentResized(ComponentEvent ce) {
					// What is our actual width?
					if (m_Dialog.getWidth() >= m_MaxWidth) {
						m_EventTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
					} else {
						m_EventTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
					}
				}

				public void componentMoved(ComponentEvent ce) {}
				public void componentShown(ComponentEvent ce) {}
				public void componentHidden(ComponentEvent ce) {}
			}
		);

		// Add the panels
		contents.add(tablePanel, new GridBagConstraints(
			0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		contents.add(buttonPanel, new GridBagConstraints(
			0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
			new Insets(4, 8, 4, 8), 0, 0));

		// Now add the buttons
		buttonPanel.add(m_OKjButton);
		buttonPanel.add(m_ClearjButton);
		buttonPanel.add(m_ExportButton);
		buttonPanel.add(m_PrintButton);
		buttonPanel.add(m_FilterButton);
		getContentPane().add(contents);

		// Closing is handled in windowClosing.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// We'd like to know about new events.
		EventManager.instance().addEventLogListener(this);

		// And we'd like to know about button presses.
		m_ClearjButton.addActionListener(this);
		m_OKjButton.addActionListener(this);
		m_ExportButton.addActionListener(this);
		m_PrintButton.addActionListener(this);
		m_FilterButton.addActionListener(this);

		// We'd like to know when table is pressed.
		m_EventTable.addMouseListener(this);
		m_EventTable.addKeyListener(new EventDialog_this_keyAdapter(this));

		// We'd like to know when it's closed.
		addWindowListener(this);

		// Size it
		pack();
	}

	/**
	 * Remove selected rows from the table, or all events if nothing is selected.
	 */
	private synchronized void clearTable() {
		m_EventTable.validate();
		// These are view indexes in sorted order, not model indexes.
		int [] iSelectedRows = m_EventTable.getSelectedRows();

		if ((iSelectedRows == null) || (iSelectedRows.length == 0)) {
			int result = JOptionPane.showConfirmDialog(this,
												  QConstants.getString("clear_all_events_msg"),
												  QConstants.getString("clear_events_title"),
												  JOptionPane.OK_CANCEL_OPTION);

			// Only go on if OK was pressed.
			if (result != JOptionPane.OK_OPTION) return;

			// The manager's log is emptied first, and then the table is emptied to match.
			EventManager.instance().truncate();
			m_EventModel.setData(null);
		} else {
			int result = JOptionPane.showConfirmDialog(this,
												  QConstants.getString("clear_selected_events_msg"),
												  QConstants.getString("clear_events_title"),
												  JOptionPane.OK_CANCEL_OPTION);

			// Only go on if OK was pressed.
			if (result != JOptionPane.OK_OPTION) return;

			EventEntry [] entries = null;
			int iEventLimit = 0;

			try {
				iEventLimit = Integer.parseInt(
					Utilities.getProperty(QConstants.EVENT_LOG_SIZE_KEY));

			} catch (NumberFormatException nfe) {
				Trace.warn("Invalid Event Limit.  Exception " + nfe.toString() + ".");
			}

			for (int i = 0; i < iSelectedRows.length; ++i) {
				Trace.warn("Got Section:  " + iSelectedRows[i] + ".");
			}
			// The table may be filtered and lists new events first, so each selected entry is
			// looked up in the log to give the log index that RemoveEntry receives.
			iSelectedRows = toLogIndices(iSelectedRows);


			// Get the entries from the singleton.
			EventEntry [] iNewEntries = EventManager.instance().RemoveEntry(iSelectedRows);
			Vector viFilteredEntries = new Vector();
			EventEntry matchObject = null;

			if (iNewEntries != null) {
				for (int i = 0; i < iNewEntries.length; i++) {
					matchObject = iNewEntries[i];

					// The filter is checked under its own lock, the same lock eventLogged uses.
					synchronized (m_FilterObject) {
						boolean m_YesAnswer = m_FilterObject.isEntryDisplayable(matchObject);

						if (m_YesAnswer) viFilteredEntries.addElement(matchObject);
					}
				}

				// Create an array of entries that will be used to create the model.
				entries = new EventEntry[viFilteredEntries.size()];
				viFilteredEntries.copyInto(entries);
				m_EventModel.setData(entries);
			}
		}
	}

	/**
	 * Maps view rows to the indices of their entries in the manager's log.
	 */
	private int[] toLogIndices(int[] rows) {
		EventEntry [] all = EventManager.instance().getEntries();
		boolean [] used = new boolean[all == null ? 0 : all.length];
		int [] indices = new int[rows.length];
		int count = 0;
		for (int i = 0; i < rows.length; i++) {
			EventEntry entry = (EventEntry) m_sma.getValueAt(rows[i], EventTableModel.MESSAGE);
			for (int j = 0; j < used.length; j++)
				if (!used[j] && all[j].getSeverity() == entry.getSeverity()
						&& all[j].getApplicationType() == entry.getApplicationType()
						&& all[j].getTimeStamp().toString().equals(entry.getTimeStamp().toString())
						&& all[j].getDescription().equals(entry.getDescription().trim())) {
					used[j] = true;
					indices[count++] = j;
					break;
				}
		}
		int [] result = new int[count];
		System.arraycopy(indices, 0, result, 0, count);
		return result;
	}

	/**
	 * Note that ok was pressed.
	 */
	private void okPressed() {
		// Don't notify us anymore.
		EventManager.instance().removeEventLogListener(this);

		// Get rid of ourself.
		dispose();
	}

	/**
	 * Notify a new event.
	 * @param event The new event.
	 */
	public synchronized void eventLogged(EventEntry event) {
		// Adding a row can shift the sorted view indexes. So the selection is remembered as
		// entries, not indexes, and found again after the add.
		if (m_EventTable.getSelectedRowCount() > 0) {
			int iSelectedIndexes[] = m_EventTable.getSelectedRows();
			EventEntry [] selectedEventEntries = new EventEntry[iSelectedIndexes.length];

			for (int i = 0; i < iSelectedIndexes.length; i++) {
					selectedEventEntries[i] =
						(EventEntry) m_sma.getValueAt(iSelectedIndexes[i], EventTableModel.MESSAGE);
			}

			synchronized (m_FilterObject) {
				boolean m_YesAnswer = m_FilterObject.isEntryDisplayable(event);

				// An event the filter rejects is stored by the manager but never shown here.
				if (m_YesAnswer) m_EventModel.addEvent(event);
			}

			// Restore the previous selection.
			for (int i = 0; i < m_sma.getRowCount(); i++) {
				for (int j = 0; j < iSelectedIndexes.length; j++) {
					if (((EventEntry) m_sma.getValueAt(i, EventTableModel.MESSAGE)).equals(selectedEventEntries[j])) {
						m_EventTable.addRowSelectionInterval(i, i);
					}
				}
			}

			validate();
		} else {
			synchronized (m_FilterObject) {
				boolean m_YesAnswer = m_FilterObject.isEntryDisplayable(event);

				if (m_YesAnswer) m_EventModel.addEvent(event);
			}

			validate();
		}
	}

    /**
     *  Perform a print
     */
    public void printPressed() {
		 // Printing covers every entry in the manager, including those the filter hides.
		 EventEntry [] entries = EventManager.instance().getEntries();
		 EventsPrintable p = new EventsPrintable(entries);
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        // Margins are in points, at 1/72 inch. On the default 612 x 792 paper this leaves a
        // printable area of 580 x 760.
        double margin = 16;

        paper.setImageableArea(margin, margin, paper.getWidth() - margin * 2,
            paper.getHeight() - margin * 2);
        format.setPaper(paper);

        QPageable pageable = new QPageable(p, format);

        pj.setPageable(pageable);

        if (pj.printDialog()) {
            try {
                pj.print();
            } catch (PrinterException ex) {
                // A print failure is written to standard output and shown to the user.
                System.out.println(ex);
                JOptionPane.showMessageDialog(this, ex.toString(),
                    QConstants.getString("Event_Log"), // NOI18N
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     *  Export a file where the path is selected using the file chooser
     */
	public void exportPressed() {
		int returnVal = 0;
		  JFileChooser chooser = new JFileChooser(System.getProperty(QConstants.getString("user_home")));
		  FileFilter fileFilters[] =
			{
			  new ExtensionFilter(QConstants.getString("Event_CSV_File_CSV_"), // NOI18N
								  new String []
								  {
									QConstants.getString("_csv"), // NOI18N
									QConstants.getString("_CSV")  // NOI18N
								  } )
			};

		  chooser.resetChoosableFileFilters();

		  for (int i = 0; i < fileFilters.length; i++)
			chooser.addChoosableFileFilter(fileFilters[i]);

		  chooser.setFileFilter(fileFilters[0]);
		  chooser.setMultiSelectionEnabled(false);

		  int result = chooser.showSaveDialog(this);

		  Trace.traceAt(Trace.LEVEL_LOW, "Got the chooser result:  " +
					  result + ", Approve is:  " +
					  JFileChooser.APPROVE_OPTION + ".");

		  if (result == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();

			// If the name lacks the string stored under KEY_., the _csv resource string is
			// appended.
			if (file.getName().indexOf(QConstants.getString("KEY_.")) == -1) { // NOI18N
						  file = new File(file.getAbsolutePath() + QConstants.getString("_csv")); // NOI18N
			}

			Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file); // NOI18N

			try {
			  Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: "+file.getName()); // NOI18N

			  if (file.exists()) {
				// An existing file is overwritten only after the user answers Yes.
				returnVal = JOptionPane.showConfirmDialog(this,
						QConstants.getString("Do_you_want_to"), // NOI18N
						QConstants.getString("Event_log"), // NOI18N
						JOptionPane.YES_NO_OPTION);
			  } else {
				returnVal = JOptionPane.YES_OPTION;
			  }
			  if (returnVal == JOptionPane.YES_OPTION) {
				// Like printing, the export writes all manager entries, not just the filtered
				// rows.
				EventEntry [] entries = EventManager.instance().getEntries();
				Trace.traceAt(Trace.LEVEL_LOW, "Going to write out " + entries.length +
							  " entries."); // NOI18N

				FileOutputStream fos = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				try {

				StringBuffer sb = null;
				EventEntry entry = null;

				for (int i = 0; i < entries.length; i++) {
				  entry = entries[i];

				  sb = new StringBuffer(""); // NOI18N

				  // Severities 0 to 3 write a label. Any other value writes no severity field, so
				  // that line has one field fewer.
				  if (entry.getSeverity() == 2) {
					sb.append(SeverityConstants.BAD_EVENT_STR + QConstants.getString("KEY_,")); // NOI18N
				  } else if (entry.getSeverity() == 0) {
					sb.append(SeverityConstants.INFORMATION_EVENT_STR + QConstants.getString("KEY_,")); // NOI18N
				  } else if (entry.getSeverity() == 3) {
					sb.append(SeverityConstants.UNKNOWN_EVENT_STR + QConstants.getString("KEY_,")); // NOI18N
				  } else if (entry.getSeverity() == 1) {
					sb.append(SeverityConstants.WARNING_EVENT_STR + QConstants.getString("KEY_,")); // NOI18N
				  }
				  sb.append(entry.getTimeStamp().toString() + QConstants.getString("KEY_,"));

				  sb.append(entry.getDescription()+System.getProperty("line.separator")); // NOI18N
				  // getBytes uses the platform default charset.
				  bos.write(sb.toString().getBytes());
				}

				bos.flush();
				fos.flush();
				fos.close();
				bos.close();
				} finally {
				  fos.close();
				}
			  }
			}
			catch(Exception e) {
				Trace.warn("Error: Unable to export data to file "+file.getName()); // NOI18N
				JOptionPane.showMessageDialog(MainFrame.instance(),
					QConstants.getString("Event_Log_Unable_Export") + file.getName(), // NOI18N
					QConstants.getString("Event_Log"), // NOI18N
					JOptionPane.ERROR_MESSAGE);
			}
		}
	}

    public void filterPressed() {
		 EventEntry [] entries = EventManager.instance().getEntries();
	 	 // This dialog is passed in so the filter dialog can reach back to it.
	 	 EventFilterDialogApp dlg = new EventFilterDialogApp(MainFrame.instance(),
				QConstants.getString("Application_Events_Filter"), true, this, entries);

		 dlg.setLocationRelativeTo(MainFrame.instance());

		 // Set the modality for the dialog so that the rest of the app is disabled.
		 dlg.setModal(true);
		 // The dialog is modal, so this call blocks until the filter dialog closes.
		 dlg.setVisible(true);
    }

    /**
     * Handles button actions.
     */
    public void actionPerformed(ActionEvent e) {
         Object src = e.getSource();

         if (src == m_OKjButton) {
             okPressed();
         } else if (src == m_ClearjButton) {
             clearTable();
         } else if (src == m_ExportButton) {
             exportPressed();
         } else if (src == m_PrintButton) {
             printPressed();
         } else if (src == m_FilterButton) {
             filterPressed();
         }

     }

    /**
     * Shows the details of a double-clicked event and lets the user step
     * through the events.
     * @param e The event to monitor.
     */
    public void mouseClicked(MouseEvent e) {
		  // We only care about double clicks.
		  if (e.getClickCount() > 1) {
			 // Is there a row at the clicked point?
			 Point p = e.getPoint();
			 int row = m_EventTable.rowAtPoint(p);

			 // A click below the last row gives -1, so the details open only when the table has at
			 // least one row.
			 if (row > -1) {
				// Values come from the sort adapter, so next and previous follow the order shown
				// on screen.
				SortModelAdapter sortModel =  (SortModelAdapter) m_EventTable.getModel();
				DetailsDialog dd = new DetailsDialog(this, QConstants.getString("event_details"));

				dd.setLocationRelativeTo(this);
				updateDetailsDialog(dd, sortModel, row);
				int direction = 0;

				// 0 closes the details, 1 moves to the next event, anything else to the previous.
				while ((direction = dd.display()) != 0) {
				  int jReturnVal = 0;

				  if (direction == 1) {
					 if (row < m_EventTable.getRowCount()-1) {
						row++;
						m_EventTable.changeSelection(row, m_EventTable.getSelectedColumn(), false, false);
						updateDetailsDialog(dd, sortModel, row);
				    } else {
							// At the last row, the user can wrap around to the first row;
							// answering No keeps the current event.
							jReturnVal = JOptionPane.showConfirmDialog(this,
							   QConstants.getString("You_are_at_the_end_Do"), // NOI18N
									QConstants.getString("Event_log"), // NOI18N
									JOptionPane.YES_NO_OPTION);

						if (jReturnVal == JOptionPane.YES_OPTION) {
						  row = 0;
						  m_EventTable.changeSelection(row, m_EventTable.getSelectedColumn(), false, false);
						  updateDetailsDialog(dd, sortModel, row);
						}
				   }
				 } else {
				   if (row > 0) {
				     row--;
				     m_EventTable.changeSelection(row, m_EventTable.getSelectedColumn(), false, false);
				     updateDetailsDialog(dd, sortModel, row);
					} else {
						// At the first row, the user can wrap around to the last row.
						jReturnVal = JOptionPane.showConfirmDialog(this,
						   QConstants.getString("You_are_at_the"),
								QConstants.getString("Event_log"), // NOI18N
								JOptionPane.YES_NO_OPTION);

				     if (jReturnVal == JOptionPane.YES_OPTION) {
							row = m_EventTable.getRowCount()-1;
							m_EventTable.changeSelection(row, m_EventTable.getSelectedColumn(), false, false);
							updateDetailsDialog(dd, sortModel, row);
				     }
				  }
			   }
		    }

			 // Dispose this dialog.
			 dd.dispose();
			}
		  }
    }

    /**
     * Shows the date and description of a row in the details dialog.
     * @param dd The details dialog.
     * @param sortModel The sort model.
     * @param row The row whose values is to be used.
     */
	private void updateDetailsDialog(DetailsDialog dd, SortModelAdapter sortModel, int row) {
		// The dialog is cleared first so each call shows only one event. Columns 1 and 2 hold the
		// date and the description.
		dd.setText("");
		dd.append(sortModel.getColumnName(1));
		dd.append(QConstants.getString("KEY_:_One")); // NOI18N
		dd.append(sortModel.getValueAt(row, 1).toString());
		dd.append(QConstants.getString("_n")); // NOI18N
		dd.append(sortModel.getColumnName(2));
		dd.append(QConstants.getString("KEY_:_One")); // NOI18N
		dd.append(sortModel.getValueAt(row, 2).toString());
    }


   	public EventTableModel get_Event_HBAModel() {
	   	return m_EventModel;
	}

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e)  {
    }

    public void mouseExited(MouseEvent e)  {
    }

    public void mouseEntered(MouseEvent e)  {
    }

    /**
     * This is a call back method that is called when the close button is pressed
     * for this dialog
     * @param e The event to monitor.
     */
	public void windowClosing(WindowEvent e) {
		 okPressed();
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

    /**
     * Clear the selection keyboard action
     */
	void this_keyReleased(KeyEvent e) {
		// With nothing selected, a later Clear offers to remove all events instead of the selected
		// ones.
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
		  m_EventTable.clearSelection();
		}
	}
}
