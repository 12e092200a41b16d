// Stand-in for WorkManager's androidx.work.Worker (no served work-runtime has the
// (Context, WorkerParameters) constructor together with Result.SUCCESS), written from the app's
// workers. WorkManager (the stand-in beside it) constructs and runs the work the app enqueues.
package androidx.work;

import android.content.Context;

public abstract class Worker {

    /**
     * Has no RETRY value, unlike WorkManager's Result.
     */
    public enum Result {
        SUCCESS,
        FAILURE
    }

    private final Context applicationContext;

    public Worker(Context context, WorkerParameters workerParams) {
        this.applicationContext = context.getApplicationContext();
    }

    public abstract Result doWork();

    public final Context getApplicationContext() {
        return applicationContext;
    }
}
