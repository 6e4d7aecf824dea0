// Stand-in for the App Inventor runtime, the host platform that runs compiled forms: only what this project calls.
package com.google.appinventor.components.runtime;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Hands each event that a component raises to the delegates registered for its name. */
public class EventDispatcher {
    /** For each event name, the delegates with the component name each registered it under. */
    private static final Map<String, List<SimpleEntry<HandlesEventDispatching, String>>> delegates = new HashMap<>();

    public static void registerEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
        List<SimpleEntry<HandlesEventDispatching, String>> registered = delegates.computeIfAbsent(eventName, name -> new ArrayList<>());
        SimpleEntry<HandlesEventDispatching, String> delegate = new SimpleEntry<>(dispatcher, componentName);
        if (!registered.contains(delegate)) {
            registered.add(delegate);
        }
    }

    public static void unregisterEventForDelegation(HandlesEventDispatching dispatcher, String componentName, String eventName) {
        delegates.getOrDefault(eventName, new ArrayList<>()).remove(new SimpleEntry<>(dispatcher, componentName));
    }

    public static String makeFullEventName(String componentName, String eventName) {
        return componentName + "$" + eventName;
    }

    /** Each delegate decides whether the event is its component's; a delegate may unregister meanwhile. */
    public static void dispatchEvent(Component component, String eventName, Object... args) {
        for (SimpleEntry<HandlesEventDispatching, String> delegate : List.copyOf(delegates.getOrDefault(eventName, List.of()))) {
            delegate.getKey().dispatchEvent(component, delegate.getValue(), eventName, args);
        }
    }
}
