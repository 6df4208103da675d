/*
 * Lets the user choose an image or a video in a system chooser and turns the chosen content Uri
 * into a local file path. pickMedia returns once the chooser is open and later hands the path to a
 * callback through PickResultReceiver. pickMediaSync runs a PickTask, whose PickReceiver stores
 * the path as the task result. Both check runtime permissions on Marshmallow and later, then call
 * startPicker, which registers the receiver and launches the chooser with request code 4104. The
 * launching activity must pass its activity result to relayResult, whose broadcast reaches the
 * receiver, which calls resolveResultPath to get the path.
 */
package fr.pcsoft.wdjava.gallery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.utils.MediaFormatUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class MediaPicker {

	/**
	 * Strings used by index across the class, each built by toCharArray then decodeString when the
	 * class loads; judging by use, 2 and 3 are the permissions checked, 4 and 5 the result extra
	 * keys, 8 the projected column, 9 the selection clause and 15 the broadcast action.
	 */
	private static final String[] strings = new String[] {decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray(""))};
	
	/**
	 * Bit flags, tested with &, so a mix such as 0x03 has the MODE_VIDEO bit and takes the video
	 * path in startPicker and resolveResultPath.
	 */
	public static final int MODE_IMAGE = 0x01;
	public static final int MODE_VIDEO = 0x02;
	public static final int SENTINEL_VALUE = Integer.MIN_VALUE;

	/**
	 * A refused permission gives MediaException code 101794; a failure to start the picker is
	 * rethrown with a default message and the original message as detail. The callback is not run
	 * for an empty result, such as a cancelled chooser.
	 */
	public static final void pickMedia( int typeMelange, Procedure onPickCallback) throws MediaException {
		final WDCallback callbackItem = WDCallback.create(onPickCallback, -1, true);		
		if (VersionUtils.isAtLeast(AndroidVersion.MARSHMALLOW)) {			
			// Demande les permissions requises à l'exécution...
			try {
				AppContext.getInstance().checkAccess(new String[] {strings[2], strings[3]});
			} catch (PermissionException e) {
				throw new MediaException(e.getMessage(), 101794);
			} // try... catch
		}
		// The receiver must exist before startPicker, which registers it; it unregisters itself in
		// onReceive.
		PickResultReceiver receiver = new PickResultReceiver(typeMelange, callbackItem);
		try {
			startPicker(typeMelange, receiver);
		} catch (MediaException exc) {
			throw new MediaException(ResourceLoader.getDefaultMessage(strings[1]),
					exc.getMessage());
		} // try... catch
	}

	/**
	 * Tries three lookups in turn and returns null if none yields a path: a file name taken from
	 * the first column of the Uri's first row is searched in the external MediaStore table, then
	 * in the internal one, and finally the Uri itself is queried for the projected column.
	 */
	private static final String resolveMediaPath(Uri dataPath, int typeMedia) {
		String srcPath = null;
		String[] projections = new String[] {(typeMedia == MODE_VIDEO) ? strings[8]
				: strings[8] };
		Cursor cursor = null;
		try {
			final AppContext context = AppContext.getInstance();
			cursor = context.getContentResolver().query(dataPath, null, null, null, null);
			String fileName = null;
			if (cursor.moveToFirst()) {
				String firstColumn = cursor.getString(0);
				int index = firstColumn != null ? firstColumn.lastIndexOf("") : -1;
				if (index >= 0)
					fileName = firstColumn.substring(index + 1);
				else
					fileName = null;
			}
			// Each cursor is closed before the variable is reused, so the finally block only has
			// to close the one still open when a query or read throws.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			}
			if (!StringUtils.isEmpty(fileName)) {
				Uri contentUri = (typeMedia == MODE_VIDEO) ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				cursor = context
						.getContentResolver()
						.query(
								contentUri,
								projections,
								strings[9],
								new String[] {fileName}, null);
				if (cursor.moveToFirst()) {
					int nIndex = cursor.getColumnIndex(projections[0]);
					srcPath = cursor.getString(nIndex);
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
					cursor = null;
				}
				// Nothing matched on external storage, so the same name is searched in the
				// internal table.
				if (srcPath == null) {
					contentUri = (typeMedia == MODE_VIDEO) ? android.provider.MediaStore.Video.Media.INTERNAL_CONTENT_URI
							: android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI;
					cursor = context
							.getContentResolver()
							.query(
									contentUri,
									projections,
									strings[9],
									new String[] {fileName},
									null);
					if (cursor.moveToFirst()) {
						int nIndex = cursor.getColumnIndex(projections[0]);
						srcPath = cursor.getString(nIndex);
					}

					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
						cursor = null;
					}
				}
			}
			// Last resort when no name-based lookup gave a path, including when no file name was
			// derived.
			if (srcPath == null) {
				cursor = context.getContentResolver().query(dataPath, projections, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					srcPath = cursor.getString(cursor
							.getColumnIndex(strings[8]));
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
					cursor = null;
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
				cursor = null;
			} // if
		} // try... finally
		return srcPath;
	}

	/**
	 * Fills pattern strings[6] with the current time in milliseconds and the lowercased extension,
	 * so "JPG" gives "jpg"; two calls in the same millisecond give the same name.
	 */
	protected static final String buildUniqueName(String extension) {
		return StringUtils.format(strings[6], new String[]{
				String.valueOf(System.currentTimeMillis()),
				extension.toLowerCase() });
	}

	/**
	 * Same as buildUniqueName but fills pattern strings[7] with the timestamp only.
	 */
	protected static final String buildTimestampName() {
		return StringUtils.format(strings[7], new String[]{String.valueOf(System
				.currentTimeMillis()) });
	}

	/**
	 * When MediaStore gave a path, the target file is named after part 12 of that path; otherwise
	 * the name is built from an extension read from the stream's first bytes. Returns the path of
	 * the written copy.
	 */
	private static final String copyUriToFile(Uri uri, String registeredPath)
			throws IOException, FileException {
		BufferedInputStream inputStream = null;		
		try {
			inputStream = new BufferedInputStream(AppContext.getInstance().getContentResolver().openInputStream(uri), 8192);
			File targetFile = null;
			if (!StringUtils.isEmpty(registeredPath)) {
				File path = FileUtils.getFile( FileUtils.extractPart(registeredPath, 12));			
				targetFile = FileUtils.resolveFile(path);
				FileUtils.createFile( targetFile.getPath(), false);
			} else {
				// The unlimited mark lets reset return to the first byte however much getExtension
				// read, so the copy keeps the header bytes.
				inputStream.mark(Integer.MAX_VALUE);
				String ext = MediaFormatUtils.getExtension(inputStream, 1);
				// An unknown format stops here before any target file is created.
				if (StringUtils.isEmpty(ext)) {
					throw new IOException(ResourceLoader
							.getDefaultMessage(strings[0]));
				}
				inputStream.reset();
				String fileName = buildUniqueName(ext);
				targetFile = FileUtils.createFile(fileName, false);
			} // if ... else
			StreamUtils.copyToFile(inputStream, targetFile);
			return targetFile.getPath();
		} finally {
			// A close error is ignored so it cannot hide the returned path or the exception
			// already in flight.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				} // try... catch
				inputStream = null;
			} // if
		} // try... finally
	}

	/**
	 * Also used by PickTask. The receiver is registered only once an activity answers the intent,
	 * so a MediaException here leaves nothing registered.
	 */
	static final void startPicker(int typeMelange,
			BroadcastReceiver receiver) throws MediaException {
		Intent intent = new Intent(strings[10]);
		boolean videos = ((typeMelange & MODE_VIDEO) != 0);		
		intent.setType(videos ? strings[13] : strings[14]);
		
		PackageManager pm = AppContext.getInstance().getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (activities == null || activities.isEmpty()) {
			throw new MediaException(ResourceLoader.getDefaultMessage(strings[16]));
		} // if
		final Activity activity = ActivityLauncher.getCurrentActivity();
		
		// On Android 13 and later the receiver is not exported; relayResult sets the package so
		// its broadcast still arrives.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(receiver, new IntentFilter(strings[15]), Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(receiver, new IntentFilter(strings[15]));
		}
		// A chooser title set in the application context takes precedence over the local message
		// for the media kind.
		String title = AppContext.getInstance().getChooserTitle();
		if (title == null)
			title = ResourceLoader
					.getLocalMessage(videos ? strings[12]
							: strings[11]);
		Intent chooseFileIntent = Intent.createChooser(intent, title);
		// Request code 4104 must match the one relayResult accepts.
		activity.startActivityForResult(chooseFileIntent,
				4104);
	}

	/**
	 * Relaie le résultat du sélecteur (demande 4104), reçu par l'activité qui l'a lancé, aux récepteurs qui
	 * l'attendent : diffusion limitée à l'application, de l'action strings[15], avec le code du résultat (strings[4])
	 * et l'Uri choisie (strings[5]).
	 */
	public static final void relayResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != 4104)
			return;
		Intent result = new Intent(strings[15]);
		result.setPackage(activity.getPackageName());
		result.putExtra(strings[4], resultCode);
		// When there is no data only the result code is sent; resolveResultPath reads the Uri only
		// for RESULT_OK.
		if (data != null)
			result.putExtra(strings[5], data.getData());
		activity.sendBroadcast(result);
	}

	/**
	 * Copies the content into a temporary file named by the current time with an empty suffix; no
	 * format check is made.
	 */
	private static final String copyUriToTempFile(Uri uri)
			throws IOException, FileException {
		BufferedInputStream inputStream = null;
		try {
			inputStream = new BufferedInputStream(AppContext.getInstance().getContentResolver().openInputStream(uri), 8192);
			String fileName = buildTimestampName();
			File targetFile = null;
			targetFile = FileUtils.createTempFile(fileName, "", null);
			StreamUtils.copyToFile(inputStream, targetFile);
			return targetFile.getPath();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				} // try... catch
				inputStream = null;
			} // if
		} // try... finally
	}
	
	/**
	 * Same permission check as pickMedia. The returned text is the result object that PickReceiver
	 * passes to deliverResult; any exception thrown by execute is rethrown with a default message.
	 */
	public static final String pickMediaSync( int typeMelange) throws MediaException {
		if (VersionUtils.isAtLeast(AndroidVersion.MARSHMALLOW)) {			
			// Demande les permissions requises à l'exécution...
			try {
				AppContext.getInstance().checkAccess(new String[] {strings[2], strings[3]});
			} catch (PermissionException e) {
				throw new MediaException(e.getMessage(), 101794);
			} // try... catch
		}
		PickTask  task = new PickTask(typeMelange);
		try {		
			task.execute();
		} catch (Exception e) {
			throw new MediaException(ResourceLoader.getDefaultMessage(strings[1]),
					e.getMessage());
		} // try... catch
		
		return task.getResult().toString();
	}

	/**
	 * A missing result code reads as 0, which is RESULT_CANCELED, and gives "". Videos keep their
	 * MediaStore path when one is found and are copied to a temporary file otherwise; images are
	 * always copied, the MediaStore path only naming the copy.
	 */
	static final String resolveResultPath(Intent data, int typeMelange)
			throws FileException, IOException {
		if (data.getIntExtra(strings[4], 0) == Activity.RESULT_OK) {
			Uri dataPath = (Uri) data.getParcelableExtra(strings[5]);
			if ((typeMelange & MODE_VIDEO) != 0) {
				String srcPath = resolveMediaPath(dataPath, MODE_VIDEO);
				if (StringUtils.isEmpty(srcPath)) {
					return copyUriToTempFile(dataPath);
				} else
					return srcPath;
			} else {
				final String registeredPath = resolveMediaPath(dataPath,
						MODE_IMAGE);
				return copyUriToFile(dataPath, registeredPath);
			} // if ... else
		} // if
		return "";
	}

	/**
	 * Each char is XORed with one of five values chosen by its index modulo 5: index 0 uses 121,
	 * index 1 uses 11, and index 5 uses 121 again. The result is interned.
	 */
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];			
			switch (i % 5) {			
			   case 0:
				 c = (char) (c ^ 121);
				 break;			
			   case 1:
				 c = (char) (c ^ 11);
				 break;										
			   case 2:
				 c = (char) (c ^ 100);
				 break;			
			   case 3:
				 c = (char) (c ^ 86);
				 break;			
			    default:
				 c = (char) (c ^ 18);
				 break;			
			}			
			chars[i] = c;
		}
		return new String(chars).intern();
  	}
  
	/**
	 * A one-char string is first XORed with 18, so decodeString then applies both 18 and 121 to
	 * that char; longer strings pass through unchanged.
	 */
	private static char[] toCharArray(final String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {			
			chars[0] = (char) (chars[0] ^ 18);
		}  
		return chars;
	}
}
