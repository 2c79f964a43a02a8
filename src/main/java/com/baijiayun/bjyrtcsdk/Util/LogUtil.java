/*
 * Writes tagged log messages to logcat and to a text file, filters them by a minimum level, and
 * later deletes old log files or zips the log folder for upload. intializeLogUtil (or
 * getZipLogFile) must run first: it sets the log and zip folder paths and creates the thread pool
 * that every later step relies on. The v/d/i/w/e methods derive a tag, check the level and pass
 * file output to the synchronized write, which appends to whatever file setAbsPath last opened.
 * Before setAbsPath, write opens a timestamped temporary file instead. Cleanup and zipping run on
 * the shared executor, and zipping reports its outcome through ZipFileListener; dispose closes the
 * file and the pool.
 */
package com.baijiayun.bjyrtcsdk.Util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;

import com.baijiayun.bjyrtcsdk.Common.Errors;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志类
 */
@SuppressWarnings("unused")
public class LogUtil {

    /**
     * Callback for getZipLogFile; both methods are called on the executor thread, not on the
     * caller's thread.
     */
    public interface ZipFileListener {
        void onZipFileReady(String[] files);

        void onHandleLogError(Errors error, Exception ex);
    }

    /**
     * 日志文件所在文件夹
     */
    private static String sLogFileDirName;
    /**
     * 执行日志清理和压缩任务的线程池
     */
    private static ThreadPoolExecutor mExecutor;
    private final static String TAG = "LogUtil";

    /**
     * Minimum level a message needs; a call passes only when this is less than or equal to its
     * LogLevel value, so raising it silences the lower levels for logcat and file alike.
     */
    private static int currentLevel = 2;
    private static boolean out2logcat = true;
    /**
     * Default file switch used by the two-argument v/d/i/w/e overloads; the three-argument
     * overloads ignore it.
     */
    private static boolean is2Write;
    /**
     * 是否已初始化过目录和线程池
     */
    private static boolean initFlag = false;
    private static OutputStreamWriter osWritter;
    /**
     * 文件相关代码  FileOutputStream  BufferedWriter
     */
    private static FileOutputStream fos;
    private static BufferedWriter bw;
    /**
     * Shared formatter for file-name timestamps; SimpleDateFormat is not thread-safe, so it is
     * used only inside code synchronized on LogUtil.class.
     */
    private static SimpleDateFormat sSp = new SimpleDateFormat("yyyyMMdd-HHmmss");
    /**
     * 日志文件名称  不需要保存到这个目录的path
     */
    private static String logFileName;

    /**
     * 日志文件夹 和 压缩文件夹 分别为如下目录下
     * ${context.getExternalFilesDir}/bjyLogZip
     * ${context.getExternalFilesDir}/bjyLogFile
     */
    /**
     * 日志根目录
     */
    private static String absFile;
    /**
     * bjyLogZip
     */
    private static String sZip2FatherFilePath;

    /**
     * Sets up folders and the pool, then stores the level and both switches; it can be called
     * again to change them.
     */
    public static void intializeLogUtil(Context ctx, int level, boolean out2logcat,
                                        boolean is2Write) {
        initFileAndExecutor(ctx);
        // Clamps the level into 2..8, so 10 becomes 8 and 1 becomes 2; setCurrentLevel skips this
        // clamp.
        if (level > 8) {
            LogUtil.currentLevel = 8;
        } else if (level < 2) {
            LogUtil.currentLevel = 2;
        } else {
            LogUtil.currentLevel = level;
        }
        LogUtil.out2logcat = out2logcat;
        LogUtil.is2Write = is2Write;
    }

    /**
     * Sets initFlag, which setAbsPath requires, even if folder creation fails.
     */
    private static void initFileAndExecutor(final Context ctx) {
        if (mExecutor == null) {
            mExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        initFlag = true;
        // Uses the app's external files folder and falls back to the external storage root when
        // that folder is missing.
        final File absF = ctx.getExternalFilesDir(null);
        if (absF == null || !absF.exists()) {
            absFile = Environment.getExternalStorageDirectory().getPath();
        } else {
            absFile = absF.getPath();
        }
        // The paths are set only the first time, so later calls with another context keep the
        // first folders.
        if (sZip2FatherFilePath == null)
            sZip2FatherFilePath = absFile + "/bjyLogZip";
        if (sLogFileDirName == null)
            sLogFileDirName = absFile + "/bjyLogFile";
        File ctr = new File(sLogFileDirName);//日志文件夹
        File zfr = new File(sZip2FatherFilePath);//压缩后文件夹地址
        // mkdir creates one level only, so the root must already exist; failure is only logged and
        // later file opens then fail.
        if (!zfr.exists() && !zfr.mkdir()) {
            Log.d(TAG, "log File create Fail !!!");
        }
        if (!ctr.exists() && !ctr.mkdir()) {
            Log.d(TAG, "Zip File Create Fail !!!");
        }
    }

    /**
     * logUtil 支持控制logcat及写入log文件  两个开关接口
     */
    public static void i(Object obj, String msg, boolean is2write) {
        // Same pattern in all ten leveled methods: level gate, tag, logcat, then optional file
        // write.
        if (currentLevel > LogLevel.INFO.val) {
            return;
        }
        // Tag is the string itself, a Class's simple name, or the object's fully qualified class
        // name; a null obj reaches getClass() and throws NullPointerException.
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            tag = obj.getClass().getName();
        }
        // Logcat output and file output are independent switches; the file line gets the numeric
        // level rather than the letter.
        if (out2logcat) {
            Log.i(tag, msg);
        }
        if (is2write) {
            write(tag, msg, LogLevel.INFO.val);
        }
    }

    /**
     * Same as the three-argument form; the exception reaches only the file, with its stack trace,
     * while logcat gets just msg.
     */
    public static void i(Object obj, String msg, boolean is2write, Exception e) {
        if (currentLevel > LogLevel.INFO.val) {
            return;
        }
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            tag = obj.getClass().getName();
        }
        if (out2logcat) {
            Log.i(tag, msg);
        }
        if (is2write) {
            write(tag, msg, LogLevel.INFO.val, e);
        }
    }

    /**
     * Both verbose overloads mirror the info ones, gated by LogLevel.VERBOSE.
     */
    public static void v(Object obj, String msg, boolean is2write, Exception e) {
        if (currentLevel > LogLevel.VERBOSE.val) {
            return;
        }
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            tag = obj.getClass().getName();
        }
        if (out2logcat) {
            Log.v(tag, msg);
        }
        if (is2write) {
            write(tag, msg, LogLevel.VERBOSE.val, e);
        }
    }

    public static void v(Object obj, String msg, boolean is2write) {
        if (currentLevel > LogLevel.VERBOSE.val) {
            return;
        }
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            tag = obj.getClass().getName();
        }
        if (out2logcat) {
            Log.v(tag, msg);
        }
        if (is2write) {
            write(tag, msg, LogLevel.VERBOSE.val);
        }
    }

    /**
     * Debug overloads, gated by LogLevel.DEBUG.
     */
    public static void d(Object obj, String msg, boolean is2write, Exception e) {
        if (currentLevel > LogLevel.DEBUG.val) {
            return;
        }
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            tag = obj.getClass().getName();
        }
        if (out2logcat) {
            Log.d(tag, msg);
        }
        if (is2write) {
            write(tag, msg, LogLevel.DEBUG.val, e);
        }
    }

    public static void d(Object obj, String msg, boolean is2write) {
        if (currentLevel > LogLevel.DEBUG.val) {
            return;
        }
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            tag = obj.getClass().getName();
        }
        if (out2logcat) {
            Log.d(tag, msg);
        }
        if (is2write) {
            write(tag, msg, LogLevel.DEBUG.val);
        }
    }

    /**
     * Warning overloads, gated by LogLevel.WARN.
     */
    public static void w(Object obj, String msg, boolean is2write, Exception e) {
        if (currentLevel > LogLevel.WARN.val) {
            return;
        }
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            tag = obj.getClass().getName();
        }
        if (out2logcat) {
            Log.w(tag, msg);
        }
        if (is2write) {
            write(tag, msg, LogLevel.WARN.val, e);
        }
    }

    public static void w(Object obj, String msg, boolean is2write) {
        if (currentLevel > LogLevel.WARN.val) {
            return;
        }
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            tag = obj.getClass().getName();
        }
        if (out2logcat) {
            Log.w(tag, msg);
        }
        if (is2write) {
            write(tag, msg, LogLevel.WARN.val);
        }
    }

    /**
     * Error overloads, gated by LogLevel.ERROR, the highest gate among these methods.
     */
    public static void e(Object obj, String msg, boolean is2write, Exception e) {
        if (currentLevel > LogLevel.ERROR.val) {
            return;
        }
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            tag = obj.getClass().getName();
        }
        if (out2logcat) {
            Log.e(tag, msg);
        }
        if (is2write) {
            write(tag, msg, LogLevel.ERROR.val, e);
        }
    }

    public static void e(Object obj, String msg, boolean is2write) {
        if (currentLevel > LogLevel.ERROR.val) {
            return;
        }
        String tag;
        if (obj instanceof String) {
            tag = obj.toString();
        } else if (obj instanceof Class) {
            tag = ((Class) obj).getSimpleName();
        } else {
            tag = obj.getClass().getName();
        }
        if (out2logcat) {
            Log.e(tag, msg);
        }
        if (is2write) {
            write(tag, msg, LogLevel.ERROR.val);
        }
    }

    /**
     * logUtil  使用当set接口中标记值   控制logcat及写入log文件  双开关接口
     */
    public static void i(Object obj, String msg) {
        // These short forms take the file switch from is2Write, as set at initialization or by
        // setIs2Write.
        i(obj, msg, is2Write);
    }

    public static void v(Object obj, String msg) {
        v(obj, msg, is2Write);
    }

    public static void e(Object obj, String msg) {
        e(obj, msg, is2Write);
    }

    public static void w(Object obj, String msg) {
        w(obj, msg, is2Write);
    }

    public static void d(Object obj, String msg) {
        d(obj, msg, is2Write);
    }

    /**
     * 写入一行日志；setAbsPath之前的日志写入一个临时命名的文件
     */
    private static synchronized void write(String tag, String msg, int level, Exception e) {
        // With no file chosen yet, a name is made from the current time plus a fixed suffix;
        // because logFileName is then set, this branch runs only once until setAbsPath replaces
        // the name.
        if (logFileName == null || logFileName.isEmpty()) {
            if (sSp == null) {
                sSp = new SimpleDateFormat("yyyyMMdd-HHmmss");
            }
            logFileName = sSp.format(new Date(System.currentTimeMillis())) + "_LogBeforeSetAbsPath.txt";
            File f = new File(sLogFileDirName + "/" + logFileName);
            // Streams are opened only for a new file; if the name already exists, or creation
            // throws, the streams stay null and the check below drops the line.
            if (!f.exists()) {
                try {
                    f.createNewFile();
                    fos = new FileOutputStream(f);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (fos != null) {
                    osWritter = new OutputStreamWriter(fos);
                    bw = new BufferedWriter(osWritter);
                }
            }
        }
        // Without all three streams no line is written; this also holds after dispose, since
        // logFileName keeps its value.
        if (bw == null || fos == null || osWritter == null) {
            return;
        }
        // A new formatter per call keeps this one unshared; lines read e.g. "MM:dd HH:mm:ss.SSS
        // main 4/Tag:message" with the level as a number.
        SimpleDateFormat ft = new SimpleDateFormat("MM:dd HH:mm:ss.SSS");
        String timeStamp = ft.format(new Date(System.currentTimeMillis()));
        try {
            bw.write(timeStamp + " " + Thread.currentThread().getName() + " " + level + "/" + tag + ":");
            bw.write(msg);
            bw.newLine();
            // Flushing every line keeps the file complete if the process dies, at the cost of one
            // disk write per message.
            bw.flush();
            osWritter.flush();
            fos.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The stack trace is appended after the message line while the lock is still held, so no
        // other line can land in between.
        if (e != null) {
            try {
                solveTheException(e);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Public entry that writes straight to the file, skipping the level gate and logcat.
     */
    public static void write(String tag, String msg, int level) {
        write(tag, msg, level, null);
    }

    /**
     * 日志清理
     * 保存一周的日志
     */
    public static void cleanLogFile() {
        File logFile = new File(sLogFileDirName);//归档后的日志所在目录
        // Whole days since the epoch, by integer division; comparing these counts gives the age in
        // days.
        final long today = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;//当前时间 天为单位
        // list() returns null if the folder is missing or unreadable, and then nothing is
        // scheduled.
        final String[] fileNames = logFile.list();//将日志文件列表展开
        if (fileNames == null)
            return;
        if (mExecutor == null) {
            mExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        try {
            // Deletion runs on the pool so the caller does not wait on file I/O; a rejected task
            // is only printed.
            mExecutor.execute(
                    new Runnable() {
                        public void run() {
                            for (String fileName :
                                    fileNames) {
                                // The text before the first underscore must be a yyyyMMdd-HHmmss
                                // timestamp, as produced by write and setAbsPath; names that do
                                // not parse throw ParseException and are skipped.
                                String[] fileTime = fileName.split("_");
                                try {
                                    Date d;
                                    // Locks on the class, the same lock write and setAbsPath take,
                                    // because sSp is shared with them.
                                    synchronized (LogUtil.class) {
                                        if (sSp == null) {
                                            sSp = new SimpleDateFormat("yyyyMMdd-HHmmss");
                                        }
                                        d = sSp.parse(fileTime[0]);
                                    }
                                    long logDay = d.getTime() / DateUtils.DAY_IN_MILLIS;
                                    // Deletes when the day counts differ by 7 or more in either
                                    // direction: a gap of 6 keeps the file, 7 removes it, and
                                    // future-dated names are treated the same way.
                                    if (Math.abs(today - logDay) >= 7) {
                                        //超过一周的日志
                                        File deletingLogFile = new File(sLogFileDirName + "/" + fileName);
                                        if (deletingLogFile.delete()) {
                                            Log.d("lbTest", "delete success" + deletingLogFile.getName());
                                        } else {
                                            Log.d("lbTest", "delete fail" + deletingLogFile.getName());
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对log文件进行压缩
     */
    private static void BJYzip(final String zipPath, final ZipFileListener listener) {
        // The pool may be null after dispose, so it is recreated here.
        if (mExecutor == null) {
            mExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        }
        try {
            mExecutor.execute(
                    new Runnable() {
                        public void run() {
                            try {
                                // Null only if no initialization has set the folder; the listener
                                // then gets no callback at all.
                                if (sLogFileDirName == null)
                                    return;
                                File logDir = new File(sLogFileDirName);
                                if (logDir.exists()) {
                                    Log.d(TAG, "in Zip Method,");
                                    String[] logFileNames = logDir.list();
                                    // E30002 means the log folder exists but is empty; E30003
                                    // (below) means it is missing.
                                    if (logFileNames == null || logFileNames.length == 0) {
                                        listener.onHandleLogError(Errors.E30002, null);
                                        return;
                                    }
                                    // Writes the zip into the zip folder; an IOException from it
                                    // lands in the catch and is reported as E30004.
                                    zip(sLogFileDirName, zipPath);
                                    // Returns bare names, not paths, of everything in the zip
                                    // folder, including zips from earlier calls.
                                    String[] files = getZipFileList();
                                    if (files == null || files.length == 0) {
                                        listener.onHandleLogError(Errors.E30004, null);
                                        return;
                                    }
                                    // Success hands over the whole listing; callers must join each
                                    // name with the zip folder themselves.
                                    listener.onZipFileReady(files);
                                } else {
                                    listener.onHandleLogError(Errors.E30003, null);
                                }
                            } catch (Exception e) {
                                listener.onHandleLogError(Errors.E30004, e);
                                e.printStackTrace();
                            }

                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the zip folder is missing, which BJYzip reports as E30004.
     */
    private static String[] getZipFileList() {
        File zipFather = new File(sZip2FatherFilePath);
        if (zipFather.exists()) {
            return zipFather.list();
        }
        return null;
    }

    /**
     * Switches logging to a file named "<timestamp>_<name>_<suffix>.txt" in the log folder, with
     * the timestamp from timeNow; returns false only before initialization.
     */
    public static synchronized boolean setAbsPath(Long timeNow, String name, String suffix) {
        if (!initFlag) {
            return false;
        }
        // Closing the BufferedWriter also closes the wrapped writer and stream, so the old file is
        // released before the fields are cleared.
        if (bw != null) {
            try {
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        osWritter = null;
        fos = null;
        bw = null;
        if (sSp == null) {
            sSp = new SimpleDateFormat("yyyyMMdd-HHmmss");
        }
        // String concatenation never yields null, so the else branch below is never taken.
        String newLogFileName = sSp.format(new Date(timeNow)) + "_" + name + "_" + suffix + ".txt";
        if (newLogFileName != null) {
            logFileName = newLogFileName;
        } else {
            return false;
        }
        File file = new File(sLogFileDirName + "/" + logFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // FileOutputStream without append truncates an existing file of the same name; if
            // opening fails the streams stay null, write drops lines, and true is still returned.
            fos = new FileOutputStream(file);
            osWritter = new OutputStreamWriter(fos);
            bw = new BufferedWriter(osWritter);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 对日志文件进行压缩
     */
    private static void zip(String baseFile, String zipFile) throws IOException {
        File baseF = new File(baseFile);
        if (baseF.exists()) {
            //noinspection ResultOfMethodCallIgnored
            baseF.delete();
        }
        ZipOutputStream zipOut = null;
        try {
            File zipF = new File(zipFile);
            File sourceFile = new File(baseFile);
            // Creates or overwrites the zip file at zipFile before any entry is added.
            zipOut = new ZipOutputStream(new FileOutputStream(zipF));
            // A single file becomes one entry; for a folder each child goes in with an empty
            // prefix, so top-level files sit at the zip root.
            if (sourceFile.isFile()) {
                zipFileOrDirectory(zipOut, sourceFile, "");
            } else {
                File[] fileList = sourceFile.listFiles();
                for (File childFile : fileList) {
                    zipFileOrDirectory(zipOut, childFile, "");
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Rethrown after the finally block closes zipOut, so BJYzip sees the failure.
            throw ioe;
        } finally {
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds one file, or recurses through a folder, using parentDirectoryName as the entry path
     * prefix.
     */
    private static void zipFileOrDirectory(ZipOutputStream zipOut, File fileToZip, String parentDirectoryName)
            throws IOException {
        FileInputStream in = null;
        if (!fileToZip.isDirectory()) {
            try {
                byte[] buf = new byte[4096];
                int readLen;
                in = new FileInputStream(fileToZip);
                // Entry name is the prefix plus the file name, e.g. "sub/" + "a.txt" gives
                // "sub/a.txt".
                ZipEntry ze = new ZipEntry(parentDirectoryName + fileToZip.getName());
                zipOut.putNextEntry(ze);
                // Copies in 4096-byte chunks until read returns -1 at end of file.
                while ((readLen = in.read(buf)) != -1) {
                    zipOut.write(buf, 0, readLen);
                }
                zipOut.closeEntry();
            } catch (IOException ioe) {
                // A failure on one file is only printed, so the remaining files are still
                // attempted.
                ioe.printStackTrace();
            } finally {
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
            }
        } else {
            // Each level of folder adds its own name and a slash to the prefix for its children.
            File[] children = fileToZip.listFiles();
            for (File childFile : children) {
                zipFileOrDirectory(zipOut, childFile, parentDirectoryName + fileToZip.getName() + "/");
            }
        }
    }

    /**
     * Releases the log file and the pool; after this, setAbsPath returns false until the util is
     * initialized again.
     */
    public static synchronized void dispose() {
        // Cleared first so a concurrent setAbsPath cannot reopen a file while the streams are
        // being closed.
        initFlag = false;
        try {
            if (bw != null) {
                bw.close();
                bw = null;
            }
            if (osWritter != null) {
                osWritter.close();
                osWritter = null;
            }
            if (fos != null) {
                fos.close();
                fos = null;
            }
            // shutdown lets queued cleanup or zip tasks finish; later tasks recreate the pool when
            // they find it null.
            if (mExecutor != null) {
                mExecutor.shutdown();
                mExecutor = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the level as given, without the 2..8 clamp applied at initialization.
     */
    public static void setCurrentLevel(int level) {
        LogUtil.currentLevel = level;
    }

    public static void setOut2logcat(boolean out2logcat) {
        LogUtil.out2logcat = out2logcat;
    }

    public static void setIs2Write(boolean is2Write) {
        LogUtil.is2Write = is2Write;
    }

    /**
     * 如果产生exception就将exception打印到文件中
     */
    private static void solveTheException(Exception e) throws IOException {
        // Wraps the shared writer without closing it, so the file stays open for later lines.
        PrintWriter printWriter = new PrintWriter(bw);
        e.printStackTrace(printWriter);
        // After the top trace, each cause in the chain is printed again in turn, from the nearest
        // to the deepest.
        Throwable throwable = e.getCause();

        // 依次打印各层cause
        while (throwable != null) {
            throwable.printStackTrace(printWriter);
            throwable = throwable.getCause();
        }
        printWriter.flush();
    }

    /**
     * 未初始化时先初始化目录和线程池
     */
    public static void getZipLogFile(final Context context, ZipFileListener listener) {
        // Lets zipping work even if intializeLogUtil was never called.
        if (!initFlag) {
            initFileAndExecutor(context);
        }
        // Recomputes the zip folder from this context, overriding the path chosen at
        // initialization.
        final File absF = context.getExternalFilesDir(null);
        if (absF != null && absF.exists()) {
            sZip2FatherFilePath = absF.getPath() + "/bjyLogZip";
        } else {
            // Without an external files folder it returns without calling the listener.
            return;
        }
        File zf = new File(sZip2FatherFilePath);
        if (!zf.exists()) {
            listener.onHandleLogError(Errors.E30003, null); // 压缩文件时文件夹不存在
            return;
        }
        //存放zip的路径 ${sZip2FatherFilePath}/yyyyMMdd-HHmmss_MODEL.zip
        String logZipTag = (Build.MODEL != null) ? Build.MODEL.replaceAll(" ", "") : "unknown";
        // Zip name is "<yyyyMMdd-HHmmss>_<device model>.zip", with spaces removed from the model
        // or "unknown" if it is null.
        String zipFileName = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(System.currentTimeMillis())).toString() + "_" + logZipTag + ".zip";//压缩文件名称
        // The rest happens asynchronously; results arrive only through the listener.
        BJYzip(sZip2FatherFilePath + "/" + zipFileName, listener);
    }
}
