/*
 * Builds a panel that shows an about image in its west region and paints a coloured band beside
 * it. The constructor runs jbInit to lay out the image area. Paint then draws over the children,
 * filling everything right of the image width: a solid blue block for the top 240 pixels and,
 * below it, a vertical gradient down to the image's height.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**************************************************************************
 * <p>
 * Title: WorldInfoTabPanel
 * </p>
 * 
 * <p>
 * Description: Displays general product information
 * </p>
 * 
 **************************************************************************/
public class WorldInfoTabPanel extends JPanel {

	public WorldInfoTabPanel() {
		Trace.traceAt(Trace.LEVEL_MEM, "in WorldInfoTabPanel");

		// A failure in jbInit is only printed, so the panel is still created, possibly without its
		// image area or layout.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_MEM, "out WorldInfoTabPanel Created");
	}

	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in WorldInfoTabPanel.finalize()");

		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out WorldInfoTabPanel.finalize()");
	}

	private void jbInit() throws Exception {
		WorldGraphicArea generalInformationGraphicArea = new WorldGraphicArea(SkinConstants.ABOUT_IMAGE);

		this.setLayout(new BorderLayout());

		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
		EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
		CompoundBorder settingCompound = new CompoundBorder(settingsTitle, spaceBorder);

		this.add(generalInformationGraphicArea, BorderLayout.WEST);
		// Matching the image area's background keeps any space the fills do not cover the same
		// colour as the image area.
		this.setBackground(generalInformationGraphicArea.getBackground());

		updateInformation();
	} // end jbInit method

	public void updateInformation() {
	} // end updateInformation

	public void paint(Graphics g) {
		// Children are painted first, so the fills below are drawn over anything lying to the
		// right of the image.
		super.paint(g);

		Graphics2D g2 = (Graphics2D) g;

		Dimension dim = this.getSize();
		System.out.println("I am being called in Panel.  Got dim:  " + dim + ".");

		g2.setPaint(new Color(62, 82, 153));
		Rectangle r = new Rectangle(SkinConstants.ABOUT_IMAGE.getIconWidth(), 0, (int) dim.getWidth(), 240);
		g2.fill(r);

		// The gradient runs top to bottom from y 240 to the image height, from the top band's blue
		// to a lighter blue; with a 400-pixel-tall image it covers 160 rows.
		g2.setPaint(new GradientPaint(SkinConstants.ABOUT_IMAGE.getIconWidth(), (float) 240,
				new Color(62, 82, 153), SkinConstants.ABOUT_IMAGE.getIconWidth(),
				SkinConstants.ABOUT_IMAGE.getIconHeight(), new Color(117, 130, 182), false));
		r = new Rectangle(SkinConstants.ABOUT_IMAGE.getIconWidth(), 240, (int) dim.getWidth(),
				SkinConstants.ABOUT_IMAGE.getIconHeight() - 240);
		g2.fill(r);
	} // end paint

} // end class WorldInfoTabPanel
