/*
 * List item with a checked flag; a() takes a Boolean in its first slot and reports whether the
 * flag actually changed.
 */
package unnamed;

public class CheckItem extends BaseItem {
    boolean checked;

    public CheckItem() {
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private boolean updateChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            return true;
        }
        return false;
    }

    @Override
    public boolean a(Object[] objects) {
        // Null, empty or non-Boolean input leaves the item unchanged and returns false.
        if (objects != null && objects.length >= 1) {
            if (objects[0] instanceof Boolean) {
                return updateChecked((boolean) objects[0]);
            }
        }
        return false;
    }
}
