package fr.pcsoft.wdjava.agenda;

import java.util.LinkedList;
import java.util.List;

abstract class ListProperty<T> extends PropertyBase<T>
{
	private static final char SEPARATOR = ',';
	
	protected List<T>	items	= new LinkedList<T>();
	
	/**
	 * Crée une nouvelle instance
	 */
	public ListProperty()
	{
		super();
	}
	
	/**
	 * Crée une nouvelle instance
	 * @param value le texte qui contient les valeurs
	 * @param context 
	 */
	public ListProperty(String value, ParameterMap context)
	{
		this();
		this.context = context;
		List<T> values = WDICalendar.splitValues(value, SEPARATOR, getConverter());
		for (T current : values) items.add(current);
	}
	
	public List<T> getItems()
	{
		return items;
	}
	
	@Override
	public boolean isEmpty()
	{
		return items.isEmpty();
	}
	
	@Override
	public String toText()
	{
		return WDICalendar.joinValues(items, SEPARATOR, getConverter());
	}
	
	public void addItem(T item)
	{
		if (item == null) return;
		items.add(item);
	}
	
}
