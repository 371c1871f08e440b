/*
 * Generated subclass. Each getInstance_ call builds a new instance and copies the given context
 * into the injected field before returning it.
 */
package com.velvano.eve.mvvm.model;

import android.content.Context;

/** The form that AndroidAnnotations 3.3.2 generates for the @EBean LiveViewModel. */
public final class LiveViewModel_ extends LiveViewModel {

    private Context context_;

    private LiveViewModel_(Context context) {
        context_ = context;
        init_();
    }

    public static LiveViewModel_ getInstance_(Context context) {
        return new LiveViewModel_(context);
    }

    private void init_() {
        context = context_;
    }
}
