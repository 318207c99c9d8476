// Stand-in for the Fast Android Networking library (not served by any registry): JSON object callback, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError anError);
}
