/*
 * Decodes the reply for one system message. Reading the text walks
 * getData().getMessage_info().getContent(), and each of those steps returns null when its key is
 * missing from the reply.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apimessage&act=view (HttpUtils.httpForMsgDetail): one system message.
 */
public class MsgDetailResult implements Serializable {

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

        private MessageInfoBean message_info;

        public MessageInfoBean getMessage_info() {
            return message_info;
        }

        public static class MessageInfoBean implements Serializable {

            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
