package com.fenbevex.newsapps.repository.userhub;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.model.userhub.UserhubSession;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Map;

// The signed-in user's session, kept in the shared preferences. Java, so that callers can both read
// currentSession and call getCurrentSession().
public final class UserhubSessionRepository {
    static final String SESSION_KEY = "userhub_session";

    private final SharedPreferences sharedPreferences;
    private UserhubSession currentSession;

    public UserhubSessionRepository(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    // The stored session, or an empty one (no token) when nobody is signed in.
    public synchronized UserhubSession getCurrentSession() {
        if (currentSession == null) {
            String json = sharedPreferences.getString(SESSION_KEY, null);
            currentSession = json == null ? new UserhubSession() : new Gson().fromJson(json, UserhubSession.class);
        }
        return currentSession;
    }

    public synchronized void setCurrentSession(UserhubSession session) {
        currentSession = session;
        sharedPreferences.edit().putString(SESSION_KEY, new Gson().toJson(session)).apply();
    }

    // Signed out: an empty session.
    public synchronized void clearSession() {
        currentSession = new UserhubSession();
        sharedPreferences.edit().remove(SESSION_KEY).apply();
    }

    // The headers that sign a request in as the session's user; none when nobody is signed in.
    public Map<String, String> authHeaders() {
        String token = getCurrentSession().getToken();
        return token.isEmpty() ? Collections.emptyMap() : Collections.singletonMap("Authorization", "Bearer " + token);
    }
}
