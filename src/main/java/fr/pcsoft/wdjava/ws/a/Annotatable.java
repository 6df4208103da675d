package fr.pcsoft.wdjava.ws.a;

/** Marks the components that carry an annotation or an encoding. */
public interface Annotatable {
}
