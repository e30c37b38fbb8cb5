/*
 * Turns a failed Retrofit call into a ResError. errorParser takes the response body stream,
 * streamParser reads it fully as UTF-8 text and closes it, and jsonParser pulls status_code,
 * message and the errors object out of that text. Failures on this path are caught and printed,
 * not thrown, so the caller always gets a ResError back, possibly empty or only partly filled.
 */
package com.obrenia.taoquanzi.framework.networkhelper;

import com.obrenia.taoquanzi.framework.mode.ResError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class ErrorMessageParser {

    /**
     * An error without a response, such as a timeout, or an IOException while opening the body
     * gives an empty ResError with status code 0.
     */
    public static ResError errorParser(RetrofitError error) {
        ResError res;
        if (error.getResponse() == null) {
            return new ResError();
        }
        try {
            // The body stream is closed inside streamParser, not here.
            res = streamParser(error.getResponse().getBody().in());
        } catch (IOException e) {
            e.printStackTrace();
            res = new ResError();
        }
        return res;
    }

    public static ResError streamParser(InputStream in) {
        InputStream is = in;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            // If reading fails partway, the text read so far is kept and still handed to
            // jsonParser.
            reader = new BufferedReader(new InputStreamReader(is, "utf8"));
            int len = 0;
            char[] buffer = new char[1024];
            // Stops once read returns -1 at end of stream; the chars gathered before are all kept.
            do {
                len = reader.read(buffer);
                if (len > 0) {
                    sb.append(buffer, 0, len);
                }
            } while (len > 0);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Empty or non-JSON text makes the JSONObject constructor throw, so jsonParser returns an
        // empty ResError with status code 0.
        return jsonParser(sb.toString());
    }

    /**
     * Fields are set as they are read, so a JSONException leaves what was set before it: a missing
     * status_code gives an empty ResError, a missing message keeps only the status code. Example:
     * {"status_code":422,"message":"Invalid","errors":{"email":["taken","bad"]}} gives status 422,
     * message "Invalid", errors {email=[taken, bad]} and error "taken".
     */
    public static ResError jsonParser(String jsonIn) {
        ResError res = new ResError();

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonIn);
            res.setStatusCode(jsonObj.getInt(ResError._STATUS_CODE));
            res.setMessage(jsonObj.getString(ResError._MESSAGE));
            boolean setError = true;
            // isNull is true both for an absent key and for a JSON null, and in both cases errors
            // stays null.
            if (!jsonObj.isNull(ResError._ERRORS)) {
                JSONObject errorsObj = jsonObj.getJSONObject(ResError._ERRORS);
                Map<String, List<String>> errorsMap = new HashMap<String, List<String>>();
                // The map is attached before it is filled, so a JSONException in the loop still
                // leaves the keys read so far on res.
                res.setErrors(errorsMap);
                // Which key counts as first for the summary error depends on the order the
                // JSONObject key iterator returns.
                for (Iterator iterator = errorsObj.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    // Each value must be a JSON array; anything else throws and ends parsing at
                    // this key.
                    JSONArray jsonArray = errorsObj.getJSONArray(key);
                    List<String> els = new ArrayList<String>();
                    errorsMap.put(key, els);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        els.add(jsonArray.getString(i));
                    }
                    // only the first error message becomes the summary error
                    if (setError) {
                        setError = setError ? false : true;
                        // An empty array throws here, after its empty list is already in the map,
                        // so no further keys are read and error stays null.
                        res.setError(jsonArray.getString(0));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
}
