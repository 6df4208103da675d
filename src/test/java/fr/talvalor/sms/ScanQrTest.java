/*
 * Drives the QR window through Session: clicking BTN_SCAN_QR opens FEN_QR, and Session.scanner
 * feeds it camera frames. Once FEN_QR has closed, the first decoded text is expected in
 * SAI_IMPORT_PARAMETRES of FEN_Main. The private camera and fil fields of the preview view are
 * read by reflection. They show that the preview runs and that the camera is released when the
 * window closes. A back press must close FEN_QR without touching the field.
 */
package fr.talvalor.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.talvalor.sms.wdgen.GWDFFEN_Main;
import fr.talvalor.sms.wdgen.GWDFFEN_QR;

/** BTN_SCAN_QR ouvre FEN_QR ; le premier code lu par la caméra va dans SAI_IMPORT_PARAMETRES et ferme FEN_QR. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	@Test
	public void scanRemplitLeChampEtFermeFenQr() throws Exception
	{
		session.lancer(false);
		session.cliquer("BTN_SCAN_QR");
		assertEquals(GWDFFEN_QR.WDActiviteFenetre.class, session.courante().getClass());
		// Une image sans code ne décode rien
		session.scanner("");
		// A blank frame leaves FEN_QR on top.
		assertEquals(GWDFFEN_QR.WDActiviteFenetre.class, session.courante().getClass());
		SurfaceView apercu = (SurfaceView) session.champ("CAM_SansNom1");
		// The private camera field of the preview view gives the shadowed camera, whose previewing
		// state shows that scanner started the preview.
		Field champCamera = apercu.getClass().getDeclaredField("camera");
		champCamera.setAccessible(true);
		Camera camera = (Camera) champCamera.get(apercu);
		assertTrue(shadowOf(camera).isPreviewing());
		session.scanner("SERVEUR=10.0.0.5;PORT=3306");
		assertEquals(GWDFFEN_Main.WDActiviteFenetre.class, session.courante().getClass());
		assertEquals("SERVEUR=10.0.0.5;PORT=3306", Session.descendant(session.champ("SAI_IMPORT_PARAMETRES"), EditText.class).getText().toString());
		// La fermeture de FEN_QR libère la caméra (sur son thread, qui s'arrête ensuite)
		Field fil = apercu.getClass().getDeclaredField("fil");
		fil.setAccessible(true);
		((Thread) fil.get(apercu)).join(5000);
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void retourLaisseLeChamp()
	{
		session.lancer(false);
		session.cliquer("BTN_SCAN_QR");
		// No dialog is open, so retour sends a back press to FEN_QR.
		session.retour();
		assertEquals(GWDFFEN_Main.WDActiviteFenetre.class, session.courante().getClass());
		assertTrue(Session.descendant(session.champ("SAI_IMPORT_PARAMETRES"), EditText.class).getText().toString().isEmpty());
	}
}
