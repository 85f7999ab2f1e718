/*
 * Builds a map of named parameter values from an XML setup document. parseParameters walks the
 * element tree, joining the names of ancestor elements into a dotted prefix, and for each
 * Parameter element records its index-to-name pairing and its value. parseChildren walks a later
 * document using only indices and resolves names through the pairings already recorded, so
 * parseParameters must run first. read turns one block into form sections, and parseXml is the
 * shared step that turns a buffer's bytes into a DOM document.
 */
package blob.config;

import blob.buffer.Uint32Buffer;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ConfigReader
{
	public String version;

	/**
	 * Both maps are filled together by parseParameters, so each is the inverse of the other;
	 * values is keyed by the same dotted names.
	 */
	public Map<Integer, String> indexToName = new HashMap<>();
	public Map<String, Integer> nameToIndex = new HashMap<>();
	public Map<String, Object> values = new HashMap<>();

	/**
	 * Recursively visits element children. A Parameter element is matched only by its Index
	 * attribute, so its name comes from the pairing an earlier parseParameters pass recorded; any
	 * other element is descended into.
	 */
	final void parseChildren(final Node parent)
	{
		NodeList children = parent.getChildNodes();

		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
			{
				continue;
			}

			NamedNodeMap attrs = child.getAttributes();

			if (child.getNodeName().equals("Parameter"))
			{
				int index = Integer.parseInt(attrs
					.getNamedItem("Index")
					.getNodeValue());

				String name = indexToName.get(index);

				storeValue(name, attrs);
				continue;
			}

			parseChildren(child);
		}
	}

	/**
	 * A text attribute wins and is kept as a String; otherwise the value attribute is parsed as a
	 * float, so a Parameter is expected to carry one of the two.
	 */
	private void storeValue(final String name, final NamedNodeMap attrs)
	{
		Node textAttr = attrs.getNamedItem("text");

		if (textAttr != null)
		{
			values.put(name, textAttr.getNodeValue());
		}
		else
		{
			float value = Float.parseFloat(
				attrs.getNamedItem("value").getNodeValue());

			values.put(name, value);
		}
	}

	/**
	 * Elements with neither a Name nor a name attribute are skipped together with their whole
	 * subtree.
	 */
	final void parseParameters(final Node parent, final String prefix)
	{
		NodeList children = parent.getChildNodes();

		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
			{
				continue;
			}

			NamedNodeMap attrs = child.getAttributes();
			Node nameNode = attrs.getNamedItem("Name");

			if (nameNode == null)
			{
				nameNode = attrs.getNamedItem("name");
				if (nameNode == null)
				{
					continue;
				}
			}

			String rawName = nameNode.getNodeValue();

			if (child.getNodeName().equals("Parameter"))
			{
				int index = Integer.parseInt(attrs
					.getNamedItem("Index")
					.getNodeValue());

				String instance = attrs
					.getNamedItem("Instance")
					.getNodeValue();

				// Example: a Group named Input holding a Parameter with Name Gain, Instance 3 and
				// Index 12 records index 12 as Input.3.Gain.
				String name = prefix + instance + "." + rawName;

				indexToName.put(index, name);
				nameToIndex.put(name, index);

				storeValue(name, attrs);
				continue;
			}

			// Each non-parameter element adds its own name and a dot to the prefix, which keeps
			// names from different groups apart.
			parseParameters(child, prefix + rawName + ".");
		}
	}

	/**
	 * The parameters of a setup block as form sections: one section for each top-level group of the
	 * block, with one line for each of its parameters showing the parameter's name and value, in
	 * the order of their indices. A block that is not readable gives no sections.
	 */
	public static ConfigGroup read(final Uint32Buffer data)
	{
		final ConfigGroup group = new ConfigGroup();
		final Document document;
		try
		{
			document = parseXml(data);
		}
		catch (IOException e)
		{
			// A block that cannot be parsed yields the empty group rather than an error.
			return group;
		}

		final ConfigReader reader = new ConfigReader();
		reader.parseParameters(document.getDocumentElement(), "");

		final Map<String, ConfigSection> sections = new LinkedHashMap<>();
		// Copying into a TreeMap orders names by ascending index, so lines appear in index order
		// and each section appears where its first parameter falls.
		for (String name : new TreeMap<>(reader.indexToName).values())
		{
			final int dot = name.indexOf('.');
			// Text before the first dot is the section title: Input.3.Gain goes to section Input
			// as the line "3.Gain: " plus its value. A name without a dot has dot = -1, so it
			// lands in the section with an empty title and keeps its whole name.
			final String title = dot < 0 ? "" : name.substring(0, dot);
			ConfigSection section = sections.get(title);
			if (section == null)
			{
				section = new ConfigSection(title);
				sections.put(title, section);
				group.add(section);
			}
			section.addItem(ConfigItem.label(name.substring(dot + 1) + ": " + reader.values.get(name)));
		}
		return group;
	}

	static Document parseXml(final Uint32Buffer data) throws IOException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			// With external entities and external DTD loading off, the parser reads nothing beyond
			// the given bytes.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e)
		{
			// the parser does not support these features; its defaults apply
		}

		DocumentBuilder builder;
		try
		{
			builder = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			// Setup and parse failures are both reported as IOException, so callers handle one
			// exception type.
			throw new IOException(e.getMessage());
		}

		try (InputStream stream = new ByteArrayInputStream(data.getData()))
		{
			return builder.parse(stream);
		}
		catch (SAXException e)
		{
			throw new IOException(e.getMessage());
		}
	}
}
