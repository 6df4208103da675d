/*
 * A single java.util.Random, created when the class loads and shared by every caller.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Random;

/**
 * Générateur aléatoire partagé du runtime (Mélange des tableaux et collections).
 */
public final class RandomUtils
{
	public static final Random RANDOM = new Random();

	private RandomUtils()
	{
	}
}
