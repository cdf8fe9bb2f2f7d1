// Stand-in for the everything.me logger's LogConfiguration: the settings that TJZApplication sets.
package me.everything.logger;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.everything.logger.formatters.SimpleLogEntryFormatter;
import me.everything.logger.receivers.SystemReceiver;
import me.everything.logger.reports.Report;

public class LogConfiguration {
  public enum CacheTargetType { INTERNAL, EXTERNAL }

  final List<SystemReceiver> receivers = new ArrayList<SystemReceiver>();
  SimpleLogEntryFormatter formatter = new SimpleLogEntryFormatter();
  Context context;
  String rootDirectory;
  Report crashReport, onDemandReport;
  int priority, memoryBufferSize, maxHistoryDays;
  double fileMaxMbSize, filesDayMbSizeLimit;
  CacheTargetType cacheTargetType = CacheTargetType.INTERNAL;

  public static class Builder {
    private final LogConfiguration c = new LogConfiguration();

    public Builder(Context context) {
      c.context = context;
    }

    public Builder addSystemReceiver(SystemReceiver r) { c.receivers.add(r); return this; }
    public Builder setLoggerRootDirectory(String dir) { c.rootDirectory = dir; return this; }
    public Builder setCrashReport(Report r) { c.crashReport = r; return this; }
    public Builder setOnDemandReport(Report r) { c.onDemandReport = r; return this; }
    public Builder setLogPriority(int p) { c.priority = p; return this; }
    public Builder setMemoryBufferSize(int n) { c.memoryBufferSize = n; return this; }
    public Builder setLogEntryFormatter(SimpleLogEntryFormatter f) { c.formatter = f; return this; }
    public Builder setCacheTargetType(CacheTargetType t) { c.cacheTargetType = t; return this; }
    public Builder setMaxHistoryDays(int d) { c.maxHistoryDays = d; return this; }
    public Builder setFileMaxMbSize(double mb) { c.fileMaxMbSize = mb; return this; }
    public Builder setFilesDayMbSizeLimit(double mb) { c.filesDayMbSizeLimit = mb; return this; }

    public LogConfiguration build() {
      return c;
    }
  }
}
