/*
 * Groups boolean bindings that derive one value from a list of boolean models. AllBinding reads
 * true only when every model is true, and AnyBinding reads true when at least one model is true.
 * Both push written values back into the models instead of storing them. Subscriptions are made to
 * every model in attach and removed again in detach.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import java.util.List;

/**
 * Boolean bindings that combine several properties.
 */
public final class Combined {

    /**
     * Binds two or more properties to {@code AND} operation.
     */
    public static class AllBinding extends DerivedBinding<Boolean, Boolean> {
        protected final List<ValueModel<Boolean>> sources;

        public AllBinding(List<ValueModel<Boolean>> slots) {
            // The list must hold at least one model, because the first one becomes the base
            // source; an empty list makes get(0) throw.
            super(slots.get(0));
            sources = slots;
        }

        @Override
        public final void attach() {
            for(int i=0; i<sources.size(); i++)
                sources.get(i).addListener(this);
        }

        @Override
        public final void detach() {
            for(int i=0; i<sources.size(); i++)
                sources.get(i).removeListener(this);
        }

        /**
         * notifyUpdate calls are passed to every model in list order.
         */
        public void propagateOn(Boolean enabled, Object ctx) {
            for(int i=0; i<sources.size(); i++)
                sources.get(i).notifyUpdate(enabled, ctx);
        }

        public void propagateOff(Boolean enabled, Object ctx) {
            // A write sets every model to the same value, so writing true makes the AND read true
            // afterwards.
            for(int i=0; i<sources.size(); i++)
                sources.get(i).update(enabled, ctx);
        }

        protected Boolean allTrue() {
            for(int i=0; i<sources.size(); i++) {
                if(!sources.get(i).getValue()) return false;
            }
            return true;
        }

        @Override
        public Boolean toView(Boolean v) {
            return allTrue();
        }

        @Override
        public final Boolean toModel(Boolean v) {
            return v;
        }

        @Override
        public void update(Boolean value, Object ctx) {
            propagateOff(value, ctx);
        }

        @Override
        public void notifyUpdate(Boolean value, Object ctx) {
            propagateOn(value, ctx);
        }
    }

    /**
     * Binds two or more properties to {@code OR} operation.
     */
    public static final class AnyBinding extends AllBinding {

        /** write to all sources instead of only the first one */
        private final boolean negate;

        public AnyBinding(List<ValueModel<Boolean>> sources, boolean negate) {
            super(sources);
            this.negate = negate;
        }

        // true if any source is true
        @Override
        protected final Boolean allTrue() {
            // Replaces the AND test with OR, so [false, true] gives true even though the method
            // keeps its name.
            for(int i=0; i<sources.size(); i++) {
                if(sources.get(i).getValue()) return true;
            }
            return false;
        }

        @Override
        public final void propagateOn(Boolean enabled, Object ctx) {
            // With negate false, only the first model receives the value. For example, writing
            // false to [true, true] leaves the second model true, so the OR still reads true.
            if(negate) super.propagateOn(enabled, ctx); // rely on AND
            else source.notifyUpdate(enabled, ctx); // vs master
        }

        @Override
        public final void propagateOff(Boolean enabled, Object ctx) {
            if(negate) super.propagateOff(enabled, ctx); // rely on AND
            else source.update(enabled, ctx); // vs master
        }

        @Override
        public final Boolean toView(Boolean v) {
            return allTrue();
        }

        @Override
        public final void update(Boolean value, Object ctx) {
            propagateOff(value, ctx);
        }

        @Override
        public final void notifyUpdate(Boolean value, Object ctx) {
            propagateOn(value, ctx);
        }
    }
}
