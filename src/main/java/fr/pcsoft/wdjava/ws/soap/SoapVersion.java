/*
 * SOAP versions a binding can use; WsdlBinding defaults to VERSION_11.
 */
package fr.pcsoft.wdjava.ws.soap;

/** Version of SOAP of a binding. */
public enum SoapVersion
{
  VERSION_11, VERSION_12
}
