/*
 * Replaces the process-wide default uncaught-exception handler with one shared instance that
 * writes a crash report before the process dies. init must run first: it stores the Context used
 * later and keeps the previous handler. On a crash, version details and the declared fields of
 * Build are gathered into a map. They are written with the stack traces to crash.txt in the app's
 * external files directory. The analytics agent is then told of the kill, and the process is
 * killed.
 */
package com.ellarex.facetoface.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Process;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {

    private static CrashHandler mHandler = new CrashHandler();
    /**
     * Handler that was installed before init; it is called only when handleCrash returns false.
     */
    private UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    /**
     * Reused across calls: put overwrites matching keys, and HashMap keeps no order, so the
     * key=value lines in the report come out in no fixed order.
     */
    private Map<String, String> mDeviceInfoMap = new HashMap<String, String>();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return mHandler;
    }

    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleCrash returns false only for a null Throwable, so a real crash always takes the
        // kill path. A null Throwable with no previous handler also ends in the kill path.
        if (!handleCrash(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                MobclickAgent.onKillProcess(mContext);
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                MobclickAgent.reportError(mContext,e);
                e.printStackTrace();
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    public boolean handleCrash(Throwable ex) {
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(mContext);
        saveCrashLog(ex);
        return true;
    }

    public void collectDeviceInfo(Context context) {

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                Date d = new Date();
                final SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
                String platform = format.format(d);
                mDeviceInfoMap.put("versionName", versionName);
                mDeviceInfoMap.put("versionCode", versionCode);
                mDeviceInfoMap.put("date", platform);
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reads each declared field of android.os.Build reflectively and keys it by field name,
        // e.g. MODEL. For static fields, Field.get ignores its argument.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                mDeviceInfoMap.put(field.getName(), field.get("").toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex 异常信息
     */
    private void saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : mDeviceInfoMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);

        ex.printStackTrace();
        // printStackTrace already writes the "Caused by" chain; the loop below appends each
        // cause's trace again, each followed by CRLF.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            pw.append("\r\n");
            cause = cause.getCause();
        }
        pw.close();
        String result = writer.toString();

        sb.append(result);
        try {
            File extFilesDir = mContext.getExternalFilesDir(null);
            // FileOutputStream without append truncates, so only the latest crash is kept. The
            // bytes use the platform default charset, and any failure here is only printed.
            FileOutputStream fos = new FileOutputStream(new File(extFilesDir.getPath() + File.separator + "crash.txt"));
            fos.write(sb.toString().getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
