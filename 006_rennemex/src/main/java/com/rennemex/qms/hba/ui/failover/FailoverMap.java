/*
 * Groups the storage devices seen through each fibre-channel adapter by node name, so that one
 * physical device reached over several adapters can be shown as a set of failover paths. The
 * constructor walks the adapter array once, counts each fibre adapter as one path and appends
 * every device it reports to a table keyed by node name. The query methods read that table. They
 * return the devices for a node, its distinct ports, one LUN slot per path for a given port and
 * LUN number, the union of enabled LUN numbers, and the sorted node names. Path slots are numbered
 * by a fibre adapter's position among the fibre adapters in the original array.
 */
package com.rennemex.qms.hba.ui.failover;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.LUN;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FailoverMap {
   /**
    * Kept in the caller's order, because getIndexOfAdapter derives path slot numbers from
    * positions in this array.
    */
   private Adapter[ ] m_Adapters = null;
   /**
    * Maps a node name (String) to a Device[] holding every device with that name, one entry per
    * adapter that reported it.
    */
   private Hashtable m_DeviceTable = new Hashtable();
   /**
    * Number of fibre adapters, which is the length of every array getLunsForPort returns.
    */
   private int m_PathCount = 0;


   public FailoverMap(Adapter[ ] adapters) {
      m_Adapters = adapters;

      for(int i = 0; i < adapters.length; i++) {
         Adapter adapter = adapters[i];

         // Adapters that are not fibre adapters add no path and no devices, but they stay in
         // m_Adapters.
         if (adapter.isFibreAdapter()) {
            m_PathCount++;

            Device[ ] devices = adapters[i].getDeviceList();
            for(int j = 0; j < devices.length; j++)
               addDevice(devices[j]);

         }

      }

   }


   /**
    * Appends by copying into an array one longer, so devices keep the adapter order they were seen
    * in. The same Device added twice is stored twice.
    */
   private void addDevice(Device device) {
      String key = getDeviceKey(device);
      Device[ ] devices = getDevices(key);

      Device[ ] temp = new Device[devices.length + 1];
      System.arraycopy(devices, 0, temp, 0, devices.length);
      temp[devices.length] = device;

      m_DeviceTable.put(key, temp);
   }

   /**
    * Never returns null: a name with no entry yields an empty array.
    */
   public Device[ ] getDevices(String deviceName) {
      Device[ ] devices = (Device[ ])m_DeviceTable.get(deviceName);

      if(devices == null) { devices = new Device[0]; }

      return devices;
   }


   /**
    * Returns each port name once, in order of first appearance. For example, devices on ports P1,
    * P2, P1 yield [P1, P2]; the linear search keeps this quadratic in the device count.
    */
   public String[ ] getPortsForDevice(String deviceName) {
      Device[ ] devices = (Device[ ])m_DeviceTable.get(deviceName);
      String[ ] ports = new String[0];

      boolean found = false;
      for(int i = 0; i < devices.length; i++) {
         found = false;

         for(int j = 0; j < ports.length && !found; j++) {
            if(ports[j].equals(devices[i].getPortName()))
               found = true;

         }

         if(!found) {
            String[ ] temp = new String[ports.length + 1];
            System.arraycopy(ports, 0, temp, 0, ports.length);
            temp[ports.length] = devices[i].getPortName();
            ports = temp;
         }

      }

      return ports;

   }


   /**
    * One slot per path, indexed by the adapter's position among the fibre adapters in m_Adapters.
    * Slots with no enabled, configured LUN of that number stay null.
    */
   public LUN[ ] getLunsForPort(String deviceName, String port, int lunNumber) {
      Device[ ] devices = getDevices(deviceName);
      LUN[ ] luns = new LUN[getPathCount()];

      int index = 0;
      boolean found = false;
      for(int i = 0; i < devices.length; i++) {
         Device device = devices[i];
         if(port.equals(device.getPortName())) {
            Object[ ] temp = device.getLUNList();
            found = false;
            // The found flag stops at the first matching LUN on a device. A later device on the
            // same adapter and port overwrites the same slot.
            for(int j = 0; j < temp.length && !found; j++) {
               LUN lun = (LUN)temp[j];

               if(lun.getLun() == lunNumber && lun.isEnabled() && !lun.isUnConfigured()) {
                  // The slot comes from the owning adapter, not from the device's position in the
                  // table, so LUNs line up with the path numbering.
                  index = getIndexOfAdapter(device.getAdapter());
                  luns[index] = lun;
                  found = true;
               }

            }

         }

      }

      return luns;
   }


   /**
    * Counts the fibre adapters that come before the matching adapter, matched by reference. With
    * adapters [fibre A, non-fibre B, fibre C], C gets index 1. An adapter not found in the array
    * yields 0.
    */
   private int getIndexOfAdapter(Adapter adapter) {
      int index = 0;
      int path = 0;

      for(int i = 0; i < m_Adapters.length; i++) {
         if(m_Adapters[i] == adapter) {
            index = path;
            break;
         }
         if(m_Adapters[i].isFibreAdapter()) path++;

      }

      return index;
   }


   /**
    * Collects LUN numbers marked enabled, with no check of isUnConfigured, unlike getLunsForPort.
    * For example, enabled LUNs [0,1] on the first device and [1,2] on the second give [0,1,2].
    */
   public int[ ] getLunNumbersForDevice(String deviceName) {
      Device[ ] devices = getDevices(deviceName);
      if(devices.length == 0) return new int[0];
        int[] numbers = null;

        int iSize = 0;
        for (int j = 0; j < devices.length; j++) {
            Object[ ] luns = devices[j].getLUNList();
            int iEnabledLUNCount = 0;
            for(int i = 0; i < luns.length; i++) {
                if (((LUN)luns[i]).isEnabled()) {
                    iEnabledLUNCount++;
                }
            }
      
            int[] tmpNumbers = new int[iEnabledLUNCount];
            int w=0;
            for(int i = 0; i < luns.length; i++) {
                if (((LUN)luns[i]).isEnabled()) {
                    tmpNumbers[w] = ((LUN)luns[i]).getLun(); w++;
                }
            }

            // The first device's numbers are copied as they are, so a number repeated within that
            // device stays repeated.
            if (numbers == null) {
                numbers = new int[tmpNumbers.length];
                iSize = tmpNumbers.length;
                for (int k=0; k<tmpNumbers.length; k++) {
                    numbers[k] = tmpNumbers[k];
                }
            }
            else {
                // A later number is appended only if it is not already present. Each append
                // reallocates an array one longer and copies the earlier entries in front of the
                // new one.
                for (int k=0; k<tmpNumbers.length; k++) {
                    boolean bFound = false;
                    for (int l=0; l < numbers.length; l++) {
                        if (numbers[l] == tmpNumbers[k]) {
                            bFound = true; break;
                        }
                    }
                    if (!bFound) {
                        iSize++;
                        int[] newNumbers = new int[iSize];
                        for (int l=0; l<newNumbers.length; l++) {
                            if (l < newNumbers.length-1) {
                                newNumbers[l] = numbers[l];
                            }
                            else {
                                newNumbers[l] = tmpNumbers[k];
                            }
                        }
                        numbers = null;
                        numbers = newNumbers;
                    }
                }
            }
        }
      
      return numbers;
   }


   /**
    * Table keys come out in hash order, so they are sorted to give callers a stable alphabetical
    * list.
    */
   public String[ ] getAllDeviceNames() {
      Vector vecNames = new Vector();
      Enumeration keys = m_DeviceTable.keys();
      while (keys.hasMoreElements()) {
          vecNames.addElement((String)keys.nextElement());
      }
      
      String[] names = new String[vecNames.size()];
      vecNames.copyInto(names);
      Arrays.sort(names);
      return names;
   }

   public int getPathCount() { return m_PathCount; }

   /**
    * Devices are grouped by node name, so two devices that report the same node name are treated
    * as paths to one device.
    */
   private String getDeviceKey(Device device) {
      return device.getNodeName();
   }
}
