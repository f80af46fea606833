// Stand-in for the Trace of Firebase Performance Monitoring (com.google.firebase:firebase-perf).
// It can be started and stopped and reports nothing.
package com.google.firebase.perf.metrics;

public class Trace {
    public Trace(String name) {}

    public void start() {}

    public void stop() {}
}
