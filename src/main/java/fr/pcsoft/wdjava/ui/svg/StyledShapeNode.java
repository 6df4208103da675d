/*
 * Contract for a node that holds a group element as its shape.
 */
package fr.pcsoft.wdjava.ui.svg;

interface StyledShapeNode extends SvgNode {
 void setShape(GroupElement shape); GroupElement getShape();
}
