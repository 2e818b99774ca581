package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

/**
 *
 * This class stores information for SCSI adapters and provides methods
 * used to configure the particular adapter.
 *
 */

public class SCSIAdapter extends Adapter{

	/////////////////////////////////////////////////////////////////////////////////////
	// DATA //
	/////////////////////////////////////////////////////////////////////////////////////
  
    	static final long serialVersionUID = 1148094938962700120L;
    	
	// Adapter information
	
	/** The bus recovery mode for this SCSI adapter for each bus. */
	int[] m_BusMode = new int[2];
	
	/////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR //
	/////////////////////////////////////////////////////////////////////////////////////
  
	/**
 	 *
	 * This is the public constructor.
	 *
	 * @param iHandle Internal handle used by QMS
	 * @param iAdapterNumber Adapter number
	 * @param iPortNumber Port number
	 * @param iInterruptLevel Interrupt level of this adapter
	 * @param iBusCount Number of busses for this adapter (only valid for SCSI devices)
	 * @param iDeviceCount Number of devices on this adapter
	 * @param SCSIID SCSI-ID
	 * @param iBusMode Bus Recovery Mode, low byte for bus 0 and the next byte for bus 1
	 * @param HardwareType Type of HardwareType (i.e. QLA1040, QLA12160)
	 * @param SerialNumber Serial Number of HBA
	 * @param FirmwareVersion Firmware Version
	 * @param BIOSVersion BIOS Version
	 * @param DeviceDriverVersion Driver version
	 */
	public SCSIAdapter(int iHandle,
                        int iAdapterNumber,
                        int iPortNumber,
                        int iInterruptLevel,
                        int iBusCount,
                        int iDeviceCount,
                        int SCSIID,
                        int iBusMode,
                        String HardwareType,
                        String SerialNumber,
                        String FirmwareVersion,
                        String BIOSVersion,
                        String DeviceDriverVersion){

                // The fixed 0 and the packed bus mode go to Adapter unchanged; the per-bus split
                // is done below.
                super(iHandle,
                        iAdapterNumber,
                        iPortNumber,
                        iInterruptLevel,
                        iBusCount,
                        iDeviceCount,
                        SCSIID,
                        HardwareType,
                        SerialNumber,
                        FirmwareVersion,
                        BIOSVersion,
                        DeviceDriverVersion,
                        0,
                        iBusMode);

                Trace.traceAt(Trace.LEVEL_MEM, "in SCSIAdapter");

                m_bInit = true;
                // One byte per bus: the low byte is bus 0 and the rest is bus 1. For example,
                // 0x0201 gives bus 0 = 1 and bus 1 = 2. The shift keeps every bit above the low
                // byte, so 0x10201 gives bus 1 = 0x102.
                m_BusMode[0] = iBusMode & 0xff;
                m_BusMode[1] = iBusMode >> 8;

                Trace.traceAt(Trace.LEVEL_MEM, "out SCSIAdapter created");
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// METHODS //
	/////////////////////////////////////////////////////////////////////////////////////
    
	/**
 	 *
	 * This method is used to allow the garbage collector to free up
	 * allocated space for this Adapter.
	 */
	protected void finalize() throws Throwable{
		Trace.traceAt(Trace.LEVEL_MEM, "in SCSIAdapter.finalize()");
			
		//Release the array holding the bus modes
		m_BusMode = null;
		
		// The array is released first, then the base class finalizes.
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out SCSIAdapter.finalize()");	
	}
    
	/**
 	 *
	 * This method is used to return the BIOS version associated with this particular SCSI card.
	 * A not available ( n/a ) is always returned.
	 * @return String The BIOS version of this SCSI card
	 */
	public String getOptionBIOSVersion(){
		// The fixed "not available" text is returned, whatever the card reports.
		return HBAConstants.getString("n_a");
	}

	/**
 	 *
	 * This method is used to return the FCode version associated with this particular SCSI card.
	 * A not available ( n/a ) is always returned.
	 * @return String The FCODE version of this SCSI card
	 */
	public String getOptionFCodeVersion(){
		return HBAConstants.getString("n_a");
	}
        
	/**
 	 *
	 * This method is used to return the EFI version associated with this particular SCSI card.
	 * A not available ( n/a ) is always returned.
	 * @return String The EFI version of this SCSI card
	 */
	public String getOptionEFIVersion(){
		return HBAConstants.getString("n_a");
	}        
        
	/**
 	 *
	 * This method is used to return the FW version associated with this particular SCSI card.
	 * A not available ( n/a ) is always returned.
	 * @return String The FW version of this SCSI card
	 */
	public String getOptionFWVersion(){
		return HBAConstants.getString("n_a");
	}
        	
	/** This method gets the Bus Recovery Mode based on the
	 * given bus index.
         * @param iBus The bus to get the bus recovery mode for.
	 * @return Returns the Bus Recovery Mode for this card.
	 */
	public int getBusMode(int iBus){
		// Only indexes 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
		return m_BusMode[iBus];
	}

	/**
	 * This method still uses the getSerialNumber() from the parent
	 * class as the basic comparison method.
	 *  
	 * @param adapter this is the adapter that this adapter will be compared with
	 * @return returns true if this adapter matches the adapter passed in.
	 */
	public boolean basicEquals(Adapter adapter){
	
		SCSIAdapter scsiAdapter = null;
		
		// The cast assumes every non-fibre Adapter is a SCSIAdapter.
		if(!adapter.isFibreAdapter()){
			scsiAdapter =  (SCSIAdapter)adapter;
			
			// The == test lets two null serial numbers match. Otherwise the serial numbers are
			// compared ignoring case, and a null on only one side does not match.
			if(this.getSerialNumber() == scsiAdapter.getSerialNumber()
			|| (this.getSerialNumber() != null && this.getSerialNumber().equalsIgnoreCase(scsiAdapter.getSerialNumber()))){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
		
	}	
    
	/**
 	 *
 	 * This method is used to override the base Adapter.equals() method.
	 * Serial number, device driver version, BIOS version and firmware
	 * version are compared against a fibre adapter.
	 *
	 * @param obj The adapter to match with.
	 * @return boolean True if the two adapters are equivalent.
	 */
	public boolean equals(Object obj){
		FibreAdapter fibreAdapter = null;
	
		// Only this same object or fibre adapters can be equal to this one; two distinct SCSI
		// adapters never compare equal here, so basicEquals is the SCSI-to-SCSI test. All four
		// strings on this side must be non-null.
		if(this == obj){
			return true;
		}
		if(((Adapter)obj).isFibreAdapter()){
			fibreAdapter =  (FibreAdapter)obj;
			
			if(this.getSerialNumber().equalsIgnoreCase(fibreAdapter.getSerialNumber())
			&& this.getDeviceDriverVersion().equalsIgnoreCase(fibreAdapter.getDeviceDriverVersion())
			&& this.getBIOSVersion().equalsIgnoreCase(fibreAdapter.getBIOSVersion())
			&& this.getFirmwareVersion().equalsIgnoreCase(fibreAdapter.getFirmwareVersion())) {
				return true;
			} else {
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * @return false since this is SCSI adapter.
	 */	
	public boolean isFibreAdapter(){
		return false;
	}

	/**
	 * @return true since this is a SCSI adapter.
	 */
	public boolean isSCSIAdapter(){
		return true;
	}

	/**
 	 *
	 * This method translates the given status to those used in QMS.
	 *
	 * @param iStatus Status of the Adapter.
	 * @return int QMS equivalent of passed in status
	 */
	public int translateStatus(int iStatus){
		int iNewStatus = 2;
		
		// Only single-bit values and 0 are known; combined bits fall to the default and give 3
		// with a warning. Known values map to 0 for 0x2 and 0x400, 2 for 0x0, and 1 for every
		// other known bit.
		switch(iStatus){
			case 0x1:	iNewStatus = 1;
						break;
			case 0x2:	iNewStatus = 0;
						break;
			case 0x4:	iNewStatus = 1;
						break;
			case 0x8:	iNewStatus = 1;
						break;
			case 0x10:	iNewStatus = 1;
						break;
			case 0x20:	iNewStatus = 1;
						break;
			case 0x40:	iNewStatus = 1;
						break;
			case 0x80:	iNewStatus = 1;
						break;
			case 0x100:	iNewStatus = 1;
						break;
			case 0x200:	iNewStatus = 1;
						break;
			case 0x800: 	iNewStatus = 1;
						break;
			case 0x400:	iNewStatus = 0;
						break;
			case 0x0:	iNewStatus = 2;
						break;
			
			default:	iNewStatus = 3;
					Trace.warn("Unknown Adapter Status!");		
						break;
		}
		
		return iNewStatus;
	}
	
	/**
 	 *
	 * This method translates the given status binary code into 
	 * String that the Adapter is in.
	 *
	 * @param iStatus Status of the Adapter.
	 * @return String The displayable message
	 */
	public String translateStatusString(int iStatus){
		String statusString = HBAConstants.getString("SCSI_Adapter_Good_Status");
		
		// Uses the same single-bit cases as translateStatus, so combined bits give the
		// unknown-status text.
		switch(iStatus){
			case 0x1:	statusString = HBAConstants.getString("SCSI_Adapter_Reset_Detected_Status");
					break;
			case 0x2:	statusString = HBAConstants.getString("SCSI_Adapter_System_Error_Status");
					break;
			case 0x4:	statusString = HBAConstants.getString("SCSI_Adapter_Request_Transfer_Error_Status");
					break;
			case 0x8:	statusString = HBAConstants.getString("SCSI_Adapter_Response_Transfer_Error_Status");
					break;
			case 0x10:	statusString = HBAConstants.getString("SCSI_Adapter_Request_Queue_Wake_Status");
					break;
			case 0x20:	statusString = HBAConstants.getString("SCSI_Adapter_Timeout_Reset_Status");
					break;
			case 0x40:	statusString = HBAConstants.getString("SCSI_Adapter_Overrun_Bus_Hang_Status");
					break;
			case 0x80:	statusString = HBAConstants.getString("SCSI_Adapter_Overrun_Bus_Reset_Status");
					break;
			case 0x100:	statusString = HBAConstants.getString("SCSI_Adapter_Reset_Status");
					break;
			case 0x200:	statusString = HBAConstants.getString("SCSI_Adapter_Chip_Reset_Status");
					break;
			case 0x400:	statusString = HBAConstants.getString("SCSI_Adapter_Bad_Status");
					break;
			case 0x0:	statusString = HBAConstants.getString("SCSI_Adapter_Good_Status");
					break;
			case 0x800:	statusString = HBAConstants.getString("SCSI_Adapter_Offline_Status");
					break;
			default:	statusString = HBAConstants.getString("SCSI_Adapter_Unknown_Status");
					Trace.warn("Unknown Adapter Status!");		
					break;
		}
		
		return statusString;
	}

	public int getSubSystemDeviceID() { return m_iSubSystemDeviceID; }
	public int getSubSystemVendorID() { return m_iSubSystemVendorID; }
	
}
