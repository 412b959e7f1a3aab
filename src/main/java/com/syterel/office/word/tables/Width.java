/*
 * Holds a table width as a number plus a unit, read from or written as a w: element whose name the
 * caller supplies, so one class serves several width elements. Integer.MIN_VALUE marks an unset
 * number and TableWidthUnit.NONE an unset unit. Percent widths are kept divided by 50 and are
 * multiplied back by 50 when written.
 */
package com.syterel.office.word.tables;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.word.WordEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class Width
{	
	private TableWidthUnit type = TableWidthUnit.NONE;
	private int value = Integer.MIN_VALUE;
	
	public Width()
	{
	}
	
	Width(InternalXMLStreamReader xmlStreamReader, String elementName) throws XMLStreamException
	{
		readElement(xmlStreamReader, elementName);
	}
	
	public Width(TableWidthUnit type, int value)
	{
		this.type = type;
		this.value = value;
	}
	
	private void readElement(InternalXMLStreamReader xmlStreamReader, String elementName) throws XMLStreamException
	{
		String widthString = xmlStreamReader.get().getAttributeValue(Util.W, "w");
		String typeString = xmlStreamReader.get().getAttributeValue(Util.W, "type");
		
		// The unit is read first so the percent check below can see it; w="2500" with type pct
		// stores 50, and toXml writes 2500 again.
		if(typeString != null && typeString.length() > 0)
		{					
			type = WordEnumUtil.parseTableWidthUnit(typeString);
		}
		
		if(widthString != null && widthString.length() > 0)
		{					
			// The width is parsed as a float and then cast, so a fractional width such as 1440.7
			// is truncated to 1440.
			value = (int)Float.parseFloat(widthString);
			
			if(type == TableWidthUnit.PERCENT)
			{
				value /= 50; 
			}
		}
		
		while(true)
		{
			if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals(elementName) && xmlStreamReader.get().getNamespaceURI().equals(Util.W))
			{
				break;
			}
			
			xmlStreamReader.get().next();
		}
	}
	
	public Width clone()
    {	
		Width copy = new Width();
	    copy.type = type;
	    copy.value = value;
	    return copy;
    }
	
	final String toXml(String elementName)
	{
		String xml = "";
		String temp = "";
		
		if(value >= 0 && type == TableWidthUnit.PERCENT)
		{
			temp = " w:w=\"" + (value * 50) + "\"";
		}
		else if(value > Integer.MIN_VALUE)
		{
			temp = " w:w=\"" + value + "\"";
		}
		
		if(type != TableWidthUnit.NONE)
		{
			temp += " w:type=\"" + WordEnumUtil.parseTableWidthUnit(type) + "\"";
		}
		
		// Emits an empty pair of open and close tags rather than a self-closing tag.
		xml = "<w:" + elementName + temp + ">";
		
		xml += "</w:" + elementName + ">";
		
		return xml;
	}

	public TableWidthUnit getType()
	{
		return type;
	}
	
	public void setType(TableWidthUnit type)
	{
		this.type = type;
	}
	
	public int getValue()
	{
		return value;
	}
	
	public void setValue(int value)
	{
		this.value = value;
	}
}
