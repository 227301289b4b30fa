/*
 * Writes one value of each kind through CacheTools.setPar on the Robolectric application and reads
 * each back with getPar, passing a default of the same type. A Double is expected not to be
 * stored, so its key gives back the default 9f. A null default is expected to give null, even for
 * a key that holds a value.
 */
package es.obmerel.wear.digitalcamouflagewatchface.tools.prf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheToolsTest {

    /** Rule: Integer, String, Float, Boolean and Long round trip; a Double is not stored; a null default gives null. */
    @Test
    public void guardaLosTiposAdmitidosYNadaMas() {
        CacheTools cache = new CacheTools(RuntimeEnvironment.getApplication());
        cache.setPar("entero", 3);
        cache.setPar("texto", "hola");
        cache.setPar("real", 2.5f);
        cache.setPar("logico", true);
        // 1L << 40 is beyond the int range, so this checks that a Long keeps its full value rather
        // than being cut to an int.
        cache.setPar("largo", 1L << 40);
        cache.setPar("doble", 7.5d);

        assertEquals(3, cache.getPar("entero", 0));
        assertEquals("hola", cache.getPar("texto", ""));
        assertEquals(2.5f, cache.getPar("real", 0f));
        assertEquals(true, cache.getPar("logico", false));
        assertEquals(1L << 40, cache.getPar("largo", 0L));
        assertEquals(9f, cache.getPar("doble", 9f));
        assertNull(cache.getPar("entero", null));
    }
}
