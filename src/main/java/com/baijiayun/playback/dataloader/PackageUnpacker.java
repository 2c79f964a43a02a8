/*
 * Unpacks a gzip-compressed tar playback package and builds a PBRoomData that points at the
 * extracted files. unpack calls extractTar, which writes each entry under outputDir and returns
 * the entry names in archive order. findEntry matches those names by suffix to fill in the all,
 * command and expression signal files and the expression directory. Every .png or .jpg entry whose
 * path lacks "expression" goes into pptFiles, keyed by file name. A failed or empty extraction is
 * reported through onError; otherwise the room data goes to onNext.
 */
package com.baijiayun.playback.dataloader;

import android.text.TextUtils;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.context.LPError;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;

public class PackageUnpacker {

    private File archiveFile;
    private File outputDir;
    /**
     * Entry names as stored in the archive, relative to outputDir; null after a failed extraction.
     */
    private List<String> entryNames;

    public PackageUnpacker(String archivePath, File outputDir) {
        archiveFile = new File(archivePath);
        this.outputDir = outputDir;
    }

    public void unpack(ObservableEmitter<? super PBRoomData> emitter) {
        try {
            entryNames = extractTar(archiveFile, outputDir.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            entryNames = null;
        }

        PBRoomData roomData = new PBRoomData();

        roomData.signal = new PBRoomData.PBSignal();

        roomData.signal.all = new PBRoomData.FileUrl();
        roomData.signal.command = new PBRoomData.FileUrl();
        roomData.signal.expression = new PBRoomData.FileUrl();
        roomData.signal.expressionDir = new PBRoomData.FileUrl();
        roomData.pptFiles = new HashMap<>();

        // The PBRoomData built above is dropped on this path; only the error is emitted.
        if (entryNames == null || entryNames.size() == 0) {
            emitter.onError(new LPError(1, "数据文件解压失败，请检查文件完整性"));
            return;
        }
        if (roomData.signal.all != null) {
            // Unlike the expression file below, all.json and command.json get no check for an
            // empty match from findEntry.
            roomData.signal.all.localFile = new File(outputDir, findEntry("all.json"));
        }
        if (roomData.signal.command != null) {
            roomData.signal.command.localFile = new File(outputDir, findEntry("command.json"));
        }
        if (roomData.signal.expression != null) {
            String expression = findEntry("expression.json");
            if (TextUtils.isEmpty(expression)) {
                roomData.signal.expression.localFile = null;
            } else {
                roomData.signal.expression.localFile = new File(outputDir, expression);
            }
        }
        if (roomData.signal.expressionDir != null) {
            // Directory entries are recorded with their tar name, which by the tar convention ends
            // in a separator, e.g. "data/expression/", so this finds the expression folder itself.
            String expressionDir = findEntry("expression" + File.separator);
            if (TextUtils.isEmpty(expressionDir)) {
                roomData.signal.expressionDir.localFile = null;
            } else {
                roomData.signal.expressionDir.localFile = new File(outputDir, expressionDir);
            }
        }

        for (String entry : entryNames) {
            // Expression images are left out so only slide images land in pptFiles. Entries with
            // the same file name in different folders overwrite each other, and the last one in
            // archive order wins.
            if ((entry.endsWith(".png") || entry.endsWith(".jpg")) && !entry.contains("expression")) {
                File pptFile = new File(outputDir, entry);
                roomData.pptFiles.put(pptFile.getName(), pptFile.getAbsolutePath());
            }
        }
        emitter.onNext(roomData);
    }

    /**
     * Linear scan that returns the first name in archive order ending with the given suffix, or ""
     * when none does.
     */
    private String findEntry(String endsStr) {
        for (String entry : entryNames) {
            if (entry.endsWith(endsStr)) {
                return entry;
            }
        }
        return "";
    }

    static List<String> extractTar(File inPath, String outPath) throws IOException {
        TarArchiveInputStream tarIs = new TarArchiveInputStream(new GzipCompressorInputStream(new FileInputStream(inPath)));
        // The canonical form resolves ".." and symbolic links, so the check below compares real
        // locations. For example, an entry named "../x" resolves outside outCanonical and is
        // rejected.
        String outCanonical = new File(outPath).getCanonicalPath();

        TarArchiveEntry entry;
        entry = tarIs.getNextTarEntry();
        List<String> entryNameList = new ArrayList<>();
        while (entry != null) {
            String fileName = outPath + File.separator + entry.getName();
            File f = new File(fileName);
            // reject entries that would land outside the output directory
            String entryCanonical = f.getCanonicalPath();
            // Appending the separator stops a sibling such as "out2" from passing as inside "out".
            if (!entryCanonical.equals(outCanonical) && !entryCanonical.startsWith(outCanonical + File.separator)) {
                throw new IOException("illegal entry path " + entry.getName());
            }
            if (entry.isDirectory()) {
                // make sure directory exists
                if (!f.isDirectory() && !f.mkdirs()) {
                    throw new IOException("failed to create directory " + f);
                }
                // Directory names are listed too, which lets findEntry match a folder by its
                // trailing separator.
                entryNameList.add(entry.getName());
            } else {
                // make sure parent directory exists
                File parent = f.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("failed to create directory " + parent);
                }

                // write file
                FileOutputStream fos = new FileOutputStream(f);
                // The tar stream ends reading at the end of the current entry, so the next
                // getNextTarEntry starts at the following header.
                IOUtils.copy(tarIs, fos);
                fos.close();

                entryNameList.add(entry.getName());
            }

            entry = tarIs.getNextTarEntry();
        }

        return entryNameList;
    }

}
