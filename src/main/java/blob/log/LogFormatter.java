/*
 * Formats java.util.logging records as one line of epoch milliseconds, the localized level name,
 * an indent that grows as the level falls, the formatted message and a newline. When the record
 * carries a throwable, its stack trace follows that line.
 */
package blob.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public final class LogFormatter extends Formatter {

    @Override
    public final String format(LogRecord record) {
        StringBuilder buffer = new StringBuilder();

        buffer.append(String.valueOf(record.getMillis()));
        buffer.append(" ");
        String message = formatMessage(record);
        buffer.append(record.getLevel().getLocalizedName()).append(": ");
        // Lower levels get a deeper indent
        int indent = (1000 - record.getLevel().intValue()) / 100;
        // SEVERE (1000) gets no spaces, INFO (800) gets two and FINEST (300) gets seven. Levels
        // above 1000 give a negative count, so the loop adds nothing.
        for (int i = 0; i < indent; i++) {
           buffer.append(" ");
        }
        buffer.append(message);
        buffer.append("\n");
        
        if (record.getThrown() != null) {
           try {
              StringWriter sw = new StringWriter();
              PrintWriter pw = new PrintWriter(sw);
              // The trace is printed through a PrintWriter into a StringWriter so it lands in the
              // same string. An exception while printing is swallowed, and the record keeps only
              // its header line.
              record.getThrown().printStackTrace(pw);
              pw.close();
              buffer.append(sw.toString());
           } catch (Exception ex) {
           }
        }
        return buffer.toString();
    }
}
