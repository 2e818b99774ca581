package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.MissingResourceException;

/**
 * Class AlertEntry represents an alert or a fault returned by the Alert/Fault
 * MIB.  A fault indicates something bad has happened (example, a fan failed) and
 * requires action (replace fan), whereas an alert just indicates a fact that may
 * be interesting (example, temp is too high).
 */
public class AlertEntry {

  /**
   * Used internally to convert the date from a string.
   */
  private static final SimpleDateFormat DATE_FMT =
    new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
  private String name; /* The thing that the alert is describing */
  private String descFromSwitch; /* In case there is a more decent text desc */
  private String shortDescription; /* Short description of the entry */
  private String description; /* Long, formatted description of the entry */
  private Date timeStamp; /* When the alert occurred */
  private int source; /* where in the switch the alert came from */
  private int severity;

  /**
   * Fields are read from reasonStr as "timestamp|name|description"; see initFromString.
   */
  public AlertEntry(int source, String reasonStr) throws ParseException {
    initFromString(source, reasonStr);
  }

  /**
   * An entry parsed without a source counts as a system fault, not tied to any fru.
   */
  public AlertEntry(String entry) throws ParseException {
    initFromString(SYSTEM_FAULT, entry);
  }

  public AlertEntry(int sev, int source, Date timeStamp, String name) {
    init(sev, source, timeStamp, name, null);
  }

  public AlertEntry(int sev, Date timeStamp, String name) {
    init(sev, STATUS_REASON, timeStamp, name, null);
  }

  /**
   * The entry must hold at least three '|'-separated fields: timestamp, name and switch
   * description. Fewer throws ArrayIndexOutOfBoundsException, and extra fields are ignored.
   */
  private void initFromString(int source, String entry) throws ParseException {
    String[] val = entry.split("\\|");
    // Parsed entries always get severity 3, the value treated as a fault throughout this class and
    // AlertList.
    Date ts;
    synchronized (DATE_FMT) {
      ts = DATE_FMT.parse(val[0]);
    }
    init(3, source, ts, val[1], val[2]);
  }

  private void init(int sev, int source, Date timeStamp, String nam,
                                String descFromSwitch) {
    this.severity = sev;
    this.source = source;
    this.timeStamp = timeStamp;
    this.name = nam;
    this.descFromSwitch = descFromSwitch;
  }

  public Date getTimeStamp() {
    return timeStamp;
  }

  /**
   * Get the formatted, long description of this alert. The text is looked up
   * in the resource file based on the severity and name variables.
   */
  public synchronized String getDescription() {
    // The description is computed once and cached; the method is synchronized so the cached value
    // is set and read consistently.
    if (description != null) {
      return description;
    }
    if (severity != 3) {
      description = DeviceUtilities.getResource("Status." + this.name);
    }
    else {
      String errFormat = null;
      // Voltage and temperature faults share one format each, filled with the name up to its last
      // underscore, e.g. "CPU_TEMP" gives "CPU".
      if (name.endsWith("V_HIGH")) {
        errFormat = DeviceUtilities.getResource("AlertEntry.vHighFmt");
      } else if (name.endsWith("V_LOW")) {
        errFormat = DeviceUtilities.getResource("AlertEntry.vLowFmt");
      } else if (name.endsWith("_TEMP")) {
        errFormat = DeviceUtilities.getResource("AlertEntry.tempFmt");
      }
      if (errFormat != null) {
        description = StringUtilities.formatString1(errFormat,
          name.substring(0, name.lastIndexOf("_")));
      } else {
        // A fault name with no resource of its own falls back to the generic unknown-fault text,
        // filled with the raw name.
        try {
          description = DeviceUtilities.getResource("AlertEntry." + name);
        } catch (MissingResourceException mre) {
          description = StringUtilities.formatString1(
            DeviceUtilities.getResource("AlertEntry.unknownFaultFmt"), name );
        }
      }
    }
    return description;
  }

  /**
   * Get the short description for the alert. For non-faults this is the
   * same value as the long description; for faults it is the fault name.
   */
  public synchronized String getShortDescription() {
    // Cached like the long description; faults use their raw name.
    if (this.shortDescription == null) {
      if (severity != 3) {
        shortDescription = getDescription();
      } else {
        shortDescription = name;
      }
    }
    return shortDescription;
  }

  public String getDescFromSwitch() {
    return descFromSwitch;
  }

  public String getName() {
    return name;
  }

  public int getSource() {
    return source;
  }

  /**
   * The source string for this alert. This refers to the fru name that the alert
   * is associated with. It points to "Status" or "system" if there is not fru
   * source.
   */
  public String getSourceStr() {
    // SYSTEM_FAULT and STATUS_REASON are reserved sources; any other value is passed on as a fru
    // number.
    if (source == AlertEntry.SYSTEM_FAULT) {
      return DeviceUtilities.getResource("AlertEntry.system");
    }
    if (source == AlertEntry.STATUS_REASON) {
      return DeviceUtilities.getResource("AlertEntry.status");
    }
    return ThunderBlade.getFRUName(this.source);
  }

  public int getSeverity() {
    return severity;
  }

  /**
   * Entries are equal when their source and name match.
   */
  public boolean equals(Object rhs) {
    // Equality uses only source and name, so severity, timestamp and description are ignored.
    // AlertList relies on this to reject repeats.
    if (this == rhs) {
      return true;
    }
    if (rhs instanceof AlertEntry) {
      AlertEntry o = (AlertEntry) rhs;
      return o.getSource() == this.source && o.name.equals(this.name);
    }
    return false;
  }

  public int hashCode() {
    // Uses the same fields as equals. For example, source 1 gives 55 + 13 * name.hashCode(); int
    // overflow just wraps.
    return 42 + 13 * source + 13 * name.hashCode();
  }

  public String toString() {

    return getSourceStr() + '|' + this.getTimeStamp() + '|'
        + name + '|' + getDescription();
  }

  /**
   * Source used for system faults not associated with a fru.
   */
  public static final int SYSTEM_FAULT = -1;
  /**
   * Source used for status reasons.
   */
  public static final int STATUS_REASON = 2147483646;
}
