package com.rennemex.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

/**
 * Class to facilitate loading and updating of properties files from the
 * classpath, regardless of how the classes are deployed (filesystem or jar)
 */
public class QPropertiesUtils {

    private QPropertiesUtils() {
    }

    /**
     * Load properties from the classpath, apply the argument Map to them, then
     * write them back to the classpath.
     *
     * @param propertyPath classpath resource path to the properties file
     * @param args properties to apply (in a Map)
     *
     * @throws IOException
     */
    public static void updateInClasspath(String propertyPath,
            Map args) throws IOException {

        URL url = QPropertiesUtils.class.getResource(propertyPath);

        if (url.getProtocol().equalsIgnoreCase("file")) {
            QPropertiesUtils.updateInFilesystem(cleanUpPath(url.getPath()),
                                                args);
        } else if (url.getProtocol().equalsIgnoreCase("jar")) {
            String[] jarPaths = splitJarURL(url);
            QPropertiesUtils.updateInJar(jarPaths[0],
                                         jarPaths[1], args);
        }
    }

    /**
     * Load properties from the jar entry found on the classpath, then update them with
     * the argument Map
     *
     * @param filesystemPath relative path from classpath root
     * @param jarEntry path within the jar to the properties file
     * @param args Map of properties to apply
     *
     * @throws IOException
     */
    public static void updateInJarInClasspath(String filesystemPath,
            String jarEntry,
            Map args) throws IOException {
        URL url = ClassLoader.getSystemResource(filesystemPath);
        updateInJar(cleanUpPath(url.getPath()), jarEntry, args);
    }

    /**
     * Load properties from a file on the fileystem, then update it with a Map
     * of properties. Write the results back to the filesystem.
     *
     * @param path path to properties file on the filesystem
     * @param args Map of properties to apply to the properties file
     * @throws IOException
     */
    public static void updateInFilesystem(String path,
            Map args) throws IOException {
        Properties properties = new Properties();

        FileInputStream fis = null;
        FileOutputStream fos;
        File propertiesFile = new File(path);

        if (!propertiesFile.exists()) propertiesFile.createNewFile();
        File tmp = null;
        boolean result = false;
        try {
            fis = new FileInputStream(propertiesFile);
            File props = propertiesFile.getParentFile();
            if (props != null && !props.canWrite())
                throw new IOException("Can't write to properties file directory.");

            tmp = File.createTempFile(propertiesFile.getName(), "upd");
            properties.load(fis);
            properties.putAll(args);
            fos = new FileOutputStream(tmp);
            try {
                properties.store(fos, null);
                result = true;
            } finally {
                fos.close();
            }
        } finally {
            if (fis != null)
                fis.close();

            if (result) moveFile(tmp, propertiesFile);
        }
    }

    /**
     * Move (copy and delete) the file at the source path to the destination
     * path
     *
     * @param sourcePath path to the existing file
     * @param destPath path of the file to copy/move the destination file to
     * @return true once the file has been moved
     *
     * @throws IOException if the move fails
     */
    public static boolean moveFile(File sourcePath,
            File destPath) throws IOException {
        InputStream bis = null;
        OutputStream bos = null;

        try {
            // copy source to destination
            File dest = destPath;

            destPath.delete();

            bis = new BufferedInputStream(new FileInputStream(sourcePath));
            bos = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buff = new byte[4096];
            int i = -1;

            while ((i = bis.read(buff)) > 0)
                bos.write(buff, 0, i);

            // delete the temporary file
            sourcePath.delete();

        } finally {
            if (bos != null)
                bos.close();
            if (bis != null)
                bis.close();

        }

        return true;
    }

    /**
     * Load properties from a jar entry, apply the Map of properties to them,
     * then write them back to the jar entry within the jar file.
     *
     * @param jarPath absolute path to the jar file
     * @param entryName jar entry name specifying the properties file
     * @param args properties to apply to the properties file, in a Map
     *
     * @throws IOException
     */
    public static void updateInJar(String jarPath,
            String entryName,
            Map args) throws IOException {

        int slash = jarPath.lastIndexOf("/");
        File tmp = File.createTempFile((slash != -1) ?
                                               jarPath.substring(slash + 1) :
                                               jarPath,
                                       entryName);

        File jar = new File(jarPath);

        File props = jar.getParentFile();
        if (props == null || !props.canWrite()) {
            tmp.delete();
            throw new IOException("Can't write to jar file directory.");
        }

        JarFile jarFile = new JarFile(jar);
        JarOutputStream jos;
        boolean rename = false;

        try {
            Properties properties = loadFromJar(jarFile, entryName);
            properties.putAll(args);

            jos = new JarOutputStream(new FileOutputStream(tmp));
            try {
                copyJarEntries(entryName, jarFile, jos);

                jos.putNextEntry(new JarEntry(entryName));
                properties.store(jos, null);
                rename = true;
            } catch (IOException ex) {
                throw ex;
            } finally {
                jos.close();
            }
        } finally {
            jarFile.close();
            if (rename) {
                moveFile(tmp, jar);
            } else {
                tmp.delete();
            }
        }
    }

    /**
     * Read data from the jar file and write it to the JarOutput stream. Not
     * done in updateInJar() for code clarity.
     *
     * @param propEntry properties to omit when copying
     * @param jarFile jar file to read
     * @param jos output JarOutputStream to write to
     */
    public static void copyJarEntries(String propEntry,
            JarFile jarFile,
            JarOutputStream jos) throws IOException {

        byte[] bytes = new byte[8192];

        Enumeration entries = jarFile.entries();

        while (entries.hasMoreElements()) {
            JarEntry entry = (JarEntry)entries.nextElement();

            if (entry.getName().equals(propEntry)) continue;

            InputStream is = jarFile.getInputStream(entry);
            try {
                entry.setCompressedSize(-1);
                jos.putNextEntry(entry);

                int i;
                while ((i = is.read(bytes)) != -1)
                    jos.write(bytes, 0, i);
            } finally {
                is.close();
            }
        }
    }

    /**
     * Load properties from the classpath resource
     *
     * @param propertyPath relative path from the classpath to the file path
     * @return a Properties object loaded from the properties file
     */
    public static Properties loadFromClasspath(String propertyPath) throws FileNotFoundException,
                                                                           IOException {
        URL url = QPropertiesUtils.class.getResource(propertyPath);

        if (url.getProtocol().equalsIgnoreCase("file")) {
            return QPropertiesUtils.loadFromFilesystem(cleanUpPath(url.getPath()));
        } else if (url.getProtocol().equalsIgnoreCase("jar")) {
            String[] jarPath = splitJarURL(url);
            JarFile jarFile = new JarFile(new File(jarPath[0]));
            try {
                return QPropertiesUtils.loadFromJar(jarFile, jarPath[1]);
            } finally {
                jarFile.close();
            }
        } else {
            throw new FileNotFoundException(propertyPath);
        }
    }

    /**
     * Split a properties URL into jar name and entry name
     *
     * @param url
     *
     * @return Array of String with the jar name in element 0, the entry name in
     *         element 1
     */
    private static String[] splitJarURL(URL url) {
        // jar URLs are of the form file:/path/path/file.jar!/entry/name
        String[] split = cleanUpPath(url.getPath()).split("!/");

        // Strip off the 'file:'
        split[0] = split[0].substring(split[0].indexOf(":") + 1);

        return split;
    }

    /**
     * Load a properties file from the filesystem
     *
     * @param path absolute path to the properties file
     * @return a Properties object loaded from the path
     */
    public static Properties loadFromFilesystem(String path) throws IOException {
        FileInputStream fis;
        Properties properties = new Properties();

        fis = new FileInputStream(path);
        try {
            properties.load(fis);
        } finally {
            fis.close();
        }

        return properties;
    }

    /**
     * Load a properties file from a jar
     *
     * @param jarFile jar file object
     * @param entryName name of the jar entry for the properties file
     * @return a Properties object loaded from the jarFile, empty if the entry is missing
     */
    public static Properties loadFromJar(JarFile jarFile,
            String entryName) throws IOException {
        JarEntry jarEntry = jarFile.getJarEntry(entryName);
        Properties properties = new Properties();

        if (jarEntry != null) {
            properties.load(jarFile.getInputStream(jarEntry));
        }

        return properties;
    }

    /**
     * Load a properties file from a jar, looking up the jar with the classpath
     *
     * @param jarPath classpath to the jar file
     * @param entryName entry name for the properties file
     * @return properties loaded
     */
    public static Properties loadFromJarInClasspath(String jarPath,
            String entryName) throws IOException {
        URL url = ClassLoader.getSystemResource(jarPath);
        if (url == null) throw new FileNotFoundException();

        File jar = new File(cleanUpPath(url.getPath()));
        JarFile jarFile = new JarFile(jar);
        try {
            return loadFromJar(jarFile, entryName);
        } finally {
            jarFile.close();
        }
    }

    /**
     * URL-decode a path and, on Windows, drop its leading slash.
     *
     * @return a string suitable for loading
     */
    private static String cleanUpPath(String path) {
        String decoded = null;
        try {
            decoded = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // Fall back to decoding spaces only
            decoded = path.replaceAll("%20", " ");
        }

        if (System.getProperty("os.name").matches(".*Windows.*"))
            decoded = decoded.replaceFirst("/", "");
        return decoded;
    }
}
