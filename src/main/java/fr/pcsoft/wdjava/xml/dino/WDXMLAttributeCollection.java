/*
 * Presents the attributes of one DOM node as an indexed collection of WDXMLAttribut values for its
 * owning WDXMLNoeud. The constructor snapshots the node's attributes into the attributes list.
 * Reads go through that list and wrap each Attr on demand with WDXMLNoeud.wrapAttribute. Insert
 * and removal change the DOM element first and then the list, so the two stay aligned, and they
 * detach any wrapper bound to a replaced or removed attribute. Reordering calls touch only the
 * list, and bulk inserts from cursors or arrays are refused with an error. Ranks given by callers
 * are 1-based, while list indices are 0-based.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.Curseur;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;
import fr.pcsoft.wdjava.core.utils.InvalidIndexException;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.xml.XMLUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class WDXMLAttributeCollection extends WDCollectionBase
{
    /**
     * Message keys and the name prefix used below, each built once at class load by passing the
     * toXorChars result through decodeChars.
     */
    private static final String[] strings = { decodeChars(toXorChars("")),
            decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
            decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars(""))

    };
    /**
     * The node wrapper whose DOM node holds these attributes; insertion, removal and wrapping all
     * go through it.
     */
    final WDXMLNoeud                owner;
    /**
     * Cached Attr nodes in collection order; release sets this to null, after which the size reads
     * as 0.
     */
    private ArrayList<Attr>         attributes = null;

    /**
     * A node without an attribute map, such as a non-element DOM node, gives an empty list rather
     * than a null one.
     */
    WDXMLAttributeCollection(WDXMLNoeud p_owner, Node p_node)
    {
        super();
        owner = p_owner;
        int nb = 0;
        NamedNodeMap map = p_node.getAttributes();

        if (map != null)
        {
            nb = map.getLength();
        }
        attributes = new ArrayList<Attr>(nb);
        Node nodeAtt;
        String name;
        for (int i = 0; i < nb; i++)
        {
            nodeAtt = map.item(i);
            name = nodeAtt.getNodeName();
            // Attributes whose name starts with the prefix in strings[7] are left out, so they
            // never appear in this collection or count toward its size.
            if (!name.startsWith(strings[7]))
            {
                attributes.add((Attr) nodeAtt);
            }
        }
    }

    @Override
    public WDObjet getElementByIndice(long p_indice)
    {
        WDObjet retour = null;
        // Takes a 0-based index; an index outside 0 to size minus 1, or a released list, yields
        // null rather than an error.
        if (attributes != null && getNbElementTotal() > 0 && p_indice >= 0 && p_indice < getNbElementTotal())
        {
            Node att = attributes.get((int) p_indice);
            if (att != null && att.getNodeType() == Node.ATTRIBUTE_NODE)
            {
                // The true flag is passed on to wrapAttribute; this class passes false only when
                // it looks up the wrapper of an attribute being dropped.
                retour = WDXMLNoeud.wrapAttribute(owner, (Attr) att, true);
            }
        }
        return retour;
    }

    @Override
    public WDObjet get(int p_rang)
    {
        // Ranks are 1-based: rank 1 reads index 0, while rank 0 maps to index -1, gets null from
        // getElementByIndice and so reaches the out-of-range error carrying the rank.
        if (p_rang < 0)
        {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[6], new String[0]));
        }
        WDObjet o = getElementByIndice(p_rang - 1);
        if (o == null)
        {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[5], String.valueOf(p_rang)));
        }
        return o;
    }

    @Override
    public boolean isCollection()
    {
        return true;
    }

    public int getTypeElement()
    {
        return 111;
    }

    /**
     * A read-only owner keeps its attributes; otherwise WDXMLNoeud.removeAllAttributes does the
     * removal on the owner's DOM node.
     */
    public void removeAll()
    {
        if (!owner.isReadOnly())
        {
            WDXMLNoeud.removeAllAttributes(owner, owner.getDomNode());
        }
    }

    @Override
    public long getNbElementTotal()
    {
        if (attributes != null)
        {
            return attributes.size();
        }
        return 0;
    }

    public Class getElementClass()
    {
        return WDXMLAttribut.class;
    }

    public WDObjet createElement()
    {
        return new WDXMLAttribut();
    }

    @Override
    public void insert(WDObjet p_objetAdd,WDObjet p_position, int p_type)
    {
        // checkType yields null for anything that is not a WDXMLAttribut, and that case goes to
        // the type error at the end.
        WDXMLAttribut att = p_objetAdd.checkType(WDXMLAttribut.class);
        if (att != null)
        {
            Node node = owner.getDomNode();
            if (node.getNodeType() != Node.ELEMENT_NODE)
            {
                WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[4], new String[0]));
            }
            // Converts the 1-based rank and accepts up to size plus one: with 3 attributes,
            // position 4 gives pos 3 and appends, while position 5 is out of range.
            int pos = p_position.getInt() - 1;
            int max = (int) getNbElementTotal();
            if (pos < 0 || pos > max)
            {
                WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[5], String.valueOf(pos + 1)));
            }
            // On clone l'attribut
            att = att.cloneForDocument(node.getOwnerDocument());
            // setAttributeNode returns the attribute it replaced when one with the same name
            // already exists, or null when the name is new; DOM accepts only attributes from the
            // element's own document, hence the copy made against getOwnerDocument.
            Attr nodeTmp = ((Element) node).setAttributeNode((Attr) att.getNode());
            // Si pas de noeud précédent le nouvel attribut est ajouté
            if (nodeTmp == null)
            {
                // Only a new name lands at pos; a replacing attribute instead takes the slot of
                // the one it displaced, so pos is not used then.
                attributes.add(pos, (Attr) att.getNode());
            }
            else
            {
                // Le nouvel attribut remplace l'ancien dans la liste
                int idx = attributes.indexOf(nodeTmp);
                // A replaced attribute that is not in the list, such as one the constructor
                // filtered out, leaves the list unchanged.
                if (idx >= 0)
                {
                    attributes.set(idx, (Attr) att.getNode());
                }
                // On supprime un éventuel wrapper
                WDXMLAttribut wdTmp = WDXMLNoeud.wrapAttribute(owner, nodeTmp, false);
                if (wdTmp != null)
                {
                    wdTmp.detach();
                }
            }
            // On associe l'élément et le propriètaire
            att.attach(owner);
        }
        else
        {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[0], p_objetAdd.getNomType()));
        }

    }

    @Override
    public int append(WDObjet p_objetAdd, int p_type)
    {
        // Appending inserts at rank size plus one, for example rank 4 when 3 attributes are held;
        // the result is always 0.
        insert(p_objetAdd, new WDEntier4(getNbElementTotal() + 1L), p_type);
        return 0;
    }

    @Override
    public void insertCursor(int position, Curseur parcours)
    {
        // Filling from a cursor is refused with the type error naming this collection's type;
        // insertElements and copyFromCursor below do the same.
        WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[0], getNomType()));

    }

    @Override
    public int insertElements(int position, WDObjet[] tabElement)
    {
        WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[0], getNomType()));
        return 0;
    }

    @Override
    public int copyFromCursor(Curseur p_Cursor, int p_champ, int p_debut, WDObjet[] p_tableau)
    {
        WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[0], getNomType()));
        return 0;
    }

    @Override
    public int removeAt(WDObjet p_rang)
    {
        int nRet = 0;
        int max = (int) getNbElementTotal();
        // Valid ranks run from 1 to size: with 3 attributes, rank 3 removes index 2, while rank 4
        // raises the error with the rank and the size.
        int pos = p_rang.getInt() - 1;
        if (pos < 0 || pos >= max)
        {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[2], String.valueOf(pos + 1), String.valueOf(max)));
        }
        Node owningNode = owner.getDomNode();
        Attr removeNode = attributes.get(pos);
        DebugLog.checkNotNull(removeNode, strings[1]);
        // When the owner is not an element, the DOM and the list stay as they are and 0 is
        // returned.
        if (removeNode != null && owningNode.getNodeType() == Node.ELEMENT_NODE)
        {
            // On supprime l'attribut du noeud courant
            Attr tmp = ((Element) owningNode).removeAttributeNode(removeNode);
            // Si l'attribut était associé à un wrapper on le détruit 
            WDXMLAttribut wdTmp = WDXMLNoeud.wrapAttribute(owner, tmp, false);
            if (wdTmp != null)
            {
                wdTmp.detach();
            }
            // On supprime le noeud de la liste d'attributs
            if (attributes.remove(tmp))
            {
                nRet = 1;
            }
        }
        return nRet;
    }

    @Override
    public IWDParcours getCursor(WDObjet p_rang1, WDObjet p_rang2, WDObjet p_pas, WDObjet p_rowName, boolean p_allowDelete, boolean p_allowModify)
    {
        return new ElementTypeCursor(this, this, p_rang1, p_rang2, p_pas, p_allowDelete, p_allowModify);
    }

    @Override
    public void shuffle()
    {
        // Shuffle, move, swap and reverse reorder only the cached list; a DOM attribute map keeps
        // no order of its own.
        Collections.shuffle(attributes, RandomUtils.RANDOM);
    }

    @Override
    public void move(int p_debut, int p_fin)
    {
        try
        {
            // Both positions go through NameUtils.toIndex, and an index that ListUtils rejects is
            // reported with the size and the bad index.
            ListUtils.move(attributes, NameUtils.toIndex(p_debut), NameUtils.toIndex(p_fin));
        }
        catch (InvalidIndexException e)
        {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[3], "", String.valueOf(getNbElementTotal()),
                    String.valueOf(e.getIndex())));
        }
    }

    @Override
    public void swap(int p_debut, int p_fin)
    {
        try
        {
            ListUtils.swap(attributes, NameUtils.toIndex(p_debut), NameUtils.toIndex(p_fin));
        }
        catch (InvalidIndexException e)
        {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[3], "", String.valueOf(getNbElementTotal()),
                    String.valueOf(e.getIndex())));
        }

    }

    @Override
    public void reverse()
    {
        Collections.reverse(attributes);
    }

    @Override
    public WDObjet getElementByKey(String p_cle, boolean p_readOnly)
    {
        WDObjet ret = null;

        // Matches the key exactly, case included, against the name from XMLUtils.getNodeName, and
        // wraps the first attribute that matches.
        if (attributes != null && getNbElementTotal() > 0)
        {
            for (Attr attTmp : attributes)
            {
                if (XMLUtils.getNodeName(attTmp, false).equals(p_cle))
                {
                    ret = WDXMLNoeud.wrapAttribute(owner, attTmp, true);
                    break;
                }
            }
        }
        if (ret == null)
        {
            // With no match, a new WDXMLAttribut built from the key and the owner is returned; it
            // is not added to the list.
            ret = new WDXMLAttribut(p_cle, owner, true);
        }
        return ret;
    }

    public void razVariable()
    {
        // Empty
    }

    /**
     * Drops only the cache; the DOM node keeps its attributes.
     */
    public void release()
    {
        if (attributes != null)
        {
            attributes.clear();
            attributes = null;
        }

    }

    /**
     * Rebuilds a string by XOR-ing each char with one of five constants chosen by its position
     * modulo 5, then interns the result.
     */
    private static String decodeChars(char[] p_chars)
    {
        int length = p_chars.length;
        for (int i = 0; length > i; i++)
        {
            char c = p_chars[i];
            int key = i % 5;
            p_chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 100 : 119 : 77 : 36 : 56));
        }
        return new String(p_chars).intern();
    }

    /**
     * A one-char input gets an extra XOR here before decodeChars applies the positional XOR; other
     * inputs pass through unchanged.
     */
    private static char[] toXorChars(String p_s)
    {
        char[] chars = p_s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x64;
        }
        return chars;
    }

}
