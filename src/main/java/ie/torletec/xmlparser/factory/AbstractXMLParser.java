package ie.torletec.xmlparser.factory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an XML file (a classpath resource, else a file of that name) and keeps its elements named
 * getTagName() in elementList, for the subclass to turn into objects in populateAnObjectList.
 */
public abstract class AbstractXMLParser
{
	protected List<Element> elementList = new ArrayList<Element>();

	public AbstractXMLParser(String xmlFilename)
	{
		Document document = parse(xmlFilename);
		NodeList nodes = document.getDocumentElement().getElementsByTagName(getTagName());
		for (int i = 0; i < nodes.getLength(); i++)
		{
			elementList.add((Element) nodes.item(i));
		}
	}

	/**
	 * The name of the elements the file lists.
	 */
	public abstract String getTagName();

	public abstract void populateAnObjectList();

	private Document parse(String xmlFilename)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			InputStream resource = getClass().getClassLoader().getResourceAsStream(xmlFilename);
			if (resource != null)
			{
				try (InputStream in = resource)
				{
					return factory.newDocumentBuilder().parse(in);
				}
			}
			return factory.newDocumentBuilder().parse(new File(xmlFilename));
		}
		catch (ParserConfigurationException | SAXException | IOException ex)
		{
			throw new RuntimeException("Failed to read " + xmlFilename, ex);
		}
	}

	/**
	 * The text of the first child element tagName of the element, or null when it has none.
	 */
	protected String getTextValue(Element element, String tagName)
	{
		NodeList nodes = element.getElementsByTagName(tagName);
		if (nodes.getLength() == 0)
		{
			return null;
		}
		Node first = nodes.item(0);
		return first.getTextContent();
	}
}
