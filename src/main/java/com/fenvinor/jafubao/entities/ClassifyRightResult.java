package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apidefault&act=getchildc (posted by ClassifyRightFragment): the sub-categories of
 * the posted parent_id, each with its own children.
 */
public class ClassifyRightResult implements Serializable {

    private int status;
    private String msg;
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

        /**
         * A group name; its entries are in children.
         */
        private String cate_name;
        // never null: an empty list when the group has no children
        private List<ChildrenBean> children;

        public String getCate_name() {
            return cate_name;
        }

        /**
         * Can be iterated without a null check. An empty group still has a name to show.
         */
        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean implements Serializable {

            private String cate_id;
            private String cate_name;
            // image path relative to the shop's site root
            private String cate_logo;

            public String getCate_id() {
                return cate_id;
            }

            public String getCate_name() {
                return cate_name;
            }

            /**
             * A relative path: put the site root in front before loading. On its own it cannot be
             * loaded.
             */
            public String getCate_logo() {
                return cate_logo;
            }
        }
    }
}
