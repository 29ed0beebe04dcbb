// Stand-in for the Fetch2 download library (com.tonyodev.fetch2.Priority): only the members the app
// calls.
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
