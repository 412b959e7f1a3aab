package com.syterel.office.word;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Relationship;
import com.syterel.office.Util;
import com.syterel.office.word.math.MathText;
import com.syterel.xml.stream.XMLStreamException;
import com.syterel.xml.stream.XMLStreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A .docx file read for its text: the paragraphs of the main document part, each a list of the run
 * contents that carry text.
 */
public class WordDocument
{
	private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/package/2006/relationships";
	private static final String MARKUP_COMPATIBILITY = "http://schemas.openxmlformats.org/markup-compatibility/2006";
	private static final String MATH = "http://schemas.openxmlformats.org/officeDocument/2006/math";
	private static final String XML = "http://www.w3.org/XML/1998/namespace";

	private final List<List<IRunContent>> paragraphs = new ArrayList<List<IRunContent>>();

	/**
	 * Runs the evaluation check first, then reads the main document part that the package's
	 * relationships name (word/document.xml when they name none). A file that is not a zip, such
	 * as a .doc, throws IOException.
	 */
	public WordDocument(String path) throws IOException, XMLStreamException
	{
		PageSize.checkEvaluation();

		try (ZipFile zip = new ZipFile(path))
		{
			Relationship mainDocument = findMainDocument(zip);
			ZipEntry entry = zip.getEntry(mainDocument.getTarget());

			if (entry == null)
			{
				throw new IOException("No part " + mainDocument.getTarget() + " in " + path);
			}

			try (InputStream stream = zip.getInputStream(entry))
			{
				readMainDocument(new InternalXMLStreamReader(stream, mainDocument));
			}
		}
	}

	private static Relationship findMainDocument(ZipFile zip) throws IOException, XMLStreamException
	{
		ZipEntry entry = zip.getEntry("_rels/.rels");

		if (entry != null)
		{
			try (InputStream stream = zip.getInputStream(entry))
			{
				XMLStreamReader reader = new InternalXMLStreamReader(stream).get();

				while (reader.hasNext())
				{
					reader.next();

					if (reader.isStartElement() && "Relationship".equals(reader.getLocalName()) && RELATIONSHIPS.equals(reader.getNamespaceURI()))
					{
						String type = reader.getAttributeValue(null, "Type");
						String target = reader.getAttributeValue(null, "Target");

						if (type != null && type.endsWith("/officeDocument") && target != null && !"External".equals(reader.getAttributeValue(null, "TargetMode")))
						{
							// Targets here are relative to the package root; a leading slash makes them absolute.
							return new Relationship(reader.getAttributeValue(null, "Id"), type, target.startsWith("/") ? target.substring(1) : target);
						}
					}
				}
			}
		}

		return new Relationship(null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", "word/document.xml");
	}

	/**
	 * Every w:p starts a paragraph, in document order, nested ones (text boxes) included. Deleted
	 * and moved-away text and the fallback copy of alternate content are skipped.
	 */
	private void readMainDocument(InternalXMLStreamReader reader) throws XMLStreamException
	{
		XMLStreamReader xml = reader.get();
		Deque<List<IRunContent>> openParagraphs = new ArrayDeque<List<IRunContent>>();
		// One entry per open element: whether it is a run.
		Deque<Boolean> openRuns = new ArrayDeque<Boolean>();

		while (xml.hasNext())
		{
			xml.next();

			if (xml.isStartElement())
			{
				String name = xml.getLocalName();
				String namespace = xml.getNamespaceURI();

				if ((MARKUP_COMPATIBILITY.equals(namespace) && name.equals("Fallback")) || (Util.W.equals(namespace) && (name.equals("del") || name.equals("moveFrom"))))
				{
					skipElement(xml);
					continue;
				}

				if (!openParagraphs.isEmpty() && !openRuns.isEmpty() && openRuns.peek())
				{
					IRunContent content = readRunContent(reader, name, namespace);

					// The content was read up to its end tag, so it is not left open.
					if (content != null)
					{
						openParagraphs.peek().add(content);
						continue;
					}
				}

				if (Util.W.equals(namespace) && name.equals("p"))
				{
					List<IRunContent> paragraph = new ArrayList<IRunContent>();
					paragraphs.add(paragraph);
					openParagraphs.push(paragraph);
				}

				openRuns.push(name.equals("r") && (Util.W.equals(namespace) || MATH.equals(namespace)));
			}
			else if (xml.isEndElement())
			{
				openRuns.pop();

				if (Util.W.equals(xml.getNamespaceURI()) && xml.getLocalName().equals("p"))
				{
					openParagraphs.pop();
				}
			}
		}
	}

	/**
	 * Reads a run child that carries text, leaving the reader on its end tag; null for any other.
	 */
	private static IRunContent readRunContent(InternalXMLStreamReader reader, String name, String namespace) throws XMLStreamException
	{
		XMLStreamReader xml = reader.get();

		if (MATH.equals(namespace) && name.equals("t"))
		{
			boolean preserveSpace = "preserve".equals(xml.getAttributeValue(XML, "space"));
			return new MathText(xml.getElementText(), preserveSpace);
		}

		if (!Util.W.equals(namespace))
		{
			return null;
		}

		IRunContent content;

		if (name.equals("t"))
		{
			boolean preserveSpace = "preserve".equals(xml.getAttributeValue(XML, "space"));
			return new Text(xml.getElementText(), preserveSpace);
		}
		else if (name.equals("tab"))
		{
			return new Tab(reader);
		}
		else if (name.equals("br"))
		{
			String type = xml.getAttributeValue(Util.W, "type");
			String clear = xml.getAttributeValue(Util.W, "clear");
			content = new Break(type != null ? WordEnumUtil.parseBreakType(type) : BreakType.LINE, clear != null ? WordEnumUtil.parseBreakClear(clear) : BreakClear.NONE);
		}
		else if (name.equals("cr"))
		{
			content = new Break();
		}
		else if (name.equals("noBreakHyphen"))
		{
			content = new Text("\u2011");
		}
		else if (name.equals("sym"))
		{
			content = new Symbol(xml.getAttributeValue(Util.W, "char"), xml.getAttributeValue(Util.W, "font"));
		}
		else if (name.equals("ptab"))
		{
			String alignment = xml.getAttributeValue(Util.W, "alignment");
			String relativeTo = xml.getAttributeValue(Util.W, "relativeTo");
			String leader = xml.getAttributeValue(Util.W, "leader");
			content = new AbsolutePositionTab(WordEnumUtil.parseAbsolutePositionTabAlignment(alignment), WordEnumUtil.parseAbsolutePositionTabPositioningBase(relativeTo), WordEnumUtil.parseAbsolutePositionTabLeader(leader));
		}
		else
		{
			return null;
		}

		skipElement(xml);
		return content;
	}

	/**
	 * Moves from a start tag to its matching end tag.
	 */
	private static void skipElement(XMLStreamReader xml) throws XMLStreamException
	{
		int depth = 1;

		while (depth > 0)
		{
			xml.next();

			if (xml.isStartElement())
			{
				depth++;
			}
			else if (xml.isEndElement())
			{
				depth--;
			}
		}
	}

	/**
	 * The text of the document, one line per paragraph. Tabs give "\t", breaks a line feed, and a
	 * symbol the character its code names.
	 */
	public String toText()
	{
		StringBuilder text = new StringBuilder();

		for (List<IRunContent> paragraph : paragraphs)
		{
			for (IRunContent content : paragraph)
			{
				if (content instanceof Text && ((Text) content).getValue() != null)
				{
					text.append(((Text) content).getValue());
				}
				else if (content instanceof MathText && ((MathText) content).getValue() != null)
				{
					text.append(((MathText) content).getValue());
				}
				else if (content instanceof Tab || content instanceof AbsolutePositionTab)
				{
					text.append('\t');
				}
				else if (content instanceof Break)
				{
					text.append('\n');
				}
				else if (content instanceof Symbol)
				{
					appendSymbol(text, ((Symbol) content).getCharacter());
				}
			}

			text.append('\n');
		}

		return text.toString();
	}

	/**
	 * The code is hex; one that is not a valid character is left out.
	 */
	private static void appendSymbol(StringBuilder text, String code)
	{
		try
		{
			int codePoint = Integer.parseInt(code, 16);

			if (Character.isValidCodePoint(codePoint))
			{
				text.appendCodePoint(codePoint);
			}
		}
		catch (NumberFormatException e)
		{
			// A missing or malformed code gives no character.
		}
	}
}
