/*
 * Integer status codes for two response schemes, plus a default connect timeout of 10 that the
 * write timeout reuses.
 */
package com.dravotor.smarteducation.base;

public interface ResponseCode {


    int CODE_SUCCESS = 200;
    int CODE_FAIL = 1;
    int CODE_EXPIRE = 2000;
    int CODE_EXIT = 1001;

    int CODE_SUCCESS_SZ = 0;
    int CODE_FAIL_SZ = 500;
    int CODE_FAIL_SZ_2 = 1001;

    Long DEFAULT_CONNECT_TIMEOUT = 10L;
    Long DEFAULT_WRITE_TIMEOUT = DEFAULT_CONNECT_TIMEOUT;


}
