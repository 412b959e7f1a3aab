/*
 * Converts between the word-processing enums and the strings used for them in attributes, with one
 * pair of methods per enum. Each writer is a switch from a constant to its spelling. Each reader
 * walks values() in declaration order and returns the first constant whose writer output equals
 * the text, so the two directions always agree. Text that matches nothing, including null, falls
 * through to a fixed default. The class has no state, and its private constructor prevents
 * instances.
 */
package com.syterel.office.word;

import com.syterel.office.word.drawing.HorizontalRelativePositioning;
import com.syterel.office.word.drawing.RelativeHorizontalAlignment;
import com.syterel.office.word.drawing.RelativeVerticalAlignment;
import com.syterel.office.word.drawing.VerticalRelativePositioning;
import com.syterel.office.word.drawing.WrapText;
import com.syterel.office.word.fields.ComplexFieldCharacterType;
import com.syterel.office.word.sections.PageOrientation;
import com.syterel.office.word.tables.MergeCellType;
import com.syterel.office.word.tables.TableWidthUnit;

/**
 * Maps each enum to the attribute value it is written as, and back. parseX(String) is the inverse
 * of parseX(value); text that no constant is written as gives the default (NONE where there is one).
 * A NONE that the schema has no value for is written as "".
 */
public final class WordEnumUtil
{
	private WordEnumUtil()
	{
	}

	/**
	 * Matching is exact and case-sensitive: "center" gives CENTER, while "Center", null or "" give
	 * LEFT, because every constant here has a non-empty spelling.
	 */
	public static AbsolutePositionTabAlignment parseAbsolutePositionTabAlignment(String value)
	{
		for (AbsolutePositionTabAlignment item : AbsolutePositionTabAlignment.values())
		{
			// String.equals(null) is false, so a missing attribute never matches and the loop ends
			// at the default below.
			if (parseAbsolutePositionTabAlignment(item).equals(value))
			{
				return item;
			}
		}

		return AbsolutePositionTabAlignment.LEFT;
	}

	/**
	 * A switch on a null constant throws NullPointerException, so callers must pass a value; a
	 * constant with no case here would be written as "".
	 */
	public static String parseAbsolutePositionTabAlignment(AbsolutePositionTabAlignment value)
	{
		switch (value)
		{
			case LEFT:
				return "left";
			case CENTER:
				return "center";
			case RIGHT:
				return "right";
			default:
				return "";
		}
	}

	/**
	 * NONE has the spelling "none", so "none" gives NONE by matching, while unknown text reaches
	 * NONE only as the default.
	 */
	public static AbsolutePositionTabLeader parseAbsolutePositionTabLeader(String value)
	{
		for (AbsolutePositionTabLeader item : AbsolutePositionTabLeader.values())
		{
			if (parseAbsolutePositionTabLeader(item).equals(value))
			{
				return item;
			}
		}

		return AbsolutePositionTabLeader.NONE;
	}

	/**
	 * MIDDLE_DOT is spelled middleDot, so text such as "middle_dot" or "MiddleDot" reads back as
	 * NONE.
	 */
	public static String parseAbsolutePositionTabLeader(AbsolutePositionTabLeader value)
	{
		switch (value)
		{
			case NONE:
				return "none";
			case DOT:
				return "dot";
			case HYPHEN:
				return "hyphen";
			case UNDERSCORE:
				return "underscore";
			case MIDDLE_DOT:
				return "middleDot";
			default:
				return "";
		}
	}

	/**
	 * An absent w:relativeTo reads as MARGIN, because null matches neither "margin" nor "indent".
	 */
	public static AbsolutePositionTabPositioningBase parseAbsolutePositionTabPositioningBase(String value)
	{
		for (AbsolutePositionTabPositioningBase item : AbsolutePositionTabPositioningBase.values())
		{
			if (parseAbsolutePositionTabPositioningBase(item).equals(value))
			{
				return item;
			}
		}

		return AbsolutePositionTabPositioningBase.MARGIN;
	}

	public static String parseAbsolutePositionTabPositioningBase(AbsolutePositionTabPositioningBase value)
	{
		switch (value)
		{
			case MARGIN:
				return "margin";
			case INDENT:
				return "indent";
			default:
				return "";
		}
	}

	/**
	 * Both "none" and unknown text give NONE; "all" gives ALL on the fourth pass of the loop.
	 */
	public static BreakClear parseBreakClear(String value)
	{
		for (BreakClear item : BreakClear.values())
		{
			if (parseBreakClear(item).equals(value))
			{
				return item;
			}
		}

		return BreakClear.NONE;
	}

	public static String parseBreakClear(BreakClear value)
	{
		switch (value)
		{
			case NONE:
				return "none";
			case LEFT:
				return "left";
			case RIGHT:
				return "right";
			case ALL:
				return "all";
			default:
				return "";
		}
	}

	/**
	 * NONE has no case, so it is written as "", and "" reads back as NONE on the first pass. For
	 * example, "page" fails against NONE's "" and then matches PAGE on the second pass.
	 */
	public static BreakType parseBreakType(String value)
	{
		for (BreakType item : BreakType.values())
		{
			if (parseBreakType(item).equals(value))
			{
				return item;
			}
		}

		return BreakType.NONE;
	}

	/**
	 * LINE is spelled textWrapping, not line; NONE reaches the default, so its "" can be taken by
	 * callers as leaving w:type out.
	 */
	public static String parseBreakType(BreakType value)
	{
		switch (value)
		{
			case PAGE:
				return "page";
			case COLUMN:
				return "column";
			case LINE:
				return "textWrapping";
			default:
				return "";
		}
	}

	/**
	 * "" matches the first constant, in declaration order, that has no case in the writer below;
	 * null or unknown text such as "Begin" gives NONE.
	 */
	public static ComplexFieldCharacterType parseComplexFieldCharacterType(String value)
	{
		for (ComplexFieldCharacterType item : ComplexFieldCharacterType.values())
		{
			if (parseComplexFieldCharacterType(item).equals(value))
			{
				return item;
			}
		}

		return ComplexFieldCharacterType.NONE;
	}

	public static String parseComplexFieldCharacterType(ComplexFieldCharacterType value)
	{
		switch (value)
		{
			case BEGIN:
				return "begin";
			case SEPARATE:
				return "separate";
			case END:
				return "end";
			default:
				return "";
		}
	}

	/**
	 * NONE comes first and writes "", so "" gives NONE by matching; "atLeast" gives AT_LEAST,
	 * while "at_least" falls back to NONE.
	 */
	public static HeightRule parseHeightRule(String value)
	{
		for (HeightRule item : HeightRule.values())
		{
			if (parseHeightRule(item).equals(value))
			{
				return item;
			}
		}

		return HeightRule.NONE;
	}

	public static String parseHeightRule(HeightRule value)
	{
		switch (value)
		{
			case AUTO:
				return "auto";
			case EXACT:
				return "exact";
			case AT_LEAST:
				return "atLeast";
			default:
				return "";
		}
	}

	/**
	 * Eight spellings are recognized; for example, "leftMargin" gives LEFT_MARGIN, while
	 * "left_margin" or null gives NONE.
	 */
	public static HorizontalRelativePositioning parseHorizontalRelativePositioning(String value)
	{
		for (HorizontalRelativePositioning item : HorizontalRelativePositioning.values())
		{
			if (parseHorizontalRelativePositioning(item).equals(value))
			{
				return item;
			}
		}

		return HorizontalRelativePositioning.NONE;
	}

	/**
	 * NONE has no case here, so it is written as "".
	 */
	public static String parseHorizontalRelativePositioning(HorizontalRelativePositioning value)
	{
		switch (value)
		{
			case MARGIN:
				return "margin";
			case PAGE:
				return "page";
			case COLUMN:
				return "column";
			case CHARACTER:
				return "character";
			case LEFT_MARGIN:
				return "leftMargin";
			case RIGHT_MARGIN:
				return "rightMargin";
			case INSIDE_MARGIN:
				return "insideMargin";
			case OUTSIDE_MARGIN:
				return "outsideMargin";
			default:
				return "";
		}
	}

	/**
	 * Only "continue" and "restart" are recognized; null and any other text give NONE.
	 */
	public static MergeCellType parseMergeCellType(String value)
	{
		for (MergeCellType item : MergeCellType.values())
		{
			if (parseMergeCellType(item).equals(value))
			{
				return item;
			}
		}

		return MergeCellType.NONE;
	}

	public static String parseMergeCellType(MergeCellType value)
	{
		switch (value)
		{
			case CONTINUE:
				return "continue";
			case RESTART:
				return "restart";
			default:
				return "";
		}
	}

	/**
	 * Only "portrait" and "landscape" are recognized; every other value, case variants included,
	 * gives NONE.
	 */
	public static PageOrientation parsePageOrientation(String value)
	{
		for (PageOrientation item : PageOrientation.values())
		{
			if (parsePageOrientation(item).equals(value))
			{
				return item;
			}
		}

		return PageOrientation.NONE;
	}

	public static String parsePageOrientation(PageOrientation value)
	{
		switch (value)
		{
			case PORTRAIT:
				return "portrait";
			case LANDSCAPE:
				return "landscape";
			default:
				return "";
		}
	}

	/**
	 * Five spellings are recognized; "inside" and "outside" give INSIDE and OUTSIDE, and anything
	 * else gives NONE.
	 */
	public static RelativeHorizontalAlignment parseRelativeHorizontalAlignment(String value)
	{
		for (RelativeHorizontalAlignment item : RelativeHorizontalAlignment.values())
		{
			if (parseRelativeHorizontalAlignment(item).equals(value))
			{
				return item;
			}
		}

		return RelativeHorizontalAlignment.NONE;
	}

	public static String parseRelativeHorizontalAlignment(RelativeHorizontalAlignment value)
	{
		switch (value)
		{
			case LEFT:
				return "left";
			case RIGHT:
				return "right";
			case CENTER:
				return "center";
			case INSIDE:
				return "inside";
			case OUTSIDE:
				return "outside";
			default:
				return "";
		}
	}

	/**
	 * Five spellings are recognized, from "top" to "outside"; null, or a horizontal spelling such
	 * as "left", gives NONE.
	 */
	public static RelativeVerticalAlignment parseRelativeVerticalAlignment(String value)
	{
		for (RelativeVerticalAlignment item : RelativeVerticalAlignment.values())
		{
			if (parseRelativeVerticalAlignment(item).equals(value))
			{
				return item;
			}
		}

		return RelativeVerticalAlignment.NONE;
	}

	public static String parseRelativeVerticalAlignment(RelativeVerticalAlignment value)
	{
		switch (value)
		{
			case TOP:
				return "top";
			case BOTTOM:
				return "bottom";
			case CENTER:
				return "center";
			case INSIDE:
				return "inside";
			case OUTSIDE:
				return "outside";
			default:
				return "";
		}
	}

	/**
	 * Spellings put a lower-case x between width and height: "1024x768" gives SIZE_1024X768, while
	 * "1024X768" gives NONE.
	 */
	public static ScreenSize parseScreenSize(String value)
	{
		for (ScreenSize item : ScreenSize.values())
		{
			if (parseScreenSize(item).equals(value))
			{
				return item;
			}
		}

		return ScreenSize.NONE;
	}

	/**
	 * NONE comes first in ScreenSize and has no case, so it writes "" and "" reads back as NONE.
	 */
	public static String parseScreenSize(ScreenSize value)
	{
		switch (value)
		{
			case SIZE_544X376:
				return "544x376";
			case SIZE_640X480:
				return "640x480";
			case SIZE_720X512:
				return "720x512";
			case SIZE_800X600:
				return "800x600";
			case SIZE_1024X768:
				return "1024x768";
			case SIZE_1152X882:
				return "1152x882";
			case SIZE_1152X900:
				return "1152x900";
			case SIZE_1280X1024:
				return "1280x1024";
			case SIZE_1600X1200:
				return "1600x1200";
			case SIZE_1800X1440:
				return "1800x1440";
			case SIZE_1920X1200:
				return "1920x1200";
			default:
				return "";
		}
	}

	/**
	 * "none" and "nil" map to separate constants, both spelled out; unknown text gives NONE, the
	 * same result as "none". For example, "dotDash" gives DOT_DASH.
	 */
	public static StandardBorderStyle parseStandardBorderStyle(String value)
	{
		for (StandardBorderStyle item : StandardBorderStyle.values())
		{
			if (parseStandardBorderStyle(item).equals(value))
			{
				return item;
			}
		}

		return StandardBorderStyle.NONE;
	}

	/**
	 * Compound styles are written in camel case, such as thinThickSmallGap and threeDEmboss; the
	 * reader needs that exact case.
	 */
	public static String parseStandardBorderStyle(StandardBorderStyle value)
	{
		switch (value)
		{
			case NONE:
				return "none";
			case NIL:
				return "nil";
			case SINGLE:
				return "single";
			case THICK:
				return "thick";
			case DOUBLE:
				return "double";
			case DOTTED:
				return "dotted";
			case DASHED:
				return "dashed";
			case DOT_DASH:
				return "dotDash";
			case DOT_DOT_DASH:
				return "dotDotDash";
			case TRIPLE:
				return "triple";
			case THIN_THICK_SMALL_GAP:
				return "thinThickSmallGap";
			case THICK_THIN_SMALL_GAP:
				return "thickThinSmallGap";
			case THIN_THICK_THIN_SMALL_GAP:
				return "thinThickThinSmallGap";
			case THIN_THICK_MEDIUM_GAP:
				return "thinThickMediumGap";
			case THICK_THIN_MEDIUM_GAP:
				return "thickThinMediumGap";
			case THIN_THICK_THIN_MEDIUM_GAP:
				return "thinThickThinMediumGap";
			case THIN_THICK_LARGE_GAP:
				return "thinThickLargeGap";
			case THICK_THIN_LARGE_GAP:
				return "thickThinLargeGap";
			case THIN_THICK_THIN_LARGE_GAP:
				return "thinThickThinLargeGap";
			case WAVE:
				return "wave";
			case DOUBLE_WAVE:
				return "doubleWave";
			case DASH_SMALL_GAP:
				return "dashSmallGap";
			case DASH_DOT_STROKED:
				return "dashDotStroked";
			case THREE_D_EMBOSS:
				return "threeDEmboss";
			case THREE_D_ENGRAVE:
				return "threeDEngrave";
			case OUTSET:
				return "outset";
			case INSET:
				return "inset";
			default:
				return "";
		}
	}

	/**
	 * NONE is spelled "none", and "heavy" gives HEAVY; null or unknown text gives NONE.
	 */
	public static TabLeaderCharacter parseTabLeaderCharacter(String value)
	{
		for (TabLeaderCharacter item : TabLeaderCharacter.values())
		{
			if (parseTabLeaderCharacter(item).equals(value))
			{
				return item;
			}
		}

		return TabLeaderCharacter.NONE;
	}

	public static String parseTabLeaderCharacter(TabLeaderCharacter value)
	{
		switch (value)
		{
			case NONE:
				return "none";
			case DOT:
				return "dot";
			case HYPHEN:
				return "hyphen";
			case UNDERSCORE:
				return "underscore";
			case HEAVY:
				return "heavy";
			case MIDDLE_DOT:
				return "middleDot";
			default:
				return "";
		}
	}

	/**
	 * NONE comes first and writes "", so "" gives NONE by matching; "num", not "number", gives
	 * NUMBER.
	 */
	public static TabType parseTabType(String value)
	{
		for (TabType item : TabType.values())
		{
			if (parseTabType(item).equals(value))
			{
				return item;
			}
		}

		return TabType.NONE;
	}

	/**
	 * NUMBER is the one constant here whose spelling, num, is a shortened form of its name.
	 */
	public static String parseTabType(TabType value)
	{
		switch (value)
		{
			case CLEAR:
				return "clear";
			case START:
				return "start";
			case CENTER:
				return "center";
			case END:
				return "end";
			case DECIMAL:
				return "decimal";
			case BAR:
				return "bar";
			case NUMBER:
				return "num";
			case LEFT:
				return "left";
			case RIGHT:
				return "right";
			default:
				return "";
		}
	}

	/**
	 * The spellings differ from the names: "dxa" gives TWIP and "pct" gives PERCENT; null or
	 * unknown text gives NONE.
	 */
	public static TableWidthUnit parseTableWidthUnit(String value)
	{
		for (TableWidthUnit item : TableWidthUnit.values())
		{
			if (parseTableWidthUnit(item).equals(value))
			{
				return item;
			}
		}

		return TableWidthUnit.NONE;
	}

	public static String parseTableWidthUnit(TableWidthUnit value)
	{
		switch (value)
		{
			case NIL:
				return "nil";
			case PERCENT:
				return "pct";
			case TWIP:
				return "dxa";
			case AUTO:
				return "auto";
			default:
				return "";
		}
	}

	/**
	 * NONE is spelled "none", so "none", null and unknown text all give NONE; "followedHyperlink"
	 * gives FOLLOWED_HYPERLINK.
	 */
	public static ThemeColor parseThemeColor(String value)
	{
		for (ThemeColor item : ThemeColor.values())
		{
			if (parseThemeColor(item).equals(value))
			{
				return item;
			}
		}

		return ThemeColor.NONE;
	}

	public static String parseThemeColor(ThemeColor value)
	{
		switch (value)
		{
			case NONE:
				return "none";
			case DARK1:
				return "dark1";
			case LIGHT1:
				return "light1";
			case DARK2:
				return "dark2";
			case LIGHT2:
				return "light2";
			case ACCENT1:
				return "accent1";
			case ACCENT2:
				return "accent2";
			case ACCENT3:
				return "accent3";
			case ACCENT4:
				return "accent4";
			case ACCENT5:
				return "accent5";
			case ACCENT6:
				return "accent6";
			case HYPERLINK:
				return "hyperlink";
			case FOLLOWED_HYPERLINK:
				return "followedHyperlink";
			case BACKGROUND1:
				return "background1";
			case TEXT1:
				return "text1";
			case BACKGROUND2:
				return "background2";
			case TEXT2:
				return "text2";
			default:
				return "";
		}
	}

	/**
	 * Eight spellings are recognized, from "margin" to "outsideMargin"; for example, "paragraph"
	 * gives PARAGRAPH, and anything else gives NONE.
	 */
	public static VerticalRelativePositioning parseVerticalRelativePositioning(String value)
	{
		for (VerticalRelativePositioning item : VerticalRelativePositioning.values())
		{
			if (parseVerticalRelativePositioning(item).equals(value))
			{
				return item;
			}
		}

		return VerticalRelativePositioning.NONE;
	}

	public static String parseVerticalRelativePositioning(VerticalRelativePositioning value)
	{
		switch (value)
		{
			case MARGIN:
				return "margin";
			case PAGE:
				return "page";
			case PARAGRAPH:
				return "paragraph";
			case LINE:
				return "line";
			case TOP_MARGIN:
				return "topMargin";
			case BOTTOM_MARGIN:
				return "bottomMargin";
			case INSIDE_MARGIN:
				return "insideMargin";
			case OUTSIDE_MARGIN:
				return "outsideMargin";
			default:
				return "";
		}
	}

	/**
	 * Unmatched text and null give BOTH_SIDES rather than a NONE constant.
	 */
	public static WrapText parseWrapText(String value)
	{
		for (WrapText item : WrapText.values())
		{
			if (parseWrapText(item).equals(value))
			{
				return item;
			}
		}

		return WrapText.BOTH_SIDES;
	}

	/**
	 * BOTH_SIDES is spelled bothSides, so "both_sides" falls back to the default and still gives
	 * BOTH_SIDES.
	 */
	public static String parseWrapText(WrapText value)
	{
		switch (value)
		{
			case BOTH_SIDES:
				return "bothSides";
			case LEFT:
				return "left";
			case RIGHT:
				return "right";
			case LARGEST:
				return "largest";
			default:
				return "";
		}
	}
}
