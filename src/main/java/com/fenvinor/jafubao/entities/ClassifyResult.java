package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apidefault&act=getcategory: the top-level goods categories. Unlike most replies
 * the list is under the key "category", not "data".
 */
public class ClassifyResult implements Serializable {

    private int status;
    private String msg;
    private List<CategoryBean> category;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null unless the reply filled it, because an unset object field stays null.
     */
    public List<CategoryBean> getCategory() {
        return category;
    }

    public static class CategoryBean implements Serializable {

        // posted as parent_id to app=apidefault&act=getchildc and as cate_id to goods searches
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
         * A relative path: put the site root in front before loading, e.g. root + "data/x.jpg".
         */
        public String getCate_logo() {
            return cate_logo;
        }
    }
}
