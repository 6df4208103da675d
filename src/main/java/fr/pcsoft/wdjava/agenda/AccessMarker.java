package fr.pcsoft.wdjava.agenda;

/**
 * Marque sans contenu : distingue le constructeur de CalendarBuilder réservé à WDICalendar.
 */
final class AccessMarker
{
}
