// Stand-in for WorkManager's androidx.work.OneTimeWorkRequest, written from the app's callers:
// work to run once, naming the Worker class that does it.
package androidx.work;

public final class OneTimeWorkRequest {

    final Class<? extends Worker> workerClass;

    private OneTimeWorkRequest(Class<? extends Worker> workerClass) {
        this.workerClass = workerClass;
    }

    public static OneTimeWorkRequest from(Class<? extends Worker> workerClass) {
        return new OneTimeWorkRequest(workerClass);
    }
}
