/*
 * The output of a binding operation, which takes all its behaviour from BindingMessage.
 */
package fr.pcsoft.wdjava.ws.a;

public class BindingOutput extends BindingMessage {
}
