/*
 * Tests ComprListaAppsATask, which syncs the drawer's app table with the launchable packages.
 * instalarApp registers a package in Robolectric's package manager with a MAIN/LAUNCHER activity.
 * guardadas runs the task and returns the package names stored through GestorBDApps. One test
 * removes a package and checks that only its row goes. The other checks, in both opening orders,
 * that the step and app databases stay in separate files.
 */
package es.obmerel.wear.digitalcamouflagewatchface.service.atask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import es.obmerel.wear.digitalcamouflagewatchface.Entorno;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ConsBD;
import es.obmerel.wear.digitalcamouflagewatchface.bd.beans.Pasos;
import es.obmerel.wear.digitalcamouflagewatchface.bd.comun.ConsBDWear;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDApps;
import es.obmerel.wear.digitalcamouflagewatchface.bd.ln.GestorBDPasos;
import es.obmerel.wear.digitalcamouflagewatchface.beans.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ComprListaAppsATaskTest {

    /** Installs a package with a MAIN/LAUNCHER activity, so the drawer can launch it. */
    public static void instalarApp(String paquete, String nombre) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = paquete;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = paquete;
        info.applicationInfo.nonLocalizedLabel = nombre;
        pm.installPackage(info);
        // The launcher filter needs a concrete activity component, which is added first if it is
        // not already present.
        ComponentName principal = new ComponentName(paquete, paquete + ".Principal");
        pm.addActivityIfNotPresent(principal);
        IntentFilter lanzador = new IntentFilter(Intent.ACTION_MAIN);
        lanzador.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(principal, lanzador);
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void preparar() {
        Entorno.preparar();
        // Two apps installed before each test. Together with the app's own package, that makes
        // three launchable packages.
        instalarApp("com.a.alfa", "Alfa");
        instalarApp("com.b.beta", "Beta");
    }

    /** The stored packages, by name; the app itself (MiCamo) is launchable too. */
    private List<String> guardadas() {
        new ComprListaAppsATask(app).execute();
        // The task's result is awaited before the table is read.
        Entorno.esperar();
        List<String> paquetes = new ArrayList<>();
        for (App guardada : new GestorBDApps(app).getAllAppsWOFavs()) {
            paquetes.add(guardada.paquete);
        }
        return paquetes;
    }

    /** An app no longer installed loses its row; the installed ones keep theirs. */
    @Test
    public void borraSoloLaAppDesinstalada() {
        instalarApp("com.c.gamma", "Gamma");
        // The app's own package is stored last, after the three installed ones.
        assertEquals(Arrays.asList("com.a.alfa", "com.b.beta", "com.c.gamma", app.getPackageName()), guardadas());

        // Removing the package from the shadow manager is enough; the next task run must drop its
        // row.
        shadowOf(app.getPackageManager()).deletePackage("com.c.gamma");

        assertEquals(Arrays.asList("com.a.alfa", "com.b.beta", app.getPackageName()), guardadas());
    }

    /** The phone's steps and the drawer's apps live in separate files, whichever opens first. */
    @Test
    public void pasosYAppsEnFicherosSeparados() {
        // The first pass creates the apps database before the steps one, and the second pass
        // reverses that.
        for (boolean appsPrimero : new boolean[] {true, false}) {
            // Both files are deleted so each pass starts with no databases.
            app.deleteDatabase(ConsBD.nombreBD);
            app.deleteDatabase(ConsBDWear.nombreBD);
            // A null apps list marks the steps-first pass; the task then runs after the insert.
            List<String> apps = appsPrimero ? guardadas() : null;
            GestorBDPasos gestorPasos = new GestorBDPasos(app);
            Pasos pasos = new Pasos();
            pasos.fecha = 1000L;
            pasos.pasos = 1234;
            gestorPasos.insertPasos(pasos);
            if (apps == null) {
                apps = guardadas();
            }

            // Three rows: alfa, beta and the app itself.
            assertEquals(3, apps.size());
            // The range 0 to 2000 ms covers the single row dated 1000.
            List<Pasos> filas = gestorPasos.getPasosPorFechaDesdeHasta(0L, 2000L);
            assertEquals(1, filas.size());
            assertEquals(1234, filas.get(0).pasos);
        }
    }
}
