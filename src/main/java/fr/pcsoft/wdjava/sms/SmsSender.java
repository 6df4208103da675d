/*
 * Sends one SMS as a blocking task whose Integer result is the result code from the platform's
 * sent broadcast. execute registers an SmsSentReceiver for a private action, sends the text in one
 * or several parts, and returns. SmsSentReceiver then calls deliverResult and finishes the task.
 * Unlike LegacySmsSender, the split depends only on length.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.core.utils.VersionUtils;

import java.util.ArrayList;

final class SmsSender extends BlockingTask<Integer> {
	private static final String SMS_SENT_ACTION = decryptChars(toXorChars(""));
	final String message;
	final String number;

	@Override
	protected void execute() {
		String action = SMS_SENT_ACTION;
		Context context = AppContext.getInstance().getContext();
		Intent intent = new Intent(action);
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		SmsSentReceiver receiver = new SmsSentReceiver(this);
		// From Nougat on, the manager is bound to the default SMS subscription id; older versions
		// use getDefault.
		SmsManager smsManager = VersionUtils.isAtLeast(AndroidVersion.NOUGAT) ? SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId()) : SmsManager.getDefault();
		// The receiver is registered before the send calls, so a quick sent broadcast is not
		// missed.
		AppContext.getInstance().registerReceiver(receiver, new IntentFilter(action), true);
		// Texts over 140 chars are split by divideMessage: a 141-char text is split, while a
		// 140-char text goes out through sendTextMessage.
		if (message.length() > 140) {
			ArrayList<String> parts = smsManager.divideMessage(message);
			ArrayList<PendingIntent> sentIntents = new ArrayList<>(parts.size());
			for (int i = 0; i < parts.size(); i++) {
				sentIntents.add(null);
			}
			// only the last part reports the sending result
			sentIntents.set(-1 + sentIntents.size(), sentIntent);
			smsManager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
			// Returns early so the single-part send below is skipped.
			return;
		}
		smsManager.sendTextMessage(number, null, message, sentIntent, null);
	}

	static void deliverResult(SmsSender sender, Object result) {
		sender.setResult(result);
	}

	SmsSender(String message, String number) {
		this.message = message;
		this.number = number;
	}

	/**
	 * Same per-index XOR scheme as in LegacySmsSender, with this class's own masks; here it only
	 * builds SMS_SENT_ACTION.
	 */
	private static String decryptChars(char[] cc) {
		int length = cc.length;
		for (int i = 0; length > i; ++i) {
			char xormask = (char) (8);
			switch (i % 5) {
			case 0:
				xormask = (char) (49);
				break;
			case 1:
				xormask = (char) (77);
				break;
			case 2:
				xormask = (char) (90);
				break;
			case 3:
				xormask = (char) (96);
				break;
			case 4:
				// no change
				break;
			}
			cc[i] = (char) (cc[i] ^ xormask);
		}
		return new String(cc).intern();
	}

	private static char[] toXorChars(String str) {
		char[] cc = str.toCharArray();
		if (cc.length == 1) {
			cc[0] = (char) (8 ^ cc[0]);
		}
		return cc;
	}
}
