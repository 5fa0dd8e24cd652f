/*
 * Lists the @Macro methods of classes in the .jar files directly inside a directory. scanner opens
 * each jar as a JarFile to enumerate its entries and through its own URLClassLoader to load them.
 * It turns each .class entry into a class name and hands it to loaderClass, which loads the class
 * and passes it to addClassByLoad. That method appends one JSON object per annotated method to the
 * single shared result list. Load failures are logged per class and the scan goes on.
 */
package com.tallera.sdk.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.tallera.sdk.config.Macro;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JarScanner
{
    private static final Logger log = LoggerFactory.getLogger(JarScanner.class);

    public static List<ObjectNode> scanner(String jarDir) throws Exception
    {
        // One list collects entries from every jar; its order follows the directory listing, then
        // each jar's entry order.
        List<ObjectNode> objectNodeList = new ArrayList<>();
        //获取jar包列表
        File jarDirFile = new File(jarDir);
        if (jarDirFile.exists())
        {
            File[] jarFiles = jarDirFile.listFiles();
            //遍历每个jar文件
            for (File jarFile : jarFiles)
            {
                // Only names ending in .jar are scanned; other files are skipped and
                // subdirectories are not entered.
                if (jarFile.getName().endsWith(".jar"))
                {
                    //读取JAR文件
                    URL url = null;
                    try
                    {
                        // The "jar:<file URI>!/" form lets the URLClassLoader load classes from
                        // inside this jar, on Linux and Windows paths alike.
                        url = new URL("jar:" + jarFile.toURI() + "!/");
                    }
                    catch (MalformedURLException e)
                    {
                        LogsOut.error(log, "", e);
                    }
                    // Each jar gets its own loader whose parent is the system class loader, so a
                    // class resolves types from its own jar or the application classpath but not
                    // from other scanned jars.
                    URLClassLoader classLoader =
                        new URLClassLoader(new URL[] {url});
                    //获取jar包中的所有条目
                    JarFile jar = null;
                    Enumeration<JarEntry> entries = null;
                    try
                    {
                        jar = new JarFile(jarFile);
                        entries = jar.entries();
                    }
                    catch (IOException e)
                    {
                        LogsOut.error(log, "", e);
                    }
                    // If the jar could not be opened, its loader is still closed before moving on
                    // to the next file.
                    if (entries == null)
                    {
                        classLoader.close();
                        continue;
                    }
                    //查找类文件
                    while (entries.hasMoreElements())
                    {
                        JarEntry entry = entries.nextElement();
                        if (entry.getName().endsWith(".class"))
                        {
                            String jarEntryName = entry.getName();
                            // The replacement "\\." is a literal dot, so "pkg/sub/Tool.class"
                            // becomes "pkg.sub.Tool.class", and cutting at the last dot leaves
                            // "pkg.sub.Tool"; nested classes keep their $ form.
                            String classAllName =
                                jarEntryName.replaceAll("/", "\\.");
                            int lastIndex = classAllName.lastIndexOf(".");
                            String className =
                                classAllName.substring(0, lastIndex);
                            loaderClass(className, objectNodeList, classLoader);
                        }
                    }
                    // Only names are returned, so the jar and its loader are released here.
                    jar.close();
                    classLoader.close();
                }
            }
        }
        else
        {
            throw new Exception("Directory does not exist: " + jarDir);
        }
        return objectNodeList;
    }

    private static void loaderClass(String className,
        List<ObjectNode> objectNodeList, ClassLoader classLoader)
    {
        Class<?> clazz = null;
        try
        {
            // Passing true runs the class's static initialisers while loading.
            // ClassNotFoundException, NoClassDefFoundError and other Exceptions are logged and
            // that class is skipped, but other Errors propagate out of scanner.
            clazz = Class.forName(className, true, classLoader);
            addClassByLoad(clazz, className, objectNodeList);
        }
        catch (ClassNotFoundException e)
        {
            LogsOut.error(log, "", e);
        }
        catch (NoClassDefFoundError e)
        {
            LogsOut.error(log, "", e);
        }
        catch (Exception e)
        {
            LogsOut.error(log, "", e);
        }
    }

    public static void addClassByLoad(Class<?> classObject, String className,
        List<ObjectNode> objectNodeList)
    {
        if (classObject != null)
        {
            // getDeclaredMethods covers the class's own methods, private ones included, but not
            // inherited ones; a null class adds nothing.
            Method[] declaredMethods = classObject.getDeclaredMethods();
            for (Method declaredMethod : declaredMethods)
            {
                if (declaredMethod.isAnnotationPresent(Macro.class))
                {
                    Macro methodAnno =
                        declaredMethod.getAnnotation(Macro.class);
                    ObjectMapper jsonMapper = new ObjectMapper();
                    ObjectNode jsonNode = jsonMapper.createObjectNode();
                    // For example, a method run in pkg.sub.Tool annotated with name "job" adds
                    // {"name":"job","class":"pkg.sub.Tool","function":"run"}; an unset name gives
                    // an empty string.
                    jsonNode.put("name", methodAnno.name());
                    jsonNode.put("class", className);
                    jsonNode.put("function", declaredMethod.getName());
                    objectNodeList.add(jsonNode);
                }
            }
        }
    }
}
