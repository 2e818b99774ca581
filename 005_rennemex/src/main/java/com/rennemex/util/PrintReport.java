package com.rennemex.util;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class PrintReport {

    /**
     * export a report to a text file.
     *
     * @param parent the parent (for dialogs)
     * @param title the dialog title
     * @param file the output file
     * @param data the report data (including headings as data[0])
     *
     * @return 1 if success, -1 if failure
     */
    public static int printReport(Component parent, String title, File file,
                                  String[][] data) {

        return(printReport(parent, title, file, data, null));
    }

    /**
     * export a report to a text file.
     *
     * @param parent the parent (for dialogs)
     * @param title the dialog title
     * @param file the output file
     * @param data the report data (including headings as data[0])
     * @param heading the heading to print (maybe be <code>null</code>)
     *
     * @return 1 if success, -1 if failure
     */
    public static int printReport(Component parent, String title, File file,
                                  String[][] data, String heading) {

        // copy the data
        int rows = data.length;
        // data[0] is the heading row and sets the column count, so an empty data array throws
        // here, before any file is opened.
        int cols = data[0].length;
        String[] cellName = new String[cols];
        for (int col = 0; col < cols; col++) {
            cellName[col] = data[0][col];
        }

        PrintWriter p = null;
        try {
            // Opening the stream truncates an existing file; an open failure shows a dialog and
            // returns -1 with nothing written.
            p = new PrintWriter(new FileOutputStream(file));
        }
        catch (IOException e) {
            Object[] args = new Object[] {file.getName(), e.getMessage()};
            String msg = "PrintReport.errorOpening";
            JOptionPane.showMessageDialog(parent,
                                          StringUtilities.formatString(
                DeviceUtilities.getResource(msg), args), title,
                                          JOptionPane.ERROR_MESSAGE);
            return(-1);
        }

        // output the data
        Cursor cursor = parent.getCursor();
        try {
            // set waiting cursor
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // compute column margins
            int[] colMargin = new int[cols];
            for (int col = 0; col < cols; col++) {

                // start with cell name
                colMargin[col] = cellName[col].length();
            }

            // go through the data
            for (int j = 1; j < rows; j++) {
                for (int col = 0; col < cols; col++) {
                    // Every data row needs at least cols non-null cells; otherwise the exception
                    // is caught below and the error dialog is shown.
                    if (data[j][col].length() > colMargin[col]) {
                        colMargin[col] = data[j][col].length();
                    }
                }
            }

            // left align
            int[] sp = new int[cols - 1];
            // sp[col] is the character position where column col+1 starts: the sum of earlier
            // widths plus a two-space gap each. Widths {4,6,3} give sp {6,14}. The last column
            // needs no stop.
            for (int col = 0; col < cols - 1; col++) {
                if (col > 0)
                    sp[col] = sp[col - 1];
                else
                    sp[col] = 0;

                sp[col] += colMargin[col];
                sp[col] += 2;
            }

            // print heading and cell names
            if (heading != null)
                p.println(heading);
            writeOutTxtLines(p, cellName, sp);

            // print border
            for (int col = 0; col < cols; col++)
                p.print(getChars('_', colMargin[col]) + "  ");
            p.println();

            // print data
            for (int i = 1; i < rows; i++)
                writeOutTxtLines(p, data[i], sp);

        }
        catch (Exception e) {
            Object[] args = new Object[] {file.getName(), e.getMessage()};
            String msg = "PrintReport.errorWriting";
            JOptionPane.showMessageDialog(parent,
                                          StringUtilities.formatString(
                DeviceUtilities.getResource(msg), args), title,
                                          JOptionPane.ERROR_MESSAGE);
            return(-1);
        }
        finally {
            // Runs on both the success and error paths, so the file is closed and the cursor
            // restored before -1 or 1 is returned.
            p.close();
            parent.setCursor(cursor);
        }

        return(1);
    }

    private static void writeOutTxtLines(PrintWriter p, String[] array,
                                         int[] sp) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {

            // add next column
            sb.append(array[i]);

            // add spaces before adding next column
            if (i < array.length - 1) {
                // Pads up to the next stop. Cells no wider than the column leave at least two
                // spaces. A negative count adds nothing.
                sb.append(getChars(' ', sp[i] - sb.length()));
            }
        }

        // remove NewLine characters
        while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n')
            sb.delete(sb.length() - 1, sb.length());

        p.println(sb.toString());
    }

    private static String getChars(char c, int n) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++)
            sb.append(c);
        return(sb.toString());
    }
}
