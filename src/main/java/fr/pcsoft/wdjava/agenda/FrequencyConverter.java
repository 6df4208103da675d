/*
 * Maps text to a Frequency constant by uppercasing it, returning null instead of throwing for an
 * unknown name; format gives the constant's toString.
 */
package fr.pcsoft.wdjava.agenda;

class FrequencyConverter implements ValueConverter<Frequency> {
    final EventParser parser;
    @Override
    public Frequency parse(String text) {
        try {
            return Frequency.valueOf(text.toUpperCase());
        } catch (final IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String format(Frequency value) {
        return value.toString();
    }

    FrequencyConverter(final EventParser parser) {
        this.parser = parser;
    }
}
