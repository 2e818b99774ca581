package com.rennemex.ui;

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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The Event_HBADialog class creates a dialog in which the Event_HBAEntries
 * that are stored in the Event_HBAManager are displayed in a table.
 * 
 */
public class Event_HBADialog extends JDialog implements ActionListener, WindowListener, Event_HBAListener, MouseListener, Event_HBAParentInterface
{

	/**
	 * The constructor for the Event_HBADialog class.  It takes a reference to
	 * the Frame in which this Dialog will be shown and an optional pre-filter.
	 * 
	 * @param	frame	The Frame in which this dialog is created
	 * @param	preFilter	The filter applied to the entries before display, or null
	 */
	public Event_HBADialog(Frame frame, Event_HBAFilter preFilter)
	{
		super(frame, QConstants.getString( "Event_HBA_Log" ), true);
		addKeyListener( new Event_HBADialog_this_keyAdapter( this ) );
		m_PreFilter = preFilter;
		JPanel basePanel = new JPanel(new GridBagLayout());
		JPanel tblPanel = new JPanel(new GridLayout());
		JPanel btnPanel = new JPanel(new GridLayout(1, 3, 4, 0));
		
		JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						   												 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		// initialize table
		m_Event_HBATable.setShowHorizontalLines(false);
		m_Event_HBATable.setShowVerticalLines(false);
		// The model must exist before updateTable, which writes into it, and m_PreFilter must
		// already be set, because updateTable reads it.
		m_Event_HBAModel = new Event_HBATableModel(null);
		updateTable();
		// The table shows the sort adapter, not the model, so table row indices are view indices.
		// Every lookup by selected row must therefore go through m_sma.
		m_sma = new SortModelAdapter(m_Event_HBAModel);
		SortControl sc = new SortControl();
		sc.setSortableModel(m_sma);
		m_Event_HBATable.setModel(m_sma);
		sc.install(m_Event_HBATable);
		
		// Create the cell Renderer
		com.rennemex.ui.Event_HBARenderer Event_HBARenderer = new Event_HBARenderer();
		
		// update column widths
		TableColumnModel columnModel = m_Event_HBATable.getColumnModel();
		// Columns 0 to 4 are configured by index, so the model must have at least five columns.
		TableColumn column = columnModel.getColumn(0);
		int width = 175;  // -- Timestamp Column
		column.setPreferredWidth(width);
		column.setMinWidth(100);
		column.setWidth(width);
		column.setCellRenderer(Event_HBARenderer);
		column = columnModel.getColumn(1);
		width = 100;
		column.setPreferredWidth(width);
		column.setMinWidth(50);
		column.setWidth(width);
		column.setCellRenderer(Event_HBARenderer);
		column = columnModel.getColumn(2);
		width = 75;
		column.setPreferredWidth(width);
		column.setMinWidth(50);
		column.setWidth(width);
		column.setCellRenderer(Event_HBARenderer);
		column = columnModel.getColumn(3);
		width = 100;
		column.setPreferredWidth(width);
		column.setMinWidth(50);
		column.setWidth(width);
		column.setCellRenderer(Event_HBARenderer);
		column = columnModel.getColumn(4);
		width = 400;  // -- Event Column
		column.setPreferredWidth(width);
		column.setMinWidth(100);
		// The starting width is 300 while the preferred width is 400; the header and date passes
		// below only ever widen it.
		column.setWidth(300);
		column.setCellRenderer(Event_HBARenderer);
		
		// get icon width and height
		// increase columns, if necessary
    FontMetrics fm = getFontMetrics(sc.getRenderer().getFont());
    SortHeaderRenderer headerRenderer = sc.getRenderer();
    headerRenderer.setSortIcons(SkinConstants.SORT_UP_IMAGE, SkinConstants.SORT_DOWN_IMAGE);
    Insets margin = headerRenderer.getMargin();
    Insets insets = headerRenderer.getInsets();
    // Each header needs its text width plus icon, margin, insets and 4 px. For example, 60 px of
    // text with a 10 px icon, margins 2+2 and insets 1+1 gives 60+10+4+2+4 = 80. Math.max keeps a
    // larger width set above, so this loop never shrinks a column.
    int pad = headerRenderer.getMaxIconWidth(); // account for icon width
    pad += margin.left + margin.right;          // account for margin
    pad += insets.left + insets.right;          // account for insets
    pad += 4;                                   // extra padding
    for (int i = 0; i < columnModel.getColumnCount(); i++)
    {
    	String text = (String)columnModel.getColumn(i).getIdentifier();
    	if (fm != null && text != null)
    	{
	    	width = fm.stringWidth(text) + pad;
	    	column = columnModel.getColumn(i);
	    	column.setPreferredWidth(Math.max(column.getPreferredWidth(), width));
	    	column.setWidth(Math.max(column.getWidth(), width));
    	}
    }
		
		// The date column is widened to fit the formatted "long_date" value. Unlike the header
		// pass, no padding is added here.
		Date longDate = (Date)QConstants.getObject("long_date");  // a date whose formatted text is the widest
		String longestDate = QConstants.DATE_FORMAT.format(longDate);
		width = fm.stringWidth(longestDate);
		column = columnModel.getColumn(0);  // -- Date/Time Column
		column.setPreferredWidth(Math.max(column.getPreferredWidth(), width));
		column.setWidth(Math.max(column.getWidth(), width));

		Dimension tableDim = new Dimension(columnModel.getTotalColumnWidth(), 400);
		// Captured after all widening, this total is the threshold for the resize listener. For
		// example, with a total of 850 px and a dialog 900 px wide, the last column absorbs the
		// extra space; below 850 px, auto-resize is off and the horizontal scrollbar appears.
		m_MaxWidth = columnModel.getTotalColumnWidth();
		// The anonymous listener reads the dialog through this field, so it is set before the
		// listener is added.
		m_Dialog = this;
		m_Event_HBATable.setPreferredScrollableViewportSize(tableDim);
		m_Event_HBATable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		tblPanel.add(scrollPane);
		
		addComponentListener(new ComponentListener()
		{
			public void componentResized(ComponentEvent e) 
			{
				if (m_Dialog.getWidth() >= m_MaxWidth)
					m_Event_HBATable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
				else m_Event_HBATable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}
			public void componentMoved(ComponentEvent e) { }
			public void componentShown(ComponentEvent e) { }
			public void componentHidden(ComponentEvent e) { }
			
		});
		scrollPane.setViewportView(m_Event_HBATable);
		// Matching the viewport to the table keeps the empty area below the last row the same
		// colour as the rows.
		scrollPane.getViewport().setBackground(m_Event_HBATable.getBackground());
		basePanel.add(tblPanel, new GridBagConstraints(0, 0, 
																					 1, 1, 
																					 1.0, 1.0, 
																					 GridBagConstraints.CENTER, 
																					 GridBagConstraints.BOTH, 
																					 new Insets(0, 0, 0, 0), 0, 0));
		// Add the legend panel for the colors used
		GridBagConstraints c = new GridBagConstraints();
		// The legend sits in row 1, between the table in row 0 and the buttons in row 2. Its
		// weighty is 0, so only the table grows when the dialog is resized.
		c.gridy = 1;  // 2nd row
		c.insets = new Insets(10, 0, 10, 0);  // pad above and below
		basePanel.add( createKeyPanel(), c );
		
		// Add the button panel
		basePanel.add(btnPanel, new GridBagConstraints(0, 2, 
																				   1, 1, 
																				   1.0, 0.0, 
																				   GridBagConstraints.CENTER, 
																				   GridBagConstraints.NONE, 
																				   new Insets(4, 0, 4, 8), 0, 0));
		// GridLayout ignores the column count when the row count is nonzero, so the five buttons
		// share one row in equal cells despite the 3.
		btnPanel.add(m_OKButton);
		btnPanel.add(m_ClearButton);
		btnPanel.add(m_ExportButton);
		btnPanel.add(m_PrintButton);
		btnPanel.add(m_FilterButton);
		getContentPane().add(basePanel);
		
		// Closing through the window frame goes to windowClosing, which calls okPressed. The
		// listener is then removed on every close path.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		m_Event_HBATable.addMouseListener(this);
		// The same space-key handler is added to the table as well as the dialog, since the table
		// usually has focus.
		m_Event_HBATable.addKeyListener(new Event_HBADialog_this_keyAdapter(this));
		// The manager holds this dialog until okPressed removes it, and calls alarmDetected for
		// every new entry until then.
		Event_HBAManager.instance().addEvent_HBAListener(this);
		m_ClearButton.addActionListener(this);
		m_OKButton.addActionListener(this);
		m_ExportButton.addActionListener(this);
		m_PrintButton.addActionListener(this);
		m_FilterButton.addActionListener(this);
		addWindowListener(this);
		pack();
	}  // constructor
	
	/**
	 * Method that creates a key panel that uses JLabels to show the color-coding
	 * scheme used for the Event_HBA types (info, unknown, warning and bad).
	 * @return a JPanel containing the color-coded legend entries
	 */
	private JPanel createKeyPanel()
	{
		JPanel keyPanel = new JPanel( new GridLayout( 1, 4, 8, 0 ) );
		JLabel jl_I = new JLabel(QConstants.getString("info_alarm"), SwingConstants.CENTER);
		JLabel jl_B = new JLabel(QConstants.getString("bad_alarm"), SwingConstants.CENTER);
		JLabel jl_U = new JLabel(QConstants.getString("unknown_alarm"), SwingConstants.CENTER);
		JLabel jl_W = new JLabel(QConstants.getString("warning_alarm"), SwingConstants.CENTER);
		
		jl_I.setOpaque(true);
		jl_B.setOpaque(true);
		jl_U.setOpaque(true);
		jl_W.setOpaque(true);
		LineBorder lineBdr = new LineBorder(Color.black);
		jl_I.setBorder(lineBdr);
		jl_B.setBorder(lineBdr);
		jl_U.setBorder(lineBdr);
		jl_W.setBorder(lineBdr);
		jl_I.setForeground(Event_HBARenderer.INFO_FORE);
		jl_I.setBackground(Event_HBARenderer.INFO_BACK);
		jl_B.setForeground(Event_HBARenderer.BAD_FORE);
		jl_B.setBackground(Event_HBARenderer.BAD_BACK);
		jl_W.setForeground(Event_HBARenderer.WARN_FORE);
		jl_W.setBackground(Event_HBARenderer.WARN_BACK);
		jl_U.setForeground(Event_HBARenderer.UKWN_FORE);
		jl_U.setBackground(Event_HBARenderer.UKWN_BACK);

		// The legend order is info, unknown, warning, bad. The colours come from the renderer
		// constants, so the legend matches the row colours.
		keyPanel.add(jl_I);
		keyPanel.add(jl_U);
		keyPanel.add(jl_W);
		keyPanel.add(jl_B);
		return keyPanel;
	}  // createKeyPanel()

	/**
	 * This method is called to clear the contents of the JTable.  It also calls the
	 * Event_HBAManager to remove the entries from the Event_HBA Log.
	 */
  public synchronized void clearTable()
  {
    m_Event_HBATable.validate();
    int[] iSelectedRows = m_Event_HBATable.getSelectedRows();
    Event_HBAEntry[] selectedEntries = new Event_HBAEntry[iSelectedRows.length];
    Event_HBAEntry[] remainingEntries = null;
    Event_HBAManager alarmManager = Event_HBAManager.instance();
    
    // if no rows are selected then we wipe the entire alarm log
    if ( iSelectedRows == null || iSelectedRows.length == 0 )
    {
      int iResponse = JOptionPane.showConfirmDialog(this, QConstants.getString( "hba_event_clear_all_msg" ),
      																							QConstants.getString( "hba_event_clear_title" ),
                                                    JOptionPane.OK_CANCEL_OPTION);
      if ( iResponse != JOptionPane.OK_OPTION )
      {
        // abort the clear 
        return;
      }
      if ( m_PreFilter != null )
        alarmManager.removeFilteredEntries( m_PreFilter );
      else
        alarmManager.truncate();
      
      // clear table after we truncate
      m_Event_HBAModel.setData(null);
      return;
    }
    else
    {
      // popup confirmation dialog
      int iResponse = JOptionPane.showConfirmDialog(this, QConstants.getString( "hba_event_clear_selected_msg" ),
      																							QConstants.getString( "hba_event_clear_title" ),
      																							JOptionPane.OK_CANCEL_OPTION);
      if ( iResponse != JOptionPane.OK_OPTION )
      {
        // abort the clear
        return;
      }
    }
    // read the configured log size limit
    int iEvent_HBALimit = 0;
    try
    {
      iEvent_HBALimit = Integer.parseInt(Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY));
    }
    catch (NumberFormatException nfe)
    {
      Trace.warn("Invalid Event_HBA Limit.  Exception " + nfe.toString() + ".");
    }
    
    // The selected entries are read through the sort adapter before anything is removed, so they
    // refer to the rows the user saw.
    for (int i = 0; i < iSelectedRows.length; i++)
      selectedEntries[i] = (Event_HBAEntry)m_sma.getValueAt(iSelectedRows[i], 5);
    
    if ( m_PreFilter != null )
      remainingEntries = alarmManager.RemoveFilteredEntry( m_PreFilter, selectedEntries );
    else
      remainingEntries = alarmManager.RemoveEntry( Event_HBAPanel.toLogIndices( selectedEntries ) );
    
    Vector alarmVector = new Vector();
    Event_HBAEntry[] alarms = null;
    Event_HBAEntry alarmEntry = null;
    
    // The remaining entries are re-tested against the current filter under the same lock
    // alarmDetected uses, so the table shows only displayable entries.
    for ( int i = 0; i < remainingEntries.length; i++)
    {
      alarmEntry = remainingEntries[i];
      synchronized (m_FilterObject)
      { 
        if ( m_FilterObject.isEntryDisplayable( alarmEntry ) )
          alarmVector.addElement(alarmEntry);
      }
    }
    alarms = new Event_HBAEntry[alarmVector.size()];
    alarmVector.copyInto(alarms);
    m_Event_HBAModel.setData(alarms);
   }

  /**
   * This method deregisters the Event_HBADialog from the Event_HBAManager (so that
   * this listener will no longer be notified of new Event_HBAs) and closes the
   * Event_HBADialog by disposing it.
   */
  public void okPressed()
  {
    Event_HBAManager.instance().removeEvent_HBAListener(this);
    dispose();
  }
  
 public void printPressed()
	{
		// Printing takes every entry in the manager, not only the filtered rows shown in the
		// table.
		Event_HBAEntry[] m_Entries = Event_HBAManager.instance().getEntries();
		Event_HBAPrintable p = new Event_HBAPrintable(m_Entries);
		
		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat format = new PageFormat();
		Paper p1 = new Paper();
		double margin = 16.0;
		// Paper defaults to US Letter (612 x 792 points), so 16-point margins give an imageable
		// area of 580 x 760 points.
		p1.setImageableArea(margin, margin, p1.getWidth() - 2 * margin, p1.getHeight() - 2 * margin);
		format.setPaper(p1);
		QPageable pageable = new QPageable(p, format);
		pj.setPageable(pageable); 
		// Nothing prints unless the user accepts the print dialog. A PrinterException goes to
		// standard output and is shown to the user.
		if (pj.printDialog())
		{
			try
			{
				pj.print(); 
			} 
			catch (PrinterException ex)
			{
				System.out.println(ex);
				JOptionPane.showMessageDialog(this, ex.toString(),
								QConstants.getString("Event_HBA_Log"), JOptionPane.ERROR_MESSAGE);
			}
		} 
	}  // printPressed()

	/**
	 * Exports all Event_HBA entries to a CSV file chosen by the user.
	 */
	public void exportPressed()
	{
	  JFileChooser chooser = new JFileChooser(System.getProperty(QConstants.getString("user_home")));
	  FileFilter[] fileFilters = new FileFilter[1];
	  fileFilters[0] =
	  	new ExtensionFilter(QConstants.getString("Event_HBA_CSV_File"),
	  								 		 new String[]
	  								 		 		{
	  								 				  QConstants.getString("CSV_Ext_Lower"), 
	  								 				  QConstants.getString("CSV_Ext_Upper") 
	  								 		 		} );
	  // clear all of the file filter from the chooser
	  chooser.resetChoosableFileFilters();
	  // add the file filters from above
	  for (int i = 0; i < fileFilters.length; i++)
	    chooser.addChoosableFileFilter(fileFilters[i]);
	  // set the current file filter
	  chooser.setFileFilter(fileFilters[0]);
	  // set the selection mode to single.
	  chooser.setMultiSelectionEnabled(false);

	  int returnVal = chooser.showSaveDialog(this);
	  
	  Trace.traceAt(Trace.LEVEL_LOW, "Got the chooser result:  " + returnVal + ", Approve is:  " + JFileChooser.APPROVE_OPTION + ".");

	  if ( returnVal == JFileChooser.APPROVE_OPTION )
	  {
	    File file = chooser.getSelectedFile();
	    Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);
	    // If the chosen name lacks the "Period" string, the lower-case CSV extension is appended
	    // to the absolute path.
	    if (file.getName().indexOf(QConstants.getString("Period")) == -1)
	      file = new File(file.getAbsolutePath() + QConstants.getString("CSV_Ext_Lower"));

		  try
		  {
		    Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
		    
		    int confirm = 0;
		    
		    if (file.exists())
		    {
	        confirm = JOptionPane.showConfirmDialog(this,
	                                                "Do you want to overwrite the existing file?",
	                                                "Event log",
	                                                JOptionPane.YES_NO_OPTION);
		    }
		    else
		    {
	        confirm = JOptionPane.OK_OPTION;
		    }
		    
	      // JOptionPane.YES_OPTION and OK_OPTION are both 0, so a "Yes" from the overwrite prompt
	      // passes this test.
	      if (confirm == JOptionPane.OK_OPTION)
	      {
	      	// The export, like printing, covers every entry in the manager regardless of filters.
	      	Event_HBAEntry[] m_Entries = Event_HBAManager.instance().getEntries();
	        Trace.traceAt(Trace.LEVEL_LOW, "Going to write out " + m_Entries.length + " entries.");
	        FileOutputStream fos = new FileOutputStream(file);
	        BufferedOutputStream bos = new BufferedOutputStream(fos);
	        try
	        {
	        
	        for (int i = 0; i < m_Entries.length; i++)
	        {
	          Event_HBAEntry entry = m_Entries[i];
	          StringBuffer buffer = new StringBuffer("");
	          // Each line holds the timestamp, host, adapter ID, type string and description,
	          // joined by the "KEY_," string and ending with the platform line separator.
	          buffer.append(entry.getTimeStamp().toString() + QConstants.getString("KEY_,"));
	          buffer.append(entry.getHostName() + QConstants.getString("KEY_,"));
	          buffer.append(entry.getAdapterID() + QConstants.getString("KEY_,"));
	          buffer.append(TypeConstants.getTypeString(entry.getApplicationType()) + QConstants.getString("KEY_,"));
	          buffer.append(entry.getDescription() + System.getProperty("line.separator"));
	          // getBytes() uses the platform default charset.
	          bos.write(buffer.toString().getBytes());
	        }
	        bos.flush();
	        fos.flush();
	        fos.close();
	        bos.close();
	        }
	        finally
	        {
	        fos.close();
	        }
	      }
		  }
		  catch (Exception ex)
		  {
		    Trace.warn("Error: Unable to export data to file " + file.getName());
		    JOptionPane.showMessageDialog(MainFrame.instance(),
		    															"Unable to export data to file " + file.getName(),
		    															"Event_HBA Log",
		    															JOptionPane.ERROR_MESSAGE);
		  }
	  }
	}  // exportPressed()

	/**
	 * This method updates the tablemodel with the Event_HBAEntries from the
	 * Event_HBAManager.
	 */
	private void updateTable()
	{
		Event_HBAEntry[] m_Entries = Event_HBAManager.instance().getEntries();
	  Event_HBAEntry[] filteredEvent_HBAs = null;
    filteredEvent_HBAs = Event_HBAManager.instance().getEntries();
    if ( m_PreFilter != null )
    {
    	filteredEvent_HBAs = m_PreFilter.filterEvent_HBAs( filteredEvent_HBAs );
    	m_Event_HBAModel.setData( filteredEvent_HBAs );
    }
    else
    	m_Event_HBAModel.setData(filteredEvent_HBAs);
	}
	
	/**
	 * This method is the call back method that is called when new Event_HBAEntries
	 * are added through the Event_HBAManager.  The Event_HBAManager notifies the
	 * listener via this method to add the entry to the table.  Rows that were
	 * selected before the entry was added stay selected.
	 * 
	 * @param	alarm		The Event_HBAEntry that should be added to the table
	 */
	public synchronized void alarmDetected(Event_HBAEntry alarm)
	 {
	  // see if the current filter displays this alarm...
	  if ( m_PreFilter == null || m_PreFilter.alarmMatchesFilter( alarm ) )
	  {
	  	// Sorting can move rows when an entry is added, so the selection is saved as entries
	  	// rather than indices and restored afterwards.
	  	if(m_Event_HBATable.getSelectedRowCount() > 0)
	  	{
	  		int selectedIndexes[] = m_Event_HBATable.getSelectedRows();
	  		Event_HBAEntry selected[] = new Event_HBAEntry[selectedIndexes.length];
	  	
				for(int i=0;i<selectedIndexes.length;i++)
					selected[i] = (Event_HBAEntry)m_sma.getValueAt(selectedIndexes[i], 5);
			
				synchronized( m_FilterObject )
				{
				  if ( m_FilterObject.isEntryDisplayable( alarm ))
						m_Event_HBAModel.addEvent_HBA(alarm);
				}
				// A row is reselected when its entry equals a previously selected one. This costs
				// rows times selected comparisons.
				for(int k=0;k<m_sma.getRowCount();k++)
				{
					for(int l=0;l<selectedIndexes.length;l++)
					{
						if(((Event_HBAEntry)m_sma.getValueAt(k, 5)).equals(selected[l]))
						{
							//Keep everything selected that was selected before
							m_Event_HBATable.addRowSelectionInterval(k,k);
						}
					}
				}
				validate();
			}
			else
			{
				synchronized( m_FilterObject )
				{
				  if ( m_FilterObject.isEntryDisplayable( alarm ))
						m_Event_HBAModel.addEvent_HBA(alarm);
				}
				validate();
			}
		}
	}  // alarmDetected( Event_HBAEntry alarm )

	/**
	 * This method opens the filter dialog
	 */
	public void filterPressed()
	{
		Event_HBAEntry[] m_Entries = Event_HBAManager.instance().getEntries();
	  if ( m_PreFilter != null )
  		m_Entries = m_PreFilter.filterEvent_HBAs(m_Entries);
	  
		// The dialog receives only the entries that pass the pre-filter. Because it is modal, this
		// call blocks until it closes.
		EventFilterDialog dlg = new EventFilterDialog( MainFrame.instance(),
	                                                 QConstants.getString( "HBA_Events_Filter" ), 
	                                                 true, this, m_Entries);
		dlg.setLocationRelativeTo( MainFrame.instance() );
		dlg.setModal( true );
		dlg.setVisible( true );
	}

	/**
	 * This method is called when any button is pressed in this dialog.
	 * @param e ActionEvent describing the button press
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		
		if (obj == m_ClearButton)
			clearTable();
		else if (obj == m_OKButton)
			okPressed();
		else if (obj == m_ExportButton)
			exportPressed();
		else if (obj == m_PrintButton)
			printPressed();
		else if(obj == m_FilterButton)
			filterPressed();
	}  // actionPerformed()
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(final MouseEvent e)
	{
		// Only double-clicks open the details. rowAtPoint returns -1 below the last row.
		if (e.getClickCount() > 1)
		{
			Point pt = e.getPoint();
			int row = m_Event_HBATable.rowAtPoint(pt);
			if (row > -1)
			{
				SortModelAdapter sa = (SortModelAdapter)m_Event_HBATable.getModel();
				DetailsDialog dd = new DetailsDialog(this,
																							QConstants.getString("hba_event_details"));
				dd.setLocationRelativeTo(this);
				updateDetailsDialog(dd, sa, row);
				updateDetailsDialog(dd, sa, row);
				while (true)
				{
					// 0 closes the details dialog, 1 moves to the next row, anything else to the previous row
					int response = dd.display();
					if (response == 0)
					{
						break;
					}
					else if (response == 1)
					{
						if (row < m_Event_HBATable.getRowCount() - 1)
						{
							row++;
							m_Event_HBATable.changeSelection(row, m_Event_HBATable.getSelectedColumn(), false, false);
							updateDetailsDialog(dd, sa, row);
						}
						else
						{
			        // At the last row, the user may confirm a wrap to the first row; declining
			        // leaves the row unchanged.
			        int iConfirm = JOptionPane.showConfirmDialog(this,
		            																	   QConstants.getString("You_Are_At_The_End"),
					          																 QConstants.getString("Event_HBA_Log"),
					          																 JOptionPane.YES_NO_OPTION);
			        if (iConfirm == JOptionPane.YES_OPTION)
			        {
			        	row = 0;
								m_Event_HBATable.changeSelection(row, m_Event_HBATable.getSelectedColumn(), false, false);
								updateDetailsDialog(dd, sa, row);
			        }
						}
					}
					else
					{
						if (row > 0)
						{
							row--;
							m_Event_HBATable.changeSelection(row, m_Event_HBATable.getSelectedColumn(), false, false);
							updateDetailsDialog(dd, sa, row);
						}
						else
						{
			        // At the first row, the user may confirm a wrap to the last row.
			        int iConfirm = JOptionPane.showConfirmDialog(this,
		            																	   QConstants.getString("You_Are_At_The_Beginning"),
					          																 QConstants.getString("Event_HBA_Log"),
					          																 JOptionPane.YES_NO_OPTION);
			        if (iConfirm == JOptionPane.YES_OPTION)
			        {
			        	row = m_Event_HBATable.getRowCount() - 1;
								m_Event_HBATable.changeSelection(row, m_Event_HBATable.getSelectedColumn(), false, false);
								updateDetailsDialog(dd, sa, row);
			        }
						}
					}
				}
				dd.dispose();
	    }
		}
	}  // mouseClicked( MouseEvent e )
	
	/**
	 * The method that updates the Details Dialog
	 * @param dd - the details dialog
	 * @param sa - the sort model adapter
	 * @param row - currently selected row
	 */
	private void updateDetailsDialog(DetailsDialog dd, SortModelAdapter sa, int row)
	{
		// Columns 1 to 3 (time, host, adapter) are "name: value" lines. Column 5, the entry itself,
		// is shown on its own after a blank line.
		dd.setText("");
		dd.append(sa.getColumnName(1));
		dd.append(QConstants.getString("Event_HBA_Sep_:"));
		dd.append(sa.getValueAt(row, 1).toString());
		dd.append(QConstants.getString("Event_HBA_Sep_n"));
		dd.append(sa.getColumnName(2));
		dd.append(QConstants.getString("Event_HBA_Sep_:"));
		dd.append(sa.getValueAt(row, 2).toString());
		dd.append(QConstants.getString("Event_HBA_Sep_n"));
		dd.append(sa.getColumnName(3));
		dd.append(QConstants.getString("Event_HBA_Sep_:"));
		dd.append(sa.getValueAt(row, 3).toString());
		dd.append(QConstants.getString("Event_HBA_Sep_n_n"));
		dd.append(sa.getColumnName(5));
		dd.append(QConstants.getString("Event_HBA_Sep_n"));
		dd.append(sa.getValueAt(row, 5).toString());
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
	}  // mousePressed( MouseEvent e )
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
	}  // mouseReleased( MouseEvent e )
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
	}  // mouseExited( MouseEvent e )
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
	}  // mouseEntered( MouseEvent e )
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	public void windowClosing(WindowEvent e)
	{
		okPressed();
	}  // windowClosing( WindowEvent e )
	
	public void windowOpened(WindowEvent e) { }
	public void windowClosed(WindowEvent e) { }
	public void windowActivated(WindowEvent e) { }
	public void windowDeactivated(WindowEvent e) { }
	public void windowIconified(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) { }

	/**
	 * Clears the table selection when the space key is released.
	 * @param e the KeyEvent
	 */
	void this_keyReleased( KeyEvent e )
	{
		// Clearing the selection makes a following Clear act on the whole log rather than on
		// selected rows.
		if ( e.getKeyCode() == KeyEvent.VK_SPACE )
			m_Event_HBATable.clearSelection();
	}  // this_keyReleased( KeyEvent e )
	
	private Event_HBATableModel m_Event_HBAModel = null;
	
	public Event_HBATableModel get_Event_HBAModel()
	{
		return m_Event_HBAModel;
	}  // get_Event_HBAModel()

	public Event_HBAFilterObject get_Event_HBAFilter()
	{
		return m_FilterObject;
	}
	
	private Event_HBAFilter m_PreFilter = null;
	private JButton m_ClearButton = new JButton( QConstants.getString( "Clear" ) );
	private JButton m_OKButton = new JButton( QConstants.getString( "OK" ) );
	private JButton m_PrintButton = new JButton( QConstants.getString( "Print" ) );
	private JButton m_ExportButton = new JButton( QConstants.getString( "Export" ) );
	private JButton m_FilterButton = new JButton( QConstants.getString( "Filter" ) );
	/**
	 * Field initializers run before the constructor body, so this table and the buttons exist when
	 * the constructor starts, and the "= null" on m_PreFilter cannot overwrite the value the
	 * constructor assigns.
	 */
	private JTable m_Event_HBATable = new JTable();
	SortModelAdapter m_sma = null;
	int m_MaxWidth = 0;
	Date m_TempDate = new Date();
	/**
	 * Date.getYear returns the year minus 1900 and getMonth counts from 0; both are passed
	 * unchanged, so the filter runs from today's date at 0:00:00 to the same date at 23:59:59.
	 * This field must stay below m_TempDate, because field initializers run in textual order.
	 */
	public Event_HBAFilterObject m_FilterObject = new Event_HBAFilterObject( false, false, m_TempDate.getYear(), m_TempDate.getMonth(), m_TempDate.getDate(), m_TempDate.getYear(), m_TempDate.getMonth(),m_TempDate.getDate(), 0, 0, 0, 23, 59, 59, false, false, false, false, false, false, "", false, true, false );
	Event_HBADialog m_Dialog = null;
}  // class Event_HBADialog
