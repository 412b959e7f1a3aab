package com.syterel.office.word.drawing;

import com.syterel.office.EnumUtil;
import com.syterel.office.ExtendedBoolean;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

/**
 * The outline that tight or through wrapping follows, written as wp:wrapPolygon: a start point
 * and the points its lines go to, in EMUs.
 */
public class WrapPolygon
{
	private static final String WP = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";

	private ExtendedBoolean edited = ExtendedBoolean.FALSE;
	// Each point is {x, y}; the first one is the start.
	private List<Unit[]> points = new ArrayList<Unit[]>();

	private WrapPolygon()
	{
	}

	/**
	 * The reader must be on the wrapPolygon start tag; it is left on the matching end tag.
	 */
	WrapPolygon(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String editedAttribute = reader.get().getAttributeValue(null, "edited");

		if (editedAttribute != null && editedAttribute.length() > 0)
		{
			edited = EnumUtil.parseOnOff(editedAttribute) ? ExtendedBoolean.TRUE : ExtendedBoolean.OFF;
		}

		while (!(reader.get().isEndElement() && isWp(reader, "wrapPolygon")))
		{
			if (reader.get().isStartElement() && (isWp(reader, "start") || isWp(reader, "lineTo")))
			{
				Unit[] point = { new Unit(reader.get().getAttributeValue(null, "x")), new Unit(reader.get().getAttributeValue(null, "y")) };

				// The start point goes first, wherever it stands among the lines.
				if (isWp(reader, "start"))
				{
					points.add(0, point);
				}
				else
				{
					points.add(point);
				}
			}

			reader.get().next();
		}
	}

	private static boolean isWp(InternalXMLStreamReader reader, String localName)
	{
		return localName.equals(reader.get().getLocalName()) && WP.equals(reader.get().getNamespaceURI());
	}

	public WrapPolygon clone()
	{
		WrapPolygon copy = new WrapPolygon();
		copy.edited = edited;

		for (Unit[] point : points)
		{
			copy.points.add(new Unit[] { point[0].clone(), point[1].clone() });
		}

		return copy;
	}

	public String toString()
	{
		String xml = "<wp:wrapPolygon";

		if (edited != ExtendedBoolean.FALSE)
		{
			xml += " edited=\"" + (edited == ExtendedBoolean.TRUE ? "1" : "0") + "\"";
		}

		xml += ">";

		for (int i = 0; i < points.size(); i++)
		{
			xml += "<wp:" + (i == 0 ? "start" : "lineTo") + " x=\"" + points.get(i)[0].toEnglishMetricUnit() + "\" y=\"" + points.get(i)[1].toEnglishMetricUnit() + "\"/>";
		}

		return xml + "</wp:wrapPolygon>";
	}
}
