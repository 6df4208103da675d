/*
 * Holds one binding's settings: its operation, input group, SOAP action, address, encoding,
 * parameter list and style. Setters with package access fill it in, and public getters read it.
 * getStyle falls back to the input group's default style when no explicit style was set. getRoot
 * reaches the Definitions through the linked operation. reset resets the address, the encoding and
 * each parameter, then drops them.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Collection;
import java.util.LinkedList;

public class Binding implements Component {

	private Operation								operation		= null;
	private Group												input				= null;
	private String											name				= "";
	private String											soapAction	= null;
	private Address											address			= null;
	private Encoding										encoding		= null;
	private LinkedList<Parameter>		parameters	= null;
	private BindingStyle								style				= null;

	public Binding(final String name) {
		// A null name is stored as an empty string, so getName returns a non-null value until
		// reset.
		this.name = (name == null ? "" : name);
	}

	public final Address getAddress() {
		return address;
	}

	public final String getSoapAction() {
		return soapAction;
	}

	@Override
	public void reset() {
		// The operation is only unlinked, not reset; the address, encoding and each parameter are
		// reset before their references are dropped.
		operation = null;
		name = null;
		if (address != null) {
			address.reset();
			address = null;
		}
		if (encoding != null) {
			encoding.reset();
			encoding = null;
		}
		if (parameters != null) {
			for (final Parameter o : parameters)
				o.reset();
			parameters.clear();
			parameters = null;
		}
	}

	final void setSoapAction(final String value) {
		soapAction = value;
	}

	final void setAddress(final Address value) {
		address = value;
	}

	final void setEncoding(final Encoding value) {
		encoding = value;
	}

	public final Encoding getEncoding() {
		return encoding;
	}

	final void setOperation(final Operation value) {
		operation = value;
	}

	/**
	 * A null argument leaves the current style unchanged. A match on entry 0, ignoring case, gives
	 * DOCUMENT. Any other value gives RPC, and the debug assertion only reports values that also
	 * differ from entry 2.
	 */
	final void setStyle(final String s) {
		if (s != null) {
			if (s != null && s.equalsIgnoreCase(decodedStrings[0]))
				style = BindingStyle.DOCUMENT;
			else {
				DebugLog.assertTrue(s.equalsIgnoreCase(decodedStrings[2]), decodedStrings[1]);
				style = BindingStyle.RPC;
			}
		}
	}

	public BindingStyle getStyle() {
		// With no explicit style the input group's default applies, so in that case the input must
		// be set before this is called.
		return (style == null ? input.getDefaultStyle() : style);
	}

	public final String getName() {
		return name;
	}

	final void setParameters(final Collection<Parameter> value) {
		// Copies the given collection into a new list, so later changes to the caller's collection
		// do not reach this binding.
		parameters = new LinkedList<Parameter>(value);
	}

	public final Group getInput() {
		return input;
	}

	public final Operation getOperation() {
		return operation;
	}

	final void setInput(final Group value) {
		input = value;
	}

	@Override
	public Definitions getRoot() {
		// Null while no operation is linked.
		return operation != null ? operation.getRoot() : null;
	}

	/**
	 * Built once when the class loads: entries 0 and 2 are what setStyle compares the style string
	 * against, and entry 1 is its assertion message.
	 */
	private static final String[]	decodedStrings	= new String[]
		{
		decode(toCharBuffer("")),
		decode(toCharBuffer("")),
		decode(toCharBuffer(""))
		};

	// XOR-decodes an obfuscated string constant
	private static String decode(final char[] data) {
		char c;
		// Each character is XORed with one of five keys chosen by its index modulo 5, and the
		// result is written back into the same array.
		for (int i = 0, n = data.length; n > i; ++i) {
			c = data[i];
			switch (i % 5) {
			case 2:
				c ^= 30;
				break;
			case 0:
				c ^= 93;
				break;
			case 1:
				c ^= 61;
				break;
			case 3:
				c ^= 51;
				break;
			default:
				c ^= 1;
				break;
			}
			data[i] = c;
		}
		// Interning returns the canonical String instance for the decoded text.
		return new String(data).intern();
	}

	private static char[] toCharBuffer(final String s) {
		final char[] chars = s.toCharArray();
		// A one-character input is XORed with 1 before decode; longer inputs pass through
		// unchanged.
		if (chars.length == 1)
			chars[0] ^= 1;
		return chars;
	}

}
