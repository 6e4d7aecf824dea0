/*
 * Calls Graph's Kawa procedure fields as compiled blocks would: each must reach its Java method,
 * and a wrong argument type must raise WrongType naming the argument's position and the procedure.
 * Declaring adds recorded steps to Graph's run, so the second test can read the order in which
 * creating the form applies them.
 */
package com.lorvitro.definite_integrals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.appinventor.components.runtime.ThunkableAdMobBanner;

import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.WrongType;

import java.util.ArrayList;
import java.util.List;

import kawa.lang.Promise;
import kawa.lib.misc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphProceduresTest {

    /** A Graph whose blocks also declare two globals, an after-creation thunk and a component. */
    public static class Declaring extends Graph {
        /**
         * Named like the component declared in run; its init procedure checks that the environment
         * binds the same object as this field.
         */
        public ThunkableAdMobBanner Second;
        final List<String> steps = new ArrayList<>();

        /**
         * Appends its name to steps and returns it, which gives both the call order and the value
         * stored.
         */
        private Procedure step(String name) {
            return new Procedure() {
                @Override
                public Object applyN(Object[] args) {
                    steps.add(name);
                    return name;
                }
            };
        }

        @Override
        public void run() {
            super.run();
            addToGlobalVars(misc.string$To$Symbol("first"), step("first global"));
            addToGlobalVars(misc.string$To$Symbol("second"), step("second global"));
            // As a Promise, the after-creation step runs only when the form forces it, which the
            // test expects after both globals are set.
            addToFormDoAfterCreation(new Promise(step("after creation")));
            // Declares a banner named Second in the Graph container; its init procedure records
            // whether Second was already bound when it ran.
            addToComponents(GRAPH_SYMBOL, BANNER_CLASS_NAME, misc.string$To$Symbol("Second"), new Procedure() {
                @Override
                public Object applyN(Object[] args) {
                    steps.add("init Second, bound: " + (lookupInFormEnvironment(misc.string$To$Symbol("Second")) == Second));
                    return null;
                }
            });
        }
    }

    @Test
    public void proceduresReachTheirMethodsThroughArgumentChecks() throws Throwable {
        Graph graph = (Graph) GraphLauncher.start();
        SimpleSymbol name = misc.string$To$Symbol("name");

        // apply2 and apply1 pick the procedure's arity; a two-argument lookup returns its second
        // argument when the symbol is unbound.
        graph.add$Mnto$Mnform$Mnenvironment.apply2(name, "value");
        assertEquals("value", graph.lookup$Mnin$Mnform$Mnenvironment.apply1(name));
        assertEquals("default", graph.lookup$Mnin$Mnform$Mnenvironment.apply2(misc.string$To$Symbol("unbound"), "default"));
        assertEquals(Boolean.TRUE, graph.is$Mnbound$Mnin$Mnform$Mnenvironment.apply1(name));
        assertEquals(Boolean.TRUE, graph.dispatchEvent.apply4(graph.AdMob_Banner1, "AdMob_Banner1", "AdLoaded", new Object[0]));
        graph.process$Mnexception.apply1(new RuntimeException("x"));
        assertEquals("Runtime Error: x", GraphTest.alert());
        // Built but not created, so calling the onCreate procedure by hand is what sets the title.
        Graph fresh = Robolectric.buildActivity(Graph.class).get();
        fresh.onCreate.apply1(new Bundle());
        assertEquals("Graph", fresh.getTitle().toString());

        // A String where a symbol is needed fails the argument check before the method runs, and
        // the message names argument #1.
        WrongType wrong = assertThrows(WrongType.class, () -> graph.lookup$Mnin$Mnform$Mnenvironment.apply1("name"));
        assertTrue(wrong.getMessage(), wrong.getMessage().contains("#1 (name) to 'lookup-in-form-environment'"));
        wrong = assertThrows(WrongType.class, () -> graph.dispatchEvent.apply4(graph, "Graph", "Initialize", "no array"));
        assertTrue(wrong.getMessage(), wrong.getMessage().contains("#4 (no array) to 'dispatchEvent'"));
    }

    @Test
    public void defineRunsGlobalsThenAfterCreationThenComponents() {
        Declaring graph = Robolectric.buildActivity(Declaring.class).create().get();

        assertEquals(List.of("first global", "second global", "after creation", "init Second, bound: true"), graph.steps);
        // The global holds the value its procedure returned, so define applied the procedure
        // rather than storing it.
        assertEquals("second global", graph.global$Mnvar$Mnenvironment.get(misc.string$To$Symbol("second")));
        assertEquals("Graph", graph.getTitle().toString());
    }

    @Test
    public void symbolAppendJoinsNamesInOrder() throws Throwable {
        // assertSame holds because symbols are interned: a and b join to the same symbol that ab
        // names.
        assertSame(misc.string$To$Symbol("ab"), Graph.symbolAppend(new Object[]{misc.string$To$Symbol("a"), misc.string$To$Symbol("b")}));
        assertSame(misc.string$To$Symbol(""), Graph.symbolAppend(new Object[0]));
        // A String among the parts raises WrongType instead of being joined.
        assertThrows(WrongType.class, () -> Graph.symbolAppend(new Object[]{misc.string$To$Symbol("a"), "b"}));
    }
}
