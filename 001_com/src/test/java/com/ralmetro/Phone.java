package com.ralmetro;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import obsatra.AdCanvas;

/**
 * Test helper for the three games: boots a MIDlet in MicroEmulator without a window, paints its
 * screens offscreen and records the URLs it asks the device to open.
 */
public final class Phone {

    /**
     * Holds the URLs the MIDlet asked to open, oldest first. It is shared by all tests, so a test
     * clears it before the request it checks.
     */
    static final Vector requests = new Vector();

    static {
        // MicroEmulator reports a platform request as a message, and the text after "URL:" is
        // taken as the address.
        Message.addListener((level, title, text, thrown) -> {
            String seen = title + " " + text;
            int at = seen.indexOf("URL:");
            if (at >= 0) {
                requests.addElement(seen.substring(at + 4).trim());
            }
        });
    }

    private Phone() {
    }

    /** A step of a test: the paints and keys it sends a shown canvas, and what it asserts between. */
    interface Step {
        void run() throws Exception;
    }

    /** Boots the MIDlet with the module's JAD, its IOF property set to iof. */
    static void boot(String jad, String iof, String midlet) throws IOException {
        // The JAD is copied so its IOF line can change per test without touching the module's
        // file.
        File copy = File.createTempFile("game", ".jad");
        copy.deleteOnExit();
        String text = new String(Files.readAllBytes(new File(jad).toPath()), "UTF-8");
        // Every "IOF: " line takes the new value. \w+ matches only word characters, and a JAD with
        // no IOF line is written unchanged.
        Files.write(copy.toPath(), text.replaceAll("IOF: \\w+", "IOF: " + iof).getBytes("UTF-8"));
        // Reset on each boot, so a test that switched to another platform does not carry it over.
        System.setProperty("microedition.platform", "MicroEmulator");
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--propertiesjad",
                copy.getPath(), midlet});
    }

    static Displayable current(MIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to five seconds for the call to give a value other than null or false. */
    static Object await(Callable what) throws Exception {
        // 100 tries 50 ms apart make the five-second limit.
        for (int i = 0; i < 100; i++) {
            Object value = what.call();
            // Boolean.FALSE counts as not ready, so a condition can be awaited as well as a value.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited in vain");
    }

    static Displayable awaitScreen(MIDlet midlet, Class type) throws Exception {
        return (Displayable) await(() -> type.isInstance(current(midlet)) ? current(midlet) : null);
    }

    static String awaitRequest() throws Exception {
        // Only the first address is returned. Any others recorded meanwhile are dropped with it.
        String url = (String) await(() -> requests.isEmpty() ? null : requests.firstElement());
        requests.removeAllElements();
        return url;
    }

    /**
     * Runs the step on MicroEmulator's event thread and waits for it. The shown canvas's own
     * paints run on that thread too, so none runs between or during the step's calls.
     */
    static void onEventThread(MIDlet midlet, Step step) throws Exception {
        FutureTask task = new FutureTask(() -> {
            step.run();
            return null;
        });
        Display.getDisplay(midlet).callSerially(task);
        try {
            // A step that runs past five seconds fails with a TimeoutException.
            task.get(5, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Unwrapped so a failed assertion inside the step fails the test as itself. Step
            // throws only Exception or Error, so the cast holds.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }

    /**
     * Presses the key on the shown splash before its delay, and again after six paints, on the
     * event thread where the splash's own paints also run. The first key goes alone, so that a
     * screen it showed is current at the check.
     */
    static void pressAfterDelay(MIDlet midlet, Class splash, Runnable key, Runnable paint) throws Exception {
        // The first key runs in its own event-thread task.
        onEventThread(midlet, key::run);
        onEventThread(midlet, () -> {
            Assert.assertTrue(splash.isInstance(current(midlet)));
            for (int i = 0; i < 6; i++) {
                paint.run();
            }
            key.run();
        });
    }

    /** Skips the start ad once it offers Skip and Click. */
    static void skipStartAd(MIDlet midlet) throws Exception {
        AdCanvas ad = (AdCanvas) awaitScreen(midlet, AdCanvas.class);
        // The commands arrive after the ad loads, and their order is checked as "Click Skip".
        await(() -> labels(ad).length() > 0);
        Assert.assertEquals("Click Skip", labels(ad));
        ad.commandAction((Command) get(ad, "skipCommand"), ad);
    }

    /** Leaves through the exit ad once it offers Click and Exit. */
    static void exitThroughTheExitAd(MIDlet midlet) throws Exception {
        // An atStart of false tells the exit ad from the start ad.
        AdCanvas ad = (AdCanvas) await(() -> current(midlet) instanceof AdCanvas
                && !((Boolean) get(current(midlet), "atStart")) ? current(midlet) : null);
        await(() -> labels(ad).equals("Click Exit"));
        Assert.assertFalse(destroyed(midlet));
        ad.commandAction((Command) get(ad, "exitCommand"), ad);
        Assert.assertTrue(destroyed(midlet));
    }

    /**
     * Paints the full-screen ad until its skip is offered, then skips it with the right soft key,
     * each on the event thread.
     */
    static void skipFullScreenAd(MIDlet midlet, Runnable paint, Object panel, Runnable back) throws Exception {
        // The first full-screen paint starts the skip delay.
        onEventThread(midlet, paint::run);
        await(() -> get(panel, "skipEnabled"));
        onEventThread(midlet, () -> {
            back.run();
            paint.run();
        });
    }

    /** The labels of the commands a screen offers. */
    static String labels(Displayable screen) throws Exception {
        // getCommands is not public, so it is reached by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        String labels = "";
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            labels += ((Command) all.elementAt(i)).getLabel() + " ";
        }
        // Labels are joined by single spaces. The result is empty when the screen has no commands.
        return labels.trim();
    }

    static boolean destroyed(MIDlet midlet) {
        // MicroEmulator drops the MIDlet's context once it is destroyed.
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    static Graphics screen() {
        return Image.createImage(176, 220).getGraphics();
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        // Walks up through superclasses so private fields declared in a parent are found too. The
        // NoSuchFieldException from the last class is passed on.
        for (Class c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
