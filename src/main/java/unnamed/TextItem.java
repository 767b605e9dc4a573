/*
 * Immutable list item with a title and a subtitle; b() returns the title, a() reports no change,
 * and c() returns null, so the item has no children.
 */
package unnamed;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public class TextItem implements IDisplayableItem{
    String title;
    String subtitle;

    public TextItem(String title, String subtitle) {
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
