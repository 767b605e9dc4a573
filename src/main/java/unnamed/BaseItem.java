/*
 * Abstract base for list items that hold an id, a label and a position set by callers; b() returns
 * the id and c() returns null, so subclasses only have to supply a().
 */
package unnamed;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public abstract class BaseItem implements IDisplayableItem {
    String itemId;
    Position position;
    String label;

    public BaseItem() {

    }

    @Override
    public String b() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    @Override
    public List c() {
        return null;
    }

    public enum Position {
        START, MIDDLE, END, SINGLE
    }
}
