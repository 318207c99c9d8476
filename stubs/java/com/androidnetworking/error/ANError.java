// Stand-in for the Fast Android Networking library (not served by any registry): a failed request.
// Connection failure: getCause().getCause() is the IOException. HTTP error: no cause. Bad body: getCause() is the parse error.
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
