package fr.pcsoft.wdjava.agenda;

abstract class ValueProperty<T> extends PropertyBase<T>
{
	protected T	value;
	
	public ValueProperty()
	{
		super();
		setValue(createDefault());
	}
	
	/**
	 * Recuperer la valeur de la propriété<b>value</b>.
	 * @return la valeur de la propriété <b>value</b>.
	 */
	public T getValue()
	{
		return value;
	}
	

	
	protected ValueProperty(String dstring, ParameterMap context)
	{
		super();
		this.context = context;
		setValue(getConverter().parse(dstring));
	}

	@Override
	public String toText()
	{
		return getConverter().format(getValue());
	}
	
	/**
	 * Modifier la valeur de la propriété <b>value</b>.
	 * @param value la nouvelle valeur de la propriété <b>value</b>.
	 */
	public void setValue(T value)
	{
		this.value = value;
	}

	protected abstract T createDefault();
}
