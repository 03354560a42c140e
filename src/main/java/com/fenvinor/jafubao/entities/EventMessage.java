/*
 * Bundles an int key, an optional Class and an optional Object payload into one message. Each
 * constructor sets a different subset and leaves the rest at Java defaults: key 0 and null
 * references.
 */
package com.fenvinor.jafubao.entities;

public class EventMessage {
    private Class c;

    public Class getC() {
        return c;
    }

    public void setC(Class c) {
        this.c = c;
    }

    private int mKey;
    private Object mObject;

    public EventMessage(int key,Object object){
        mKey = key;
        mObject = object;
    }
    public EventMessage(Class c){
        this.c=c;
    }
    public EventMessage(Class c,Object o){
        this.c=c;
        this.mObject=o;
    }
    public EventMessage(Class c,int key ,Object o){
        this.c=c;
        this.mObject=o;
        this.mKey=key;
    }
    public EventMessage(int key){
        mKey = key;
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
     * Compares only the key and ignores c and the payload, so a message built from a Class alone
     * has key 0 and returns true for equal(0).
     */
    public boolean equal(int key){
        if(mKey == key){
            return true;
        }
        return false;
    }
}
