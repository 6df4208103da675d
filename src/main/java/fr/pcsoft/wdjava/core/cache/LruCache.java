package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Classe implémentant un cache Lru ( Least Recently Used )
 * 
 *
 * @param <C> : Le type d'objet à utiliser comme clé d'indexation
 * @param <V> : Le type d'objet à conserver dans le cache
 */
public class LruCache<C,V> implements Cache<C,V> {
	
	/**
	 * Variable correspondance à la map conserver dans la classe
	 * 
	 */
	private final LinkedHashMap<C, V> map;

	/**
	 * Variable indiquant la taille actuellement occupée par les objets conserver dans l'objet map
	 * 
	 */
	private int size=0;
	/**
	 * Variable indiquant la taille maximal des objets que l'on peut conserver en mémoire avant de devoir supprimer un objet
	 * 
	 */
	private int maxSize = 0;

	/**
	 * 
	 * Constructeur de la classe
	 * 
	 * Init la taille du cache, y compris la taille maximum en utilisant le parametre p_maxSize donné en paramètre
	 * 
	 * @param p_maxSize : La taille maximum du cache 
	 */
	public LruCache(int p_maxSize) {
	    DebugLog.assertAtLeast(p_maxSize, 0L, x_messages[2]);
		maxSize = p_maxSize;
		this.map = new LinkedHashMap<C, V>(0, 0.75f, true);
	}

	/**
	 * Retourne la taille sauvegarder de l'objet spécifier.
	 * 
	 * Peut être surchargé dans une classe fille pour adapter le comportement du cache à employer
	 * 
	 * @param p_clef : Clef identifiant dans le cache la valeur pour laquelle on cherche a avoir la taille
	 * @param p_valeur : L'objet dont on cherchera la taille potentiel une fois mise en cache
	 * 
	 * @return la taille de l'objet en mémoire ou 1 par default
	 */
	protected int sizeOf(C p_clef, V p_valeur) {
		return 1;
	}
	
	/**
	 * Appelé lorsqu'une entrée n'est plus conservée en mémoire
	 * 
	 * Peut être implémenté dans les classes fille
	 * 
	 * @param p_valeur : Object retirer de la mémoire
	 */
	@SuppressWarnings("unused")
	protected void entryRemoved(V p_valeur) {
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.cache.Cache#get2(java.lang.Object)
	 */
	@Override
	@SuppressWarnings("unchecked" )
	public V get2(C p_cle) {
		V mapValue = null;
		if (p_cle != null) {
			synchronized (this) {
				mapValue = this.map.get(p_cle);
			}
		}
		return mapValue;
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.cache.Cache#put(C, V)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public V put(C p_clef, V p_valeur) {
	    DebugLog.errorIf(p_clef == null || p_valeur==null,x_messages[1]);
		if (p_clef == null || p_valeur==null)
			return null;
		
		V previous = null;
		synchronized (this) {
			this.size += Math.abs(this.sizeOf(p_clef, p_valeur));
			previous = this.map.put(p_clef, p_valeur);
			if (previous != null) {				
				this.size -= Math.abs(this.sizeOf(p_clef, previous));
			}
		}
		if (previous != null) {
			this.entryRemoved(previous);
		}
		
		this.evictOverflow();
		
		return previous;
	}

	/**
	 * Supprime les objets en trop de la mémoires afin de réstreindre le stockage
	 * 
	 * à la taille maximum
	 *
	 */
	@SuppressWarnings("unchecked")
	private void evictOverflow() {
		while (true) {
			C key;
			V value;
			synchronized (this) {
				// taille incohérente : on repart d'un cache vide
				DebugLog.errorIf(this.size < 0 || this.map.isEmpty() && this.size != 0,x_messages[0]);
				if (this.size < 0
						|| this.map.isEmpty() && this.size != 0) {
					this.size = 0;
					this.map.clear();
					break;
				}
				if (this.size <= this.maxSize || this.map.isEmpty()) {
					break;
				}
				
				Map.Entry<C, V> toEvict = this.map.entrySet().iterator().next();
				key = toEvict.getKey();
				value = toEvict.getValue();
				this.map.remove(key);
				this.size -= this.sizeOf(key, value);
			}
			this.entryRemoved(value);
		}
	}

	
	/**
	 * Logique pour supprimer un objet du cache actuel
	 * 
	 * @param p_clef : clef identifiant l'objet à supprimer du cache
	 * @return l'objet qui a été supprimer ||
	 * null si aucun objet n'a été supprimé
	 */
	@SuppressWarnings("unchecked")
	public V remove(C p_clef) {
		V previous = null;
		if (p_clef == null){
			return null;
		}
		synchronized (this) {
			previous = this.map.remove(p_clef);
			if(previous!=null){
				this.size -= this.sizeOf(p_clef, previous);
			}
		}
		if(previous!=null){
			this.entryRemoved(previous);
		}

		return previous;
		
	}

	/**
	 * Vide le cache, supprime toute les références aux objets conservés en mémoire
	 * 
	 *
	 */
	@Override
	public synchronized void clear() {
		if (this.map != null){
			this.map.clear();
		}
		this.size = 0;		
	}


	
	/* travail sur les messages */
	private static final String[] x_messages= { // 
		decode(toChars("")), // 0
		decode(toChars("")), // 1
	    decode(toChars("")) // 2
	};
	private static String decode(char[] p_chars){
        int l_len = p_chars.length;
        for(int i=0;l_len>i;i++) {
            final char l_char = p_chars[i];
            final int l_i = (i % 5) ;
            p_chars[i]=(char) (( l_char ^ ( l_i == 0 ?  'a' : l_i == 1 ? 'g' : l_i == 2 ? '~' : l_i == 3 ? 'd' : ']')) & 0xffff) ;
        }
        return (new String(p_chars)).intern();
    }
	private static char[] toChars(String p_str){
        final char[] l_array = p_str.toCharArray();
        if (l_array.length == 1) {
            l_array[0] = (char) ( l_array[0] ^ ']' ) ; 
        }
        return l_array;
    }
}
