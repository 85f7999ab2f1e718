package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * The API description (`/openapi.json`) describes what the routes answer and take: the login's
 * answer by its success flag (not the search result that has the same class name), a scene as any
 * object (the scene's own keys, not the fields of the class that holds it), a data value as any
 * value (a number here), and a body as required (a POST without one is not served).
 */
class ApiSpecTest extends ProgramWebTest {
	@Test
	void specDescribesWhatTheRoutesAnswerAndTake() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.mix.lvl\""))), program::output);
		final ApplicationContext spec = new ConfigFileWriter().parse(program.awaitGet(web, "/openapi.json"));
		final String login = ProgramProcess.post(web, "/console/auth/login", "{\"user\":\"a\",\"password\":\"b\"}");
		assertEquals(keys(login), properties(spec, answer(spec, "/console/auth/login", "post")));
		final String scene = ProgramProcess.post(web, "/app/presets/scenes/create", "");
		assertNull(properties(spec, answer(spec, "/app/presets/scenes/create", "post")), scene);
		assertTrue(get("ch.0.mix.lvl", "val").matches(String.format(VALUE, "-?\\d+\\.\\d+", "val")));
		assertNull(resolve(spec, answer(spec, "/console/data/get/{path}/{format}", "get")).getChild("properties").getChild("value").getValue("type"));
		assertTrue(operation(spec, "/console/auth/login", "post").getChild("requestBody").getBoolean("required", false));
	}

	private static ApplicationContext operation(ApplicationContext spec, String path, String method) {
		return spec.getChild("paths").getChild(path).getChild(method);
	}

	private static ApplicationContext answer(ApplicationContext spec, String path, String method) {
		return operation(spec, path, method).getChild("responses").getChild("200").getChild("content").getChild("application/json").getChild("schema");
	}

	/** The schema that the schema refers to, or the schema itself. */
	private static ApplicationContext resolve(ApplicationContext spec, ApplicationContext schema) {
		final String ref = schema.getString("$ref", null);
		return ref == null ? schema : spec.getChild("components").getChild("schemas").getChild(ref.substring("#/components/schemas/".length()));
	}

	/** The names of the schema's properties, or null where it names none (any object). */
	private static String properties(ApplicationContext spec, ApplicationContext schema) {
		final ApplicationContext properties = resolve(spec, schema).getChild("properties");
		return properties == null ? null : properties.entries.keySet().toString();
	}

	private static String keys(String json) throws Exception {
		return new ConfigFileWriter().parse(json).entries.keySet().toString();
	}
}
