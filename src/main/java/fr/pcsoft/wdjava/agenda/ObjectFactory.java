/*
 * Builds one kind of property, either empty or from its text value, value type and parameters.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique d'un type de propriété : une propriété vide, ou lue depuis sa valeur texte et ses paramètres.
 */
interface ObjectFactory<T extends PropertyBase>
{
	T createEmpty();

	T create(String value, ParseSettings settings, ParameterMap params);
}
