// Stand-in for the Fast Android Networking library (not served by any registry): Gson-parsed callback, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {

    void onResponse(T response);

    void onError(ANError anError);
}
