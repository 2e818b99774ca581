package com.rennemex.util;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.ui.GenericFileFilter;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;

import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Utility routines for file handling.
 */
public abstract class QFileUtils
{    
   /**
    * Get a file for output; ensure that its parent 
    * directory is created if necessary.
    * 
    * Prompt for overwrite if the file already exists.
    * 
    * @param parent Parent component.
    * @param title Title for dialogs.
    * @param fc File chooser object to use.
    * @param filterName Filter name to use.
    * @return file object, or null if dialog was canceled.
    */
   public static File getSaveFile(Container parent, String title, 
                                  JFileChooser fc, String filterName)
   {
      // With a null filterName the chooser offers only the accept-all filter; otherwise it offers
      // only the named filter.
      setDefaultFilter(fc, filterName);
      return getSaveFile(parent, title, fc);
   }

   /**
    * Get a file for output; ensure that its parent 
    * directory is created if necessary.
    * 
    * Prompt for overwrite if the file already exists.
    * 
    * @return file object, or null if dialog was canceled.
    */
   public static File getSaveFile(Container parent, String title, 
                                  JFileChooser fc)
   {
      // The dialog type set here decides whether showFileDialog opens a save or an open dialog.
      fc.setDialogType(JFileChooser.SAVE_DIALOG);
      fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

      File rv;
      // Re-shows the chooser until the user cancels or picks a file that passes assureWritable.
      // Each rejection has already shown its own message, so the loop only needs to ask again.
      while (true)
      {
         rv = showFileDialog(parent, fc);
         if (rv == null)
         {
            return null;
         }

         if (assureWritable(parent, title, rv))
         {
            return rv;
         }
      }
   }

   /**
    * Get a file for input.
    * 
    * Check that the file exists and is readable.
    * 
    * @param parent Parent component.
    * @param title Title for dialogs.
    * @param fc File chooser object to use.
    * @param filterName Filter name to use.
    * @return file object, or null if dialog was canceled.
    */
   public static File getOpenFile(Container parent, String title, 
                                  JFileChooser fc, String filterName)
   {
      setDefaultFilter(fc, filterName);
      return getOpenFile(parent, title, fc);
   }

   /**
    * Get a file for input.
    * 
    * Check that the file exists and is readable.
    * 
    * @param parent Parent component.
    * @param title Title for dialogs.
    * @param fc File chooser object to use.
    * @return file object, or null if dialog was canceled.
    */
   public static File getOpenFile(Container parent, String title, 
                                  JFileChooser fc)
   {
      fc.setDialogType(JFileChooser.OPEN_DIALOG);
      fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

      File rv;
      // Repeats until cancel or a file that exists and can be read, as in getSaveFile.
      while (true)
      {
         rv = showFileDialog(parent, fc);
         if (rv == null)
         {
            return null;
         }

         if (assureReadable(parent, title, rv))
         {
            return rv;
         }
      }
   }
    
   /**
    * Get a directory name and create it if necessary.
    * 
    * @param parent Parent component.
    * @param title Title for dialogs.
    * @param fc File chooser object to use.
    * @return The created directory, or null if the user cancels.
    */
   public static File getDirectory(Container parent, String title, 
                                   JFileChooser fc)
   {
      fc.setDialogType(JFileChooser.OPEN_DIALOG);
      fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

      File rv;
      // Repeats until cancel or a directory that exists or that the user agreed to create.
      while (true)
      {
         rv = showFileDialog(parent, fc);
         if (rv == null)
         {
            return null;
         }

         if (assureDirectory(parent, title, rv))
         {
            return rv;
         }
      }
   }


   /**
    * Show a file dialog, and normalize the result filename.
    * 
    * @return The file that was selected, or null if the user cancels.
    */
   public static File showFileDialog(Container parent, JFileChooser fc)
   {
      // Only SAVE_DIALOG and OPEN_DIALOG show a chooser. Cancel, close and error results all
      // return null.
      switch (fc.getDialogType())
      {
         case JFileChooser.SAVE_DIALOG:
            if (fc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
            {
               return null;
            }
            break;

         case JFileChooser.OPEN_DIALOG:
            if (fc.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
            {
               return null;
            }
            break;
      }

      // Let the selected filter normalize the entered file name.
      String fileName = fc.getSelectedFile().toString();
      // The accept-all filter is not a GenericFileFilter, so with it the name is kept exactly as
      // entered.
      FileFilter filter = fc.getFileFilter();
      if ((filter != null) &&
          (filter instanceof GenericFileFilter))
      {
         GenericFileFilter gf = (GenericFileFilter) filter;
         fileName = gf.getNormalizedFileName(fileName);
      }

      return new File(fileName);
   }
   
   /**
    * Prompt the user for confirmation to overwrite a file.
    * 
    * @param parent The container used as the parent for the 
    * confirmation dialog.
    * @param title Title for the dialog.
    * @param file File object that might be overwritten.
    * @return true if it is OK to overwrite the file; false otherwise.
    */
   public static boolean promptToOverwrite(Container parent, 
                                           String title, File file)
   {
      String format = DeviceUtilities.getResource("QFileUtils.fileExists");
      String message = StringUtilities.formatString1(format, file.getName());

      QMultiLineLabel ml = new QMultiLineLabel(parent, message, 28);
      JOptionPane pane = new JOptionPane(ml, JOptionPane.QUESTION_MESSAGE, 
                                         JOptionPane.YES_NO_OPTION);
      JDialog dialog = pane.createDialog(parent, title);

      // Done before pack(), which sizes the dialog from its components' preferred sizes.
      QUIUtils.setSizeOfComponents(dialog.getRootPane().getLayeredPane());
      dialog.pack();
      // The dialog from createDialog is modal, so this blocks until the user answers. That makes
      // getValue() below the user's choice.
      dialog.setVisible(true);
     
      // Closing the window leaves a value that is not YES_OPTION, so it counts as "do not
      // overwrite".
      Object o = pane.getValue();
      if ((o != null) &&
          (o instanceof Integer) &&
          (((Integer)o).intValue() == JOptionPane.YES_OPTION))
      {
         return true;
      }
      else
      {
         return false;
      }
   }   

   /**
    * Determine whether a file is readable, and show message
    * if not.
    * 
    * @return true if the file is readable; false otherwise.
    */
   public static boolean assureReadable(Container parent, 
                                        String title, File file)
   {
      // Existence is checked first, so a missing file reports noSuchFile rather than noPermission.
      if (!file.exists())
      {
         String format = DeviceUtilities.getResource("QFileUtils.noSuchFile");
         showErrorDialog(parent, title, format, file.getName());
         return false;
      }

      if (!file.canRead())
      {
         String format = DeviceUtilities.getResource("QFileUtils.noPermission");
         showErrorDialog(parent, title, format, file.getName());
         return false;
      }

      return true;
   }

   /**
    * Determine whether a file is writable, creating it and
    * its parent directories as necessary, and show a message
    * when something is not OK.
    * 
    * @return true if the file will writable after this call;
    * return false otherwise.
    */
   public static boolean assureWritable(Container parent, 
                                        String title, File file)
   {
      // Existing files skip creation and go to the permission check and overwrite prompt.
      if (!file.exists())
      {
         // On Windows, reject names that start with ':' or
         // contain an internal ':'.
         if (System.getProperty("os.name").startsWith("Windows"))
         {
            String name = file.getName();

            // The name has no drive part, so a colon anywhere is rejected. For example, "a:b",
            // ":ab" and "ab:c" all fail.
            if (name.startsWith(":") ||
                (name.indexOf(':') >= 0))
            {
               String str =
                  DeviceUtilities.getResource("QFileUtils.badFileName");
               showErrorDialog(parent, title, str, name);        
               return false;
            }
         }

         // The parent directory must exist before createNewFile. This may ask the user to create
         // it.
         if (!assureDirectory(parent, title, file.getParentFile()))
         {
            return false;
         }

         try
         {
            // A newly created empty file is returned without an overwrite prompt, since nothing is
            // overwritten. If the file appeared in the meantime, createNewFile gives false and no
            // message is shown.
            return file.createNewFile();
         }
         catch (IOException e)
         {
            String format = DeviceUtilities.getResource("QFileUtils.createFailed");
            showErrorDialog(parent, title, format, file.getName());
            return false;
         }
      }

      if (!file.canWrite())
      {
         String format = DeviceUtilities.getResource("QFileUtils.noPermission");
         showErrorDialog(parent, title, format, file.getName());
         return false;
      }

      // Every existing writable file goes through the prompt. Answering no sends the caller's loop
      // back to the chooser.
      return promptToOverwrite(parent, title, file);
   }   
   
   /**
    * Determine whether a particular object file name is an absolute 
    * path.  This works on both UNIX and Windows.
    * 
    * @return true if the file name is an absolute path; false otherwise.
    */
   public static boolean isAbsolutePath(String fileName)
   {
      // UNIX path
      if (fileName.startsWith(File.separator))
      {
         // On Windows File.separator is "\", so "\dir" and "\\server\share" also count as
         // absolute.
         return true;
      }
      
      // Windows path partition letter
      if (!System.getProperty("os.name").startsWith("Windows"))
      {
         return false;
      }

      // Drive form: characters 1 and 2 must be ":\". "C:\temp" gives true, while "C:temp" and
      // "C:/temp" give false.
      return ((fileName.length() > 1) &&
              fileName.startsWith(":\\", 1));
   }   
   
   /**
    * If the specified directory does not exist, ask the user and
    * create it and any of its parents that don't exist.  If the 
    * operation fails, return false and show a dialog (message only).
    * 
    * @return true if the directory exists after this call;
    * return false otherwise.
    */
   public static boolean assureDirectory(Container parent,
                                         String title, File dir)
   {
      // An existing path counts only if it is a directory. An existing regular file gives false
      // without any message.
      if (dir.exists())
      {
         return dir.isDirectory();
      }
      
      if (!needDirectory(dir))
      {
         return true;
      }
      
      // If the user declines, this returns false without an error dialog.
      if (!shouldMkdir(parent, title, dir))
      {
         return false;
      }
      
      if (mkdirs(parent, title, dir))
      {
         return true;
      }
      
      return false;
   }
   

   /**
    * Show an error dialog containing a simple error message with
    * one parameter.
    */
   private static void showErrorDialog(Container parent, 
                                       String title, String format, 
                                       String mesgParam)
   {
      String message = StringUtilities.formatString1(format, mesgParam);

      QMultiLineLabel ml = new QMultiLineLabel(parent, message, 28);
      JOptionPane pane = new JOptionPane(ml, 
                                         JOptionPane.ERROR_MESSAGE,
                                         JOptionPane.DEFAULT_OPTION);
      
      JDialog dialog = pane.createDialog(parent, title);
      
      QUIUtils.setSizeOfComponents(dialog.getRootPane().getLayeredPane());
      dialog.pack();
      dialog.setVisible(true);
   }
    
   /**
    * Sets default file filter on a file dialog.
    */
   private static void setDefaultFilter(JFileChooser fc,
                                        String filterName)
   {
      // Clears filters left by earlier calls, so a reused chooser does not collect them.
      fc.resetChoosableFileFilters();

      if (filterName == null)
      {
         fc.setAcceptAllFileFilterUsed(true);
      }
      else
      {
         FileFilter filter = new GenericFileFilter(filterName, null);
         fc.addChoosableFileFilter(filter);
         // The accept-all choice is removed, so the named filter is the only one offered.
         fc.setAcceptAllFileFilterUsed(false);
      }      
   }
   
   
   /**
    * Determine whether the directory parameter does not exist
    * and thus needs to be created.
    */
   private static boolean needDirectory(File dir)
   {
      return ((dir != null) && 
              !dir.exists());
   }

   /**
    * Ask the user whether to create the
    *  specified directory.
    */
   private static boolean shouldMkdir(Container parent, 
                                      String title, File dir)
   {
      String format = DeviceUtilities.getResource("QFileUtils.needDir");
      String message = StringUtilities.formatString(format,
                                                    new Object[] {dir});

      QMultiLineLabel ml = new QMultiLineLabel(parent, message, 28);
      JOptionPane pane = new JOptionPane(ml, JOptionPane.QUESTION_MESSAGE, 
                                         JOptionPane.YES_NO_OPTION);
      JDialog dialog = pane.createDialog(parent, title);

      QUIUtils.setSizeOfComponents(dialog.getRootPane().getLayeredPane());
      dialog.pack();
      dialog.setVisible(true);
     
      Object o = pane.getValue();
      if ((o != null) &&
          (o instanceof Integer) &&
          (((Integer)o).intValue() == JOptionPane.YES_OPTION))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Create the specified directory and any of its parents
    * that do not already exist.
    * 
    * If the operation fails, delete the previously created directory,
    * show a dialog (message only), and return false.
    * 
    * @param dir The directory (or directory tree) to create.
    * @return true if the directory was created; return false otherwise.
    */
   private static boolean mkdirs(Container parent, 
                                 String title, File dir)
   {
      // assureDirectory only calls this after finding that dir does not exist.
      if (dir.exists())
      {
         return false;
      }

      // Collect a list of directories that don't exist.
      LinkedList dirs = new LinkedList();

      dirs.add(dir);
      File parentDir = dir.getParentFile();
      
      // Builds the list root-most first. For /a/b/c where only /a exists, the list is [/a/b,
      // /a/b/c].
      while ((parentDir != null) && !parentDir.exists())
      {         
         dirs.addFirst(parentDir);
         parentDir = parentDir.getParentFile();
      }
      
      // Try to create each one.
      ListIterator i = dirs.listIterator(0);

      while (i.hasNext())
      {         
         File newDir = (File) i.next();
         
         // mkdir creates one level only. The list order guarantees that each parent exists before
         // its child is made.
         if (!newDir.mkdir())
         {
            String format = DeviceUtilities.getResource("QFileUtils.mkdirFailed");
            showErrorDialog(parent, title, format, newDir.getName());
            
            // Go back and delete the previously created directories.
            i.previous();
            while (i.hasPrevious())
            {
               File oldDir = (File) i.previous();
               
               if (oldDir.exists())
               {
                  oldDir.delete();
               }
            }              
            return false;
         }
      }      
      
      return true;
   }
}
