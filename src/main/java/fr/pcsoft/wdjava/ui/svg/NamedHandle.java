/*
 * Pairs a name with an optional next Releasable; release clears the name and then releases the
 * rest of the chain recursively, head first.
 */
package fr.pcsoft.wdjava.ui.svg;

final class NamedHandle implements Releasable
{
	private String name;
	private Releasable next;

	public final String getName()
	{
		return name;
	}

	@Override
	public void release()
	{
		name = null;
		if (next != null)
		{
			next.release();
			next = null;
		}
	}

	public NamedHandle(String aName, Releasable iNext)
	{
		name = aName;
		next = iNext;
	}

	public final Releasable getNext()
	{
		return next;
	}
}
