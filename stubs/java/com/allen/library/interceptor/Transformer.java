// Replacement for Transformer (com.allen.library): work on the io scheduler, results on the main thread, optional dialog while it runs.
package com.allen.library.interceptor;

import android.app.Dialog;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class Transformer {

    public static <T> ObservableTransformer<T, T> switchSchedulers() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The dialog is shown when the caller subscribes (on the caller's thread) and dismissed when
     * the request ends or is disposed.
     */
    public static <T> ObservableTransformer<T, T> switchSchedulers(final Dialog dialog) {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> dialog.show())
                .doFinally(dialog::dismiss);
    }
}
