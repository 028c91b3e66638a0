/*
 * Receives request lifecycle events and each parsed result with its tag and success flag.
 */
package com.galvonor.finediner.Controller.Networks;

import io.reactivex.disposables.Disposable;

public interface CallBack {
    void onSubscribe(Disposable d);

    void onError(Throwable e);

    void onComplete();

    void onNext(int tag, boolean status, Object SubObject);
}
