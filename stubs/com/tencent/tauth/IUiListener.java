// Stand-in for the Tencent open SDK's IUiListener: the result of a QQ/Qzone call.
package com.tencent.tauth;

public interface IUiListener {
  void onComplete(Object response);

  void onError(UiError error);

  void onCancel();
}
