/*
 * Adds mouse and keyboard interaction and a message bar to the GKit graph. A left click picks the
 * curve nearest the pointer in the clicked column, marks it with an XOR crosshair and shows its
 * value. A left drag draws an XOR rubber band, and on release it becomes the index and value clip
 * window before a redraw. A right click or Escape removes the clip.
 */
package dg2.hydro.helper;

import be.pridetia.util.DateUtil;
import be.pridetia.util.NumberUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

public class GKitIO extends GKit
{
	/**
	 * X1/Y1 hold the drawn crosshair in pixels, -1 meaning none; X2/Y2 hold the last rubber-band
	 * corner.
	 */
	int nMarkX1, nMarkY1, nMarkX2, nMarkY2;
	protected int nOldMX, nOldMY;
	protected boolean bDrag, bRight;

	protected GMsg msg = new GMsg();

	/**
	 * Last TesterCourbe hit: curve, column, crosshair position in graph units, label, day and
	 * hour; nCTC is -1 after a miss.
	 */
	private int nCTC, nVTC;
	private double xTC, yTC;
	private String szTextTC;
	private long lDTC;
	private int nHTC;

	public GKitIO(double w, double h, boolean c) {
		super(w, h, c);

		add("South", msg);
		msg.setBackground(Color.lightGray);
	}
	public GKitIO(boolean c) {
		this(240.0, 180.0, c);
	}
	public GKitIO(double w, double h) {
		this(w, h, false);
	}
	public GKitIO() {
		this(240.0, 180.0, false);
	}

	public int OuvrirGraphe(int ap, byte ndec, byte pas)
	{
		AfficherMessage("", 7);
		return super.OuvrirGraphe(ap, ndec, pas);
	}

	public Dimension preferredSize()
	{
		return new Dimension(600, 336);
	}
	public Dimension minimumSize()
	{
		return new Dimension(400, 316);
	}

	public void paint(Graphics g)
	{
		// A repaint wipes the XOR marks, so the crosshair is forgotten here; otherwise
		// EffacerMarque would XOR it back on.
		nMarkY2 = nMarkX2 = nMarkY1 = nMarkX1 = -1;

		super.paint(g);
	}

	public boolean mouseDown(java.awt.Event evt, int x, int y)
	{
		AfficherMessage("", 7);
		// In the AWT 1.0 event model the meta flag marks the right button.
		bRight = (evt.modifiers & Event.META_MASK) != 0;

		if ( bRight ) {
			bClip = false;
			SetRedraw(true);
		}
		else {
			nOldMX = x;
			nOldMY = y;
			nMarkX2 = x;
			nMarkY2 = y;

			EffacerMarque();
		}

		return false;
	}

	public boolean mouseDrag(java.awt.Event evt, int x, int y)
	{
		if ( ! bRight && ( nMarkX2 != x || nMarkY2 != y )) {

			Graphics g = getGraphics();
			g.setXORMode(java.awt.Color.white);

			// Drawing the previous rectangle again in XOR erases it before the new one is drawn;
			// on the first drag there is none.
			if ( bDrag )
				g.drawRoundRect(Math.min(nMarkX2, nOldMX), Math.min(nMarkY2, nOldMY), Math.abs(nMarkX2-nOldMX), Math.abs(nMarkY2-nOldMY), 0, 0);
			g.drawRoundRect(Math.min(x, nOldMX), Math.min(y, nOldMY) , Math.abs(x-nOldMX) , Math.abs(y-nOldMY ), 0, 0);

			g.setPaintMode();
			g.dispose();

			nMarkX2 = x;
			nMarkY2 = y;

			bDrag = true;
		}

		return false;
	}

	public boolean mouseUp(java.awt.Event evt, int x, int y)
	{
		int nMin, nMax;
		double max, min, v, my, dx, dy, fXStep2, fYMax, fYMin;

		if ( bRight )
			return true;

		if ( nOldMX == x && nOldMY == y ) { // Clic

			dx = x / fScaleX;
			dy = y / fScaleY;

			if ( TesterCourbe( dx, dy )>=0 && nCTC >= 0 ) {
				AfficherMarque( xTC, yTC);
				AfficherMessage( szTextTC, nCTC+1 );
			}

		}
		else { //Selection
			if ( bDrag ) {
				Graphics g = getGraphics();
				g.setXORMode(java.awt.Color.white);

				g.drawRoundRect(Math.min(nMarkX2, nOldMX), Math.min(nMarkY2, nOldMY), Math.abs(nMarkX2-nOldMX), Math.abs(nMarkY2-nOldMY), 0, 0);

				g.setPaintMode();
				g.dispose();
			}

			fXStep2 = fXw/( jfin-jdeb )/2.0;

			// On a logarithmic axis (cAxeY 2) the value interpolation is done on log10 values and
			// converted back with pow.
			if ( cAxeY == 2 ) {
				max = log10( ValueData[0].fYSup );
				min = log10( ValueData[0].fYInf );
			}
			else {
				max = ValueData[0].fYSup;
				min = ValueData[0].fYInf;
			}

			dx = nOldMX / fScaleX;
			dy = nOldMY / fScaleY;

			if ( dx < fX0 )
				dx = fX0;
			else if ( dx > fX0 + fXw )
				dx = fX0 + fXw;
			// Example: fX0 10, fXw 100, jdeb 0, jfin 10 and dx 37 give 32/100*10-0.5 = 2.7,
			// truncated to column 2, centred at 35.
			nMin = jdeb + (int)(( dx + fXStep2 - fX0 )/fXw*( jfin-jdeb ) - 0.5);

			if ( dy < fY0 ) {
				v = max;
				dy = fY0;
			}
			else if ( dy > fY0 + fYh ) {
				v = min;
				dy = fY0 + fYh;
			}
			else
				v = max-( dy - fY0 )*( max - min )/fYh;

			fYMin = cAxeY == 2 ? Math.pow( 10.0, v ) : v;

			dx = x / fScaleX;
			dy = y / fScaleY;

			if ( dx < fX0 )
				dx = fX0;
			else if ( dx > fX0 + fXw )
				dx = fX0 + fXw;
			nMax = jdeb + (int)(( dx + fXStep2 - fX0 )/fXw*( jfin-jdeb ) - 0.5);

			if ( dy < fY0 ) {
				v = max;
				dy = fY0;
			}
			else if ( dy > fY0 + fYh ) {
				v = min;
				dy = fY0 + fYh;
			}
			else
				v = max-( dy - fY0 )*( max - min )/fYh;

			fYMax = cAxeY == 2 ? Math.pow( 10.0, v ) : v;

			// A selection with no width or no height leaves the current view unchanged.
			if ( nMax == nMin || fYMax == fYMin )
				return false;

			// Dragging left or upward yields reversed bounds, so both ranges are put in ascending
			// order.
			if ( nMax < nMin ) {
				int i = nMax;
				nMax = nMin;
				nMin = i;
			}
			if ( fYMax < fYMin ) {
				my = fYMax;
				fYMax = fYMin;
				fYMin = my;
			}

			bClip = true;

			nIdxMin = nMin;
			nIdxMax = nMax;
			fClipMin = fYMin;
			fClipMax = fYMax;

			SetRedraw(true);
		}

		return false;
	}

	public boolean keyDown(java.awt.Event evt, int key)
	{
		if ( key == Event.ESCAPE ) { // <Echap>
			bClip = false;
			
			SetRedraw(true);
		}

		return false;
	}

	// ============================================

	int AfficherMessage( String text, int c )
	{
		// When cLibX is 3, colour indexes 1 to 4 shift down one, with 1 wrapping to 4; 7, used to
		// clear, is unchanged.
		if ( cLibX == 3 && c>0 && c<5 ) {
			c--;
			if ( c==0 ) c = 4;
		}

		msg.setText(text, crColor[c]);
	
		return 0;
	}
	
	int TesterCourbe( double mx, double my )
	{
		nCTC = nVTC = -1;

		// Points in the NOVALHEIGHT bands above and below the plot still count, since missing
		// values are placed there.
		if ( mx < fX0 || mx > fX0 + fXw || my < fY0 - NOVALHEIGHT || my > fY0 + fYh + NOVALHEIGHT )
			return -1;
			
		double fXStep2 = fXw/( jfin-jdeb )/2.0;
		
		int
			i, j, k = -1, t;
		long lD;
		double
			y, v, dy, min = 0.0, max = 0.0,
				e = 9.9e19;
		String szT;

		j = jdeb + (int)(( mx + fXStep2 - fX0 )/fXw*( jfin-jdeb ) - 0.5);

		// Type 1 has two curves with their own scales. Curve 0 rises from the bottom edge and
		// curve 1 hangs from the top, and each puts missing values beyond its own base line.
		if ( cTypeGraphe == 1 ) {
			for (i=0; i<2; i++)
			{
				min = ValueData[i].fYInf;
				y = ValueData[i].fVal[j];
				if ( y <= GDef.THRESH_VAL_FLOAT )	// Pas de donnee a ce moment
					v = ( i== 0 ? fY0 + fYh + NOVALHEIGHT : fY0 - NOVALHEIGHT );
				else
				if ( i== 0 ) {
					v = fY0 + fYh - ( y - min ) * ValueData[0].fYScale;
				}
				else
					v = fY0 + ( y - min ) * ValueData[1].fYScale;

				if (( dy = v - my )<0 )
					dy = -dy;
				if ( dy < e ) {
					e = dy;
					k = i;

					yTC = v;
				}
			}
		}
		else
		{
			// Other types place every curve on curve 0's scale, measured down from its upper
			// bound, or from log10 of it on a log axis.
			if ( cAxeY == 2 )
				max = log10( ValueData[0].fYSup );
			else
				min = ValueData[0].fYInf;

			for (i=0; i<ValueData.length; i++)
			{
				y = ValueData[i].fVal[j];

				if ( y <= GDef.THRESH_VAL_FLOAT ) // Pas de valeur a ce moment
					v = fY0 + fYh + NOVALHEIGHT;
				else {
					if ( cAxeY == 2 )
						y = log10( y );

					v = fY0 + ( ( cAxeY == 2 ? max : ValueData[0].fYSup ) - y ) * ValueData[0].fYScale;
				}
	
				if (( dy = v - my )<0 )
					dy = -dy;
				if ( dy<e )
				{
					e = dy;
					k = i;
					yTC = v;
				}
			}
		}

		if ( k>= 0 ) {
			nVTC = j;
			nCTC = k;

			xTC = fX0 + ( j-jdeb+0.5 ) * fXw/( jfin-jdeb );

			// Type 2 curves each carry their own start day and time offset; other types date every
			// column from curve 0.
			lD =  ValueData[ cTypeGraphe == 2 ? k : 0 ].lDateD;
			szT = ""; t = 0;

			// Hourly example: t = 50 adds 2 days and labels the hour 50%24+1 = 3h.
			switch( cPas ) {
			case GDef.PAS_H:
				t = j;
				if ( cTypeGraphe == 2 )
					t -= ValueData[k].nOffsetT;
				lD += (t/24);
				szT = " à " + Integer.toString( (t%24)+1) + "h";
				break;
			case GDef.PAS_J:
				lD += j;
				if ( cTypeGraphe == 2 )
					lD -= ValueData[k].nOffsetT;
				break;
			default:
				t = j;
				if ( cTypeGraphe == 2 )
					t -= ValueData[k].nOffsetT;
				if ( t>0 )
					lD += DateUtil.nbJoursMois( lD, 0, t-1 );
			}

			switch ( cLibX ) {
			case 3:
				szTextTC = ValueData[k].mes.getMesure() + "    " +
						GDef.getUnites ( ValueData[k].mes.getCodeMesure() ) +
						" = " +  NumberUtil.formatDouble(ValueData[k].fVal[nVTC], 3) +
						"    rang = " + Integer.toString( nVTC+1 );
				break;
			default:
				szTextTC = "    " + GDef.getUnites ( ValueData[k].mes.getCodeMesure() ) +
						" = " + NumberUtil.formatDouble(ValueData[k].fVal[nVTC], 3) +
						DateUtil.format(DateUtil.fromJour(lD), "    le DD MMMM YYYY" )+
						szT;
			}
			lDTC = lD;
			nHTC = t;
		}

		return 0;
	}
  
	public int AfficherMarque( double xPos, double yPos )
	{
		nMarkX1 = (int)( xPos*fScaleX );
		nMarkY1 = (int)( yPos*fScaleY );

		Graphics g = getGraphics();
		g.setXORMode(java.awt.Color.white);

		// Two thin rectangles form a 20-pixel crosshair in XOR. EffacerMarque draws the same shapes
		// again to remove it.
		g.fillRect( nMarkX1-10, nMarkY1, 20, 1 );
		g.fillRect( nMarkX1, nMarkY1-10, 1, 20 );
		g.setPaintMode();
		g.dispose();

		return 0;
	}
  
	public int EffacerMarque()
	{
		// Erasing only when a cross is recorded, then resetting to -1, keeps a second call from
		// drawing it back.
		if ( nMarkX1 >= 0 ) {
			Graphics g = getGraphics();
			g.setXORMode(java.awt.Color.white);
			g.fillRect( nMarkX1-10, nMarkY1, 20, 1 );
			g.fillRect( nMarkX1, nMarkY1-10, 1, 20 );
			g.setPaintMode();
			g.dispose();
		}

		nMarkY1 = nMarkX1 = -1;

		return 0;
	}
}
