/*
 * Holds a binding path whose text PathParser parses lazily on first use, filling the
 * package-private ref, steps and property fields. Reads walk the steps from a given object. Writes
 * walk them from the root and set either the value or the final property. release empties the node
 * for good.
 */
package fr.pcsoft.wdjava.core.binding;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Un chemin de liaison analysé (PathParser) : l'élément racine, les étapes (membres, indices, propriétés)
 * qui mènent de lui à la valeur liée et la propriété finale éventuelle.
 */
public class PathNode
{
	/**
	 * Weak, so a binding does not keep its root object alive; once the root is collected, every
	 * read yields null.
	 */
	WeakReference<WDObjet> ref;
	LinkedList<PathStep> steps;
	EWDPropriete property;
	private String path;
	private boolean parsed = false;

	public PathNode(String path)
	{
		this.path = path;
	}

	private void load()
	{
		if (!parsed && path != null) {
			// Set before parsing so a failed path is not parsed again on every access.
			parsed = true;
			try {
				new PathParser(this, null).parse(path);
			}
			catch (ParseException e) {
				DebugLog.log(path, e);
				// A bad path leaves no root or steps, so all reads return null and writes do
				// nothing.
				ref = null;
				steps = null;
			}
		}
	}

	/** Elément racine du chemin, null s'il n'est pas trouvé. */
	public WDObjet getValue()
	{
		load();
		return ref != null ? ref.get() : null;
	}

	/** Résultat de l'étape i du chemin appliquée à l'objet, null s'il n'y a pas d'étape i. */
	public WDObjet getNext(WDObjet objet, int i)
	{
		load();
		// Applies only step i: with steps a, b and c, getNext(o, 1) is b(o).
		return objet != null && steps != null && i < steps.size() ? steps.get(i).resolve(objet) : null;
	}

	/** Valeur liée atteinte depuis l'objet par les étapes à partir de i, puis la propriété finale. */
	public WDObjet getChild(WDObjet objet, int i)
	{
		load();
		// Stops early if a step yields null. Example: steps a, b and c with i = 1 give c(b(o)),
		// then its final property if any.
		for (int j = i; objet != null && steps != null && j < steps.size(); j++) {
			objet = steps.get(j).resolve(objet);
		}
		return objet != null && property != null ? objet.getProp(property) : objet;
	}

	/** Ecrit la valeur dans l'élément lié (ou sa propriété finale). */
	void bindValue(WDObjet valeur)
	{
		load();
		WDObjet cible = getValue();
		// Starts from the root, not from a given object, so the whole path is walked.
		for (int j = 0; cible != null && steps != null && j < steps.size(); j++) {
			cible = steps.get(j).resolve(cible);
		}
		if (cible != null) {
			if (property != null) {
				cible.setProp(property, valeur);
			}
			else {
				cible.setValeur(valeur);
			}
		}
	}

	/** Le résultat donné devient la valeur de l'élément lié. */
	void bindResult(WDObjet resultat)
	{
		bindValue(resultat);
	}

	void release()
	{
		if (steps != null) {
			for (PathStep step : steps) {
				step.reset();
			}
		}
		ref = null;
		steps = null;
		property = null;
		// Clearing path stops load from parsing again, so the node stays empty after release.
		path = null;
	}
}
