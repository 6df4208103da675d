package fr.pcsoft.wdjava.agenda;

/**
 * Marque sans contenu : distingue les constructeurs réservés à WDICalendar.
 */
final class AccessTag
{
}
