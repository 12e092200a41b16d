// Stand-in for WorkManager's androidx.work.WorkManager, written from the app's callers: enqueued
// work runs once, in the order enqueued, on one background thread of the process, with no
// constraints, persistence or retries (the app's workers always report SUCCESS).
package androidx.work;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;

    private WorkManager(Context context) {
        this.context = context;
    }

    public static WorkManager getInstance(Context context) {
        return new WorkManager(context.getApplicationContext());
    }

    public void enqueue(final OneTimeWorkRequest request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters()).doWork();
                } catch (ReflectiveOperationException e) {
                    // WorkManager marks such work failed; here the exception escapes instead.
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
