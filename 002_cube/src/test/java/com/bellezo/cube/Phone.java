package com.bellezo.cube;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper shared by the three variants: starts com.bellezo.cube.Game in MicroEmulator's
 * headless host, as the phone starts it, and sends keys as the host does. The host and the game's
 * screens are static singletons, so one JVM runs one MIDlet.
 */
public class Phone {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    public interface Check {
        boolean ok() throws Exception;
    }

    /** Starts the MIDlet and waits until its menu has finished loading. */
    public static Displayable start(String menuClass) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.bellezo.cube.Game"});
        waitFor(() -> screen() != null && screen().getClass().getSimpleName().equals(menuClass)
                && !(Boolean) get(screen(), "loading"));
        return screen();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable screen() {
        return display().getCurrent();
    }

    /** Presses and releases each key, holding it long enough for a game loop to act on it once. */
    public static void press(int... keys) throws Exception {
        for (int key : keys) {
            display().keyPressed(key);
            Thread.sleep(40);
            display().keyReleased(key);
            Thread.sleep(160);
        }
    }

    public static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Waits until the current screen is of the named class, and returns it. */
    public static Displayable shows(String screenClass) throws Exception {
        waitFor(() -> screen() != null && screen().getClass().getSimpleName().equals(screenClass));
        return screen();
    }

    /** Fires on the menu's first item and waits until the game canvas has loaded its images. */
    public static Object play(int fire, String gameClass, String loading) throws Exception {
        press(fire);
        Object game = shows(gameClass);
        waitFor(() -> !(Boolean) get(game, loading));
        return game;
    }

    /** The score table's entries as "score" + first name letter, highest first. */
    public static String entries(byte[] t) {
        String s = "";
        for (int i = 0; i < t[0]; i++)
            s += ((t[1 + i * 10] & 0xff) | (t[2 + i * 10] & 0xff) << 8) + new String(t, 5 + i * 10, 1) + " ";
        return s.trim();
    }

    /**
     * A board of the given width whose last rows are the given strings, top to bottom: '.' is an
     * empty cell, r, b and c a red, blue and cyan cube. The rows above them are empty.
     */
    public static int[] board(int columns, int rows, String... bottom) {
        int[] cells = new int[columns * rows];
        for (int i = 0; i < cells.length; i++) {
            int line = i / columns - (rows - bottom.length);
            cells[i] = line < 0 ? -1 : ".rbc".indexOf(bottom[line].charAt(i % columns)) - 1;
        }
        return cells;
    }

    private static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    public static Object get(Object o, String name) throws Exception {
        return field(o, name).get(o);
    }

    public static int getInt(Object o, String name) throws Exception {
        return field(o, name).getInt(o);
    }

    public static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o, value);
    }
}
