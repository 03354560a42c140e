package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apigoods&act=comments (posted with goods_id and page): one page of a goods
 * item's reviews.
 */
public class EvaluateResult implements Serializable {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        // empty past the last page
        private List<CommentsBean> comments;

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class CommentsBean implements Serializable {

            // shown masked (first 3 and last 4 characters), e.g. a phone number
            private String buyer_name;
            private String comment;
            // Unix time in seconds
            private String evaluation_time;

            /**
             * Mask this before display, keeping the first 3 and last 4 characters. A name of 7
             * characters or fewer has nothing left to hide.
             */
            public String getBuyer_name() {
                return buyer_name;
            }

            public String getComment() {
                return comment;
            }

            /**
             * Seconds; multiply by 1000 as a long before building a Date.
             */
            public String getEvaluation_time() {
                return evaluation_time;
            }
        }
    }
}
