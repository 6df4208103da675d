/*
 * A multi-layer element that may only sit under another MultiLayerElement, and that resolves the
 * GroupElement whose shape it shares when it is attached. setParent uses the parent itself when
 * that parent is a group; otherwise it borrows the group the parent has already resolved, so
 * nested references all point at the nearest enclosing group.
 */
package fr.pcsoft.wdjava.ui.svg;

final class ReferenceElement extends MultiLayerElement implements StyledShapeNode
{
	private static final String message =
																			decode(toChars(""));
	private GroupElement group = null;

	@Override
	public void detach()
	{
		super.detach();
		group = null;
	}

	@Override
	public void setParent(SvgContainer iParent) throws SvgParseException
	{
		super.setParent(iParent);
		// The type check runs after super.setParent, so the superclass has already recorded the
		// parent by the time this throws.
		if (!(iParent instanceof MultiLayerElement))
		{
			throw new SvgParseException(message);
		}
		if (iParent instanceof GroupElement)
		{
			setShape((GroupElement) iParent);
		}
		else
		{
			// A MultiLayerElement parent that is not a StyledShapeNode fails this cast with
			// ClassCastException.
			setShape(((StyledShapeNode) iParent).getShape());
		}
	}

	@Override
	public void setShape(GroupElement iGroup)
	{
		group = iGroup;
	}

	@Override
	public GroupElement getShape()
	{
		return group;
	}

	// Reverses the per-character XOR applied to the string literals
	private static String decode(char[] iStr)
	{
		for (int i = 0, len = iStr.length; i < len; i++)
		{
			switch (i % 5)
			{
				case 0:
					iStr[i] ^= '\007';
					break;
				case 1:
					iStr[i] ^= '\037';
					break;
				case 2:
					iStr[i] ^= 'b';
					break;
				case 3:
					iStr[i] ^= 'c';
					break;
				case 4:
					iStr[i] ^= 'J';
					break;
			}
		}
		return new String(iStr).intern();
	}

	private static char[] toChars(String iString)
	{
		char[] temp = iString.toCharArray();
		if (temp.length == 1)
		{
			temp[0] ^= 'J';
		}
		return temp;
	}
}
