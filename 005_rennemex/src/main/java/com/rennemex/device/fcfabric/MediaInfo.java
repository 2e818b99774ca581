/*
 * Holds the diagnostic monitoring readings of the optical media on one Fibre Channel port.
 * Temperature, voltage, Tx bias, Tx power and Rx power each get a monitor flag, a reading, four
 * threshold strings and an int status code holding one of the DDM_* values. Callers fill these
 * through the setters, then read them back in two forms: getStatusString turns a status into
 * localized text, and the get*State methods turn it into a 0/1/2 severity. For Tx bias and Tx
 * power, the severity checks read the connected port's current states so they can ignore low
 * readings. The constructor and setToNotApplicable put every field back to a not-applicable
 * baseline.
 */
package com.rennemex.device.fcfabric;

public class MediaInfo {

   /*
    * Diagnostic monitoring (DDM) status values for Temperature, Voltage,
    * Tx Bias, Tx Power and Rx Power.
    */

   public static final int DDM_UNKNOWN          = 0;
   public static final int DDM_HIGH_ALARM       = 1;
   public static final int DDM_HIGH_WARNING     = 2;
   public static final int DDM_NORMAL           = 3;
   public static final int DDM_LOW_WARNING      = 4;
   public static final int DDM_LOW_ALARM        = 5;
   /**
    * No branch of getStatusString tests this value, so it falls through to the "MediaStatus.na"
    * text, as the -1 left by setToNotApplicable does.
    */
   public static final int DDM_NOT_AVAILABLE    = 6;

   /**
    * Stored and returned by setCalibration/getCalibration only; nothing here branches on these
    * codes, and a reset leaves 0, which matches neither.
    */
   public static final int DDM_CALIBRATION_INTERNAL   = 1;
   public static final int DDM_CALIBRATION_EXTERNAL   = 2;

   /**
    * Read back through getPowerMeasurementType; as with calibration, a reset stores 0, which is
    * neither of these codes.
    */
   public static final int DDM_POWER_TYPE_OMA        = 1;
   public static final int DDM_POWER_TYPE_AVERAGE   = 2;

   /**
    * Resolved once, when the class is loaded; every string field that setToNotApplicable resets
    * shares this one value.
    */
   public static final String NOT_APPLICABLE_STR = DeviceUtilities.getResource("Status.notApplicable");

   // SFP Info
   protected boolean temperatureMonitor;
   /**
    * Readings and thresholds are kept as strings and returned as given; nothing compares them, so
    * severity comes only from temperatureStatus.
    */
   protected String   temperature;
   protected String   temperatureHighAlarm;
   protected String   temperatureHighWarning;
   protected String   temperatureLowAlarm;
   protected String   temperatureLowWarning;
   /**
    * Holds a DDM_* code, or -1 after a reset; the setter accepts any int.
    */
   protected int      temperatureStatus;

   protected boolean voltageMonitor;
   protected String   voltage;
   protected String   voltageHighAlarm;
   protected String   voltageHighWarning;
   protected String   voltageLowAlarm;
   protected String   voltageLowWarning;
   protected int      voltageStatus;

   protected boolean txBiasMonitor;
   protected String   txBias;
   protected String   txBiasHighAlarm;
   protected String   txBiasHighWarning;
   protected String   txBiasLowAlarm;
   protected String   txBiasLowWarning;
   protected int      txBiasStatus;

   protected boolean txPowerMonitor;
   protected String   txPower;
   protected String   txPowerHighAlarm;
   protected String   txPowerHighWarning;
   protected String   txPowerLowAlarm;
   protected String   txPowerLowWarning;
   protected int      txPowerStatus;

   protected boolean rxPowerMonitor;
   protected String   rxPower;
   protected String   rxPowerHighAlarm;
   protected String   rxPowerHighWarning;
   protected String   rxPowerLowAlarm;
   protected String   rxPowerLowWarning;
   protected int      rxPowerStatus;

   protected boolean txFault;
   protected boolean rxLossOfSignal;

   protected int      calibration;
   
   protected int     powerType;
   
   /**
    * Read only by the Tx bias and Tx power severity checks, and only when their status is a low
    * reading.
    */
   private FCPort port = null;

   /**
    * Storing the port before the reset is safe to reorder, since setToNotApplicable does not touch
    * it; the reset replaces the default nulls and zeros with NOT_APPLICABLE_STR and -1 statuses.
    */
   public MediaInfo(FCPort connectedPort) {
	   port = connectedPort;
      setToNotApplicable();
   }

   public boolean isTemperatureMonitor() {
      return temperatureMonitor;
   }

   public void setTemperatureMonitor(boolean OnOff) {
      temperatureMonitor = OnOff;
   }

   public String getTemperature() {
      return temperature;
   }

   public void setTemperature(String value) {
      temperature = value;
   }

   public String getTemperatureHighAlarm() {
      return temperatureHighAlarm;
   }

   public void setTemperatureHighAlarm(String value) {
      temperatureHighAlarm = value;
   }

   public String getTemperatureHighWarning() {
      return temperatureHighWarning;
   }

   public void setTemperatureHighWarning(String value) {
      temperatureHighWarning = value;
   }

   public String getTemperatureLowAlarm() {
      return temperatureLowAlarm;
   }

   public void setTemperatureLowAlarm(String value) {
      temperatureLowAlarm = value;
   }

   public String getTemperatureLowWarning() {
      return temperatureLowWarning;
   }

   public void setTemperatureLowWarning(String value) {
      temperatureLowWarning = value;
   }

   /**
    * Returns the localized text, not the stored code; for example, a status of 3 (DDM_NORMAL)
    * yields the "MediaStatus.normal" resource.
    */
   public String getTemperatureStatus() {
      return getStatusString(temperatureStatus);
   }

   /**
    * No range check is made; a code outside 0 to 5 shows as "MediaStatus.na" and counts as
    * severity 0 in getTemperatureState.
    */
   public void setTemperatureStatus(int status) {
      this.temperatureStatus = status;
   }

   public boolean isVoltageMonitor() {
      return voltageMonitor;
   }

   public void setVoltageMonitor(boolean OnOff) {
      voltageMonitor = OnOff;
   }

   public String getVoltage() {
      return voltage;
   }

   public void setVoltage(String value) {
      voltage = value;
   }

   public String getVoltageHighAlarm() {
      return voltageHighAlarm;
   }

   public void setVoltageHighAlarm(String value) {
      voltageHighAlarm = value;
   }

   public String getVoltageHighWarning() {
      return voltageHighWarning;
   }

   public void setVoltageHighWarning(String value) {
      voltageHighWarning = value;
   }

   public String getVoltageLowAlarm() {
      return voltageLowAlarm;
   }

   public void setVoltageLowAlarm(String value) {
      voltageLowAlarm = value;
   }

   public String getVoltageLowWarning() {
      return voltageLowWarning;
   }

   public void setVoltageLowWarning(String value) {
      voltageLowWarning = value;
   }

   public String getVoltageStatus() {
      return getStatusString(voltageStatus);
   }

   public void setVoltageStatus(int status) {
      this.voltageStatus = status;
   }

   public boolean isTxBiasMonitor() {
      return txBiasMonitor;
   }

   public void setTxBiasMonitor(boolean OnOff) {
      txBiasMonitor = OnOff;
   }

   public String getTxBias() {
      return txBias;
   }

   public void setTxBias(String value) {
      txBias = value;
   }

   public String getTxBiasHighAlarm() {
      return txBiasHighAlarm;
   }

   public void setTxBiasHighAlarm(String value) {
      txBiasHighAlarm = value;
   }

   public String getTxBiasHighWarning() {
      return txBiasHighWarning;
   }

   public void setTxBiasHighWarning(String value) {
      txBiasHighWarning = value;
   }

   public String getTxBiasLowAlarm() {
      return txBiasLowAlarm;
   }

   public void setTxBiasLowAlarm(String value) {
      txBiasLowAlarm = value;
   }

   public String getTxBiasLowWarning() {
      return txBiasLowWarning;
   }

   public void setTxBiasLowWarning(String value) {
      txBiasLowWarning = value;
   }

   public String getTxBiasStatus() {
      return getStatusString(txBiasStatus);
   }

   public void setTxBiasStatus(int status) {
      this.txBiasStatus = status;
   }

   public boolean isTxPowerMonitor() {
      return txPowerMonitor;
   }

   public void setTxPowerMonitor(boolean OnOff) {
      txPowerMonitor = OnOff;
   }

   public String getTxPower() {
      return txPower;
   }

   public void setTxPower(String value) {
      txPower = value;
   }

   public String getTxPowerHighAlarm() {
      return txPowerHighAlarm;
   }

   public void setTxPowerHighAlarm(String value) {
      txPowerHighAlarm = value;
   }

   public String getTxPowerHighWarning() {
      return txPowerHighWarning;
   }

   public void setTxPowerHighWarning(String value) {
      txPowerHighWarning = value;
   }

   public String getTxPowerLowAlarm() {
      return txPowerLowAlarm;
   }

   public void setTxPowerLowAlarm(String value) {
      txPowerLowAlarm = value;
   }

   public String getTxPowerLowWarning() {
      return txPowerLowWarning;
   }

   public void setTxPowerLowWarning(String value) {
      txPowerLowWarning = value;
   }

   public String getTxPowerStatus() {
      return getStatusString(txPowerStatus);
   }

   public void setTxPowerStatus(int status) {
      this.txPowerStatus = status;
   }

   public boolean isRxPowerMonitor() {
      return rxPowerMonitor;
   }

   public void setRxPowerMonitor(boolean OnOff) {
      rxPowerMonitor = OnOff;
   }

   public String getRxPower() {
      return rxPower;
   }

   public void setRxPower(String value) {
      rxPower = value;
   }

   public String getRxPowerHighAlarm() {
      return rxPowerHighAlarm;
   }

   public void setRxPowerHighAlarm(String value) {
      rxPowerHighAlarm = value;
   }

   public String getRxPowerHighWarning() {
      return rxPowerHighWarning;
   }

   public void setRxPowerHighWarning(String value) {
      rxPowerHighWarning = value;
   }

   public String getRxPowerLowAlarm() {
      return rxPowerLowAlarm;
   }

   public void setRxPowerLowAlarm(String value) {
      rxPowerLowAlarm = value;
   }

   public String getRxPowerLowWarning() {
      return rxPowerLowWarning;
   }

   public void setRxPowerLowWarning(String value) {
      rxPowerLowWarning = value;
   }

   public String getRxPowerStatus() {
      return getStatusString(rxPowerStatus);
   }

   public void setRxPowerStatus(int status) {
      this.rxPowerStatus = status;
   }

   public int getCalibration() {
      return calibration;
   }

   public void setCalibration(int value) {
      this.calibration = value;
   }

   public int getPowerMeasurementType() {
      return powerType;
   }

   public void setPowerMeasurementType(int value) {
      this.powerType = value;
   }

   /**
    * This flag and rxLossOfSignal are independent of the DDM status codes, and none of the *State
    * methods reads them.
    */
   public boolean hadTxFault() {
      return txFault;
   }
   
   public void setSFPTxFault(boolean OnOff) {
	   txFault = OnOff;
   }

   public boolean hadSFPRxLossOfSignal() {
      return rxLossOfSignal;
   }
   
   public void setSFPRxLossOfSignal(boolean OnOff) {
	   rxLossOfSignal = OnOff;
   }

   /**
    * Each branch tests one distinct constant, so the order of the tests does not change the
    * result; anything unmatched, such as -1 after a reset or DDM_NOT_AVAILABLE (6), returns the
    * "MediaStatus.na" resource.
    */
   public String getStatusString(int value) {
      if (value == DDM_NORMAL) {
         return DeviceUtilities.getResource("MediaStatus.normal");
      } else if (value == DDM_HIGH_ALARM){
         return DeviceUtilities.getResource("MediaStatus.highAlarm");
      } else if (value == DDM_HIGH_WARNING) {
         return DeviceUtilities.getResource("MediaStatus.highWarning");
      } else if (value == DDM_LOW_WARNING) {
         return DeviceUtilities.getResource("MediaStatus.lowWarning");
      } else if (value == DDM_LOW_ALARM) {
         return DeviceUtilities.getResource("MediaStatus.lowAlarm");
      } else if (value == DDM_UNKNOWN) {
         return DeviceUtilities.getResource("MediaStatus.unknown");
      } else {
         return DeviceUtilities.getResource("MediaStatus.na");
      }
   }

   // States: 2 = critical, 1 = warning, 0 = ok
   public int getTemperatureState() {
      // The critical test runs first; for example, status 2 fails isTemperatureCritical and passes
      // isTemperatureWarning, giving 1, while status 3, 6 or -1 gives 0.
      if (isTemperatureCritical())
         return 2;
      else if (isTemperatureWarning())
         return 1;
      else
         return 0;
   }

   public boolean isTemperatureCritical() {
      return ((temperatureStatus == DDM_HIGH_ALARM) || (temperatureStatus == DDM_LOW_ALARM));
   }

   public boolean isTemperatureWarning() {
      return ((temperatureStatus == DDM_HIGH_WARNING) || (temperatureStatus == DDM_LOW_WARNING));
   }

   public int getVoltageState() {
      if (isVoltageCritical())
         return 2;
      else if (isVoltageWarning())
         return 1;
      else
         return 0;
   }

   public boolean isVoltageCritical() {
      return ((voltageStatus == DDM_HIGH_ALARM) ||
              (voltageStatus == DDM_LOW_ALARM));
   }

   public boolean isVoltageWarning() {
      return ((voltageStatus == DDM_HIGH_WARNING) ||
              (voltageStatus == DDM_LOW_WARNING));
   }

   public int getTxBiasState() {
      if (isTxBiasCritical())
         return 2;
      else if (isTxBiasWarning())
         return 1;
      else
         return 0;
   }

   // A low reading is ignored for port type 6 and for operational states 4, 7 and 3.
   public boolean isTxBiasCritical() {
      // Copying into a local keeps the downgrade per call; txBiasStatus is unchanged, so
      // getTxBiasStatus still reports the raw low alarm text even when this returns false.
      int status = txBiasStatus;
   
      if (status == DDM_LOW_ALARM) {        
         // Only a low alarm consults the port, and the port must be set at that point; a high
         // alarm is critical whatever the port reports. Port states are read on every call, so the
         // result can change when the port changes, even if no setter is called.
         if (port.getPortStates().getPortType() == 6)
            status = DDM_UNKNOWN;
         else if ((port.getPortStates().getOperationalState() == 4) || 
        	      (port.getPortStates().getOperationalState() == 7) || 
        	      (port.getPortStates().getOperationalState() == 3)) {
            status = DDM_UNKNOWN;
         }
      }
      
      return ((status == DDM_HIGH_ALARM) || (status == DDM_LOW_ALARM));
   }

   public boolean isTxBiasWarning() {
      int status = txBiasStatus;
      
      // Applies the same suppression to a low warning; for example, status 4 with operational
      // state 7 becomes 0 here, and isTxBiasCritical is also false, so getTxBiasState returns 0.
      if (status == DDM_LOW_WARNING) {        
         if (port.getPortStates().getPortType() == 6)
            status = DDM_UNKNOWN;
         else if ((port.getPortStates().getOperationalState() == 4) || 
        	      (port.getPortStates().getOperationalState() == 7) || 
        	      (port.getPortStates().getOperationalState() == 3)) {
            status = DDM_UNKNOWN;
         }
      }
      
      return ((status == DDM_HIGH_WARNING) || (status == DDM_LOW_WARNING));
   }

   /**
    * Same three-level mapping as getTxBiasState, but driven by the port-aware Tx power checks
    * below.
    */
   public int getTxPowerState() {
      if (isTxPowerCritical())
         return 2;
      else if (isTxPowerWarning())
         return 1;
      else
         return 0;
   }

   /**
    * Mirrors isTxBiasCritical for the Tx power status: a low alarm counts only when the port type
    * is not 6 and the operational state is not 3, 4 or 7.
    */
   public boolean isTxPowerCritical() {
      int status = txPowerStatus;
   
      if (status == DDM_LOW_ALARM) {        
         if (port.getPortStates().getPortType() == 6)
            status = DDM_UNKNOWN;
         else if ((port.getPortStates().getOperationalState() == 4) || 
                  (port.getPortStates().getOperationalState() == 7) || 
                  (port.getPortStates().getOperationalState() == 3)) {
            status = DDM_UNKNOWN;
         }
      }
      
      return ((status == DDM_HIGH_ALARM) || (status == DDM_LOW_ALARM));
   }

   /**
    * Mirrors isTxBiasWarning; a high warning (2) always returns true, and a low warning (4)
    * returns true only under the same port conditions as above.
    */
   public boolean isTxPowerWarning() {
      int status = txPowerStatus;
   
      if (status == DDM_LOW_WARNING) {        
         if (port.getPortStates().getPortType() == 6)
            status = DDM_UNKNOWN;
         else if ((port.getPortStates().getOperationalState() == 4) || 
                  (port.getPortStates().getOperationalState() == 7) || 
                  (port.getPortStates().getOperationalState() == 3)) {
            status = DDM_UNKNOWN;
         }
      }
      
      return ((status == DDM_HIGH_WARNING) || (status == DDM_LOW_WARNING));
   }

   /**
    * Uses the plain Rx power checks, so unlike Tx bias and Tx power the result never depends on
    * the connected port.
    */
   public int getRxPowerState() {
      if (isRxPowerCritical())
         return 2;
      else if (isRxPowerWarning())
         return 1;
      else
         return 0;
   }

   /**
    * Unlike the Tx checks, a low alarm here is always critical; the port is never consulted.
    */
   public boolean isRxPowerCritical() {
      return ((rxPowerStatus == DDM_HIGH_ALARM) ||
              (rxPowerStatus == DDM_LOW_ALARM));
   }

   public boolean isRxPowerWarning() {
      return ((rxPowerStatus == DDM_HIGH_WARNING) ||
              (rxPowerStatus == DDM_LOW_WARNING));
   }

   /**
    * Public, so it can also clear stale readings after construction; it leaves port untouched.
    */
   public void setToNotApplicable() {
      temperatureMonitor           = false;
      temperature                  = NOT_APPLICABLE_STR;
      temperatureHighAlarm         = NOT_APPLICABLE_STR;
      temperatureHighWarning       = NOT_APPLICABLE_STR;
      temperatureLowAlarm          = NOT_APPLICABLE_STR;
      temperatureLowWarning        = NOT_APPLICABLE_STR;
      // -1 matches no DDM_* constant, so after a reset every get*Status returns the
      // "MediaStatus.na" text and every get*State returns 0.
      temperatureStatus            = -1;
   
      voltageMonitor               = false;
      voltage                      = NOT_APPLICABLE_STR;
      voltageHighAlarm             = NOT_APPLICABLE_STR;
      voltageHighWarning           = NOT_APPLICABLE_STR;
      voltageLowAlarm              = NOT_APPLICABLE_STR;
      voltageLowWarning            = NOT_APPLICABLE_STR;
      voltageStatus                = -1;
   
      txBiasMonitor                = false;
      txBias                       = NOT_APPLICABLE_STR;
      txBiasHighAlarm              = NOT_APPLICABLE_STR;
      txBiasHighWarning            = NOT_APPLICABLE_STR;
      txBiasLowAlarm               = NOT_APPLICABLE_STR;
      txBiasLowWarning             = NOT_APPLICABLE_STR;
      txBiasStatus                 = -1;
   
      txPowerMonitor               = false;
      txPower                      = NOT_APPLICABLE_STR;
      txPowerHighAlarm             = NOT_APPLICABLE_STR;
      txPowerHighWarning           = NOT_APPLICABLE_STR;
      txPowerLowAlarm              = NOT_APPLICABLE_STR;
      txPowerLowWarning            = NOT_APPLICABLE_STR;
      txPowerStatus                = -1;
   
      rxPowerMonitor               = false;
      rxPower                      = NOT_APPLICABLE_STR;
      rxPowerHighAlarm             = NOT_APPLICABLE_STR;
      rxPowerHighWarning           = NOT_APPLICABLE_STR;
      rxPowerLowAlarm              = NOT_APPLICABLE_STR;
      rxPowerLowWarning            = NOT_APPLICABLE_STR;
      rxPowerStatus                = -1;
   
      // Cleared so that hadTxFault and hadSFPRxLossOfSignal report false until a setter records
      // otherwise.
      txFault                      = false;
      rxLossOfSignal               = false;
   
      // Neither calibration nor power type has a 0 constant, so 0 marks values that have not been
      // set since the reset.
      calibration                  = 0;
      powerType                    = 0;
   }
}
