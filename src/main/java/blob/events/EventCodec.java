package blob.events;

import blob.node2.Range;
import blob.node2.RangeSelector;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes a picked routing source into a processor's selectors. The source range is read as a code
 * (its end is the type, its start the value); a step registered for that type turns it into the
 * code whose handler runs. A source with no step, or one that a reset step clears, runs the finish
 * handlers instead.
 */
public class EventCodec {
    private final Map<Integer, Step> steps = new HashMap<>();
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final List<Handler> finishHandlers = new ArrayList<>();

    public void addStep(Step step, int type) {
        steps.put(type, step);
    }

    public void onCode(Handler handler, int type) {
        handlers.put(type, handler);
    }

    public void onFinish(Handler handler) {
        finishHandlers.add(handler);
    }

    /**
     * Runs the handlers for the picked source over the selectors and the joined one.
     */
    public void run(RangeSelector[] nodes, RangeSelector joined, Range block, Object source) {
        List<Entry> entries = new ArrayList<>();
        for (RangeSelector node : nodes) {
            entries.add(new Entry(node));
        }
        if (joined != null && !contains(nodes, joined)) {
            entries.add(new Entry(joined));
        }
        Code code = block == null ? null : codeOf(block.end(), block.start());
        Step step = code == null ? null : steps.get(code.type);
        Code mapped = step == null ? null : step.map(code);
        Event event = new Event(entries, mapped);
        Handler handler = mapped == null ? null : handlers.get(mapped.type);
        if (handler != null) {
            handler.handle(event, source);
            return;
        }
        for (Handler finish : finishHandlers) {
            finish.handle(event, source);
        }
    }

    private static boolean contains(RangeSelector[] nodes, RangeSelector node) {
        for (RangeSelector each : nodes) {
            if (each == node) {
                return true;
            }
        }
        return false;
    }

    static Code codeOf(ValueModel<Integer> type, ValueModel<Integer> value) {
        int t = type == null || type.getValue() == null ? 0 : type.getValue();
        int v = value == null || value.getValue() == null ? 0 : value.getValue();
        return new Code(t, v);
    }

    /**
     * A type and a value.
     */
    public static final class Code {
        public final int type;
        public final int value;

        public Code(int type, int value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * A selector and the code it holds when the event is made.
     */
    public static final class Entry {
        public final RangeSelector selector;
        public final Code code;
        /**
         * The selector and its code under the names the route builder's stages use.
         */
        public final RangeSelector node;
        public final Code info;

        Entry(RangeSelector selector) {
            this.selector = selector;
            this.code = codeOf(selector.mode(), selector.value());
            this.node = selector;
            this.info = code;
        }
    }

    /**
     * The selectors and the code the source was turned into; null where it was cleared.
     */
    public static final class Event {
        public final List<Entry> entries;
        public final Code code;
        public final Code info;

        Event(List<Entry> entries, Code code) {
            this.entries = entries;
            this.code = code;
            this.info = code;
        }
    }

    public interface Handler {
        void handle(Event event, Object source);
    }

    public interface Step {
        Code map(Code code);
    }

    /**
     * Clears the source.
     */
    public static final class ResetStep implements Step {
        @Override
        public Code map(Code code) {
            return null;
        }
    }

    /**
     * Gives the source the step's type and keeps its value.
     */
    public static class CodeStep implements Step {
        private final int type;

        public CodeStep(int type) {
            this.type = type;
        }

        @Override
        public Code map(Code code) {
            return new Code(type, code.value);
        }
    }
}
