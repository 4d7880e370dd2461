package com.mirevio.byb.physician;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's singleton beans (Foo_.instance_) and its event bus outlive a test's Application in
 * Robolectric's shared class loader. Before each test's Application is made, they are dropped, so
 * the new Application makes its own and no test depends on the order the tests run in.
 */
public class FreshSingletons implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            File classes = new File("target/classes");
            List<File> dirs = new ArrayList<>();
            dirs.add(classes);
            while (!dirs.isEmpty()) {
                File[] files = dirs.remove(0).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    String name = file.getPath().substring(classes.getPath().length() + 1);
                    if (file.isDirectory()) {
                        dirs.add(file);
                    } else if (name.endsWith("_.class") && !name.contains("$")) {
                        try {
                            Class<?> clazz = Class.forName(name.replace(File.separatorChar, '.').replace(".class", ""), false, FreshSingletons.class.getClassLoader());
                            Field field = clazz.getDeclaredField("instance_");
                            field.setAccessible(true);
                            field.set(null, null);
                        } catch (NoSuchFieldException | LinkageError | ClassNotFoundException e) {
                            // not a singleton bean
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
