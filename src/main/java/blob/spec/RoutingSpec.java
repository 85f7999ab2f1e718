package blob.spec;

import blob.dw.Link;
import blob.sections.ParamList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The label section of a channel strip: its bound values in the order they are added, and the
 * links that show its meters.
 */
public class RoutingSpec extends ParamList {
    public final List<Link> links = new ArrayList<>();

    public void addLinks(Link[] links) {
        this.links.addAll(Arrays.asList(links));
    }
}
