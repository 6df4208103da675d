package fr.pcsoft.wdjava.geo.proximity;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.Procedure;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Gestionnaire de géo-localisation
 */
public class GeoLocator implements LocationListener {

	private final static String [] strings = {
		/*0*/ decode(prepare("")),
		/*1*/ decode(prepare("")),
		/*2*/ decode(prepare("")),
		/*3*/ decode(prepare("")),
		/*4*/ decode(prepare("")),
		/*5*/ decode(prepare("")),
		/*6*/ decode(prepare("")),
		/*7*/ decode(prepare("")),
		/*8*/ decode(prepare("")),
		/*9*/ decode(prepare("")),
		/*10*/decode(prepare(""))
	};

	private final static int OUT_OF_SERVICE 		= 0;
	private final static int TEMPORARILY_UNAVAILABLE = 1;
	private final static int AVAILABLE 			 	= 2;
	private final static int STATUS_OTHER 			 = 3;


	/**
	 * Instance unique du Geo-Locator
	 */
	static GeoLocator instance = null;

	static int counter = 1;

	static {
		// Ce n'est pas un service d'arrière plan ou de synchronization
		// donc on ajoute le nécessaire pour gérer sa fin
		AppContext.getInstance().addApplicationListener(new GeoShutdownHook());
	}

	/**
	 * Méthode permettant de déterminer si l'objet {@link GeoLocator}'est instancié ou non.
	 * @return Vrai ou faux selon l'intanciation ou non de l'objet de géa-localisation
	 */
	public final static boolean isInstantiated() {
		return instance != null;
	}

	/**
	 * Méthode permettant de récupérer l'instance unique du service de géo-localisation dédiée
	 * à l'application en cours d'exécution.
	 * @return L'instance du service de géo-localisation de l'application
	 */
	public static GeoLocator getInstance() {
		if ( !isInstantiated() )
			instance = new GeoLocator();
		return instance;
	}


	/**
	 * Identifiant du provider à utiliser pour obtenir les informations de positionnement.
	 */
	private String providerName = "";

	/**
	 * Gestionnaire de localisation
	 */
	LocationManager locationManager = null;

	/**
	 * Callback utilisée pour la notification des informations de position
	 */
	private WDCallback locationCallback = null;

	/**
	 * Callback utilisée pour la notification des changements de statut
	 */
	private WDCallback statusCallback = null;

	/**
	 * Liste des alertes de proximité enregistrées sur le service de géa-localisation
	 */
	LinkedList<ProximityReceiver> proximityAlerts = null;

	/**
	 * Liste des observateurs actifs sur le service de géo-localisation
	 */
	List<LocationListener> activeListeners = new LinkedList<LocationListener>();


	/**
	 * Constructeur par défaut du service de géo-localisation
	 */
	private GeoLocator() {
		super();
	}


	/**
	 * Méthode permettant de récupérer une valeur représentant la précision du provider
	 * @return 0 si aucun provider, 2 pour une précision fine, 1 sinon
	 * @throws GeoException
	 */
	public int getProviderAccuracy() throws GeoException {
		final LocationProvider provider = getProvider2();
		if ( provider == null )
			return 0;

		final int accuracy = provider.getAccuracy();
		if ( accuracy == Criteria.ACCURACY_FINE )
			return 2;
		return 1;
	}

	/**
	 * Méthode permettant de déterminer si le provider prend en compte ou non la gestion de
	 * l'altitude dans les informations de positionnement.
	 * @return Vrai si le provider sait fournir l'altitude dans les informations de positionnement
	 * @throws GeoException
	 */
	public boolean supportsAltitude() throws GeoException {
		final LocationProvider provider = getProvider2();
		if ( provider == null )
			return false;
		return provider.supportsAltitude();
	}

	/**
	 * Méthode permettant de déterminer si le provider travaille avec les directions. Si c'est le
	 * cas, le positionnement retourné peut contenir l'information de direction.
	 * @return Vrai si le provider fonctionne avec les directions
	 * @throws GeoException
	 */
	public boolean supportsBearing() throws GeoException {
		final LocationProvider provider = getProvider2();
		if ( provider == null )
			return false;
		return	provider.supportsBearing();
	}

	/**
	 * Méthode permettant de déterminer si le provider gère la problématique de la vitesse.
	 * @return Vrai si le provider utilise la vitesse dans les informations de positionnement.
	 * @throws GeoException
	 */
	public boolean supportsSpeed() throws GeoException {
		final LocationProvider provider = getProvider2();
		if ( provider == null )
			return false;
		return	provider.supportsSpeed();
	}

	/**
	 * Méthode permettant de récupérer une valeur représentant la puissance requise par le provider.
	 * @return 0 si aucun provider, 32 pour une puissance faible, 128 pour une puissance élevée,
	 *         64 sinon
	 * @throws GeoException
	 */
	public int getPowerLevel() throws GeoException {
		final LocationProvider provider = getProvider2();
		if ( provider == null )
			return 0;

		switch (provider.getPowerRequirement()) {
			case Criteria.POWER_LOW :
				return 32;

			case Criteria.POWER_HIGH :
				return 128;

			default :
				return 64;
		}
	}

	/**
	 * Méthode permettant de récupérer le provider de géo-localisation en cours.
	 * @return Le provider utilisé par le service
	 * @throws GeoException
	 */
	public LocationProvider getProvider2() throws GeoException {
		// Vérifie l'état de l'application
		checkApplicationState();
		return getLocationManager(true).getProvider(getProviderName());
	}

	/**
	 * Méthode permettant de notifier l'application du changement d'état du service.
	 * @param status Le code représentant le nouvel état du service de géo-localisation.
	 */
	private void notifyStatus(int status) {
		if ( statusCallback != null ) {
			WDObjet param[];
			final int nb = statusCallback.getParameterCount();
			param = new WDObjet[nb];

			if ( nb >= 1 )
				param[0] = WDCallback.toParameter(status);
			statusCallback.execute(param);
		}
	}

	/**
	 * Vérifie que l'application est dans un état permettant l'utilisation du service.
	 * @throws GeoException Si l'état de l'application ne le permet pas
	 */
	private final void checkApplicationState() throws GeoException {
		try {
			AppContext.getInstance().checkState(true);
		} catch (ApplicationException e) {
			throw new GeoException(690010, e.getMessage());
		}
	}

	/**
	 * Méthode permettant de récupérer le service de géo-localisation, s'il est déjà créé ou
	 * sinon de le créer s'il n'est pas encore accessible.
	 * @return Le service de géo-localisation à utiliser
	 * @throws GeoException En cas d'erreur liée à la récupération du service de géo-localisation
	 */
	private LocationManager getLocationManager(final boolean checkEnabled) throws GeoException {
		if ( locationManager == null )
			locationManager = (LocationManager) AppContext.getInstance().getSystemService(strings[4]);

		if ( checkEnabled ) {
			// On vérifie que le provider requis est activé
			final String providerName = getProviderName();

			try {
				if ( !locationManager.isProviderEnabled(providerName) )
					throw new GeoException(ResourceLoader.getDefaultMessage(strings[3], providerName));
			} catch (GeoException e) {
				throw e;
			}
		}
		return locationManager;
	}

	/**
	 * Méthode permettant de stopper les mises à jour du géo-positionnement.
	 * <br>Si les mises à jour de statuts sont encore actives, elles seront conservées pour ne
	 * stopper que les notifications de positions.
	 * <br>En revanche, si plus aucune notification n'est demandée (ni de statut ni des informations
	 * de positionnement) alors plus aucune notification n'est réalisée et l'écoute du service de
	 * géo-localisation est stoppée.
	 * @throws GeoException En cas d'erreur lié à l'arrêt de l'écoute du service de géo-localisation
	 */
	public synchronized void stopLocationUpdates() throws GeoException {
		try {
			// Un seul observateur utilisé avec le provider natif de géo-localisation
			// donc support commun pour la notification des statuts et des informations
			// de positionnement
			locationCallback = null;
			// On vérifie si le support est encore nécessaire
			if ( statusCallback == null )
				getLocationManager(false).removeUpdates(this);
		} catch (GeoException e) {
			throw e;
		}
	}

	/**
	 * Méthode permettant d'arrêter la demande de mise à jour du statut.
	 * <br>Si les mises à jour du positionnement sont encores actives, elle seront conservées pour
	 * ne stopper que les notifications de statut.
	 * <br>En revanche, si plus aucune notification n'est demandée (ni de statut ni des informations
	 * de positionnement) alors plus aucune notification n'est réalisée et l'écoute du service de
	 * géo-localisation est stoppée.
	 * @throws GeoException
	 */
	public synchronized void stopStatusUpdates() throws GeoException {
		try {
			// Un seul observateur utilisé avec le provider natif de géo-localisation
			// donc support commun pour la notification des statuts et des informations
			// de positionnement
			statusCallback = null;
			// On vérifie si le support est encore nécessaire
			if ( locationCallback == null )
				getLocationManager(false).removeUpdates(this);
		} catch (GeoException e) {
			throw e;
		}
	}

	/**
	 * Gestion de l'arrêt du service de géo-localisation en cours d'exécution.
	 * @throws GeoException
	 */
	public synchronized void stop() throws GeoException {
		// Gestion de la notication des statuts
		stopStatusUpdates();
		// Gestion de la notification des positions
		stopLocationUpdates();
		// Gestion des listeners qui n'ont pas été informés de la fin du service
		if ( !activeListeners.isEmpty() ) {
			// Récupération du gestionnaire de localisation
			final LocationManager mgr = getLocationManager(false);
			// Puis suppression progressive des listeners encore actif
			for ( final LocationListener listener : activeListeners )
				mgr.removeUpdates(listener);
			// Et nettoyage de la liste
			activeListeners.clear();
		}
		// Gestion des alertes de proximité
		if ( proximityAlerts != null ) {
			final Context ctx = AppContext.getInstance().getContext();
			final LocationManager mgr = getLocationManager(false);
			final Iterator<ProximityReceiver> it = proximityAlerts.iterator();
			ProximityReceiver proxReceiver;
			while ( it.hasNext() ) {
				proxReceiver = it.next();
				it.remove();
				proxReceiver.unregister(ctx, mgr);
			}
		}
		// Réinitialisation du provider à utiliser
		providerName = "";
		// Et libération du service de géo-localisation natif
		locationManager = null;
	}

	/**
	 * Méthode permettant de récupérer l'id du provider à utiliser pour l'obtention des
	 * informations de positionnement.
	 * @return L'id du provider utilisé par le service
	 */
	public synchronized String getProviderName() {
		if ( providerName == null || providerName.equals("") ) {
			try {
				// Configuration par défaut à partir des critères
				setCriteria(4, 33);
				// Si aucun provider ne correspond, on choisit selon l'activation
				if ( StringUtils.isEmpty(providerName) ) {
					if ( getLocationManager(false).isProviderEnabled(strings[5]) )
						providerName = strings[5];
					else
						providerName = strings[7];
				}

			} catch ( GeoException e ) {
				// On pousse en debug propre, car cela ne doit pas se produire
				DebugLog.log(strings[10],e);
				// Et on retourne le provider par défaut
				return strings[5];
			}
		}
		return providerName;
	}

	/**
	 * Méthode permettant de réaliser une configuration automatisée du service de géa-localisation
	 * en fontcion de la combinaison des critères présentés en paramètres.
	 * @param mode
	 * @param attribs
	 * @throws GeoException
	 */
	public synchronized void setCriteria(final int mode,
										 final int attribs) throws GeoException {
		// Vérifie l'état de l'application
		checkApplicationState();
		if ( mode == 4 ) {
			final Criteria appCriteria = new Criteria();
			if ( (attribs&2) == 2 )
				appCriteria.setAccuracy(Criteria.ACCURACY_FINE);
			else if ( (attribs&1) == 1 )
				appCriteria.setAccuracy(Criteria.ACCURACY_COARSE);

			// Gestion du niveau de puissance nécessaire
			if ( (attribs&0x80) == 0x80 )
				appCriteria.setPowerRequirement(Criteria.POWER_HIGH);
			else if ( (attribs&0x40) == 0x40 )
				appCriteria.setPowerRequirement(Criteria.POWER_MEDIUM);
			else if ( (attribs&0x20) == 0x20 )
				appCriteria.setPowerRequirement(Criteria.POWER_LOW);

			// Gestion des autres critères
			appCriteria.setAltitudeRequired((attribs&8) == 8);
			appCriteria.setBearingRequired((attribs&4) == 4);
			appCriteria.setSpeedRequired((attribs&0x10) == 0x10);

			providerName = getLocationManager(false).getBestProvider(appCriteria, true);
		} else if ( mode == 2 ) {
			providerName = strings[7];
		} else {
			// Par défaut
			providerName = strings[5];
		}
	}

	/**
	 * Méthode permettant de récupérer le type du provider de géo-localisation en cours.
	 * @return 1 pour le provider par défaut, 2 sinon
	 */
	public int getProviderType() {
		return getProviderName().equals(strings[5]) ? 1
											: 2;
	}

	/**
	 * Méthode permettat de récupérer le statut du service de géo-localisation natif.
	 * @return Le statut du service de géa-localisation
	 * @throws GeoException En cas d'erreur liée à la récupération du statut du service
	 */
	public synchronized int getProviderAvailability() throws GeoException {
		try {
			if ( getLocationManager(false).isProviderEnabled(getProviderName()) )
				return 1;

		} catch (GeoException e) {
			throw e;
		}
		return 2;
	}

	/**
	 * Méthode permettant de commencer à récupérer les informations de positionnement périodiques.
	 * @param callback Le callback utilisé pour la notification des informations de positionnement
	 * @param minTime La durée minimum entre deux notifications de positionnement 
	 * @param minDist La distance minimum avant de pouvoir générer une information de positionnement
	 * @throws GeoException En cas d'erreur liée à la mise en place de l'écoute de la génération des
	 *             informations de positionnement
	 */
	public synchronized void startLocationUpdates(final Procedure callback,
														final int minTime,
														final double minDist) throws GeoException {
		if ( minTime <= 0 )
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[1]));

		if ( minDist <= 0 )
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[0]));

		// Vérifie l'état de l'application
		checkApplicationState();

		// Identification du callback à utiliser
		locationCallback = WDCallback.create(callback, -1, true);
		// Demande de mise à jour des informations de géo-localisation
		ThreadUtils.prepareLooper();
		getLocationManager(false).requestLocationUpdates(getProviderName(), minTime * 10, (float) minDist, this);
	}

	/**
	 * Méthode permettant de commencer à recevoir les notifications de changement de statut.
	 * @param callback Le callback utilisé pour la notification des statuts
	 * @throws GeoException
	 */
	public synchronized void startStatusUpdates(final Procedure callback) throws GeoException {
		// Identification du callback à utiliser
		statusCallback = WDCallback.create(callback, -1, true);
		ThreadUtils.prepareLooper();
		// Vérifie l'état de l'application
		checkApplicationState();
		getLocationManager(false).requestLocationUpdates(getProviderName(), 60000L, 100.0F, this);
	}

	/**
	 * Gestion de la réception d'une nouvelle position.
	 * @param location La nouvelle position
	 */
	@Override
	public synchronized void onLocationChanged(Location location) {
		if ( locationCallback != null ) {
			WDObjet param[];
			final int nb = locationCallback.getParameterCount();
			param = new WDObjet[nb];

			if ( nb >= 1 ) {
				final WDGeoPosition position = new WDGeoPosition(location);
				position.setUpdated(true);
				param[0] = position;
			}
			locationCallback.execute(param);
		}
	}

	/**
	 * Gestion de la réception des alertes de statut de changement de provider.
	 * @param provider L'identifiant du provider à vérifier
	 */
	@Override
	public synchronized void onProviderDisabled(String provider) {
		notifyStatus(AVAILABLE);
	}

	/**
	 * Gestion de la réception des alertes de statut de changement de provider.
	 * @param provider L'identifiant du provider à vérifier
	 */
	@Override
	public synchronized void onProviderEnabled(String provider) {
		notifyStatus(TEMPORARILY_UNAVAILABLE);
	}

	/**
	 * Gestion de la réception des alertes de statut de changement de provider.
	 * @param provider L'identifiant du provider à vérifier
	 * @param status Le statut à analyser
	 * @param extras Les données en rappel des informations de positionnement
	 */
	@Override
	public synchronized void onStatusChanged(String provider,
											int status,
											Bundle extras) {
		int retour = 5;
		switch ( status ) {
			case LocationProvider.OUT_OF_SERVICE :
				retour = 3;
				break;

			case LocationProvider.TEMPORARILY_UNAVAILABLE :
				retour = 4;
				break;
		}
		notifyStatus(retour);
	}


	/**
	 * Méthode permettant d'ajouter une alerte de proximité par rapport à une coordonnée de points.
	 * @param callback La callback représentant le reciver du succès de la proximité avec le point
	 * @param latitude La latitude du point par rapport auquel l'alerte de proximité sera fournie
	 * @param longitude La longitude du point par rapport auquel l'alerte de proximité sera fournie
	 * @param radius Le rayon en mètres de la zone d'intérêt autour du point de référence
	 * @param timeout Le délai de validité de l'alerte
	 * @return L'id de l'alerte générée pour pouvoir être supprimée en cas de besoin
	 */
	public synchronized int addProximityAlert(final Procedure callback,
												final double latitude,
												final double longitude,
												final double radius,
												final int timeout) throws GeoException {
		if ( radius < 0 )
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[6]));

		// Vérifie l'état de l'application
		checkApplicationState();
		// Préparation du callback
		final WDCallback cb = WDCallback.create(callback, -1, true);
		final Context ctx = AppContext.getInstance().getContext();
		final ProximityReceiver proxReceiver = new ProximityReceiver(this, ctx, cb);
		final LocationManager locMgr = getLocationManager(false);
		locMgr.addProximityAlert(latitude,
				longitude,
				(float)radius,
				(timeout*10 < 0?-1:timeout*10),
				proxReceiver.getPendingIntent());
		ctx.registerReceiver(proxReceiver, proxReceiver.createIntentFilter());
		if ( proximityAlerts == null )
			proximityAlerts = new LinkedList<ProximityReceiver>();
		proximityAlerts.add(proxReceiver);
		return proxReceiver.getReceiverId();
	}

	public synchronized void removeProximityAlert(final int id) {
		// Aucune alerte enregistrée
		if ( proximityAlerts == null )
			return;
		ProximityReceiver proxReceiver = null;
		for ( final Iterator<ProximityReceiver> it=proximityAlerts.iterator(); it.hasNext(); ) {
			proxReceiver = it.next();
			if ( proxReceiver != null && proxReceiver.getReceiverId() == id )
				break;
			proxReceiver = null;
		}
		if ( proxReceiver != null ) {
			try {
				proxReceiver.unregister(AppContext.getInstance().getContext(), getLocationManager(false));
			} catch ( GeoException e ) {
				// Erreur ignorée : l'alerte est retirée de la liste dans tous les cas
				return;
			} finally {
				proximityAlerts.remove(proxReceiver);
			}
		}
	}

	/**
	 * Méthode permettant de récupérer la dernière position connue.
	 * <br>Le provider utilisé sera celui défini par la dernière action d'invocation de
	 * {@link #setCriteria(int, int)}. A défaut, la position la plus précise parmi les providers
	 * actifs est retournée.
	 * @return La position de l'utilisateur
	 * @throws GeoException En cas d'erreur liée à la récupération de la dernière position connue.
	 */
	public synchronized Location getLastKnownPosition() throws GeoException {
		// Vérifie l'état de l'application
		checkApplicationState();
		// Récupération du manager
		final LocationManager locMgr = getLocationManager(true);
		Location loc = null;
		// Puis récupération de la dernière localisation connue
		final String provider = providerName;
		if ( !StringUtils.isEmpty(provider) )
			loc = locMgr.getLastKnownLocation(provider);
		if ( loc == null ) {
			// Recherche de la position la mieux définie parmi les providers actifs
			final List<String> providers = locMgr.getProviders(true);
			Location curLoc;
			for ( final String curProvider : providers ) {
				curLoc = locMgr.getLastKnownLocation(curProvider);
				if ( curLoc != null ) {
					if ( loc != null ) {
						// Si la nouvelle position est plus précise
						// on la récupère à la place de l'ancienne
						if ( curLoc.getAccuracy() < loc.getAccuracy() )
							loc = curLoc;
					} else
						// Première définition d'une position
						loc = curLoc;
				}
			}
		}
		if ( loc == null )
			throw new GeoException(ResourceLoader.getDefaultMessage(strings[2]));
		return loc;
	}

	/**
	 * Méthode permettant de récupérer la position actuelle de l'appareil de l'utilisateur
	 * en fonction du service de géo-localisation actif.
	 * @param timeout La durée impartie à la récupération de la position géo-localisée.
	 * @param provider Le nom du provider à utiliser
	 * @param callback Le receiver de callback appelé une fois que la position géo-localisée aura été
	 *                 trouvée
	 * @return La position actuelle, ou null si un callback est utilisé
	 * @throws GeoException
	 */
	public synchronized Location getCurrentLocation(final int timeout,
												    final String provider,
												    final Procedure callback) throws GeoException {
		if ( timeout <= 0 )
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[8]));

		WDCallback cb = null;
		if ( callback != null && !StringUtils.isEmpty(callback.toString()) )
			cb = WDCallback.create(callback, -1, true);

		try {
			// Vérifie l'état de l'application
			checkApplicationState();
		} catch (GeoException e) {
			// Si le callback est disponible
			// une erreur sera gérée avec lui
			if ( cb != null ) {
				WDObjet params [] = new WDObjet[2];
				params[0] = new WDGeoPosition();
				params[1] = new WDEntier4(1);
				cb.execute(params);
				return null;
			}
			throw e;
		}

		// Récupération du manager
		LocationManager locMgr;

		try {
			locMgr = getLocationManager(true);
		} catch (GeoException e) {
			// Si le callback est disponible
			// une erreur sera gérée avec lui
			if ( cb != null ) {
				WDObjet params [] = new WDObjet[2];
				params[0] = new WDGeoPosition();
				params[1] = new WDEntier4(2);
				cb.execute(params);
				return null;
			}
			throw e;
		}

		ThreadUtils.prepareLooper();

		final SingleLocationRequest locationRequest = new SingleLocationRequest(this, locMgr);
		if ( cb != null ) {
			// Définition du délai de rebond maximum
			locationRequest.setTimeout(timeout*10);
			locationRequest.runAsync(cb);
		} else {
			try {
				locationRequest.setMode(1);
				locationRequest.setMessage(provider);
				locationRequest.setTimeout(timeout*10);
				locationRequest.runAndWait();
			} catch (Exception e) {
				throw new GeoException(e.getMessage());
			}

			// On récupère l'information de position générée
			final Location loc = locationRequest.getResult();
			if ( loc == null ) {
				final Location dernier = locMgr.getLastKnownLocation(getProviderName());
				if (dernier == null) {
					throw new GeoException(ResourceLoader.getDefaultMessage(strings[9]));
				}
				return dernier;
			}
			return loc;
		}
		return null;
	}

	/**
	 * Décodage d'une chaîne à partir de ses caractères.
	 */
	private static String decode(char[] chars) {
		final int length = chars.length;
		for ( int index = 0; length > index; index++ ) {
			final char current = chars[index];
			final int position = index % 5;
			chars[index] = (char) (current ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 28 : 17 : 119 : 90 : 59));
		}
		return new String(chars).intern();
	}

	/**
	 * Préparation des caractères d'une chaîne avant décodage.
	 */
	private static char[] prepare(String value) {
		final char[] chars = value.toCharArray();
		if ( chars.length == 1 )
			chars[0] ^= 0x1c;
		return chars;
	}
}
