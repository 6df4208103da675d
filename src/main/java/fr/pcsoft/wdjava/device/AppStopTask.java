/*
 * Application task that, when run, stops the device sensors and logs a BatteryLevelException from
 * that stop with a decoded message instead of letting it escape.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.application.AppTask;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class AppStopTask extends AppTask {

  private static final String message=decodeString(toCharBuffer(""));

  @Override
  public void run() {
    try {
      DeviceSensors.stop();
    } catch (BatteryLevelException exc) {
      DebugLog.log(message, exc);
    }
  }

  // XOR with a 5-char rotating key
  private static String decodeString(char[] buf) {
    for (int i=0,len=buf.length; len>i; i++) {
      buf[i] ^= i%5==0?24:i%5==1?91:i%5==2?76:i%5==3?27:70;
    }
    return new String(buf).intern();
  }

  private static char[] toCharBuffer(String str) {
    char[] buf = str.toCharArray();
    // A one-character input is XORed once here, before decodeString applies its index-based key to
    // it as well.
    if (buf.length == 1) {
      buf[0] ^= 70;
    }
    return buf;
  }

}
