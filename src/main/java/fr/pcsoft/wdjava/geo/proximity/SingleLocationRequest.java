package fr.pcsoft.wdjava.geo.proximity;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDBaseException;
import fr.pcsoft.wdjava.core.poo.WDErrorInstance;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.AsyncRequest;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

/**
 * 	Permet de faire demande auprès du fournisseur de services de localisation
 * 	d'une localisation dédiée.
 * 	Une fois la requête terminée, le callback éventuellement configuré est notifié.
 */
class SingleLocationRequest extends AsyncRequest<Location> {
	
	/**
	 * 	Provider de géo-localisation permettant de satisfaire la demande
	 */
	final GeoLocator geoLocator;
	
	/**
	 * Java-Core: Gestionnaire de services de localisation
	 */
	final LocationManager manager;
	
	/**
	 * Java-Core: Instance de notification en cours de la poistion géo-localisée
	 */
	private LocationListener updateListener = null;

	SingleLocationRequest(final GeoLocator geoLocator,
						 final LocationManager manager) {
		super();
		this.geoLocator = geoLocator;
		this.manager = manager;
	}

	/**
	 * Fin de la requête : suppression du listener provisoire et notification du callback.
	 */
	@Override
	protected void onFinish() {
		super.onFinish();
		// Suppression du listener provisoire associé au géo-localisateur courant
		// et le stopper le cas échéant
		if ( updateListener != null ) {
			manager.removeUpdates(updateListener);
			geoLocator.activeListeners.remove(updateListener);
		}
		
		// Appel du callback si nécessaire
		final WDCallback callback = hasCallback()?getCallback():null;
		if ( callback != null ) {
			// Appel du callback avec les paramètres attendus
			WDObjet param;
			int sError;

			if ( !hasError() ) {
				// Pas d'erreur donc tout est OK
				// Construction de l'objet géo-position en entrée
				param = new WDInstance(new WDGeoPosition(getResult()));
				sError = 0;
			} else { // Erreur sur une géoloc
				// On fournit quand même un objet géo-position vide
				final Exception ex = getError();

				// On détermine si on est en situation de timeout
				if ( ex instanceof WDBaseException
					&& ((WDBaseException)ex).getErrorCode() == AsyncRequest.TIMEOUT )
					sError = 3;
				else
					sError = 2;

				param = new WDErrorInstance(new WDGeoPosition(), getError());
			}

			// Puis appel du callback
			callback.execute(new WDObjet[]{ param, new WDEntier4(sError)});
		}
	}

	/**
	 * Démarrage de la requête : mise en place de l'écoute de la prochaine localisation.
	 */
	@Override
	protected void onStart() {
		// On aller écouter la prochaine localisation
		updateListener = new LocationUpdateListener(this);
		geoLocator.activeListeners.add(updateListener);
		// Suivi de la progression de la demande
		manager.requestLocationUpdates(geoLocator.getProviderName(), 0, 0, updateListener);
	}

}
