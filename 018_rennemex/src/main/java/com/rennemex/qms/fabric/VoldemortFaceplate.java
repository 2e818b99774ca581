/*
 * Draws the faceplate of a switch model with one power supply, and supplies its internal-port LED
 * icons and hover tooltips. The constructor loads four shared LED icons the first time an instance
 * is built, and loadFaceplate caches the faceplate image the same way, so later instances reuse
 * both. getInternalIcon maps a port's logged-in and fault values to one of those icons.
 * getLedTooltip picks its text by the screen region under the pointer. The port-state, speed and
 * mode renderer hooks and receiveEvent do nothing here.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class VoldemortFaceplate extends AbstractFaceplate
{
  private Rectangle portLocations[] = new Rectangle[24];
  private static final int PORT_0_X = 39;
  private static final int PORT_0_Y = 15;

  private static final int PORT_20_X = 39;
  private static final int PORT_20_Y = 122;

  private static final int PORT_1_X = 88;
  private static final int PORT_1_Y = 275;

  private static final int PORT_OFFSET_X = 30;
  private static final int PORT_OFFSET_Y = 24;

  // No Temperature LEDs

  // Power Supply

  private static final Rectangle PS_LED_POINT =
    new Rectangle(36, 253, 5, 5);

  // Other LEDs
  private Rectangle heartbeatLedPoint = null;
  private Rectangle systemFaultLedPoint = null;

  // General Areas
  private static final Rectangle PS_AREA = PS_LED_POINT;

  // Service LED Points
  private static final Rectangle LED_AREA = new Rectangle(26,  // x
                                                        251, // y
                                                        56,  // width
                                                        267);// height

  private static final int LED_X = 60;
  private static final int LED_0_Y = 21;
  private static final int LED_DELTA = 6;
  private static final int LED_PORT_DELTA = 24;
  private static final int LED_20_Y = 128;

  protected int maxPorts = 0;

  /**
   * Static, so every faceplate shares one image, loaded on the first loadFaceplate call.
   */
  private static ImageIcon voldemortFaceplate = null;
  static ImageIcon blankInternalPortIcon = null;
  static ImageIcon loggedInternalPortIcon = null;
  static ImageIcon loggedFaultInternalPortIcon = null;
  static ImageIcon faultInternalPortIcon = null;

  public VoldemortFaceplate(Sanbox2 voldemort)
    throws IllegalArgumentException
  {
    super(voldemort);
    maxPorts = voldemort.getPortCount();
    // All four icons are set together in this block, so a non-null blank icon means the other
    // three are loaded too.
    if (blankInternalPortIcon == null) {
      blankInternalPortIcon =
        new ImageIcon(ImageLoader.getImage("Internal-blank-LED.gif"));
      loggedInternalPortIcon =
        new ImageIcon(ImageLoader.getImage("Internal-green-LED.gif"));
      loggedFaultInternalPortIcon =
        new ImageIcon(ImageLoader.getImage("Internal-greenyellow-LED.gif"));
      faultInternalPortIcon =
        new ImageIcon(ImageLoader.getImage("Internal-yellow-LED.gif"));
    }
  }

  protected void preparePortStateRenderer(JLabel content, FCPort port)
  {
  }

  protected void preparePortSpeedRenderer(JLabel content, FCPort port)
  {
  }

  protected void preparePortModeRenderer(JLabel content, FCPort port)
  {
  }

  protected void loadFaceplate()
  {
    if (voldemortFaceplate == null)
      voldemortFaceplate = new ImageIcon(ImageLoader.getImage("VoldemortFaceplate.gif"));
    setFaceplateIcon(voldemortFaceplate);
  }

  protected ImageIcon getInternalIcon(FCPort port)
  {
    PortStates states = port.getPortStates();

    // These defaults apply when the port has no states: logged 0 and fault 4 fail every test below
    // and give the blank icon.
    byte logged = 0;
    byte fault = 4;

    if (states != null) {
      logged = states.getLoggedIn();
      fault = states.getPortFaultLED();
    }

    // Only the value 1 counts as on for either flag. For example, logged 1 with fault 0 gives the
    // green icon, logged 0 with fault 1 gives the yellow one, and any other pair gives the blank
    // one.
    if (logged == 1 &&
        fault == 1)
      return loggedFaultInternalPortIcon;
    else if (logged == 1 &&
             fault != 1)
      return loggedInternalPortIcon;
    else if (logged != 1 &&
             fault == 1)
      return faultInternalPortIcon;
    return blankInternalPortIcon;
  }

  public void receiveEvent(ChassisEvent e)
  {
  }

  /**
   * Returns the number of power supplies (1).
   */
  protected int getPowerSupplyCount()
  {
    return 1;
  }

  /**
   * Returns the tooltip for the LED or power supply area at the given point,
   * or null if the point is outside both.
   */
  protected String getLedTooltip(int x, int y)
  {
    String format = null;

    String temp = "";
    String blinkCode = "";
    String psuStatus = "";

    String retVal = null;

    // Over the LED area the tooltip is a resource format filled with three values in order:
    // temperature text, blink-code reason and power-supply status.
    if (LED_AREA.contains(x, y)) {
      format = DeviceUtilities.getResource(
        "HardwareLED.amberNoTempTooltip");
      // A temperature above zero switches to the format that shows it; otherwise the
      // no-temperature format is used and the temperature argument stays an empty string.
      if (fcSwitch.getTemperature() > 0) {
        format = DeviceUtilities.getResource(
          "HardwareLED.amberTooltip");
        temp = Integer.toString(fcSwitch.getTemperature());
      }
      // Status first maps the blink code to a reason key, and that key is then looked up as a
      // resource string.
      blinkCode = DeviceUtilities.getResource(
        Status.getBlinkCodeReason(
          ((Sanbox2) fcSwitch).getBlinkCode()));
      psuStatus = getPowerSupplyStatus();

      retVal = StringUtilities.formatString(format, new Object[] {temp, blinkCode, psuStatus});
    } else if (PS_AREA.contains(x, y)) {
      // Only supply 0 is queried, matching getPowerSupplyCount. Status 0, 1 and 2 map to ok,
      // warning and failed text, and any other value maps to unknown.
      switch (fcSwitch.getPowerSupplyStatus(0)) {
      case 0:
        retVal = FabricTreeControl.getResource("AmberFaceplate.power.ok");
        break;
      case 1:
        retVal = FabricTreeControl.getResource("AmberFaceplate.power.warning");
        break;
      case 2:
        retVal = FabricTreeControl.getResource("AmberFaceplate.power.failed");
        break;
      default:
        retVal = FabricTreeControl.getResource("AmberFaceplate.power.unknown");
        break;
      }
    }
    return retVal;
  }
}
