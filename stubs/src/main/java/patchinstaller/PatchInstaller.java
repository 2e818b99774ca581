// Stand-in for the vendor's patch installer: the executable jar that the FC HBA tab's update
// (Help > Check For Updates Now > Update) downloads into the application's folder as
// install<version>.jar and starts there with "java -jar", with no arguments and without waiting
// for it. It installs the files it carries under patch/ into its working directory, the
// application's folder, each at its path below patch/, over any older file of that name.
// The build makes stubs/patch.jar from this class and the files of stubs/patch/.
package patchinstaller;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PatchInstaller
{
    public static void main(String[] args) throws Exception
    {
        // started with "java -jar", the class path is this jar alone
        JarFile jar = new JarFile(System.getProperty("java.class.path"));
        for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();)
        {
            JarEntry entry = entries.nextElement();
            if (entry.isDirectory() || !entry.getName().startsWith("patch/"))
                continue;
            File installed = new File(entry.getName().substring("patch/".length()));
            if (installed.getParentFile() != null)
                installed.getParentFile().mkdirs();
            InputStream in = jar.getInputStream(entry);
            Files.copy(in, installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
            in.close();
        }
        jar.close();
    }
}
