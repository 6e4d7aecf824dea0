// Stand-in for the App Inventor component annotations: only the elements this project uses.
package com.google.appinventor.components.annotations;

public @interface SimpleProperty {
    String description();

    PropertyCategory category();
}
