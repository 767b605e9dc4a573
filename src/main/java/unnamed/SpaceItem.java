/*
 * Spacer list item with no data; b() always returns the fixed id ID_SPACE_ITEM, a() never changes
 * the item, and c() returns null.
 */
package unnamed;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public class SpaceItem implements IDisplayableItem {
    @Override
    public boolean a(Object[] objects) {
        return false;
    }

    @Override
    public String b() {
        return "ID_SPACE_ITEM";
    }

    @Override
    public List c() {
        return null;
    }
}
