package com.rennemex.qms.hba.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import JRPC.Portmapper;
import JRPC.RPCError;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.ILTImage;
import com.rennemex.qms.hba.ui.ILTTracker;
import hbaagent.HbaAgent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The flash tool against the FC HBA agent stand-in holding a converged adapter's flash regions
 * (stubs/hbaflash.dat): the regions are read through the agent and their checksums validated, and
 * the diagnostics run under the agent's password, asked for in the screen.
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

    /** Clicks the button on the event thread, without waiting: it may open a modal dialog. */
    static void click(final JButton button)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                button.doClick();
            }
        });
    }

    /** Image > Load, choosing the file in the file chooser that opens. */
    static void load(final Object app, File file) throws Exception
    {
        click((JButton) field(app, "loadButton"));
        final JFileChooser open = shown(JFileChooser.class, null);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                open.setSelectedFile(file);
                open.approveSelection();
            }
        });
    }

    /** The component of that type (a button: with that text) in the dialog that shows. */
    static <T extends Component> T shown(Class<T> type, String text) throws Exception
    {
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window window : Window.getWindows())
                if (window instanceof Dialog && window.isShowing() && componentIn(window, type, text) != null)
                    return componentIn(window, type, text);
        throw new AssertionError("no dialog shows a " + type.getSimpleName() + " " + text);
    }

    static <T extends Component> T componentIn(Component component, Class<T> type, String text)
    {
        if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText())))
            return type.cast(component);
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                if (componentIn(child, type, text) != null)
                    return componentIn(child, type, text);
        return null;
    }

    /** Types the password into the password dialog that Start opens and clicks its OK. */
    static void password(String password) throws Exception
    {
        final JPasswordField field = shown(JPasswordField.class, null);
        field.setText(password);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                componentIn(SwingUtilities.getWindowAncestor(field), JButton.class, "OK").doClick();
            }
        });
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

            JButton start = (JButton) field(app, "startButton");

            // a customized pattern with a field left at one digit is refused before anything is
            // written, and Start can be clicked again
            final JComboBox pattern = (JComboBox) field(app, "patternjComboBox");
            final Container hex = (Container) field(app, "m_HexPanel");
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    pattern.setSelectedItem("Customized");
                    componentIn(hex, JTextField.class, null).setText("1");
                }
            });
            click(start);
            JOptionPane invalid = shown(JOptionPane.class, null);
            assertEquals("Customized data pattern is invalid (Please enter XX XX XX XX XX XX XX XX in hex).", invalid.getMessage());
            click(componentIn(invalid, JButton.class, "OK"));
            for (int i = 0; i < 50 && !start.isEnabled(); i++)
                Thread.sleep(100);
            assertTrue(start.isEnabled());
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    pattern.setSelectedIndex(0);
                }
            });

            // Diags > Start: the host holds no password yet, so one is asked for; a wrong one is
            // refused and Start can be clicked again; the agent's password runs one pass (Stop
            // clicked while the password is asked): the pattern written to region 8 compares
            click(start);
            password("wrong");
            JOptionPane refused = shown(JOptionPane.class, null);
            assertEquals("Unable to update Flash, invalid password", refused.getMessage());
            for (int i = 0; i < 50 && !start.isEnabled(); i++)
                Thread.sleep(100);
            assertTrue(start.isEnabled());
            click(componentIn(refused, JButton.class, "OK"));
            click(start);
            shown(JPasswordField.class, null);
            click((JButton) field(app, "stopButton"));
            password("config");
            JTextField status = (JTextField) field(app, "imageStatusjTextField");
            for (int i = 0; i < 300 && status.getText().length() == 0; i++)
                Thread.sleep(100);
            assertEquals("Test Passed, Data Compared, Test 1.", status.getText());

            // a descriptor table written with a broken checksum (under the password the dialog
            // left with the host) is read back and refused
            Host host = (Host) field(app, "host");
            byte[] table = new byte[4096];
            table[0] = 'Q';
            new ParamsCom(app, host, host.getAdapterList()[0], false, table).issueSetRegion(host.getAdapterList()[0], table, 26, 4096, null);
            assertEquals("Invalid Checksum", waitForText(app, "fdtValidLabel", "Valid Checksum"));

            // Image > Load: a valid image file for the adapter is parsed, its version compared with
            // the flash version in the adapter's VPD, and its card type table listed
            File image = File.createTempFile("flash", ".bin");
            Files.write(image.toPath(), validImage());
            load(app, image);
            assertEquals("050400", waitForText(app, "actualFilejLabel", ""));
            assertEquals("050400", ((JLabel) field(app, "actualCurrentjLabel")).getText());
            assertTrue(((ILTImage) field(app, "m_Image")).isValid());
            // its layout table, stamped on load, carries the checksum that makes its words add to zero
            byte[] ilt = ((ILTImage) field(app, "m_Image")).buildILTImage();
            int sum = 0;
            for (int i = 0; i < ilt.length; i += 2)
                sum += (ilt[i] & 0xFF) | (ilt[i + 1] & 0xFF) << 8;
            assertEquals(0, sum & 0xFFFF);
            assertEquals("All Cards,  1 Entries", ((JComboBox) field(app, "cardtypejComboBox")).getItemAt(0));
            image.delete();
            // the same image whose card type lists hold no entry, so none names the adapter, does not fit it
            byte[] noEntry = validImage();
            System.arraycopy(new byte[] { 3, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0 }, 0, noEntry, 224, 16);
            assertFalse(new ILTImage(host.getAdapterList()[0], noEntry, 0).isValid());

            // an image's tracker is stamped with the time of the edit, as the tool shows it
            ILTTracker tracker = new ILTTracker(new byte[32], 0);
            tracker.updateTimeStamp(host.getAdapterList()[0]);
            String stamp = new java.text.SimpleDateFormat("M/d/yyyy H:").format(new java.util.Date());
            assertTrue(tracker.printTracker().toString(), tracker.printTracker().toString().contains(stamp));
        }
        finally
        {
            ((JFrame) field(app, "frame")).dispose();
        }
    }
}
