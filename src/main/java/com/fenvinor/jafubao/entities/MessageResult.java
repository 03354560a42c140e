package com.fenvinor.jafubao.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apimessage&act=systempm (MessageActivity): one page of the user's system messages.
 */
public class MessageResult implements Serializable {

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
        private List<MessagesBean> messages;

        /**
         * Null if the key is absent, so check for null as well as empty.
         */
        public List<MessagesBean> getMessages() {
            return messages;
        }

        public static class MessagesBean implements Serializable {

            private String msg_id;
            private String content;
            // 0 once the message has been read
            @SerializedName("new")
            private int newX;

            public String getMsg_id() {
                return msg_id;
            }

            public String getContent() {
                return content;
            }

            public int getNewX() {
                return newX;
            }
        }
    }
}
