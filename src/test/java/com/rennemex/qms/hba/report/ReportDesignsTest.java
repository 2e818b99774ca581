package com.rennemex.qms.hba.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAAgentLinkTest;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.Test;

/**
 * Fills each report design, compiled the way the Reportables compile it, from the tables ReportDB
 * writes for a host of the FC HBA agent stand-in.
 */
public class ReportDesignsTest
{
    /**
     * Joins the text of every JRPrintText element on every page, in page order, putting '|' after
     * each one, so a test can search the whole printed report with indexOf. Images, lines and
     * other non-text elements are skipped, and a report with no pages gives an empty string.
     */
    static String printedText(JasperPrint print)
    {
        StringBuffer text = new StringBuffer();
        for (Iterator pages = print.getPages().iterator(); pages.hasNext();)
            for (Iterator elements = ((JRPrintPage) pages.next()).getElements().iterator(); elements.hasNext();)
            {
                JRPrintElement element = (JRPrintElement) elements.next();
                if (element instanceof JRPrintText)
                    text.append(((JRPrintText) element).getText()).append('|');
            }
        return text.toString();
    }

    @Test
    public void eachReportShowsTheRowsReportDBHoldsForTheAgentsHost() throws Exception
    {
        // Derby keeps its databases under derby.system.home, so pointing it at the temp directory
        // keeps ReportDB's database out of the working directory.
        System.setProperty("derby.system.home", System.getProperty("java.io.tmpdir"));
        // Set before the agent, the host and ReportDB start; the transceiver value expected below
        // relies on this setting being on.
        System.setProperty("node.config.inbox.bypass.enabled", "true");
        HBAAgentLinkTest.startAgent();
        Host host = HostFactory.createHost("127.0.0.1");
        // Polls up to 200 times at 100 ms, about 20 s, until the host lists two adapters. If that
        // never happens the loop just ends, and the report checks below fail instead.
        for (int i = 0; i < 200 && host.getAdapterList().length < 2; i++)
            Thread.sleep(100);
        ConnectionManager.instance().addConnected(host);
        ReportDB db = new ReportDB();
        // Runs with an empty argument array; the connection behind its statement is then reused
        // for every fill below.
        db.go(new String[0]);
        Connection connection = db.getStatement().getConnection();
        // design, then a value the agent's data file puts in that report (transceivers: the
        // agent's DMI answer, listed for its inbox "-k" drivers when the bypass setting is on)
        String[][] expected = { { "host.jasper", "2.6.32 x86_64" }, { "san_host_centric_real.jasper", "50-06-0E-80-00-C0-00-11" },
            { "san_device_centric_real.jasper", "TapeLib 40" }, { "san_flash_host_hba.jasper", "2.02" },
            { "san_hba_host.jasper", "21-00-00-24-FF-10-00-02" }, { "san_hba_type.jasper", "QLE2462" },
            { "san_hba_datarate.jasper", "21-00-00-24-FF-10-00-01" }, { "san_tran_hba.jasper", "SFP-4G-SW" },
            { "san_lun_wwuln.jasper", "20480" } };
        try
        {
            for (int i = 0; i < expected.length; i++)
            {
                // Any compiled .jasper left by an earlier run is deleted first, so only the file
                // compiled now can be loaded.
                File compiled = new File(expected[i][0]);
                compiled.delete();
                WebStartReportable.compileDesign(expected[i][0]);
                JasperReport report = (JasperReport) JRLoader.loadObject(expected[i][0]);
                // Deleted again once loaded, so no compiled file is left in the working directory.
                compiled.delete();
                // Fills with no parameters over ReportDB's live connection, so each design's query
                // reads the rows written by go above.
                String text = printedText(JasperFillManager.fillReport(report, null, connection));
                assertTrue(expected[i][0] + ": " + text, text.indexOf(expected[i][1]) >= 0);
            }
        }
        finally
        {
            // Runs even when an assertion fails; the report database is cleaned up before the host
            // is stopped.
            ReportDB.cleanup();
            host.stop();
        }
    }

    @Test
    public void aReportThatCannotBeFilledHidesTheProgressBox() throws Exception
    {
        System.setProperty("derby.system.home", System.getProperty("java.io.tmpdir"));
        // An in-memory Derby database is created and closed at once, so any query that runReport
        // makes on it fails.
        Connection closed = DriverManager.getConnection("jdbc:derby:memory:closed;create=true");
        closed.close();
        final JDialog box = new JDialog();
        // invokeAndWait makes sure the box is showing before runReport starts.
        SwingUtilities.invokeAndWait(() -> box.setVisible(true));
        HostAssetReportable.runReport(box, closed, "host.jrxml");
        // An empty task queued on the event thread returns only after every event queued before it
        // has run, so any hide posted during runReport has happened before visibility is read.
        SwingUtilities.invokeAndWait(() -> { });
        // Removes a host.jasper the run may have left in the working directory.
        new File("host.jasper").delete();
        // Visibility is read before dispose, because dispose would hide the box either way.
        boolean visible = box.isVisible();
        box.dispose();
        assertFalse(visible);
    }
}
