/*
 * Fills a grid with one square tile per Tile. Each tile's text and icon are named as strings and
 * resolved to resources of this package at bind time, and its background comes from the Tile's
 * colour code. The tile's side is worked out from the parent's width and the column count given at
 * construction.
 */
package com.ixnolin.mobilebank.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnolin.mobilebank.R;

import java.util.List;

import net.gartavex.objectmodel.Tile;

/**
 * Home grid: one square tile per Tile row. The rows name their text and icon resources, which are
 * looked up by name here.
 */
public class TileAdapter extends BaseAdapter {

    private final Context context;
    private final List<Tile> tiles;
    private final int numColumns;

    public TileAdapter(Context context, List<Tile> tiles, int numColumns) {
        this.context = context;
        this.tiles = tiles;
        this.numColumns = numColumns;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tiles, so the grid never calls getItem or getView on it.
        return tiles == null ? 0 : tiles.size();
    }

    @Override
    public Object getItem(int position) {
        return tiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = View.inflate(context, R.layout.adp_tile, null);
        Tile tile = tiles.get(position);
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        ((TextView) view.findViewById(R.id.tile_primary_text)).setText(text(res, pkg, tile.getPrimaryTextResId()));
        ((TextView) view.findViewById(R.id.tile_secondary_text)).setText(text(res, pkg, tile.getSecondaryTextResId()));
        // Resolves the icon name to a drawable id. A null name gives 0, and so does a name with no
        // matching drawable.
        int icon = tile.getIconResId() == null ? 0 : res.getIdentifier(tile.getIconResId(), "drawable", pkg);
        ((ImageView) view.findViewById(R.id.tile_icon)).setImageResource(icon);
        view.setBackgroundColor(tile.getBackgroundColorCode());
        // Splits the parent's width evenly. For example, 1080 px over 3 columns makes 360 px
        // squares. Before layout the width is 0, so side is 0 and the view keeps its layout
        // params.
        int side = parent.getWidth() / numColumns;
        if (side > 0)
            view.setLayoutParams(new AbsListView.LayoutParams(side, side));
        return view;
    }

    /**
     * A null name gives empty text and a name matching a string resource gives that text. Any
     * other name is shown as it is, so "tile_pay" with no such resource displays "tile_pay".
     */
    private static CharSequence text(Resources res, String pkg, String name) {
        if (name == null)
            return "";
        int id = res.getIdentifier(name, "string", pkg);
        return id == 0 ? name : res.getText(id);
    }
}
