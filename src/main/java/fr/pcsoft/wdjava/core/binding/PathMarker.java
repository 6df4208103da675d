package fr.pcsoft.wdjava.core.binding;

/**
 * Interface de marquage.
 * 
 */
public interface PathMarker {
}
