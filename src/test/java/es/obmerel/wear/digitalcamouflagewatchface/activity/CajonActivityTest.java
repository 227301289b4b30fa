/*
 * Tests the app drawer against the apps table. A shared setup lists four installed apps through
 * the listing task, gives them use counts and marks one favourite. Each test then reads the table
 * back through GestorBDApps. The first test opens CajonActivity twice to compare the grid order
 * under both sorting settings, then taps an item. The second test drives the install and uninstall
 * receivers directly, then runs the daily decay. The listing task finishes inside the setup
 * because Entorno.preparar runs background tasks on the calling thread and Entorno.esperar idles
 * the looper.
 */
package es.obmerel.wear.digitalcamouflagewatchface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.GridView;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.bd.comun.HelperBDWear;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDApps;
import es.obmerel.wear.digitalcamouflagewatchface.beans.App;
import es.obmerel.wear.digitalcamouflagewatchface.broadcast.InstallAppReceiver;
import es.obmerel.wear.digitalcamouflagewatchface.broadcast.UnInstallAppReceiver;
import es.obmerel.wear.digitalcamouflagewatchface.service.atask.ComprListaAppsATask;
import es.obmerel.wear.digitalcamouflagewatchface.service.atask.ComprListaAppsATaskTest;
import es.obmerel.wear.digitalcamouflagewatchface.tools.prf.CacheTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CajonActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final GestorBDApps gestor = new GestorBDApps(app);

    /** Four launchable apps listed as the face lists them at creation, with uses and one favourite. */
    @Before
    public void preparar() {
        Entorno.preparar();
        ComprListaAppsATaskTest.instalarApp("com.a.alfa", "Alfa");
        ComprListaAppsATaskTest.instalarApp("com.b.beta", "Beta");
        ComprListaAppsATaskTest.instalarApp("com.c.gamma", "Gamma");
        ComprListaAppsATaskTest.instalarApp("com.d.delta", "Delta");
        // Runs the listing as the face does at creation. The idle after it lets it finish before
        // the counts below are written.
        new ComprListaAppsATask(app).execute();
        Entorno.esperar();
        usar("com.a.alfa", 1);
        usar("com.b.beta", 5);
        usar("com.c.gamma", 20);
        usar("com.d.delta", 7);
        // Marks com.d.delta favourite in TBL_APPS directly. It has 7 uses, fewer than gamma's 20,
        // so its first place in both orders comes from the favourite flag alone.
        SQLiteDatabase bd = new HelperBDWear(app).getWritableDatabase();
        bd.execSQL("UPDATE TBL_APPS SET FAV_APPS = 1 WHERE PAQUETE_APPS = 'com.d.delta'");
        bd.close();
    }

    /**
     * Builds a row with only the package and the use count filled in, which is all
     * updateAppUsosPorPaquete is given here.
     */
    private void usar(String paquete, int usos) {
        App fila = new App();
        fila.paquete = paquete;
        fila.usos = usos;
        gestor.updateAppUsosPorPaquete(fila);
    }

    /**
     * Puts favourites and the rest into one TreeMap keyed by package. Its keySet therefore comes
     * back in package-name order whatever order the table returns.
     */
    private Map<String, Integer> usos() {
        Map<String, Integer> usos = new TreeMap<>();
        List<App> todas = new ArrayList<>(gestor.getFavApps());
        todas.addAll(gestor.getAllAppsWOFavs());
        for (App guardada : todas) {
            usos.put(guardada.paquete, guardada.usos);
        }
        return usos;
    }

    /**
     * Reads the adapter in position order, which is the order the grid shows.
     */
    private List<String> rejilla(GridView grid) {
        List<String> paquetes = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            paquetes.add(((App) grid.getAdapter().getItem(i)).paquete);
        }
        return paquetes;
    }

    /**
     * Each call builds a new activity, so a setting written before the call is in force when its
     * grid is built.
     */
    private CajonActivity abrirCajon() {
        CajonActivity cajon = Robolectric.buildActivity(CajonActivity.class).setup().get();
        Entorno.esperar();
        return cajon;
    }

    /** Favourite first, then by uses or by name; a tap launches the app and adds 10 uses. */
    @Test
    public void ordenaLasAppsYLanzaLaPulsada() {
        // The app's own package is also listed, and it is expected last in both orders.
        String yo = app.getPackageName();
        GridView grid = abrirCajon().findViewById(R.id.gv_cajon);
        // Sorted by uses: delta first as the favourite, then gamma 20, beta 5, alfa 1.
        assertEquals(Arrays.asList("com.d.delta", "com.c.gamma", "com.b.beta", "com.a.alfa", yo), rejilla(grid));

        // Turns sorting by uses off. After the favourite, alfa, beta and gamma then follow in name
        // order.
        new CacheTools(app).setPar("PRFCAJONORDENACION", false);
        CajonActivity cajon = abrirCajon();
        grid = cajon.findViewById(R.id.gv_cajon);
        assertEquals(Arrays.asList("com.d.delta", "com.a.alfa", "com.b.beta", "com.c.gamma", yo), rejilla(grid));

        // Position 2 is com.b.beta in the name order. Its uses go from 5 to 15, and the drawer
        // closes after launching it.
        grid.performItemClick(grid.getChildAt(2), 2, 0);

        Intent lanzada = shadowOf(app).getNextStartedActivity();
        assertEquals("com.b.beta.Principal", lanzada.getComponent().getClassName());
        assertEquals(15, (int) usos().get("com.b.beta"));
        assertTrue(cajon.isFinishing());
    }

    /** Installing adds a row, uninstalling removes it, an update keeps it; the daily decay takes 1 use, never below 1, favourites untouched. */
    @Test
    public void instalacionesYDesgasteDiario() {
        // A newly added package gets a row with 0 uses.
        ComprListaAppsATaskTest.instalarApp("com.e.epsilon", "Epsilon");
        new InstallAppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.e.epsilon")));
        assertEquals(0, (int) usos().get("com.e.epsilon"));

        // Removing alfa deletes its row. The expected keys are in package order because usos()
        // returns a TreeMap.
        new UnInstallAppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.a.alfa")));
        assertEquals(Arrays.asList("com.b.beta", "com.c.gamma", "com.d.delta", "com.e.epsilon", app.getPackageName()),
                new ArrayList<>(usos().keySet()));

        // An update of com.b.beta: removal and add come with EXTRA_REPLACING, its row and uses stay.
        new UnInstallAppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.b.beta"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        new InstallAppReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.b.beta"))
                .putExtra(Intent.EXTRA_REPLACING, true));

        // Expected decay: beta 5 to 4 and gamma 20 to 19. Delta stays at 7 as a favourite, and
        // epsilon stays at the floor of 1.
        usar("com.e.epsilon", 1);
        gestor.actualizarUsoTrasDia();

        Map<String, Integer> usos = usos();
        assertEquals(4, (int) usos.get("com.b.beta"));
        assertEquals(19, (int) usos.get("com.c.gamma"));
        assertEquals(7, (int) usos.get("com.d.delta"));
        assertEquals(1, (int) usos.get("com.e.epsilon"));
    }
}
