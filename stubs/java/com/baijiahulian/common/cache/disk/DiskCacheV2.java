// Stand-in for the maker's disk cache (com.baijiahulian.common.cache.disk.DiskCacheV2): one file a key, named by the key's md5 and "0".
package com.baijiahulian.common.cache.disk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

public class DiskCacheV2 {
    private final File directory;

    private DiskCacheV2(File directory) {
        this.directory = directory;
    }

    public static DiskCacheV2 create(File directory, int appVersion, long maxSize) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        return new DiskCacheV2(directory);
    }

    public String getString(String key) {
        File file = fileFor(key);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        try {
            Files.write(fileFor(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public void close() {
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(directory, sb + "0");
        } catch (Exception e) {
            return new File(directory, key.hashCode() + "0");
        }
    }
}
