/*
 * Stand-in for the ksoap2 fork "org.ksoap2clone" (served by no registry), written from the runtime's callers only:
 * an object whose properties are written as child elements.
 */
package org.ksoap2clone.serialization;

public interface KvmSerializable
{
	int getPropertyCount();

	Object getProperty(int index);
}
