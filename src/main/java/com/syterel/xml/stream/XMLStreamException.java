package com.syterel.xml.stream;

/**
 * Thrown when a part cannot be read as well-formed XML, or when the reader is used past its end.
 */
public class XMLStreamException extends Exception
{
	private static final long serialVersionUID = 1L;

	public XMLStreamException(String message)
	{
		super(message);
	}

	public XMLStreamException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
