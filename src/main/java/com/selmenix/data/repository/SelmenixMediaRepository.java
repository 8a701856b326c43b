/*
 * Wraps blocking work in async: the shared worker pool runs it, any exception is logged and turned
 * into null, and the result is posted to the main looper, so callbacks may touch LiveData and
 * views. call applies this to a Retrofit call.
 */
package com.selmenix.data.repository;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.selmenix.base.entity.AppResult;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import retrofit2.Call;

/** Runs the server's calls off the main thread and hands each answer back on it: null when it failed. */
public class SelmenixMediaRepository {
    /**
     * A cached pool starts threads as they are needed, so loads run in parallel and their
     * callbacks can arrive in any order.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public final SelmenixApiService api;

    public SelmenixMediaRepository(SelmenixApiService api) {
        this.api = api;
    }

    public <T> void call(Call<AppResult<T>> call, Consumer<AppResult<T>> done) {
        // body() is null for a non-2xx reply, so done also gets null for server errors, not only
        // for exceptions.
        async(() -> call.execute().body(), done);
    }

    public static <T> void async(Callable<T> work, Consumer<T> done) {
        WORKERS.execute(() -> {
            T value = null;
            try {
                value = work.call();
            } catch (Exception e) {
                Log.w("SelmenixRepository", e);
            }
            // The lambda below cannot capture value because it is reassigned, so it gets this
            // final copy instead.
            T result = value;
            new Handler(Looper.getMainLooper()).post(() -> done.accept(result));
        });
    }
}
