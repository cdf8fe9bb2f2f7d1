// Stand-in for the everything.me logger's Report: what a log report holds.
package me.everything.logger.reports;

public class Report {
  public boolean includeDeviceInfo, mergeLogs;
  public LogsFilter logsFilter;

  public static class Builder {
    private final Report r = new Report();

    public Builder setIncludeDeviceInfo(boolean b) { r.includeDeviceInfo = b; return this; }
    public Builder setMergeLogs(boolean b) { r.mergeLogs = b; return this; }
    public Builder setLogsFilter(LogsFilter f) { r.logsFilter = f; return this; }

    public Report build() {
      return r;
    }
  }
}
