/*
 * Cancel listener for the fingerprint dialog: dismissing the dialog reports code 1 with a resource
 * message to the FingerprintAuthenticator and then cancels that authenticator.
 */
package fr.pcsoft.wdjava.device;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;

class DialogCancelListener implements DialogInterface.OnCancelListener {

  private static final String message = decodeString(toCharBuffer(""));
  final FingerprintAuthenticator authenticator;

  @Override
  public void onCancel(DialogInterface dialog) {
    authenticator.notifyResult(1, ResourceLoader.getDefaultMessage(message, new String[0]));
    authenticator.cancel();
  }

  // XOR with a 5-char rotating key
  private static String decodeString(char[] buf) {
    for (int i=0,len=buf.length; len>i; i++) {
      buf[i] ^= i%5==0?1:i%5==1?40:i%5==2?50:i%5==3?59:118;
    }
    return new String(buf).intern();
  }

  private static char[] toCharBuffer(String str) {
    char[] buf = str.toCharArray();
    // A one-character input is XORed once here, in addition to the key decodeString applies at
    // index 0.
    if (buf.length == 1) {
      buf[0] ^= 118;
    }
    return buf;
  }

  DialogCancelListener(FingerprintAuthenticator fingerprintAuthenticator) {
    this.authenticator = fingerprintAuthenticator;
  }

}
