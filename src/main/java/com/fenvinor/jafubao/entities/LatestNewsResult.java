/*
 * Holds one decoded page of the news list, with status and msg describing the reply and data
 * wrapping the articles. The beans have no setters, so their values come only from
 * deserialization, and field names must match the reply's JSON keys. Every nested class is
 * Serializable too, so the whole tree can be serialized together.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apiarticle&act=index (HttpUtils.httpForLatestNews): one page of news articles.
 */
public class LatestNewsResult implements Serializable {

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

        // empty on a page past the last one
        private List<ArticlesBean> articles;

        /**
         * May be null when the reply has no articles key, so check it before iterating.
         */
        public List<ArticlesBean> getArticles() {
            return articles;
        }

        public static class ArticlesBean implements Serializable {

            private String article_id;
            private String title;
            private String content;
            // full image URL
            private String article_logo;
            // view count
            private String view;

            public String getArticle_id() {
                return article_id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getArticle_logo() {
                return article_logo;
            }

            public String getView() {
                return view;
            }
        }
    }
}
