package com.quadatec.smartme.entity;

/**
 * Envelope of every backend answer: status 0 is success, data is turned into entities by the callers.
 */
public class BaseResponse {

    /**
     * 0 is success; any other value is a failure.
     */
    private int status;
    private String debug;
    /**
     * Typed as Object, so callers must convert it; with Gson it holds maps, lists and numbers as
     * Double.
     */
    private Object data;

    public BaseResponse() {
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status=" + status +
                ", debug='" + debug + '\'' +
                ", data=" + data +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public String getDebug() {
        return debug;
    }

    public Object getData() {
        return data;
    }
}
