/*
 * Holds the character data of an SVG text node and a link to the group element that contains it.
 * appendText joins successive chunks, so text split across several parser callbacks ends up as one
 * string.
 */
package fr.pcsoft.wdjava.ui.svg;

final class TextNode extends fr.pcsoft.wdjava.ui.svg.AbstractSvgNode implements StyledShapeNode
{
	private String text;


	public final void setText(String pText)
	{
		text = pText;
	}

	public final void appendText(String pExt)
	{
		// With no text yet, the chunk becomes the text as it is instead of being joined to "null".
		if (text != null)
		{
			text += pExt;
		}
		else
		{
			text = pExt;
		}
	}

	public TextNode(String pInit)
	{
		text = pInit;
	}

	private GroupElement parent;

	@Override
	public void setShape(GroupElement pNode)
	{
		parent = pNode;
	}

	@Override
	public GroupElement getShape()
	{
		return parent;
	}

	public final String getText()
	{
		return text;
	}

}
// EOF
