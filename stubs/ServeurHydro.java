/*
 * Doublure du serveur web de l'applet (ce n'est pas le vrai serveur): sur localhost,
 * elle sert les fichiers de la code base (la carte) et répond à hyregion.do et
 * hygroup.do à partir du fichier de données stubs/hydro.txt.
 */
package stubs;

import be.pridetia.util.DateUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import dg2.hydro.helper.GDef;
import dg2.hydro.helper.Mesure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ServeurHydro implements HttpHandler
{
	private HttpServer serveur;
	private File racine;
	private List lignes;

	/**
	 * @param port le port sur localhost, 0 pour un port libre
	 * @param racine le dossier servi à la code base
	 * @param donnees le fichier des régions et des mesures
	 */
	public ServeurHydro( int port, File racine, File donnees ) throws IOException
	{
		this.racine = racine;
		lignes = Files.readAllLines( donnees.toPath(), StandardCharsets.UTF_8 );
		serveur = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
		serveur.createContext( "/", this );
		serveur.start();
	}

	public URL getCodeBase() throws IOException
	{
		return new URL( "http", "localhost", serveur.getAddress().getPort(), "/" );
	}

	public void stop()
	{
		serveur.stop( 0 );
	}

	public void handle( HttpExchange ex ) throws IOException
	{
		String chemin = ex.getRequestURI().getPath();
		String q = ex.getRequestURI().getRawQuery();
		String param = "";
		if ( q != null && q.startsWith( "param=" ) )
			param = URLDecoder.decode( q.substring( 6 ), "UTF-8" );
		byte[] corps;
		int code = 200;

		if ( "/hyregion.do".equals( chemin ) )
			corps = region( param );
		else if ( "/hygroup.do".equals( chemin ) )
			corps = groupe( param );
		else {
			File f = new File( racine, chemin );
			if ( chemin.indexOf( ".." ) < 0 && f.isFile() )
				corps = Files.readAllBytes( f.toPath() );
			else {
				corps = new byte[0];
				code = 404;
			}
		}
		ex.sendResponseHeaders( code, corps.length == 0 ? -1 : corps.length );
		OutputStream os = ex.getResponseBody();
		os.write( corps );
		os.close();
	}

	/** Les groupes de la région, un par ligne: TYPE|GROUPE|LIBELLE. */
	private byte[] region( String region )
	{
		StringBuffer sb = new StringBuffer();
		String debut = "R|" + region + "|";
		for ( int i=0; i<lignes.size(); i++ ) {
			String l = (String)lignes.get( i );
			if ( l.startsWith( debut ) )
				sb.append( l.substring( debut.length() ) ).append( '\n' );
		}
		return sb.toString().getBytes( StandardCharsets.UTF_8 );
	}

	/** Le Vector sérialisé des mesures du groupe. */
	private byte[] groupe( String groupe ) throws IOException
	{
		Vector v = new Vector();
		String debut = "M|" + groupe + "|";
		for ( int i=0; i<lignes.size(); i++ ) {
			String l = (String)lignes.get( i );
			if ( !l.startsWith( debut ) )
				continue;
			StringTokenizer st = new StringTokenizer( l.substring( debut.length() ), "|" );
			Mesure m = new Mesure();
			m.setCodeMesure( st.nextToken() );
			m.setNom( st.nextToken() );
			m.setRiviere( st.nextToken() );
			m.setMesure( st.nextToken() );
			m.setPasTemps( GDef.PAS_H );
			m.setDebut( DateUtil.parse( st.nextToken() ) );
			StringTokenizer sv = new StringTokenizer( st.nextToken(), " " );
			double[] val = new double[sv.countTokens()];
			for ( int j=0; j<val.length; j++ )
				val[j] = Double.parseDouble( sv.nextToken() );
			m.setVal( val );
			v.addElement( m );
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream( bos );
		out.writeObject( v );
		out.close();
		return bos.toByteArray();
	}
}
