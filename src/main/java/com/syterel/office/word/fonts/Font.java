/*
 * Reads one w:font entry into strings and writes it back as XML. The reading constructor takes the
 * name attribute, then walks events to the font end tag, keeping each known child's val, or for
 * sig its six attributes. toString rebuilds the element with only the values that are present,
 * escaping each one, and clone copies every field, giving the copy its own signature array.
 */
package com.syterel.office.word.fonts;

import com.syterel.office.EnumUtil;
import com.syterel.office.ExtendedBoolean;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * One w:font entry of the font table: its name, alternate name, PANOSE number, character set,
 * family, pitch and signature. Embedded font files are not kept. Null is unset.
 */
public class Font
{
	/**
	 * Index i of signature holds the attribute named here at index i; toString writes them back
	 * under the same names in the same order.
	 */
	private static final String[] SIGNATURE_ATTRIBUTES = { "usb0", "usb1", "usb2", "usb3", "csb0", "csb1" };

	private String name;
	private String alternateName;
	private String panose;
	private String characterSet;
	private String family;
	/**
	 * FALSE means the element was absent and is not written; a bare element or a val read as on
	 * gives TRUE, a val read as off gives OFF.
	 */
	private ExtendedBoolean notTrueType = ExtendedBoolean.FALSE;
	private String pitch;
	// The six w:sig values in the order of SIGNATURE_ATTRIBUTES.
	private String[] signature;

	private Font()
	{
	}

	/**
	 * The reader must be on the font start tag; it is left on the matching end tag.
	 */
	Font(InternalXMLStreamReader reader) throws XMLStreamException
	{
		name = reader.get().getAttributeValue(Util.W, "name");

		// Steps off the font start tag before the loop looks for children.
		reader.get().next();

		while (!(reader.get().isEndElement() && "font".equals(reader.get().getLocalName()) && Util.W.equals(reader.get().getNamespaceURI())))
		{
			if (reader.get().isStartElement() && Util.W.equals(reader.get().getNamespaceURI()))
			{
				String element = reader.get().getLocalName();
				String val = reader.get().getAttributeValue(Util.W, "val");

				if (element.equals("altName"))
				{
					alternateName = val;
				}
				else if (element.equals("panose1"))
				{
					panose = val;
				}
				else if (element.equals("charset"))
				{
					characterSet = val;
				}
				else if (element.equals("family"))
				{
					family = val;
				}
				else if (element.equals("notTrueType"))
				{
					notTrueType = val != null && !EnumUtil.parseOnOff(val) ? ExtendedBoolean.OFF : ExtendedBoolean.TRUE;
				}
				else if (element.equals("pitch"))
				{
					pitch = val;
				}
				else if (element.equals("sig"))
				{
					// A new array for each sig element, so a later sig replaces an earlier one; a
					// missing attribute stays null at its index.
					signature = new String[SIGNATURE_ATTRIBUTES.length];

					for (int i = 0; i < signature.length; i++)
					{
						signature[i] = reader.get().getAttributeValue(Util.W, SIGNATURE_ATTRIBUTES[i]);
					}
				}
			}

			reader.get().next();
		}
	}

	public Font clone()
	{
		Font copy = new Font();
		copy.name = name;
		copy.alternateName = alternateName;
		copy.panose = panose;
		copy.characterSet = characterSet;
		copy.family = family;
		copy.notTrueType = notTrueType;
		copy.pitch = pitch;
		// Copying the array keeps the copy's signature apart from this one; the strings in it
		// cannot change.
		copy.signature = signature == null ? null : signature.clone();
		return copy;
	}

	/**
	 * Children are written in the order the schema gives them.
	 */
	public String toString()
	{
		String xml = "<w:font";

		if (name != null)
		{
			xml += " w:name=\"" + Util.encodeEscapeCharacters(name) + "\"";
		}

		xml += ">" + value("altName", alternateName) + value("panose1", panose) + value("charset", characterSet) + value("family", family);

		if (notTrueType == ExtendedBoolean.TRUE)
		{
			xml += "<w:notTrueType/>";
		}
		else if (notTrueType == ExtendedBoolean.OFF)
		{
			xml += "<w:notTrueType w:val=\"0\"/>";
		}

		xml += value("pitch", pitch);

		if (signature != null)
		{
			xml += "<w:sig";

			for (int i = 0; i < signature.length; i++)
			{
				// Null entries are left out, so a sig with only usb0 and csb1 writes just those
				// two attributes.
				if (signature[i] != null)
				{
					xml += " w:" + SIGNATURE_ATTRIBUTES[i] + "=\"" + Util.encodeEscapeCharacters(signature[i]) + "\"";
				}
			}

			xml += "/>";
		}

		return xml + "</w:font>";
	}

	private static String value(String element, String val)
	{
		return val == null ? "" : "<w:" + element + " w:val=\"" + Util.encodeEscapeCharacters(val) + "\"/>";
	}
}
