/*
 * Stores the merge type of a table cell's w:vMerge element, read from its val attribute or set
 * directly, and writes it back as a self-closing tag. MergeCellType.NONE stands for no val
 * attribute, both when a read value is missing or empty and when writing. The reader constructor
 * leaves the stream on the vMerge end tag.
 */
package com.syterel.office.word.tables;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.word.WordEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class VerticallyMergedCell
{	
	private MergeCellType type = MergeCellType.NONE;
	
	public VerticallyMergedCell()
	{
	}
	
	VerticallyMergedCell(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		readElement(xmlStreamReader);
	}
	
	public VerticallyMergedCell(MergeCellType type)
	{
		this.type = type;
	}
	
	private void readElement(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		String typeString = xmlStreamReader.get().getAttributeValue(Util.W, "val");
		
		if(typeString != null && typeString.length() > 0)
		{					
			type = WordEnumUtil.parseMergeCellType(typeString);
		}
		
		// Advances until the w:vMerge end tag so the caller continues from the end of this
		// element. The null checks keep equals from being called on events that have no name or
		// namespace.
		while(true)
		{
			if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("vMerge") && xmlStreamReader.get().getNamespaceURI().equals(Util.W))
			{
				break;
			}
			
			xmlStreamReader.get().next();
		}
	}
	
	public VerticallyMergedCell clone()
    {
		VerticallyMergedCell copy = new VerticallyMergedCell();
        copy.type = type;
        return copy;
    }
	
	public String toString()
	{	
		String xml = "<w:vMerge";
		
		if(type != MergeCellType.NONE)
		{
			xml += "  w:val=\"" + WordEnumUtil.parseMergeCellType(type) + "\"";
		}
		
		xml += "/>";
		
		return xml;
	}

	public MergeCellType getType()
	{
		return type;
	}
	
	public void setType(MergeCellType type)
	{
		this.type = type;
	}
}
