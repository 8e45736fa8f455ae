/*
 * Narrows the network library's request base for this app's requests, passing each constructor
 * straight through and changing only how string parameters are added.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.Map;

import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.network.request.Parameter;

public abstract class Request extends ru.taltavia.faktura.network.request.Request {
    protected Request(String url) {
        super(url);
    }

    protected Request(boolean webRequest, String url, NetworkConnection.Method method) {
        super(webRequest, url, method);
    }

    protected Request(String url, NetworkConnection.Method method) {
        super(url, method);
    }

    protected Request(String url, boolean post) {
        super(url, post);
    }

    protected Request(String url, Map<String, String> params, int retryLimit) {
        super(url, params, retryLimit);
    }

    // Replaces an existing parameter with the same name; empty names or values are ignored
    @Override
    public void appendParameter(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        // Only the first parameter with the same name is removed, so if all appends go through
        // this method a name appears at most once; appending id=5 then id=7 leaves just id=7,
        // added last.
        for (Parameter param : parameters) {
            if (key.equals(param.getName())) {
                parameters.remove(param);
                // Leaving the loop right after the removal stops iteration over a collection that
                // has just been changed.
                break;
            }
        }
        parameters.add(new Parameter(key, value));
    }

    protected Request(Parcel in) {
        super(in);
    }
}
