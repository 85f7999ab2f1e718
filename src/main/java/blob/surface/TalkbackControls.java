package blob.surface;

import blob.bound.BoundedParameter;
import blob.device.Device;

import java.util.List;

/**
 * The talkback of a console and the targets it can be sent to.
 */
public interface TalkbackControls {

    Target[] getSendTargets();

    /**
     * One talkback target: the strips it can send to and its bypass switch, null when it has none.
     */
    public interface Target {

        List<Device> getSendItems();

        BoundedParameter getBypassParam();
    }
}
