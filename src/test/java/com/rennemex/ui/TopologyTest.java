package com.rennemex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennemex.ui.topology.TopologyLink;
import com.rennemex.ui.topology.TopologySelectionEvent;
import com.rennemex.ui.topology.TopologySelectionListener;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * In the switch topology view a click on a switch's icon or on a link
 * selects it, and the selection listeners (the fabric menus and panels)
 * hear of it; a click on empty ground clears the selection.
 */
public class TopologyTest
{
  private static void click(Topology t, int x, int y)
  {
    t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, x, y, 1, false));
    t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, x, y, 1, false));
  }

  @Test
  public void clickSelectsSwitchOrLink()
  {
    Topology t = new Topology();
    t.setSize(400, 300);
    final List events = new ArrayList();
    t.getSelectionModel().addSelectionListener(new TopologySelectionListener() {
      public void selectionChanged(TopologySelectionEvent e) { events.add(e); }
    });
    // The default node icon is 32 x 32, drawn at the node's location above its name.
    t.addNode("switch A", new Point(20, 20));
    t.addNode("switch B", new Point(220, 20));
    t.addLink(new TopologyLink(t.getTopologyNode("switch A"), t.getTopologyNode("switch B")));
    int offset = (t.getNodeRenderer(t.getTopologyNode("switch A")).getWidth() - 32) / 2;

    // Links are hit first, so the click is on the icon but off the link between the icon centres.
    click(t, 20 + offset + 16, 26);
    assertEquals("switch A", t.getSelection());
    assertTrue(events.size() > 0);

    click(t, 130, 36);
    assertTrue(t.getSelection() instanceof TopologyLink);

    click(t, 300, 250);
    assertEquals(0, t.getSelectionCount());
  }

  @Test
  public void clickOnOverlapPicksTheSwitchDrawnOnTop()
  {
    Topology t = new Topology();
    t.setSize(400, 300);
    t.addNode("switch A", new Point(20, 20));
    t.addNode("switch B", new Point(36, 20));
    int offset = (t.getNodeRenderer(t.getTopologyNode("switch A")).getWidth() - 32) / 2;
    // B is painted after A, so it covers A where their icons overlap; the press raises the
    // switch it picks, and B must stay on top.
    click(t, 40 + offset, 30);
    assertEquals("switch B", t.getSelection());
    assertEquals(t.getTopologyNode("switch B"), ((Vector) t.getTopologyNodes()).lastElement());
  }
}
