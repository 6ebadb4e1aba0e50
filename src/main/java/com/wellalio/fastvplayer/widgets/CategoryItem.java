package com.wellalio.fastvplayer.widgets;

/** A category of the config: its label and the URL of its feed or page. */
public class CategoryItem {
	/**
	 * The category screen also shows this as its title once the category is picked.
	 */
	public final String label;
	public final String url;

	public CategoryItem(String label, String url) {
		this.label = label;
		this.url = url;
	}

	/** The text that CategoryAdapter shows. */
	@Override
	public String toString() {
		return label;
	}
}
