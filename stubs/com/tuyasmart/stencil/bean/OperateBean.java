// Stand-in for the app framework's operate bean (not the real library): one choosable option with a key and a name.
package com.tuyasmart.stencil.bean;

public class OperateBean {
    private Object key;
    private String name;
    private boolean choose;

    public OperateBean() {
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
