/*
 * Checks GDef's measurement helpers, then drives a GKitIO shown in a real Frame, so a display is
 * needed. It builds a two-curve hourly graph and checks the steps and scale SetRedraw computes. It
 * then simulates a click, a drag, Escape and a right click. px and py repeat the mapping
 * GKit.paint uses from an index or a value to pixels, so each event lands on a drawn point.
 */
package dg2.hydro.helper;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.GregorianCalendar;

import org.junit.Test;

public class GrapheTest
{
	@Test
	public void typeEtUniteDUneMesure()
	{
		assertEquals(0, GDef.getTypeMesure("7319011"));
		assertEquals(1, GDef.getTypeMesure("7319012"));
		assertEquals(2, GDef.getTypeMesure("6620015"));
		// Short or empty codes give type 0 rather than an error.
		assertEquals(0, GDef.getTypeMesure("X9"));
		assertEquals(0, GDef.getTypeMesure(""));
		assertEquals("Débit (m³/s)", GDef.getUnites("7319012"));
		assertEquals("Pluies", GDef.getLibType("6620015"));
		assertEquals("Hauteurs journalières", GDef.getLibTypePas("7319011", GDef.PAS_J));
		assertEquals("Débits journaliers", GDef.getLibTypePas("7319012", GDef.PAS_J));
	}

	/**
	 * Every curve starts on 14 December 2026, since GregorianCalendar months count from 0.
	 */
	private static Mesure mesure(String code, String nom, double[] val)
	{
		Mesure m = new Mesure();
		m.setCodeMesure(code);
		m.setNom(nom);
		m.setMesure("Hauteur d'eau");
		m.setDebut(new GregorianCalendar(2026, 11, 14).getTime());
		m.setVal(val);
		return m;
	}

	/**
	 * Drag events carry NOBUTTON with the button-1 mask, as AWT reports drags. Any other event
	 * names its button.
	 */
	private static void souris(GKitIO g, int id, int x, int y, int bouton)
	{
		int mod = bouton == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		g.dispatchEvent(new MouseEvent(g, id, System.currentTimeMillis(), mod, x, y, 1, false,
			id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : bouton));
	}

	// Le pixel de la valeur j et celui de la valeur v
	private static int px(GKitIO g, int j)
	{
		// x is the centre of column j: fX0 plus (j - jdeb + 0.5) columns of width fXw/n, scaled to
		// pixels.
		return (int)(( g.fX0 + ( j - g.jdeb + 0.5 )*g.fXw/( g.jfin - g.jdeb ))*g.fScaleX );
	}
	private static int py(GKitIO g, double v)
	{
		// SetRedraw gives every curve the same fYSup and fYScale, so curve 0 stands for all of
		// them.
		GCourbe c = g.ValueData[0];
		return (int)(( g.fY0 + ( c.fYSup - v )*c.fYScale )*g.fScaleY );
	}

	@Test
	public void pointZoomEtRetour() throws Exception
	{
		// a holds 48 hourly values cycling through 1.0 to 1.9. b holds only 40 values with a gap
		// at index 7, so SetRedraw must pad b to 48.
		double[] a = new double[48], b = new double[40];
		for (int j=0; j<a.length; j++)	a[j] = 1.0 + ( j%10 )*0.1;
		for (int j=0; j<b.length; j++)	b[j] = 3.0 + j*0.01;
		b[7] = GDef.NO_VAL_FLOAT;

		Frame f = new Frame();
		GKitIO g = new GKitIO();
		f.add(g);
		f.pack();
		f.setVisible(true);
		try {
			g.OuvrirGraphe(2, (byte)0, GDef.PAS_H);
			g.DefAxeX((byte)2, true, null);
			g.DefAxeY((byte)0, (byte)1, true, GDef.getUnites("7319011"), 0.);
			g.DefCourbe(0, (byte)1, false, false, true, mesure("7319011", "Namur", a));
			g.DefCourbe(1, (byte)1, false, false, true, mesure("7137011", "Andenne", b));
			g.SetRedraw(true);
			// Waiting for an empty Runnable lets the events already queued on the AWT thread run
			// before the checks.
			EventQueue.invokeAndWait(new Runnable() { public void run() {} });

			// Tous les pas; la valeur manquante reste hors de l'échelle, arrondie au pas des graduations
			assertEquals(0, g.jdeb);
			assertEquals(48, g.jfin);
			assertEquals(GDef.NO_VAL_FLOAT, g.ValueData[1].fVal[45], 0.0);
			// The valid values span 1.0 to 3.39. The widening to multiples of the tick step turns
			// this into 1.0 to 3.5, and the test expects the missing entries to be left out.
			assertEquals(1.0, g.ValueData[0].fYInf, 1e-9);
			assertEquals(3.5, g.ValueData[1].fYSup, 1e-9);

			// Un clic sur la valeur 29 de la première courbe: heure 6 du deuxième jour
			int x = px(g, 29), y = py(g, a[29]);
			souris(g, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
			souris(g, MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
			assertEquals("    H (m) =  1,900    le 15 Décembre 2026 à 6h", g.msg.getText());
			// The message takes the clicked curve's colour, crColor[k + 1] for curve 0.
			assertEquals(GKit.crColor[1], g.msg.getForeground());

			// Glisser de la valeur 10 à la valeur 20 et de 1,2 à 3,2
			souris(g, MouseEvent.MOUSE_PRESSED, px(g, 10), py(g, 1.2), MouseEvent.BUTTON1);
			souris(g, MouseEvent.MOUSE_DRAGGED, px(g, 15), py(g, 2.0), MouseEvent.BUTTON1);
			souris(g, MouseEvent.MOUSE_DRAGGED, px(g, 20), py(g, 3.2), MouseEvent.BUTTON1);
			souris(g, MouseEvent.MOUSE_RELEASED, px(g, 20), py(g, 3.2), MouseEvent.BUTTON1);
			assertEquals(10, g.jdeb);
			// The last selected index is included, so 10..20 gives jfin 21. With bClip the bounds
			// are not rounded to ticks, and the 0.02 tolerance absorbs pixel rounding.
			assertEquals(21, g.jfin);
			assertEquals(1.2, g.ValueData[0].fYInf, 0.02);
			assertEquals(3.2, g.ValueData[0].fYSup, 0.02);

			// <Echap> rend tout le graphe; le clic précédent a donné le clavier au graphe
			long t = System.currentTimeMillis() + 5000;
			while ( !g.isFocusOwner() && System.currentTimeMillis() < t )
				Thread.sleep(50);
			assertTrue(g.isFocusOwner());
			g.dispatchEvent(new KeyEvent(g, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, (char)27));
			assertEquals(0, g.jdeb);
			assertEquals(48, g.jfin);
			assertEquals(1.0, g.ValueData[0].fYInf, 1e-9);

			// Un clic droit aussi
			souris(g, MouseEvent.MOUSE_PRESSED, px(g, 10), py(g, 1.2), MouseEvent.BUTTON1);
			souris(g, MouseEvent.MOUSE_RELEASED, px(g, 20), py(g, 3.2), MouseEvent.BUTTON1);
			// A press and a release at different points select a zone even without drag events.
			assertTrue(g.bClip);
			souris(g, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3);
			assertFalse(g.bClip);
			assertEquals(48, g.jfin);

			// Un groupe sans mesure donne un graphe vide
			g.OuvrirGraphe(0, (byte)0, GDef.PAS_H);
			// With no curves, n is 0 and min > max falls back to 0..1, so the scale avoids
			// dividing by zero.
			g.SetRedraw(true);
			assertEquals(0, g.jfin);
			// With jfin - jdeb equal to 0, paint skips the axes and curves and draws only the
			// frame. Calling it directly checks that this path does not throw.
			g.paint(g.getGraphics());
		} finally {
			f.dispose();
		}
	}
}
