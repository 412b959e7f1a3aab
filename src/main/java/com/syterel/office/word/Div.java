/*
 * Parses one w:div of the web settings into fields and writes it back as XML. The constructor
 * walks the stream with the caller's reader and recurses into each div inside divsChild, so it
 * consumes the whole subtree and leaves the reader on this div's end tag. Anything missing from
 * the XML keeps its default: no id, blockQuote and bodyDiv FALSE, and margins of 0. clone and
 * toString both recurse over the child list, so a tree of any depth is copied and written in full.
 */
package com.syterel.office.word;

import com.syterel.office.EnumUtil;
import com.syterel.office.ExtendedBoolean;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

/**
 * An HTML div of the web settings, written as w:div with its margins in twips and its child divs.
 * Its divBdr borders are not kept.
 */
public class Div
{
	/**
	 * -1 means no id was read; toString writes w:id only when the id is above -1.
	 */
	private long id = -1;
	private ExtendedBoolean blockQuote = ExtendedBoolean.FALSE;
	private ExtendedBoolean bodyDiv = ExtendedBoolean.FALSE;
	private int leftMargin;
	private int rightMargin;
	private int topMargin;
	private int bottomMargin;
	private List<Div> divs = new ArrayList<Div>();

	private Div()
	{
	}

	/**
	 * The reader must be on the div start tag; it is left on the matching end tag.
	 */
	Div(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String idAttribute = reader.get().getAttributeValue(Util.W, "id");

		// A missing or empty id keeps -1; text that is not a whole number throws
		// NumberFormatException from Long.parseLong.
		if (idAttribute != null && idAttribute.length() > 0)
		{
			id = Long.parseLong(idAttribute);
		}

		reader.get().next();

		// Elements that match no branch below, such as divBdr and its children, are passed over
		// one event at a time.
		while (!(reader.get().isEndElement() && isW(reader, "div")))
		{
			if (reader.get().isStartElement() && isW(reader, "divsChild"))
			{
				// Each child div stops on its own end tag, so the loop above never sees it.
				while (!(reader.get().isEndElement() && isW(reader, "divsChild")))
				{
					if (reader.get().isStartElement() && isW(reader, "div"))
					{
						divs.add(new Div(reader));
					}

					// After a child div returns on its own end tag, this step moves past it.
					reader.get().next();
				}
			}
			else if (reader.get().isStartElement() && isW(reader, "blockQuote"))
			{
				blockQuote = readOnOff(reader);
			}
			else if (reader.get().isStartElement() && isW(reader, "bodyDiv"))
			{
				bodyDiv = readOnOff(reader);
			}
			else if (reader.get().isStartElement() && isW(reader, "marLeft"))
			{
				leftMargin = readTwips(reader);
			}
			else if (reader.get().isStartElement() && isW(reader, "marRight"))
			{
				rightMargin = readTwips(reader);
			}
			else if (reader.get().isStartElement() && isW(reader, "marTop"))
			{
				topMargin = readTwips(reader);
			}
			else if (reader.get().isStartElement() && isW(reader, "marBottom"))
			{
				bottomMargin = readTwips(reader);
			}

			reader.get().next();
		}
	}

	private static boolean isW(InternalXMLStreamReader reader, String localName)
	{
		return localName.equals(reader.get().getLocalName()) && Util.W.equals(reader.get().getNamespaceURI());
	}

	private static ExtendedBoolean readOnOff(InternalXMLStreamReader reader)
	{
		String val = reader.get().getAttributeValue(Util.W, "val");

		// A w:blockQuote with no val, or with val "true", gives TRUE; val "0", "off" or "false"
		// gives OFF, and spaces around the value are trimmed first.
		return val != null && !EnumUtil.parseOnOff(val) ? ExtendedBoolean.OFF : ExtendedBoolean.TRUE;
	}

	private static int readTwips(InternalXMLStreamReader reader)
	{
		String val = reader.get().getAttributeValue(Util.W, "val");

		// A missing or empty val reads as 0; a value outside int range, or one that is not a
		// number, throws NumberFormatException.
		return val != null && val.length() > 0 ? Integer.parseInt(val) : 0;
	}

	public Div clone()
	{
		Div copy = new Div();
		copy.id = id;
		copy.blockQuote = blockQuote;
		copy.bodyDiv = bodyDiv;
		copy.leftMargin = leftMargin;
		copy.rightMargin = rightMargin;
		copy.topMargin = topMargin;
		copy.bottomMargin = bottomMargin;

		for (Div div : divs)
		{
			// Each child is cloned recursively, so the copy shares no list and no child with the
			// original.
			copy.divs.add(div.clone());
		}

		return copy;
	}

	/**
	 * The four margins are always written, as the schema requires them.
	 */
	public String toString()
	{
		String xml = "<w:div";

		if (id > -1)
		{
			xml += " w:id=\"" + id + "\"";
		}

		// FALSE values add nothing, so a div with all defaults writes only the opening tag, the
		// four margin elements at 0 and the closing tag.
		xml += ">" + onOff("blockQuote", blockQuote) + onOff("bodyDiv", bodyDiv);
		xml += "<w:marLeft w:val=\"" + leftMargin + "\"/>";
		xml += "<w:marRight w:val=\"" + rightMargin + "\"/>";
		xml += "<w:marTop w:val=\"" + topMargin + "\"/>";
		xml += "<w:marBottom w:val=\"" + bottomMargin + "\"/>";

		if (divs.size() > 0)
		{
			xml += "<w:divsChild>";

			for (Div div : divs)
			{
				xml += div.toString();
			}

			xml += "</w:divsChild>";
		}

		return xml + "</w:div>";
	}

	private static String onOff(String name, ExtendedBoolean value)
	{
		if (value == ExtendedBoolean.TRUE)
		{
			return "<w:" + name + "/>";
		}
		else if (value == ExtendedBoolean.OFF)
		{
			return "<w:" + name + " w:val=\"0\"/>";
		}

		return "";
	}
}
