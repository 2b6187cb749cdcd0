/*
 * Builds Volley requests for the weather and wallpaper endpoints, with base URLs taken from
 * NativeUtils. Each method only creates and returns a request object; none is queued or sent here,
 * and the caller's listeners receive the result.
 */
package com.evbevan.lockscreen.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.evbevan.lockscreen.utils.NativeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestFactory {

    /**
     * A JsonObjectRequest built from only a URL and listeners is a GET with no body.
     */
    public static JsonObjectRequest getWeatherEnable(Listener<JSONObject> listener, ErrorListener errorListener){
        return new JsonObjectRequest(NativeUtils.weatherEnableUrl(),listener, errorListener);
    }
    
    public static JsonObjectRequest getWeatherAddress(Listener<JSONObject> listener, ErrorListener errorListener){
        return new JsonObjectRequest(NativeUtils.weatherAddressUrl(),listener, errorListener);
    }
    
    public static JsonObjectRequest getWeatherLocal(String weatherAdcode, Listener<JSONObject> listener, ErrorListener errorListener){
        // The adcode is appended directly after the base URL, with no separator or encoding.
        return new JsonObjectRequest(NativeUtils.weatherLocalUrl()+weatherAdcode, listener, errorListener);
    }
    
    /**
     * The URL is used exactly as the caller gives it.
     */
    public static JsonObjectRequest getWeatherX(String url, Listener<JSONObject> listener, ErrorListener errorListener){
        return new JsonObjectRequest(url, listener, errorListener);
    }
    
    /**
     * Like getWeatherX, but the response reaches the listener as a raw String.
     */
    public static StringRequest getWeatherD(String url, Listener<String> listener, ErrorListener errorListener){
        return new StringRequest(url, listener, errorListener);
    }
    
    public static StringRequest getWeatherUpload(final String clientJson, final String jsonSourceType, Listener<String> listener, ErrorListener errorListener){
        // POST to the upload URL; the body is built from getParams below.
        return new StringRequest(Method.POST, NativeUtils.weatherUploadUrl(), listener, errorListener){
            @Override
            protected Map<String, String> getParams()
                throws AuthFailureError {
                // Volley calls this when it builds the POST body and form-encodes these two keys
                // into it.
                Map<String, String> params = new HashMap<String, String>();
                params.put("clientJson", clientJson);
                params.put("jsonSourceType", jsonSourceType);
                return params;
            }
        };
    }
    
    public static JsonObjectRequest getWallpaper(String pageNo, String orderType, String capacity, Listener<JSONObject> listener, ErrorListener errorListener){
        // Example: pageNo "1", orderType "2", capacity "20" gives the base URL followed by
        // "?pageNo=1&orderType=2&capacity=20". The values are not URL-encoded.
        StringBuffer sb = new StringBuffer();
        sb.append(NativeUtils.wallpaperUrl());
        sb.append("?pageNo=").append(pageNo).append("&orderType=").append(orderType).append("&capacity=").append(capacity);
        return new JsonObjectRequest(sb.toString(), listener, errorListener);
    }
    
}
