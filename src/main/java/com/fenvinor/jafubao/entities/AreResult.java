package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apicommon&act=getregion (posted by ChoiseAreActivity): the child regions of the
 * posted parent_id.
 */
public class AreResult implements Serializable {

    private int status;
    private String msg;
    // the child regions; null when the parent region has none
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        // numeric id as text, posted back as the next parent_id
        private String region_id;
        private String region_name;

        /**
         * Post this id as parent_id to get the next level down. Repeat until data comes back null
         * to reach the deepest level.
         */
        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }
    }
}
