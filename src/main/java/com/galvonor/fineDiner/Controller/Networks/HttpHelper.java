/*
 * Sends POST, GET, PUT, DELETE and multipart requests through an RxJava pipeline, showing a
 * non-cancelable loading dialog while each one runs and relaying the outcome to one shared
 * CallBack. Each public method builds its dialog, starts the call on an io thread and observes on
 * the Android main thread, where an anonymous Observer shows the dialog on subscribe and dismisses
 * it in onNext, onError and onComplete. Successful bodies are read as UTF-8 text and handed to
 * result(), which parses them with Gson into the caller's class and calls onNext with the caller's
 * tag. Errors show toasts and then reach the callback's onError; only Post also parses the error
 * body and delivers it through onNext with status false. setCallback must run before any request,
 * because each observer's onSubscribe calls the callback without a null check.
 */
package com.galvonor.finediner.Controller.Networks;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.galvonor.finediner.Model.Basic.MyApplication;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpHelper {

    /**
     * Holds only the dialog of the most recent request; each request's observer dismisses its own,
     * and result() dismisses whichever one is current.
     */
    ProgressDialog dialog;
    /**
     * Shared by every request this instance starts; onSubscribe, onError and onComplete carry no
     * tag, so with overlapping requests only onNext results can be told apart.
     */
    private CallBack callback;

    /**
     * Form-encodes map as the POST body; clazz is the type Gson builds from both success and error
     * bodies, and tag comes back unchanged in onNext.
     */
    public void Post(final Context context, String Url, final int tag, final Class clazz, Map<String, Object> map) {
        final ProgressDialog dialog = this.dialog = new ProgressDialog(context);
        dialog.setMessage("Loading ...");
        // Not cancelable, so the dialog closes only when this request's observer dismisses it or
        // when result() dismisses the current one after a parse failure.
        dialog.setCancelable(false);
        // The call runs on an io thread while every observer callback runs on the main thread,
        // which the dialog and toast calls require.
        MyApplication.getInstance().getHttpMethods().post(Url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        dialog.show();
                        // Hands over the Disposable so the caller can cancel the request; nothing
                        // in this class disposes it.
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        // Dismissed before the body is read, so the dialog is gone even when
                        // reading or parsing fails.
                        dialog.dismiss();
                        try {
                            // Reads the whole body into memory as UTF-8 text; a read failure is
                            // only printed, so the callback then gets no onNext for this request.
                            String result1 = o.source().readUtf8().toString();
                            // status true marks a successful response; the same clazz drives the
                            // Gson parse in result().
                            result(clazz, result1, tag , true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        dialog.dismiss();
                        try {
                            // The cast fails for anything that is not an HttpException, such as a
                            // timeout or lost connection; that exception is caught below and the
                            // toast checks still run.
                            String result = ((HttpException) e).response().errorBody().source().readUtf8().toString();
                            // Post alone parses the error body into clazz and delivers it through
                            // onNext with status false, before onError fires.
                            result(clazz, result, tag , false);

                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                        // SocketTimeoutException is itself an IOException, so it must be tested
                        // first or a socket timeout would get the plain Timeout message.
                        if (e instanceof SocketTimeoutException) {
                            try {
                                // Any exception from showing the toast is caught so the callback
                                // below is still reached.
                                Toast.makeText(context, "Connection Timeout", Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (e instanceof IOException) {
                            try {
                                Toast.makeText(context, "Timeout", Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Reached for every error, so the callback sees onError even after Post
                        // has delivered the parsed error body through onNext.
                        callback.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Closes the dialog for a stream that completes without emitting a body,
                        // then tells the callback the request is finished.
                        dialog.dismiss();
                        callback.onComplete();
                    }
                });


    }

    /**
     * Sends map entries as URL query parameters; unlike Post, an error body is not parsed into
     * clazz but shown as a toast.
     */
    public void get(final Context context, String Url, final int tag, final Class clazz, HashMap<String, Object> map) {

        final ProgressDialog dialog = this.dialog = new ProgressDialog(context);
        dialog.setMessage("Loading ...");
        dialog.setCancelable(false);

        MyApplication.getInstance().getHttpMethods().get(Url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        dialog.show();
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ResponseBody o) {

                        dialog.dismiss();
                        try {
                            String result1 = o.source().readUtf8().toString();
                            result(clazz, result1, tag , true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        dialog.dismiss();
                        try {
                            // Failed GETs therefore reach the callback only through onError, never
                            // through onNext with status false.
                            String result = ((HttpException) e).response().errorBody().source().readUtf8().toString();
                            // Takes the fourth ':'-separated piece of the error text: for a:b:c:d
                            // that is d, for a:b:c:d:e it is still d, and text with fewer than
                            // three colons throws an index exception that the catch swallows, so
                            // no toast appears.
                            String errorMsg = result.split(":")[3];
                            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                        // Timeouts are not shown to the user for GET requests
                        if (e instanceof SocketTimeoutException) {
                            try {
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (e instanceof IOException) {
                            try {
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        callback.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                        callback.onComplete();
                    }
                });
    }

    /**
     * DELETE carries nothing beyond the URL; clazz and tag still apply to a successful response.
     */
    public void delete(final Context context, String Url, final int tag, final Class clazz) {
        final ProgressDialog dialog = this.dialog = new ProgressDialog(context);
        dialog.setMessage("Loading ...");
        dialog.setCancelable(false);

        MyApplication.getInstance().getHttpMethods().delete(Url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        dialog.show();
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        dialog.dismiss();
                        try {
                            String result1 = o.source().readUtf8().toString();
                            result(clazz, result1, tag , true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        // Same error-body toast as get(), but followed by the timeout toasts that
                        // get() leaves out.
                        try {
                            String result = ((HttpException) e).response().errorBody().source().readUtf8().toString();
                            String errorMsg = result.split(":")[3];
                            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                        if (e instanceof SocketTimeoutException) {
                            try {
                                Toast.makeText(context, "Connection Timeout", Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (e instanceof IOException) {
                            try {
                                Toast.makeText(context, "Timeout", Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        callback.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                        callback.onComplete();
                    }
                });

    }

    /**
     * Form-encodes map as the PUT body; errors are handled as in delete().
     */
    public void put(final Context context, String Url, final int tag, final Class clazz, HashMap<String, Object> map) {

        final ProgressDialog dialog = this.dialog = new ProgressDialog(context);
        dialog.setMessage("Loading ...");
        dialog.setCancelable(false);

        MyApplication.getInstance().getHttpMethods().put(Url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        dialog.show();
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        dialog.dismiss();
                        try {
                            String result1 = o.source().readUtf8().toString();
                            result(clazz, result1, tag , true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        try {
                            String result = ((HttpException) e).response().errorBody().source().readUtf8().toString();
                            String errorMsg = result.split(":")[3];
                            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                        if (e instanceof SocketTimeoutException) {
                            try {
                                Toast.makeText(context, "Connection Timeout", Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (e instanceof IOException) {
                            try {
                                Toast.makeText(context, "Timeout", Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        callback.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                        callback.onComplete();
                    }
                });


    }

    /**
     * Uploads a multipart request built from the named parts in map plus each element of
     * surveyImage; the response is handled like the other methods.
     */
    public void PostFile(final Context context, String Url, final int tag, final Class clazz, Map<String, RequestBody> map, MultipartBody.Part[] surveyImage) {

        final ProgressDialog dialog = this.dialog = new ProgressDialog(context);
        dialog.setMessage("Loading ...");
        dialog.setCancelable(false);

        MyApplication.getInstance().getHttpMethods().uploadfile(Url, map, surveyImage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        dialog.show();
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ResponseBody o) {
                        dialog.dismiss();
                        try {
                            String result1 = o.source().readUtf8().toString();
                            result(clazz, result1, tag , true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        try {
                            // Only HTTP error responses get this toast; network failures fall
                            // through to the instanceof checks below.
                            String result = ((HttpException) e).response().errorBody().source().readUtf8().toString();
                            String errorMsg = result.split(":")[3];
                            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                        } catch (Exception es) {
                            es.printStackTrace();
                        }
                        if (e instanceof SocketTimeoutException) {
                            try {
                                Toast.makeText(context, "Connection Timeout", Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (e instanceof IOException) {
                            try {
                                Toast.makeText(context, "Timeout", Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        callback.onError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                        callback.onComplete();
                    }
                });


    }

    /**
     * Observers read this field when each event fires, so replacing the callback while requests
     * are in flight redirects their remaining events.
     */
    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    /**
     * Parses the response text with Gson into clazz and passes the object to onNext with the tag
     * and status; with a null callback it logs and delivers nothing.
     */
    private void result(Class clazz, String result, int tag, boolean status) {

        try {
            if (callback != null) {
                Log.d("Result API", result);
                // An exception from fromJson, for text that does not fit clazz, or from the
                // callback's own onNext lands in the catch below and is only printed.
                callback.onNext(tag , status, MyApplication.getInstance().getGson().fromJson(result, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();


        }

    }


}
