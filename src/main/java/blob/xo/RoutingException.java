package blob.xo;

import java.util.ArrayList;
import java.util.List;

/**
 * Routing was applied with errors or warnings; both lists are kept and make up the message.
 */
public class RoutingException extends Exception {
	public final List<String> errors;
	public final List<String> warnings;

	public RoutingException(List<String> errors, List<String> warnings) {
		super(buildMessage(errors, warnings));
		this.errors = new ArrayList<String>(errors);
		this.warnings = new ArrayList<String>(warnings);
	}

	private static String buildMessage(List<String> errors, List<String> warnings) {
		final List<String> lines = new ArrayList<String>(errors.size() + warnings.size());
		lines.addAll(errors);
		lines.addAll(warnings);
		return String.join("\n", lines);
	}
}
