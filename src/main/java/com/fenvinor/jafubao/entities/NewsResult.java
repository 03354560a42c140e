/*
 * Decodes one news article, whose title, content, time, view count and logo are all kept as text.
 * Callers read them through getData().getArticle(), and either step is null when its key is
 * missing.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apiarticle&act=view (HttpUtils.httpForNews): one news article.
 */
public class NewsResult implements Serializable {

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

        private ArticleBean article;

        public ArticleBean getArticle() {
            return article;
        }

        public static class ArticleBean implements Serializable {

            private String title;
            private String content;
            // Unix time in seconds
            private String add_time;
            // view count
            private String view;
            // full image URL
            private String article_logo;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            /**
             * Parse this with Long.parseLong and multiply by 1000 before building a
             * java.util.Date, since Date takes milliseconds. For example, 1500000000 becomes
             * 1500000000000.
             */
            public String getAdd_time() {
                return add_time;
            }

            public String getView() {
                return view;
            }

            public String getArticle_logo() {
                return article_logo;
            }
        }
    }
}
