/*
 * Presents the children of an XSD entity's node that carry the element name of elementType as an
 * indexed collection. Elements are found by scanning nodeTree's children by name and are wrapped
 * on demand in WDWSEntiteXSD objects, which are kept in a soft-reference cache indexed from 0.
 * ajouterElement appends nodes, affecterCollection replaces the named children, and reinitialiser
 * resets them to one fresh node. Reordering, searching and removing raise an error. After release,
 * only getNbElementTotal stays usable, and it reports 0.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.a.Definitions;
import fr.pcsoft.wdjava.ws.wsdl.schema.Value;
import fr.pcsoft.wdjava.ws.soap.WsNode;

/**
 * Classe interne gérant la liste des éléments d'une entité XSD.
 */
class XsdElementList extends XsdCollection
{
	@Override
  public boolean isCollectionXSD()
  {	
		return true;
  }
	
	@Override
	public int getTypeElement()
  {
		return 2009;
  }

	/**
	 * Only the index matters: 0 and 1 are used by get, 2 by every unsupported operation, 3 by the
	 * type check in ajouterElement, and 4 by its assertion.
	 */
	private static final String[] errorMessages = {
		unscramble(charsOf("")),
		unscramble(charsOf("")),
		unscramble(charsOf("")),
		unscramble(charsOf("")),
		unscramble(charsOf(""))
	};

	/**
	 * La définition du type de l'élément de la collection.
	 */
	final Value elementType;

	/**
	 * Le nœud contenant la collection d'éléments de ce type.
	 */
	private WsNode nodeTree;

	/**
   * The entity owning this list.
   */
	final WDWSEntiteXSD entiteXsd;

	/**
	 * A cache of the previously created entity wrapper. We want to re-use them.
	 * <br> We use SoftReference to enable GC collect them on low memory.
	 */
	private java.lang.ref.SoftReference<WDWSEntiteXSD>[] cache = null;

	@SuppressWarnings("unchecked")
	XsdElementList( WDWSEntiteXSD entity, Definitions d, Value parentType, Value definitionElements )
  {
		super(d, parentType);
		entiteXsd = entity;
		elementType = definitionElements;
		// The list keeps the owning entity's node itself, so every insertion or removal below
		// changes that entity's tree directly.
		nodeTree = entity.noeud;
  }
	
	@Override
	public void release()
  {
		super.release();
		nodeTree = null;
		cache = null;
  }
	
	@Override
	public Class getClasseElement()
  {
		return Value.class;
  }
	
	@Override
	public long getNbElementTotal()
  {
		// Counts the children named after elementType; the result is 0 once release has cleared
		// nodeTree.
		return nodeTree!=null ? nodeTree.getNbFils( elementType.getNom(), true ) : 0;
  }
	
	@Override
	public int ajouter(WDObjet... anTabParamRuntime)
  {
	  // Only the first argument is added; with no argument nothing changes and -1 is returned.
	  return (anTabParamRuntime.length > 0) ? ajouterElement(anTabParamRuntime[0], 0) : -1;
  }

	@Override
	public WDEntier4 getOccurrence()
  {
		return new WDEntier4(getNbElementTotal());
  }
	
	@Override
	public WDObjet creerElement()
  {
		// The new entity is initialised but not attached to nodeTree; ajouterElement is needed to
		// put it in the list.
		WDObjet element = new WDWSEntiteXSD(entiteXsd.definitions, elementType);
		((WDWSEntiteXSD)element).initialiserValeur();
		return element;
  }
	
	@Override
	public int ajouterElement(WDObjet e, int nIndice)
  {
		WDWSEntiteXSD wse=null;
		// A null argument means appending a fresh entity of the element type.
		if(e==null)
    {
			wse = new WDWSEntiteXSD(entiteXsd.definitions, elementType);
    }
		else
    {
			wse = e.checkType(WDWSEntiteXSD.class);
			// Rejects values that are not XSD entities and entities whose type is not compatible
			// with elementType; the message names the offending type and the element name.
			if (wse==null || !wse.getTypeEntite().isCompatible(elementType.getType()))
      {
				String typeObjet = (wse!=null) ? wse.getNomTypeEntite() : e.getNomType();
				WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(errorMessages[3],typeObjet,elementType.getNom()));
      }
    }
		WsNode noeud = wse.noeud;
		// An entity without a node gets its own initialised node, which is attached as is. An
		// existing node is duplicated, so the caller's entity keeps its node out of this tree.
		if(noeud==null)
    {
			wse.initialiserValeur();
			noeud = wse.noeud;
    }
		else
    {
			noeud = noeud.dupliquer();
    }

		// Renaming makes the node match the name that getNbElementTotal and the index scans look
		// for.
		noeud.setNom(elementType.getNom());
		// While the list is empty, a child found by chercherFils with the false flag, which must
		// be valid, receives the new node instead of nodeTree. The method returns
		// getNbElementTotal after the insertion.
		if(getNbElementTotal()==0)
    {
			WsNode v = nodeTree.chercherFils(elementType.getNom(), false);
			if(v!=null)
      {
				DebugLog.assertTrue(v.isValide(), errorMessages[4]);
				v.ajouterFils(noeud);
      }
			else
      {
				nodeTree.ajouterFils(noeud);
      }
    }
		else
    {
			nodeTree.ajouterFils(noeud);
    }
		// nIndice n'est pas utilisé.
		return (int)getNbElementTotal();
  }
	
	@Override
	public void supprimerValeur(WDObjet wdObjet)
  {
		// Unsupported: raises errorMessages[2] with this collection's type name.
		WDErreurManager.raiseError(new String[] {ResourceLoader.getDefaultMessage(errorMessages[2],new String[0]),getNomType()});
  }
	
	@SuppressWarnings("unchecked")
  private WDObjet getElementAt(long index, boolean autogrow)
  {

		// If we have a cached object, use it.
		WDWSEntiteXSD oElem = null;
		// index is 0-based. A slot whose soft reference was cleared is nulled, and the wrapper is
		// then rebuilt from the tree.
		if (cache!=null && index>=0 && index<cache.length)
    {
			java.lang.ref.SoftReference<WDWSEntiteXSD> ref = cache[(int)index];
			if (ref!=null)
      {
				oElem = ref.get();
				if (oElem!=null)
        {
					return oElem;
        }
				else
        {
					cache[(int)index] = null;
        }
      }
    }
		
		// Creates the XSDEntity object.
		String nom = elementType.getNom();
		int nbElem = (int)getNbElementTotal();
		if (index>=0 && index<nbElem)
    {
			int	i=0;
			// j walks the positions of the children named nom and i counts the matches. For
			// children [h, a, x, a] and index 1, j takes the values 1 then 3, so child 3 is
			// wrapped.
			for (int j=nodeTree.indexOf(nom, 0, false); j>=0; ++i,j=nodeTree.indexOf(nom, j+1, false))
      {
				if (i==index)
        {
					oElem = new WDWSEntiteXSD(entiteXsd.definitions,elementType);
					oElem.noeud = nodeTree.getFils(j);
					break;
        }
      }
    }

		// Create a new entity.
		if (oElem==null && autogrow && index==nbElem)
    {
			oElem = new WDWSEntiteXSD(entiteXsd.definitions,elementType);
			oElem.initialiserValeur();
			WsNode noeud = oElem.noeud;
			noeud.setNom(elementType.getNom());
			nodeTree.ajouterFils(noeud);
    }

		if (oElem!=null)
    {
			// creation du tableau des références avec le nombre total d'éléments.
			if (cache==null)
      {
				// The cache is first sized to the current count and is extended to index+1,
				// copying the old references, when index falls beyond it.
				cache = new java.lang.ref.SoftReference[(int)getNbElementTotal()];
      }
			if (cache.length-1<index)
      {
				java.lang.ref.SoftReference<WDWSEntiteXSD>[] tmp = new java.lang.ref.SoftReference[(int)index+1];
	      System.arraycopy(cache, 0, tmp, 0, cache.length);
	      cache = tmp;
      }
			
			// Cache the entity.
			cache[(int)index] = new java.lang.ref.SoftReference<WDWSEntiteXSD>(oElem);
    }
		return oElem;
	
  }
	
	@Override
	public WDObjet getElementByIndice(long indice)
  {
		// 0-based and never grows the list; returns null when indice is out of range.
		return getElementAt(indice, false);
	}
	
	@Override
	public void affecterCollection(IWDCollection collec)
  {
		// Example: children [h, a, a, t] and a source of 3. j is 1, both a nodes are removed, and
		// the new nodes are inserted at 1, 2 and 3, giving [h, a, a, a, t]. With no named child, j
		// is the end of the list.
		int nbElem = (int)collec.getNbElementTotal();
		// Clear the cache since we have to recreate all the entities.
		cache = null;
		// An empty source leaves the existing elements in place; only the cache is dropped.
		if (nbElem>0)
    {
			String nom = elementType.getNom();
			int j = nodeTree.indexOf(nom, 0, false);
			// Les anciens éléments sont remplacés par ceux de la collection, ajoutés à la fin s'il n'y en a pas
			if (j<0)
      {
				j = nodeTree.getNbFils(null, false);
      }
			nodeTree.supprimerFils(nom);
			WsNode noeud = null;
			for (int i=0; i<nbElem; ++i)
      {
				// Each node comes from the element type's creerValeur and takes the value of the
				// source element at the same index.
				noeud = elementType.getType().creerValeur();
				noeud.setValeur(collec.getElementByIndice(i));
				noeud.setNom(nom);
				nodeTree.insererFils(noeud, j+i);
      }
    }
		
  }
	
	@Override
	public void inverser()
  {
		WDErreurManager.raiseError(new String[] {ResourceLoader.getDefaultMessage(errorMessages[2],new String[0]),getNomType()});
  }
	
	@Override
	public void vider()
  {
		WDErreurManager.raiseError(new String[] {ResourceLoader.getDefaultMessage(errorMessages[2],new String[0]),getNomType()});
  }
	
	@Override
	public int chercherValeur(WDObjet wdObjet)
  {
		WDErreurManager.raiseError(new String[] {ResourceLoader.getDefaultMessage(errorMessages[2],new String[0]),getNomType()});
	  // This 0 is reached only if raiseError returns.
	  return 0;
  }
	
	@Override
	public void trierSelon(WDObjet wdObjet, WDObjet... wdObjets)
  {
		WDErreurManager.raiseError(new String[] {ResourceLoader.getDefaultMessage(errorMessages[2],new String[0]),getNomType()});
	}
	
	@Override
	public void insererApres(WDObjet elem, WDObjet elemDepart, int posSep)
  {
		WDErreurManager.raiseError(new String[] {ResourceLoader.getDefaultMessage(errorMessages[2],new String[0]),getNomType()});
	}
	
	@Override
	public int inserer(int nPosition, WDObjet[] elems)
  {
		WDErreurManager.raiseError(new String[] {ResourceLoader.getDefaultMessage(errorMessages[2],new String[0]),getNomType()});
	  return 0;
  }
	
	@Override
	public int chercher(fr.pcsoft.wdjava.core.Critere ctx, int debut, int fin, WDObjet[] criteres)
  {
		WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(errorMessages[2],getNomType()));
	  return 0;
  }
	
	@Override
	public void deplacer(int source, int destination)
  {
		WDErreurManager.raiseError(new String[] {ResourceLoader.getDefaultMessage(errorMessages[2],new String[0]),getNomType()});
	}
	
	@Override
	public void trier(int nPosition, fr.pcsoft.wdjava.core.Critere elem)
  {
		WDErreurManager.raiseError(new String[] {ResourceLoader.getDefaultMessage(errorMessages[2],new String[0]),getNomType()});
	}
	
	@Override
	public void echanger(int nPos1, int nOccu)
  {
		WDErreurManager.raiseError(new String[] {ResourceLoader.getDefaultMessage(errorMessages[2],new String[0]),getNomType()});
	}
	
	@Override
	public void reinitialiser()
  {
		// The cache is dropped because its wrappers point at nodes that are about to be removed.
		// Afterwards a single fresh node carries the element name.
		cache = null;
		nodeTree.supprimerFils(elementType.getNom());
		WsNode noeud = elementType.getType().creerValeur();
		noeud.setNom(elementType.getNom());
		nodeTree.ajouterFils(noeud);
  }
	
	@Override
	public WDObjet get(int pos)
  {
		// pos is 1-based. pos 0 reaches getElementAt(-1), which returns null, so errorMessages[0]
		// is raised; a negative pos raises errorMessages[1] first.
		if (pos<0)
    {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(errorMessages[1]));
    }
		// Example with 3 elements: get(4) appends and returns a new entity, while get(5) raises
		// the error with "5" and "3".
		WDObjet e = getElementAt(pos-1, true);
		if (e==null)
    {
			WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(errorMessages[0],String.valueOf(pos),String.valueOf(getNbElementTotal())));
    }
		return e;
	}
	
	@Override
	public IWDParcours creerParcours(final WDObjet elementMin, final WDObjet elementMax, final WDObjet critereRegroupement, final WDObjet elementDepart, final boolean triDecroissant, final boolean isdOrdered)
  {
		// The list is passed as both of the first two arguments of the traversal.
		return new XsdCollectionParcours(this, this, elementMin, elementMax, critereRegroupement, triDecroissant, isdOrdered);
  }
	
	@Override
	public WDObjet getElementParNom(final String indiceElement, final boolean crer)
  {
		// Delegates to the inherited getElement with the same name and creation flag.
		return getElement(indiceElement, crer);
  }
	
	// Decodes the class's strings.
	private static String unscramble(char[] text)
	{
		for (int i=0,len=text.length; len>i; i++) text[i] = (char)(text[i] ^ ")qh,(".charAt(i%5));
		return new String(text).intern();
	}
	private static char[] charsOf(String s) {
		char[] text = s.toCharArray();
		if (text.length == 1) {
			text[0] ^= 0x28;
		}
		return text;
	}
}
