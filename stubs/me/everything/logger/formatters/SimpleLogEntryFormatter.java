// Stand-in for the everything.me logger's SimpleLogEntryFormatter: prefixes an entry with the thread name.
package me.everything.logger.formatters;

public class SimpleLogEntryFormatter {
  public String format(String tag, String msg) {
    return "[" + Thread.currentThread().getName() + "] " + msg;
  }
}
