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
        HanabiBaseActivity.releaseKeyLock(this.activity);
        // Returning false removes this handler after one call, so releaseKeyLock runs once per
        // registration.
        return false;
    }
}
