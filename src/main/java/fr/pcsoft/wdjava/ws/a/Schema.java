/*
 * Maps qualified names to XSD values for one scope. findValue accepts either a QualifiedName or
 * any other object, whose text is qualified with the scope's namespace, so setScope must come
 * before any lookup by plain name. resolveType checks the built-in XSD types first and then the
 * stored values.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.ws.wsdl.xsd.BuiltinTypes;
import fr.pcsoft.wdjava.ws.wsdl.xsd.Value;
import fr.pcsoft.wdjava.ws.wsdl.xsd.XsdType;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.HashMap;
import java.util.Map;

/** The values of a scope, by qualified name. */
public class Schema implements Component {

	private Scope						scope	= null;
	/**
	 * Only addValue fills this map, and it always uses QualifiedName keys.
	 */
	private final Map<Object, Value>	values	= new HashMap<Object, Value>();

	final void setScope(final Scope value) {
		scope = value;
	}

	final void addValue(final QualifiedName qn, final Value value) {
		values.put(qn, value);
	}

	/** The value of that qualified name (or local name in the scope's namespace); null if none. */
	public final Value findValue(final Object obj) {
		// For example, findValue("Order") looks up the name Order in the scope's namespace, while
		// a QualifiedName argument is used as the key unchanged.
		return values.get(obj instanceof QualifiedName ? obj : new QualifiedName(scope.getNamespace(), String.valueOf(obj)));
	}

	/** The XSD type of a built-in type, else of the value of that name; null if none. */
	public final XsdType resolveType(final QualifiedName qn) {
		// Built-in names are answered before the map is consulted, so a value stored under a
		// built-in name is never returned here.
		if (BuiltinTypes.isBuiltin(qn))
			return BuiltinTypes.get(qn.getLocalPart());
		final Value v = findValue(qn);
		return v != null ? v.getXsdType() : null;
	}

	@Override
	public Definitions getRoot() {
		return scope != null ? scope.getRoot() : null;
	}

	@Override
	public void reset() {
		values.clear();
		// reset empties the map and detaches the scope, after which getRoot gives null.
		scope = null;
	}
}
