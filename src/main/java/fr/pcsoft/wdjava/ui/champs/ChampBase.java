package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.Element;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Base des éléments d'une fenêtre : identité, position et taille de conception, plan, visibilité, libellé et
 * valeur. L'état est gardé dans l'objet ; la vue Android, créée à chaque ouverture de l'activité, le reflète.
 */
public abstract class ChampBase extends WDObjet implements Element
{
	private WDFenetre fenetre;
	private ChampBase conteneur;
	private String nom = "";
	protected String libelle = "";
	protected String valeur = "";
	private int plan = 0;
	private int x;
	private int y;
	private int largeur;
	private int hauteur;
	private boolean visible = true;
	private int couleurFond = -1;
	protected View vue;

	// Cycle de vie, redéfini par le code généré
	public void initialiserObjet()
	{
	}

	public void initialiserSousObjets()
	{
	}

	public void activerEcoute()
	{
	}

	public void terminerInitialisation()
	{
	}

	public Font creerPolice_GEN(String nomPolice, int taille, int style)
	{
		return new Font(nomPolice, taille, style);
	}

	public void setFenetre(WDFenetre fenetre)
	{
		this.fenetre = fenetre;
	}

	public WDFenetre getFenetre()
	{
		return fenetre;
	}

	/** La fenêtre qui contient le champ. */
	public WDFenetre getFenetreMere()
	{
		return fenetre;
	}

	/** Champ conteneur (volet...) dans lequel le champ est placé ; sinon le champ est dans sa fenêtre. */
	public void setConteneur(ChampBase conteneur)
	{
		this.conteneur = conteneur;
	}

	/** Le premier conteneur du champ (jusqu'à sa fenêtre) du type demandé, ou null. */
	public <T> T getParentOfType(Class<T> type)
	{
		for (ChampBase parent = this; parent != null; )
		{
			parent = parent.conteneur != null ? parent.conteneur : parent.fenetre != parent ? parent.fenetre : null;
			if (type.isInstance(parent))
			{
				return type.cast(parent);
			}
		}
		return null;
	}

	public void setNom(String nom)
	{
		this.nom = nom;
	}

	@Override
	public String getName()
	{
		return nom;
	}

	@Override
	public Object getObjOrParentOfType(Class<?> type)
	{
		if (type.isInstance(this))
		{
			return this;
		}
		return type.isInstance(fenetre) ? fenetre : null;
	}

	@Override
	public void prendreFocus()
	{
		if (vue != null)
		{
			ThreadUtils.runOnUIThread(() -> vue.requestFocus());
		}
	}

	// Réglages qui changent l'affichage
	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
		majVue();
	}

	public void setValeurInitiale(String valeur)
	{
		setValeur(valeur);
	}

	public void setPositionInitiale(int x, int y)
	{
		this.x = x;
		this.y = y;
		majVue();
	}

	public void setTailleInitiale(int largeur, int hauteur)
	{
		this.largeur = largeur;
		this.hauteur = hauteur;
		majVue();
	}

	/** Plan du champ ; 0 = tous les plans. */
	public void setPlan(int plan)
	{
		this.plan = plan;
		majVue();
	}

	public void setVisibleInitial(boolean visible)
	{
		this.visible = visible;
		majVue();
	}

	/** Couleur WLangage (0xBBGGRR), -1 = couleur par défaut. */
	public void setCouleurFond(int couleur)
	{
		couleurFond = couleur;
		majVue();
	}

	// Réglages gardés sans effet à l'écran : identité, aide, navigation, ancrage, styles et cadres
	public void setQuid(long quid)
	{
	}

	public void setChecksum(String checksum)
	{
	}

	public void setType(int type)
	{
	}

	public void setBulle(String bulle)
	{
	}

	public void setMenuContextuelSysteme()
	{
	}

	public void setNote(String note, String noteDeveloppeur)
	{
	}

	public void setCurseurSouris(int curseur)
	{
	}

	public void setNavigable(boolean navigable)
	{
	}

	public void setEtatInitial(int etat)
	{
	}

	public void setTailleMin(int largeur, int hauteur)
	{
	}

	public void setTailleMax(int largeur, int hauteur)
	{
	}

	public void setAltitude(int altitude)
	{
	}

	public void setAncrageInitial(int ancrage, int tauxX, int tauxY, int tauxLargeur, int tauxHauteur, int option)
	{
	}

	public void setNumTab(int numero)
	{
	}

	public void setLettreAppel(int lettre)
	{
	}

	public void setTauxParallaxe(int tauxX, int tauxY)
	{
	}

	public void setPersistant(boolean persistant)
	{
	}

	public void setModeAscenseur(int horizontal, int vertical)
	{
	}

	public void setPresenceLibelle(boolean presence)
	{
	}

	public void setStyleLibelle(int couleur, Font police, int couleurFond, int option1, int option2)
	{
	}

	public void setCadreExterieur(Cadre cadre, int margeGauche, int margeHaut, int margeDroite, int margeBas)
	{
	}

	public void setCadreInterne(Cadre cadre)
	{
	}

	// Réglages de saisie et d'image (champs et colonnes) gardés sans effet ici
	public void setTransparence(int transparence)
	{
	}

	public void setSymetrie(int symetrie)
	{
	}

	public void setCadrageHorizontal(int cadrage)
	{
	}

	public void setMotDePasse(boolean motDePasse)
	{
	}

	public void setTaille(int taille)
	{
	}

	public void setEffacementAutomatique(boolean effacement)
	{
	}

	public void setFinSaisieAutomatique(boolean fin)
	{
	}

	public void setTypeSaisie(int type)
	{
	}

	public void setMasqueSaisie(WDObjet masque)
	{
	}

	public void setEllipse(int ellipse)
	{
	}

	public void setMasqueAffichage(WDObjet masque)
	{
	}

	public void setMiseABlancSiZero(boolean miseABlanc)
	{
	}

	public void setVerifieOrthographe(boolean verification)
	{
	}

	// Valeur
	@Override
	public String getString()
	{
		return valeur;
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = valeur;
		majVue();
	}

	// Vue Android
	/** Crée la vue du champ pour l'activité qui s'ouvre ; elle porte le nom du champ en tag. */
	public final View creerVue(Context contexte)
	{
		vue = creerVueAndroid(contexte);
		if (vue != null)
		{
			vue.setTag(getName());
			appliquer();
		}
		return vue;
	}

	public View getVue()
	{
		return vue;
	}

	/** Position et taille de conception. */
	public Rect getRectangle()
	{
		return new Rect(x, y, x + largeur, y + hauteur);
	}

	/** Visible et sur le plan affiché de la fenêtre (ou sur tous les plans). */
	public boolean isAffiche()
	{
		return visible && (plan == 0 || fenetre == null || plan == fenetre.getPlanAffiche());
	}

	/** La vue du champ, ou null pour un élément sans vue propre. */
	protected View creerVueAndroid(Context contexte)
	{
		return null;
	}

	/** Reporte l'état sur la vue (thread de l'interface). */
	protected void appliquer()
	{
		vue.setVisibility(isAffiche() ? View.VISIBLE : View.GONE);
		if (couleurFond >= 0)
		{
			vue.setBackgroundColor(couleur(couleurFond));
		}
		vue.requestLayout();
	}

	protected final void majVue()
	{
		if (vue != null)
		{
			ThreadUtils.runOnUIThread(this::appliquer);
		}
	}

	/** Exécute le code d'un événement du champ comme code de sa fenêtre ; une erreur non traitée s'affiche. */
	protected final void executerCode(Runnable code)
	{
		WDFenetre f = getFenetre();
		f.initExecProcLocale(getName());
		try
		{
			code.run();
		}
		catch (WDException e)
		{
			WDAPIDialogue.erreur(String.valueOf(e.getMessage()));
		}
		finally
		{
			f.finExecProcLocale();
		}
	}

	/** Couleur WLangage 0xBBGGRR vers couleur Android opaque. */
	protected static int couleur(int couleurWL)
	{
		return Color.rgb(couleurWL & 0xFF, (couleurWL >> 8) & 0xFF, (couleurWL >> 16) & 0xFF);
	}
}
