/*
 * Holds the first and other paper source numbers of a w:paperSrc element and writes them back as a
 * self-closing tag. The values can be read from a stream or set directly, and -1 marks an unset
 * value that toString leaves out. The reader constructor parses both attributes and then advances
 * until the paperSrc end tag.
 */
package com.syterel.office.word.sections;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class PaperSource
{
	/**
	 * Both default to -1, meaning unset; only values of zero or more are written.
	 */
	private int first = -1;
	private int other = -1;
	
	public PaperSource()
	{
	}
	
	PaperSource(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		readElement(xmlStreamReader);
	}
	
	public PaperSource(int first, int other)
	{
		this.first = first;
		this.other = other;
	}
	
	private void readElement(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		String firstString = xmlStreamReader.get().getAttributeValue(Util.W, "first");
		String otherString = xmlStreamReader.get().getAttributeValue(Util.W, "other");
		
		if(firstString != null && firstString.length() > 0)
		{					
			first = Integer.parseInt(firstString);
		}
		
		if(otherString != null && otherString.length() > 0)
		{					
			other = Integer.parseInt(otherString);
		}
		
		// Consumes events up to the w:paperSrc end tag and leaves the reader on it, so the caller
		// continues from the end of this element.
		while(true)
		{
			if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("paperSrc") && xmlStreamReader.get().getNamespaceURI().equals(Util.W))
			{
				break;
			}
			
			xmlStreamReader.get().next();
		}
	}
	
	public PaperSource clone()
    {
		PaperSource copy = new PaperSource();
        copy.first = first;
        copy.other = other;
        return copy;
    }
	
	public String toString()
	{
		String xml = "";
		String temp = "";
		
		// With first 1 and other -1 this yields <w:paperSrc w:first="1"/>.
		if(first >= 0)
		{
			temp += " w:first=\"" + first + "\"";
		}
		
		xml += "<w:paperSrc";
		
		if(other >= 0)
		{
			temp += " w:other=\"" + other + "\"";
		}
		
		xml += temp + "/>";
		
		return xml;
	}
	
	public int getFirst()
	{
		return first;
	}
	
	public void setFirst(int first)
	{
		this.first = first;
	}
	
	public int getOther()
	{
		return other;
	}
	
	public void setOther(int other)
	{
		this.other = other;
	}
}
