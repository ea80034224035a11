// Part of the retrofithttp stand-in: the error ApiFunction raises for a reply whose code is not 1.
package com.laojiang.retrofithttp.weight.weight;

public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
