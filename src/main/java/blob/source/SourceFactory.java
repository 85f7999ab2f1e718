package blob.source;

import blob.channel.Channel;
import blob.list.ListSource;
import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * Makes the lists that a strip's source selectors show: the inputs a channel can take its signal
 * from, as the channel's input source offers them.
 */
public final class SourceFactory {
    private final ScreenManager screens;

    public SourceFactory(ScreenManager screens) {
        this.screens = screens;
    }

    public ListSource<Option<?>> create(int kind) {
        return create(screens, kind);
    }

    /**
     * A list of the given kind of source, filled when it is bound to a channel.
     */
    public static ListSource<Option<?>> create(ScreenManager screens, int kind) {
        return new Inputs(kind);
    }

    /**
     * The inputs of the bound channel; a channel without a choice of inputs lists none.
     */
    static final class Inputs implements ListSource<Option<?>> {
        final int kind;
        private Option<?>[] options = new Option<?>[0];

        Inputs(int kind) {
            this.kind = kind;
        }

        @Override
        public void bind(Channel channel, ChannelController<?> controller) {
            OptionSource source = channel == null ? null : channel.inputSource.options;
            options = source == null ? new Option<?>[0] : source.options(controller);
        }

        @Override
        public String[] rows() {
            String[] rows = new String[options.length];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = options[i] == null ? "" : options[i].text != null ? options[i].text : String.valueOf(options[i].value);
            }
            return rows;
        }
    }
}
