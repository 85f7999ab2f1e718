package blob.params;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

/**
 * Reads a parameter tree from its text form: one dot-separated path of ids a line, each step a
 * child of the one before it; blank lines are skipped.
 */
public class ParameterParser {

	public ParameterDef parse(String definition) throws IOException {
		if (definition == null) {
			throw new IOException("no parameter definition");
		}
		final ParameterDef root = new ParameterDef();
		final BufferedReader reader = new BufferedReader(new StringReader(definition));
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			ParameterDef def = root;
			final StringTokenizer tokenizer = new StringTokenizer(line, ".");
			while (tokenizer.hasMoreTokens()) {
				final String id = tokenizer.nextToken();
				ParameterDef child = def.getChildren().get(id);
				if (child == null) {
					child = new ParameterDef();
					child.id = id;
					child.key = id;
					def.addChild(child);
				}
				def = child;
			}
		}
		return root;
	}
}
