/*
 * Holds one symbol character and its font within a run, and writes them as a w:sym element with no
 * child content.
 */
package com.syterel.office.word;

import com.syterel.office.IContentElement;
import com.syterel.office.Util;

import java.util.ArrayList;
import java.util.List;

public class Symbol implements IRunContent
{
	private String font;
	private String character;

	public Symbol()
	{
		// A symbol built with no arguments gets the Arial font but no character.
		this.font = "Arial";
	}

	public Symbol( String character, String font )
	{
		this.character = character;
		this.font = font;
	}

	public List<IContentElement> getContentElements()
	{
		// Returns a new empty list on each call, because a symbol holds no nested content
		// elements.
		return new ArrayList<IContentElement>();
	}

	public Symbol clone()
	{
		Symbol symbol = new Symbol();
		symbol.character = this.character;
		symbol.font = this.font;       

		return symbol;
	}

	public String toString()
	{
		String image = "<w:sym w:char=\"" + Util.encodeEscapeCharacters(this.character) + "\"";
		  
		// Both values pass through Util.encodeEscapeCharacters, and a null font drops the w:font
		// attribute.
		if (font != null) 
		{
			image += " w:font=\"" + Util.encodeEscapeCharacters(font) + "\"";
		}
		
		image += " />";
		return image;
	}
	
    /// Gets symbol character.
	public String getCharacter() 
    {
        return character;
    }

	/// Sets symbol character.
	public void setCharacter(String value) 
    {
        character = value;
    }
	
    /// Gets symbol font.
    public String getFont() 
    {
        return font;
    }

    /// Sets symbol font.
    public void setFont(String value) 
    {
        font = value;
    }
}
