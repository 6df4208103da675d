/*
 * Keeps the registry of beacon regions the application asks for and hands them to a bound Android
 * Service that drives the AltBeacon BeaconManager. startDetection gives each region a
 * counter-based id and stores it in regions, and also in mesurees when distances are wanted. It
 * then starts the region on the service at once or, if there is no service yet, starts the
 * connection a single time. On creation the service starts every stored region. Library callbacks
 * are matched by unique id to a stored region, which then calls its procedure. Both collections
 * are updated only while holding the lock on regions.
 */
package fr.pcsoft.wdjava.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppContext;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Détection des balises (AltBeacon) : surveillance de l'entrée et de la sortie d'une région, ou mesure des balises
 * d'une région. Les régions sont confiées au service BeaconDetectionService, lié à la première demande ; la
 * bibliothèque lui notifie les entrées, sorties et détections, qu'il transmet à la procédure de la région.
 */
public final class WDBeaconManager
{
	/** Régions en cours, par identifiant. */
	static final Map<String, WDBeaconRegion> regions = new HashMap<>();
	/** Identifiants des régions mesurées (les autres sont surveillées). */
	private static final Set<String> mesurees = new HashSet<>();
	/**
	 * The counter is read and incremented only inside the regions lock, so ids are unique and
	 * start at 1.
	 */
	private static int compteur = 0;

	/**
	 * service is never assigned in this class; while it is null, startDetection only stores
	 * regions and leaves starting them to the service's onCreate pass.
	 */
	static BeaconDetectionService service = null;
	static BeaconServiceConnection serviceConnection = null;

	private WDBeaconManager()
	{
	}

	/**
	 * Démarre la détection des balises d'UUID uuid (major, minor : négatifs pour toute valeur). distance : faux, la
	 * procédure reçoit le groupe et l'état à l'entrée (1) et à la sortie (0) de la région ; vrai, elle reçoit le
	 * tableau des balises détectées à chaque mesure. Rend l'identifiant de la région.
	 */
	public static String startDetection(String uuid, int major, int minor, String label, Procedure procedure, boolean distance)
	{
		final WDBeaconRegion region;
		synchronized (regions)
		{
			final String id = String.valueOf(++compteur);
			// A negative major or minor becomes a null identifier, which acts as a wildcard. Major
			// 5 with minor -1 therefore matches every beacon of that UUID with major 5, whatever
			// its minor.
			region = new WDBeaconRegion(id, Identifier.parse(uuid), major < 0 ? null : Identifier.fromInt(major),
				minor < 0 ? null : Identifier.fromInt(minor), label);
			// The procedure is wrapped once and kept on the region; the service later reaches it
			// through enter, exit or dispatchDetections.
			region.setCallback(WDCallback.create(procedure, -1, true));
			regions.put(id, region);
			// The measuring flag must be recorded before demarrer runs, because demarrer picks
			// ranging or monitoring from membership in mesurees.
			if (distance)
				mesurees.add(id);
		}
		// This runs outside the lock. An existing service starts the region now. Otherwise the
		// connection is created only once, and the region waits in the map until the new service
		// starts all stored regions.
		if (service != null)
			service.demarrer(region);
		else if (serviceConnection == null)
		{
			serviceConnection = new BeaconServiceConnection();
			serviceConnection.start();
		}
		return region.getUniqueId();
	}

	/** Arrête la détection de la région. */
	public static void stopDetection(String id)
	{
		final WDBeaconRegion region;
		synchronized (regions)
		{
			// Once the region is removed under the lock, later library callbacks for this id find
			// nothing and are dropped.
			region = regions.remove(id);
			if (region != null && service != null)
				service.arreter(region);
			mesurees.remove(id);
		}
		// clear runs outside the lock, at a point where no callback can find the region any more.
		if (region != null)
			region.clear();
	}

	/**
	 * Service qui tient les régions dans la bibliothèque et reçoit ses notifications.
	 */
	public static class BeaconDetectionService extends Service implements MonitorNotifier, RangeNotifier
	{
		private BeaconManager beaconManager = null;
		private BeaconActivityPowerSaver powerSaver = null;

		@Override
		public void onCreate()
		{
			super.onCreate();
			// The notifiers are registered on the application-wide BeaconManager, so this service
			// receives the callbacks for every region.
			beaconManager = BeaconManager.getInstanceForApplication(this);
			beaconManager.addMonitorNotifier(this);
			beaconManager.addRangeNotifier(this);
			powerSaver = new BeaconActivityPowerSaver(this, this);
			AppContext.getInstance().addApplicationListener(new BeaconAlarmScheduler(this));
			// Starting every stored region here picks up the regions requested before the service
			// existed.
			onApplicationResumed();
		}

		@Override
		public IBinder onBind(Intent intent)
		{
			return new BeaconServiceBinder(this);
		}

		void demarrer(WDBeaconRegion region)
		{
			if (mesurees.contains(region.getUniqueId()))
				beaconManager.startRangingBeacons(region);
			else
				beaconManager.startMonitoring(region);
		}

		void arreter(WDBeaconRegion region)
		{
			// Both kinds of detection are stopped, so the caller need not know which one the
			// region used.
			beaconManager.stopRangingBeacons(region);
			beaconManager.stopMonitoring(region);
		}

		/** Retour de l'application au premier plan : les régions en cours sont (re)confiées à la bibliothèque. */
		void onApplicationResumed()
		{
			// The lock keeps the map from changing while it is being iterated.
			synchronized (regions)
			{
				for (WDBeaconRegion region : regions.values())
					demarrer(region);
			}
		}

		/** Entrée (état 1) ou sortie (0) de la région : appel de sa procédure. */
		void notifyRegionState(WDBeaconRegion region, int state)
		{
			try
			{
				// INSIDE leads to enter; every other state, OUTSIDE included, leads to exit.
				if (state == MonitorNotifier.INSIDE)
					region.enter();
				else
					region.exit();
			}
			catch (BeaconException e)
			{
				// Région sans procédure : rien à notifier
			}
		}

		@Override
		public void didEnterRegion(Region region)
		{
			notifier(region, MonitorNotifier.INSIDE);
		}

		@Override
		public void didExitRegion(Region region)
		{
			notifier(region, MonitorNotifier.OUTSIDE);
		}

		@Override
		public void didDetermineStateForRegion(int state, Region region)
		{
		}

		private void notifier(Region region, int state)
		{
			final WDBeaconRegion beaconRegion;
			synchronized (regions)
			{
				// The lookup key is the library region's unique id. A region stopped in the
				// meantime gives null, and its event is dropped.
				beaconRegion = regions.get(region.getUniqueId());
			}
			if (beaconRegion != null)
				notifyRegionState(beaconRegion, state);
		}

		@Override
		public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region)
		{
			final WDBeaconRegion beaconRegion;
			synchronized (regions)
			{
				beaconRegion = regions.get(region.getUniqueId());
			}
			if (beaconRegion == null)
				return;
			// Each Beacon is copied into a WDBeaconInfoDetection, and a measurement with no
			// beacons still dispatches an empty list.
			final List<WDBeaconInfoDetection> detections = new ArrayList<>();
			for (Beacon beacon : beacons)
				detections.add(new WDBeaconInfoDetection(beacon));
			beaconRegion.dispatchDetections(detections);
		}
	}
}
