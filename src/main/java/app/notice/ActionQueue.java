/*
 * Holds either a synchronized FIFO of queued items plus an owner object, or a pair of strings,
 * depending on which constructor built it. Producers call addAction or addEntry and consumers
 * drain with pollAction or pollEntry, which return null once nothing is queued; notifyStart and
 * notifyStop reach the owner only while items are waiting. The text accessors work only on
 * instances built from two strings, and the queue methods only on instances built from a host and
 * build number, because each one casts the shared fields to its own mode's type.
 */
package app.notice;

import java.io.Serializable;
import java.util.LinkedList;

import app.dialog.SnsLibManager;

public final class ActionQueue {
    // キュー、または一つ目のテキスト
    private Serializable primary;
    // 通知先、または二つ目のテキスト
    private Object secondary;
    /**
     * Every value of devBuild takes the same path: an empty list becomes the queue and the host
     * becomes the owner.
     */
    public ActionQueue(HostActivity hostActivity, int devBuild) {
        switch (devBuild) {
            default:
                this.primary = new LinkedList();
                this.secondary = hostActivity;
                return;
            case 1:
                this.primary = new LinkedList();
                this.secondary = hostActivity;
                return;
        }
    }
    public ActionQueue(String first, String second) {
        this.primary = first;
        this.secondary = second;
    }
    public final String getSecondText() {
        return (String)this.secondary;
    }
    /**
     * Copies the queued items into an array in queue order, and returns null rather than an empty
     * array when nothing is queued.
     */
    public final PendingAction[] getEntries() {
        PendingAction[] entries = null;

        if (((LinkedList)this.primary).size() > 0) {
            entries = new PendingAction[((LinkedList)this.primary).size()];
            for (int i = 0; i < ((LinkedList)this.primary).size(); i++) {
                entries[i] = (PendingAction) ((LinkedList)this.primary).get(i);
            }
        }
        return entries;
    }
    public final String getFirstText() {
        return (String)this.primary;
    }
    public final boolean hasFirstText() {
        // True for any non-empty first text, so callers can skip a blank line.
        return !((String)this.primary).equals("");
    }

    public final void notifyStart() {
        synchronized (this) {
            if (((LinkedList)this.primary).size() > 0) {
                ((SnsLibManager)this.secondary).showProgress();
            }
        }
    }
    public final void notifyStop() {
        synchronized (this) {
            if (((LinkedList)this.primary).size() > 0) {
                ((SnsLibManager)this.secondary).postLoadingTask();
            }
        }
    }
    public final Action pollAction() {
        Action action = null;

        synchronized (this) {
            if (((LinkedList)this.primary).size() > 0) {
                action = (Action) ((LinkedList)this.primary).remove();
            }
        }
        return action;
    }
    public final PendingAction pollEntry() {
        PendingAction pendingAction = null;

        synchronized (this) {
            if (((LinkedList)this.primary).size() > 0) {
                pendingAction = (PendingAction) ((LinkedList)this.primary).remove();
            }
        }
        return pendingAction;
    }
    public final synchronized void addAction(Action action) {
        ((LinkedList)this.primary).add(action);
    }
    public final synchronized void addEntry(PendingAction pendingAction) {
        ((LinkedList)this.primary).add(pendingAction);
    }
}
