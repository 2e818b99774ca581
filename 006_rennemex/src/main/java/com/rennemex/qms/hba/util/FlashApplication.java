/*
 * Builds a Swing window that reads flash regions from the adapters of the local host, shows them
 * decoded with checksum results, runs a repeating pattern-write diagnostic, and loads option ROM
 * files for inspection. The constructor registers the window as a connection listener, and
 * hostConnected fills the adapter combo box once every adapter reports ready. Picking an adapter
 * runs updateTabs, which starts one ParamsCom read per region. Each reply comes back through
 * dataReady, which picks its handler by region number, fills a tab, checks the checksum and, when
 * the reply is all zeros, issues the same read again. The diagnostic loop alternates between
 * startTest and the region 8 branch of dataReady while bTest stays true, sharing the timing
 * counters and the testDataPattern array.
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
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.OptionROMData;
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
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.SerdesTableByteToFile;
import com.rennemex.qms.hba.ui.VPD;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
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
 * Receives host events through ConnectionListener and region data through DataAvail; every
 * ParamsCom created here is handed this object, so the replies return to the dataReady overload
 * that takes a region number.
 */
public class FlashApplication implements ConnectionListener, DataAvail {
  /**
   * Byte ranges that validateChecksumMPI sums as separate 32-bit checksums: an initial block, then
   * one block per port. Each END value is an exclusive loop bound, and each step reads four bytes,
   * so the last words read end at bytes 1279, 2815 and 4351.
   */
  private final static int INITIAL_CHECKSUM_BYTE_START_OFFSET = 0;
  private final static int INITIAL_CHECKSUM_BYTE_START_OFFSET2 = 4;
  private final static int INITIAL_CHECKSUM_BYTE_END_OFFSET = 1279;
  private final static int PORT0_CHECKSUM_BYTE_START_OFFSET = 1280;
  private final static int PORT0_CHECKSUM_BYTE_START_OFFSET2 = 1284;
  private final static int PORT0_CHECKSUM_BYTE_END_OFFSET = 2815;
  private final static int PORT1_CHECKSUM_BYTE_START_OFFSET = 2816;
  private final static int PORT1_CHECKSUM_BYTE_START_OFFSET2 = 2820;
  private final static int PORT1_CHECKSUM_BYTE_END_OFFSET = 4352;

	private JFrame frame;
	private final JPanel mainPanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final JButton okButton = new JButton();
	
  /**
   * The one host this window works with, created for "localhost" in the constructor; every adapter
   * lookup, and the stop on OK, goes through it.
   */
  private Host host = null;

  
  private ConnectionManager m_Connections = ConnectionManager.instance();
  ClassLoader loader = ClassLoaderUtilities.instance().getLoader();
  
	private final JComboBox adapterComboBox = new JComboBox();
	/**
	 * Self-reference passed into each ParamsCom as its callback target, so region replies are
	 * delivered to dataReady on this instance.
	 */
	final FlashApplication app = this;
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
	private final JLabel fcoeBootCodeEfiLabel = new JLabel();
	private final JLabel fcoeBootCodeFcodeLabel = new JLabel();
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
	private final JComboBox patternjComboBox = new JComboBox();
	private final JLabel patternLabel = new JLabel();
	private final JPanel diagStatusjPanel = new JPanel();
	private final JLabel statusLabel = new JLabel();
	private final JTextField imageStatusjTextField = new JTextField();
	private Hashtable m_TabToObjectHash = null;
	private Hashtable m_ObjectToTabHash = null;
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	private final JLabel currentVersionLabel = new JLabel();
	private final JLabel fileVersionLabel = new JLabel();
	private final JPanel imageInfoPanel = new JPanel();
	private final JLabel actualCurrentjLabel = new JLabel();
  private final JLabel actualFilejLabel = new JLabel();
	private FDTTableModel fdtTableModel = new FDTTableModel();
	private FLTTableModel fltTableModel = new FLTTableModel();
	private ImageTableModel imageTableModel  = new ImageTableModel();
	private CardTypeTableModel cardTypeTableModel  = new CardTypeTableModel();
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
   * Text entry for a custom eight-byte pattern; it is enabled only while "Customized" is selected,
   * and startTest also writes the generated random pattern into it so the user can see what was
   * sent.
   */
  HexPanel m_HexPanel = new HexPanel();
  /**
   * Eight byte values parsed from a custom or fixed pattern; startTest copies them into the
   * diagnostics parameter one char per byte.
   */
  private short [] testDataPattern = new short[8];
  /**
   * True while the diagnostic should repeat; Start sets it and Stop or a miscompare clears it, and
   * the region 8 handler only starts another pass while it is still true.
   */
  boolean bTest = false;
  /**
   * Count of completed diagnostic passes since Start, used as the divisor for the average time; it
   * is increased before the division, so the divisor is at least 1.
   */
  long lTest = 0;
  /**
   * Set by startTest just before the write is issued and read by the region 8 handler to time that
   * single pass.
   */
  Date startDate = null;
  Date endDate = null;
  /**
   * Running total of pass times in milliseconds; dividing by lTest gives the average shown, e.g.
   * passes of 40 and 60 ms give 100 / 2 = 50.
   */
  long diffTotalTime = 0;
	private final JButton stopButton = new JButton();
	private final JPanel mpiCFGjPanel = new JPanel();
  private final JPanel preloadjPanel = new JPanel();
	private final JPanel mpiStatusjPanel = new JPanel();
	private final JPanel preloadStatusjPanel = new JPanel();
  private final JScrollPane preloadScrollPane = new JScrollPane();
 	private final JScrollPane mpiScrollPane = new JScrollPane();
	private final JPanel nvramjPanel = new JPanel();
	private final JPanel vpdjPanel = new JPanel();
	private final JPanel serdesjPanel = new JPanel();
	private final JScrollPane serdesjScrollPane = new JScrollPane();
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
	private final JScrollPane supportScrollPane = new JScrollPane();
	private final JTextArea supportjTextArea = new JTextArea();
	private final JPanel imageTablesPanel = new JPanel();
  private final JScrollPane cardtypejScrollPane = new JScrollPane();
  private final JTable cardTypejTable = new JTable();
  private final JPanel cardTypejPanel = new JPanel();
  private final JPanel cardTypeComboPanel = new JPanel();
  private final JComboBox cardtypejComboBox = new JComboBox();
  /**
   * Image parsed from the last loaded file for an adapter that passes isSchultzFcOEHBA; the card
   * type combo reads its headers and entries, so it has to be set before that combo is refilled.
   */
  private ILTImage m_Image = null;
	private final JLabel timesecondsLabel = new JLabel();
	private final JTextField diagTimejTextField = new JTextField();
	private final JLabel avgmilisecondsLabel = new JLabel();
	private final JTextField diagAvgTimejTextField = new JTextField();

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the window on the Swing event thread, because the constructor creates and lays
		// out Swing components.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FlashApplication window = new FlashApplication();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public FlashApplication() {
		// Creates the host first and registers for connection events, then builds the UI; the
		// controls stay disabled until hostConnected (or corrupt) turns them back on, so no
		// adapter can be chosen before the list is filled.
		host = HostFactory.createHost("localhost");
    m_Connections.addConnectionListener(this);  // listening for Host connections!
		initialize();
    enableAll(false);
	}
  
  /**
   * A corrupt-data notification re-enables the controls, Start among them (a refused
   * diagnostics write), on the event thread.
   */
  public void corrupt(Host host, com.rennemex.qms.hba.Adapter adapter, byte[] data) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        enableAll(true);
        startButton.setEnabled(true);
      }
    });
  }

  public void dataReady(Host host, Adapter adapter, byte[] data) {
    // do nothing
  }
  
  /**
   * Dispatches one region reply by its number: 7 boot code metadata, 8 diagnostic write
   * completion, 21 or 23 NVRAM, 65 MPI config, 19 preload, 43 serdes, 26 FDT, 28 FLT. These are
   * the same numbers the update methods and startTest pass to ParamsCom. Most branches decode into
   * a tab, check a checksum, and request the same region again when every byte received is zero.
   */
  public void dataReady(Host host, Adapter adapter, byte[] data, int iRegion) {
    if (iRegion == 7) {
      // Region 7 is the boot code read issued by updateFCBootCode; a dummy FLTDS is built only to
      // learn its size, and the metadata buffer is that size plus 4096 bytes, so
      // extractMetaDataImages fills a table area followed by a 4096-byte tail.
      OptionROMFile file = new OptionROMFile(adapter, data);
      
      FLTDS fltds = new FLTDS();
      fltds.buildDummySchultzImage();
      int iSize = fltds.getSize() + 4096;
      byte [] metadata = new byte[iSize];
      file.extractMetaDataImages(metadata, metadata.length);
      
      // A four-byte marker right after the table area means a full image follows at that offset,
      // so ILTImage parses from there; otherwise the buffer is read as a tracker starting at
      // offset 0. Either way the tracker printout fills the Support tab.
      if (metadata[fltds.getSize()] == 'Q' &&
        metadata[fltds.getSize() + 1] == 'F' &&
        metadata[fltds.getSize() + 2] == 'I' &&
        metadata[fltds.getSize() + 3] == 'M') {
        ILTImage image = new ILTImage(adapter, metadata, fltds.getSize());
        supportjTextArea.setText(image.getTracker().printTracker().toString());
      } else {
        ILTTracker tracker = new ILTTracker(metadata, 0);
        supportjTextArea.setText(tracker.printTracker().toString());
      }
      
      // If only zeros were received, try the read again.
      boolean bIsZeros = true;
      // An empty array also counts as all zeros here, because the loop never runs and the flag
      // stays true.
      for (int i=0;i< data.length;i++) {
      	if (data[i] != 0) {
      		bIsZeros = false;
      		break;
      	}
      }
      
      // There is no retry limit: each all-zero reply clears the Support text and issues another
      // region 7 read, and that reply comes back to this same branch.
      if (bIsZeros) {
      	supportjTextArea.setText("");
      	Trace.warn("Retrying Meta Data read!");
      	updateFCBootCode(adapter);
      }

    } else if (iRegion == 8) {
      // Both paths time the pass the same way; only the path for a stopped loop, where bTest is
      // already false, turns Start back on, because a running loop goes straight into the next
      // startTest below.
      if (bTest != true) {
        endDate = new Date();
        long iDiff = endDate.getTime() - startDate.getTime();
        diffTotalTime += iDiff;
        diagTimejTextField.setText(new Long(iDiff).toString());
        lTest += 1;
        // Average over all passes since Start, e.g. after three passes totalling 150 ms the field
        // shows 50.
        diagAvgTimejTextField.setText(new Long(diffTotalTime/lTest).toString());
        startButton.setEnabled(true);
      } else {
        endDate = new Date();
        long iDiff = endDate.getTime() - startDate.getTime();
        diffTotalTime += iDiff;
        diagTimejTextField.setText(new Long(iDiff).toString());
        lTest += 1;
        diagAvgTimejTextField.setText(new Long(diffTotalTime/lTest).toString());
      }
      // A null reply means the write and read-back did not compare; the loop is stopped and the
      // pass count reset, so the check below does not start another pass.
      if (data == null) {
        bTest = false;
        lTest = 0;
        startButton.setEnabled(true);
        imageStatusjTextField.setText("Test Failed, Data Miscompared.");
      } else {
        imageStatusjTextField.setText("Test Passed, Data Compared, Test " + lTest + ".");
      }

      // Chains the next pass: startTest issues another region 8 write whose completion comes back
      // here, until Stop or a miscompare clears bTest.
      if (bTest == true) {
        startTest();
      }
    } else if (iRegion == 21 || iRegion == 23) {
      
      // NVRAM reply for region 21 or 23 (chosen by updateNVRAM from the real port number); it is
      // decoded into text without writing a file, and the 32-bit checksum covers every byte
      // received.
      NVRAMByteToFile tNVRAMConfigTableByteToFile = new NVRAMByteToFile();
      tNVRAMConfigTableByteToFile.setBuffer(data);
      tNVRAMConfigTableByteToFile.setDefFileAttributes(adapter);
      tNVRAMConfigTableByteToFile.convertnowrite();
      StringBuffer buffer = tNVRAMConfigTableByteToFile.writeVectorStringsToStringBuffer();
      
      if (buffer != null) {
        nvramjTextArea.setText(buffer.toString());
        // Passes only when the little-endian 32-bit words wrap to zero, e.g. 512 bytes sum in 128
        // words.
        if (validateChecksum4(data, data.length)) {
          paramsChecksumjLabel.setText("Valid Checksum");
        } else {
          paramsChecksumjLabel.setText("Invalid Checksum");
        }
      } else {
        nvramjTextArea.setText("Unable to get NVRAM data");
      }
      
      // If only zeros were received, try the read again.
      boolean bIsZeros = true;
      for (int i=0;i< data.length;i++) {
      	if (data[i] != 0) {
      		bIsZeros = false;
      		break;
      	}
      }
      
      // On an all-zero reply, clears the text and calls updateNVRAM again, which picks the same
      // region because the port number is unchanged.
      if (bIsZeros) {
      	Trace.warn("Retrying NVRAM read!");
      	nvramjTextArea.setText("");
      	updateNVRAM(adapter);
      }
    } else if (iRegion == 65) {
      
      // MPI config reply for region 65, read only for adapters that pass isSchultzFcOEHBA; it is
      // decoded into text, and validateChecksumMPI checks its three blocks one after another.
      CNAMPIConfigByteToFile tMPIConfigTableByteToFile = new CNAMPIConfigByteToFile();
      tMPIConfigTableByteToFile.setBuffer(data);
      tMPIConfigTableByteToFile.setDefFileAttributes(adapter);
      tMPIConfigTableByteToFile.convert(false);
      StringBuffer buffer = tMPIConfigTableByteToFile.writeVectorStringsToStringBuffer();
      
      if (buffer != null) {
        mpijTextArea.setText(buffer.toString());
        if (validateChecksumMPI(data, data.length)) {
          mpiChecksumjLabel.setText("Valid Checksum");
        } else {
          mpiChecksumjLabel.setText("Invalid Checksum");
        }
      } else {
        mpijTextArea.setText("Unable to get MPI data");
      }
      
      // If only zeros were received, try the read again.
      boolean bIsZeros = true;
      for (int i=0;i< data.length;i++) {
      	if (data[i] != 0) {
      		bIsZeros = false;
      		break;
      	}
      }
      
      // Retries the MPI read the same way as the other regions: each all-zero reply issues one
      // more region 65 read.
      if (bIsZeros) {
      	Trace.warn("Retrying MPI read!");
      	mpijTextArea.setText("");
      	updateMPI(adapter);
      }
    } else if (iRegion == 19) {
      
      // Preload reply for region 19; updatePreload reads 256 KiB, but the checksum below covers
      // only the first 1024 bytes, or 2048 for an adapter whose subsystem ID passes
      // isSchultzFcOEHBA.
      FWTableByteToFile tfwAreaConfigTableByteToFile = new FWTableByteToFile();
      tfwAreaConfigTableByteToFile.setBuffer(data);
      tfwAreaConfigTableByteToFile.setDefFileAttributes(adapter);
      tfwAreaConfigTableByteToFile.convert(false);
      StringBuffer buffer = tfwAreaConfigTableByteToFile.writeVectorStringsToStringBuffer();

      int iSize = 1024;
      // An adapter with no known subsystem ID keeps the 1024-byte length.
      AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
      if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA()) {
        iSize = 2048;
      } else {
        iSize = 1024;
      }

      
      if (buffer != null) {
        preloadjTextArea.setText(buffer.toString());
        // Sums 256 or 512 little-endian 32-bit words; the rest of the 256 KiB buffer plays no part
        // in the result.
        if (validateChecksum4(data, iSize)) {
          preloadChecksumjLabel.setText("Valid Checksum");
        } else {
          preloadChecksumjLabel.setText("Invalid Checksum");
        }
      } else {
        preloadjTextArea.setText("Unable to get Preload data");
      }
      
      // If only zeros were received, try the read again.
      boolean bIsZeros = true;
      for (int i=0;i< data.length;i++) {
      	if (data[i] != 0) {
      		bIsZeros = false;
      		break;
      	}
      }
      
      if (bIsZeros) {
      	Trace.warn("Retrying Preload read!");
      	preloadjTextArea.setText("");
      	updatePreload(adapter);
      }
    } else if (iRegion == 43) {
      
      // Serdes reply for region 43 (32 KiB read); its checksum is a 16-bit sum over the whole
      // reply rather than the 32-bit sum the NVRAM and preload branches use.
      SerdesTableByteToFile tserdesAreaConfigTableByteToFile = new SerdesTableByteToFile();
      tserdesAreaConfigTableByteToFile.setBuffer(data);
      tserdesAreaConfigTableByteToFile.setDefFileAttributes(adapter);
      tserdesAreaConfigTableByteToFile.convert(false);
      StringBuffer buffer = tserdesAreaConfigTableByteToFile.writeVectorStringsToStringBuffer();
      
      if (buffer != null) {
        serdesjTextArea.setText(buffer.toString());
        if (validateChecksum2(data, data.length)) {
          serdesChecksumjLabel.setText("Valid Checksum");
        } else {
          serdesChecksumjLabel.setText("Invalid Checksum");
        }
      } else {
        serdesjTextArea.setText("Unable to get Serdes data");
      }
      
      // If only zeros were received, try the read again.
      boolean bIsZeros = true;
      for (int i=0;i< data.length;i++) {
      	if (data[i] != 0) {
      		bIsZeros = false;
      		break;
      	}
      }
      
      // All-zero replies clear the Serdes text and request region 43 again.
      if (bIsZeros) {
      	Trace.warn("Retrying Serdes read!");
      	serdesjTextArea.setText("");
      	updateSerdes(adapter);
      }
    } else if (iRegion == 26) {
      // The FDT checksum spans every returned byte.
      if (validateChecksum2(data, data.length)) {
        fdtValidLabel.setText("Valid Checksum");
      } else {
        fdtValidLabel.setText("Invalid Checksum");
      }
      // The table model is given the raw bytes; an all-zero reply then clears it with null before
      // the read is repeated.
      fdtTableModel.setData(data);
      
      // If only zeros were received, try the read again.
      boolean bIsZeros = true;
      for (int i=0;i< data.length;i++) {
      	if (data[i] != 0) {
      		bIsZeros = false;
      		break;
      	}
      }
      
      if (bIsZeros) {
      	Trace.warn("Retrying FDT read!");
      	fdtTableModel.setData(null);
      	updateFDT(adapter);
      }
    } else if (iRegion == 28) {
      // FLT reply for region 28; the 16-bit checksum covers 520 bytes, or 824 for an adapter that
      // passes isSchultzFcOEHBA, even though 64 KiB were read.
      int iSize = 520;
      AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
      if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA()) {
        iSize = 824;
      } else {
        iSize = 520;
      }
      if (validateChecksum2(data, iSize)) {
        fltValidjLabel.setText("Valid Checksum");
      } else {
        fltValidjLabel.setText("Invalid Checksum");
      }
      // Header fields come from the first six bytes and the table from the whole buffer, so both
      // show the same reply.
      updateFLTHeader(data);
      fltTableModel.setData(data);
      
      // If only zeros were received, try the read again.
      boolean bIsZeros = true;
      for (int i=0;i< data.length;i++) {
      	if (data[i] != 0) {
      		bIsZeros = false;
      		break;
      	}
      }
      
      // Clears the table and re-reads region 28 when the reply was all zeros.
      if (bIsZeros) {
      	Trace.warn("Retrying FLT read!");
      	fltTableModel.setData(null);
      	updateFLT(adapter);
      }
    }
  }
  
  /**
   * Adds the bytes as little-endian 32-bit words, letting the int sum overflow, and passes only
   * when the low 32 bits are zero. E.g. bytes 01 00 00 00 FF FF FF FF give 0x00000001 + 0xFFFFFFFF
   * = 0 mod 2^32, a valid checksum. Each step reads data[i+3], so byteBufLen must be a multiple of
   * four unless the array runs past it.
   */
  public boolean validateChecksum4(byte [] data, int byteBufLen) {
    int checksum = 0;
    long realchecksum = 0;

    for (int i = 0; i < byteBufLen; i = i + 4) {
      int iValue =  ((data[i] & 0xff) | (data[i + 1] & 0xff) << 8 | (data[i + 2] & 0xff) << 16 |
        (data[i + 3] & 0xff) << 24);
      checksum  = checksum + iValue;
    }
    // Masking with a long mask turns the signed int sum into its unsigned value for the trace
    // output; the pass test is the same as asking whether the int sum is zero.
    realchecksum = (checksum & 0xffffffffL);
    Trace.warn("The current checksum is:  0x" + Long.toHexString(realchecksum) + ".");
    if (realchecksum != 0) {
      return false;
    }
    return true;
  }
  
  /**
   * Adds the bytes as little-endian 16-bit words and passes only when the sum's low 16 bits are
   * zero. E.g. 01 00 FF FF gives 0x0001 + 0xFFFF = 0x10000, masked to 0, valid. With an odd length
   * the last byte counts as a low byte with a zero high byte: 01 00 FF gives 0x0001 + 0x00FF =
   * 0x0100, invalid.
   */
  public boolean validateChecksum2(byte [] data, int byteBufLen) {
    int checksum = 0;
    
    for (int i = 0; i < byteBufLen; i = i + 2) {
      // The bounds check on i + 1 is what lets an odd byteBufLen avoid reading past the range
      // being summed.
      int iValue =  ((data[i] & 0xff) | (i + 1 < byteBufLen ? data[i + 1] & 0xff : 0) << 8);
      if ( (i + 2) < byteBufLen) {
        checksum += (iValue & 0xffff);
      } else {
        checksum += (iValue & 0xffff);
      }
    }
    // Only the low 16 bits matter, so a carry out of bit 15 never affects the result.
    int realchecksum = checksum & 0xffff;
    Trace.warn("The current checksum is:  0x" + Integer.toHexString(realchecksum) + ".");
    if (realchecksum != 0) {
      return false;
    }
    return true;
  }
  
  /**
   * Same 16-bit little-endian sum as validateChecksum2, but starting at byte 7 so the first seven
   * bytes are left out; e.g. with byteBufLen 11 it sums the words at bytes 7-8 and 9-10. The pair
   * at byteBufLen-1 is read with no bounds check, so an even byteBufLen needs at least one more
   * byte in the array.
   */
  public boolean validateChecksum99(byte [] data, int byteBufLen) {
    int checksum = 0;
    
    for (int i = 7; i < byteBufLen; i = i + 2) {
      int iValue =  ((data[i] & 0xff) | (data[i + 1] & 0xff) << 8);
      if ( (i + 2) < byteBufLen) {
        checksum += (iValue & 0xffff);
      } else {
        checksum += (iValue & 0xffff);
      }
    }
    int realchecksum = checksum & 0xffff;
    Trace.warn("The current checksum is:  0x" + Integer.toHexString(realchecksum) + ".");
    if (realchecksum != 0) {
      return false;
    }
    return true;
  }
  
  /**
   * Validates MPI config data as three independent 32-bit little-endian sums, each of which has to
   * be zero: bytes 0-1279, then 1280-2815 for port 0, then 2816-4351 for port 1. It returns false
   * at the first block that fails, so later blocks are not summed, and byteBufLen plays no part;
   * data must hold at least 4352 bytes.
   */
  public boolean validateChecksumMPI(byte[] data, int byteBufLen) {
    int checksum = 0;
    long realchecksum = 0;
    
    // 320 words for the initial block; i stops at 1276, and that step reads bytes 1276-1279.
    for (int i = 0; i < INITIAL_CHECKSUM_BYTE_END_OFFSET; i=i+4) {
      int iValue =  ((data[i] & 0xff) | (data[i + 1] & 0xff) << 8 | (data[i + 2] & 0xff) << 16 |
        (data[i + 3] & 0xff) << 24);
      checksum  = checksum + iValue;
    }
    realchecksum = 0;
    realchecksum = (checksum & 0xffffffff);

    if (realchecksum != 0) {
      return false;
    }

    // port 0
    checksum = 0;
    // The sum is restarted so each port block has to balance on its own: 384 words covering bytes
    // 1280-2815.
    for (int i = PORT0_CHECKSUM_BYTE_START_OFFSET; i < PORT0_CHECKSUM_BYTE_END_OFFSET; i=i+4) {
      int iValue =  ((data[i] & 0xff) | (data[i + 1] & 0xff) << 8 | (data[i + 2] & 0xff) << 16 |
        (data[i + 3] & 0xff) << 24);
      checksum  = checksum + iValue;
    }
    realchecksum = 0;
    realchecksum = (checksum & 0xffffffff);
    if (realchecksum != 0) {
      return false;
    }

    // port 1
    checksum = 0;
    // Port 1 block: another 384 words from byte 2816 to byte 4351.
    for (int i = PORT1_CHECKSUM_BYTE_START_OFFSET; i < PORT1_CHECKSUM_BYTE_END_OFFSET; i=i+4) {
      int iValue =  ((data[i] & 0xff) | (data[i + 1] & 0xff) << 8 | (data[i + 2] & 0xff) << 16 |
        (data[i + 3] & 0xff) << 24);
      checksum  = checksum + iValue;
    }
    realchecksum = 0;
    realchecksum = (checksum & 0xffffffff);
    if (realchecksum != 0) {
      return false;
    }

    return true;
  }
  
  /**
   * Reads three little-endian 16-bit values from the start of the FLT reply, at offsets 0, 2 and
   * 4, and shows them in hex as version, length and checksum; e.g. bytes 08 02 at offset 2 show a
   * length of 0x208.
   */
  private void updateFLTHeader(byte [] data) {
    int iOffset = 0;
    long valueLong;
    String valueString;
    valueLong = ((data[iOffset + 1] & 0xff) << 8 | ((data[iOffset] & 0xff)));
    valueString = "0x" + Long.toHexString(valueLong);
    fltVersionjTextField.setText(valueString);
    iOffset += 2;
    valueLong = ((data[iOffset + 1] & 0xff) << 8 | ((data[iOffset] & 0xff)));
    valueString = "0x" + Long.toHexString(valueLong);
    fltLengthjTextField.setText(valueString);
    iOffset += 2;
    valueLong = ((data[iOffset + 1] & 0xff) << 8 | ((data[iOffset] & 0xff)));
    valueString = "0x" + Long.toHexString(valueLong);
    fltChecksumjTextField.setText(valueString);
  }
  
  /**
   * Only logs the disconnect and asks the JVM to run garbage collection; no widget is reset.
   */
  public void hostDisconnected(Host host) {
    Trace.warn("Trying to disconnect Host:  " + host + ".");
    
    System.gc();
  }
  
  /**
   * Runs when a host connects and again from RetryAddHostRunnable. Until every adapter reports
   * ready it hands off to a retry thread; after that it numbers the ports and fills the combo box
   * on the event thread.
   */
  public void hostConnected(Host host) {
    Trace.traceAt(Trace.LEVEL_LOW, "In MainFrame.hostConnected");
    
    Trace.warn("New Host connected:  " + host.getHostName() + ".");
    com.rennemex.qms.hba.Adapter adapters[] = host.getAdapterList();
    DeviceComparator deviceComparator = new DeviceComparator();
    QMSTreeNode adapterNode = null;
    Adapter prevAd = null;
    
    // wait for adapters to be ready first.
    // if one is not, start a thread to add the host once it is ready.
    for (int i = 0; i < adapters.length; i++) {
      Adapter adapter = null;
      RetryAddHostRunnable retryRunnable = null;
      int iRetry = 0;
      
      adapter = adapters[i];
      if (!adapter.isReady()) {  // start up thread to add host adapter only when it is ready.
        retryRunnable = new RetryAddHostRunnable(host, adapter);
        Trace.warn("Spawning a thread to wait for Host:  " + host.getHostName() + ", Adapter:  " + adapter.getAdapterNameString() + " to come ready");
        // Returns at the first adapter that is not ready, so adapters after it are not checked
        // until the retry thread calls this method again.
        new Thread(retryRunnable).start();
        // stop processing this method here.
        return;
      }
    }
    
    // Sorting first makes the port numbers follow AdapterComparator order and not the order the
    // host returned.
    Arrays.sort(adapters, new AdapterComparator());
    int j = 0;
    // Each adapter in sorted order is given the next real port number starting at 1; updateNVRAM
    // later reads region 23 for ports 2 and 4 and region 21 for all others.
    for (int i = 0; i < adapters.length; i++) {
      Adapter adapter = null;
      int iRetry = 0;
      
      adapter = adapters[i];
      if (prevAd != null && adapter.getSerialNumber().equalsIgnoreCase(prevAd.getSerialNumber())) {
        j=0;
      }
      else {
        j++;
        adapter.setRealPortNumber(j);
      }
    }
      
    final Host finalhost = host;
    // Combo box and enable changes are posted to the event thread because this method can run on
    // the retry thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
    		adapterComboBox.removeAllItems();
        for (int i = 0; i < adapters.length; i++) {
          Adapter adapter = null;

          adapter = adapters[i];
        	AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
        	// Only physical adapters whose subsystem ID is known and passes isSchultzFcOEHBA or
        	// is8GHBA are listed; the FibreAdapter cast assumes every adapter in the list is one.
        	if (adapterSubSystemID != null && (adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.is8GHBA()) &&
            ! (((FibreAdapter)adapter).isVirtualAdapter())) {
        	  adapterComboBox.addItem(adapter.getAdapterNameString());
        	}
        }
        // Turning the controls on here, after the list is filled, is what first enables the
        // adapter selector.
        enableAll(true);
        adapterComboBox.updateUI();
      }
    });
    Trace.traceAt(Trace.LEVEL_LOW, "Out MainFrame.hostConnected");
  }
	/**
	 * Enables or disables OK and the adapter selector.
	 */
	public void enableAll(boolean bEnable) {
		okButton.setEnabled(bEnable);
		adapterComboBox.setEnabled(bEnable);
	}
	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		// A fixed-width font keeps the column layout of the text dumps in the region tabs aligned.
		Font font = new Font("Courier New", Font.PLAIN, 12);
		mpijTextArea.setFont(font);
		preloadjTextArea.setFont(font);
		serdesjTextArea.setFont(font);
		vpdjTextArea.setFont(font);
		nvramjTextArea.setFont(font);
    supportjTextArea.setFont(font);

		frame = new JFrame();
		frame.setTitle("SANsurfer Flash Validator");
		frame.setBounds(100, 100, 581, 579);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(tabbedPane);
		tabbedPane.addChangeListener(new TabbedPaneChangeListener());
		// Eleven tabs are added in this order: Versions, VPD, FLT, FDT, Params, MPI Cfg, Preload,
		// Serdes, Diags, Image, Support. updateTabs relies on this count of 11 and on the indexes
		// 5, 8, 9 and 10 when it removes and re-inserts the adapter-specific tabs.
		tabbedPane.addTab("Versions", null, versionsjPanel, null);
		versionsjPanel.addComponentListener(new VersionsjPanelComponentListener(this));
		versionsjPanel.setLayout(new BorderLayout());
		versionsjPanel.add(versionsCenterjPanel, BorderLayout.NORTH);
		// The NIC panel is hidden further down, so of the two version groups only the FCoE fields
		// are shown here.
		versionsCenterjPanel.setLayout(new GridLayout(2, 0));
		GridBagLayout gdLayout = new GridBagLayout();
		gdLayout.columnWidths = new int[]{0, 0};
		gdLayout.rowHeights = new int[]{0, 0, 0, 0, 0};
		nicjPanel.setLayout(gdLayout);
		nicjPanel.setBorder(new TitledBorder(null, "NIC Versions", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		GridBagConstraints gbc_mpiVersionLabel = new GridBagConstraints();
		gbc_mpiVersionLabel.anchor = GridBagConstraints.WEST;
		gbc_mpiVersionLabel.gridy = 0;
		gbc_mpiVersionLabel.gridx = 0;
		nicjPanel.add(mpiVersionLabel, gbc_mpiVersionLabel);
		mpiVersionLabel.setText("MPI Version:  ");
		GridBagConstraints gbc_edcVersionLabel = new GridBagConstraints();
		gbc_edcVersionLabel.anchor = GridBagConstraints.WEST;
		gbc_edcVersionLabel.gridy = 1;
		gbc_edcVersionLabel.gridx = 0;

		GridBagConstraints gbc_mpijTextField = new GridBagConstraints();
		gbc_mpijTextField.gridy = 0;
		gbc_mpijTextField.gridx = 1;
		nicjPanel.add(mpijTextField, gbc_mpijTextField);
		mpijTextField.setColumns(30);
		
		nicjPanel.add(edcVersionLabel, gbc_edcVersionLabel);
		edcVersionLabel.setText("EDC Version:  ");
		
		GridBagConstraints gbc_bootCodePxeLabel = new GridBagConstraints();
		gbc_bootCodePxeLabel.anchor = GridBagConstraints.WEST;
		gbc_bootCodePxeLabel.gridy = 2;
		gbc_bootCodePxeLabel.gridx = 0;

		GridBagConstraints gbc_edcjTextField = new GridBagConstraints();
		gbc_edcjTextField.gridy = 1;
		gbc_edcjTextField.gridx = 1;
		nicjPanel.add(edcjTextField, gbc_edcjTextField);
		edcjTextField.setColumns(30);
		nicjPanel.add(bootCodePxeLabel, gbc_bootCodePxeLabel);
		bootCodePxeLabel.setText("Boot Code PXE:  ");
		
		GridBagConstraints gbc_bootCodeEfiLabel = new GridBagConstraints();
		gbc_bootCodeEfiLabel.anchor = GridBagConstraints.WEST;
		gbc_bootCodeEfiLabel.gridy = 3;
		gbc_bootCodeEfiLabel.gridx = 0;

		GridBagConstraints gbc_bootPXEjTextField = new GridBagConstraints();
		gbc_bootPXEjTextField.gridy = 2;
		gbc_bootPXEjTextField.gridx = 1;
		nicjPanel.add(bootPXEjTextField, gbc_bootPXEjTextField);
		bootPXEjTextField.setColumns(30);
		nicjPanel.add(bootCodeEfiLabel, gbc_bootCodeEfiLabel);
		bootCodeEfiLabel.setText("Boot Code EFI:  ");
		
		GridBagConstraints gbc_bootCodeFcodeLabel = new GridBagConstraints();
		gbc_bootCodeFcodeLabel.anchor = GridBagConstraints.WEST;
		gbc_bootCodeFcodeLabel.gridy = 4;
		gbc_bootCodeFcodeLabel.gridx = 0;

		GridBagConstraints gbc_bootEFIjTextField = new GridBagConstraints();
		gbc_bootEFIjTextField.gridy = 3;
		gbc_bootEFIjTextField.gridx = 1;
		nicjPanel.add(bootEFIjTextField, gbc_bootEFIjTextField);
		bootEFIjTextField.setColumns(30);
		nicjPanel.add(bootCodeFcodeLabel, gbc_bootCodeFcodeLabel);
		bootCodeFcodeLabel.setText("Boot Code FCode:  ");
		GridBagConstraints gbc_bootFcodejTextField = new GridBagConstraints();
		gbc_bootFcodejTextField.gridy = 4;
		gbc_bootFcodejTextField.gridx = 1;
		nicjPanel.add(bootFcodejTextField, gbc_bootFcodejTextField);
		bootFcodejTextField.setColumns(30);
		versionsCenterjPanel.add(fcoejPanel);
		gdLayout = new GridBagLayout();
		gdLayout.columnWidths = new int[]{0, 0};
		gdLayout.rowHeights = new int[]{0, 0, 0, 0};
		fcoejPanel.setLayout(gdLayout);
		fcoejPanel.setBorder(new TitledBorder(null, "FCoE Versions", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		GridBagConstraints gbc_ispFwLabel = new GridBagConstraints();
		gbc_ispFwLabel.anchor = GridBagConstraints.WEST;
		gbc_ispFwLabel.gridy = 0;
		gbc_ispFwLabel.gridx = 0;
		fcoejPanel.add(ispFwLabel, gbc_ispFwLabel);
		ispFwLabel.setText("ISP FW:  ");
		GridBagConstraints gbc_bootCodeBiosLabel = new GridBagConstraints();
		gbc_bootCodeBiosLabel.anchor = GridBagConstraints.WEST;
		gbc_bootCodeBiosLabel.gridy = 1;
		gbc_bootCodeBiosLabel.gridx = 0;

		GridBagConstraints gbc_ispjTextField = new GridBagConstraints();
		gbc_ispjTextField.gridy = 0;
		gbc_ispjTextField.gridx = 1;
		fcoejPanel.add(ispjTextField, gbc_ispjTextField);
		ispjTextField.setEditable(false);
		ispjTextField.setColumns(30);
		fcoejPanel.add(bootCodeBiosLabel, gbc_bootCodeBiosLabel);
		bootCodeBiosLabel.setText("Boot Code BIOS:  ");
		GridBagConstraints gbc_fcoeBootCodeEfiLabel = new GridBagConstraints();
		gbc_fcoeBootCodeEfiLabel.anchor = GridBagConstraints.WEST;
		gbc_fcoeBootCodeEfiLabel.gridy = 2;
		gbc_fcoeBootCodeEfiLabel.gridx = 0;

		GridBagConstraints gbc_fcBootBIOSjTextField = new GridBagConstraints();
		gbc_fcBootBIOSjTextField.gridy = 1;
		gbc_fcBootBIOSjTextField.gridx = 1;
		fcoejPanel.add(fcBootBIOSjTextField, gbc_fcBootBIOSjTextField);
		fcBootBIOSjTextField.setEditable(false);
		fcBootBIOSjTextField.setColumns(30);
		fcoejPanel.add(fcoeBootCodeEfiLabel, gbc_fcoeBootCodeEfiLabel);
		fcoeBootCodeEfiLabel.setText("Boot Code EFI:  ");
		GridBagConstraints gbc_fcoeBootCodeFcodeLabel = new GridBagConstraints();
		gbc_fcoeBootCodeFcodeLabel.anchor = GridBagConstraints.WEST;
		gbc_fcoeBootCodeFcodeLabel.gridy = 3;
		gbc_fcoeBootCodeFcodeLabel.gridx = 0;

		GridBagConstraints gbc_fcBootEFIjTextField = new GridBagConstraints();
		gbc_fcBootEFIjTextField.gridy = 2;
		gbc_fcBootEFIjTextField.gridx = 1;
		fcoejPanel.add(fcBootEFIjTextField, gbc_fcBootEFIjTextField);
		fcBootEFIjTextField.setEditable(false);
		fcBootEFIjTextField.setColumns(30);
		fcoejPanel.add(fcoeBootCodeFcodeLabel, gbc_fcoeBootCodeFcodeLabel);
		fcoeBootCodeFcodeLabel.setText("Boot Code FCode:  ");
		GridBagConstraints gbc_fcBootFcodejTextField = new GridBagConstraints();
		gbc_fcBootFcodejTextField.gridy = 3;
		gbc_fcBootFcodejTextField.gridx = 1;
		fcoejPanel.add(fcBootFcodejTextField, gbc_fcBootFcodejTextField);
		fcBootFcodejTextField.setEditable(false);
		fcBootFcodejTextField.setColumns(30);
		tabbedPane.addTab("VPD", null, vpdjPanel, null);
		vpdjPanel.setLayout(new BorderLayout());
		vpdjPanel.add(vpdjScrollPane);
		vpdjScrollPane.setViewportView(vpdjTextArea);
		tabbedPane.addTab("FLT", null, fltjPanel, null);
		fltjPanel.setLayout(new BorderLayout());
		fltjPanel.add(fltScrollPane, BorderLayout.CENTER);
    // Double clicks on an FLT row open the hex view for that region; single selection is needed
    // because the handler reads only the selected row.
    fltjTable.setModel(fltTableModel);
    fltjTable.addMouseListener(new FltjTableMouseListener(this));
    fltjTable.hashCode();
    fltjTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    fdtjTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    fdtjTable.addMouseListener(new FdtjTableMouseListener(this));
		fltScrollPane.setViewportView(fltjTable);

		fltjPanel.add(fltHeaderjPanel, BorderLayout.NORTH);
		gdLayout = new GridBagLayout();
		gdLayout.columnWidths = new int[]{0, 0, 0};
		gdLayout.rowHeights = new int[]{0, 0, 0};
		fltHeaderjPanel.setLayout(gdLayout);
		GridBagConstraints gbc_versionLabel = new GridBagConstraints();
		gbc_versionLabel.anchor = GridBagConstraints.WEST;
		fltHeaderjPanel.add(versionLabel, gbc_versionLabel);
		versionLabel.setText("Version:  ");
		GridBagConstraints gbc_lengthLabel = new GridBagConstraints();
		gbc_lengthLabel.anchor = GridBagConstraints.WEST;
		gbc_lengthLabel.gridy = 1;
		gbc_lengthLabel.gridx = 0;

		GridBagConstraints gbc_fltVersionjTextField = new GridBagConstraints();
		gbc_fltVersionjTextField.gridy = 0;
		gbc_fltVersionjTextField.gridx = 1;
		fltHeaderjPanel.add(fltVersionjTextField, gbc_fltVersionjTextField);
		fltVersionjTextField.setEditable(false);
		fltVersionjTextField.setColumns(10);
		fltHeaderjPanel.add(lengthLabel, gbc_lengthLabel);
		lengthLabel.setText("Length:  ");
		GridBagConstraints gbc_checksumLabel = new GridBagConstraints();
		gbc_checksumLabel.anchor = GridBagConstraints.WEST;
		gbc_checksumLabel.gridy = 2;
		gbc_checksumLabel.gridx = 0;

		GridBagConstraints gbc_fltLengthjTextField = new GridBagConstraints();
		gbc_fltLengthjTextField.gridy = 1;
		gbc_fltLengthjTextField.gridx = 1;
		fltHeaderjPanel.add(fltLengthjTextField, gbc_fltLengthjTextField);
		fltLengthjTextField.setEditable(false);
		fltLengthjTextField.setColumns(10);
		fltHeaderjPanel.add(checksumLabel, gbc_checksumLabel);
		checksumLabel.setText("Checksum:  ");
		GridBagConstraints gbc_fltChecksumjTextField = new GridBagConstraints();
		gbc_fltChecksumjTextField.gridy = 2;
		gbc_fltChecksumjTextField.gridx = 1;
		fltHeaderjPanel.add(fltChecksumjTextField, gbc_fltChecksumjTextField);
		fltChecksumjTextField.setEditable(false);
		fltChecksumjTextField.setColumns(10);
		GridBagConstraints gbc_fltValidjLabel = new GridBagConstraints();
		gbc_fltValidjLabel.gridy = 2;
		gbc_fltValidjLabel.gridx = 2;
		fltHeaderjPanel.add(fltValidjLabel, gbc_fltValidjLabel);
		fltValidjLabel.setText("N/A");
		tabbedPane.addTab("FDT", null, fdtjPanel, null);
		fdtjPanel.setLayout(new BorderLayout());
		fdtjPanel.add(fdtScrollPane, BorderLayout.CENTER);
		fdtjTable.setModel(fdtTableModel);
		fdtScrollPane.setViewportView(fdtjTable);

		fdtjPanel.add(fdtNorthjPanel, BorderLayout.NORTH);
		fdtNorthjPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc_fdtValidLabel = new GridBagConstraints();
		gbc_fdtValidLabel.anchor = GridBagConstraints.WEST;
		gbc_fdtValidLabel.gridx = 0;
		gbc_fdtValidLabel.gridy = 0;
		fdtNorthjPanel.add(fdtValidLabel, gbc_fdtValidLabel);
		fdtValidLabel.setText("N/A");
		// Each region text tab has a status panel at the top holding the checksum label that
		// dataReady sets to "Valid Checksum" or "Invalid Checksum".
		tabbedPane.addTab("Params (NVRAM)", null, nvramjPanel, null);
		nvramjPanel.setLayout(new BorderLayout());
		nvramjPanel.add(nvramjScrollPane);
		nvramjScrollPane.setViewportView(nvramjTextArea);
		nvramjPanel.add(paramStatusjPanel, BorderLayout.NORTH);
		paramStatusjPanel.add(paramsChecksumjLabel);
		tabbedPane.addTab("MPI Cfg", null, mpiCFGjPanel, null);
		mpiCFGjPanel.setLayout(new BorderLayout());
		mpiCFGjPanel.add(mpiScrollPane);
		mpiScrollPane.setViewportView(mpijTextArea);
		mpiCFGjPanel.add(mpiStatusjPanel, BorderLayout.NORTH);
		mpiStatusjPanel.add(mpiChecksumjLabel);
    tabbedPane.addTab("Preload", null, preloadjPanel, null);
    preloadjPanel.setLayout(new BorderLayout());
    preloadjPanel.add(preloadScrollPane);
    preloadScrollPane.setViewportView(preloadjTextArea);
    preloadjPanel.add(preloadStatusjPanel, BorderLayout.NORTH);
    preloadStatusjPanel.add(preloadChecksumjLabel);

		frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(okButton);
		okButton.addActionListener(new OkButtonActionListener());
		okButton.setText("OK");
		frame.getContentPane().add(panel, BorderLayout.NORTH);
		// Item events drive updateTabs, so every change of the selected adapter re-reads all
		// regions; the action listener does nothing.
		adapterComboBox.addActionListener(new AdapterComboBoxActionListener());
		panel.add(adapterComboBox);
		adapterComboBox.addItemListener(new AdapterComboBoxItemListener());
		frame.getContentPane().add(imageLayoutjPanel, BorderLayout.WEST);
		nicjPanel.setVisible(false);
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
		gdLayout = new GridBagLayout();
		gdLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gdLayout.columnWidths = new int[]{0, 0};
		diagParamsjPanel.setLayout(gdLayout);
		
		GridBagConstraints gbc_patternjComboBox = new GridBagConstraints();
		gbc_patternjComboBox.gridy = 0;
		gbc_patternjComboBox.gridx = 1;
		GridBagConstraints gbc_patternLabel = new GridBagConstraints();
		gbc_patternLabel.anchor = GridBagConstraints.WEST;
		gbc_patternLabel.gridy = 0;
		gbc_patternLabel.gridx = 0;
		diagParamsjPanel.add(patternLabel, gbc_patternLabel);
		patternLabel.setText("Pattern:  ");
		diagParamsjPanel.add(patternjComboBox, gbc_patternjComboBox);
		patternjComboBox.addItemListener(new PatternjComboBoxItemListener());
		
		GridBagConstraints gbc_m_HexPanel = new GridBagConstraints();
		gbc_m_HexPanel.insets = new Insets(20, 0, 0, 0);
		gbc_m_HexPanel.gridy = 3;
		gbc_m_HexPanel.gridx = 0;
    gbc_m_HexPanel.gridwidth = 4;
    m_HexPanel.setEnabled(false);
		diagParamsjPanel.add(m_HexPanel, gbc_m_HexPanel);
		diagjPanel.add(diagStatusjPanel, BorderLayout.SOUTH);
		gdLayout = new GridBagLayout();
		gdLayout.columnWidths = new int[]{0, 0};
		diagStatusjPanel.setLayout(gdLayout);
		GridBagConstraints gbc_statusLabel = new GridBagConstraints();
		gbc_statusLabel.anchor = GridBagConstraints.WEST;
		gbc_statusLabel.gridx = 0;
		gbc_statusLabel.gridy = 0;
		diagStatusjPanel.add(statusLabel, gbc_statusLabel);
		statusLabel.setText("Status:  ");
		GridBagConstraints gbc_imageStatusjTextField = new GridBagConstraints();
		gbc_imageStatusjTextField.gridy = 0;
		gbc_imageStatusjTextField.gridx = 1;
		diagStatusjPanel.add(imageStatusjTextField, gbc_imageStatusjTextField);
		imageStatusjTextField.setEditable(false);
		imageStatusjTextField.setColumns(30);
    // The fixed pattern entries come before "Customized" and the random entry; startTest parses
    // the first two characters of a fixed entry as one hex byte.
    patternjComboBox.addItem(new String(HBAConstants.getString("00")));
    patternjComboBox.addItem(new String(HBAConstants.getString("55")));
    patternjComboBox.addItem(new String(HBAConstants.getString("5A")));
    patternjComboBox.addItem(new String(HBAConstants.getString("A5")));
    patternjComboBox.addItem(new String(HBAConstants.getString("AA")));
    patternjComboBox.addItem(new String(HBAConstants.getString("FF")));
    patternjComboBox.addItem(new String(HBAConstants.getString("Customized")));
    patternjComboBox.addItem(HBAConstants.getString("random_"));
    // Random is the default, so a diagnostic started without a choice writes a freshly generated
    // pattern.
    patternjComboBox.setSelectedItem(HBAConstants.getString("random_"));
		GridBagConstraints gbc_timesecondsLabel = new GridBagConstraints();
		gbc_timesecondsLabel.anchor = GridBagConstraints.WEST;
		gbc_timesecondsLabel.insets = new Insets(20, 0, 0, 0);
		gbc_timesecondsLabel.gridy = 4;
		gbc_timesecondsLabel.gridx = 0;
		diagParamsjPanel.add(timesecondsLabel, gbc_timesecondsLabel);
		timesecondsLabel.setText("Time (Milliseconds):");
		GridBagConstraints gbc_diagTimejTextField = new GridBagConstraints();
		gbc_diagTimejTextField.insets = new Insets(20, 0, 0, 0);
		gbc_diagTimejTextField.gridy = 4;
		gbc_diagTimejTextField.gridx = 1;
		diagParamsjPanel.add(diagTimejTextField, gbc_diagTimejTextField);
		diagTimejTextField.setEditable(false);
		diagTimejTextField.setColumns(15);
		GridBagConstraints gbc_avgmilisecondsLabel = new GridBagConstraints();
		gbc_avgmilisecondsLabel.anchor = GridBagConstraints.WEST;
		gbc_avgmilisecondsLabel.gridy = 5;
		gbc_avgmilisecondsLabel.gridx = 0;
		diagParamsjPanel.add(avgmilisecondsLabel, gbc_avgmilisecondsLabel);
		avgmilisecondsLabel.setText("Avg (Milliseconds):  ");
		GridBagConstraints gbc_diagAvgTimejTextField = new GridBagConstraints();
		gbc_diagAvgTimejTextField.gridy = 5;
		gbc_diagAvgTimejTextField.gridx = 1;
		diagParamsjPanel.add(diagAvgTimejTextField, gbc_diagAvgTimejTextField);
		diagAvgTimejTextField.setEditable(false);
		diagAvgTimejTextField.setColumns(15);
		tabbedPane.addTab("Image", null, imagejPanel, null);
		imagejPanel.setLayout(new BorderLayout());
		imagejPanel.add(imageButtonjPanel, BorderLayout.NORTH);
		imageButtonjPanel.add(loadButton);
		loadButton.addActionListener(new LoadButtonActionListener());
		loadButton.setText("Load");
    imageTableModel =  new ImageTableModel();
    cardTypeTableModel =  new CardTypeTableModel();
		imagejPanel.add(imageStatusjPanel, BorderLayout.SOUTH);
		imagejPanel.add(imageInfoPanel, BorderLayout.WEST);
		imageInfoPanel.setLayout(new GridLayout(4, 0));
		imageInfoPanel.add(currentVersionLabel);
		currentVersionLabel.setText("Current:    ");
		imageInfoPanel.add(actualCurrentjLabel);
		imageInfoPanel.add(fileVersionLabel);
		fileVersionLabel.setText("File:");
    imageInfoPanel.add(actualFilejLabel);
		imagejPanel.add(imageTablesPanel);
		imageTablesPanel.setLayout(new GridLayout(2, 0));
		imageTablesPanel.add(imageScrollPane);
		imagejTable.hashCode();
		imageScrollPane.setViewportView(imagejTable);
    imagejTable.setModel(imageTableModel);
    cardTypejTable.setModel(cardTypeTableModel);
    imageTablesPanel.add(cardTypejPanel);
		cardTypejPanel.setLayout(new BorderLayout());
		cardTypejPanel.add(cardtypejScrollPane);
    cardtypejScrollPane.setViewportView(cardTypejTable);
		cardTypejPanel.add(cardTypeComboPanel, BorderLayout.NORTH);
    cardTypeComboPanel.add(cardtypejComboBox);
    // Choosing a card type header refills the entry table from the loaded image; its combo is
    // empty until a file has been loaded.
    cardtypejComboBox.addItemListener(new CardtypejComboBoxItemListener());
		tabbedPane.addTab("Support", null, supportjPanel, null);
		supportjPanel.setLayout(new BorderLayout());
		supportjPanel.add(supportScrollPane);
		supportjTextArea.setEditable(false);
		supportScrollPane.setViewportView(supportjTextArea);
	}

	/**
	 * This and the listener classes below only forward each event to the matching handler method,
	 * so all behaviour lives in those handlers.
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

	/**
	 * Static listener classes keep an explicit reference to the window instead of an implicit
	 * outer instance.
	 */
	private static class VersionsjPanelComponentListener extends ComponentAdapter {
		private final FlashApplication flashApplication;

		private VersionsjPanelComponentListener(final FlashApplication flashApplication) {
			this.flashApplication = flashApplication;
		}

		public void componentShown(ComponentEvent e) {
			flashApplication.versionsjPanel_componentShown(e);
		}
	}

  private static class FdtjTableMouseListener extends MouseAdapter {
    private final FlashApplication flashApplication;

    private FdtjTableMouseListener(final FlashApplication flashApplication) {
      this.flashApplication = flashApplication;
    }

    public void mouseReleased(MouseEvent e) {
      flashApplication.fdtjTable_mouseReleased(e);
    }
  }

  private static class FltjTableMouseListener extends MouseAdapter {
    private final FlashApplication flashApplication;

    private FltjTableMouseListener(final FlashApplication flashApplication) {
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
   * Tells the user the host is busy and drops it from the connection manager; it shows a modal
   * dialog, so it has to run on the event thread.
   */
  private class BusyAgentRunnable implements Runnable {
    private Host m_Host = null;
    ConnectionManager m_Connect = ConnectionManager.instance();

    public BusyAgentRunnable(Host host) {
      m_Host = host;
    }

    public void run() {
      JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("agent_busy_error_message_part1") + m_Host.getHostName() + HBAConstants.getString("agent_busy_error_message_part2"), HBAConstants.getString("agent_busy_error_title"), JOptionPane.ERROR_MESSAGE);
      m_Connect.removeConnected(m_Host);
    }
  }

  /**
   * Runs on its own thread when hostConnected finds an adapter not ready. It tries once more to
   * bring the adapter ready, then either gives up on the host or repeats the connection setup.
   */
  private class RetryAddHostRunnable implements Runnable {
    private Host m_Host = null;
    private Adapter m_Adapter = null;

    public RetryAddHostRunnable(Host host, Adapter adapter) {
      m_Host = host;
      m_Adapter = adapter;
    }

    public void run() {
      Trace.traceAt(Trace.LEVEL_TRACE, "in RetryAddHostRunnable.run");
      // Reading NVRAM is done as a way of getting the adapter ready before its state is checked
      // again.
      if (m_Adapter instanceof FibreAdapter)
        ((FibreAdapter)m_Adapter).getNVRAM();
      if (!m_Adapter.isReady()) {
        Trace.warn("We are going to have to disconnect the host since it is to busy at this point.");
        Runnable busyAgentRunnable = new BusyAgentRunnable(m_Host);
        // The busy dialog has to be shown on the event thread, so it runs directly only if already
        // there and is otherwise posted.
        if (SwingUtilities.isEventDispatchThread()) {
          busyAgentRunnable.run();
        } else {
        try {
            SwingUtilities.invokeLater(busyAgentRunnable);
          } catch (Exception ex) {
          Trace.warn("Skipped Host Busy Display:  " + m_Host.getHostName() + ".  Exception:  " + ex.toString() + ".");
          }
        }
        return;
      }
      // Calling hostConnected again re-checks every adapter, so another adapter that is still not
      // ready starts a fresh retry thread.
      hostConnected(m_Host);
      // The host info panel is added to the center of the Versions tab only on this retry path,
      // and validate lays the frame out again to show it.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          hostInfo = new HostInfoTabPanel(m_Host);
          versionsjPanel.add(hostInfo, BorderLayout.CENTER);
          frame.validate();
        }
      });
      Trace.traceAt(Trace.LEVEL_TRACE, "out RetryAddHostRunnable.run");
    }
  }

  /**
   * Reloads every tab for the adapter chosen in the combo box. The text areas and tables are
   * cleared first, so a failed read leaves them blank rather than showing the previous adapter.
   * The region reads are then issued, and the four FCoE-only tabs are added or removed.
   */
  void updateTabs() {
    int iIndex = adapterComboBox.getSelectedIndex();
    String itemString = (String)adapterComboBox.getSelectedItem();
    // nothing to show while the adapter list is emptied
    if (itemString == null)
      return;
    // The adapter number is the first character of the combo entry, so names must begin with a
    // single decimal digit; e.g. an entry starting with "2" selects the adapter whose
    // getAdapterNumber() is 2. If none matches, the loop leaves the last adapter in the list
    // selected.
    String apiIndexString = itemString.substring(0, 1);
    iIndex = Integer.parseInt(apiIndexString);
    Adapter [] adapters = host.getAdapterList();
    Adapter adapter = null;

    // find the correct adapter to use.
    for (int i = 0; i < adapters.length; i++) {
      adapter = adapters[i];
      
      if (adapter.getAdapterNumber() == iIndex) {
        break;
      }
    }

    // clear all of the field so that they just display empty values if or when we have problems reading.
		mpijTextArea.setText("");
    preloadjTextArea.setText("");
		serdesjTextArea.setText("");
		vpdjTextArea.setText("");
		nvramjTextArea.setText("");
    supportjTextArea.setText("");

    fdtTableModel.setData(null);
    fltTableModel.setData(null);
    
    // Versions are set straight from adapter getters; the reads after this only start ParamsCom
    // requests, whose replies fill their tabs through dataReady.
    updateVersions(adapter);
    updateNVRAM(adapter);
    updateFLT(adapter);
    updateFDT(adapter);
    
    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
    if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA()) {
      updateMPI(adapter);
      updateFCBootCode(adapter);
      // add the management tabs here!
			int iTabs = tabbedPane.getTabCount();
      // With all eleven tabs present there is nothing to add; otherwise MPI CFG, Diag, Image and
      // Support go back at 5, 8, 9 and 10 in rising order, so each insertion index already counts
      // the tabs before it.
      if (iTabs < 11) {
        // Adding a component this way does not take the title from the initialize call, so the
        // title is set right after each insertion.
        tabbedPane.add(mpiCFGjPanel, 5);
        tabbedPane.setTitleAt(5, "MPI CFG");
        tabbedPane.add(diagjPanel, 8);
        tabbedPane.setTitleAt(8, "Diag");
        tabbedPane.add(imagejPanel, 9);
        tabbedPane.setTitleAt(9, "Image");
        tabbedPane.add(supportjPanel, 10);
        tabbedPane.setTitleAt(10, "Support");
      }
    } else {
			int iTabs = tabbedPane.getTabCount();
      if (iTabs >= 11) {
        // Tabs are removed from the highest index down (10, 9, 8, then 5) so each removal leaves
        // the lower indexes unchanged.
        tabbedPane.removeTabAt(10);
        tabbedPane.removeTabAt(9);
        tabbedPane.removeTabAt(8);
        tabbedPane.removeTabAt(5);
      }
    }

    // Preload and Serdes are read for every adapter, after the tab set is adjusted.
    updatePreload(adapter);
    updateSerdes(adapter);
		// VPD is read directly from the adapter rather than through ParamsCom; the cast assumes a
		// FibreAdapter.
		byte[] vpdData = ((FibreAdapter)adapter).getVPDData();
		VPD vpd = new VPD(vpdData);
		vpdjTextArea.setText(vpd.PrintVpd().toString());
    if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA()) {
      // The EDC fields are hidden for adapters that do not support EDC updates and are not shown
      // again when another adapter is chosen.
      if (!adapterSubSystemID.isEDCUpdateSupported()) {
        edcVersionLabel.setVisible(false);
        edcjTextField.setVisible(false);
      }
    }
  }

	protected void adapterComboBox_itemStateChanged(ItemEvent e) {
    updateTabs();
	}

	/**
	 * Hides the window and stops the host before disposing of the frame.
	 */
	protected void okButton_actionPerformed(ActionEvent e) {
		frame.setVisible(false);
    host.stop();
		frame.dispose();
	}
  
  /**
   * Lets the user pick an option ROM file for the selected adapter, reads it whole and checks its
   * images. For adapters that pass isSchultzFcOEHBA it also fills the Image tab with version
   * strings, the image table and the card type lists. Every failure ends in an error dialog.
   */
  protected void loadButton_actionPerformed(ActionEvent e) {
    int iIndex = adapterComboBox.getSelectedIndex();
    String itemString = (String)adapterComboBox.getSelectedItem();
    String apiIndexString = itemString.substring(0, 1);
    iIndex = Integer.parseInt(apiIndexString);
    Adapter [] adapters = host.getAdapterList();
    Adapter adapter = null;

    // find the correct adapter to use.
    for (int i = 0; i < adapters.length; i++) {
      adapter = adapters[i];
      if (adapter.getAdapterNumber() == iIndex) {
        break;
      }
    }

    boolean bContinue = true;
    
    if (bContinue) {
      OptionROMRequest optionROM = new OptionROMRequest();
      JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
      FileFilter[] fileFilters = null;
      
      Trace.warn("The adapter is SBus:  " + (((FibreAdapter)adapter).isSBus()) + ".");
      // Only one filter is built, and it is made the active filter below.
      fileFilters = new FileFilter[] {new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"), new String[] {HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin")})};
      
      // filechooser setup
      chooser.resetChoosableFileFilters();
      for (int i = 0; i < fileFilters.length; i++) {
        chooser.addChoosableFileFilter(fileFilters[i]);
      }
      chooser.setFileFilter(fileFilters[0]);
      chooser.setMultiSelectionEnabled(false);
      
      int result = chooser.showOpenDialog(frame);
  
      if (result == JFileChooser.APPROVE_OPTION) {
        File file = null;
  
        try {
          file = chooser.getSelectedFile();
          // Files for other adapters must be exactly 1 MiB (1048576 bytes); files for adapters
          // that pass isSchultzFcOEHBA may be any size.
          int iSize = 1024 * 1024;
          byte [] fullBuffer = new byte[(int)file.length()];
          int iReadSize = 0;
          boolean bValidImage = true;
          boolean bValidImageEthernet = true;
          boolean bSchultz = false;
          OptionROMFile optionRom = null, optionRomEthernet = null;
          
          AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
          if (adapterSubSystemID != null && adapterSubSystemID.isSchultzFcOEHBA()) {
            bSchultz = true;
          }
          
          if (file.length() != iSize && bSchultz != true) {
            Trace.warn(" Error: File "+file.getName()+" is incorrect size should be " + iSize + " bytes");
            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_size_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_size_part_two"), HBAConstants.getString("invalid_flash_file_size_part_title") + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
            return;
          }
          if (!file.canRead()) {
            Trace.warn(" Error: File "+file.getName()+" is unreadable.");
            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_name_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"), HBAConstants.getString("invalid_flash_file_name_part_title") + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
            return;
          }
          FileInputStream stream = new FileInputStream(file);
  
          int iOffset = 0;
          // The file is read in 64 KiB pieces plus a shorter final piece for any remainder; e.g.
          // 100000 bytes gives one 65536-byte piece and one of 34464 bytes, and a 1 MiB file gives
          // 16 full pieces.
          int iBuffers = (int)file.length() / (64 * 1024);
          int iLeft = (int)file.length() % (64 * 1024);
          if (iLeft != 0) iBuffers++;
          try {
          for (int i = 0; i < iBuffers; i++) {
            if (iLeft > 0 && i == (iBuffers - 1)) {
              iReadSize += stream.read(fullBuffer, iReadSize, iLeft);
            } else {
              iReadSize += stream.read(fullBuffer, iReadSize, 64 * 1024);
            }
            iOffset += iReadSize;
          }
          } finally {
            stream.close();
          }
          
          Com com = null;
          boolean bChecked = true;
          
          if (bSchultz) {
              // The Ethernet parser gets its own copy of the bytes, so the two parsers never work
              // on one shared array.
              byte [] ethFullBuffer = new byte[(int)file.length()];
              System.arraycopy(fullBuffer, 0, ethFullBuffer, 0, (int)file.length());
              optionRom = new CNAOptionROMFile(adapter, fullBuffer);
              optionRomEthernet = new EthernetOptionROMFile(adapter, ethFullBuffer);
          } else {
              optionRom = new OptionROMFile(adapter, fullBuffer);
          }

          // If the Ethernet images fail, the error is shown now and bChecked is cleared so the
          // combined check below shows no second dialog.
          if (bSchultz) {
            // check the ethernet images
            bValidImageEthernet  = optionRomEthernet.syncImages();
            if (!bValidImageEthernet) {
              JOptionPane.showMessageDialog(MainFrame.instance(),
                HBAConstants.getString("IncorrectBIOSFileError"),
                HBAConstants.getString("IncorrectBIOSFileTitle"),
                JOptionPane.ERROR_MESSAGE);
              bChecked = false;
            }
          }
          
          bValidImage = optionRom.syncImages();
          bValidImage = optionRom.validateImages();
          iOffset = 0;
          // Splits the real image data into a chain of 64 KiB OptionROMData nodes, each typed
          // 0xff, with no successor on the last node; e.g. 1 MiB of data builds 16 nodes. Each
          // node's data array must hold 64 KiB.
          OptionROMData data = optionROM.OptionROMData = new OptionROMData();
          fullBuffer = optionRom.getRealData();
          iBuffers = fullBuffer.length / (64 * 1024);
          OptionROMData nextData = null;
          optionROM.OptionROMData.iType = 0xff;
          for (int i = 0; i < iBuffers; i++) {
            data.iSize = 64 * 1024;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, 64 * 1024);
            iOffset += 64 * 1024;
            if ((i + 1) != iBuffers) {
              data.next = new OptionROMData();
              data.next.iType = 0xff;
              data = data.next;
            }
          }
          // An error dialog is shown at most once per load, because bChecked is false if the
          // Ethernet check already reported a failure.
          if (bSchultz) {
            if ((!bValidImage || !bValidImageEthernet) && bChecked) {
              JOptionPane.showMessageDialog(MainFrame.instance(),
                HBAConstants.getString("IncorrectBIOSFileError"),
                HBAConstants.getString("IncorrectBIOSFileTitle"),
                JOptionPane.ERROR_MESSAGE);
              bChecked = false;
            }
          } else if (!bValidImage) {
            JOptionPane.showMessageDialog(MainFrame.instance(),
              HBAConstants.getString("IncorrectBIOSFileError"),
              HBAConstants.getString("IncorrectBIOSFileTitle"),
              JOptionPane.ERROR_MESSAGE);
            bChecked = false;
          }
          // Compares the VPD flash version with the version in the file and shows both strings in
          // the Image tab.
          if (bSchultz) {
            byte [] vpdData = ((FibreAdapter)adapter).getVPDData();
            VPD vpd = new VPD(vpdData);

            byte [] newVersion = ((EthernetOptionROMFile) optionRomEthernet).getImageVersion();
            vpd.CompareVpdFlashVersionNumber(newVersion);

            String currentVersionString = vpd.ParseVpdFlashVersionNumber();
            String newVersionString = vpd.buildVersionString(newVersion);

            actualCurrentjLabel.setText(currentVersionString);
            actualFilejLabel.setText(newVersionString);

            // m_Image is set before the card type combo is emptied and refilled, because those
            // combo changes fire the item listener, which reads m_Image.
            m_Image = ((EthernetOptionROMFile)optionRomEthernet).getImage();

            imageTableModel.setData(m_Image);

            cardtypejComboBox.removeAllItems();
            ILTCTEntryHeader ctHeader = null;
            Vector headerVector = m_Image.getITLCardTypeEntryHeaders();
            for (int i = 0; i < headerVector.size(); i++) {
              String typeString = "UNKNOWN";
              ctHeader = (ILTCTEntryHeader)headerVector.elementAt(i);

              // Card type codes 0, 1, 2 and 4 get names; any other code is shown as "UNKNOWN" with
              // its entry count.
              if (ctHeader.getListForCardType() == 0) {
                typeString = "All Cards";
              } else if (ctHeader.getListForCardType() == 1) {
                typeString = "SR Card";
              } else if (ctHeader.getListForCardType() == 2) {
                typeString = "Copper Card";
              } else if (ctHeader.getListForCardType() == 4) {
                typeString = "Mezz Card";
              }

                cardtypejComboBox.addItem(typeString + ",  " + ctHeader.getNumberOfEntries() + " Entries");

              // The first header's entries are shown at once, so the table matches the first combo
              // entry without another selection.
              if (i == 0)  {
                Vector entries = m_Image.getITLCardTypeEntries(ctHeader);
                cardTypeTableModel.setData(entries);
              }
            }
          }
        } catch (Exception ex) {
          Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + ".");
          ex.printStackTrace();
          // Any exception while reading or parsing is reported in one file-open dialog naming the
          // file.
          JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }
  }
  
  protected void adapterComboBox_actionPerformed(ActionEvent e) {
  }

	protected void tabbedPane_stateChanged(ChangeEvent e) {
    int iIndex = adapterComboBox.getSelectedIndex();
    String itemString = (String)adapterComboBox.getSelectedItem();
    // The selected item is null while the combo is empty, e.g. during removeAllItems in
    // hostConnected, so the guard keeps substring from failing.
    if (itemString != null) {
      String apiIndexString = itemString.substring(0, 1);
      iIndex = Integer.parseInt(apiIndexString);

      Adapter [] adapters = host.getAdapterList();
      Adapter adapter = null;

      // find the correct adapter to use.
      for (int i = 0; i < adapters.length; i++) {
        adapter = adapters[i];
        
        if (adapter.getAdapterNumber() == iIndex) {
          break;
        }
      }

    }
	}

	protected void versionsjPanel_componentShown(ComponentEvent e) {
    int iIndex = adapterComboBox.getSelectedIndex();
    String itemString = (String)adapterComboBox.getSelectedItem();
    // Index -1 means nothing is selected yet, so the Versions fields are refreshed only once an
    // adapter has been chosen.
    if (iIndex != -1) {
      String apiIndexString = itemString.substring(0, 1);
      iIndex = Integer.parseInt(apiIndexString);

      Adapter [] adapters = host.getAdapterList();
      Adapter adapter = null;

      // find the correct adapter to use.
      for (int i = 0; i < adapters.length; i++) {
        adapter = adapters[i];
        
        if (adapter.getAdapterNumber() == iIndex) {
          break;
        }
      }
      updateVersions(adapter);
    }
	}
  
  /**
   * Fills the four FCoE version fields from adapter getters; no region read is involved.
   */
  private void updateVersions(Adapter adapter) {
    ispjTextField.setText(adapter.getOptionFWVersion());
    fcBootBIOSjTextField.setText(adapter.getOptionBIOSVersion());
    fcBootEFIjTextField.setText(adapter.getOptionEFIVersion());
    fcBootFcodejTextField.setText(adapter.getOptionFCodeVersion());
  }

  /**
   * Asks for the FLT in a 64 KiB buffer; the reply is handled by the region 28 branch of
   * dataReady.
   */
  private void updateFLT(Adapter adapter) {
    ParamsCom paramsCom;
    int dataLen = 65536;
    byte[] data = new byte[dataLen];
    paramsCom = new ParamsCom(this.app, this.host, adapter,false, data);
    paramsCom.issueGetFLT(adapter);
  }

  /**
   * Asks for the FDT in a 64 KiB buffer; the reply is handled by the region 26 branch of
   * dataReady.
   */
  private void updateFDT(Adapter adapter) {
    ParamsCom paramsCom;
    int dataLen = 65536;
    byte[] data = new byte[dataLen];
    paramsCom = new ParamsCom(this.app, this.host, adapter,false, data);
    paramsCom.issueGetFDT(adapter);
  }
  
  /**
   * Reads 64 KiB of region 65 for the MPI Cfg tab; only the first 4352 bytes are checksummed.
   */
  private void updateMPI(Adapter adapter) {
    int iSize = 64 * 1024;
    byte [] data = new byte[iSize];
    ParamsCom paramsCom = new ParamsCom(this.app, this.host, adapter,false, data);
    paramsCom.issueGetRegion(adapter, 65, iSize, null);
  }

  /**
   * Reads 256 KiB of region 19 for the Preload tab.
   */
  private void updatePreload(Adapter adapter) {
    int iSize = 256 * 1024;
    byte [] data = new byte[iSize];
    ParamsCom paramsCom = new ParamsCom(this.app, this.host, adapter,false, data);
    paramsCom.issueGetRegion(adapter, 19, iSize, null);
  }

  /**
   * Reads 512 bytes of NVRAM from region 21, or region 23 for real ports 2 and 4 as set in
   * hostConnected; both regions share one dataReady branch.
   */
  private void updateNVRAM(Adapter adapter) {
    int iSize = 512;
    int iRegion = 21;
    // ports 2 and 4 read the second port configuration region
    if ( (adapter.getRealPortNumber() == 2)||(adapter.getRealPortNumber() == 4) )
      iRegion = 23;
    byte[] data = new byte[iSize];
    ParamsCom paramsCom;
    paramsCom = new ParamsCom(this.app, this.host, adapter, false, data);
    paramsCom.issueGetRegion(adapter, iRegion, iSize, null);
  }

  /**
   * Reads 32 KiB of region 43 for the Serdes tab.
   */
  private void updateSerdes(Adapter adapter) {
    int iSize = 32 * 1024;
    byte [] data = new byte[iSize];
    ParamsCom paramsCom = new ParamsCom(this.app, this.host, adapter,false, data);
    paramsCom.issueGetRegion(adapter, 43, iSize, null);
  }
  
  /**
   * Reads 512 KiB of region 7; the reply feeds the metadata and tracker text in the Support tab.
   */
  private void updateFCBootCode(Adapter adapter) {
    int iSize = 512 * 1024;
    byte [] data = new byte[iSize];
    ParamsCom paramsCom = new ParamsCom(this.app, this.host, adapter,false, data);
    paramsCom.issueGetRegion(adapter, 7, iSize, null);
  }
    
  protected void fdtjTable_mouseReleased(MouseEvent e) {
  }

  /**
   * On a double click, opens a hex view dialog for the flash region of the selected FLT row, using
   * the region number and size shown in that row.
   */
  protected void fltjTable_mouseReleased(MouseEvent e) {
    Trace.warn("Got Mouse event with click count:  " + e.getClickCount() + ".");
    // on a double click, show the selected region's data in hex
    if (e.getClickCount() == 2) {
      int iSelectedRow = fltjTable.getSelectedRow();
      
      if (iSelectedRow != -1) {
        // Column 0 holds the region as "0x" plus hex digits, e.g. "0x1C" parses to region 28;
        // column 4 holds the size in the same form.
        String regionString = (String)fltjTable.getValueAt(iSelectedRow, 0);
        regionString = regionString.substring(2);
        int iRegion = Integer.parseInt(regionString, 16);
        String SizeString = (String)fltjTable.getValueAt(iSelectedRow, 4);
        SizeString = SizeString.substring(2);
        int iSize = Integer.parseInt(SizeString, 16);
        int iIndex = adapterComboBox.getSelectedIndex();
        String itemString = (String)adapterComboBox.getSelectedItem();
        String apiIndexString = itemString.substring(0, 1);
        iIndex = Integer.parseInt(apiIndexString);
        Adapter [] adapters = host.getAdapterList();
        Adapter adapter = null;
        
        // find the correct adapter to use.
        for (int i = 0; i < adapters.length; i++) {
          adapter = adapters[i];
          
          if (adapter.getAdapterNumber() == iIndex) {
            break;
          }
        }

        // The dialog gets the size from the table, so a wrong size in the FLT gives a read of that
        // wrong length.
        FlashDataDialog dlg = new FlashDataDialog(host, adapter, iRegion, iSize);
        dlg.setLocationRelativeTo(frame);
        dlg.setVisible(true);
      }
    }
  }

  /**
   * Turns the hex panel on only for the "Customized" choice.
   */
  protected void patternjComboBox_itemStateChanged(ItemEvent e) {
    String selectedPatternString =(String)patternjComboBox.getSelectedItem();
    String customizedLabel = new String(HBAConstants.getString("Customized"));
    // Both the DESELECTED event for the old item and the SELECTED event for the new one arrive
    // here, and the SELECTED one comes last, so the panel ends up matching the new selection.
    String itemText = e.getItem().toString();
    
    // does the user want to input a custom test pattern?
    if (itemText.equals(customizedLabel)) {
      m_HexPanel.setEnabled(true);
    } else {
      m_HexPanel.setEnabled(false);
    }
  }
  /**
   * Checks the custom pattern text and parses it into testDataPattern. The expected form is eight
   * two-digit hex bytes separated by single spaces, e.g. "55 AA 00 FF 12 34 56 78", 23 characters.
   * Each failure shows the same format error and returns false, and characters after the 23rd are
   * ignored.
   */
  private boolean testDataPatternOK(String pattern) {
    boolean retval = false;
    
    // Shorter text is rejected first, so the fixed-position checks below can never read past the
    // end.
    if (pattern.length() < 23) {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }

    char ch;
      
    // The separators must sit at positions 2, 5, 8, 11, 14, 17 and 20, one after every
    // two-character byte.
    ch = pattern.charAt(2);
    if (ch != ' ') {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    ch = pattern.charAt(5);
    if (ch != ' ') {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    ch = pattern.charAt(8);
    if (ch != ' ') {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    ch = pattern.charAt(11);
    if (ch != ' ') {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    ch = pattern.charAt(14);
    if (ch != ' ') {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    ch = pattern.charAt(17);
    if (ch != ' ') {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    ch = pattern.charAt(20);
    if (ch != ' ') {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    // Each byte is parsed from the two characters before a separator; an error part way through
    // leaves the earlier entries of testDataPattern already overwritten.
    String byteText = pattern.substring(0, 2);
    try {
      testDataPattern[0] = Short.parseShort(byteText, 16);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    byteText = pattern.substring(3, 5);
    try {
      testDataPattern[1] = Short.parseShort(byteText, 16);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    byteText = pattern.substring(6, 8);
    try {
      testDataPattern[2] = Short.parseShort(byteText, 16);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    byteText = pattern.substring(9, 11);
    try {
      testDataPattern[3] = Short.parseShort(byteText, 16);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    byteText = pattern.substring(12, 14);
    try {
      testDataPattern[4] = Short.parseShort(byteText, 16);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    byteText = pattern.substring(15, 17);
    try {
      testDataPattern[5] = Short.parseShort(byteText, 16);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    byteText = pattern.substring(18, 20);
    try {
      testDataPattern[6] = Short.parseShort(byteText, 16);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    byteText = pattern.substring(21, 23);
    try {
      testDataPattern[7] = Short.parseShort(byteText, 16);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(frame,
        HBAConstants.getString("Diagnostics_Invalid_Format"),
        new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
        JOptionPane.ERROR_MESSAGE);
      return retval;
    }
    retval = true;
    return retval;
  }

  /**
   * Starts one diagnostic pass for the selected adapter. The pass writes a 64 KiB region 8 buffer
   * whose first 8192 bytes repeat the chosen eight-byte pattern. Start stays disabled until the
   * region 8 branch of dataReady, corrupt, or a failed custom pattern check turns it back on.
   */
  private void startTest() {
    startDate = new Date();
    startButton.setEnabled(false);
    
    // determine what adapter was selected
    int iIndex = adapterComboBox.getSelectedIndex();
    String itemString = (String)adapterComboBox.getSelectedItem();
    String apiIndexString = itemString.substring(0, 1);
    iIndex = Integer.parseInt(apiIndexString);
    Adapter [] adapters = host.getAdapterList();
    Adapter adapter = null;
    
    // grab the adapter:  the user selected it from the Adapter ComboBox....
    for (int i = 0; i < adapters.length; i++) {
      adapter = adapters[i];
      
      if (adapter.getAdapterNumber() == iIndex) {
        break;
      }
    }
    
    // A random pattern is generated on every pass, even when the random choice is not selected.
    short[] testPattern = DiagnosticUtil.createHexArray(8);
    DiagnosticsParameter diagParameter = new DiagnosticsParameter();
    boolean isRandom = false;
    boolean isCustom = false;
    boolean parameterOK = false;
    String text = new String(HBAConstants.getString("Customized"));
    String randomLabel = HBAConstants.getString("random_");
    String selectedPattern = patternjComboBox.getSelectedItem().toString();

    // A custom pattern is checked before anything is sent; if it is bad, the loop stops and Start
    // is enabled again.
    if (selectedPattern.equals(text)) {

      text = m_HexPanel.getText();

      
      parameterOK = testDataPatternOK(text);
      if (!parameterOK) {
        bTest = false;
        startButton.setEnabled(true);
        return;
      }
      isRandom = false;
      isCustom = true;
    } else if (selectedPattern.equals(randomLabel)) {
      isRandom = true;
    }

    // The random bytes are put in the parameter and also shown in the hex panel, so each pass's
    // pattern is visible.
    if (isRandom) {
      diagParameter.acTestPattern = DiagnosticUtil.shortToChar(testPattern);
      m_HexPanel.setText(diagParameter.acTestPattern);
    }
    else if (isCustom) {
      // Custom bytes come from testDataPattern, which testDataPatternOK has just filled.
      for (int loop = 0; loop < 8; loop++) {
        diagParameter.acTestPattern[loop] = (char)testDataPattern[loop];
      }
    }
    else
    {
      // A fixed choice repeats the hex byte from its first two characters eight times, e.g. an
      // entry starting "5A" gives the pattern 5A 5A 5A 5A 5A 5A 5A 5A.
      text = selectedPattern.substring(0, 2);
      try {
        testDataPattern[0] = Short.parseShort(text, 16);
      }
      catch (Exception ex) {
        JOptionPane.showMessageDialog(frame,
          HBAConstants.getString("Diagnostics_Invalid_Format"),
          new String(HBAConstants.getString("Diagnostics_Configuration_Error")),
          JOptionPane.ERROR_MESSAGE);
        parameterOK = false;
      }
      for (int loop = 1; loop < 8; loop++) {
        testDataPattern[loop] = testDataPattern[0];
      }

      for (int loop = 0; loop < 8; loop++) {
        diagParameter.acTestPattern[loop] = (char)testDataPattern[loop];
      }
    }
    // Only the first 8192 bytes get the pattern (1024 copies of eight bytes); the other 57344
    // bytes of the 65536-byte write stay zero.
    byte[] data = new byte[65536];
    for (int i=0; i < 8192; i += 8) {
      for (int j=0;j<8;j++)
        data[i+j] = (byte)diagParameter.acTestPattern[j];
    }

    diagParameter.iReserved = 8;
    // The completion comes back as a region 8 reply to dataReady, which times the pass and, while
    // bTest holds, calls this method again.
    ParamsCom paramsCom =  new ParamsCom(this.app, this.host, adapter,false, data);
    paramsCom.issueSetRegion(
      adapter, data, 8,65536,diagParameter);
  }

  /**
   * Resets the pass count, total time and status before the first pass, so the average covers only
   * this run.
   */
  protected void startButton_actionPerformed(ActionEvent e) {
    bTest = true;
    lTest = 0;
    diffTotalTime = 0;
    imageStatusjTextField.setText("");
    
    startTest();
  }

  /**
   * Only clears the loop flag; a pass already in progress still finishes, and its region 8 handler
   * enables Start because bTest is now false.
   */
  protected void stopButton_actionPerformed(ActionEvent e) {
    bTest = false;
  }

  /**
   * Shows the entries for the header at the chosen combo index; an index of -1 while the combo is
   * emptied matches no header and leaves the table unchanged.
   */
  protected void cardtypejComboBox_itemStateChanged(ItemEvent e) {
    int iIndex = cardtypejComboBox.getSelectedIndex();
    
    ILTCTEntryHeader ctHeader = null;
    Vector headerVector = m_Image.getITLCardTypeEntryHeaders();
    for (int i = 0; i < headerVector.size(); i++) {
      ctHeader = (ILTCTEntryHeader)headerVector.elementAt(i);
      
      if (i == iIndex) {
        Vector entries = m_Image.getITLCardTypeEntries(ctHeader);
        cardTypeTableModel.setData(entries);
      }
    }
  }
}
