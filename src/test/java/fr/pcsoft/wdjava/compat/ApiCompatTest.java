/*
 * Checks that configureRecorder picks its camcorder profile from the boolean argument. Camera 0 is
 * registered as back-facing with a high and a low profile, and each profile is recognised by its
 * video width.
 */
package fr.pcsoft.wdjava.compat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

/** Enregistreur vidéo : la qualité maximale demandée prend le profil haute qualité de la caméra arrière, sinon le bas. */
@RunWith(RobolectricTestRunner.class)
public class ApiCompatTest
{
	@Test
	public void qualiteDeLEnregistreur()
	{
		// Registers camera 0 as back-facing, so a lookup of the rear camera finds this id.
		Camera.CameraInfo arriere = new Camera.CameraInfo();
		arriere.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, arriere);
		// In createProfile the 7th and 8th arguments are the frame width and height. The high
		// profile is 1920 wide and the low one 176, which makes the two distinguishable.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
			ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_HIGH, 2, 2, 1000000, 30, 1920, 1080, 3, 128000, 44100, 2));
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
			ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_LOW, 2, 2, 64000, 15, 176, 144, 3, 12000, 8000, 1));
		MediaRecorder haute = new MediaRecorder();
		ApiCompat.getInstance().configureRecorder(haute, true);
		// The shadow keeps the video size the recorder was given, which shows which profile was
		// applied.
		assertEquals(1920, shadowOf(haute).getVideoWidth());
		MediaRecorder basse = new MediaRecorder();
		ApiCompat.getInstance().configureRecorder(basse, false);
		// With false, the 176-wide low profile is applied.
		assertEquals(176, shadowOf(basse).getVideoWidth());
	}
}
