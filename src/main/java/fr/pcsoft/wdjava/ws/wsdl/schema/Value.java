/*
 * Captures an element's name, schema type and array flag once, at construction. The type is
 * resolved through the schema set at that moment, so later changes to the element do not show
 * through.
 */
package fr.pcsoft.wdjava.ws.wsdl.schema;

/** Définition d'une valeur d'entité XSD : le nom de l'élément et son type (null s'il n'est pas dans les schémas). */
public class Value
{
	private final String nom;
	private final SchemaType type;
	private final boolean tableau;

	public Value(SchemaElement element)
	{
		nom = element.getName();
		type = element.getSchemaType();
		tableau = element.isArray();
	}

	public String getNom()
	{
		return nom;
	}

	public SchemaType getType()
	{
		return type;
	}

	/** Vrai pour un élément répété (maxOccurs plus grand que 1). */
	public boolean isTableau()
	{
		return tableau;
	}
}
