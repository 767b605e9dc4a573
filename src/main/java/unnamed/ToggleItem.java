package unnamed;

/**
 * Follows the same update rules as SwitchItem, but enabled can be changed through setEnabled.
 */
public class ToggleItem extends BaseItem {
    String text;
    boolean enabled = true;
    ToggleState state;
    boolean checked;

    public ToggleItem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ToggleState getState() {
        return state;
    }

    public void setState(ToggleState state) {
        this.state = state;
    }

    private boolean updateState(ToggleState state) {
        if (this.state != state) {
            setState(state);
            return true;
        }
        return false;
    }

    /**
     * The current text may still be null, so equals is called on the new one.
     */
    private boolean updateText(String text) {
        if (!text.equals(this.text)) {
            this.text = text;
            return true;
        }
        return false;
    }

    /**
     * Strings replace text and ToggleState values replace state; anything else is skipped. True
     * when any of them changed the item.
     */
    @Override
    public boolean a(Object[] objects) {
        boolean refresh = false;
        if (objects != null && objects.length > 0) {
            for (Object obj : objects) {
                if (obj instanceof ToggleState) {
                    refresh |= updateState((ToggleState) obj);
                } else if (obj instanceof String) {
                    refresh |= updateText((String) obj);
                }
            }
        }
        return refresh;
    }

    public enum ToggleState {
        NONE, ON, OFF
    }

}
