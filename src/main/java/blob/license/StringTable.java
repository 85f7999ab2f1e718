package blob.license;

import blob.codec.StringCodec;

public final class StringTable
{
    public static String productIdForModel5() {
        return StringCodec.decode("yw", -6);
    }
    
    public static String productIdForModel26() {
        return StringCodec.decode("egswr", -6);
    }
    
    public static String productIdForModel22() {
        return StringCodec.decode("cufz", -8);
    }
    
    public static String otherProductId() {
        return StringCodec.decode("okzkpi-uvcvkqp-re", -2);
    }
    
    public static String productIdForModel1() {
        return StringCodec.decode("hl", -17);
    }
    
    public static String productIdForModel20() {
        return StringCodec.decode("vxjaj0", -23);
    }
    
    public static String productIdForModel14() {
        return StringCodec.decode("ikwnw3", -10);
    }
    
    public static String productIdForModel12() {
        return StringCodec.decode("xhzn", -5);
    }
    
    public static String productIdForModel3() {
        return StringCodec.decode("cs", -10);
    }
    
    public static String productIdForModel18() {
        return StringCodec.decode("qsftm", -1);
    }
    
    public static String productIdForModel21() {
        return StringCodec.decode("xcmx", -20);
    }
    
    public static String secondProductIdForModel8() {
        return StringCodec.decode("nxqd", -21);
    }
    
    public static String productIdForModel19() {
        return StringCodec.decode("xzjat", -7);
    }
    
    public static String bundlePackId() {
        return StringCodec.decode("dfmlww", -11);
    }
    
    public static String bundlePackPrefix() {
        return StringCodec.decode("sy.yahgrr", -6);
    }
    
    public static String productIdForModel6() {
        return StringCodec.decode("ugle", -24);
    }
    
    public static String rfIntegrationId() {
        return StringCodec.decode("oc", -23);
    }
    
    public static String productIdForModel10() {
        return StringCodec.decode("gbgtzoy", -6);
    }
    
    public static String productIdForModel13() {
        return StringCodec.decode("fbwtlaw", -19);
    }
    
    public static String productIdForModel4() {
        return StringCodec.decode("chz", -22);
    }
    
    public static String productIdForModel9() {
        return StringCodec.decode("bsa", -15);
    }
    
    public static String productIdForModel17() {
        return StringCodec.decode("cjknkxg", -2);
    }
    
    public static String productIdForModel16() {
        return StringCodec.decode("elgu", -4);
    }
    
    public static String productIdForModel11() {
        return StringCodec.decode("ltqdm", -8);
    }
    
    public static String productIdForModel8() {
        return StringCodec.decode("tg", -24);
    }
    
    public static String productIdForModel23() {
        return StringCodec.decode("xgwz", -4);
    }
    
    public static String productIdForModel25() {
        return StringCodec.decode("egsir", -6);
    }
    
    public static String productIdForModel24() {
        return StringCodec.decode("szim3", -18);
    }
    
    public static String productIdForModel2() {
        return StringCodec.decode("fiqz", -8);
    }
    
    public static String productIdForModel15() {
        return StringCodec.decode("lnzgs", -13);
    }
    
    public static String productIdForModel0() {
        return StringCodec.decode("uj65", -23);
    }
    
}
