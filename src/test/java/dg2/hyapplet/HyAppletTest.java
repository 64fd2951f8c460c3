/*
 * Drives the map, the group chooser and the whole applet against a local ServeurHydro that is
 * started before each test and stopped after it. The helpers find components by class and label
 * anywhere in nested containers, then act on them by dispatching synthetic AWT events straight to
 * them. No screen clicks are involved, so the window's position does not matter.
 */
package dg2.hyapplet;

import static org.junit.Assert.*;

import dg2.helper.GeneralMap;
import dg2.hydro.helper.GKitIO;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.HoteApplet;
import stubs.ServeurHydro;

public class HyAppletTest	{
	private ServeurHydro serveur;

	@Before
	public void demarrer() throws Exception	{
		// Port 0 lets the system pick a free port. Both paths are relative to the working
		// directory.
		serveur=new ServeurHydro(0, new File("src/main/webapp"), new File("stubs/hydro.txt"));
	}

	@After
	public void arreter()	{
		serveur.stop();
	}

	/**
	 * Searches depth first and returns the first match, or null. With lib non-null, only a
	 * Checkbox or Button whose label equals lib can match, since other components get a null label
	 * here.
	 */
	private static Component trouver(Container c, Class cl, String lib)	{
		Component[] k=c.getComponents();
		for (int i=0; i<k.length; i++)	{
			String l=k[i] instanceof Checkbox ? ((Checkbox)k[i]).getLabel()
				: k[i] instanceof Button ? ((Button)k[i]).getLabel() : null;
			if(cl.isInstance(k[i]) && (lib==null || lib.equals(l)))	return k[i];
			if(k[i] instanceof Container)	{
				Component r=trouver((Container)k[i], cl, lib);
				if(r!=null)	return r;
			}
		}
		return null;
	}

	/**
	 * A press alone is enough for GeneralMap, which reacts in mouseDown, so no release is sent.
	 */
	private static void cliquer(Component c, int x, int y)	{
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
			MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Checkbox.setState does not notify item listeners, so the ItemEvent a user's click would
	 * produce is dispatched by hand.
	 */
	private static void cocher(Container c, String lib, boolean etat)	{
		Checkbox cb=(Checkbox)trouver(c, Checkbox.class, lib);
		cb.setState(etat);
		cb.dispatchEvent(new ItemEvent(cb, ItemEvent.ITEM_STATE_CHANGED, cb,
			etat ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	}

	private static boolean actif(Container c, String lib)	{
		return trouver(c, Button.class, lib).isEnabled();
	}

	/**
	 * Failing with the label as message when the button is disabled keeps the test from pressing a
	 * button a user could not press.
	 */
	private static void appuyer(Container c, String lib)	{
		assertTrue(lib, actif(c, lib));
		Button b=(Button)trouver(c, Button.class, lib);
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, lib));
	}

	/**
	 * Each code is followed by a space, which is why the expected strings end with one.
	 */
	private static String codes(GKitIO g)	{
		String s="";
		for (int i=0; i<g.ValueData.length; i++)	s+=g.ValueData[i].mes.getCodeMesure()+" ";
		return s;
	}

	@Test
	public void carteEtChoixDesGroupes() throws Exception	{
		// La carte telle que HyApplet.init la construit
		GeneralMap carte=new GeneralMap(serveur.getCodeBase(), "hydro/images/carte.jpg",
			"hydro/map.html", "dg2.hyapplet.HydroArea", 450, 420);
		GroupsChooser choix=new GroupsChooser(null);
		// The chooser receives the "Area" property that GeneralMap fires for a click inside a
		// zone.
		carte.addPropertyChangeListener(choix);

		// (330, 120) lies in the zone whose href is hyregion.do?param=HAINAUT in UtilTest. The
		// server serves the same map.html, and the checkboxes come from its hyregion.do answer.
		cliquer(carte, 330, 120);
		assertEquals("Hainaut", ((Label)choix.getComponent(0)).getText());
		assertNotNull(trouver(choix, Checkbox.class, "Haine"));
		assertNotNull(trouver(choix, Checkbox.class, "Debits Haine"));
		assertNotNull(trouver(choix, Checkbox.class, "Pluies Hainaut"));

		// Hors de toute zone, rien ne change
		cliquer(carte, 440, 300);
		assertEquals("Hainaut", ((Label)choix.getComponent(0)).getText());

		// Une pluie seule ne permet que le tableau
		cocher(choix, "Pluies Hainaut", true);
		assertFalse(actif(choix, "Ecran") || actif(choix, "Graphique"));
		assertTrue(actif(choix, "Tableau"));
		// Adding a flow measure to the rainfall enables all three buttons.
		cocher(choix, "Debits Haine", true);
		assertTrue(actif(choix, "Ecran") && actif(choix, "Graphique") && actif(choix, "Tableau"));
		cocher(choix, "Debits Haine", false);
		cocher(choix, "Pluies Hainaut", false);
		assertFalse(actif(choix, "Ecran") || actif(choix, "Graphique") || actif(choix, "Tableau"));
	}

	@Test
	public void appletDansSonHote() throws Exception	{
		PrintStream out=System.out;
		ByteArrayOutputStream sortie=new ByteArrayOutputStream();
		HoteApplet hote=new HoteApplet(serveur, new Properties());
		try	{
			System.setOut(new PrintStream(sortie, true));
			// (100, 100) is the Namur zone, as UtilTest expects.
			cliquer(trouver(hote, GeneralMap.class, null), 100, 100);
			cocher(hote, "Meuse", true);
			cocher(hote, "Debits Meuse", true);
			cocher(hote, "Pluies Namur", true);

			GKitIO graphe=(GKitIO)trouver(hote, GKitIO.class, null);
			appuyer(hote, "Ecran");
			assertTrue(graphe.isShowing());
			// GDef gives type 0 to 7319011 and type 1 to 7319012. So the first page shows the
			// type-0 measures and the second the flows, and Précédent and Suivant are disabled at
			// the two ends.
			assertEquals("7319011 7137011 ", codes(graphe));
			assertFalse(actif(hote, "Précédent"));
			appuyer(hote, "Suivant");
			assertEquals("7319012 7137012 ", codes(graphe));
			assertFalse(actif(hote, "Suivant"));
			appuyer(hote, "Carte");
			assertFalse(graphe.isShowing());

			appuyer(hote, "Graphique");
			appuyer(hote, "Tableau");
			String base=serveur.getCodeBase().toString();
			// Graphique gets only GH10 and GD10, while Tableau adds the rainfall group GP10. This
			// matches the rule above that rainfall alone allows only the table.
			assertEquals("showDocument: "+base+"hygraph.do?group=GH10,GD10\n"
				+"showDocument: "+base+"hyprint.do?group=GH10,GD10,GP10\n", sortie.toString());
		}
		finally	{
			System.setOut(out);
			hote.fermer();
		}
	}
}
