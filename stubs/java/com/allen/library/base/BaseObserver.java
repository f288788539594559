// Replacement for BaseObserver (com.allen.library): an Observer that hands each event to a do* method; failures arrive as a message.
package com.allen.library.base;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void doOnSubscribe(Disposable d);

    public abstract void doOnNext(T t);

    public abstract void doOnError(String errorMsg);

    public abstract void doOnCompleted();

    @Override
    public void onSubscribe(Disposable d) {
        doOnSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // HTTP errors show their status code, other IO failures a fixed text, others their
        // message, "null" when absent.
        String msg;
        if (e instanceof HttpException) {
            msg = "服务器错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof IOException) {
            msg = "网络连接失败，请检查网络";
        } else {
            msg = String.valueOf(e.getMessage());
        }
        doOnError(msg);
    }

    @Override
    public void onComplete() {
        doOnCompleted();
    }
}
