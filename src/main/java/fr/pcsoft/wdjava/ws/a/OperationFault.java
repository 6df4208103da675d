/*
 * A fault of a port type operation, whose name and message come from OperationMessage.
 */
package fr.pcsoft.wdjava.ws.a;

public class OperationFault extends OperationMessage {
}
