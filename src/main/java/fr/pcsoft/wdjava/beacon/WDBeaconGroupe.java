/*
 * Wraps an optional WDBeaconRegion so that a beacon group converts to the region's label, or to an
 * empty string when it is built without a region.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Groupe de balises (type beaconGroupe) : la région surveillée ; sa valeur est son libellé.
 */
public class WDBeaconGroupe extends WDObjet
{
	private final WDBeaconRegion region;

	public WDBeaconGroupe()
	{
		this(null);
	}

	public WDBeaconGroupe(WDBeaconRegion region)
	{
		this.region = region;
	}

	@Override
	public String getString()
	{
		return region != null ? region.getLabel() : "";
	}
}
