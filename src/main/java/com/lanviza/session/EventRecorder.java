/*
 * Holds the state of one recording session (API key, session id, start time, interval, enabled
 * flag, config) and passes lifecycle calls on to two registries. start() builds the API client and
 * a named Timer and marks the recorder started. stop() cancels that timer, drops every listener,
 * then stops and drops every observer. pause, resume and isBusy are forwarded to the listeners.
 * The registry methods synchronize on the instance; the plain getters and setters do not. isActive
 * combines the started flag with an optional maximum duration from SessionConfig, measured from
 * markSessionStart.
 */
package com.lanviza.session;

import android.util.Log;

import com.lanviza.Constants;
import com.lanviza.settings.SessionConfig;
import com.lanviza.transport.api.ApiClient;
import com.lanviza.transport.api.ApiClientFactory;
import com.lanviza.util.PathUtils;
import com.lanviza.util.listeners.SessionListener;
import com.lanviza.util.listeners.Stoppable;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

public class EventRecorder implements Stoppable, SessionListener {
    private Timer recorderTimer;
    private ApiClient apiClient;
    /**
     * Stays 0 until markSessionStart runs, so getElapsedTime before then returns the full current
     * epoch time in milliseconds.
     */
    private long sessionStartTime = 0;
    private String sessionId;
    private boolean started = false;
    private String apiKey = null;
    private long interval = 300 * 1000; // five minutes
    private boolean enabled = true;
    /**
     * Listeners get pause, resume and isBusy calls, while observers are only stopped; both are
     * hash sets, so adding an equal object twice keeps one entry.
     */
    private Set<SessionListener> listeners = new HashSet<>();
    private Set<Stoppable> observers = new HashSet<>();
    private SessionConfig config;
    /**
     * Static, so it is computed once when the class loads and every instance sees the same value,
     * "anonymous-" followed by the load time in milliseconds.
     */
    public static final String anonymousId = "anonymous-" + System.currentTimeMillis();

    public EventRecorder() {
    }

    /**
     * Copies only the API key and start time; the copy starts unstarted, with no timer or client
     * and empty registries.
     */
    public EventRecorder(EventRecorder eventRecorder) {
        apiKey = eventRecorder.apiKey;
        sessionStartTime = eventRecorder.sessionStartTime;
    }

    public void start(String apiKey, ApiClientFactory apiClientFactory, String endpoint) {
        this.apiKey = apiKey;

        if (!endpoint.startsWith("http://") && !endpoint.startsWith("https://")) {
            endpoint = "http://" + endpoint + "/services/";
        }

        // Normalization applies only to the logged text; the factory receives the endpoint as
        // built above.
        Log.d(Constants.TAG, "Using " + PathUtils.normalize(endpoint) + " as our endpoint for events");

        apiClient = apiClientFactory.create(endpoint);
        recorderTimer = new Timer("lanviza-recorder");
        started = true;
    }

    public synchronized void removeListener(SessionListener sessionListener) {
        listeners.remove(sessionListener);
    }

    @SuppressWarnings("unchecked")
    public synchronized void removeObserversOfClass(Class clazz) {
        Set<Stoppable> stoppables = new HashSet<>();

        for (Stoppable stoppable : observers) {
            if (clazz.isAssignableFrom(stoppable.getClass())) {
                stoppables.add(stoppable);
            }
        }

        for (Stoppable stoppable : stoppables) {
            observers.remove(stoppable);
        }
    }

    @Override
    public synchronized void pause() {
        for (SessionListener listener : listeners) {
            listener.pause();
        }
    }

    @Override
    public synchronized void resume() {
        for (SessionListener listener : listeners) {
            listener.resume();
        }
    }

    public long getInterval() {
        return interval;
    }

    public Timer getRecorderTimer() {
        return recorderTimer;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public long getElapsedTime() {
        return System.currentTimeMillis() - sessionStartTime;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        // A maximum of -1 means no limit; with a maximum of 60000 and a start 61000 ms ago this
        // returns false even while started.
        if (config != null && config.getMaxSessionDuration() != -1 && getElapsedTime() >= config.getMaxSessionDuration())
            return false;
        return started;
    }

    public void markSessionStart() {
        sessionStartTime = System.currentTimeMillis();
    }

    public void setConfig(SessionConfig config) {
        this.config = config;
    }

    public synchronized void removeObserver(Stoppable stoppable) {
        observers.remove(stoppable);
    }

    @Override
    public synchronized void stop() {
        // Cleared first so that isActive reports false as soon as shutdown begins.
        started = false;

        if (recorderTimer != null) {
            recorderTimer.cancel();
            recorderTimer.purge();
            // Nulling lets a second stop skip the timer block, and getRecorderTimer returns null
            // afterwards.
            recorderTimer = null;
        }

        // clear listeners set
        listeners.clear();

        // Observers are stopped in hash-set order, not in the order they were added; clearing
        // afterwards keeps a later stop from stopping them again.
        for (Stoppable stoppable : observers) {
            stoppable.stop();
        }
        observers.clear();
    }

    @Override
    public synchronized boolean isBusy() {
        // True only when every listener is busy; with no listeners the result stays true.
        boolean result = true;
        for (SessionListener listener : listeners) {
            if (!result || !listener.isBusy())
                result = false;
        }
        return result;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized void addListener(SessionListener sessionListener) {
        listeners.add(sessionListener);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public synchronized void addObserver(Stoppable stoppable) {
        observers.add(stoppable);
    }

    @SuppressWarnings("unchecked")
    public synchronized void removeListenersOfClass(Class clazz) {
        Set<SessionListener> remove = new HashSet<>();

        for (SessionListener listener : listeners) {
            if (clazz.isAssignableFrom(listener.getClass())) {
                remove.add(listener);
            }
        }

        for (SessionListener listener : remove) {
            listeners.remove(listener);
        }
    }

}
