/*
 * Shows name/value rows taken from an adapter's data in a sortable two-column GWT cell table,
 * under a label that reports whether the data's checksum is valid. The constructor lays out the
 * label and table through jbInit, which also runs updateTable once. updateFDTData passes raw bytes
 * to FDTTableModel, sets the label from validateChecksum2 and then calls updateTable. updateTable
 * turns the model's rows into FDT objects in m_FDTList. The first time it finds rows it calls
 * buildTable to add the columns, sorting and data provider. After that, the shared m_bIsBuilt flag
 * makes it refill the provider's list instead.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.cellview.client.TextHeader;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.SingleSelectionModel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.Host;
import com.rennemex.qms.hba.gwt.client.QCellTableResource;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FDTTableTabPanel extends VerticalPanel {
	public Host     m_Host = null;
	public Adapter  m_Adapter = null;
	
	VerticalPanel 	m_TablePanel=null;
	
	
	SansurferBoxPanel mainPanel = new SansurferBoxPanel();
	
	ListDataProvider <FDT> m_ListDataProvider = new ListDataProvider <FDT> ();
	/**
	 * The table starts with a page size of 500, and its resources come from QCellTableResource
	 * through GWT deferred binding.
	 */
	final CellTable<FDT> m_FDTTable= new CellTable <FDT> (500,GWT.<CellTable.Resources> create(QCellTableResource.class));

	private List <FDT>  m_FDTList  = new ArrayList <FDT>();

	public      FDTTableModel  m_FDTTableModel = null;

	private final SansurferLabel   fdtValidjLabel    = new SansurferLabel();
	private	AdapterSubSystemIDs	m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	
	/**
	 * Set only at the end of buildTable, so the columns, sort handler and data display are
	 * attached once; later updates just swap the rows.
	 */
	boolean	m_bIsBuilt	=	false;
	/**
	 * Exceptions from jbInit are printed rather than thrown, so the panel can come back with its
	 * layout only partly built.
	 */
	public FDTTableTabPanel(FibreAdapter adapter) {
		m_Adapter    = adapter;
		m_Host       = adapter.getHost();
		m_FDTTableModel = new FDTTableModel(null);
		
		try {
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() {
		mainPanel.setHeight("97%");
		fdtValidjLabel.setWidth("150px");
		fdtValidjLabel.setHeight("20px");
		fdtValidjLabel.setText("N/A");
		fdtValidjLabel.setStyle(5);
		mainPanel.add(fdtValidjLabel);

		//Allign text to center of label
		
		mainPanel.setHorizontalAlignment(ALIGN_CENTER);
		fdtValidjLabel.setHorizontalAlignment(ALIGN_CENTER);
		mainPanel.setCellHorizontalAlignment(fdtValidjLabel, ALIGN_CENTER);
		mainPanel.setCellHeight(fdtValidjLabel, "50px");

		// ----------add table
		VerticalPanel tablePanel = new VerticalPanel();
		tablePanel.setWidth("100%");
		tablePanel.setHeight("80%");
		
		SingleSelectionModel <FDT> selectionModel = new SingleSelectionModel <FDT>();
		m_FDTTable.setSelectionModel(selectionModel);		
		// Runs before any bytes are supplied, with the model built from null data; buildTable runs
		// here only if the model already reports two or more rows.
		updateTable();
		
		tablePanel.add(m_FDTTable);
		mainPanel.add(tablePanel);

		//Allign table to center of table panel
		mainPanel.setCellHorizontalAlignment(tablePanel, ALIGN_CENTER);
		mainPanel.setCellHeight(tablePanel, "85%");
		setCellHorizontalAlignment(mainPanel, ALIGN_CENTER);
		setCellVerticalAlignment(mainPanel, ALIGN_TOP);

		ScrollPanel sp = new ScrollPanel();
		sp.setSize("100%", "100%");
		sp.add(mainPanel);
		add(sp);
		
		setSpacing(6);
	}
	
	public void setAdapter(Adapter adapter) {
		m_Adapter = adapter;
	}
	/**
	 * Must run only once, because each call adds two more columns and another sort handler to the
	 * same table.
	 */
	private void buildTable() {
		VerticalPanel vp = new VerticalPanel();
		vp.setSize("95%", "95%");

		m_FDTTable.setAutoHeaderRefreshDisabled(false);
		
		// Add a text column to show the name.
		TextColumn<FDT> nameColumn = new TextColumn<FDT>() {
			@Override
			public String getValue(FDT fdt) {
				return fdt.getName();
			}
		};
		
		nameColumn.setSortable(true);

		// Add a text column to show the value.
		TextColumn<FDT> valueColumn = new TextColumn<FDT>() {
			@Override
			public String getValue(FDT fdt) {
				return fdt.getValue();
			}
		};
		valueColumn.setSortable(true);
		
		TextHeader nameColHeader = new TextHeader("Name");
		TextHeader valueColHeader = new TextHeader("Value");
		
		m_FDTTable.addColumn(nameColumn, nameColHeader);
		m_FDTTable.setColumnWidth(nameColumn, 200.0,Style.Unit.PX);
		m_FDTTable.addColumn(valueColumn, valueColHeader);
		m_FDTTable.setColumnWidth(valueColumn, 200.0,Style.Unit.PX);
		
		List<FDT> list = m_ListDataProvider.getList();
		// Copies the rows that updateTable has just collected into the provider's list before the
		// table is attached as a display.
		list.addAll(m_FDTList);

		// The handler sorts the provider's backing list in place, so each comparator orders the
		// rows directly.
		final ColumnSortEvent.ListHandler<FDT> sortHandler =new ColumnSortEvent.ListHandler<FDT> (
				m_ListDataProvider.getList());
		sortHandler.setComparator(nameColumn, new Comparator<FDT>() {
			// A null row sorts before any non-null row, and two references to the same row compare
			// equal.
			@Override
			public int compare(FDT o1, FDT o2) {
				if (o1 == o2) {
					return 0;
				}

				// Compare the name columns.
				if (o1 != null) {
					return (o2 != null) ? o1.getName().compareTo(o2.getName()) : 1;
				}
				return -1;
			}
		});
		sortHandler.setComparator(valueColumn, new Comparator<FDT>() {
			@Override
			public int compare(FDT o1, FDT o2) {
				if (o1 == o2) {
					return 0;
				}

				// Compare the value columns.
				if (o1 != null) {
					return (o2 != null) ? o1.getValue().compareTo(o2.getValue()) : 1;
				}
				return -1;
			}
		});


		m_FDTTable.addColumnSortHandler(sortHandler);

		// Marks the name column as the table's current sort column in its sort list.
		m_FDTTable.getColumnSortList().push(nameColumn);

		// The page size is set to the row count at build time and again on each update, so all
		// rows show on one page without a pager.
		m_FDTTable.setPageSize(m_ListDataProvider.getList().size());
		m_FDTTable.setStyleName("sansurfer-Table-new");
		m_ListDataProvider.addDataDisplay(m_FDTTable);
		m_FDTTable.setWidth("100%");
		vp.add(m_FDTTable);
		vp.setCellHorizontalAlignment(m_FDTTable, ALIGN_LEFT);

		ScrollPanel tableSp = new ScrollPanel();
		tableSp.add(vp);
		mainPanel.add(tableSp);
		
		m_bIsBuilt	=	true;
}

	//Update the FDT data, the checksum label and the table.
	public void updateFDTData(byte[] data) {
		 
		// The model gets the bytes even when they are null. In that case the label turns to
		// "Invalid Checksum" and the table keeps its previous rows.
		m_FDTTableModel.setData(data);
		
	     if(data == null) {
	    	 fdtValidjLabel.setText("Invalid Checksum");
	 		 return;
	 	 } 
	     if (validateChecksum2(data, data.length) == true)
	     {
	    	 fdtValidjLabel.setText("Valid Checksum");
	     } else {
	 		 fdtValidjLabel.setText("Invalid Checksum");
	     }
	     updateTable();
	}
	
	/**
	 * Rebuilds m_FDTList from every model row, reading column 0 as the name and column 1 as the
	 * value, each passed through GeneralUtils.stripChars.
	 */
	private void updateTable() {
		int row=0;
		// Declared outside the loop, so a null cell takes the text from the row before it, or the
		// empty string on the first row.
		String name = "";
		String value = "";
		int numRows = m_FDTTableModel.getRowCount();
		
		// With fewer than two rows the method returns before clearing anything, so the earlier
		// rows stay on screen.
		if (numRows < 2) return;
		
		m_FDTList.clear();
		
		for(row=1; row<=numRows; row++) {
			//name
			Object obj = m_FDTTableModel.getValueAt(row-1,0);
			if(obj != null) {
				String valueString = GeneralUtils.stripChars(obj.toString());
			
				name = valueString;
			} 
			//value
		   obj = m_FDTTableModel.getValueAt(row-1,1);
			if(obj != null) {
				String valueString = GeneralUtils.stripChars(obj.toString());
			
				value = valueString;
			} 
			
			FDT fdtRow = new FDT(name, value);
			m_FDTList.add(fdtRow);
		}
		
		if( m_bIsBuilt) {
			m_ListDataProvider.getList().clear();
			m_FDTTable.setPageSize(m_FDTList.size());
			// Passing true forces a range-change event with the cached rows cleared, so the table
			// fetches the refilled provider list again.
			m_FDTTable.setVisibleRangeAndClearData(
					m_FDTTable.getVisibleRange(), true);
				
			m_ListDataProvider.getList().addAll(m_FDTList);
			refreshTable();
		} else {
			buildTable();
		}
	}
	
	public void refreshTable() {
		m_FDTTable.redraw();
		m_FDTTable.redrawHeaders();
	}
	
	 /**
	  * Adds the bytes as little-endian 16-bit words, and the data is valid when the low 16 bits of
	  * the sum are zero. For example, {0x01,0x00,0xFF,0xFF} gives 0x0001 + 0xFFFF = 0x10000, whose
	  * low 16 bits are 0, so it is valid. With an odd length, the last byte counts alone as a low
	  * byte, so {0x02,0x00,0xFE} sums to 0x100 and is invalid. An empty buffer sums to 0 and
	  * passes. byteBufLen must not exceed data.length.
	  */
	 public	boolean	validateChecksum2(byte[] data, int byteBufLen)
	 {
		int	  checksum=0;
		int iValue = 0;
		int ii = 0;
		int localCheckSum=0; 
		 
		for(ii=0; ii<byteBufLen; ii+=2)  {
			iValue = ((data[ii] & 0xFF));    
			if (ii+1 < byteBufLen)
				iValue |= ((data[ii+1] & 0xFF)) << 8; 
			if(ii+2 < byteBufLen) {
				checksum += (iValue &0xFFFF);
			} else {
				checksum += (iValue &0xFFFF);
			}
			
		}
		localCheckSum = (checksum & 0xffff);
		if (localCheckSum == 0)
			return true;
		else return false;
	  } 
	 
	 @Override
	   protected void finalize() throws Throwable {
	        // Drops the adapter and host references before handing off to the superclass
	        // finalizer.
	        m_Adapter    = null;
	        m_Host       = null;
	        
	        super.finalize();
	    }
	 
	 /**
	  * One immutable table row that pairs a name string with its value string. The name column and
	  * value column read and sort on these two fields.
	  */
	 public static class FDT {
	    	public final String Name;
	    	public final String Value;
	  
	    	public FDT(String Name, String Value) {
	    		this.Name = Name;
	    		this.Value = Value;
	    	}
	    	
	    	public String getName() {
	    		return Name;
	    	}

	    	public String getValue() {
	    		return Value;
	    	}
	    }
	 
	 byte[] m_Data;
}
