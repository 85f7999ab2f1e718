/*
 * One decoded occurrence of a group: flat property values in order, plus nested child instances.
 */
package blob.schema2;

import java.util.ArrayList;
import java.util.List;

public final class Instance{
    public Group group;
    public int index;

    public List<Value> values=new ArrayList<>();
    public List<Instance> children=new ArrayList<>();
}
