/*
 * A Swing frame shows an event table in a bordered scroll pane with a status label below it, and
 * wires File, Sort and Filter menus to inner listener classes. Save As picks a target file through
 * a chooser, adds an extension taken from the chosen filter when the name has none, confirms any
 * overwrite, and then writes the model's events as CSV or XML. Sort items ask the table to re-sort
 * a fixed column index. Filter Entries opens the filter dialog on a later event-queue turn and
 * applies its filter to the model. The save and filter paths cast the table model to EventModel,
 * so the table must be built over one.
 */
package com.rennemex.ui.eventBrowser;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.UserPreferences;
import com.rennemex.ui.GenericFileFilter;
import com.rennemex.ui.QFileChooser;
import com.rennemex.util.JDocument;
import com.rennemex.util.JElement;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdom.output.XMLOutputter;

/**
 * <p>
 * The browser for the event log. This contains the controls for the view of the event log, including menus for
 * saving, sorting and filtering the entries.
 * </p>
 */
public class EventBrowser extends JFrame {

	/**
	 * The listeners tell which item fired by comparing the event source to these fields by
	 * reference, so the same instances must be both registered and added to the menus.
	 */
	JMenuBar menuBar = new JMenuBar();
	JMenu fileMenu = new JMenu("File");
	JMenuItem fileSaveAs = new JMenuItem("Save As ...");
	JMenuItem fileClose = new JMenuItem("Exit");
	JMenu sortMenu = new JMenu("Sort");
	JMenuItem sortSeverity = new JMenuItem("By Severity");
	JMenuItem sortTimestamp = new JMenuItem("By Timestamp");
	JMenuItem sortSource = new JMenuItem("By Source");
	JMenuItem sortType = new JMenuItem("By Type");
	JMenuItem sortDescription = new JMenuItem("By Description");
	/**
	 * Created without text; jbInit sets the labels for this menu and its item.
	 */
	JMenu filterMenu = new JMenu();
	JMenuItem filterEntries = new JMenuItem();

	JToolBar toolBar = new JToolBar();

	/**
	 * Set once in the constructor before jbInit runs; saving, sorting and filtering all read the
	 * model through it.
	 */
	EventTable eventTable;
	JScrollPane scrollPane;
	Border scrollPaneBorder;

	JLabel statusField = new JLabel("Ready");

	/**
	 * Built once with this frame as owner and reused each time Filter Entries is chosen.
	 */
	EventFilterDialog filterDialog = new EventFilterDialog(this);

	/* Model for export filtering. These are used in saveEventsToFile(). */
	GenericFileFilter xmlFilter = new GenericFileFilter("xml", "XML Format");
	/**
	 * saveEventsToFile compares the chooser's selected filter against these two instances by
	 * reference, so these exact objects must be the ones given to the chooser.
	 */
	GenericFileFilter csvFilter = new GenericFileFilter("csv", "Comma Separated Values");

	/**
	 * Create a new EventBrowser instance that contains the specified EventModel, EventTable, or EventList.
	 * 
	 * @param eventTable The table containing all of the entries to be shown in the browser.
	 */
	public EventBrowser(EventTable eventTable) {
		// The title is reused as the caption of every confirm and error dialog through getTitle().
		super("Event Browser");
		this.eventTable = eventTable;

		// An exception from jbInit is printed and not rethrown, so construction still completes
		// even if the UI was only partly built.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see EventBrowser
	 */
	public EventBrowser(EventModel model) {
		// Each convenience constructor wraps its argument in a new EventTable and delegates, so
		// jbInit runs once per frame.
		this(new EventTable(model));
	}

	/**
	 * @see EventBrowser
	 */
	public EventBrowser(EventList events) {
		this(new EventTable(events));
	}

	/**
	 * Create a new EventBrowser instance.
	 */
	public EventBrowser() {
		this(new EventTable());
	}

	/**
	 * Builds the menus, sizes the columns and lays out the content pane; column sizing needs
	 * eventTable already set, which the constructor guarantees.
	 */
	private void jbInit() throws Exception {

		// Size the main window
		setSize(640, 480);

		// Build the main menu for the browser
		FileListener fileListener = new FileListener();
		fileSaveAs.addActionListener(fileListener);
		filterMenu.setText("Filter");
		filterEntries.setText("Filter Entries ...");
		fileMenu.add(fileSaveAs);
		fileMenu.addSeparator();
		fileClose.addActionListener(fileListener);
		fileMenu.add(fileClose);
		menuBar.add(fileMenu);
		SortListener sortListener = new SortListener();
		sortSeverity.addActionListener(sortListener);
		sortMenu.add(sortSeverity);
		sortTimestamp.addActionListener(sortListener);
		sortMenu.add(sortTimestamp);
		sortSource.addActionListener(sortListener);
		sortMenu.add(sortSource);
		sortType.addActionListener(sortListener);
		sortMenu.add(sortType);
		sortDescription.addActionListener(sortListener);
		sortMenu.add(sortDescription);
		menuBar.add(sortMenu);
		FilterListener filterListener = new FilterListener();
		filterEntries.addActionListener(filterListener);
		filterMenu.add(filterEntries);
		menuBar.add(filterMenu);
		setJMenuBar(menuBar);

		TableModel model = eventTable.getModel();
		TableColumn nameColumn;

		// column 0 is fixed-width
		nameColumn = eventTable.getColumn(model.getColumnName(0));
		// Giving the first column the same minimum and maximum pins it at its preferred width.
		nameColumn.setMinWidth(eventTable.getPreferredColumnWidth(nameColumn));
		nameColumn.setMaxWidth(eventTable.getPreferredColumnWidth(nameColumn));

		// rest can be resized
		for (int i = 1; i < eventTable.getColumnCount(); i++) {
			nameColumn = eventTable.getColumn(model.getColumnName(i));
			// Later columns get only a minimum, so they can still grow when the window widens.
			nameColumn.setMinWidth(eventTable.getPreferredColumnWidth(nameColumn));
		}

		scrollPane = new JScrollPane(eventTable);
		// Outer lowered bevel, then an 8-pixel empty margin, then a grey line drawn tight around
		// the table.
		scrollPaneBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
				Color.white, Color.white, new Color(142, 142, 142), new Color(99, 99, 99)), BorderFactory
				.createCompoundBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8), BorderFactory
						.createLineBorder(new Color(142, 142, 142))));
		scrollPane.setBorder(scrollPaneBorder);

		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(statusField, BorderLayout.SOUTH);
	}

	class FileListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			EventModel model = (EventModel) eventTable.getModel();
			JMenuItem source = (JMenuItem) e.getSource();

			if (source == fileSaveAs) {
				saveEventsToFile();
			} else if (source == fileClose) {
				// The frame is hidden rather than disposed, so it and its table stay alive and can
				// be shown again.
				setVisible(false);
			} else {
				System.err.println("Unknown event: " + e.toString());
			}
		}
	}

	/**
	 * Output the current EventModel as a file. This prompts the user for a file location and then based on the file
	 * format chosen, writes the events in XML or CSV format. Unless otherwise specified in the filename, the events are
	 * saved as XML.
	 */
	void saveEventsToFile() {
		// Retrieve the default working directory
		String defaultDir = UserPreferences.getInstance().getWorkingDirectory();
		// The chooser opens in the working directory stored in user preferences.
		QFileChooser fileChooser = new QFileChooser(defaultDir);
		File selectedFile;
		FileFilter selectedFilter;

		fileChooser.addChoosableFileFilter(xmlFilter);
		fileChooser.addChoosableFileFilter(csvFilter);
		// XML is preselected, so saving defaults to XML unless the user picks CSV.
		fileChooser.setFileFilter(xmlFilter);

		// Cancel or a chooser error returns without touching any file.
		if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		selectedFile = fileChooser.getSelectedFile();
		selectedFilter = fileChooser.getFileFilter();

		// Any dot counts as an extension. For example, "log.old" is kept as it is even under the
		// CSV filter, while "events" under the CSV filter becomes "events.csv".
		if (selectedFile.getName().indexOf('.') >= 0) {
			// the file name already has an extension
		} else if (selectedFilter == xmlFilter) {
			selectedFile = new File(selectedFile.getPath() + ".xml");
		} else if (selectedFilter == csvFilter) {
			selectedFile = new File(selectedFile.getPath() + ".csv");
		}

		// The overwrite check runs after the extension is added, so it tests the file that will
		// actually be written.
		if (selectedFile.exists()) {
			Object args[] = {selectedFile.getName()};
			String message = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.fileExists"),
					args);
			if (JOptionPane.showConfirmDialog(this, message, getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
		}

		// The selected filter decides the format. Under any other filter the file's suffix
		// decides, and a name such as "report.txt" falls through to XML.
		if (selectedFilter == xmlFilter) {
			saveEventsToXmlFile(selectedFile);
		} else if (selectedFilter == csvFilter) {
			saveEventsToCsvFile(selectedFile);
		} else {
			if (selectedFile.getAbsolutePath().endsWith(".xml")) {
				saveEventsToXmlFile(selectedFile);
			} else if (selectedFile.getAbsolutePath().endsWith(".csv")) {
				saveEventsToCsvFile(selectedFile);
			} else {
				saveEventsToXmlFile(selectedFile);
			}
		}
	}

	/**
	 * Save the event entries as a CSV formatted file.
	 * 
	 * @param file The file to save the events to.
	 */
	public void saveEventsToCsvFile(File file) {
		// Exit if we cannot open the file for Writing
		PrintWriter writer;
		// If the file cannot be opened, the error is reported and the method returns before the
		// cursor is changed.
		try {
			writer = new PrintWriter(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			Object args[] = {file.getName(), e.getMessage()};
			String message = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.errorWriting"),
					args);
			JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The previous cursor is kept so the finally block can restore it on both the success and
		// the error path.
		Cursor oldCursor = getCursor();

		try {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			writer.close();
			writer = new PrintWriter(new FileOutputStream(file));

			writer.close();
			writer = new PrintWriter(new FileOutputStream(file));

			// The header order matches the order in which each row's fields are printed below.
			writer.println("Severity,Timestamp,Source,Type,Description");

			// Rows follow the order of the array returned by the model's getEvents.
			Object[] entries = ((EventModel) eventTable.getModel()).getEvents();
			EventEntry event;
			for (int i = 0; i < entries.length; i++) {
				event = (EventEntry) entries[i];
				// Fields are written as-is with commas between them, one event per line, with the
				// description last and ending the line.
				writer.print(event.severity.toString());
				writer.print(',');
				writer.print(event.date.toString());
				writer.print(',');
				writer.print(event.source.toString());
				writer.print(',');
				writer.print(event.type);
				writer.print(',');
				writer.println(event.description);
			}

		} catch (IOException e) {
			// A failure to reopen the file lands here and is shown with the same errorWriting
			// message as the first open.
			Object args[] = {file.getName(), e.getMessage()};
			String message = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.errorWriting"),
					args);
			JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
		} finally {
			// The writer is closed and the cursor restored whether or not writing succeeded.
			writer.close();
			setCursor(oldCursor);
		}
	}

	/**
	 * Save the event entries as a XML formatted file.
	 * 
	 * @param file The file to save the events to.
	 */
	public void saveEventsToXmlFile(File file) {
		// The wait cursor is set before the document is built; each exit path below puts the old
		// cursor back.
		Cursor oldCursor = getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// object model
		JDocument document = new JDocument();
		JElement root, entryNode;
		EventEntry event;
		Object[] entries;
		int i;

		// First construct an XML representation of the event list
		root = new JElement("EventList");
		// The root EventList gets one EventEntry child per event, with child elements in the same
		// order as the CSV columns.
		entries = ((EventModel) eventTable.getModel()).getEvents();
		for (i = 0; i < entries.length; i++) {
			event = (EventEntry) entries[i];

			entryNode = new JElement("EventEntry");
			entryNode.addContent(new JElement("Severity").addContent(event.severity.toString()));
			entryNode.addContent(new JElement("Timestamp").addContent(event.date.toString()));
			entryNode.addContent(new JElement("Source").addContent(event.source.toString()));
			entryNode.addContent(new JElement("Type").addContent(event.type));
			entryNode.addContent(new JElement("Description").addContent(event.description));

			root.addContent(entryNode);
		}

		document.setRootElement(root);

		// configure the outputter
		XMLOutputter outputter = new XMLOutputter();
		// Newlines plus a four-space indent make the written XML readable line by line.
		outputter.setNewlines(true);
		outputter.setIndent("    ");

		/* Create an output stream to the desired file */
		FileOutputStream outputStream;

		try {
			// The whole document is built in memory before the file is opened, so a failed open
			// leaves the file system untouched.
			outputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			Object args[] = {file.getName(), e.getMessage()};
			String message = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.errorWriting"),
					args);
			JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
			// The cursor is restored here because this return lies outside the try/finally below.
			setCursor(oldCursor);
			return;
		}

		/* now send it down */
		try {
			/* Data is transcribed out */
			outputter.output(document, outputStream);

			/* Now close the stream */
			outputStream.close();
		} catch (IOException e) {
			Object args[] = {file.getName(), e.getMessage()};
			String message = StringUtilities.formatString(FabricTreeControl.getResource("AbstractFaceplate.errorWriting"),
					args);
			JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			try {
				// Errors from the closing call are ignored; the cursor is then restored on every
				// path through the write.
				outputStream.close();
			} catch (IOException e) {
			}
			setCursor(oldCursor);
		}
	}

	/**
	 * Wraps saveEventsToFile as a Swing Action whose icon is loaded from the file name
	 * "SaveAs16.gif", resolved against the process's working directory.
	 */
	static class SaveAsAction extends AbstractAction {
		private final EventBrowser browser;

		public SaveAsAction(EventBrowser browser) {
			super("Save As ...", new ImageIcon("SaveAs16.gif"));
			this.browser = browser;
		}

		public void actionPerformed(ActionEvent e) {
			browser.saveEventsToFile();
		}
	}

	static class SortAction extends AbstractAction {
		private final EventBrowser browser;

		public SortAction(EventBrowser browser) {
			super("Sort ...", new ImageIcon("Sort16.gif"));
			this.browser = browser;
		}

		public void actionPerformed(ActionEvent e) {
		}
	}

	/**
	 * Maps each sort item to a column index in menu order: Severity 0, Timestamp 1, Source 2, Type
	 * 3, Description 4. This is the same order as the CSV and XML fields.
	 */
	class SortListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JMenuItem source = (JMenuItem) e.getSource();

			if (source == sortSeverity) {
				eventTable.resortColumn(0);
			} else if (source == sortTimestamp) {
				eventTable.resortColumn(1);
			} else if (source == sortSource) {
				eventTable.resortColumn(2);
			} else if (source == sortType) {
				eventTable.resortColumn(3);
			} else if (source == sortDescription) {
				eventTable.resortColumn(4);
			} else {
				System.err.println("Unknown event: " + e.toString());
			}
		}
	}

	class FilterListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			EventModel model = (EventModel) eventTable.getModel();
			JMenuItem source = (JMenuItem) e.getSource();

			if (source == filterEntries) {
				// invokeLater runs the dialog on a later turn of the event queue, after the
				// current menu event has finished.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						doFilterEntries();
					}
				});
			} else {
				System.err.println("Unknown event: " + e.toString());
			}
		}
	}

	void doFilterEntries() {
		// A return value of 0 from showDialog is treated as acceptance; any other value leaves the
		// model's current filter unchanged.
		if (filterDialog.showDialog() == 0) {
			EventModel model = (EventModel) eventTable.getModel();

			model.setFilter(filterDialog.getEventFilter());
		}
	}

	static class FilterAction extends AbstractAction {
		private final EventBrowser browser;

		public FilterAction(EventBrowser browser) {
			// Like the other Action classes, this one stores the browser so its handler can reach
			// the frame.
			super("Filter ...", new ImageIcon("Filter16.gif"));
			this.browser = browser;
		}

		public void actionPerformed(ActionEvent e) {
		}
	}

	static class HelpAction extends AbstractAction {
		private final EventBrowser browser;

		public HelpAction(EventBrowser browser) {
			super("Help ...", new ImageIcon("Help16.gif"));
			this.browser = browser;
		}

		public void actionPerformed(ActionEvent e) {
		}
	}
}
