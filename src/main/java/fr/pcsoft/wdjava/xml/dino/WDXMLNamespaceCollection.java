/*
 * Presents the namespace declarations of one DOM node as an indexed collection of WDXMLNamespace
 * objects for its owning WDXMLNoeud. The constructor scans the node's attributes once and builds a
 * WDXMLNamespace for each attribute whose name begins with the prefix in strings[4]. The list
 * holds those objects themselves, so reads return them directly. Insert and removal also write or
 * erase the matching attribute on the DOM element through addTo and removeFrom. Reordering touches
 * only the list, and bulk inserts from cursors or arrays are refused.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.Curseur;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;
import fr.pcsoft.wdjava.core.utils.InvalidIndexException;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.NameUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class WDXMLNamespaceCollection extends WDCollectionBase
{
    /**
     * Message keys and the declaration prefix, built once at class load through toXorChars and
     * decodeChars.
     */
    private static final String[] strings = { decodeChars(toXorChars("")), decodeChars(toXorChars("")),
            decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars(""))

    };

    /**
     * The node wrapper whose DOM element receives added declarations and loses removed ones.
     */
    final WDXMLNoeud                owner;
    private ArrayList<WDXMLNamespace> namespaces = null;

    /**
     * The list starts with room for 3 entries and stays empty when the node has no attribute map.
     */
    WDXMLNamespaceCollection(WDXMLNoeud p_owner, Node p_node)
    {
        super();
        owner = p_owner;
        int nb = 0;
        namespaces = new ArrayList<WDXMLNamespace>(3);
        NamedNodeMap map = p_node.getAttributes();

        if (map != null)
        {
            nb = map.getLength();
        }
        Node nodeAtt;
        String name;
        String prefixe, nsvalue;
        WDXMLNamespace tmpns;
        for (int i = 0; i < nb; i++)
        {
            nodeAtt = map.item(i);
            // Construction des namespaces à partir des attributs
            name = nodeAtt.getNodeName();
            if (name.startsWith(strings[4]))
            {
                // The prefix is whatever follows strings[4] in the attribute name, so a name made
                // of strings[4] followed by ns gives prefix ns, and the attribute value becomes
                // the namespace value.
                prefixe = name.substring(strings[4].length());
                nsvalue = nodeAtt.getNodeValue();
                tmpns = new WDXMLNamespace(prefixe, nsvalue);
                namespaces.add(tmpns);
            }
        }
    }

    @Override
    public WDObjet getElementByIndice(long p_indice)
    {
        WDObjet retour = null;
        // Takes a 0-based index; an out-of-range value or a released list gives null.
        if (namespaces != null && namespaces.size() > 0 && p_indice >= 0 && p_indice < namespaces.size())
        {
            WDXMLNamespace ns = namespaces.get((int) p_indice);
            if (ns != null)
            {
                retour = ns;
            }
        }
        return retour;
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

    public void removeAll()
    {
        // Only an element owner is changed: each namespace is removed from the DOM element and
        // then from the list through the iterator, which avoids a ConcurrentModificationException
        // during the loop.
        Node node = owner.getDomNode();
        if (node.getNodeType() == Node.ELEMENT_NODE)
        {
            Element tmpnode = (Element) node;
            for (final Iterator<WDXMLNamespace> iterator = namespaces.iterator();iterator.hasNext();)
            {
                iterator.next().removeFrom(tmpnode);
                iterator.remove();
            }
        }

    }

    @Override
    public long getNbElementTotal()
    {
        if (namespaces != null)
        {
            return namespaces.size();
        }
        return 0;
    }

    public Class getElementClass()
    {
        return WDXMLNamespace.class;
    }

    public WDObjet createElement()
    {
        return new WDXMLNamespace();
    }

    @Override
    public void insert(WDObjet p_objetAdd,WDObjet p_position, int p_type)
    {
        // checkType yields null for values that are not a WDXMLNamespace, and those go to the type
        // error at the end.
        WDXMLNamespace ns = p_objetAdd.checkType(WDXMLNamespace.class);
        if (ns != null)
        {
            Node node = owner.getDomNode();
            if (node.getNodeType() != Node.ELEMENT_NODE)
            {
                WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[2], new String[0]));
            }
            // Accepts 1-based positions up to size plus one: with 2 namespaces, position 3 appends
            // at index 2, while position 4 raises the error with the rank and the size.
            int pos = p_position.getInt() - 1;
            int max = (int) getNbElementTotal();
            if (pos < 0 || pos > max)
            {
                WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[3], String.valueOf(pos + 1),
                        String.valueOf(max)));
            }
            WDXMLNamespace copy;
            // Sans le bit 1 du type d'ajout, on ajoute une copie
            if ((p_type & 1) == 0)
            {
                // For example, p_type 0 or 2 adds a clone, while p_type 1 or 3 adds the caller's
                // own object, which is then shared with the caller.
                copy = (WDXMLNamespace) ns.getClone();
            }
            else
            {
                copy = ns;
            }
            // On ajoute l'attribut de namespace au noeud courant
            copy.addTo((Element) node);
            // On l'ajoute à notre liste d'attributs
            namespaces.add(pos, copy);
        }
        else
        {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[1], p_objetAdd.getNomType()));
        }

    }

    @Override
    public int append(WDObjet p_objetAdd, int p_type)
    {
        // Appending inserts at rank size plus one and always returns 0; p_type still picks between
        // a copy and the shared object.
        insert(p_objetAdd, new WDEntier4(getNbElementTotal() + 1L), p_type);
        return 0;
    }

    @Override
    public WDObjet getElementByKey(String nomChamp, boolean isUpper)
    {
        // The key is turned into a number by NameUtils.toLong and used as a 0-based index, so a
        // lookup by key is a lookup by position.
        return getElementByIndice(NameUtils.toLong(nomChamp));
    }

    @Override
    public void insertCursor(int position, Curseur parcours)
    {
        // Cursor-based insertion is refused with the type error for this collection;
        // insertElements and copyFromCursor below behave the same way.
        WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[1], getNomType()));

    }

    @Override
    public int insertElements(int position, WDObjet[] tabElement)
    {
        WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[1], getNomType()));
        return 0;
    }

    @Override
    public int copyFromCursor(Curseur p_Cursor, int p_champ, int p_debut, WDObjet[] p_tableau)
    {
        WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[1], getNomType()));
        return 0;
    }

    @Override
    public int removeAt(WDObjet p_rang)
    {
        int max = (int) getNbElementTotal();
        // Valid ranks run from 1 to size, so rank 1 removes index 0.
        int pos = p_rang.getInt() - 1;
        if (pos < 0 || pos >= max)
        {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[3], String.valueOf(pos + 1),
                    String.valueOf(max)));
        }
        Node owningNode = owner.getDomNode();
        WDXMLNamespace removeNode = namespaces.get(pos);
        // The DOM attribute is removed before the list entry, and a non-element owner leaves both
        // as they are.
        if (removeNode != null && owningNode.getNodeType() == Node.ELEMENT_NODE)
        {
            // On supprime l'attribut du noeud courant
            removeNode.removeFrom((Element) owningNode);
            // On le supprime de la liste
            namespaces.remove(removeNode);
        }
        // 1 is returned on every path that gets past the range check.
        return 1;
    }

    @Override
    public IWDParcours getCursor(WDObjet p_rang1, WDObjet p_rang2, WDObjet p_pas, WDObjet p_rowName, boolean p_allowDelete, boolean p_allowModify)
    {
        // Traversal uses AttributeTypeCursor over this collection.
        return new AttributeTypeCursor(this, this, p_rang1, p_rang2, p_pas, p_allowDelete, p_allowModify);
    }

    @Override
    public void shuffle()
    {
        // Shuffle, move, swap and reverse reorder only the list, not the DOM attributes.
        Collections.shuffle(namespaces, RandomUtils.RANDOM);
    }

    @Override
    public void move(int p_debut, int p_fin)
    {
        try
        {
            // Positions are converted with NameUtils.toIndex, and an index that ListUtils rejects
            // is reported with the size and the bad index.
            ListUtils.move(namespaces, NameUtils.toIndex(p_debut), NameUtils.toIndex(p_fin));
        }
        catch (InvalidIndexException e)
        {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[0], "", String.valueOf(getNbElementTotal()),
                    String.valueOf(e.getIndex())));
        }
    }

    @Override
    public void swap(int p_debut, int p_fin)
    {
        try
        {
            ListUtils.swap(namespaces, NameUtils.toIndex(p_debut), NameUtils.toIndex(p_fin));
        }
        catch (InvalidIndexException e)
        {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(strings[0], "", String.valueOf(getNbElementTotal()),
                    String.valueOf(e.getIndex())));
        }

    }

    @Override
    public void reverse()
    {
        Collections.reverse(namespaces);
    }

    public void razVariable()
    {
        // Empty
    }

    /**
     * Drops the cached namespaces; the DOM declarations stay in place.
     */
    public void release()
    {
        if (namespaces != null)
        {
            namespaces.clear();
            namespaces = null;
        }
    }

    /**
     * Uses the same positional XOR as the attribute collection, but with its own five constants,
     * and interns the result.
     */
    private static String decodeChars(char[] p_chars)
    {
        int length = p_chars.length;
        for (int i = 0; length > i; i++)
        {
            char c = p_chars[i];
            int key = i % 5;
            p_chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 81 : 112 : 122 : 92 : 15));
        }
        return new String(p_chars).intern();
    }

    /**
     * Only a one-char input gets an extra XOR before decoding.
     */
    private static char[] toXorChars(String p_s)
    {
        char[] chars = p_s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x51;
        }
        return chars;
    }
}
