package dg2.hyapplet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Ce panneau permet à l'utilisateur de choisir un nom de groupe.
 */
class GroupsChooser extends Panel
	implements PropertyChangeListener, ItemListener	{
private final int WIDTH=240, HEIGHT=420;

	private Vector groups=null;
	private HydroArea area=null;
	private Panel liste;
	private Label titre;
	private Button ecran, graphique, tableau;

	/**
	 * Crée un GroupsChooser classique, destiné à réagir aux modifications
	 * d'état d'un objet de type HydroArea.
	 */
	public GroupsChooser(ActionListener l)	{
		this.setBackground(Color.white);
		this.setLayout(new BorderLayout());

		titre=new Label("", Label.CENTER);
		liste=new Panel(new GridLayout(16,1));
		ecran=new Button("Ecran");
		ecran.addActionListener(l);
		ecran.setEnabled(false);
		graphique=new Button("Graphique");
		graphique.addActionListener(l);
		graphique.setEnabled(false);
		tableau=new Button("Tableau");
		tableau.addActionListener(l);
		tableau.setEnabled(false);
		Panel p=new Panel(new FlowLayout(FlowLayout.CENTER));
		p.add(ecran);
		p.add(graphique);
		p.add(tableau);

		this.add(titre, "North");
		this.add(new Label("  "), "West");
		this.add(liste, "Center");
		this.add(p, "South");
	}

	public Dimension getPreferredSize()	{
		return new Dimension(WIDTH, HEIGHT);
	}

	public Dimension getMinimumSize()	{
		return new Dimension(WIDTH, HEIGHT);
	}

	/**
	 * Met à jour la liste des groupes à afficher en fonction de la
	 * zone géographique sélectionnée.
	 */
	public void propertyChange(PropertyChangeEvent e)	{
		if ("Area".equals(e.getPropertyName()))	{
			this.area=(HydroArea)e.getNewValue();
			changeListe();
		}
	}

	/**
	 * Retourne les codes des groupes sélectionnés dans la liste.
	 * Si aucun élément de la liste n'est sélectionné, la fonction
	 * retourne <b>null</b>.
	 *
	 * @param validTypes les types de mesure dont il faut tenir compte
	 * ("H" pour hauteurs, "D" pour débits et "P" pour pluies).
	 */
	public String[] getCodes(String validTypes)	{
		if(groups==null)	return null;

		Vector codes=new Vector();
		for (int i=0; i<groups.size(); i++)	{
			Group g=(Group)groups.elementAt(i);
			if (g.getCheckbox().getState())
				if(validTypes.indexOf(g.getType())>=0)	// On ne garde que les bons types
					codes.addElement(g.getCode());
		}
		if(codes.size()==0)	return null;

		String[] c=new String[codes.size()];
		for (int i=0; i<c.length; i++)	c[i]=(String)codes.elementAt(i);

		return c;
	}

	/**
	 * Met à jour la liste après modification de la région d'intérêt.
	 */
	private void changeListe()	{
		if(area==null)	return;

		if(groups!=null) {
			// Enlever les listeners
			int s=groups.size();
			for (int i=0; i<s; i++)	{
				Checkbox cbx=((Group)groups.elementAt(i)).getCheckbox();
				cbx.removeItemListener(this);
			}
		}
		liste.removeAll();
		titre.setText(area.getAlt());
		groups=null;

		for (int i=0; i<area.getTypeCount(); i++)	{
			Vector grp=area.getGroups(i);
			int s=grp.size();
			if(s==0)	continue;
			if(groups==null)	groups=new Vector();
			if(i>0)	liste.add(new Label(" "));		// Séparer les groupes une fois
			liste.add(new Label(area.getTypeMesure(i)));
			for (int j=0; j<s; j++)	{
				Group g=(Group)grp.elementAt(j);
				groups.addElement(g);
				Checkbox cbx=g.getCheckbox();
				cbx.addItemListener(this);
				liste.add(cbx);
			}
		}

		itemStateChanged(null);

		liste.doLayout();
	}

	/**
	 * Cette fonction est appelée quand un objet est sélectionné dans la liste.
	 */
	public void itemStateChanged(ItemEvent e)	{
		ecran.setEnabled(getCodes("HD")!=null);
		graphique.setEnabled(ecran.isEnabled());
		tableau.setEnabled(getCodes("HDP")!=null);
	} 
}
