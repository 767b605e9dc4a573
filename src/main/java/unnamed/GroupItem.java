/*
 * List item that groups ThirdControlBean children under a title; b() returns the title and c()
 * returns the list given to setChildren.
 */
package unnamed;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

public class GroupItem implements IDisplayableItem<ThirdControlBean> {
    String title;

    private ArrayList<ThirdControlBean> children;

    public GroupItem(String title) {
        this.title = title;
    }



    @Override
    public List c() {
        // Null until setChildren is called; the stored list itself is returned, so any changes
        // callers make to it show up here.
        return children;
    }


    public void setChildren(ArrayList<ThirdControlBean> children) {
        this.children = children;
    }

    @Override
    public String b() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public boolean a(Object[] objects) {
        return false;
    }
}
