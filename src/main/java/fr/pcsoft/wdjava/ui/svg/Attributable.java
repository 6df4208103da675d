package fr.pcsoft.wdjava.ui.svg;

/**
 * Décrit un ensemble d'attributs.<br>
 * 
 */
interface Attributable extends SvgNode
{

}
// EOF
