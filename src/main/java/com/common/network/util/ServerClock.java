/*
 * Keeps one process-wide estimate of server time as an offset from the local clock, and reads it
 * back by adding that offset to the local time.
 */
package com.common.network.util;

public final class ServerClock {
  private long offsetMillis = -1L;
  private long serverTimeMillis = -1L;

  private ServerClock(){}

  private static class InstanceHolder {
    private static final ServerClock instance = new ServerClock();
  }

  public static ServerClock getInstance() {
    return InstanceHolder.instance;
  }

  private boolean hasServerTime() {
    return serverTimeMillis > 0L;
  }

  // Stores the server time and its offset from the local clock
  public void setServerTime(long time) {
    serverTimeMillis = time;
    // Example: server time 1,000,500 set at local 1,000,000 gives offset 500, so a later local
    // 1,002,000 reads as 1,002,500.
    offsetMillis = serverTimeMillis - System.currentTimeMillis();
  }

  public long getOffset() {
    // Only a positive server time counts, so until one is set, or after setting 0 or less, the
    // offset is 0.
    return hasServerTime() ? offsetMillis : 0L;
  }

  public long getCurrentTime() {
    return System.currentTimeMillis() + getOffset();
  }
}
