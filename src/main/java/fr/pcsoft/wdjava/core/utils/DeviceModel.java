/*
 * Each constant carries a model-name prefix, which VersionUtils.isDevice matches against
 * Build.MODEL with startsWith.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Modèles d'appareils qui demandent un traitement particulier (reconnus par VersionUtils.isDevice).
 */
public enum DeviceModel
{
	GALAXY_SII("GT-I9100"),
	NEXUS_5("Nexus 5");

	private final String modele;

	DeviceModel(String modele)
	{
		this.modele = modele;
	}

	/** Début du nom de modèle (android.os.Build.MODEL) de l'appareil. */
	public String getModele()
	{
		return modele;
	}
}
