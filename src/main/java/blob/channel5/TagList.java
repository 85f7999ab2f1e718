/*
 * Binds a comma-separated tag string under the channel's base key plus ".tags", registers it with
 * the channel settings, and splits it when the tags are read.
 */
package blob.channel5;

import blob.model2.ValueModel;
import blob.validate.Validator;
import blob.param.ParamBuilder;
import blob.nd.ChannelContext;
import blob.nj.MixerRouting;

public final class TagList {

    public final ValueModel<String> tags;

    public TagList(ChannelContext context) {

        // The context's host must be a MixerRouting, or the cast throws.
        ParamBuilder builder = 
            ((MixerRouting) context.host)
                .bindingFactory;

        tags = builder.bind(
            context.keys.baseKey() + ".tags", 
            "", 
            new Validator[0]);

        context.settings.register(tags);
    }

    public final String[] getTags() {

        String tags = this.tags.getValue();
        // A null value yields no tags, but an empty string still splits into one empty tag.
        if (tags == null) {
            return new String[0];
        }

        return tags.split(",");
    }
}
