package app.core.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a plain list; subclasses set the inflater and items and draw the rows.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	protected List items;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
