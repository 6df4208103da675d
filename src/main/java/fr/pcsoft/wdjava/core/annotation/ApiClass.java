/*
 * Marks a runtime class with the API class that offers its WLangage functions; runtime retention
 * keeps it readable by reflection.
 */
package fr.pcsoft.wdjava.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Classe du runtime dont les fonctions WLangage sont offertes par la classe d'API donnée.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiClass
{
	Class<?> api();
}
