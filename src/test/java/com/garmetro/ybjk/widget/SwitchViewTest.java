package com.garmetro.ybjk.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings switches: a tap asks the listener (on for an off switch, off for an on one), and
 * the switch moves only when the listener calls toggleSwitch; state 4 is on, 1 is off.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchViewTest {

    @Test
    public void tapAsksListenerWhichMovesTheSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SwitchView switchView = new SwitchView(activity);
        final List<String> calls = new ArrayList<>();
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                calls.add("on");
                switchView.toggleSwitch(4);
            }

            @Override
            public void toggleToOff(View view) {
                calls.add("off");
            }
        });
        assertEquals(1, switchView.getState());
        switchView.performClick();
        assertEquals(4, switchView.getState());
        switchView.performClick();
        assertEquals("listener kept it on", 4, switchView.getState());
        assertEquals("[on, off]", calls.toString());

        switchView.setState(false);
        assertEquals(1, switchView.getState());
    }
}
