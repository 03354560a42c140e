package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply to app=apiarticle&act=view: the article with the posted article_id (help texts and the
 * prize rules).
 */
public class ContextResult implements Serializable {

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

        /**
         * Every article comes in this same shape; only the posted article_id differs.
         */
        private ArticleBean article;

        public ArticleBean getArticle() {
            return article;
        }

        public static class ArticleBean implements Serializable {

            // article body as HTML
            private String content;

            /**
             * HTML, not plain text: render it with Html.fromHtml or a WebView, or the tags show as
             * literal text.
             */
            public String getContent() {
                return content;
            }
        }
    }
}
