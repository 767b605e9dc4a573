/*
 * List item with text and an editable flag; a() sets that flag from a Boolean in its first slot
 * and returns true only when the value differed.
 */
package unnamed;

public class InputItem extends BaseItem {
    String text;
    boolean editable;

    public InputItem() {
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean a(Object[] objects) {
        // Null, empty or non-Boolean input is ignored and yields false; elements after the first
        // are never read.
        if (objects != null && objects.length >= 1) {
            if (objects[0] instanceof Boolean) {
                return updateEditable((boolean) objects[0]);
            }
        }
        return false;
    }

    private boolean updateEditable(boolean editable) {
        if (this.editable != editable) {
            this.editable = editable;
            return true;
        }
        return false;
    }
}
