/*
 * Serializable bean describing one measurement series: identification strings, time step, start
 * date, offset, value array and two flags. String setters store "" for null, so values set through
 * them read back non-null. The flag setters accept only the text "1" as true.
 */
package dg2.hydro.helper;

import java.io.Serializable;
import java.util.Date;

public class Mesure implements Serializable
{
	private String codeMesure;
	private String nom;
	private String riviere;
	private String mesure;
	private byte pasTemps;
	/**
	 * Defaults to 0.0; val and debut stay null until set.
	 */
	private double offset = 0.0;
	private double[] val = null;
	private java.util.Date debut;

	private boolean actif;
	private boolean met;
	private int numBassin;

	public String getCodeMesure()
	{
		return codeMesure;
	}
	public void setCodeMesure( String val )
	{
		codeMesure = ( val == null ? "" : val );
	}

	public String getNom()
	{
		return nom;
	}
	public void setRiviere( String val )
	{
		riviere = ( val == null ? "" : val );
	}
	public String getRiviere()
	{
		return riviere;
	}
	public void setNom( String val )
	{
		nom = ( val == null ? "" : val );
	}

	public String getMesure()
	{
		return mesure;
	}
	public void setMesure( String val )
	{
		mesure = ( val == null ? "" : val );
	}

	public double getOffset()
	{
		return offset;
	}
	public void setOffset( double newOffset )
	{
		offset = newOffset;
	}

	public double[] getVal()
	{
		return val;
	}
	/**
	 * The array is kept as given, not copied, so caller and bean share it.
	 */
	public void setVal(double[] val)
	{
		this.val = val;
	}

	public java.util.Date getDebut() {
		return debut;
	}
	public void setDebut(java.util.Date val)
	{
		this.debut = val;
	}

	public byte getPasTemps()
	{
		return pasTemps;
	}
	public void setPasTemps(byte val)
	{
		this.pasTemps = val;
	}

	public boolean isActif() {
		return actif;
	}
	public void setActif( String text )
	{
		actif = "1".equals(text);
	}

	public boolean isMet() {
		return met;
	}
	public void setMet( String text )
	{
		met = "1".equals(text);
	}

	public int getNumBassin()
	{
		return numBassin;
	}
	public void setNumBassin( int val )
	{
		numBassin = val; 
	}
	
}
