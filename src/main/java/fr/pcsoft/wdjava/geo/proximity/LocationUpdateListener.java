/*
 * Forwards every location the platform delivers to its single-location request through setResult.
 * Status, enable and disable notifications are ignored, so only locations reach the request.
 */
package fr.pcsoft.wdjava.geo.proximity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Écoute la prochaine position pour une demande de position unique : la première reçue termine la demande.
 */
final class LocationUpdateListener implements LocationListener
{
	final SingleLocationRequest request;

	LocationUpdateListener(SingleLocationRequest request)
	{
		this.request = request;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		request.setResult(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}
}
