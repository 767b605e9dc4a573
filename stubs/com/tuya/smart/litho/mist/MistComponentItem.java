// Stand-in for the template engine's item (not the real library): holds the host context, bizData, its controller and the state that controller pushes; delivers named events to it.
package com.tuya.smart.litho.mist;

import android.content.Context;
import android.view.View;

import com.tuya.smart.litho.mist.component.action.ComponentEvent;
import com.tuya.smart.litho.mist.component.action.ItemController;

import java.util.Map;

public class MistComponentItem {

    /** The context the item is shown in. */
    public static class MistComponentContext {
        public final Context context;

        MistComponentContext(Context context) {
            this.context = context;
        }
    }

    private final MistComponentContext mComponentContext;
    private final Object mBizData;
    private ItemController mController;
    private Map mState;

    public MistComponentItem(Context context, Object bizData) {
        mComponentContext = new MistComponentContext(context);
        mBizData = bizData;
    }

    public MistComponentContext getMistComponentContext() {
        return mComponentContext;
    }

    public Object getBizData() {
        return mBizData;
    }

    /** Binds the controller and takes its initial state. */
    public void mount(ItemController controller) {
        mController = controller;
        mState = controller.initialState();
    }

    /** The state last pushed. */
    public Map getState() {
        return mState;
    }

    public void setState(Map state) {
        mState = state;
    }

    /** Calls the controller's event method of that name, as a template action does. */
    public void sendEvent(String event, View view, Object payload) {
        try {
            mController.getClass().getMethod(event, ComponentEvent.class, Object.class)
                    .invoke(mController, new ComponentEvent(view, mComponentContext), payload);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
