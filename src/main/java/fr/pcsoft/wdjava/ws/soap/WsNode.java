/*
 * A tree that mirrors an XSD value: each node has a name, a leaf value and ordered children.
 * fromSoap builds the tree from a SOAP library response object, and toSoap turns it back into
 * SoapObject properties for a request. The child helpers find, count, insert and remove children
 * by name, with or without case. Children keep insertion order and names may repeat, which is how
 * repeated elements are held.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2clone.serialization.SoapObject;

/**
 * Nœud de l'arbre d'une entité XSD : son nom, sa valeur (élément simple) et ses fils (élément complexe).
 */
public class WsNode
{
  private String nom;
  private Object valeur = null;
  /**
   * Indexes taken by getFils, insererFils and indexOf are positions in this ordered list.
   */
  private final List<WsNode> fils = new ArrayList<WsNode>();

  public WsNode( String nom )
  {
    this.nom = nom;
  }

  public final String getNom()
  {
    return nom;
  }

  public final void setNom( String nom )
  {
    this.nom = nom;
  }

  /** Valeur : texte, ou valeur XSD (TypedValue.getValue) écrite par le marshal de sa classe ; null pour un élément sans valeur. */
  public final Object getValeur()
  {
    return valeur;
  }

  public final void setValeur( Object valeur )
  {
    this.valeur = valeur;
  }

  public final void ajouterFils( WsNode noeud )
  {
    fils.add( noeud );
  }

  public final WsNode getFils( int indice )
  {
    return fils.get( indice );
  }

  /** Nombre de fils de ce nom (de tous les fils pour un nom null). */
  public final int getNbFils( String nom, boolean ignorerCasse )
  {
    int n = 0;
    for( WsNode f : fils )
    {
      // With ignorerCasse, "ID" and "id" both count; a null name counts every child, whatever the
      // flag.
      if( nom == null || (ignorerCasse ? f.nom.equalsIgnoreCase( nom ) : f.nom.equals( nom )) )
      {
        n++;
      }
    }
    return n;
  }

  /** Premier fils de ce nom, null s'il n'y en a pas. */
  public final WsNode chercherFils( String nom, boolean ignorerCasse )
  {
    for( WsNode f : fils )
    {
      if( ignorerCasse ? f.nom.equalsIgnoreCase( nom ) : f.nom.equals( nom ) )
      {
        return f;
      }
    }
    return null;
  }

  /** Nœud d'une valeur lue dans une réponse SOAP : un SoapObject donne ses propriétés en fils, le reste son texte. */
  public static WsNode fromSoap( String nom, Object valeur )
  {
    WsNode noeud = new WsNode( nom );
    if( valeur instanceof SoapObject )
    {
      SoapObject objet = (SoapObject) valeur;
      // Properties are read in index order, so children keep the response's order, and nested
      // SoapObjects recurse into subtrees.
      for( int i = 0; i < objet.getPropertyCount(); i++ )
      {
        noeud.ajouterFils( fromSoap( objet.getPropertyName( i ), objet.getProperty( i ) ) );
      }
    }
    else if( valeur != null )
    {
      // Any other non-null value is kept as its text. A null value leaves an empty leaf, which
      // isValide reports as false.
      noeud.valeur = valeur.toString();
    }
    return noeud;
  }

  /** Valeur à écrire dans une requête SOAP : un SoapObject des fils, sinon la valeur. */
  public final Object toSoap( String namespace )
  {
    // A node without children is written as its bare value, possibly null. A node with children
    // becomes a SoapObject named after it in the given namespace, with each child added as a
    // property in order.
    if( fils.isEmpty() )
    {
      return valeur;
    }
    SoapObject objet = new SoapObject( namespace, nom );
    for( WsNode f : fils )
    {
      objet.addProperty( f.nom, f.toSoap( namespace ) );
    }
    return objet;
  }

  /** Copie du nœud et de ses fils. */
  public final WsNode dupliquer()
  {
    WsNode copie = new WsNode( nom );
    // The value object is shared, not copied; only the node tree is duplicated.
    copie.valeur = valeur;
    for( WsNode f : fils )
    {
      copie.fils.add( f.dupliquer() );
    }
    return copie;
  }

  public final void setValeur( WDObjet valeur )
  {
    this.valeur = valeur.getString();
  }

  /** Vrai si le nœud porte une valeur ou des fils. */
  public final boolean isValide()
  {
    return valeur != null || !fils.isEmpty();
  }

  /** Rang du premier fils de ce nom à partir de debut, -1 s'il n'y en a pas. */
  public final int indexOf( String nom, int debut, boolean ignorerCasse )
  {
    for( int i = debut; i < fils.size(); i++ )
    {
      if( ignorerCasse ? fils.get( i ).nom.equalsIgnoreCase( nom ) : fils.get( i ).nom.equals( nom ) )
      {
        return i;
      }
    }
    return -1;
  }

  public final void insererFils( WsNode noeud, int indice )
  {
    fils.add( indice, noeud );
  }

  /** Supprime les fils de ce nom. */
  public final void supprimerFils( String nom )
  {
    // After a removal, the next search starts again at the same index, because later children
    // shifted down; matching is case-sensitive.
    for( int i = indexOf( nom, 0, false ); i >= 0; i = indexOf( nom, i, false ) )
    {
      fils.remove( i );
    }
  }
}
