/*
 * Drives a Swing window that reads flash regions from the adapters of the local host and shows
 * them decoded, each with a checksum verdict. The constructor creates the host, registers for
 * connection events and builds the UI with its controls disabled; hostConnected then fills the
 * adapter combo. Choosing an adapter makes updateTabs clear every view and issue one ParamsCom
 * request per region. Each reply comes back through dataReady, keyed by region number, which
 * decodes it into a tab, checks a checksum and asks again while the data is all zeros. The Diags
 * tab loops write/compare passes through startTest and dataReady, and the Image tab parses an
 * option ROM file read from disk.
 */
package com.rennemex.qms.hba.util;

import com.rennemex.ClassLoaderUtilities;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterComparator;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.DeviceComparator;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.ui.CNAMPIConfigByteToFile;
import com.rennemex.qms.hba.ui.CNAOptionROMFile;
import com.rennemex.qms.hba.ui.EthernetOptionROMFile;
import com.rennemex.qms.hba.ui.FLTDS;
import com.rennemex.qms.hba.ui.FWTableByteToFile;
import com.rennemex.qms.hba.ui.HexPanel;
import com.rennemex.qms.hba.ui.HostInfoTabPanel;
import com.rennemex.qms.hba.ui.ILTCTEntryHeader;
import com.rennemex.qms.hba.ui.ILTImage;
import com.rennemex.qms.hba.ui.ILTTracker;
import com.rennemex.qms.hba.ui.NVRAMByteToFile;
import com.rennemex.qms.hba.ui.OptionROMFile;
import com.rennemex.qms.hba.ui.P3PCNAOptionROMFile;
import com.rennemex.qms.hba.ui.P3PEthernetOptionROMFile;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.SerdesTableByteToFile;
import com.rennemex.qms.hba.ui.VPD;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as the ConnectionListener for host events and, through DataAvail, as the receiver of every
 * ParamsCom reply. All UI and request state lives in instance fields, and several of those fields
 * are declared at the end of the class.
 */
public class FlashApplication implements ConnectionListener, DataAvail
{
	//Initial image
	private static final int INITIAL_CHECKSUM_BYTE_START_OFFSET        = 0; 
	private static final int INITIAL_CHECKSUM_BYTE_START_OFFSET2       = 4; 
	/**
	 * Area bounds used by validateChecksumMPI. Each loop steps by 4 and stops before its END
	 * offset, so the initial area covers bytes 0 through 1279 and port 0 covers bytes 1280 through
	 * 2815.
	 */
	private static final int INITIAL_CHECKSUM_BYTE_END_OFFSET          = 1279;

	//Port 0 image
	private static final int PORT0_CHECKSUM_BYTE_START_OFFSET		   = 1280; 
	private static final int PORT0_CHECKSUM_BYTE_START_OFFSET2		   = 1284; 
	private static final int PORT0_CHECKSUM_BYTE_END_OFFSET 		   = 2815; 

	//Port 1 area
	private static final int PORT1_CHECKSUM_BYTE_START_OFFSET		   = 2816; 
	private static final int PORT1_CHECKSUM_BYTE_START_OFFSET2		   = 2820; 
	/**
	 * The port 1 loop's last word starts at 4348 and reads bytes 4348 to 4351, so the checked
	 * buffer must hold at least 4352 bytes. updateMPI asks for 65536 bytes.
	 */
	private static final int PORT1_CHECKSUM_BYTE_END_OFFSET 		   = 4352; 

	private JFrame frame;

    private final JPanel panel_1 = new JPanel();
    private final JPanel panel_2 = new JPanel();
    private final JButton okButton = new JButton();
    /**
     * Local host created in the constructor. Every adapter lookup reads host.getAdapterList(), and
     * the OK button stops this host.
     */
    private Host host = null;
    private ConnectionManager m_Connections = ConnectionManager.instance();
    ClassLoader loader = ClassLoaderUtilities.instance().getLoader();
    private final JComboBox adapterComboBox = new JComboBox<Object>();
	/**
	 * Self-reference handed to each ParamsCom, so replies come back to this object's dataReady.
	 */
	final  FlashApplication app = this;
    private final JPanel panel = new JPanel();
    private final JTabbedPane tabbedPane = new JTabbedPane();
    private final JPanel versionsjPanel = new JPanel();
    private final JPanel fltjPanel = new JPanel();
    private final JPanel fdtjPanel = new JPanel();
    private final JPanel diagjPanel = new JPanel();
    private final JPanel imagejPanel = new JPanel();
    private final JPanel versionsCenterjPanel = new JPanel();
    private final JPanel nicjPanel = new JPanel();
    private final JPanel fcoejPanel = new JPanel();
    private final JLabel mpiVersionLabel = new JLabel();
    private final JLabel edcVersionLabel = new JLabel();
    private final JLabel bootCodePxeLabel = new JLabel();
    private final JLabel bootCodeEfiLabel = new JLabel();
    private final JLabel bootCodeFcodeLabel = new JLabel();
    private final JTextField mpijTextField = new JTextField();
    private final JTextField edcjTextField = new JTextField();
    private final JTextField bootPXEjTextField = new JTextField();
    private final JTextField bootEFIjTextField = new JTextField();
    private final JTextField bootFcodejTextField = new JTextField();
    private final JLabel ispFwLabel = new JLabel();
    private final JLabel bootCodeBiosLabel = new JLabel();
    private final JLabel bootCodeEfiLabel_1 = new JLabel();
    private final JLabel bootCodeFcodeLabel_1 = new JLabel();
    private final JTextField ispjTextField = new JTextField();
    private final JTextField fcBootBIOSjTextField = new JTextField();
    private final JTextField fcBootEFIjTextField = new JTextField();
    private final JTextField fcBootFcodejTextField = new JTextField();
    private final JScrollPane fdtScrollPane = new JScrollPane();
    private final JTable fdtjTable = new JTable();
    private final JScrollPane fltScrollPane = new JScrollPane();
    private final JTable fltjTable = new JTable();
    private final JPanel imageButtonjPanel = new JPanel();
    private final JButton loadButton = new JButton();
    private final JScrollPane imageScrollPane = new JScrollPane();
    private final JTable imagejTable = new JTable();
    private final JPanel imageStatusjPanel = new JPanel();
    private final JPanel imageLayoutjPanel = new JPanel();
    private final JPanel diagButtonjPanel = new JPanel();
    private final JButton startButton = new JButton();
    private final JPanel diagParamsjPanel = new JPanel();
    private final JComboBox patternjComboBox = new JComboBox<Object>();
    private final JLabel patternLabel = new JLabel();
    private final JPanel diagStatusjPanel = new JPanel();
    private final JLabel statusLabel = new JLabel();
    private final JTextField imageStatusjTextField = new JTextField();
	private Hashtable m_TabToObjectHash = null;
	private Hashtable m_ObjectToTabHash = null;
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	private final JLabel currentVersionLabel = new JLabel();
	private final JLabel fileVersionLabel = new JLabel();
	private final JPanel panel_3 = new JPanel();
	private final JLabel actualCurrentjLabel = new JLabel();
	private final JLabel actualFilejLabel = new JLabel();
	/**
	 * Table models filled by dataReady (FDT, FLT) and by loadButton_actionPerformed (image and
	 * card type). Passing null to setData empties a table before a new read.
	 */
	private FDTTableModel fdtTableModel = new FDTTableModel();
	private FLTTableModel fltTableModel = new FLTTableModel();

	private ImageTableModel imageTableModel = new ImageTableModel();
	private CardTypeTableModel cardTypeTableModel = new CardTypeTableModel();
	private final JPanel fltHeaderjPanel = new JPanel();
	private final JLabel versionLabel = new JLabel();
	private final JLabel lengthLabel = new JLabel();
	private final JLabel checksumLabel = new JLabel();
	private final JTextField fltVersionjTextField = new JTextField();
	private final JTextField fltLengthjTextField = new JTextField();
	private final JTextField fltChecksumjTextField = new JTextField();
	private final JLabel fltValidjLabel = new JLabel();
	private final JPanel fdtNorthjPanel = new JPanel();
	private final JLabel fdtValidLabel = new JLabel();
	/**
	 * Editable hex entry for the Customized pattern. It is enabled only while that pattern is
	 * selected, and it shows the chosen bytes when the pattern is random.
	 */
	HexPanel m_HexPanel  =  new HexPanel();
	/**
	 * Eight pattern values, one per byte of the 8-byte diagnostic pattern. testDataPatternOK fills
	 * them for a custom pattern, and startTest fills them for a fixed one.
	 */
	private short[] testDataPattern = new short[8];
	/**
	 * Diagnostic loop state. bTest makes dataReady restart startTest, lTest counts finished
	 * passes, and diffTotalTime sums their durations in milliseconds, so the shown average is
	 * diffTotalTime / lTest.
	 */
	boolean  bTest = false;
	long     lTest = 0L;
	Date     startDate = null;
	Date     endDate = null;
	long     diffTotalTime = 0L;
	private final JButton stopButton = new JButton();
	private final JPanel mpiCFGjPanel = new JPanel();
	private final JPanel preloadjPanel = new JPanel();
	private final JPanel mpiStatusjPanel = new JPanel();
	private final JPanel preloadStatusjPanel = new JPanel();
	private final JScrollPane scrollPane = new JScrollPane();
	private final JScrollPane scrollPane_1 = new JScrollPane();

	/**
	* Main method.
	*/
    public static void main(String args[])
	{
		// Creating and showing the window is posted to the event dispatch thread. An exception
		// during construction is printed and leaves no window.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					FlashApplication  window = new FlashApplication();
					window.frame.setVisible(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
    }

	/**
	 * Constructor.
	 */
    public FlashApplication() {
		// disable host callback networking.
		 host = HostFactory.createHost("localhost");
		 // createHost may return null. In that case, or when there is no COM thread, the
		 // callback-disabling step is skipped.
		 if(host != null)
		 {
			ComThread comThread = host.getCOM();
			if (comThread != null) {
			  comThread.disableCallBacks();
			}
		 }

		// Registration happens before jbInit, so a hostConnected event may arrive while the UI is
		// still being built. Its combo work is posted with invokeLater, and since construction
		// itself runs on the event thread, that work runs after the constructor finishes.
		m_Connections.addConnectionListener(this);
		jbInit();
		
		// The OK button and adapter combo stay disabled until hostConnected or corrupt enables
		// them.
		enableAll(false);
    }
	
    /**
     * The arguments are not inspected: any corrupt notification just enables the adapter combo and
     * the OK button again.
     */
    public void corrupt(Host host, Adapter adapter, byte[] data)
	{
		/**
		* Re-enables the GUI on the event thread.
		*/
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				enableAll(true);
			}
		});
    }

	/**
	* dataReady without a region; not used.
	*/
	public void dataReady(Host host, Adapter adapter, byte[] data)
	{
    }

	/**
	 * Handles one flash-region reply by its region number. Each branch decodes data into its tab,
	 * sets a checksum label and treats an all-zero buffer as a failed read. A failed read clears
	 * the tab and issues the same request again until that region's counter reaches MAX_RETRY;
	 * then the counter is reset and an error dialog appears. Otherwise counters are reset only
	 * when the adapter selection changes. Region 8 and 58 replies drive the diagnostic loop
	 * instead.
	 */
	public void dataReady(Host host, Adapter adapter, byte[] data, int iRegion)
	{
		// boot code meta data
		if ((iRegion == 7))
		{
			OptionROMFile file = new OptionROMFile(adapter, data);
			FLTDS fltds = new FLTDS();
			fltds.buildDummySchultzImage();
			// The metadata buffer is the FLTDS size plus 0x1000 bytes. extractMetaDataImages
			// copies into it from the reply, and the four bytes just past the FLTDS part decide
			// how the buffer is parsed.
			int iSize = fltds.getSize() + 0x1000;
			byte[] metadata = new byte[iSize];
			file.extractMetaDataImages(metadata, metadata.length);
			
			//0x51=Q, 0x46=F, 0x49=I, 0x4D=M
			if((metadata[fltds.getSize()] == 0x51) && 
			   (metadata[fltds.getSize() + 1] == 0x46) && 
			   (metadata[fltds.getSize() + 2] == 0x49) && 
			   (metadata[fltds.getSize() + 3] == 0x4D))
			{
				ILTImage image = new ILTImage(adapter, metadata, fltds.getSize());
				supportjTextArea.setText(image.getTracker().printTracker().toString());
			}
			else
			{
				// Without the signature, the buffer is parsed as a bare tracker starting at offset
				// 0 and not as an ILT image after the FLTDS part.
				ILTTracker tracker = new ILTTracker(metadata, 0);
				supportjTextArea.setText(tracker.printTracker().toString());
			}
			
			// The zero test looks at the raw reply, not at the extracted metadata.
			boolean bIsZeros = true;

			for (int i = 0; i < data.length; i++)
			{
				if (data[i] != 0)
				{
					bIsZeros = false;
					break;
				}
			}

			if (bIsZeros)
			{
				// MAX_RETRY is 25, so a region that keeps reading as zeros is requested up to 25
				// more times. The counter goes 0 to 25 across those retries, and the 26th zero
				// reply gives up.
				if (m_iBootCodeMaxRetry < MAX_RETRY)
				{
					m_iBootCodeMaxRetry++;
					supportjTextArea.setText("");
					Trace.warn("Retrying Meta Data read!");
					// Returning right after the new request leaves the area blank until its reply
					// arrives in a later dataReady call.
					updateFCBootCode(adapter);
					return;
				}
				else
				{
					m_iBootCodeMaxRetry = 0;
					JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(), "Unable to get Bootcode Meta Data", "Flash Read Failure", JOptionPane.ERROR_MESSAGE);
				}
			}				
		}

		// NVRAM parameters
		else if ((iRegion == 21) ||
				 (iRegion == 23))
		{
			// NVRAM replies come from region 21 or 23, depending on the real port number that
			// updateNVRAM uses. The decoded text is shown only when the decoder produces a buffer.
			NVRAMByteToFile tNVRAMConfigTableByteToFile = new NVRAMByteToFile();
			tNVRAMConfigTableByteToFile.setBuffer(data);
			tNVRAMConfigTableByteToFile.setDefFileAttributes(adapter);
			tNVRAMConfigTableByteToFile.convertnowrite();
			StringBuffer buffer = tNVRAMConfigTableByteToFile.writeVectorStringsToStringBuffer();

			if (buffer != null)
			{
				nvramjTextArea.setText(buffer.toString());

				// The 4-byte checksum runs over the whole reply, so for a 512-byte block its 128
				// little-endian words must sum to zero modulo 2^32.
				if (validateChecksum4(data, data.length))
				{
					paramsChecksumjLabel.setText("Valid Checksum");
				}
				else
				{
					paramsChecksumjLabel.setText("Invalid Checksum");
				}
			}
			else
			{
				nvramjTextArea.setText("Unable to get NVRAM data");
			}
			// The zero check also runs after text was shown, so an all-zero NVRAM block replaces
			// the text with an empty area and is read again.
			boolean bIsZeros = true;

			for (int i = 0; i < data.length; i++)
			{
				if (data[i] != 0)
				{
					bIsZeros = false;
					break;
				}
			}

			if (bIsZeros)
			{
				if (m_iNvramMaxRetry < MAX_RETRY)
				{
					m_iNvramMaxRetry++;
					Trace.warn("Retrying NVRAM read!");
					nvramjTextArea.setText("");
					updateNVRAM(adapter);
					return;
				}
				else
				{
					m_iNvramMaxRetry = 0;
					JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(), "Unable to get NVRAM Data!", "Flash Read Failure", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		// MPI config
		else if ((iRegion == 65))
		{
			CNAMPIConfigByteToFile tMPIConfigTableByteToFile = new CNAMPIConfigByteToFile();
			tMPIConfigTableByteToFile.setBuffer(data);
			tMPIConfigTableByteToFile.setDefFileAttributes(adapter);
			tMPIConfigTableByteToFile.convert(false);
			StringBuffer buffer = tMPIConfigTableByteToFile.writeVectorStringsToStringBuffer();

			if (buffer != null)
			{
				mpijTextArea.setText(buffer.toString());

				// MPI config is judged as three separately checksummed areas by
				// validateChecksumMPI, not as one sum over the reply.
				if (validateChecksumMPI(data, data.length))
				{
					mpiChecksumjLabel.setText("Valid Checksum");
				}
				else
				{
					mpiChecksumjLabel.setText("Invalid Checksum");
				}
			}
			else
			{
				mpijTextArea.setText("Unable to get MPI data");
			}
			boolean bIsZeros = true;

			for (int i = 0; i < data.length; i++)
			{
				if (data[i] != 0)
				{
					bIsZeros = false;
					break;
				}
			}

			if (bIsZeros)
			{
				if (m_iMpiMaxRetry < MAX_RETRY)
				{
					m_iMpiMaxRetry++;
					Trace.warn("Retrying MPI read!");
					mpijTextArea.setText("");
					updateMPI(adapter);
					return;
				}
				else
				{
					m_iMpiMaxRetry = 0;
					JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(), "Unable to get MPI Config Data!", "Flash Read Failure", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		// FW preload
		else if ((iRegion == 19))
		{
			FWTableByteToFile tfwAreaConfigTableByteToFile = new FWTableByteToFile();
			tfwAreaConfigTableByteToFile.setBuffer(data);
			tfwAreaConfigTableByteToFile.setDefFileAttributes(adapter);
			tfwAreaConfigTableByteToFile.convert(false);
			StringBuffer buffer = tfwAreaConfigTableByteToFile.writeVectorStringsToStringBuffer();
			// The checksum covers only the first 0x400 bytes of the 256 KiB preload reply, or
			// 0x800 for the two FCoE subsystem kinds tested here. An adapter with an unknown
			// subsystem gets 0x400.
			int iSize = 0x400;
			AdapterSubSystemID adapterSubSystemID = 
				m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

			if ( (adapterSubSystemID != null) && (adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.isP3PFcOEHBA()) )
			{
				iSize = 0x800;
			}
			else
			{
				iSize = 0x400;
			}

			if (buffer != null)
			{
				preloadjTextArea.setText(buffer.toString());

				if (validateChecksum4(data, iSize))
				{
					preloadChecksumjLabel.setText("Valid Checksum");
				}
				else
				{
					preloadChecksumjLabel.setText("Invalid Checksum");
				}
			}
			else
			{
				preloadjTextArea.setText("Unable to get Preload data");
			}
			boolean bIsZeros = true;

			for (int i = 0; i < data.length; i++)
			{
				if (data[i] != 0)
				{
					bIsZeros = false;
					break;
				}
			}

			if (bIsZeros)
			{
				if (m_iPreloadMaxRetry < MAX_RETRY)
				{
					m_iPreloadMaxRetry++;
					Trace.warn("Retrying Preload read!");
					preloadjTextArea.setText("");
					updatePreload(adapter);
					return;
				}
				else
				{
					m_iPreloadMaxRetry = 0;
					JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(), "Unable to get FW Preload Data!", "Flash Read Failure", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		// Serdes
		else if ((iRegion == 43))
		{
			SerdesTableByteToFile tserdesAreaConfigTableByteToFile = new SerdesTableByteToFile();
			tserdesAreaConfigTableByteToFile.setBuffer(data);
			tserdesAreaConfigTableByteToFile.setDefFileAttributes(adapter);
			tserdesAreaConfigTableByteToFile.convert(false);
			StringBuffer buffer = tserdesAreaConfigTableByteToFile.writeVectorStringsToStringBuffer();

			if (buffer != null)
			{
				serdesjTextArea.setText(buffer.toString());
				// Serdes uses the 16-bit sum over the full reply length, not a header-given
				// length.
				if (validateChecksum2(data, data.length))
				{
					serdesChecksumjLabel.setText("Valid Checksum");
				}
				else
				{
					serdesChecksumjLabel.setText("Invalid Checksum");
				}
			}
			else
			{
				serdesjTextArea.setText("Unable to get Serdes data");
			}
			boolean bIsZeros = true;

			for (int i = 0; i < data.length; i++)
			{
				if (data[i] != 0)
				{
					bIsZeros = false;
					break;
				}
			}

			if (bIsZeros)
			{
				if (m_iSerdesMaxRetry < MAX_RETRY)
				{
					m_iSerdesMaxRetry++;
					Trace.warn("Retrying Serdes read!");
					serdesjTextArea.setText("");
					updateSerdes(adapter);
					return;
				}
				else
				{
					m_iSerdesMaxRetry = 0;
					JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(), "Unable to get Serdes Data!", "Flash Read Failure", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		// FDT
		else if ((iRegion == 26))
		{
			// The FDT verdict is set before the table is filled, and the table keeps the data even
			// when the check fails.
			if (validateChecksum2(data, data.length))
			{
				fdtValidLabel.setText("Valid Checksum");
			}
			else
			{
				fdtValidLabel.setText("Invalid Checksum");
			}
			fdtTableModel.setData(data);
			boolean bIsZeros = true;

			for (int i = 0; i < data.length; i++)
			{
				if (data[i] != 0)
				{
					bIsZeros = false;
					break;
				}
			}

			if (bIsZeros)
			{
				if (m_iFdtMaxRetry < MAX_RETRY)
				{
					m_iFdtMaxRetry++;
					Trace.warn("Retrying FDT read!");
					fdtTableModel.setData(null);
					updateFDT(adapter);
					return;
				}
				else
				{
					m_iFdtMaxRetry = 0;
					JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(), "Unable to get FDT Data!", "Flash Read Failure", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		// FLT
		else if ((iRegion == 28))
		{
			// Table length is the 16-bit little-endian value at bytes 2 and 3, plus 8. For bytes
			// 0x40 0x01 the value is 0x140 = 320, so the checksum covers 328 bytes and the rest of
			// the 64 KiB reply is ignored.
			int iSize = (data[2] & 0x000000FF) | ((data[3] & 0x000000FF) << 8);
			iSize = iSize + 8;
			Trace.warn("The actual table size is:  " + iSize + ", 0x" + Integer.toHexString(iSize) + ".");

			if (validateChecksum2(data, iSize))
			{
				fltValidjLabel.setText("Valid Checksum");
			}
			else
			{
				fltValidjLabel.setText("Invalid Checksum");
			}
			// The header fields and the table read the same reply buffer, and both are filled even
			// when the checksum is invalid.
			updateFLTHeader(data);
			fltTableModel.setData(data);
			boolean bIsZeros = true;

			for (int i = 0; i < data.length; i++)
			{
				if (data[i] != 0)
				{
					bIsZeros = false;
					break;
				}
			}

			if (bIsZeros)
			{
				if (m_iFltMaxRetry < MAX_RETRY)
				{
					m_iFltMaxRetry++;
					Trace.warn("Retrying FLT read!");
					fltTableModel.setData(null);
					updateFLT(adapter);
					return;
				}
				else
				{
					m_iFltMaxRetry = 0;
					JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(), "Unable to get FLT Data!", "Flash Read Failure", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		// diagnostic write/compare result
		else if ((iRegion == 8) || 
				(iRegion == 58)) {
			// When the loop was stopped, timing is recorded only if a start time exists, and Start
			// is enabled again. While looping, timing is always recorded and Start stays disabled,
			// because startTest runs again. Example: passes of 100, 120 and 110 ms give
			// diffTotalTime 330 and lTest 3, so the average shows 110; integer division drops any
			// fraction.
			if (!bTest)
			{
				endDate = new Date();
				if (startDate != null)
				{
					long iDiff = endDate.getTime() - startDate.getTime();
				    diffTotalTime = diffTotalTime + iDiff;
					diagTimejTextField.setText(new Long(iDiff).toString());
					lTest++;
					diagAvgTimejTextField.setText(new Long(diffTotalTime/lTest).toString());
				}
				startButton.setEnabled(true);
			}
			else
			{
				endDate = new Date();
				long iDiff = endDate.getTime() - startDate.getTime();
				diffTotalTime = diffTotalTime + iDiff;
				diagTimejTextField.setText(new Long(iDiff).toString());
				lTest++;
				diagAvgTimejTextField.setText(new Long(diffTotalTime/lTest).toString());
			}

			// A null reply means the compare failed. It ends the loop and resets the pass count,
			// so the check below does not start another pass.
			if (data == null)
			{
				bTest = false;
				lTest = 0L;
				startButton.setEnabled(true);
				imageStatusjTextField.setText("Test Failed, Data Miscompared.");
			}
			else
			{
				imageStatusjTextField.setText("Test Passed, Data Compared, Test " + lTest + ".");
			}
			
			// While bTest is set, each passing reply starts the next write/compare at once. The
			// loop runs until Stop clears bTest or a miscompare arrives.
			if (bTest)
			{
				startTest();
			}
		}
	}

	/**
	 * Sums the buffer as little-endian 32-bit words and passes when the total is zero modulo 2^32.
	 * byteBufLen must be a multiple of 4 and no larger than data.length, or the last word reads
	 * past the array. Example: words 0x00000001 and 0xFFFFFFFF add to 0x100000000, whose low 32
	 * bits are zero, so the result is true. The int accumulator wraps the same way; the mask to
	 * long only makes the logged value unsigned.
	 */
	public boolean validateChecksum4(byte[] data, int byteBufLen)
	{
		int    i;
		int    checksum = 0;
		long   realchecksum = 0L;

		for (i = 0; i < byteBufLen; i += 4)
		{
			int iValue = (data[i] & 0xFF) |
						((data[i + 1] & 0xFF) << 8) |
						((data[i + 2] & 0xFF) << 16) |
						((data[i + 3] & 0xFF) << 24);

			checksum += iValue;
		}

		realchecksum = checksum & 0xFFFFFFFFL;
		Trace.warn("The current checksum is:  0x" + Long.toHexString(realchecksum) + ".");

		if (realchecksum != 0L)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Sums little-endian 16-bit words and passes when the low 16 bits of the total are zero. An
	 * odd length is allowed: the last byte becomes a word with a zero high byte. Example: bytes 01
	 * 00 FF FF give 0x0001 + 0xFFFF = 0x10000, so the result is true, while bytes 01 00 FE FF give
	 * 0xFFFF and false. A zero length sums nothing and returns true.
	 */
	public boolean validateChecksum2(byte[] data, int byteBufLen)
	{
		int    i;
		int    checksum = 0;

		for (i = 0; i < byteBufLen; i += 2)
		{
			int iValue = (data[i] & 0xFF) |
						((i + 1 < byteBufLen ? data[i + 1] & 0xFF : 0) << 8);

			if (i + 2 < byteBufLen)
			{
				checksum += iValue & 0x0000FFFF;
			}
			else
			{
				checksum += iValue;
			}
		}
		int realchecksum = checksum & 0x0000FFFF;
		Trace.warn("The current checksum is:  0x" + Integer.toHexString(realchecksum) + ".");

		if (realchecksum != 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Uses the same 16-bit little-endian sum as validateChecksum2 but starts at byte 7, so bytes 0
	 * through 6 stay out of the total. Each step reads bytes i and i+1 and keeps only the low 16
	 * bits of the running sum for the verdict.
	 */
	public boolean validateChecksum99(byte[] data, int byteBufLen)
	{
		int    i;
		int    checksum = 0;

		for (i = 7; i < byteBufLen; i += 2)
		{
			int iValue = (data[i] & 0xFF) | ((data[i+1] & 0xFF) << 8);
			if (i+2 < byteBufLen)
			{			
				checksum += (iValue & 0xFFFF);
			}
			else
			{
				checksum += (iValue & 0xFFFF);
			}
		}
		int realchecksum = (checksum & 0xFFFF);
		Trace.warn("The current checksum is:  0x" + Integer.toHexString(realchecksum) + ".");

		if (realchecksum != 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Checks three fixed areas of an MPI config block. Each area must sum to zero on its own as
	 * little-endian 32-bit words, and the first failing area returns false without checking the
	 * rest. The area bounds come from the class constants, so data must hold at least 4352 bytes.
	 */
	public boolean validateChecksumMPI(byte[] data, int byteBufLen)
	{
		int    i;
		int    checksum = 0;
		long   realchecksum = 0L;

		// Initial
		for (i = 0; i < INITIAL_CHECKSUM_BYTE_END_OFFSET; i += 4)
		{
			int iValue = (data[i] & 0xFF) |
						((data[i + 1] & 0xFF) << 8) |
						((data[i + 2] & 0xFF) << 16) |
						((data[i + 3] & 0xFF) << 24);

			checksum += iValue;
		}
		realchecksum = 0L;
		// Masking an int with the int constant 0xFFFFFFFF keeps every bit, so realchecksum is zero
		// exactly when checksum is zero.
		realchecksum = checksum & 0xFFFFFFFF;

		if (realchecksum != 0L)
		{
			return false;
		}


		// Port 0
		checksum = 0;
		// The accumulator was reset just above, so port 0 is judged only on its own words and not
		// on anything left over from the initial area.
		for (i = PORT0_CHECKSUM_BYTE_START_OFFSET; i < PORT0_CHECKSUM_BYTE_END_OFFSET; i += 4)
		{
			int iValue = (data[i] & 0xFF) |
						((data[i + 1] & 0xFF) << 8) |
						((data[i + 2] & 0xFF) << 16) |
						((data[i + 3] & 0xFF) << 24);

			checksum += iValue;
		}
		realchecksum = 0L;
		realchecksum = checksum & 0xFFFFFFFF;

		if (realchecksum != 0L)
		{
			return false;
		}

		// Port 1
		checksum = 0;
		for (i = PORT1_CHECKSUM_BYTE_START_OFFSET; i < PORT1_CHECKSUM_BYTE_END_OFFSET; i += 4)
		{
			int iValue = (data[i] & 0xFF) |
						((data[i + 1] & 0xFF) << 8) |
						((data[i + 2] & 0xFF) << 16) |
						((data[i + 3] & 0xFF) << 24);

			checksum += iValue;
		}
		realchecksum = 0L;
		realchecksum = checksum & 0xFFFFFFFF;

		if (realchecksum != 0L)
		{
			return false;
		}

		return true;
	}

	/**
	 * Shows the first three little-endian 16-bit header fields, at offsets 0, 2 and 4, as version,
	 * length and checksum in hex without leading zeros. Bytes 0x34 0x12 display as 0x1234, and
	 * 0x05 0x00 as 0x5.
	 */
	private void updateFLTHeader(byte[] data)
	{
		int    iOffset = 0;
		long valueLong = ((data[iOffset+1] & 0x000000FF) << 8) | (data[iOffset] & 0x000000FF);
		String valueString = "0x"+Long.toHexString(valueLong);
		fltVersionjTextField.setText(valueString);
		iOffset += 2;
		valueLong = ((data[iOffset+1] & 0x000000FF) << 8) | (data[iOffset] & 0x000000FF);
		valueString = "0x"+Long.toHexString(valueLong);
		fltLengthjTextField.setText(valueString);
		iOffset += 2;
		valueLong = ((data[iOffset+1] & 0x000000FF) << 8) | (data[iOffset] & 0x000000FF);
		valueString = "0x"+Long.toHexString(valueLong);
		fltChecksumjTextField.setText(valueString);
	}

	/**
	* Called when a host disconnects.
	*/
	public void hostDisconnected(Host host)
	{
		// Only logs and asks for a garbage collection; no UI state changes on disconnect.
		Trace.warn("Trying to disconnect Host:  " + host + ".");
		System.gc();
	}

	/**
	* Called when a host connects; fills the adapter drop down box.
	*/
	public void hostConnected(final Host host)
	{
		Trace.traceAt(900, "In MainFrame.hostConnected");
		Trace.warn("New Host connected:  " + host.getHostName() + ".");
		// If any adapter is not ready, the fill is put off: a RetryAddHostRunnable thread is
		// started for the first such adapter and this call returns. That runnable calls
		// hostConnected again, so each pass that meets an unready adapter starts one more thread.
		// Otherwise the adapters are sorted, numbered and listed in the combo on the event thread.
		final Adapter adapters[] = host.getAdapterList();
		DeviceComparator comparator = new DeviceComparator();
		QMSTreeNode adapterNode = null;
		Adapter previousAdapter = null;
		// If an adapter is not ready the agent may be busy;
		// retry adding the host on a separate thread.
		for (int i = 0; i < adapters.length; i++)
		{
			Adapter adapter = null;
			int iRetry = 0;
			adapter = (Adapter)adapters[i];

			if (!adapter.isReady())
			{
				RetryAddHostRunnable retryRunnable = new RetryAddHostRunnable(host, adapter);
				Trace.warn("Spawning a thread to wait for Host:  " + host.getHostName() + ", Adapter:  " + adapter.getAdapterNameString() + " to come ready");
				new Thread(retryRunnable).start();
				return;
			}
		}
		// Sorting with AdapterComparator fixes the order in which setRealPortNumber numbers the
		// adapters. That number later picks region 21 or 23 in updateNVRAM.
		Arrays.sort(adapters, new AdapterComparator());

		int j = 0;
		for (int i = 0; i < adapters.length; i++)
		{
			Adapter adapter = null;
			int iRetry = 0;
			adapter = adapters[i];

			if ((previousAdapter == null) ||
				(!adapter.getSerialNumber().equalsIgnoreCase(previousAdapter.getSerialNumber())))
			{
				j++;
				adapter.setRealPortNumber(j);
			}
			else
			{
				j = 0;
			}
		}
		final Host finalhost = host;
		// The combo is rebuilt on the event thread. removeAllItems fires selection events, which
		// updateTabs ignores while nothing is selected. Only physical adapters of the FCoE or 8G
		// subsystem kinds are listed, and the FibreAdapter cast is reached only for those. Adding
		// the first item to the empty combo selects it, which triggers updateTabs for that
		// adapter.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				adapterComboBox.removeAllItems();
				for (int i = 0; i < adapters.length; i++)
				{
					Adapter adapter = null;
					adapter = (Adapter)adapters[i];
					AdapterSubSystemID adapterSubSystemID = 
						m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
					if ( (adapterSubSystemID != null) &&
					     (adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.is8GHBA() || adapterSubSystemID.isP3PFcOEHBA()) &&
						 !((FibreAdapter)adapter).isVirtualAdapter() )
					{
						adapterComboBox.addItem(adapter.getAdapterNameString());
					}
				}
				enableAll(true);
				adapterComboBox.updateUI();
			}
		});
		Trace.traceAt(900, "Out MainFrame.hostConnected");
	}

	/**
	 * Only the OK button and the adapter combo are switched; the tabs themselves are left as they
	 * are.
	 */
	public void enableAll(boolean bEnable)
	{
		okButton.setEnabled(bEnable);

        adapterComboBox.setEnabled(bEnable);
	}
	/**
	 * Builds the whole window. Every field it touches, including those declared at the end of the
	 * class, is set up before the constructor body calls this method. The tab listener is attached
	 * before any tab is added, so tabbedPane_stateChanged already fires here while the combo is
	 * empty. Eleven tabs are added, and updateTabs later removes or reinserts four of them by
	 * index.
	 */
	private void jbInit() {
		// A fixed-width font is set for all six text areas that show decoded region text.
		Font font = new Font("Courier New", Font.PLAIN, 12);
		mpijTextArea.setFont(font);
		preloadjTextArea.setFont(font);
		serdesjTextArea.setFont(font);
		vpdjTextArea.setFont(font);
		nvramjTextArea.setFont(font);
		supportjTextArea.setFont(font);
		Container c;
		frame = new JFrame();
		frame.setTitle("SANsurfer Flash Validator");
		frame.setBounds(100, 100, 581, 579);
		// Closing the window exits the JVM. The OK button instead stops the host and disposes the
		// frame.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        c = frame.getContentPane();
        c.add(panel_1, BorderLayout.CENTER);
        panel_1.setLayout(new BorderLayout());
        panel_1.add(tabbedPane);

        tabbedPane.addChangeListener(new TabbedPaneChangeListener());
        tabbedPane.addTab("Versions", null, versionsjPanel, null);
        versionsjPanel.addComponentListener(new VersionsjPanelComponentListener(this));
        versionsjPanel.setLayout(new BorderLayout());
        versionsjPanel.add(versionsCenterjPanel, BorderLayout.NORTH);

        // A two-row grid holds the NIC and FCoE panels. The NIC panel is hidden later in this
        // method, so only the FCoE versions are visible.
        versionsCenterjPanel.setLayout(new GridLayout(2, 0));
        versionsCenterjPanel.add(nicjPanel);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] {0, 0};
        gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0};
        nicjPanel.setLayout(gridBagLayout);
        nicjPanel.setBorder(new TitledBorder(null, "NIC Versions", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        nicjPanel.add(mpiVersionLabel, gridBagConstraints);
        mpiVersionLabel.setText("MPI Version:  ");
        GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
        gridBagConstraints_1.anchor = GridBagConstraints.WEST;
        gridBagConstraints_1.gridy = 1;
        gridBagConstraints_1.gridx = 0;
        GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.gridy = 0;
        gridBagConstraints_5.gridx = 1;
        nicjPanel.add(mpijTextField, gridBagConstraints_5);
        mpijTextField.setColumns(30);
        nicjPanel.add(edcVersionLabel, gridBagConstraints_1);
        edcVersionLabel.setText("EDC Version:  ");
        GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.anchor = GridBagConstraints.WEST;
        gridBagConstraints_2.gridy = 2;
        gridBagConstraints_2.gridx = 0;
        GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
        gridBagConstraints_6.gridy = 1;
        gridBagConstraints_6.gridx = 1;
        nicjPanel.add(edcjTextField, gridBagConstraints_6);
        edcjTextField.setColumns(30);
        nicjPanel.add(bootCodePxeLabel, gridBagConstraints_2);
        bootCodePxeLabel.setText("Boot Code PXE:  ");
        GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.anchor = GridBagConstraints.WEST;
        gridBagConstraints_3.gridy = 3;
        gridBagConstraints_3.gridx = 0;
        GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
        gridBagConstraints_7.gridy = 2;
        gridBagConstraints_7.gridx = 1;
        nicjPanel.add(bootPXEjTextField, gridBagConstraints_7);
        bootPXEjTextField.setColumns(30);
        nicjPanel.add(bootCodeEfiLabel, gridBagConstraints_3);
        bootCodeEfiLabel.setText("Boot Code EFI:  ");
        GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
        gridBagConstraints_4.anchor = GridBagConstraints.WEST;
        gridBagConstraints_4.gridy = 4;
        gridBagConstraints_4.gridx = 0;
        GridBagConstraints gridBagConstraints_8 = new GridBagConstraints();
        gridBagConstraints_8.gridy = 3;
        gridBagConstraints_8.gridx = 1;
        nicjPanel.add(bootEFIjTextField, gridBagConstraints_8);
        bootEFIjTextField.setColumns(30);
        nicjPanel.add(bootCodeFcodeLabel, gridBagConstraints_4);
        bootCodeFcodeLabel.setText("Boot Code FCode:  ");
        GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
        gridBagConstraints_9.gridy = 4;
        gridBagConstraints_9.gridx = 1;
        nicjPanel.add(bootFcodejTextField, gridBagConstraints_9);
        bootFcodejTextField.setColumns(30);
        versionsCenterjPanel.add(fcoejPanel);
        GridBagLayout gridBagLayout_1 = new GridBagLayout();
        gridBagLayout_1.columnWidths = new int[] {0, 0};
        gridBagLayout_1.rowHeights = new int[] {0, 0, 0, 0};
        fcoejPanel.setLayout(gridBagLayout_1);
        fcoejPanel.setBorder(new TitledBorder(null, "FCoE Versions", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        GridBagConstraints gridBagConstraints_10 = new GridBagConstraints();
        gridBagConstraints_10.anchor = GridBagConstraints.WEST;
        gridBagConstraints_10.gridy = 0;
        gridBagConstraints_10.gridx = 0;
        fcoejPanel.add(ispFwLabel, gridBagConstraints_10);
        ispFwLabel.setText("ISP FW:  ");
        GridBagConstraints gridBagConstraints_11 = new GridBagConstraints();
        gridBagConstraints_11.anchor = GridBagConstraints.WEST;
        gridBagConstraints_11.gridy = 1;
        gridBagConstraints_11.gridx = 0;
        GridBagConstraints gridBagConstraints_14 = new GridBagConstraints();
        gridBagConstraints_14.gridy = 0;
        gridBagConstraints_14.gridx = 1;
        fcoejPanel.add(ispjTextField, gridBagConstraints_14);
        ispjTextField.setEditable(false);
        ispjTextField.setColumns(30);
        fcoejPanel.add(bootCodeBiosLabel, gridBagConstraints_11);
        bootCodeBiosLabel.setText("Boot Code BIOS:  ");
        GridBagConstraints gridBagConstraints_12 = new GridBagConstraints();
        gridBagConstraints_12.anchor = GridBagConstraints.WEST;
        gridBagConstraints_12.gridy = 2;
        gridBagConstraints_12.gridx = 0;
        GridBagConstraints gridBagConstraints_15 = new GridBagConstraints();
        gridBagConstraints_15.gridy = 1;
        gridBagConstraints_15.gridx = 1;
        fcoejPanel.add(fcBootBIOSjTextField, gridBagConstraints_15);
        fcBootBIOSjTextField.setEditable(false);
        fcBootBIOSjTextField.setColumns(30);
        fcoejPanel.add(bootCodeEfiLabel_1, gridBagConstraints_12);
        bootCodeEfiLabel_1.setText("Boot Code EFI:  ");
        GridBagConstraints gridBagConstraints_13 = new GridBagConstraints();
        gridBagConstraints_13.anchor = GridBagConstraints.WEST;
        gridBagConstraints_13.gridy = 3;
        gridBagConstraints_13.gridx = 0;
        GridBagConstraints gridBagConstraints_16 = new GridBagConstraints();
        gridBagConstraints_16.gridy = 2;
        gridBagConstraints_16.gridx = 1;
        fcoejPanel.add(fcBootEFIjTextField, gridBagConstraints_16);
        fcBootEFIjTextField.setEditable(false);
        fcBootEFIjTextField.setColumns(30);
        fcoejPanel.add(bootCodeFcodeLabel_1, gridBagConstraints_13);
        bootCodeFcodeLabel_1.setText("Boot Code FCode:  ");
        GridBagConstraints gridBagConstraints_17 = new GridBagConstraints();
        gridBagConstraints_17.gridy = 3;
        gridBagConstraints_17.gridx = 1;
        fcoejPanel.add(fcBootFcodejTextField, gridBagConstraints_17);
        fcBootFcodejTextField.setEditable(false);
        fcBootFcodejTextField.setColumns(30);

        tabbedPane.addTab("VPD", null, vpdjPanel, null);
        vpdjPanel.setLayout(new BorderLayout());
        vpdjPanel.add(vpdjScrollPane);
        vpdjScrollPane.setViewportView(vpdjTextArea);
        tabbedPane.addTab("FLT", null, fltjPanel, null);
        fltjPanel.setLayout(new BorderLayout());
        fltjPanel.add(fltScrollPane, BorderLayout.CENTER);
        // FLT rows open a FlashDataDialog on double-click through fltjTable_mouseReleased. Single
        // selection makes getSelectedRow name the clicked row.
        fltjTable.setModel(fltTableModel);
        fltjTable.addMouseListener(new FltjTableMouseListener(this));
        int hashCode = fltjTable.hashCode();
        fltjTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fdtjTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fdtjTable.addMouseListener(new FdtjTableMouseListener(this));
        fltScrollPane.setViewportView(fltjTable);
        fltjPanel.add(fltHeaderjPanel, BorderLayout.NORTH);
        GridBagLayout gridBagLayout_4 = new GridBagLayout();
        gridBagLayout_4.columnWidths = new int[] {0, 0, 0};
        gridBagLayout_4.rowHeights = new int[] {0, 0, 0};
        fltHeaderjPanel.setLayout(gridBagLayout_4);
        GridBagConstraints gridBagConstraints_24 = new GridBagConstraints();
        gridBagConstraints_24.anchor = GridBagConstraints.WEST;
        fltHeaderjPanel.add(versionLabel, gridBagConstraints_24);
        versionLabel.setText("Version:  ");
        GridBagConstraints gridBagConstraints_22 = new GridBagConstraints();
        gridBagConstraints_22.anchor = GridBagConstraints.WEST;
        gridBagConstraints_22.gridy = 1;
        gridBagConstraints_22.gridx = 0;
        GridBagConstraints gridBagConstraints_25 = new GridBagConstraints();
        gridBagConstraints_25.gridy = 0;
        gridBagConstraints_25.gridx = 1;
        fltHeaderjPanel.add(fltVersionjTextField, gridBagConstraints_25);
        fltVersionjTextField.setEditable(false);
        fltVersionjTextField.setColumns(10);
        fltHeaderjPanel.add(lengthLabel, gridBagConstraints_22);
        lengthLabel.setText("Length:  ");
        GridBagConstraints gridBagConstraints_23 = new GridBagConstraints();
        gridBagConstraints_23.anchor = GridBagConstraints.WEST;
        gridBagConstraints_23.gridy = 2;
        gridBagConstraints_23.gridx = 0;
        GridBagConstraints gridBagConstraints_26 = new GridBagConstraints();
        gridBagConstraints_26.gridy = 1;
        gridBagConstraints_26.gridx = 1;
        fltHeaderjPanel.add(fltLengthjTextField, gridBagConstraints_26);
        fltLengthjTextField.setEditable(false);
        fltLengthjTextField.setColumns(10);
        fltHeaderjPanel.add(checksumLabel, gridBagConstraints_23);
        checksumLabel.setText("Checksum:  ");
        GridBagConstraints gridBagConstraints_27 = new GridBagConstraints();
        gridBagConstraints_27.gridy = 2;
        gridBagConstraints_27.gridx = 1;
        fltHeaderjPanel.add(fltChecksumjTextField, gridBagConstraints_27);
        fltChecksumjTextField.setEditable(false);
        fltChecksumjTextField.setColumns(10);
        GridBagConstraints gridBagConstraints_28 = new GridBagConstraints();
        gridBagConstraints_28.gridy = 2;
        gridBagConstraints_28.gridx = 2;
        fltHeaderjPanel.add(fltValidjLabel, gridBagConstraints_28);
        // N/A stays until the first FLT reply sets the checksum verdict.
        fltValidjLabel.setText("N/A");
  
        tabbedPane.addTab("FDT", null, fdtjPanel, null);
        fdtjPanel.setLayout(new BorderLayout());
        fdtjPanel.add(fdtScrollPane, BorderLayout.CENTER);
        fdtjTable.setModel(fdtTableModel);
        fdtScrollPane.setViewportView(fdtjTable);
        fdtjPanel.add(fdtNorthjPanel, BorderLayout.NORTH);
        fdtNorthjPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints_29 = new GridBagConstraints();
        gridBagConstraints_29.anchor = GridBagConstraints.WEST;
        gridBagConstraints_29.gridx = 0;
        gridBagConstraints_29.gridy = 0;
        fdtNorthjPanel.add(fdtValidLabel, gridBagConstraints_29);
        fdtValidLabel.setText("N/A");
		tabbedPane.addTab("Params (NVRAM)", null, nvramjPanel, null);
		nvramjPanel.setLayout(new BorderLayout());
		nvramjPanel.add(nvramjScrollPane);
		nvramjScrollPane.setViewportView(nvramjTextArea);
		nvramjPanel.add(paramStatusjPanel, BorderLayout.NORTH);
		paramStatusjPanel.add(paramsChecksumjLabel);

        tabbedPane.addTab("MPI Cfg", null, mpiCFGjPanel, null);
        mpiCFGjPanel.setLayout(new BorderLayout());
        mpiCFGjPanel.add(scrollPane_1);
        scrollPane_1.setViewportView(mpijTextArea);
        mpiCFGjPanel.add(mpiStatusjPanel, BorderLayout.NORTH);
        mpiStatusjPanel.add(mpiChecksumjLabel);
        tabbedPane.addTab("Preload", null, preloadjPanel, null);
        preloadjPanel.setLayout(new BorderLayout());
        preloadjPanel.add(scrollPane);
        scrollPane.setViewportView(preloadjTextArea);
        preloadjPanel.add(preloadStatusjPanel, BorderLayout.NORTH);
        preloadStatusjPanel.add(preloadChecksumjLabel);
        c.add(panel_2, BorderLayout.SOUTH);
        panel_2.add(okButton);
        okButton.addActionListener(new OkButtonActionListener());
        okButton.setText("OK");
		c.add(panel, BorderLayout.NORTH);
        // The adapter combo has both an action listener and an item listener; only the item
        // listener reloads the tabs.
        adapterComboBox.addActionListener(new AdapterComboBoxActionListener());
        panel.add(adapterComboBox);
        adapterComboBox.addItemListener(new AdapterComboBoxItemListener());
        c.add(imageLayoutjPanel, BorderLayout.WEST);
		nicjPanel.setVisible(false);
		
		// From here on, Serdes, Diags, Image and Support take indices 7 to 10, after Versions,
		// VPD, FLT, FDT, Params, MPI Cfg and Preload at 0 to 6. updateTabs relies on these
		// indices.
		tabbedPane.addTab("Serdes", null, serdesjPanel, null);
		serdesjPanel.setLayout(new BorderLayout());
		serdesjPanel.add(serdesjScrollPane);
		serdesjScrollPane.setViewportView(serdesjTextArea);
		serdesjPanel.add(serdesStatusjPanel, BorderLayout.NORTH);
		serdesStatusjPanel.add(serdesChecksumjLabel);
		tabbedPane.addTab("Diags", null, diagjPanel, null);
		diagjPanel.setLayout(new BorderLayout());
		diagjPanel.add(diagButtonjPanel, BorderLayout.NORTH);
		diagButtonjPanel.add(startButton);
		startButton.addActionListener(new StartButtonActionListener());
		startButton.setText("Start");
		diagButtonjPanel.add(stopButton);
		stopButton.addActionListener(new StopButtonActionListener());
		stopButton.setText("Stop");
		diagjPanel.add(diagParamsjPanel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout_2 = new GridBagLayout();
		gridBagLayout_2.rowHeights = new int[] {0, 0, 0, 0, 0, 0};
		gridBagLayout_2.columnWidths = new int[] {0, 0};
		diagParamsjPanel.setLayout(gridBagLayout_2);
		GridBagConstraints gridBagConstraints_18 = new GridBagConstraints();
		gridBagConstraints_18.gridy = 0;
		gridBagConstraints_18.gridx = 1;
		GridBagConstraints gridBagConstraints_19 = new GridBagConstraints();
		gridBagConstraints_19.anchor = GridBagConstraints.WEST;
		gridBagConstraints_19.gridy = 0;
		gridBagConstraints_19.gridx = 0;
		diagParamsjPanel.add(patternLabel, gridBagConstraints_19);
		patternLabel.setText("Pattern:  ");
		diagParamsjPanel.add(patternjComboBox, gridBagConstraints_18);
		patternjComboBox.addItemListener(new PatternjComboBoxItemListener());
		GridBagConstraints gridBagConstraints_99 = new GridBagConstraints();
		gridBagConstraints_99.insets = new Insets(20, 0, 0, 0);
		gridBagConstraints_99.gridy = 3;
		gridBagConstraints_99.gridx = 0;
		gridBagConstraints_99.gridwidth = 4;
		// Disabled until the Customized pattern is picked.
		m_HexPanel.setEnabled(false);
		diagParamsjPanel.add(m_HexPanel, gridBagConstraints_99);
		diagjPanel.add(diagStatusjPanel, BorderLayout.SOUTH);
		GridBagLayout gridBagLayout_3 = new GridBagLayout();
		gridBagLayout_3.columnWidths = new int[] {0, 0};
		diagStatusjPanel.setLayout(gridBagLayout_3);
		GridBagConstraints gridBagConstraints_20 = new GridBagConstraints();
		gridBagConstraints_20.anchor = GridBagConstraints.WEST;
		gridBagConstraints_20.gridx = 0;
		gridBagConstraints_20.gridy = 0;
		diagStatusjPanel.add(statusLabel, gridBagConstraints_20);
		statusLabel.setText("Status:  ");
		GridBagConstraints gridBagConstraints_21 = new GridBagConstraints();
		gridBagConstraints_21.gridy = 0;
		gridBagConstraints_21.gridx = 1;
		diagStatusjPanel.add(imageStatusjTextField, gridBagConstraints_21);
		imageStatusjTextField.setEditable(false);
		imageStatusjTextField.setColumns(30);
		
		// Fixed patterns are HBAConstants strings, and startTest parses the first two characters
		// of the selected text as one hex byte, so these strings must begin with two hex digits.
		// The item listener is already attached, so these additions fire it. Selecting the random
		// entry last makes it the default.
		patternjComboBox.addItem(new String(HBAConstants.getString("00")));
		patternjComboBox.addItem(new String(HBAConstants.getString("55")));
		patternjComboBox.addItem(new String(HBAConstants.getString("5A")));
		patternjComboBox.addItem(new String(HBAConstants.getString("A5")));
		patternjComboBox.addItem(new String(HBAConstants.getString("AA")));
		patternjComboBox.addItem(new String(HBAConstants.getString("FF")));
		patternjComboBox.addItem(new String(HBAConstants.getString("Customized")));
		patternjComboBox.addItem(HBAConstants.getString("random_"));
		patternjComboBox.setSelectedItem(HBAConstants.getString("random_"));
		
		GridBagConstraints gridBagConstraints_30 = new GridBagConstraints();
		gridBagConstraints_30.anchor = GridBagConstraints.WEST;
		gridBagConstraints_30.insets = new Insets(20, 0, 0, 0);
		gridBagConstraints_30.gridy = 4;
		gridBagConstraints_30.gridx = 0;
		diagParamsjPanel.add(timesecondsLabel, gridBagConstraints_30);
		timesecondsLabel.setText("Time (Milliseconds):");
		GridBagConstraints gridBagConstraints_31 = new GridBagConstraints();
		gridBagConstraints_31.insets = new Insets(20, 0, 0, 0);
		gridBagConstraints_31.gridy = 4;
		gridBagConstraints_31.gridx = 1;
		diagParamsjPanel.add(diagTimejTextField, gridBagConstraints_31);
		diagTimejTextField.setEditable(false);
		diagTimejTextField.setColumns(15);
		GridBagConstraints gridBagConstraints_32 = new GridBagConstraints();
		gridBagConstraints_32.anchor = GridBagConstraints.WEST;
		gridBagConstraints_32.gridy = 5;
		gridBagConstraints_32.gridx = 0;
		diagParamsjPanel.add(avgmilisecondsLabel, gridBagConstraints_32);
		avgmilisecondsLabel.setText("Avg (Milliseconds):  ");
		GridBagConstraints gridBagConstraints_33 = new GridBagConstraints();
		gridBagConstraints_33.gridy = 5;
		gridBagConstraints_33.gridx = 1;
		diagParamsjPanel.add(diagAvgTimejTextField, gridBagConstraints_33);
		diagAvgTimejTextField.setEditable(false);
		diagAvgTimejTextField.setColumns(15);
		tabbedPane.addTab("Image", null, imagejPanel, null);
		imagejPanel.setLayout(new BorderLayout());
		imagejPanel.add(imageButtonjPanel, BorderLayout.NORTH);
		imageButtonjPanel.add(loadButton);
		loadButton.addActionListener(new LoadButtonActionListener());
		loadButton.setText("Load");
		// The models are created again here and bound to their tables just below, so the tables
		// and the fields share the same model objects.
		imageTableModel = new ImageTableModel();
		cardTypeTableModel = new CardTypeTableModel();

		imagejPanel.add(imageStatusjPanel, BorderLayout.SOUTH);
		imagejPanel.add(panel_3, BorderLayout.WEST);
		panel_3.setLayout(new GridLayout(4, 0));
		panel_3.add(currentVersionLabel);
		currentVersionLabel.setText("Current:    ");
		panel_3.add(actualCurrentjLabel);
		panel_3.add(fileVersionLabel);
		fileVersionLabel.setText("File:");
		panel_3.add(actualFilejLabel);
		
		imagejPanel.add(panel_4);
		panel_4.setLayout(new GridLayout(2, 0));
		panel_4.add(imageScrollPane);
		hashCode = imagejTable.hashCode();
		imageScrollPane.setViewportView(imagejTable);
		
		imagejTable.setModel(imageTableModel);
		cardTypejTable.setModel(cardTypeTableModel);
		
		panel_4.add(cardTypejPanel);
		cardTypejPanel.setLayout(new BorderLayout());
		cardTypejPanel.add(cardtypejScrollPane);
		cardtypejScrollPane.setViewportView(cardTypejTable);
		cardTypejPanel.add(panel_6, BorderLayout.NORTH);
		panel_6.add(cardtypejComboBox);
		// Choosing a card type shows that type's entries from the loaded image.
		cardtypejComboBox.addItemListener(new CardtypejComboBoxItemListener());

        tabbedPane.addTab("Support", null, supportjPanel, null);
        supportjPanel.setLayout(new BorderLayout());
        supportjPanel.add(scrollPane_2);
        scrollPane_2.setViewportView(supportjTextArea);
        supportjTextArea.setEditable(false);
	}
    /**
     * Forwarding listeners: each inner class passes its event to the matching handler method, and
     * the static ones hold the FlashApplication reference explicitly.
     */
    private class AdapterComboBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            adapterComboBox_itemStateChanged(e);
        }
    }
    private class OkButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            okButton_actionPerformed(e);
        }
    }
    private class LoadButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            loadButton_actionPerformed(e);
        }
    }
    private class AdapterComboBoxActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            adapterComboBox_actionPerformed(e);
        }
    }
    private class TabbedPaneChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            tabbedPane_stateChanged(e);
        }
    }
    private static class VersionsjPanelComponentListener extends ComponentAdapter {
        private final FlashApplication  flashApplication;
        private VersionsjPanelComponentListener(FlashApplication flashApplication) {
            this.flashApplication = flashApplication;
        }
        public void componentShown(ComponentEvent e) {
            flashApplication.versionsjPanel_componentShown(e);
        }
    }
    private static class FdtjTableMouseListener extends MouseAdapter {
        private final FlashApplication  flashApplication;
        private FdtjTableMouseListener(FlashApplication flashApplication) {
            this.flashApplication = flashApplication;
        }
        public void mouseReleased(MouseEvent e) {
            flashApplication.fdtjTable_mouseReleased(e);
        }
    }
    private static class FltjTableMouseListener extends MouseAdapter {
        private final FlashApplication  flashApplication;
        private FltjTableMouseListener(FlashApplication flashApplication) {
            this.flashApplication = flashApplication;
        }
        public void mouseReleased(MouseEvent e) {
            flashApplication.fltjTable_mouseReleased(e);
        }
    }
    private class PatternjComboBoxItemListener implements ItemListener {
      public void itemStateChanged(ItemEvent e) {
            patternjComboBox_itemStateChanged(e);
        }
    }
    private class StartButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            startButton_actionPerformed(e);
        }
    }
    private class StopButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            stopButton_actionPerformed(e);
        }
    }
    private class CardtypejComboBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            cardtypejComboBox_itemStateChanged(e);
        }
    }
	/**
	 * Used when an adapter is still busy after the retry. The dialog blocks until dismissed, and
	 * only then is the host removed from the ConnectionManager.
	 */
	private class BusyAgentRunnable implements Runnable
	{
		private Host m_Host = null;
		ConnectionManager m_Connect = ConnectionManager.instance();

		public BusyAgentRunnable(Host host)
		{
			m_Host = host;
		}

		public void run()
		{
			JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(),
					  HBAConstants.getString("agent_busy_error_message_part1") +
					  m_Host.getHostName() +
					  HBAConstants.getString("agent_busy_error_message_part2"),
					  HBAConstants.getString("agent_busy_error_title"),
					  JOptionPane.ERROR_MESSAGE);
			m_Connect.removeConnected(m_Host);
		}
	}
	

    /**
     * Background retry for one unready adapter. For a FibreAdapter the NVRAM is read before
     * readiness is checked again. If the adapter is still not ready, the busy dialog is shown on
     * the event thread. Otherwise hostConnected runs again, and a HostInfoTabPanel is added to the
     * Versions tab.
     */
    private class RetryAddHostRunnable implements Runnable
	{
		private Host m_Host = null;
		private Adapter m_Adapter = null;

		public RetryAddHostRunnable(Host host, Adapter adapter)
		{
			m_Host = host;
			m_Adapter = adapter;

		}

		public void run()
		{
			Trace.traceAt(400, "in RetryAddHostRunnable.run");

			if (m_Adapter instanceof FibreAdapter)
			{
				((FibreAdapter)m_Adapter).getNVRAM();
			}

			if (!m_Adapter.isReady())
			{
				Trace.warn("We are going to have to disconnect the host since it is to busy at this point.");
				Runnable busyAgentRunnable = new BusyAgentRunnable(m_Host);
		
				if (SwingUtilities.isEventDispatchThread())
				{
				 // already on the event dispatch thread, run directly
				busyAgentRunnable.run();
				}
				else
				{
					try
					{
						SwingUtilities.invokeLater(busyAgentRunnable);
					}
					catch (Exception ex)
					{
						Trace.warn("Skipped Host Busy Display:  " + m_Host.getHostName() + ".  Exception:  " + ex.toString() + ".");
					}
				}

				return;
			
			
			}
			// hostConnected checks readiness over all adapters again, so another unready adapter
			// starts a further retry thread.
			hostConnected(m_Host);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// The host panel is built and inserted on the event thread, and the frame is
					// validated so the new component is laid out.
					hostInfo = new HostInfoTabPanel(m_Host);
					versionsjPanel.add(hostInfo, BorderLayout.CENTER);
					frame.validate();
				}
			});
			Trace.traceAt(400, "out RetryAddHostRunnable.run");
		}
	}

	/**
	 * Retry limits for all-zero replies, one counter per region kind. Each counter is reset on an
	 * adapter change or when it reaches the limit.
	 */
	private final int MAX_RETRY = 25;
	private int m_iNvramMaxRetry = 0;
	private int m_iBootCodeMaxRetry = 0;
	private int m_iPreloadMaxRetry = 0;
	private int m_iMpiMaxRetry = 0;
	private int m_iSerdesMaxRetry = 0;
	private int m_iFdtMaxRetry = 0;
	private int m_iFltMaxRetry = 0;

	/**
	* Updates all the tabs under the drop down box.
	*/
	void updateTabs()
	{
		int iIndex = adapterComboBox.getSelectedIndex();
		// nothing to show while the adapter list is emptied
		if (iIndex == -1)
			return;
		// The adapter is found from the first character of the combo text, which must be one
		// decimal digit equal to getAdapterNumber. A name whose first character is not a digit
		// throws NumberFormatException, and adapter numbers above 9 cannot be told apart.
		String itemString = ((String)adapterComboBox.getSelectedItem()).toString();
		String apiIndexString = itemString.substring(0, 1);
		iIndex = Integer.parseInt(apiIndexString);
		Adapter[] adapters = host.getAdapterList();
		Adapter adapter = null;

		for (int i = 0; i < adapters.length; i++)
		{
			adapter = adapters[i];

			if (adapter.getAdapterNumber() == iIndex)
			{
				break;
			}
		}
		// Reset all text fields
		mpijTextArea.setText("");
		mpijTextArea.repaint();
		preloadjTextArea.setText("");
		preloadjTextArea.repaint();
		serdesjTextArea.setText("");
		serdesjTextArea.repaint();
		vpdjTextArea.setText("");
		vpdjTextArea.repaint();
		nvramjTextArea.setText("");
		nvramjTextArea.repaint();
		supportjTextArea.setText("");
		supportjTextArea.repaint();
		fdtTableModel.setData(null);
		fltTableModel.setData(null);
		// Each update call only issues a request; its tab is filled when the matching dataReady
		// branch runs. Clearing first keeps the previous adapter's data off the screen while
		// requests are outstanding.
		updateVersions(adapter);
		updateNVRAM(adapter);
		updateFLT(adapter);
		updateFDT(adapter);

		AdapterSubSystemID adapterSubSystemID = 
			m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

		// Both FCoE kinds get the boot code read, but only the first kind also gets the MPI config
		// read.
		if (adapterSubSystemID != null && 
		    (adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.isP3PFcOEHBA()) )
		{
			updateFCBootCode(adapter);
			int iTabs = tabbedPane.getTabCount();

			if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA() )
			{
				updateMPI(adapter);
			}
			// Seven tabs means the non-FCoE layout is active, so the four removed panels are put
			// back at 5, 8, 9 and 10. Inserting MPI at 5 first shifts Preload and Serdes to 6 and
			// 7, so index 8 then lands after Serdes. The titles set here are MPI CFG and Diag, not
			// the ones used in jbInit.
			if (iTabs == 7) {
				tabbedPane.add(mpiCFGjPanel, 5);
				tabbedPane.setTitleAt(5, "MPI CFG");
				tabbedPane.add(diagjPanel, 8);
				tabbedPane.setTitleAt(8, "Diag");
				tabbedPane.add(imagejPanel, 9);
				tabbedPane.setTitleAt(9, "Image");
				tabbedPane.add(supportjPanel, 10);
				tabbedPane.setTitleAt(10, "Support");
			}
		}
		else
		{
			int iTabs = tabbedPane.getTabCount();
			// Removing from the highest index down keeps the lower indices valid. Indices 10, 9
			// and 8 drop Support, Image and Diags, then 5 drops MPI Cfg, leaving seven tabs.
			if (iTabs == 11)
			{
				tabbedPane.removeTabAt(10);
				tabbedPane.removeTabAt(9);
				tabbedPane.removeTabAt(8);
				tabbedPane.removeTabAt(5);
			}
		}
		
		// Preload is skipped for one FCoE kind and also when the subsystem is unknown, while
		// Serdes is always requested.
		if(adapterSubSystemID != null && !adapterSubSystemID.isP3PFcOEHBA())
		{
			updatePreload(adapter);
		}
		updateSerdes(adapter);
		// VPD is read straight from the adapter, not through a region request, so it appears at
		// once. The cast assumes a FibreAdapter.
		byte[] vpdData = ((FibreAdapter)adapter).getVPDData();
		VPD vpd = new VPD(vpdData);
		vpdjTextArea.setText(vpd.PrintVpd().toString());
		// The EDC row is hidden for that subsystem kind when it lacks EDC update support.
		if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA() &&
			!adapterSubSystemID.isEDCUpdateSupported())
		{
			edcVersionLabel.setVisible(false);
			edcjTextField.setVisible(false);
		}
	}

	/**
	 * JComboBox sends a DESELECTED and a SELECTED event for one change, and both see the new
	 * index. Comparing with m_iIndex makes only the first of them reload. Resetting every retry
	 * counter gives the new adapter a full set of retries.
	 */
	protected void adapterComboBox_itemStateChanged(ItemEvent e) {
		int iIndex = adapterComboBox.getSelectedIndex();

		if (m_iIndex != iIndex)
		{
			System.out.println("Got Adapter Selection Change to:  " + adapterComboBox.getSelectedItem() + ".");
			m_iIndex = iIndex;
			m_iNvramMaxRetry = 0;
			m_iBootCodeMaxRetry = 0;
			m_iPreloadMaxRetry = 0;
			m_iMpiMaxRetry = 0;
			m_iSerdesMaxRetry = 0;
			m_iFdtMaxRetry = 0;
			m_iFltMaxRetry = 0;
			updateTabs();
		}
	}

	/**
	 * Hides the window, stops the host, then disposes the frame; unlike the close box, this path
	 * does not call for a JVM exit itself.
	 */
	protected void okButton_actionPerformed(ActionEvent e)
	{
		frame.setVisible(false);
		host.stop();
		frame.dispose();
	}

	/**
	* Load button action: reads an option ROM image file and shows its contents.
	* @param e Action Event
	*/
	protected void loadButton_actionPerformed(ActionEvent e) {
		// Lets the user pick one option ROM file and checks it against the selected adapter's
		// type. Plain adapters need exactly 1 MiB and only get a pass or fail. The two FCoE kinds
		// accept any size and also get an Ethernet image, whose version is compared with the VPD
		// and whose ILT image fills the image and card-type tables. Any exception while reading or
		// parsing ends in an open-error dialog.
		int iIndex = adapterComboBox.getSelectedIndex();
		String itemString = ((String)adapterComboBox.getSelectedItem()).toString();
		String apiIndexString = itemString.substring(0, 1);
		iIndex = Integer.parseInt(apiIndexString);
		Adapter[] adapters = host.getAdapterList();
		Adapter adapter = null;

		for (int i = 0; i < adapters.length; i++)
		{
			adapter = adapters[i];

			if (adapter.getAdapterNumber() == iIndex)
			{
				break;
			}
		}
		boolean bContinue = true;

		if(bContinue)
		{
		  OptionROMRequest optionROMRequest = new OptionROMRequest();
		  JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
		  FileFilter fileFilters[] = null;

		  Trace.warn("The adapter is SBus:  " + ((FibreAdapter)adapter).isSBus() + ".");

		  fileFilters = new FileFilter[] {
			new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"), 
					new String[] {HBAConstants.getString("_bin"), 
								HBAConstants.getString("upper_bin")})};

		  chooser.resetChoosableFileFilters();

		  // Display bootcode file filters
		  for (int i = 0; i < fileFilters.length; i++)
		  {
			chooser.addChoosableFileFilter(fileFilters[i]);
		  }

		  chooser.setFileFilter(fileFilters[0]);
		  chooser.setMultiSelectionEnabled(false);

		  int result = chooser.showOpenDialog(frame);

		  if (result == JFileChooser.APPROVE_OPTION)
		  {
			File file = null;

			try
			{
				file = chooser.getSelectedFile();
				// 1024*1024 = 1,048,576 bytes is required only for adapters of neither FCoE kind.
				final int iSize = 1024*1024;
				byte[] fullBuffer = new byte[(int)file.length()];
				boolean bSchultz = false;
				boolean bP3P = false;
				AdapterSubSystemID adapterSubSystemID = 
					m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

				if ((adapterSubSystemID != null) && (adapterSubSystemID.isSchultzFcOEHBA()))
				{
					bSchultz = true;
				}

				if ((adapterSubSystemID != null) && (adapterSubSystemID.isP3PFcOEHBA()))
				{
					bP3P = true;
				}

					if ( (file.length() != iSize) && !bSchultz && !bP3P)
				{
					Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " +
							   iSize + " bytes");
					JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(),
													HBAConstants.getString("invalid_flash_file_size_part_one") +
													file.getName() +
													HBAConstants.getString("invalid_flash_file_size_part_two"),
												  HBAConstants.getString("invalid_flash_file_size_part_title") +
												  adapter.getHardwareType(),
												  JOptionPane.ERROR_MESSAGE);
					return;
				}

				if (file.canRead() == false)
				{
					Trace.warn(" Error: File " + file.getName() + " is unreadable.");
					JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(),
												  HBAConstants.getString("invalid_flash_file_name_part_one") +
												  file.getName() +
												  HBAConstants.getString("invalid_flash_file_name_part_two"),
												  HBAConstants.getString("invalid_flash_file_name_part_title") +
												  adapter.getHardwareType(),
												  JOptionPane.ERROR_MESSAGE);
					return;
				}

				FileInputStream stream = new FileInputStream(file);
				int iReadSize = 0;
				int iOffset = 0;
				final int READ_SIZE = 64*1024;
				// The file is read in 64 KiB chunks, with a shorter last chunk. A 150000-byte file
				// gives 2 full chunks plus 18928 bytes, so iBuffers is 3.
				int iBuffers = (int)file.length()/READ_SIZE;
				int iLeft = (int)file.length()%READ_SIZE;

				if (iLeft != 0)
				{
					iBuffers++;
				}

				try
				{
				for (int i = 0; i < iBuffers; i++)
				{
					if ((iLeft > 0) && (i == iBuffers - 1))
					{
						iReadSize += stream.read(fullBuffer, iReadSize, iLeft);
					}
					else
					{
						iReadSize += stream.read(fullBuffer, iReadSize, READ_SIZE);
					}

					iOffset += iReadSize;
				}

				}
				finally
				{
					// The stream is closed even when a read throws.
					stream.close();
				}
				Com com1 = null;
				boolean bChecked = true;
				boolean bValidImage = true;
				boolean bValidImageEthernet = true;
				OptionROMFile optionRom = null;
				OptionROMFile optionRomEthernet = null;

				if (bSchultz)
				{
					// Each parser gets its own copy of the file bytes, so the CNA and Ethernet
					// parsers never share one array.
					byte[] ethFullBuffer = new byte[(int)file.length()];
					System.arraycopy(fullBuffer, 0, ethFullBuffer, 0, (int)file.length());
					optionRom = new CNAOptionROMFile(adapter, fullBuffer);
					optionRomEthernet = new EthernetOptionROMFile(adapter, ethFullBuffer);
				}
				else if (bP3P)
				{
					byte[] ethFullBuffer = new byte[(int)file.length()];
					System.arraycopy(fullBuffer, 0, ethFullBuffer, 0, (int)file.length());
					optionRom = new P3PCNAOptionROMFile(adapter, fullBuffer);
					// The P3P Ethernet parser also receives the CNA parser object built just
					// above.
					optionRomEthernet = new P3PEthernetOptionROMFile(adapter, ethFullBuffer, (P3PCNAOptionROMFile)optionRom);
				}
				else
				{
					optionRom = new OptionROMFile(adapter, fullBuffer);
				}

				if (bSchultz || bP3P)
				{
					// bChecked records that an error dialog was already shown, so a bad Ethernet
					// image produces one dialog rather than two.
					bValidImageEthernet = optionRomEthernet.syncImages();

					if (bValidImageEthernet == false)
					{
						JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(),
														HBAConstants.getString("IncorrectBIOSFileError"),
														HBAConstants.getString("IncorrectBIOSFileTitle"),
														JOptionPane.ERROR_MESSAGE);
						bChecked = false;
					}
				}

				bValidImage = optionRom.syncImages();
				// validateImages is evaluated before the && and so always runs after syncImages;
				// the image counts as valid only if both succeed.
				bValidImage = optionRom.validateImages() && bValidImage;

				if (bSchultz || bP3P)
				{
					if ((bValidImage == false || bValidImageEthernet == false) && bChecked)
					{
						JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(),
														HBAConstants.getString("IncorrectBIOSFileError"),
														HBAConstants.getString("IncorrectBIOSFileTitle"),
														JOptionPane.ERROR_MESSAGE);
						bChecked = false;
					}
				}
				else
				{
					if (bValidImage == false)
					{
						JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(),
														HBAConstants.getString("IncorrectBIOSFileError"),
														HBAConstants.getString("IncorrectBIOSFileTitle"),
														JOptionPane.ERROR_MESSAGE);
						bChecked = false;
					}
				}

				// Plain adapters stop here after validation. The version labels and card-type
				// views are filled only for the two FCoE kinds.
				if (!bSchultz && !bP3P)
				{
					return;
				}
				else
				{
					byte[] vpdData = ((FibreAdapter)adapter).getVPDData();
					VPD vpd = new VPD(vpdData);
					byte[] newVersion = ((EthernetOptionROMFile)optionRomEthernet).getImageVersion();
					vpd.CompareVpdFlashVersionNumber(newVersion);
					String currentVersionString = vpd.ParseVpdFlashVersionNumber();
					String newVersionString = vpd.buildVersionString(newVersion);

					actualCurrentjLabel.setText(currentVersionString);
					actualFilejLabel.setText(newVersionString);

					// m_Image is set before the card-type combo is cleared and refilled, because
					// those changes fire cardtypejComboBox_itemStateChanged, which reads m_Image.
					m_Image = ((EthernetOptionROMFile)optionRomEthernet).getImage();
					imageTableModel.setData(m_Image);
					cardtypejComboBox.removeAllItems();

					Vector headerVector = m_Image.getITLCardTypeEntryHeaders();

					// Combo items are added in header order, so a combo index equals the header
					// index that cardtypejComboBox_itemStateChanged looks up. Only the first
					// header's entries are put into the table here.
					for (int i = 0; i < headerVector.size(); i ++)
					{
						ILTCTEntryHeader ctHeader = (ILTCTEntryHeader)headerVector.elementAt(i);
						String typeString = "UNKNOWN";
						if (ctHeader.getListForCardType() == 0)
						{
							typeString = "All Cards";
						}
						else if (ctHeader.getListForCardType() == 1)
						{
							typeString = "SR Card";
						}
						else if (ctHeader.getListForCardType() == 2)
						{
							typeString = "Copper Card";
						}
						else if (ctHeader.getListForCardType() == 4)
						{
							typeString = "Mezz Card";
						}
						else if (ctHeader.getListForCardType() == 0x8)
						{
							typeString = "Special Mezz Card (Cisco)";
						}
						else
						{
							typeString = "UNKNOWN";
						}
						
						cardtypejComboBox.addItem(typeString + ",  " + ctHeader.getNumberOfEntries() + " Entries");
						if (i == 0)
						{
							Vector entries = m_Image.getITLCardTypeEntries(ctHeader);
							cardTypeTableModel.setData(entries);
						}
					}
				}
			}
			catch (Exception ex)
			{
				Trace.warn("Unable to open selected file \'" + chooser.getSelectedFile() +
						   "\'.  Exception ex:  " + ex.toString() + ".");
				ex.printStackTrace();
				JOptionPane.showMessageDialog(com.rennemex.ui.MainFrame.instance(),
											  HBAConstants.getString("invalid_flash_file_open_part_one") +
											  file.getName() +
											  HBAConstants.getString("invalid_flash_file_open_part_two"),
											  HBAConstants.getString("invalid_flash_file_open_part_title") +
											  adapter.getHardwareType(),
											  JOptionPane.ERROR_MESSAGE);
				return;
			}
		  }
		}
	}

	protected void adapterComboBox_actionPerformed(ActionEvent e)
	{
	}
	
	protected void tabbedPane_stateChanged(ChangeEvent e)
	{
		// Fires on every tab switch and also while jbInit adds tabs, when the combo is still
		// empty; the null check comes before parsing for that reason.
		int iIndex = adapterComboBox.getSelectedIndex();
		String itemString = ((String)adapterComboBox.getSelectedItem());
		if (itemString != null)
		{
			String apiIndexString = itemString.substring(0, 1);
			iIndex = Integer.parseInt(apiIndexString);
			Adapter[] adapters = host.getAdapterList();
			Adapter adapter = null;

			for (int i = 0; i < adapters.length; i++)
			{
				adapter = adapters[i];

				if (adapter.getAdapterNumber() == iIndex)
				{
					break;
				}
			}
		}
	}

	/**
	 * Runs each time the Versions panel becomes visible and refreshes the version fields for the
	 * selected adapter. The -1 check skips an empty combo.
	 */
	protected void versionsjPanel_componentShown(ComponentEvent e) {
		int iIndex = adapterComboBox.getSelectedIndex();
		String itemString = ((String)adapterComboBox.getSelectedItem());
		if (iIndex != -1)
		{
			String apiIndexString = itemString.substring(0, 1);
			iIndex = Integer.parseInt(apiIndexString);
			Adapter[] adapters = host.getAdapterList();
			Adapter adapter = null;

			for (int i = 0; i < adapters.length; i++)
			{
				adapter = adapters[i];
				if (adapter.getAdapterNumber() == iIndex)
				{
					break;
				}
			}
			updateVersions(adapter);
		}
	}
	
	/**
	 * Only the FCoE version fields are set from the adapter; the NIC fields are left as they are.
	 */
	private void updateVersions(Adapter adapter)
	{
        
		ispjTextField.setText(adapter.getOptionFWVersion());
        fcBootBIOSjTextField.setText(adapter.getOptionBIOSVersion());
        fcBootEFIjTextField.setText(adapter.getOptionEFIVersion());
        fcBootFcodejTextField.setText(adapter.getOptionFCodeVersion());
	}

	/**
	 * FLT and FDT reads use 64 KiB buffers, and their replies land in the region 28 and 26
	 * branches of dataReady.
	 */
	private void updateFLT(Adapter adapter)
	{
		ParamsCom com1 = new ParamsCom(app, host, adapter, false, new byte[65536]);
		com1.issueGetFLT(adapter);
	}

	private void updateFDT(Adapter adapter)
	{
		ParamsCom com1 = new ParamsCom(app, host, adapter, false, new byte[65536]);
		com1.issueGetFDT(adapter);
	}

	/**
	 * Region 65, 64 KiB; validateChecksumMPI needs only the first 4352 bytes of it.
	 */
	private void updateMPI(Adapter adapter)
	{
		final int iSize = 65536;
		byte[] data = new byte[iSize];
		ParamsCom com1 = new ParamsCom(app, host, adapter, false, data);
		com1.issueGetRegion(adapter, 65, iSize, null);
	}

	/**
	 * Region 19, 256 KiB; only the first 0x400 or 0x800 bytes are checksummed.
	 */
	private void updatePreload(Adapter adapter)
	{
		final int iSize = 256 * 1024;
		byte[] data = new byte[iSize];
		ParamsCom com1 = new ParamsCom(app, host, adapter, false, data);
		com1.issueGetRegion(adapter, 19, iSize, null);
	}

	/**
	 * Real ports 2 and 4 read NVRAM region 23, and any other port reads region 21; both go to the
	 * same dataReady branch. Example: an adapter numbered 3 by hostConnected reads region 21.
	 */
	private void updateNVRAM(Adapter adapter)
	{
		final int iSize = 512;
		int iRegion = 21;
		if (adapter.getRealPortNumber() == 2 || adapter.getRealPortNumber() == 4)
		{
			iRegion = 23;
		}
		byte[] data = new byte[iSize];
		ParamsCom com1 = new ParamsCom(app, host, adapter, false, data);
		com1.issueGetRegion(adapter, iRegion, iSize, null);
	}

	/**
	 * Region 43, 32 KiB, handled by the Serdes branch of dataReady.
	 */
	private void updateSerdes(Adapter adapter)
	{
		final int iSize = 32 * 1024;
		byte[] data = new byte[iSize];
		ParamsCom com1 = new ParamsCom(app, host, adapter, false, data);
		com1.issueGetRegion(adapter, 43, iSize, null);
	}

	/**
	 * Region 7, 512 KiB, from which the boot code branch of dataReady extracts metadata.
	 */
	private void updateFCBootCode(Adapter adapter)
	{
		final int iSize = 512*1024;
		byte[] data = new byte[iSize];

		ParamsCom com1 = new ParamsCom(app, host, adapter, false, data);
		com1.issueGetRegion(adapter, 7, iSize, null);
	}

	protected void fdtjTable_mouseReleased(MouseEvent e) {
	}

	/**
	 * A double-click opens a dialog on one FLT entry. Column 0 holds the region and column 4 the
	 * size, both as hex text with a two-character prefix that is stripped before parsing. Example:
	 * 0x1C and 0x10000 give region 28 and size 65536. The adapter is picked by the same
	 * first-digit rule as updateTabs.
	 */
	protected void fltjTable_mouseReleased(MouseEvent e) {
		Trace.warn("Got Mouse event with click count:  " + e.getClickCount() + ".");
		if(e.getClickCount() == 2)
		{
			int iSelectedRow = fltjTable.getSelectedRow();
	
			if(iSelectedRow != -1)
			{
				String regionString = (String)fltjTable.getValueAt(iSelectedRow, 0);
				regionString = regionString.substring(2);
				int iRegion = Integer.parseInt(regionString, 16);
				String SizeString =  (String)fltjTable.getValueAt(iSelectedRow, 4);
				SizeString = SizeString.substring(2);
				int iSize = Integer.parseInt(SizeString, 16);
				int iIndex = adapterComboBox.getSelectedIndex();
				String itemString = ((String)adapterComboBox.getSelectedItem()).toString();
				String apiIndexString = itemString.substring(0, 1);
				iIndex = Integer.parseInt(apiIndexString);
				Adapter[] adapters = host.getAdapterList();
				Adapter adapter = null;
				for (int i = 0; i < adapters.length; i++)
				{
					adapter = adapters[i];

					if (adapter.getAdapterNumber() == iIndex)
					{
						break;
					}
				}
				FlashDataDialog dlg = new FlashDataDialog(host, adapter, iRegion, iSize);
				dlg.setLocationRelativeTo(frame);
				dlg.setVisible(true);
			}
		}
	}

	private int m_iIndex = -1;
	/**
	 * Item events arrive for both the old and the new selection. Leaving Customized first fires
	 * its DESELECTED event, which enables the panel, but the SELECTED event for the new item
	 * follows and disables it, so the end state matches the new choice.
	 */
	protected void patternjComboBox_itemStateChanged(ItemEvent e) {
	
		String selectedPatternString = (String)patternjComboBox.getSelectedItem();
		String s = new String(HBAConstants.getString("Customized"));
		String s1 = e.getItem().toString();
		if (s1.equals(s))
		{
			m_HexPanel.setEnabled(true);
		}
		else
		{
			m_HexPanel.setEnabled(false);
		}
        
	}
	
	/**
	 * Accepts eight two-digit hex bytes separated by single spaces, such as 00 11 22 33 44 55 66
	 * 77, which is 23 characters. The spaces must sit at 2, 5, 8, 11, 14, 17 and 20, and
	 * characters after the 23rd are ignored. Each pair is stored in testDataPattern. The first
	 * failed check shows a format dialog and returns false, possibly after earlier entries were
	 * already overwritten.
	 */
	private boolean testDataPatternOK(String s)
	{
		if(s.length() < (3*8 - 1))
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		char  c;
		c = s.charAt(2);
		if(c != ' ')
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		c = s.charAt(5);
		if(c != ' ')
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		c = s.charAt(8);
		if(c != ' ')
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		c = s.charAt(11);
		if(c != ' ')
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		c = s.charAt(14);
		if(c != ' ')
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		c = s.charAt(17);
		if(c != ' ')
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		c = s.charAt(20);
		if(c != ' ')
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		String s1 = s.substring(0, 2);
		try
		{
			testDataPattern[0] = (short)Short.parseShort(s1, 16);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		s1 = s.substring(3, 5);
		try
		{
			testDataPattern[1] = (short)Short.parseShort(s1, 16);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		s1 = s.substring(6, 8);
		try
		{
			testDataPattern[2] = (short)Short.parseShort(s1, 16);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		s1 = s.substring(9, 11);
		try
		{
			testDataPattern[3] = (short)Short.parseShort(s1, 16);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		s1 = s.substring(12, 14);
		try
		{
			testDataPattern[4] = (short)Short.parseShort(s1, 16);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		s1 = s.substring(15, 17);
		try
		{
			testDataPattern[5] = (short)Short.parseShort(s1, 16);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		s1 = s.substring(18, 20);
		try
		{
			testDataPattern[6] = (short)Short.parseShort(s1, 16);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		s1 = s.substring(21, 23);
		try
		{
			testDataPattern[7] = (short)Short.parseShort(s1, 16);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(frame,
					HBAConstants.getString("Diagnostics_Invalid_Format"), 
					HBAConstants.getString("Diagnostics_Configuration_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	
	}

	/**
	 * Builds and writes one diagnostic pass. It records the start time, disables Start, picks the
	 * 8-byte pattern and fills the first 0x2000 bytes of a 64 KiB buffer with it. It then writes
	 * the whole buffer with iReserved taken from getBackupSector. The compare result comes back
	 * through the region 8 or 58 branch of dataReady, which times the pass and may call startTest
	 * again.
	 */
	private void startTest()
	{
		startDate = new Date();
		startButton.setEnabled(false);
		
		int iIndex = adapterComboBox.getSelectedIndex();
		String itemString = ((String)adapterComboBox.getSelectedItem()).toString();
		String apiIndexString = itemString.substring(0, 1);
		iIndex = Integer.parseInt(apiIndexString);
		Adapter[] adapters = host.getAdapterList();
		Adapter adapter = null;

		for (int i = 0; i < adapters.length; i++)
		{
			adapter = adapters[i];
			if (adapter.getAdapterNumber() == iIndex)
			{
				break;
			}
		}
		short[] test = DiagnosticUtil.createHexArray(8);
		DiagnosticsParameter diagParameter = new DiagnosticsParameter();
		
		
		//Set Test Pattern
		boolean isRandom = false;
		boolean isCustom = false;
		boolean parameterOK = false;
		String s = new String(HBAConstants.getString("Customized"));
		String random = new String(HBAConstants.getString("random_"));
		String s1 = patternjComboBox.getSelectedItem().toString();
		// A Customized pattern that fails validation stops the loop and enables Start again
		// without issuing a write.
		if (s1.equals(s))
		{
			s1 = (String)m_HexPanel.getText();
			parameterOK = testDataPatternOK(s1);
			if (!parameterOK)
			{
				bTest = false;
				startButton.setEnabled(true);
				return;
			}
			isRandom = false;
			isCustom = true;
		}
		else
		if (s1.equals(random))
		{
			isRandom = true;
		}
		// Determine Test Pattern, first set if we have random selected
		if (isRandom == true)
		{
			// The random pattern is the array from createHexArray, turned into chars and echoed
			// into the hex panel.
			diagParameter.acTestPattern = (char[])DiagnosticUtil.shortToChar(test);
			m_HexPanel.setText(diagParameter.acTestPattern);
		}
		else
		// Second determine if we have a customized pattern
		if (isCustom == false)
		{
			//Determine Test Pattern
			s1 = s1.substring(0, 2);
			try
			{
				testDataPattern[0] = (short)Short.parseShort(s1, 16);
			}
			catch(Exception ex)
			{
				JOptionPane.showMessageDialog(frame,
						HBAConstants.getString("Diagnostics_Invalid_Format"), 
						HBAConstants.getString("Diagnostics_Configuration_Error"),
							JOptionPane.ERROR_MESSAGE);
				parameterOK = false;
			}
			// A fixed pattern such as 55 is one hex byte copied into all eight slots, giving 55 55
			// 55 55 55 55 55 55.
			for (int loop = 1; loop < 8; loop++)
			{
				testDataPattern[loop] = testDataPattern[0];
			}
			for (int loop = 0; loop < 8; loop++)
			{
				diagParameter.acTestPattern[loop] = (char)testDataPattern[loop];
			}
		}
		else
		{
			for (int loop = 0; loop < 8; loop++)
			{
				diagParameter.acTestPattern[loop] = (char)testDataPattern[loop];
			}
		}
		
		byte[] data = new byte[0x010000];
		// 0x2000 / 8 = 1024 copies of the pattern fill bytes 0 to 8191. The other 57344 bytes of
		// the 64 KiB buffer stay zero.
		for (int i = 0; i < (0x2000) ; i+=8)
		{
			for (int j= 0; j < 8 ; j++)
			{
				// Each pattern char is narrowed to its low byte when stored.
				data[i+j] = (byte)diagParameter.acTestPattern[j];
			}
		}
		ParamsCom com1 = new ParamsCom(app, host, adapter, false, data);
		diagParameter.iReserved = com1.getBackupSector(adapter);
		com1.issueSetRegion(adapter, data, diagParameter.iReserved, 0x010000, diagParameter);
	}

	/**
	 * Starting clears the pass count and total time, so the average covers only this run. It also
	 * sets bTest, so each passing reply starts the next pass.
	 */
	protected void startButton_actionPerformed(ActionEvent e) {
		bTest = true;
		lTest = 0L;
		diffTotalTime = 0L;
		imageStatusjTextField.setText("");
		startTest();
	}
	
	protected void stopButton_actionPerformed(ActionEvent e) {
		// A pass already in flight still completes; its reply then finds bTest false and enables
		// Start again.
		bTest = false;
	}
	
	/**
	 * Shows the entries of the header whose position equals the combo index. An index of -1, as
	 * while the combo is cleared, matches no header and leaves the table unchanged.
	 */
	protected void cardtypejComboBox_itemStateChanged(ItemEvent e) {
		int iIndex = cardtypejComboBox.getSelectedIndex();
		Vector headerVector = m_Image.getITLCardTypeEntryHeaders();

		for (int i = 0; i < headerVector.size(); i ++)
		{
			ILTCTEntryHeader ctHeader = (ILTCTEntryHeader)headerVector.elementAt(i);
			if (i == iIndex)
			{
				Vector entries = m_Image.getITLCardTypeEntries(ctHeader);
				cardTypeTableModel.setData(entries);
			}
		}
	}
	/**
	 * These fields are initialized with the others before the constructor body runs, so jbInit can
	 * use them even though they are declared after it.
	 */
	private final JTextArea mpijTextArea = new JTextArea();
	private final JTextArea preloadjTextArea = new JTextArea();
	private final JTextArea serdesjTextArea = new JTextArea();
	private final JTextArea vpdjTextArea = new JTextArea();
	private final JTextArea nvramjTextArea = new JTextArea();
	private final JScrollPane nvramjScrollPane = new JScrollPane();
	private final JScrollPane vpdjScrollPane = new JScrollPane();
	private HostInfoTabPanel hostInfo = null;
	private final JPanel paramStatusjPanel = new JPanel();
	private final JPanel serdesStatusjPanel = new JPanel();
	private final JLabel serdesChecksumjLabel = new JLabel();
	private final JLabel preloadChecksumjLabel = new JLabel();
	private final JLabel mpiChecksumjLabel = new JLabel();
	private final JLabel paramsChecksumjLabel = new JLabel();
	private final JPanel supportjPanel = new JPanel();
	private final JScrollPane scrollPane_2 = new JScrollPane();
	private final JTextArea supportjTextArea = new JTextArea();
	private final JPanel panel_4 = new JPanel();
	private final JScrollPane cardtypejScrollPane = new JScrollPane();
	private final JTable cardTypejTable = new JTable();
	private final JPanel cardTypejPanel = new JPanel();
	private final JPanel panel_6 = new JPanel();
	private final JComboBox cardtypejComboBox = new JComboBox();
	/**
	 * ILT image of the last Ethernet option ROM file loaded; it stays null until a file for an
	 * FCoE adapter is loaded.
	 */
	private ILTImage m_Image = null;
	private final JLabel timesecondsLabel = new JLabel();
	private final JTextField diagTimejTextField = new JTextField();
	private final JLabel avgmilisecondsLabel = new JLabel();
	private final JTextField diagAvgTimejTextField = new JTextField();
}
