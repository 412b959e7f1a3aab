/*
 * Holds a run's text and whether its spaces are kept, and writes them as a w:t element with
 * escaped content.
 */
package com.syterel.office.word;

import com.syterel.office.IContentElement;
import com.syterel.office.Util;

import java.util.ArrayList;
import java.util.List;

public class Text implements IRunContent
{
	/**
	 * Defaults to true, so text built by the one-argument constructor is written with
	 * xml:space="preserve".
	 */
	private boolean preserveSpace = true;
	private String value;

	public Text()
	{
	}

	public Text( String value )
	{
        this.value = value;
    }
 
    public Text( String value, boolean preserveSpace )
	{
		this.value = value;
		this.preserveSpace = preserveSpace;
	}
	
	public List<IContentElement> getContentElements()
	{
		return new ArrayList<IContentElement>();
	}
	
	public Text clone()
	{
		Text text = new Text();
		text.preserveSpace = this.preserveSpace;
		text.value = this.value;               
		return text;
	}
	
	public String toString()
	{
		// A null value gives an empty <w:t/> with no space attribute, whatever preserveSpace
		// holds. An empty string with preserving on gives <w:t xml:space="preserve"></w:t>
		// instead.
		if (value != null)
		{
			String s = "";

			if (preserveSpace == true)
			{
				s += "<w:t xml:space=\"preserve\"";
			}
			else
			{
				s += "<w:t";
			}

			s += ">" + Util.encodeEscapeCharacters(value) + "</w:t>";
			return s;
		}
		
		return "<w:t/>";
	}
	
    /// Gets text value.
	public String getValue() 
	{
		return value;
	}

    /// Sets text value.
	public void setValue(String value)
	{
		this.value = value;
	}
	
    /// Indicates whether to preserve spaces.
	public boolean getPreserveSpace() 
	{
		return preserveSpace;
	}

    /// Sets space preservation.
	public void setPreserveSpace(boolean preserveSpace)
	{
		this.preserveSpace = preserveSpace;
	}
}
