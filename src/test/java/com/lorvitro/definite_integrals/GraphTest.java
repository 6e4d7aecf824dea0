/*
 * Runs the Graph screen under Robolectric, mostly started from its launcher intent. It checks the
 * start-up state, the banner that the AdLoaded handler shows, how dispatchEvent routes events and
 * turns handler failures into alerts or PermissionDenied, how errors are shown and sent back, and
 * how blocks run in REPL mode apply to the form already on screen. Handler is bound into the form
 * environment as an event handler, and alert reads the dialog that RuntimeErrorAlert builds.
 */
package com.lorvitro.definite_integrals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.appinventor.components.runtime.AppInventorCompatActivity;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.ThunkableAdMobBanner;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.youngandroid.runtime;

import gnu.mapping.Procedure;

import java.util.ArrayList;
import java.util.List;

import kawa.lib.misc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    /** A handler that records the arguments of each call, then throws its failure, if any. */
    static final class Handler extends Procedure {
        final List<Object[]> calls = new ArrayList<>();
        private final RuntimeException failure;

        Handler(RuntimeException failure) {
            this.failure = failure;
        }

        @Override
        public Object applyN(Object[] args) {
            calls.add(args);
            if (failure != null) {
                throw failure;
            }
            return null;
        }
    }

    static LinearLayout layout(Graph graph) {
        // Form.onCreate sets a vertical LinearLayout as the content view; it is the first child of
        // android.R.id.content.
        return (LinearLayout) ((ViewGroup) graph.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The latest alert's title and message, after checking its button. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // RuntimeErrorAlert's one button, whose click finishes the activity; the result reads like
        // "Runtime Error: x".
        assertEquals("End Application", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    @Test
    public void startsFromTheLauncherIntent() throws Exception {
        Graph graph = (Graph) GraphLauncher.start();

        assertTrue(AppInventorCompatActivity.isClassicMode());
        assertEquals("Graph", graph.getTitle().toString());
        assertTrue(graph.getActionBar().isShowing());
        // Masked because setVerticalGravity keeps horizontal bits; centre is entry 2 of Form's
        // VERTICAL_ALIGNMENTS, so it matches AlignVertical(2).
        assertEquals(Gravity.CENTER_VERTICAL, layout(graph).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertSame(graph, Graph.Graph);
        assertTrue(graph.AdMob_Banner1 instanceof ThunkableAdMobBanner);
        assertSame(graph.AdMob_Banner1, graph.lookupInFormEnvironment(misc.string$To$Symbol("AdMob_Banner1")));
        assertEquals(1, layout(graph).getChildCount());
    }

    @Test
    public void bannerShowsWhenItsAdLoads() {
        // create() without the launcher's idle: the banner is built hidden, and the AdLoaded that
        // LoadAd posts waits in the main looper.
        Graph graph = Robolectric.buildActivity(Graph.class).create().get();
        View banner = layout(graph).getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());

        // Idling delivers the posted AdLoaded, whose handler shows the banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void dispatchEventRunsOnlyTheHandlerOfTheBoundComponent() throws Exception {
        Graph graph = (Graph) GraphLauncher.start();
        ThunkableAdMobBanner banner = graph.AdMob_Banner1;
        View bannerView = layout(graph).getChildAt(0);

        banner.Visible(false);
        // The sender is the form, not the component bound to AdMob_Banner1, so no handler runs and
        // the banner stays hidden.
        assertFalse(graph.dispatchEvent(graph, "AdMob_Banner1", "AdLoaded", new Object[0]));
        assertEquals(View.GONE, bannerView.getVisibility());
        assertTrue(graph.dispatchEvent(banner, "AdMob_Banner1", "AdLoaded", new Object[0]));
        assertEquals(View.VISIBLE, bannerView.getVisibility());

        // A name no longer bound: false, and its events no longer reach the form.
        Handler later = new Handler(null);
        // Later is registered but not yet bound, so this dispatch returns false; the test then
        // expects the delegation to be gone, because binding Later and its handler afterwards
        // brings no call.
        EventDispatcher.registerEventForDelegation(graph, "Later", "AdLoaded");
        assertFalse(graph.dispatchEvent(banner, "Later", "AdLoaded", new Object[0]));
        graph.addToFormEnvironment(misc.string$To$Symbol("Later"), banner);
        graph.addToFormEnvironment(misc.string$To$Symbol("Later$AdLoaded"), later);
        EventDispatcher.dispatchEvent(banner, "AdLoaded");
        assertTrue(later.calls.isEmpty());

        // Any other exception from a handler makes dispatch return false and alerts with the title
        // Runtime Error and the exception's message.
        graph.addToFormEnvironment(misc.string$To$Symbol("AdMob_Banner1$AdLoaded"), new Handler(new IllegalStateException("boom")));
        assertFalse(graph.dispatchEvent(banner, "AdMob_Banner1", "AdLoaded", new Object[0]));
        assertEquals("Runtime Error: boom", alert());
        // A YailRuntimeError is titled by its error type instead.
        graph.addToFormEnvironment(misc.string$To$Symbol("AdMob_Banner1$AdLoaded"), new Handler(new YailRuntimeError("bad list", "Bad Index")));
        assertFalse(graph.dispatchEvent(banner, "AdMob_Banner1", "AdLoaded", new Object[0]));
        assertEquals("Bad Index: bad list", alert());
    }

    @Test
    public void permissionExceptionRaisesPermissionDeniedUnlessTheFormsOwnPermissionNeeded() throws Exception {
        Graph graph = (Graph) GraphLauncher.start();
        Handler denied = new Handler(null);
        // Form.PermissionDenied raises its event through EventDispatcher, so the form must be
        // registered for that event to reach denied.
        EventDispatcher.registerEventForDelegation(graph, "Graph", "PermissionDenied");
        graph.addToFormEnvironment(misc.string$To$Symbol("Graph$PermissionDenied"), denied);
        PermissionException camera = new PermissionException("CAMERA");
        graph.addToFormEnvironment(misc.string$To$Symbol("AdMob_Banner1$AdLoaded"), new Handler(camera));
        graph.addToFormEnvironment(misc.string$To$Symbol("Graph$PermissionNeeded"), new Handler(camera));

        // A PermissionException from a component's handler becomes PermissionDenied with the
        // component, the event name and the permission, in that order.
        assertFalse(graph.dispatchEvent(graph.AdMob_Banner1, "AdMob_Banner1", "AdLoaded", new Object[0]));
        assertEquals(1, denied.calls.size());
        assertSame(graph.AdMob_Banner1, denied.calls.get(0)[0]);
        assertEquals("AdLoaded", denied.calls.get(0)[1]);
        assertEquals("CAMERA", denied.calls.get(0)[2]);

        // When the form's own PermissionNeeded handler throws, no PermissionDenied follows; the
        // alert shows the message "Permission needed: CAMERA".
        assertFalse(graph.dispatchEvent(graph, "Graph", "PermissionNeeded", new Object[0]));
        assertEquals(1, denied.calls.size());
        assertEquals("Runtime Error: " + camera.getMessage(), alert());
    }

    @Test
    public void errorsAreShownAndSentBack() throws Exception {
        Graph graph = (Graph) GraphLauncher.start();
        graph.processException(new RuntimeException("x"));
        assertEquals("Runtime Error: x", alert());
        // The dialog's button reaches its listener through the main looper, hence the idle before
        // checking isFinishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(graph.isFinishing());

        graph.sendError("lost");
        graph.sendError(null);
        // sendError goes to RetValManager, which logs under this tag; the last two entries are
        // these calls, with null passed through unchanged.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("RetValManager");
        assertEquals("lost", sent.get(sent.size() - 2).msg);
        assertNull(sent.get(sent.size() - 1).msg);
    }

    @Test
    public void replModeAppliesEverythingToTheCurrentFormAtOnce() throws Exception {
        Graph graph = (Graph) GraphLauncher.start();
        ThunkableAdMobBanner banner = graph.AdMob_Banner1;
        // Each of these differs from what the blocks set (AlignVertical(1) gives TOP), so the
        // assertions below show the REPL run restoring them.
        graph.Title("Other");
        graph.ActionBar(false);
        graph.AlignVertical(1);
        EventDispatcher.unregisterEventForDelegation(graph, "Graph", "Initialize");
        EventDispatcher.unregisterEventForDelegation(graph, "AdMob_Banner1", "AdLoaded");
        // A second Graph that is never created; its run only executes the blocks.
        Graph blocks = Robolectric.buildActivity(Graph.class).get();

        // *this-is-the-repl* is static, so it is reset in finally even if run throws.
        runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.TRUE;
        try {
            blocks.run();
        } finally {
            runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Graph", graph.getTitle().toString());
        assertTrue(graph.getActionBar().isShowing());
        assertEquals(Gravity.CENTER_VERTICAL, layout(graph).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        // The handlers come from the blocks instance but are bound in the live form's environment.
        assertSame(blocks.Graph$Initialize, graph.lookupInFormEnvironment(misc.string$To$Symbol("Graph$Initialize")));
        assertSame(blocks.AdMob_Banner1$AdLoaded, graph.lookupInFormEnvironment(misc.string$To$Symbol("AdMob_Banner1$AdLoaded")));
        // The REPL creates a new banner in the live form and stores it in both the field and the
        // environment, so it is the layout's second view, hidden until its ad loads.
        assertNotSame(banner, graph.AdMob_Banner1);
        assertSame(graph.AdMob_Banner1, graph.lookupInFormEnvironment(misc.string$To$Symbol("AdMob_Banner1")));
        View replBanner = layout(graph).getChildAt(1);
        assertEquals(View.GONE, replBanner.getVisibility());

        // Both events reach the form again: Initialize loads the new banner's ad, AdLoaded shows it.
        EventDispatcher.dispatchEvent(graph, "Initialize");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, replBanner.getVisibility());
    }
}
