package com.logging.setup;

/** Stand-in for the logger's level setting: FULL prints, NONE prints nothing. */
public enum LogVerbosity {
    FULL, NONE
}
