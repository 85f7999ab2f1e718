package org.dranevik.mixingstation.gdx.desktop;

import java.nio.file.Path;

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
}
