/*
 * Puts an image or video file, or a rendered drawing image, into the device's public Pictures or
 * Movies directory and then asks the media scanner to index the new file. After a runtime
 * permission check and a platform check, saveToGallery either copies the source file under a free
 * name or saves the drawing under a name from the inherited buildUniqueName. Both branches end
 * with a MediaScanner scan of the new path.
 */
package fr.pcsoft.wdjava.gallery;

import android.os.Environment;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.file.FileCopier;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileTypeUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.UIException;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;
import fr.pcsoft.wdjava.ui.dessin.DrawingImage;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

import java.io.File;
import java.io.IOException;

public class MediaSaver extends MediaPicker {

	public MediaSaver() {
	}

	/**
	 * Strings used by index: by use, 5 and 7 are the permissions checked, 6 and 0 the MIME
	 * prefixes for Pictures and Movies, 4 the extension and format of saved drawings, and 1 to 3
	 * message keys.
	 */
	private static final String[] strings = new String[]{decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")), decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray(""))};
	
	public static final void saveToGallery(WDObjet imageSrcItem) throws MediaException, FileException {
		if (VersionUtils.isAtLeast(AndroidVersion.MARSHMALLOW)) {			
			// Demande les permissions requises à l'exécution...
			try {
				AppContext.getInstance().checkAccess(new String[] {strings[5], strings[7]});
			} catch (PermissionException e) {
				// Unlike MediaPicker, a refused permission here is reported as a FileException
				// with code 101794.
				throw new FileException(101794, e.getMessage());
			} // try... catch
		}		
		if (VersionUtils.getPlatform() != Platform.ANDROID) {
			throw new MediaException(ResourceLoader.getDefaultMessage(strings[2]));
		} // if
		String targetPath = null;
		// A null result means the argument is not a drawing image, so its text is used as the path
		// of a source file.
		DrawingImage image = imageSrcItem.checkType(DrawingImage.class);
		if (image == null) {
			File srcFile = FileUtils.getFile(imageSrcItem.getString());
			if (!srcFile.exists()) {
				throw new MediaException(ResourceLoader.getDefaultMessage(strings[1], srcFile.getPath()));
			} // if
			// A directory is skipped silently: nothing is copied and no scan runs.
			if (FileTypeUtils.isDirectory(srcFile))
				return;
			boolean inPictures = false;
			String mimeType = FileTypeUtils.getMimeType(srcFile);
			// The assignment inside the test records whether the first prefix matched, which picks
			// Pictures over Movies; the second prefix is tested only when the first fails.
			if ((inPictures = mimeType.startsWith(strings[6]))
					|| mimeType.startsWith(strings[0])) {
				String destinationDirectory = Environment
						.getExternalStoragePublicDirectory(inPictures ? Environment.DIRECTORY_PICTURES
								: Environment.DIRECTORY_MOVIES).getPath();
				String nameNoExtensionPart = FileUtils.extractPart(srcFile.getPath(), 4);
				String extensionPart = FileUtils.extractPart(srcFile.getPath(), 8);
				File targetFile = new File(destinationDirectory, nameNoExtensionPart
						+ extensionPart);
				// Existing names are avoided by inserting 1, then 2 and so on before the extension
				// until a free name is found.
				int nSuffix = 1;
				while (targetFile.exists()) {
					targetFile = new File(
							destinationDirectory,
							nameNoExtensionPart
									+ "" 
									+ (nSuffix++) + extensionPart);
				} // while
				targetPath = targetFile.getAbsolutePath();
				try {
					FileCopier.copy(srcFile, targetFile, new WDBooleen(false), false);
				} catch (IOException exc) {
					throw new MediaException(exc.getMessage());
				} // try... catch
			} else {
				throw new MediaException(ResourceLoader.getDefaultMessage(strings[3], FileUtils.extractPart(srcFile.getPath(), 8)));
			} // if ... else
		} else {
			// Drawings always go to Pictures; the same strings[4] value gives the file extension
			// and is passed to save as the format.
			String destinationDirectory = FileUtils.completePath(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES).getPath());
			targetPath = destinationDirectory + buildUniqueName(strings[4]);
			ImagePainter peintreImpt = image
					.getImagePeintre(1, false);
			try {
				peintreImpt.save(targetPath, 0, -9999, strings[4]);
			} catch (UIException e) {
				throw new MediaException(e.getMessage(), e.getErrorCode());
			} // try... catch
		} // if ... else		 
		// The scan is asynchronous, so the method returns before indexing ends.
		MediaScanner mediaScanner = new MediaScanner(ActivityLauncher.getCurrentContext());
		mediaScanner.scanFile(targetPath);
	}

	/**
	 * Same per-position XOR scheme as in MediaPicker, with the keys 114, 98, 13, 87 and 2.
	 */
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];			
			switch (i % 5) {			
			   case 0:
				 c = (char) (c ^ 114);
				 break;			
			   case 1:
				 c = (char) (c ^ 98);
				 break;										
			   case 2:
				 c = (char) (c ^ 13);
				 break;			
			   case 3:
				 c = (char) (c ^ 87);
				 break;			
			    default:
				 c = (char) (c ^ 2);
				 break;			
			}			
			chars[i] = c;
		}
		return new String(chars).intern();
  	}
  
	private static char[] toCharArray(final String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {			
			chars[0] = (char) (chars[0] ^ 87);
		}  
		return chars;
	}
}
