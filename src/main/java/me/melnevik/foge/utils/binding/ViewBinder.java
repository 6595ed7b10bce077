/*
 * Fills the view fields marked with @Bind by reflection, looking each id up under a root view. It
 * walks from the target's own class up through its superclasses.
 */
package me.melnevik.foge.utils.binding;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets each @Bind field of the target (and of its own superclasses) to the view with that id.
 */
public class ViewBinder {

    public static void bind(Activity activity) {
        // The decor view holds the content view, so this must run after setContentView; otherwise
        // every lookup returns null.
        bind(activity, activity.getWindow().getDecorView());
    }

    public static void bind(Object target, View root) {
        Class<?> cls = target.getClass();
        // The walk stops at the first class whose name begins with android, which also covers
        // androidx, so framework fields are never scanned.
        while (cls != null && !cls.getName().startsWith("android")) {
            for (Field field : cls.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, root.findViewById(bind.value()));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
