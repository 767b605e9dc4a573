// Stand-in for the template engine's item controller (not the real library): pushes state into its item.
package com.tuya.smart.litho.mist.component.action;

import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

public abstract class ItemController {
    protected MistComponentItem mMistComponentItem;

    public ItemController(MistComponentItem mistComponentItem) {
        mMistComponentItem = mistComponentItem;
    }

    public abstract TemplateObject initialState();

    public void updateState(Map state) {
        mMistComponentItem.setState(new HashMap(state));
    }

    public void updateState(Map state, MistComponentItem.MistComponentContext componentContext) {
        updateState(state);
    }

    public void destroy() {
        mMistComponentItem.setState(null);
    }
}
