package com.syterel.xml.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.word.CommentReference;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XMLStreamReaderTest
{
	private static InternalXMLStreamReader read(String xml) throws XMLStreamException
	{
		return new InternalXMLStreamReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void readsNamespacesAttributesAndElementText() throws Exception
	{
		XMLStreamReader reader = read("<a xmlns:w=\"urn:w\" w:val=\"1\" val=\"2\"><w:t>x &amp; <![CDATA[<y>]]></w:t></a>").get();

		assertEquals(XMLStreamReader.START_ELEMENT, reader.next());
		assertNull(reader.getNamespaceURI());
		assertEquals("1", reader.getAttributeValue("urn:w", "val"));
		assertEquals("2", reader.getAttributeValue("", "val"));

		reader.next();
		assertEquals("urn:w", reader.getNamespaceURI());
		assertEquals("x & <y>", reader.getElementText());
		assertTrue(reader.isEndElement() && reader.getLocalName().equals("t"));
	}

	@Test(timeout = 10000, expected = XMLStreamException.class)
	public void waitingForAnEndTagThatNeverComesStopsAtTheEnd() throws Exception
	{
		InternalXMLStreamReader reader = read("<w:x xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"/>");
		reader.get().next();

		// Its loop looks for a commentReference end tag, which this part does not have.
		new CommentReference(reader);
	}
}
