package com.elronix.aaohostels.Models;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide singleton holding the one Volley RequestQueue, made on the application context so
 * that no activity is kept alive by it.
 */
public class MyVolley {

    private static MyVolley INSTANCE = null;
    private RequestQueue requestQueue;

    private MyVolley(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MyVolley getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MyVolley(context);
        }
        return INSTANCE;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
