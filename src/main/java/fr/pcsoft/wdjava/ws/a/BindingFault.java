/*
 * A fault of a binding operation, which takes all its behaviour from BindingMessage.
 */
package fr.pcsoft.wdjava.ws.a;

public class BindingFault extends BindingMessage {
}
