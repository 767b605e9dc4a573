/*
 * Fixed list item pairing a label with an int value; b() returns the label, getValue returns the
 * number, and a() and c() return false and null.
 */
package unnamed;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public class LabelItem implements IDisplayableItem {

    private String label;
    private int value;

    public LabelItem(String label, int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String b() {
        return label;
    }

    @Override
    public boolean a(Object[] objects) {
        return false;
    }

    @Override
    public List c() {
        return null;
    }

    public int getValue() {
        return value;
    }
}
