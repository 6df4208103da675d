package fr.pcsoft.wdjava.ui.richtext;

/**
 * {@link StyleVisitor} that strips every markup attribute and keeps only the text content.
 */
final class PlainTextBuilder implements StyleVisitor
{
	private StringBuilder	text	= new StringBuilder();

	/**
	 * Builds a visitor that discards every style and keeps only the text content.
	 */
	PlainTextBuilder()
	{
		super();
	}

	/**
	 * @return the markup-free text
	 */
	@Override
	public String toString()
	{
		return text.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyNumericStyle(StyleKind style, double value)
	{
		// Styling discarded
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyColorStyle(StyleKind style, int color)
	{
		// Styling discarded
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyTextStyle(StyleKind style, String value)
	{
		// Styling discarded
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyFlagStyle(StyleKind style, boolean commence)
	{
		// Styling discarded
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyLinkStyle(StyleKind style, String... info)
	{
		// Styling discarded
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void appendText(String text)
	{
		this.text.append(text);
	}
}
