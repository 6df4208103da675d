package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ws.a.WsdlDocument;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.XmlSchema;
import fr.pcsoft.wdjava.xml.QualifiedName;
import fr.pcsoft.wdjava.xml.XmlSchemaNamespaces;

/**
 * Entité XSD d'un élément décrit par un schéma : ses fils, et la collection d'un élément répété (rang suivant
 * le dernier ajouté, rang hors limites, réinitialisation, opération refusée).
 */
@RunWith(RobolectricTestRunner.class)
public class WDWSEntiteXSDTest
{
	/** Schéma : Somme (type Somme : auteur, terme répété) tel que le lecteur de WSDL le construit. */
	private static WsdlDocument document()
	{
		WsdlDocument document = new WsdlDocument();
		document.getDefinitions().setTargetNamespace("urn:calc");
		XmlSchema schema = document.getDefinitions().getTypes().createSchema("calc.xsd");
		schema.setTargetNamespace("urn:calc");
		ComplexType type = schema.createComplexType("Somme", false);
		SchemaElement auteur = schema.createElement("auteur", false);
		auteur.setType(new QualifiedName(XmlSchemaNamespaces.XSD_2001_NAMESPACE, "string"));
		type.addElement(auteur);
		SchemaElement terme = schema.createElement("terme", false);
		terme.setType(new QualifiedName(XmlSchemaNamespaces.XSD_2001_NAMESPACE, "int"));
		terme.setMaxOccurs(-1);
		type.addElement(terme);
		schema.createElement("Somme", true).setType(new QualifiedName("urn:calc", "Somme"));
		return document;
	}

	@Test
	public void elementRepeteEnCollection()
	{
		WDWSEntiteXSD somme = new WDWSEntiteXSD(document(), "Somme");
		somme.getChild("auteur").setValeur("moi");
		WDWSEntiteXSD termes = somme.getChild("terme");
		assertEquals(0, termes.getNbElementTotal());

		termes.get(new WDEntier4(1)).setValeur("2");
		termes.get(new WDEntier4(2)).setValeur("3");

		assertEquals(2, termes.getNbElementTotal());
		assertEquals("3", termes.getElementByIndice(1).getString());
		assertEquals("moi", somme.getChild("auteur").getString());
		assertNull(somme.getChild("absent"));
		try {
			termes.get(new WDEntier4(4));
			fail();
		}
		catch (WDException e) {
			// au-delà du rang qui suit la dernière occurrence
		}
		termes.liste.reinitialiser();
		assertEquals(1, termes.getNbElementTotal());
		try {
			termes.liste.vider();
			fail();
		}
		catch (WDException e) {
			// opération refusée sur les éléments répétés
		}
	}

	@Test
	public void affectationDUneCollection()
	{
		WDWSEntiteXSD source = new WDWSEntiteXSD(document(), "Somme").getChild("terme");
		source.get(new WDEntier4(1)).setValeur("7");
		source.get(new WDEntier4(2)).setValeur("8");
		WDWSEntiteXSD termes = new WDWSEntiteXSD(document(), "Somme").getChild("terme");

		// sans élément, puis avec plus d'éléments que la collection affectée
		termes.liste.affecterCollection(source);
		assertEquals(2, termes.getNbElementTotal());
		termes.get(new WDEntier4(3)).setValeur("9");
		termes.liste.affecterCollection(source);
		assertEquals(2, termes.getNbElementTotal());
		assertEquals("7", termes.getElementByIndice(0).getString());
		assertEquals("8", termes.getElementByIndice(1).getString());
	}
}
