// Stand-in for the Gensee SDK (com.gensee, not served by Maven Central).
package com.gensee.common;

public enum ServiceType {
    WEBCAST, MEETING, TRAINING
}
