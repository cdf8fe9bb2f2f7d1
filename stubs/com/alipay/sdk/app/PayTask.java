// Stand-in for Alipay's PayTask: nobody pays here, so pay() answers cancelled (6001) unless a test set the next result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
  public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
  private static String nextResult;
  /** The order string of the last pay() call (for tests). */
  public static String lastOrderInfo;

  /** Test hook: the next pay() call returns result (e.g. "resultStatus={9000};memo={};result={...}"). */
  public static synchronized void setNextResult(String result) {
    nextResult = result;
  }

  /**
   * The activity is ignored here, unlike Alipay's PayTask, which uses it to open its payment
   * screens.
   */
  public PayTask(Activity activity) {
  }

  public String pay(String orderInfo) {
    synchronized (PayTask.class) {
      lastOrderInfo = orderInfo;
      String r = nextResult == null ? CANCELLED : nextResult;
      nextResult = null;
      return r;
    }
  }
}
