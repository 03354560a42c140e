/*
 * Wraps an int key, or a Class, together with an Object payload so they travel as one message.
 */
package com.fenvinor.jafubao.entities;

/**
 * Rx消息体
 */

public class RxBusEvent {



    private int mKey;
    private Object mObject;

    public RxBusEvent(int key,Object object){
        mKey = key;
        mObject = object;
    }

    /**
     * Leaves mKey at 0, so equal(0) is true for any event built this way.
     */
    public RxBusEvent(Class c,Object o){
        this.c=c;
        this.mObject=o;
    }
    private Class c;

    public Class getC() {
        return c;
    }

    public void setC(Class c) {
        this.c = c;
    }

    public int getKey() {
        return mKey;
    }

    public void setKey(int mKey) {
        this.mKey = mKey;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object mObject) {
        this.mObject = mObject;
    }


    /**
     * Compares the key only; c and the payload play no part in the result.
     */
    public boolean equal(int key){
        if(mKey == key){
            return true;
        }
        return false;
    }
}
