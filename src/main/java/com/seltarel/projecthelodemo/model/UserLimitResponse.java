/*
 * Gson target for per-user counts: a success flag, four integer counters and a verification flag.
 * The fields are private and reached through getters and setters, and toString builds a one-line
 * summary.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

public class UserLimitResponse {

    @SerializedName("success")
    private int success;

    @SerializedName("spin_count")
    private int spinCount;

    @SerializedName("lifafa_count")
    private int lifafaCount;

    /**
     * The JSON key is spelled sratch_count, and the field and its accessor names follow that
     * spelling.
     */
    @SerializedName("sratch_count")
    private int sratchCount;

    @SerializedName("share_count")
    private int shareCount;

    /**
     * Read from the key is_Verified with a capital V; Gson matches keys by exact spelling.
     */
    @SerializedName("is_Verified")
    private int isVerified;

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getSuccess() {
        return success;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public void setSpinCount(int spinCount) {
        this.spinCount = spinCount;
    }

    public int getSpinCount() {
        return spinCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setLifafaCount(int lifafaCount) {
        this.lifafaCount = lifafaCount;
    }

    public int getLifafaCount() {
        return lifafaCount;
    }

    public void setSratchCount(int sratchCount) {
        this.sratchCount = sratchCount;
    }

    public int getSratchCount() {
        return sratchCount;
    }

    @Override
    public String toString() {
        // Prints success and the spin, lifafa, sratch and share counts under their JSON key names.
        // For example, success 1 and spinCount 3 start the result as Response{success =
        // '1',spin_count = '3',; isVerified is not included.
        return
                "Response{" +
                        "success = '" + success + '\'' +
                        ",spin_count = '" + spinCount + '\'' +
                        ",lifafa_count = '" + lifafaCount + '\'' +
                        ",sratch_count = '" + sratchCount + '\'' +
                        ",share_count = '" + shareCount + '\'' +
                        "}";
    }
}
