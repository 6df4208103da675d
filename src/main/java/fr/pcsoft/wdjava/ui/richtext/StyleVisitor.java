package fr.pcsoft.wdjava.ui.richtext;

/**
 * Strategy for consuming the markup events produced by the parser.
 * <p>
 * The visitor pattern keeps the parsing grammar independent from the concrete output: a TextView
 * span builder, a plain-text stripper, or any other rendering only needs to implement the small
 * set of {@code applyXxx} callbacks.
 */
public interface StyleVisitor
{
	/**
	 * Applies a style that carries a single numeric value (eg. font size).
	 *
	 * @param style style identifier
	 * @param value numeric value
	 */
	void applyNumericStyle(StyleKind style, double value);

	/**
	 * Applies a style that carries a color.
	 *
	 * @param style style identifier
	 * @param color ARGB color
	 */
	void applyColorStyle(StyleKind style, int color);

	/**
	 * Applies a style that carries a textual value (eg. font face name, image).
	 *
	 * @param style style identifier
	 * @param value styling value (eg. font face name, image)
	 */
	void applyTextStyle(StyleKind style, String value);

	/**
	 * Applies an on/off style.
	 *
	 * @param style    style identifier
	 * @param starting {@code true} when the style starts, {@code false} when it finishes
	 */
	void applyFlagStyle(StyleKind style, boolean starting);

	/**
	 * Applies a hyperlink.
	 *
	 * @param style style identifier ({@link StyleKind#LINK})
	 * @param parts the four link fields
	 */
	void applyLinkStyle(StyleKind style, String... parts);

	/**
	 * Appends the literal text contained between two markup tags.
	 *
	 * @param text text to append
	 */
	void appendText(String text);

}
