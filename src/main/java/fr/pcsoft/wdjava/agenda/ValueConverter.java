/*
 * Turns a property value of type T into text with format, and turns text back into a value with
 * parse.
 */
package fr.pcsoft.wdjava.agenda;

interface ValueConverter<T> {

	String format(T pValue);

	T parse(String pValue);

}
