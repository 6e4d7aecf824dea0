/*
 * Defines one App Inventor screen, Graph, holding a single banner component that runs LoadAd when
 * the screen initializes and is set Visible once AdLoaded fires. The constructor ties each
 * Scheme-callable procedure to a Graph$frame selector. $define calls run, which resets the form
 * state and then applies each setting at once in REPL mode or, otherwise, queues it in list
 * fields. $define then drains the queues in a fixed order: event registrations, global variables,
 * deferred thunks, component construction, component init thunks, then Initialize calls.
 * dispatchEvent later routes runtime events to handlers bound in the form environment.
 */
package com.lorvitro.definite_integrals;

import android.os.Bundle;

import com.google.appinventor.components.runtime.AppInventorCompatActivity;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.ThunkableAdMobBanner;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.functions.IsEqual;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

/**
 * Runnable.run sets up the state that $define consumes; every queue is built by consing onto its
 * front, so it holds items newest first.
 */
public class Graph extends Form implements Runnable {

    /**
     * Each symbol is built once in the static block below and used as an environment key,
     * component or event name, or property name in runtime calls.
     */
    static final SimpleSymbol LOOKUP_HANDLER_SYMBOL;
    static final SimpleSymbol DISPATCH_EVENT_SYMBOL;
    static final SimpleSymbol SEND_ERROR_SYMBOL;
    static final SimpleSymbol ADD_TO_FORM_DO_AFTER_CREATION_SYMBOL;
    static final SimpleSymbol ADD_TO_GLOBAL_VARS_SYMBOL;
    static final SimpleSymbol ADD_TO_COMPONENTS_SYMBOL;
    static final SimpleSymbol ADD_TO_EVENTS_SYMBOL;
    static final SimpleSymbol ADD_TO_GLOBAL_VAR_ENVIRONMENT_SYMBOL;
    static final SimpleSymbol IS_BOUND_IN_FORM_ENVIRONMENT_SYMBOL;
    static final SimpleSymbol LOOKUP_IN_FORM_ENVIRONMENT_SYMBOL;
    static final SimpleSymbol ADD_TO_FORM_ENVIRONMENT_SYMBOL;
    static final SimpleSymbol ANDROID_LOG_FORM_SYMBOL;
    static final SimpleSymbol AD_LOADED_SYMBOL;
    static final SimpleSymbol AD_MOB_BANNER1_AD_LOADED_SYMBOL;
    static final SimpleSymbol VISIBLE_SYMBOL;
    /**
     * The two strings hold the same component class name; the first is stored in the queued
     * component descriptor and the second is passed to addComponentWithinRepl.
     */
    static final FString BANNER_CLASS_NAME;
    static final FString BANNER_CLASS_NAME_REPL;
    static final SimpleSymbol INITIALIZE_SYMBOL;
    static final SimpleSymbol GRAPH_INITIALIZE_SYMBOL;
    static final SimpleSymbol LOAD_AD_SYMBOL;
    static final SimpleSymbol AD_MOB_BANNER1_SYMBOL;
    static final SimpleSymbol TITLE_SYMBOL;
    static final SimpleSymbol TEXT_SYMBOL;
    static final SimpleSymbol APP_NAME_SYMBOL;
    static final SimpleSymbol NUMBER_SYMBOL;
    /**
     * Passed as the AlignVertical property, with type number, by both setFormProperties and the
     * REPL branch of run.
     */
    static final IntNum ALIGN_VERTICAL_VALUE;
    static final SimpleSymbol ALIGN_VERTICAL_SYMBOL;
    static final SimpleSymbol BOOLEAN_SYMBOL;
    static final SimpleSymbol ACTION_BAR_SYMBOL;
    static final SimpleSymbol NULL_VALUE_SYMBOL;
    static final SimpleSymbol GET_MESSAGE_SYMBOL;
    static final SimpleSymbol GRAPH_SYMBOL;
    /**
     * Cleared near the start of run and set to this in $define only after run returns, so it stays
     * null while the queues are being built.
     */
    public static Graph Graph;
    /**
     * Reassigned by every Graph constructor, so both thunks point at the most recently built
     * Graph's frame; both are null until a Graph is constructed.
     */
    static ModuleMethod nullValueThunk = null;
    static ModuleMethod formPropertiesThunk = null;
    public Boolean $Stdebug$Mnform$St;
    /**
     * $define sets this field by name through SlotSet using the component name symbol
     * AdMob_Banner1 and reads it back through SlotGet, so the field name must match that symbol.
     */
    public ThunkableAdMobBanner AdMob_Banner1;
    /**
     * Queues filled by the add-to-* methods during run; $define reverses the component,
     * global-variable and after-creation queues to process them in insertion order, but walks
     * events-to-register as is, newest first.
     */
    public LList components$Mnto$Mncreate;
    public LList events$Mnto$Mnregister;
    public LList form$Mndo$Mnafter$Mncreation;
    /**
     * Maps symbols to the form itself, to components and to handler procedures; created in run,
     * and until then one-argument lookups return #f while puts throw NullPointerException.
     */
    public Environment form$Mnenvironment;
    public Symbol form$Mnname$Mnsymbol;
    public Environment global$Mnvar$Mnenvironment;
    public LList global$Mnvars$Mnto$Mncreate;
    /**
     * Each is built in the constructor with the selector Graph$frame switches on to reach the
     * matching method.
     */
    public final ModuleMethod $define;
    public final ModuleMethod Graph$Initialize;
    public final ModuleMethod dispatchEvent;
    public final ModuleMethod lookup$Mnhandler;
    public final ModuleMethod android$Mnlog$Mnform;
    public final ModuleMethod add$Mnto$Mnform$Mnenvironment;
    public final ModuleMethod lookup$Mnin$Mnform$Mnenvironment;
    public final ModuleMethod add$Mnto$Mnglobal$Mnvar$Mnenvironment;
    public final ModuleMethod add$Mnto$Mnevents;
    public final ModuleMethod add$Mnto$Mncomponents;
    public final ModuleMethod add$Mnto$Mnglobal$Mnvars;
    public final ModuleMethod add$Mnto$Mnform$Mndo$Mnafter$Mncreation;
    public final ModuleMethod send$Mnerror;
    public final ModuleMethod AdMob_Banner1$AdLoaded;
    public final ModuleMethod is$Mnbound$Mnin$Mnform$Mnenvironment;
    public final ModuleMethod process$Mnexception;
    public final ModuleMethod onCreate;

    static {
        // Any Throwable from building the constants is rethrown unchecked through sneakyThrow.
        try {
            LOOKUP_HANDLER_SYMBOL = (SimpleSymbol) new SimpleSymbol("lookup-handler").readResolve();
            DISPATCH_EVENT_SYMBOL = (SimpleSymbol) new SimpleSymbol("dispatchEvent").readResolve();
            SEND_ERROR_SYMBOL = (SimpleSymbol) new SimpleSymbol("send-error").readResolve();
            ADD_TO_FORM_DO_AFTER_CREATION_SYMBOL = (SimpleSymbol) new SimpleSymbol("add-to-form-do-after-creation").readResolve();
            ADD_TO_GLOBAL_VARS_SYMBOL = (SimpleSymbol) new SimpleSymbol("add-to-global-vars").readResolve();
            ADD_TO_COMPONENTS_SYMBOL = (SimpleSymbol) new SimpleSymbol("add-to-components").readResolve();
            ADD_TO_EVENTS_SYMBOL = (SimpleSymbol) new SimpleSymbol("add-to-events").readResolve();
            ADD_TO_GLOBAL_VAR_ENVIRONMENT_SYMBOL = (SimpleSymbol) new SimpleSymbol("add-to-global-var-environment").readResolve();
            IS_BOUND_IN_FORM_ENVIRONMENT_SYMBOL = (SimpleSymbol) new SimpleSymbol("is-bound-in-form-environment").readResolve();
            LOOKUP_IN_FORM_ENVIRONMENT_SYMBOL = (SimpleSymbol) new SimpleSymbol("lookup-in-form-environment").readResolve();
            ADD_TO_FORM_ENVIRONMENT_SYMBOL = (SimpleSymbol) new SimpleSymbol("add-to-form-environment").readResolve();
            ANDROID_LOG_FORM_SYMBOL = (SimpleSymbol) new SimpleSymbol("android-log-form").readResolve();
            AD_LOADED_SYMBOL = (SimpleSymbol) new SimpleSymbol("AdLoaded").readResolve();
            AD_MOB_BANNER1_AD_LOADED_SYMBOL = (SimpleSymbol) new SimpleSymbol("AdMob_Banner1$AdLoaded").readResolve();
            VISIBLE_SYMBOL = (SimpleSymbol) new SimpleSymbol("Visible").readResolve();
            BANNER_CLASS_NAME = new FString("com.google.appinventor.components.runtime.ThunkableAdMobBanner");
            BANNER_CLASS_NAME_REPL = new FString("com.google.appinventor.components.runtime.ThunkableAdMobBanner");
            INITIALIZE_SYMBOL = (SimpleSymbol) new SimpleSymbol("Initialize").readResolve();
            GRAPH_INITIALIZE_SYMBOL = (SimpleSymbol) new SimpleSymbol("Graph$Initialize").readResolve();
            LOAD_AD_SYMBOL = (SimpleSymbol) new SimpleSymbol("LoadAd").readResolve();
            AD_MOB_BANNER1_SYMBOL = (SimpleSymbol) new SimpleSymbol("AdMob_Banner1").readResolve();
            TITLE_SYMBOL = (SimpleSymbol) new SimpleSymbol("Title").readResolve();
            TEXT_SYMBOL = (SimpleSymbol) new SimpleSymbol("text").readResolve();
            APP_NAME_SYMBOL = (SimpleSymbol) new SimpleSymbol("AppName").readResolve();
            NUMBER_SYMBOL = (SimpleSymbol) new SimpleSymbol("number").readResolve();
            ALIGN_VERTICAL_VALUE = IntNum.make(2);
            ALIGN_VERTICAL_SYMBOL = (SimpleSymbol) new SimpleSymbol("AlignVertical").readResolve();
            BOOLEAN_SYMBOL = (SimpleSymbol) new SimpleSymbol("boolean").readResolve();
            ACTION_BAR_SYMBOL = (SimpleSymbol) new SimpleSymbol("ActionBar").readResolve();
            NULL_VALUE_SYMBOL = (SimpleSymbol) new SimpleSymbol("*the-null-value*").readResolve();
            GET_MESSAGE_SYMBOL = (SimpleSymbol) new SimpleSymbol("getMessage").readResolve();
            GRAPH_SYMBOL = (SimpleSymbol) new SimpleSymbol("Graph").readResolve();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Each ModuleMethod pairs the shared frame with a selector and a name; the last constructor
     * argument is handed to ModuleMethod unchanged.
     */
    public Graph() {
        ModuleInfo.register(this);
        Graph$frame frame = new Graph$frame();
        // Must be set before any of these procedures is invoked, since every form-routed selector
        // dereferences it.
        frame.form = this;
        onCreate = new ModuleMethod(frame, 1, "onCreate", 4097);
        android$Mnlog$Mnform = new ModuleMethod(frame, 2, ANDROID_LOG_FORM_SYMBOL, 4097);
        add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 3, ADD_TO_FORM_ENVIRONMENT_SYMBOL, 8194);
        // Registered once with selector 4; Graph$frame handles that selector in both apply1 and
        // apply2, so the default argument is optional.
        lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 4, LOOKUP_IN_FORM_ENVIRONMENT_SYMBOL, 8193);
        is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 6, IS_BOUND_IN_FORM_ENVIRONMENT_SYMBOL, 4097);
        add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(frame, 7, ADD_TO_GLOBAL_VAR_ENVIRONMENT_SYMBOL, 8194);
        add$Mnto$Mnevents = new ModuleMethod(frame, 8, ADD_TO_EVENTS_SYMBOL, 8194);
        add$Mnto$Mncomponents = new ModuleMethod(frame, 9, ADD_TO_COMPONENTS_SYMBOL, 16388);
        add$Mnto$Mnglobal$Mnvars = new ModuleMethod(frame, 10, ADD_TO_GLOBAL_VARS_SYMBOL, 8194);
        add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(frame, 11, ADD_TO_FORM_DO_AFTER_CREATION_SYMBOL, 4097);
        send$Mnerror = new ModuleMethod(frame, 12, SEND_ERROR_SYMBOL, 4097);
        process$Mnexception = new ModuleMethod(frame, 13, "process-exception", 4097);
        dispatchEvent = new ModuleMethod(frame, 14, DISPATCH_EVENT_SYMBOL, 16388);
        lookup$Mnhandler = new ModuleMethod(frame, 15, LOOKUP_HANDLER_SYMBOL, 8194);
        nullValueThunk = new ModuleMethod(frame, 16, null, 0);
        nullValueThunk.setProperty("source-location", "/tmp/runtime1970536816598898968.scm:581");
        $define = new ModuleMethod(frame, 17, "$define", 0);
        formPropertiesThunk = new ModuleMethod(frame, 18, null, 0);
        Graph$Initialize = new ModuleMethod(frame, 19, GRAPH_INITIALIZE_SYMBOL, 0);
        AdMob_Banner1$AdLoaded = new ModuleMethod(frame, 20, AD_MOB_BANNER1_AD_LOADED_SYMBOL, 0);
    }

    /**
     * Sets the same four properties, with the same values and types, that the REPL branch of run
     * sets directly, and returns the result of the last call, the Title update.
     */
    static Object setFormProperties() throws Throwable {
        runtime.setAndCoerceProperty$Ex(GRAPH_SYMBOL, ACTION_BAR_SYMBOL, Boolean.TRUE, BOOLEAN_SYMBOL);
        runtime.setAndCoerceProperty$Ex(GRAPH_SYMBOL, ALIGN_VERTICAL_SYMBOL, ALIGN_VERTICAL_VALUE, NUMBER_SYMBOL);
        runtime.setAndCoerceProperty$Ex(GRAPH_SYMBOL, APP_NAME_SYMBOL, "math", TEXT_SYMBOL);
        return runtime.setAndCoerceProperty$Ex(GRAPH_SYMBOL, TITLE_SYMBOL, "Graph", TEXT_SYMBOL);
    }

    /**
     * The value thunk for the *the-null-value* global that $define adds before creating globals.
     */
    static Object nullThunk() {
        return null;
    }

    /**
     * Turns each symbol into its name, collects the names by consing (so reversed), reverses them
     * back and applies string-append, then interns the result; for example the symbols Graph and
     * $Initialize give the symbol Graph$Initialize. A non-Symbol element raises WrongType naming
     * symbol->string.
     */
    public static SimpleSymbol symbolAppend(Object[] symbols) throws Throwable {
        LList names = LList.Empty;
        Object rest = LList.makeList(symbols, 0);
        while (rest != LList.Empty) {
            Pair pair;
            try {
                pair = (Pair) rest;
            } catch (ClassCastException e) {
                throw new WrongType(e, "arg0", -2, rest);
            }
            rest = pair.getCdr();
            Object car = pair.getCar();
            Symbol symbol;
            try {
                symbol = (Symbol) car;
            } catch (ClassCastException e) {
                throw new WrongType(e, "symbol->string", 1, car);
            }
            names = Pair.make(misc.symbol$To$String(symbol), names);
        }
        Object joined = Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names));
        CharSequence sequence;
        try {
            sequence = (CharSequence) joined;
        } catch (ClassCastException e) {
            throw new WrongType(e, "string->symbol", 1, joined);
        }
        return misc.string$To$Symbol(sequence);
    }

    /**
     * Defaults to Boolean.FALSE, so an unbound symbol, or a form environment not yet created,
     * gives #f rather than null.
     */
    public Object lookupInFormEnvironment(Symbol symbol) {
        return lookupInFormEnvironment(symbol, Boolean.FALSE);
    }

    /**
     * Resets every piece of form state, then handles each setting through a two-way branch on the
     * runtime's REPL flag: in the REPL it is applied to the current form at once; otherwise it is
     * recorded in the queues for $define. runtime.$instance.run() is called both before the reset
     * and again before the first branch.
     */
    public final void run(CallContext $ctx) throws Throwable {
        // Values from the REPL branch are written here; when called from run() this is
        // VoidConsumer, so they are discarded.
        Consumer result = $ctx.consumer;
        runtime.$instance.run();
        this.$Stdebug$Mnform$St = Boolean.FALSE;
        // The form environment is named Graph and the global variable environment
        // Graph-global-vars, both derived from GRAPH_SYMBOL.
        this.form$Mnenvironment = Environment.make(misc.symbol$To$String(GRAPH_SYMBOL));
        FString globalVarsName = strings.stringAppend(misc.symbol$To$String(GRAPH_SYMBOL), "-global-vars");
        this.global$Mnvar$Mnenvironment = Environment.make(globalVarsName == null ? null : globalVarsName.toString());
        Graph = null;
        this.form$Mnname$Mnsymbol = GRAPH_SYMBOL;
        this.events$Mnto$Mnregister = LList.Empty;
        this.components$Mnto$Mncreate = LList.Empty;
        this.global$Mnvars$Mnto$Mncreate = LList.Empty;
        this.form$Mndo$Mnafter$Mncreation = LList.Empty;

        runtime.$instance.run();
        // The flag is compared with Boolean.FALSE by identity, so any other value, null included,
        // selects the REPL branch.
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.setAndCoerceProperty$Ex(GRAPH_SYMBOL, ACTION_BAR_SYMBOL, Boolean.TRUE, BOOLEAN_SYMBOL);
            runtime.setAndCoerceProperty$Ex(GRAPH_SYMBOL, ALIGN_VERTICAL_SYMBOL, ALIGN_VERTICAL_VALUE, NUMBER_SYMBOL);
            runtime.setAndCoerceProperty$Ex(GRAPH_SYMBOL, APP_NAME_SYMBOL, "math", TEXT_SYMBOL);
            Values.writeValues(runtime.setAndCoerceProperty$Ex(GRAPH_SYMBOL, TITLE_SYMBOL, "Graph", TEXT_SYMBOL), result);
        } else {
            // The promise wraps formPropertiesThunk, which sets the same four properties the REPL
            // branch sets directly, so both paths end in the same form state.
            addToFormDoAfterCreation(new Promise(formPropertiesThunk));
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            // The handler is bound under the name Graph$Initialize; lookupHandler finds it through
            // EventDispatcher.makeFullEventName, so this name must match what that method builds
            // for Graph and Initialize.
            runtime.addToCurrentFormEnvironment(GRAPH_INITIALIZE_SYMBOL, this.Graph$Initialize);
        } else {
            addToFormEnvironment(GRAPH_INITIALIZE_SYMBOL, this.Graph$Initialize);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "Graph", "Initialize");
        } else {
            // Queued as the pair (Graph . Initialize), which $define passes to
            // registerEventForDelegation.
            addToEvents(GRAPH_SYMBOL, INITIALIZE_SYMBOL);
        }
        // The component object itself is built later: immediately by addComponentWithinRepl, or in
        // the queued path during $define's component loop.
        this.AdMob_Banner1 = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(GRAPH_SYMBOL, BANNER_CLASS_NAME_REPL, AD_MOB_BANNER1_SYMBOL, Boolean.FALSE), result);
        } else {
            // Boolean.FALSE as the init thunk makes $define's second component pass skip this
            // component.
            addToComponents(GRAPH_SYMBOL, BANNER_CLASS_NAME, AD_MOB_BANNER1_SYMBOL, Boolean.FALSE);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(AD_MOB_BANNER1_AD_LOADED_SYMBOL, AdMob_Banner1$AdLoaded);
        } else {
            addToFormEnvironment(AD_MOB_BANNER1_AD_LOADED_SYMBOL, AdMob_Banner1$AdLoaded);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "AdMob_Banner1", "AdLoaded");
        } else {
            addToEvents(AD_MOB_BANNER1_SYMBOL, AD_LOADED_SYMBOL);
        }
        // Runs after every setting has been applied or queued.
        runtime.initRuntime();
    }

    /**
     * Handler for the screen's Initialize event, reached through dispatchEvent; calls LoadAd on
     * the banner with empty argument and argument-type lists.
     */
    public Object Graph$Initialize() throws Throwable {
        runtime.setThisForm();
        return runtime.callComponentMethod(AD_MOB_BANNER1_SYMBOL, LOAD_AD_SYMBOL, LList.Empty, LList.Empty);
    }

    /**
     * Handler for the banner's AdLoaded event; sets the banner's Visible property to true, coerced
     * as boolean.
     */
    public Object AdMob_Banner1$AdLoaded() throws Throwable {
        runtime.setThisForm();
        return runtime.setAndCoerceProperty$Ex(AD_MOB_BANNER1_SYMBOL, VISIBLE_SYMBOL, Boolean.TRUE, BOOLEAN_SYMBOL);
    }

    public Object lookupInFormEnvironment(Symbol symbol, Object obj) {
        // The default obj is returned when the form environment does not exist yet or does not
        // bind the symbol.
        return this.form$Mnenvironment != null && this.form$Mnenvironment.isBound(symbol) ? this.form$Mnenvironment.get(symbol) : obj;
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Called before super.onCreate, so the setting is already made when Form.onCreate runs.
        AppInventorCompatActivity.setClassicModeFromYail(true);
        super.onCreate(icicle);
    }

    /**
     * Empty body: every log message is dropped, though callers still build their message strings
     * first.
     */
    public void androidLogForm(Object obj) {
    }

    /**
     * form$Mnenvironment must already exist, which run ensures; calling this earlier throws
     * NullPointerException, and binding a symbol again replaces its value.
     */
    public void addToFormEnvironment(Symbol symbol, Object obj) {
        androidLogForm(Format.formatToString(0, new Object[]{"Adding ~A to env ~A with value ~A", symbol, this.form$Mnenvironment, obj}));
        this.form$Mnenvironment.put(symbol, obj);
    }

    /**
     * Unlike lookupInFormEnvironment this has no null check, so it needs run to have created the
     * environment.
     */
    public boolean isBoundInFormEnvironment(Symbol symbol) {
        return this.form$Mnenvironment.isBound(symbol);
    }

    /**
     * Same precondition as addToFormEnvironment, applied to the global variable environment.
     */
    public void addToGlobalVarEnvironment(Symbol symbol, Object obj) {
        androidLogForm(Format.formatToString(0, new Object[]{"Adding ~A to env ~A with value ~A", symbol, this.global$Mnvar$Mnenvironment, obj}));
        this.global$Mnvar$Mnenvironment.put(symbol, obj);
    }

    /**
     * Stores a (component . event) pair, which $define reads back with car and cdr.
     */
    public void addToEvents(Object component$Mnname, Object event$Mnname) {
        this.events$Mnto$Mnregister = lists.cons(lists.cons(component$Mnname, event$Mnname), this.events$Mnto$Mnregister);
    }

    /**
     * Stores the list (container type name init-thunk); $define reads the four parts with car,
     * cadr, caddr and cadddr.
     */
    public void addToComponents(Object component$Mncontainer, Object component$Mntype, Object component$Mnname, Object init$Mnthunk) {
        this.components$Mnto$Mncreate = lists.cons(LList.list4(component$Mncontainer, component$Mntype, component$Mnname, init$Mnthunk), this.components$Mnto$Mncreate);
    }

    /**
     * Stores (var thunk); $define applies the thunk with no arguments and binds var to the result.
     */
    public void addToGlobalVars(Object var, Object val$Mnthunk) {
        this.global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(var, val$Mnthunk), this.global$Mnvars$Mnto$Mncreate);
    }

    /**
     * $define forces these in insertion order; run queues the form-property Promise here.
     */
    public void addToFormDoAfterCreation(Object thunk) {
        this.form$Mndo$Mnafter$Mncreation = lists.cons(thunk, this.form$Mndo$Mnafter$Mncreation);
    }

    /**
     * A null error is passed on as a null string rather than the text "null".
     */
    public void sendError(Object error) {
        RetValManager.sendError(error == null ? null : error.toString());
    }

    /**
     * Gets the message by calling getMessage on ex through Kawa's named-part lookup, then passes
     * it to RuntimeErrorAlert.alert along with the error type for a YailRuntimeError, or "Runtime
     * Error" for anything else, and "End Application".
     */
    public void processException(Object ex) {
        try {
            Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, GET_MESSAGE_SYMBOL));
            RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), ex instanceof YailRuntimeError ? ((YailRuntimeError) ex).getErrorType() : "Runtime Error", "End Application");
        } catch (Throwable th) {
            // Any failure while reporting is rethrown unchecked.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns true only when the component name is bound to this same component object (compared
     * by identity) and its handler runs without throwing. For example, AdMob_Banner1 firing
     * AdLoaded looks up the symbol AdMob_Banner1, checks that it maps to componentObject, fetches
     * the handler for the full event name and applies it to args as a list.
     */
    @Override
    public boolean dispatchEvent(Component componentObject, String componentName$Mnstring, String eventName$Mnstring, Object[] args) {
        boolean handled = true;
        SimpleSymbol componentName = misc.string$To$Symbol(componentName$Mnstring);
        if (isBoundInFormEnvironment(componentName)) {
            if (lookupInFormEnvironment(componentName) == componentObject) {
                Object handler = lookupHandler(componentName$Mnstring, eventName$Mnstring);
                try {
                    Scheme.apply.apply2(handler, LList.makeList(args, 0));
                } catch (PermissionException exception) {
                    exception.printStackTrace();
                    // A PermissionException raised by the form's own PermissionNeeded event goes
                    // to processException; any other one goes to PermissionDenied with the
                    // permission it needed.
                    boolean isSelf = this == componentObject;
                    if (!isSelf || !IsEqual.apply(eventName$Mnstring, "PermissionNeeded")) {
                        PermissionDenied(componentObject, eventName$Mnstring, exception.getPermissionNeeded());
                    } else {
                        processException(exception);
                    }
                    handled = false;
                } catch (Throwable e) {
                    androidLogForm(e.getMessage());
                    e.printStackTrace();
                    processException(e);
                    handled = false;
                }
            } else {
                // The name is bound to a different object, so the event is not handled, but its
                // delegation stays registered.
                handled = false;
            }
        } else {
            // The component is no longer bound in this form, so stop delegating its events here
            EventDispatcher.unregisterEventForDelegation(this, componentName$Mnstring, eventName$Mnstring);
            handled = false;
        }

        return handled;
    }

    /**
     * Null names reach makeFullEventName as null strings; an unbound event name returns #f through
     * the one-argument lookup.
     */
    public Object lookupHandler(Object componentName, Object eventName) {
        return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName != null ? eventName.toString() : null)));
    }

    /**
     * The order matters. run fills the queues; then the form is bound under Graph so components
     * whose container is Graph can find it; then events are registered, globals created, deferred
     * thunks forced (form properties among them), components constructed, init thunks run and
     * finally callInitialize is called on each component.
     */
    @Override
    public void $define() {
        try {
            Language.setDefaults(Scheme.getInstance());
            // An Exception escaping run is reported and setup continues with whatever had been
            // queued before it.
            try {
                run();
            } catch (Exception e) {
                androidLogForm(e.getMessage());
                processException(e);
            }

            Graph = this;
            // Must come before the component loop, which looks up each container, here Graph, in
            // the form environment.
            addToFormEnvironment(GRAPH_SYMBOL, this);

            Object events = this.events$Mnto$Mnregister;
            while (events != LList.Empty) {
                Pair eventPair;
                try {
                    eventPair = (Pair) events;
                } catch (ClassCastException e) {
                    throw new WrongType(e, "arg0", -2, events);
                }
                Object eventInfo = eventPair.getCar();
                Object eventComponent = lists.car.apply1(eventInfo);
                Object eventName = lists.cdr.apply1(eventInfo);
                // This queue is never reversed, so events register newest first.
                EventDispatcher.registerEventForDelegation(this, eventComponent == null ? null : eventComponent.toString(), eventName == null ? null : eventName.toString());
                events = eventPair.getCdr();
            }
            try {
                // Consed onto the front, so after the reversal below *the-null-value* is created
                // last.
                addToGlobalVars(NULL_VALUE_SYMBOL, nullValueThunk);
                Object varValPairs = lists.reverse(this.global$Mnvars$Mnto$Mncreate);
                while (varValPairs != LList.Empty) {
                    Pair varPair;
                    try {
                        varPair = (Pair) varValPairs;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "arg0", -2, varValPairs);
                    }
                    Object varVal = varPair.getCar();
                    Object var = lists.car.apply1(varVal);
                    Object valThunk = lists.cadr.apply1(varVal);
                    Symbol varSymbol;
                    try {
                        varSymbol = (Symbol) var;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "add-to-global-var-environment", 0, var);
                    }
                    // The thunk is applied with no arguments and its result becomes the global's
                    // value.
                    addToGlobalVarEnvironment(varSymbol, Scheme.applyToArgs.apply1(valThunk));
                    varValPairs = varPair.getCdr();
                }

                Object afterCreation = lists.reverse(this.form$Mndo$Mnafter$Mncreation);
                while (afterCreation != LList.Empty) {
                    Pair thunkPair;
                    try {
                        thunkPair = (Pair) afterCreation;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "arg0", -2, afterCreation);
                    }
                    misc.force(thunkPair.getCar());
                    afterCreation = thunkPair.getCdr();
                }

                // Reversed once and walked three times, so every component exists before any init
                // thunk runs, and every init thunk has run before any Initialize call.
                LList componentDescriptors = lists.reverse(this.components$Mnto$Mncreate);
                Object descriptors = componentDescriptors;
                while (descriptors != LList.Empty) {
                    Pair descriptorPair;
                    try {
                        descriptorPair = (Pair) descriptors;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "arg0", -2, descriptors);
                    }
                    Object componentInfo = descriptorPair.getCar();
                    Object componentName = lists.caddr.apply1(componentInfo);
                    lists.cadddr.apply1(componentInfo);
                    Object componentType = lists.cadr.apply1(componentInfo);
                    Object containerName = lists.car.apply1(componentInfo);
                    Symbol containerSymbol;
                    try {
                        containerSymbol = (Symbol) containerName;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "lookup-in-form-environment", 0, containerName);
                    }
                    // Because descriptors are walked in insertion order, a container must be
                    // queued before its children; an unbound container name yields #f here.
                    Object componentContainer = lookupInFormEnvironment(containerSymbol);
                    // Builds an instance of the class named in the descriptor, with the container
                    // as its one constructor argument.
                    Object componentObject = Invoke.make.apply2(componentType, componentContainer);
                    // Writes the new object into the Graph field whose name is the component name,
                    // here AdMob_Banner1.
                    SlotSet.set$Mnfield$Ex.apply3(this, componentName, componentObject);
                    Symbol componentSymbol;
                    try {
                        componentSymbol = (Symbol) componentName;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "add-to-form-environment", 0, componentName);
                    }
                    addToFormEnvironment(componentSymbol, componentObject);
                    descriptors = descriptorPair.getCdr();
                }

                descriptors = componentDescriptors;
                while (descriptors != LList.Empty) {
                    Pair descriptorPair;
                    try {
                        descriptorPair = (Pair) descriptors;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "arg0", -2, descriptors);
                    }
                    Object componentInfo = descriptorPair.getCar();
                    lists.caddr.apply1(componentInfo);
                    Object initThunk = lists.cadddr.apply1(componentInfo);
                    // Boolean.FALSE marks a component with no init thunk.
                    if (initThunk != Boolean.FALSE) {
                        Scheme.applyToArgs.apply1(initThunk);
                    }
                    descriptors = descriptorPair.getCdr();
                }

                descriptors = componentDescriptors;
                while (descriptors != LList.Empty) {
                    Pair descriptorPair;
                    try {
                        descriptorPair = (Pair) descriptors;
                    } catch (ClassCastException e) {
                        throw new WrongType(e, "arg0", -2, descriptors);
                    }
                    Object componentInfo = descriptorPair.getCar();
                    Object componentName = lists.caddr.apply1(componentInfo);
                    lists.cadddr.apply1(componentInfo);
                    // Reads the component back from its field and runs Form.callInitialize on it.
                    callInitialize(SlotGet.field.apply2(this, componentName));
                    descriptors = descriptorPair.getCdr();
                }
            } catch (YailRuntimeError e) {
                processException(e);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Replaces the CallContext consumer with VoidConsumer while run(ctx) executes, then gives any
     * Throwable and the saved consumer to ModuleBody.runCleanup.
     */
    @Override
    public void run() {
        CallContext ctx = CallContext.getInstance();
        Consumer saveConsumer = ctx.consumer;
        ctx.consumer = VoidConsumer.instance;
        Throwable runFinally = null;
        try {
            run(ctx);
        } catch (Throwable ex) {
            runFinally = ex;
        }
        ModuleBody.runCleanup(ctx, runFinally, saveConsumer);
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape a method that does not declare it;
     * callers write throw sneakyThrow(th) so the compiler sees a throw, though this method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
