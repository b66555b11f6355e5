// Stands in for the Bmob SDK's BmobException.
package cn.bmob.v3.exception;

/**
 * A failed Bmob call.
 */
public class BmobException extends Exception {

    public BmobException(String message) {
        super(message);
    }
}
