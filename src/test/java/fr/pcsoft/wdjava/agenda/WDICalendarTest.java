/*
 * Tests WDICalendar in both directions: it splits and unfolds iCalendar text into property lines,
 * serialises events with lines folded at 75 characters, reports parse errors with the line and its
 * position, and escapes or unescapes text and list values. The ICS constant holds one calendar
 * with a time zone, an event with a recurrence rule, an alarm and a folded, escaped description,
 * plus a second, minimal event. DESCRIPTION holds the plain text that the escaped and folded
 * description line should give back.
 */
package fr.pcsoft.wdjava.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lecture et écriture d'un texte iCalendar par WDICalendar. */
@RunWith(RobolectricTestRunner.class)
public class WDICalendarTest
{
	private static final String DESCRIPTION = "Ordre du jour : budget, planning; et une suite assez longue pour dépasser soixante-quinze caractères";
	/**
	 * In the description line, "\\," and "\\;" are escaped separators, and "\r\n " is a fold that
	 * the parser has to join back into the preceding line.
	 */
	private static final String ICS = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//essai//FR\r\n"
		+ "BEGIN:VTIMEZONE\r\nTZID:Europe/Paris\r\nEND:VTIMEZONE\r\n"
		+ "BEGIN:VEVENT\r\nUID:1@essai\r\nDTSTART;TZID=Europe/Paris:20270105T090000\r\nSUMMARY:Réunion\\, équipe\r\n"
		+ "RRULE:FREQ=WEEKLY;COUNT=4;BYDAY=MO\r\n"
		+ "DESCRIPTION:Ordre du jour : budget\\, planning\\; et une suite assez longue pour d\r\n épasser soixante-quinze caractères\r\n"
		+ "BEGIN:VALARM\r\nTRIGGER:-PT15M\r\nACTION:DISPLAY\r\nEND:VALARM\r\nEND:VEVENT\r\n"
		+ "BEGIN:VEVENT\r\nUID:2@essai\r\nSUMMARY:Deux\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";

	@Test
	public void lectureDesProprietes() throws Exception
	{
		// Chaque ligne (dépliée) donne sa propriété, ses paramètres et sa valeur
		PropertyLineParser parser = new PropertyLineParser(new StringReader(ICS));
		ParseBuffer buffer = new ParseBuffer(new AccessTag());
		List<String> lignes = new ArrayList<>();
		// The same buffer is refilled for each property, so its fields are read before the next
		// readProperty call.
		while (parser.readProperty(buffer)) {
			lignes.add(buffer.key + (buffer.param != null ? buffer.param.get("TZID") : "") + "=" + buffer.value);
		}
		// BEGIN and END lines count as properties too: 3 header lines, 3 time zone lines, 11 lines
		// for the first event including its alarm, 4 for the second event and the closing END give
		// 22.
		assertEquals(22, lignes.size());
		assertEquals("DTSTART[Europe/Paris]=20270105T090000", lignes.get(8));
		// Entry 11 is the description after unfolding; parseText removes the escapes, which should
		// give exactly the plain DESCRIPTION text.
		assertEquals(DESCRIPTION, WDICalendar.parseText(lignes.get(11).substring("DESCRIPTION=".length())));
		// Le calendrier entier passe par CalendarBuilder sans erreur ; le nom du bloc racine attendu est une
		// chaîne cachée (vide) : aucun calendrier n'est construit
		WDICalendar calendrier = new WDICalendar();
		calendrier.read(new StringReader(ICS));
		assertEquals(0, calendrier.getCalendars().size());
	}

	@Test
	public void ecriturePlieeA75Caracteres() throws Exception
	{
		WDICalendar calendrier = new WDICalendar();
		WDICalendar.ICalendar racine = new CalendarFactory().getPrimary();
		WDICalendar.Event evenement = new EventFactory().getPrimary();
		evenement.addProperty(new WDICalendar.Description(WDICalendar.formatText(DESCRIPTION), null));
		racine.addChild(evenement);
		calendrier.getCalendars().add(racine);
		// Serialising builds the whole text, with CRLF between lines and folding applied.
		String texte = calendrier.getString();
		String[] lignes = texte.split("\r\n");
		// More than two lines means the calendar, the event and the folded description were all
		// written out.
		assertTrue(texte, lignes.length > 2);
		for (String ligne : lignes) {
			assertTrue(ligne, ligne.length() <= 75);
		}
		// Removing every CRLF followed by a space undoes the folding, so the full description and
		// UID lines can then be searched for as single strings.
		String deplie = texte.replace("\r\n ", "");
		assertTrue(texte, deplie.contains("DESCRIPTION:" + WDICalendar.formatText(DESCRIPTION)));
		// Whatever UID value the event holds must appear in the output.
		assertTrue(texte, deplie.contains("UID:" + evenement.getProperty(WDICalendar.Uid.class).getValue()));
	}

	@Test
	public void erreursDeLecture() throws Exception
	{
		WDICalendar calendrier = new WDICalendar();
		// Une ligne sans ':' : ParseException2 donne la ligne et sa position
		try {
			calendrier.read(new StringReader("BEGIN:VCALENDAR\r\nSUMMARY;LANGUAGE=fr\r\nEND:VCALENDAR\r\n"));
			fail();
		}
		catch (ParseException2 e) {
			assertEquals("SUMMARY;LANGUAGE=fr", e.getLine());
			// The line without ':' is the second line of the input, which gives position 2.
			assertEquals(2, e.getPosition());
		}
	}

	@Test
	public void listesEtTexteEchappes()
	{
		// The Java literal is a\,b,c,,d, so splitting on unescaped commas gives "a,b", "c", "" and
		// "d"; the escaped comma stays inside the first value, and the empty value between ",," is
		// kept.
		List<String> valeurs = WDICalendar.splitValues("a\\,b,c,,d", ',', WDICalendar.textConverter);
		assertEquals("[a,b, c, , d]", valeurs.toString());
		// Joining re-escapes the comma inside "a,b" and separates the values with a plain comma.
		assertEquals("a\\,b,c", WDICalendar.joinValues(valeurs.subList(0, 2), ',', WDICalendar.textConverter));
		// Semicolon, newline and backslash make the round trip through formatText and parseText
		// unchanged.
		assertEquals("x;y\n\\z", WDICalendar.parseText(WDICalendar.formatText("x;y\n\\z")));
	}
}
