package blob.config;

import blob.ac.WriterOptions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Reads and writes {@link ApplicationContext}s as JSON text: a key that holds one value is written
 * as that value, a key that holds several, or a mapped array or collection, as an array.
 */
public final class ConfigFileWriter
{
	/**
	 * The layout of the written text; without a formatter it is written one entry a line.
	 */
	public WriterOptions formatter;

	public final String write(final ApplicationContext context)
	{
		final StringBuilder out = new StringBuilder();
		writeContext(out, context, 0, formatter != null ? formatter : new WriterOptions());
		return out.toString();
	}

	public final String serialize(final ApplicationContext context)
	{
		return write(context);
	}

	public final String toJson(final ApplicationContext context)
	{
		return write(context);
	}

	public final void write(final ApplicationContext context, final File file) throws IOException
	{
		final File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
		{
			parent.mkdirs();
		}
		Files.write(file.toPath(), write(context).getBytes(StandardCharsets.UTF_8));
	}

	public final ApplicationContext read(final File file) throws IOException
	{
		return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	public final ApplicationContext read(final String text) throws IOException
	{
		return parse(text);
	}

	public final ApplicationContext load(final String text) throws IOException
	{
		return parse(text);
	}

	public final ApplicationContext parse(final String text) throws IOException
	{
		return parse(new StringReader(text));
	}

	/**
	 * Reads one JSON object; the text must hold an object and nothing else.
	 */
	public final ApplicationContext parse(final BufferedReader reader) throws IOException
	{
		return parse((Reader) reader);
	}

	private ApplicationContext parse(final Reader reader) throws IOException
	{
		final JsonReader json = new JsonReader(reader);
		json.skipSpace();
		if (json.peek() != '{')
		{
			throw new IOException("JSON object expected at " + json.position);
		}
		final ApplicationContext context = (ApplicationContext) json.readValue();
		json.skipSpace();
		if (json.peek() != -1)
		{
			throw new IOException("Unexpected text after the object at " + json.position);
		}
		return context;
	}

	private static void writeContext(final StringBuilder out, final ApplicationContext context, final int depth,
			final WriterOptions layout)
	{
		if (context.entries.isEmpty())
		{
			out.append("{}");
			return;
		}
		out.append('{').append(layout.newline);
		boolean first = true;
		for (Map.Entry<String, ConfigList> entry : context.entries.entrySet())
		{
			if (!first)
			{
				out.append(',').append(layout.newline);
			}
			first = false;
			indent(out, depth + 1, layout);
			writeString(out, entry.getKey());
			out.append(": ");
			final ConfigList list = entry.getValue();
			if (list.size() == 1 && !list.array)
			{
				writeValue(out, list.getObject(0), depth + 1, layout);
			}
			else
			{
				writeList(out, list, depth + 1, layout);
			}
		}
		out.append(layout.newline);
		indent(out, depth, layout);
		out.append('}');
	}

	private static void writeList(final StringBuilder out, final ConfigList list, final int depth,
			final WriterOptions layout)
	{
		out.append('[');
		for (int i = 0; i < list.size(); i++)
		{
			if (i > 0)
			{
				out.append(", ");
			}
			writeValue(out, list.getObject(i), depth, layout);
		}
		out.append(']');
	}

	private static void writeValue(final StringBuilder out, final Object value, final int depth,
			final WriterOptions layout)
	{
		if (value == null)
		{
			out.append("null");
		}
		else if (value instanceof ApplicationContext)
		{
			writeContext(out, (ApplicationContext) value, depth, layout);
		}
		else if (value instanceof ConfigList)
		{
			writeList(out, (ConfigList) value, depth, layout);
		}
		else if (value instanceof Boolean)
		{
			out.append(value);
		}
		else if (value instanceof Number)
		{
			final double number = ((Number) value).doubleValue();
			if (Double.isNaN(number) || Double.isInfinite(number))
			{
				out.append("null");
			}
			else
			{
				out.append(value);
			}
		}
		else
		{
			writeString(out, value.toString());
		}
	}

	private static void writeString(final StringBuilder out, final String text)
	{
		out.append('"');
		for (int i = 0; i < text.length(); i++)
		{
			final char c = text.charAt(i);
			switch (c)
			{
				case '"' -> out.append("\\\"");
				case '\\' -> out.append("\\\\");
				case '\n' -> out.append("\\n");
				case '\r' -> out.append("\\r");
				case '\t' -> out.append("\\t");
				case '\b' -> out.append("\\b");
				case '\f' -> out.append("\\f");
				default ->
				{
					if (c < 0x20)
					{
						out.append(String.format("\\u%04x", (int) c));
					}
					else
					{
						out.append(c);
					}
				}
			}
		}
		out.append('"');
	}

	private static void indent(final StringBuilder out, final int depth, final WriterOptions layout)
	{
		for (int i = 0; i < depth; i++)
		{
			out.append(layout.indent);
		}
	}

	/**
	 * Reads JSON values: objects become contexts, arrays become lists, whole numbers Integer or
	 * Long, other numbers Double.
	 */
	private static final class JsonReader
	{
		private final Reader reader;
		private int next = -2;
		int position;

		JsonReader(final Reader reader)
		{
			this.reader = reader;
		}

		int peek() throws IOException
		{
			if (next == -2)
			{
				next = reader.read();
			}
			return next;
		}

		int read() throws IOException
		{
			final int c = peek();
			next = -2;
			position++;
			return c;
		}

		void skipSpace() throws IOException
		{
			while (peek() == ' ' || peek() == '\n' || peek() == '\r' || peek() == '\t')
			{
				read();
			}
		}

		void expect(final char c) throws IOException
		{
			skipSpace();
			if (read() != c)
			{
				throw new IOException("'" + c + "' expected at " + position);
			}
		}

		Object readValue() throws IOException
		{
			skipSpace();
			final int c = peek();
			switch (c)
			{
				case '{':
					return readObject();
				case '[':
					return readArray();
				case '"':
					return readString();
				case 't':
					readWord("true");
					return Boolean.TRUE;
				case 'f':
					readWord("false");
					return Boolean.FALSE;
				case 'n':
					readWord("null");
					return null;
				default:
					if (c == '-' || (c >= '0' && c <= '9'))
					{
						return readNumber();
					}
					throw new IOException(c == -1 ? "Unexpected end of text" : "Unexpected '" + (char) c + "' at " + position);
			}
		}

		private ApplicationContext readObject() throws IOException
		{
			final ApplicationContext context = new ApplicationContext();
			expect('{');
			skipSpace();
			if (peek() == '}')
			{
				read();
				return context;
			}
			while (true)
			{
				skipSpace();
				if (peek() != '"')
				{
					throw new IOException("Key expected at " + position);
				}
				final String key = readString();
				expect(':');
				context.putValue(key, readValue());
				skipSpace();
				final int c = read();
				if (c == '}')
				{
					return context;
				}
				if (c != ',')
				{
					throw new IOException("',' or '}' expected at " + position);
				}
			}
		}

		private ConfigList readArray() throws IOException
		{
			final ConfigList list = new ConfigList();
			expect('[');
			skipSpace();
			if (peek() == ']')
			{
				read();
				return list;
			}
			while (true)
			{
				list.add(readValue());
				skipSpace();
				final int c = read();
				if (c == ']')
				{
					return list;
				}
				if (c != ',')
				{
					throw new IOException("',' or ']' expected at " + position);
				}
			}
		}

		private String readString() throws IOException
		{
			expect('"');
			final StringBuilder text = new StringBuilder();
			while (true)
			{
				final int c = read();
				if (c == -1)
				{
					throw new IOException("Unterminated string");
				}
				if (c == '"')
				{
					return text.toString();
				}
				if (c != '\\')
				{
					text.append((char) c);
					continue;
				}
				final int escaped = read();
				switch (escaped)
				{
					case '"', '\\', '/' -> text.append((char) escaped);
					case 'n' -> text.append('\n');
					case 'r' -> text.append('\r');
					case 't' -> text.append('\t');
					case 'b' -> text.append('\b');
					case 'f' -> text.append('\f');
					case 'u' ->
					{
						int code = 0;
						for (int i = 0; i < 4; i++)
						{
							final int digit = Character.digit(read(), 16);
							if (digit < 0)
							{
								throw new IOException("Bad unicode escape at " + position);
							}
							code = code * 16 + digit;
						}
						text.append((char) code);
					}
					default -> throw new IOException("Bad escape at " + position);
				}
			}
		}

		private Object readNumber() throws IOException
		{
			final StringBuilder number = new StringBuilder();
			boolean decimal = false;
			while (true)
			{
				final int c = peek();
				if ((c >= '0' && c <= '9') || c == '-' || c == '+')
				{
					number.append((char) read());
				}
				else if (c == '.' || c == 'e' || c == 'E')
				{
					decimal = true;
					number.append((char) read());
				}
				else
				{
					break;
				}
			}
			try
			{
				if (decimal)
				{
					return Double.parseDouble(number.toString());
				}
				final long value = Long.parseLong(number.toString());
				if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
				{
					return (int) value;
				}
				return value;
			}
			catch (NumberFormatException e)
			{
				if (!decimal && number.toString().matches("-?[0-9]+"))
				{
					return Double.parseDouble(number.toString());
				}
				throw new IOException("Bad number '" + number + "' at " + position);
			}
		}

		private void readWord(final String word) throws IOException
		{
			for (int i = 0; i < word.length(); i++)
			{
				if (read() != word.charAt(i))
				{
					throw new IOException("'" + word + "' expected at " + position);
				}
			}
		}
	}

	/**
	 * Converts a settings document of the older XML format: each element's attributes become its
	 * values, an element holding only text becomes a value, and any other element a nested
	 * context.
	 */
	public static ApplicationContext convert(final Document document)
	{
		final ApplicationContext root = new ApplicationContext();
		final Element element = document.getDocumentElement();
		if (element != null)
		{
			convertElement(element, root);
		}
		return root;
	}

	private static void convertElement(final Element element, final ApplicationContext target)
	{
		final NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			final Node attribute = attributes.item(i);
			target.put(attribute.getNodeName(), attribute.getNodeValue());
		}
		final NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			final Node node = children.item(i);
			if (!(node instanceof Element))
			{
				continue;
			}
			final Element child = (Element) node;
			if (child.getAttributes().getLength() == 0 && !hasElements(child))
			{
				target.put(child.getNodeName(), child.getTextContent().trim());
			}
			else
			{
				final ApplicationContext nested = new ApplicationContext();
				convertElement(child, nested);
				target.put(child.getNodeName(), nested);
			}
		}
	}

	private static boolean hasElements(final Element element)
	{
		final NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			if (children.item(i) instanceof Element)
			{
				return true;
			}
		}
		return false;
	}
}
