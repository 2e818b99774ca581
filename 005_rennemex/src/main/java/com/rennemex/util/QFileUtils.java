/*
 * Swing helpers that show a file chooser and reopen it until the chosen path passes a check,
 * reporting each failure in a modal dialog whose text comes from DeviceUtilities resources.
 * getSaveFile, getOpenFile and getDirectory set the chooser's dialog type and selection mode, call
 * showFileDialog, then pass the result to assureWritable, assureReadable or assureDirectory; a
 * null result means the user cancelled. A missing directory can be created after a yes/no prompt
 * through mkdirs, which builds the whole missing chain and removes what it made if a step fails.
 * The chooser passed in is changed in place, so its type, mode and filters stay set for the
 * caller.
 */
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

public
abstract
class QFileUtils
{
  /**
   * Replaces the chooser's filters through setDefaultFilter before delegating, so a null
   * description leaves only the accept-all filter.
   */
  public static
  File
  getSaveFile( Container parent, String title, JFileChooser fileDialog,
            String description )
  {
    setDefaultFilter(fileDialog, description);
    return getSaveFile(parent, title, fileDialog);
  }

  /**
   * Loops until the user cancels (null) or picks a file that assureWritable accepts. A rejected
   * pick shows its error or overwrite prompt and then reopens the chooser, so answering No to an
   * overwrite also reopens it rather than returning.
   */
  public static
  File
  getSaveFile( Container parent, String title, JFileChooser fileDialog )
  {
    fileDialog.setDialogType(JFileChooser.SAVE_DIALOG);
    fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
    while (true)
    {
      final File file = showFileDialog(parent, fileDialog);
      if (file == null)
        return null;
      if (assureWritable(parent, title, file))
        return file;
    }
  }

  public static
  File
  getOpenFile( Container parent, String title, JFileChooser fileDialog,
            String description )
  {
    setDefaultFilter(fileDialog, description);
    return getOpenFile(parent, title, fileDialog);
  }

  /**
   * Same loop as the save variant, but a pick is accepted only if it exists and can be read.
   */
  public static
  File
  getOpenFile( Container parent, String title, JFileChooser fileDialog )
  {
    fileDialog.setDialogType(JFileChooser.OPEN_DIALOG);
    fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
    while (true)
    {
      final File file = showFileDialog(parent, fileDialog);
      if (file == null)
        return null;
      if (assureReadable(parent, title, file))
        return file;
    }
  }

  public static
  File
  getDirectory( Container parent, String title, JFileChooser fileDialog )
  {
    return getDirectory(parent, title, fileDialog, true);
  }

  /**
   * needDirectory decides what happens when the chosen directory doesn't exist: true offers to
   * create it, false only reports it and reopens the chooser. An existing path is accepted only if
   * it is a directory, and is rejected with no message otherwise.
   */
  public static
  File
  getDirectory( Container parent, String title, JFileChooser fileDialog,
             boolean needDirectory )
  {
    fileDialog.setDialogType(JFileChooser.OPEN_DIALOG);
    fileDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    while (true)
    {
      final File file = showFileDialog(parent, fileDialog);
      if (file == null)
        return null;
      if (assureDirectory(parent, title, file, needDirectory))
        return file;
    }
  }

  /**
   * Shows the chooser in the mode set by its dialog type and returns null unless the user
   * approved. The path is taken as a string so that an active GenericFileFilter can rewrite it,
   * and a new File is built from the result; any other filter type leaves the name as chosen.
   */
  public static File showFileDialog ( Container par, JFileChooser f )
  {
    String fileName;

    switch (f.getDialogType())
    {
      case JFileChooser.OPEN_DIALOG:
        if (f.showOpenDialog(par) != JFileChooser.APPROVE_OPTION)
          return null;
        break;
      case JFileChooser.SAVE_DIALOG:
        if (f.showSaveDialog(par) != JFileChooser.APPROVE_OPTION)
          return null;
        break;
    }

    fileName = f.getSelectedFile().toString();

    // let the selected filter normalize the file name
    FileFilter ff = f.getFileFilter();
    if (ff != null)
    {
      if (ff instanceof GenericFileFilter)
      {
        fileName = ((GenericFileFilter) ff).getNormalizedFileName(fileName);
      }
    }

    return (new File(fileName));
  }

  /**
   * Asks a yes/no question naming the file and returns true only when Yes is chosen; No or closing
   * the window gives false.
   */
  public static
  boolean
  promptToOverwrite( Container parent, String title, File file )
  {
    String msg = StringUtilities.formatString1(DeviceUtilities.getResource("QFileUtils.fileExists"),
                              file.getName());

    QMultiLineLabel     infoLabel = new QMultiLineLabel(parent, msg, 28);
    JOptionPane         optPane = new JOptionPane(infoLabel,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  JOptionPane.YES_NO_OPTION);
    JDialog             dlg = optPane.createDialog(parent, title);

    // set sizes for all child components
    QUIUtils.setSizeOfComponents(dlg.getRootPane().getLayeredPane());
    dlg.pack();
    dlg.setVisible(true);

    // Once the modal dialog returns, getValue holds the Integer of the pressed button, or null
    // when the window was closed without one.
    Object option = optPane.getValue();
    if (option != null && option instanceof Integer)
    {
      int o = ((Integer)option).intValue();
      if (o == JOptionPane.YES_OPTION)
        return true;
    }
    return false;
  }

  /**
   * Fails with an error dialog when the file is missing or unreadable; existence is checked first,
   * so a missing file is reported as missing rather than as a permission problem.
   */
  public static
  boolean
  assureReadable( Container parent, String title, File file )
  {
    if (!file.exists())
    {
      showErrorDialog(parent, title,
                      DeviceUtilities.getResource("QFileUtils.noSuchFile"),
                      file.getName());
      return false;
    }
    if (!file.canRead())
    {
      showErrorDialog(parent, title,
                      DeviceUtilities.getResource("QFileUtils.noPermission"),
                      file.getName());
      return false;
    }
    return true;
  }

  /**
   * For a new name, this checks the name on Windows and requires the parent directory, offering to
   * create it. It then probes writability by creating the file and deleting it again in the
   * finally block, so a passed check leaves no file behind. For an existing file, the file must be
   * writable and the user must confirm the overwrite.
   */
  public static
  boolean
  assureWritable( Container parent, String title, File file )
  {
    if (!file.exists())
    {
      // The name has no drive part, so a colon anywhere in it is rejected. For
      // example "C:x", "ab:c" and ":x" are all rejected.
      if (System.getProperty("os.name").startsWith("Windows"))
      {
        String name = file.getName();
        // reject names that start with a colon or contain a colon
        // anywhere
        if (name.startsWith(":") || name.indexOf(':') >= 0)
        {
          showErrorDialog(parent, title,
                          DeviceUtilities.getResource("QFileUtils.badFileName"),
                          name);
          return false;
        }
      }
      // The parent passed here must not be null, because assureDirectory throws on null; a bare
      // relative name such as "out.txt" has no parent.
      if (!assureDirectory(parent, title, file.getParentFile()))
        return false;
      try
      {
        // createNewFile returns false, with no dialog, if the name already exists by now; an
        // IOException is reported as a create failure.
        return file.createNewFile();
      }
      catch ( IOException ie )
      {
        showErrorDialog(parent, title,
                        DeviceUtilities.getResource("QFileUtils.createFailed"),
                        file.getName());
        return false;
      }
      finally
      {
        file.delete();
      }
    }
    if (!file.canWrite())
    {
      showErrorDialog(parent, title,
                      DeviceUtilities.getResource("QFileUtils.noPermission"),
                      file.getName());
      return false;
    }

    // Reached only for an existing, writable file, so the overwrite prompt is the last check.
    return promptToOverwrite(parent, title, file);
  }

  public static
  boolean
  assureDirectory( Container parent, String title, File dir )
  {
    return assureDirectory(parent, title, dir, true);
  }

  /**
   * An existing path passes only if it is a directory. A missing one either fails after an
   * information message (needDirectory false) or, once the user agrees, is created along with its
   * missing parents; declining returns false with no further message.
   */
  public static
  boolean
  assureDirectory( Container parent, String title, File dir,
                 boolean needDirectory )
  {
    if (dir == null)
    {
      throw new IllegalArgumentException("directory is null");
    }
    if (dir.exists())
    {
      return dir.isDirectory();
    }
    if (!needDirectory(dir))
      return true;

    if (!needDirectory)
    {
      return noSuchDirectory(parent, title, dir);
    }

    if (!shouldMkdir(parent, title, dir))
      return false;

    // mkdirs shows its own error on failure, naming the directory that couldn't be made.
    if (mkdirs(parent, title, dir))
      return true;

    return false;
  }

  /**
   * fmt is a resource pattern filled with msg as its single argument through
   * StringUtilities.formatString1.
   */
  private static
  void
  showErrorDialog ( Container par, String title, String fmt, String msg )
  {
    String message = StringUtilities.formatString1(fmt, msg);

    QMultiLineLabel multiMsg = new QMultiLineLabel(par, message, 28);

    JOptionPane optPane = new JOptionPane(multiMsg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    JDialog dlg = optPane.createDialog(par, title);

    // set sizes for all child components
    QUIUtils.setSizeOfComponents(dlg.getRootPane().getLayeredPane());
    dlg.pack();
    dlg.setVisible(true);
  }

  /**
   * resetChoosableFileFilters clears filters left by an earlier call, so each call yields either
   * accept-all alone or a single GenericFileFilter with accept-all hidden.
   */
  private static
  void
  setDefaultFilter ( JFileChooser fileDialog, String description )
  {
    fileDialog.resetChoosableFileFilters();
    if (description == null)
    {
      fileDialog.setAcceptAllFileFilterUsed (true);
    }
    else
    {
      fileDialog.addChoosableFileFilter(new GenericFileFilter(description, null));
      fileDialog.setAcceptAllFileFilterUsed (false);
    }
  }

  private static
  boolean
  needDirectory( File dir )
  {
    if ( (dir != null) && (!dir.exists()) )
    {
      return true;
    }
    return false;
  }

  /**
   * Asks whether to create the missing directory and returns true only on Yes.
   */
  private static
  boolean
  shouldMkdir( Container parent, String title, File dir )
  {
    String msg = StringUtilities.formatString(DeviceUtilities.getResource("QFileUtils.needDir"), new Object[]{dir});

    QMultiLineLabel infoLabel = new QMultiLineLabel(parent, msg, 28);
    JOptionPane optPane = new JOptionPane(infoLabel, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
    JDialog dlg = optPane.createDialog(parent, title);

    // set sizes for all child components
    QUIUtils.setSizeOfComponents(dlg.getRootPane().getLayeredPane());
    dlg.pack();
    dlg.setVisible(true);

    Object option = optPane.getValue();
    if (option != null && option instanceof Integer)
    {
      int o = ((Integer)option).intValue();
      if( o == JOptionPane.YES_OPTION)
        return true;
    }
    return false;
  }

  /**
   * Tells the user the directory doesn't exist and returns false every time, so callers can return
   * its result directly.
   */
  private static
  boolean
  noSuchDirectory( Container parent, String title, File dir )
  {
    String msg =
      StringUtilities.formatString(DeviceUtilities.getResource("QFileUtils.noSuchDirectory"),
                  new Object[]{dir});
    QMultiLineLabel infoLabel =
      new QMultiLineLabel(parent,msg,28);
    JOptionPane optPane =
      new JOptionPane(infoLabel, JOptionPane.INFORMATION_MESSAGE);
    JDialog dlg = optPane.createDialog(parent, title);

    // set sizes for all child components
    QUIUtils.setSizeOfComponents(dlg.getRootPane().getLayeredPane());
    dlg.pack();
    dlg.setVisible(true);

    return false;
  }

  /**
   * Turns a MkdirsFailedException into an error dialog and a false result.
   */
  private static
  boolean
  mkdirs( Container parent, String title, File dir )
  {
    try
    {
      mkdirs(dir);
      return true;
    }
    catch ( MkdirsFailedException cantMak )
    {
      showErrorDialog(parent, title, DeviceUtilities.getResource("QFileUtils.mkdirFailed"),
                      cantMak.getMessage());
      return false;
    }
  }

  /**
   * Its message is the name (the last path element) of the directory whose mkdir call failed.
   */
  public static class MkdirsFailedException
    extends IOException
  {
    private MkdirsFailedException()
    {
    }
    public MkdirsFailedException( String msg )
    {
      super(msg);
    }
  }

  /**
   * Creates dir and each missing ancestor, outermost first. If a step fails, it deletes the
   * directories it made in this call and then throws. An existing dir returns at once.
   */
  public static
  void
  mkdirs( File dir )
    throws MkdirsFailedException
  {
    if (dir.exists())
    {
      return;
    }

    // Walking up through getParentFile and adding each missing ancestor to the front gives
    // creation order; with /a existing and dir /a/b/c/d, the list is /a/b, /a/b/c, /a/b/c/d.
    LinkedList<File> stack = new LinkedList<File>();
    stack.add(dir);
    dir = dir.getParentFile();
    while (dir != null && !dir.exists())
    {
      stack.addFirst(dir);
      dir = dir.getParentFile();
    }

    ListIterator<File> iter = stack.listIterator(0);
    while (iter.hasNext())
    {
      dir = iter.next();
      // mkdir makes one level only, which is why ancestors must come first in the list.
      if (!dir.mkdir())
      {
        MkdirsFailedException exn = new MkdirsFailedException(dir.getName());
        // After next() has returned the failing entry, previous() returns that same entry, so the
        // loop below starts with the entries created before it: if /a/b/c fails, only /a/b is
        // deleted. Going backwards removes children before their parents, and File.delete needs a
        // directory to be empty.
        iter.previous();
        while (iter.hasPrevious())
        {
          dir = iter.previous();
          if (dir.exists())
          {
            dir.delete();
          }
        }
        throw exn;
      }
    }
  }

  /**
   * True for paths that start with the platform separator, or, on Windows, for a drive form whose
   * second and third characters are ":\", as in "C:\data"; "C:data" and "C:/data" don't match.
   */
  public static
  boolean
  isAbsolutePath( String path )
  {
    return path.startsWith(File.separator) ||
      System.getProperty("os.name").startsWith("Windows") &&
      (path.length() > 1) && path.startsWith(":\\", 1);
  }


}
