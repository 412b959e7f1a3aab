/*
 * Links a run to a comment by numeric id, and is either built directly or read from a
 * w:commentReference element. toString() writes it back out as that element. An id of -1 means
 * none has been set.
 */
package com.syterel.office.word;

import com.syterel.office.IContentElement;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class CommentReference implements IRunContent
{
	private long commentId = -1;

	public CommentReference()
	{

	}
	
	public CommentReference(long commentId)
	{
		this.commentId = commentId;
	}
	
	public CommentReference(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		readElement(xmlStreamReader);
	}
		
	/**
	 * An absent or empty id attribute leaves the id at -1, and a non-numeric one makes
	 * Long.parseLong throw. The loop then moves the reader to the matching commentReference end
	 * element so the caller continues after it.
	 */
	private void readElement(InternalXMLStreamReader xmlStreamReader)  throws XMLStreamException
	{
		String id = xmlStreamReader.get().getAttributeValue(Util.W, "id");

		if (id != null && id.length() > 0)
		{
			commentId = Long.parseLong(id);
		}

		while (!(xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("commentReference") && xmlStreamReader.get().getNamespaceURI().equals(Util.W)))
		{			
			xmlStreamReader.get().next();		
		}
	}

	@Override
	public List<IContentElement> getContentElements()
	{
		return new ArrayList<IContentElement>();
	}

	public CommentReference clone()
	{
		CommentReference copy = new CommentReference();
		
		copy.commentId = this.commentId;
			
		return copy;
	}
	
	@Override
	public String toString()
	{
		String xml = "";

		// Any id of 0 or more is written, while the -1 default produces an element with no w:id
		// attribute.
		if (commentId > -1)
		{
			xml += " w:id=\"" + commentId + "\"";
		}

		xml = "<w:commentReference" + xml + "/>";

		return xml;
	}

	public long getID()
	{
		return commentId;
	}

	public void setID(long commentId)
	{
		this.commentId = commentId;
	}
}
