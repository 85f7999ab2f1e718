/*
 * Arithmetic views over ValueModels. NumericControl combines a source with a second operand model,
 * computes its value on each read, and writes straight to the source. The other classes are
 * single-model DerivedBindings whose toView and toModel apply a fixed mapping and its inverse.
 */
package blob.control;

import blob.binding.DerivedBinding;
import blob.param.ParamFactory;
import blob.model2.ValueModel;

public abstract class NumericControl<T extends Number> extends DerivedBinding {
    private final ValueModel<T> operand;

    public NumericControl(ValueModel<T> source, ValueModel<T> operand) {
        super(source);
        this.operand = operand;
    }

    @Override
    public final String getLabel() {
        return null;
    }


    /**
     * Writes bypass combine: the value goes to the source unchanged; e.g. writing 7 to an AddOp
     * stores 7 in the source, not 7 minus the operand.
     */
    public final void update(T object, Object object2) {
        this.source.update(object, object2);
    }

    @Override
    public final void accept(Object object) {
    }

    protected abstract T combine(T left, T right);

    /**
     * Reads both models on every call, so nothing is cached between reads.
     */
    public final T compute() {
        Object left = this.source.getValue();
        Object right = this.operand.getValue();
        return this.combine((T) left, (T) right);
    }

    /**
     * Besides whatever the base attaches, this adds a listener on the operand so operand changes
     * also reach this control; detach undoes both.
     */
    @Override
    public final void attach() {
        super.attach();
        this.operand.addListener(this);
    }

    @Override
    public final void detach() {
        super.detach();
        this.operand.removeListener(this);
    }

    @Override
    public Object getValue() {
        return this.compute();
    }



    @Override
    public void update(Object object, Object object2) {
        this.update((T)(Number)object, object2);
    }

    public final static class AddOp extends NumericControl {
        public AddOp(ValueModel source, ValueModel operand) {
            super(source, operand);
        }

        @Override
        protected final Number combine(Number n, Number n2) {
            // Both values must be Integers for the casts; e.g. source 5 and operand 3 give 8.
            Integer n3 = (Integer) n;
            Integer n4 = (Integer) n2;
            return n3 + n4;
        }

        @Override
        public final Object getValue() {
            return this.compute();
        }

        @Override
        public final void update(Object object2, Object object3) {
            this.update((Number)object2, object3);
        }

    }

    public final static class DivideOp extends NumericControl {
        public DivideOp(ValueModel source, ParamFactory operand) {
            super(source, operand);
        }

        @Override
        protected final Number combine(Number n, Number n2) {
            Integer n3 = (Integer) n;
            Integer n4 = (Integer) n2;
            // Integer division truncates toward zero; e.g. 7 and 2 give 3.
            return n3 / n4;
        }

        @Override
        public final Object getValue() {
            return this.compute();
        }

        @Override
        public final void update(Object object2, Object object3) {
            this.update((Number) object2, object3);
        }

    }

    /**
     * Shows the source Integer times 1000 and stores view values divided by 1000 with truncation;
     * e.g. writing 1999 stores 1, which then reads back as 1000.
     */
    public final static class Scale1000Op extends DerivedBinding {
        private final int factor;

        public Scale1000Op(ValueModel source) {
            super(source);
            this.factor = 1000;
        }

        @Override
        public final Object toView(Object object) {
            return (Integer) object * this.factor;
        }

        @Override
        public final Object toModel(Object object) {
            return (Integer) object / this.factor;
        }

    }

    /**
     * Maps a Float to a rounded Integer count of 1024ths and back; e.g. 0.5 shows as 512, and
     * writing 300 stores 0.29296875.
     */
    public final static class Scale1024Op extends DerivedBinding {
        private final int factor;

        public Scale1024Op(ValueModel source) {
            super(source);
            this.factor = 1024;
        }

        @Override
        public final Object toView(Object object) {
            return Math.round(((Float) object).floatValue() * this.factor);
        }

        @Override
        public final Object toModel(Object object) {
            return (float) ((Integer) object).intValue() / this.factor;
        }

    }

    /**
     * Shows the source minus 1 and stores the view plus 1; e.g. a stored 1 shows as 0.
     */
    public final static class IncrementOp extends DerivedBinding {
        private final int step;

        public IncrementOp(ValueModel source) {
            super(source);
            this.step = 1;
        }

        @Override
        public final Object toView(Object object) {
            return (Integer) object - this.step;
        }

        @Override
        public final Object toModel(Object object) {
            return (Integer) object + this.step;
        }

    }

    public final static class SubtractOp extends NumericControl {
        public SubtractOp(ValueModel source, ValueModel operand) {
            super(source, operand);
        }

        @Override
        protected final Number combine(Number n, Number n2) {
            Integer n3 = (Integer) n;
            Integer n4 = (Integer) n2;
            // Source minus operand; e.g. 5 and 3 give 2.
            return n3 - n4;
        }

        @Override
        public final Object getValue() {
            return this.compute();
        }

        @Override
        public final void update(Object object2, Object object3) {
            this.update((Number) object2, object3);
        }

    }

    /**
     * Mirrors around 12 both ways, so the mapping is its own inverse; e.g. a stored 3 shows as 9,
     * and writing 9 stores 3.
     */
    public final static class OffsetOp extends DerivedBinding {
        private final int total;

        public OffsetOp(FreezableBinding freezableBinding) {
            super(freezableBinding);
            this.total = 12;
        }

        @Override
        public final Object toView(Object object) {
            Integer n = (Integer) object;
            return this.total - n;
        }

        @Override
        public final Object toModel(Object object) {
            Integer n = (Integer) object;
            return this.total - n;
        }

    }
}
