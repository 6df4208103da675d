/*
 * PortTypeOperation starts with NONE and keeps it until setType is called.
 */
package fr.pcsoft.wdjava.ws.a;

/** Kind of a WSDL operation, from the order of its input and output. */
public enum OperationType {
	NONE, ONE_WAY, REQUEST_RESPONSE, SOLICIT_RESPONSE, NOTIFICATION
}
