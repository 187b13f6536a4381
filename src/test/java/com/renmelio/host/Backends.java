package com.renmelio.host;

/** Starts the backend stand-in (stubs/backend) on MAIN_HOST of config.properties. */
final class Backends {
    static void start() {
        backend.Backend.start();
    }
}
