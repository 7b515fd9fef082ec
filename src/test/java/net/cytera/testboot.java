package net.cytera;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the mod once per test JVM, as the client (which holds the integrated server), before any test
 * class is loaded: a test class that names a mixin target would otherwise load it before the mixins.
 */
public class testboot implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        host.Launch.boot("client");
    }
}
