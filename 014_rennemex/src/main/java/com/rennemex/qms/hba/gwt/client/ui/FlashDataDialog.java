/*
 * Fills a dialog with a hex dump of a byte array, titled with the region name and the size passed
 * in, shown in hex. The dump sits read-only in a text area above a Close button that hides the
 * dialog. The title's size is used as given and is not taken from the array's length.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.Host;

/**
 * Shows the bytes read from one flash region of the adapter as a hex dump, 16 bytes a line
 * with their offset, under the region's name and size; Close hides it.
 */
public class FlashDataDialog extends DialogBox
{
	public FlashDataDialog(Host host, Adapter adapter, byte[] data, int iSize, String region)
	{
		super();
		setText("Flash Data: region " + region + " (0x" + Integer.toHexString(iSize) + " bytes)");
		StringBuffer dump = new StringBuffer();
		// A null array leaves the dump empty, and the last line holds fewer than 16 bytes when the
		// length is not a multiple of 16.
		for (int i = 0; data != null && i < data.length; i += 16)
		{
			String offset = Integer.toHexString(i);
			// Left-pads the offset to eight hex digits, so offset 0x20 gives "20", which is
			// written as "00000020:".
			dump.append("00000000".substring(offset.length())).append(offset).append(":");
			for (int j = i; j < i + 16 && j < data.length; j++)
			{
				// Masking gives the unsigned value, so byte -1 prints as "ff" rather than
				// "ffffffff"; a single digit gets a leading 0.
				String value = Integer.toHexString(data[j] & 0xFF);
				dump.append(value.length() == 1 ? " 0" : " ").append(value);
			}
			dump.append("\n");
		}
		TextArea area = new TextArea();
		area.setStyleName("fv-TextArea-readonly");
		area.setReadOnly(true);
		area.setVisibleLines(20);
		area.setCharacterWidth(60);
		area.setText(dump.toString());
		Button close = new Button("Close", new ClickHandler()
		{
			public void onClick(ClickEvent event)
			{
				hide();
			}
		});
		VerticalPanel panel = new VerticalPanel();
		panel.add(area);
		panel.add(close);
		setWidget(panel);
	}
}
