package fr.pcsoft.wdjava.ui.svg;

/**
 * Élément defs : ses enfants (dégradés...) sont référencés, pas dessinés.
 */
final class DefsElement extends SvgContainerElement
{
}
