/* Replacement for afinal (not served): the @ViewInject view injection of FinalActivity. */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Sets each {@link ViewInject} field of an object (declared in its class or in a superclass of
 * the app's own) to the view found under the annotation's id.
 */
public final class FinalActivity {

    private FinalActivity() {
    }

    /** Injects the activity's fields from its content view. */
    public static void initInjectedView(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Injects target's fields from views found under sourceView. */
    public static void initInjectedView(Object target, View sourceView) {
        inject(target, sourceView);
    }

    private static void inject(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot inject view into " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
