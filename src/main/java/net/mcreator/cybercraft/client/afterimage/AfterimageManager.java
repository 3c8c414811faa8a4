/*
 * Holds the live afterimages in one shared static list, which callers fill with add, age through
 * tick and empty with clear.
 */
package net.mcreator.cybercraft.client.afterimage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AfterimageManager {

    public static final List<AfterimageSnapshot> AFTERIMAGES = new ArrayList<>();

    public static void add(AfterimageSnapshot snapshot) {
        AFTERIMAGES.add(snapshot);
    }

    public static void tick() {
        Iterator<AfterimageSnapshot> it = AFTERIMAGES.iterator();
        while (it.hasNext()) {
            AfterimageSnapshot snap = it.next();
            snap.age++;
            // With maxAge 3, a snapshot is dropped on its third tick; with maxAge 0 or less, it is
            // dropped on the first.
            if (snap.age >= snap.maxAge) {
                it.remove();
            }
        }
    }

    public static void clear() {
        AFTERIMAGES.clear();
    }
}
