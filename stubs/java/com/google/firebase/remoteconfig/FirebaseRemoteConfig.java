// Replacement for Firebase Remote Config's FirebaseRemoteConfig (firebase-config is not served,
// and there is no Firebase project here). fetch() reads the values from the Java .properties file
// named by the system property remote.config.file, and fails, as when offline, when the property
// is unset or the file can't be read. activate() makes the fetched values the ones getString
// returns, asynchronously as the real one does (from the main thread's queue, so code right after
// the call still reads the values active before); fetchAndActivate() does both and completes once
// they are active. getString returns "" for a key it lacks. Tasks come from the served
// play-services-tasks.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private Properties fetched;
    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Reads the file on the calling thread and returns an already finished task, while Firebase's
     * fetch runs in the background.
     */
    public Task<Void> fetch() {
        String path = System.getProperty("remote.config.file");
        if (path == null) {
            return Tasks.forException(new IOException("remote.config.file is not set"));
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            fetched = properties;
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(unused -> activate());
    }

    // Completes with true when fetched values were made active.
    public Task<Boolean> activate() {
        TaskCompletionSource<Boolean> activated = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean any;
            synchronized (this) {
                any = fetched != null;
                if (any) {
                    active = fetched;
                    fetched = null;
                }
            }
            activated.setResult(any);
        });
        return activated.getTask();
    }

    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }
}
