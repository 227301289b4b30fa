/*
 * Inflates a list layout, gives its RecyclerView a vertical linear layout manager, and hands it to
 * LoadActvListTask together with the fragment, the constant 1, the user's primary locale and a
 * Calendar set to the current time. The task is started at once, and the fragment keeps no
 * reference to it.
 */
package es.obmerel.wear.digitalcamouflagewatchface.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.service.LoadActvListTask;

import java.util.Calendar;
import java.util.Locale;

public class ListaActividadesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_lista_act, container, false);
        RecyclerView rv = linearLayout.findViewById(R.id.rv_lista_main);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        Locale loc;
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        // getLocales() exists only from Android N on; older versions read the deprecated single
        // locale field, so both paths give the first configured locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            loc = getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            loc = getResources().getConfiguration().locale;
        }
        new LoadActvListTask(this, rv, 1, loc, Calendar.getInstance()).execute();
        return linearLayout;
    }
}
