/*
 * Nodes that hold children; SvgPainter draws a container by walking getChildren in order.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.List;

/**
 * Nœud SVG qui a des enfants.
 */
public interface SvgContainer extends SvgNode
{
	List<AbstractSvgNode> getChildren();

	void addChild(AbstractSvgNode child) throws SvgParseException;
}
