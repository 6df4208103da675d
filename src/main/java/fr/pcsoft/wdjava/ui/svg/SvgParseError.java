/*
 * A SAXException subtype with no message constructor and no extra state.
 */
package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

public final class SvgParseError extends SAXException
{}
