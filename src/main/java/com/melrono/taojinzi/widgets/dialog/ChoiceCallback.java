/*
 * Base callback for dialog choices; onChoice does nothing unless a subclass overrides it.
 */
package com.melrono.taojinzi.widgets.dialog;

public class ChoiceCallback {

  public void onChoice(int which) {

  }
}
