/*
 * Carries the text of a deleted run and renders it as a w:delText element. By default it marks the
 * text with xml:space="preserve" so that leading and trailing spaces are kept. clone() copies the
 * string and the flag.
 */
package com.syterel.office.word;

import com.syterel.office.IContentElement;
import com.syterel.office.Util;

import java.util.ArrayList;
import java.util.List;

public class DeletedText implements IRunContent 
{
	private String value;
	private boolean preserveSpace = true;

	@Override
	public List<IContentElement> getContentElements() 
	{
		return new ArrayList<IContentElement>();
	}
	
	public DeletedText()
	{
		
	}
	
	public DeletedText(String value)
	{
		this.value = value;
	}
	
	public DeletedText(String value, boolean preserveSpace)
	{
		this.value = value;
		this.preserveSpace = preserveSpace;
	}
	
	public DeletedText clone()
	{
		DeletedText copy = new DeletedText();
		
		copy.preserveSpace = this.preserveSpace;
		copy.value = this.value;
			
		return copy;
	}
	
	@Override
	public String toString() 
	{
		String xml = "";
		
		// A null value yields an empty self-closing element whatever preserveSpace is, while an
		// empty string yields an opening and a closing tag. The value passes through
		// Util.encodeEscapeCharacters before it is placed between the tags.
		if (this.value != null)
		{
			if (preserveSpace)
			{
				xml += "<w:delText xml:space=\"preserve\"";
			}
			else
			{
				xml += "<w:delText";
			}

			xml += ">" + Util.encodeEscapeCharacters(this.value) + "</w:delText>";
		}
		else
		{
			xml += "<w:delText/>";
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
