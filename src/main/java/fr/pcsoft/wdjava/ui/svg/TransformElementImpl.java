/*
 * Adds the Attributable type to TransformElement and changes no behaviour.
 */
package fr.pcsoft.wdjava.ui.svg;

final class TransformElementImpl extends TransformElement implements Attributable
{}
