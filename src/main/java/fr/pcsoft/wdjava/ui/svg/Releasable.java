/*
 * Something that frees what it holds on release; it also shares two ValueHandle sentinels.
 */
package fr.pcsoft.wdjava.ui.svg;

interface Releasable
{
	final static ValueHandle UNSET = new ValueHandle(-1, null);
	/**
	 * ValueHandle.of(0) returns this shared instance instead of allocating a new one.
	 */
	final static ValueHandle EMPTY = new ValueHandle(0, null);

	void release();
}
