/*
 * List item with a selected flag; a() sets it from a Boolean in the first slot and returns true
 * only when the value changed.
 */
package unnamed;

public class SelectItem extends BaseItem {
    boolean selected;

    public SelectItem() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean a(Object[] objects) {
        // Null, empty or non-Boolean input changes nothing and returns false.
        if (objects != null && objects.length >= 1) {
            if (objects[0] instanceof Boolean) {
                return updateSelected((boolean) objects[0]);
            }
        }

        return false;
    }

    private boolean updateSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            return true;
        }
        return false;
    }
}
