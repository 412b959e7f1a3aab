/*
 * Holds the text of a w:fldData element and whether that element carries xml:space="preserve", and
 * writes it back as XML with the text escaped through Util.encodeEscapeCharacters.
 */
package com.syterel.office.word.fields;

import com.syterel.office.Util;

public class CustomFieldData
{
	/**
	 * True by default, so instances built without the flag write xml:space="preserve".
	 */
	private boolean preserveSpace = true;
	private String value;

	public CustomFieldData()
	{
	
	}

	public CustomFieldData(String value)
	{
		this.value = value;
	}
	
	public CustomFieldData(String value, boolean preserveSpace)
	{
		this.value = value;
		this.preserveSpace = preserveSpace;
	}
	
	@Override
	public CustomFieldData clone() 
	{	
		CustomFieldData customFieldData = new CustomFieldData();
		customFieldData.preserveSpace = this.preserveSpace;
		customFieldData.value = this.value;
		
		return customFieldData;
	}
	
	/**
	 * A null value yields the empty <w:fldData/> with no space attribute. Otherwise value "x" with
	 * preserveSpace false gives <w:fldData>x</w:fldData>, and any text is escaped before it is
	 * inserted.
	 */
	@Override
	public String toString()
	{
		String customFieldDataString = "";

		if (value != null)
		{
			if (preserveSpace)
			{
				customFieldDataString += "<w:fldData xml:space=\"preserve\"";
			}
			else
			{
				customFieldDataString += "<w:fldData";
			}
			
			customFieldDataString += ">" + Util.encodeEscapeCharacters(value) + "</w:fldData>";
		}
		else
		{
			customFieldDataString  += "<w:fldData/>";
		}
	   
		return customFieldDataString;
	}
	
	public String getValue() 
	{
		return value;
	}

	public void setValue(String value) 
	{
		this.value = value;
	}

	public boolean isPreserveSpace() 
	{
		return preserveSpace;
	}

	public void setPreserveSpace(boolean preserveSpace) 
	{
		this.preserveSpace = preserveSpace;
	}
}
