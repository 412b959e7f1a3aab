/*
 * Holds the settings of a wp:wrapThrough element in a Word drawing: which sides text wraps on,
 * optional left and right text distances, and an optional wrap polygon. The package-private
 * constructor fills these from a reader positioned on the element's start tag. toString writes
 * them back as the same element, and clone makes an independent copy. Only wrapText has a default,
 * so it is always written; the other three fields stay null until read or set, and while null they
 * are left out of the output.
 */
package com.syterel.office.word.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.office.word.WordEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class WrapThrough extends WrapType
{
	/**
	 * Used when the wrapText attribute is missing or empty; otherwise parseWrapText replaces it
	 * with the parsed value.
	 */
	private WrapText wrapText = WrapText.BOTH_SIDES;
	private Unit distanceBetweenTextAndLeftEdge;
	private Unit distanceBetweenTextAndRightEdge;
	private WrapPolygon wrapPolygon;

	public WrapThrough()
	{
	
	}

	/**
	 * Expects the current event to be the wrapThrough start tag, because the three attributes are
	 * read from it before the loop moves the reader on. An empty attribute value is treated the
	 * same as a missing one.
	 */
	WrapThrough(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String distL = reader.get().getAttributeValue(null, "distL");
		String distR = reader.get().getAttributeValue(null, "distR");
		String strWrapText = reader.get().getAttributeValue(null, "wrapText");
		
		if (distL != null && distL.length() > 0)
		{
			distanceBetweenTextAndLeftEdge = new Unit(distL);
		}
		
		if (distR != null && distR.length() > 0)
		{
			distanceBetweenTextAndRightEdge = new Unit(distR);
		}
		
		if (strWrapText != null && strWrapText.length() > 0)
		{
			wrapText = WordEnumUtil.parseWrapText(strWrapText);
		}
		
		// Walks events until the wrapThrough end tag in the wordprocessingDrawing namespace and
		// hands any wrapPolygon start tag to WrapPolygon. Other child elements are stepped over,
		// and on return the reader sits on that end tag.
		while (true)
		{
		    if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("wrapPolygon") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"))
			{
				wrapPolygon = new WrapPolygon(reader);
			}
		    
		    if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("wrapThrough") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"))
			{
				break;
			}
		 
			reader.get().next();
		}
	}
	
	public WrapThrough(WrapText wrapText)
	{
		this.wrapText = wrapText;
	}
	
	/**
	 * The distance Units and the polygon are cloned rather than shared, so changing the copy
	 * leaves this instance unchanged; wrapText is an enum and is copied directly.
	 */
	@Override
	public WrapThrough clone() 
	{
		WrapThrough wrapThrough = new WrapThrough();
		
		if (distanceBetweenTextAndLeftEdge != null)
		{
			wrapThrough.distanceBetweenTextAndLeftEdge = distanceBetweenTextAndLeftEdge.clone();
		}
		
		if (distanceBetweenTextAndRightEdge != null)
		{
			wrapThrough.distanceBetweenTextAndRightEdge = distanceBetweenTextAndRightEdge.clone();
		}
		

		if (wrapPolygon != null)
		{
			wrapThrough.wrapPolygon = wrapPolygon.clone();
		}
		
		wrapThrough.wrapText = wrapText;
		
		return wrapThrough;
	}

	/**
	 * Collects the attributes first and only then wraps them in the start tag. Distances go out
	 * through toEnglishMetricUnit, so a left Unit that converts to 114300 gives distL="114300".
	 * The polygon's own markup sits between the start and end tags.
	 */
	@Override
	public String toString()
	{
		String wrapThroughString = "";
		
		wrapThroughString += " wrapText=\"" + WordEnumUtil.parseWrapText(this.wrapText) + "\"";
		
		if (distanceBetweenTextAndLeftEdge != null)
		{
			wrapThroughString += " distL=\"" + distanceBetweenTextAndLeftEdge.toEnglishMetricUnit() + "\"";
		}
		
		if (distanceBetweenTextAndRightEdge != null)
		{
			wrapThroughString += " distR=\"" + distanceBetweenTextAndRightEdge.toEnglishMetricUnit() + "\"";
		}
		
		wrapThroughString = "<wp:wrapThrough" + wrapThroughString + ">";

		if (wrapPolygon != null)
		{
			wrapThroughString += wrapPolygon.toString();
		}
		
		wrapThroughString += "</wp:wrapThrough>";
		
		return wrapThroughString;
	}

	public WrapText getWrapText() 
	{
		return wrapText;
	}

	public void setWrapText(WrapText wrapText) 
	{
		this.wrapText = wrapText;
	}

	public Unit getDistanceBetweenTextAndLeftEdge() 
	{
		return distanceBetweenTextAndLeftEdge;
	}

	public void setDistanceBetweenTextAndLeftEdge(Unit distanceBetweenTextAndLeftEdge) 
	{
		this.distanceBetweenTextAndLeftEdge = distanceBetweenTextAndLeftEdge;
	}

	public Unit getDistanceBetweenTextAndRightEdge() 
	{
		return distanceBetweenTextAndRightEdge;
	}

	public void setDistanceBetweenTextAndRightEdge(Unit distanceBetweenTextAndRightEdge) 
	{
		this.distanceBetweenTextAndRightEdge = distanceBetweenTextAndRightEdge;
	}

	public WrapPolygon getWrapPolygon() 
	{
		return wrapPolygon;
	}

	public void setWrapPolygon(WrapPolygon wrapPolygon) 
	{
		this.wrapPolygon = wrapPolygon;
	}
}
