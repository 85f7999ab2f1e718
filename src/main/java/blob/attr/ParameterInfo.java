package blob.attr;

/**
 * The parameter a built channel registers: its id and the path of its node.
 */
public class ParameterInfo {
	public String id;
	public String path;
}
