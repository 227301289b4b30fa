/*
 * Shows a list of color strings as tinted swatches in an adapter-backed list, inflating color_item
 * rows and caching each row's ImageView in a holder stored on the row's tag so recycled rows skip
 * the lookup.
 */
package es.obmerel.wear.digitalcamouflagewatchface.adaptador;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import es.obmerel.wear.digitalcamouflagewatchface.R;

import java.util.ArrayList;

public class AdaptadorColores extends BaseAdapter
{
    private final ArrayList<String> mDataset;
    private final Context context;

    public AdaptadorColores(Context context, ArrayList<String> myData)
    {
        this.context = context;
        this.mDataset = myData;
    }

    /**
     * Returns the index of the first equal string, or -1 when the color is absent.
     */
    public int getPositionColor(String color)
    {
        return this.mDataset.indexOf(color);
    }

    @Override
    public int getCount()
    {
        return this.mDataset.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.mDataset.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    private int adjustAlpha(int color)
    {
        // A factor of 1.0f keeps alpha as parsed, for example 128 stays 128, so the color comes
        // back unchanged.
        int alpha = Math.round(Color.alpha(color) * 1.0f);
        int red   = Color.red(color);
        int green = Color.green(color);
        int blue  = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup)
    {
        ItemViewHolder itemViewHolder;

        // A null view means no row can be reused, so a new row is inflated and its holder is
        // attached as the tag.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.color_item, viewGroup, false);
            itemViewHolder = new ItemViewHolder(view);

            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) view.getTag();
        }

        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as an
        // empty entry.
        int color = adjustAlpha(Color.parseColor(this.mDataset.get(pos)));
        itemViewHolder.color.setColorFilter(color);

        return view;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView color;

        ItemViewHolder(View itemView)
        {
            super(itemView);
            this.color = itemView.findViewById(R.id.iv_color_row);
        }
    }
}
