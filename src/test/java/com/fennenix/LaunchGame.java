package com.fennenix;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Starts the stand-in loader before JUnit loads any test class, so the mixins are applied to the
 * game classes as in the game.
 */
public class LaunchGame implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        FabricLoader.launch();
    }
}
