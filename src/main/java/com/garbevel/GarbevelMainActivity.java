/*
 * Forwards the activity's lifecycle callbacks to helper module classes found by reflection, and
 * routes activity results to listeners keyed by request code. A static block loads each module
 * class by name, creates one instance per class and records, for each of seven lifecycle method
 * names, which classes should receive it. Each overridden callback first runs the superclass
 * behaviour, then Modules_Invoke looks up the classes recorded for that name and calls each
 * instance's matching declared method, logging and skipping any that fail. The module maps and the
 * result listener map are static, so every instance of this activity and its subclasses shares
 * them.
 */
package com.garbevel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

public class GarbevelMainActivity extends LoaderActivity {

    private static final String TAG = "GarbevelMain";

    /**
     * One instance per module class, created on first registration and reused if the same class is
     * registered again; every callback for that class runs on this instance.
     */
    private static final Map<Class<?>, Object>  Modules_instances   = new HashMap<Class<?>, Object>();
    /**
     * Maps a callback name to the module classes that receive it, in registration order; being a
     * set, registering a class twice for one name still calls it once.
     */
    private static final Map<String, Collection<Class<?> > > Modules_handlers = new HashMap<String, Collection<Class<?> > >();

    static {
        // Runs once at class load, before any activity callback; Modules_Register logs its own
        // checked failures, but an unchecked exception from the first registration lands here and
        // skips the second.
        try {
            Modules_Register("nsKontagent");
            Modules_Register("com.ideaworks3d.marmalade.s3egoogleplaygames.s3eGooglePlayGamesActivity");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    protected static void Modules_RegisterMethod(Class<?> moduleClass,String methodName)
    {
        Log.d(TAG, "Modules_RegisterMethod(" + moduleClass.getName() + ", " + methodName + ")");
        try {
            if (Modules_handlers.containsKey(methodName)) {
                Modules_handlers.get(methodName).add(moduleClass);
            } else {
                Collection<Class<?>> handlers = new LinkedHashSet<Class<?>>();
                handlers.add(moduleClass);
                Modules_handlers.put(methodName, handlers);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    public static void Modules_Register(String className)
    {
        Log.d(TAG, "Modules_Register(" + className + ")");
        try {
            Class<?> clazz = Class.forName(className);
            if (clazz == null)
                throw new ClassNotFoundException(className);

            Method[] methods = clazz.getDeclaredMethods();
            Log.d(TAG, "There are #" + methods.length + " methods:");
            for (int i = 0; i < methods.length; ++i) {
                Log.v(TAG, "  " + methods[i].toString());
            }

            // The constructor runs only on first registration and needs an accessible no-argument
            // form; otherwise the exception is logged below and no callbacks are recorded for the
            // class.
            if (!Modules_instances.containsKey(clazz)) {
                Object instance = clazz.newInstance();
                Modules_instances.put(clazz, instance);
            }
            // Only these seven names are recorded, so onSaveInstanceState and onBackPressed,
            // though forwarded, find no handlers unless something else registers them.
            Modules_RegisterMethod(clazz, "onCreate");
            Modules_RegisterMethod(clazz, "onStart");
            Modules_RegisterMethod(clazz, "onPause");
            Modules_RegisterMethod(clazz, "onResume");
            Modules_RegisterMethod(clazz, "onStop");
            Modules_RegisterMethod(clazz, "onDestroy");
            Modules_RegisterMethod(clazz, "onActivityResult");

        } catch (IllegalAccessException exception) {
            Log.e(TAG, "Access denied to " + className + ". " + exception.toString());
        } catch (InstantiationException exception) {
            Log.e(TAG, "Can't create instance of " + className + ". " + exception.toString());
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "Class " + className + " not found.");
        }
    }

    protected void Modules_InvokeClassMethod(Class<?> moduleClass, String methodName, Object... args)
        throws Exception
    {
        String name = moduleClass.getName();
        Method m = null;

        try {
            Class<?> []classes = null;

            // Parameter types come from the arguments' runtime classes, so primitives arrive
            // boxed: onActivityResult's codes give Integer, which does not match a method declared
            // with int, and the search below takes over. A null argument makes getClass throw
            // NullPointerException, caught with the same effect. With no arguments classes stays
            // null, which getDeclaredMethod treats as an empty parameter list.
            if (args.length > 0) {
                classes = new Class<?>[args.length];
                for (int i = 0; i < args.length; ++i) {
                    Object arg = args[i];
                    Class<?> type = arg.getClass();
                    Log.v(TAG, "  #" + i
                          + ". " + (arg == null ? "<null>" : arg.toString())
                          + " [" + type.toString() + "]");
                    classes[i] = type;
                }
            }
            m = moduleClass.getDeclaredMethod(methodName, classes);
        } catch (NoSuchMethodException e) {
        } catch (NullPointerException e) {
        }

        // No exact signature match: fall back to the first method with the same name and arity
        if (m == null) {
            // Matches on name and parameter count only, among methods declared on the class
            // itself; when several overloads match, the loop keeps the last one seen. Example:
            // three boxed arguments match a declared onActivityResult(int, int, Intent), and
            // invoke unboxes the Integers.
            Method[] methods = moduleClass.getDeclaredMethods();
            for (int i = 0; i < methods.length; ++i) {
                if (methodName.equals(methods[i].getName())) {
                    if (methods[i].getParameterTypes().length == args.length) {
                        m = methods[i];
                        Log.v(TAG, "Found method: '" + m.toString() + "'");
                    }
                }
            }
            if (m == null) {
                Log.w(TAG, "Method '" + methodName + "' not found");
            } else {
                Log.v(TAG, "Best match method: '" + m.toString() + "'");
            }
        }
        if (m == null) {
            throw new NoSuchMethodException(name + ":" + methodName + "(" + args.toString() + ")");
        }

        // The receiver is the instance stored at registration; invoke wraps anything the module
        // method throws in InvocationTargetException, and setAccessible is never called, so a
        // private method fails with IllegalAccessException.
        m.invoke(Modules_instances.get(moduleClass), args);
    }

    protected void Modules_Invoke(String methodName, Object... args) {
        Log.d(TAG, "Modules_Invoke(" + methodName + ", #" + args.length + ")");
        try {
             Collection<Class<?>> handlers = Modules_handlers.get(methodName);
            if (handlers != null) {
                Iterator<Class<?>> iterator = handlers.iterator();
                while (iterator.hasNext()) {
                    Class<?> moduleClass = iterator.next();
                    String name = moduleClass.getName();
                    // Each module is tried separately, so a missing or failing method is logged
                    // and the remaining modules still receive the callback.
                    try {
                        Log.v(TAG, "Trying class " + name + "...");
                        Modules_InvokeClassMethod(moduleClass, methodName, args);
                    } catch (NoSuchMethodException e) {
                        Log.w(TAG, "No such method: " + name + ":" + methodName + " (" + e.toString() + ")");
                    } catch (InvocationTargetException e) {
                        Log.w(TAG, "Invocation caused exception: " + name + ":" + methodName + " (" + e.getCause().toString() + ")");
                    } catch (Exception ex) {
                        Log.w(TAG, "Can't invoke: " + name + ":" + methodName + " (" + ex.toString() + ")");
                    }
                }
            } else {
                Log.w(TAG, "There are no handlers for method " + methodName);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    public interface IGarbevelActivityResult {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Static, so listeners outlive a single activity instance; one listener per request code, and
     * registering the same code again replaces the earlier one.
     */
    static Map<Integer, IGarbevelActivityResult> garbevelActivityResults = new HashMap<Integer, IGarbevelActivityResult>();
    public void registerGarbevelActivity(int requestCode, IGarbevelActivityResult res) {
        garbevelActivityResults.put(requestCode, res);
    }
    public void unregisterGarbevelActivity(int requestCode) {
        garbevelActivityResults.remove(requestCode);
    }

    // override methods

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult i=" + requestCode + " j=" + resultCode + " Intent=" + data);
        // Order: superclass, then every module's onActivityResult, then the single listener for
        // this request code, which stays registered until unregisterGarbevelActivity removes it.
        super.onActivityResult(requestCode, resultCode, data);
        Modules_Invoke("onActivityResult", requestCode, resultCode, data);
        IGarbevelActivityResult res = garbevelActivityResults.get(requestCode);
        if (res != null) {
            Log.d(TAG, "onActivityResult sended to " + res);
            res.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        Log.v(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(state);
        Modules_Invoke("onSaveInstanceState", state);
    }

    @Override
    protected void onCreate(Bundle state) {
        Log.v(TAG, "onCreate");
        // Each override calls the superclass before notifying modules, so modules always run after
        // the base activity has handled the event.
        super.onCreate(state);
        Modules_Invoke("onCreate", state);
    }

    @Override
    protected void onStart() {
        Log.v(TAG, "onStart");
        super.onStart();
        Modules_Invoke("onStart");
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause");
        super.onPause();
        Modules_Invoke("onPause");
    }

    @Override
    protected void onResume() {
        Log.v(TAG, "onResume");
        super.onResume();
        Modules_Invoke("onResume");
    }

    @Override
    protected void onStop() {
        Log.v(TAG, "onStop");
        super.onStop();
        Modules_Invoke("onStop");
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy");
        super.onDestroy();
        Modules_Invoke("onDestroy");
    }

    @Override
    public void onBackPressed() {
        Log.v(TAG, "onBackPressed");
        super.onBackPressed();
        Modules_Invoke("onBackPressed");
    }
}
