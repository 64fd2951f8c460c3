package be.pridetia.http;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Classe représentant une zone cliquable d'une imagemap
 */
public class Area implements Serializable
{
	private Rectangle r = null;
	private Polygon p = null;
	protected String href;
	protected String alt;
	protected URL baseURL;
	
	/**
	 * Parse une définition de zones selon la syntaxe des balises &lt;area&gt; du langage html
	 * @param baseURL URL de base pour l'interprétation des chemins relatifs
	 * @param mapName chemin vers le fichier contenant la définition
	 * @param mapClass classe permettant d'instancier les zones
	 */
	public static Vector parseMap(URL baseURL, String mapName, String mapClass)
	{
		Vector v = new Vector();
		java.io.InputStream is = null;
		try
		{
			if (baseURL != null)
			{
				is = new java.net.URL(baseURL, mapName).openStream();
			}
			else
			{
				is = new FileInputStream(mapName);
			}
			// The class is resolved before any tag is read, so an unknown class name ends parsing
			// with an empty vector after the stack trace.
			Class cl = Class.forName(mapClass);
			StreamTokenizer st = new StreamTokenizer(new java.io.InputStreamReader(is));
			// After the reset, only the listed ranges form words: '#', '$', '-', '.', '/', digits,
			// letters and chars 160 to 255. Because wordChars('.', '/') comes later, '/' ends up
			// as a word char, so "#x" or "dir/page.html" can be written without quotes.
			st.resetSyntax();
			st.ordinaryChar('/');
			st.whitespaceChars(0, ' ');
			st.wordChars('#', '$');
			st.wordChars('-', '-');
			st.wordChars('.', '/');
			st.wordChars('0', '9');
			st.wordChars('A', 'Z');
			st.wordChars('a', 'z');
			st.wordChars(160, 255);
			// '<', '=', '>' and ',' stay ordinary and each comes back as its own token, so a
			// coords list must be quoted to stay one value.
			st.quoteChar('\'');
			st.quoteChar('"');
			st.eolIsSignificant(false);
			// Lower-case mode affects word tokens only, so tag and attribute names match in any
			// case while quoted values keep theirs.
			st.lowerCaseMode(true);
			int type;

			while ((type = st.nextToken()) != StreamTokenizer.TT_EOF)
			{
				if (type == '<')
				{
					type = st.nextToken();
					if (type == StreamTokenizer.TT_WORD)
					{
						if (st.sval.equals("area"))
						{
							Properties prop = new java.util.Properties();
							// The first token that is not a word, such as '>', ends the attribute
							// list. Each attribute is assumed to be key, '=', value; a key without
							// '=' shifts every later pair.
							while ((type = st.nextToken()) == StreamTokenizer.TT_WORD)
							{
								String key = st.sval;
								st.nextToken(); // =
								st.nextToken(); // value
								String val = st.sval;
								prop.put(key, val);
							}
							// The class needs an accessible no-arg constructor and must extend
							// Area, otherwise the cast fails with an exception that is not caught
							// here.
							Area a = (Area)cl.newInstance();
							a.init(baseURL, prop);
							v.addElement(a);
						}
					}
				}
			}
			is.close();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (java.net.MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { if (is != null) is.close(); } catch (IOException e) {}
		}
		return v;
	}
	
	/**
	 * Retourne la zone contenant les coordonnées données,
	 * ou null si les coordonnées ne sont contenues dans aucune zone
	 */
	public static Area getArea(Vector v, int x, int y)
	{
		// The first matching area in vector order wins, so overlapping areas resolve in file
		// order.
		for (int i=0; i<v.size(); i++)
		{
			Area a = (Area)v.elementAt(i);
			if (a.contains(x, y))
			{
				return a;
			}
		}
		return null;
	}

	/**
	 * Retourne l'URL associée aux coordonnées données,
	 * ou null si les coordonnées ne sont contenues dans aucune zone
	 */
	public static String getAreaHref(Vector v, int x, int y)
	{
		for (int i=0; i<v.size(); i++)
		{
			Area a = (Area)v.elementAt(i);
			if (a.contains(x, y))
			{
				return a.getHref();
			}
		}
		return null;
	}
	
	public void init(URL baseURL, Properties prop)
	{
		this.baseURL = baseURL;
		alt = prop.getProperty("alt", "");
		href = prop.getProperty("href", "");
		String shape = prop.getProperty("shape", "rect");
		String coords = prop.getProperty("coords", "");
		StringTokenizer st = new StringTokenizer(coords, ",");
		if ("rect".equals(shape))
		{
			// Coords are two corners x1,y1,x2,y2, e.g. "10,20,50,60" gives a 40x40 rectangle at
			// (10,20). Fewer than four numbers throw NoSuchElementException.
			int x1 = Integer.parseInt(st.nextToken());
			int y1 = Integer.parseInt(st.nextToken());
			int x2 = Integer.parseInt(st.nextToken());
			int y2 = Integer.parseInt(st.nextToken());
			r = new Rectangle(x1, y1, x2-x1, y2-y1);
		}
		else if ("poly".equals(shape))
		{
			// Coords are read as x,y pairs and a trailing odd value is ignored, e.g. 7 numbers
			// give 3 points.
			int nPoints = st.countTokens()/2;
			int[] xPoints = new int[nPoints];
			int[] yPoints = new int[nPoints];
			for (int i=0; i<nPoints; i++)
			{
				xPoints[i] = Integer.parseInt(st.nextToken());
				yPoints[i] = Integer.parseInt(st.nextToken());
			}
			p = new Polygon(xPoints, yPoints, nPoints);
		}
		else if ("circle".equals(shape))
		{
			// forme non gérée: une zone vide, qui ne contient aucun point
			p = new Polygon();
		}
	}
	
	public String getHref()
	{
		return href;
	}
	
	public String getAlt()
	{
		return alt;
	}
	
	public boolean contains(int x, int y)
	{
		// When a rectangle is set it takes precedence over the polygon.
		if (r != null)
		{
			return r.contains(x, y);
		}
		return p.contains(x, y);
	}
	
	public java.awt.Rectangle getBounds()
	{
		if (r != null)
		{
			return r;
		}
		return p.getBounds();
	}
}
