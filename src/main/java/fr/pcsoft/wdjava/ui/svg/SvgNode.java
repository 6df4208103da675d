package fr.pcsoft.wdjava.ui.svg;

public interface SvgNode {
 SvgNode  getParent();
 void     setParent(SvgContainer parent) throws SvgParseException;
 void     detach(); // Clears the internal references of the node
 SvgDocument getRenderContext();
}
