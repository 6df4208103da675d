package fr.pcsoft.wdjava.agenda;

final class NamedValue
{
	private String	name;
	private String	value;
	
	public NamedValue(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	
	/**
	 * Recuperer la valeur de la propriété<b>value</b>.
	 * @return la valeur de la propriété <b>value</b>.
	 */
	public final String getValue()
	{
		return value;
	}
	
	/**
	 * Modifier la valeur de la propriété <b>name</b>.
	 * @param name la nouvelle valeur de la propriété <b>name</b>.
	 */
	public final void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Modifier la valeur de la propriété <b>value</b>.
	 * @param value la nouvelle valeur de la propriété <b>value</b>.
	 */
	public final void setValue(String value)
	{
		this.value = value;
	}
	
	/**
	 * Recuperer la valeur de la propriété<b>name</b>.
	 * @return la valeur de la propriété <b>name</b>.
	 */
	public final String getName()
	{
		return name;
	}
}
