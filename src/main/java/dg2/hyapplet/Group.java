package dg2.hyapplet;

import java.awt.Checkbox;

/**
 * Cette classe représente un groupe dans un choix multiple.
 */
class Group	{
	/** Mémorise le code du groupe. */
	private String code;
	/** Une case à cocher affichée à l'écran. */
	private Checkbox cbx;
	/**
	 * Cette variable permet de retenir si le groupe est une hauteur d'eau,
	 * un débit ou une pluie.
	 *
	 * Elle peut avoir trois valeurs: "H", "D" et "P".
	 */
	private String type;

	/**
	 * Crée un Group associé au code passé en paramètre.
	 *
	 * @param code le code du groupe de mesures
	 * @param lib le libellé du groupe à afficher à l'écran
	 * @param type "H" pour hauteur, "D" pour débit et "P" pour pluie.
	 */
	public Group(String code, String lib, String type)	{
		this.code = code;
		cbx = new Checkbox(lib);
		this.type = type;
	}

	/**
	 * @return le code associé au groupe
	 */
	public String getCode()	{
		return code;
	}

	/**
	 * @return la case à cocher à afficher à l'écran
	 */
	public Checkbox getCheckbox()	{
		return cbx;
	}

	/**
	 * @return le type du groupe affiché à l'écran
	 */
	public String getType()	{
		return type;
	}
}
