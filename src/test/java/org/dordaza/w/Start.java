/*
 * Boots the app under Robolectric and reports what it shows. start() picks the package's launch
 * intent or a named activity, adds extras parsed from a system property and drives the activity to
 * resumed. It can then run a method through call(), before printing the view tree with print() and
 * saving a PNG through Examples.writePng.
 */
package org.dordaza.w;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as a device would, under Robolectric: the Application from the manifest, then
 * the launcher activity (or -Dactivity=class, with -Dextras=name=text,count:int=3) through its
 * lifecycle. With -Dcall=pkg.Class#method and -Dargs=a|b it then calls that method on the main
 * thread, as the game engine would: a public static one, else on the object of the class's own
 * static accessor (getInstance()-style). Prints the window's view tree and writes a PNG of it under
 * target/.
 * Run: mvn -q test -Dtest=Start [-Dactivity=...] [-Dextras=...] [-Dcall=... -Dargs=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        // Without -Dactivity the manifest must declare a launcher activity, because the lines
        // below read this intent's component.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // Extras are comma-separated and each splits at its first '=' only. For example
        // "name=a=b,count:int=3" gives name as "a=b" and count as the int 3. Entries without '=',
        // including the single empty entry from an unset property, are skipped.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            if (pair[0].endsWith(":int")) {
                // The 4-character ":int" suffix is cut from the key and the value is parsed, so a
                // non-numeric value throws NumberFormatException.
                intent.putExtra(pair[0].substring(0, pair[0].length() - 4), Integer.parseInt(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the main-looper tasks queued during setup, so posted work is done before the call
        // and the printout.
        ShadowLooper.idleMainLooper();
        if (!System.getProperty("call", "").isEmpty()) {
            System.out.println("Call: " + System.getProperty("call") + " -> " + call(System.getProperty("call"), System.getProperty("args", "")));
            // Idles again so work posted by the call shows in the printed tree.
            ShadowLooper.idleMainLooper();
        }

        System.out.println("Application: " + context.getClass().getName());
        System.out.println("Activity: " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View decor = activity.getWindow().getDecorView();
        print(decor, "");

        System.out.println("PNG: " + Examples.writePng(activity, "start"));
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        // Resource entry names are preferred; an id with no resource entry throws, so its raw
        // number is printed instead.
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" id=").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        int visibility = view.getVisibility();
        // Any visibility other than VISIBLE or INVISIBLE is printed as gone.
        line.append(visibility == View.VISIBLE ? " visible" : visibility == View.INVISIBLE ? " invisible" : " gone");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, each level indented two more spaces.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Calls the named method with the arguments, each given as text and turned into its parameter's type. */
    static Object call(String spec, String args) throws Exception {
        // The spec must contain '#'; without it indexOf gives -1 and substring throws.
        Class<?> owner = Class.forName(spec.substring(0, spec.indexOf('#')));
        String name = spec.substring(spec.indexOf('#') + 1);
        // The -1 limit keeps trailing empty strings, so "a|" yields two arguments, "a" and "". An
        // empty args string yields none.
        String[] values = args.isEmpty() ? new String[0] : args.split("\\|", -1);
        Object target = null;
        // Every public static no-argument method that returns the owner's own type is invoked, and
        // the target is the result of the last one the loop reaches.
        for (java.lang.reflect.Method accessor : owner.getMethods()) {
            if (java.lang.reflect.Modifier.isStatic(accessor.getModifiers()) && accessor.getParameterCount() == 0
                    && accessor.getReturnType() == owner) {
                target = accessor.invoke(null);
            }
        }
        // The first public method with the given name and argument count is used; overloads with
        // the same count are not told apart by type.
        for (java.lang.reflect.Method method : owner.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != values.length) {
                continue;
            }
            Object[] params = new Object[values.length];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                // Only int, boolean and long are converted; any other parameter type receives the
                // raw String. Boolean.valueOf gives false for any text other than "true", ignoring
                // case.
                params[i] = types[i] == int.class ? Integer.valueOf(values[i])
                        : types[i] == boolean.class ? Boolean.valueOf(values[i])
                        : types[i] == long.class ? Long.valueOf(values[i]) : values[i];
            }
            // Instance methods run on the accessor's object, which is null when the class has no
            // such accessor.
            return method.invoke(java.lang.reflect.Modifier.isStatic(method.getModifiers()) ? null : target, params);
        }
        // Reached only when no public method matched both the name and the argument count.
        throw new NoSuchMethodException(spec + " with " + values.length + " arguments");
    }
}
