package unnamed;

/**
 * enabled starts true and has no setter here, so it stays true unless set from within the package.
 */
public class SwitchItem extends BaseItem {
    String text;
    boolean enabled = true;
    SwitchState state;
    boolean checked;

    public SwitchItem() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public SwitchState getState() {
        return state;
    }

    public void setState(SwitchState state) {
        this.state = state;
    }

    private boolean updateState(SwitchState state) {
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
     * Strings replace text and SwitchState values replace state; other objects are ignored. True
     * when any of them changed the item.
     */
    @Override
    public boolean a(Object[] objects) {
        boolean refresh = false;
        if (objects != null && objects.length > 0) {
            for (Object obj : objects) {
                if (obj instanceof SwitchState) {
                    refresh |= updateState((SwitchState) obj);
                } else if (obj instanceof String) {
                    refresh |= updateText((String) obj);
                }
            }
        }
        return refresh;
    }

    public enum SwitchState {
        NONE, ON, OFF
    }

}
