/*
 * List item holding text, a visibility flag and an enabled flag that starts true; a() always
 * returns false, so its fields change only through the setters.
 */
package unnamed;

public class EditTextItem extends BaseItem {
    String text;
    boolean enabled = true;
    boolean visible;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public EditTextItem() {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean a(Object[] objects) {
        return false;
    }
}
