/*
 * Gives read-only access to tracker block details: the tracker value, the IP and the anketa id.
 */
package com.quabemex.android.sdk.dao.security;

public interface TrackerBlockInfo {

    public String getTracker();

    public String getIP();

    public long getAnketaId();

}
