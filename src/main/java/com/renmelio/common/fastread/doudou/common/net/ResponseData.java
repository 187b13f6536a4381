/*
 * Holds a nested reply that is read only through getters: getResult gives a ResultBean, whose
 * getStatus carries code and msg and whose getData carries the T payload. There are no setters or
 * constructors, so every field stays null or 0 unless it is set reflectively.
 */
package com.renmelio.common.fastread.doudou.common.net;

/**
 * The server's reply envelope read through Call: result.status.code 0 means success, result.data
 * holds the payload.
 */
public class ResponseData<T> {
    private ResultBean<T> result;

    public ResultBean<T> getResult() {
        return result;
    }

    public static class ResultBean<T> {
        private StatusBean status;
        private T data;

        public StatusBean getStatus() {
            return status;
        }

        public T getData() {
            return data;
        }
    }

    public static class StatusBean {
        /**
         * Stays 0 when the reply has no code, which reads the same as success.
         */
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
