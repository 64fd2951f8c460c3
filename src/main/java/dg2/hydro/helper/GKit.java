package dg2.hydro.helper;

import be.pridetia.util.DateUtil;
import be.pridetia.util.NumberUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Le graphe des mesures d'un groupe. Il est dessiné dans un espace logique
 * de w x h unités, mis à l'échelle du panneau au-dessus de la ligne de message:
 * fScaleX et fScaleY sont les pixels par unité logique.
 */
public class GKit extends Panel
{
	static public final double NOVALHEIGHT = GDef.NOVALHEIGHT;
	// 0: les axes, k+1: la courbe k, 7: les messages
	static public final Color[] crColor = {
		Color.black, Color.blue, Color.red, new Color( 0, 128, 0 ),
		Color.magenta, Color.orange, new Color( 0, 128, 128 ), Color.black
	};

	public GCourbe[] ValueData = new GCourbe[0];
	public double fScaleX = 1.0, fScaleY = 1.0;
	public double fX0, fY0, fXw, fYh;		// la zone du graphe, en unités logiques
	public int jdeb, jfin;					// premier pas affiché, pas après le dernier
	public byte cAxeY, cTypeGraphe, cPas, cLibX;
	public boolean bClip;
	public int nIdxMin, nIdxMax;
	public double fClipMin, fClipMax;

	private double fW, fH;
	private byte nDec;
	private boolean bGrilleX, bGrilleY;
	private String szUnites;
	private double fStepY;
	private int nDecY;

	public GKit( double w, double h, boolean c )
	{
		setLayout( new BorderLayout() );
		setBackground( Color.white );
		fW = w;
		fH = h;
		fX0 = 30.0;
		fY0 = 14.0;
		fXw = w - fX0 - 8.0;
		fYh = h - fY0 - 24.0;
	}

	public static double log10( double v )
	{
		return Math.log10( v );
	}

	public int OuvrirGraphe( int ap, byte ndec, byte pas )
	{
		ValueData = new GCourbe[ap];
		nDec = ndec;
		cPas = pas;
		szUnites = null;
		bClip = false;
		return 0;
	}

	public void DefAxeX( byte lib, boolean grille, String titre )
	{
		cLibX = lib;
		bGrilleX = grille;
	}

	public void DefAxeY( byte type, byte cote, boolean grille, String titre, double ref )
	{
		cAxeY = type;
		bGrilleY = grille;
		szUnites = titre;
	}

	public void DefCourbe( int n, byte trait, boolean marque, boolean barre, boolean visible, Mesure m )
	{
		ValueData[n] = new GCourbe( m );
	}

	/**
	 * Calcule les pas affichés et l'échelle verticale, puis redessine:
	 * tout le graphe, ou la sélection nIdxMin..nIdxMax, fClipMin..fClipMax avec bClip.
	 */
	public void SetRedraw( boolean b )
	{
		int i, j, e, n = 0;
		double v, p, min = 9.9e19, max = -9.9e19;

		if ( !b )
			return;

		// Les courbes plus courtes sont complétées de valeurs manquantes.
		for ( i=0; i<ValueData.length; i++ )
			n = Math.max( n, ValueData[i].fVal.length );
		for ( i=0; i<ValueData.length; i++ )
			if ( ValueData[i].fVal.length < n ) {
				double[] f = new double[n];
				java.util.Arrays.fill( f, GDef.NO_VAL_FLOAT );
				System.arraycopy( ValueData[i].fVal, 0, f, 0, ValueData[i].fVal.length );
				ValueData[i].fVal = f;
			}

		if ( bClip ) {
			jdeb = nIdxMin;
			jfin = Math.min( nIdxMax+1, n );
			min = fClipMin;
			max = fClipMax;
		}
		else {
			jdeb = 0;
			jfin = n;
			for ( i=0; i<ValueData.length; i++ )
				for ( j=0; j<n; j++ )
					if (( v = ValueData[i].fVal[j] ) > GDef.THRESH_VAL_FLOAT ) {
						min = Math.min( min, v );
						max = Math.max( max, v );
					}
			if ( min > max ) {
				min = 0.0;
				max = 1.0;
			}
			else if ( min == max ) {
				min -= 1.0;
				max += 1.0;
			}
		}

		// Pas des graduations: l'écart pour cinq graduations, dont la mantisse
		// est portée au plus petit fTabEch qui la couvre.
		v = ( max - min )/5.0;
		e = (int)Math.floor( log10( v ) );
		p = Math.pow( 10.0, e );
		for ( i=0; i<GDef.MAXECH && v/p > GDef.fTabEch[i]; i++ ) ;
		if ( i == GDef.MAXECH ) {
			i = 0;
			e++;
			p *= 10.0;
		}
		fStepY = GDef.fTabStep[i]*p;
		nDecY = Math.max( nDec, GDef.nNbDec[i] - e );
		if ( !bClip ) {
			min = Math.floor( min/fStepY + 1e-9 )*fStepY;
			max = Math.ceil( max/fStepY - 1e-9 )*fStepY;
		}

		for ( i=0; i<ValueData.length; i++ ) {
			ValueData[i].fYInf = min;
			ValueData[i].fYSup = max;
			ValueData[i].fYScale = fYh/( max - min );
		}

		repaint();
	}

	public void doLayout()
	{
		super.doLayout();

		// Le graphe occupe le panneau au-dessus de ses composants.
		int h = getSize().height;
		for ( int i=0; i<getComponentCount(); i++ )
			h = Math.min( h, getComponent(i).getY() );
		fScaleX = getSize().width/fW;
		fScaleY = h/fH;
	}

	public boolean handleEvent( Event evt )
	{
		// Un clic donne le clavier au graphe, pour <Echap>.
		if ( evt.id == Event.MOUSE_DOWN )
			requestFocus();
		return super.handleEvent( evt );
	}

	private int X( double x )
	{
		return (int)( x*fScaleX );
	}
	private int Y( double y )
	{
		return (int)( y*fScaleY );
	}

	public void paint( Graphics g )
	{
		FontMetrics fm = g.getFontMetrics();
		int i, j, k, x, y, xp = 0, yp = 0, n = jfin - jdeb, h = fm.getAscent();
		int x0 = X( fX0 ), y0 = Y( fY0 ), x1 = X( fX0 + fXw ), y1 = Y( fY0 + fYh );
		boolean bPrec;
		double v;
		String s;
		GCourbe c;

		// Les unités, puis le nom de chaque courbe dans sa couleur
		x = 4;
		if ( szUnites != null ) {
			g.setColor( crColor[0] );
			g.drawString( szUnites, x, h + 2 );
			x += fm.stringWidth( szUnites ) + 16;
		}
		for ( k=0; k<ValueData.length; k++ ) {
			g.setColor( crColor[k+1] );
			g.drawString( ValueData[k].mes.getNom(), x, h + 2 );
			x += fm.stringWidth( ValueData[k].mes.getNom() ) + 16;
		}

		if ( n > 0 ) {
			c = ValueData[0];

			// Graduations de l'axe Y
			k = (int)Math.floor( c.fYSup/fStepY + 1e-6 );
			for ( i=(int)Math.ceil( c.fYInf/fStepY - 1e-6 ); i<=k; i++ ) {
				y = Y( fY0 + ( c.fYSup - i*fStepY )*c.fYScale );
				if ( bGrilleY ) {
					g.setColor( Color.lightGray );
					g.drawLine( x0, y, x1, y );
				}
				g.setColor( crColor[0] );
				g.drawLine( x0 - 3, y, x0, y );
				s = NumberUtil.formatDouble( i*fStepY, nDecY ).trim();
				g.drawString( s, x0 - 5 - fm.stringWidth( s ), y + h/2 - 1 );
			}

			// Les jours sous l'axe X: la valeur j est l'heure j+1 depuis le premier jour
			if ( cPas == GDef.PAS_H )
				for ( j=jdeb - jdeb%24; j<jfin; j+=24 ) {
					xp = X( fX0 + ( Math.max( j, jdeb ) - jdeb )*fXw/n );
					x = X( fX0 + ( Math.min( j+24, jfin ) - jdeb )*fXw/n );
					if ( j >= jdeb ) {
						if ( bGrilleX ) {
							g.setColor( Color.lightGray );
							g.drawLine( xp, y0, xp, y1 );
						}
						g.setColor( crColor[0] );
						g.drawLine( xp, y1, xp, y1 + 4 );
					}
					g.setColor( crColor[0] );
					s = DateUtil.format( DateUtil.fromJour( c.lDateD + j/24 ), "DD/MM" );
					if ( fm.stringWidth( s ) < x - xp )
						g.drawString( s, ( xp + x - fm.stringWidth( s ) )/2, Y( fY0 + fYh + NOVALHEIGHT ) + h + 4 );
				}

			// Les courbes: la valeur j au centre de sa colonne, coupées aux valeurs manquantes
			Graphics gc = g.create();
			gc.clipRect( x0, y0, x1 - x0 + 1, y1 - y0 + 1 );
			for ( k=0; k<ValueData.length; k++ ) {
				c = ValueData[k];
				g.setColor( crColor[k+1] );
				gc.setColor( crColor[k+1] );
				bPrec = false;
				for ( j=jdeb; j<jfin; j++ ) {
					x = X( fX0 + ( j-jdeb+0.5 )*fXw/n );
					v = c.fVal[j];
					if ( v <= GDef.THRESH_VAL_FLOAT ) {
						// Valeur manquante: un trait NOVALHEIGHT sous le graphe
						y = Y( fY0 + fYh + NOVALHEIGHT );
						g.drawLine( x - 2, y, x + 2, y );
						bPrec = false;
					}
					else {
						y = Y( fY0 + ( c.fYSup - v )*c.fYScale );
						gc.drawLine( bPrec ? xp : x, bPrec ? yp : y, x, y );
						xp = x;
						yp = y;
						bPrec = true;
					}
				}
			}
			gc.dispose();
		}

		g.setColor( crColor[0] );
		g.drawRect( x0, y0, x1 - x0, y1 - y0 );
	}
}
