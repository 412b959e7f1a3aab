package com.syterel.office.word;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class WebSettingsTest
{
	@Test
	public void readsAPartAndWritesItBack() throws Exception
	{
		String root = "<w:webSettings xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">";
		String margins = "<w:marLeft w:val=\"0\"/><w:marRight w:val=\"-5\"/><w:marTop w:val=\"0\"/><w:marBottom w:val=\"0\"/>";
		String divs = "<w:divs><w:div w:id=\"7\"><w:bodyDiv/>" + margins + "<w:divsChild><w:div w:id=\"8\"><w:blockQuote w:val=\"0\"/>" + margins + "</w:div></w:divsChild></w:div></w:divs>";
		String settings = "<w:encoding w:val=\"utf-8\"/><w:allowPNG w:val=\"0\"/><w:pixelsPerInch w:val=\"96\"/><w:targetScreenSz w:val=\"1024x768\"/></w:webSettings>";
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + root + divs + settings;

		String read = xml.replace("<w:allowPNG w:val=\"0\"/>", "<w:allowPNG w:val=\"off\"/><w:unknown/>");

		assertEquals(xml, new WebSettings(read.getBytes(StandardCharsets.UTF_8)).toString());
	}
}
