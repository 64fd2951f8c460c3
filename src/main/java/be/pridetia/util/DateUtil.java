package be.pridetia.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Fonctions générales de gestion des dates
 */
public class DateUtil
{
	private static final long millisecPerDay = 24*60*60*1000;
	public static final int JOUR_OUVRABLE = 0;
	public static final int WEEK_END = 1;
	public static final int FERIE = 2;
	public static final int WE_FERIE = 3;
	private static final Date minPaques = new GregorianCalendar(1900, 0, 1).getTime();
	private static final Date maxPaques = new GregorianCalendar(2099, 11, 31).getTime();
	/**
	 * Index 0 is empty because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
	 */
	private static final String[] jours = {"", "Dimanche", "Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi"};
	private static final String[] sigleMois = {"Jan","Fev","Mar","Avr","Mai","Jun","Jul","Aou","Sep","Oct","Nov","Dec"};
	private static final String[] nomMois = {"Janvier","Février","Mars","Avril","Mai","Juin","Juillet","Août","Septembre","Octobre","Novembre","Décembre"};
	/**
	 * Cumulative days at the end of each month of a non-leap year, e.g. NbJ[1] = 31+28 = 59.
	 */
	private static final short[] NbJ = {31,59,90,120,151,181,212,243,273,304,334,365};

	/**
	 * Permet de convertir une String au format jj/mm/aa en Date,
	 * équivalent à appeler {@link #parse(String,boolean)} avec lenient=true
	 */
	public static Date parse(String s)
	{
		return parse(s, true);
	}

	/**
	 * Permet de convertir une String au format jj/mm/aa en Date
	 * @see java.util.GregorianCalendar#setLenient(boolean)
	 */
	public static Date parse(String s, boolean lenient)
	{
		if (s == null || "".equals(s))
		{
			return null;
		}
		int[] n = new int[3];
		// Fields may be separated by '.', '/', '-' or space. Tokens after the third are ignored.
		java.util.StringTokenizer st = new java.util.StringTokenizer(s, "./- ");
		int i = 0;
		while (i < 3 && st.hasMoreElements())
		{
			try
			{
				n[i++] = Integer.parseInt((String)st.nextElement());
			}
			catch (NumberFormatException e)
			{
				return null;
			}
		}
		if (i < 3)
		{
			return null;
		}
		GregorianCalendar gc = new GregorianCalendar();
		// set(y,m,d,h,mi,s) leaves milliseconds untouched, so they are cleared here to keep the
		// current time's milliseconds out of the result.
		gc.set(Calendar.MILLISECOND, 0);
		gc.setLenient(lenient);
		try
		{
			// A first field above 1000 is read as year-month-day, otherwise as day-month-year.
			// Years are taken as given, so "01/02/03" means year 3.
			if (n[0] > 1000)
			{
				gc.set(n[0], n[1]-1, n[2], 0, 0, 0);
			}
			else
			{
				gc.set(n[2], n[1]-1, n[0], 0, 0, 0);
			}
			// A date that is not valid throws here when lenient is false.
			return gc.getTime();
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Retourne une représentation de la date dans le format fmt,
	 * voir {@link #format(GregorianCalendar,String)} pour les formats acceptés
	 * @see #getSigleMois(int)
	 */
	public static String format(Date d, String fmt)
	{
		if (d == null)
		{
			return null;
		}
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		return format(gc, fmt);
	}

	/**
	 * Retourne une représentation de la date dans le format fmt,
	 * les formats acceptés: YYYY (année), YY (2 derniers nombres de l'année), 
	 * MMMM (mois complet), MMM (sigle du mois), MM (nombre du mois), 
	 * DD (jour du mois), D (jour de la semaine), HH (heure), MI (minutes), SS (secondes)
	 * @see #getSigleMois(int)
	 */
	public static String format(GregorianCalendar gc, String fmt)
	{
		if (gc == null)
		{
			return null;
		}
		StringBuffer r = new StringBuffer(24);
		for (int i=0; i<fmt.length(); i++)
		{
			// Longer tokens are tested first so "YYYY" is not read as two "YY" and "MMMM" is not
			// read as "MMM" or "MM". The index moves by the token length minus one because the
			// loop adds one. Letters that form no token, such as a lone "M", are copied as they
			// are.
			if (fmt.startsWith("YYYY", i))
			{
				r.append(Integer.toString(gc.get(Calendar.YEAR)));
				i += 3;
			}
			else if (fmt.startsWith("YY", i))
			{
				r.append(NumberUtil.formatInt(gc.get(Calendar.YEAR)%100,2));
				i++;
			}				
			else if (fmt.startsWith("MMMM", i))
			{
				r.append(nomMois[gc.get(Calendar.MONTH)%12]);
				i += 3;
			}
			else if (fmt.startsWith("MMM", i))
			{
				r.append(sigleMois[gc.get(Calendar.MONTH)%12]);
				i += 2;
			}
			else if (fmt.startsWith("MM", i))
			{
				r.append(NumberUtil.formatInt(gc.get(Calendar.MONTH)+1,2));
				i++;
			}
			else if (fmt.startsWith("DD", i))
			{
				r.append(NumberUtil.formatInt(gc.get(Calendar.DATE),2));
				i++;
			}
			else if (fmt.startsWith("D", i))
			{
				r.append(jours[gc.get(Calendar.DAY_OF_WEEK)]);
			}
			else if (fmt.startsWith("HH", i))
			{
				r.append(NumberUtil.formatInt(gc.get(Calendar.HOUR_OF_DAY),2));
				i++;
			}
			else if (fmt.startsWith("MI", i))
			{
				r.append(NumberUtil.formatInt(gc.get(Calendar.MINUTE),2));
				i++;
			}
			else if (fmt.startsWith("SS", i))
			{
				r.append(NumberUtil.formatInt(gc.get(Calendar.SECOND),2));
				i++;
			}
			else
			{
				r.append(fmt.charAt(i));
			}
		}
		return r.toString();
	}

	public static String getSigleMois(int m)
	{
		return sigleMois[m%12];
	}
	
	public static String getNomMois(int m)
	{
		return nomMois[m%12];
	}
	
	/**
	 * Indique si le paramètre 'annee' est bissextile ou pas
	 */
	public static boolean isBissextile(int annee)
	{
		// Divisible by 4 but not by 100, or a century whose hundreds are divisible by 4, e.g. 2000
		// is a leap year and 1900 is not.
		if ((annee%100 != 0 && annee%4 == 0) || (annee%100 == 0 && (annee/100)%4 == 0))
		{
			return true;
		}
		return false;
	}

	/**
	 * Indique si l'année de la date d est bissextile ou pas
	 */
	public static boolean isBissextile(Date d)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		return isBissextile(gc.get(gc.YEAR));
	}
	
	/**
	 * Retourne le numéro de jour correspondant à la date,
	 * voir {@link #getJour(int,int,int)}
	 */
	public static long getJour(Date d)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		return getJour(gc);
	}
	
	/**
	 * Retourne le numéro de jour correspondant à la date,
	 * voir {@link #getJour(int,int,int)}
	 */
	public static long getJour(GregorianCalendar gc)
	{
		return getJour(gc.get(gc.YEAR), gc.get(gc.MONTH), gc.get(gc.DAY_OF_MONTH));
	}

	/**
	 * Retourne le numéro de jour correspondant à une date donnée,
	 * les paramètres a, m et j correspondent à l'année, le mois et le jour
	 */
	public static long getJour(int a, int m, int j)
	{
		//Calcul du nombre de jours des années d'avant la date donnée
		long l = a*365+j+(a-1)/4;

		//Jours des mois avant le mois donné
		if (m > 0)
		{
			// m is 0-based like Calendar.MONTH. E.g. 1 March 2000 (m=2): 730000+1+499+59+1 =
			// 730560.
			l += NbJ[m-1];
		}
		//Jour supplémentaire pour le mois de février d'une année bissextile
		if (isBissextile(a) && m > 1)
		{
			l += 1;
		}

		return l;
	}

	/**
	 * Inverse de la méthode {@link #getJour(int,int,int)}
	 */
	public static Date fromJour(long l)
	{
		//Calcul de l'année
		int a = (int)((l*4)/1461);
		//Et réduction...
		int j = (int)(l-a*365-(a-1)/4);
		
		//Calcul du mois
		int m;
		int inc = 0;
		for (m=0; m<12; m++)
		{
			// Once February of a leap year is passed, inc stays 1 for all later months. With j=61
			// in 2000 the loop stops at m=2, then j = 61-59-1 = 1, which is 1 March.
			if (isBissextile(a) && m == 1)
			{
				inc = 1;
			}
			if ((NbJ[m]+inc) >= j)
			{
				break;
			}
		}

		//Calcul du jour
		if (m > 0)
		{
			j -= NbJ[m-1];
		}
		if (inc > 0 && m > 1)
		{
			j--;
		}
		
		GregorianCalendar gc = new GregorianCalendar(a, m, j);
		return gc.getTime();
	}
		
	/**
	 * Retourne le nombre de jours d'une période donnée,
	 * DateL est la date de début sous forme de numéro de jour (voir {@link #getJour(int,int,int)}),
	 * MoisD et MoisF indiquent depuis quel mois et jusqu'à quel mois on calcule le nombre de jours
	 */
	public static long nbJoursMois(long DateL, int MoisD, int MoisF)
	{
		GregorianCalendar d = new GregorianCalendar();
		d.setTime(DateUtil.fromJour(DateL));
		// f is built from d while d is still the first of the month, so both shifts start from the
		// same day.
		d.set(Calendar.DAY_OF_MONTH, 1);

		GregorianCalendar f = new GregorianCalendar(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
		
		// A month past December rolls into the next year because the calendar is lenient.
		d.set(Calendar.MONTH, d.get(Calendar.MONTH)+MoisD%12);
		d.set(Calendar.YEAR, d.get(Calendar.YEAR)+MoisD/12);
		
		f.set(Calendar.MONTH, f.get(Calendar.MONTH)+MoisF%12);
		f.set(Calendar.YEAR, f.get(Calendar.YEAR)+MoisF/12);
		calculDernierJour(f);
		
		// The count includes both ends, e.g. MoisD=0 and MoisF=1 from January 2001 gives 1 Jan to
		// 28 Feb, which is 59 days.
		return DateUtil.getJour(f.getTime()) - DateUtil.getJour(d.getTime()) + 1;
	}

	/**
	 * Change le GregorianCalendar d passé en paramètre en le dernier jour du mois indiqué,
	 * la valeur de retour indique le numéro du dernier jour du mois
	 */
	public static int calculDernierJour(GregorianCalendar d)
	{	
		int m = d.get(Calendar.MONTH);
		int j = NbJ[m];
		if (m > 0)
		{
			// Month length is the difference of cumulative totals, e.g. February 2004 gives
			// 59-31+1 = 29.
			j -= NbJ[m-1];
		}
		if (isBissextile(d.get(Calendar.YEAR)) && m == 1)
		{
			j++;
		}
		d.set(Calendar.DATE, j);
		return j;
	}

	/**
	 * Retourne une date relative à une autre en y rajoutant un certain décalage de jours
	 * @param d date de base
	 * @param offset décalage à appliquer
	 */
	public static Date getRelativeDate(Date d, int offset)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);
		gc.add(Calendar.DATE, offset);
		return gc.getTime();
	}
	
	/**
	 * Retourne le type du jour passé en paramètre,
	 * samedi jours ouvrables ou non
	 * @param d la date à traiter
	 * @param samedi indique si un samedi est considéré comme jour de week-end ou pas
	 */
	public static int getFerie(Date d, boolean samedi)
	{
		int ret = JOUR_OUVRABLE;
		Date[] joursFeries = getJoursFeries(d);
		GregorianCalendar gc = new GregorianCalendar();
		GregorianCalendar gcTemp = new GregorianCalendar();
		gc.setTime(d);

		//Samedi, dimanche (dimanche == 1)
		int dow = gc.get(Calendar.DAY_OF_WEEK);
		// Sunday always counts as weekend. Saturday counts only when samedi is true.
		if (dow == Calendar.SUNDAY || (samedi && dow == Calendar.SATURDAY))
		{
			ret = WEEK_END;
		}
		for (int i=0; i<joursFeries.length; i++)
		{
			gcTemp.setTime(joursFeries[i]);
			// Only day and month are compared, so the time of day stored in the holiday dates does
			// not matter.
			if (gc.get(Calendar.DATE) == gcTemp.get(Calendar.DATE)
				&& gc.get(Calendar.MONTH) == gcTemp.get(Calendar.MONTH))
			{
				if (ret == WEEK_END)
				{
					return WE_FERIE;
				}
				return FERIE;
			}
		}
		return ret;
	}

	/**
	 * Identique à l'appel de getFerie(Date,true)
	 */
	public static int getFerie(Date d)
	{
		return getFerie(d, true);
	}
	
	/**
	 * Indique si le jour passé en paramètre est ferié ou pas, samedi jours ouvrables ou non
	 * @param d le jour à tester
	 * @param samedi indique si on considère un samedi comme jour de week-end ou pas
	 */
	public static boolean isFerie(Date d, boolean samedi)
	{
		if (getFerie(d, samedi) == JOUR_OUVRABLE)
		{
			return false;
		}
		return true;
	}	

	/**
	 * Identique à l'appel de isFerie(Date,true)
	 */
	public static boolean isFerie(Date d)
	{
		return isFerie(d, true);
	}	

	/**
	 * Retourne une liste des jours fériés de l'année courante
	 */
	public static Date[] getJoursFeries()
	{
		return getJoursFeries(new Date());
	}

	/**
	 * Retourne une liste des jours fériés de l'année d'une date spécifiée.
	 */
	public static Date[] getJoursFeries(Date d)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d);

		int annee = gc.get(Calendar.YEAR);			
		Date[] jf = new Date[10];
		jf[0] = new GregorianCalendar(annee, Calendar.JANUARY, 1).getTime();
		jf[2] = new GregorianCalendar(annee, Calendar.MAY, 1).getTime();
		jf[5] = new GregorianCalendar(annee, Calendar.JULY, 21).getTime();
		jf[6] = new GregorianCalendar(annee, Calendar.AUGUST, 15).getTime();
		jf[7] = new GregorianCalendar(annee, Calendar.NOVEMBER, 1).getTime();
		jf[8] = new GregorianCalendar(annee, Calendar.NOVEMBER, 11).getTime();
		jf[9] = new GregorianCalendar(annee, Calendar.DECEMBER, 25).getTime();
		
		//Les 3 dates "relatives" à Pâques: lundi de Pâques, Ascension, lundi de Pentecôte
		jf[1] = getRelativeDate(paques(d), 1);
		// Easter Monday +38 is Ascension (Easter +39), and +49 is Pentecost Monday (Easter +50).
		jf[3] = getRelativeDate(jf[1], 38);
		jf[4] = getRelativeDate(jf[1], 49);

		return jf;
	}
	
	/**
	 * Retourne une date correspondant à Pâques
	 */
	private static Date paques(Date d)
	{
		GregorianCalendar gc = new GregorianCalendar();
		GregorianCalendar gcPaques = new GregorianCalendar();
		// Gauss's method with these constants holds only from 1900 to 2099.
		if (d.before(minPaques) || d.after(maxPaques))
		{
			return null;
		}
		gc.setTime(d);
		int annee = gc.get(gc.YEAR);
		// E.g. 2024: annee%19 = 10, r = 214%30 = 4, t = 33%7 = 5, u = 9, which gives 31 March.
		int r = (19*(annee%19)+24)%30;
		
		// These are Gauss's two exceptions for late dates.
		if (r == 29)
		{
			r = 28;
		}
		else if (r == 28 && (annee%19) > 10)
		{
			r = 27;
		}

		int t = (2*(annee %4)+4*(annee %7)+6*r+5)%7;
		int u = r+t;
		int mois;
		int jour;
		if (u < 10)
		{
			mois = 3;
			jour = u+22;
		}
		else
		{
			mois = 4;
			jour = u-9;
		}
		//GregorianCalendar.MONTH commence à 0,
		//le mois est donc la valeur de Pâques à -1
		gcPaques.set(annee, mois-1, jour);
		return gcPaques.getTime();
	}
}
