package fr.pcsoft.wdjava.ui.champs.zml;

/**
 * Type des zones multilignes (champs faits de lignes de champs).
 */
public interface MultilineZone
{
}
