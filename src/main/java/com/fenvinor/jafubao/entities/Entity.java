package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * One row of a list adapter with several row types (HomeFragmentAdapter, OrderAdapter,
 * ClassifyRightAdapter): the row type, used as the view type, and the object that row shows.
 */
public class Entity implements Serializable {

    private int type;
    private Object object;

    /**
     * Serializing an Entity also serializes object. That fails unless the object's class
     * implements Serializable.
     */
    public Entity(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Only object can change. type stays as constructed, so the row keeps its view type.
     */
    public void setObject(Object object) {
        this.object = object;
    }
}
