/*
 * Keeps one process-wide text log: append adds an entry and clear swaps in an empty buffer, and
 * both hand the full current text to the single registered listener, if any.
 */
package com.tuya.smart;

public class DebugLog {

    public static final DebugLog instance = new DebugLog();
    private StringBuffer buffer = new StringBuffer();

    public void clear() {
        buffer = new StringBuffer();
        if (listener != null) {
            listener.onDataChanged(buffer.toString());
        }
    }

    public interface DataChangeListener {
        void onDataChanged(String content);
    }

    private DataChangeListener listener;

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public void append(String content) {
        // The newline goes before each entry, so the text starts with a line break.
        buffer.append("\n").append(content);
        if (listener != null) {
            listener.onDataChanged(buffer.toString());
        }
    }

    public String getContent() {
        return buffer.toString();
    }
}
