/* Stand-in for the ButterKnife view-binding library: the members that the committed $$ViewBinder classes call. */
package butterknife;

import android.app.Activity;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import unnamed.ButterKnifeLogger;

public final class ButterKnife {
    /** Optional logger that the generated click handlers read. */
    public static ButterKnifeLogger a;

    private static final Map<Object, ViewBinder<Object>> BOUND = new WeakHashMap<>();

    private ButterKnife() {
    }

    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** Finds views in an Activity or a View. */
    public static final class Finder {
        public View findRequiredView(Object source, int id, String who) {
            View view = source instanceof Activity ? ((Activity) source).findViewById(id) : ((View) source).findViewById(id);
            if (view == null) {
                throw new IllegalStateException("Required view with id " + id + " for " + who + " was not found");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    public static void bind(Activity target) {
        bind(target, target);
    }

    public static void bind(Object target, Activity source) {
        bind(target, (Object) source);
    }

    @SuppressWarnings("unchecked")
    private static void bind(Object target, Object source) {
        try {
            ViewBinder<Object> binder = (ViewBinder<Object>) Class.forName(target.getClass().getName() + "$$ViewBinder").newInstance();
            binder.bind(new Finder(), target, source);
            BOUND.put(target, binder);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
        }
    }

    /** As in the library, a target without a generated binder (nor a superclass with one) binds nothing. */
    public static void bind(Object target, View source) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            try {
                @SuppressWarnings("unchecked")
                ViewBinder<Object> binder = (ViewBinder<Object>) Class.forName(c.getName() + "$$ViewBinder").newInstance();
                binder.bind(new Finder(), target, source);
                BOUND.put(target, binder);
                return;
            } catch (ClassNotFoundException e) {
                // no binder generated for this class: look at its superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
            }
        }
    }

    public static void unbind(Object target) {
        ViewBinder<Object> binder = BOUND.remove(target);
        if (binder != null) {
            binder.unbind(target);
        }
    }
}
