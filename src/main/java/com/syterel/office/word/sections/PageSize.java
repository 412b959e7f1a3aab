/*
 * Models a page size with width, height, orientation and a printer paper code, read from or
 * written as a w:pgSz element. The integer fields use -1 and orientation uses NONE to mean unset,
 * and toString leaves out any attribute that is unset. The package-private reader constructor
 * fills the fields from the current element's attributes. It then consumes the stream up to that
 * element's end tag, so the caller's reader is left on the closing pgSz.
 */
package com.syterel.office.word.sections;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.word.WordEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class PageSize
{	
	/**
	 * A value of -1 means not set; toString writes an integer attribute only when it is zero or
	 * more.
	 */
	private int printerPaperCode = -1;
	private int height = -1;
	private int width = -1;
	private PageOrientation pageOrientation = PageOrientation.NONE;
	
	public PageSize()
	{
	}
	
	public PageSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
	
	public PageSize(int width, int height, PageOrientation pageOrientation)
	{
		this.width = width;
		this.height = height;
		this.pageOrientation = pageOrientation;
	}
	
	public PageSize(int width, int height, PageOrientation pageOrientation, int printerPaperCode)
	{
		this.width = width;
		this.height = height;
		this.pageOrientation = pageOrientation;
		this.printerPaperCode = printerPaperCode;
	}	
	
	PageSize(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		readElement(xmlStreamReader);
	}
	
	/**
	 * The attributes must be read before the loop below advances the reader, because they belong
	 * to the current start tag. Missing or empty attributes keep the defaults, and a non-numeric
	 * number throws NumberFormatException from Integer.parseInt.
	 */
	private void readElement(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		String codeString = xmlStreamReader.get().getAttributeValue(Util.W, "code");
		String heightString = xmlStreamReader.get().getAttributeValue(Util.W, "h");
		String widthString = xmlStreamReader.get().getAttributeValue(Util.W, "w");
		String orientationString = xmlStreamReader.get().getAttributeValue(Util.W, "orient");
		
		if(codeString != null && codeString.length() > 0)
		{					
			printerPaperCode = Integer.parseInt(codeString);
		}
		
		if(heightString != null && heightString.length() > 0)
		{					
			height = Integer.parseInt(heightString);
		}
		
		if(widthString != null && widthString.length() > 0)
		{					
			width = Integer.parseInt(widthString);
		}
		
		if(orientationString != null && orientationString.length() > 0)
		{					
			pageOrientation = WordEnumUtil.parsePageOrientation(orientationString);
		}
		
		// Skips events until the w:pgSz end tag and leaves the reader there. The null checks keep
		// equals from being called on events that have no name or namespace.
		while(true)
		{
			if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("pgSz") && xmlStreamReader.get().getNamespaceURI().equals(Util.W))
			{
				break;
			}
			
			xmlStreamReader.get().next();
		}
	}
	
	public PageSize clone()
    {
		PageSize copy = new PageSize();
        copy.height = height;
        copy.pageOrientation = pageOrientation;
        copy.printerPaperCode = printerPaperCode;
        copy.width = width;
        return copy;
    }
	
	public String toString()
	{
		String xml = "";
		String temp = "";
		
		// Attributes are written in the order h, w, orient, code; for example width 200, height
		// 100 and no orientation or code give <w:pgSz w:h="100" w:w="200"/>.
		if(height >= 0)
		{
			temp += " w:h=\"" + height + "\"";
		}
		
		if(width >= 0)
		{
			temp += " w:w=\"" + width + "\"";
		}
		
		if(pageOrientation != PageOrientation.NONE)
		{
			temp += " w:orient=\"" + WordEnumUtil.parsePageOrientation(pageOrientation) + "\"";
		}
		
		xml += "<w:pgSz";
		
		if(printerPaperCode >= 0)
		{
			temp += " w:code=\"" + printerPaperCode + "\"";
		}
		
		xml += temp + "/>";
			
		return xml;
	}
	
	public int getPrinterPaperCode()
	{
		return printerPaperCode;
	}
	
	public void setPrinterPaperCode(int printerPaperCode)
	{
		this.printerPaperCode = printerPaperCode;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public void setHeight(int height)
	{
		this.height = height;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public void setWidth(int width)
	{
		this.width = width;
	}
	
	public PageOrientation getPageOrientation()
	{
		return pageOrientation;
	}
	
	public void setPageOrientation(PageOrientation pageOrientation)
	{
		this.pageOrientation = pageOrientation;
	}
}
