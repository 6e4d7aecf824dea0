// Stand-in for the App Inventor runtime, the host platform that runs compiled forms: only what this project calls.
package com.google.appinventor.components.runtime;

/** The Companion's form, which runs blocks live while the app is being built. */
public class ReplForm extends Form {
}
