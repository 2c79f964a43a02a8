/*
 * A Robolectric shadow of DexFile that lists class names from the test JVM's class path instead of
 * from dex data. Construction and close do nothing. loadDex returns an instance made by
 * Robolectric's Shadow. entries walks each class-path entry that is a directory, skips jars, and
 * lists every .class file under it as a dotted class name.
 */
package com.baijiayun.xydx;
import dalvik.system.DexFile;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
/** The host's part: lists the app's classes as a device lists the APK's dex. */
@Implements(DexFile.class)
public class ShadowDexFile {
  @Implementation protected void __constructor__(String fileName) {}
  @Implementation protected static DexFile loadDex(String s, String o, int f) { return org.robolectric.shadow.api.Shadow.newInstanceOf(DexFile.class); }
  @Implementation protected Enumeration<String> entries() {
    List<String> names = new ArrayList<>();
    // Each directory root is walked in full. Traced: the relative path
    // com/baijiayun/xydx/Host.class loses its six-character ".class" suffix and becomes
    // com.baijiayun.xydx.Host. An IOException from the walk ends that root quietly; names already
    // added are kept.
    for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
      Path root = Paths.get(e);
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> s = Files.walk(root)) {
        s.map(root::relativize).map(Path::toString).filter(n -> n.endsWith(".class"))
         .forEach(n -> names.add(n.substring(0, n.length() - 6).replace(File.separatorChar, '.')));
      } catch (java.io.IOException ignored) { }
    }
    return Collections.enumeration(names);
  }
  @Implementation protected void close() {}
}
