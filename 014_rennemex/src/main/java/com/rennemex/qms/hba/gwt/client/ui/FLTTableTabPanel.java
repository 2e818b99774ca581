/*
 * Shows a header and a sortable table of region rows decoded from a byte image, and lets the user
 * open the bytes of one region in a dialog. The outer code calls updateFLTData with the image: it
 * hands the bytes to m_FLTTableModel, fills the version, length and checksum labels, checks the
 * checksum, and then runs updateTable. updateTable copies the model's cells into FLT rows in
 * m_FLTList. On the first load buildTable wires up the CellTable; on later loads the data
 * provider's list is refilled. Selecting a row calls m_FLTTable_onCellClicked, which shows a timed
 * wait dialog and sends an asynchronous read. callbackGetRowData joins the returned chunks, closes
 * the wait dialog through taskCompleted and opens a FlashDataDialog.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.cellview.client.TextHeader;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SingleSelectionModel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.Host;
import com.rennemex.qms.hba.gwt.client.QCellTableResource;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMData;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMResponse;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FLTTableTabPanel extends VerticalPanel {

    /**
     * Set from the adapter in the constructor; setAdapter replaces m_Adapter but leaves this host
     * as it was.
     */
    public Host m_Host = null;
    public Adapter m_Adapter = null;
    VerticalPanel m_TablePanel = null;
    /**
     * Size parsed from the Size cell of the row selected last; it goes into the read request and
     * later into FlashDataDialog.
     */
    int m_iRowSize = 0;
    /**
     * Holds the header block and the table panel from jbInit, plus the scroll panel that
     * buildTable appends on the first load.
     */
    SansurferBoxPanel mainPanel = new SansurferBoxPanel();

    ListDataProvider<FLT> m_ListDataProvider = new ListDataProvider();
    /**
     * Starts with a page size of 500; buildTable and updateTable reset the page size to the row
     * count so that every row is on one page.
     */
    final CellTable<FLT> m_FLTTable = new CellTable(500, (CellTable.Resources) GWT.create(QCellTableResource.class));


    /**
     * One immutable table row of seven display strings. The columns read it through the getters,
     * while the selection handler reads Region and Size directly from the fields.
     */
    public static class FLT {

        public final String Region;
        public final String Res0;
        public final String Attrib;
        public final String Res1;
        public final String Size;
        public final String BegAddr;
        public final String EndAddr;

        public FLT(String Region, String Res0, String Attrib, String Res1, String Size, String BegAddr, String EndAddr) {
            this.Region = Region;
            this.Res0 = Res0;
            this.Attrib = Attrib;
            this.Res1 = Res1;
            this.Size = Size;
            this.BegAddr = BegAddr;
            this.EndAddr = EndAddr;
        }

        public String getRegion() {
            return Region;
        }

        public String getRes0() {
            return Res0;
        }

        public String getAttrib() {
            return Attrib;
        }

        public String getRes1() {
            return Res1;
        }

        public String getSize() {
            return Size;
        }

        public String getBegAddr() {
            return BegAddr;
        }

        public String getEndAddr() {
            return EndAddr;
        }
    }

    /**
     * Created with no data and given the raw bytes by updateFLTData; updateTable reads its cells
     * by zero-based (row, column) index.
     */
    public FLTTableModel     m_FLTTableModel = null;
    /**
     * Staging list that updateTable rebuilds on each load and then copies into the data provider's
     * list.
     */
    private List<FLT>                     m_FLTList = new ArrayList<FLT>();

    private final VerticalPanel fltHeaderjPanel = new VerticalPanel();
    private final SANsurferStaticLabel versionLabel = new SANsurferStaticLabel();
    private final SANsurferStaticLabel lengthLabel = new SANsurferStaticLabel();
    private final SANsurferStaticLabel checksumLabel = new SANsurferStaticLabel();
    private final SANsurferValueLabel fltVersionjTextField = new SANsurferValueLabel();
    private final SANsurferValueLabel fltLengthjTextField = new SANsurferValueLabel();
    private final SANsurferValueLabel fltChecksumjTextField = new SANsurferValueLabel();
    /**
     * Shows "N/A" until data or a new adapter arrives, and then "Valid Checksum" or "Invalid
     * Checksum".
     */
    private final SANsurferStaticLabel fltValidjLabel = new SANsurferStaticLabel();

    /**
     * One dialog shared by messageFlashing (wait text, close button disabled) and taskCompleted
     * (result text or hide).
     */
    protected MessageDisplayDialog m_NonModalMsgDialog = new MessageDisplayDialog(false);

    // Specs for various SubSystem IDs
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    String[]          Items = null;
    ListBox[]         m_ListBoxTableCells = null;
    byte[]	      m_Data;
    int		      m_nNumOfClicks = 1;
    int               m_nSelectedRow = 0;
    int               iCurrentSelectedRow = 0;
    /**
     * Region text as shown in the table, including its two-character prefix; it is passed unparsed
     * to FlashDataDialog.
     */
    String            m_strSelectedRegion = "";
    // Timer
    Timer		m_TimerContinueMsg;
    /**
     * Tick counter for the wait-message timer; it decides which text alternates in and when the
     * timer gives up.
     */
    int 		m_nTiming = 0;

    /**
     * False until buildTable has run once; updateTable uses it to choose between building the
     * table and refilling it.
     */
    boolean           m_bIsBuilt = false;

    /**
     * Any exception from jbInit is only printed, so the panel may be left partly laid out.
     */
    public FLTTableTabPanel(FibreAdapter adapter) {
        super();

        m_NonModalMsgDialog.setTitle("Flash Validator Web Application");

        m_Adapter = adapter;
        m_Host = adapter.getHost();

        // No data yet, so the table stays empty until updateFLTData supplies bytes.
        m_FLTTableModel = new FLTTableModel(null);

        try {
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lays out the three header rows (static label, value label, and for the checksum row the
     * validity label) above the table panel, all inside a scroll panel that is this panel's only
     * child.
     */
    private void jbInit() {
        mainPanel.setHeight("97%");

        versionLabel.setText("Version:  ");
        versionLabel.setWidth("100px");

        HorizontalPanel versionPanel = new HorizontalPanel();
        versionPanel.add(versionLabel);
        versionPanel.add(fltVersionjTextField);
        fltHeaderjPanel.add(versionPanel);

        lengthLabel.setText("Length:  ");
        lengthLabel.setWidth("100px");

        HorizontalPanel lengthPanel = new HorizontalPanel();
        lengthPanel.add(lengthLabel);
        lengthPanel.add(fltLengthjTextField);
        fltHeaderjPanel.add(lengthPanel);

        checksumLabel.setText("Checksum:  ");
        checksumLabel.setWidth("100px");
        
        HorizontalPanel checksumPanel = new HorizontalPanel();
        checksumPanel.add(checksumLabel);
        checksumPanel.add(fltChecksumjTextField);
        fltChecksumjTextField.setWidth("70px");
        fltValidjLabel.setWidth("100px");
        fltValidjLabel.setText("N/A");
        checksumPanel.add(fltValidjLabel);
        fltHeaderjPanel.add(checksumPanel);

        fltHeaderjPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        fltHeaderjPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        mainPanel.add(fltHeaderjPanel);
        mainPanel.setCellHorizontalAlignment(fltHeaderjPanel, HasHorizontalAlignment.ALIGN_CENTER);
        mainPanel.setCellHeight(fltHeaderjPanel, "70px");

        VerticalPanel tablePanel = new VerticalPanel();
        tablePanel.setSize("600px", "400px");

        // Selecting a row reads that region's data.
        final SingleSelectionModel<FLT> selectionModel = new SingleSelectionModel<FLT>();
        m_FLTTable.setSelectionModel(selectionModel);
        selectionModel.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {
            @Override
            public void onSelectionChange(SelectionChangeEvent event) {
                FLT selected = selectionModel.getSelectedObject();

                if (selected != null) {
                    // The strings are the cell texts after stripChars, so m_FLTTable_onCellClicked
                    // gets the same text the user sees.
                    m_FLTTable_onCellClicked(selected.Region, selected.Size);
                }
            }
        });

        tablePanel.setWidth("100%");
        tablePanel.setHeight("80%");
        tablePanel.add(m_FLTTable);

        mainPanel.add(tablePanel);
        mainPanel.setCellHorizontalAlignment(tablePanel, HasHorizontalAlignment.ALIGN_CENTER);
        mainPanel.setCellHeight(tablePanel, "85%");

        setCellHorizontalAlignment(mainPanel,HasHorizontalAlignment.ALIGN_CENTER);
        setCellVerticalAlignment(mainPanel,HasVerticalAlignment.ALIGN_TOP);
        // Place the table in a scrollable viewport
        ScrollPanel sp = new ScrollPanel();
        sp.setSize("100%", "100%");
        sp.add(mainPanel);
        add(sp);

        setSpacing(6);
    }

    /**
     * The validity label is reset to "Invalid Checksum" because the shown data no longer belongs
     * to this adapter until updateFLTData runs again.
     */
    public void setAdapter(Adapter adapter) {
        m_Adapter = adapter;

        fltValidjLabel.setText("Invalid Checksum");
    }

    public void updateFLTData(byte[] data) {

        // The model is given the data even when it is null. The null path then returns before
        // updateTable, so the rows shown earlier stay in the table.
        m_FLTTableModel.setData(data);

        if (data == null) {
            fltValidjLabel.setText("Invalid Checksum");
            return;
        }
        // Read FLT header
        updateFLTHeader(data);

        // Validate checksum over the length given in the header.
        int iSize = (((int) data[2] & 0xff) | (((int) data[3] & 0xff) << 8));

        // Get the correct size
        iSize += 8;

        // validateChecksum2 reads bytes in pairs up to index byteBufLen-1, so the length must fit
        // inside data and be even. An odd or too-long length is reported as invalid and no read is
        // made.
        if ((iSize <= data.length) && ((iSize & 1) == 0)
                && Boolean.valueOf(validateChecksum2(data, iSize)).booleanValue() == true) {
            fltValidjLabel.setText("Valid Checksum");
        } else {
            fltValidjLabel.setText("Invalid Checksum");
        }

        // The table is rebuilt whatever the checksum result is.
        updateTable();
    }

    /**
     * Runs once, from the first updateTable call that has at least two rows. It adds seven
     * sortable text columns in the same order as model columns 0 to 6, then attaches the data
     * provider and places the table in a scroll panel.
     */
    private void buildTable() {
        VerticalPanel vp = new VerticalPanel();
        vp.setSize("95%", "95%");

        // Initialize the table.
        m_FLTTable.setAutoHeaderRefreshDisabled(false);

        TextColumn<FLT> regionColumn = new TextColumn<FLT>() {
            @Override
            public String getValue(FLT flt) {
                return flt.getRegion();
            }
        };
        regionColumn.setSortable(true);

        TextColumn<FLT> res0Column = new TextColumn<FLT>() {
            @Override
            public String getValue(FLT flt) {
                return flt.getRes0();
            }
        };
        res0Column.setSortable(true);

        TextColumn<FLT> attribColumn = new TextColumn<FLT>() {
            @Override
            public String getValue(FLT flt) {
                return flt.getAttrib();
            }
        };
        attribColumn.setSortable(true);

        TextColumn<FLT> res1Column = new TextColumn<FLT>() {
            @Override
            public String getValue(FLT flt) {
                return flt.getRes1();
            }
        };
        res1Column.setSortable(true);

        TextColumn<FLT> sizeColumn = new TextColumn<FLT>() {
            @Override
            public String getValue(FLT flt) {
                return flt.getSize();
            }
        };
        sizeColumn.setSortable(true);

        TextColumn<FLT> begAddrColumn = new TextColumn<FLT>() {
            @Override
            public String getValue(FLT flt) {
                return flt.getBegAddr();
            }
        };
        begAddrColumn.setSortable(true);

        TextColumn<FLT> endAddrColumn = new TextColumn<FLT>() {
            @Override
            public String getValue(FLT flt) {
                return flt.getEndAddr();
            }
        };
        endAddrColumn.setSortable(true);

        TextHeader regionColHeader = new TextHeader("Region");
        TextHeader res0ColHeader = new TextHeader("Res 0");
        TextHeader attribColHeader = new TextHeader("Attrib");
        TextHeader res1ColHeader = new TextHeader("Res 1");
        TextHeader sizeColHeader = new TextHeader("Size");
        TextHeader begAddrColHeader = new TextHeader("Beg Addr");
        TextHeader endAddrColHeader = new TextHeader("End Addr");


        m_FLTTable.addColumn(regionColumn, regionColHeader);
        m_FLTTable.setColumnWidth(regionColumn, 100.0, Style.Unit.PX);
        m_FLTTable.addColumn(res0Column, res0ColHeader);
        m_FLTTable.setColumnWidth(res0Column, 100.0, Style.Unit.PX);
        m_FLTTable.addColumn(attribColumn, attribColHeader);
        m_FLTTable.setColumnWidth(attribColumn, 100.0, Style.Unit.PX);
        m_FLTTable.addColumn(res1Column, res1ColHeader);
        m_FLTTable.setColumnWidth(res1Column, 100.0, Style.Unit.PX);
        m_FLTTable.addColumn(sizeColumn, sizeColHeader);
        m_FLTTable.setColumnWidth(sizeColumn, 100.0, Style.Unit.PX);
        m_FLTTable.addColumn(begAddrColumn, begAddrColHeader);
        m_FLTTable.setColumnWidth(begAddrColumn, 100.0, Style.Unit.PX);
        m_FLTTable.addColumn(endAddrColumn, endAddrColHeader);
        m_FLTTable.setColumnWidth(endAddrColumn, 100.0, Style.Unit.PX);
        m_FLTTable.setStyleName("sansurfer-Table-new");

        // Add the data to the list
        List<FLT> list = m_ListDataProvider.getList();
        // The first load fills the provider from the staging list that updateTable has just built.
        list.addAll(m_FLTList);

        // Sort handler over the data provider's list.
        ColumnSortEvent.ListHandler<FLT> sortHandler =
                new ColumnSortEvent.ListHandler(m_ListDataProvider.getList());

        // Each comparator orders null rows before non-null ones and then compares the strings
        // lexicographically, not as numbers. For example, "0x10" sorts before "0x8" because '1'
        // comes before '8'.
        sortHandler.setComparator(regionColumn, new Comparator<FLT>() {
            @Override
            public int compare(FLT o1, FLT o2) {
                if (o1 == o2) {
                    return 0;
                }
                if (o1 != null) {
                    return (o2 != null) ? o1.getRegion().compareTo(o2.getRegion()) : 1;
                }
                return -1;
            }
        });

        sortHandler.setComparator(res0Column, new Comparator<FLT>() {
            @Override
            public int compare(FLT o1, FLT o2) {
                if (o1 == o2) {
                    return 0;
                }
                if (o1 != null) {
                    return (o2 != null) ? o1.getRes0().compareTo(o2.getRes0()) : 1;
                }
                return -1;
            }
        });

        sortHandler.setComparator(attribColumn, new Comparator<FLT>() {
            @Override
            public int compare(FLT o1, FLT o2) {
                if (o1 == o2) {
                    return 0;
                }
                if (o1 != null) {
                    return (o2 != null) ? o1.getAttrib().compareTo(o2.getAttrib()) : 1;
                }
                return -1;
            }
        });

        sortHandler.setComparator(res1Column, new Comparator<FLT>() {
            @Override
            public int compare(FLT o1, FLT o2) {
                if (o1 == o2) {
                    return 0;
                }
                if (o1 != null) {
                    return (o2 != null) ? o1.getRes1().compareTo(o2.getRes1()) : 1;
                }
                return -1;
            }
        });

        sortHandler.setComparator(sizeColumn, new Comparator<FLT>() {
            @Override
            public int compare(FLT o1, FLT o2) {
                if (o1 == o2) {
                    return 0;
                }
                if (o1 != null) {
                    return (o2 != null) ? o1.getSize().compareTo(o2.getSize()) : 1;
                }
                return -1;
            }
        });

        sortHandler.setComparator(begAddrColumn, new Comparator<FLT>() {
            @Override
            public int compare(FLT o1, FLT o2) {
                if (o1 == o2) {
                    return 0;
                }
                if (o1 != null) {
                    return (o2 != null) ? o1.getBegAddr().compareTo(o2.getBegAddr()) : 1;
                }
                return -1;
            }
        });

        sortHandler.setComparator(endAddrColumn, new Comparator<FLT>() {
            @Override
            public int compare(FLT o1, FLT o2) {
                if (o1 == o2) {
                    return 0;
                }
                if (o1 != null) {
                    return (o2 != null) ? o1.getEndAddr().compareTo(o2.getEndAddr()) : 1;
                }
                return -1;
            }
        });

        m_FLTTable.addColumnSortHandler(sortHandler);

        // Marks Region as the current sort column in the header's sort list; the rows themselves
        // are reordered by the handler when a header is clicked.
        m_FLTTable.getColumnSortList().push(regionColumn);

        // The page size is set to the row count of the first load; updateTable resets it on later
        // loads.
        m_FLTTable.setPageSize(m_ListDataProvider.getList().size());
        m_FLTTable.setStyleName("sansurfer-Table-new");
        // Connect the table to the data provider.
        m_ListDataProvider.addDataDisplay(m_FLTTable);

        m_FLTTable.setWidth("100%");

        vp.add(m_FLTTable);
        vp.setCellHorizontalAlignment(m_FLTTable, HasHorizontalAlignment.ALIGN_LEFT);

        ScrollPanel tableSp = new ScrollPanel();
        tableSp.add(vp);
        mainPanel.add(tableSp);

        // Later loads now take the refill branch in updateTable instead of adding a second set of
        // columns.
        m_bIsBuilt = true;
    }

    /**
     * Turns the model's cells into FLT rows and shows them, building the table first if needed.
     */
    private void updateTable() {
        String Region = "";
        String Res0 = "";
        String Attrib = "";
        String Res1 = "";
        String Size = "";
        String BegAddr = "";
        String EndAddr = "";

        // When this returns early, m_FLTList and the table keep their earlier contents.
        int numRows = m_FLTTableModel.getRowCount();
        // Nothing to show with fewer than two rows
        if (numRows < 2) {
            return;
        }

        m_FLTList.clear();

        // The loop runs over rows 1..numRows and reads index row-1. The seven value strings are
        // declared outside the loop, so a null cell repeats the value from the row before. For
        // example, if column 1 of row 3 is null, row 3 shows row 2's Res0; if it is null in the
        // first row, it shows "".
        for (int row = 1; row <= numRows; row++) {
            Object obj = m_FLTTableModel.getValueAt(row-1, 0);

            if (obj != null) {
                String valueString = obj.toString();
                // Every cell goes through GeneralUtils.stripChars before it is stored, so sorting,
                // display and selection all use the stripped text.
                valueString = GeneralUtils.stripChars(valueString);
                Region = valueString;
            }

            obj = m_FLTTableModel.getValueAt(row-1, 1);

            if (obj != null) {
                String valueString = obj.toString();
                valueString = GeneralUtils.stripChars(valueString);
                Res0 = valueString;
            }

            obj = m_FLTTableModel.getValueAt(row-1, 2);

            if (obj != null) {
                String valueString = obj.toString();
                valueString = GeneralUtils.stripChars(valueString);
                Attrib = valueString;
            }

            obj = m_FLTTableModel.getValueAt(row-1, 3);

            if (obj != null) {
                String valueString = obj.toString();
                valueString = GeneralUtils.stripChars(valueString);
                Res1 = valueString;
            }

            obj = m_FLTTableModel.getValueAt(row-1, 4);

            if (obj != null) {
                String valueString = obj.toString();
                valueString = GeneralUtils.stripChars(valueString);
                Size = valueString;
            }
            obj = m_FLTTableModel.getValueAt(row-1, 5);

            if (obj != null) {
                String valueString = obj.toString();
                valueString = GeneralUtils.stripChars(valueString);
                BegAddr = valueString;
            }

            obj = m_FLTTableModel.getValueAt(row-1, 6);

            if (obj != null) {
                String valueString = obj.toString();
                valueString = GeneralUtils.stripChars(valueString);
                EndAddr = valueString;
            }

            FLT fltRow = new FLT(Region, Res0, Attrib, Res1, Size, BegAddr, EndAddr);
            m_FLTList.add(fltRow);
        }

        // Refill path: empty the provider list, size the page to the new row count, drop cached
        // rows so the current range is redrawn, and then add the new rows.
        if (m_bIsBuilt == true) {
            m_ListDataProvider.getList().clear();
            m_FLTTable.setPageSize(m_FLTList.size());
            m_FLTTable.setVisibleRangeAndClearData(m_FLTTable.getVisibleRange(), true);

            m_ListDataProvider.getList().addAll(m_FLTList);
            refreshTable();
        } else {
            buildTable();
        }
    }

    /**
     * Redraws both the rows and the headers of the existing table without changing its data.
     */
    public void refreshTable() {
        m_FLTTable.redraw();
        m_FLTTable.redrawHeaders();
    }

    /**
     * Cancels the wait timer. Then it either shows txt with the close button enabled, or hides the
     * dialog when txt is empty. txt must not be null, since its length is read.
     */
    public void taskCompleted (String txt) {
        if (m_TimerContinueMsg != null) {
            m_TimerContinueMsg.cancel();
        }
        
        if (txt.length() > 0) {
            m_NonModalMsgDialog.setTextToDisplay(txt);
            m_NonModalMsgDialog.show();
            m_NonModalMsgDialog.center();
            m_NonModalMsgDialog.enableCloseBtn(true);
        } else {
            m_NonModalMsgDialog.hide();
        }
    }

    /**
     * Shows the wait dialog over a glass layer with the close button disabled. It then starts a
     * repeating timer that rotates the text until taskCompleted cancels it or the tick limit is
     * reached.
     */
    public void messageFlashing() {
        m_NonModalMsgDialog.setTextToDisplay("Data retrieval is in progress. Please wait...");
        m_NonModalMsgDialog.setVisible(true);
        m_NonModalMsgDialog.setGlassEnabled(true);
        m_NonModalMsgDialog.show();
        m_NonModalMsgDialog.center();
        m_NonModalMsgDialog.enableCloseBtn(false);

        if (m_TimerContinueMsg != null) {
            // The counter is reset only when an earlier timer object exists; on the first call it
            // is still at its initial 0.
            m_TimerContinueMsg = null;
            m_nTiming = 0;
        }
        // Alternate the wait message; after 300 ticks stop and let the user close the dialog
        m_TimerContinueMsg = new Timer() {
            public void run() {
                // m_nTiming is tested before it is incremented. The first tick sees 0 and shows
                // "Please continue to wait....", the second sees 1 and shows the progress text,
                // and so on.
                if ((m_nTiming++) % 2 == 0) {
                    m_NonModalMsgDialog.setTextToDisplay("Please continue to wait....");
                } else {
                    m_NonModalMsgDialog.setTextToDisplay("Data retrieval is in progress. Please wait....");
                }

                // m_nTiming passes 300 after the 301st tick, about 602 seconds at one tick every
                // 2000 ms. The close button is then enabled and the final text replaces the
                // rotating one.
                if (m_nTiming > 300) {
                    m_TimerContinueMsg.cancel();
                    m_NonModalMsgDialog.enableCloseBtn(true);
                    m_NonModalMsgDialog.setTextToDisplay("Data retrieval should be done by now.\nPlease close this window. ");
                }
            }
        };
        // Every 2 seconds
        m_TimerContinueMsg.scheduleRepeating(2000);
    }
    
    /**
     * Shows the wait dialog and then requests the selected region's bytes. Both strings lose their
     * first two characters and are parsed as hexadecimal, so "0x1A" becomes 26. A string shorter
     * than two characters, or with non-hex digits after the prefix, throws before any request is
     * sent.
     */
    public void m_FLTTable_onCellClicked(String regionString, String sizeString) {
        messageFlashing();

        m_strSelectedRegion = regionString;
        regionString = regionString.substring(2);
        int iRegion = Integer.parseInt(regionString, 16);

        sizeString = sizeString.substring(2);
        m_iRowSize = Integer.parseInt(sizeString, 16);

        OptionROMRequest request = new OptionROMRequest();
        request.iAdapter = m_Adapter.getAdapterNumber();
        // The cast requires m_Adapter to be a FibreAdapter; setAdapter accepts any Adapter, so
        // another subtype would fail here.
        request.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();
        // The region number travels in the request's iReserved field.
        request.iReserved = iRegion;
        request.iSize = m_iRowSize;

        // The call returns right away; the reply is handled by callbackGetRowData.
        FlashValidator.getService().getOptionROMEx(m_Host.getHostName(), request, callbackGetRowData);
    }
    // Asynchronous callback for reading the selected region's data.
    final transient AsyncCallback callbackGetRowData = new AsyncCallback() {
            // onSuccess
            public void onSuccess(Object result) {
                OptionROMResponse response = (OptionROMResponse) result;

                // Each failed check ends the wait through taskCompleted with an error text and
                // stops before any data is assembled.
                if ((response == null) || (response.status == null)) {
                    taskCompleted("Unable to read OptionROM data! ");
                    return;
                }

                if (response.status.iStatus != 0) {
                    taskCompleted("Unable to read OptionROM data! Status: " + response.status.iStatus);
                    return;
                }

                // Only the first chunk is checked here; the chunks that follow are read without
                // this check.
                if ((response.OptionROMData.data == null) || (response.OptionROMData.data.length <= 0)) {
                    FlashValidator.getService().warn("FlashDataDialog: Unable to read OptionROM data!", CallBackUtil.callBackTrace);
                    taskCompleted("Unable to read OptionROM data!");
                    return;
                }
                // The data arrives as a linked list of OptionROMData chunks.
                int nDataSize = 0;

                OptionROMData dataTmp = response.OptionROMData;

                // Need to calculate the data size, by traverse the list
                while (dataTmp != null) {
                    // The total buffer size is the sum of every chunk's data array length.
                    nDataSize += dataTmp.data.length;
                    dataTmp = dataTmp.next;
                }
                // Now allocate the data size, and copy the data to the array
                byte[] finalData = new byte[nDataSize];

                // Now assign data to the array
                dataTmp = response.OptionROMData;
                int iOffset = 0;

                if (finalData == null) {
                    return;
                }

                while (dataTmp != null) {
                    // Each chunk copies iSize bytes at the running offset. For example, chunks of
                    // 4096 and 1000 bytes land at offsets 0 and 4096.
                    GeneralUtils.arrayCopy(dataTmp.data, 0, finalData, iOffset, dataTmp.iSize);
                    iOffset += dataTmp.iSize;

                    dataTmp = dataTmp.next;
                }

                String browserName = GeneralUtils.getUserAgent();
                // Data over 256k is not supported in Chrome or Safari.
                if ((nDataSize > 256*1024) && ((browserName.contains("chrome") == true) || (browserName.contains("safari") == true))) {
                    taskCompleted("File is too large for browser " + browserName + ". Not supported.");
                    return;
                }

                // The empty text cancels the timer and hides the wait dialog before the data
                // dialog opens.
                taskCompleted("");
                // Bring up a dialog with the data and let the user start flashing
                FlashDataDialog dlg = new FlashDataDialog(m_Host, m_Adapter,
                                                          finalData, m_iRowSize, m_strSelectedRegion);

                dlg.setVisible(true);
                dlg.setGlassEnabled(true);
                dlg.center();
                dlg.show();
            }

            // onFailure
            public void onFailure(Throwable caught) {
                // Network or server failures end the wait with an error message and the close
                // button enabled.
                taskCompleted("Unable to read OptionROM data!");
                caught.printStackTrace();
            }
    };

    /**
     * Adds the bytes as little-endian 16-bit words and accepts the data only when the low 16 bits
     * of the sum are zero. byteBufLen must be even and no larger than data.length, otherwise the
     * read of data[i+1] runs past the array.
     */
    public boolean validateChecksum2(byte[] data, int byteBufLen) {
        int checksum = 0;

        for (int i = 0; i < byteBufLen; i+=2) {
            // For example, bytes 0x01, 0x00 give word 0x0001, and bytes 0xFF, 0xFF give 0xFFFF.
            int iValue = (((int)data[i] & 0xff) | (((int)data[i+1] & 0xff)  << 8));

            if (i + 2 < byteBufLen) {
                checksum += iValue & 0xffff;
            } else {
                // For the last one
                checksum += iValue & 0xffff;
            }
        }

        // For example, words 0x0001 and 0xFFFF sum to 0x10000, whose low 16 bits are 0, so the
        // check passes. A sum of 0x10001 would fail.
        int realchecksum = checksum & 0xffff;

        if (realchecksum != 0)
        {
                 return false;
        }

        return true;
    }

    /**
     * Shows three little-endian 16-bit header values (version at offset 0, length at 2, checksum
     * at 4) as "0x" followed by hex without leading zeros. Bytes 0x34, 0x12 show "0x1234" and
     * 0x05, 0x00 show "0x5". data needs at least 6 bytes.
     */
    private void updateFLTHeader(byte[] data) {
        // Read FLT header
        String valueString;
        long   valueLong;
        // version
        int iOffset = 0;
        valueLong = ((data[iOffset + 1] & 0xFF) << 8) | (data[iOffset] & 0xFF);
        valueString = "0x" + Long.toHexString(valueLong);
        fltVersionjTextField.setText(valueString);
        // length
        iOffset += 2;
        valueLong = ((data[iOffset + 1] & 0xFF) << 8) | (data[iOffset] & 0xFF);
        valueString = "0x" + Long.toHexString(valueLong);
        fltLengthjTextField.setText(valueString);
        // checksum
        iOffset += 2;
        valueLong = ((data[iOffset + 1] & 0xFF) << 8) | (data[iOffset] & 0xFF);
        valueString = "0x" + Long.toHexString(valueLong);
        fltChecksumjTextField.setText(valueString);
    }

    /**
     * Drops the adapter and host references before the superclass finalizer runs.
     */
    @Override
    protected void finalize() throws Throwable {
        m_Adapter = null;
        m_Host = null;

        super.finalize();
    }
}
