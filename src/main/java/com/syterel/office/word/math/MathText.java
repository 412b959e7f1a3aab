/*
 * Holds one piece of math text and writes it as an m:t element, optionally marked to keep its
 * whitespace. It has no child content elements, and clone copies both fields.
 */
package com.syterel.office.word.math;

import com.syterel.office.IContentElement;
import com.syterel.office.Util;
import com.syterel.office.word.IRunContent;

import java.util.ArrayList;
import java.util.List;

public class MathText implements IRunContent
{
	private boolean preserveSpace;
	private String value;
	
	public MathText()
	{
		preserveSpace = true;
	}
	
	public MathText(String text)
	{
		preserveSpace = true;
		this.value = text;
	}
	
	public MathText(String text, boolean preserveSpace)
	{
		this.value = text;
		this.preserveSpace = preserveSpace;
	}
	
	/**
	 * Returns a fresh empty list on each call, because nothing is stored in this object for
	 * callers to receive.
	 */
	public List<IContentElement> getContentElements()
	{
		return new ArrayList<IContentElement>();
	}
	
	public MathText clone()
    {
		MathText copy = new MathText();
        copy.preserveSpace = preserveSpace;
        copy.value = value;
        return copy;
    }
	
	public String toString()
	{	
		String xml = "";
		
		// A null value gives an empty <m:t/> whatever preserveSpace is; otherwise the value "a b"
		// with preserveSpace true becomes <m:t xml:space="preserve">a b</m:t>.
		if(value != null)
		{	
			if(preserveSpace)
			{
				xml += "<m:t xml:space=\"preserve\"";
			}
			else
			{
				xml += "<m:t";
			}

			xml += ">" + Util.encodeEscapeCharacters(value) + "</m:t>";
		}
		else
		{
			xml += "<m:t/>";
		}
		
		return xml;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}

	public boolean getPreserveSpace()
	{
		return preserveSpace;
	}
	
	public void setPreserveSpace(boolean preserveSpace)
	{
		this.preserveSpace = preserveSpace;
	}
}
