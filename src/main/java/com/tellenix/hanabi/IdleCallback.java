package com.tellenix.hanabi;

import android.os.MessageQueue;

final class IdleCallback implements MessageQueue.IdleHandler
{
    final HanabiBaseActivity activity;
    
    IdleCallback(HanabiBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle() {
        HanabiBaseActivity.onIdle(this.activity);
        // Returning false removes this handler after one call, so onIdle runs once per
        // registration.
        return false;
    }
}
