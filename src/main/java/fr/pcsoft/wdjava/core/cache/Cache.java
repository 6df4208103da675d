package fr.pcsoft.wdjava.core.cache;

/**
 * Interface d√©finissant les fonctionnalit√©s minimales n√©cessaire aux classes de cache de l'application
 *
 *
 * @param <C> : Le type d'objet utiliser comme cl√© d'indexation
 * @param <V> : Le type dobjet conserver dans le cache
 */
public interface Cache<C,V> {
	/**
	 * Permet de r√©cup√©rer un objet en cache
	 *
	 * @param p_key : La cl√© d'indexation de l'objet √† r√©cup√©rer
	 * @return L'objet extrait du cache.
	 *         
	 */
	V get2(C p_key);

	/**
	 * Ajoute un objet au cache
	 *
	 * @param p_key : la cl√© d'indexation associ√©e √† l'objet √† conserver
	 * @param p_entry : l'objet √† conserver dans le cache
	 * @return La valeur pr√©c√©demment associ√©e √† la cl√© ou {@code null}
	 */
	V put(C p_key, V p_entry);

	/**
	 * permet de purger le cache
	 */
	void clear();

	/**
	 * Supprime un objet du cache
	 *
	 * @param p_key : la cl√© d'indexation de l'objet √† supprimer
	 * @return l'abjet qui vient d'√™tre supprim√© ou {@code null}
	 *         si aucun objet pour la cl√© sp√©cifi√©
	 */
	V remove(C p_key);

}
