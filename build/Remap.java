/*
 * Rewrites compiled class files in place so that references to old support-library names point at
 * their androidx replacements. main walks every directory given as an argument and picks out each
 * .class file. It skips any file whose bytes never contain the old package prefix. Every remaining
 * class is passed through ASM's ClassRemapper, which asks the anonymous Remapper for each internal
 * name, and the result is written back to the same path.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Rewrites the android.support references left in SmartRefreshLayout and ARouter to their androidx names, as
 * Jetifier does in an Android build. Usage: java -cp asm.jar:asm-commons.jar Remap.java DIR...
 */
public class Remap {

    /**
     * Insertion order matters because map returns the first key that is a prefix of the name, so
     * each specific class must come before its package. For example,
     * android/support/v4/view/ViewPager$OnPageChangeListener becomes
     * androidx/viewpager/widget/ViewPager$OnPageChangeListener, while
     * android/support/v4/view/ViewCompat falls through to androidx/core/view/ViewCompat.
     */
    private static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("android/support/annotation/", "androidx/annotation/");
        NAMES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        NAMES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        NAMES.put("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        NAMES.put("android/support/v4/app/", "androidx/core/app/");
        NAMES.put("android/support/v4/content/", "androidx/core/content/");
        NAMES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        NAMES.put("android/support/v4/view/", "androidx/core/view/");
        NAMES.put("android/support/v4/widget/", "androidx/core/widget/");
        NAMES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : NAMES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                // Names that match no key, including android/support names missing from the table,
                // are left unchanged.
                return name;
            }
        };
        for (String dir : args) {
            try (Stream<Path> files = Files.walk(Path.of(dir))) {
                // The cast turns the stream into an Iterable so that a plain for-each loop can
                // throw IOException, which a forEach lambda cannot.
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    byte[] in = Files.readAllBytes(file);
                    // ISO-8859-1 maps each byte to exactly one char, so this is a byte-level
                    // search of the constant pool without a UTF-8 decoding step.
                    if (!new String(in, "ISO-8859-1").contains("android/support/")) {
                        continue;
                    }
                    // Flags of 0 make ASM copy max stack sizes and frames instead of recomputing
                    // them, so it never has to load the referenced classes.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(in).accept(new ClassRemapper(writer, remapper), 0);
                    Files.write(file, writer.toByteArray());
                }
            }
        }
    }
}
