/*
 * Base LED area that holds an image and a drawing position, paints the image when one is set, and
 * maps status codes to coloured LED images.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.TooltipArea;
import com.rennemex.util.ImageLoader;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class LedRenderer extends TooltipArea
{
	public static Image amberLedImage = ImageLoader.getImage("LED/LED_Amber.gif");
	public static Image blueLedImage = ImageLoader.getImage("LED/LED_Blue.gif");
	public static Image cyanLedImage = ImageLoader.getImage("LED/LED_Cyan.gif");
	public static Image grayLedImage = ImageLoader.getImage("LED/LED_Gray.gif");
	public static Image greenLedImage = ImageLoader.getImage("LED/LED_Green.gif");
	public static Image redLedImage = ImageLoader.getImage("LED/LED_Red.gif");
	public static Image whiteLedImage = ImageLoader.getImage("LED/LED_White.gif");

	protected Image ledImage;
	protected int x, y;

	/* indexed by status value */
	protected static Image[] statusLedImages = {
		greenLedImage,
		amberLedImage,
		redLedImage,
		redLedImage,
		blueLedImage,
		grayLedImage,
		null
	};
		
    /**
     * Tooltip bounds use the gray LED image's size for every LED, and the same point becomes the
     * drawing origin.
     */
    public LedRenderer(Point p) { 
		super(p.x, p.y, grayLedImage.getWidth(null), grayLedImage.getHeight(null));
		setLocation(p);
	}
	
	protected void setImage(Image img) {
		ledImage = img;
	}
    
	protected void setStatusImage(int status) {
		setImage(statusLedImages[status]);
	}
	
	public void prepareRenderer() {
	}
	
	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}
	public void setLocation(Point p) {
		setLocation(p.x, p.y);
	}
		
    /**
     * Draws nothing until an image has been set, using the position last given to setLocation.
     */
    public void paintIcon(Component c, Graphics g) {
		if (ledImage != null) {
			g.drawImage(ledImage, x, y, c);
		}
	}
	
	/**
	 * Gives no tooltip text at this level.
	 */
	public String getTooltip() {
        return null;
    }


}
