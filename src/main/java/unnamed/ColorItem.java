/*
 * Fixed list item showing a title, a subtitle and one of three colour values; b() returns the
 * title and c() returns null, so the item has no children.
 */
package unnamed;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public class ColorItem implements IDisplayableItem {
    String title;
    String subtitle;
    Color2 color;

    public ColorItem(String title, String subtitle, Color2 color) {
        this.title = title;
        this.subtitle = subtitle;
        this.color = color;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String b() {
        return title;
    }

    public Color2 getColor() {
        return color;
    }

    @Override
    public boolean a(Object[] objects) {
        return false;
    }

    @Override
    public List c() {
        return null;
    }


    public enum Color2 {
        BLACK, BLUE, WHITE
    }

}
