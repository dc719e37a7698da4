/*
 * Wraps the native TesoFace library behind one shared instance and prepares it for use. The
 * constructor asks the library for a buffer size and a four-part version, then calls GenAct. Next
 * it makes sure the SDM.dat file exists in the app's files directory and hands it to LodDat. Last
 * it allocates two byte buffers of the reported size. Whether the file must be copied from assets
 * again depends on the app's versionCode and the native version string. Both are kept in
 * SharedPreferences between starts.
 */
package com.ralvovan.tesoface;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 算法类
 */
public class Algorithm {
    /**
     * Also used as the SharedPreferences file name, so renaming the class starts from empty stored
     * values, and the data file is then copied again.
     */
    private final String tag = Algorithm.class.getSimpleName();

    /**
     * Fills index 0 of each int array and four shorts of the version. The constructor only logs
     * the return code.
     */
    public native int Version(int[] outBufferSize, int[] outAlgorithmVersion, short[] outSdkVersion);

    public native String GenAct(int nAutherMode, String sAuthorize);

    public native int LodDat(String sFileName);

    /**
     * The parameter names mark the int array as both read and written by the native call.
     */
    public native int DiscoverX(int[] InAndOutFaceParams, byte[] inTrueDepImageRGB, int dwWidth, int dwHeight, int nStride, long pReserved);

    public native int DoRotate(byte[] inSDMemY, int[] inAndOutWidthHeight, int nRotAngle);

    public native int YuvToRgb(byte[] inSDMemY, int dwWidth, int dwHeight, byte[] outDDMemRGB);

    public native int RgbToJpg(byte[] inSDMemRGB, int dwWidth, int dwHeight, byte[] outDDMemJPG, int nJpgSize, int nRotAngle);

    byte[] imageBuffer;
    byte[] resultBuffer;

    Context context;
    private volatile static Algorithm single = null;

    static {
        System.loadLibrary("TesoFace");
    }

    /**
     * Only the first call's context is kept; the context passed on later calls is ignored.
     */
    public static Algorithm getInstance(Context context) {
        if (single == null) {
            single = new Algorithm(context);
        }
        return single;
    }

    /**
     * Version must run first, because its outputs supply both the data-file version string and the
     * buffer size.
     */
    private Algorithm(Context c) {
        this.context = c;

        System.loadLibrary("TesoFace");

        // Single-element arrays serve as out-parameters that the native call writes into.
        int[] pSbs = new int[1];
        int[] pTbs = new int[1];
        short[] pVer = new short[4];
        int nRet = Version(pSbs, pTbs, pVer);
        Log.d(tag, "初始化算法 : nRet=" + nRet + ", nMbsz=" + pSbs[0] +
                ", nMath=" + pTbs[0] + ", v" + pVer[0] + "." + pVer[1] + "." + pVer[2] + "." + pVer[3]);

        // The returned code is only logged.
        String sAuthcode = GenAct(1, "ExampleVendor");
        Log.d(tag, "设置授权码 : " + sAuthcode);

        checkAndLoadData(pVer[0] + "." + pVer[1] + "." + pVer[2] + "." + pVer[3]);

        // Both buffers get the same size, taken from index 0 of the first Version output.
        imageBuffer = new byte[pSbs[0]];
        resultBuffer = new byte[pSbs[0]];
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public int getVersionCode() {
        int code = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            code = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Deletes the stored SDM.dat when it is out of date, copies it from assets if it is missing,
     * then loads it into the native library.
     */
    public void checkAndLoadData(String version) {
        String dataDir = context.getFilesDir().getAbsolutePath() + "/SDM.dat";
        File dataFile = new File(dataDir);

        int vc = getVersionCode();
        int oldvc = getInt("version_code");
        String v = getString("version");
        // On first run the stored values are 0 and "", and the dotted version never matches "".
        // Example: stored code 5 and app code 6 trigger a refresh. A lower code with the same
        // version string keeps the file.
        if (vc > oldvc || !v.equals(version)) {
            if (dataFile.exists()) {
                boolean isDel = dataFile.delete();
                Log.d(tag, "删除算法数据库:" + isDel);
            }
            // Stored before the copy. If the copy fails, the catch below deletes the file, so the
            // next start copies again even though no refresh is triggered.
            saveString("version", version);
            saveInt("version_code", vc);
        }

        try {
            if (!dataFile.exists()) {
                InputStream is = context.getResources().getAssets().open("SDM.dat");
                FileOutputStream fos = new FileOutputStream(dataDir);
                byte[] buffer = new byte[1024];

                int len;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }

                fos.close();
                is.close();
            }

            // Runs on every start, whether or not the file was just copied. An exception while
            // copying skips it, and drops the partial copy so that the next start copies again.
            int ok = LodDat(dataDir);
            Log.d(tag, "加载算法数据库完成:" + ok);

        } catch (Exception e) {
            Log.d(tag, "加载算法数据库失败，程序异常");
            e.printStackTrace();
            dataFile.delete();
        }
    }

    /**
     * commit writes synchronously. A null val throws when it is unboxed.
     */
    public void saveInt(String key, Integer val) {
        SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, val);
        edit.commit();
    }

    public void saveString(String key, String val) {
        SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, val);
        edit.commit();
    }

    public String getString(String key) {
        SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // Returns "" when the key is absent.
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent.
        return sp.getInt(key, 0);
    }

}
