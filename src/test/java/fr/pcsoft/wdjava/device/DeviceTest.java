/*
 * Robolectric tests of device services: battery state and keep-awake, orientation and acceleration
 * callbacks, biometric and fingerprint authentication, and a blocking read of one orientation
 * axis. Sensors are shadow sensors added to the SensorManager, and events are pushed to whatever
 * listeners the code registered. Results reach a Rappel as lists of strings. Much of the work is
 * posted to the main looper, so the tests idle it before asserting.
 */
package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowFingerprintManager;

import fr.pcsoft.wdjava.Rappel;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceTest
{
	/**
	 * AppContext receives this application context before each test.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void initialiser()
	{
		AppContext.getInstance().setContext(app);
	}

	/** La batterie : le niveau s'arrête sur l'action cachée ; la charge vient du BatteryManager ; la veille suit la charge. */
	@Test
	public void batterieEtVeille()
	{
		Intent etat = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100);
		// Publishes a battery level of 40 on a scale of 100 as sticky state under the standard
		// action.
		app.sendStickyBroadcast(etat);
		// strings[8] (l'action) est vide : aucun état diffusé ne répond au filtre
		assertThrows(NullPointerException.class, BatteryState::getBatteryLevel);

		BatteryManager batterie = app.getSystemService(BatteryManager.class);
		shadowOf(batterie).setIsCharging(true);
		// isCharging reads the BatteryManager shadow, which was just set to charging.
		assertTrue(BatteryState.isCharging(app));
		// Éveillé sur secteur, pas sur batterie
		BatteryState.setKeepAwake(false, 1);
		// While charging, the keep-awake state is active.
		assertTrue(AppContext.getInstance().isVeilleActive());
		// The change only takes effect once a broadcast reaches the receiver below.
		shadowOf(batterie).setIsCharging(false);
		// PowerSaveReceiver écoute les actions cachées (vides) : la diffusion de l'une d'elles applique la veille
		app.sendBroadcast(new Intent(""));
		// The receiver runs on the main looper, so it has to be idled before the check.
		ShadowLooper.idleMainLooper();
		assertFalse(AppContext.getInstance().isVeilleActive());
		BatteryState.setKeepAwake(true, 3);
		// isChargingNow lit l'état diffusé sous l'action et l'extra cachés (vides) : en charge
		app.sendStickyBroadcast(new Intent("").putExtra("", BatteryManager.BATTERY_STATUS_CHARGING));
		assertTrue(BatteryState.isChargingNow());
	}

	/**
	 * Builds an event whose values are x, y and z in that order.
	 */
	private static SensorEvent evenement(Sensor capteur, float x, float y, float z)
	{
		return SensorEventBuilder.newBuilder(capteur, new float[] { x, y, z }).build();
	}

	@Test
	public void orientation() throws Exception
	{
		SensorManager capteurs = app.getSystemService(SensorManager.class);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(capteurs).addSensor(orientation);
		Rappel rappel = new Rappel("pOrientation", 3);

		DeviceSensors.setOrientationCallback(rappel, 7, 5, 1);
		// The first event gives one call, with its three values as strings.
		shadowOf(capteurs).sendSensorEventToListeners(evenement(orientation, 10, 20, 30));
		// Variation sous le seuil : pas d'appel
		shadowOf(capteurs).sendSensorEventToListeners(evenement(orientation, 12, 21, 33));
		// The second event differs by 2, 1 and 3, and only the first event is recorded.
		assertEquals(Arrays.asList(Arrays.asList("10", "20", "30")), rappel.appels);

		// Arrêt de fin d'application puis nouvelle demande : l'écouteur est de nouveau inscrit
		DeviceSensors.stop();
		// stop unregisters every listener that the code had registered.
		assertTrue(shadowOf(capteurs).getListeners().isEmpty());
		DeviceSensors.setOrientationCallback(rappel, 7, 5, 1);
		// A new request after stop registers the listener again.
		assertFalse(shadowOf(capteurs).getListeners().isEmpty());
		// Ends the request with a null callback, the form that seuilDAcceleration shows removing
		// the listener.
		DeviceSensors.setOrientationCallback(null, 7, 5, 1);
	}

	/**
	 * Makes the activity current, starts a request with a prompt and a cancel label, and idles the
	 * main looper. This shows the prompt and delivers any immediate refusal before the caller
	 * checks the result.
	 */
	private Rappel authentifier(Activity activite)
	{
		ActivityLauncher.setCurrentActivity(activite);
		Rappel rappel = new Rappel("pBiometrie", 2);
		BiometricAuthenticator.authenticate2(rappel, "Confirmez", "Annuler");
		ShadowLooper.idleMainLooper();
		return rappel;
	}

	@Test
	public void biometrie()
	{
		// Marks the fingerprint hardware as present with one enrolled fingerprint, so
		// authentication is available.
		FingerprintManager lecteur = app.getSystemService(FingerprintManager.class);
		((ShadowFingerprintManager) Shadow.extract(lecteur)).setIsHardwareDetected(true);
		((ShadowFingerprintManager) Shadow.extract(lecteur)).setDefaultFingerprints(1);
		// An AppCompatActivity is required; biometrieHorsAppCompat shows a plain Activity being
		// refused.
		AppCompatActivity activite = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

		Rappel reussite = authentifier(activite);
		// Seconde demande pendant la première : elle seule reçoit le refus (1), la première reste en cours
		Rappel enDouble = authentifier(activite);
		// The first argument is the result code, and "1" is the refusal.
		assertEquals("1", enDouble.appels.get(0).get(0));
		((ShadowFingerprintManager) Shadow.extract(lecteur)).authenticationSucceeds();
		ShadowLooper.idleMainLooper();
		// The success reaches the first request only, as "0" with an empty second value.
		assertEquals(Arrays.asList(Arrays.asList("0", "")), reussite.appels);

		Rappel annulation = authentifier(activite);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Pressing the dialog's negative button is reported as code "3".
		assertEquals("3", annulation.appels.get(0).get(0));
	}

	/** Hors d'une AppCompatActivity la demande est refusée, et la suivante peut avoir lieu. */
	@Test
	public void biometrieHorsAppCompat()
	{
		FingerprintManager lecteur = app.getSystemService(FingerprintManager.class);
		((ShadowFingerprintManager) Shadow.extract(lecteur)).setIsHardwareDetected(true);
		((ShadowFingerprintManager) Shadow.extract(lecteur)).setDefaultFingerprints(1);
		Rappel refusee = authentifier(Robolectric.buildActivity(Activity.class).setup().get());
		// A request from a plain Activity is refused with "1" at once.
		assertEquals("1", refusee.appels.get(0).get(0));

		Rappel suivante = authentifier(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
		((ShadowFingerprintManager) Shadow.extract(lecteur)).authenticationSucceeds();
		ShadowLooper.idleMainLooper();
		// The later success does not call the refused request a second time.
		assertEquals(1, refusee.appels.size());
		assertEquals(Arrays.asList(Arrays.asList("0", "")), suivante.appels);
	}

	/** Empreinte : le nom du service du lecteur (strings[8]) est caché, la demande rend « indisponible » (2). */
	@Test
	public void empreinteServiceCache()
	{
		Rappel rappel = new Rappel("pEmpreinte", 2);
		FingerprintAuthenticator.getInstance().startAuthentication(rappel, "Posez le doigt", "Mot de passe");
		ShadowLooper.idleMainLooper();
		// This test sets no fingerprint hardware. It expects exactly one call, with code "2" and
		// an empty second value.
		assertEquals(Arrays.asList(Arrays.asList("2", "")), rappel.appels);
	}

	/** Lecture d'un axe depuis un thread de traitement : l'écouteur est posé sur le thread UI, la mesure le retire. */
	@Test
	public void lectureDUnAxe() throws Exception
	{
		SensorManager capteurs = app.getSystemService(SensorManager.class);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(capteurs).addSensor(orientation);
		// getOrientation blocks until a measurement arrives, so it runs on a worker thread while
		// the test thread drives the looper.
		FutureTask<Integer> lecture = new FutureTask<>(() -> DeviceSensors.getOrientation(2));
		new Thread(lecture).start();
		// The listener is registered through the main looper, so the test idles it until
		// registration shows. The sleep gives the worker time to post its work.
		while (shadowOf(capteurs).getListeners().isEmpty())
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
		shadowOf(capteurs).sendSensorEventToListeners(evenement(orientation, 10, 20, 30));
		// Axis 2 gives 20, the second of the three values sent. The timeout makes a hang fail
		// instead of blocking the run.
		assertEquals(Integer.valueOf(20), lecture.get(5, TimeUnit.SECONDS));
		// One reading is enough to unregister the listener.
		assertTrue(shadowOf(capteurs).getListeners().isEmpty());
	}

	@Test
	public void seuilDAcceleration() throws Exception
	{
		SensorManager capteurs = app.getSystemService(SensorManager.class);
		Sensor accelerometre = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(capteurs).addSensor(accelerometre);
		Rappel rappel = new Rappel("pAcceleration", 3);
		DeviceSensors.setAccelerationCallback(rappel, 7, 0.5, 3);
		shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometre, new float[] { 0, 0, 9.5f }).build());
		shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometre, new float[] { 0.25f, 0, 9.5f }).build());
		shadowOf(capteurs).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometre, new float[] { 2, 0, 9.5f }).build());
		// Of three events, two lead to a call. The second differs from the first only by 0.25 on
		// x, and the third by 2.
		assertEquals(2, rappel.appels.size());
		DeviceSensors.setAccelerationCallback(null, 7, 0.5, 3);
		// A null callback removes the accelerometer listener.
		assertTrue(shadowOf(capteurs).getListeners().isEmpty());
	}
}
