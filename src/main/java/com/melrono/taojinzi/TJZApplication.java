/*
 * Application class that keeps a static reference to itself, a lazily created Volley request queue
 * and a list of open activities. onCreate stores the instance before doing anything else, because
 * SystemInit.getInstance reads it; it then sends the startup config requests and sets up file
 * logging. Activities register and unregister themselves through addActivity and removeActivity,
 * which feed getActivitiesByClass and exitApp.
 */
package com.melrono.taojinzi;

import android.app.Activity;
import android.text.format.DateUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.frontia.FrontiaApplication;
import com.melrono.taojinzi.util.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.everything.logger.Log;
import me.everything.logger.LogConfiguration;
import me.everything.logger.formatters.SimpleLogEntryFormatter;
import me.everything.logger.receivers.BatteryReceiver;
import me.everything.logger.receivers.ScreenReceiver;
import me.everything.logger.reports.LogsFilter;
import me.everything.logger.reports.Report;

public class TJZApplication extends FrontiaApplication {

    private static TJZApplication instance;
    private RequestQueue requestQueue;

    private List<Activity> activities = new ArrayList<Activity>();

    public static TJZApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initComponents: SystemInit.getInstance builds its context from this
        // field, and the request queue is reached through it.
        instance = this;

        initComponents();
    }

    private void initComponents() {
        initSystem();
        initLogger();
    }

    /**
     * 初始化系统默认内容
     */
    private void initSystem() {
        SystemInit.getInstance().init();
    }

    private void initLogger() {
        int loggingPriority = 1;

        LogsFilter filter = new LogsFilter();
        // Reports include only entries from the last hour, checked against the time when the app
        // started.
        filter.setLogLevel(1);
        filter.setLogTypes(3);
        filter.setFromTime(Calendar.getInstance().getTimeInMillis() - DateUtils.HOUR_IN_MILLIS);
        Report report = new Report.Builder()
                .setIncludeDeviceInfo(true)
                .setMergeLogs(true)
                .setLogsFilter(filter)
                .build();

        // A path relative to the logger root, placed under the app's own cache folder on external
        // storage.
        String loggerDir = "Android/data/" + getPackageName() + "/cache/logger";
        LogConfiguration logConfig = new LogConfiguration.Builder(this)
                .addSystemReceiver(new BatteryReceiver())
                .addSystemReceiver(new ScreenReceiver())
                .setLoggerRootDirectory(loggerDir)
                .setCrashReport(report)
                .setOnDemandReport(report)
                .setLogPriority(loggingPriority)
                .setMemoryBufferSize(1)
                .setLogEntryFormatter(new SimpleLogEntryFormatter())
                .setCacheTargetType(LogConfiguration.CacheTargetType.EXTERNAL)
                .setMaxHistoryDays(7)
                .setFileMaxMbSize(1.0)
                .setFilesDayMbSizeLimit(10.0)
                .build();
        Log.setConfiguration(logConfig);

        // The configuration is always set, but logging only starts in the test environment.
        if (AppConfig.isTestEnvironment()) {
            Log.start(this);
        }
    }

    /**
     * Built on first use with the application context; synchronized so concurrent first callers
     * share a single queue.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 根据类型获取活动页面
     */
    public List<Activity> getActivitiesByClass(Class<?> clazz) {
        List<Activity> targets = new ArrayList<Activity>();
        for (Activity activity : activities) {
            // Matches the exact class only, so instances of subclasses are not returned.
            if (activity.getClass().equals(clazz)) {
                targets.add(activity);
            }
        }
        return targets;
    }

    /**
     * 退出APP
     */
    public void exitApp() {
        // Finishes every registered activity that is not null, then System.exit(0) ends the
        // process.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        System.exit(0);
    }
}
