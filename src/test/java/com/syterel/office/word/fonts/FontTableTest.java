package com.syterel.office.word.fonts;

import static org.junit.Assert.assertEquals;

import com.syterel.office.Relationship;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FontTableTest
{
	@Test
	public void readsAPartAndWritesItBack() throws Exception
	{
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><w:fonts xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
				+ "<w:font w:name=\"Calibri\"><w:panose1 w:val=\"020F0502020204030204\"/><w:charset w:val=\"00\"/><w:family w:val=\"swiss\"/><w:pitch w:val=\"variable\"/>"
				+ "<w:sig w:usb0=\"E00002FF\" w:usb1=\"4000ACFF\" w:usb2=\"00000001\" w:usb3=\"00000000\" w:csb0=\"0000019F\" w:csb1=\"00000000\"/></w:font>"
				+ "<w:font w:name=\"A &amp; B\"><w:altName w:val=\"B\"/><w:notTrueType/></w:font></w:fonts>";
		Relationship relationship = new Relationship("rId4", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/fontTable", "fontTable.xml");

		assertEquals(xml, new FontTable(xml.getBytes(StandardCharsets.UTF_8), relationship).toString());
	}
}
