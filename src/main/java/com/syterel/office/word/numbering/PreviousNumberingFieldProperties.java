package com.syterel.office.word.numbering;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The tracked change of a numbering field's result, written as w:numberingChange: the change's id,
 * author and date and the original numbering text. -1 and null are unset and left out.
 */
public class PreviousNumberingFieldProperties
{
	private static final String EMPTY = "<w:numberingChange/>";

	private long id = -1;
	private String author;
	private String date;
	private String original;

	public PreviousNumberingFieldProperties()
	{
	}

	/**
	 * The reader must be on the numberingChange start tag; it is left on the matching end tag.
	 */
	public PreviousNumberingFieldProperties(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String idAttribute = reader.get().getAttributeValue(Util.W, "id");

		if (idAttribute != null && idAttribute.length() > 0)
		{
			id = Long.parseLong(idAttribute);
		}

		author = reader.get().getAttributeValue(Util.W, "author");
		date = reader.get().getAttributeValue(Util.W, "date");
		original = reader.get().getAttributeValue(Util.W, "original");

		while (!(reader.get().isEndElement() && "numberingChange".equals(reader.get().getLocalName()) && Util.W.equals(reader.get().getNamespaceURI())))
		{
			reader.get().next();
		}
	}

	/**
	 * True for the XML of properties with nothing set.
	 */
	public static boolean isEmpty(String value)
	{
		return EMPTY.equals(value);
	}

	public PreviousNumberingFieldProperties clone()
	{
		PreviousNumberingFieldProperties copy = new PreviousNumberingFieldProperties();
		copy.id = id;
		copy.author = author;
		copy.date = date;
		copy.original = original;
		return copy;
	}

	public String toString()
	{
		String xml = "<w:numberingChange";

		if (id > -1)
		{
			xml += " w:id=\"" + id + "\"";
		}

		if (author != null)
		{
			xml += " w:author=\"" + Util.encodeEscapeCharacters(author) + "\"";
		}

		if (date != null)
		{
			xml += " w:date=\"" + Util.encodeEscapeCharacters(date) + "\"";
		}

		if (original != null)
		{
			xml += " w:original=\"" + Util.encodeEscapeCharacters(original) + "\"";
		}

		return xml + "/>";
	}
}
