/*
 * Holds a run's text colour, as an explicit Color, a theme colour and optional theme shade and
 * tint, and converts it to and from a w:color element. The reader constructor takes the four
 * attributes from the current start element and then moves the shared reader to the matching end
 * tag. toString writes back only what is set: a null color, ThemeColor.NONE and out-of-range shade
 * or tint values are left out.
 */
package com.syterel.office.word;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class RunContentColor
{
	private Color color;
	private ThemeColor themeColor = ThemeColor.NONE;
	/**
	 * -1 marks an unset shade, and the same marker is used for themeTint below.
	 */
	private int themeShade = -1;
	private int themeTint = -1;
	
	public RunContentColor()
	{

	}

	/**
	 * Attributes come from the reader's current event, so the reader must sit on the w:color start
	 * element; it returns with the reader on the matching end element.
	 */
	RunContentColor( InternalXMLStreamReader reader ) throws XMLStreamException
	{
        readXml(reader);
	}

	public RunContentColor( Color color )
	{
		this.color = color;
	}

	public RunContentColor( Color color, ThemeColor themeColor )
	{
		this.color = color;
		this.themeColor = themeColor;
	}

	public RunContentColor( Color color, ThemeColor themeColor, int themeShade )
	{
		this.color = color;
		this.themeColor = themeColor;
		this.themeShade = themeShade;
	}

	public RunContentColor( Color color, ThemeColor themeColor, int themeShade, int themeTint )
	{
		this.color = color;
		this.themeColor = themeColor;
		this.themeShade = themeShade;
		this.themeTint = themeTint;
	}
	
	private void readXml( InternalXMLStreamReader reader ) throws XMLStreamException
	{
		String val = reader.get().getAttributeValue(Util.W, "val");
		String themeColorAttribute = reader.get().getAttributeValue(Util.W, "themeColor");
		String themeShadeAttribute = reader.get().getAttributeValue(Util.W, "themeShade");
		String themeTintAttribute = reader.get().getAttributeValue(Util.W, "themeTint");

		if (val != null && val.length() > 0)
		{
			color = new Color(val);
		}

		if (themeColorAttribute != null && themeColorAttribute.length() > 0)
		{
			themeColor = WordEnumUtil.parseThemeColor(themeColorAttribute);
		}

		// Only values of exactly two characters are parsed, as hexadecimal: "BF" gives 191, while
		// "B" or "0BF" is ignored and keeps -1. Two non-hex characters make Integer.parseInt throw
		// NumberFormatException.
		if (themeShadeAttribute != null && themeShadeAttribute.length() == 2)
		{
			themeShade = Integer.parseInt(themeShadeAttribute, 16);
		}

		if (themeTintAttribute != null && themeTintAttribute.length() == 2)
		{
			themeTint = Integer.parseInt(themeTintAttribute, 16);
		}
		
		// Skips events up to the closing w:color in the W namespace, so the caller resumes after
		// this element rather than inside it.
		while (!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("color") && reader.get().getNamespaceURI().equals(Util.W)))
		{
			reader.get().next();
		}
	}
	
	/**
	 * The Color is copied through its own clone into a fresh object; the enum and the two ints are
	 * copied by value.
	 */
	public RunContentColor clone()
	{
		RunContentColor copy = new RunContentColor();

		if (this.color != null)
		{
			copy.color = this.color.clone();
		}

		copy.themeColor = this.themeColor;
		copy.themeShade = this.themeShade;
		copy.themeTint = this.themeTint;

		return copy;
	}

	public String toString()
	{
		String s = ""; 

		if (color != null)
		{
			s += " w:val=\"" + color.toString() + "\""; 
		}

		if (themeColor != ThemeColor.NONE)
		{
			s += " w:themeColor=\"" + WordEnumUtil.parseThemeColor(themeColor) + "\""; 
		}

		// The -1 default and anything above 255 are left out; 191 is written as w:themeShade="bf"
		// and 5 as "05".
		if (themeShade >= 0 && themeShade < 256)
		{
			s += " w:themeShade=\"" + String.format("%02x", themeShade) + "\""; 
		}

		if (themeTint >= 0 && themeTint < 256)
		{
			s += " w:themeTint=\"" + String.format("%02x", themeTint) + "\""; 
		}

		return "<w:color" + s + "/>";
	}

	public Color getColor() 
	{
		return color;
	}

	public void setColor(Color value)
	{
		color = value;
	}

	public ThemeColor getThemeColor() 
	{
		return themeColor;
	}

	public void setThemeColor(ThemeColor value)
	{
		themeColor = value;
	}

	public int getThemeShade() 
	{
		return themeShade;
	}

	public void setThemeShade(int value)
	{
		themeShade = value;
	}

	public int getThemeTint() 
	{
		return themeTint;
	}

	public void setThemeTint(int value)
	{
		themeTint = value;
	}
}
