/*
 * Draws the two-supply variant of the Amazon faceplate on top of AmazonFaceplate. It swaps in its
 * own background image, labels both supplies, and adds a power-good and a fault LED for each.
 * Because getPowerSupplyCount reports two, the inherited paint loop calls paintPowerSupply for
 * indexes 0 and 1. Each index maps to a fixed horizontal strip: index 0 on the right at x 485, and
 * index 1 on the left at x 0. Tooltips use the same geometry, checking the base LED_AREA first and
 * then the two supply strips.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Amazon;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class AmazonHAFaceplate extends AmazonFaceplate {

    //power supply LED locations
    private static final Rectangle PS1_FAULT_LED_POINT =
        new Rectangle(696, 77, 7, 7);
    /**
     * Index 0 LEDs sit at x 696 and 709, and index 1 LEDs at x 19 and 32, each pair 13 pixels
     * apart at y 77. They lie inside PS_FAN1_LED_AREA and PS_FAN2_LED_AREA, so hovering over an
     * LED yields that supply's tooltip.
     */
    private static final Rectangle PS1_POWER_GOOD_LED_POINT =
        new Rectangle(709, 77, 7, 7);
    private static final Rectangle PS2_FAULT_LED_POINT =
        new Rectangle(19, 77, 7, 7);
    private static final Rectangle PS2_POWER_GOOD_LED_POINT =
        new Rectangle(32, 77, 7, 7);
    /**
     * One renderer serves all four LEDs, and paintLeds sets its colour just before each paint
     * call, so each setColor must stay paired with the paintComponent that follows it.
     */
    private LedRenderer m_LedRenderer = new LedRenderer(7);

    private static final int POWER_SUPPLY_SIZE_X = 247;
    private static final int POWER_SUPPLY_SIZE_Y = 17;
    /**
     * The two strips span x 485 to 732 and x 0 to 247, at y 72 to 89; only the tooltip code tests
     * points against them.
     */
    private static final Rectangle PS_FAN1_LED_AREA =
            new Rectangle(485, 72, POWER_SUPPLY_SIZE_X, POWER_SUPPLY_SIZE_Y);
    private static final Rectangle PS_FAN2_LED_AREA =
            new Rectangle(0, 72, POWER_SUPPLY_SIZE_X, POWER_SUPPLY_SIZE_Y);

    private static final int PS1_LABEL_X = 560;
    private static final int PS2_LABEL_X = 60;
    private static final int PS_LABEL_Y = 84;
    private static final int PS1_OFFSET_X = 485;
    private static final int PS2_OFFSET_X = 0;
    private static final int PS_OFFSET_Y = 72;
    private static final int PS_WIDTH = 248;
    private static final int PS_HEIGHT = 17;

    // static images to save memory
    private static ImageIcon amazonHAFaceplate = null;

    public AmazonHAFaceplate(Amazon switchObj) throws IllegalArgumentException {
        super(switchObj);
    }

    /**
     * The shared image is loaded only while it is still null, then handed to setFaceplateIcon for
     * this instance.
     */
    protected void loadFaceplate() {
        if (amazonHAFaceplate == null) {
            amazonHAFaceplate = new ImageIcon(ImageLoader.getImage("AmazonHAFaceplate.gif"));
        }
        setFaceplateIcon(amazonHAFaceplate);
    }

    /**
     * Labels are drawn after the inherited faceplate so the text lands on top of the background
     * image.
     */
    protected void paintFaceplate (Graphics g) {
        super.paintFaceplate(g);
        paintPowerSupplyLabels(g);
    }

    private void paintPowerSupplyLabels(Graphics g) {
        String label1 = DeviceUtilities.getResource ("AmazonHA.ps1");
        String label2 = DeviceUtilities.getResource ("AmazonHA.ps2");
        // White 8-point sans-serif text, with the resource strings drawn on baseline y 84, at x
        // 560 for index 0 and x 60 for index 1.
        g.setFont(new Font ("SansSerif", Font.PLAIN, 8));
        g.setColor(Color.white);
        g.drawString(label1, PS1_LABEL_X, PS_LABEL_Y);
        g.drawString(label2, PS2_LABEL_X, PS_LABEL_Y);
    }

    /**
     * Each supply's power-good colour comes from its own status alone, while its fault colour
     * combines that status with the fan status at the same index.
     */
    protected void paintLeds (Graphics g) {
        super.paintLeds(g);

        Color yc = getNormalColor();
        Color nc = getInactiveColor();
        Color fc = getFaultColor();
        int ps = fcSwitch.getPowerSupplyStatus(0);
        int fan = fcSwitch.getFanStatus(0);
        m_LedRenderer.setColor(getPowerGoodLEDColor(ps));
        m_RendererPane.paintComponent (g, m_LedRenderer, this, PS1_POWER_GOOD_LED_POINT.x, PS1_POWER_GOOD_LED_POINT.y, 7, 7 );
        m_LedRenderer.setColor(getFaultLEDColor(ps, fan));
        m_RendererPane.paintComponent (g, m_LedRenderer, this, PS1_FAULT_LED_POINT.x, PS1_FAULT_LED_POINT.y, 7, 7 );

        // Index 1 repeats the same two steps at the left-side LED positions.
        ps = fcSwitch.getPowerSupplyStatus(1);
        fan = fcSwitch.getFanStatus(1);
        m_LedRenderer.setColor(getPowerGoodLEDColor(ps));
        m_RendererPane.paintComponent (g, m_LedRenderer, this, PS2_POWER_GOOD_LED_POINT.x, PS2_POWER_GOOD_LED_POINT.y, 7, 7 );
        m_LedRenderer.setColor(getFaultLEDColor(ps, fan));
        m_RendererPane.paintComponent (g, m_LedRenderer, this, PS2_FAULT_LED_POINT.x, PS2_FAULT_LED_POINT.y, 7, 7 );
    }

    /**
     * Only indexes 0 and 1 draw anything; any other index returns before painting. Both labels are
     * drawn again after the strip, so they are not covered by what the six-argument call paints.
     */
    protected void paintPowerSupply(int psNumber, Graphics g) {
        int offsetX = 0;
        int offsetY = PS_OFFSET_Y;
        switch (psNumber) {
            case 0:
                offsetX = PS1_OFFSET_X;
                break;
            case 1:
                offsetX = PS2_OFFSET_X;
                break;
            default:
                return;
        }
        paintPowerSupply(psNumber, g, offsetX, offsetY, PS_WIDTH, PS_HEIGHT);
        paintPowerSupplyLabels(g);
    }
    /**
     * The inherited paint loop reads this count, so raising it also needs a matching case in
     * paintPowerSupply.
     */
    protected int getPowerSupplyCount() {
        return 2;
    }
    protected String getLedTooltip(int x, int y) {
        String tooltip = null;

        // The chassis LED area wins wherever it overlaps a strip, because it is tested first; a
        // point in neither region returns null.
        if (LED_AREA.contains(x, y)) {
            String tooltipTemplate =
                DeviceUtilities.getResource ("HardwareLED.amazonNoTempTooltip");
            String temperature = "";
            String status = "";
            String blinkCodeStatus = "";
            // A temperature of zero or less keeps the template without a temperature, and the
            // empty string still fills the first format argument.
            if (fcSwitch.getTemperature() > 0) {
                tooltipTemplate =
                    DeviceUtilities.getResource ("HardwareLED.amazonTooltip");
                temperature = Integer.toString (fcSwitch.getTemperature());
            }
            blinkCodeStatus =
                DeviceUtilities.getResource(Status.getBlinkCodeReason((
                            (Amazon)fcSwitch).getBlinkCode()));
            status = getPowerSupplyStatus();
            tooltip =
                StringUtilities.formatString(
                        tooltipTemplate,
                        new Object[] {temperature, blinkCodeStatus, status});
        } else if (PS_FAN1_LED_AREA.contains(x, y)
                || PS_FAN2_LED_AREA.contains(x, y)) {
            // The template takes supply status, fan status and fan direction, in that order.
            String tooltipTemplate =
                DeviceUtilities
                    .getResource("HardwareLED.amazonHAPowerSupplyTooltip");
            String status = "";
            String fanStatus = "";
            String fanDirection = "";
            // A point inside the right strip reports supply 0; any other point reaching here must
            // be in the left strip and reports supply 1.
            if (PS_FAN1_LED_AREA.contains(x, y)) {
                status = getPowerSupplyStatus(0);
                fanStatus = getFanStatus(0);
                fanDirection = getFanDirection(0);
            } else {
                status = getPowerSupplyStatus(1);
                fanStatus = getFanStatus(1);
                fanDirection = getFanDirection(1);
            }
            tooltip = StringUtilities.formatString(tooltipTemplate, new Object[] {status, fanStatus, fanDirection});
        }
        return tooltip;
    }
}
