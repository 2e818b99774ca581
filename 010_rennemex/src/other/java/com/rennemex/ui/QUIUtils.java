package com.rennemex.ui;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class QUIUtils {

   public static void setSizeOfComponents(Container container) {
      // size every component of the container (recursively) to its
      // preferred size, on the event dispatch thread
   CompSizer compSizer = new CompSizer( container );

   // invokeAndWait throws if called on the event dispatch thread, so the work runs inline there.
   // Otherwise the caller blocks until it finishes, and failures are only printed.
   if ( SwingUtilities.isEventDispatchThread() ) {
      compSizer.run();
   } else {
      try {
         SwingUtilities.invokeAndWait( compSizer );
      } catch (Exception e) {
         e.printStackTrace(); // FIXUP need to handle more gracefully.
      }
   }
}

   private static class CompSizer implements Runnable {
      Container cont;

      public CompSizer(Container cont) {
         this.cont = cont;
   }

   public void run() {
      Component[] comps = cont.getComponents();

      for ( int loop = 0; loop < comps.length; loop++ ) {
         Component currentComp = comps[loop];
         currentComp.setSize( currentComp.getPreferredSize() );
         if( currentComp instanceof Container ) {
            // Nested containers recurse through the public method, which runs inline because this
            // is already on the event dispatch thread.
            QUIUtils.setSizeOfComponents( (Container)currentComp );
         }
      }

   }

   }

   /**
    * These are bit flags, and BOTH is 3.
    */
   public final static int HEIGHT = 0x01;
   public final static int WIDTH = 0x02;
   public final static int BOTH = HEIGHT | WIDTH;

   /**
    * Equalizes the sizes of all the components to the size of the
    * largest component present in the array.
    */
   public static void equalizeComponentSizes(JComponent[] components) {
      equalizeComponentSizes( components, BOTH );
   }

   /**
    * Equalizes the sizes of all the components to the size of the
    * largest component present in the array using the given constraints.
    * @param components the components to be equalized
    * @param type the type of equalization, e.g, on which axis to equalize the
    * components (HEIGHT, WIDTH or BOTH)
    */
   public static void equalizeComponentSizes(JComponent[] components, int type) {

      Equalizer equalizer = new Equalizer( components, type );

      if ( SwingUtilities.isEventDispatchThread() ) {
         equalizer.run();
      } else {
         try {
            SwingUtilities.invokeAndWait( equalizer );
         } catch (Exception e) {
            e.printStackTrace(); // FIXUP need to handle more gracefully.
         }
      }
   }

   private static class Equalizer implements Runnable {
      JComponent[] components;
      int type;

      public Equalizer(JComponent[] components, int type) {
         this.type = type;
         // The array is copied so later changes to the caller's array do not affect a pending run.
         // The components themselves are shared.
         this.components = (JComponent[])components.clone();
      }

      public void run() {
         int maxWidth = 0;
         int maxHeight = 0;

         // Figure out the size of the largest component. The final size
         // of all components will be the size of the largest.
         for ( int loop = 0; loop < components.length; loop++ ) {
            // An empty array leaves both maximums at 0 and changes nothing.
            Dimension size = components[loop].getPreferredSize();

            maxWidth = Math.max( maxWidth, (int)size.getWidth() );
            maxHeight = Math.max( maxHeight, (int)size.getHeight() );
      }
         // Set the size of each component to the max of all components
         for ( int loop = 0; loop < components.length; loop++ ) {
            // With BOTH, 80x25 and 60x30 both become 80x30. With WIDTH, they become 80x25 and
            // 80x30.
            Dimension componentSize = components[loop].getPreferredSize();

            if ( ( type & HEIGHT ) == HEIGHT ) {
               componentSize.height = maxHeight;
            }

            if ((type & WIDTH) == WIDTH) {
               componentSize.width = maxWidth;
            }

            // The preferred size stays fixed afterwards, even if the component's content changes.
            components[loop].setPreferredSize( componentSize );
   }

      }
   }

   /**
    * Only the four JOptionPane message types are accepted; PLAIN_MESSAGE and any other value throw
    * IllegalArgumentException.
    */
   public static Icon getStdIcon(int iconType) {
      // look up the standard icon that corresponds to the type requested
      Icon icon = null;
      switch ( iconType ) {
         case JOptionPane.ERROR_MESSAGE: {
            icon = UIManager.getIcon( "OptionPane.errorIcon" );
            break;
         }
         case JOptionPane.INFORMATION_MESSAGE: {
            icon = UIManager.getIcon( "OptionPane.informationIcon" );
            break;
         }
         case JOptionPane.WARNING_MESSAGE: {
            icon = UIManager.getIcon( "OptionPane.warningIcon" );
            break;
         }
         case JOptionPane.QUESTION_MESSAGE: {
            icon = UIManager.getIcon( "OptionPane.questionIcon" );
            break;
         }
         default: {
            throw new IllegalArgumentException( DeviceUtilities.getResource
               ( "getStdIcon.unknownType" ));
         }
      }
      return icon;
   }

   public static void center(Component component) {

      Centerer centerer = new Centerer( component );

      if ( SwingUtilities.isEventDispatchThread() ) {
         centerer.run();
      } else {
         try {
            SwingUtilities.invokeAndWait( centerer );
         } catch (Exception e) {
            e.printStackTrace(); // FIXUP log error
         }
      }
   }

   private static class Centerer implements Runnable {
      final Component comp;

      public Centerer(Component component) {
         this.comp = component;
      }

   public void run() {

      Container parent = comp.getParent();
      Rectangle bounds;
      int start_x;
      int start_y;

      // Without a visible parent, the component is centered on the whole screen.
      if ( parent == null || !parent.isVisible() ) {
         Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
         bounds = new Rectangle( 0, 0, screen.width, screen.height );
      } else {
         bounds = parent.getBounds();
      }

      // A 400x300 component on a 1920x1080 screen goes to (760, 390). A component larger than the
      // bounds gets a negative offset.
      start_x = bounds.x + (int)(bounds.getWidth() - comp.getWidth()) / 2;
      start_y = bounds.y +
         (int)(bounds.getHeight() - comp.getHeight()) / 2;

      comp.setLocation( start_x, start_y );
   }

   }

   /**
    * Grows the size of the given component by one pixel in each direction.
    */
   public static void twiddle(Component component) {
      Twiddler twiddler = new Twiddler( component );

      if ( SwingUtilities.isEventDispatchThread() ) {
         twiddler.run();
      } else {
         try {
            SwingUtilities.invokeAndWait( twiddler );
         } catch (Exception e) {
            e.printStackTrace(); // FIXUP, log properly
         }
      }
   }

   /**
    * A runnable that twiddles the component size.
    */
   private static class Twiddler implements Runnable {
      final Component component;

      public Twiddler(Component component) {
         this.component = component;
      }

      public void run() {
         // twiddle the size a bit
         Dimension size = component.getSize();
         // Each call adds another pixel, so repeated calls keep growing the component.
         ++size.width;
         ++size.height;
         component.setSize( size );
      }
   }

   public static boolean isContextMenuClick(MouseEvent e) {
      // A right click, or Ctrl plus left click on Mac OS X.
      return SwingUtilities.isRightMouseButton( e )
         || ( isOSX()
            && SwingUtilities.isLeftMouseButton( e ) && e.isControlDown() );
   }

   public static boolean isSelectMultipleClick(MouseEvent e) {
      // Ctrl plus left click on any platform, and also Alt plus left click on Mac OS X.
      return SwingUtilities.isLeftMouseButton ( e ) &&
            ((isOSX() && e.isAltDown()) || e.isControlDown());
   }

   public static boolean isSelectRangeClick(MouseEvent e) {
      return SwingUtilities.isLeftMouseButton( e ) && e.isShiftDown();
   }

   public static boolean isOSX() {
     // Unlike QFileChooser, this reads the property on every call.
     return System.getProperty("os.name").
        toLowerCase().startsWith( "mac os x" );
   }

}
