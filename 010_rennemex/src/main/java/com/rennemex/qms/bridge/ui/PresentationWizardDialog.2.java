package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.VectorTransferable;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

public class PresentationWizardDialog extends JDialog implements BridgeConnectionListener
{
  public final String WIZARD_TARGET_SELECTION_PANEL =
      BridgeConstants.getString("Presentation_Wizard_Target_Selection_Step");
  public final String WIZARD_LUN_SELECTION_PANEL =
      BridgeConstants.getString("Presentation_Wizard_Lun_Selection_Step");
  public final String WIZARD_TARGET_CONFIRM_PANEL =
      BridgeConstants.getString("Presentation_Wizard_Confirm__Step");
  public final String WIZARD_TARGET_STATUS_PANEL =
      BridgeConstants.getString("Presentation_Wizard_Status_Step");
  public final String WIZARD_TARGET_FINISH_PANEL =
      BridgeConstants.getString("Presentation_Wizard_Finish_Step");

  public final String WIZARD_NULL_PANEL = new String("");

  private Vector m_TargetVector = null;
  BridgeTarget m_Target = null;
  BridgeLUN m_LUN = null;

  /**
   * Five-step wizard over the dialog's targets. Building it also sets the dialog's current target
   * and LUN.
   */
  private static class PresentationWizard
      extends JWizard
  {
    private final String                 CLASS_NAME;
    private final PresentationWizardDialog dialog;

    private Hashtable                    m_htWizardHelp;

    public boolean                       m_bUserCanceledOperation;
    public boolean                       m_bUserFinishedOperation;

    public PresentationWizard( PresentationWizardDialog parent )
    {
      super();
      this.dialog = parent;

      CLASS_NAME = "PresentationWizard";

      m_htWizardHelp = null;

      m_bUserCanceledOperation = false;
      m_bUserFinishedOperation = false;

      boolean bFound = false;
      // Picks the first target that has at least one LUN, and makes its first LUN the dialog's
      // current LUN. If none has LUNs, m_Target is left at the last element, or stays unchanged
      // for an empty vector. m_TargetVector must be set before this wizard is built.
      for (int i = 0; i < dialog.m_TargetVector.size();i++) {
        dialog.m_Target = (BridgeTarget)dialog.m_TargetVector.elementAt(i);
        if ( dialog.m_Target.getLunCount() > 0 ) {
          dialog.m_LUN = dialog.m_Target.getLUNList()[0];
          bFound = true;
          break;
        }
      }

      if (!bFound)
        dialog.m_LUN = null;


      add( HBAConstants.getString( "West" ),
           new WizardImage( SkinConstants.Config_WIZARD_IMAGE, false ) );

      ConfigWizardDeviceSelectionPanel selectionPanel = new ConfigWizardDeviceSelectionPanel( parent );
      addPanel(parent.WIZARD_TARGET_SELECTION_PANEL, selectionPanel);

      addPanel( parent.WIZARD_LUN_SELECTION_PANEL, new ConfigWizardLUNAssignPanel( parent ) );
      addPanel( parent.WIZARD_TARGET_CONFIRM_PANEL, new ConfigWizardConfirmationPanel( parent ) );
      addPanel( parent.WIZARD_TARGET_STATUS_PANEL, new ConfigWizardStatusPanel( parent ) );
      addPanel(parent.WIZARD_TARGET_FINISH_PANEL, new ConfigWizardFinishPanel( parent )  );
      // Runs after every panel is added.
      setFirst();

      // The Next chain runs selection, LUNs, confirm, status, finish. The finish panel points at
      // WIZARD_NULL_PANEL, which has no panel added under it.
      getManager().setNext( parent.WIZARD_TARGET_SELECTION_PANEL, parent.WIZARD_LUN_SELECTION_PANEL );
      getManager().setNext( parent.WIZARD_LUN_SELECTION_PANEL, parent.WIZARD_TARGET_CONFIRM_PANEL );
      getManager().setNext( parent.WIZARD_TARGET_CONFIRM_PANEL, parent.WIZARD_TARGET_STATUS_PANEL );
      getManager().setNext( parent.WIZARD_TARGET_STATUS_PANEL, parent.WIZARD_TARGET_FINISH_PANEL );
      getManager().setNext( parent.WIZARD_TARGET_FINISH_PANEL, parent.WIZARD_NULL_PANEL );
      // Stored after the search above, so the model holds the target the search chose.
      getModel().setValue( "deviceReplacement.info.CurrentAdapter", parent.m_Target );
      selectionPanel.findAndSelectNextUnconfig();
      m_htWizardHelp = new Hashtable();
    }

    public boolean
    isCanceled()
    {
      return m_bUserCanceledOperation;
    }

    public boolean
    isFinished()
    {
      return m_bUserFinishedOperation;
    }

    protected void
    uiRequestFinish()
    {
      final String strTrace = CLASS_NAME + ".uiRequestFinish";

      Trace.traceAt( 900, new StringBuffer().append( "IN " ).append( strTrace ).
                             append( "." ).toString() );

      // Finishing only sets the flag, and callers read it through isFinished.
      m_bUserFinishedOperation = true;

      Trace.traceAt( 900, new StringBuffer().append( "OUT " ).append( strTrace ).
                             append( "." ).toString() );
    }

    protected void
    uiRequestCancel()
    {
      final String strTrace = CLASS_NAME + ".uiRequestCancel";

      Trace.traceAt( 900, new StringBuffer().append( "IN " ).append( strTrace ).
                             append( "." ).toString() );

      // The flag is set before CancelConfiguration runs, so isCanceled already reports true while
      // it runs.
      m_bUserCanceledOperation = true;
      dialog.CancelConfiguration();
      Trace.traceAt( 900, new StringBuffer().append( "OUT " ).append( strTrace ).
                             append( "." ).toString() );
    }

    protected void
    uiRequestHelp()
    {
      final String strTrace = CLASS_NAME + ".uiRequestHelp";
      String       strCurrentPanel = null;
      String       strHelpTopic = null;
      QMSJHelp     help = null;

      Trace.traceAt( 900, new StringBuffer().append( "IN " ).append( strTrace ).
                             append( "." ).toString() );


      help = new QMSJHelp();
      // When help is not ready, nothing is shown and no message appears.
      if ( help.isReady() )
      {

        //
        //  Get the name for the current wizard panel.
        //
        strCurrentPanel = getManager().getCurrent();

        //
        //  Display the help topic for this panel.
        //
        if ( !help.displayTopic( HBATreeControl.instance().getTreeName(),
                                 (String)m_htWizardHelp.get( strCurrentPanel ) ) )
        {

          Trace.warn( new StringBuffer().append( "Unable to display topic:  " ).
                                append( (String)m_htWizardHelp.get( strCurrentPanel ) ).
                                append( "." ).toString() );

          JOptionPane.showMessageDialog( this,
                                         HBAConstants.getString( "Topic_Not_Displayed" ),
                                         HBAConstants.getString( "Online_Help_Topic" ),
                                         JOptionPane.ERROR_MESSAGE );

        } // end if the topic was NOT displayed successfully

      } // end if a QMSHelp object exists


      Trace.traceAt( 900, new StringBuffer().append( "OUT " ).append( strTrace ).
                             append( "." ).toString() );

    }

  }


  /**
   * Drag source shared by the initiator table and the LUN tree. The table exports selected
   * initiators and the tree exports selected LUNs, both as a VectorTransferable.
   */
  private static class LUNAssignTransferHandler extends TransferHandler
  {
    private final PresentationWizardDialog dialog;
    VectorTransferable selectedItems;

    private LUNAssignTransferHandler( PresentationWizardDialog parent )
    {
      super();
      this.dialog = parent;
    }

    /* We import data if one of the offered DataFlavors
     * is supported. */
    public boolean importData( JComponent c, Transferable t)
    {
      if ( canImport( c, t.getTransferDataFlavors() ) )
      {
        System.out.println("importData");

        try
        {
          String str = (String)t.getTransferData(DataFlavor.stringFlavor);
          return true;
        }
        catch ( UnsupportedFlavorException ufe )
        {
          return false;
        }
        catch ( IOException ioe )
        {
          return false;
        }
      }

      return false;
    }

    protected Transferable createTransferable( JComponent c )
    {
      return exportTransfersData( c );
    }

    protected Transferable exportTransfersData( JComponent c )
    {
      // Table rows are view indices. mapRow turns each into a model row so sorting does not pick
      // the wrong initiator.
      if ( c instanceof JTable )
      {
        JTable table = (JTable)c;

        // create a list of the selected initiators to export
        int[] rows = table.getSelectedRows();

        selectedItems = new VectorTransferable( 1 );
        for ( int ndx = 0; ndx < rows.length; ndx++ )
        {
          // adjust row position if sorting is enabled on the table
          BridgeInitiator initiator =
              ((PresentationWizardInitiatorListTableModel)(((SortModelAdapter)(table.getModel())).
                getAdapterModel())).getCurrentInitiator( ((SortModelAdapter)table.getModel()).mapRow( rows[ndx] ) );

          selectedItems.addMember( initiator );
        }

        return selectedItems;
      }

      if ( c instanceof JTree )
      {
        JTree tree = (JTree)c;

        // Get the nodes which are selected.
        TreePath[] nodes = tree.getSelectionPaths();

        // Collect the LUNs among the selected nodes.
        selectedItems = new VectorTransferable( 0 );
        for ( int ndx = 0; ndx < nodes.length; ndx++ )
        {
          // Grab the node.
          TreePath path = nodes[ndx];

          // Each null path in the selection is skipped.
          if ( path != null )
          {
            BridgeTreeNode node = (BridgeTreeNode)path.getLastPathComponent();

            // Only nodes of type 8 are exported, and their object is cast to BridgeLUN. Other
            // selected nodes are skipped, so the result may be empty.
            switch ( node.getType() )
            {
              case 8 :
              {
                BridgeLUN lun = (BridgeLUN)node.getObject();
                selectedItems.addMember( lun );
                break;
              }
              default :
                break;
            }
          }
        }

        return selectedItems;
      }

      return null;
    }

    public int getSourceActions( JComponent c )
    {
        // LINK matches the ACTION_LINK that both drop targets register.
        return TransferHandler.LINK;
    }

    protected void exportDone( JComponent c,
                               Transferable data,
                               int action )
    {
      // Drops the exported members after the drag ends, whatever the action was.
      selectedItems.clearData();
    }

    /**
     * Any LUN or initiator flavor, single or vector, passes here. Each drop listener then narrows
     * this to what its component takes.
     */
    public boolean canImport( JComponent c, DataFlavor[] flavors )
    {
      for ( int ndx = 0; ndx < flavors.length; ndx++ )
      {
        if ( BridgeLUN.LUN_FLAVOR.equals(flavors[ndx]) ||
             BridgeInitiator.INITIATOR_FLAVOR.equals(flavors[ndx]) ||
             VectorTransferable.INITIATOR_VECTOR_FLAVOR.equals(flavors[ndx]) ||
             VectorTransferable.LUN_VECTOR_FLAVOR.equals(flavors[ndx]) ) {

          return true;
        }
      }

      return false;
    }

  } // end class LUNAssignTransferHandler

  /**
   * Initiator table that takes LUNs dropped onto a row and flags the matching initiators as newly
   * mapped.
   */
  static class InitAssignTable extends JTable implements DropTargetListener
  {
    private final PresentationWizardDialog dialog;
    private WizardPanel m_Parent;
    private DropTarget dropTarget;
    private LUNAssignTransferHandler transferHandler;
    private Insets autoscrollInsets;

    public InitAssignTable( PresentationWizardDialog parent, WizardPanel _parent )
    {
      super();
      this.dialog = parent;
      autoscrollInsets = new Insets(10,10,10,10);
      m_Parent = _parent;

      dropTarget = new DropTarget( this,
                                   DnDConstants.ACTION_LINK,
                                   this );

      transferHandler = new LUNAssignTransferHandler( parent );

      setDragEnabled( true );
      setTransferHandler( transferHandler );
    }

    //  Support for auto-scroll-on-drop  ======================================
    // DropTargetListener Methods
    public void dragEnter( DropTargetDragEvent dtde ) { }

    public void dragOver( DropTargetDragEvent dtde )
    {
      Point pt = dtde.getLocation();
      autoscroll( pt );
    }

    public void dropActionChanged( DropTargetDragEvent dtde )
    { }

    public void dragExit( DropTargetEvent dte )
    { setCursor( Cursor.getDefaultCursor() ); }

    public void drop( DropTargetDropEvent dtde )
    {
      Object obj ;
      int row;

      try
      {
        Transferable transferable = dtde.getTransferable();

        // This drop only takes LUNs, either one or a vector of them. Initiator flavors are refused
        // here, although the shared handler's canImport accepts them.
        if ( !transferable.isDataFlavorSupported( BridgeLUN.LUN_FLAVOR )
             && !transferable.isDataFlavorSupported( VectorTransferable.LUN_VECTOR_FLAVOR ) )
        {
          System.err.println( "drop Rejected: DataFlavor unsupported" );

          dtde.rejectDrop();
        }
        else
        {
          dtde.acceptDrop( dtde.getDropAction() );

          row = rowAtPoint( dtde.getLocation() );
          Trace.warn( new StringBuffer().append( "dropedRow:  *" ).
                            append( row ).append( "*" ).toString() );

          BridgeInitiator initiator = ( (PresentationWizardInitiatorListTableModel)( ( (SortModelAdapter)
              getModel() ).getAdapterModel() ) ).getCurrentInitiator( ( (SortModelAdapter) getModel() ).mapRow(
              row ) );
          // The cargo is always read with LUN_FLAVOR. Anything that is not a single BridgeLUN is
          // then treated as a Vector of BridgeLUN.
          obj = (transferable.getTransferData(BridgeLUN.LUN_FLAVOR));
          if (!(obj instanceof BridgeLUN)) {
             // For each dropped LUN, initiators in its real initiator list are flagged when their
             // name matches the target row's initiator, ignoring case. The row's own initiator
             // object is not flagged in this branch.
             Vector lunVector = (Vector)obj;
             for (int i=0; i<lunVector.size(); i++) {
                 BridgeLUN lun = (BridgeLUN)lunVector.get(i);
                Vector v = lun.getRealInitiatorList();
                 for (int j=0; j<v.size(); j++) {
                     if(initiator.getName().equalsIgnoreCase(((BridgeInitiator)v.get(j)).getName())) {
                   ((BridgeInitiator)v.get(j)).setNewMapped(true);
                     }
                 }
             }
          }
          else {
        BridgeLUN lun = (BridgeLUN)obj;
            System.out.println("LUN - "+lun.getLunNumber());
            // Only this single-LUN branch flags the row's initiator directly and refreshes the
            // table.
            if ( initiator != null )
            {
             initiator.setNewMapped(true);
             ((SortModelAdapter)getModel()).fireTableDataChanged();
            }
          }
          // Any accepted drop unlocks the Next button, but only when the panel has a data model.
          // The change event lets listeners on the model see the new mappings.
          DataCollectionModel model = m_Parent.getDataModel();
          if ( model != null )
        {
          m_Parent.enableMoveForward(true);
          ((PropertyDataModel)model).fireChangeEvent();
          }
          m_Parent.repaint();

        }
      }
      catch ( Exception e ) { e.printStackTrace(); }

      // The cursor is reset after every drop, rejected, accepted or failed, because this runs
      // outside the try.
      setCursor( Cursor.getDefaultCursor() );
    }

      /**
       * Scrolls when the cursor enters the inset band along the visible edge. With a visible rect
       * of (0,0,200,100) and 10-pixel insets, the inner rect is (10,10,180,80). A cursor at (5,50)
       * is outside it, so (-5,40,20,20) is scrolled into view.
       */
      public void autoscroll( Point cursorLocation )
      {
        Insets insets = getAutoscrollInsets();
        Rectangle outer = getVisibleRect();
        Rectangle inner = new Rectangle( outer.x+insets.left, outer.y+insets.top,
                                         outer.width-(insets.left+insets.right),
                                         outer.height-(insets.top+insets.bottom) );
        if ( !inner.contains( cursorLocation ) )
        {
          Rectangle scrollRect = new Rectangle( cursorLocation.x-insets.left,
                                                cursorLocation.y-insets.top,
                                                insets.left+insets.right,
                                                insets.top+insets.bottom );

          scrollRectToVisible( scrollRect );
        }
      }

      public Insets getAutoscrollInsets()
      { return( autoscrollInsets ); }

  }

  /**
   * LUN tree that takes initiators dropped onto a LUN node and flags them as newly mapped.
   */
  private static class TargetLUNTree extends JTree implements DropTargetListener
  {
    private final PresentationWizardDialog dialog;
    private WizardPanel m_Parent;

    private LUNAssignTransferHandler transferHandler;
    private DropTarget dropTarget;

    private Insets autoscrollInsets;

    public TargetLUNTree( PresentationWizardDialog dialog, BridgeTreeNode root, WizardPanel parent )
    {
      super( root );
      this.dialog = dialog;
      // Insets are 20 pixels here, against 10 in the table, so the tree starts scrolling farther
      // from its edge.
      this.autoscrollInsets = new Insets(20,20,20,20);
      m_Parent = parent;

      setCellRenderer( new BridgeTreeCellRenderer() );

      // Draw angled connector lines between the tree nodes.
      putClientProperty( BridgeConstants.getString( "JTree_lineStyle" ),
                         BridgeConstants.getString( "Angled" ) );

      dropTarget = new DropTarget( this,
                                   DnDConstants.ACTION_LINK,
                                   this );

      transferHandler = new LUNAssignTransferHandler( dialog );

      setDragEnabled( true );
      setTransferHandler( transferHandler );

    }

  //  Support for auto-scroll-on-drop  ======================================
    // DropTargetListener Methods
    public void dragEnter( DropTargetDragEvent dtde ) { }

    public void dragOver( DropTargetDragEvent dtde )
    {
      Point pt = dtde.getLocation();
      autoscroll( pt );
    }

    public void dropActionChanged( DropTargetDragEvent dtde )
    { }

    public void dragExit( DropTargetEvent dte )
    { setCursor( Cursor.getDefaultCursor() ); }

    public void drop( DropTargetDropEvent dtde )
    {
      Object obj ;
      try
      {
        Transferable transferable = dtde.getTransferable();

        // The tree is the mirror of the table: it only takes initiators, one or a vector of them.
        if ( !transferable.isDataFlavorSupported( BridgeInitiator.INITIATOR_FLAVOR )
             && !transferable.isDataFlavorSupported( VectorTransferable.INITIATOR_VECTOR_FLAVOR ) )
        {
          System.out.println( "drop Rejected: DataFlavor unsupported" );
          DataFlavor[] flavors = transferable.getTransferDataFlavors();

          for (int i=0;i<flavors.length;i++) {
            System.out.println(flavors[i]);
          }

          dtde.rejectDrop();
        }
        else
        {
          dtde.acceptDrop( dtde.getDropAction() );
          // Get the location that the property is being dropped.
          Point location = dtde.getLocation();
          // The closest path is used, so a drop below the last row still lands on the nearest
          // node.
          TreePath path = getClosestPathForLocation( location.x, location.y );
          BridgeTreeNode newParent = (BridgeTreeNode)path.getLastPathComponent();
          // Get the cargo.
          obj = (transferable.getTransferData(BridgeInitiator.INITIATOR_FLAVOR));
          // Anything that is not a single BridgeInitiator is treated as a Vector. The drop node is
          // then cast straight to BridgeLUN, with no instanceof check as in the other branch.
          if (!(obj instanceof BridgeInitiator)) {
             Vector initiatorVector = (Vector)obj;
            BridgeLUN lun = (BridgeLUN)newParent.getObject();
            Vector v = lun.getRealInitiatorList();
             for (int i=0; i<initiatorVector.size(); i++) {
                 BridgeInitiator init = (BridgeInitiator)initiatorVector.get(i);
                 for (int j=0; j<v.size(); j++) {
                     // Initiators match by name, ignoring case. The LUN's own list entries are
                     // flagged, not the dragged objects.
                     if ( init.getName().equalsIgnoreCase( ( (BridgeInitiator) v.get(j ) ).getName()) ) {
                   ((BridgeInitiator)v.get(j)).setNewMapped(true);
                     }
                 }
             }
          }
          else {
        BridgeInitiator initiator = (BridgeInitiator)obj;
            // A single initiator is flagged only when dropped on a node holding a BridgeLUN. Drops
            // on any other node are accepted but change nothing.
            if ( newParent.getObject() instanceof BridgeLUN )
            {
             initiator.setNewMapped(true);
            }
          }

          DataCollectionModel model = m_Parent.getDataModel();
          if ( model != null )
        {
          m_Parent.enableMoveForward(true);
          ((PropertyDataModel)model).fireChangeEvent();
          }
          m_Parent.repaint();
        }
      }
      catch ( Exception e ) { e.printStackTrace(); }

      setCursor(Cursor.getDefaultCursor());
    }

    public void autoscroll( Point cursorLocation )
    {
      Insets insets = getAutoscrollInsets();
      Rectangle outer = getVisibleRect();
      Rectangle inner = new Rectangle( outer.x+insets.left, outer.y+insets.top,
                                       outer.width-(insets.left+insets.right),
                                       outer.height-(insets.top+insets.bottom) );
      if ( !inner.contains(cursorLocation) )
      {
        Rectangle scrollRect = new Rectangle(cursorLocation.x-insets.left,
                                             cursorLocation.y-insets.top,
                                             insets.left+insets.right,
                                             insets.top+insets.bottom);
        scrollRectToVisible( scrollRect );
      }
    }

    public Insets getAutoscrollInsets()
    { return( autoscrollInsets ); }

  }
}
