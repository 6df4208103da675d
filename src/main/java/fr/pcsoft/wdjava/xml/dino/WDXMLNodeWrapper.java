/*
 * Lets code reach the DOM node behind a wrapper and that wrapper's parent wrapper.
 */
package fr.pcsoft.wdjava.xml.dino;

import org.w3c.dom.Node;

public interface WDXMLNodeWrapper
{
    WDXMLNodeWrapper getParentWrapper();

    Node getNode();

}
