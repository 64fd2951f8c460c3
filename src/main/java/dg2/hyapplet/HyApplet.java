/*
 * Builds the applet as a two-card layout: a map card, with a GroupsChooser on the right that
 * listens to the GeneralMap's property changes, and a graph card holding a GKitIO with navigation
 * buttons. The three buttons of GroupsChooser and the three navigation buttons all report to
 * actionPerformed here. "Ecran" switches to the graph card and walks the selected height and flow
 * groups one at a time through displayGroup. "Graphique" and "Tableau" open a page in the browser,
 * passing the selected codes joined by commas.
 */
package dg2.hyapplet;

import dg2.helper.GeneralMap;
import dg2.hydro.helper.GDef;
import dg2.hydro.helper.GKitIO;
import dg2.hydro.helper.Mesure;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * L'applet qui fait la carte hydrologique.
 *
 * <P>Les paramètres reconnus sont:
 * <UL>
 * <LI><B>cibleprint</B>: l'URL à appeler quand l'utilisateur appuie
 *		sur le bouton <i>Tableau</i></LI>
 * <LI><B>ciblegraph</B>: l'URL à appeler quand l'utilisateur appuie
 *		sur le bouton <i>Graphique</i></LI>
 * </UL>
 */
public class HyApplet extends Applet 
	implements ActionListener {
	/**
	 * Cards are added as "Carte" and then "Graph", so with two cards every cl.next call toggles
	 * between the map and the graph view.
	 */
	private CardLayout cl=new CardLayout();
	private GroupsChooser groupsChooser;

	private Button nextGroup, prevGroup;
	private GKitIO gkit;
	/**
	 * Codes captured when "Ecran" is pressed; groupIndex points into this array, and displayGroup
	 * keeps it in range by disabling the navigation buttons at each end.
	 */
	private String[] groupCodes;
	private int groupIndex;

	private String cibleprint;
	private String ciblegraph;

	public void init()	{
		this.setLayout(cl);

		// La carte générale
		GeneralMap generalMap=new GeneralMap(getCodeBase(), "hydro/images/carte.jpg",
			"hydro/map.html", "dg2.hyapplet.HydroArea", 450, 420);
		Panel pC=new Panel(new BorderLayout());
		pC.setBackground(Color.white);
		pC.add(generalMap, "Center");

		// La liste à droite
		groupsChooser=new GroupsChooser(this);

		// Mettre le tout ensemble
		generalMap.addPropertyChangeListener(groupsChooser);
		Panel p1=new Panel(new BorderLayout());
		p1.add(pC, "Center");
		p1.add(groupsChooser, "East");
		this.add("Carte", p1);

		// L'applet graphique
		gkit=new GKitIO();
		Panel p2=new Panel(new BorderLayout());
		p2.add(gkit, "Center");

		prevGroup=new Button("Précédent");
		nextGroup=new Button("Suivant");
		Button carte=new Button("Carte");
		prevGroup.addActionListener(this);
		nextGroup.addActionListener(this);
		carte.addActionListener(this);

		Panel pG=new Panel(new FlowLayout(FlowLayout.CENTER));
		pG.add(prevGroup);
		pG.add(nextGroup);
		pG.add(carte);
		p2.add(pG, "South");
		this.add("Graph", p2);

		// When a parameter is absent, the target falls back to a page relative to the applet's
		// code base.
		cibleprint=getParameter("cibleprint");
		if (cibleprint==null)	cibleprint=
			new StringBuffer().append(getCodeBase()).append("hyprint.do").toString();
		ciblegraph=getParameter("ciblegraph");
		if (ciblegraph==null)	ciblegraph=
			new StringBuffer().append(getCodeBase()).append("hygraph.do").toString();
	}

	public void start()	{}

	public void stop()	{}

	public void destroy()	{}

	public String getAppletInfo()	{
		return "La carte interactive des mesures hydrologiques, Exemplum (c) 1999";
	}

	public String[][] getParameterInfo()	{
		return null;
	}

	public void actionPerformed(ActionEvent e)	{
		String action=e.getActionCommand();
		if ("Ecran".equals(action))	{
			cl.next(this);
			// Only height and flow groups ("HD") are charted, which matches the condition
			// GroupsChooser uses to enable this button.
			groupCodes=groupsChooser.getCodes("HD");
			groupIndex=0;
			displayGroup();
		} else if ("Graphique".equals(action))	{
			// Composer la liste des paramètres
			groupCodes=groupsChooser.getCodes("HD");
			// The codes are joined with commas, so the selection c1, c2 gives "c1,c2" and the URL
			// ends with "?group=c1,c2".
			String param="";
			for (int i=0; i<groupCodes.length; i++)	{
				if(!"".equals(param))	param+=",";
				param+=groupCodes[i];
			}
			// L'appel à la servlet
			try {
				URL u=new URL(new StringBuffer(ciblegraph).append("?group=").append(param).toString());
				getAppletContext().showDocument(u);
			}
			catch (MalformedURLException mue)	{
				mue.printStackTrace();
			}
		}
		else if ("Tableau".equals(action))	{
			// Composer la liste des paramètres
			groupCodes=groupsChooser.getCodes("HDP");
			// Rain groups are included here ("HDP"), the same filter GroupsChooser uses to enable
			// the "Tableau" button.
			String param="";
			for (int i=0; i<groupCodes.length; i++)	{
				if(!"".equals(param))	param+=",";
				param+=groupCodes[i];
			}
			// L'appel à la servlet
			try {
				URL u=new URL(new StringBuffer(cibleprint).append("?group=").append(param).toString());
				getAppletContext().showDocument(u);
			}
			catch (MalformedURLException mue)	{
				mue.printStackTrace();
			}
		}
		else if ("Carte".equals(action))	{
			// Because there are only two cards, next returns from the graph to the map.
			cl.next(this);
		}
		else if ("Précédent".equals(action))	{
			groupIndex--;
			displayGroup();
		} else if ("Suivant".equals(action))	{
			groupIndex++;
			displayGroup();
		}
	}

	/**
	 * Affiche le graphique du groupe dont le code est dans
	 * <b>groupCodes[groupIndex]</b>.
	 */
	private void displayGroup()	{
		// With 3 codes, index 0 disables "Précédent", index 2 disables "Suivant", and index 1
		// enables both, so the index can never leave the array.
		prevGroup.setEnabled(groupIndex>0);
		nextGroup.setEnabled(groupIndex<groupCodes.length-1);

		// Récupérer les données du groupe au format binaire
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		InputStream is=null;
		try	{
			// The group code is sent to the server relative to the code base, and the reply is
			// read as a Java serialized stream.
			URL u=new URL(getCodeBase(), new StringBuffer("hygroup.do?param=").append(groupCodes[groupIndex]).toString());
			is=u.openStream();
			ObjectInputStream in=new ObjectInputStream(is);
			// The stream must hold a Vector whose elements are Mesure objects; each one becomes
			// one curve.
			Vector mes=(Vector)in.readObject();
			in.close();

			// Afficher le graphique
			int maxC=mes.size();
			gkit.OuvrirGraphe(maxC, (byte)0, GDef.PAS_H);

			for (int i=0; i<maxC; i++)	{
				Mesure m=(Mesure)mes.elementAt(i);
				// The axes are defined once, from the first measurement, so every curve is drawn
				// with the units of the first measurement's code.
				if(i==0)	{
					gkit.DefAxeX((byte)2, true, null);
					gkit.DefAxeY((byte)0, (byte)1, true, GDef.getUnites(m.getCodeMesure()), 0.);
				}
				gkit.DefCourbe(i, (byte)1, false, false, true, m);
			}
			gkit.SetRedraw(true);
		}
		catch (ClassNotFoundException e)	{
			e.printStackTrace();
		}
		catch (MalformedURLException e)	{
			e.printStackTrace();
		}
		catch (IOException e)	{
			e.printStackTrace();
		}
		finally	{
			// Closing in finally releases the connection even when reading or deserializing fails.
			try	{ if(is!=null)	is.close(); } catch (IOException e)	{}
		}

		// Exceptions are caught above, so the wait cursor is reset even after a failed load.
		setCursor(Cursor.getDefaultCursor());
	}
}
