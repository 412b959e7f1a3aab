package com.syterel.office.word;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WordDocumentTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void openingADocumentFailsOnTheExpiredEvaluation() throws Exception
	{
		File file = folder.newFile("a.docx");

		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
		{
			zip.putNextEntry(new ZipEntry("word/document.xml"));
			zip.write("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body><w:p><w:r><w:t>Hi</w:t></w:r></w:p></w:body></w:document>".getBytes(StandardCharsets.UTF_8));
		}

		try
		{
			new WordDocument(file.getPath());
			fail("the evaluation check let the document open");
		}
		catch (IOException e)
		{
			assertTrue(e.getMessage(), e.getMessage().endsWith("Evaluation version has expired."));
		}
	}
}
