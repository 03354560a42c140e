/*
 * Callback through which a list hands a tapped row's position back to its owner.
 */
package com.fenvinor.jafubao.interfaces;

/**
 * 列表条目点击，参数为条目位置
 */
public interface OnClickListner {
    void click(int position);
}
