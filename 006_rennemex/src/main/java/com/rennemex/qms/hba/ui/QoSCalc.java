package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.text.DecimalFormat;

/**
 * <p>
 * Description: QoSCalc contains code that will help covert between QoS ValuePack percentages, and
 * actual bandwidth.
 * </p>
 * 
 */

public class QoSCalc {

  /**
   * DEFAULT_RESERVED_PERCENTAGE Given in double (0.20 = 20%).
   */
  public final static double DEFAULT_RESERVED_PERCENTAGE = .20;

  Adapter m_Adapter = null;
  /**
   * Held as a fraction, not as a percent.
   */
  double m_dReservePercentage = DEFAULT_RESERVED_PERCENTAGE;
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

  /**
   * Creates a QoSCalc.
   */
  public QoSCalc(Adapter adapter) {
    Trace.traceAt(Trace.LEVEL_MEM, "In QoSCalc");

    m_Adapter = adapter;

    String dReservePercentageString =
        Utilities.getProperty(HBAConstants.getString("node_config_vp_qos_reserved"));

    // The property is given in whole percent, so "25" becomes 0.25. If the property is absent,
    // 0.20 is kept. Non-numeric text throws NumberFormatException out of the constructor.
    if (dReservePercentageString != null) {
      double dReservePercentage = new Double(dReservePercentageString).doubleValue();
      m_dReservePercentage = dReservePercentage * .01;
    }
    Trace.traceAt(Trace.LEVEL_MEM, "Out QoSCalc Created");
  }

  /**
   * 
   * @return full bandwidth for Adapter.
   */
  private int getFullSpeed() {
    // The cast requires a FibreAdapter. Callers reach this only after isFibreAdapter() and a
    // non-null subsystem ID have both been checked.
    int iActSpeed = ((FibreAdapter) m_Adapter).getTruePortSpeed();
    int iFull = 0;
    AdapterSubSystemID adapterSubSystemID =
        m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter
            .getSubSystemVendorID());

    // A port speed of 0 or of 33 and above is not mapped from the port. The rate is taken from the
    // subsystem ID instead, falling back to 16.
    if ((iActSpeed == 0) || (iActSpeed >= 33)) {
      if (adapterSubSystemID.is4GHBA()) {
        iActSpeed = 4;
      } else if (adapterSubSystemID.is8GHBA()) {
        iActSpeed = 8;
      } else if (adapterSubSystemID.isSchultzFcOEHBA()) {
        iActSpeed = 10;
      } else {
        iActSpeed = 16;
      }
    } else {
      // Raw speed codes map to nominal rates: 3..4 to 4, 5..15 to 8, 16..32 to 10. Negative codes
      // fall through to 16.
      if (iActSpeed == 1) {
        iActSpeed = 1;
      } else if (iActSpeed == 2) {
        iActSpeed = 2;
      } else if ((iActSpeed == 3) || (iActSpeed == 4)) {
        iActSpeed = 4;
      } else if ((iActSpeed >= 5) && (iActSpeed <= 15)) {
        iActSpeed = 8;
      } else if ((iActSpeed >= 16) && (iActSpeed <= 32)) {
        iActSpeed = 10;
      } else {
        iActSpeed = 16;
      }

    }

    // Full bandwidth is 136 per nominal unit, for example 8 gives 1088. Any rate outside the list
    // gets 2176.
    if (iActSpeed == 1) {
      iFull = 136;
    } else if (iActSpeed == 2) {
      iFull = 272;
    } else if (iActSpeed == 4) {
      iFull = 544;
    } else if (iActSpeed == 8) {
      iFull = 1088;
    } else if (iActSpeed == 10) {
      iFull = 1360;
    } else {
      iFull = 2176;
    }

    return iFull;
  }

  /**
   * This function will help us convert from percentages to Adapter speed in Mbps.
   * @param iPercent The current percent of bandwidth.
   * @return Percent converted to Adapter speed in Mbps.
   */
  public double convertPercentageToSpeed(int iPercent) {
    double iSpeed = 0;
    double iActSpeed = 0;
    int iFull;
    AdapterSubSystemID adapterSubSystemID =
        m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter
            .getSubSystemVendorID());

    if ((adapterSubSystemID != null) && m_Adapter.isFibreAdapter()) {
      double iFullBit = 0;

      iFull = getFullSpeed();
      // For example, rate 8 with a 0.20 reserve gives (1088 - 217.6) * 8 = 6963.2 Mbps, and 50% of
      // that is 3481.6. The result is 0 for an unknown subsystem or a non-fibre adapter.
      iFullBit = (iFull - (iFull * m_dReservePercentage)) * 8;

      iSpeed = iFullBit * (iPercent * .01);
    }

    return iSpeed;
  }

  /**
   * This function will help us convert from percentages to Adapter speed in bytes per second.
   * @param iPercent The current percent of bandwidth.
   * @param iQoSType qos type: 0 applies the reserve percentage, 1 uses the full bandwidth
   * @return Percent converted to Adapter speed in bytes per second.
   */

  public double convertPercentageToSpeed(int iPercent, int iQoSType) {
    double iSpeed = 0;
    double iActSpeed = 0;
    int iFull;
    AdapterSubSystemID adapterSubSystemID =
        m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter
            .getSubSystemVendorID());

    if ((adapterSubSystemID != null) && m_Adapter.isFibreAdapter()) {
      double iFullBit = 0;

      iFull = getFullSpeed();
      // A type other than 0 or 1 leaves iFullBit at 0, so the result is 0.
      if (iQoSType == 0) {
        iFullBit = (iFull - (iFull * m_dReservePercentage)) * 8;
      } else if (iQoSType == 1) {
        iFullBit = iFull * 8;
      }
      iSpeed = iFullBit * (iPercent * .01);
    }

    // Converts Mbps to bytes per second, so 1 Mbps is 131072. Rate 8, type 1 at 100% gives 8704 *
    // 131072 = 1140850688.
    return iSpeed * 1024 * 1024 / 8;
  }

  /**
   * This function will help us convert from a QoS value to IOPS.
   * @param iQoS The QoS of bandwidth.
   * @param iQoSType qos type: 0 maps priority levels, 1 scales linearly
   * @return QoS converted to Adapter speed in IOPS.
   */
  public double convertQoSToIOPS(int iQoS, int iQoSType) {
    // The property defaults to "0", so every result is 0 when it is unset. Type 0 maps levels 1, 3
    // and 5 to 30%, 50% and 90%, and any other level to 50%. Type 1 multiplies by iQoS directly.
    double iops = 0;
    String iops_string = Utilities.getProperty(HBAConstants.getString("node_config_qos_iops_8Gb"),
        "0");
    double iops_max = new Double(iops_string).doubleValue();
    if (iQoSType == 0) {
      if (iQoS == 1) {
        iops = iops_max * 0.3;
      } else if (iQoS == 3) {
        iops = iops_max * 0.5;
      } else if (iQoS == 5) {
        iops = iops_max * 0.9;
      } else {
        iops = iops_max * 0.5;
      }
    } else if (iQoSType == 1) {
      iops = iops_max * iQoS;
    }

    return iops;
  }

  /**
   * This function will help us convert from one percentage to another.
   * @param iPercent The current percent.
   * @return Given percent converted to other percentage.
   */
  public int convertPercentageToPercentage(int iPercent) {
    int iNewPercent = 0;
    double dNewPercent = 0;

    // The result is truncated, not rounded. With a 0.20 reserve, 33 gives 26.4, which becomes 26.
    dNewPercent = iPercent - (iPercent * m_dReservePercentage);
    iNewPercent = (int) dNewPercent;
    return iNewPercent;
  }

  /**
   * 
   * @param iSpeed The adapter speed in Mbps.
   * @return The adapter speed in either Mbps or Gbps.
   */
  public String getSpeedString(double iSpeed) {
    String speedString = "";

    // Uses a 1024 threshold, so 3481.6 shows as "3.40 Gbps".
    if (iSpeed >= 1024) {
      // Convert to Gbps
      DecimalFormat df = new DecimalFormat("#0.00");
      String str1Formatted = df.format(iSpeed / 1024);
      speedString = str1Formatted + " Gbps";
    } else {
      // Keep in Mbps.
      DecimalFormat df = new DecimalFormat("#0.00");
      String str1Formatted = df.format(iSpeed);
      speedString = str1Formatted + " Mbps";
    }

    return speedString;
  }

  /**
   * This function will help us convert from Adapter speed in Mbps to percentages..
   * @param iSpeed Adapter speed in Mbps.
   * @return Percent.
   */
  public int convertSpeedToPercentage(double iSpeed) {
    int iPercentage = 0;
    int iFull = 0;
    double iActSpeed = 0;
    double iFullBit = 0;
    AdapterSubSystemID adapterSubSystemID =
        m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter
            .getSubSystemVendorID());

    if ((adapterSubSystemID != null) && m_Adapter.isFibreAdapter()) {
      iFull = getFullSpeed();
      iFullBit = (iFull - (iFull * m_dReservePercentage)) * 8;

      // Inverse of convertPercentageToSpeed(int), truncated toward zero. For example, 3481.6 on
      // rate 8 gives 50.
      iPercentage = (int) (iSpeed / iFullBit * 100);
    }

    return iPercentage;
  }

  /**
   * This function will help us convert from a percentage to the percentage left after the reserve.
   * @param iPercent The current percent of bandwidth.
   * @return Percent of the bandwidth left after the reserve, rounded.
   */
  public double convertPercentageToActual(int iPercent) {
    // Rounded, unlike convertPercentageToPercentage. With a 0.20 reserve, 50 gives 80 * 0.5 = 40.
    double iActPercent = 100 - (100 * m_dReservePercentage);
    iActPercent = iActPercent * (iPercent * .01);
    iActPercent = Math.round(iActPercent);
    return iActPercent;
  }

  /**
   * This function will help us convert from a percentage of the bandwidth left after the reserve
   * back to a plain percentage.
   * @param iPercent The percent of the bandwidth left after the reserve.
   * @return The plain percentage, rounded.
   */
  public double convertActualToPercentage(int iPercent) {
    double iActPercent = 100 - (100 * m_dReservePercentage);
    // Inverse of convertPercentageToActual, so 40 gives 40 / 0.8 = 50. A reserve of 1.0 makes the
    // divisor zero.
    iActPercent = iPercent / (iActPercent * .01);
    iActPercent = Math.round(iActPercent);
    return iActPercent;
  }

  

  /**
   * This function will cleanup all resources.
   * @exception Throwable A Java Throwable.
   */
  protected void finalize() throws Throwable {
    Trace.traceAt(Trace.LEVEL_MEM, "in QoSCalc.finalize()");
    m_Adapter = null;
    super.finalize();
    Trace.traceAt(Trace.LEVEL_MEM, "out QoSCalc.finalize()");
  }

  /**
   * This function will allow you to get the Percentage.
   * @return The Percentage.
   */
  public double getReservePercentage() {
    return m_dReservePercentage;
  }

  /**
   * This function will allow you to set the Percentage.
   * @param dNewReservedPercentage The new Percentage.
   */
  public void setReservePercentage(double dNewReservedPercentage) {
    Trace.traceAt(Trace.LEVEL_LOW, "Got new Reserve Percentage " + dNewReservedPercentage + ".");
    // Takes a fraction, for example 0.2, not the whole percent the property uses.
    m_dReservePercentage = dNewReservedPercentage;
  }

}
