package com.syterel.xml.stream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pull reader over the platform's XmlPullParser with namespace processing on. Event codes follow
 * the streaming XML API, so every event after the start of the document is positive.
 */
public class XMLStreamReader
{
	public static final int START_ELEMENT = 1;
	public static final int END_ELEMENT = 2;
	public static final int CHARACTERS = 4;
	public static final int START_DOCUMENT = 7;
	public static final int END_DOCUMENT = 8;

	private final XmlPullParser parser;
	private int eventType = START_DOCUMENT;

	public XMLStreamReader(InputStream stream) throws XMLStreamException
	{
		try
		{
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			// A null encoding lets the parser take it from the byte order mark or the XML declaration.
			parser.setInput(stream, null);
		}
		catch (XmlPullParserException e)
		{
			throw new XMLStreamException(e.getMessage(), e);
		}
	}

	/**
	 * Moves to the next start tag, end tag, text or end of document. An empty element gives a start
	 * and an end event. Calling it again after the end of the document throws, so a loop that
	 * waits for an end tag that never comes stops there.
	 */
	public int next() throws XMLStreamException
	{
		if (eventType == END_DOCUMENT)
		{
			throw new XMLStreamException("Unexpected end of document");
		}

		try
		{
			switch (parser.next())
			{
				case XmlPullParser.START_TAG:
					eventType = START_ELEMENT;
					break;
				case XmlPullParser.END_TAG:
					eventType = END_ELEMENT;
					break;
				case XmlPullParser.END_DOCUMENT:
					eventType = END_DOCUMENT;
					break;
				default:
					eventType = CHARACTERS;
					break;
			}
		}
		catch (XmlPullParserException e)
		{
			throw new XMLStreamException(e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new XMLStreamException(e.getMessage(), e);
		}

		return eventType;
	}

	public boolean hasNext()
	{
		return eventType != END_DOCUMENT;
	}

	public boolean isStartElement()
	{
		return eventType == START_ELEMENT;
	}

	public boolean isEndElement()
	{
		return eventType == END_ELEMENT;
	}

	/**
	 * Null unless the reader is on a start or end tag.
	 */
	public String getLocalName()
	{
		if (eventType != START_ELEMENT && eventType != END_ELEMENT)
		{
			return null;
		}

		return parser.getName();
	}

	/**
	 * Null for an element in no namespace, and unless the reader is on a start or end tag.
	 */
	public String getNamespaceURI()
	{
		if (eventType != START_ELEMENT && eventType != END_ELEMENT)
		{
			return null;
		}

		String namespaceURI = parser.getNamespace();

		return namespaceURI == null || namespaceURI.length() == 0 ? null : namespaceURI;
	}

	/**
	 * A null namespaceURI matches the name in any namespace; "" matches only an unqualified
	 * attribute. Returns null when there is no such attribute or the reader is not on a start tag.
	 */
	public String getAttributeValue(String namespaceURI, String localName)
	{
		for (int i = 0; i < parser.getAttributeCount(); i++)
		{
			if (parser.getAttributeName(i).equals(localName) && (namespaceURI == null || namespaceURI.equals(parser.getAttributeNamespace(i))))
			{
				return parser.getAttributeValue(i);
			}
		}

		return null;
	}

	/**
	 * Reads the text of a text-only element from its start tag and leaves the reader on its end tag.
	 */
	public String getElementText() throws XMLStreamException
	{
		if (eventType != START_ELEMENT)
		{
			throw new XMLStreamException("Element text must be read from a start tag");
		}

		String name = parser.getName();
		StringBuilder text = new StringBuilder();

		while (next() != END_ELEMENT)
		{
			if (eventType == START_ELEMENT)
			{
				throw new XMLStreamException("Element " + name + " holds element " + parser.getName() + " where only text is allowed");
			}

			text.append(parser.getText());
		}

		return text.toString();
	}
}
