// Stand-in for the template engine's event (not the real library): the view it came from and its context.
package com.tuya.smart.litho.mist.component.action;

import android.view.View;

import com.tuya.smart.litho.mist.MistComponentItem;

public class ComponentEvent {

    /** Where the event was sent. */
    public static class EventContext {
        public final MistComponentItem.MistComponentContext componentContext;

        EventContext(MistComponentItem.MistComponentContext componentContext) {
            this.componentContext = componentContext;
        }
    }

    public final View view;
    public final EventContext context;

    public ComponentEvent(View view, MistComponentItem.MistComponentContext componentContext) {
        this.view = view;
        this.context = new EventContext(componentContext);
    }
}
