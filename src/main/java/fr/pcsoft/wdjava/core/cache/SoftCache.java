package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Classe réalisant un cache en utilisant des 
 * références souples sur les objets mis en cache 
 *  
 * 
 *
 * @param <C> : Le type d'objet à utiliser comme clé d'indexation
 * @param <V> : Le type d'objet à conserver dans le cache
 */
public class SoftCache<C,V> implements Cache<C,V> {
	
	/**
	 * Variable contenant la liste des objets actuellements mis en cache
	 */
	private final HashMap<C, SoftReference<V>> map;

	/**
	 * Construit une instance de la classe gérant les référence souple
	 * 
	 */
	public SoftCache(){
		this.map = new HashMap<C, SoftReference<V>>();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.cache.Cache#get2(java.lang.Object)
	 */
	@Override
	public V get2(C p_key) {
		V result = null;
		if(p_key != null){
			synchronized (this) {
				if(this.map.containsKey(p_key)){
					result = this.map.get(p_key).get();
				}
			}
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.cache.Cache#put(java.lang.Object, java.lang.Object)
	 */
	@Override
	public V put(C p_key, V p_entry) {
	    DebugLog.errorIf(p_key == null || p_entry==null,message);
		if(p_key == null || p_entry==null){
			return null;
		}
		
		V result = null;
		synchronized (this) {
			if(this.map.containsKey(p_key)){
				result = this.map.get(p_key).get();
			}
			this.map.put(p_key, new SoftReference<V>(p_entry));
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.cache.Cache#clear()
	 */
	@Override
	public void clear() {
		if(this.map != null){
			this.map.clear();
		}
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.cache.Cache#remove(java.lang.Object)
	 */
	@Override
	public V remove(C p_key) {
		V result = null;
		if(p_key == null){
			return null;
		}
		synchronized (this) {
			if(this.map.containsKey(p_key)){
				result = this.map.remove(p_key).get();
			}
		}
		return result;
		
	}

	/* travail sur les messages */
	private static final String message=decode(toChars(""));// 0

	private static String decode(char[] p_chars){
		int l_len = p_chars.length;
		for(int i=0;l_len>i;i++) {
			final char l_char = p_chars[i];
			final int l_i = (i % 5) ;
			p_chars[i]=(char) (( l_char ^ ( l_i == 0 ?  'z' : l_i == 1 ? 'E' : l_i == 2 ? '{' : l_i == 3 ? '[' : 22)) & 0xffff) ;
		}
		return (new String(p_chars)).intern();
	}
	private static char[] toChars(String p_str){
		final char[] l_array = p_str.toCharArray();
		if (l_array.length == 1) {
			l_array[0] = (char) ( l_array[0] ^ 22 ) ;
		}
		return l_array;
	}
}
