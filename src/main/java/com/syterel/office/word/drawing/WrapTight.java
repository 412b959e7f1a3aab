/*
 * Holds the settings of a wp:wrapTight element: the wrap side, optional left and right distances
 * between text and the shape, and an optional wrap polygon. It is read from a reader, copied with
 * clone, and written back with toString using the same attribute names it parses. wrapText starts
 * as BOTH_SIDES and is always serialized, while the null Units and polygon are skipped.
 */
package com.syterel.office.word.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.office.word.WordEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class WrapTight extends WrapType
{
	/**
	 * Kept when the parsed wrapText attribute is absent or empty.
	 */
	private WrapText wrapText = WrapText.BOTH_SIDES;
	private Unit distanceBetweenTextAndLeftEdge;
	private Unit distanceBetweenTextAndRightEdge;
	private WrapPolygon wrapPolygon;
		
	public WrapTight()
	{
		
	}

	/**
	 * Reads distL, distR and wrapText from the current start tag before advancing, so the caller
	 * must leave the reader on the wrapTight start event. Blank values leave the fields unchanged.
	 */
	WrapTight(InternalXMLStreamReader reader) throws XMLStreamException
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
		
		// Stops only at the wrapTight end tag in the wordprocessingDrawing namespace. A
		// wrapPolygon start tag is parsed by WrapPolygon's reader constructor, and every other
		// event is passed over by next().
		while (true)
		{
	    	if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("wrapPolygon") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"))
			{
				wrapPolygon = new WrapPolygon(reader);
			}
	    	
	    	if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("wrapTight") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing"))
			{
				break;
			}
		 
			reader.get().next();
		}
	}
	
	public WrapTight(WrapText wrapText)
	{
		this.wrapText = wrapText;
	}
	
	/**
	 * Builds the copy from the no-argument constructor and then overwrites wrapText, so the copy
	 * keeps this instance's side rather than the default. The Units and polygon are deep-cloned
	 * only when present.
	 */
	@Override
	public WrapTight clone() 
	{
		WrapTight wrapTight = new WrapTight();
		
		if (distanceBetweenTextAndLeftEdge != null)
		{
			wrapTight.distanceBetweenTextAndLeftEdge = distanceBetweenTextAndLeftEdge.clone();
		}
		
		if (distanceBetweenTextAndRightEdge != null)
		{
			wrapTight.distanceBetweenTextAndRightEdge = distanceBetweenTextAndRightEdge.clone();
		}
		
		if (wrapPolygon != null)
		{
			wrapTight.wrapPolygon = wrapPolygon.clone();
		}
		
		wrapTight.wrapText = wrapText;
		
		return wrapTight;
	}

	/**
	 * Output shape, for example: <wp:wrapTight wrapText="..." distL="..."> followed by the polygon
	 * markup and then </wp:wrapTight>. distL and distR appear only when their Unit is set, and are
	 * given in English metric units.
	 */
	@Override
	public String toString()
	{
		String wrapTightString = "";
		
		wrapTightString += " wrapText=\"" + WordEnumUtil.parseWrapText(this.wrapText) + "\"";
		
		if (distanceBetweenTextAndLeftEdge != null)
		{
			wrapTightString += " distL=\"" + distanceBetweenTextAndLeftEdge.toEnglishMetricUnit() + "\"";
		}
		
		if (distanceBetweenTextAndRightEdge != null)
		{
			wrapTightString += " distR=\"" + distanceBetweenTextAndRightEdge.toEnglishMetricUnit() + "\"";
		}
		
		wrapTightString = "<wp:wrapTight" + wrapTightString + ">";

		if (wrapPolygon != null)
		{
			wrapTightString += wrapPolygon.toString();
		}
		
		wrapTightString += "</wp:wrapTight>";
		
		return wrapTightString;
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
