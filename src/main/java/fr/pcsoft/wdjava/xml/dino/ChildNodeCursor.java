/*
 * Walks the element children of a WDXMLNoeud's DOM node as a loop cursor, forward or backward.
 * computeFirstForward and computeFirstBackward start from the first or last child, and the
 * compute-next methods move by siblings. Each skips the nodes matchesFilter rejects, with
 * currentNode holding the DOM position. onAdvance wraps that node in a new WDXMLNoeud, which
 * getVariableParcours returns, and fills the optional end and step variables. finParcours copies
 * the last wrapper into the begin variable.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.xml.XMLUtils;

import org.w3c.dom.Node;

class ChildNodeCursor extends fr.pcsoft.wdjava.core.parcours.base.AbstractParcours
{
	private final static String[] MESSAGES = new String[]{
		decryptString(toXorChars("")),
		decryptString(toXorChars(""))
	};

	/**
	 * The DOM position of the walk. It becomes null once a compute step finds no further match,
	 * and after that the compute-next methods return false.
	 */
	private Node currentNode = null;

	// Memorisation de l'enfant dans le cas ou on a une variable de parcours
	private WDXMLNoeud currentWDNode = null;

	/**
	 * The node whose children are walked; getSource returns it, and each wrapper gets it as
	 * parent.
	 */
	final WDXMLNoeud source;

	@Override
	protected boolean computeFirstBackward()
	{
		boolean hasFirst = false;
		// An empty source gives no first element and leaves currentNode untouched.
		if (!source.isEmpty())
		{
			// Example: for children [text, <a>, comment, <b>] with no condition, this yields <b>.
			// computeNextBackward then yields <a>, and then false.
			Node node = source.node.getLastChild();
			while (node != null && !matchesFilter(node))
				node = node.getPreviousSibling();
			currentNode = node;
			hasFirst = node != null;
		}
		return hasFirst;
	}

	@Override
	protected boolean computeNextForward()
	{
		boolean bRetour = false;
		if (currentNode != null)
		{
			Node node = currentNode.getNextSibling();
			while (node != null && !matchesFilter(node))
				node = node.getNextSibling();
			currentNode = node;
			bRetour = node != null;
		}
		return bRetour;
	}

	@Override
	public final Object getElementCourant()
	{
		return getVariableParcours();
	}

	@Override
	protected void onAdvance()
	{
		DebugLog.checkNotNull(currentNode, MESSAGES[0]);

		if (currentNode != null)
		{
			// A circular cursor wraps a deep clone, so the wrapper does not hold the live child;
			// otherwise the child itself is wrapped.
			currentWDNode = new WDXMLNoeud(XMLUtils.getNodeName(currentNode, false), source, circular ? currentNode.cloneNode(true) : currentNode);
		}

		if (end != null)
		{
			// A numeric end variable receives the position index; any other kind receives the
			// child's element name.
			if (end.isNumerique())
			{
				end.setValeur(index);
			}
			else
			{
				end.setValeur(XMLUtils.getNodeName(currentNode, false));
			}
		}
		if (step != null)
		{
			step.setValeur(index);
		}
	}

	@Override
	public void finParcours()
	{
		// Writes the last wrapper back only when index is positive and onAdvance has built a
		// wrapper.
		if (index > 0 && currentWDNode != null)
		{
			// mise à jour variable de parcours eventuelle
			begin.setValeur(currentWDNode);
		}
	}

	// Ne retient que les noeuds élément, filtrés par la condition éventuelle
	private final boolean matchesFilter(final Node node)
	{
		// Text, comment and other non-element nodes are always rejected. When a condition is set,
		// the element's name must also pass condition.opEgal, so a condition equal to b picks only
		// <b> children.
		boolean bRetour = node.getNodeType() == Node.ELEMENT_NODE;
		if(bRetour && condition != null)
			bRetour = condition.opEgal(XMLUtils.getNodeName(node, false),0);
		return bRetour;
	}

	protected ChildNodeCursor(WDXMLNoeud noeud, WDObjet debutParcours, WDObjet finParcours, WDObjet pasParcours, WDObjet parOpCondition, boolean bCyclique, boolean bReverse)
	{
		// The base class receives the negated bReverse as its forward flag, placed before
		// bCyclique.
		super(debutParcours, finParcours, pasParcours, parOpCondition, !bReverse, bCyclique);
		source = noeud;
	}

	@Override
	public final WDObjet getVariableParcours()
	{
		return currentWDNode;
	}

	/**
	 * No setup is needed, because the compute-first methods derive all the walk state from source
	 * on each call.
	 */
	@Override
	protected void initialize()
	{
	}

	@Override
	protected void reinitialize()
	{
	}

	@Override
	protected boolean computeFirstForward()
	{
		boolean hasFirst = false;
		if (!source.isEmpty())
		{
			Node node = source.node.getFirstChild();
			while (node != null && !matchesFilter(node))
				node = node.getNextSibling();
			currentNode = node;

			hasFirst = node != null;
		}
		return hasFirst;
	}

	@Override
	public final WDObjet getSource()
	{
		return source;
	}

	@Override
	protected boolean computeNextBackward()
	{
		boolean bRetour = false;
		if (currentNode != null)
		{
			Node node = currentNode.getPreviousSibling();
			while (node != null && !matchesFilter(node))
				node = node.getPreviousSibling();
			currentNode = node;
			bRetour = node != null;
		}
		return bRetour;
	}

	@Override
	protected void checkVariableType()
	{
		// Only extended type code 2003 is accepted, and the base check is not run first. The error
		// is formatted from MESSAGES[1] with the variable's and the source's type names.
		if (begin.getTypeVarExt() != 2003)
		{
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(MESSAGES[1], begin.getNomType(), source.getNomType()));
		}
	}
	/**
	 * Each char is XORed with the key picked by its index modulo 5, in place, and the result is
	 * interned.
	 */
	private static String decryptString(final char[] chars) {
		int i = 0;
		for (int length = chars.length; length > i; ++i) {
			final char c2 = chars[i];
			final int n2 = i % 5;
			int n3 = 0;
			Label_0084: {
				Label_0081: {
					switch (n2) {
						case 0: {
							n3 = 32;
							break;
						}
						case 1: {
							n3 = 55;
							break;
						}
						case 2: {
							n3 = 96;
							break;
						}
						case 3: {
							n3 = 38;
							break;
						}
						default:
							break Label_0081;
					}
					break Label_0084;
				}
				n3 = 36;
			}
			chars[i] = (char)(c2 ^ n3);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char string is XORed with the default key; others pass through.
	 */
	private static char[] toXorChars(final String s) {
		char[] charArray;
		final int length = (charArray = s.toCharArray()).length;
		int n = 0;
		if (length == 1) {
			n = 0;
			final char c = charArray[0];
			n = 36;
			charArray[0] = (char)(c ^ n);
		}
		return charArray;
	}
}
