package fr.pcsoft.wdjava.core.binding;

/**
 * Type servant uniquement à distinguer le constructeur d'accès de
 * {@link PathParser}.
 */
class Placeholder {
}
