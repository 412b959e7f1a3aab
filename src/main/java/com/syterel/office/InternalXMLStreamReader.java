package com.syterel.office;

import com.syterel.xml.stream.XMLStreamException;
import com.syterel.xml.stream.XMLStreamReader;

import java.io.InputStream;

/**
 * Holds the reader of one part, and the relationship through which that part was found, if any.
 */
public class InternalXMLStreamReader
{
	private final XMLStreamReader reader;
	private final Relationship relationship;

	public InternalXMLStreamReader(InputStream stream) throws XMLStreamException
	{
		this(stream, null);
	}

	public InternalXMLStreamReader(InputStream stream, Relationship relationship) throws XMLStreamException
	{
		this.reader = new XMLStreamReader(stream);
		this.relationship = relationship;
	}

	public XMLStreamReader get()
	{
		return reader;
	}

	public Relationship getRelationship()
	{
		return relationship;
	}
}
