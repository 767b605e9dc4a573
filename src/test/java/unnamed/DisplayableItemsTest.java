/*
 * Exercises the update method a(Object[]) that the displayable item classes share; it returns true
 * only when the call changed the item. The Boolean items read a Boolean from slot 0 alone.
 * SwitchItem and ToggleItem pick out strings and their own state enum from any slot and skip
 * values of other types.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DisplayableItemsTest {

    /** CheckItem, SelectItem and InputItem read a Boolean in objects[0] only; true on a change. */
    @Test
    public void booleanItemsReportOnlyChanges() {
        BaseItem[] items = {new CheckItem(), new SelectItem(), new InputItem()};
        for (BaseItem item : items) {
            // Trace: the first true changes the flag and returns true, and the repeat returns
            // false. A String in slot 0 is not a Boolean, so the false in slot 1 is never read.
            // Empty and null arrays give false rather than throwing.
            assertTrue(item.a(new Object[]{true}));
            assertFalse(item.a(new Object[]{true}));
            assertFalse(item.a(new Object[]{"false", false}));
            assertFalse(item.a(new Object[]{}));
            assertFalse(item.a(null));
        }
        // All three flags are still true, which shows the false in slot 1 was ignored.
        assertTrue(((CheckItem) items[0]).isChecked());
        assertTrue(((SelectItem) items[1]).isSelected());
        assertTrue(((InputItem) items[2]).isEditable());
    }

    /** Strings and states update, the first text too; any change makes the result true. */
    @Test
    public void switchAndToggleTakeTextAndState() {
        SwitchItem sw = new SwitchItem();
        assertTrue(sw.a(new Object[]{"Off"}));
        // The Integer 1 is skipped and the ON state is applied, so the call still reports a
        // change.
        assertTrue(sw.a(new Object[]{1, SwitchItem.SwitchState.ON}));
        assertTrue(sw.a(new Object[]{"On", "On"}));
        assertEquals("On", sw.getText());
        assertTrue(sw.a(new Object[]{SwitchItem.SwitchState.OFF, "On"}));
        // Repeating the same state and text leaves nothing to change, so the result is false.
        assertFalse(sw.a(new Object[]{SwitchItem.SwitchState.OFF, "On"}));
        assertEquals(SwitchItem.SwitchState.OFF, sw.getState());

        ToggleItem toggle = new ToggleItem();
        assertTrue(toggle.a(new Object[]{ToggleItem.ToggleState.OFF, "Off"}));
        assertTrue(toggle.a(new Object[]{"On", ToggleItem.ToggleState.ON}));
        assertEquals("On", toggle.getText());
        // State and text already match and the Integer 2 is ignored, so the result is false.
        assertFalse(toggle.a(new Object[]{ToggleItem.ToggleState.ON, 2}));
    }
}
