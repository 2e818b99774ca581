/*
 * Draws one switch as a group made of an image, two rows of small white port rectangles and a name
 * label. Each shape is placed from the given location. The image and the ports go both into the
 * shared graph from GraphicComponentsSingleton and into this group; the label goes only into the
 * group. The group's handles are hidden. A right-button press on the group attaches a popup menu
 * with edit and beacon actions. getObject gives back the Switch behind the drawing.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxText;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SwitchLxGroup extends LxAbstractGroup implements BeaconSupport

{
  /**
   * Shared graph taken from the singleton in the constructor, so every switch draws into the same
   * graph.
   */
  LxGraph _graph;
  
  /**
   * The switch this group draws; set in the constructor and returned by getObject.
   */
  Switch m_FCSwitch = null;
  String fabricViewPath = "C:\\Program Files\\QLogic Corporation\\SANsurfer\\SANsurfer_Performance_Viewer";
  GraphicComponentsSingleton _graphicComps = GraphicComponentsSingleton.instance();

  public SwitchLxGroup(double locX, double locY, Switch fcswitch) 
  {
    double locXPort = locX;
    double locYPort = locY;
    //Get switch info which we want to display
    int switchPortNum = fcswitch.getSwitchPort();
    String switchName = fcswitch.getSwitchName();

    LxImage switchImage = new LxImage("switch.gif");
    _graph = _graphicComps.getGraph();

    m_FCSwitch = fcswitch;

    System.out.println("switch image: locX is: " + locX);
    System.out.println("switch image: locY is: " + locY);
    switchImage.setLocation( locX, locY);
    System.out.println("switchImage.getX: " + switchImage.getX());
    System.out.println("switchImage.getY: " + switchImage.getY());
    System.out.println("switchImage.getWidth()" + switchImage.getWidth());
    _graph.add(switchImage);
    // Added to both the graph and the group, so it is drawn and also moves with the group.
    add(switchImage);

    int portWidth = 4;
    int portHeight = 2;
    int betweenPortSpace = 1;
    int switchRowNum = 2;
    double switchPortOffset = 32.0;
    double centerOfSwitchImage = 50.0;

    // Integer division, e.g. 16 ports: (64 + 15) = 79, /2 = 39, /2 = 19, so the offset is 19.0 and
    // the value 32.0 above is replaced.
    switchPortOffset = (portWidth*switchPortNum + betweenPortSpace*(switchPortNum-1))/switchRowNum/2;
    System.out.println("switchPortOffset is: " + switchPortOffset);
    double switchInitPortLocX = locXPort + switchPortOffset;  /* offset for starting port from swtichImage center*/
    double switchInitPortLocY = locYPort + 20.0; /* offset for port down swtichImage */
    double switchPortLocX = switchInitPortLocX;
    double switchPortLocY = switchInitPortLocY;

    double switchImagePortDisplayOffset = 7.0;
    // With 16 ports the first port starts at locX + 50 + 7 - 19 = locX + 38, which centres the
    // rows on the image.
    switchInitPortLocX = locXPort + centerOfSwitchImage+switchImagePortDisplayOffset-switchPortOffset;
    switchPortLocX = switchInitPortLocX;

    for(int i=0; i<switchRowNum; i++)
    {
      //put fc port of switch at the middle of the first rowof  swtichImage
      for(int j=0; j<(switchPortNum/2); j++)
      {
        LxRectangle switchPort = new LxRectangle();
        switchPort.setSize(portWidth, portHeight);
        switchPort.setPaint(Color.white);
        switchPort.setLocation( switchPortLocX,switchPortLocY);
        _graph.add(switchPort);
        add(switchPort);
        // A step of 5 is the 4-wide port plus the 1-unit gap.
        switchPortLocX +=5.0;/* one fc port is 4x2 */
      }
        switchPortLocX = switchInitPortLocX; 
        // The second row is 3 below the first: a port height of 2 plus a gap of 1.
        switchPortLocY += 3.0;
   }
    //add switch Name to Switch Img
    LxText switchTypeText = new LxText();
    switchTypeText.setText(switchName);
    switchTypeText.setLocation( locX+35.0, locY+35);
    switchTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
    add(switchTypeText);
    LxHandle[] groupHandles = this.getHandles();
    for(int index = 0;index < groupHandles.length;++index)
    {
		// Handles are hidden so the group shows no resize handles when selected.
		groupHandles[index].setVisible(false);
    }
    // Listen to mouse events, e.g. right click pop up
    this.addMouseListener(new MouseAdapter() {
    public void mousePressed(MouseEvent e){
      Object selObj = e.getSource();
      if(selObj instanceof LxComponent)
      {
        int xcor = e.getX();
        int ycor = e.getY();
        if(SwingUtilities.isRightMouseButton(e))
        {
          // Only right presses whose source is an LxComponent reach this; the popup is attached to
          // that source.
          handlePopup((LxComponent)selObj,xcor, ycor);
        }
      }
    }
	});
  }//end constructor


  //Popup menu for one switch
  public void handlePopup(LxComponent comp,int iX,int iY) {
    JPopupMenu popup = new JPopupMenu();
    popup.add(new EditLaunchAction());
    popup.add(new BeaconAction("Switch",comp));

    // A new menu is attached to comp on every call, replacing any earlier one.
    comp.setPopupMenu(popup);
  }

  // gets the hidden object associated with this class
  public Object getObject(){
    return m_FCSwitch;
  }
}
