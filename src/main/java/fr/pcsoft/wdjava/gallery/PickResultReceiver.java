/*
 * Receives the relayed picker result for an asynchronous pickMedia call and runs the callback with
 * the resolved path as a WDChaine, skipping it when the path is empty. A WDException is rethrown,
 * while other exceptions are only logged, so on failure the callback is not run. The receiver
 * unregisters itself after every broadcast.
 */
package fr.pcsoft.wdjava.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class PickResultReceiver extends BroadcastReceiver {

	/**
	 * Tag under which exceptions from onReceive are logged.
	 */
	private static final String logTag = decodeString(toCharArray(""));

	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			switch (i % 5) {			
			   case 0:
				 c = (char) (c ^ 23);
				 break;			
			   case 1:
				 c = (char) (c ^ 54);
				 break;			
			   case 2:
				 c = (char) (c ^ 121);
				 break;			
			   case 3:
				 c = (char) (c ^ 21);
				 break;			
			   default:
				 c = (char) (c ^ 48);
				 break;			
			}			
			chars[i] = c;
		}
		return new String(chars).intern();
  	}
  
	private static char[] toCharArray(final String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {			
			chars[0] = (char) (chars[0] ^ 48);
		}  
		return chars;
	}
	
	/**
	 * Media mode bits, passed unchanged to resolveResultPath.
	 */
	final int nType;

	final WDCallback callback;

	PickResultReceiver(int typeMedia, WDCallback callback) {
		super();
		this.nType = typeMedia;
		this.callback = callback;
	}

	@Override
	public void onReceive( Context context, Intent data) {
		try {			
			final String fileTempPath = MediaPicker.resolveResultPath(data, nType);
			if (!StringUtils.isEmpty(fileTempPath)) {
				callback.execute(new WDObjet[]{new WDChaine(fileTempPath)});
			}
		} catch (WDException exc) {
			throw exc;
		} catch (Exception exc) {			
			DebugLog.log(logTag,exc);
		} finally {
			context.unregisterReceiver(this);
		} // try... finally
	}

};
