package blob.config;

import blob.buffer.Uint32Buffer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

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

	public Map<Integer, String> indexToName = new HashMap<>();
	public Map<String, Integer> nameToIndex = new HashMap<>();
	public Map<String, Object> values = new HashMap<>();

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

				String name = prefix + instance + "." + rawName;

				indexToName.put(index, name);
				nameToIndex.put(name, index);

				storeValue(name, attrs);
				continue;
			}

			parseParameters(child, prefix + rawName + ".");
		}
	}

	static Document parseXml(final Uint32Buffer data) throws IOException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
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
