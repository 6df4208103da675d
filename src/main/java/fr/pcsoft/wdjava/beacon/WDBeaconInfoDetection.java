/*
 * Copies one detected AltBeacon Beacon into plain fields when it is built, so later changes to the
 * library object do not reach it. A value built with no beacon keeps empty identifiers and a
 * distance of -1.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDObjet;

import org.altbeacon.beacon.Beacon;

/**
 * Balise détectée (type beaconInfoDétection) : ses identifiants, sa puissance reçue et sa distance estimée en
 * mètres (négative si elle n'a pas pu être estimée).
 */
public class WDBeaconInfoDetection extends WDObjet
{
	private String uuid = "";
	private int major = 0;
	private int minor = 0;
	private int rssi = 0;
	private double distance = -1;

	public WDBeaconInfoDetection()
	{
	}

	WDBeaconInfoDetection(Beacon balise)
	{
		// Identifiers 1 to 3 are read as UUID, major and minor; a missing one becomes an empty
		// string or 0.
		uuid = balise.getId1() != null ? balise.getId1().toString() : "";
		major = balise.getId2() != null ? balise.getId2().toInt() : 0;
		minor = balise.getId3() != null ? balise.getId3().toInt() : 0;
		rssi = balise.getRssi();
		distance = balise.getDistance();
	}

	public double getDistance()
	{
		return distance;
	}

	@Override
	public String getString()
	{
		// The text form joins the five fields with ';', for example uuid;1;2;-70;1.5, and the
		// default distance prints as -1.0.
		return uuid + ";" + major + ";" + minor + ";" + rssi + ";" + distance;
	}
}
