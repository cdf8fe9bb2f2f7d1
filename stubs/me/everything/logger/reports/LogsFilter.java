// Stand-in for the everything.me logger's LogsFilter: which entries a report takes.
package me.everything.logger.reports;

public class LogsFilter {
  public int logLevel, logTypes;
  public long fromTime;

  public void setLogLevel(int level) { logLevel = level; }
  public void setLogTypes(int types) { logTypes = types; }
  public void setFromTime(long time) { fromTime = time; }
}
