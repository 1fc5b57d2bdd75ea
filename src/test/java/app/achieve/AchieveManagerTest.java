/*
 * Tests AchieveManager against a small event definition. manager builds a fresh session whose game
 * state is parsed from DEFINITION, and each test then drives item hits or calc values and reads
 * back achievements, work counts and points. The %d in DEFINITION is filled with AppInfo.appId, so
 * only the second achievement targets this app.
 */
package app.achieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.AppInfo;
import app.core.SdkController;
import app.core.SessionState;
import org.json.JSONObject;
import org.junit.Test;

public class AchieveManagerTest {

    // Two achievements, the first for another app; measure 0 (type 7) lists only the second.
    // Program 1: item 3 >= 2 -> achieve 1, then program 2: work 0 += 5.
    private static final String DEFINITION = "{\"eventdefinition\":{\"title\":\"t\",\"boot_mode\":1,"
            + "\"end_date\":\"2030-01-01 00:00:00\",\"count\":0,\"works\":[\"w\"],"
            + "\"achieves\":[{\"name\":\"other\",\"target\":1,\"limit\":1,\"message\":\"\"},"
            + "{\"name\":\"mine\",\"target\":%d,\"limit\":1,\"message\":\"\"}],"
            + "\"calcs\":[{\"id\":3,\"step\":2,\"point\":10}],\"mains\":[],"
            + "\"measures\":[{\"type\":7,\"achieves\":[1],\"programs\":[1],\"calcs\":[]}],"
            + "\"programs\":[{\"id\":1,\"cond_type\":7,\"cond_arg1\":3,\"cond_arg2\":2,\"next_true\":2,\"next_false\":0,"
            + "\"event_type\":7,\"arg1\":1,\"arg2\":0,\"text\":\"\"},"
            + "{\"id\":2,\"cond_type\":1,\"cond_arg1\":0,\"cond_arg2\":0,\"next_true\":0,\"next_false\":0,"
            + "\"event_type\":44,\"arg1\":0,\"arg2\":5,\"text\":\"\"}]}}";

    /**
     * Each call builds its own controller and session, so no state carries over from another call.
     * Three Slot items are set after apply.
     */
    private static AchieveManager manager() throws Exception {
        SdkController controller = new SdkController(null);
        SessionState state = new SessionState(controller);
        state.setGameState(new AchieveManager(state));
        EventDefinition definition = new EventDefinition(state);
        definition.parse(new JSONObject(String.format(DEFINITION, AppInfo.appId)));
        definition.apply();
        Slot[] items = new Slot[3];
        for (int i = 0; i < 3; i++) {
            items[i] = new Slot("item" + i, "回", 1);
        }
        state.getGameState().setItems(items);
        return state.getGameState();
    }

    @Test
    public void conditionMetGrantsTheAchievementOnceAndFollowsTheChain() throws Exception {
        AchieveManager manager = manager();
        // One hit is below the threshold of 2, so program 1 takes next_false 0, and nothing is
        // granted or counted.
        manager.getItemAt(3).hits = 1;
        manager.checkEvent(1);
        assertFalse(manager.getAchieves()[1].isDone());
        assertEquals(0, manager.getWorks()[0].getCount());

        manager.getItemAt(3).hits = 2;
        // Checking twice shows that the achievement is granted only once, a total of 1 under a
        // limit of 1. Program 2 runs on each check and adds 5 each time, giving 10.
        manager.checkEvent(1);
        manager.checkEvent(1);
        assertTrue(manager.getAchieves()[1].isDone());
        assertEquals(1, manager.getAchieves()[1].getTotal());
        assertEquals(10, manager.getWorks()[0].getCount());
        assertEquals(1, manager.countAchievedAchieves());
        assertEquals(1, manager.countAchievedWorks());
    }

    @Test
    public void calcPointsCountWholeStepsAndTheSaveRoundTrips() throws Exception {
        AchieveManager manager = manager();
        Calculation calc = manager.getCalcSet().getCalcAt(0);
        // With step 2 and point 10, advancing by 5 makes 5 / 2 = 2 whole steps, so 20 points.
        calc.advanceValue(5);
        assertEquals(20, manager.getCurrentPoint());
        assertTrue(calc.isWithinLimit(0, 5));
        calc.setStepCount(0, 5);
        assertFalse(calc.isWithinLimit(0, 5));

        JSONObject saved = manager.toJson();
        // A second manager built from the same definition loads the saved JSON and must report the
        // same points.
        AchieveManager restored = manager();
        assertTrue(restored.loadFromJson(saved));
        assertEquals(20, restored.getCurrentPoint());
    }
}
