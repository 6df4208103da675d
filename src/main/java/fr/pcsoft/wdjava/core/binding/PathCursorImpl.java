package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;

/**
 * Implementation possible du {@link PathCursor}.
 * <p>Classe à usage interne.</p>
 */
public class PathCursorImpl implements PathCursor {

	/**
	 * Liste des nodes élémentaires du path.
	 */
	private LinkedList<PathNode> nodes;

	/**
	 * Etat (enabled/disabled) de la liaison.
	 */
	private boolean enabled = true;

	/**
	 * Le chemin d'accès au node.
	 */
	private String path;

	/**
	 * Chargement du curseur : un node est créé pour chaque élément du chemin.
	 */
	public void load() {
		if (nodes == null) {
			nodes = new LinkedList<PathNode>();
			String[] nodeNames = StringUtils.split(path);
			// Création des PathNode en fonction.
			for (String nodeName : nodeNames)
				nodes.add(new PathNode(nodeName));
			setEnabled(!nodes.isEmpty());
		}
	}

	/**
	 * Returns if the instance is referencing the same object than another one.
	 *
	 * @param pathText le chemin d'accès à comparer
	 * @return <code>true</code> si le chemin est vide, identique au chemin du curseur
	 * ou en est le début jusqu'à un séparateur '.' ou ':'.
	 */
	@Override
	public boolean matches(String pathText) {
		boolean targetResult = true;

		if (!StringUtils.isEmpty(pathText)) {
			targetResult = false;
			pathText = StringUtils.normalize(pathText, 20, 0);
			String refPath = StringUtils.normalize(path, 20, 0);
			// si le chemin de référence commence par : et pas l'autre
			if ((pathText.charAt(0) != ':') && refPath.startsWith(":"))
				pathText = ":" + pathText; //$NON-NLS-1$

			if (refPath.equals(pathText))
				targetResult = true;
			else if (refPath.startsWith(pathText)) {
				targetResult = refPath.charAt(pathText.length()) == '.'
						|| refPath.charAt(pathText.length()) == ':';
			}
		}
		return targetResult;
	}

	/**
	 * Gestion du passage en mode inactif (doit juste retenir l'info).
	 * {@inheritDoc}
	 */
	@Override
	public void setEnabled(boolean bIsEnabled) {
		enabled = bIsEnabled;
	}

	/**
	 * Returns the text represented by the path.
	 * {@inheritDoc}
	 */
	@Override
	public String getText() {
		return path;
	}

	/**
	 * Passage en lecture.
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(WDObjet value) {
		load();
		for (PathNode node : nodes)
			node.bindValue(value);
	}

	/**
	 * Constructeur avec argument pour repérer le futur chemin d'accès.
	 *
	 * @param pChemin Le chemin d'accès à noter dans l'instance.
	 */
	public PathCursorImpl(String pChemin) {
		path = pChemin;
	}

	/**
	 * Pour casser les références de cette liaison.
	 */
	@Override
	public void reset() {
		path = null;
		if (nodes != null) {
			for (PathNode oneNode : nodes)
				oneNode.release();
			nodes.clear();
			nodes = null;
		}
	}

	/**
	 * Obtention du noeud à la position demandée dans la liste.
	 * 
	 * @param index
	 *            position demandée. 0: premier élément lié au chemin, etc.
	 * @return Point de liaison situé à la position demandée s'il existe, null
	 *         sinon.
	 */
	public PathNode getNode(int index) {
		// Chargement si nécessaire.
		load();

		return nodes != null && nodes.size() > index ? nodes.get(index) : null;

	}

	/**
	 * Permet d'assigner un nouveau résultat à chaque node du curseur.
	 * 
	 * @param resultat
	 *            Nouveau résultat.
	 */
	@Override
	public void setResult(WDObjet resultat) {
		load();
		
		for (PathNode node : nodes)
			node.bindResult(resultat);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValue() {
		return placeholder;
	}
}
