package blob.model;

/**
 * The parameters of one object of the console's model: attached to that object, it takes its
 * identity and reads its values by numeric id.
 */
public class ParameterSet extends ConsoleModel {
    protected ConsoleModel source;

    /**
     * Takes the object's type, name, strip and id; returns this set.
     */
    @SuppressWarnings("unchecked")
    public <T> T attach(ConsoleModel model) {
        this.source = model;
        if (model != null) {
            initialise(model.getTypeId(), model.getName(), model.getStripIndex());
            setIndex(model.getId());
        }
        return (T) this;
    }

    /**
     * The text the attached object holds under the id, or null when there is none.
     */
    public String getLabel(int id) {
        return source == null ? null : source.getString(id);
    }
}
