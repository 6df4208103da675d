/*
 * Robolectric tests for MediaSaver.saveToGallery and MediaPicker.pickMedia on SDK 35, with
 * AppContext pointed at the Robolectric application before each test. One test runs both calls
 * with no permission granted and checks that each exception carries the same error code. The other
 * grants permissions on the shadow application and saves the same cache file twice into the public
 * Pictures directory. It then checks the byte-for-byte copy, the numbered duplicate, a failure for
 * a missing source and a failure for the picker.
 */
package fr.pcsoft.wdjava.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.Rappel;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.media.MediaException;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MediaSaverTest
{
	/**
	 * One application instance is shared by the setup and both tests, so the permissions granted
	 * through its shadow and the files under its cache directory belong to the context handed to
	 * AppContext.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void initialiser()
	{
		// Runs before every test, so the AppContext singleton always holds this Robolectric
		// application and never one left by another test class.
		AppContext.getInstance().setContext(app);
	}

	/** Les noms des permissions demandées sont cachés (vides) : non accordés, ils arrêtent l'enregistrement et le choix. */
	@Test
	public void permissionsCachees()
	{
		// The path does not exist, yet the expected failure is a FileException with a fixed code
		// rather than the MediaException a missing file gives once permissions are granted.
		FileException refus = assertThrows(FileException.class, () -> MediaSaver.saveToGallery(new WDChaine("/x.jpg")));
		assertEquals(101794, refus.getErrorCode());
		MediaException choix = assertThrows(MediaException.class, () -> MediaPicker.pickMedia(MediaPicker.MODE_IMAGE, new Rappel("p", 1)));
		assertEquals(101794, choix.getErrorCode());
	}

	/**
	 * Les permissions (cachées) accordées : la photo est copiée dans Pictures, un nom déjà pris est numéroté ;
	 * le choix d'une photo s'arrête sur l'action cachée du sélecteur, qu'aucune application ne traite.
	 */
	@Test
	public void enregistrerPuisChoisir() throws Exception
	{
		shadowOf(app).grantPermissions("");
		File photo = new File(app.getCacheDir(), "photo.jpg");
		// Arbitrary bytes written to a cache file, against which the gallery copy is later
		// compared byte for byte.
		byte[] octets = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3 };
		try (FileOutputStream sortie = new FileOutputStream(photo))
		{
			sortie.write(octets);
		}
		// Saving the same file twice: the first call keeps the name photo.jpg; the second finds
		// that name taken and inserts the number 1 before the extension, giving photo1.jpg.
		MediaSaver.saveToGallery(new WDChaine(photo.getPath()));
		MediaSaver.saveToGallery(new WDChaine(photo.getPath()));
		File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		assertArrayEquals(octets, Files.readAllBytes(new File(album, "photo.jpg").toPath()));
		assertTrue(new File(album, "photo1.jpg").exists());

		// With permissions granted, a source file that was never created fails with MediaException
		// instead of the FileException seen without permissions.
		assertThrows(MediaException.class, () -> MediaSaver.saveToGallery(new WDChaine(new File(app.getCacheDir(), "absente.jpg").getPath())));
		assertThrows(MediaException.class, () -> MediaPicker.pickMedia(MediaPicker.MODE_IMAGE, new Rappel("p", 1)));
	}
}
