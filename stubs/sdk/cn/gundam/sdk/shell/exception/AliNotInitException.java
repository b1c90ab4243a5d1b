/*
 * Stand-in for the UC game SDK's AliNotInitException (no UC SDK here).
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {

    public AliNotInitException(String message) {
        super(message);
    }
}
