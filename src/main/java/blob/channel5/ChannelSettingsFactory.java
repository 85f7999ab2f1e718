package blob.channel5;

import blob.validate.MaxLengthValidator;
import blob.validate.Validator;
import blob.validation.TextValidator;

/**
 * Shared settings of the channels' values, such as the checks a channel name is typed against.
 */
public final class ChannelSettingsFactory {
    /**
     * A channel name is plain text of at most 16 characters.
     */
    public static final Validator[] choiceOptions = {new TextValidator(), new MaxLengthValidator(16)};

    private ChannelSettingsFactory() {
    }
}
