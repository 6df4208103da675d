package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorValue;

public interface Style
{
	/**
	 * Valeur indiquant aucune propriété.
	 */
	int PROP_NONE = 0;
	/**
	 * Valeur indiquant la propriété FONT ou FONT_KEY.
	 */
	int PROP_FONT = 4;
	/**
	 * @see #PROP_FONT
	 */
	int PROP_FONT_KEY = PROP_FONT;
	/**
	 * Valeur indiquant la propriété FOREGROUND_COLOR et FOREGROUND_FLAG.
	 */
	int PROP_FOREGROUND_FLAG = 2;
	/**
	 * @see #PROP_FOREGROUND_FLAG
	 */
	int PROP_TEXT_COLOR = PROP_FOREGROUND_FLAG;
	
	   int PROP_VALUE_SPACING = 6;
	    /**
	       * Valeur indiquant la propriété Stylée indice 7.
	       */
	    int PROP_INDEX_7 = 7;
	    /**
	     * Valeur indiquant la propriété Stylée indice 3.
	     */
	    int PROP_BACKGROUND_COLOR = 0x3;
	
	    int PROP_TWELVE = 12;
	/**
	 * Valeur indiquant la propriété Stylée indice 1.
	 */
	int PROP_BACKGROUND_MODE = 1;
	
	int PROP_BORDER = 1;
	
	/**
	 * Valeur indiquant la propriété Stylée indice 16.
	 */
	int PROP_BORDER_WIDTH = 16;
	/**
	 * Valeur indiquant la propriété Stylée entière.
	 */
	int PROP_INTEGER_VALUE = 10;
	
	   int PROP_OPACITY_FLAG = 5;

	    int PROP_EXTRA = 8;
	
	    int PROP_SHADOW = PROP_INTEGER_VALUE + 1;
	
	   int PROP_FLAG_128 = 128;
	   /**
	    * Valeur indiquant la propriété Stylée indice 512.
	    */
	    int PROP_FLAG_512 = 512;
	    /**
	     * Valeur indiquant la propriété Stylée indice 256.
	     */
	    int PROP_FLAG_256 = 256;
	   /**
	    * Le masque associé à la propriété Stylée.
	    */
	   int PROP_MASK = 0x3F;
	    int PROP_FLAG_32 = 32;	
	
	
	/**
	 * Indique si la police (résolue par héritage) du style possède les drapeaux de style donnés.
	 * 
	 * @param property Les drapeaux de style à tester.
	 * @return <code>true</code> si au moins un des drapeaux est présent.
	 */
	boolean hasStyleFlag(int property);
	
	/**
	 * Ajoute ou retire des drapeaux de style sur la police du style.
	 * 
	 * @param propFlag Les drapeaux de style concernés.
	 * @param active si <code>true</code> les drapeaux sont ajoutés, sinon ils sont retirés.
	 * @return <code>true</code> si une police a pu être modifiée.
	 */
	public boolean applyStyleFlag(int propFlag, boolean active);
	
	Object getValue(int property);
	
	/**
	 * Modifie une propriété du style.
	 * 
	 * @param property La propriété à modifier.
	 * @param value L'objet représentant la nouvelle valeur (null pour effacer la propriété)
	 */
	public void setValue(int property, Object value);


	/**
	 * Retourne la valeur mémorisée correspondant la propriété en intégrant la valeur passée en paramètre 
	 * si la propriété cherchée n'a pas de valeur.
	 *
	 * @param propId La propriété.
	 * @param defaultValue la valeur par défaut.
	 * @return Un objet représentant la propriété ou la valeur par défaut.
	 */
	 Object getValueOrDefault(int propId, Object defaultValue);
	 
	 	public static final ColorValue DEFAULT_COLOR =  new ColorValue(0);
	 	
	 	/**
		 * Cette méthode a pour mission de réinitialiser les valeurs du style.
		 */
		public void reset();
		
		Object getInheritedValue(int property, boolean inherit);
		
		  /**
		   * Retourne la feuille de style parente, null si aucune.
		   * @return la feuille de style parente ou null
		   */
		  public Style getParentStyle();
	
}
