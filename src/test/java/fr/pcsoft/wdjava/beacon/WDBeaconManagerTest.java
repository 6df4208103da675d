/*
 * Tests WDBeaconManager region detection under Robolectric. A real BeaconDetectionService is
 * created and registered as the bind target, so startDetection connects to it. Each test then
 * calls the service's library callbacks directly and checks the string arguments that a Rappel
 * records. The first test covers entry and exit notices and shows that stopDetection silences
 * them. The second covers ranging, including a region replaced by its serialized copy.
 */
package fr.pcsoft.wdjava.beacon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.ModelSpecificDistanceCalculator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import fr.pcsoft.wdjava.Rappel;
import fr.pcsoft.wdjava.core.application.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WDBeaconManagerTest
{
	/**
	 * Passed to startDetection and also used as id1 of every beacon built in mesure.
	 */
	private static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";
	/**
	 * Kept so the tests can deliver region and ranging callbacks to it, as the scanning library
	 * would.
	 */
	private WDBeaconManager.BeaconDetectionService service;

	@Before
	public void initialiser()
	{
		Application app = RuntimeEnvironment.getApplication();
		AppContext.getInstance().setContext(app);
		// setupService builds the service and runs onCreate. Registering its binder below makes
		// bindService calls for this component connect to this instance.
		service = Robolectric.setupService(WDBeaconManager.BeaconDetectionService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WDBeaconManager.BeaconDetectionService.class),
			service.onBind(new Intent()));
	}

	/** Entrée puis sortie de la région, notifiées comme la bibliothèque le fait. */
	@Test
	public void entreeSortie()
	{
		// Each call is recorded in appels as a list of its arguments converted to strings.
		Rappel rappel = new Rappel("pBalise", 2);
		// The returned id is reused as the unique id of the Region sent to the service, which ties
		// the callbacks to this detection.
		String id = WDBeaconManager.startDetection(UUID, 1, -1, "Accueil", rappel, false);
		// Lets the work that startDetection posted to the main looper run before any callback
		// arrives.
		ShadowLooper.idleMainLooper();
		Region region = new Region(id, null, null, null);
		service.didEnterRegion(region);
		service.didExitRegion(region);
		// Entry gives the name with "1" and exit gives it with "0", in the order received.
		assertEquals(Arrays.asList(Arrays.asList("Accueil", "1"), Arrays.asList("Accueil", "0")), rappel.appels);
		WDBeaconManager.stopDetection(id);
		// After stopDetection, a new entry for the same region adds nothing, so the count stays at
		// 2.
		service.didEnterRegion(region);
		assertEquals(2, rappel.appels.size());
	}

	/** Mesure : les balises dont la distance n'a pu être estimée sont écartées ; sans balise restante, pas d'appel. */
	@Test
	public void mesure() throws Exception
	{
		Rappel rappel = new Rappel("pDistance", 1);
		// Unlike entreeSortie, the last argument is true, and the test feeds ranging results
		// rather than entry and exit.
		String id = WDBeaconManager.startDetection(UUID, -1, -1, "Salle", rappel, true);
		ShadowLooper.idleMainLooper();
		Region region = new Region(id, null, null, null);
		// Comme le service de balayage de la bibliothèque, qui estime les distances avec son modèle
		Beacon.setDistanceCalculator(new ModelSpecificDistanceCalculator(RuntimeEnvironment.getApplication(), null));
		// RSSI -60 against a tx power of -59 lets the model calculator estimate a distance.
		Beacon proche = new Beacon.Builder().setId1(UUID).setId2("1").setId3("2").setRssi(-60).setTxPower(-59).build();
		// With an RSSI of 0 the library's calculator gives no estimate, so this is the beacon
		// expected to be dropped.
		Beacon inconnue = new Beacon.Builder().setId1(UUID).setId2("1").setId3("3").setRssi(0).setTxPower(-59).build();
		service.didRangeBeaconsInRegion(Collections.singletonList(inconnue), region);
		// With only the unestimated beacon left after filtering, no call is made.
		assertEquals(0, rappel.appels.size());
		service.didRangeBeaconsInRegion(Arrays.asList(proche, inconnue), region);
		// The mixed list gives exactly one call, not one per beacon.
		assertEquals(1, rappel.appels.size());
		// Région restaurée (sauvée deux fois) : sa procédure est retrouvée par son nom dès la première mesure
		WDBeaconManager.regions.put(id, copier(copier(WDBeaconManager.regions.get(id))));
		service.didRangeBeaconsInRegion(Collections.singletonList(proche), region);
		// One ranging on the replaced region adds exactly one call.
		assertEquals(2, rappel.appels.size());
	}

	/**
	 * Round-trips a region through Java serialization, as a save and a later restore would. The
	 * copy is a new object, and any transient field comes back with its default value.
	 */
	private static WDBeaconRegion copier(WDBeaconRegion region) throws Exception
	{
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		// Closing the stream in try-with-resources flushes its buffer before toByteArray reads the
		// bytes.
		try (ObjectOutputStream sortie = new ObjectOutputStream(octets))
		{
			sortie.writeObject(region);
		}
		return (WDBeaconRegion) new ObjectInputStream(new ByteArrayInputStream(octets.toByteArray())).readObject();
	}
}
