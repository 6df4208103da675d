/*
 * When run, compares the date's current string with a string captured earlier and, only if they
 * differ, notifies the appointment's property listener of the given property and of whether
 * WLangage made the change.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Notifie l'écouteur du rendez-vous si la date a changé.
 */
class DateChangeTask
		implements
		Runnable
{
	final String oldDate;
	final WDObjet date;
	final fr.pcsoft.wdjava.core.EWDPropriete propriete;
	final WDRendezVous rendezVous;
	final boolean fromWLangage;

	@Override
	public void run()
	{
		// oldDate must not be null. If date.getString() returns null, equals gives false, so that
		// case is treated as a change and the listener is notified.
		if (!oldDate.equals(date.getString()))
		{
			rendezVous.propertyListener.onPropertyChanged(rendezVous,
					propriete,
					fromWLangage);
		}
	}

	DateChangeTask(WDRendezVous _rendezVous,
				   String _old,
				   WDObjet _date,
				   fr.pcsoft.wdjava.core.EWDPropriete _propriete,
				   boolean _fromWLangage)
	{
		rendezVous = _rendezVous;
		oldDate = _old;
		date = _date;
		propriete = _propriete;
		fromWLangage = _fromWLangage;
	}

}
