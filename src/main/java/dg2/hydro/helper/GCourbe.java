package dg2.hydro.helper;

import be.pridetia.util.DateUtil;

/**
 * Une courbe du graphe: les valeurs d'une mesure et son échelle verticale.
 * Une valeur y est dessinée en fY0 + ( fYSup - y ) * fYScale.
 */
public class GCourbe
{
	public Mesure mes;
	public double[] fVal;
	public long lDateD;
	public int nOffsetT;
	public double fYInf, fYSup, fYScale;

	public GCourbe( Mesure m )
	{
		mes = m;
		fVal = m.getVal();
		lDateD = DateUtil.getJour( m.getDebut() );
	}
}
