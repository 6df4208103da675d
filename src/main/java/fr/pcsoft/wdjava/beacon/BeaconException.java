/*
 * Checked exception with no message, thrown by WDBeaconRegion.enter and exit when no callback can
 * be resolved.
 */
package fr.pcsoft.wdjava.beacon;

final class BeaconException extends Exception
{
	BeaconException()
   {
   }
}
