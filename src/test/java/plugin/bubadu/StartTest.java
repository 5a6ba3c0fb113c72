/*
 * Runs a line-based script against the engine's activity. run prepares an ad server address, the
 * media shadow and the activity, then hands each line to a fresh Line. Line's cursor parser reads
 * a statement name and its literal arguments, then waits, clicks close, starts a server or bridge,
 * requires a module, or calls a module or page function. Results, callbacks and events are printed
 * through format, and idle moves real time and looper time forward together after each step.
 * Servers a script starts are stopped and the server property cleared in run's finally block; the
 * first failing line ends the run.
 */
package plugin.bubadu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.dorlebex.server.AdServer;
import com.dorlebex.sdk.api.platforms.ExampleBridge;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlManager;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.my.target.RequestSettings;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The program's start: builds the engine's activity under Robolectric and runs a plain script on
 * it (see the README). -Dscript=path names the script; without it the README's example runs.
 * A line is a comment (--), `require "module"`, `wait milliseconds`, `close` (clicks Close on the
 * shown ad), `dorlebex_server "folder"` (starts the kids-ad SDK's stand-in server on the folder and
 * points the SDK's server setting at it), `dorlebex_bridge "app id" "publisher id"` (runs the kids-ad
 * SDK's example platform bridge, ExampleBridge, which prints the hooks it receives), `DorlebexAndroid.function(literal, ...)` (the kids-ad SDK's
 * HTML page calls its JavaScript object, which Robolectric's web view, running no pages, can't), or
 * a call `module.function(literal, ...)` whose results are printed; the main looper
 * is idled after each line, and every Runtime event is printed with its fields when it is dispatched.
 * Unless the setting mytarget.server names one, the myTarget ad server stand-in runs on loopback for
 * the script, answering from the folder of the setting mytarget.responses (or the shipped example).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The stand-in servers the script started; stopped when it ends. */
    private static final List<AdServer> servers = new ArrayList<AdServer>();

    @Test
    public void start() throws IOException {
        // The script path comes from the "script" system property, and otherwise defaults to
        // examples/start.lua.
        String path = System.getProperty("script", "examples/start.lua");
        run(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), System.out);
    }

    /** Runs the script on a new CoronaActivity, which is destroyed at the end; a failing line stops it. */
    public static void run(String script, PrintStream out) {
        com.my.target.server.AdServer server = null;
        // run starts its own server and sets the property only when none was configured, and only
        // that case is undone at the end.
        if (System.getProperty(RequestSettings.SERVER_PROPERTY) == null) {
            try {
                server = com.my.target.server.AdServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(RequestSettings.SERVER_PROPERTY, server.getUrl());
        }
        // Robolectric decodes no media: every video an ad plays runs 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // setup() takes the activity through create, start and resume before any line runs.
        ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class).setup();
        // Robolectric leaves the window's visibility GONE: made visible as the system does.
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        CoronaRuntime runtime = controller.get().getRuntime();
        // Prints the first argument of every dispatched event as a literal and returns 0, so the
        // listener pushes no results.
        runtime.addEventListener(null, L -> {
            out.println("event " + format(L.toJavaObject(1)));
            return 0;
        });
        try {
            // Splits on LF or CRLF; a blank line parses as an empty statement and does nothing.
            String[] lines = script.split("\r?\n");
            for (int i = 0; i < lines.length; i++) {
                try {
                    new Line(lines[i], out).run(runtime);
                } catch (RuntimeException e) {
                    // Any runtime failure, including a bad cast of a literal, is rethrown with the
                    // 1-based line number, so the test fails at that line.
                    throw new AssertionError("line " + (i + 1) + ": " + e.getMessage(), e);
                }
            }
        } finally {
            // Runs after a failed line too, so the activity is always destroyed and every server
            // this run started is stopped.
            controller.pause().stop().destroy();
            if (server != null) {
                server.stop();
                System.clearProperty(RequestSettings.SERVER_PROPERTY);
            }
            for (AdServer dorlebexServer : servers) {
                dorlebexServer.stop();
            }
            servers.clear();
        }
    }

    /**
     * Lets real time and the main looper's clock pass together in steps of at most 20 ms, so that
     * work that plug-ins hand between other threads and the main thread interleaves as on a device.
     */
    private static void idle(long milliseconds) {
        long left = milliseconds;
        // A do-while, so idle(0) still idles the looper once with a zero step to run what is due
        // now. For example, idle(45) sleeps and advances 20, 20 and 5 ms.
        do {
            long step = Math.min(left, 20);
            if (step > 0) {
                try {
                    Thread.sleep(step);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and keeps advancing the looper instead of
                    // stopping.
                    Thread.currentThread().interrupt();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            left -= step;
        } while (left > 0);
    }

    /**
     * Clicks the first view whose text is "Close", or the shown close button of the ad SDK's own
     * views (described "close" or tagged "close_button"), as a user closes a shown ad.
     */
    private static boolean clickClose(View view) {
        // A "Close" text matches even on a hidden view, while the content-description and tag
        // matches require isShown. String.valueOf turns a missing description into "null", which
        // never matches.
        if (view instanceof TextView && "Close".contentEquals(((TextView) view).getText())
                || view.isShown() && ("close".equals(String.valueOf(view.getContentDescription())) || "close_button".equals(view.getTag()))) {
            return view.performClick();
        }
        // Searches depth-first through the children in order and stops at the first click.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickClose(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls the method of the JavaScript object "DorlebexAndroid" of the kids-ad SDK's HTML view as
     * its page would, numbers converted to the method's parameter types; nothing is returned.
     */
    private static Object[] callPage(String function, Object[] arguments) {
        // The page object is looked up on the default HTML view's first child, which must be a
        // WebView; Robolectric's shadow returns what was registered under that name.
        HtmlViewWrapper view = HtmlManager.getDefaultHtmlView();
        if (view == null) {
            throw new LuaRuntimeException("no page: the kids-ad SDK is not initialised");
        }
        Object page = shadowOf((WebView) view.getChildAt(0)).getJavascriptInterface("DorlebexAndroid");
        for (Method method : page.getClass().getMethods()) {
            // The method is chosen by name and argument count only.
            if (method.getName().equals(function) && method.getParameterCount() == arguments.length) {
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < arguments.length; i++) {
                    // Script numbers arrive as Double and are narrowed for int and float
                    // parameters; for example 2.7 becomes 2 for an int. Other types pass
                    // unchanged, and a mismatch surfaces as IllegalArgumentException from invoke.
                    if (arguments[i] instanceof Double && types[i] == int.class) {
                        arguments[i] = ((Double) arguments[i]).intValue();
                    } else if (arguments[i] instanceof Double && types[i] == float.class) {
                        arguments[i] = ((Double) arguments[i]).floatValue();
                    }
                }
                try {
                    method.invoke(page, arguments);
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    throw new LuaRuntimeException("DorlebexAndroid." + function + ": " + e);
                }
                // An empty result is printed as "nothing" by the caller.
                return new Object[0];
            }
        }
        throw new LuaRuntimeException("DorlebexAndroid has no " + function + " of " + arguments.length + " arguments");
    }

    /** A Lua value as a Lua literal. */
    static String format(Object value) {
        if (value == null) {
            return "nil";
        } else if (value instanceof String) {
            // Backslashes are escaped first so the escapes added for quotes and newlines are not
            // doubled; a"b prints as "a\"b".
            return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
        } else if (value instanceof Double) {
            double number = (Double) value;
            // Whole finite numbers print without a fraction, so 3.0 prints as 3, while 2.5 and NaN
            // fall through to Double.toString.
            return number == Math.rint(number) && !Double.isInfinite(number) ? Long.toString((long) number) : value.toString();
        } else if (value instanceof Map) {
            StringBuilder table = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object key = entry.getKey();
                // A length above 1 means a field was already written. Identifier keys print bare
                // and other keys in brackets, as in {x = 1, [2] = "a"}.
                table.append(table.length() > 1 ? ", " : "")
                        .append(key instanceof String && ((String) key).matches("[A-Za-z_]\\w*") ? key : "[" + format(key) + "]")
                        .append(" = ").append(format(entry.getValue()));
            }
            return table.append('}').toString();
        } else if (value instanceof JavaFunction) {
            return "function";
        }
        // Booleans and any other values print through toString, so true prints as true.
        return value.toString();
    }

    private static String formatAll(Object[] values) {
        StringBuilder list = new StringBuilder();
        for (Object value : values) {
            list.append(list.length() > 0 ? ", " : "").append(format(value));
        }
        return list.toString();
    }

    /** One script line, read from left to right. */
    private static final class Line {

        private final String text;
        private final PrintStream out;
        /**
         * Cursor into text; each parsing method moves it past what it consumed, and the methods
         * are meant to be called in reading order.
         */
        private int at;

        Line(String text, PrintStream out) {
            this.text = text;
            this.out = out;
        }

        void run(CoronaRuntime runtime) {
            // Each branch reads its arguments and calls end() before acting, so trailing text
            // fails the line before anything happens.
            String name = name();
            if (name.isEmpty()) {
                end();
            } else if (name.equals("wait")) {
                // The literal is a Double. Casting through double to long truncates, so wait 12.9
                // waits 12 ms; a non-number throws ClassCastException.
                long milliseconds = (long) (double) (Double) value();
                end();
                idle(milliseconds);
            } else if (name.equals("close")) {
                end();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only the most recent dialog is checked, and it must be showing and contain a
                // close view that accepts the click.
                if (dialog == null || !dialog.isShowing() || !clickClose(dialog.getWindow().getDecorView())) {
                    throw new LuaRuntimeException("no ad to close");
                }
                out.println("close");
                idle(0);
            } else if (name.equals("dorlebex_server")) {
                String folder = (String) value();
                end();
                try {
                    servers.add(AdServer.start(new File(folder)));
                } catch (IOException e) {
                    throw new LuaRuntimeException("server not started: " + e.getMessage());
                }
                // The newest server's address becomes the SDK's server setting. A later server
                // line replaces the setting, but all started servers keep running until run ends.
                System.setProperty(SdkAPIManager.SERVER_ADDRESS_SETTING, servers.get(servers.size() - 1).getAddress());
                out.println("dorlebex_server " + format(folder));
            } else if (name.equals("dorlebex_bridge")) {
                String appId = (String) value();
                String publisherId = (String) value();
                end();
                new ExampleBridge(CoronaEnvironment.getCoronaActivity(), out).start(appId, publisherId);
                out.println("dorlebex_bridge " + format(appId) + " " + format(publisherId));
                idle(0);
            } else if (name.equals("require")) {
                // Accepts both require "m" and require("m").
                boolean parenthesis = eat('(');
                String module = (String) value();
                if (parenthesis) {
                    expect(')');
                }
                end();
                runtime.require(module);
                out.println("require " + format(module));
                idle(0);
            } else {
                // The last dot separates module from function, so a.b.c calls function c of module
                // a.b.
                int dot = name.lastIndexOf('.');
                if (dot < 0) {
                    throw new LuaRuntimeException("unknown statement '" + name + "'");
                }
                expect('(');
                List<Object> arguments = new ArrayList<Object>();
                // A ')' straight after '(' means no arguments; otherwise values are read for as
                // long as commas follow.
                if (!eat(')')) {
                    do {
                        arguments.add(value());
                    } while (eat(','));
                    expect(')');
                }
                end();
                // Calls to DorlebexAndroid go to the page object through reflection; every other
                // module goes through the runtime.
                Object[] results = name.substring(0, dot).equals("DorlebexAndroid") ? callPage(name.substring(dot + 1), arguments.toArray())
                        : runtime.call(name.substring(0, dot), name.substring(dot + 1), arguments.toArray());
                out.println(name + "(" + formatAll(arguments.toArray()) + ") -> " + (results.length == 0 ? "nothing" : formatAll(results)));
                idle(0);
            }
        }

        private void skipSpace() {
            // Whitespace is skipped first, then a "--" ends the line, so a comment may follow any
            // token and a comment-only line gives an empty name.
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
            if (text.startsWith("--", at)) {
                at = text.length();
            }
        }

        private boolean eat(char c) {
            skipSpace();
            // Consumes c only if it is the next non-space character, and reports whether it did.
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!eat(c)) {
                // The column is 1-based and points at the first non-space character after the
                // failed match.
                throw new LuaRuntimeException("'" + c + "' expected at column " + (at + 1));
            }
        }

        private void end() {
            skipSpace();
            // Anything left after skipping spaces and a trailing comment is an error.
            if (at < text.length()) {
                throw new LuaRuntimeException("unexpected '" + text.substring(at) + "'");
            }
        }

        /** A name, dots included; empty if there is none. */
        private String name() {
            skipSpace();
            int start = at;
            // Takes letters, digits, underscores and dots, so a name keeps its dots; numbers never
            // reach here because value() checks for them first.
            while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || text.charAt(at) == '_' || text.charAt(at) == '.')) {
                at++;
            }
            return text.substring(start, at);
        }

        /** A literal: string, number, true, false, nil, a {...} table, or callback. */
        private Object value() {
            skipSpace();
            // At end of line c is a space, which falls through to name() and then to the error for
            // an empty name.
            char c = at < text.length() ? text.charAt(at) : ' ';
            if (c == '"' || c == '\'') {
                return string(c);
            } else if (c == '{') {
                return table();
            } else if (c == '-' || c == '.' || Character.isDigit(c)) {
                int start = at++;
                // Takes letters, digits, '.', '+' and '-' but stops at a "--" comment, so forms
                // such as -2.5 or 1e-3 are captured whole before Double.valueOf parses them.
                while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || ".+-".indexOf(text.charAt(at)) >= 0
                        && !text.startsWith("--", at))) {
                    at++;
                }
                return Double.valueOf(text.substring(start, at));
            }
            String name = name();
            switch (name) {
                case "true":
                    return true;
                case "false":
                    return false;
                case "nil":
                    return null;
                case "callback":
                    // Creates a Java function that prints its arguments whenever the engine calls
                    // it and returns no results.
                    return (JavaFunction) L -> {
                        Object[] arguments = new Object[L.getTop()];
                        for (int i = 0; i < arguments.length; i++) {
                            arguments[i] = L.toJavaObject(i + 1);
                        }
                        out.println("callback(" + formatAll(arguments) + ")");
                        return 0;
                    };
                default:
                    throw new LuaRuntimeException("unexpected '" + (name.isEmpty() ? text.substring(at) : name) + "'");
            }
        }

        private String string(char quote) {
            StringBuilder string = new StringBuilder();
            // Skips the opening quote. A backslash takes the next character, turning n and t into
            // newline and tab and keeping any other, so \" gives a quote.
            at++;
            while (at < text.length() && text.charAt(at) != quote) {
                char c = text.charAt(at++);
                if (c == '\\' && at < text.length()) {
                    c = text.charAt(at++);
                    c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
                }
                string.append(c);
            }
            // at++ steps past the closing quote; if the cursor was already at the end, no closing
            // quote was found.
            if (at++ >= text.length()) {
                throw new LuaRuntimeException("unfinished string");
            }
            return string.toString();
        }

        /** {v, ...}, {name = v, ...} and {[k] = v, ...}, with , or ; between fields. */
        private Map<Object, Object> table() {
            Map<Object, Object> table = new LinkedHashMap<Object, Object>();
            at++;
            // Positional fields are numbered from 1 as Doubles, matching the number type of other
            // keys, so {"a", x = 2} maps 1.0 to "a" and "x" to 2.0.
            double index = 1;
            while (!eat('}')) {
                Object key;
                int start = at;
                if (eat('[')) {
                    key = value();
                    expect(']');
                    expect('=');
                } else if (!(key = name()).equals("") && eat('=')) {
                    // key is the name
                } else {
                    // A name not followed by '=' is put back, so {true} or {nil} is re-read by
                    // value() as a positional value.
                    at = start;
                    key = index++;
                }
                Object value = value();
                // A nil value is left out of the table, but a positional nil still uses up its
                // index: {nil, "b"} stores "b" at 2.
                if (value != null) {
                    // Numeric keys are stored as Double so that keys from bracketed literals and
                    // positional indexes compare as the same type.
                    table.put(key instanceof Number ? (Object) ((Number) key).doubleValue() : key, value);
                }
                // A separator may come before the closing brace, so {1, 2,} is accepted; without a
                // separator the next token must be '}'.
                if (!eat(',') && !eat(';')) {
                    expect('}');
                    break;
                }
            }
            return table;
        }
    }
}
