/*
 * Models a w:footnoteReference run element. The reader constructor reads the id and
 * customMarkFollows attributes from the current start element and then advances to its end tag.
 * clone copies both fields, and toString rebuilds an empty element from the id alone. An id of -1
 * stands for unset in every constructor but the one taking an id.
 */
package com.syterel.office.word.footnoteEndnote;

import com.syterel.office.EnumUtil;
import com.syterel.office.ExtendedBoolean;
import com.syterel.office.IContentElement;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.word.IRunContent;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class FootnoteReference implements IRunContent
{
    private long id;
    private ExtendedBoolean suppressReferenceMark;

    public FootnoteReference()
    {
        id = -1;     
    }

    public FootnoteReference(InternalXMLStreamReader reader) throws XMLStreamException
    {
        id = -1;
        readXml(reader);
    }

    public FootnoteReference(long id)
    {
        this.id = id;       
    }

    /**
     * Must be called while the reader is on the footnoteReference start tag, since attributes come
     * from the current event. It leaves the reader on the matching end tag, so the enclosing
     * parser continues after it.
     */
    private void readXml(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String idString = reader.get().getAttributeValue(Util.W, "id");
        String customMarkFollows = reader.get().getAttributeValue(Util.W, "customMarkFollows");

        if (idString != null && idString.length() > 0)
        {
            // A value that is not a valid long makes parseLong throw NumberFormatException.
            id = Long.parseLong(idString);
        }

        // OFF results only when the attribute exists and parses to off. A missing attribute or an
        // on value gives TRUE.
        if (customMarkFollows != null && EnumUtil.parseOnOff(customMarkFollows) == false)
        {
            suppressReferenceMark = ExtendedBoolean.OFF;
        }
        else
        {
            suppressReferenceMark = ExtendedBoolean.TRUE;
        }

        while (reader.get().isEndElement() == false || reader.get().getLocalName() == null || reader.get().getNamespaceURI() == null
        		|| !reader.get().getLocalName().equals("footnoteReference") || !reader.get().getNamespaceURI().equals(Util.W))
        {
            reader.get().next();
        }
    }

    public List<IContentElement> getContentElements()
    {
        // Holds no nested elements, so a new empty list is returned on every call.
        return new ArrayList<IContentElement> ();
    }

    public FootnoteReference clone()
    {
        FootnoteReference newFootnoteReference = new FootnoteReference();

        newFootnoteReference.id = this.id;
        newFootnoteReference.suppressReferenceMark = this.suppressReferenceMark;

        return newFootnoteReference;
    }

    public String toString() 
    {
        String str = "<w:footnoteReference";

        // Ids of zero or more are written. For example, id 7 yields <w:footnoteReference
        // w:id="7"/>, while the default -1 yields <w:footnoteReference/>.
        if (id > -1)
        {
            str += " w:id=\"" + this.id + "\"";
        }

        str += "/>";

        return str;
    }

	public long getID() 
	{
		return id;
	}

	public void setID(long id) 
	{
		this.id = id;
	}

	public ExtendedBoolean getSuppressReferenceMark() 
	{
		return suppressReferenceMark;
	}

	public void setSuppressReferenceMark(ExtendedBoolean suppressReferenceMark)
	{
		this.suppressReferenceMark = suppressReferenceMark;
	}

}
