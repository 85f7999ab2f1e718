/*
 * Declares a table of numbered feature rules, each naming the channel groups it applies to, and
 * passes the finished list to fill along with the layout. LimiterChain checks features 100 and 101
 * to pick a limiter and checks 1 and 0 to turn on sends and taps.
 */
package blob.limiter;

import blob.layouts.ChannelLayout;
import blob.group.ChannelGroup;
import blob.rule.Rule;
import blob.rule.RuleTable;
import java.util.ArrayList;
import java.util.List;

public final class ChannelRouting extends RuleTable
{
    public ChannelRouting(ChannelLayout channelList)
    {
        List<Rule> rules;

        rules = new ArrayList<Rule>();

        // Features 10 and 100 go only to the inputs group. Feature 100 is the one LimiterChain
        // tests before building the de-essing limiter.
        rules.add(new Rule(10, 0, new ChannelGroup[]{channelList.inputs}));
        rules.add(new Rule(100, 0, new ChannelGroup[]{channelList.inputs}));

        // Feature 101 covers the mix, matrix, output, group, auxiliary and main groups but not the
        // inputs. These channels fall into LimiterChain's plain-limiter branch.
        rules.add(new Rule(101, 0, new ChannelGroup[]{channelList.mixes, channelList.matrices, channelList.stereoOutputs, channelList.monoOutputs, channelList.groups, channelList.auxiliaries, channelList.mains}));

        rules.add(new Rule(7, 0, new ChannelGroup[]{channelList.inputs}));
        rules.add(new Rule(12, 0, new ChannelGroup[]{channelList.inputs}));
        rules.add(new Rule(6, 0, new ChannelGroup[]{channelList.inputs, channelList.mixes, channelList.matrices, channelList.stereoOutputs, channelList.monoOutputs, channelList.groups, channelList.auxiliaries, channelList.mains}));

        rules.add(new Rule(8, 0, new ChannelGroup[]{channelList.inputs, channelList.stereoInputs, channelList.mixes, channelList.matrices, channelList.stereoOutputs, channelList.monoOutputs, channelList.groups, channelList.auxiliaries, channelList.mains}));
        rules.add(new Rule(13, 0, new ChannelGroup[]{channelList.mixes, channelList.matrices, channelList.stereoOutputs, channelList.monoOutputs, channelList.groups, channelList.auxiliaries, channelList.mains}));
        rules.add(new Rule(4, 0, new ChannelGroup[]{channelList.inputs}));
        rules.add(new Rule(5, 0, new ChannelGroup[]{channelList.mixes, channelList.matrices, channelList.stereoOutputs, channelList.monoOutputs, channelList.groups, channelList.auxiliaries, channelList.mains}));
        // Features 1 and 0 share the same four groups. LimiterChain.createLayout uses them to
        // enable sends and taps, so these channels get both.
        rules.add(new Rule(1, 0, new ChannelGroup[]{channelList.inputs, channelList.stereoInputs, channelList.mixes, channelList.matrices}));
        rules.add(new Rule(0, 0, new ChannelGroup[]{channelList.inputs, channelList.stereoInputs, channelList.mixes, channelList.matrices}));

        // Feature 9 has the broadest coverage. It is the only rule here that includes returns and
        // playbacks.
        rules.add(new Rule(9, 0, new ChannelGroup[]{channelList.inputs, channelList.stereoInputs, channelList.returns, channelList.playbacks, channelList.mixes, channelList.matrices, channelList.stereoOutputs, channelList.monoOutputs, channelList.groups, channelList.auxiliaries, channelList.mains}));
        // fill gets the list only after every rule has been added.
        fill(rules, channelList);
    }
}
