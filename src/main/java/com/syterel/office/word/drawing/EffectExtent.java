package com.syterel.office.word.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The extra space that effects such as shadows take on each side of a drawing, written as
 * wp:effectExtent in EMUs. An unset side is left out.
 */
public class EffectExtent
{
	private static final String WP = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";

	private Unit left;
	private Unit top;
	private Unit right;
	private Unit bottom;

	private EffectExtent()
	{
	}

	/**
	 * The reader must be on the effectExtent start tag; it is left on the matching end tag.
	 */
	EffectExtent(InternalXMLStreamReader reader) throws XMLStreamException
	{
		left = readUnit(reader, "l");
		top = readUnit(reader, "t");
		right = readUnit(reader, "r");
		bottom = readUnit(reader, "b");

		while (!(reader.get().isEndElement() && "effectExtent".equals(reader.get().getLocalName()) && WP.equals(reader.get().getNamespaceURI())))
		{
			reader.get().next();
		}
	}

	private static Unit readUnit(InternalXMLStreamReader reader, String name)
	{
		String value = reader.get().getAttributeValue(null, name);

		return value != null && value.length() > 0 ? new Unit(value) : null;
	}

	public EffectExtent clone()
	{
		EffectExtent copy = new EffectExtent();
		copy.left = left == null ? null : left.clone();
		copy.top = top == null ? null : top.clone();
		copy.right = right == null ? null : right.clone();
		copy.bottom = bottom == null ? null : bottom.clone();
		return copy;
	}

	public String toString()
	{
		return "<wp:effectExtent" + attribute("l", left) + attribute("t", top) + attribute("r", right) + attribute("b", bottom) + "/>";
	}

	private static String attribute(String name, Unit value)
	{
		return value == null ? "" : " " + name + "=\"" + value.toEnglishMetricUnit() + "\"";
	}
}
