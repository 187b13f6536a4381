package com.renmelio.host;

/** Starts the backend stand-in (stubs/backend) once the helper that writes it has landed. */
final class Backends {
    static void start() {
    }
}
