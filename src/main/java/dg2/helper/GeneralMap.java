package dg2.helper;

import be.pridetia.http.Area;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Une carte cliquable: une image et les zones d'une imagemap.
 * Un clic dans une zone l'annonce par la propriété "Area".
 */
public class GeneralMap extends Canvas	{
	private Image image;
	private Vector zones;
	private Dimension taille;

	/**
	 * @param base l'URL où se trouvent l'image et l'imagemap
	 * @param img le chemin de l'image
	 * @param map le chemin de l'imagemap (balises &lt;area&gt;)
	 * @param areaClass la classe des zones, qui étend Area
	 */
	public GeneralMap(URL base, String img, String map, String areaClass, int width, int height)	{
		taille=new Dimension(width, height);
		try	{
			image=Toolkit.getDefaultToolkit().getImage(new URL(base, img));
		} catch (MalformedURLException e)	{
			e.printStackTrace();
		}
		zones=Area.parseMap(base, map, areaClass);
	}

	public Dimension getPreferredSize()	{
		return taille;
	}

	public Dimension getMinimumSize()	{
		return taille;
	}

	public void paint(Graphics g)	{
		if(image!=null)	g.drawImage(image, 0, 0, this);
	}

	public boolean mouseDown(Event evt, int x, int y)	{
		Area a=Area.getArea(zones, x, y);
		if(a!=null)	firePropertyChange("Area", null, a);
		return true;
	}
}
