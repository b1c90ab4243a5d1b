/*
 * Stand-in for the UC game SDK's AliLackActivityException (no UC SDK here).
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {

    public AliLackActivityException(String message) {
        super(message);
    }
}
