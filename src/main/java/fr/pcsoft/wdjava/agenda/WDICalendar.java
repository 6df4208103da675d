/*
 * Reads calendar text line by line. Each parsed line goes into a reused buffer; BEGIN and END
 * lines open and close components in CalendarBuilder, and every other line becomes a property.
 * Writing passes each held calendar to CalendarWriter. The static registries map an upper-cased
 * name to a component or property class, and each class to its factory; they are filled once when
 * the class loads and are read through the get methods. Text values pass through the escaping
 * helpers here, and list values go through splitValues and joinValues with a converter for each
 * element type.
 */
package fr.pcsoft.wdjava.agenda;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;

/**
 * Calendriers au format iCalendar (RFC 5545) ou vCalendar 1.0 : lus d'un texte (PropertyLineParser puis
 * CalendarBuilder) et écrits (CalendarWriter). Tient le registre des composants et des propriétés connus, avec
 * leurs fabriques, et les conversions des valeurs texte.
 */
public final class WDICalendar extends WDObjet
{
	private static final String BEGIN = "BEGIN";
	private static final String END = "END";

	static final ValueConverter<NamedValue> NAMED_VALUE_CONVERTER = new NameValuePairConverter();
	@SuppressWarnings("unchecked")
	static final ValueConverter<String> TEXT_CONVERTER = new StringConverter();
	/**
	 * textConverter and stringConverter are the same object as TEXT_CONVERTER, so both treat
	 * values as TEXT.
	 */
	static final ValueConverter<String> textConverter = TEXT_CONVERTER;
	static final ValueConverter<String> stringConverter = TEXT_CONVERTER;
	static final ValueConverter<Integer> integerConverter = new IntegerConverter();
	static final ValueConverter<DateTimeValue> dateTimeConverter = new ValueConverter<DateTimeValue>() {
		@Override
		public String format(DateTimeValue value)
		{
			// The value's own isTimed flag picks date-time or date-only output.
			return value.format(value.isTimed(), false);
		}

		@Override
		public DateTimeValue parse(String value)
		{
			return DateTimeValue.parse(value);
		}
	};
	/**
	 * dateConverter is the very same object, so a DATE value is also written according to its own
	 * timed flag, not forced to a date-only form.
	 */
	static final ValueConverter<DateTimeValue> dateConverter = dateTimeConverter;

	/**
	 * Keys are the upper-cased names produced by normalizeName, so a lookup with other case or
	 * with surrounding blanks still matches.
	 */
	private static final HashMap<String, Class<? extends PropertyBase>> propertyClasses = new HashMap<>();
	private static final HashMap<Class<?>, ObjectFactory<?>> propertyFactories = new HashMap<>();
	private static final HashMap<String, Class<? extends CalendarComponent>> componentClasses = new HashMap<>();
	private static final HashMap<Class<?>, ItemSource<?>> componentFactories = new HashMap<>();

	/**
	 * Both maps are filled together, so every registered name has a factory. Registering a key
	 * again replaces its class, and the earlier class keeps its factory entry.
	 */
	private static void registerProperty(String key, Class<? extends PropertyBase> cls, ObjectFactory<?> factory)
	{
		propertyClasses.put(key, cls);
		propertyFactories.put(cls, factory);
	}

	static {
		registerProperty("PRODID", ProductId.class, new ProductIdFactory());
		registerProperty("UID", Uid.class, new UidFactory());
		registerProperty("DTSTAMP", DateTimeStamp.class, new DateTimeStampFactory());
		registerProperty("DTSTART", DateStart.class, new DateStartFactory());
		registerProperty("DTEND", DateEnd.class, new DateEndFactory());
		registerProperty("CATEGORIES", Categories.class, new CategoriesFactory());
		registerProperty("COMMENT", Comment.class, new CommentFactory());
		registerProperty("DESCRIPTION", Description.class, new DescriptionFactory());
		registerProperty("LOCATION", Location.class, new LocationFactory());
		registerProperty("SUMMARY", Summary.class, new SummaryFactory());
		registerProperty("TZID", TimezoneId.class, new TimezoneIdFactory());
		registerProperty("RRULE", RecurrenceRule.class, new RecurrenceRuleFactory());
		registerProperty("ORGANIZER", Organizer.class, new OrganizerFactory());
		// VCALENDAR and VEVENT are the only known components, so getComponentClass returns null
		// for any other name, such as VTODO.
		componentClasses.put("VCALENDAR", ICalendar.class);
		componentFactories.put(ICalendar.class, new CalendarFactory());
		componentClasses.put("VEVENT", Event.class);
		componentFactories.put(Event.class, new EventFactory());
	}

	/**
	 * read replaces this list as a whole; write and getString use whatever list is held, and it
	 * starts empty.
	 */
	private List<ICalendar> calendars = new ArrayList<>();

	/**
	 * Lit les calendriers d'un texte iCalendar (ils remplacent ceux de l'objet).
	 *
	 * @throws ParseException2 sur une ligne sans valeur (sans ':').
	 */
	public void read(Reader reader) throws IOException
	{
		// A new parser, builder and buffer are made for each call, so successive reads on one
		// object share no parse state.
		final PropertyLineParser parser = new PropertyLineParser(reader);
		final CalendarBuilder builder = new CalendarBuilder(new AccessMarker());
		final ParseBuffer buffer = new ParseBuffer(new AccessTag());
		// The buffer is emptied after every line, so a line without parameters never inherits
		// those of the line before.
		while (parser.readProperty(buffer)) {
			// Keys are compared ignoring case, so begin:VEVENT opens a block like BEGIN:VEVENT;
			// the value names the component.
			if (BEGIN.equalsIgnoreCase(buffer.key)) {
				builder.beginBlock(buffer.value);
			}
			else if (END.equalsIgnoreCase(buffer.key)) {
				builder.endBlock(buffer.value);
			}
			else {
				builder.addProperty(buffer.key, buffer.value, buffer.param);
			}
			buffer.clear();
		}
		// The version is handed over only after every line has been parsed.
		CalendarBuilder.setVersion(builder, parser.getVersion());
		@SuppressWarnings("unchecked")
		List<ICalendar> read = CalendarBuilder.getCalendars(builder);
		// The list is assigned last, so if parsing throws, the calendars held before are kept.
		calendars = read;
	}

	/** Écrit les calendriers au format iCalendar 2.0, lignes pliées à 75 caractères. */
	public void write(Writer writer) throws IOException
	{
		final CalendarWriter calendarWriter = new CalendarWriter(writer);
		for (ICalendar calendar : calendars) {
			// Calendars are written in list order on the same writer and flushed once after the
			// last.
			calendarWriter.write(calendar);
		}
		calendarWriter.flush();
	}

	public List<ICalendar> getCalendars()
	{
		// Returns the held list itself, so adding or removing calendars here changes what write
		// outputs.
		return calendars;
	}

	@Override
	public String getString()
	{
		StringWriter writer = new StringWriter();
		try {
			write(writer);
		}
		catch (IOException e) {
			// pas d'erreur d'écriture en mémoire
		}
		return writer.toString();
	}

	static Class<? extends PropertyBase> getPropertyClass(String name)
	{
		// Returns null for an unknown name, such as X-CUSTOM.
		return propertyClasses.get(normalizeName(name));
	}

	static ObjectFactory<?> getPropertyFactory(Class<? extends PropertyBase> cls)
	{
		return propertyFactories.get(cls);
	}

	static Class<? extends CalendarComponent> getComponentClass(String name)
	{
		return componentClasses.get(normalizeName(name));
	}

	static ItemSource<?> getComponentFactory(Class<? extends CalendarComponent> cls)
	{
		return componentFactories.get(cls);
	}

	/** Nom de propriété ou de paramètre comparable : sans blancs autour, en majuscules. */
	static String normalizeName(String name)
	{
		// Locale.ROOT keeps the mapping stable, whereas under a Turkish locale "uid" would not
		// upper-case to UID.
		return name.trim().toUpperCase(Locale.ROOT);
	}

	/** Valeur TEXT lue : \\, \; \, et \n (ou \N) donnent \ ; , et un retour à la ligne. */
	static String parseText(String text)
	{
		// Null, and text without a backslash, are returned as given, without building a copy.
		if (text == null || text.indexOf('\\') < 0) {
			return text;
		}
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A backslash followed by any character keeps only that character, and n or N becomes
			// a newline; a lone trailing backslash is kept. Example: a\,b\nc gives "a,b", a
			// newline, then "c".
			if (c == '\\' && i + 1 < text.length()) {
				c = text.charAt(++i);
				result.append(c == 'n' || c == 'N' ? '\n' : c);
			}
			else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/** Valeur TEXT écrite : \ ; , et les retours à la ligne sont échappés. */
	static String formatText(String text)
	{
		if (text == null) {
			return "";
		}
		// The backslash is doubled first, so the backslashes added by the later steps are not
		// doubled again; \r\n is turned into one \n before lone newlines are handled. Example:
		// "a;b", newline, "c" gives a\;b\nc.
		return text.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\r\n", "\\n").replace("\n", "\\n");
	}

	/** @see #parseText(String) */
	static String unescape(String text)
	{
		return parseText(text);
	}

	/** Découpe une liste de valeurs au séparateur non échappé, chaque valeur lue par le convertisseur. */
	static <T> List<T> splitValues(String text, char separator, ValueConverter<T> converter)
	{
		// The character after each backslash is skipped, so an escaped separator stays inside its
		// value; escapes are not removed here, and the converter receives them. Example: with ','
		// the text a\,b,c gives a\,b and c, and a trailing separator adds one more value from an
		// empty substring.
		List<T> values = new ArrayList<>();
		int start = 0;
		// The loop runs up to and including text.length(), so the value after the final separator
		// is also added.
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == separator) {
				values.add(converter.parse(text.substring(start, i)));
				start = i + 1;
			}
			else if (text.charAt(i) == '\\') {
				i++;
			}
		}
		return values;
	}

	/** Joint les valeurs écrites par le convertisseur, séparées par le séparateur. */
	static <T> String joinValues(List<T> values, char separator, ValueConverter<T> converter)
	{
		// An empty list gives an empty string, and no escaping is applied beyond what the
		// converter's format does.
		StringBuilder result = new StringBuilder();
		for (T value : values) {
			if (result.length() > 0) {
				result.append(separator);
			}
			result.append(converter.format(value));
		}
		return result.toString();
	}

	/** Calendrier (VCALENDAR). */
	public static final class ICalendar extends CalendarComponent
	{
		public ICalendar()
		{
			// The AccessTag argument selects the CalendarComponent constructor that is reserved
			// for these classes.
			super(new AccessTag());
		}

		@Override
		public String getName()
		{
			return "VCALENDAR";
		}
	}

	/** Événement (VEVENT). */
	public static final class Event extends CalendarComponent
	{
		public Event()
		{
			super(new AccessTag());
		}

		@Override
		public String getName()
		{
			return "VEVENT";
		}
	}

	/** Produit qui a écrit le calendrier (PRODID). */
	public static final class ProductId extends TextItem
	{
		public ProductId()
		{
			super();
		}

		public ProductId(String value, ParameterMap params)
		{
			super(value, params);
		}

		/** Par défaut, le produit de l'application (son paquet). */
		@Override
		protected String createDefault()
		{
			// Produces -//<package name>//iCalendar//FR, with an empty package name when the
			// application context is not yet set.
			return "-//" + (AppContext.getInstance().getContext() != null ? AppContext.getInstance().getPackageName() : "") + "//iCalendar//FR";
		}

		@Override
		protected String getKey()
		{
			return "PRODID";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			// Null means PRODID is tied to no EWDPropriete.
			return null;
		}
	}

	/** Identifiant unique (UID). */
	public static final class Uid extends TextItem
	{
		public Uid()
		{
			super();
		}

		public Uid(String value, ParameterMap params)
		{
			super(value, params);
		}

		/** Un identifiant neuf. */
		static Uid create()
		{
			Uid uid = new Uid();
			// A random UUID string, so two calls practically never give the same UID.
			uid.setValue(UUID.randomUUID().toString());
			return uid;
		}

		@Override
		protected String getKey()
		{
			return "UID";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			// UID and SUMMARY are the only properties here that are tied to an EWDPropriete.
			return EWDPropriete.PROP_ID;
		}
	}

	/** Date de création de l'objet (DTSTAMP). */
	public static final class DateTimeStamp extends DateTimeProperty
	{
		public DateTimeStamp()
		{
			super();
		}

		public DateTimeStamp(String value, ParameterMap params)
		{
			super(value, params);
		}

		@Override
		protected String getKey()
		{
			return "DTSTAMP";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return null;
		}
	}

	/** Début (DTSTART). */
	public static final class DateStart extends DateTimeProperty
	{
		public DateStart()
		{
			super();
		}

		public DateStart(String value, ParameterMap params)
		{
			super(value, params);
		}

		@Override
		protected String getKey()
		{
			return "DTSTART";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return null;
		}
	}

	/** Fin (DTEND). */
	public static final class DateEnd extends DateTimeProperty
	{
		public DateEnd()
		{
			super();
		}

		public DateEnd(String value, ParameterMap params)
		{
			super(value, params);
		}

		@Override
		protected String getKey()
		{
			return "DTEND";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return null;
		}
	}

	/** Catégories (CATEGORIES). */
	public static final class Categories extends StringListProperty
	{
		public Categories()
		{
			super();
		}

		public Categories(String value, ParameterMap params)
		{
			super(value, params);
		}

		@Override
		protected String getKey()
		{
			return "CATEGORIES";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return null;
		}
	}

	/** Commentaire (COMMENT). */
	public static final class Comment extends TextItem
	{
		public Comment()
		{
			super();
		}

		public Comment(String value, ParameterMap params)
		{
			super(value, params);
		}

		@Override
		protected String getKey()
		{
			return "COMMENT";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return null;
		}
	}

	/** Description (DESCRIPTION). */
	public static final class Description extends TextItem
	{
		public Description()
		{
			super();
		}

		public Description(String value, ParameterMap params)
		{
			super(value, params);
		}

		@Override
		protected String getKey()
		{
			return "DESCRIPTION";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return null;
		}
	}

	/** Lieu (LOCATION). */
	public static final class Location extends TextItem
	{
		public Location()
		{
			super();
		}

		public Location(String value, ParameterMap params)
		{
			super(value, params);
		}

		@Override
		protected String getKey()
		{
			return "LOCATION";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return null;
		}
	}

	/** Titre (SUMMARY). */
	public static final class Summary extends TextItem
	{
		public Summary()
		{
			super();
		}

		public Summary(String value, ParameterMap params)
		{
			super(value, params);
		}

		@Override
		protected String getKey()
		{
			return "SUMMARY";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return EWDPropriete.PROP_TITRE;
		}
	}

	/** Identifiant de fuseau horaire (TZID). */
	public static final class TimezoneId extends TextItem
	{
		public TimezoneId()
		{
			super();
		}

		public TimezoneId(String value, ParameterMap params)
		{
			super(value, params);
		}

		@Override
		protected String getKey()
		{
			return "TZID";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return null;
		}
	}

	/** Règle de répétition (RRULE). */
	public static final class RecurrenceRule extends ValueProperty<Recurrence>
	{
		/**
		 * One parser is shared by every RRULE property; it serves both as the converter of the
		 * text value and as the reader used by readFrom.
		 */
		private static final EventParser PARSER = new EventParser(new AccessTag());

		public RecurrenceRule()
		{
			super();
		}

		public RecurrenceRule(String value, ParameterMap params)
		{
			super(value, params);
		}

		@Override
		protected String getKey()
		{
			return "RRULE";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return null;
		}

		@Override
		protected ValueConverter<Recurrence> getConverter()
		{
			return PARSER;
		}

		@Override
		protected Recurrence createDefault()
		{
			// There is no default rule, so an absent RRULE stays null and isEmpty reports it as
			// empty.
			return null;
		}

		@Override
		public boolean isEmpty()
		{
			return getValue() == null;
		}

		@Override
		public void readFrom(WDObjet prop)
		{
			// The WLangage value's text is parsed as an RRULE value, for example
			// FREQ=WEEKLY;COUNT=3.
			setValue(PARSER.parse(prop.getString()));
		}

		@Override
		protected void writeTo(WDObjet prop)
		{
		}
	}

	/** Organisateur (ORGANIZER) : son nom (paramètre CN) et son adresse. */
	public static final class Organizer extends CalendarItem
	{
		public Organizer()
		{
			super();
		}

		public Organizer(String name, String value)
		{
			super(name, value);
		}

		@Override
		protected String getKey()
		{
			return "ORGANIZER";
		}

		@Override
		protected EWDPropriete getProperty()
		{
			return null;
		}
	}
}
