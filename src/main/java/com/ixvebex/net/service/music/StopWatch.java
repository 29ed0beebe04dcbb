/*
 * Accumulating wall-clock timer in milliseconds, synchronized on itself: elapsed time adds up
 * across start/pause spans, and reset clears it.
 */
package com.ixvebex.net.service.music;

public class StopWatch {
  private long startTime;
  private long elapsedTime;
  private boolean running;
  
  public final long getElapsed() {
    synchronized (this) {
      // Example: start at 1000 and pause at 1500 gives 500; start again at 2000 and read at 2300
      // gives 800.
      return elapsedTime + (running ? (System.currentTimeMillis() - startTime) : 0L);
    }
  }
  
  public void pause() {
    synchronized (this) {
      // Pausing while already stopped adds nothing.
      if (running) {
        elapsedTime += System.currentTimeMillis() - startTime;
      }
      running = false;
    }
  }
  
  public void reset() {
    synchronized (this) {
      startTime = 0L;
      elapsedTime = 0L;
      running = false;
    }
  }
  
  public void start() {
    synchronized (this) {
      startTime = System.currentTimeMillis();
      running = true;
    }
  }
  
  @Override
  public String toString() { return String.format("%d millis", getElapsed()); }
}
