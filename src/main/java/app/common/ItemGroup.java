package app.common;

import java.util.List;

/**
 * A titled group of items, shown as one group of an expandable list.
 */
public abstract class ItemGroup {
	private String title;

	public abstract List getItems();

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * The group's title, under the name the group views read it by.
	 */
	public final String getName() {
		return title;
	}
}
