package com.rennemex.qms.hba.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.Host;
import hbaagent.HbaAgent;

import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The flash tool against the FC HBA agent stand-in holding a converged adapter's flash regions
 * (stubs/hbaflash.dat): the regions are read through the agent and their checksums validated.
 */
public class FlashApplicationTest
{
    static Object field(Object owner, String name) throws Exception
    {
        Field field = FlashApplication.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static String waitForText(Object app, String label, String unlike) throws Exception
    {
        for (int i = 0; i < 300 && ((JLabel) field(app, label)).getText().replace(unlike, "").length() == 0; i++)
            Thread.sleep(100);
        return ((JLabel) field(app, label)).getText();
    }

    @Test(timeout = 90000)
    public void readsTheAdaptersFlashRegionsAndValidatesThem() throws Exception
    {
        try
        {
            new Portmapper();
        }
        catch (RPCError alreadyRunning)
        {
            // a portmapper of another test or run answers on the same port
        }
        new HbaAgent("stubs/hbaflash.dat").start();
        FlashApplication app = new FlashApplication();
        try
        {
            // the adapter is listed and chosen; its layout table lists the six regions the agent holds
            assertEquals("Valid Checksum", waitForText(app, "fltValidjLabel", "N/A"));
            assertEquals(6, ((FLTTableModel) field(app, "fltTableModel")).getRowCount());
            assertEquals("Valid Checksum", waitForText(app, "fdtValidLabel", "N/A"));

            // a descriptor table written with a broken checksum is read back and refused
            Host host = (Host) field(app, "host");
            byte[] table = new byte[4096];
            table[0] = 'Q';
            new ParamsCom(app, host, host.getAdapterList()[0], false, table).issueSetRegion(host.getAdapterList()[0], table, 26, 4096, null);
            assertEquals("Invalid Checksum", waitForText(app, "fdtValidLabel", "Valid Checksum"));

            // one diagnostics pass: a pattern written to the diagnostics region compares when read back
            final FlashApplication tool = app;
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        ((JButton) field(tool, "startButton")).doClick();
                        ((JButton) field(tool, "stopButton")).doClick();
                    }
                    catch (Exception e)
                    {
                        throw new IllegalStateException(e);
                    }
                }
            });
            JTextField status = (JTextField) field(app, "imageStatusjTextField");
            for (int i = 0; i < 300 && status.getText().length() == 0; i++)
                Thread.sleep(100);
            assertTrue(status.getText(), status.getText().startsWith("Test Passed, Data Compared, Test "));
        }
        finally
        {
            ((JFrame) field(app, "frame")).dispose();
        }
    }
}
