// Stand-in for the compiled YAIL runtime of App Inventor, the host platform: only what this project calls.
package com.google.youngandroid;

import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;

import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.LList;
import gnu.mapping.Procedure;
import gnu.mapping.Symbol;
import kawa.standard.Scheme;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** The blocks' runtime: components are found by name in the environment of the current form. */
public class runtime {
    public static final runtime $instance = new runtime();
    /** *this-is-the-repl*: true only in the Companion, where blocks run live. */
    public static Object $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
    /** *this-form*: the form whose environment the blocks use. */
    public static Object $Stthis$Mnform$St;

    /** Runs the runtime module, whose definitions here are this class's members. */
    public void run() {
    }

    public static void initRuntime() {
        setThisForm();
    }

    public static void setThisForm() {
        $Stthis$Mnform$St = Form.getActiveForm();
    }

    public static void addToCurrentFormEnvironment(Symbol name, Object value) throws Throwable {
        callForm("addToFormEnvironment", name, value);
    }

    /** Creates the component in its container, as the form's $define would, and binds it. */
    public static Object addComponentWithinRepl(Object containerName, Object className, Object componentName, Object initThunk) throws Throwable {
        Object component = Invoke.make.apply2(className, lookup(containerName));
        SlotSet.set$Mnfield$Ex.apply3($Stthis$Mnform$St, componentName, component);
        addToCurrentFormEnvironment((Symbol) componentName, component);
        if (initThunk != Boolean.FALSE) {
            Scheme.applyToArgs.apply1(initThunk);
        }
        return component;
    }

    public static Object setAndCoerceProperty$Ex(Object component, Object property, Object value, Object type) throws Throwable {
        return invoke(component, property, new Object[]{value}, new Object[]{type});
    }

    public static Object callComponentMethod(Object component, Object method, Object args, Object types) throws Throwable {
        return invoke(component, method, ((LList) args).toArray(), ((LList) types).toArray());
    }

    /** Calls the named method of the named component, each argument coerced as its type says. */
    private static Object invoke(Object componentName, Object methodName, Object[] args, Object[] types) throws Throwable {
        Object component = lookup(componentName);
        for (Method method : component.getClass().getMethods()) {
            if (method.getName().equals(methodName.toString()) && method.getParameterCount() == args.length) {
                Object[] coerced = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    coerced[i] = coerce(args[i], types[i].toString(), method.getParameterTypes()[i]);
                }
                try {
                    return method.invoke(component, coerced);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new YailRuntimeError(componentName + " has no " + methodName + " of " + args.length + " arguments", "Invalid Property or Method");
    }

    private static Object coerce(Object value, String type, Class<?> parameterType) {
        if (type.equals("number")) {
            Number number = (Number) value;
            return parameterType == int.class ? (Object) number.intValue() : number.doubleValue();
        }
        return type.equals("text") ? String.valueOf(value) : value;
    }

    private static Object lookup(Object componentName) throws Throwable {
        if (!(Boolean) callForm("isBoundInFormEnvironment", componentName)) {
            throw new YailRuntimeError(componentName + " is not bound in the current form", "Unbound Variable");
        }
        return callForm("lookupInFormEnvironment", componentName);
    }

    /** Calls a method of the current form by name, as the compiled blocks do. */
    private static Object callForm(String method, Object... args) throws Throwable {
        return ((Procedure) GetNamedPart.getNamedPart.apply2($Stthis$Mnform$St, method)).applyN(args);
    }
}
