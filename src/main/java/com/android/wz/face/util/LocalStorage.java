/*
 * Process-wide helper for preferences, image encoding and storage paths. Preference reads, writes
 * and getVersionCode all go through the static context, so setContext must be called on the single
 * instance before any of them, or they throw NullPointerException. Booleans default to true and
 * strings to the empty string when a key was never saved. The static helpers also compress bitmaps
 * to Base64 JPEG text and find a writable storage root, falling back to a scan of the vold mount
 * table.
 */
package com.android.wz.face.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.android.ralvovan.lib.util.FileUtils;
import com.android.ralvovan.lib.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LocalStorage {

    private static Context context;
    private static LocalStorage instance;
    private static String cachedDir = null;

    private LocalStorage() {
    }

    public void setContext(Context context) {
        LocalStorage.context = context;
    }

    /**
     * Created lazily on the first call and reused afterwards; because the context is static,
     * setting it once serves every caller.
     */
    public static LocalStorage getInstance() {
        if (instance == null) {
            instance = new LocalStorage();
        }
        return instance;
    }

    public void saveString(String key, String value) {
        SharedPreferences setting = context.getSharedPreferences("eyekey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning, so a value saved here is visible to the
        // next read.
        editor.commit();
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences setting = context.getSharedPreferences("eyekey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean readBoolean(String key) {
        SharedPreferences setting = context.getSharedPreferences("eyekey", Context.MODE_PRIVATE);
        // An unsaved key reads as true, which makes LoginActivity start with the remember box
        // checked.
        return setting.getBoolean(key, true);
    }

    public String readString(String key) {
        SharedPreferences setting = context.getSharedPreferences("eyekey", Context.MODE_PRIVATE);
        return setting.getString(key, "");
    }

    /**
     * 将bitmap压缩为JPEG并进行Base64编码
     */
    public static String encodeBitmap(Bitmap bitmap) {
        // Returns null for a null bitmap or when an IOException occurs.
        String encStr = null;
        ByteArrayOutputStream byteOut = null;
        if (bitmap != null) {
            try {
                byteOut = new ByteArrayOutputStream();
                // Quality 100 keeps maximum JPEG quality, and Base64.DEFAULT wraps the encoded
                // output with line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteOut);
                byteOut.flush();
                byteOut.close();
                byte[] byteArr = byteOut.toByteArray();
                encStr = Base64.encodeToString(byteArr, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (byteOut != null) {
                    try {
                        byteOut.flush();
                        byteOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return encStr;
    }

    /**
     * 获取存储卡路径
     */
    public static String getStorageDir() {
        String rootDir = null;
        String externalStorageState = Environment.getExternalStorageState();
        // The state is lower-cased before it is compared with the mounted constant.
        if (StringUtils.isEquals(externalStorageState.toLowerCase(), Environment.MEDIA_MOUNTED)) {
            rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).getAbsolutePath();
        } else {
            // When primary storage is not mounted, the first writable mount point where a test
            // folder can be created and deleted is used; the result is null if none qualifies.
            ArrayList<String> mounts = getMountPoints();
            for (String str : mounts) {
                File file = new File(str);
                if (file.isDirectory() && file.canWrite()) {
                    rootDir = file.getAbsolutePath();
                    // The timestamp to the second keeps the probe name from matching an existing
                    // folder, since mkdirs returns false for a folder that already exists.
                    String testFolderName = "test_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                    File testDirectory = new File(rootDir, testFolderName);
                    if (testDirectory.mkdirs()) {
                        testDirectory.delete();
                        break;
                    } else {
                        rootDir = null;
                    }
                }
            }
            if (rootDir != null) {
                rootDir = new File(rootDir).getAbsolutePath();
            }
        }
        return rootDir;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private static ArrayList<String> getMountPoints() {
        // A null result from readFile yields an empty list.
        StringBuilder stringBuilder = FileUtils.readFile("/etc/vold.fstab", "utf8");
        String[] temp = stringBuilder == null ? new String[0] : stringBuilder.toString().split(" ");
        ArrayList<String> mounts = new ArrayList<String>();
        for (int i = 0; i < temp.length; i++) {
            // Each dev_mount entry is split on single spaces, with the mount path two tokens
            // later; for example, "dev_mount sdcard /mnt/sdcard auto" gives /mnt/sdcard, which is
            // kept only if it exists.
            if (temp[i].contains("dev_mount")) {
                File file = new File(temp[i + 2]);
                if (file.exists()) {
                    mounts.add(temp[i + 2]);
                }
            }
        }
        return mounts;
    }
}
