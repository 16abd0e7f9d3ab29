// Stands in for the async helpers of Anko (org.jetbrains.anko:anko-commons: doAsync,
// doAsyncResult, uiThread), which no registry here serves.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/**
 * The receiver of a background task: it holds the object the task was started on weakly, so a
 * task that outlives it (an activity, a fragment's observer) does not keep it.
 */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** Logs a task's failure; the default exception handler of doAsync and doAsyncResult. */
private val crashLogger: (Throwable) -> Unit = { throwable -> Log.e("Anko", "background task failed", throwable) }

private object BackgroundExecutor {
    private val count = AtomicInteger()

    // daemon threads: a pending task never keeps the process alive
    val executor: ExecutorService = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors()) { task ->
        Thread(task, "anko-async-${count.incrementAndGet()}").apply { isDaemon = true }
    }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs task on a background thread. A failure goes to exceptionHandler and is also kept in the
 * returned Future.
 */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = crashLogger,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> = doAsyncResult(exceptionHandler, task)

/**
 * Runs task on a background thread; the returned Future gives its result or its failure, which also
 * goes to exceptionHandler.
 */
fun <T, R> T.doAsyncResult(
    exceptionHandler: ((Throwable) -> Unit)? = crashLogger,
    task: AnkoAsyncContext<T>.() -> R
): Future<R> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit<R> {
        try {
            context.task()
        } catch (throwable: Throwable) {
            exceptionHandler?.invoke(throwable)
            // Rethrowing makes the Future report the failure; Anko's own doAsync passes it to the
            // handler and completes its Future normally instead.
            throw throwable
        }
    }
}

/**
 * Runs f with the task's receiver on the main thread: at once when already there, otherwise posted
 * to the main looper. Returns false, and runs nothing, when the receiver is gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper().thread == Thread.currentThread()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}
