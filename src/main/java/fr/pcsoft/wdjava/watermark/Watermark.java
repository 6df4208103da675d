/*
 * Static watermark checks. addLogo shows a logo resource after checking its CRC, and showNag
 * rotates through three messages. checkExpiry shows a message and throws once 30 days have passed
 * since installation, and checkUsage shows a message when the usage count is a multiple of 10.
 * Resource names, the resource type and message keys come from STRINGS, built in the static
 * initializer. nagCounter is shared state that showNag advances on each call.
 */
package fr.pcsoft.wdjava.watermark;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.ui.dialogue.DialogManager;

import java.util.Locale;

public class Watermark {
	private final static long LOGO_CHECKSUM = 713756839L;
	private final static long LOGO_CHECKSUM_ALT = 3022234903L;
	private final static String LOGO_NAME;
	private final static String LOGO_NAME_ALT;
	private final static String[] STRINGS;
	/**
	 * Holds 0, 1 or 2 and picks which message showNag shows next.
	 */
	private static int nagCounter;

	public final static void addLogo(Context context, ViewGroup group) {		
		final Resources r$ = context.getResources();
		// Looks up the logo by name in resource type STRINGS[4]; a result of 0 means the resource
		// is absent.
		int res$ = r$.getIdentifier(LOGO_NAME_ALT, STRINGS[4], context.getPackageName());

		if(res$ <= 0) {
			throw new WatermarkException();
		}

		long lCrc = ResourceManager.getCrc(res$);

		final Drawable d$ = r$.getDrawable(res$);
		// The resource must have the expected CRC and yield a drawable, or WatermarkException is
		// thrown.
		if(lCrc != LOGO_CHECKSUM || d$ == null) {
			throw new WatermarkException();
		}

		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		img.setImageDrawable(d$);
		// CENTER_INSIDE shrinks a large logo to fit but never enlarges a small one; the group
		// fills behind it in white.
		group.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		group.setBackgroundColor(Color.WHITE);
	}

	public final static void showNag() {
		String msg = null;
		
		// A counter of 0 shows the STRINGS[1] message, 1 the STRINGS[2] message, and 2 a fixed
		// text picked by locale before wrapping to 0; three calls show all three in turn.
		switch(nagCounter) {
		case 1:
			msg = ResourceLoader.getLocalMessage(STRINGS[2], new String[0]);
			nagCounter += 1;
			break;
		case 2:
			if (ResourceLoader.getCurrentLocale().equals(Locale.FRENCH)) {
				msg = STRINGS[3];
			} else {
				msg = STRINGS[0];
			}
			nagCounter = 0;
			break;
		default:
			msg = ResourceLoader.getLocalMessage(STRINGS[1], new String[0]);
			nagCounter += 1;
			break;
		}
		DialogManager.getInstance().showMessage(1111, msg, null, 0);		
	}

	public final static void checkExpiry() {
		long t = AppContext.getInstance().getInstallationTime();
		// 30*24*3600 = 2,592,000, and multiplying by 1000L gives 2,592,000,000 as a long; the L
		// keeps the product from overflowing int.
		long maxMillis = 30 * 24 * 3600 * 1000L;
		if (System.currentTimeMillis() - t > maxMillis) {
			// The message is shown first, and the exception then stops the caller.
			showNag();
			throw new WatermarkException();
		}
	}

	public final static void checkUsage() {
		// True for usage counts 0, 10, 20 and so on.
		if (AppContext.getInstance().getUsageCount() % 10 == 0) {
			showNag();
		}
	}

	static {
		LOGO_NAME = decryptChars(toXorChars(""));
		LOGO_NAME_ALT = decryptChars(toXorChars(""));
		STRINGS = new String[]{
				decryptChars(toXorChars("")),
				decryptChars(toXorChars("")),
				decryptChars(toXorChars("")),
				decryptChars(toXorChars("")),
				decryptChars(toXorChars(""))};
		
		nagCounter = 0;
	}

	/**
	 * Per-index XOR with this class's own masks, the same scheme as the other classes.
	 */
	private static String decryptChars(char[] cc) {
		int n = cc.length;
		for (int i = 0; n > i; ++i) {
			char xormask = (char) (88);
			switch (i % 5) {
			case 0:
				xormask = (char) (117);
				break;
			case 1:
				xormask = (char) (46);
				break;
			case 2:
				xormask = (char) (122);
				break;
			case 3:
				xormask = (char) (12);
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
			cc[0] = (char) (0x58 ^ cc[0]);
		}
		return cc;
	}
}
