/*
 * Wraps a server reply envelope; data() unwraps it, turning a missing result or status, or a
 * nonzero status code, into an InvalidDataException.
 */
package com.renmelio.common.fastread.doudou.common.net.bean;

import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;

public class BaseResult<T> {
    public BaseResultBean<T> result;

    @Override
    public String toString() {
        return "BaseResult{" +
                "result=" + result +
                '}';
    }

    public static boolean isNotNull(BaseResult result) {
        return result != null && result.result != null;
    }

    /**
     * Example: status code 5 with msg "x" throws InvalidDataException(5, "x"); code 0 returns
     * result.data, which may itself be null.
     */
    public T data() throws InvalidDataException {
        if (result == null || result.status == null) {
            throw new InvalidDataException(-11282, "no data");
        } else if (result.status.code != 0) {
            throw new InvalidDataException(result.status.code, result.status.msg);
        }
        return result.data;
    }
}
