package com.belbevik.stubs.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Stand-in for the host's dex files, which the JVM under Robolectric does not have. ARouter finds its route tables
 * by listing the classes of the APK's dex; this shadow lists the classes of ARouter's route package from the
 * classpath instead. Registered with shadows= in robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws IOException {
        return new DexFile(sourcePathName);
    }

    /**
     * Unlike DexFile, which lists the classes in its own file, every instance here lists the same
     * route classes found on the classpath.
     */
    @Implementation
    protected Enumeration<String> entries() throws IOException {
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        add(names, entry.getName());
                    }
                }
            } else {
                try {
                    String[] files = new File(root.toURI()).list();
                    for (String file : files == null ? new String[0] : files) {
                        add(names, ROUTES + "/" + file);
                    }
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
            }
        }
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    private static void add(TreeSet<String> names, String path) {
        if (path.startsWith(ROUTES + "/") && path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
