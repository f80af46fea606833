// Stand-in for the Trace of Firebase Performance Monitoring (com.google.firebase:firebase-perf).
// It keeps its start and stop times and reports them nowhere.
package com.google.firebase.perf.metrics;

public class Trace {
    private final String name;
    private long startTime;
    private long stopTime;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = System.nanoTime();
    }

    public void stop() {
        stopTime = System.nanoTime();
    }
}
