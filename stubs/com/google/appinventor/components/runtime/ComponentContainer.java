// Stand-in for the App Inventor runtime, the host platform that runs compiled forms: only what this project calls.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** What a component is built in: its form, and the activity that shows it. */
public interface ComponentContainer {
    Form $form();

    Activity $context();
}
