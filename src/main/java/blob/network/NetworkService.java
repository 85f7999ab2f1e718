package blob.network;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The network settings of a console: its LAN port, its access point and its Wifi client, and the
 * control that applies them.
 */
public class NetworkService {
    public final Lan lan = new Lan();
    public final AccessPoint ap = new AccessPoint();
    public final Wifi wifi = new Wifi();
    public final ValueModel<Integer> control = ParamFactory.create(0);

    /**
     * Address settings of one interface; mode 0 is static, 1 DHCP, 2 DHCP server.
     */
    public static class Lan {
        public final ValueModel<Integer> mode = ParamFactory.create(0);
        public final ValueModel<String> ip = ParamFactory.create("");
        public final ValueModel<String> subnet = ParamFactory.create("");
        public final ValueModel<String> gateway = ParamFactory.create("");
    }

    /**
     * The console's own access point.
     */
    public static class AccessPoint {
        public final ValueModel<Integer> channel = ParamFactory.create(1);
        public final ValueModel<Integer> security = ParamFactory.create(0);
        public final ValueModel<String> ssid = ParamFactory.create("");
        public final ValueModel<String> key = ParamFactory.create("");
    }

    /**
     * The Wifi network that the console joins.
     */
    public static final class Wifi extends Lan {
        public final ValueModel<Integer> security = ParamFactory.create(0);
        public final ValueModel<String> ssid = ParamFactory.create("");
        public final ValueModel<String> key = ParamFactory.create("");
    }
}
