// Stand-in for the App Inventor runtime, the host platform that runs compiled forms: only what this project calls.
package com.google.appinventor.components.runtime;

/** A part of a form: the form itself, or one of the components in it. */
public interface Component {
}
