/*
 * Stand-in for Bmob's BmobException (cn.bmob.v3), a cloud service that is not rebuilt here.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    /**
     * Holds only a message; there is no error code, unlike Bmob's BmobException.
     */
    public BmobException(String message) {
        super(message);
    }
}
