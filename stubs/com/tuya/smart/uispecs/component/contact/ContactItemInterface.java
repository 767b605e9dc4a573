// Stand-in for the UI kit's contact-list item (not the real library): what an indexed list row shows.
package com.tuya.smart.uispecs.component.contact;

public interface ContactItemInterface {
    /** Text the list groups rows by (its first letter heads the group). */
    String getItemForIndex();

    /** Text the row shows. */
    String getDisplayInfo();
}
