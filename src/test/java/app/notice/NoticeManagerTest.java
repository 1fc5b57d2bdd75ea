/*
 * Checks the marquee rotation in NoticeManager: nextNotice takes turns among active notices, uses
 * up limited showings and skips notices whose time window has ended. Each test first calls
 * pruneInactive, so only the notices it adds are in play.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.Overlay;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    Overlay o;

    @Before
    public void start() throws Exception {
        o = Overlay.start();
    }

    @After
    public void stop() {
        o.stop();
    }

    static TimedNotice notice(String message, int count, boolean pinned) {
        TimedNotice notice = new TimedNotice();
        notice.message = message;
        notice.repeatCount = count;
        notice.pinned = pinned;
        return notice;
    }

    @Test
    public void marqueeTakesTurnsAndCountsShowings() {
        NoticeManager notices = o.sns.sdkController.getHandler();
        notices.pruneInactive();
        notices.addNotice(notice("once", 1, false));
        notices.addNotice(notice("always", -1, true));
        // "once" has one showing, so after its turn only the pinned "always" with -1 is left.
        // "spent", with 0, never shows, and "always" survives repeated prunes.
        assertEquals("once", notices.nextNotice().message);
        assertEquals("always", notices.nextNotice().message);
        assertEquals("always", notices.nextNotice().message);
        notices.pruneInactive();
        notices.addNotice(notice("spent", 0, false));
        assertEquals("always", notices.nextNotice().message);
        notices.pruneInactive();
        notices.pruneInactive();
        assertEquals("always", notices.nextNotice().message);
    }

    @Test
    public void noticePastItsEndIsNotShown() {
        NoticeManager notices = o.sns.sdkController.getHandler();
        notices.pruneInactive();
        TimedNotice ended = notice("ended", -1, false);
        // A window that has already ended makes nextNotice return null, even with unlimited
        // showings.
        ended.startTime = "2000-01-01 00:00";
        ended.endTime = "2000-01-02 00:00";
        notices.addNotice(ended);
        assertNull(notices.nextNotice());
    }
}
