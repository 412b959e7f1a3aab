package com.syterel.office.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.syterel.office.word.tables.TableWidthUnit;

import java.lang.reflect.Method;

import org.junit.Test;

public class WordEnumUtilTest
{
	@Test
	public void everyWrittenValueReadsBackAsItsConstant() throws Exception
	{
		for (Method write : WordEnumUtil.class.getMethods())
		{
			Class<?>[] parameters = write.getParameterTypes();

			if (parameters.length == 1 && parameters[0].isEnum())
			{
				Method read = WordEnumUtil.class.getMethod(write.getName(), String.class);

				for (Object constant : parameters[0].getEnumConstants())
				{
					String value = (String) write.invoke(null, constant);

					// Only a NONE that the schema has no value for is written as "".
					if (value.length() > 0)
					{
						assertSame(value, constant, read.invoke(null, value));
					}
				}
			}
		}
	}

	@Test
	public void unusualSchemaValuesMapToTheirConstants()
	{
		assertSame(BreakType.LINE, WordEnumUtil.parseBreakType("textWrapping"));
		assertSame(ScreenSize.SIZE_1024X768, WordEnumUtil.parseScreenSize("1024x768"));
		assertSame(TabType.NUMBER, WordEnumUtil.parseTabType("num"));
		assertEquals("dxa", WordEnumUtil.parseTableWidthUnit(TableWidthUnit.TWIP));
		assertEquals("threeDEmboss", WordEnumUtil.parseStandardBorderStyle(StandardBorderStyle.THREE_D_EMBOSS));
		assertSame(StandardBorderStyle.NONE, WordEnumUtil.parseStandardBorderStyle("apples"));
	}
}
