package blob.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class LogFormatterTest {

	private static LogRecord record(Level level, String message, Object... params) {
		LogRecord record = new LogRecord(level, message);
		record.setMillis(1234);
		record.setParameters(params);
		return record;
	}

	@Test
	void lowerLevelsAreIndentedDeeperAndParametersFilledIn() {
		LogFormatter formatter = new LogFormatter();
		String severe = Level.SEVERE.getLocalizedName();
		String fine = Level.FINE.getLocalizedName();
		assertEquals("1234 " + severe + ": load x\n", formatter.format(record(Level.SEVERE, "load {0}", "x")));
		assertEquals("1234 " + fine + ":      load x\n", formatter.format(record(Level.FINE, "load {0}", "x")));
	}

	@Test
	void stackTraceFollowsTheMessageLine() {
		LogRecord record = record(Level.WARNING, "failed");
		record.setThrown(new IllegalStateException("boom"));
		String text = new LogFormatter().format(record);
		String first = "1234 " + Level.WARNING.getLocalizedName() + ":  failed\n";
		assertTrue(text.startsWith(first + "java.lang.IllegalStateException: boom"), text);
	}
}
