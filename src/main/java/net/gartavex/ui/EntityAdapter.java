/*
 * Presents an ArrayList of entities to an Android list view, reporting its size, the items and
 * each entity's own id; getView here returns null.
 */
package net.gartavex.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.gartavex.data.Entity;

public class EntityAdapter<T extends Entity> extends BaseAdapter{
	protected LayoutInflater _Inflater;
	/**
	 * Must be assigned before the adapter is used, since getCount and the lookups dereference it.
	 */
	protected ArrayList<T> _ArrayList;

	@Override
	public int getCount() {
		return _ArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return _ArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the entity's id rather than its position.
		return _ArrayList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
