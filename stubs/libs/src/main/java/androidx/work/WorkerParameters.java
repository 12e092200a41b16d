// Stand-in for WorkManager's androidx.work.WorkerParameters (no served work-runtime has the API the
// app's workers use), written from the app's callers: what a Worker is constructed with; the
// workers read nothing from it.
package androidx.work;

public final class WorkerParameters {
}
