package blob.paths;

import blob.handler2.LabelSource;

/**
 * The address paths that every mixer gives, on top of its label sources: the channel link group,
 * the signal relation and the per-channel placeholders.
 */
public interface BasePaths extends LabelSource {

    String placeholderF(int channel);

    String placeholderA(int channel, int band);

    String placeholderFF(int channel, int band);

    String channelLinkGroupId();

    String signalRelation();
}
