package blob.spec;

import blob.bypass.BypassSection;

/**
 * The bypass section that a strip's bypass factory makes.
 */
public class BypassSpec extends BypassSection {
    public BypassSpec(Object owner) {
        super(owner);
    }
}
