package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Type of a field in HomeFragmentAdapter meant for the app=apiapply&act=check_store reply; that
 * reply is parsed as {@link SimpleResult}, and nothing reads this class.
 */
public class IsOpenOrJoinResult implements Serializable {
}
