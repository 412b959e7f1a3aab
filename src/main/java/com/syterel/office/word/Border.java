/*
 * Holds the settings of a text border and converts between them and a w:bdr element. The
 * package-private reader constructor fills the fields from the attributes of the current element,
 * and toString() writes them back out. Numeric fields use -1 for unset, and enum fields use NONE
 * or FALSE, so a value appears in the output only when it was read or set. clone() produces a
 * separate instance and asks Color for its own clone instead of sharing the reference.
 */
package com.syterel.office.word;

import com.syterel.office.EnumUtil;
import com.syterel.office.ExtendedBoolean;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class Border
{
	protected StandardBorderStyle style = StandardBorderStyle.NONE;
	protected Color color;
	protected ExtendedBoolean frameEffect = ExtendedBoolean.FALSE;
	protected ExtendedBoolean shadow = ExtendedBoolean.FALSE;
	/**
	 * A value of -1 marks space and width as absent, and toString() skips any negative value.
	 */
	protected int space = -1;
	protected int width = -1;
	protected ThemeColor themeColor = ThemeColor.NONE;
	/**
	 * Shade and tint are stored as integers from 0 to 255 parsed from two hex digits, or as -1
	 * when absent.
	 */
	protected int themeShade = -1;
	protected int themeTint = -1;
	
	public Border()
	{
		
	}
	
	/**
	 * Expects the reader to be positioned on the w:bdr start element, because attributes are taken
	 * from the current event before the stream moves on.
	 */
	Border(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		ReadElement(xmlStreamReader);
	}
	
	public Border(StandardBorderStyle style)
	{
		this.style = style;
	}
	
	private void ReadElement(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		String val = xmlStreamReader.get().getAttributeValue(Util.W, "val");
		String sz = xmlStreamReader.get().getAttributeValue(Util.W, "sz");
		String space = xmlStreamReader.get().getAttributeValue(Util.W, "space");
		String color = xmlStreamReader.get().getAttributeValue(Util.W, "color");
		String themeColor = xmlStreamReader.get().getAttributeValue(Util.W, "themeColor");
		String themeShade = xmlStreamReader.get().getAttributeValue(Util.W, "themeShade");
		String themeTint = xmlStreamReader.get().getAttributeValue(Util.W, "themeTint");
		
		String frame = xmlStreamReader.get().getAttributeValue(Util.W, "frame");
		String shadow = xmlStreamReader.get().getAttributeValue(Util.W, "shadow");
		
		// Each attribute is applied only when present, so a missing one leaves its field at the
		// default. A non-numeric sz or space makes Integer.parseInt throw NumberFormatException.
		if (val != null)
		{
			this.style = WordEnumUtil.parseStandardBorderStyle(val);
		}
		
		if (sz != null && sz.length() > 0)
		{
			this.width = Integer.parseInt(sz);
		}
		
		if (space != null && space.length() > 0)
		{
			this.space = Integer.parseInt(space);
		}
		
		if (color != null && color.length() > 0)
		{
			this.color = new Color(color);
		}
		
		if(themeColor != null && themeColor.length() > 0)
		{
			this.themeColor = WordEnumUtil.parseThemeColor(themeColor);
		}
		
		// Only a value of exactly two characters is accepted, and it is read as hex: "BF" becomes
		// 191, while "F" or "0BF" is ignored and leaves -1.
		if (themeShade != null && themeShade.length() == 2)
		{
			this.themeShade = Integer.parseInt(themeShade, 16);
		}
		
		if (themeTint != null && themeTint.length() == 2)
		{
			this.themeTint = Integer.parseInt(themeTint, 16);
		}
		
		// Tells an explicit off value apart from an absent attribute. An absent attribute keeps
		// FALSE, which toString() omits, while an off value becomes OFF and is written back as
		// "false".
		if(frame != null)
		{
			if(EnumUtil.parseOnOff(frame))
			{
				this.frameEffect = ExtendedBoolean.TRUE;
			}
			else
			{
				this.frameEffect = ExtendedBoolean.OFF;
			}
		}
		
		if(shadow != null)
		{
			if(EnumUtil.parseOnOff(shadow))
			{
				this.shadow = ExtendedBoolean.TRUE;
			}
			else
			{
				this.shadow = ExtendedBoolean.OFF;
			}
		}
		
		// Advances the stream to the closing bdr element in the W namespace, skipping any nested
		// content, so the caller resumes after this border. The name and namespace are checked for
		// null before equals is called on them.
		while (!(xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("bdr") && xmlStreamReader.get().getNamespaceURI().equals(Util.W)))
		{			
			xmlStreamReader.get().next();		
		}
	}
	
	public Border clone()
	{
		Border copy = new Border();
		
		// A null color stays null in the copy rather than being cloned.
		if (this.color != null)
		{
			copy.color = this.color.clone();
		}
		
		copy.frameEffect = this.frameEffect;
		copy.shadow = this.shadow;	
		copy.space = this.space;
		copy.style = this.style;	
		copy.themeColor = this.themeColor;
		copy.themeShade = this.themeShade;
		copy.themeTint = this.themeTint;
		copy.width = this.width;
				
		return copy;
	}
	
	@Override
	public String toString() 
	{
		String xml = "";
		
		xml += " w:val=\"" + WordEnumUtil.parseStandardBorderStyle(style) + "\"";
		
		if (width >= 0)
		{
			xml += " w:sz=\"" + width + "\"";
		}
		
		if (space >= 0)
		{
			xml += " w:space=\"" + space + "\"";
		}
		
		if (color != null)
		{
			xml += " w:color=\"" + color.toString() + "\"";
		}
		
		// Theme color is written only when set. Shade and tint outside 0 to 255, including the -1
		// default, are dropped.
		if (this.themeColor != ThemeColor.NONE)
		{
			xml += " w:themeColor=\"" + WordEnumUtil.parseThemeColor(this.themeColor) + "\"";
		}
		
		if (this.themeShade >= 0 && this.themeShade < 256)
		{
			// Formats the value as two lowercase hex digits, so 191 is written as "bf" and 5 as
			// "05".
			xml += " w:themeShade=\"" + String.format("%02x", this.themeShade) + "\"";
		}
		
		if (this.themeTint >= 0 && this.themeTint < 256)
		{
			xml += " w:themeTint=\"" + String.format("%02x", this.themeTint) + "\"";
		}
		
		// FALSE leaves the attribute out; TRUE writes "true", and any other value, such as OFF,
		// writes "false".
		if(this.frameEffect != ExtendedBoolean.FALSE)
		{
			if(this.frameEffect == ExtendedBoolean.TRUE)
			{
				xml += " w:frame=\"true\"";
			}
			else
			{
				xml += " w:frame=\"false\"";
			}
		}
		
		if(this.shadow != ExtendedBoolean.FALSE)
		{
			if(this.shadow == ExtendedBoolean.TRUE)
			{
				xml += " w:shadow=\"true\"";
			}
			else
			{
				xml += " w:shadow=\"false\"";
			}
		}
		
		xml = "<w:bdr" + xml + "/>";

		return xml;
	}

	public StandardBorderStyle getStyle()
	{
		return style;
	}

	public void setStyle(StandardBorderStyle style)
	{
		this.style = style;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public ExtendedBoolean getFrameEffect()
	{
		return frameEffect;
	}

	public void setFrameEffect(ExtendedBoolean frameEffect)
	{
		this.frameEffect = frameEffect;
	}

	public ExtendedBoolean getShadow()
	{
		return shadow;
	}

	public void setShadow(ExtendedBoolean shadow)
	{
		this.shadow = shadow;
	}

	public int getSpace()
	{
		return space;
	}

	public void setSpace(int space)
	{
		this.space = space;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public ThemeColor getThemeColor() 
	{
		return themeColor;
	}

	public void setThemeColor(ThemeColor themeColor) 
	{
		this.themeColor = themeColor;
	}

	public int getThemeShade() 
	{
		return themeShade;
	}

	public void setThemeShade(int themeShade)
	{
		this.themeShade = themeShade;
	}

	public int getThemeTint()
	{
		return themeTint;
	}

	public void setThemeTint(int themeTint) 
	{
		this.themeTint = themeTint;
	}
}
