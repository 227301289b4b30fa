/*
 * A BaseAdapter that fills grid cells for a list of apps. It keeps the very list passed in, not a
 * copy. For each position it loads the icon from PackageManager using the app's package name, and
 * shows the app's name only when mosNom is true. Cells are recycled: the holder made for a new
 * view is stored as its tag and fetched again on reuse.
 */
package es.obmerel.wear.digitalcamouflagewatchface.adaptador;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.obmerel.wear.digitalcamouflagewatchface.R;
import es.obmerel.wear.digitalcamouflagewatchface.beans.App;

import java.util.ArrayList;

public class AdaptadorApps extends BaseAdapter {
    private final ArrayList<App> apps;
    private final Context ctx;
    private final PackageManager pm;
    private final boolean mosNom;

    public AdaptadorApps(Context c, final ArrayList<App> lapps, final PackageManager packageManager,
            boolean mostrarNombs) {
        ctx = c;
        apps = lapps;
        pm = packageManager;
        mosNom = mostrarNombs;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so the id cannot tell items apart. Callers should use the
        // position instead.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = convertView;
        ItemViewHolder holder;

        // Inflates and tags a holder only for a new cell. A recycled cell reuses the holder
        // already in its tag.
        if (convertView == null) {
            itemView = LayoutInflater.from(ctx).inflate(R.layout.item_lista_apps, parent, false);
            holder = new ItemViewHolder(itemView);

            itemView.setTag(holder);
        } else {
            holder = (ItemViewHolder) itemView.getTag();
        }

        // The icon is looked up again on every bind. If the package is missing, the icon is
        // cleared so a recycled cell does not keep the previous app's icon.
        try {
            holder.ico.setImageDrawable(
                    pm.getPackageInfo(apps.get(position).paquete, 0).applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            holder.ico.setImageDrawable(null);
        }

        // When names are hidden, the text is also emptied so a recycled cell holds no stale name.
        if (mosNom) {
            holder.nom.setVisibility(View.VISIBLE);
            holder.nom.setText(apps.get(position).nombre);
        } else {
            holder.nom.setVisibility(View.GONE);
            holder.nom.setText("");
        }

        return itemView;
    }


    /**
     * Stored as the view tag. The RecyclerView.ViewHolder base only keeps itemView.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView ico;
        final TextView nom;

        private ItemViewHolder(final View itemView) {
            super(itemView);
            ico = itemView.findViewById(R.id.iv_lista_apps);
            nom = itemView.findViewById(R.id.tv_lista_apps);
        }

    }
}
