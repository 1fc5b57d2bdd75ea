package com.tellenix.hanabi;

public final class R {
    private R() {
    }
}
