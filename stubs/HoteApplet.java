/*
 * Doublure de l'hôte de l'applet (ce n'est pas un navigateur): une Frame qui tient
 * une HyApplet et lui donne son contexte. showDocument et showStatus impriment ce
 * qu'on leur demande. main démarre aussi la doublure du serveur (ServeurHydro):
 *   paramètres: nom=valeur (ciblegraph, cibleprint); -Dport=8080 par défaut.
 */
package stubs;

import dg2.hyapplet.HyApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

public class HoteApplet extends Frame implements AppletStub, AppletContext
{
	private HyApplet applet = new HyApplet();
	private ServeurHydro serveur;
	private URL base;
	private Properties params;

	public HoteApplet( ServeurHydro serveur, Properties params ) throws IOException
	{
		super( "Carte hydrologique" );
		this.serveur = serveur;
		this.params = params;
		base = serveur.getCodeBase();

		applet.setStub( this );
		applet.init();
		add( "Center", applet );
		pack();
		setVisible( true );
		applet.start();

		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e )
			{
				fermer();
			}
		} );
	}

	public void fermer()
	{
		applet.stop();
		applet.destroy();
		dispose();
		serveur.stop();
	}

	public static void main( String[] args ) throws IOException
	{
		Properties p = new Properties();
		for ( int i=0; i<args.length; i++ ) {
			int eq = args[i].indexOf( '=' );
			p.put( args[i].substring( 0, eq ), args[i].substring( eq+1 ) );
		}
		int port = Integer.getInteger( "port", 8080 ).intValue();
		new HoteApplet( new ServeurHydro( port, new File( "src/main/webapp" ), new File( "stubs/hydro.txt" ) ), p );
	}

	// AppletStub
	public boolean isActive()
	{
		return isVisible();
	}
	public URL getDocumentBase()
	{
		return base;
	}
	public URL getCodeBase()
	{
		return base;
	}
	public String getParameter( String name )
	{
		return params.getProperty( name );
	}
	public AppletContext getAppletContext()
	{
		return this;
	}
	public void appletResize( int width, int height )
	{
	}

	// AppletContext
	public void showDocument( URL url )
	{
		// Prints the URL and opens nothing, unlike a browser's AppletContext, which shows the
		// page. HyAppletTest reads this output.
		System.out.println( "showDocument: " + url );
	}
	public void showDocument( URL url, String target )
	{
		System.out.println( "showDocument: " + url + " (" + target + ")" );
	}
	public void showStatus( String status )
	{
		System.out.println( "showStatus: " + status );
	}
	public Image getImage( URL url )
	{
		// Always null here, whereas a browser's AppletContext returns the image for the URL.
		return null;
	}
	public AudioClip getAudioClip( URL url )
	{
		return null;
	}
	public Applet getApplet( String name )
	{
		return null;
	}
	public Enumeration getApplets()
	{
		return null;
	}
	public void setStream( String key, InputStream stream )
	{
	}
	public InputStream getStream( String key )
	{
		return null;
	}
	public Iterator getStreamKeys()
	{
		return null;
	}
}
