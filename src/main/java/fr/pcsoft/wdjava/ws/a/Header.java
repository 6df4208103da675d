/*
 * Links a named header to its group and carries a text value. The root is reached through that
 * group, and reset drops both the group and the name.
 */
package fr.pcsoft.wdjava.ws.a;

public class Header implements Component {

	private Group			header	= null;
	private String		name		= "";
	private String		text		= "";

	@Override
	public void reset() {
		header = null;
		name = null;
	}

	public final String getName() {
		return name;
	}

	public Header(final String name) {
		// A null name becomes empty, so getName stays non-null until reset.
		this.name = (name == null ? "" : name);
	}

	public final String getText() {
		return text;
	}

	final void setText(final String value) {
		text = value;
	}

	public final Group getHeader() {
		return header;
	}

	final void setHeader(final Group value) {
		header = value;
	}

	@Override
	public Definitions getRoot() {
		return header != null ? header.getRoot() : null;
	}
}
