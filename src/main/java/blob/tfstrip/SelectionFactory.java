/*
 * Builds a SelectionController for each channel strip and binds its selector to the strip's
 * signal-relation parameter. Stereo elements see that parameter as "Mono", "StereoL" or "StereoR",
 * mapped to 0, 128 and 1; mono elements bind it directly as an int. Each controller also gets a
 * boolean adapter that writes 128 or 1, and is added as its selector's listener, so selector
 * changes drive the pairing logic.
 */
package blob.tfstrip;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.control.LookupBinding;
import blob.strip.StripFactory;
import blob.us.BaseChannelStrip;
import blob.util.ObservableRegistry;
import blob.validate.Validator;

public final class SelectionFactory extends StripFactory<SelectionController, BaseChannelStrip<?, ?>>
{
    /**
     * Finds a channel's controller through Channel.selection; it starts as ItemGetter.
     */
    public ObservableRegistry.Lookup<SelectionController, Channel> itemMap;
    /**
     * Copied into each controller when it is created, so a later change affects only controllers
     * created afterwards.
     */
    public boolean linked;

    public SelectionFactory(final BaseChannelStrip<?, ?> channel) {
        super(channel);
        this.itemMap = ItemGetter.INSTANCE;
    }

    @Override public final SelectionController create()
    {
        final SelectionController sel = new SelectionController(((BaseChannelStrip)this.spec).root, this.controller, this.linked, this.itemMap);
        if (((BaseChannelStrip)this.spec).element.stereo) {
            final ValueModel<String> mono = this.factory.createString(((blob.paths.BasePaths)((BaseChannelStrip)this.spec).params).signalRelation(), "Mono", new Validator[0]);
            this.registry.register(mono);
            sel.selector = new LookupBinding(mono, new String[] { "Mono", "StereoL", "StereoR" }, new int[] { 0, 128, 1 });
        }
        else {
            sel.selector = this.factory.create(((blob.paths.BasePaths)((BaseChannelStrip)this.spec).params).signalRelation(), 0);
            this.registry.register(sel.selector);
        }
        // The adapter writes 128 (left half) by default. Linked strips write 1 only at index base
        // + offset; otherwise odd indices write 1, so index 2 writes 128 and index 3 writes 1.
        int sym = 128;
        if (this.linked) {
            if (((BaseChannelStrip)this.spec).index == ((BaseChannelStrip)this.spec).element.base + ((BaseChannelStrip)this.spec).element.offset) {
                sym = 1;
            }
        }
        else if (((BaseChannelStrip)this.spec).index % 2 != 0) {
            sym = 1;
        }
        sel.setSelectorBinding(new SelectionController.BoolIntAdapter(sel.selector, sym));
        sel.selector.addListener((ChangeListener)sel);
        return sel;
    }

    public static final class ItemGetter implements ObservableRegistry.Lookup<SelectionController, Channel>
    {
        public static final ItemGetter INSTANCE;

        @Override
        public final SelectionController get(final Channel item) {
            // Casts Channel.selection to SelectionController, so the cast fails if that field
            // holds any other type.
            return (SelectionController)item.selection;
        }

        static {
            INSTANCE = new ItemGetter();
        }
    }
}
