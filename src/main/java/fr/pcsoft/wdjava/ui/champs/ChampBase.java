/*
 * Holds a field's whole state apart from any Android view: owner window, container, name, label,
 * value, design rectangle, plane, visibility, styles, persistence identity and listeners. creerVue
 * builds the view for each new activity, wires focus, Tab-key and layout listeners, and applies
 * the state. After that, every setter that affects display calls majVue, which posts appliquer to
 * the UI thread only when a view exists. executerCode runs event code inside the window's
 * local-procedure bracket, with the field set as the current element.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.Element;
import fr.pcsoft.wdjava.ui.WDElement;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.font.StaticFont;
import fr.pcsoft.wdjava.ui.j.FocusNavigator;
import fr.pcsoft.wdjava.ui.style.CadreStyle;
import fr.pcsoft.wdjava.ui.style.FontStyle;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.ThreadUtils;

/**
 * Base des éléments d'une fenêtre : identité, position et taille de conception, plan, visibilité, libellé et
 * valeur. L'état est gardé dans l'objet ; la vue Android, créée à chaque ouverture de l'activité, le reflète.
 */
public abstract class ChampBase extends WDObjet implements ChampComponent, WDElement
{
	private WDFenetre fenetre;
	/**
	 * Null when the field sits directly in its window; getPere and getParentOfType then go
	 * straight to fenetre.
	 */
	private ChampBase conteneur;
	private String nom = "";
	protected String libelle = "";
	protected String valeur = "";
	/**
	 * A value of 0 puts the field on every plane. Any other value shows the field only when the
	 * window displays that plane.
	 */
	private int plan = 0;
	/**
	 * The design position and size are kept here and returned by getRectangle; appliquer does not
	 * set them on the view.
	 */
	private int x;
	private int y;
	private int largeur;
	private int hauteur;
	private boolean visible = true;
	private long quid;
	private String checksum = "";
	private String noeudPersistance = "";
	private int typeSupportPersistance;
	private int numTab;
	private boolean navigable = true;
	/**
	 * Guarded by the list's own monitor. getEcouteurs hands out copies, so a listener may add or
	 * remove listeners while it is being notified.
	 */
	private final List<ChampListener> ecouteurs = new ArrayList<>();
	/** Style du champ : couleur de fond (PROP_BACKGROUND_COLOR) et cadre extérieur (PROP_BORDER). */
	protected final CadreStyle style = new CadreStyle();
	/** Style du libellé : police et couleurs. */
	protected final FontStyle styleLibelle = new FontStyle();
	/**
	 * Null until creerVue runs, and afterwards holds whatever creerVueAndroid returned; setters
	 * skip the view while it is null.
	 */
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
		return new StaticFont(nomPolice, taille, style);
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
		// Climbs from the field's parent and never tests the field itself. Each step goes to the
		// container, otherwise to the window, and the climb stops when the window is missing or is
		// the object itself. For example, a field in a panel inside window W that asks for
		// WDFenetre tests the panel first, then the panel's container or W.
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
		// Only the field itself and its window are tested; an intermediate container is skipped,
		// unlike in getParentOfType.
		return type.isInstance(fenetre) ? fenetre : null;
	}

	@Override
	public boolean isFenetre()
	{
		return false;
	}

	@Override
	public void prendreFocus()
	{
		if (vue != null)
		{
			// The call is posted to the UI thread, so it can be made from any thread. Nothing
			// happens before the view exists.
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
		// Listeners hear onVisibilityChanged only when the value really changes. Hiding a field
		// that is already hidden notifies no one, although the view is still refreshed.
		boolean change = this.visible != visible;
		this.visible = visible;
		majVue();
		for (ChampListener ecouteur : getEcouteurs(change))
		{
			ecouteur.onVisibilityChanged(this, visible);
		}
	}

	/** Couleur WLangage (0xBBGGRR), -1 = couleur par défaut. */
	public void setCouleurFond(int couleur)
	{
		// A negative color stores null, so appliquer falls back to the frame's design color. When
		// neither is set, the view's background is left as it was.
		style.setValue(Style.PROP_BACKGROUND_COLOR, couleur >= 0 ? ColorUtils.getColorValue(couleur) : null);
		majVue();
	}

	/** Numéro d'ordre du champ dans la navigation au clavier (0 : hors de la navigation). */
	public void setNumTab(int numero)
	{
		numTab = numero;
	}

	public int getNumTab()
	{
		return numTab;
	}

	public void setNavigable(boolean navigable)
	{
		this.navigable = navigable;
	}

	/** Le champ peut prendre le focus : navigable, affiché, avec une vue active. */
	public boolean isNavigable()
	{
		// A field that is hidden, on another plane, without a view, or with a disabled view is
		// skipped by navigation even when navigable is true.
		return navigable && isAffiche() && vue != null && vue.isEnabled();
	}

	/** Police et couleurs (WLangage) du libellé. */
	public void setStyleLibelle(int couleur, Font police, int couleurFond, int option1, int option2)
	{
		styleLibelle.setValue(Style.PROP_FONT, police);
		styleLibelle.setValue(Style.PROP_TEXT_COLOR, couleur >= 0 ? ColorUtils.getColorValue(couleur) : null);
		styleLibelle.setValue(Style.PROP_BACKGROUND_COLOR, couleurFond >= 0 ? ColorUtils.getColorValue(couleurFond) : null);
	}

	/** Cadre du champ ; sa couleur de fond s'affiche quand le champ n'a pas de couleur de fond propre. */
	public void setCadreExterieur(Cadre cadre, int margeGauche, int margeHaut, int margeDroite, int margeBas)
	{
		style.setValue(Style.PROP_BORDER, cadre);
		majVue();
	}

	// Identité et persistance
	public void setQuid(long quid)
	{
		this.quid = quid;
	}

	public void setChecksum(String checksum)
	{
		this.checksum = checksum;
	}

	@Override
	public long getQUID()
	{
		return quid;
	}

	@Override
	public String getChecksum()
	{
		return checksum;
	}

	@Override
	public String getNomNoeudPersistance()
	{
		return noeudPersistance;
	}

	@Override
	public int getTypeSupportPersistance()
	{
		return typeSupportPersistance;
	}

	@Override
	public void setNomNoeudPersistance(String nom, int typeSupport)
	{
		noeudPersistance = nom;
		typeSupportPersistance = typeSupport;
	}

	// Ecouteurs du champ
	public void addChampListener(ChampListener ecouteur)
	{
		synchronized (ecouteurs)
		{
			ecouteurs.add(ecouteur);
		}
	}

	public void removeChampListener(ChampListener ecouteur)
	{
		synchronized (ecouteurs)
		{
			ecouteurs.remove(ecouteur);
		}
	}

	private List<ChampListener> getEcouteurs(boolean avertir)
	{
		synchronized (ecouteurs)
		{
			// Passing false returns an empty list, which turns a notification loop into a no-op
			// without a separate test.
			return avertir ? new ArrayList<>(ecouteurs) : new ArrayList<ChampListener>();
		}
	}

	// Réglages gardés sans effet à l'écran : aide, ancrage, cadres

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

	public void setLettreAppel(int lettre)
	{
	}

	public void setTauxParallaxe(int tauxX, int tauxY)
	{
	}

	public void setPersistant(boolean persistant)
	{
		// The persistant field is declared further down, next to isPersistant.
		this.persistant = persistant;
	}

	public void setModeAscenseur(int horizontal, int vertical)
	{
	}

	public void setPresenceLibelle(boolean presence)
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
		// Subclasses return null for elements with no view of their own; in that case no listeners
		// or state are attached.
		vue = creerVueAndroid(contexte);
		if (vue != null)
		{
			// Tagging the view with the field's name lets it be looked up by that name with
			// findViewWithTag.
			vue.setTag(getName());
			// ecouterVue needs vue to be set and getCompPrincipal to return a view. A subclass
			// that overrides getCompPrincipal must have that view ready by the time
			// creerVueAndroid returns.
			ecouterVue();
			appliquer();
		}
		return vue;
	}

	/**
	 * Le focus pris par la vue fait du champ celui du navigateur de focus ; la touche tabulation (avec Maj : en
	 * arrière) passe au champ suivant dans l'ordre de navigation. Les déplacements de la vue sont transmis aux
	 * écouteurs du champ.
	 */
	private void ecouterVue()
	{
		View v = getCompPrincipal();
		v.setOnFocusChangeListener((vueFocus, focus) ->
		{
			if (focus)
			{
				// The focused field becomes both the navigator's current element and its current
				// field, so a later Tab starts from this field.
				FocusNavigator.getInstance().setElement(this);
				FocusNavigator.getInstance().setChamp(this);
			}
		});
		v.setOnKeyListener((vueTouche, code, evenement) ->
		{
			// Only a Tab key-down is handled here. Returning false lets other keys, and key-up
			// events, go to the view's normal handling.
			if (code != KeyEvent.KEYCODE_TAB || evenement.getAction() != KeyEvent.ACTION_DOWN)
			{
				return false;
			}
			FocusNavigator.getInstance().setElement(this);
			// Shift+Tab moves to the previous field and Tab to the next; the navigator's result
			// tells whether the key was consumed.
			return evenement.isShiftPressed() ? FocusNavigator.getInstance().focusPrevious()
				: FocusNavigator.getInstance().focusNext();
		});
		// This listener is attached to vue, which may differ from the getCompPrincipal view in
		// subclasses.
		vue.addOnLayoutChangeListener((vueChangee, g, h, d, b, ancienG, ancienH, ancienD, ancienB) ->
		{
			// Coordinates are relative to the parent. A change from (0,0,100,50) to (10,0,110,50)
			// moves the left edge but keeps the 100×50 size, so only onPositionChanged(10, 0) is
			// sent.
			boolean deplace = g != ancienG || h != ancienH;
			boolean redimensionne = d - g != ancienD - ancienG || b - h != ancienB - ancienH;
			for (ChampListener ecouteur : getEcouteurs(deplace))
			{
				ecouteur.onPositionChanged(this, g, h, 0);
			}
			for (ChampListener ecouteur : getEcouteurs(redimensionne))
			{
				ecouteur.onSizeChanged(this, d - g, b - h, 0);
			}
		});
	}

	public View getVue()
	{
		return vue;
	}

	/** La vue principale du champ (celle qui affiche sa valeur), dans sa vue conteneur. */
	public View getCompPrincipal()
	{
		return vue;
	}

	/** La vue qui porte le champ dans sa fenêtre. */
	public View getCompConteneur()
	{
		return vue;
	}

	/** Position et taille de conception. */
	public Rect getRectangle()
	{
		// For example, x = 10, y = 20 and a 100×50 size give Rect(10,20,110,70).
		return new Rect(x, y, x + largeur, y + hauteur);
	}

	/** Visible et sur le plan affiché de la fenêtre (ou sur tous les plans). */
	public boolean isAffiche()
	{
		// With no window yet the plane is ignored, so visibility alone decides.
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
		// GONE is used rather than INVISIBLE, so a hidden field takes no room in the layout.
		vue.setVisibility(isAffiche() ? View.VISIBLE : View.GONE);
		ColorValue fond = (ColorValue) style.getValue(Style.PROP_BACKGROUND_COLOR);
		Cadre cadre = (Cadre) style.getValue(Style.PROP_BORDER);
		if (fond != null)
		{
			// The field's own background color wins over the frame's.
			vue.setBackgroundColor(fond.getColor());
		}
		else if (cadre != null && cadre.getCouleurFond() >= 0)
		{
			vue.setBackgroundColor(couleur(cadre.getCouleurFond()));
		}
		vue.requestLayout();
	}

	protected final void majVue()
	{
		if (vue != null)
		{
			// Setters may run off the UI thread; appliquer always runs on it. Nothing is queued
			// while there is no view, because creerVue applies the full state later.
			ThreadUtils.runOnUIThread(this::appliquer);
		}
	}

	/** Exécute le code d'un événement du champ comme code de sa fenêtre ; une erreur non traitée s'affiche. */
	protected final void executerCode(Runnable code)
	{
		WDFenetre f = getFenetre();
		// initExecProcLocale and finExecProcLocale bracket the code, and the closing call sits in
		// finally so it runs even when the code throws.
		f.initExecProcLocale(getName());
		// The previous current element is saved and restored in finally, so nested event code
		// leaves the context as it found it.
		Element precedent = WDAppelContexte.getContexte().setElementCourant(this);
		try
		{
			code.run();
		}
		catch (WDException e)
		{
			// Only a WDException is shown as an error dialog; other exceptions propagate after the
			// cleanup. String.valueOf turns a null message into "null".
			WDAPIDialogue.erreur(String.valueOf(e.getMessage()));
		}
		finally
		{
			WDAppelContexte.getContexte().setElementCourant(precedent);
			f.finExecProcLocale();
		}
	}

	/** Couleur WLangage 0xBBGGRR vers couleur Android opaque. */
	protected static int couleur(int couleurWL)
	{
		return ColorUtils.getColorValue(couleurWL).getColor();
	}

	// Persistance : le champ garde sa valeur d'une ouverture de sa fenêtre à l'autre
	private boolean persistant;

	public boolean isPersistant()
	{
		return persistant;
	}

	@Override
	public boolean isColonne()
	{
		return false;
	}

	@Override
	public boolean isChamp()
	{
		return true;
	}

	@Override
	public WDElement getPere()
	{
		// Uses the same order as the first step of getParentOfType: the container, otherwise the
		// window.
		return conteneur != null ? conteneur : fenetre;
	}
}
