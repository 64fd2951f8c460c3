package be.pridetia.util;

/**
 * Fonctions générales permettant de manipuler
 * les nombres
 */
public class NumberUtil
{
	/**
	 * Fonction qui arrondis la valeur numérique passée en paramètre
	 * @param v la valeur numérique à arrondir
	 * @param dec le nombre de chiffres aprés le point qu'on doit conserver
	 */	
	public static double roundDec(double v, int dec)
	{
		double mult = Math.pow(10, dec);
		// Halves round toward positive infinity, e.g. 1.25 to 1 decimal gives 1.3 and -1.25 gives
		// -1.2.
		double t = Math.floor(v*mult+0.5);
		return t/mult;
	}
	
	/**
	 * Retourne une représentation graphique de la valeur numérique passée en paramètre
	 * @param v la valeur numérique formatée
	 * @param dec le nombre de chiffres aprés le point qu'on doit conserver
	 */
	public static String formatDouble(double v, int dec)
	{
		if (dec < 0)
		{
			return "";
		}
		int pos = v < 0 ? 1 : 0;
		// E.g. 1234.5 with dec=2 gives "123450", then " 1234,50", then " 1.234,50".
		StringBuffer res = new StringBuffer(Long.toString((long)Math.floor(v*Math.pow(10,dec)+0.5)));
		// Zeros are inserted after any sign, so 0.05 with dec=2 becomes "005" and then " 0,05".
		while (res.length() < dec+pos+1)
		{
			res.insert(pos, '0');
		}
		if (v >= 0)
		{
			// The leading space gives non-negative values the same width as negatives with their
			// '-'.
			res.insert(0, ' ');
		}
		pos = res.length()-dec;
		if (dec > 0)
		{
			res.insert(pos, ',');
		}
		while (pos > 3)
		{
			pos -= 3;
			// A '.' is inserted only after a digit, so none lands right after the sign or the
			// leading space.
			if (res.charAt(pos-1) >= '0' && res.charAt(pos-1) <= '9')
			{
				res.insert(pos, '.');
			}
		}
		return res.toString();
	}
	
	/**
	 * Fonction qui permet de convertir une String en double,
	 * les '.' (séparateurs de milliers) sont supprimés et la ',' sert de séparateur décimal
	 */
	public static double parseDouble(String s)
	{
		int i;
		// All '.' are removed as thousands separators before ',' becomes the decimal point, e.g.
		// "1.234,5" gives 1234.5. Invalid text throws NumberFormatException.
		while ((i = s.indexOf('.')) >= 0)
		{
			String t = s.substring(0, i);
			if (i != s.length()-1)
			{
				t += s.substring(i+1);
			}
			s = t;
		}
		s = s.replace(',', '.');
		return new Double(s).doubleValue();
	}
	
	/**
	 * Convertit un int en String avec un minimum de chiffres, ajoute 0 au début si besoin
	 * @param v valeur à convertir
	 * @param p nombre de chiffres minimum
	 */
	public static String formatInt(int v, int p)
	{
		return formatInt(v, p, '0');
	}
	
	/**
	 * Convertit un int en String avec un minimum de chiffres, ajoute 0 au début si besoin
	 * @param v valeur à convertir
	 * @param p nombre de chiffres minimum
	 * @param f caractère de formattage à insérer
	 */
	public static String formatInt(int v, int p, char f)
	{
		return formatLong(v, p, f);
	}
	
	/**
	 * Convertit un long en String avec un minimum de chiffres, ajoute 0 au début si besoin
	 * @param v valeur à convertir
	 * @param p nombre de chiffres minimum
	 */
	public static String formatLong(long v, int p)
	{
		return formatLong(v, p, '0');
	}
	
	/**
	 * Convertit un long en String avec un minimum de chiffres, ajoute 0 au début si besoin
	 * @param v valeur à convertir
	 * @param p nombre de chiffres minimum
	 * @param f caractère de formattage à insérer
	 */
	public static String formatLong(long v, int p, char f)
	{
		StringBuffer res = new StringBuffer(Long.toString(v));
		// Values longer than p are never truncated, e.g. formatLong(12345, 2) gives "12345".
		while (res.length() < p)
		{
			res.insert(0, f);
		}
		return res.toString();
	}
}
