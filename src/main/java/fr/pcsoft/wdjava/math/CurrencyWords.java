/*
 * Spells out a numeric amount in French or English words, optionally followed by currency and
 * sub-currency names. toWords splits the amount into a whole part and cents rounded to two digits,
 * and chooses the language from the application language code. numberToWords then walks the whole
 * part from its highest group of three digits down, and appendGroup renders each group through a
 * language-specific group routine and adds the scale word. Every piece goes into one
 * StringBuilder, and appendSeparator inserts a space only once text already exists. The word
 * tables are static arrays built once at class load through stringToChars and decodeChars.
 */
package fr.pcsoft.wdjava.math;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.LocaleUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Stateless helper: every member is static, and after class initialization the code here only
 * reads the tables.
 */
public final class CurrencyWords {
    /**
     * Inserted between the whole part and the cents when no currency name is given.
     */
    private static final String decimalWordEn         = decodeChars(stringToChars(""));
    private static final String decimalWordFr         = decodeChars(stringToChars(""));
    private static final String  hundredWordFr        = decodeChars(stringToChars(""));
    /**
     * Prefixed to negative numbers; appendGroup also compares the buffer against it to detect that
     * no group has been written yet.
     */
    private static final String negativeWordEn        = decodeChars(stringToChars(""));
    private static final String zeroWordFr            = decodeChars(stringToChars(""));
    private static final String  hundredWordEn        = decodeChars(stringToChars(""));
    private static final String negativeWordFr        = decodeChars(stringToChars(""));
    private static final String andWordFr             = decodeChars(stringToChars(""));
    private static final String zeroWordEn            = decodeChars(stringToChars(""));
    private static final String andWordEn             = decodeChars(stringToChars(""));
    /**
     * Shared fragments by index: [0] doubles as a French unit word, [1] is compared with the
     * default locale language, [2] is the plural marker for applyPlural, [3] joins French units
     * after tens, [4] is the English link in the lowest group, and [5]/[6] precede a currency
     * after whole millions.
     */
    private static final String[] connectorWords      = {
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars(""))
    };
    /**
     * Indexed by power / 3 - 1, so power 3 uses index 0 and power 18 (the largest a long reaches)
     * uses index 5.
     */
    private static final String[] thousandsUnitsFr = {
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars(""))
    };
    
    /**
     * Same power / 3 - 1 indexing as the French scale table.
     */
    private static final String[] thousandsUnitsEn = {
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars(""))
    };
    
    /**
     * Indexed by value - 1 for values 1 to 19; hundreds multipliers reuse entries 1 to 8.
     */
    private static final String[] unitsWordsFr = {
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        connectorWords[0],
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars(""))
    };
    
    /**
     * Indexed by value - 1 for values 1 to 19, and by hundreds - 1 for the hundreds multiplier.
     */
    private static final String[] unitsWordsEn = {
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars(""))
    };
    
    /**
     * Indexed by tens - 2 for tens 2 to 8; frenchGroupToWords maps 7 to 6 and 9 to 8 before
     * indexing.
     */
    private static final String[] tensWordsFr = {
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars(""))
    };
    
    // Tens table used when the default locale's language matches connectorWords[1]
    private static final String[] tensWordsSwissFr = {
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars(""))
    };
    
    /**
     * Indexed by tens - 2 for tens 2 to 9.
     */
    private static final String[] tensWordsEn = {
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars("")),
        decodeChars(stringToChars(""))
    };

    // Words for a group of three digits (French rules: 7x and 9x built on 60 and 80 plus 10..19)
    private static String frenchGroupToWords(long number, int power) {
        // appendGroup handles a lone thousand itself before reaching here.
        if (power == 3 && number == 1L) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        boolean hasTens = true;
        boolean pluralEnding;
        // A hundreds multiplier is written only above one hundred, and it marks the word for a
        // plural ending that is kept only if nothing follows; 300 keeps it, 310 clears it when the
        // units are written.
        if (number >= 100L) {
            int hundreds = (int) (number / 100L);
            if (hundreds != 1) {
                buffer.append(unitsWordsFr[hundreds - 1]);
                pluralEnding = true;
            } else {
                pluralEnding = false;
            }
            appendSeparator(buffer);
            buffer.append(hundredWordFr);
            number -= (long) (hundreds * 100);
        } else {
            pluralEnding = false;
        }
        boolean isNinety;
        // Eighty alone keeps the plural ending; 7x and 9x reuse the 60 and 80 words and leave 10
        // to 19 in number, e.g. 97 becomes the 80 word, then unitsWordsFr[16] for 17.
        if (number >= 20L) {
            int tens = (int) (number / 10L);
            if (tens == 8) {
                pluralEnding = true;
                isNinety = false;
            } else if (tens == 9) {
                pluralEnding = false;
                tens = 8;
                isNinety = true;
            } else {
                if (tens == 7) {
                    tens = 6;
                }
                pluralEnding = false;
                isNinety = false;
            }
            appendSeparator(buffer);
            buffer.append(tensWordsFr[tens - 2]);
            number -= (long) (tens * 10);
        } else {
            hasTens = false;
            isNinety = false;
        }
        if (number > 0L) {
            if (hasTens) {
                // The connector is used only for 1 or 11 after tens other than 9x; 21 and 71 get
                // it, while 91 is written with unitsWordsFr[10] directly.
                if (number != 1L && number != 11L || isNinety) {
                    buffer.append("");
                } else {
                    buffer.append(connectorWords[3]);
                }
            } else {
                appendSeparator(buffer);
            }
            buffer.append(unitsWordsFr[(int) (number - 1L)]);
            pluralEnding = false;
        }
        if (pluralEnding) {
            buffer.append("");
        }
        return buffer.toString();
    }

    // Words for a group of three digits using the variant tens table
    private static String swissFrenchGroupToWords(long number, int power) {
        if (power == 3 && number == 1L) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        boolean hasTens = true;
        boolean pluralEnding;
        // Each decade 2 to 9 has its own word here, so no remainder of 10 to 19 is carried over
        // the tens.
        if (number >= 100L) {
            int hundreds = (int) number / 100;
            if (hundreds != 1) {
                buffer.append(unitsWordsFr[hundreds - 1]);
                pluralEnding = true;
            } else {
                pluralEnding = false;
            }
            appendSeparator(buffer);
            buffer.append(hundredWordFr);
            number -= (long) (hundreds * 100);
        } else {
            pluralEnding = false;
        }
        if (number >= 20L) {
            int tens = (int) (number / 10L);
            // Only an exact eighty keeps the plural ending, since any units below clear it.
            pluralEnding = tens == 8;
            appendSeparator(buffer);
            buffer.append(tensWordsSwissFr[tens - 2]);
            number -= (long) (tens * 10);
        } else {
            hasTens = false;
        }
        if (number > 0L) {
            if (hasTens) {
                // A one after tens is joined with the "and" word between spaces, e.g. 41 becomes
                // the 40 word, the and-word, then unitsWordsFr[0].
                if (number == 1L) {
                    buffer.append(' ');
                    buffer.append(andWordFr);
                    buffer.append(' ');
                } else {
                    buffer.append("");
                }
            } else {
                appendSeparator(buffer);
            }
            buffer.append(unitsWordsFr[(int) (number - 1L)]);
            pluralEnding = false;
        }
        if (pluralEnding) {
            buffer.append("");
        }
        return buffer.toString();
    }

    private static void appendGroup(StringBuilder buffer, long group, int power, boolean french) {
        // Zero groups add nothing, so 1000000 emits no thousands words.
        if (group == 0L) {
            return;
        }
        // A French group of exactly one thousand writes only the scale word, with no multiplier.
        if (french && group == 1L && power == 3) {
            appendSeparator(buffer);
            buffer.append(thousandsUnitsFr[0]);
            return;
        }
        String words;
        if (french) {
            // The variant is picked from the JVM default locale, not from the application language
            // that chose French in toWords.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase(connectorWords[1])) {
                words = swissFrenchGroupToWords(group, power);
            } else {
                words = frenchGroupToWords(group, power);
            }
        } else {
            // isLeading is true when nothing but the sign has been written yet;
            // englishGroupToWords then omits the link word before the number.
            words = englishGroupToWords(group, power, buffer.length() == 0 || buffer.toString().equals(negativeWordEn) || buffer.toString().equals(negativeWordFr));
        }
        if (french) {
            appendSeparator(buffer);
            buffer.append(words);
            if (power == 3 && buffer.toString().endsWith("") && !buffer.toString().endsWith(connectorWords[0])) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            // French scale words above thousands take a plural ending when the group exceeds one.
            if (power >= 3) {
                appendSeparator(buffer);
                buffer.append(thousandsUnitsFr[power / 3 - 1]);
                if (group > 1L && power > 3) {
                    buffer.append("");
                }
            }
        } else {
            appendSeparator(buffer);
            buffer.append(words);
            // English scale words are added for every group above the units, with no plural form.
            if (power > 0) {
                appendSeparator(buffer);
                buffer.append(thousandsUnitsEn[power / 3 - 1]);
            }
        }
    }

    private static String numberToWords(long number, boolean french) {
        // Zero is returned directly because the group loop would emit nothing for it.
        if (number == 0L) {
            return french ? zeroWordFr : zeroWordEn;
        }
        StringBuilder buffer = new StringBuilder();
        if (number < 0L) {
            buffer.append(french ? negativeWordFr : negativeWordEn);
            number *= -1L;
        }
        // Power of ten of the highest group of three digits
        int power = (int) (orderOfMagnitude(number) / 3L * 3L);
        // divisor equals 10^power, so dividing by it isolates the leading group.
        long divisor = 1L;
        for (int index = 0; index < power; index++) {
            divisor *= 10L;
        }
        // Example 1234567: power 6 gives groups 1, 234 and 567, with divisor stepping 10^6, 10^3,
        // 1. The loop stops early once the remainder is zero, so 2000000 ends after its first
        // group.
        do {
            long group = number / divisor;
            appendGroup(buffer, group, power, french);
            number -= group * divisor;
            power -= 3;
            divisor /= 1000L;
        } while (power >= 0 && number != 0L);
        return buffer.toString();
    }

    private static String englishGroupToWords(long number, int power, boolean isLeading) {
        StringBuilder buffer = new StringBuilder();
        if (number >= 100L) {
            int hundreds = (int) number / 100;
            buffer.append(unitsWordsEn[hundreds - 1]);
            buffer.append(" ");
            buffer.append(hundredWordEn);
            number -= (long) (hundreds * 100);
        }
        // The link word appears only in the lowest group, before a nonzero remainder below 100,
        // and only if hundreds or an earlier group precede it; 1005 links "five", a bare 5 does
        // not.
        if ((buffer.length() > 0 || !isLeading) && number > 0L && power == 0) {
            buffer.append(connectorWords[4]);
        }
        boolean hasTens;
        if (number >= 20L) {
            int tens = (int) (number / 10L);
            buffer.append(" ");
            buffer.append(tensWordsEn[tens - 2]);
            number -= (long) (tens * 10);
            hasTens = true;
        } else {
            hasTens = false;
        }
        if (number > 0L) {
            if (hasTens) {
                buffer.append("");
            } else {
                buffer.append(" ");
            }
            buffer.append(unitsWordsEn[(int) (number - 1L)]);
        }
        return buffer.toString();
    }

    // Replaces the three-character plural marker in a unit name, according to plural
    private static String applyPlural(String unit, boolean plural) {
        // A unit without the marker is returned unchanged whatever plural says.
        int index = unit.indexOf(connectorWords[2]);
        if (index < 0) {
            return unit;
        }
        StringBuilder buffer = new StringBuilder(unit.substring(0, index));
        if (plural) {
            buffer.append("");
        }
        // Skips the marker, which is taken to be three characters long.
        index += 3;
        return buffer.append(unit.substring(index)).toString();
    }

    public static final String toWords(WDObjet value, String currency, String subCurrency) {
        StringBuilder buffer = new StringBuilder();
        boolean hasCurrency = !StringUtils.isEmpty(currency);
        BigDecimal amount = value.getBigDecimal();
        // Cents are the fractional part times 100, rounded half up and made positive, e.g. 12.345
        // gives 34.5 + 0.5, so 35 cents.
        int cents = (int) Math.abs(Math.floor(amount.remainder(BigDecimal.ONE).doubleValue() * 100.0 + 0.5));
        // longValue truncates toward zero, so the fraction is carried only by cents.
        long integerPart = amount.longValue();
        // Rounding can reach 100 cents, e.g. 12.996 gives 100, which becomes 13 with no cents.
        if (cents == 100) {
            integerPart += 1L;
            cents = 0;
        }
        // Language code 12 selects the French rules
        boolean french = LocaleUtils.getLanguageCode(AppContext.getInstance().getLanguage()) == 12;
        buffer.append(numberToWords(integerPart, french));
        // Only magnitudes of two or more take the plural currency form; 0 and 1 stay singular.
        boolean pluralUnit = integerPart >= 2L || integerPart <= -2L;
        if (hasCurrency) {
            appendSeparator(buffer);
            if (french) {
                // A nonzero multiple of one million takes a connector before the currency, chosen
                // by whether the currency name begins with a vowel; charAt(0) is reached only when
                // hasCurrency is true.
                boolean roundMillions = integerPart % 1000000L == 0L && integerPart != 0L;
                boolean startsWithVowel = isVowel(currency.charAt(0));
                if (roundMillions && startsWithVowel) {
                    buffer.append(connectorWords[5]);
                } else if (roundMillions) {
                    buffer.append(connectorWords[6]);
                }
            }
            buffer.append(applyPlural(currency, pluralUnit));
        }
        if (cents == 0) {
            return buffer.toString();
        }
        // With a currency, its name already separates the two parts, so the decimal word is used
        // only without one.
        if (!hasCurrency) {
            appendSeparator(buffer);
            buffer.append(french ? decimalWordFr : decimalWordEn);
        }
        String centsWords = numberToWords(cents, french);
        if (StringUtils.isEmpty(centsWords)) {
            return buffer.toString();
        }
        // The "and" word is added only when a sub-currency name follows the cents.
        if (!StringUtils.isEmpty(subCurrency)) {
            appendSeparator(buffer);
            buffer.append(french ? andWordFr : andWordEn);
        }
        appendSeparator(buffer);
        buffer.append(centsWords);
        if (!StringUtils.isEmpty(subCurrency)) {
            appendSeparator(buffer);
            // One cent stays singular; two or more take the plural form.
            buffer.append(applyPlural(subCurrency, cents >= 2));
        }
        return buffer.toString();
    }

    /**
     * Returns the digit count minus one, e.g. 567 gives 2, 1234567 gives 6 and 0 to 9 give 0.
     */
    private static long orderOfMagnitude(long nombre) {
        long num = nombre;
        long res = 0;
        while(num >= 10) {
            num /= 10;
            res++;
        }
        return res;
    }
    
    /**
     * Only unaccented a, e, i, o and u in either case count; accented letters and y do not.
     */
    private static boolean isVowel(char lettre) {
        return lettre == 'a' 
                || lettre == 'A'
                || lettre == 'e'
                || lettre == 'E'
                || lettre == 'i'
                || lettre == 'I'
                || lettre == 'o'
                || lettre == 'O'
                || lettre == 'u'
                || lettre == 'U';
    }

    /**
     * Keeps the result free of a leading space by adding one only after existing text.
     */
    private static void appendSeparator(StringBuilder buffer) {
    	if(buffer.length() > 0) {
            buffer.append(' ');
        }
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5, changing the array
     * in place, and returns the interned string.
     */
    private static String decodeChars(final char[] buf) {
        for(int i = 0, n = buf.length;n>i;i++) {
            final char c = buf[i];
            int d = 51;
            switch(i % 5) {
            case 0:
                d = 51;
                break;

            case 1:
                d ='U';
                break;

            case 2:
                d = 51;
                break;

            case 3:
                d = 'I';
                break;

            default:
                d = 43;
                break;
            }
            buf[i] = (char) (c ^ d);
        }
        return new String(buf).intern();
    }

    /**
     * A one-character input gets an extra XOR with 43 before decodeChars applies its own key.
     */
    private static char[] stringToChars(final String src) {
        final char[] buf = src.toCharArray();
        if(buf.length == 1) {
            buf[0]^=43;
        }
        return buf;
    }
}
