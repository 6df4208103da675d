package fr.pcsoft.wdjava.ui.richtext;

/**
 * Marker exception thrown by the parser when a markup tag is malformed or cannot be applied.
 * <p>
 * The exception carries no information: the parser then renders the current tag as plain text.
 */
final class MarkupException extends Exception
{
	/**
	 * Builds the marker exception.
	 */
	MarkupException()
	{
		super();
	}
}
