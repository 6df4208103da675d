/*
 * Gives a WDXMLNoeud a separate collection view by passing reads, edits, cursors and reordering
 * straight to the owning node. Only four members answer on their own: isCollection always returns
 * true, getElementClass always returns WDXMLNoeud, and razVariable and release do nothing. As a
 * result, releasing the view leaves the owner's data intact.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.Curseur;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;

class WDXMLNoeudCollectionView extends WDCollectionBase
{
    /**
     * The node behind every forwarded call; the view holds no elements of its own.
     */
    final WDXMLNoeud owner;

    WDXMLNoeudCollectionView(WDXMLNoeud p_owner)
    {
        super();
        owner = p_owner;
    }

    @Override
    public WDObjet getElementByIndice(long p_indice)
    {
        // The meaning of the index and its bounds are those of owner.getElementByIndice.
        return owner.getElementByIndice(p_indice);
    }

    @Override
    public boolean isCollection()
    {
        return true;
    }

    @Override
    public int getTypeElement()
    {
        return owner.getTypeElement();
    }

    @Override
    public void removeAll()
    {
        owner.removeAll();
    }

    @Override
    public long getNbElementTotal()
    {
        return owner.getNbElementTotal();
    }

    @Override
    public Class getElementClass()
    {
        // This value is fixed here rather than asked of the owner, unlike getTypeElement and
        // createElement.
        return WDXMLNoeud.class;
    }

    @Override
    public WDObjet createElement()
    {
        return owner.createElement();
    }

    @Override
    public int append(WDObjet p_objetAdd, int p_type)
    {
        return owner.append(p_objetAdd, p_type);
    }

    @Override
    public void insert(WDObjet p_objetAdd,WDObjet p_position, int p_type)
    {
        owner.insert(p_objetAdd, p_position, p_type);
    }

    @Override
    public int removeAt(WDObjet p_rang)
    {
        // The removal and the count it returns both come from the owner.
        return owner.removeAt(p_rang);
    }

    @Override
    public WDObjet getElementByKey(String p_cle, boolean p_readOnly)
    {
        return owner.getElementByKey(p_cle, p_readOnly);
    }

    @Override
    public IWDParcours getCursor(WDObjet p_rang1, WDObjet p_rang2, WDObjet p_pas, WDObjet p_rowName, boolean p_allowDelete, boolean p_allowModify)
    {
        return owner.getCursor(p_rang1, p_rang2, p_pas, p_rowName, p_allowDelete, p_allowModify);
    }

    @Override
    public void insertCursor(int position, Curseur parcours)
    {
        owner.insertCursor(position, parcours);
    }

    @Override
    public int insertElements(int position, WDObjet[] tabElement)
    {
        return owner.insertElements(position, tabElement);
    }

    @Override
    public int copyFromCursor(Curseur p_Cursor, int p_champ, int p_debut, WDObjet[] p_tableau)
    {
        return owner.copyFromCursor(p_Cursor, p_champ, p_debut, p_tableau);
    }

    @Override
    public void move(int p_debut, int p_fin)
    {
        owner.move(p_debut, p_fin);
    }

    @Override
    public void swap(int p_debut, int p_fin)
    {
        owner.swap(p_debut, p_fin);
    }

    @Override
    public void shuffle()
    {
        owner.shuffle();
    }

    @Override
    public void reverse()
    {
        owner.reverse();
    }

    @Override
    public void razVariable()
    {
        // nothing
    }

    /**
     * Leaves the owner untouched, so the owner stays usable after the view is released.
     */
    @Override
    public void release()
    {
        // nothing
    }
}
