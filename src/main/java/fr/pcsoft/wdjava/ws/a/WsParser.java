/*
 * Builds an in-memory WsdlDocument from a WSDL file path, using DOM to read the definitions,
 * types, messages, port types, bindings, services and imports into model objects. parse is the
 * only public entry point: it loads the root document, hands it to parseDefinitions, and each
 * parseXxx method walks the child elements of its node and passes recognised children to the next
 * one. A component referenced before it is declared is created early as a placeholder, and the
 * placeholder flag is cleared once its real declaration is parsed. Imported WSDL and schema files
 * are loaded recursively into the same document; importedDocuments and schemaCache stop a location
 * from being read twice. Complex types are queued in unresolvedTypes and resolved only after the
 * whole tree, imports included, has been read.
 */
package fr.pcsoft.wdjava.ws.a;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resource.loader.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ws.WSException;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexContent;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.ElementContainer;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SimpleType;
import fr.pcsoft.wdjava.ws.wsdl.schema.TypeContent;
import fr.pcsoft.wdjava.ws.wsdl.schema.XmlSchema;
import fr.pcsoft.wdjava.xml.QualifiedName;
import fr.pcsoft.wdjava.xml.WDXMLException;
import fr.pcsoft.wdjava.xml.XMLUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One instance holds per-parse state in unresolvedTypes and importedDocuments, so a parser should
 * run one parse at a time; schemaCache is static and shared by every instance.
 */
public class WsParser {
    public static final String NAMESPACE_PREFIX;
    private static final String SOAP_ENV_NS;
    private static final String FAULT;
    private static final String RESTRICTION;
    private static final String WSDL_NS;
    private static final String PORT_TYPE;
    public static final String TYPE_ATTR;
    private static final String ENVELOPE;
    public static final String STYLE_ATTR;
    private static final String PART;
    public static final String SOAP_ACTION_ATTR;
    private static final String EXTENSION;
    private static final String SOAP11_NS;
    public static final String UNBOUNDED;
    private static final String REDEFINE;
    private static final String ELEMENT;
    private static final String TRANSPORT_ATTR;
    private static final String PARAMETER_ORDER_ATTR;
    private static final String SCHEMA;
    private static final String MESSAGE;
    private static final String LOCATION_ATTR;
    private static final String INCLUDE;
    private static final String IMPORT;
    private static final String NILLABLE_ATTR;
    private static final String USE_ATTR;
    private static final String HEADER;
    private static final String TYPES;
    private static final String NAME_ATTR;
    private static final String SEQUENCE;
    private static final String DOCUMENTATION;
    private static final String SIMPLE_TYPE;
    private static final String COMPLEX_CONTENT;
    private static final String BASE_ATTR;
    private static final String INPUT;
    private static final String ATTRIBUTE;
    private static final String ENCODING_STYLE_ATTR;
    private static final String SOAP12_NS;
    private static final String OPERATION;
    private static final String TARGET_NAMESPACE_ATTR;
    private static final String COMPLEX_TYPE;
    private static final String SCHEMA_LOCATION_ATTR;
    private static final String BINDING;
    private static final String SERVICE;
    private static final String NAMESPACE_ATTR;
    private static final String ADDRESS;
    private static final String DEFINITIONS;
    private static final String CHOICE;
    public static final String ELEMENT_FORM_DEFAULT_ATTR;
    private static final String OUTPUT;
    public static final String MAX_OCCURS_ATTR;
    public static final String MIN_OCCURS_ATTR;
    private static final String PARTS_ATTR;
    private static final String PORT;
    private static final String PORT_ADDRESS;
    /**
     * Nine entries, picked by index: 0 and 1 for the repeated output and input checks, 2 for a
     * wrong root or a part without a type, 3 for a message instantiation failure, 4 as the value
     * the nillable attribute is compared with, 5 for the missing document check, 6 for the
     * platform error, and 7 and 8 as the prefix and separator of a load failure message.
     */
    private static final String[] ERROR_MESSAGES;
    /**
     * Qualified names compared with XMLUtils.getQualifiedName results; the static block builds
     * them only after the namespace and local-name strings they combine have been assigned.
     */
    private static final QualifiedName DEFINITIONS_QNAME;
    private static final QualifiedName TYPES_QNAME;
    private static final QualifiedName MESSAGE_QNAME;
    private static final QualifiedName PORT_TYPES_QNAME;
    private static final QualifiedName BINDING_QNAME;
    private static final QualifiedName SERVICE_QNAME;
    private static final QualifiedName IMPORT_QNAME;
    private static final QualifiedName PART_QNAME;
    private static final QualifiedName OPERATION_QNAME;
    private static final QualifiedName INPUT_QNAME;
    private static final QualifiedName OUTPUT_QNAME;
    private static final QualifiedName FAULT_QNAME;
    private static final QualifiedName PORT_QNAME;
    private static final QualifiedName SCHEMA_QNAME;
    private static final QualifiedName SCHEMA_ROOT_QNAME;
    private static final QualifiedName SCHEMA_DEFINITION_QNAME;
    public static final QualifiedName DOCUMENTATION_QNAME;
    private static final QualifiedName SOAP11_BINDING_QNAME;
    private static final QualifiedName SOAP12_BINDING_QNAME;
    private static final QualifiedName SOAP11_OPERATION_QNAME;
    private static final QualifiedName SOAP12_OPERATION_QNAME;
    private static final QualifiedName SOAP11_HEADER_QNAME;
    private static final QualifiedName SOAP12_HEADER_QNAME;
    private static final QualifiedName SOAP11_ADDRESS_QNAME;
    private static final QualifiedName SOAP12_ADDRESS_QNAME;
    public static final QualifiedName ENVELOPE_QNAME;
    public static final QualifiedName SOAP_DOCUMENTATION_QNAME;
    /**
     * Maps a schema location to the schema parsed from it, so a schema reached again through
     * import, include or redefine is skipped; parse clears it at the start of each run.
     */
    private static Map<String, XmlSchema> schemaCache;
    /**
     * Created on first use by parseComplexType, collects every complex type parsed (named or
     * anonymous), and is emptied by parse after each type's resolve() has run.
     */
    private LinkedList<Resolvable> unresolvedTypes = null;
    /**
     * Locations of WSDL or schema files already loaded during the current parse; parse seeds it
     * with the root path and parseImport relies on Set.add returning false for a repeat.
     */
    private final Set<String> importedDocuments = new HashSet<>();

    static {
        // Strings are assigned first, then the message array, then the QualifiedName constants,
        // because each QualifiedName reads string fields that must already hold their values.
        final String[] error_MESSAGES = new String[9];
        NAMESPACE_PREFIX = decodeChars(encodeChars(""));
        SOAP_ENV_NS = decodeChars(encodeChars(""));
        FAULT = decodeChars(encodeChars(""));
        RESTRICTION = decodeChars(encodeChars(""));
        WSDL_NS = decodeChars(encodeChars(""));
        PORT_TYPE = decodeChars(encodeChars(""));
        TYPE_ATTR = decodeChars(encodeChars(""));
        ENVELOPE = decodeChars(encodeChars(""));
        STYLE_ATTR = decodeChars(encodeChars(""));
        PART = decodeChars(encodeChars(""));
        SOAP_ACTION_ATTR = decodeChars(encodeChars(""));
        EXTENSION = decodeChars(encodeChars(""));
        SOAP11_NS = decodeChars(encodeChars(""));
        UNBOUNDED = decodeChars(encodeChars(""));
        REDEFINE = decodeChars(encodeChars(""));
        ELEMENT = decodeChars(encodeChars(""));
        TRANSPORT_ATTR = decodeChars(encodeChars(""));
        PARAMETER_ORDER_ATTR = decodeChars(encodeChars(""));
        SCHEMA = decodeChars(encodeChars(""));
        MESSAGE = decodeChars(encodeChars(""));
        LOCATION_ATTR = decodeChars(encodeChars(""));
        INCLUDE = decodeChars(encodeChars(""));
        IMPORT = decodeChars(encodeChars(""));
        NILLABLE_ATTR = decodeChars(encodeChars(""));
        USE_ATTR = decodeChars(encodeChars(""));
        HEADER = decodeChars(encodeChars(""));
        TYPES = decodeChars(encodeChars(""));
        NAME_ATTR = decodeChars(encodeChars(""));
        SEQUENCE = decodeChars(encodeChars(""));
        DOCUMENTATION = decodeChars(encodeChars(""));
        SIMPLE_TYPE = decodeChars(encodeChars(""));
        COMPLEX_CONTENT = decodeChars(encodeChars(""));
        BASE_ATTR = decodeChars(encodeChars(""));
        INPUT = decodeChars(encodeChars(""));
        ATTRIBUTE = decodeChars(encodeChars(""));
        ENCODING_STYLE_ATTR = decodeChars(encodeChars(""));
        SOAP12_NS = decodeChars(encodeChars(""));
        OPERATION = decodeChars(encodeChars(""));
        TARGET_NAMESPACE_ATTR = decodeChars(encodeChars(""));
        COMPLEX_TYPE = decodeChars(encodeChars(""));
        SCHEMA_LOCATION_ATTR = decodeChars(encodeChars(""));
        BINDING = decodeChars(encodeChars(""));
        SERVICE = decodeChars(encodeChars(""));
        NAMESPACE_ATTR = decodeChars(encodeChars(""));
        ADDRESS = decodeChars(encodeChars(""));
        DEFINITIONS = decodeChars(encodeChars(""));
        CHOICE = decodeChars(encodeChars(""));
        ELEMENT_FORM_DEFAULT_ATTR = decodeChars(encodeChars(""));
        OUTPUT = decodeChars(encodeChars(""));
        MAX_OCCURS_ATTR = decodeChars(encodeChars(""));
        MIN_OCCURS_ATTR = decodeChars(encodeChars(""));
        PARTS_ATTR = decodeChars(encodeChars(""));
        PORT = decodeChars(encodeChars(""));
        PORT_ADDRESS = decodeChars(encodeChars(""));
        error_MESSAGES[0] = decodeChars(encodeChars(""));
        error_MESSAGES[1] = decodeChars(encodeChars(""));
        error_MESSAGES[2] = decodeChars(encodeChars(""));
        error_MESSAGES[3] = decodeChars(encodeChars(""));
        error_MESSAGES[4] = decodeChars(encodeChars(""));
        error_MESSAGES[5] = decodeChars(encodeChars(""));
        error_MESSAGES[6] = decodeChars(encodeChars(""));
        error_MESSAGES[7] = decodeChars(encodeChars(""));
        error_MESSAGES[8] = decodeChars(encodeChars(""));
        ERROR_MESSAGES = error_MESSAGES;
        DEFINITIONS_QNAME = new QualifiedName(WSDL_NS, DEFINITIONS);
        TYPES_QNAME = new QualifiedName(WSDL_NS, TYPES);
        MESSAGE_QNAME = new QualifiedName(WSDL_NS, MESSAGE);
        PORT_TYPES_QNAME = new QualifiedName(WSDL_NS, PORT_TYPE);
        BINDING_QNAME = new QualifiedName(WSDL_NS, BINDING);
        SERVICE_QNAME = new QualifiedName(WSDL_NS, SERVICE);
        IMPORT_QNAME = new QualifiedName(WSDL_NS, IMPORT);
        PART_QNAME = new QualifiedName(WSDL_NS, PART);
        OPERATION_QNAME = new QualifiedName(WSDL_NS, OPERATION);
        INPUT_QNAME = new QualifiedName(WSDL_NS, INPUT);
        OUTPUT_QNAME = new QualifiedName(WSDL_NS, OUTPUT);
        FAULT_QNAME = new QualifiedName(WSDL_NS, FAULT);
        PORT_QNAME = new QualifiedName(WSDL_NS, PORT);
        // The three schema names share the local name SCHEMA but each has its own namespace;
        // isSchema accepts any of the three.
        SCHEMA_QNAME = new QualifiedName(decodeChars(encodeChars("")),
                SCHEMA);
        SCHEMA_ROOT_QNAME = new QualifiedName(decodeChars(encodeChars("")),
                SCHEMA);
        SCHEMA_DEFINITION_QNAME = new QualifiedName(decodeChars(encodeChars("")),
                SCHEMA);
        DOCUMENTATION_QNAME = new QualifiedName(WSDL_NS, DOCUMENTATION);
        SOAP11_BINDING_QNAME = new QualifiedName(SOAP11_NS, BINDING);
        SOAP12_BINDING_QNAME = new QualifiedName(SOAP12_NS, BINDING);
        SOAP11_OPERATION_QNAME = new QualifiedName(SOAP11_NS, OPERATION);
        SOAP12_OPERATION_QNAME = new QualifiedName(SOAP12_NS, OPERATION);
        SOAP11_HEADER_QNAME = new QualifiedName(SOAP11_NS, HEADER);
        SOAP12_HEADER_QNAME = new QualifiedName(SOAP12_NS, HEADER);
        SOAP11_ADDRESS_QNAME = new QualifiedName(SOAP11_NS, ADDRESS);
        SOAP12_ADDRESS_QNAME = new QualifiedName(SOAP12_NS, ADDRESS);
        ENVELOPE_QNAME = new QualifiedName(SOAP_ENV_NS, ENVELOPE);
        SOAP_DOCUMENTATION_QNAME = new QualifiedName(SOAP_ENV_NS, DOCUMENTATION);
        schemaCache = new HashMap<>();
    }

    /**
     * Creates the port under its name attribute, then links it to its binding by qualified name
     * looked up across the whole document.
     */
    private final void parsePort(WsdlService service, Element element) throws WSException {
        ServicePort port = service.createPort(XMLUtils.getAttribute(NAME_ATTR, null, element));
        QualifiedName bindingName = XMLUtils.getQualifiedAttribute(element, BINDING, null, null);
        if (bindingName != null) {
            WsdlBinding binding = service.getDocument().findBinding(bindingName);
            if (binding == null) {
                // referenced before being declared
                binding = service.getDefinitions().createBinding(bindingName);
                binding.setPlaceholder(true);
            }
            // A placeholder binding created here is later reused by parseBinding, which finds it
            // by name and clears the placeholder flag, so the port keeps pointing at the completed
            // binding.
            port.setBinding(binding);
        }
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            // Matches on local name only, so an address element in any namespace is accepted; if
            // several are present, the location of the last one wins.
            if (child.getLocalName().equals(PORT_ADDRESS)) {
                port.setAddress(XMLUtils.getAttribute(LOCATION_ATTR, null, child));
            }
        }
    }

    /**
     * Gathers the input, output and fault children first, then finds or creates the operation, so
     * an operation created earlier with the same name and messages is filled in rather than
     * duplicated.
     */
    private final void parsePortTypeOperation(WsdlPortType portType, Element element) throws WSException {
        // Worked through the loop: input then output goes NONE, ONE_WAY, REQUEST_RESPONSE; output
        // then input goes NONE, NOTIFICATION, SOLICIT_RESPONSE; only an input leaves ONE_WAY, only
        // an output NOTIFICATION, neither NONE.
        OperationType type = OperationType.NONE;
        OperationInput input = null;
        OperationOutput output = null;
        LinkedList<OperationFault> faults = null;
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (INPUT_QNAME.equals(childName)) {
                // A second input is only reported through DebugLog.assertNull; parsing continues
                // and the later input replaces the earlier one.
                DebugLog.assertNull(input, ERROR_MESSAGES[1]);
                input = parseOperationMessage(portType.getDefinitions(), child, OperationInput.class);
                // the order of input and output gives the kind of operation
                if (type == OperationType.NOTIFICATION) {
                    type = OperationType.SOLICIT_RESPONSE;
                } else {
                    type = OperationType.ONE_WAY;
                }
            } else if (OUTPUT_QNAME.equals(childName)) {
                DebugLog.assertNull(output, ERROR_MESSAGES[0]);
                output = parseOperationMessage(portType.getDefinitions(), child, OperationOutput.class);
                if (type == OperationType.ONE_WAY) {
                    type = OperationType.REQUEST_RESPONSE;
                } else {
                    type = OperationType.NOTIFICATION;
                }
            } else if (FAULT_QNAME.equals(childName)) {
                if (faults == null) {
                    faults = new LinkedList<>();
                }
                faults.add(parseOperationMessage(portType.getDefinitions(), child, OperationFault.class));
            }
        }
        String name = XMLUtils.getAttribute(NAME_ATTR, null, element);
        PortTypeOperation operation;
        if (name != null) {
            // Lookup uses the name together with the parsed messages, so overloaded operations
            // that share a name but differ in their messages stay separate.
            operation = portType.findOperation(name, input, output);
            if (operation == null) {
                operation = portType.createOperation(name);
            } else {
                operation.setPlaceholder(false);
            }
        } else {
            // An operation without a name attribute is always created fresh under the empty name,
            // never matched against existing ones.
            operation = portType.createOperation("");
        }
        // Type, parameter order, input and output are written even on a reused operation,
        // replacing whatever an earlier reference stored.
        operation.setType(type);
        operation.setParameterOrder(XMLUtils.getAttribute(PARAMETER_ORDER_ATTR, null, element));
        operation.setInput(input);
        operation.setOutput(output);
        // Faults are assigned only when at least one fault child exists; otherwise the operation's
        // faults are left as they were.
        if (faults != null && faults.size() > 0) {
            operation.setFaults(faults);
        }
    }

    /**
     * Throws a WSException unless the root element's qualified name is DEFINITIONS_QNAME, so a
     * file with any other root is rejected before any child is read.
     */
    private final void parseDefinitions(WsdlDocument document, Element element) throws WSException {
        if (!DEFINITIONS_QNAME.equals(XMLUtils.getQualifiedName(element))) {
            throw new WSException(ResourceLoader.getDefaultMessage(ERROR_MESSAGES[2], new String[0]));
        }
        WsdlDefinitions definitions = document.getDefinitions();
        // Overwrites the definitions' target namespace; when reached through parseImport, the
        // caller saves and restores the previous value around this call.
        definitions.setTargetNamespace(XMLUtils.getAttribute(TARGET_NAMESPACE_ATTR, null, element));
        // Children are handled in document order, which is why later declarations must be able to
        // take over placeholders created by earlier references; unrecognised children are skipped.
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (TYPES_QNAME.equals(childName)) {
                parseTypes(definitions, child);
            } else if (MESSAGE_QNAME.equals(childName)) {
                parseMessage(definitions, child);
            } else if (PORT_TYPES_QNAME.equals(childName)) {
                parsePortType(definitions, child);
            } else if (BINDING_QNAME.equals(childName)) {
                parseBinding(definitions, child);
            } else if (SERVICE_QNAME.equals(childName)) {
                parseService(definitions, child);
            } else if (IMPORT_QNAME.equals(childName)) {
                parseImport(definitions, child);
            }
        }
    }

    /**
     * Reads one schema element declaration with its type reference, nillable flag, occurrence
     * bounds, optional anonymous type and attributes; topLevel is passed through to
     * schema.createElement.
     */
    private final SchemaElement parseElement(XmlSchema schema, Element element, boolean topLevel)
            throws WSException {
        SchemaElement schemaElement = schema.createElement(XMLUtils.getAttribute(NAME_ATTR, null, element), topLevel);
        schemaElement.setType(XMLUtils.getQualifiedAttribute(element, TYPE_ATTR, element.getNamespaceURI(), null));
        String nillable = XMLUtils.getAttribute(NILLABLE_ATTR, null, element);
        // True only when the attribute is present and equals ERROR_MESSAGES[4] ignoring case; an
        // absent or different value gives false.
        schemaElement.setNillable(nillable != null && nillable.equalsIgnoreCase(ERROR_MESSAGES[4]));
        String minOccurs = XMLUtils.getAttribute(MIN_OCCURS_ATTR, null, element);
        int min;
        if (minOccurs != null) {
            // An absent attribute defaults to 1, UNBOUNDED maps to -1, anything else goes through
            // NameUtils.toInt; for example maxOccurs="5" gives 5 and no maxOccurs gives 1.
            min = minOccurs.equals(UNBOUNDED) ? -1 : NameUtils.toInt(minOccurs);
        } else {
            min = 1;
        }
        schemaElement.setMinOccurs(min);
        String maxOccurs = XMLUtils.getAttribute(MAX_OCCURS_ATTR, null, element);
        int max;
        if (maxOccurs != null) {
            max = maxOccurs.equals(UNBOUNDED) ? -1 : NameUtils.toInt(maxOccurs);
        } else {
            max = 1;
        }
        schemaElement.setMaxOccurs(max);
        if (schemaElement.getType() == null) {
            // no type attribute: the type is declared inside the element
            QualifiedName complexTypeName = new QualifiedName(element.getNamespaceURI(), COMPLEX_TYPE);
            QualifiedName simpleTypeName = new QualifiedName(element.getNamespaceURI(), SIMPLE_TYPE);
            for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                    Element.class)) {
                QualifiedName childName = XMLUtils.getQualifiedName(child);
                SchemaType anonymousType;
                if (childName.equals(complexTypeName)) {
                    anonymousType = parseComplexType(schema, child, true);
                } else if (childName.equals(simpleTypeName)) {
                    anonymousType = parseSimpleType(schema, child, true);
                } else {
                    anonymousType = null;
                }
                // The first complexType or simpleType child becomes the anonymous type and the
                // loop stops, so later type children are ignored.
                if (anonymousType != null) {
                    schemaElement.setAnonymousType(anonymousType);
                    break;
                }
            }
        }
        // Every attribute on the element is stored, including the ones already read above, keyed
        // by qualified name.
        schemaElement.setAttributes(parseAttributes(element, schema));
        return schemaElement;
    }

    /**
     * Reuses a binding created earlier as a placeholder by parsePort and clears its flag,
     * otherwise creates it; an unnamed binding is always created under the empty name.
     */
    private final void parseBinding(WsdlDefinitions definitions, Element element) throws WSException {
        String name = XMLUtils.getAttribute(NAME_ATTR, null, element);
        WsdlBinding binding;
        if (name != null) {
            binding = definitions.getDocument().findBinding(name);
            if (binding == null) {
                binding = definitions.createBinding(name);
            } else {
                binding.setPlaceholder(false);
            }
        } else {
            binding = definitions.createBinding("");
        }
        // The port type is looked up across the whole document; if it is not declared yet a
        // placeholder is created, which parsePortType later takes over by name.
        QualifiedName portTypeName = XMLUtils.getQualifiedAttribute(element, TYPE_ATTR, null, null);
        if (portTypeName != null) {
            WsdlPortType portType = definitions.getDocument().findPortType(portTypeName);
            if (portType == null) {
                portType = definitions.createPortType(portTypeName);
                portType.setPlaceholder(true);
            }
            binding.setPortType(portType);
        }
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (OPERATION_QNAME.equals(childName)) {
                parseBindingOperation(binding, child);
            } else if (SOAP12_BINDING_QNAME.equals(childName) || SOAP11_BINDING_QNAME.equals(childName)) {
                SoapVersion version;
                // The child already matched one of the two binding names, so the namespace only
                // decides the version: the SOAP12_NS namespace (case-insensitive) gives
                // VERSION_12, the other gives VERSION_11.
                if (childName.getNamespaceUri().equalsIgnoreCase(SOAP12_NS)) {
                    version = SoapVersion.VERSION_12;
                } else {
                    version = SoapVersion.VERSION_11;
                }
                binding.setSoapVersion(version);
                binding.setStyle(XMLUtils.getAttribute(STYLE_ATTR, null, child));
            }
        }
    }

    /**
     * Fills one extension or restriction: its base type, its attribute declarations and its
     * sequence of elements; choice children directly under it are not read here.
     */
    private final void parseDerivation(XmlSchema schema, TypeContent content, Element element)
            throws WSException {
        content.setBase(XMLUtils.getQualifiedAttribute(element, BASE_ATTR, null, null));
        QualifiedName attributeName = new QualifiedName(element.getNamespaceURI(), ATTRIBUTE);
        QualifiedName sequenceName = new QualifiedName(element.getNamespaceURI(), SEQUENCE);
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (childName.equals(attributeName)) {
                parseAttributeElement(schema, content, child);
            } else if (childName.equals(sequenceName)) {
                // The cast requires the TypeContent to also be an ElementContainer whenever a
                // sequence child is present, otherwise a ClassCastException is thrown.
                parseParticleGroup(schema, (ElementContainer) content, child);
            }
        }
    }

    /**
     * Creates the message reflectively from messageClass, which therefore needs an accessible
     * no-argument constructor; if instantiation fails the error is logged and null is returned,
     * and the caller stores that null as its input, output or fault.
     */
    private final <T extends BindingMessage> T parseBindingMessage(BindingOperation operation, Element element, Class<T> messageClass)
            throws WSException {
        String name = XMLUtils.getAttribute(NAME_ATTR, null, element);
        BindingMessage message;
        try {
            message = messageClass.newInstance();
        } catch (Exception e) {
            DebugLog.logError(ERROR_MESSAGES[3], e);
            return null;
        }
        message.setName(name);
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            // Only SOAP 1.1 or 1.2 header children are used; body and other extension elements are
            // skipped.
            if (!SOAP11_HEADER_QNAME.equals(childName) && !SOAP12_HEADER_QNAME.equals(childName)) {
                continue;
            }
            QualifiedName messageName = XMLUtils.getQualifiedAttribute(child, MESSAGE, null, null);
            if (messageName != null) {
                WsdlDefinitions definitions = operation.getBinding().getDefinitions();
                // Header messages are resolved across the whole document, with a placeholder
                // created when the message is declared later.
                WsdlMessage headerMessage = definitions.getDocument().findMessage(messageName);
                if (headerMessage == null) {
                    headerMessage = definitions.createMessage(messageName);
                    headerMessage.setPlaceholder(true);
                }
                message.addHeader(headerMessage);
            }
        }
        // The unchecked cast holds because the instance was created from messageClass itself.
        return (T) message;
    }

    /**
     * Creates the schema for the given location and reads its target namespace and
     * elementFormDefault before walking its children.
     */
    private final void parseSchema(SchemaSet types, Element element, String location) throws WSException {
        XmlSchema schema = types.createSchema(location);
        schema.setTargetNamespace(XMLUtils.getAttribute(TARGET_NAMESPACE_ATTR, null, element));
        schema.setElementFormDefault(XMLUtils.getAttribute(ELEMENT_FORM_DEFAULT_ATTR, null, element));
        // Registered before the children are read, so an imported schema that refers back to this
        // location is skipped instead of recursing without end. Inline schemas from parseTypes all
        // use the WSDL path as key, so a later one replaces the earlier entry.
        schemaCache.put(location, schema);
        QualifiedName importName = new QualifiedName(element.getNamespaceURI(), IMPORT);
        QualifiedName includeName = new QualifiedName(element.getNamespaceURI(), INCLUDE);
        QualifiedName redefineName = new QualifiedName(element.getNamespaceURI(), REDEFINE);
        QualifiedName complexTypeName = new QualifiedName(element.getNamespaceURI(), COMPLEX_TYPE);
        QualifiedName simpleTypeName = new QualifiedName(element.getNamespaceURI(), SIMPLE_TYPE);
        QualifiedName elementName = new QualifiedName(element.getNamespaceURI(), ELEMENT);
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            // Import, include and redefine are handled the same way; one without a schemaLocation
            // attribute is skipped, since there is nothing to load.
            if (childName.equals(importName) || childName.equals(includeName) || childName.equals(redefineName)) {
                String schemaLocation = XMLUtils.getAttribute(SCHEMA_LOCATION_ATTR, null, child);
                if (schemaLocation != null) {
                    schemaLocation = resolveLocation(types.getDocument(), schemaLocation);
                    if (schemaCache.get(schemaLocation) != null) {
                        continue;
                    }
                    Document document = loadDocument(schemaLocation);
                    // A loaded file whose root is not a schema is dropped without error; a schema
                    // root is parsed into the schema set of the document's definitions, not
                    // necessarily into the types argument.
                    if (isSchema(document.getDocumentElement())) {
                        parseSchema(types.getDocument().getDefinitions().getTypes(), document.getDocumentElement(), schemaLocation);
                    }
                }
            } else if (childName.equals(complexTypeName)) {
                // Top-level types are registered as named (anonymous is false) and top-level
                // elements with topLevel set to true.
                parseComplexType(schema, child, false);
            } else if (childName.equals(simpleTypeName)) {
                parseSimpleType(schema, child, false);
            } else if (childName.equals(elementName)) {
                parseElement(schema, child, true);
            }
        }
    }

    /**
     * Element children of sequence and choice groups are added straight into the complex type;
     * complexContent children go to its extension or restriction.
     */
    private final ComplexType parseComplexType(XmlSchema schema, Element element, boolean anonymous)
            throws WSException {
        ComplexType complexType = schema.createComplexType(XMLUtils.getAttribute(NAME_ATTR, null, element), anonymous);
        QualifiedName complexContentName = new QualifiedName(element.getNamespaceURI(), COMPLEX_CONTENT);
        QualifiedName sequenceName = new QualifiedName(element.getNamespaceURI(), SEQUENCE);
        QualifiedName choiceName = new QualifiedName(element.getNamespaceURI(), CHOICE);
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (childName.equals(complexContentName)) {
                parseComplexContent(complexType, child);
            } else if (childName.equals(sequenceName) || childName.equals(choiceName)) {
                parseParticleGroup(schema, complexType, child);
            }
        }
        // resolved once the whole document has been read
        if (unresolvedTypes == null) {
            unresolvedTypes = new LinkedList<>();
        }
        unresolvedTypes.add(complexType);
        return complexType;
    }

    // a location without separator is relative to the current document
    private static final String resolveLocation(WsdlDocument document, String location) {
        // For example "types.xsd" has neither separator and is prefixed with the part of the
        // current document's path returned by FileUtils.extractPart with selector 3, while
        // "xsd/types.xsd" or a URL is returned unchanged.
        if (location.indexOf('/') == -1 && location.indexOf('\\') == -1) {
            return FileUtils.extractPart(document.getPath(), 3) + location;
        }
        return location;
    }

    /**
     * Builds a new document builder for each file; a WDXMLException becomes a WSException whose
     * text is the ERROR_MESSAGES[7] message, the ERROR_MESSAGES[8] separator and the parser's
     * message, keeping the original detail.
     */
    private static final Document loadDocument(String path) throws WSException {
        try {
            return XMLUtils.parse(XMLUtils.createDocumentBuilder(), path);
        } catch (WDXMLException e) {
            throw new WSException(ResourceLoader.getDefaultMessage(ERROR_MESSAGES[7], new String[0]) + ERROR_MESSAGES[8]
                    + e.getMessage(), e.getDetail());
        }
    }

    /**
     * Always creates a new binding operation, collects its messages and SOAP action and style,
     * then links it to the matching port-type operation.
     */
    private final void parseBindingOperation(WsdlBinding binding, Element element) throws WSException {
        String name = XMLUtils.getAttribute(NAME_ATTR, null, element);
        BindingOperation operation = binding.createOperation(name);
        BindingInput input = null;
        BindingOutput output = null;
        LinkedList<BindingFault> faults = null;
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (INPUT_QNAME.equals(childName)) {
                // As in parsePortTypeOperation, a repeated input or output is only reported, and
                // the later one replaces the earlier.
                DebugLog.assertNull(input, ERROR_MESSAGES[1]);
                input = parseBindingMessage(operation, child, BindingInput.class);
            } else if (OUTPUT_QNAME.equals(childName)) {
                DebugLog.assertNull(output, ERROR_MESSAGES[0]);
                output = parseBindingMessage(operation, child, BindingOutput.class);
            } else if (FAULT_QNAME.equals(childName)) {
                if (faults == null) {
                    faults = new LinkedList<>();
                }
                faults.add(parseBindingMessage(operation, child, BindingFault.class));
            } else if (SOAP11_OPERATION_QNAME.equals(childName) || SOAP12_OPERATION_QNAME.equals(childName)) {
                operation.setSoapAction(XMLUtils.getAttribute(SOAP_ACTION_ATTR, null, child));
                operation.setStyle(XMLUtils.getAttribute(STYLE_ATTR, null, child));
            }
        }
        operation.setInput(input);
        operation.setOutput(output);
        if (faults != null && faults.size() > 0) {
            operation.setFaults(faults);
        }
        WsdlPortType portType = binding.getPortType();
        if (portType != null) {
            // The first lookup uses both binding messages; if that fails, a message whose name is
            // the empty string is replaced by null so it does not take part in the match. For
            // example an unnamed input with an output named "R" retries with (name, null, output).
            PortTypeOperation portTypeOperation = portType.findOperation(name, input, output);
            if (portTypeOperation == null) {
                // unnamed input or output: search again ignoring them
                if (input != null && input.getName().equals("") && output != null && output.getName().equals("")) {
                    portTypeOperation = portType.findOperation(name, null, null);
                } else if (input != null && input.getName().equals("")) {
                    portTypeOperation = portType.findOperation(name, null, output);
                } else if (output != null && output.getName().equals("")) {
                    portTypeOperation = portType.findOperation(name, input, null);
                }
            }
            // With no match, an operation is created on the port type with new messages that copy
            // only the binding messages' names, and the port type is flagged as a placeholder.
            if (portTypeOperation == null) {
                portTypeOperation = portType.createOperation(name);
                portTypeOperation.setInput(input != null ? new OperationInput(input.getName()) : null);
                portTypeOperation.setOutput(output != null ? new OperationOutput(output.getName()) : null);
                portType.setPlaceholder(true);
            }
            operation.setOperation(portTypeOperation);
        }
    }

    /**
     * Same reflective creation and null-on-failure rule as parseBindingMessage; the message
     * attribute is resolved across the whole document, with a placeholder created when the message
     * is declared later.
     */
    private final <T extends OperationMessage> T parseOperationMessage(WsdlDefinitions definitions, Element element, Class<T> messageClass)
            throws WSException {
        String name = XMLUtils.getAttribute(NAME_ATTR, null, element);
        OperationMessage message;
        try {
            message = messageClass.newInstance();
        } catch (Exception e) {
            DebugLog.logError(ERROR_MESSAGES[3], e);
            return null;
        }
        message.setName(name);
        QualifiedName messageName = XMLUtils.getQualifiedAttribute(element, MESSAGE, null, null);
        if (messageName != null) {
            WsdlMessage wsdlMessage = definitions.getDocument().findMessage(messageName);
            if (wsdlMessage == null) {
                wsdlMessage = definitions.createMessage(messageName);
                wsdlMessage.setPlaceholder(true);
            }
            message.setMessage(wsdlMessage);
        }
        return (T) message;
    }

    /**
     * Reuses a placeholder made by an earlier reference and clears its flag, otherwise creates the
     * message; then adds one part per part child.
     */
    private final void parseMessage(WsdlDefinitions definitions, Element element) throws WSException {
        String name = XMLUtils.getAttribute(NAME_ATTR, null, element);
        WsdlMessage message;
        if (name != null) {
            message = definitions.getDocument().findMessage(name);
            if (message == null) {
                message = definitions.createMessage(name);
            } else {
                message.setPlaceholder(false);
            }
        } else {
            message = definitions.createMessage("");
        }
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (PART_QNAME.equals(childName)) {
                parsePart(message, child);
            }
        }
    }

    /**
     * Each schema child is parsed with the WSDL path as its location; other children of the types
     * element are ignored.
     */
    private final void parseTypes(WsdlDefinitions definitions, Element element) throws WSException {
        SchemaSet types = definitions.getTypes();
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            if (isSchema(child)) {
                parseSchema(types, child, definitions.getDocument().getPath());
            }
        }
    }

    /**
     * A service is always created, never looked up, so two services with the same name give two
     * entries; only port children are read.
     */
    private final void parseService(WsdlDefinitions definitions, Element element) throws WSException {
        WsdlService service = definitions.createService(XMLUtils.getAttribute(NAME_ATTR, null, element));
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (PORT_QNAME.equals(childName)) {
                parsePort(service, child);
            }
        }
    }

    /**
     * Works on the ComplexContent object owned by the complex type, so repeated extension or
     * restriction children add to the same content; callers here ignore the return value.
     */
    private final ComplexContent parseComplexContent(ComplexType complexType, Element element)
            throws WSException {
        ComplexContent content = complexType.getComplexContent();
        QualifiedName extensionName = new QualifiedName(element.getNamespaceURI(), EXTENSION);
        QualifiedName restrictionName = new QualifiedName(element.getNamespaceURI(), RESTRICTION);
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (childName.equals(extensionName)) {
                parseDerivation(complexType.getSchema(), content.getExtension(), child);
            } else if (childName.equals(restrictionName)) {
                parseDerivation(complexType.getSchema(), content.getRestriction(), child);
            }
        }
        return content;
    }

    /**
     * Accepts any of the three schema qualified names.
     */
    private final boolean isSchema(Node node) {
        QualifiedName name = XMLUtils.getQualifiedName(node);
        return name.equals(SCHEMA_QNAME) || name.equals(SCHEMA_ROOT_QNAME) || name.equals(SCHEMA_DEFINITION_QNAME);
    }

    public final WsdlDocument parse(String path) throws WSException {
        // On Android below FROYO an error is raised through WDErreurManager before anything is
        // read.
        if (VersionUtils.getPlatform() == Platform.ANDROID && !VersionUtils.isAtLeast(AndroidVersion.FROYO)) {
            WDErreurManager.raiseError(ResourceLoader.getDefaultMessage(ERROR_MESSAGES[6], new String[0]));
        }
        WsdlDocument document = new WsdlDocument();
        // Both sets are reset so nothing from an earlier parse hides a location in this one;
        // because schemaCache is static, this also clears it for every other instance.
        schemaCache.clear();
        importedDocuments.clear();
        // Seeding with the root path keeps an imported file that imports the root back from
        // loading it again, when the import resolves to the same string.
        importedDocuments.add(path);
        document.setPath(path);
        parseDefinitions(document, loadDocument(path).getDocumentElement());
        // Runs after parseDefinitions returns, when every schema, imports included, has been read,
        // so a type can refer to one declared after it.
        LinkedList<Resolvable> types = unresolvedTypes;
        if (types != null) {
            for (Resolvable type : types) {
                type.resolve();
            }
            unresolvedTypes.clear();
        }
        return document;
    }

    /**
     * Part creation comes first; the part's type comes from the type attribute, or from the
     * element attribute when that is missing, and a WSException is thrown when neither is present.
     */
    private final void parsePart(WsdlMessage message, Element element) throws WSException {
        MessagePart part = message.createPart(XMLUtils.getAttribute(NAME_ATTR, null, element));
        QualifiedName type = XMLUtils.getQualifiedAttribute(element, TYPE_ATTR, null, null);
        if (type == null) {
            type = XMLUtils.getQualifiedAttribute(element, ELEMENT, null, null);
            if (type == null) {
                throw new WSException(ResourceLoader.getDefaultMessage(ERROR_MESSAGES[2], new String[0]));
            }
        }
        part.setType(type);
    }

    /**
     * Maps each attribute's qualified name to the qualified value from
     * XMLUtils.getQualifiedAttribute, passing the schema's target namespace and the attribute's
     * own namespace URI; the map is sized to the attribute count.
     */
    protected static final Map<QualifiedName, QualifiedName> parseAttributes(Element element,
            XmlSchema schema) {
        NamedNodeMap attributes = element.getAttributes();
        if (attributes != null) {
            int length = attributes.getLength();
            Map<QualifiedName, QualifiedName> map = new HashMap<>(length);
            for (int index = 0; index < length; index++) {
                Node node = attributes.item(index);
                map.put(XMLUtils.getQualifiedName(node),
                        XMLUtils.getQualifiedAttribute(element, node.getLocalName(), schema.getTargetNamespace(), node.getNamespaceURI()));
            }
            return map;
        }
        return null;
    }

    /**
     * Same find-or-create rule as parseMessage: a placeholder left by parseBinding is reused and
     * its flag cleared, and an unnamed port type is always created new.
     */
    private final void parsePortType(WsdlDefinitions definitions, Element element) throws WSException {
        String name = XMLUtils.getAttribute(NAME_ATTR, null, element);
        WsdlPortType portType;
        if (name != null) {
            portType = definitions.getDocument().findPortType(name);
            if (portType == null) {
                portType = definitions.createPortType(name);
            } else {
                portType.setPlaceholder(false);
            }
        } else {
            portType = definitions.createPortType("");
        }
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (OPERATION_QNAME.equals(childName)) {
                parsePortTypeOperation(portType, child);
            }
        }
    }

    /**
     * A missing or empty location attribute makes the import a no-op.
     */
    private final void parseImport(WsdlDefinitions definitions, Element element) throws WSException {
        String location = XMLUtils.getAttribute(LOCATION_ATTR, null, element);
        if (location != null && !location.equals("")) {
            WsdlDocument document = definitions.getDocument();
            DebugLog.checkNotNull(document, ERROR_MESSAGES[5]);
            if (document != null) {
                location = resolveLocation(document, location);
                // a document already read (two WSDL importing each other) is not read again
                if (!importedDocuments.add(location)) {
                    return;
                }
                Element documentElement = loadDocument(location).getDocumentElement();
                // the imported document is either a WSDL or a schema
                if (DEFINITIONS_QNAME.equals(XMLUtils.getQualifiedName(documentElement))) {
                    // its components take its own target namespace, the main one stays
                    String targetNamespace = definitions.getNamespace();
                    // The imported definitions are merged into the same WsdlDocument, so their
                    // components are found by the lookups used for the main file.
                    parseDefinitions(document, documentElement);
                    definitions.setTargetNamespace(targetNamespace);
                    return;
                }
                // A root that is neither a WSDL definitions element nor a schema is ignored
                // without error.
                if (isSchema(documentElement)) {
                    parseSchema(document.getDefinitions().getTypes(), documentElement, location);
                }
            }
        }
    }

    /**
     * Nested sequence and choice groups are flattened recursively into one container in document
     * order; for example sequence(a, choice(b, c), d) adds a, b, c, d, and the choice grouping is
     * not kept.
     */
    private final void parseParticleGroup(XmlSchema schema, ElementContainer container, Element element)
            throws WSException {
        QualifiedName elementName = new QualifiedName(element.getNamespaceURI(), ELEMENT);
        QualifiedName sequenceName = new QualifiedName(element.getNamespaceURI(), SEQUENCE);
        QualifiedName choiceName = new QualifiedName(element.getNamespaceURI(), CHOICE);
        for (Element child = XMLUtils.getFirstChild(element, Element.class); child != null; child = XMLUtils.getNextSibling(child,
                Element.class)) {
            QualifiedName childName = XMLUtils.getQualifiedName(child);
            if (childName.equals(elementName)) {
                container.addElement(parseElement(schema, child, false));
            } else if (childName.equals(sequenceName) || childName.equals(choiceName)) {
                parseParticleGroup(schema, container, child);
            }
        }
    }

    /**
     * Merges every attribute of the attribute declaration element, as built by parseAttributes,
     * into the content's attribute collection.
     */
    private final void parseAttributeElement(XmlSchema schema, TypeContent content, Element element)
            throws WSException {
        content.getAttributes().addAll(parseAttributes(element, schema));
    }

    /**
     * Only the name and type attribute are read; restriction children and facets of the simple
     * type are not parsed.
     */
    private final SimpleType parseSimpleType(XmlSchema schema, Element element, boolean anonymous)
            throws WSException {
        SimpleType simpleType = schema.createSimpleType(XMLUtils.getAttribute(NAME_ATTR, null, element), anonymous);
        simpleType.setType(XMLUtils.getQualifiedAttribute(element, TYPE_ATTR, element.getNamespaceURI(), null));
        return simpleType;
    }

    /**
     * Changes the array in place: each character is XORed with one of five fixed keys chosen by
     * its position modulo 5. The result is interned, so equal texts share one String instance.
     */
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char value = chars[index];
            int key = index % 5;
            chars[index] = (char) (value ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 61 : 90 : 55 : 101 : 26));
        }
        return new String(chars).intern();
    }

    /**
     * Copies the text into a new array and XORs the character with 0x3d only when the array holds
     * exactly one character; any other length is returned unchanged.
     */
    private static char[] encodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3d;
        }
        return chars;
    }
}
