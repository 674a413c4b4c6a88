/*
 * Fills the inner content of a Google Maps marker info window from a JSON object held in the
 * marker's snippet. Its name, code, address, telnumber and faxnumber fields go into a layout that
 * is inflated anew on each call. getInfoWindow returns null, so the map keeps its default frame
 * and asks getInfoContents for the contents. Each field is read in its own try block, so a missing
 * key affects only that field, and rows for an empty or missing address, telephone or fax are
 * hidden.
 */
package com.ixnolin.map.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ixnolin.mobilebank.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomInfoWindow implements GoogleMap.InfoWindowAdapter {
    private final static Logger logger = LoggerFactory.getLogger(CustomInfoWindow.class);
    /**
     * Used only to inflate the content layout.
     */
    private Context context;

    public CustomInfoWindow(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A null window tells the map API to draw its default frame and then call getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Inflated without a parent, so each call returns a fresh, unattached view that the map
        // renders itself.
        View v = View.inflate(this.context, R.layout.map_marker_information_window, null);
        JSONObject data = null;
        try {
            // A snippet that cannot be parsed lands in the outer catch, which returns null so the
            // map shows its default contents.
            data = new JSONObject(marker.getSnippet());
            try {

                ((TextView) v.findViewById(R.id.branch_name)).setText(data.getString("name"));
            } catch (JSONException e) {
                // A missing name leaves the layout's own text in place, and the remaining fields
                // are still read.
                logger.error("JSONObject deserializing exception:", e);
            }

            try {
                ((TextView) v.findViewById(R.id.branch_code)).setText(data.getString("code"));
            } catch (JSONException e) {
                logger.error("JSONObject deserializing exception:", e);
            }

            try {
                String addr = data.getString("address");
                ((TextView) v.findViewById(R.id.branch_addr)).setText(addr);
                // A whitespace-only address still sets the text but hides the whole address row.
                if ("".equals(addr.trim()))
                    v.findViewById(R.id.branch_layout_addr).setVisibility(View.GONE);
            } catch (JSONException e) {
                // Missing key: the row is hidden, so no empty label shows.
                v.findViewById(R.id.branch_layout_addr).setVisibility(View.GONE);
                logger.error("JSONObject deserializing exception:", e);
            } catch (Exception e) {
                v.findViewById(R.id.branch_layout_addr).setVisibility(View.GONE);
                logger.error("exception:", e);
            }

            try {
                // Trimmed before display, so "  021 " shows as "021", and an all-space value
                // becomes empty and hides the row.
                String tel = data.getString("telnumber").trim();
                ((TextView) v.findViewById(R.id.branch_tel)).setText(tel);
                if ("".equals(tel.trim()))
                    v.findViewById(R.id.branch_layout_tel).setVisibility(View.GONE);
            } catch (JSONException e) {
                v.findViewById(R.id.branch_layout_tel).setVisibility(View.GONE);
                logger.error("JSONObject deserializing exception:", e);
            }catch (Exception e) {
                v.findViewById(R.id.branch_layout_tel).setVisibility(View.GONE);
                logger.error("exception:", e);
            }

            try {
                String fax = data.getString("faxnumber").trim();
                ((TextView) v.findViewById(R.id.branch_fax)).setText(fax);
                if ("".equals(fax.trim()))
                    v.findViewById(R.id.branch_layout_fax).setVisibility(View.GONE);
            } catch (JSONException e) {
                v.findViewById(R.id.branch_layout_fax).setVisibility(View.GONE);
                logger.error("JSONObject deserializing exception:", e);
            }catch (Exception e) {
                v.findViewById(R.id.branch_layout_fax).setVisibility(View.GONE);
                logger.error("exception:", e);
            }
        } catch (JSONException e) {
            logger.error("JSONObject deserializing exception:", e);
            // Returning null makes the map fall back to its default contents for this marker.
            return null;
        } catch (Exception e) {
            // Any other failure also yields null, without logging.
            return null;
        }

        return v;
    }


}
