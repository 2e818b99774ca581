/*
 * Writes a table of strings to a text file as fixed-width columns, with a line of underscores
 * under the header row. printReport finds the widest cell of each column and turns those widths
 * into the column positions where each cell starts. writeOutTxtLines then pads every row to those
 * positions using getChars. While writing, the parent component shows a wait cursor. Open or write
 * failures appear in an error dialog and return -1; success returns 1.
 */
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
     * Same as the five-argument form, but no heading line is written above the table.
     */
    public static int printReport(Component parent, String title, File f, String[][] data) {
        return printReport(parent, title, f, data, null);
    }
    
    public static int printReport(Component parent,
                                  String title, 
                                  File f, 
                                  String[][] data,
                                  String fileHeading) {
        // retrieve the size
        int rows = data.length;
        // Row 0 is the header row; an empty data array throws here, before any file is opened or
        // dialog shown.
        int cols = data[0].length;
        
        String[] headers = new String[cols];
        for (int c = 0; c < cols; c++) {
            headers[c] = data[0][c];
        }
       
        // open the file
        PrintWriter out = null;
        try {
            out = new PrintWriter(new FileOutputStream(f));
        } catch (IOException e) {
            Object[] params = { f.getName(), e.getMessage() };
            JOptionPane.showMessageDialog(parent, 
                StringUtilities.formatString(DeviceUtilities.getResource("PrintReport.errorOpening"), params),
                title,
                JOptionPane.ERROR_MESSAGE);
            // Returns before the cursor is saved or changed, so the finally below only ever runs
            // with an open writer.
            return -1;
        }
        
        // save the current cursor and set the wait cursor
        Cursor savedCursor = parent.getCursor();
        
        try {
            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            // Each column starts at its header width and widens to its longest cell; headers
            // Name/Port over cells alice/7 give widths 5 and 4.
            int[] cellLengths = new int[cols];
            for (int c = 0; c < cols; c++) {
                cellLengths[c] = headers[c].length();
            }
            for (int r = 1; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (data[r][c].length() > cellLengths[c]) {
                        cellLengths[c] = data[r][c].length();
                    }
                }
            }

            // Boundary c is where cell c+1 starts: running sum of widths, each plus a two-space
            // gap. Widths 5, 4, 6 give boundaries 7 and 13; the last column gets none because it
            // is never padded.
            int[] cellBoundaries = new int[cols - 1];
            for (int c = 0; c < (cols - 1); c++) {
                if  (c > 0) {
                    cellBoundaries[c] = cellBoundaries[c - 1];
                } else {
                    cellBoundaries[c] = 0;
                }
                cellBoundaries[c] += cellLengths[c];
                cellBoundaries[c] += 2;
            }
            if  (fileHeading != null) {
                out.println(fileHeading);
            }
            writeOutTxtLines(out, headers, cellBoundaries);
            
            for (int c = 0; c < cols; c++) {
                out.print(getChars('_', cellLengths[c]) + "  ");
            }
            out.println();
            
            for (int r = 1; r < rows; r++) {
                writeOutTxtLines(out, data[r], cellBoundaries);
            }
            
        } catch (Exception e) {
            Object[] params = { f.getName(), e.getMessage() };
            JOptionPane.showMessageDialog(parent, 
                StringUtilities.formatString(DeviceUtilities.getResource("PrintReport.errorWriting"), params),
                title,
                JOptionPane.ERROR_MESSAGE);
            return -1;
        } finally {
            out.close();
            parent.setCursor(savedCursor);
        }
        return 1;
    }
    
    private static void writeOutTxtLines(PrintWriter outFile,
                                         String[] theLine, 
                                         int[] cellBoundaries) {
        StringBuffer outputLine = new StringBuffer();
        for (int cellRun = 0; cellRun < theLine.length; cellRun++) {
            outputLine.append(theLine[cellRun]);
            if (cellRun < theLine.length - 1) {
                // Padding is measured against the whole line, so a cell wider than its column
                // gives a negative count, getChars adds nothing, and the next cell follows
                // directly.
                int lengthNeeded = cellBoundaries[cellRun] - outputLine.length();
                outputLine.append(getChars(' ', lengthNeeded));
            }
        }
        // Drops trailing newline characters so println does not add blank lines; newlines inside
        // the row stay.
        while (outputLine.length() > 0 && outputLine.charAt(outputLine.length() - 1) == '\n') {
            outputLine.delete(outputLine.length() - 1, outputLine.length());
        }
        outFile.println(outputLine.toString());
    }

    /**
     * A zero or negative count gives an empty string.
     */
    private static String getChars(char c, int numChars) {
        StringBuffer s = new StringBuffer();
        for (int run = 0; run < numChars; run++) {
            s.append(c);
        }
        return s.toString();
    }
    
}
