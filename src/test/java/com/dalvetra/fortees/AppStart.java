package com.dalvetra.fortees;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): stand-in servers up, the manifest's providers run, the launcher
 * activity launched and the main looper run through the splash; prints the screen reached with its
 * visible texts and saves a screenshot to target/start.png.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Device.boot();
        Activity splash = Device.launch();
        Activity reached = Device.waitForNext(splash, 15000);
        assertNotNull("the splash started no screen", reached);
        Device.waitUntil(() -> false, 1500);
        System.out.println("Screen reached: " + reached.getClass().getName());
        System.out.println("Visible texts: " + Device.texts(reached));
        Device.screenshot(reached, new File("target/start.png"));
    }
}
