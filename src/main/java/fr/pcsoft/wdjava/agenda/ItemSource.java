/*
 * Supplies a primary and a secondary calendar component, both of the same type T.
 */
package fr.pcsoft.wdjava.agenda;

interface ItemSource<T extends CalendarComponent> {
	T getPrimary();

	T getSecondary();
}
