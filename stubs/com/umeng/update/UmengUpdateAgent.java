/*
 * Stand-in for the Umeng update SDK, which no registry here serves and whose update server is not
 * here: it checks nothing and reports no update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
  /**
   * Does nothing, unlike Umeng's, which checks for updates.
   */
  public static void update(Context context) {
  }
}
