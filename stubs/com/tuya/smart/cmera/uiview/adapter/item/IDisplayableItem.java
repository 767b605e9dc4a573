// Stand-in for the camera UI kit's list item contract (not the real library): update, id, children.
package com.tuya.smart.cmera.uiview.adapter.item;

import java.util.List;

public interface IDisplayableItem<T> {
    /** Applies the given values; true when the item changed and needs a redraw. */
    boolean a(Object[] objects);

    /** The item's id. */
    String b();

    /** The item's children, or null. */
    List<T> c();
}
