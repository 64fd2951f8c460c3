/*
 * Pins down the outputs of the date, number and image-map helpers for fixed inputs. Dates are
 * compared as DD/MM/YYYY strings through jma. The tests share no state. zonesDeLaCarte reads
 * src/main/webapp/hydro/map.html relative to the working directory.
 */
package be.pridetia;

import static org.junit.Assert.*;

import be.pridetia.http.Area;
import be.pridetia.util.DateUtil;
import be.pridetia.util.NumberUtil;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Test;

public class UtilTest
{
	/**
	 * Comparing formatted strings rather than Date objects keeps a failing assertion readable and
	 * ignores the time of day.
	 */
	private static String jma(Date d)
	{
		return DateUtil.format(d, "DD/MM/YYYY");
	}

	@Test
	public void datesEtNumerosDeJour()
	{
		Date d = DateUtil.parse("14/12/2026");
		// The expected text shows the pattern tokens: D is the weekday name, MMMM the full month
		// name, MMM the short one, and YY two digits of the year.
		assertEquals("Lundi 14 Décembre 2026, 14 Dec 26", DateUtil.format(d, "D DD MMMM YYYY, DD MMM YY"));
		assertEquals(d, DateUtil.parse("2026-12-14"));
		assertEquals(730560, DateUtil.getJour(2000, 2, 1));
		// Months count from 0, so (2000, 2, 1) is 1 March 2000. fromJour turns day number 730560
		// back into that date.
		assertEquals("01/03/2000", jma(DateUtil.fromJour(730560)));
		assertEquals("14/12/2026", jma(DateUtil.fromJour(DateUtil.getJour(d))));
		assertEquals(59, DateUtil.nbJoursMois(DateUtil.getJour(2001, 0, 1), 0, 1));
		// Adding one day to 31/12/2026 must roll over both the month and the year.
		assertEquals("01/01/2027", jma(DateUtil.getRelativeDate(DateUtil.parse("31/12/2026"), 1)));
	}

	@Test
	public void dateInvalide()
	{
		assertNull(DateUtil.parse("14/déc/2026"));
		assertNull(DateUtil.parse("14/12"));
		// With false, parse rejects an impossible day. By default it rolls over: February 2001 has
		// 28 days, so day 30 lands 2 days into March.
		assertNull(DateUtil.parse("30/02/2001", false));
		assertEquals("02/03/2001", jma(DateUtil.parse("30/02/2001")));
	}

	@Test
	public void fevrierBissextile()
	{
		// 2000 is divisible by 400 and is a leap year. 1900 is divisible by 100 but not by 400,
		// and 2023 is not divisible by 4, so neither is.
		assertTrue(DateUtil.isBissextile(2000));
		assertFalse(DateUtil.isBissextile(1900));
		assertFalse(DateUtil.isBissextile(2023));
		GregorianCalendar gc = new GregorianCalendar(2024, 1, 10);
		// Month 1 is February. The next assertion shows the call also moves the calendar to that
		// last day.
		assertEquals(29, DateUtil.calculDernierJour(gc));
		assertEquals("29/02/2024", jma(gc.getTime()));
		assertEquals("29/02/2024", jma(DateUtil.fromJour(DateUtil.getJour(2024, 1, 29))));
	}

	@Test
	public void joursFeries()
	{
		// The result for any date in 2024 holds that year's holidays in date order. Element i is
		// matched with attendus[i], and element 1 is the Monday after Easter (31/03/2024).
		Date[] jf = DateUtil.getJoursFeries(DateUtil.parse("01/06/2024"));
		String[] attendus = {"01/01/2024", "01/04/2024", "01/05/2024", "09/05/2024", "20/05/2024",
			"21/07/2024", "15/08/2024", "01/11/2024", "11/11/2024", "25/12/2024"};
		for (int i=0; i<jf.length; i++)
		{
			assertEquals(attendus[i], jma(jf[i]));
		}
		// Les deux exceptions de Gauss: Pâques le 19 avril 1981 et le 18 avril 2049
		assertEquals("20/04/1981", jma(DateUtil.getJoursFeries(DateUtil.parse("01/01/1981"))[1]));
		// In both years the expected Monday is the day after the Sunday named above.
		assertEquals("19/04/2049", jma(DateUtil.getJoursFeries(DateUtil.parse("01/01/2049"))[1]));

		assertEquals(DateUtil.FERIE, DateUtil.getFerie(DateUtil.parse("15/08/2024")));
		// 21/07/2024 is a Sunday, 15/08/2024 a Thursday and 16/08/2024 an ordinary Friday, so the
		// result tells a weekend holiday from a weekday one.
		assertEquals(DateUtil.WE_FERIE, DateUtil.getFerie(DateUtil.parse("21/07/2024")));
		assertEquals(DateUtil.JOUR_OUVRABLE, DateUtil.getFerie(DateUtil.parse("16/08/2024")));
		assertTrue(DateUtil.isFerie(DateUtil.parse("17/08/2024")));
		// 17/08/2024 is a Saturday and no holiday: by default it counts as non-working, and
		// passing false stops weekends from counting.
		assertFalse(DateUtil.isFerie(DateUtil.parse("17/08/2024"), false));
	}

	@Test
	public void nombres()
	{
		// The expected strings use '.' for thousands and ',' for decimals, and keep a leading
		// space where a minus sign would go.
		assertEquals(" 1.234,50", NumberUtil.formatDouble(1234.5, 2));
		assertEquals("-0,05", NumberUtil.formatDouble(-0.05, 2));
		assertEquals(" 1.234.567", NumberUtil.formatDouble(1234567, 0));
		assertEquals("", NumberUtil.formatDouble(1.0, -1));
		assertEquals(1234.5, NumberUtil.parseDouble("1.234,5"), 0.0);
		// 1.25 is exact in binary, so this checks that a half rounds up rather than to even.
		assertEquals(1.3, NumberUtil.roundDec(1.25, 1), 1e-12);
		assertEquals("007", NumberUtil.formatInt(7, 3));
		// formatInt pads 7 with zeros to 3 digits, while a width of 2 smaller than 12345 keeps all
		// five digits.
		assertEquals("12345", NumberUtil.formatLong(12345, 2));
	}

	@Test
	public void zonesDeLaCarte() throws Exception
	{
		Vector v = Area.parseMap(null, "src/main/webapp/hydro/map.html", "be.pridetia.http.Area");
		assertEquals(3, v.size());
		assertEquals("Namur", Area.getArea(v, 100, 100).getAlt());
		assertEquals("hyregion.do?param=HAINAUT", Area.getAreaHref(v, 330, 120));
		// Dans le rectangle englobant du polygone, mais hors du polygone
		assertNull(Area.getArea(v, 245, 190));
		assertNull(Area.getAreaHref(v, 440, 300));
		// An unknown zone class gives an empty Vector rather than an exception.
		assertEquals(0, Area.parseMap(null, "src/main/webapp/hydro/map.html", "pas.une.Classe").size());
		// Un cercle, forme non gérée, ne contient aucun point et n'arrête pas la recherche
		java.io.File f = java.io.File.createTempFile("map", ".html");
		f.deleteOnExit();
		java.nio.file.Files.write(f.toPath(), "<area shape=circle coords='50,50,20' href=c><area coords='0,0,100,100' href=r>".getBytes());
		assertEquals("r", Area.getAreaHref(Area.parseMap(null, f.getPath(), "be.pridetia.http.Area"), 50, 50));
	}
}
