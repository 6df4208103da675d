/*
 * An immutable pair of namespace and local name, with an optional prefix. The constructors replace
 * any null part with DEFAULT_NAMESPACE, so the getters never return null. equals and hashCode
 * compare only namespace and local part, ignoring letter case. They also ignore the prefix, so
 * names that differ only by prefix or case are equal.
 */
package fr.pcsoft.wdjava.xml;

public class QualifiedName
{
	/**
	 *  Namespace par défaut
	 */
	private static final String DEFAULT_NAMESPACE = XmlSchemaNamespaces.NO_NAMESPACE;
	private static final boolean DEFAULT_FLAG = false;
	private static final String DEFAULT_PREFIX = "";

	private final String namespaceUri;
	private final String localPart;
	private final String prefix;

	@Override
	public boolean equals(Object objet)
	{
		boolean bRetour = false;
		if (objet instanceof QualifiedName)
		{
			QualifiedName autre = (QualifiedName) objet;
			// Example: ("urn:a", "Item", "p") equals ("URN:A", "item", "q"), because the prefix
			// plays no part.
			if (this.namespaceUri.equalsIgnoreCase(autre.namespaceUri) && this.localPart.equalsIgnoreCase(autre.localPart))
			{
				bRetour = true;
			}
		}
		return bRetour;
	}

	public QualifiedName(String nom)
	{
		this(XmlSchemaNamespaces.EMPTY_NAMESPACE_G, nom, XmlSchemaNamespaces.EMPTY_NAMESPACE_G);
	}

	/**
	 * Retourne la valeur du namespaceuri.
	 * @return namespaceuri
	 */

	public final String getNamespaceUri()
	{
		return this.namespaceUri;
	}

	public QualifiedName(String namespace, String nom, String prefix)
	{
		super();
		// All three null checks fall back to the same namespace default, not to DEFAULT_PREFIX.
		this.namespaceUri = (namespace == null) ? DEFAULT_NAMESPACE : namespace;
		this.localPart = (nom == null) ? DEFAULT_NAMESPACE : nom;
		this.prefix = (prefix == null) ? DEFAULT_NAMESPACE : prefix;
	}

	public QualifiedName(String namespace, String nom)
	{
		this(namespace, nom, XmlSchemaNamespaces.EMPTY_NAMESPACE_G);
	}

	/**
	 * Retourne la valeur du prefix.
	 * @return prefix
	 */

	public final String getPrefix()
	{
		return this.prefix;
	}

	/**
	 * Retourne la valeur du nom.
	 * @return nom
	 */

	public final String getLocalPart()
	{
		return this.localPart;
	}

	@Override
	public int hashCode()
	{
		// Lowercasing both parts before hashing keeps hashCode in step with the case-insensitive
		// equals.
		return (this.namespaceUri.toLowerCase().hashCode()) ^ (this.localPart.toLowerCase().hashCode());
	}
}
