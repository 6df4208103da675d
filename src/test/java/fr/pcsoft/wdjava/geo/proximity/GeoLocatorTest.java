/*
 * Robolectric tests for the GeoLocator singleton on SDK 35. One test checks that starting updates
 * and reading the last position both end in NullPointerException. It then feeds a Location
 * straight into onLocationChanged and checks what the Rappel recorded. The other test checks that
 * out-of-range arguments to the start, proximity and current-location calls throw WDException.
 * Both tests use the same singleton instance, so a callback kept by one call stays in place for
 * later calls.
 */
package fr.pcsoft.wdjava.geo.proximity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.location.Location;
import android.location.LocationManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fr.pcsoft.wdjava.Rappel;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDException;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GeoLocatorTest
{
	@Before
	public void initialiser()
	{
		AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	/**
	 * Le nom du service de localisation (strings[4]) est caché : aucun gestionnaire, le suivi et la dernière position
	 * s'arrêtent là. La procédure de suivi, déjà retenue, reçoit la position que le gestionnaire donnerait.
	 */
	@Test
	public void position()
	{
		GeoLocator geo = GeoLocator.getInstance();
		Rappel rappel = new Rappel("pPosition", 1);
		// This call throws, but it has already stored rappel as the tracking callback; the
		// onLocationChanged call below depends on that stored callback.
		assertThrows(NullPointerException.class, () -> geo.startLocationUpdates(rappel, 100, 10));
		assertThrows(NullPointerException.class, geo::getLastKnownPosition);

		Location lieu = new Location(LocationManager.GPS_PROVIDER);
		lieu.setLatitude(48.5);
		lieu.setLongitude(2.25);
		// Calling the listener method directly delivers a position without any location manager,
		// reaching the callback that startLocationUpdates left in place.
		geo.onLocationChanged(lieu);
		// Rappel.appels holds one argument list per call: here a single call with one argument,
		// the latitude and the longitude joined by a comma in their plain double form.
		assertEquals(Arrays.asList(Arrays.asList("48.5,2.25")), rappel.appels);
	}

	@Test
	public void parametresInvalides()
	{
		GeoLocator geo = GeoLocator.getInstance();
		// An interval of 0 is rejected; the next line keeps the interval at 100 and shows that a
		// distance of -1 is rejected too.
		assertThrows(WDException.class, () -> geo.startLocationUpdates(new Rappel("p", 1), 0, 10));
		assertThrows(WDException.class, () -> geo.startLocationUpdates(new Rappel("p", 1), 100, -1));
		// A negative value in the fourth argument of addProximityAlert is rejected.
		assertThrows(WDException.class, () -> geo.addProximityAlert(new Rappel("p", 1), 48.5, 2.25, -1, 10));
		assertThrows(WDException.class, () -> geo.getCurrentLocation(0, "", null));
	}
}
