/*
 * Keeps a host's Windows IB card settings as key/value pairs and exchanges them with the host
 * through Com requests. The constructor fills the key row with fourteen keys, posts a retrieve
 * (request 29) and registers itself for registry changes and host events. response() copies the
 * retrieve reply into the values, marks the store ready, and flags a defaults write when only the
 * default host file key came back with a value. RegistryChangeNotify then sets every default and
 * posts a write (request 30). Typed getters pass each key with its default, max and min to
 * registryValWrap, setters store the integer as a decimal string, and host event 8 repeats the
 * retrieve.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.PWindowsVIRegistry;
import com.rennemex.qms.hba.rpc.WindowsRegistryEntry;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.HostEventListener;
import com.rennemex.util.Trace;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class represents the host side storage for the registry settings used
 * when configuring a Windows IB card.
 */
public class HostVIRegistry extends RegistryMgr implements HostEventListener {
  /**
   * Each setting has a MAX/DEFAULT/MIN triple that its getter passes to registryValWrap, and
   * RegistryChangeNotify writes the DEFAULT when a retrieve finds no stored values.
   */
  public static final int MAX_LARGE_PAGE_SUPPORT_MAX = 0x200000;

  public static final int MAX_LARGE_PAGE_SUPPORT_DEFAULT = 0x1000;

  public static final int MAX_LARGE_PAGE_SUPPORT_MIN = 0;

  public static final int MAX_TPT_SLOTS_MAX = 0x1000000;

  public static final int MAX_TPT_SLOTS_DEFAULT = 0x20000;

  public static final int MAX_TPT_SLOTS_MIN = 0x1000;

  public static final int MAX_RDMA_TPT_SLOTS_MAX = 0x20000;

  public static final int MAX_RDMA_TPT_SLOTS_DEFAULT = 0x20000;

  public static final int MAX_PROTO_RDMA_TPT_SLOTS_DEFAULT = 0x20000;

  public static final int MAX_RDMA_TPT_SLOTS_MIN = 0;

  public static final int MAX_REGISTER_REGIONS_MAX = 0x10000;

  public static final int MAX_REGISTER_REGIONS_DEFAULT = 0x2000;

  public static final int MAX_REGISTER_REGIONS_MIN = 0x10;

  public static final int MAX_VIS_MAX = 2048;

  public static final int MAX_VIS_DEFAULT = 1024;

  public static final int MAX_VIS_MIN = 16;

  public static final int MAX_CQS_MAX = 4096;

  public static final int MAX_CQS_DEFAULT = 1024;

  public static final int MAX_CQS_MIN = 16;

  /** MAX_CQS_ENTRIES Number of CQ entries to use one the card */
  public static final int MAX_CQS_ENTRIES_MAX = 0x10000;

  public static final int MAX_CQS_ENTRIES_DEFAULT = 0x2000;

  public static final int MAX_CQS_ENTRIES_MIN = 0x10;

  /**
   * Transfer size runs from 0x400 (1024) to 0x40000 (262144), with 0x10000 (65536) as the default.
   */
  public static final int MAX_TRANSFER_SIZE_MAX = 0x40000;

  public static final int MAX_TRANSFER_SIZE_DEFAULT = 0x10000;

  public static final int MAX_TRANSFER_SIZE_MIN = 0x00400;

  public static final int MAX_PTAGS_MAX = 0x3FFF;

  public static final int MAX_PTAGS_DEFAULT = 0x800;

  public static final int MAX_PTAGS_MIN = 0x10;

  /**
   * Prototype support is a 0 or 1 flag, and getProtoSupported reports true for any non-zero value.
   */
  public static final int MAX_PROTO_MAX = 0x1;

  public static final int MAX_PROTO_DEFAULT = 0x0;

  public static final int MAX_PROTO_MIN = 0x0;

  public static final int MAX_SEND_DESC_QUOTA_MAX = 1024;

  public static final int MAX_SEND_DESC_QUOTA_MIN = 1;

  public static final int MAX_SEND_DESC_QUOTA_DEFAULT = 8;

  public static final int MAX_RECV_DESC_QUOTA_MAX = 1024;

  public static final int MAX_RECV_DESC_QUOTA_MIN = 0;

  public static final int MAX_RECV_DESC_QUOTA_DEFAULT = 8;

  /**
   * Constructs an instance of this class and registers a DDM listener to
   * receive 'Host State Change' events.
   */

  public HostVIRegistry(Host g) {
    super(g);

    // Slots are filled in order from 0 to 13. The retrieve and write loops scan up to slot 30 and
    // skip slots whose key is null.
    int nIdx = 0;

    // Row 0 holds the registry keys, row 1 their values
    m_currRegistry[0][nIdx] = MAX_LARGE_PAGE_SUPPORT_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_TPT_SLOTS_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_RDMA_TPT_SLOTS_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_REGISTER_REGIONS_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_VIS_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_CQS_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_CQS_ENTRIES_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_TRANSFER_SIZE_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_PTAGS_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_PROTO_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_SEND_DESC_QUOTA_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = MAX_RECV_DESC_QUOTA_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = HOST_FILE_KEY;
    m_currRegistry[1][nIdx++] = null;
    m_currRegistry[0][nIdx] = HOST_FILE_DEFAULT_KEY;
    m_currRegistry[1][nIdx++] = null;

    // The retrieve is posted only after every key slot is filled, because the query list is built
    // from the key row.
    retrieveRegistryValuesFromHost();
    addRegistryChangeListener(this);
    m_Host.getDispatcher().addEventListener(this);

  }

  /**
   * These static finals are set when the class initializes, before any constructor runs, so the
   * constructor can use them even though they are declared below it.
   */
  public static final String MAX_LARGE_PAGE_SUPPORT_KEY = new String(
      HBAConstants.getString("LargePageSize"));

  public static final String MAX_TPT_SLOTS_KEY = new String(HBAConstants
      .getString("MaxTptSlots"));

  public static final String MAX_RDMA_TPT_SLOTS_KEY = new String(HBAConstants
      .getString("MaxRdmaTptSlots"));

  public static final String MAX_REGISTER_REGIONS_KEY = new String(HBAConstants
      .getString("MaxRegisterRegions"));

  public static final String MAX_VIS_KEY = new String(HBAConstants
      .getString("MaxVIs"));

  public static final String MAX_CQS_KEY = new String(HBAConstants
      .getString("MaxCQs"));

  public static final String MAX_CQS_ENTRIES_KEY = new String(HBAConstants
      .getString("MaxCQEntries"));

  public static final String MAX_TRANSFER_SIZE_KEY = new String(HBAConstants
      .getString("MaxTransferSize"));

  public static final String MAX_PTAGS_KEY = new String(HBAConstants
      .getString("MaxPTags"));

  public static final String MAX_PROTO_KEY = new String(HBAConstants
      .getString("SupportPrototypeCards"));

  public static final String MAX_SEND_DESC_QUOTA_KEY = new String(HBAConstants
      .getString("SendDescQuota"));

  public static final String MAX_RECV_DESC_QUOTA_KEY = new String(HBAConstants
      .getString("RecvDescQuota"));
  
  public static final String HOST_FILE_KEY = new String(HBAConstants
          .getString("HostFile"));

  public static final String HOST_FILE_DEFAULT_KEY = new String(HBAConstants
          .getString("DefaultHostFile"));
  
  /**
   * Serial number taken from the first entry of the last successful retrieve and stamped on every
   * entry written back. It stays -1 until a retrieve succeeds.
   */
  int m_nCurrSerNum = -1;

  /**
   * Deal with response from Com commands to the host
   */
  public synchronized void response(Com com) {
    int nIdx = 0;

    // A reply counts as success only when the error code is 0 and it carries an output object.
    // Otherwise the matching in-progress flag is still cleared, so later requests are not blocked.
    if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
      switch (com.getRequest()) {
        case 29:
          try {
            boolean bAllDefaults = true;

            PWindowsVIRegistry pWVIR = (PWindowsVIRegistry) com
                .getOutputObject();

            WindowsRegistryEntry pCurrEnt = pWVIR.value;

            m_nCurrSerNum = pCurrEnt.nSerialNum;

            // The walk stops at the first null or invalid entry. Entries after it are ignored even
            // if they are valid.
            for (; pCurrEnt != null && pCurrEnt.bValid; pCurrEnt = pCurrEnt.pNextEntry) {
            	String localKey = String.copyValueOf(pCurrEnt.acHKEY);
            	// Key and value arrive as character arrays ended by a 0 char, and the text is cut
            	// there. An array with no 0 char gives indexOf of -1, and substring then throws.
            	// The catch below handles this, so setReady is skipped.
            	localKey = localKey.substring(0, localKey.indexOf(0));
            	String localVal = String.copyValueOf(pCurrEnt.acValue);
            	localVal = localVal.substring(0, localVal.indexOf(0));
            	
            		// Any non-empty value under a key other than the default host file key means
            		// the host already holds settings. For example, if only DefaultHostFile comes
            		// back non-empty, bAllDefaults stays true and defaults get written.
            		if (!localKey.equals(HOST_FILE_DEFAULT_KEY) && !localVal.equals("")) {
            			bAllDefaults = false;
            		} 
            			
              setRegistryVal(localKey, localVal);
            }

            // All Default values mean defaults have been used and need to be
            // written
            if (bAllDefaults) { 
              m_bWriteDefaultsToHost = true;
            }

            // Marks the store ready, which ends the isReady polling in getProtoSupported.
            setReady();

          } catch (Exception ex) {
            ex.printStackTrace();
          } finally {
            // Cleared in finally so that a parse failure still lets the next retrieve be posted.
            m_bRetrieveInProgress = false;
          }
          break;
        case 30:

          try {
            PStatus status = (PStatus) com.getOutputObject();
            if (status.value != null) {
              // A write reply with a non-good status shows an error dialog and logs the status. A
              // reply with no status value is only logged.
              if (!ComUtil.isGoodStatus(status.value)) {

                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
                    .getString("VI_Host_File_Update_Failed"), HBAConstants.getString("Configure_Error"),
                    JOptionPane.ERROR_MESSAGE);

                Trace.warn("Com request "
                    + com.getRequest() + " Failed. Status: "
                    + status.value + ".");
              }
            } else {
              Trace.warn("Com request "
                  + com.getRequest() + " Failed with no data returned.");
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          } finally {
            // Cleared whether the write succeeded or not.
            m_bCurrentlyWritingToHost = false;
          }
          break;
        default:
          System.out.println("Unhandled com response!");
          break;
      }

    } else {

      switch (com.getRequest()) {
        case 29:
          m_bRetrieveInProgress = false;
          break;
        case 30:
          m_bCurrentlyWritingToHost = false;
          break;

        default:
          System.out.println("Unhandled com response!");
          break;
      }

      if (com.getErrorCode() != 0) {
        System
            .out
            .println("Com request "
                + com.getRequest() + " Failed with error code:  "
                + com.getErrorCode() + ".");
      }
    }

    // The registry change manager is queued on the Swing event thread after every reply, success
    // or failure.
    SwingUtilities.invokeLater(m_tRegChgMgr);
  }

  /**
   * Requests the current registry values from the host.
   */
  protected synchronized boolean retrieveRegistryValuesFromHost() {
    // The request is recorded before the in-progress check, so a call made while a retrieve is
    // already outstanding returns without posting a second one. The flag is cleared once a query
    // is actually posted.
    m_bRetrieveRequired = true;
    if (m_bRetrieveInProgress)
      return true;

    int nIdx = 0;

    PWindowsVIRegistry tQuery = new PWindowsVIRegistry();

    tQuery.value = null;
    WindowsRegistryEntry tCurrEnt = null;

    for (nIdx = 0; nIdx < 30; nIdx++) {
      if (m_currRegistry[0][nIdx] != null) {
        // Each query entry carries the key with an empty value. The key is copied into acHKEY with
        // a trailing 0 char, so acHKEY must hold at least length+1 chars.
        tCurrEnt = new WindowsRegistryEntry();
        System.arraycopy(m_currRegistry[0][nIdx].toCharArray(), 0,
            tCurrEnt.acHKEY, 0, m_currRegistry[0][nIdx].length());
        tCurrEnt.acHKEY[m_currRegistry[0][nIdx].length()] = '\0';
        tCurrEnt.bValid = true;
        tCurrEnt.acValue[0] = '\0';
        // Entries are pushed onto the front of the list, so the host receives them in reverse slot
        // order.
        tCurrEnt.pNextEntry = tQuery.value;
        tQuery.value = tCurrEnt;
      }
    }
    Com com = new Com(this, 29, 2,
        tQuery);
    m_Host.getCOM().postRequest(com);

    m_bRetrieveRequired = false;
    m_bRetrieveInProgress = true;
    return true;
  }

  public void setHostFileLoc(String hostFileLocString) {
	  setRegistryVal(HOST_FILE_KEY, hostFileLocString);
  }
  
  /**
   * Falls back to the default host file location when the key is missing or its value is null or
   * empty.
   */
  public String getHostFileLoc() {
	  String sRetVal;
	  
	  try {
		  sRetVal = getRegistryVal(HOST_FILE_KEY);
	  } catch(HKEY_NotFoundException ex) {
		  Trace.warn(" Registry entry not found for key: "+HOST_FILE_KEY+".");
		  return getDefaultHostFileLoc();
	  }
	  if (sRetVal == null || sRetVal.equals("")) {
		  return getDefaultHostFileLoc();
	  }	  
	  return sRetVal;	    	  
  }
  
  /**
   * Returns an empty string instead of null when the default key is missing or has no value.
   */
  public String getDefaultHostFileLoc() {
	  String sRetVal; 
	  try {
		  sRetVal = getRegistryVal(HOST_FILE_DEFAULT_KEY);
	  } catch(HKEY_NotFoundException ex) {
		  Trace.warn(" Registry entry not found for key: "+HOST_FILE_DEFAULT_KEY+".");
		  return new String("");
	  }
	  if (sRetVal == null) {
		  sRetVal = new String("");
	  }
	  return sRetVal;
  }
  
  /**
   * Each getter hands its key and bounds to registryValWrap. Each setter stores the integer as a
   * decimal string (for example 8 becomes "8") and always returns true.
   */
  public int getRecvDescQuota() {
    return registryValWrap(MAX_RECV_DESC_QUOTA_KEY, MAX_RECV_DESC_QUOTA_DEFAULT,
        MAX_RECV_DESC_QUOTA_MAX, MAX_RECV_DESC_QUOTA_MIN);
  }

  public boolean setRecvDescQuota(int iValue) {
    setRegistryVal(MAX_RECV_DESC_QUOTA_KEY, Integer.toString(iValue));
    return true;
  }

  public int getSendDescQuota() {
    return registryValWrap(MAX_SEND_DESC_QUOTA_KEY,
        MAX_SEND_DESC_QUOTA_DEFAULT, MAX_SEND_DESC_QUOTA_MAX,
        MAX_SEND_DESC_QUOTA_MIN);
  }

  public boolean setSendDescQuota(int iValue) {
    setRegistryVal(MAX_SEND_DESC_QUOTA_KEY, Integer.toString(iValue));
    return true;
  }

  public int getTpt() {
    return registryValWrap(MAX_TPT_SLOTS_KEY, MAX_TPT_SLOTS_DEFAULT,
        MAX_TPT_SLOTS_MAX, MAX_TPT_SLOTS_MIN);
  }

  public boolean setTpt(int iValue) {
    setRegistryVal(MAX_TPT_SLOTS_KEY, Integer.toString(iValue));
    return true;
  }

  public int getProto() {
    return registryValWrap(MAX_PROTO_KEY, MAX_PROTO_DEFAULT, MAX_PROTO_MAX,
        MAX_PROTO_MIN);
  }

  public boolean setProto(int iValue) {
    setRegistryVal(MAX_PROTO_KEY, Integer.toString(iValue));
    return true;
  }

  public int getRG( ) {
    return registryValWrap(MAX_REGISTER_REGIONS_KEY, MAX_REGISTER_REGIONS_DEFAULT,
        MAX_REGISTER_REGIONS_MAX,
        MAX_REGISTER_REGIONS_MIN);
  }

  public boolean setRG(int iValue) {
    setRegistryVal(MAX_REGISTER_REGIONS_KEY, Integer.toString(iValue));
    return true;
  }
  public int getPT( ) {
    return registryValWrap(MAX_PTAGS_KEY, MAX_PTAGS_DEFAULT, MAX_PTAGS_MAX,
        MAX_PTAGS_MIN);
  }

  public boolean setPT(int iValue) {
    setRegistryVal(MAX_PTAGS_KEY, Integer.toString(iValue));
    return true;
  }
  
  public int getRDMATpt() {
    return registryValWrap(MAX_RDMA_TPT_SLOTS_KEY, MAX_RDMA_TPT_SLOTS_DEFAULT,
        MAX_RDMA_TPT_SLOTS_MAX, MAX_RDMA_TPT_SLOTS_MIN);
  }

  public boolean setRDMATpt(int iValue) {
    setRegistryVal(MAX_RDMA_TPT_SLOTS_KEY, Integer.toString(iValue));
    return true;
  }

  public int getLargePageSupport() {
    return registryValWrap(MAX_LARGE_PAGE_SUPPORT_KEY,
        MAX_LARGE_PAGE_SUPPORT_DEFAULT, MAX_LARGE_PAGE_SUPPORT_MAX,
        MAX_LARGE_PAGE_SUPPORT_MIN);
  }

  public boolean setLargePageSupport(int iValue) {
    setRegistryVal(MAX_LARGE_PAGE_SUPPORT_KEY, Integer.toString(iValue));
    return true;
  }

  public int getVIs() {
    return registryValWrap(MAX_VIS_KEY, MAX_VIS_DEFAULT, MAX_VIS_MAX,
        MAX_VIS_MIN);
  }

  public boolean setVIs(int iValue) {
    setRegistryVal(MAX_VIS_KEY, Integer.toString(iValue));
    return true;
  }

  public int getCQs() {
    return registryValWrap(MAX_CQS_KEY, MAX_CQS_DEFAULT, MAX_CQS_MAX,
        MAX_CQS_MIN);
  }

  public boolean setCQs(int iValue) {
    setRegistryVal(MAX_CQS_KEY, Integer.toString(iValue));
    return true;
  }

  public int getCQEntries() {
    return registryValWrap(MAX_CQS_ENTRIES_KEY, MAX_CQS_ENTRIES_DEFAULT,
        MAX_CQS_ENTRIES_MAX, MAX_CQS_ENTRIES_MIN);
  }

  public boolean setCQEntries(int iValue) {
    setRegistryVal(MAX_CQS_ENTRIES_KEY, Integer.toString(iValue));
    return true;
  }

  public int getTransferSize() {
    return registryValWrap(MAX_TRANSFER_SIZE_KEY, MAX_TRANSFER_SIZE_DEFAULT,
        MAX_TRANSFER_SIZE_MAX, MAX_TRANSFER_SIZE_MIN);
  }

  public boolean setTransferSize(int iValue) {
    setRegistryVal(MAX_TRANSFER_SIZE_KEY, Integer.toString(iValue));
    return true;
  }

  public synchronized void writeRegistryValuesToHost() {

    PWindowsVIRegistry tCmd = new PWindowsVIRegistry();

    tCmd.value = null;
    WindowsRegistryEntry tCurrEnt = null;

    for (int nIdx = 0; nIdx < 30; nIdx++) {
      
      // The default host file key is only read from the host and is never written back.
      if (m_currRegistry[0][nIdx] != null && !m_currRegistry[0][nIdx].equals(HOST_FILE_DEFAULT_KEY)) {
        
        tCurrEnt = new WindowsRegistryEntry();
        tCurrEnt.nSerialNum = m_nCurrSerNum;
        System.arraycopy(m_currRegistry[0][nIdx].toCharArray(), 0,
            tCurrEnt.acHKEY, 0, m_currRegistry[0][nIdx].length());
        tCurrEnt.acHKEY[m_currRegistry[0][nIdx].length()] = '\0';
        // The value must be non-null for every key written here. RegistryChangeNotify sets every
        // written key before it calls this method.
        System.arraycopy(m_currRegistry[1][nIdx].toCharArray(), 0,
            tCurrEnt.acValue, 0, m_currRegistry[1][nIdx].length());
        tCurrEnt.acValue[m_currRegistry[1][nIdx].length()] = '\0';
        tCurrEnt.bValid = true;
        tCurrEnt.pNextEntry = tCmd.value;
        tCmd.value = tCurrEnt;
      }
    }
    Com com = new Com(this, 30, 2, tCmd);
    m_Host.getCOM().postRequest(com);

    // Marks a write as outstanding. response() clears it when the request 30 reply arrives.
    m_bCurrentlyWritingToHost = true;
  }

  public void handleEvent(int eventId) {

    switch (eventId) {
      // Event 8 reloads all values from the host. Every other event id is ignored.
      case 8:
        retrieveRegistryValuesFromHost();
        break;

      default:
        break;
    }
  }

  /**
   * Events that carry an object are ignored.
   */
  public void handleEvent(int eventId, Object obj) {

  }

  /**
   * Writes the Windows default values to the host when a retrieve found only
   * defaults.
   */

  public void RegistryChangeNotify() {

    // Runs only after a retrieve that found nothing but defaults.
    if (!m_bWriteDefaultsToHost) {
      return;
    }

    // Set Defaults for Windows
    setCQEntries(MAX_CQS_ENTRIES_DEFAULT);
    setCQs(MAX_CQS_DEFAULT);
    // The empty host file location set here is overwritten below by the default location read from
    // the host.
    setHostFileLoc("");
    setTpt(MAX_TPT_SLOTS_DEFAULT);
    setRDMATpt(MAX_RDMA_TPT_SLOTS_DEFAULT);
    setLargePageSupport(MAX_LARGE_PAGE_SUPPORT_DEFAULT);
    setProto(MAX_PROTO_DEFAULT);
    setPT(MAX_PTAGS_DEFAULT);
    setRecvDescQuota(MAX_RECV_DESC_QUOTA_DEFAULT);
    setRG(  MAX_REGISTER_REGIONS_DEFAULT);
    setSendDescQuota( MAX_SEND_DESC_QUOTA_DEFAULT);
    setTransferSize( MAX_TRANSFER_SIZE_DEFAULT);
    setVIs( MAX_VIS_DEFAULT );
   
    // Set Host File Default Values
    setHostFileLoc(getDefaultHostFileLoc());
    
    // Write new values
    writeRegistryValuesToHost();

    // After initialization set this flag back to false
    m_bWriteDefaultsToHost = false;

  }

  
  
  /**
   * Blocks the calling thread until the store is ready or MAX_RETRIES completed sleeps have passed
   * (240 × 250 ms = 60 s). It then reads the prototype value even if the store never became ready.
   */
  public boolean getProtoSupported(boolean bWait) {
    final int SLEEP_INCREMENT = 250; // 250ms
    final int MAX_RETRIES = 240;
    int iRetry = 0;

    // Only completed sleeps count as retries
    while (!isReady() && iRetry < MAX_RETRIES) {
      try {
        Trace.warn("Sleeping for:  "
            + SLEEP_INCREMENT + ".");
        Thread.sleep(SLEEP_INCREMENT);
        iRetry++;
      } catch (Exception ex) {
        // An interrupted sleep is logged and does not count as a retry, so repeated interrupts can
        // stretch the wait past 60 s.
        Trace
            .warn("Interrupted Sleep.  Exception:  "
                + ex.toString() + ".");
      }
      Trace.traceAt(Trace.LEVEL_LOW,
          "Waiting for Host VI information.");
    }

    if (getProto() == 0) {
      return false;
    } else {
      return true;
    }

  }
}
