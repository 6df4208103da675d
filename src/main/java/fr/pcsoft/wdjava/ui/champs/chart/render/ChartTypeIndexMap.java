/*
 * Maps each `ChartType` constant to a fixed integer so the constants can be used as array indexes.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;

/**
 * Classe utilitaire permettant de convertir les valeurs des énumération {@link ChartType} en index de type tableau d'entier.
 */
class ChartTypeIndexMap {
  /**
   * Indexed by ordinal. The seven listed types get 1 to 7, and any other constant keeps 0. Each
   * store has its own try so that a constant missing at run time leaves only its own slot at 0.
   */
  static final int[] typeIndexMap = new int[ChartType.values().length];

  static {
    try {
      typeIndexMap[ChartType.LINE.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }

    try {
      typeIndexMap[ChartType.AREA.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }

    try {
      typeIndexMap[ChartType.BAR.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }

    try {
      typeIndexMap[ChartType.STACKED_BAR.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }

    try {
      typeIndexMap[ChartType.PIE.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }

    try {
      typeIndexMap[ChartType.RADAR.ordinal()] = 6;
    } catch (NoSuchFieldError ignored) {
    }

    try {
      typeIndexMap[ChartType.SCATTER.ordinal()] = 7;
    } catch (NoSuchFieldError ignored) {
    }
  }
}
