/*
 * Models a w:fldChar run element of a complex field: its character type, lock and dirty flags, and
 * optional form-field, custom-data and numbering-change children. The reader constructor reads the
 * attributes from the current start tag, then scans the children until the fldChar end tag and
 * builds each through its own reader constructor. toString writes the element back, omitting
 * attributes still at their defaults and children whose serialized text is judged empty. Both
 * flags use ExtendedBoolean, so an attribute explicitly set false round-trips as "off" instead of
 * disappearing.
 */
package com.syterel.office.word.fields;

import com.syterel.office.EnumUtil;
import com.syterel.office.ExtendedBoolean;
import com.syterel.office.IContentElement;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.word.IRunContent;
import com.syterel.office.word.WordEnumUtil;
import com.syterel.office.word.numbering.PreviousNumberingFieldProperties;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class ComplexField implements IRunContent
{
	/**
	 * NONE stands for no fldCharType attribute, and toString writes none in that case.
	 */
	private ComplexFieldCharacterType characterType = ComplexFieldCharacterType.NONE;
	private CustomFieldData customFieldData;
	/**
	 * Both property objects start non-null and are only ever replaced by newly built instances, so
	 * clone and toString use them without null checks.
	 */
	private FormFieldProperties formFieldProperties = new FormFieldProperties();
	private PreviousNumberingFieldProperties previousNumberingFieldProperties = new PreviousNumberingFieldProperties();
	/**
	 * FALSE means the attribute was absent, OFF means it was present with a false value, and TRUE
	 * means it was present and on.
	 */
	private ExtendedBoolean lock = ExtendedBoolean.FALSE;
	private ExtendedBoolean dirty = ExtendedBoolean.FALSE;
	
	public ComplexField()
	{
	
	}

	public ComplexField(ComplexFieldCharacterType characterType)
	{
		this.characterType = characterType;
	}
	
	public ComplexField(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parseContent(reader);
	}
	
	/**
	 * All three attributes are looked up in the W namespace on the current start tag, so they must
	 * be read before the loop calls next().
	 */
	private void parseContent(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String dirty = reader.get().getAttributeValue(Util.W, "dirty");
		String lock = reader.get().getAttributeValue(Util.W, "fldLock");
		String type = reader.get().getAttributeValue(Util.W, "fldCharType");
		
		// Any value that parseOnOff does not accept becomes OFF rather than FALSE, which makes
		// toString emit w:dirty="off" again. The same rule applies to fldLock below.
		if (dirty != null && dirty.length() > 0)
		{
			if (EnumUtil.parseOnOff(dirty))
			{
				this.dirty = ExtendedBoolean.TRUE;
			}
			else
			{
				this.dirty = ExtendedBoolean.OFF;
			}
		}
		
		if (lock != null && lock.length() > 0)
		{
			if (EnumUtil.parseOnOff(lock))
			{
				this.lock = ExtendedBoolean.TRUE;
			}
			else
			{
				this.lock = ExtendedBoolean.OFF;
			}
		}
		
		if (type != null && type.length() > 0)
		{
			characterType = WordEnumUtil.parseComplexFieldCharacterType(type);
		}

		// Checks each event against the three known children, then tests for the fldChar end tag
		// that ends the scan. Unknown elements are passed over, and a repeated child replaces the
		// earlier one.
		while (true)
		{
		    if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("ffData") && reader.get().getNamespaceURI().equals(Util.W))
			{
				formFieldProperties = new FormFieldProperties(reader);
			}
		    else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("numberingChange") && reader.get().getNamespaceURI().equals(Util.W))
			{
		    	previousNumberingFieldProperties = new PreviousNumberingFieldProperties(reader);
			}
	    	else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("fldData")  && reader.get().getNamespaceURI().equals(Util.W))
			{
	    		// Only the exact value "preserve" sets the flag. A missing or different space
	    		// attribute gives false, although CustomFieldData defaults to true when built
	    		// without the flag.
	    		String preserveSpace = reader.get().getAttributeValue(null, "space");
	    		
	    		boolean preserve = false;
	    		
	    		if (preserveSpace != null && preserveSpace.equals("preserve"))
	    		{
	    			preserve = true;
	    		}

	    		// getElementText collects the element's text. If it returns null, any
	    		// customFieldData already set stays in place.
	    		String value = reader.get().getElementText();
	    		
	    		if (value != null)
	    		{
	    			customFieldData = new CustomFieldData(value, preserve);
	    		}
			}
		    
		    if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("fldChar") && reader.get().getNamespaceURI().equals(Util.W))
			{
				break;
			}
		    
			reader.get().next();
		}	
	}
	
	/**
	 * A field character holds no content elements, so each call returns a new empty list that
	 * callers may change freely.
	 */
	@Override
	public List<IContentElement> getContentElements() 
	{
		List<IContentElement> contentElements = new ArrayList<IContentElement>();

		return contentElements;
	}

	/**
	 * The enum and ExtendedBoolean fields are copied by value, and the two property objects are
	 * cloned so that edits to the copy's form-field or numbering settings stay separate.
	 */
	@Override
	public ComplexField clone() 
	{
		ComplexField complexField = new ComplexField();
		complexField.characterType = this.characterType;
		complexField.customFieldData = this.customFieldData;
		complexField.dirty = this.dirty;
		complexField.formFieldProperties = this.formFieldProperties.clone();
		complexField.previousNumberingFieldProperties = this.previousNumberingFieldProperties.clone();
		complexField.lock = this.lock;
		return complexField;
	}
	
	/**
	 * Attributes come out in the order fldCharType, fldLock, dirty. For example, lock OFF with
	 * dirty FALSE and type NONE gives <w:fldChar w:fldLock="off">. Children follow in the order
	 * ffData, fldData, numberingChange.
	 */
	@Override
	public String toString()
	{
		String complexFieldString = "";
		
		if (characterType != ComplexFieldCharacterType.NONE)
		{
			complexFieldString += " w:fldCharType=\"" + WordEnumUtil.parseComplexFieldCharacterType(characterType) + "\"";
		}
		
		if (lock != ExtendedBoolean.FALSE)
		{
			if (lock == ExtendedBoolean.TRUE)
			{
				complexFieldString += " w:fldLock=\"true\"";
			}
			else
			{
				complexFieldString += " w:fldLock=\"off\"";
			}
		}
		
		if (dirty != ExtendedBoolean.FALSE)
		{
			if (dirty == ExtendedBoolean.TRUE)
			{
				complexFieldString += " w:dirty=\"true\"";
			}
			else
			{
				complexFieldString += " w:dirty=\"off\"";
			}
		}

		complexFieldString = "<w:fldChar" + complexFieldString + ">";
	
		String formFieldPropertiesString = formFieldProperties.toString();
		
		// Each property child is appended only when the class's static isEmpty rejects its already
		// serialized text. The numberingChange child below follows the same rule.
		if (!FormFieldProperties.isEmpty(formFieldPropertiesString))
		{
			complexFieldString += formFieldPropertiesString;
		}
		
		if (customFieldData != null)
		{
			complexFieldString += customFieldData.toString();
		}
		
		String previousNumberingFieldPropertiesString = previousNumberingFieldProperties.toString();

		if (!PreviousNumberingFieldProperties.isEmpty(previousNumberingFieldPropertiesString))
		{
			complexFieldString += previousNumberingFieldPropertiesString;
		}

		complexFieldString += "</w:fldChar>";

		return complexFieldString;
	}
	
	public FormFieldProperties getFormFieldProperties() 
	{
		return formFieldProperties;
	}

	public PreviousNumberingFieldProperties getPreviousNumberingFieldProperties() 
	{
		return previousNumberingFieldProperties;
	}
	
	public CustomFieldData getCustomFieldData() 
	{
		return customFieldData;
	}

	public void setCustomFieldData(CustomFieldData customFieldData) 
	{
		this.customFieldData = customFieldData;
	}

	public ExtendedBoolean getLock() 
	{
		return lock;
	}

	public void setLock(ExtendedBoolean lock) 
	{
		this.lock = lock;
	}

	public ExtendedBoolean getDirty() 
	{
		return dirty;
	}

	public void setDirty(ExtendedBoolean dirty) 
	{
		this.dirty = dirty;
	}

	public ComplexFieldCharacterType getCharacterType() 
	{
		return characterType;
	}

	public void setCharacterType(ComplexFieldCharacterType characterType) 
	{
		this.characterType = characterType;
	}
}
