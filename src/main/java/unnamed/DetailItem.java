/*
 * Immutable list item with a title and a subtitle; b() returns the title, a() always reports no
 * change, and c() returns null, so the item has no children.
 */
package unnamed;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public class DetailItem implements IDisplayableItem {
    String title;
    String subtitle;

    public DetailItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String b() {
        return title;
    }

    @Override
    public boolean a(Object[] objects) {
        return false;
    }

    @Override
    public List c() {
        return null;
    }
}
