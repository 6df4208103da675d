/*
 * Sends one SMS as a blocking task and takes its result from the platform's sent broadcast.
 * execute registers a LegacySmsSentReceiver for a private action, then chooses single or multipart
 * sending from the text content and the device model. The receiver later passes the result code
 * back through deliverResult and finishes the task. The action name, the class and method names
 * used by reflection, and the log tag all come from LEGACY_STRINGS, which is built once when the
 * class loads.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.VersionUtils;

import java.util.ArrayList;

final class LegacySmsSender extends BlockingTask {
	/**
	 * Built at class load; execute uses index 0 as the log tag, 1 and 4 as method names, 2 as the
	 * broadcast action and 3 as a class name.
	 */
	private static final String[] LEGACY_STRINGS = {decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars("")), decryptChars(toXorChars("")),
			decryptChars(toXorChars(""))};
	final String message;
	final String number;

	@Override
	protected void execute() {
		String action = LEGACY_STRINGS[2];
		Context context = AppContext.getInstance().getContext();
		Intent intent = new Intent(action);
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		LegacySmsSentReceiver receiver = new LegacySmsSentReceiver(this);
		// The receiver is registered before any send call, so a quick sent broadcast is not
		// missed.
		AppContext.getInstance().registerReceiver(receiver, new IntentFilter(action), true);
		SmsManager smsManager = SmsManager.getDefault();
		int length = message.length();
		boolean asciiOnly = true;
		// Stops at the first char above 127; for "héllo" the scan ends at index 1 and asciiOnly
		// becomes false.
		for (int j = 0; length > j; ++j) {
			int ch;
			try {
				ch = message.charAt(j);
			} catch (Exception ex) {
				throw ex;
			}
			if (ch <= 127) {
				continue;
			}
			asciiOnly = false;
			break;
		}
		boolean isGalaxySII = VersionUtils.isDevice(DeviceModel.GALAXY_SII);
		// Non-ASCII text, or any text on the device model checked above, is split with
		// divideMessage; ASCII-only text on other devices goes out through a single
		// sendTextMessage call whatever its length.
		if (!asciiOnly || isGalaxySII) {
			ArrayList<String> parts = smsManager.divideMessage(message);
			ArrayList<PendingIntent> sentIntents = new ArrayList<>(parts.size());
			// One null slot per part, so the list has an entry for every part and the set() below
			// can address the last one.
			for (int i = 0; i < parts.size(); ++i) {
				sentIntents.add(null);
			}
			// only the last part reports the sending result
			sentIntents.set(-1 + sentIntents.size(), sentIntent);
			if (isGalaxySII) {
				// device specific multipart sending through reflection, standard API as fallback
				try {
					// Gets an object from a static no-argument method of the named class, then
					// calls its nine-argument method with the number, the parts and the sent
					// intents, plus false and three zeros.
					Object obj = Class.forName(LEGACY_STRINGS[3]).getMethod(LEGACY_STRINGS[1]).invoke(null);
					Class[] paramTypes = {String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class,
							Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
					obj.getClass().getMethod(LEGACY_STRINGS[4], paramTypes)
							.invoke(obj, number, null, parts, sentIntents, null, Boolean.valueOf(false),
									Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
				} catch (Exception exception) {
					// Any reflection failure is logged and the standard multipart send is used
					// instead, so a send is still attempted.
					DebugLog.log(LEGACY_STRINGS[0], exception);
					smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
				}
			} else {
				smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
			}
		} else {
			smsManager.sendTextMessage(number, null, message, sentIntent, null);
		}
	}

	LegacySmsSender(String message, String number) {
		this.message = message;
		this.number = number;
	}

	/**
	 * Static bridge that the receiver calls to store the result on the task.
	 */
	static void deliverResult(LegacySmsSender sender, Object result) {
		sender.setResult(result);
	}

	/**
	 * XORs each char in place with a mask chosen by its index modulo 5, and position 4 keeps the
	 * default mask. For example, a 7-char input uses the masks of positions 0, 1, 2, 3, 4, 0, 1.
	 * Returns the interned string.
	 */
	private static String decryptChars(char[] cc) {
		int length = cc.length;
		for (int i = 0; length > i; ++i) {
			char xormask = (char) (53);
			switch (i % 5) {
			case 0:
				xormask = (char) (43);
				break;
			case 1:
				xormask = (char) (4);
				break;
			case 2:
				xormask = (char) (68);
				break;
			case 3:
				xormask = (char) (106);
				break;
			case 4:
				// no change
				break;
			}
			cc[i] = (char) (cc[i] ^ xormask);
		}
		return new String(cc).intern();
	}

	/**
	 * Copies the string to a char array; only a one-char string gets an extra XOR with 0x35 before
	 * decryptChars sees it.
	 */
	private static char[] toXorChars(String str) {
		char[] cc = str.toCharArray();
		if (cc.length == 1) {
			cc[0] = (char) (0x35 ^ cc[0]);
		}
		return cc;
	}
}
