/*
 * Writes engine log messages to the "SAEngine" logger, only in develop mode.
 */
package com.baijiayun.playback.signalanalysisengine;

import com.baijiayun.BJYPlayerSDK;

import java.util.logging.Logger;

public class SignalLog {
  /**
   * Read once when the class loads. Null messages are logged as empty strings.
   */
  private static boolean enabled = BJYPlayerSDK.IS_DEVELOP_MODE;
  private static Logger getLogger() {
    return Logger.getLogger("SAEngine");
  }

  public static void log(String message) {
    if (enabled) {
      getLogger().info(message == null ? "" : message);
    }
  }
}
