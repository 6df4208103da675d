package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

abstract class PropertyBase<T>
{
	
	private CalendarComponent	owner;
	
	protected ParameterMap		context	= null;
	
	protected PropertyBase()
	{
	}
	
	/**
	 * Lire la valeur depuis un objet WinDev.
	 * @param prop l'objet qui contient la valeur à extraire
	 */
	public abstract void readFrom(WDObjet prop);
	
	/**
	 * Convertir la valeur vers un texte.
	 * @return un texte
	 */
	public abstract String toText();
	
	protected abstract String getKey();
	
	protected abstract EWDPropriete getProperty();
	
	public CalendarComponent getOwner()
	{
		return owner;
	}
	
	protected abstract void writeTo(WDObjet prop);
	
	public abstract boolean isEmpty();
	
	protected abstract ValueConverter<T> getConverter();
	
	public void setOwner(CalendarComponent owner)
	{
		this.owner = owner;
	}
	
	public final void putParam(String key, String value)
	{
		if (context == null) context = new ParameterMap();
		context.put(key, value);
	}
	
	public ParameterMap getContext(CalendarContext context)
	{
		return this.context;
	}
}
