package org.dranevik.mixingstation.gdx.desktop;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A test against the program started with its web API on a free port, in its own home folder,
 * and stopped after each test.
 */
public abstract class ProgramWebTest {
	/** A data API answer holding the value (a regular expression) in the format. */
	protected static final String VALUE = "(?s).*\"value\"\\s*:\\s*%s,\\s*\"format\"\\s*:\\s*\"%s\".*";

	@TempDir
	protected Path home;
	protected ProgramProcess program;
	protected int web;

	@BeforeEach
	void startProgram() throws Exception {
		web = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + web);
	}

	@AfterEach
	void stopProgram() throws Exception {
		program.stop();
	}

	/** Sets the data path's plain value through the data API and returns the answer. */
	protected String set(String path, String value) throws Exception {
		return ProgramProcess.post(web, "/console/data/set/" + path + "/val", "{\"value\":" + value + "}");
	}

	/** Gets the data path's value in the format through the data API. */
	protected String get(String path, String format) throws Exception {
		return program.awaitGet(web, "/console/data/get/" + path + "/" + format);
	}

	/**
	 * Asserts that the console type is offered, that its offline session lists the path shown, and
	 * that the fader path set to the value reads back as read (a number as the data API writes it).
	 */
	protected void assertOfflineFaderReadsBack(int consoleId, String shown, String fader, String value, String read)
			throws Exception {
		final String mixers = program.awaitGet(web, "/app/mixers/available");
		assertTrue(mixers.matches("(?s).*\"consoleId\"\\s*:\\s*" + consoleId + "\\b.*"), mixers);
		assertNotNull(program.startOffline(web, consoleId, Pattern.compile(Pattern.quote("\"" + shown + "\""))), program::output);
		final String expected = String.format(VALUE, Pattern.quote(read), "val");
		final String set = set(fader, value);
		assertTrue(set.matches(expected), set);
		final String got = get(fader, "val");
		assertTrue(got.matches(expected), got);
	}
}
