/*
 * Drives a branching zoning wizard. Button clicks arrive in actionPerformed, which dispatches them
 * by caption to next, prev, close or help. next asks the current panel to save its data, then
 * pushes a SnapShot of the page index and the server and group counters onto history. It then
 * picks the following page from a switch over the current index and the wizard state, and shows
 * it. prev pops the last SnapShot, trims added servers and groups back to the recorded counts,
 * restores both indexes and redisplays the recorded page, so back navigation retraces the branches
 * actually taken.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.BottomPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.LeftPanel;
import com.rennemex.qms.fabric.wizards.Navigator;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.RightPanel;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

public class ZoningNavigator extends Navigator
{
  /**
   * Stack of SnapShot objects, one pushed per successful next and removed from the end by prev.
   */
  Vector history = new Vector ();
  ZoningWizard wiz;
 
  public ZoningNavigator (QWizard wiz, RightPanel r, BottomPanel b, LeftPanel l)
  {
    super (wiz, r, b, l);
    // The cast requires the wizard passed in to be a ZoningWizard; any other QWizard throws
    // ClassCastException here.
    this.wiz = ( ZoningWizard )wiz;
  }
  
  /**
   * Registers this navigator on every non-null button of every page in pageList, so all clicks
   * funnel into actionPerformed.
   */
  protected void addActionListener (Vector vpList)
  {
    int count = pageList.size ();
    for ( int i=0; i<count; i++ )
    {
      Page p = (Page)pageList.elementAt (i);
      ButtonPanel bp = p.getButtonPanel ();
      //add action event listeners to the buttons that are present
      if ( bp.backButton != null )
      {
        bp.backButton.addActionListener (this);
      }
      if ( bp.nextButton != null )
      {
        bp.nextButton.addActionListener (this);
      }
      if ( bp.helpButton != null )
      {
        bp.helpButton.addActionListener (this);
      }
      if ( bp.cancelButton != null )
      {
        bp.cancelButton.addActionListener (this);
      }
      if ( bp.finishButton != null )
      {
        bp.finishButton.addActionListener (this);
      }
      if ( bp.closeButton != null )
      {
        bp.closeButton.addActionListener (this);
      }
    }
  }
  
  public void setRightPanel (RightPanel r)
  {
    rightPanel = r;
  }
 
  public void first ()
  {
    // first and last only move current and sync the three panels; they leave history untouched.
    current = ( Page )pageList.firstElement ();
    rightPanel.showFirst ();
    bottomPanel.showFirst ();
    leftPanel.highlightStep (
      current.getStepNumber ());
  }
  
  public void last ()
  {
    current = ( Page )pageList.lastElement ();
    rightPanel.showLast ();
    bottomPanel.showLast ();
    leftPanel.highlightStep (
      current.getStepNumber ());
  }
  
  public void next ()
  {
    ZoningPanel zoningPanel = (ZoningPanel)current.getPanel ();
    // Captured before the switch so the SnapShot records the page being left. It is also the
    // fallback, so a case that assigns nothing redisplays the same page; for example, on page 15 a
    // false result from generateZoning keeps nextIndex at 15.
    int nextIndex = current.getIndex ();
    // A refused save records nothing and stays on the page, so history holds only pages actually
    // left.
    if ( !zoningPanel.saveData () )
    {
      return;
    }
    // Counters are recorded before the switch because several branches below change the server and
    // group indexes, and prev must undo those changes.
    history.add (new SnapShot (nextIndex,
     wiz.getNumberOfNtServers (),
     wiz.getNtServerIndex (),
     wiz.getNumberOfTargetInitiatorGroups (),
     wiz.getTargetInitiatorGroupIndex ()));
    // pick the index of the next page from the current page
    switch (current.getIndex ())
    {
      case 0:
        // The lists are built before their sizes are tested. With no targets or no initiators,
        // next goes to page 1, which returns to itself. Existing nicknames route through page 4,
        // which fills the sharable table and then reaches page 2.
        wiz.createTargetAndInitiatorLists ();
        if (wiz.getNumberOfTargets () == 0 ||
         wiz.getNumberOfInitiators () == 0)
        {
          nextIndex =  1;
        }
        else if ( Nicknames.getCurrentNicknames () != null )
        {
          nextIndex =  4;
        }
        else
        {
          wiz.fillPickSharableTable ();
          nextIndex =  2;
        }
        break;
        
      case 1:
        nextIndex =  1;
        break;
        
      case 2:
        if (wiz.getDedicateToNtServers ())
        {
          nextIndex =  3;
        }
        else
        {
          wiz.clearNtServerGroups ();
          if (wiz.getNumberOfUnassignedInitiators () > 0)
          {
            nextIndex =  9;
          }
          else
          {
            nextIndex = 14;
          }
        }
        break;
        
      case 3:
        nextIndex =  5;
        // Starts the server loop at index 0, which runs through pages 5, 6, 7 and then 8.
        wiz.setNtServerIndex (0);
        break;
        
      case 4:
        wiz.fillPickSharableTable ();
        nextIndex =  2;
        break;
        
      case 5:
        nextIndex =  6;
        break;
        
      case 6:
        nextIndex =  7;
        break;
        
      case 7:
        // Goes to page 8 only while both unassigned initiators and assignable targets remain;
        // otherwise it jumps to page 15.
        if (wiz.getNumberOfUnassignedInitiators () > 0 &&
         wiz.getNumberOfAssignableTargets () > 0)
        {
          nextIndex =  8;
        }
        else
        {
          nextIndex = 15;
        }
        break;
        
      case 8:
        if (wiz.moreNtServers ())
        {
          nextIndex =  5;
          // Loops back to page 5 with the index set to the current server count. With 2 servers
          // the index becomes 2, the slot for the next server.
          wiz.setNtServerIndex (
           wiz.getNumberOfNtServers ());
        }
        else if (wiz.getNumberOfUnassignedInitiators () > 0)
        {
          nextIndex =  9;
        }
        else
        {
          nextIndex = 15;
        }
        break;
        
      case 9:
        if (wiz.getGroupTargetsAndInitiators ())
        {
          nextIndex = 10;
          // The group loop mirrors the server loop: pages 10, 11 and 12, then page 13, which
          // returns to page 10 while moreTargetInitiatorGroups is true.
          wiz.setTargetInitiatorGroupIndex (0);
        }
        else
        {
          wiz.clearTargetInitiatorGroups ();
          // After clearing groups, any remaining group leads to page 15, and none leads to page
          // 14, which returns to itself under next.
          if (wiz.getNumberOfGroups () > 0)
          {
            nextIndex = 15;
          }
          else
          {
            nextIndex = 14;
          }
        }
        break;
        
      case 10:
        nextIndex = 11;
        break;
        
      case 11:
        nextIndex = 12;
        break;
        
      case 12:
        if (wiz.getNumberOfUnassignedInitiators () > 0 &&
         wiz.getNumberOfAssignableTargets () > 0)
        {
          nextIndex = 13;
        }
        else
        {
          nextIndex = 15;
        }
        break;
        
      case 13:
        if (wiz.moreTargetInitiatorGroups ())
        {
          nextIndex = 10;
          wiz.setTargetInitiatorGroupIndex (
           wiz.getNumberOfTargetInitiatorGroups ());
        }
        else 
        { 
          nextIndex = 15;
        }
        break;
        
      case 14:
        nextIndex = 14;
        break;
        
      case 15:
        // On success the wizard closes, but the page lookup below still runs with nextIndex 15.
        if( wiz.generateZoning() == true )
        {
		  wiz.close();
	    }
        break; 
    }
    current = null;
    // Finds the page whose own getIndex equals nextIndex, not its list position, and stops at the
    // first match.
    for (int i=0; current == null && i < pageList.size (); i++)
    {
      Page tmp = (Page)pageList.elementAt (i);
      if (tmp.getIndex () == nextIndex)
      {
        current = tmp;
      }
    }
    ZoningPanel zoningCurrent = (ZoningPanel)current.getPanel ();
    zoningCurrent.fillDataControls ();
    rightPanel.showPage (current.getTitle ());
    bottomPanel.showPage (current.getTitle ());
    leftPanel.highlightStep (
      current.getStepNumber ());
  }
  
  public void prev ()
  {
    ZoningPanel zoningCurrent = (ZoningPanel)current.getPanel ();
    current.getIndex ();
    // Needs at least one SnapShot; lastElement throws NoSuchElementException on an empty Vector.
    SnapShot sn = (SnapShot)history.lastElement ();
    history.remove (sn);
    int nextIndex = sn.pageIndex;
    // Drops groups added after the snapshot. With 1 group recorded and 3 now, two are removed.
    while (wiz.getNumberOfTargetInitiatorGroups () >
     sn.numberOfTargetInitiatorGroups)
    {
      wiz.removeLastTargetInitiatorGroup ();
    }
    wiz.setTargetInitiatorGroupIndex ( sn.targetInitiatorGroupIndex );
    while (wiz.getNumberOfNtServers () > sn.numberOfNtServers)
    {
      wiz.removeLastNtServer ();
    }
    wiz.setNtServerIndex (sn.ntServerIndex);
    // Uses the list position directly, so it depends on each page's position in pageList equaling
    // its index.
    current = (Page)pageList.elementAt (nextIndex);
    zoningCurrent = (ZoningPanel)current.getPanel ();
    zoningCurrent.fillDataControls ();
    rightPanel.showPage (current.getTitle ());
    bottomPanel.showPage (current.getTitle ());
    leftPanel.highlightStep (
      current.getStepNumber ());
  }
  
  // wizard state saved before moving to the next page
  public class SnapShot
  {
    /**
     * The page that was left when this snapshot was taken, which prev returns to.
     */
    public int pageIndex;
    public int numberOfNtServers;
    public int ntServerIndex;
    public int numberOfTargetInitiatorGroups;
    public int targetInitiatorGroupIndex;
    
    SnapShot (int pageIndex, int numberOfNtServers, 
     int ntServerIndex, int numberOfTargetInitiatorGroups,
     int targetInitiatorGroupIndex)
    {
      this.pageIndex = pageIndex;
      this.numberOfNtServers = numberOfNtServers;
      this.ntServerIndex = ntServerIndex;
      this.numberOfTargetInitiatorGroups = numberOfTargetInitiatorGroups;
      this.targetInitiatorGroupIndex = targetInitiatorGroupIndex;
    }
  }
  /**
   * Matches the button's displayed text against resource strings, so captions must equal them
   * exactly. Sources that are not JButtons are ignored.
   */
  public void actionPerformed ( ActionEvent e )
  {
    Object o = e.getSource ();
    if ( o instanceof JButton )
    {
      JButton button = (JButton)o;
      String caption = button.getText ();
      if ( caption.equals (
       FabricTreeControl.getResource ("Wizard.back") ) )
      {
        prev();
      }
      else if ( caption.equals (
       FabricTreeControl.getResource ("Wizard.next")) )
      {
        next ();
      }
      else if ( caption.equals (
       FabricTreeControl.getResource ("Wizard.cancel")) )
      {
        wizard.close ();
      }
      else if ( caption.equals (
       FabricTreeControl.getResource ("Wizard.help")) )
      {
        wizard.help ();
      }
      else if ( caption.equals (
       FabricTreeControl.getResource ("Wizard.close")) )
      {
        wizard.close ();
      }
      else if ( caption.equals (
       FabricTreeControl.getResource ("Wizard.finish")) )
      {
        // Finish takes the same path as Next, so on page 15 it triggers generateZoning.
        next ();
      }
    }
  }
}
