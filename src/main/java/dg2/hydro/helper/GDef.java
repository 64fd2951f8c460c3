/*
 * Constants and lookup tables for the hydrological graphs, plus helpers that turn a measure type
 * index into French labels and axis units. A helper can also take a measure code, whose last
 * character selects the type index. The string overloads all go through getTypeMesure, so libType,
 * unites and accord must stay parallel, three entries in the same order.
 */
package dg2.hydro.helper;

public class GDef {
	static public final String cMark = "ox+*#=";

	static public final double[] fTabEch   = { 1.0, 2.0, 4.0, 5.0 };
	static public final double[] fTabStep  = { 1.0, 2.0, 2.5, 5.0 };
	static public final int    []nNbDec    = { 0, 0, 1, 0 };

	static public final byte PAS_H = 0;
	static public final byte PAS_J = 1;
	static public final byte PAS_M = 2;

	static private final String libPas[] = {
										"horaires", "horaires", "journaliers", "journalières", "mensuels", "mensuelles"
										};
	// Inversion sur les accords pour les deux premiers types

	static private String codeT = "125";
	static private String libType[] = { "Hauteurs", "Débits", "Pluies" };
	static private String unites[] = { "H (m)", "Débit (m³/s)", "P (mm)" };
	static private int accord[] = { 1, 0, 1 };

	// ========================================================
	static public final int MAXECH = fTabEch.length;
	static public final double NO_VAL_FLOAT     = -9999.0;
	static public final double THRESH_VAL_FLOAT = -9990.0;
	static public final double A4HEIGHT = 210.0;	// largeur impression
	static public final double NOVALHEIGHT = 3.0;

	static public String getLibType( int typeMesure )
	{
		return libType[typeMesure];
	}
	static public String getLibType( String codeMesure )
	{
		return libType[getTypeMesure(codeMesure)];
	}

	static public String getLibTypePas( int typeMesure, byte pas )
	{
		// Each step has two spellings, chosen by accord. For example, type 1 with PAS_J gives
		// index 1*2+0 = 2, "Débits journaliers".
		return libType[typeMesure] + " " + libPas[ pas*2+accord[typeMesure] ];
	}
	static public String getLibTypePas( String codeMesure, byte pas )
	{
		return getLibTypePas( getTypeMesure( codeMesure ), pas);
	}

	static public String getUnites( int typeMesure )
	{
		return unites[typeMesure];
	}
	static public String getUnites( String codeMesure )
	{
		return getUnites( getTypeMesure(codeMesure) );
	}

	static public int getTypeMesure( String codeMesure )
	{
		int typeMesure = 0;

		if ( codeMesure.length()>0 ) {
			// The last character is looked up in codeT, so '1', '2' and '5' give 0, 1 and 2. An
			// empty code or any other last character falls back to 0, while a null code throws.
			typeMesure = codeT.indexOf( codeMesure.charAt(codeMesure.length()-1) );
			if ( typeMesure<0 ) typeMesure = 0;
		}

		return typeMesure;
	}
}
