/*
 * Order submit answer with top-level errFlag and errNum ints, errMsg text, and a Data object
 * holding errNo, title, msg and message.
 */
package com.dalvetra.pojo;

public class SubmitOrderPojo {

    private int errFlag;
    private String errMsg;
    private int errNum;
    private Data data;

    public int getErrFlag() {
        return errFlag;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrNum() {
        return errNum;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data holds msg and message as separate fields, and each getter returns only its own field.
     */
    public static class Data {

        private int errNo;
        private String title;
        private String msg;
        private String message;

        public int getErrNo() {
            return errNo;
        }

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }

        public String getMessage() {
            return message;
        }
    }
}
