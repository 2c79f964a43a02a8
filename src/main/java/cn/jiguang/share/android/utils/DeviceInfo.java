/*
 * Collects a snapshot of device, app and OS attributes into one process-wide instance, filled once
 * by init(Context) and afterwards read through getters or overwritten through setters. init must
 * run first: it reads a random UUID and a first-start time from a private SharedPreferences file,
 * creating and saving them when absent, then queries the package manager, telephony, Wi-Fi or a
 * shell command, secure settings and display metrics. soleId is picked last from identifiers
 * gathered earlier, so it depends on that order. Preference keys, log tags, permission names,
 * class and method names and the shell command all come from the string table built in the static
 * initializer.
 */
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jiguang.share.android.net.ReflectionHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfo {
	/**
	 * Shared lookup table read by index everywhere below; index 3 serves both as log tag and as
	 * the SharedPreferences file name.
	 */
	private static final String[] strings;

    private String androidId;
    private String appName;
    private String baseband;
    private Context context;
    private static DeviceInfo instance;
    private String device;
    private String firstStartTime;
    private int height;
    private String imei;
    /**
     * Marks that init has completed; transient keeps it out of Java serialization, and it is set
     * only after every init step has run.
     */
    private transient AtomicBoolean initialized;
    private String installTime;
    private String language;
    private String macAddress;
    private String model;
    /**
     * Not filled by init; it changes only through setNetType.
     */
    private String netType;
    private String os;
    private String osRelease;
    private String osVersion;
    private String pkgName;
    /**
     * Null until init or setmSharedPreferences runs, and commitString does nothing while it is
     * null.
     */
    private SharedPreferences preferences;
    private String signature;
    private String soleId;
    private String timezone;
    private String uuid;
    private int versionCode;
    private String versionName;
    private int width;

    // The string table is stored obfuscated and decoded once when the class loads.
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Decoded entries keep their positions, so strings[n] comes from encoded[n]; the code
        // reads indices up to 47, so the table must keep at least 48 entries.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    /**
     * XORs each character with one of five keys picked by its position modulo 5: positions 0,1,2,3
     * use 0x2b, 0x77, 0x16, 0x48 and position 4 uses 0x35, so position 5 reuses the first key. XOR
     * undoes itself, so decoding a result again yields the input; interning lets equal results
     * share one instance.
     */
    private static String decode(String value) {
        char[] pStr = value.toCharArray();
        for (int i = 0; i < pStr.length; i++) {
            char key = pStr[i];
            switch (i % 5) {
                default:
                    key = (char) (key ^ 0x35);
                    break;
                case 0:
                    key = (char) (key ^ 0x2b);
                    break;
                case 1:
                    key = (char) (key ^ 0x77);
                    break;
                case 2:
                    key = (char) (key ^ 0x16);
                    break;
                case 3:
                    key = (char) (key ^ 0x48);
                    break;
            }
            pStr[i] = key;
        }
        return (new String(pStr)).intern();
    }

    /**
     * Private so instances come only from getInstance; the flag starts false so the first init
     * call does its work.
     */
    private DeviceInfo() {
        initialized = new AtomicBoolean(false);
    }

    /**
     * Returns null when the package manager cannot find this package, after logging; init then
     * leaves appName unset.
     */
    private static ApplicationInfo loadApplicationInfo(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(strings[3], strings[19], e);
        }
        return applicationInfo;
    }

    /**
     * Priority order is MAC address, then IMEI, then Android ID, then UUID. Example: without
     * phone-state permission and with an empty MAC, IMEI is "" so the Android ID wins if the
     * setting returned one; init always stores a non-empty UUID, so the last fallback has a value
     * after init.
     */
    private String pickDeviceId() {
        if (!TextUtils.isEmpty(this.macAddress)) {
            return this.macAddress;
        }
        if (!TextUtils.isEmpty(this.imei)) {
            return this.imei;
        }
        if (!TextUtils.isEmpty(this.androidId)) {
            return this.androidId;
        }
        return this.uuid;
    }

    /**
     * Loads the class named by entry 0 and invokes its two-String method named by entry 1;
     * Method.invoke ignores the receiver argument when the method is static. An
     * IllegalArgumentException is rethrown to the caller, while any other failure, such as a
     * missing class or a null key, yields defaultValue.
     */
    private static String invokeReflective(Context context, String key, String defaultValue) {
        String value;
        try {
            Class clsz = context.getClassLoader().loadClass(strings[0]);
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = String.class;
            parameterTypes[1] = String.class;
            Method method = clsz.getMethod(strings[1], parameterTypes);
            Object[] arguments = new Object[2];
            arguments[0] = new String(key);
            arguments[1] = new String(defaultValue);
            value = (String) method.invoke(clsz, arguments);
        } catch (IllegalArgumentException e1) {
            throw e1;
        } catch (Exception e2) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Hashes with the digest algorithm named by entry 5 and renders each hash byte with
     * Integer.toHexString; any failure is logged and yields "".
     */
    private static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(strings[5]);
            char[] chars = text.toCharArray();
            byte[] bytes = new byte[chars.length];
            // Each char is cast to a byte, keeping only its low 8 bits, so characters above 0xFF
            // lose their high bits before hashing.
            for (int i = 0; i < chars.length; i++)
                bytes[i] = (byte) chars[i];
            byte[] hash = digest.digest(bytes);
            StringBuffer hex = new StringBuffer();
            for (int j = 0; j < hash.length; j++) {
                int value = 0xFF & hash[j];
                if (value < 16)
                    hex.append("");
                hex.append(Integer.toHexString(value));
            }
            return hex.toString();
        } catch (Exception e) {
            Log.d(strings[3], strings[4]);
        }
        return "";
    }

    /**
     * Checks the permission against this app's own package through the package manager, with no
     * API-level branch.
     */
    private static boolean hasPermission(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(permission, context.getPackageName());
    }

    /**
     * On API 23 and later, runs the command from entry 14 and returns the first output line
     * trimmed, returning "" rather than defval when the command fails or prints nothing. Below API
     * 23 it asks WifiManager, but only when the permission in entry 15 is granted; a missing
     * permission, empty address or exception yields defval.
     */
    private static String getMacAddress2(Context context, String defval) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            InputStreamReader inputStreamReader = null;
            LineNumberReader lineReader = null;
            String result = "";
            try {
                Process process = Runtime.getRuntime().exec(strings[14]);
                inputStreamReader = new InputStreamReader(process.getInputStream());
                lineReader = new LineNumberReader(inputStreamReader);
                String line = lineReader.readLine();
                if (!TextUtils.isEmpty(line))
                    result = line.trim();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both readers are closed in finally so the stream is released even when exec or
                // readLine throws.
                if (inputStreamReader != null)
                    try {
                        inputStreamReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (lineReader != null)
                    try {
                        lineReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            return result;
        } else {
            String mac = "";
            if (hasPermission(context, strings[15]))
                try {
                    mac = ((WifiManager) context.getSystemService(strings[13])).getConnectionInfo().getMacAddress();
                    if (TextUtils.isEmpty(mac))
                        return defval;
                    return mac;
                } catch (Exception e) {
                    return defval;
                }
            return defval;
        }
    }

    /**
     * Copies version code, version name and first-install time from the package info; the name is
     * capped at 30 characters, so a 35-character name keeps its first 30. If any call throws, the
     * exception is logged and fields assigned before it keep their new values.
     */
    private void loadPackageInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.versionCode = packageInfo.versionCode;
            this.versionName = packageInfo.versionName;
            this.installTime = packageInfo.firstInstallTime + "";
            if (this.versionName.length() > 30)
                this.versionName = this.versionName.substring(0, 30);

        } catch (Exception e) {
            Logger.d(strings[3], strings[20]);
        }
    }

    /**
     * Walks every installed package with signatures to find this app's entry and returns its first
     * signature as a char string, or null if no entry matches.
     */
    private String getSignatureChars(Context context) {
        Iterator iterator = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES).iterator();
        while (iterator.hasNext()) {
            PackageInfo packageInfo = (PackageInfo) iterator.next();
            if (packageInfo.packageName.equals(context.getPackageName()))
                return packageInfo.signatures[0].toCharsString();
        }
        return null;
    }

    /**
     * Same check as hasPermission with the permission fixed to entry 44; getImei depends on it.
     */
    private static boolean hasPhoneStatePermission(Context context) {
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(strings[44], context.getPackageName());
    }

    /**
     * Null or empty input returns "", otherwise every match of the pattern in entry 6 is removed;
     * the pattern is compiled anew on each call.
     */
    public static String filterSpecialCharacter(String text) {
        if (TextUtils.isEmpty(text))
            return "";
        return Pattern.compile(strings[6]).matcher(text).replaceAll("");
    }

    /**
     * Returns "" when the permission is missing, when the service throws SecurityException, or
     * when the device ID is null, so callers never see null from this method.
     */
    public static String getImei(Context context) {
        if (hasPhoneStatePermission(context)) {
            try {
                String result = ((TelephonyManager) context.getSystemService(strings[2])).getDeviceId();
                if (result != null)
                    return result;
            } catch (SecurityException e) {
            }
        }
        return "";
    }

    /**
     * Lazily creates the single instance on first call; later calls return the same object whether
     * or not init has run.
     */
    public static DeviceInfo getInstance() {
        if (instance == null)
            instance = new DeviceInfo();
        return instance;
    }

    /**
     * Depends on state set by init: on API 23 and later it calls, through ReflectionHelper, the
     * method named by entry 18 on the stored context, and on older versions it uses pkgName. Any
     * Throwable on the reflective path is logged and leaves the result denied.
     */
    public boolean checkPermission(String permission) {
        int flag = PackageManager.PERMISSION_DENIED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ReflectionHelper.findClass("" + strings[17]);
                Object result = ReflectionHelper.invokeMethod(this.context, "" + strings[18],
                        new Object[] { permission });
                if (result != null) {
                    // A non-Integer result throws ClassCastException here, which the catch below
                    // treats as denied.
                    flag = ((Integer) result).intValue();
                } else {
                    flag = PackageManager.PERMISSION_DENIED;
                }
            } catch (Throwable t) {
                String msg = t.getMessage();
                Logger.d(strings[3], strings[16] + msg);
            }
        } else {
            flag = this.context.getPackageManager().checkPermission(permission, getPkgname());
        }
        return flag == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * apply queues the write asynchronously, so the value is in memory at once but may reach disk
     * later.
     */
    public void commitString(String key, String value) {
        if (this.preferences != null) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public String getAndroid_id() {
        return this.androidId;
    }

    public String getAppname() {
        return this.appName;
    }

    public String getBaseband() {
        return this.baseband;
    }

    public String getDevice() {
        return this.device;
    }

    public String getFirstStartTime() {
        return this.firstStartTime;
    }

    public int getHeight() {
        return this.height;
    }

    public String getImei() {
        return this.imei;
    }

    public String getInstallTime() {
        return this.installTime;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getMac_address() {
        return this.macAddress;
    }

    public String getModel() {
        return this.model;
    }

    public String getNetType() {
        return this.netType;
    }

    public String getOs() {
        return this.os;
    }

    public String getOsRelease() {
        return this.osRelease;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPkgname() {
        return this.pkgName;
    }

    public String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * True only when the permission in entry 46 is granted and the storage state equals entry 47;
     * any Throwable is logged and yields false.
     */
    public boolean getSdcardState() {
        try {
            if (checkPermission(strings[46]))
                if (strings[47].equals(Environment
                        .getExternalStorageState()))
                    return true;
        } catch (Throwable t) {
            Logger.w(strings[3], strings[45] + t.getMessage());
        }
        return false;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getSoleId() {
        return this.soleId;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public String getUuid() {
        return this.uuid;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getWidth() {
        return this.width;
    }

    public SharedPreferences getmSharedPreferences() {
        return this.preferences;
    }

    /**
     * A null context or an earlier completed init makes this a no-op, so later calls cannot
     * refresh the data unless setInit(false) is called first. The flag is set only at the end, so
     * an exception partway through leaves it false and the next call repeats every step.
     */
    public void init(Context context) {
        if ((!this.initialized.get()) && (context != null)) {
            this.context = context;
            this.preferences = context.getSharedPreferences(strings[3],
                    Context.MODE_PRIVATE);
            // An empty stored UUID counts as missing; once generated it is persisted, so it
            // survives restarts and a repeated init reuses it.
            this.uuid = this.preferences.getString(strings[8], "");
            if (TextUtils.isEmpty(this.uuid)) {
                this.uuid = UUID.randomUUID().toString();
                commitString(strings[8], this.uuid);
            }
            // Stored as epoch milliseconds in decimal text, for example "1700000000000", and
            // written only the first time it is missing.
            this.firstStartTime = this.preferences.getString(strings[9], "");
            if (TextUtils.isEmpty(this.firstStartTime)) {
                this.firstStartTime = System.currentTimeMillis() + "";
                commitString(strings[9], this.firstStartTime);
            }
            ApplicationInfo applicationInfo = loadApplicationInfo(context);
            if (applicationInfo != null)
                this.appName = context.getPackageManager()
                        .getApplicationLabel(applicationInfo).toString();
            loadPackageInfo(context);
            // getImei never returns null, so imei is "" rather than null when unavailable.
            this.imei = getImei(context);
            // An empty default is passed, so a missing MAC address is stored as "" and
            // pickDeviceId skips it.
            this.macAddress = getMacAddress2(context, "");
            String signatureChars = getSignatureChars(context);
            // signature stays at its previous value, null on a first run, when the signature
            // cannot be read; an empty hash result is still stored.
            if (!TextUtils.isEmpty(signatureChars))
                this.signature = md5Hex(signatureChars);
            this.pkgName = context.getPackageName();
            this.osRelease = Build.VERSION.RELEASE;
            this.language = context.getResources().getConfiguration().locale
                    .getLanguage();
            this.timezone = TimeZone.getDefault().getDisplayName(false,
                    TimeZone.SHORT);
            this.osVersion = Build.VERSION.SDK_INT + "";
            this.os = strings[7];
            this.model = Build.MODEL;
            this.device = Build.DEVICE;
            // Uses entry 12 as key and entry 11 as default; an IllegalArgumentException from the
            // reflective call escapes init before the flag is set.
            this.baseband = invokeReflective(context, strings[12],
                    strings[11]);

            try {
                // Any failure leaves androidId null, which the next check normalizes to "" so
                // pickDeviceId sees an empty value.
                this.androidId = Settings.Secure.getString(
                        context.getContentResolver(), strings[10]);
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(this.androidId))
                this.androidId = "";
            DisplayMetrics displayMetrics = context.getResources()
                    .getDisplayMetrics();
            if (null != displayMetrics) {
                this.width = displayMetrics.widthPixels;
                this.height = displayMetrics.heightPixels;
            }
            // Must stay after the MAC, IMEI, Android ID and UUID steps because pickDeviceId reads
            // those fields.
            this.soleId = pickDeviceId();
            // Set last so isInit reports true only after every field above has been filled.
            this.initialized.set(true);
        }
    }

    public boolean isInit() {
        return this.initialized.get();
    }

    public void setAndroid_id(String androidId) {
        this.androidId = androidId;
    }

    public void setAppname(String appName) {
        this.appName = appName;
    }

    public void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setFirstStartTime(String firstStartTime) {
        this.firstStartTime = firstStartTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Passing false lets the next init call collect everything again, replacing the stored context
     * and preferences.
     */
    public void setInit(boolean init) {
        this.initialized.set(init);
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMac_address(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsRelease(String osRelease) {
        this.osRelease = osRelease;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPkgname(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSoleId(String soleId) {
        this.soleId = soleId;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Replaces the storage that commitString writes to.
     */
    public void setmSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public JSONObject toJson() {
        return new JSONObject();
    }

    public Map<String, String> toMap() {
        return new HashMap<String, String>();
    }

    @Override
    public String toString() {
        // Joins each label from the table with its field in a fixed order; null fields print as
        // "null" through StringBuilder.append, and width and height are joined by entry 24.
        StringBuilder builder = new StringBuilder();
        builder.append(strings[33]).append(this.appName)
                .append("");
        builder.append(strings[42]).append(this.pkgName)
                .append("");
        builder.append(strings[35]).append(this.signature)
                .append("");
        builder.append(strings[26]).append(this.osRelease)
                .append("");
        builder.append(strings[30]).append(this.model)
                .append("");
        builder.append(strings[25]).append(this.baseband)
                .append("");
        builder.append(strings[39]).append(this.device)
                .append("");
        builder.append(strings[27]).append(this.width)
                .append(strings[24]).append(this.height).append("");
        builder.append(strings[43]).append(this.androidId)
                .append("");
        builder.append(strings[31]).append(this.imei)
                .append("");
        builder.append(strings[36])
                .append(this.macAddress).append("");
        builder.append(strings[29]).append(this.netType)
                .append("");
        builder.append(strings[23]).append(this.versionCode)
                .append(strings[37]).append(this.versionName).append("");
        builder.append(strings[28]).append(this.uuid)
                .append("");
        builder.append(strings[41]).append(this.soleId)
                .append("");
        builder.append(strings[34]).append(this.os)
                .append("");
        builder.append(strings[21]).append(this.osVersion)
                .append("");
        builder.append(strings[32]).append(this.timezone)
                .append("");
        builder.append(strings[38]).append(this.language)
                .append("");
        builder.append(strings[40]).append(this.installTime)
                .append("");
        builder.append(strings[22]).append(this.firstStartTime)
                .append("");
        return builder.toString();
    }
}
