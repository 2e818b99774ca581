/*
 * Shows the Event_HBA log held by the Event_HBAManager singleton in a sortable JTable and offers
 * clear, CSV export, print and filter actions. Data flows from updateTable, which opens the log
 * file, through the optional pre-filter into Event_HBATableModel; the table displays that model
 * through a SortModelAdapter, so every view row index is read through the adapter. Column 5 of the
 * adapter is cast to Event_HBAEntry wherever a row must be mapped back to its entry. Because the
 * panel registers as an Event_HBAListener, new entries arrive in alarmDetected and are appended
 * only if they pass both the pre-filter and m_FilterObject. Double-clicking a row opens a details
 * dialog that can step through neighbouring rows.
 */
package com.rennemex.ui;

import com.rennemex.Application;
import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.ui.tools.Event_HBAPrintable;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Event_HBAEntry;
import com.rennemex.util.Event_HBAFilter;
import com.rennemex.util.Event_HBAFilterObject;
import com.rennemex.util.Event_HBAListener;
import com.rennemex.util.Event_HBAManager;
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
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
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
 * Renders a Panel that allows the user to view Event_HBA entries
 * 
 * <p>Title: Event_HBAPanel.java</p>
 * <p>Description: Renders a Panel that allows the user to view alarm entries, filter,and export</p>
 *
 */

public class Event_HBAPanel extends JPanel implements ActionListener, Event_HBAListener, MouseListener, Event_HBAParentInterface
{
	/**
	 * Rows shown by the table; it must exist before updateTable or setPreFilter run, because both
	 * call setData on it.
	 */
	private Event_HBATableModel m_Event_HBAModel = null;
	/**
	 * When non-null, narrows which log entries are loaded, which new alarms are shown, and which
	 * entries clearTable removes; null means all entries.
	 */
	private Event_HBAFilter m_PreFilter = null;
	private JButton m_ClearButton = new JButton(QConstants.getString("Clear"));
	private JButton m_PrintButton = new JButton(QConstants.getString("Print"));
	private JButton m_ExportButton = new JButton(QConstants.getString("Export"));
	private JButton m_FilterButton = new JButton(QConstants.getString("Filter"));
	/**
	 * Its model is m_sma rather than m_Event_HBAModel, so getSelectedRows and rowAtPoint return
	 * adapter (sorted) indices.
	 */
	private JTable m_Event_HBATable = new JTable();
	/**
	 * Sorting wrapper around m_Event_HBAModel; selected rows are turned back into entries through
	 * it.
	 */
	SortModelAdapter m_sma = null;
	
	/**
	 * Total column width once the constructor has finished widening columns; the resize listener
	 * compares the viewport width against it to pick the auto-resize mode.
	 */
	int m_MaxWidth = 0;
	
	/**
	 * Used only to seed the filter object with today's date fields through the deprecated Date
	 * getters, where getYear counts years since 1900.
	 */
	Date m_TempDate = new Date();
	
	/**
	 * Second filter layer, exposed through get_Event_HBAFilter; clearTable and alarmDetected lock
	 * it while calling isEntryDisplayable. setPreFilter and updateTable load entries without
	 * consulting it.
	 */
	public Event_HBAFilterObject m_FilterObject = new Event_HBAFilterObject(false,
												  false, 
												  m_TempDate.getYear(),
												  m_TempDate.getMonth(),
												  m_TempDate.getDate(),
												  m_TempDate.getYear(),
												  m_TempDate.getMonth(),
												  m_TempDate.getDate(),
												  0,0,0,
												  23,59,59,
												  false,false,false,false,false,false,
												  "",false,true,false);
	
	/**
	 * Reference to this panel, set at the end of construction.
	 */
	Event_HBAPanel m_Panel = null;
	
	/**
	 * Sets the pre-filter used by the panel
	 * @param preFilter The pre-filter
	 */
	public void setPreFilter(Event_HBAFilter preFilter)
	{
		// Reloads from the manager straight away, so the table reflects the new pre-filter without
		// waiting for the next alarm; null restores the full log.
		m_PreFilter = preFilter;
		
		Event_HBAEntry[] entries = Event_HBAManager.instance().getEntries();
		if (m_PreFilter != null)
		{
			entries = m_PreFilter.filterEvent_HBAs(entries);	
			m_Event_HBAModel.setData(entries);
		}
		else
			m_Event_HBAModel.setData(entries);
	}
 
	/**
	 * Constructor
	 * @param frame The parent frame
	 * @param preFilter The pre-filter to use
	 */
	public Event_HBAPanel(Frame frame, Event_HBAFilter preFilter)
	{
		// This filter will take priority
		m_PreFilter = preFilter;
		// Outer GridBag container holding the table's scroll pane in row 0 and the buttons in row
		// 2.
		JPanel basePanel = new JPanel(new GridBagLayout());
		JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 4, 0));

		// Scroll bars appear only when the table overflows; horizontal scrolling matters because
		// auto-resize starts switched off.
		JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		m_Event_HBATable.setShowHorizontalLines(false);
		m_Event_HBATable.setShowVerticalLines(false);

		// The model starts empty; updateTable fills it from the log.
		m_Event_HBAModel = new Event_HBATableModel(null);
		// Runs after the model is created because it calls setData; it also opens the log file, so
		// the first display already holds the stored entries.
		updateTable();

		// The table gets the adapter, not the raw model, so the SortControl can reorder rows
		// without changing m_Event_HBAModel.
		m_sma = new SortModelAdapter(m_Event_HBAModel);
		
		SortControl sc = new SortControl();
		sc.setSortableModel(m_sma);
		m_Event_HBATable.setModel(m_sma);
		
		sc.install(m_Event_HBATable, 1, false);
		
		Event_HBARenderer renderer = new Event_HBARenderer();
		TableColumnModel columnModel = m_Event_HBATable.getColumnModel();

		// Starting widths for columns 1 to 5; column 0 keeps the table default. Column 5 prefers
		// 400 but starts at 300.
		TableColumn column = columnModel.getColumn(1);
		column.setPreferredWidth(175);
		column.setMinWidth(100);
		column.setWidth(175);
		column.setCellRenderer(renderer);
		
		column = columnModel.getColumn(2);
		column.setPreferredWidth(100);
		column.setMinWidth(50);
		column.setWidth(100);
		column.setCellRenderer(renderer);
		
		column = columnModel.getColumn(3);
		column.setPreferredWidth(75);
		column.setMinWidth(50);
		column.setWidth(75);
		column.setCellRenderer(renderer);
		
		column = columnModel.getColumn(4);
		column.setPreferredWidth(100);
		column.setMinWidth(50);
		column.setWidth(100);
		column.setCellRenderer(renderer);

		column = columnModel.getColumn(5);
		column.setPreferredWidth(400);
		column.setMinWidth(100);
		column.setWidth(300);
		column.setCellRenderer(renderer);
		
		// Get the default font size
		FontMetrics metrics = getFontMetrics(sc.getRenderer().getFont());
		
		SortHeaderRenderer headerRenderer = sc.getRenderer();
		headerRenderer.setSortIcons(SkinConstants.SORT_UP_IMAGE, SkinConstants.SORT_DOWN_IMAGE);
		
		Insets margin = headerRenderer.getMargin();
		Insets insets = headerRenderer.getInsets();
		// Extra space a header needs beyond its text; for example an icon width of 16, margins
		// 2+2, insets 1+1 and the fixed 4 give 26, so a header whose text is 30 px wide needs 56.
		int pad = headerRenderer.getMaxIconWidth();
		
		pad += margin.left + margin.right;
		pad += insets.left + insets.right;
		pad += 4;

		int width;
		// Widens any column whose header would not fit, never narrowing one; columns with a null
		// identifier are skipped, and the cast assumes every identifier is a String.
		for ( int i = 0; i < columnModel.getColumnCount(); i++)
		{
			String header = (String)columnModel.getColumn(i).getIdentifier();
			if ( metrics == null || header == null )
				continue;

			width = metrics.stringWidth(header) + pad;

			column = columnModel.getColumn(i);
			column.setPreferredWidth(Math.max(column.getPreferredWidth(), width));
			column.setWidth(Math.max(column.getWidth(), width));
		}
		
		// A sample date is formatted with the display format so column 1 is at least as wide as
		// the longest expected timestamp.
		Date longDate = (Date)QConstants.getObject("long_date");
		String longestDate = QConstants.DATE_FORMAT.format(longDate);
		
		width = metrics.stringWidth(longestDate);
		column = columnModel.getColumn(1);
		column.setPreferredWidth(Math.max(column.getPreferredWidth(), width));
		column.setWidth(Math.max(column.getWidth(), width));

		// Viewport width is seven eighths of the main frame width, using integer division: a 1000
		// px frame gives 1000 - 125 = 875; the height of 100 only sets a preferred minimum.
		int iWidth = (int)MainFrame.instance().getSize().getWidth();
		// Set the scroll pane to fill the Layout Managers space
		iWidth -= iWidth/8;
		Dimension size = new Dimension(iWidth, 100);
		
		// Measured after all widening, so it is the width the columns need at their computed
		// sizes.
		m_MaxWidth = columnModel.getTotalColumnWidth();
		m_Panel = this;

		m_Event_HBATable.setPreferredScrollableViewportSize(size);
		// Off at first so the computed widths hold; the resize listener switches to
		// AUTO_RESIZE_ALL_COLUMNS once the viewport is at least m_MaxWidth wide.
		m_Event_HBATable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 

		addComponentListener(new ComponentListener(){
		
			public void componentHidden(ComponentEvent e){}
			public void componentMoved(ComponentEvent e){}
			public void componentShown(ComponentEvent e){}
			
			public void componentResized(ComponentEvent e)
			{
				// Recomputed from the main frame, not from this panel, each time this panel is
				// resized.
				int iWidth = (int)MainFrame.instance().getSize().getWidth();
				// Set the scroll pane to fill the Layout Managers space
				iWidth -= iWidth/8;
				Dimension size = new Dimension(iWidth, 100);
				m_Event_HBATable.setPreferredScrollableViewportSize(size);
				
				// A simple way to make the table fit horizontally
				// without having to drag the horizontal scroller.
				if( iWidth >= m_MaxWidth)
					m_Event_HBATable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				else
					m_Event_HBATable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				
				// Revalidation makes the new preferred viewport size and resize mode take effect
				// in the layout.
				m_Event_HBATable.revalidate();
		
			}	
		});
		
		// Giving the viewport the table's background colour makes the empty area below the last
		// row match the rows.
		scrollPane.setViewportView(m_Event_HBATable);
		scrollPane.getViewport().setBackground(m_Event_HBATable.getBackground());
		// Weights of 1.0 and BOTH fill let the scroll pane take all spare space in the base panel.
		basePanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		GridBagConstraints gbc = new GridBagConstraints(); 
	    gbc.gridy = 1; 
	    gbc.insets = new Insets(10,0,10,0); 
	    
		// No fill and zero vertical weight keep the buttons at their natural size below the table.
		basePanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
					,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 0, 4, 8), 0, 0));
		// GridLayout fixes the row count when it is nonzero, so the four buttons form one row even
		// though it was created with three columns.
		buttonPanel.add(m_ClearButton);
		buttonPanel.add(m_ExportButton);
		buttonPanel.add(m_PrintButton);
		buttonPanel.add(m_FilterButton);

		add(basePanel);

		// Only mouseClicked acts, opening details on a double-click; the other mouse handlers are
		// empty.
		m_Event_HBATable.addMouseListener(this);
		// Registers for new log entries, which arrive in alarmDetected.
		Event_HBAManager.instance().addEvent_HBAListener(this);
		m_ClearButton.addActionListener(this);
		m_ExportButton.addActionListener(this);
		m_PrintButton.addActionListener(this);
		m_FilterButton.addActionListener(this);
	}

	/**
	 * Render the key
	 * @return The Panel reference
	 */
	private JPanel createKeyPanel()
	{
		// Builds a legend of four bordered labels coloured with the renderer's info, warning, bad
		// and unknown colour pairs; setOpaque is needed for the background colours to paint.
		JPanel keyPanel = new JPanel(new GridLayout(1, 4, 8, 0));
		JLabel goodLabel = new JLabel(QConstants.getString("info_alarm"), SwingConstants.CENTER);
		JLabel badLabel = new JLabel(QConstants.getString("bad_alarm"), SwingConstants.CENTER);
		JLabel unknownLabel = new JLabel(QConstants.getString("unknown_alarm"), SwingConstants.CENTER);
		JLabel warningLabel = new JLabel(QConstants.getString("warning_alarm"), SwingConstants.CENTER);
		
		goodLabel.setOpaque(true);
		badLabel.setOpaque(true);
		unknownLabel.setOpaque(true);
		warningLabel.setOpaque(true);
		
		LineBorder border = new LineBorder(Color.black);
		goodLabel.setBorder(border);
		badLabel.setBorder(border);
		unknownLabel.setBorder(border);
		warningLabel.setBorder(border);
		
		goodLabel.setForeground(Event_HBARenderer.INFO_FORE);
		goodLabel.setBackground(Event_HBARenderer.INFO_BACK);

		badLabel.setForeground(Event_HBARenderer.BAD_FORE);
		badLabel.setBackground(Event_HBARenderer.BAD_BACK);
		
		warningLabel.setForeground(Event_HBARenderer.WARN_FORE);
		warningLabel.setBackground(Event_HBARenderer.WARN_BACK);

		unknownLabel.setForeground(Event_HBARenderer.UKWN_FORE);
		unknownLabel.setBackground(Event_HBARenderer.UKWN_BACK);

		keyPanel.add(goodLabel);
		keyPanel.add(warningLabel);
		keyPanel.add(badLabel);
		keyPanel.add(unknownLabel);

		return keyPanel;
	}

	/**
	 * Removes the selected entries, or all entries if none are selected
	 */
	public synchronized void clearTable()
	{
		m_Event_HBATable.validate();
		
		// These are adapter indices. With no selection, the user confirms clearing everything;
		// with a selection, only the selected entries are removed.
		int[] iSelectedRows = m_Event_HBATable.getSelectedRows();
		Event_HBAEntry[] selectedEntries = new Event_HBAEntry[iSelectedRows.length];
		Event_HBAManager alarmManager = Event_HBAManager.instance();
		if( iSelectedRows == null ||
			iSelectedRows.length == 0)
		{
			int result = JOptionPane.showConfirmDialog(this,
						QConstants.getString("hba_event_clear_all_msg"),
						QConstants.getString("hba_event_clear_title"),
						JOptionPane.OK_CANCEL_OPTION);
			// 0 is JOptionPane.OK_OPTION; Cancel or closing the dialog leaves the log unchanged.
			if(result != 0)
				return;

			// With a pre-filter only the matching entries are removed from the manager; otherwise
			// the whole log is truncated. The model is emptied in both cases, since the remaining
			// entries would not pass the pre-filter anyway.
			if(m_PreFilter != null)
				alarmManager.removeFilteredEntries(m_PreFilter);
			else
				alarmManager.truncate();
				
			m_Event_HBAModel.setData(null);
			return;
		}
			
		int result = JOptionPane.showConfirmDialog(this,
					QConstants.getString("hba_event_clear_selected_msg"),
					QConstants.getString("hba_event_clear_title"),
					JOptionPane.OK_CANCEL_OPTION);
		if(result != 0)
			return;

		Event_HBAEntry[] alarms;

		// Get how many entries we are only going to be able to save.
		int iEvent_HBALimit = 0;
		// A missing or malformed size property makes parseInt throw NumberFormatException, which
		// is logged as a warning and leaves the limit at 0 instead of aborting the clear.
		try
		{
			iEvent_HBALimit = Integer.parseInt(Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY));
		}
		catch(NumberFormatException nfe)
		{
			Trace.warn("Invalid Event_HBA Limit.  Exception " + nfe.toString() + ".");
		}

		// NOTE: The sortModel Adapter may have sorted the rows differently than the table,
		// so collect the selected entries through the adapter.
		for( int i=0; i<iSelectedRows.length; i++)
			selectedEntries[i]=(Event_HBAEntry)m_sma.getValueAt(iSelectedRows[i], 5);
		
		Event_HBAEntry[] filteredEntries = null;
		Event_HBAEntry alarm = null;
		//
		// If there's a filter then we want to only allow those entries
		// inside of the filter to be deleted.
		if(m_PreFilter != null)
			alarms = alarmManager.RemoveFilteredEntry(m_PreFilter,selectedEntries);
		else
			alarms = alarmManager.RemoveEntry(toLogIndices(selectedEntries));
	
		// Now go through Event_HBA entries
		Vector alarmVec = new Vector();

			// The manager returns the entries left after removal, reached through
			// RemoveFilteredEntry with a pre-filter or through RemoveEntry with sorted log indices
			// otherwise; only those passing m_FilterObject are put back into the model.
			for(int i = 0; i < alarms.length; i++)
			{
				
				alarm = alarms[i];
				// Takes the same lock on m_FilterObject that alarmDetected uses while the filter
				// is checked.
				synchronized (m_FilterObject){

					
				if( m_FilterObject.isEntryDisplayable(alarm))
				{
					alarmVec.addElement(alarm);
				} 
				}
	
			}
			// The Vector is copied into an array of exactly its size because setData takes an
			// array.
			filteredEntries = new Event_HBAEntry[alarmVec.size()];
			alarmVec.copyInto(filteredEntries);
	
			// Now add Entries to the panel
			m_Event_HBAModel.setData(filteredEntries);

	}// End clearTable

	/**
	 * Maps entries to their indices in the manager's log, in ascending order; Event_HBADialog
	 * uses it too
	 * @param selected The entries to locate
	 * @return The log indices of the entries found
	 */
	static int[] toLogIndices(Event_HBAEntry[] selected)
	{
		// Each selected entry is matched to the first equal log entry not already used, so two
		// equal selected entries map to two distinct indices: for a log [A, B, A] and a selection
		// [A, A] the result is [0, 2]. Entries not found are dropped, so the result can be shorter
		// than the selection; it is sorted ascending.
		Event_HBAEntry[] all = Event_HBAManager.instance().getEntries();
		// Marks log positions already claimed so duplicates are not matched twice.
		boolean[] used = new boolean[all.length];
		int[] indices = new int[selected.length];
		int count = 0;
		for (int i = 0; i < selected.length; i++)
			for (int j = 0; j < all.length; j++)
				if (!used[j] && all[j].equals(selected[i]))
				{
					used[j] = true;
					indices[count++] = j;
					break;
				}
		// Trims the index buffer to the number of entries actually found.
		int[] result = new int[count];
		System.arraycopy(indices, 0, result, 0, count);
		Arrays.sort(result);
		return result;
	}

	/** This prints data */
	public void printPressed()
	{
		// Prints every entry in the manager, not just the ones the pre-filter or filter object let
		// through.
		Event_HBAEntry[] entries = Event_HBAManager.instance().getEntries();
		Event_HBAPrintable p = new Event_HBAPrintable( entries );

		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat format = new PageFormat();
		Paper paper = new Paper();
		// A 16-point margin on each side of the default Paper (612 x 792 points) leaves an
		// imageable area of 580 x 760 points starting at (16, 16).
		double margin = 16.;
		paper.setImageableArea (
				  margin,
				  margin,
				  paper.getWidth() - (margin*2.),
				  paper.getHeight() - (margin*2.)
				 );
		format.setPaper(paper);
		QPageable pageable = new QPageable( p, format );
		pj.setPageable(pageable);

		// printDialog returns false when the user cancels, and then nothing is printed.
		if (pj.printDialog())
		{
			try
			{
				pj.print();
			}
			catch(PrinterException ex)
			{
				// A print failure is written to standard output and shown to the user.
				System.out.println(ex);
				JOptionPane.showMessageDialog(this,
							ex.toString(),
							QConstants.getString("Event_HBA_Log"),
							JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/** This exports data to a .csv text format */
	public void exportPressed()
	{
		int confirm = 0;

		JFileChooser chooser = new JFileChooser(System.getProperty(QConstants.getString("user_home")));

		Event_HBAEntry[] entries;
		// One CSV filter, matching both the lower- and upper-case extension; it is also made the
		// active filter.
		FileFilter [] fileFilters = new FileFilter [] {
									new ExtensionFilter(QConstants.getString("Event_HBA_CSV_File"), new String[] {
											QConstants.getString("CSV_Ext_Lower"),
											QConstants.getString("CSV_Ext_Upper")})
		};
		File file;

		//AddChoosable all the filters
		chooser.resetChoosableFileFilters();
		for(int i = 0; i < fileFilters.length; i++)
		{
			chooser.addChoosableFileFilter(fileFilters[i]);
		}
		chooser.setFileFilter(fileFilters[0]);
		chooser.setMultiSelectionEnabled(false);

		// Show the dialog and deal with the result
		int result = chooser.showSaveDialog(this);

		Trace.traceAt(Trace.LEVEL_LOW, "Got the chooser result:  " + result + ", Approve is:  " + JFileChooser.APPROVE_OPTION + ".");

		if(result == JFileChooser.APPROVE_OPTION)
		{
			// Get the file
			file = chooser.getSelectedFile();

			Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file + "");

			// A name containing no separator gets the lower-case CSV extension appended; a name
			// that already contains one is kept as typed.
			if(file.getName().indexOf(QConstants.getString("Period")) == -1)
				file = new File(file.getAbsolutePath() + QConstants.getString("CSV_Ext_Lower"));

			// Get whether the file already exists and create it if it doesn't
			try
			{
				Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName() + "");
				// An existing file is overwritten only after a YES answer; a new file needs no
				// confirmation.
				if (file.exists())
				{
					// Ask the user if they want to overwrite the file
					confirm = JOptionPane.showConfirmDialog(this,
									"Do you want to overwrite the existing file?",
									"Event log",
									JOptionPane.YES_NO_OPTION);
				}
				else
					confirm = JOptionPane.YES_OPTION;

				if(confirm == JOptionPane.YES_OPTION)
				{
					// TODO: offer a filtered export option too.
					entries = Event_HBAManager.instance().getEntries();
					Trace.traceAt(Trace.LEVEL_LOW, "Going to write out " + entries.length + " entries.");

					// Open the file
					FileOutputStream fos = new FileOutputStream(file);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
					try
					{

					// Write out all entries to the file
					for(int i = 0; i < entries.length; i++)
					{
						Event_HBAEntry entry = entries[i];
						// Each line holds timestamp, host name, adapter ID, application type text
						// and description, joined by the configured separator and ended by the
						// platform line separator; getBytes uses the platform default charset.
						StringBuffer buffer = new StringBuffer("");

						buffer.append(entry.getTimeStamp().toString() + QConstants.getString("KEY_,"));
						buffer.append(entry.getHostName() + QConstants.getString("KEY_,"));
						buffer.append(entry.getAdapterID() + QConstants.getString("KEY_,"));
						buffer.append(TypeConstants.getTypeString(entry.getApplicationType()) + QConstants.getString("KEY_,"));
						buffer.append(entry.getDescription() + System.getProperty("line.separator"));
						bos.write(buffer.toString().getBytes());
					}

					bos.flush();
					fos.flush();
					}
					finally
					{
					// The finally block closes the streams whether or not the write loop throws.
					fos.close();
					bos.close();
					}
				}
			}
			catch(Exception ex)
			{
				// Any failure while opening or writing, including an IOException, ends up here and
				// is reported with the file name in a dialog.
				Trace.warn("Error: Unable to export data to file " + file.getName() + "");
				JOptionPane.showMessageDialog(MainFrame.instance(), 
							"Unable to export data to file " + file.getName() + "",
							"Event_HBA Log",
							JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/** Opens the Event_HBA log file and loads its entries into the table model */
	private void updateTable()
	{
		Event_HBAEntry [] channel;
		// A null log path makes the file name relative; a path without the trailing separator gets
		// one added before the file name is appended.
		String logPath = Utilities.getProperty(Application.LOG_PATH_KEY);

		if(logPath == null)
			logPath = "";
		else if(logPath.endsWith(QConstants.getString("KEY_/")) == false)
			logPath += QConstants.getString("KEY_/");

		// If opening fails the user is told, but the model is still loaded from whatever
		// getEntries returns.
		if(Event_HBAManager.instance().open(logPath + QConstants.EVENT_HBA_LOG_FILENAME_PATH) == false)
			JOptionPane.showMessageDialog(MainFrame.instance(),
						QConstants.getString("Unable_to_open_Event_HBA"),
						QConstants.getString("Event_HBA_Log"),
						JOptionPane.ERROR_MESSAGE);

		channel = Event_HBAManager.instance().getEntries();

		if(m_PreFilter != null)
		{
			channel = m_PreFilter.filterEvent_HBAs(channel);
			m_Event_HBAModel.setData(channel);
		}
		else
			m_Event_HBAModel.setData(channel);
	}

	/**
	 * Add the alarm to our list
	 * @param alarm The event to add
	 */
	public synchronized void alarmDetected(Event_HBAEntry alarm)
	{
		// Make sure they want to display this to the screen.
		if( m_PreFilter == null || m_PreFilter.alarmMatchesFilter(alarm))
		{
			// With rows selected, their entries are captured through the adapter before the add,
			// because inserting and re-sorting can shift view indices; afterwards every row whose
			// entry equals a captured one is selected again. For example, if E is selected at row
			// 3 and the new alarm sorts above it, the scan finds E at row 4 and selects that row.
			if(m_Event_HBATable.getSelectedRowCount() > 0)
			{
				int i, j;
				int iSelectedIndexes[] = m_Event_HBATable.getSelectedRows();
			

				Event_HBAEntry[] selectedEntries = new Event_HBAEntry[iSelectedIndexes.length];
				for( i=0; i<iSelectedIndexes.length; i++)
					selectedEntries[i] = (Event_HBAEntry)m_sma.getValueAt(iSelectedIndexes[i], 5);
				
				// The same lock as clearTable; an alarm that passes the pre-filter but fails
				// m_FilterObject is not shown.
				synchronized (m_FilterObject){
					if (m_FilterObject.isEntryDisplayable(alarm))
						m_Event_HBAModel.addEvent_HBA(alarm);
				}
				// Adding a row adjusts the previously selected rows.
				// So, reselect them.
				Event_HBAEntry entry;
				// Compares every row with every captured entry, so equal duplicates are all
				// selected.
				for( i=0; i<m_sma.getRowCount(); i++)
				{
					for( j=0; j<iSelectedIndexes.length; j++)
					{
						entry = (Event_HBAEntry)m_sma.getValueAt(i, 5);
						if( entry.equals(selectedEntries[j]))
							m_Event_HBATable.addRowSelectionInterval(i, i);
					}
				}
			}
			else
			{
				
				synchronized (m_FilterObject){
					if (m_FilterObject.isEntryDisplayable(alarm))
						m_Event_HBAModel.addEvent_HBA(alarm);
				}
			}

			// Revalidates the panel after the model has changed.
			validate();
		}
	}
	
	public void filterPressed ()
	{
		//Open the dialog
		Event_HBAEntry[] entries = Event_HBAManager.instance().getEntries();
		
		if(m_PreFilter != null)
			entries = m_PreFilter.filterEvent_HBAs(entries);
		
		EventFilterDialog dlg = new EventFilterDialog( MainFrame.instance(), QConstants.getString("HBA_Events_Filter"),
			true, this, entries);
	
		dlg.setLocationRelativeTo( MainFrame.instance());
		dlg.setModal(true);
		dlg.setVisible(true);
	}

	/**
	 * Do actions based on button presses.
	 * @param e The event
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the source button's identity; events from other sources are ignored.
		Object obj = e.getSource();

		if(obj == m_ClearButton)
			clearTable();
		else if(obj == m_ExportButton)
			exportPressed();
		else if(obj == m_PrintButton)
			printPressed();
		else if (obj == m_FilterButton)
		{
			filterPressed();
		}
	}

	/**
	 * Mouse clicked event handler
	 * @param e The event
	 */
	public void mouseClicked(MouseEvent e)
	{	
		int result;
		// Single clicks are ignored; rowAtPoint returns -1 below the last row, so a double-click
		// there does nothing.
		if(e.getClickCount() > 1)
		{
			Point p = e.getPoint();
			int row = m_Event_HBATable.rowAtPoint(p);

			if(row > -1)
			{
				// The cast holds because the constructor installed m_sma as the table model.
				SortModelAdapter sortModel = (SortModelAdapter)m_Event_HBATable.getModel();

				DetailsDialog dd = new DetailsDialog(MainFrame.instance(), QConstants.getString("hba_event_details"));
				dd.setLocationRelativeTo(this);
				
				updateDetailsDialog(dd, sortModel, row);
				updateDetailsDialog(dd, sortModel, row);
				
				// display returning 0 closes the dialog. Stepping past the last row offers a wrap
				// to row 0, and stepping before the first offers a jump to the last row;
				// changeSelection keeps the table selection on the row being shown.
				while ((result = dd.display()) != 0)
				{
					// 1 moves to the next row, anything else to the previous one
					if(result == 1)
					{
						if(row < m_Event_HBATable.getRowCount()-1)
						{
							row++;
							m_Event_HBATable.changeSelection(row, m_Event_HBATable.getSelectedColumn(), false, false);
							updateDetailsDialog(dd, sortModel, row);
						}
						else
						{
							// Ask if they want to go back to the beginning
							result = JOptionPane.showConfirmDialog(
										this,
										QConstants.getString("You_Are_At_The_End"),
										QConstants.getString("Event_HBA_Log"),
										JOptionPane.YES_NO_OPTION);
								if(result == JOptionPane.YES_OPTION)
								{
									row = 0;
									m_Event_HBATable.changeSelection(row, m_Event_HBATable.getSelectedColumn(), false, false);
									updateDetailsDialog(dd, sortModel, row);
								}	
						}
					}
					else
					{
						if(row > 0)
						{
							row--;
							m_Event_HBATable.changeSelection(row, m_Event_HBATable.getSelectedColumn(), false, false);
							updateDetailsDialog(dd, sortModel, row);
						}
						else
						{
							// Ask if they want to go to the end
							
							result = JOptionPane.showConfirmDialog(
										this,
										QConstants.getString("You_Are_At_The_Beginning"),
										QConstants.getString("Event_HBA_Log"),
										JOptionPane.YES_NO_OPTION);
								if(result == JOptionPane.YES_OPTION)
								{
									row = m_Event_HBATable.getRowCount()-1;
									m_Event_HBATable.changeSelection(row, m_Event_HBATable.getSelectedColumn(), false, false);
									updateDetailsDialog(dd, sortModel, row);
								}	
						}
					}
				}

				// Disposed only after the navigation loop ends, so one dialog serves every row
				// visited.
				dd.dispose();
			}	
		}
	}
	

	/**
	 * Updates the details dialog
	 * @param dd The dialog reference
	 * @param sortModel The sort model reference
	 * @param row The row to get data from
	 */
	private void updateDetailsDialog(DetailsDialog dd, SortModelAdapter sortModel, int row)
	{
		// Clear the text
		dd.setText("");
		
		// Display details in order
		dd.append(sortModel.getColumnName(1));
		dd.append(QConstants.getString("Event_HBA_Sep_:"));
		// Shows columns 1, 2 and 3 as name-separator-value lines, skips column 4, then shows
		// column 5 under its heading after a blank line.
		dd.append(sortModel.getValueAt(row, 1).toString());
		dd.append(QConstants.getString("Event_HBA_Sep_n"));

		dd.append(sortModel.getColumnName(2));
		dd.append(QConstants.getString("Event_HBA_Sep_:"));
		dd.append(sortModel.getValueAt(row, 2).toString());
		dd.append(QConstants.getString("Event_HBA_Sep_n"));

		dd.append(sortModel.getColumnName(3));
		dd.append(QConstants.getString("Event_HBA_Sep_:"));
		dd.append(sortModel.getValueAt(row, 3).toString());
		dd.append(QConstants.getString("Event_HBA_Sep_n_n"));
	
		dd.append(sortModel.getColumnName(5));
		dd.append(QConstants.getString("Event_HBA_Sep_n"));
		dd.append(sortModel.getValueAt(row, 5).toString());
	}

	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){ }
	public void mouseExited(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}

	/**
	 * Handler for the spacebar key. Clears selections.
	 * @param e The key event reference
	 */
	void this_keyReleased(KeyEvent e)
	{
		// The space key clears the table selection.
		if( e.getKeyCode() == KeyEvent.VK_SPACE)
		{
			m_Event_HBATable.clearSelection();
		}
	}
	public Event_HBATableModel get_Event_HBAModel()
	{
		// Exposes the model so a caller such as the filter dialog can refill it.
		return m_Event_HBAModel;
	}
	public Event_HBAFilterObject get_Event_HBAFilter()
	{
		// Returns the shared instance rather than a copy, so changes the caller makes to it affect
		// later isEntryDisplayable checks here.
		return m_FilterObject;
	}
}
