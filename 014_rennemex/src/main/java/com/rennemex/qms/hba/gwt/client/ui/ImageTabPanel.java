/*
 * Shows whether a byte buffer holds a valid ILT image and lists its entries in a FlexTable.
 * updateImageData parses the buffer with the current adapter, hands the result to ImageTableModel
 * and redraws the whole table from the model; the constructor calls it with null so the header and
 * N/A show at start.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;

/**
 * Image tab: the region entries of an ILT flash image (type, version, offset, size, swap and
 * card type, revision), one row each, through ImageTableModel. No data shows the header only.
 */
public class ImageTabPanel extends VerticalPanel
{
	/**
	 * Passed to each new ILTImage; setAdapter only affects buffers parsed after it is called.
	 */
	private Adapter m_Adapter = null;

	private ImageTableModel m_ImageTableModel = new ImageTableModel(null);

	private FlexTable m_Table = new FlexTable();

	private final SansurferLabel m_ImageValidLabel = new SansurferLabel();

	public ImageTabPanel(FibreAdapter adapter)
	{
		m_Adapter = adapter;
		SansurferBoxPanel mainPanel = new SansurferBoxPanel();
		m_ImageValidLabel.setText("N/A");
		m_ImageValidLabel.setStyle(5);
		mainPanel.add(m_ImageValidLabel);
		m_Table.setStyleName("sansurfer-Table-new");
		mainPanel.add(m_Table);
		ScrollPanel sp = new ScrollPanel(mainPanel);
		sp.setSize("100%", "100%");
		add(sp);
		updateImageData(null);
	}

	public void setAdapter(Adapter adapter)
	{
		m_Adapter = adapter;
	}

	public void updateImageData(byte[] data)
	{
		// Parsing starts at offset 0. An image failing isValid is treated as no image, so the
		// model gets null and only the header row is drawn.
		ILTImage image = (data == null) ? null : new ILTImage(m_Adapter, data, 0);
		if (image != null && !image.isValid())
			image = null;
		// Null data shows N/A, and data that yields no valid image shows Invalid Image.
		m_ImageValidLabel.setText(data == null ? "N/A" : (image == null ? "Invalid Image" : "Valid Image"));
		m_ImageTableModel.setData(image);
		// Previous rows are cleared first; row 0 holds column names, so model row r goes to table
		// row r+1.
		m_Table.removeAllRows();
		for (int col = 0; col < m_ImageTableModel.getColumnCount(); col++)
		{
			m_Table.setText(0, col, m_ImageTableModel.getColumnName(col));
		}
		for (int row = 0; row < m_ImageTableModel.getRowCount(); row++)
		{
			for (int col = 0; col < m_ImageTableModel.getColumnCount(); col++)
			{
				Object value = m_ImageTableModel.getValueAt(row, col);
				// Null values become empty cells.
				m_Table.setText(row + 1, col, value == null ? "" : value.toString());
			}
		}
	}
}
