package blob.paramdef;

import blob.params.ParameterDef;

/**
 * The root of a tree of parameter definitions, whose branches can be taken out by name.
 */
public class ParameterTree extends ParameterDef {

	/**
	 * Takes out the branch with the given id; the rest of the tree is kept.
	 */
	public void removeChild(String id) {
		getChildren().remove(id);
	}
}
