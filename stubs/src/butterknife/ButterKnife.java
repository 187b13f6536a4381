// Stand-in for ButterKnife (6.x inject/reset through X$$ViewInjector, 8+/10.x bind through X_ViewBinding):
// only the members that the project's injectors, bindings and their callers use. A class that has no
// generated binding is bound from its @BindView fields and @OnClick methods, as the generated binding would.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Unlike the ButterKnife library, which caches each binding constructor or injector it finds for a
 * class, this stub repeats the reflective lookup up the class chain on every call.
 */
public final class ButterKnife {
    private ButterKnife() {
    }

    /** Where an injector looks up views: the source is a View, an Activity or a Dialog. */
    public enum Finder {
        VIEW, ACTIVITY, DIALOG;

        public View findOptionalView(Object source, int id) {
            if (source instanceof Activity) {
                return ((Activity) source).findViewById(id);
            }
            if (source instanceof Dialog) {
                return ((Dialog) source).findViewById(id);
            }
            return ((View) source).findViewById(id);
        }

        public View findRequiredView(Object source, int id, String who) {
            View view = findOptionalView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with id " + id + " for " + who + " was not found");
            }
            return view;
        }
    }

    public static void inject(Activity target) {
        inject(target, target, Finder.ACTIVITY);
    }

    public static void inject(Dialog target) {
        inject(target, target, Finder.DIALOG);
    }

    public static void inject(View target) {
        inject(target, target, Finder.VIEW);
    }

    public static void inject(Object target, View source) {
        inject(target, source, Finder.VIEW);
    }

    private static void inject(Object target, Object source, Finder finder) {
        Method m = injector(target.getClass(), "inject");
        if (m != null) {
            invoke(m, finder, target, source);
        }
    }

    public static void reset(Object target) {
        Method m = injector(target.getClass(), "reset");
        if (m != null) {
            invoke(m, target);
        }
    }

    private static Method injector(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                for (Method m : Class.forName(c.getName() + "$$ViewInjector", true, c.getClassLoader()).getMethods()) {
                    if (m.getName().equals(name)) {
                        return m;
                    }
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    private static Object invoke(Method m, Object... args) {
        try {
            return m.invoke(null, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new RuntimeException(t);
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Object target, View source) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> binding;
            try {
                binding = Class.forName(c.getName() + "_ViewBinding", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Constructor<?> ctor = binding.getConstructor(c, View.class);
                return (Unbinder) ctor.newInstance(target, source);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        // When no class in the chain has a generated _ViewBinding, the library returns
        // Unbinder.EMPTY and binds nothing, whereas this stub binds the @BindView fields and
        // @OnClick methods by reflection instead.
        return bindAnnotated(target, source);
    }

    private static Unbinder bindAnnotated(final Object target, View source) {
        try {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    BindView bind = field.getAnnotation(BindView.class);
                    if (bind != null) {
                        field.setAccessible(true);
                        field.set(target, Utils.findRequiredViewAsType(source, bind.value(), "field '" + field.getName() + "'", field.getType()));
                    }
                }
                for (final Method method : c.getDeclaredMethods()) {
                    OnClick click = method.getAnnotation(OnClick.class);
                    for (int id : click == null ? new int[0] : click.value()) {
                        method.setAccessible(true);
                        Utils.findRequiredView(source, id, "method '" + method.getName() + "'").setOnClickListener(new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View v) {
                                try {
                                    method.invoke(target, method.getParameterTypes().length == 0 ? new Object[0] : new Object[]{v});
                                } catch (java.lang.reflect.InvocationTargetException e) {
                                    throw rethrow(e.getCause());
                                } catch (IllegalAccessException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // A generated binding's unbind sets its fields to null and removes its click listeners,
        // but the fields and listeners set here are not cleared by the returned Unbinder.EMPTY,
        // whose unbind does nothing in the library.
        return Unbinder.EMPTY;
    }
}
