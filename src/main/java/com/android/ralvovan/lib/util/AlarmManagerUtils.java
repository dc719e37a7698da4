/*
 * Schedules and cancels a repeating alarm that starts a Service. The stop call can only cancel the
 * alarm if it is given the same class and action as the start call, because both build their
 * PendingIntent from those values with request code 0.
 */
package com.android.ralvovan.lib.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmManagerUtils {

    /**
     * The interval is seconds * 1000 in int arithmetic, so 30 gives 30000 ms and values above
     * 2147483 overflow. The first trigger is the current elapsed time, so the service fires at
     * once, and ELAPSED_REALTIME does not wake a sleeping device.
     */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        //获取AlarmManager系统服务
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //包装需要执行Service的Intent
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras, so repeated
        // starts replace the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //触发服务的起始时间
        long triggerAtTime = SystemClock.elapsedRealtime();

        //使用AlarmManger的setRepeating方法设置定期执行的时间间隔（seconds秒）和需要执行的Service
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000, pendingIntent);
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        //获取AlarmManager系统服务
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //包装需要执行Service的Intent
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        // Rebuilds an equal PendingIntent so that AlarmManager.cancel matches the one that was
        // scheduled.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //取消AlarmManager的定时器
        manager.cancel(pendingIntent);

    }
}
