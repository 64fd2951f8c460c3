package dg2.hydro.helper;

import java.awt.Color;
import java.awt.Label;

/**
 * La ligne de message sous le graphe.
 */
public class GMsg extends Label
{
	public void setText( String text, Color c )
	{
		setForeground( c );
		setText( text );
	}
}
