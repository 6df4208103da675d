package fr.pcsoft.wdjava.watermark;

/**
 * Levée quand le logo ne peut être affiché ou que la période d'essai est dépassée : l'application s'arrête.
 */
public class WatermarkException extends RuntimeException
{
}
