package com.rennemex.qms.hba.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.ui.ILTImage;
import hbaagent.HbaAgent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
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

    /**
     * The smallest image the tool accepts for the converged adapter (subsystem 0x017E of vendor
     * 0x1077, FC function 0x8001): an image layout table ("QFIM", version 5.4.0) listing the FC
     * boot code (7) and firmware (1), NIC boot code (46), MPI (64) and EDC (69) regions for all
     * card types, its tracker, and a card type list naming the adapter; both boot codes are the
     * ROM signature that follows the table.
     */
    static byte[] validImage()
    {
        byte[] image = new byte[242];
        int[] header = { 'Q', 'F', 'I', 'M', 1, 0, 240, 0, 0, 0, 6, 0, 1, 5, 4, 0 };
        for (int i = 0; i < header.length; i++)
            image[i] = (byte) header[i];
        int[] regions = { 7, 1, 46, 64, 69 };
        for (int i = 0; i < regions.length; i++)
        {
            image[32 + 32 * i] = (byte) regions[i];
            image[32 + 32 * i + 6] = (byte) 240;
            image[32 + 32 * i + 10] = (byte) (regions[i] == 7 || regions[i] == 46 ? 2 : 0);
        }
        int[] cardTypes = { 1, 0, 0, 0, 0, 0, 1, 0, 0x77, 0x10, 0x01, 0x80, 0x77, 0x10, 0x7E, 0x01, 0x55, 0xAA };
        for (int i = 0; i < cardTypes.length; i++)
            image[224 + i] = (byte) cardTypes[i];
        return image;
    }

    /** Image > Load, choosing the file in the file chooser that opens. */
    static void load(final Object app, File file) throws Exception
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    ((JButton) field(app, "loadButton")).doClick();
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }
        });
        JFileChooser chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++, Thread.sleep(100))
            for (Window window : Window.getWindows())
                if (window.isShowing() && chooser == null)
                    chooser = chooserIn(window);
        final JFileChooser open = chooser;
        open.setSelectedFile(file);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                open.approveSelection();
            }
        });
    }

    static JFileChooser chooserIn(Component component)
    {
        if (component instanceof JFileChooser)
            return (JFileChooser) component;
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                if (chooserIn(child) != null)
                    return chooserIn(child);
        return null;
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
            // the tool's region writes carry the host's security context: the agent's password
            Security security = new Security();
            security.login(host, "", "config", "");
            host.setSecurityContext(security);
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

            // Image > Load: a valid image file for the adapter is parsed, its version compared with
            // the flash version in the adapter's VPD, and its card type table listed
            File image = File.createTempFile("flash", ".bin");
            Files.write(image.toPath(), validImage());
            load(app, image);
            assertEquals("050400", waitForText(app, "actualFilejLabel", ""));
            assertEquals("050400", ((JLabel) field(app, "actualCurrentjLabel")).getText());
            assertTrue(((ILTImage) field(app, "m_Image")).isValid());
            assertEquals("All Cards,  1 Entries", ((JComboBox) field(app, "cardtypejComboBox")).getItemAt(0));
            image.delete();
        }
        finally
        {
            ((JFrame) field(app, "frame")).dispose();
        }
    }
}
