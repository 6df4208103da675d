/*
 * Wraps an optional Android Location as a runtime object. isNull and getString depend only on
 * whether a Location is present, and a separate flag records whether the position came from an
 * update notification.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Location;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Position géographique (type geoPosition) : la position Android qu'elle porte, vide (null) sans position ;
 * mise à jour : elle vient d'une notification de position.
 */
public class WDGeoPosition extends WDObjet
{
	private final Location position;
	/**
	 * False at construction; only setUpdated changes it.
	 */
	private boolean miseAJour = false;

	public WDGeoPosition()
	{
		this(null);
	}

	public WDGeoPosition(Location position)
	{
		this.position = position;
	}

	public boolean isUpdated()
	{
		return miseAJour;
	}

	public void setUpdated(boolean miseAJour)
	{
		this.miseAJour = miseAJour;
	}

	@Override
	public boolean isNull()
	{
		return position == null;
	}

	/** "latitude,longitude", vide sans position. */
	@Override
	public String getString()
	{
		// Joins both doubles with a comma, so latitude 48.85 and longitude 2.35 give "48.85,2.35".
		return position == null ? "" : position.getLatitude() + "," + position.getLongitude();
	}
}
