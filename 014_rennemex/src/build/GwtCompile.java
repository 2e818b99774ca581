// Runs the GWT 2.5.1 compiler (com.google.gwt.dev.Compiler) on this JDK, for the build: that
// compiler finds the JRE only in a jar (rt.jar, which JDKs after 8 no longer have) and the class
// path only through URLClassLoaders. Run as a source file with the module's class path, then the
// compiler's jar and the module's sources, then the compiler's arguments:
//   java -cp <class path> 014_rennemex/src/build/GwtCompile.java <gwt-dev jar>:<sources> <arguments>
// It writes java/lang/Object.class into a jar, starts a second JVM with that jar patched into
// java.base, and there calls the compiler under a URLClassLoader over the same class path.
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public class GwtCompile
{
    /** This file, as the java launcher was given it. */
    private static String source()
    {
        for (String word : System.getProperty("sun.java.command").split(" "))
            if (word.endsWith("GwtCompile.java"))
                return word;
        throw new IllegalStateException("Run GwtCompile.java as a source file");
    }

    public static void main(String[] args) throws Exception
    {
        String classPath = System.getProperty("java.class.path");
        if (System.getProperty("gwtcompile.jre") == null)
        {
            classPath = args[0] + File.pathSeparator + classPath;
            args = Arrays.copyOfRange(args, 1, args.length);
            Path jar = Files.createTempFile("gwt-jre", ".jar");
            try (OutputStream out = new JarOutputStream(Files.newOutputStream(jar));
                 InputStream in = Object.class.getResourceAsStream("Object.class"))
            {
                ((JarOutputStream) out).putNextEntry(new JarEntry("java/lang/Object.class"));
                in.transferTo(out);
            }
            List<String> command = new ArrayList<String>(Arrays.asList(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Xmx2g",
                "--patch-module", "java.base=" + jar, "-Dgwtcompile.jre=" + jar, "-cp", classPath,
                source()));
            command.addAll(Arrays.asList(args));
            int status = new ProcessBuilder(command).inheritIO().start().waitFor();
            Files.delete(jar);
            System.exit(status);
        }
        List<URL> urls = new ArrayList<URL>();
        for (String entry : classPath.split(File.pathSeparator))
            urls.add(new File(entry).toURI().toURL());
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass("com.google.gwt.dev.Compiler").getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
