/*
 * Base node of a calendar tree. Each component groups its properties and its child components by
 * runtime class in two KeyedCache instances, and keeps a link back to its parent. addProperty and
 * addChild store the item under its own class and set the item's owner or parent. The get methods
 * look items up by the class passed in. getCalendar climbs the parent links until it reaches an
 * ICalendar.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.KeyedCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class CalendarComponent
{
	private CalendarComponent parent;
	/**
	 * CalendarWriter reads this cache and propertiesByType directly, writing every stored entry.
	 */
	protected final KeyedCache<Class<? extends CalendarComponent>, CalendarComponent> childrenByType;
	protected final KeyedCache<Class<? extends PropertyBase>, PropertyBase> propertiesByType;

	abstract public String getName();

	private CalendarComponent()
	{
		super();
		parent = null;
		childrenByType = new KeyedCache<Class<? extends CalendarComponent>, CalendarComponent>();
		propertiesByType = new KeyedCache<Class<? extends PropertyBase>, PropertyBase>();
	}
	public CalendarComponent getParent()
	{
		return parent;
	}
	public void setParent(final CalendarComponent parent)
	{
		this.parent = parent;
	}
	public void addProperty(final PropertyBase property)
	{
		// The property is stored under its own runtime class, and only then does it get this
		// component as its owner.
		propertiesByType.put(property.getClass(), property);
		property.setOwner(this);
	}
	@SuppressWarnings("unchecked")
	public <T extends PropertyBase> T getProperty(
		final Class<T> cls)
	{
		return (T) propertiesByType.getFirst(cls);
	}
	public <T extends PropertyBase> List<T> getProperties(
		final Class<T> cls)
	{
		// Returns null, not an empty list, when no property of that class is stored; getChildren
		// below returns an empty list in that case instead.
		final List<PropertyBase> l = propertiesByType.get(cls);
		List<T> result = null;
		if (l != null)
		{
			result = new ArrayList<T>(l.size());
			for (PropertyBase property : l)
			{
				result.add(cls.cast(property));
			}
		}
		return result;
	}
	public void setProperty(final PropertyBase property)
	{
		// Unlike addProperty, this does not call setOwner on the property.
		propertiesByType.replace(property.getClass(), property);
	}
	public void addChild(final CalendarComponent child)
	{
		childrenByType.put(child.getClass(), child);
		// The parent link set here is what getCalendar follows upward.
		child.setParent(this);
	}
	@SuppressWarnings("unchecked")
	public <T extends CalendarComponent> T getChild(
		final Class<T> cls)
	{
		return cls.cast(childrenByType.getFirst(cls));
	}
	public <T extends CalendarComponent> List<T> getChildren(
		final Class<T> cls)
	{
		final List<CalendarComponent> l = childrenByType.get(cls);
		List<T> result;
		if (l == null)
		{
			result = Collections.emptyList();
		}
		else
		{
			result = new ArrayList<T>(l.size());
			for (CalendarComponent child : l)
			{
				result.add(cls.cast(child));
			}
		}
		return result;
	}
	public void setChild(final CalendarComponent child)
	{
		// Unlike addChild, this does not call setParent on the child.
		childrenByType.replace(child.getClass(), child);
	}
	/**
	 * @return the calendar
	 */
	public final WDICalendar.ICalendar getCalendar()
	{
		// Recursive walk: a component whose parent is an ICalendar returns that parent, and a
		// component with no parent returns null. Only parents are tested, so calling this on the
		// root ICalendar itself gives null.
		final CalendarComponent parent = this.parent;
		if (parent instanceof WDICalendar.ICalendar)
		{
			return (WDICalendar.ICalendar) parent;
		}
		else
		{
			return parent == null ? null : parent.getCalendar();
		}
	}

	/**
	 * The AccessTag argument is not used; it only makes this package-level constructor reachable
	 * in place of the private no-argument one.
	 */
	CalendarComponent(AccessTag x)
	{
		this();
	}
}
