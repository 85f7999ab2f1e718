package blob.mixer15;

import blob.channel.Channel;
import blob.track.ChannelTrack;

/**
 * The parameter paths of a track's channel: each lies under the track's prefix, which names the
 * channel's group and its one-based position in it.
 */
public class MixerPaths {
    private final ChannelTrack track;

    public MixerPaths(ChannelTrack track) {
        this.track = track;
    }

    public String prefix() {
        return "/" + track.element.name + "/" + track.formatIndex();
    }

    public String enabledPath() {
        return prefix() + "/enabled";
    }

    public String name() {
        return prefix() + "/name";
    }

    public String index() {
        return prefix() + "/index";
    }

    public String level() {
        return prefix() + "/level";
    }

    public String pan() {
        return prefix() + "/pan";
    }

    public String width() {
        return prefix() + "/width";
    }

    public String polarity() {
        return prefix() + "/polarity";
    }

    public String mainAssign() {
        return prefix() + "/main";
    }

    public String sourceRoute() {
        return prefix() + "/source";
    }

    public String send(int index) {
        return prefix() + "/send/" + index;
    }

    public String sendOn(Channel channel, int index, int slot) {
        return sendPath(channel, index, slot) + "/on";
    }

    public String sendLevel(Channel channel, int index, int slot) {
        return sendPath(channel, index, slot) + "/level";
    }

    public String sendPan(Channel channel, int index) {
        return sendPath(channel, index, 0) + "/pan";
    }

    private String sendPath(Channel channel, int index, int slot) {
        return prefix() + "/" + channel.name + "/" + (channel.start + index + slot + 1);
    }

    public String getInputGain() {
        return prefix() + "/gain";
    }

    public String getPhantom() {
        return prefix() + "/phantom";
    }

    public String getRoot() {
        return prefix() + "/eq";
    }

    public String getParam(String name) {
        return getRoot() + "/" + name;
    }

    public String getBandEnable(int band) {
        return getRoot() + "/band" + (band + 1) + "/on";
    }

    public String getBandFreq(int band, int bandCount) {
        return bandPath(band, bandCount) + "/freq";
    }

    public String getBandGain(int band, int bandCount) {
        return bandPath(band, bandCount) + "/gain";
    }

    public String getBandQ(int band, int bandCount) {
        return bandPath(band, bandCount) + "/q";
    }

    public String getBandType(int band, int bandCount) {
        return bandPath(band, bandCount) + "/type";
    }

    private String bandPath(int band, int bandCount) {
        return getRoot() + "/band" + (band + 1) + "of" + bandCount;
    }

    public String compOn() {
        return prefix() + "/comp/on";
    }

    public String compThreshold() {
        return prefix() + "/comp/threshold";
    }

    public String compRatio() {
        return prefix() + "/comp/ratio";
    }

    public String compAttack() {
        return prefix() + "/comp/attack";
    }

    public String compRelease() {
        return prefix() + "/comp/release";
    }

    public String compMakeup() {
        return prefix() + "/comp/gain";
    }

    public String compAutoTime() {
        return prefix() + "/comp/autotime";
    }

    public String compTiming() {
        return prefix() + "/comp/timing";
    }

    public String gateOn() {
        return prefix() + "/gate/on";
    }

    public String gateThreshold() {
        return prefix() + "/gate/threshold";
    }

    public String gateRange() {
        return prefix() + "/gate/range";
    }

    public String gateAttack() {
        return prefix() + "/gate/attack";
    }

    public String gateRelease() {
        return prefix() + "/gate/release";
    }
}
