package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.util.AmazonSml;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class extends the faceplate class, and is responsible for creating a 
 * faceplate for a Laguna16 switch.
 */
public class Laguna16Faceplate
    extends AbstractFaceplate {

  /**
   * Cached port rectangles, filled lazily by getPort. Port numbers must lie in 0..19, so the
   * switch's port count must not exceed 20.
   */
  private Rectangle[] portLocations = new Rectangle[20];
  private static final int FIRST_PORT_X = 125;
  private static final int FIRST_PORT_Y = 36;
  private static final int PORT_OFFSET_X = 26;
  private static final int PORT_OFFSET_Y = 22;
  private static final int ROW_COUNT = 1;
  private static final int COLUMN_COUNT = 16;
  private static final Rectangle LED_AREA
      = new Rectangle(65, 11, 21, 36);
  private static final Rectangle PS_AREA
      = new Rectangle(6, 11, 36, 47);
  private static final int OVERLAY_OFFSET_X = 110;
  private static final int FIRST_PORT_LED_X = 127;
  private static final int FIRST_PORT_LED_Y = 24;
  private static final int PORT_LED_OFFSET = 13;
  private Rectangle heartbeatLedPoint = null;
  private Rectangle systemFaultLedPoint = null;

  /**
   * Shared by all instances. The first loadFaceplate call loads it and every later call reuses it.
   */
  static ImageIcon laguna16Faceplate = null; // Faceplate image

  /**
   * Refreshed from the port count on each successful event of type 403 from this switch.
   */
  private int maxPorts = 0;

  public Laguna16Faceplate(Amazon laguna)
      throws IllegalArgumentException {

    // Port LEDs are built only after the superclass constructor returns. If fcSwitch is null,
    // initPortLeds leaves portLeds as it was.
    super(laguna);

    // Set up renderers
    initPortLeds();

  } // public Laguna16Faceplate(Amazon laguna)

  /**
   * Method responsible for loading the faceplate image.  Stores the image 
   * in a static variable to ensure that only one copy of the image will 
   * be in memory at any time (no matter how many objects of this type are 
   * instantiated).
   */
  protected void loadFaceplate() {

    if(laguna16Faceplate == null) {
      laguna16Faceplate = new ImageIcon(ImageLoader.getImage("Laguna16Faceplate.gif"));
    } // end if

    setFaceplateIcon(laguna16Faceplate);

  } // protected void loadFaceplate()

  /**
   * Method responsible for initializing the PortLedInfo objects, which are
   * used for "packaging" the icon lists required for animation of the port
   * lights.
   */
  protected void initPortLeds() {

    if(fcSwitch == null)
      return;

    SanboxChassis amazon = (SanboxChassis) fcSwitch;
    int numLeds = ((Amazon) amazon).getPortCount();

    // One LED entry per port, indexed by port number and sized from the current port count; a
    // count of zero gives an empty array.
    portLeds = new PortLedInfo[numLeds];
    PortLedInfo ledInfo;
    Object redList = null;

    for(int ii = 0; ii < numLeds; ++ii) {

      // ports are laid out in groups of four
      int multiplier = ii / 4;
      int portOffset = ii % 4;

      // The group pitch of 110 is four port pitches of 26 plus the 6-pixel gap getPort adds, so
      // each LED pair stays 2 pixels right of its port rectangle. Port 5 (group 1, slot 1) gets
      // LEDs at x 263 and 276, y 24, while its rectangle starts at x 261.
      ledInfo = new PortLedInfo(amazon.getPort(ii),
          new Point( (FIRST_PORT_LED_X + OVERLAY_OFFSET_X * multiplier) +
          PORT_OFFSET_X * portOffset, FIRST_PORT_LED_Y),
          new Point( (FIRST_PORT_LED_X + OVERLAY_OFFSET_X * multiplier) +
          PORT_OFFSET_X * portOffset + PORT_LED_OFFSET, FIRST_PORT_LED_Y),
          5);

      portLeds[ii] = ledInfo;
    } // end for

  } //protected void initPortLeds()

  /**
   * Returns the appropriate Icon for the given hardware environment.
   */
  protected Icon getGbicIcon(FCPort port, int type) {
    return getSFPIcon(port, type);
  }

  /**
   * Created on the first call and the same Rectangle is returned afterwards, so a change made by
   * one caller is seen by every later one.
   */
  protected Rectangle getHeartbeatLedPoint() {

    if(heartbeatLedPoint == null) {
      heartbeatLedPoint = new Rectangle(77, 25, 5, 5);
    } // end if

    return heartbeatLedPoint;

  } // protected Rectangle getHeartbeatLedPoint()

  /**
   * Same single shared Rectangle on every call after the first.
   */
  protected Rectangle getSystemFaultLedPoint() {

    if(systemFaultLedPoint == null) {
      systemFaultLedPoint = new Rectangle(77, 38, 5, 5);
    } // end if

    return systemFaultLedPoint;

  } // protected Rectangle getSystemFaultLedPoint()

  /**
   * Width and height are read from getPortWidth and getPortHeight only on the first call for a
   * port; later calls return the cached rectangle. With ROW_COUNT 1 every port sits at y 36 and x
   * advances 26 per port plus 6 per full group of four. Port 5 gives 125 + 5*26 + 1*6 = 261.
   */
  public Rectangle getPort(int port) {

    if(portLocations[port] == null) {

      int yOffset = port % ROW_COUNT;
      int xOffset = port / ROW_COUNT;
      int y = FIRST_PORT_Y + yOffset * PORT_OFFSET_Y;
      // extra gap of 6 pixels after every group of four ports
      int x = FIRST_PORT_X + xOffset * PORT_OFFSET_X + port / 4 * 6;
      portLocations[port] = new Rectangle(x, y, getPortWidth(port),
                                          getPortHeight(port));
    } // end if

    return portLocations[port];

  } // public Rectangle getPort(int port)

  public void paint(Graphics g) {

    // Ports and power supplies are drawn after this, so they appear on top of it.
    super.paint(g);

    if(fcSwitch == null)
      return;

    SanboxChassis amazon = (SanboxChassis) fcSwitch;
    Rectangle rect;

    for(int ii = 0; ii < ((Amazon) amazon).getPortCount(); ++ii) {
      rect = getPort(ii);

      if(rect != null) {
        FCPort port = ( (SanboxChassis) amazon).getPort(ii);

        // Ports the chassis reports as null are not drawn.
        if(port != null) {
          prepareRenderer(m_PortRenderer, port);
          m_RendererPane.paintComponent(g, m_PortRenderer, this,
                                        rect.x, rect.y, rect.width, rect.height, true);
        }
      } // end if
    } // end for

    for(int ii = 0; ii < getPowerSupplyCount(); ++ii) {
      paintPowerSupply(ii, g);
    } // end for

  } // public void paint(Graphics g)

  public void receiveEvent(ChassisEvent ce) {

    VendorProperties.getFrameTitle();

    // An event from any other chassis makes this faceplate unregister from that chassis, and the
    // event is otherwise ignored.
    if(ce.getChassis() != fcSwitch) {
      ce.getChassis().getEventHandler().removeChassisEventListener(this);
      return;
    }

    switch(ce.getEventType()) {
      case 403:
        if(ce.isSuccessful()) {
          maxPorts = ( (Amazon) fcSwitch).getPortCount();
        }
        break;
      default:
        break;
    }

    // Reached only for this faceplate's own switch, after maxPorts has been updated.
    super.receiveEvent(ce);

  } // public void receiveEvent(ChassisEvent ce)

  // gets the number of power supplies. might be overridden in child class

  protected int getPowerSupplyCount() {
    return 1;
  } // protected int getPowerSupplyCount()

  /**
   * Returns null when the point is in neither the LED area nor the power supply area. The LED
   * tooltip requires fcSwitch to be an AmazonSml to read the blink code.
   */
  protected String getLedTooltip(int x, int y) {

    String txt = null;
    String temp = "";
    String message = "";
    String powerSupply = "";

    if(LED_AREA.contains(x, y)) {

      String tfmt = DeviceUtilities.getResource( "HardwareLED.amazonNoTempTooltip");
      // A temperature of zero or below keeps the format without temperature and leaves temp empty.
      // The arguments always go in the order temperature, blink code reason, power supply status.
      if (fcSwitch.getTemperature() > 0) {
        tfmt = DeviceUtilities.getResource( "HardwareLED.amazonTooltip");
        temp = Integer.toString(fcSwitch.getTemperature());
      }
      message = DeviceUtilities.getResource(Status.getBlinkCodeReason(((AmazonSml)fcSwitch).getBlinkCode())) ;
      powerSupply = getPowerSupplyStatus();
      txt = StringUtilities.formatString( tfmt, new Object[] {
        temp, message, powerSupply} );


    } else  if(PS_AREA.contains(x, y)) {
      // Only supply 0 is queried. Values 0, 1 and 2 map to ok, warning and failed; any other value
      // maps to unknown.
      switch(fcSwitch.getPowerSupplyStatus(0))
      {
        case 0:
          txt = FabricTreeControl.getResource( "Laguna16Faceplate.power.ok");
          break;
        case 1:
          txt = FabricTreeControl.getResource( "Laguna16Faceplate.power.warning");
          break;
        case 2:
          txt = FabricTreeControl.getResource( "Laguna16Faceplate.power.failed");
          break;
        default:
          txt = FabricTreeControl.getResource( "Laguna16Faceplate.power.unknown");
          break;
      }
    }

    return txt;

  } // protected String getLedTooltip(int x, int y)

} // public class Laguna16Faceplate extends AbstractFaceplate
