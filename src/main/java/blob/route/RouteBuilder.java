package blob.route;

import blob.events.EventCodec;
import blob.node2.Range;
import blob.node2.RangeSelector;

/**
 * Routes a picked source into a processor's selectors in stages: a stage added for a type turns the
 * source's code into the code whose stage runs, and the stages added without a type run where no
 * stage takes the code.
 */
public final class RouteBuilder extends EventCodec {

    public void add(Step step, int type) {
        addStep(step, type);
    }

    public void add(Handler handler, int type) {
        onCode(handler, type);
    }

    public void add(Handler handler) {
        onFinish(handler);
    }

    public void build(RangeSelector[] nodes, RangeSelector target, Range range, Object source) {
        run(nodes, target, range, source);
    }

    /**
     * Passes the source's code on as it is.
     */
    public static final class Pass implements Step {
        @Override
        public Code map(Code code) {
            return code;
        }
    }

    /**
     * Gives the source the slot's type and keeps its value.
     */
    public static final class Slot extends CodeStep {
        public Slot(int type) {
            super(type);
        }
    }
}
