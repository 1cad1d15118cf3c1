/*
 * Wraps the app's default SharedPreferences as typed getter and setter pairs, one pair per key.
 * The keys hold the session (user id, login flag, email, phone, device id, password digest),
 * counters and limits for spins, shares, scratches and lifafa, and point balances. Setters use
 * apply(), which updates the in-memory value at once and writes to disk in the background. Getters
 * return a fixed default for unset keys. Each key must be read with the type it was written with,
 * or SharedPreferences throws ClassCastException.
 */
package com.seltarel.projecthelodemo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PrefUtil {
    /**
     * These are the default preferences for the Context, so every PrefUtil instance reads and
     * writes the same file.
     */
    SharedPreferences pref;
    Context context;

    public PrefUtil(Context context) {
        this.context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getUserId() {
        // Unlike the other string getters, this returns null rather than an empty string when
        // nothing is stored, so callers must check for null.
        return pref.getString("userid", null);
    }

    public void setUserId(String userId) {
        pref.edit().putString("userid", userId).apply();
    }

    public boolean isLogin() {
        return pref.getBoolean("islogin", false);
    }

    public void setLogin(boolean b) {
        pref.edit().putBoolean("islogin", b).apply();
    }

    public int getVerified() {
        return pref.getInt("verified", 0);
    }

    public void setVerified(int b) {
        pref.edit().putInt("verified", b).apply();
    }

    public String getEmail() {
        return pref.getString("email", "");
    }

    public void setEmail(String b) {
        pref.edit().putString("email", b).apply();
    }

    public String getDeviceId() {
        return pref.getString("device_id", "");
    }

    /**
     * Writes the same device_id key that getDeviceId reads.
     */
    public void setDevice_id(String b) {
        pref.edit().putString("device_id", b).apply();
    }


    public String getPhone() {
        return pref.getString("phone", "");
    }

    public void setPhone(String b) {
        pref.edit().putString("phone", b).apply();
    }

    /**
     * Returns the 64-character hex digest written by setPassword, or an empty string if none was
     * saved; the plain password cannot be read back from it.
     */
    public String getPassword() {
        return pref.getString("password", "");
    }

    /** Keeps only the password's SHA-256 digest (hex), never the password itself. */
    public void setPassword(String b) {
        try {
            // A null password throws NullPointerException here, before anything is written.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(b.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %064x pads with zeros: a digest starting
            // with 0x00 would otherwise print as 62 hex digits instead of 64.
            pref.edit().putString("password", String.format("%064x", new BigInteger(1, digest))).apply();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256, so this is not expected to happen; the
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Dates are kept as opaque strings; any format or comparison is left to the caller.
     */
    public String getCurrentDate() {
        return pref.getString("currentdate", "");
    }

    public void setCurrentDate(String b) {
        pref.edit().putString("currentdate", b).apply();
    }

    public String getOldDate() {
        return pref.getString("olddate", "");
    }

    public void setOldDate(String b) {
        pref.edit().putString("olddate", b).apply();
    }

    public int getSpinLimit() {
        return pref.getInt("spinlimit", 0);
    }

    public void setSpinLimit(int b) {
        pref.edit().putInt("spinlimit", b).apply();
    }

    public int getSpin() {
        return pref.getInt("spin", 0);
    }

    public void setSpin(int b) {
        pref.edit().putInt("spin", b).apply();
    }

    public int getShare() {
        return pref.getInt("share", 0);
    }

    public int getShareLimit() {
        return pref.getInt("sharelimit", 0);
    }

    public void setShareLimit(int b) {
        pref.edit().putInt("sharelimit", b).apply();
    }

    public void setShare(int b) {
        pref.edit().putInt("share", b).apply();
    }

    public int getLifafa() {
        return pref.getInt("lifafa", 0);
    }

    public void setLifafa(int b) {
        pref.edit().putInt("lifafa", b).apply();
    }

    public int getScratch() {
        return pref.getInt("scratch", 0);
    }

    public void setScratch(int b) {
        pref.edit().putInt("scratch", b).apply();
    }

    /**
     * Stored as a long, so this key must not be written with putInt anywhere else.
     */
    public void setPoints(long points) {
        pref.edit().putLong("mypoints", points).apply();
    }

    /**
     * Defaults to 100 when unset, as do the team point, teamPointZero and withdraw limit getters;
     * all other int counters default to 0.
     */
    public long getPoints() {
        return pref.getLong("mypoints", 100);
    }

    public void setTeamPoints(long points) {
        pref.edit().putLong("mypointsteam", points).apply();
    }

    public long getTeamPoints() {
        return pref.getLong("mypointsteam", 100);
    }

    public void setTeamPointsZero(long points) {
        pref.edit().putLong("teamPointZero", points).apply();
    }

    public long getTeamPointsZero() {
        return pref.getLong("teamPointZero", 100);
    }


    public int getWithdrawLimit() {
        return pref.getInt("withdrawlimit", 100);
    }

    public void setWithdrawLimit(int points) {
        pref.edit().putInt("withdrawlimit", points).apply();
    }


    public int getLifafaLimit() {
        return pref.getInt("lifafalimit", 0);
    }

    public void setLifafaLimit(int points) {
        pref.edit().putInt("lifafalimit", points).apply();
    }


    public int getLifafaPoint() {
        return pref.getInt("lifafapoint", 0);
    }


    public int getScratchLimit() {
        return pref.getInt("scratchlimit", 0);
    }

    public void setScratchLimit(int points) {
        pref.edit().putInt("scratchlimit", points).apply();
    }

    public void setLifafaPoint(int points) {
        pref.edit().putInt("lifafapoint", points).apply();
    }

    public int getCoinsPerScratch() {
        return pref.getInt("coinsperscratch", 0);
    }

    public void setCoinsPerScratch(int points) {
        pref.edit().putInt("coinsperscratch", points).apply();
    }


}
