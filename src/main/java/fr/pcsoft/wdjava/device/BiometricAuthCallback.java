/*
 * Receives biometric prompt outcomes and reports each to BiometricAuthenticator as a numeric code
 * plus message, then clears the authenticator's pending callback. Success reports code 0 with an
 * empty message, while an error builds its message from resource text followed by either the
 * system error string or a replacement chosen per error code.
 */
package fr.pcsoft.wdjava.device;

import androidx.biometric.BiometricPrompt;

import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;

final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

  private static final String[] messages={decodeString(toCharBuffer("")),decodeString(toCharBuffer("")),decodeString(toCharBuffer(""))};

  @Override
  public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
    super.onAuthenticationSucceeded(result);
    BiometricAuthenticator.notifyResult(0,"");
    BiometricAuthenticator.pendingCallback=null;
  }

  @Override
  public void onAuthenticationError(int errorCode, CharSequence errString) {
    super.onAuthenticationError(errorCode, errString);
    // Code 1 is the default for every error code not listed below; hardware unavailable or not
    // present maps to 2, and the negative button maps to 3.
    int code=1;
    String message = null;
    switch (errorCode) {
      case BiometricPrompt.ERROR_HW_UNAVAILABLE:
        code=2;
        break;
      case BiometricPrompt.ERROR_USER_CANCELED:
        message=ResourceLoader.getDefaultMessage(messages[0], new String[0]);
        break;
      case BiometricPrompt.ERROR_HW_NOT_PRESENT:
        code=2;
        break;
      case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
        code=3;
        message="";
        break;
    }
    // For example, a user cancel yields code 1 with the resource text in place of errString, and a
    // negative button yields code 3 with an empty suffix, because message is then non-null and
    // errString is skipped.
    BiometricAuthenticator.notifyResult(code, ResourceLoader.getDefaultMessage(messages[1], new String[0])+messages[2]+(message==null?errString:message));
    BiometricAuthenticator.pendingCallback=null;
  }

  @Override
  public void onAuthenticationFailed() {
    super.onAuthenticationFailed();
  }

  // XOR with a 5-char rotating key
  private static String decodeString(char[] buf) {
    for (int i=0, len=buf.length; len>i; i++) {
      buf[i] ^= i%5==0?38:i%5==1?35:i%5==2?96:i%5==3?7:35;
    }
    return new String(buf).intern();
  }

  private static char[] toCharBuffer(String str) {
    char[] buf = str.toCharArray();
    if (buf.length == 1) {
      buf[0] ^= 35;
    }
    return buf;
  }

}
