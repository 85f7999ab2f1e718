package blob.data;

import blob.mixer18.ParamNode;

/**
 * The categories of the data tree, each with its code, name, description and sub-categories.
 */
public final class DataCategories {
	public ParamNode[] categories;

	public DataCategories(ParamNode[] categories) {
		this.categories = categories;
	}
}
