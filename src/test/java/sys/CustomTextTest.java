/*
 * Checks with Robolectric that a CustomText built from an attribute set holding android:text still
 * returns that text after its first layout pass.
 */
package sys;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTextTest {

    @Test
    public void textFromTheLayoutStaysAfterTheFirstLayout() {
        CustomText view = new CustomText(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "GAME").build());
        view.layout(0, 0, 200, 60);
        assertEquals("GAME", view.getText().toString());
    }
}
