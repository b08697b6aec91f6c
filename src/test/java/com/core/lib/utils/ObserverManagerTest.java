package com.core.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObserverManagerTest {

    @Test
    public void observerThatRemovesItselfWhileNotifiedLetsTheOthersHearToo() {
        final List<String> heard = new ArrayList<>();
        final ObserverManager manager = ObserverManager.getInstance();
        Observer once = new Observer() {
            @Override
            public void notify(String name, Object sender, Object data) {
                heard.add("once " + data);
                manager.removeObserver(name, this);
            }
        };
        Observer always = (name, sender, data) -> heard.add("always " + data);
        manager.addObserver("topics", once);
        manager.addObserver("topics", always);

        manager.notify("topics", null, 1);
        manager.notify("topics", null, 2);
        assertEquals("[once 1, always 1, always 2]", heard.toString());
        manager.removeObserver("topics");
    }
}
