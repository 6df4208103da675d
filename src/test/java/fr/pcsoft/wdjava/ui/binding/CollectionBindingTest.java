package fr.pcsoft.wdjava.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.PathCursorImpl;
import fr.pcsoft.wdjava.core.binding.PathNode;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.binding.collection.CollectionBindingImpl;
import fr.pcsoft.wdjava.ui.champs.BindableListField;
import fr.talvalor.sms.Session;
import fr.talvalor.sms.wdgen.GWDPPROMEG_SMS;

/**
 * Un champ liste lié à la variable globale gtaSMSTraite de l'application (SMS reçus déjà traités).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionBindingTest
{
	private final Session session = new Session();

	@After
	public void fermer()
	{
		session.fermer();
	}

	/** Champ liste : affiche chaque élément lié à son ajout par sa colonne liée au chemin de l'élément. */
	private static final class Liste implements BindableListField
	{
		final List<String> elements = new ArrayList<>();
		CollectionBindingImpl liaison;

		public String getName() { return "LISTE_TRAITES"; }
		public void initLiaisonsBinding() { }
		public int getModelItemCount() { return elements.size(); }
		public Object getItemAt(int index) { return elements.get(index); }
		public void addBindingItem(int index) { elements.add(index + ":" + liaison.bindCursor(new PathCursorImpl(":gtaSMSTraite")).getString()); }
		public void removeAllBindingItem() { elements.clear(); }
	}

	@Test
	public void listeLieeAuxSmsTraites()
	{
		session.lancer(false);
		WDObjet traites = GWDPPROMEG_SMS.getInstance().vWD_gtaSMSTraite;
		traites.get(new WDChaine("0601-20261214")).setValeur(true);
		traites.get(new WDChaine("0602-20261214")).setValeur(false);

		Liste liste = new Liste();
		// Le premier caractère du nom de la source est un préfixe (ici ':')
		CollectionBindingImpl liaison = new CollectionBindingImpl(liste, ":gtaSMSTraite");
		liste.liaison = liaison;
		liaison.validate();
		assertEquals(2, liaison.count());
		assertEquals("[0:1, 1:0]", liste.elements.toString());
	}

	/** Un indice suit le nom qu'il termine : « b[2] » est l'élément 2 du membre b. */
	@Test
	public void cheminAvecIndice()
	{
		session.lancer(false);
		final WDObjet feuille = new WDChaine("0601");
		final WDObjet element = new WDChaine() { public WDObjet getElement(String nom) { return "c".equals(nom) ? feuille : null; } };
		final WDObjet liste = new WDChaine() { public WDObjet get(int indice) { return indice == 2 ? element : null; } };
		WDObjet racine = new WDChaine() { public WDObjet getElement(String nom) { return "b".equals(nom) ? liste : null; } };
		assertSame(feuille, new PathNode(":gtaSMSTraite.b[2].c").getChild(racine, 0));
		assertSame(element, new PathNode(":gtaSMSTraite.b[2]").getChild(racine, 0));
	}
}
