/*
 * Reads a w:ffData element into fields and writes it back as XML. The reading constructor walks
 * events up to the ffData end tag and keeps the val of each known child in the w namespace, a
 * later child of the same name replacing an earlier one. toString writes only the fields that are
 * set, in a fixed order, and the output with nothing set is exactly EMPTY, which is what isEmpty
 * tests for.
 */
package com.syterel.office.word.fields;

import com.syterel.office.EnumUtil;
import com.syterel.office.ExtendedBoolean;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Form field data of a field, written as w:ffData: its name, label, tab order, on/off flags and
 * macros. The help and status texts and the check box, drop-down and text input settings are not
 * kept. -1 and null are unset.
 */
public class FormFieldProperties
{
	/**
	 * Equals what toString returns when every field is unset, so a caller can test the written
	 * text instead of an object.
	 */
	private static final String EMPTY = "<w:ffData></w:ffData>";

	private String name;
	/**
	 * toString writes label and tabIndex only when they are zero or above, so -1 leaves them out.
	 */
	private int label = -1;
	private int tabIndex = -1;
	/**
	 * FALSE means the element was absent and nothing is written; TRUE and OFF both mean it was
	 * present.
	 */
	private ExtendedBoolean enabled = ExtendedBoolean.FALSE;
	private ExtendedBoolean calculateOnExit = ExtendedBoolean.FALSE;
	private String entryMacro;
	private String exitMacro;

	public FormFieldProperties()
	{
	}

	/**
	 * The reader must be on the ffData start tag; it is left on the matching end tag.
	 */
	FormFieldProperties(InternalXMLStreamReader reader) throws XMLStreamException
	{
		// Ends only on the ffData end tag in the w namespace; other end tags and unknown or
		// foreign children are stepped over.
		while (!(reader.get().isEndElement() && isW(reader, "ffData")))
		{
			if (reader.get().isStartElement() && Util.W.equals(reader.get().getNamespaceURI()))
			{
				String element = reader.get().getLocalName();
				String val = reader.get().getAttributeValue(Util.W, "val");

				if (element.equals("name"))
				{
					// A name element without a val sets name back to null, so no name is written.
					name = val;
				}
				else if (element.equals("label") && val != null && val.length() > 0)
				{
					// Text that is not a whole number throws NumberFormatException; a missing or
					// empty val leaves -1.
					label = Integer.parseInt(val);
				}
				else if (element.equals("tabIndex") && val != null && val.length() > 0)
				{
					tabIndex = Integer.parseInt(val);
				}
				else if (element.equals("enabled"))
				{
					// A bare element with no val counts as on; only a val that parseOnOff reads as
					// off gives OFF.
					enabled = val != null && !EnumUtil.parseOnOff(val) ? ExtendedBoolean.OFF : ExtendedBoolean.TRUE;
				}
				else if (element.equals("calcOnExit"))
				{
					calculateOnExit = val != null && !EnumUtil.parseOnOff(val) ? ExtendedBoolean.OFF : ExtendedBoolean.TRUE;
				}
				else if (element.equals("entryMacro"))
				{
					entryMacro = val;
				}
				else if (element.equals("exitMacro"))
				{
					exitMacro = val;
				}
			}

			reader.get().next();
		}
	}

	private static boolean isW(InternalXMLStreamReader reader, String localName)
	{
		return localName.equals(reader.get().getLocalName()) && Util.W.equals(reader.get().getNamespaceURI());
	}

	/**
	 * True for the XML of properties with nothing set.
	 */
	static boolean isEmpty(String value)
	{
		return EMPTY.equals(value);
	}

	public FormFieldProperties clone()
	{
		FormFieldProperties copy = new FormFieldProperties();
		copy.name = name;
		copy.label = label;
		copy.tabIndex = tabIndex;
		copy.enabled = enabled;
		copy.calculateOnExit = calculateOnExit;
		copy.entryMacro = entryMacro;
		copy.exitMacro = exitMacro;
		return copy;
	}

	public String toString()
	{
		String xml = "<w:ffData>";

		if (name != null)
		{
			xml += "<w:name w:val=\"" + Util.encodeEscapeCharacters(name) + "\"/>";
		}

		if (label >= 0)
		{
			xml += "<w:label w:val=\"" + label + "\"/>";
		}

		if (tabIndex >= 0)
		{
			xml += "<w:tabIndex w:val=\"" + tabIndex + "\"/>";
		}

		// onOff writes nothing for FALSE, a bare element for TRUE and val 0 for OFF, which the
		// constructor reads back as the same values.
		xml += onOff("enabled", enabled) + onOff("calcOnExit", calculateOnExit);

		if (entryMacro != null)
		{
			xml += "<w:entryMacro w:val=\"" + Util.encodeEscapeCharacters(entryMacro) + "\"/>";
		}

		if (exitMacro != null)
		{
			xml += "<w:exitMacro w:val=\"" + Util.encodeEscapeCharacters(exitMacro) + "\"/>";
		}

		return xml + "</w:ffData>";
	}

	private static String onOff(String element, ExtendedBoolean value)
	{
		if (value == ExtendedBoolean.TRUE)
		{
			return "<w:" + element + "/>";
		}
		else if (value == ExtendedBoolean.OFF)
		{
			return "<w:" + element + " w:val=\"0\"/>";
		}

		return "";
	}
}
