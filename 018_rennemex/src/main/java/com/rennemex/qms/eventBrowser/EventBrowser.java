/*
 * A Swing window that shows an EventTable in a scroll pane, with menus to save the listed events,
 * re-sort by a column, edit the event filter and open help. The three shorter constructors each
 * wrap their argument in a new EventTable and pass it to the main constructor, which builds menus
 * and columns through jbInit, then sets up a file chooser limited to XML, CSV and text filters.
 * Save As picks a file and dispatches on its extension to one of three writers; the CSV and text
 * writers share getEventData, which turns the EventModel's events into a header row plus one
 * string row per event. Sorting calls back into the table by column index, and filtering runs a
 * lazily created dialog later on the event queue.
 */
package com.rennemex.qms.eventBrowser;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.GenericFileFilter;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.JDocument;
import com.rennemex.util.JElement;
import com.rennemex.util.PrintReport;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.jdom.output.XMLOutputter;

public class EventBrowser
    extends JFrame
{
    JMenuBar menuBar = new JMenuBar();

    /**
     * Menu and item labels are looked up by resource key through FabricTreeControl rather than
     * written inline.
     */
    QMenu fileMenu = new QMenu(FabricTreeControl.getResource("EventBrowser.file"));
    QMenuItem fileSaveAs = new QMenuItem(FabricTreeControl.getResource("EventBrowser.saveAs"));
    QMenuItem fileClose = new QMenuItem(FabricTreeControl.getResource("EventBrowser.exit"));

    QMenu sortMenu = new QMenu(FabricTreeControl.getResource("EventBrowser.sort"));
    QMenuItem sortSeverity = new QMenuItem(FabricTreeControl.getResource("EventBrowser.bySeverity"));
    QMenuItem sortTimestamp = new QMenuItem(FabricTreeControl.getResource("EventBrowser.byTimestamp"));
    QMenuItem sortSource = new QMenuItem(FabricTreeControl.getResource("EventBrowser.bySource"));
    QMenuItem sortType = new QMenuItem(FabricTreeControl.getResource("EventBrowser.byType"));
    QMenuItem sortDescription = new QMenuItem(FabricTreeControl.getResource("EventBrowser.byDescription"));

    QMenu filterMenu = new QMenu(FabricTreeControl.getResource("EventBrowser.filter"));
    QMenuItem filterEntries = new QMenuItem(FabricTreeControl.getResource("EventBrowser.filterEntries"));

    QMenu helpMenu = new QMenu(FabricTreeControl.getResource("EventBrowser.help"));
    QMenuItem helpTopics = new QMenuItem(FabricTreeControl.getResource("EventBrowser.helpTopics"));

    JToolBar toolBar = new JToolBar();

    /**
     * Set once by the constructor; saving and filtering cast its model to EventModel, so a table
     * built on another model type makes those paths throw ClassCastException.
     */
    EventTable eventTable;
    JScrollPane scrollPane;
    Border scrollPaneBorder;

    /**
     * Stays null until the first filter request, then is kept and reused for every later one.
     */
    EventFilterDialog filterDialog;
    QFileChooser fileChooser;
    /**
     * The chooser offers only these three filters, with xml preselected; the chosen file's
     * extension decides which writer runs.
     */
    GenericFileFilter xmlFilter = new GenericFileFilter("xml");
    GenericFileFilter csvFilter = new GenericFileFilter("csv");
    GenericFileFilter txtFilter = new GenericFileFilter("txt");

    String helpFile;
    /**
     * Resource key handed to QHelpUtilities.help when the help item or F1 fires.
     */
    String helpTopic;
    String topicLink;


    /**
     * The title joins the localized window name with the vendor frame title; an exception from
     * jbInit is printed and construction goes on, so the window can still appear with whatever
     * part of the menus and table was built.
     */
    public EventBrowser(EventTable eventTable){
    	super(FabricTreeControl.getResource("EventBrowser.eventBrowser")+" - "+VendorProperties.getFrameTitle());
        this.eventTable = eventTable;

        String titleBarIconFile = VendorProperties.getTitleBarIconFile();
        // The title-bar icon is set only when the vendor properties name an icon file.
        if (titleBarIconFile != null) setIconImage(ImageLoader.getImage(titleBarIconFile));

        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        String workingDir =
                UserPreferences.getInstance().getWorkingDirectory();
        // The chooser opens in the user's saved working directory.
        fileChooser = new QFileChooser(workingDir);
        // Turning off the accept-all filter leaves exactly the three filters below as choices.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(xmlFilter);
        fileChooser.addChoosableFileFilter(csvFilter);
        fileChooser.addChoosableFileFilter(txtFilter);
        fileChooser.setFileFilter(xmlFilter);

        helpFile = VendorProperties.getHelpFile();
        helpTopic = QHelpUtilities.getResource("QDialog.eventBrowserHelp");
        topicLink = QHelpUtilities.getResource("QDialog.linkCharacter");
    }

    public EventBrowser(EventModel eventModel) {
        this(new EventTable(eventModel));
    }


    public EventBrowser(EventList eventList) {
        this(new EventTable(eventList));
    }


    public EventBrowser() {
        this(new EventTable());
    }

    /**
     * Wires each menu to one shared listener, installs the menu bar, fixes column widths and
     * places the table in a bordered scroll pane at the centre of the frame.
     */
    private void jbInit()
        throws Exception
    {
        // Default window size of 640 by 480 pixels.
        setSize(640, 480);

        // One listener instance serves every item in a menu and tells items apart by comparing the
        // event source against the item fields.
        FileListener fileListener = new FileListener();
        fileSaveAs.addActionListener(fileListener);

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

        HelpListener helpListener = new HelpListener();
        helpTopics.addActionListener(helpListener);
        // F1 opens help without going through the menu.
        helpTopics.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        helpMenu.add(helpTopics);
        menuBar.add(helpMenu);


        setJMenuBar(menuBar);

        // Columns are looked up by the model's column name; the severity column gets equal minimum
        // and maximum widths so it cannot be resized, while later columns get only a minimum and
        // so absorb any extra width.
        TableModel tableModel = eventTable.getModel();
        TableColumn severityColumn = eventTable.getColumn(tableModel.getColumnName(0));
        severityColumn.setMinWidth(eventTable.getPreferredColumnWidth(severityColumn));
        severityColumn.setMaxWidth(eventTable.getPreferredColumnWidth(severityColumn));

        for (int i= 1; i < eventTable.getColumnCount(); i++) {
            TableColumn column = eventTable.getColumn(tableModel.getColumnName(i));
            column.setMinWidth(eventTable.getPreferredColumnWidth(column));
        }

        scrollPane = new JScrollPane(eventTable);
        // Lowered bevel on the outside, then an 8-pixel empty margin, then a thin grey line around
        // the table.
        scrollPaneBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(142, 142, 142), new Color(99, 99, 99)), BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8), BorderFactory.createLineBorder(new Color(142, 142, 142))));
        scrollPane.setBorder(scrollPaneBorder);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
    }

    class FileListener
        implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            // The cast holds because this listener is only registered on menu items.
            QMenuItem source = (QMenuItem)event.getSource();
            if (source == fileSaveAs) {
                saveEventsToFile();
            } else if (source == fileClose) {
                setVisible(false);
            } else {
                // Reached only for an unregistered source; the assert fires only when assertions
                // are enabled, otherwise the event is ignored.
                assert(false) : "Unknown event: " + event.toString();
            }
        }
    }


    /**
     * A null file means the chooser was cancelled; the extension checks are case-sensitive, so a
     * name like "events.XML" matches none of them, only prints a message, and writes nothing.
     */
    void saveEventsToFile () {
        File file = QFileUtils.getSaveFile(this, this.getTitle(), fileChooser);
        if (file == null)
            return;
        if (file.getName().endsWith(".xml")) {
            saveEventsToXmlFile(file);
        } else if (file.getName().endsWith(".csv")) {
            saveEventsToCsvFile(file);
        } else if (file.getName().endsWith(".txt")) {
            saveEventsToTxtFile(file);
        } else {
            System.out.println("saveEventsToFile: unexpected file name "
                                + file.getName());
        }
    }

    /**
     * Writes one CSV line per row of getEventData, header first, with every field in double quotes
     * and embedded quotes doubled, so He said "hi" is written as "He said ""hi""".
     */
    public void saveEventsToCsvFile(File file) {
        PrintWriter writer;
        try {
            // If the file cannot be opened, an error dialog names the file and the method returns
            // before the cursor changes.
            writer = new PrintWriter(new FileOutputStream(file));
        } catch (IOException ioe) {
            Object[] args = new Object[] {file.getName(), ioe.getMessage()};
            JOptionPane.showMessageDialog(this,
                    StringUtilities.formatString(
                            FabricTreeControl.getResource("AbstractFaceplate.errorWriting"),
                            args),
                    this.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The wait cursor is shown while writing and the previous cursor is restored in the
        // finally block, on success or failure.
        Cursor oldCursor = getCursor();
        try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            String[][] data = getEventData();
            for (int row= 0; row< data.length; row++) {
                writer.print("\"");
                // String.valueOf turns a null field into the text null instead of throwing.
                writer.print(String.valueOf(data[row][0]).replace("\"", "\"\""));
                writer.print("\"");
                for (int col= 1; col< data[row].length; col++) {
                    writer.print(",\"");
                    writer.print(String.valueOf(data[row][col]).replace("\"", "\"\""));
                    writer.print("\"");
                }
                writer.println();
            }
        } catch (Exception e) {
            Object[] args = new Object[] {file.getName(), e.getMessage()};
            JOptionPane.showMessageDialog(this,
                    StringUtilities.formatString(
                            FabricTreeControl.getResource("AbstractFaceplate.errorWriting"),
                            args),
                    this.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        } finally {
        	// PrintWriter methods do not throw IOException and record write failures only for
        	// checkError, so the catch above mostly sees runtime exceptions raised while building
        	// or writing the rows.
        	writer.close();
            setCursor(oldCursor);
        }
	}
    
    /**
     * Hands the same rows, header included, to PrintReport, which writes the text file.
     */
    private void saveEventsToTxtFile(File file) {
    	// use the print report utility to generate the text file
    	PrintReport.printReport(this, this.getTitle(), file, getEventData());
	}

	/**
	 * Row 0 holds the five localized column headers and row i+1 holds event i, so three events
	 * give an array of four rows; severity is shown by using its integer value as an index into
	 * EventList.severityString.
	 */
	private String[][] getEventData() {
		EventModel model = (EventModel)eventTable.getModel();
        Object[] events = model.getEvents();

        String[][] data =  new String[events.length+1][];
        data[0] =  new String[]{	FabricTreeControl.getResource("EventBrowser.severity"),
        							FabricTreeControl.getResource("EventBrowser.timestamp"), 
        							FabricTreeControl.getResource("EventBrowser.source"), 
        							FabricTreeControl.getResource("EventBrowser.type"), 
        							FabricTreeControl.getResource("EventBrowser.description")}; 
        for (int event = 0; event<events.length; event++) {
			EventEntry entry = (EventEntry)events[event];
			data[event+1] =  new String[] {	EventList.severityString[entry.severity.intValue()], 
											entry.date.toString(), 
											entry.source.toString(), 
											entry.type, 
											entry.description};
		}
		return data;
	}


	/**
	 * The whole document is built in memory first, one EventEntry element per event with five
	 * child elements; unlike the CSV and text output, Severity here holds the raw severity value's
	 * string, not its label.
	 */
	public void saveEventsToXmlFile(File file) {
        JDocument doc = new JDocument();

        JElement rootElement = new JElement("EventList");

        EventModel model = (EventModel)eventTable.getModel();
        Object[] events = model.getEvents();
        for (int i = 0; i < events.length; i++) {
            EventEntry entry = (EventEntry)events[i];
            JElement e = new JElement("EventEntry");
            e.addContent(new JElement("Severity").addContent(entry.severity.toString()));
            e.addContent(new JElement("Timestamp").addContent(entry.date.toString()));
            e.addContent(new JElement("Source").addContent(entry.source.toString()));
            e.addContent(new JElement("Type").addContent(entry.type));
            e.addContent(new JElement("Description").addContent(entry.description));
            rootElement.addContent(e);
        }

        doc.setRootElement(rootElement);
        XMLOutputter output = new XMLOutputter();
        // Output gets line breaks and a four-space indent per nesting level.
        output.setNewlines(true);
        output.setIndent("    ");

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (IOException ioe) {
            Object[] args = new Object[] {file.getName(), ioe.getMessage()};
            JOptionPane.showMessageDialog(this,
                    StringUtilities.formatString(
                            FabricTreeControl.getResource("AbstractFaceplate.errorWriting"),
                            args),
                    this.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        Cursor oldCursor = getCursor();
        try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The stream is closed after the write, or in the catch when writing fails.
            output.output(doc, fos);
            fos.close();
        } catch (Exception e) {
            // The stream is closed before the error is shown, and a failure while closing is
            // dropped so the original write error is the one reported.
            try {
                fos.close();
            } catch (IOException closeError) {
                // ignored; the write error is reported below
            }
            Object[] args = new Object[] {file.getName(), e.getMessage()};
            JOptionPane.showMessageDialog(this,
                    StringUtilities.formatString(
                            FabricTreeControl.getResource("AbstractFaceplate.errorWriting"),
                            args),
                    this.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        } finally {
            setCursor(oldCursor);
        }
    }


    /**
     * Menu items map to column indexes 0 to 4, the same order as the headers built in
     * getEventData.
     */
    class SortListener
        implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            QMenuItem source = (QMenuItem)event.getSource();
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
                assert(false) : "Unknown event: " + event.toString();
            }
        }
    }


    class FilterListener
        implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            QMenuItem source = (QMenuItem)event.getSource();
            assert(source == filterEntries) : "Unknown event: " + event.toString();
            // The dialog is opened on a later pass of the event queue, after the menu's own event
            // handling has finished.
            SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        doFilterEntries();
                    }
                });
        }
    }


    /**
     * The dialog starts from the model's current filter; only an APPROVE_OPTION result, a constant
     * taken from JFileChooser, replaces the model's filter, and any other result leaves the filter
     * as it was.
     */
    void doFilterEntries() {
        EventModel model = (EventModel)eventTable.getModel();
        if (filterDialog == null) {
            filterDialog = new EventFilterDialog(this);
        }
        filterDialog.setAttributes(model.getFilter());
        int rc = filterDialog.showDialog();
        if (rc == JFileChooser.APPROVE_OPTION) {
            model.setFilter(filterDialog.getEventFilter());
        }
    }


    class HelpListener
        implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            QMenuItem source = (QMenuItem)event.getSource();
            assert(source == helpTopics) : "Unknown event: " + event.toString();
            // The frame is passed as the help window's owner together with the frame title and the
            // event-browser help topic.
            QHelpUtilities.help(EventBrowser.this,
								EventBrowser.this.getTitle(),
								helpTopic);
        }
    }
}
