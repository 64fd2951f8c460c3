/*
 * Turns one area of the clickable map into a region and loads its measurement groups from the
 * server during init. Each reply line is sorted into heights, flows or rain. GroupsChooser then
 * reads them by index through getTypeCount, getTypeMesure and getGroups.
 */
package dg2.hyapplet;

import be.pridetia.http.Area;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Zone de la carte qui charge les groupes de mesures de sa région.
 */
public class HydroArea extends Area {
	private String region;
	private Vector hauteurs;
	private Vector debits;
	private Vector pluies;
	/**
	 * The order of these labels matches the indices in getGroups: 0 heights, 1 flows, 2 rain.
	 */
	private String[] typeMesure={"Hauteurs", "Débits", "Pluies"};

	public void init(URL baseURL, Properties prop)	{
		super.init(baseURL, prop);

		// A partir du href, récupérer le code de la région
		int posEq=href.lastIndexOf('=');
		// The region is whatever follows the last '=' in href, so "map?reg=12" gives "12"; an href
		// without '=' is used whole.
		if(posEq<0)	region=href;
		else	region=href.substring(posEq+1);

		hauteurs=new Vector();
		debits=new Vector();
		pluies=new Vector();

		InputStream is=null;
		try {
			URL u=new URL(baseURL, new StringBuffer("hyregion.do?param=").append(region).toString());
			is=u.openStream();
			BufferedReader br=new BufferedReader(new InputStreamReader(is));
			String buf;

			while ((buf=br.readLine())!=null)	{
				// Lines expected as type|code|label; lines shorter than three characters are
				// skipped.
				if(buf.length()<3)	continue;
				StringTokenizer st=new StringTokenizer(buf, "|");
				String type=null;
				if(st.hasMoreTokens())	type=st.nextToken();
				String code=null;
				if(st.hasMoreTokens())	code=st.nextToken();
				String lib=null;
				if(st.hasMoreTokens())	lib=st.nextToken();

				// Any type other than "H" or "D", including a missing one, files the group under
				// rain.
				if("H".equals(type))	hauteurs.addElement(new Group(code, lib, "H"));
				else if("D".equals(type))	debits.addElement(new Group(code, lib, "D"));
				else	pluies.addElement(new Group(code, lib, "P"));
			}
			br.close();
		} catch (MalformedURLException e)	{
			e.printStackTrace();
		} catch (IOException e)	{
			e.printStackTrace();
		} finally	{
			try	{ if(is!=null)	is.close(); } catch (IOException e)	{}
		}
	}

	public int getTypeCount()	{
		return typeMesure.length;
	}

	/**
	 * Retourne le <i>i</i>-ème type de mesure.
	 */
	public String getTypeMesure(int idx)	{
		return typeMesure[idx];
	}

	/**
	 * Retourne le Vector des groupes disponibles pour le <i>idx</i>-ème type.
	 */
	public Vector getGroups(int idx)	{
		// Any index other than 0 or 1 returns the rain groups.
		switch (idx)	{
			case 0:	return hauteurs;
			case 1:	return debits;
			default:	return pluies;
		}
	}
}
