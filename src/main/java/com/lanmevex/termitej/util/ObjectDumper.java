/*
 * Renders objects as pretty-printed JSON through Gson for debugging, framed by the runtime class,
 * the hash code and, optionally, the caller's stack trace, and either returns or prints the
 * result. It also formats stack traces and exception chains in trimmed, reversed or partial forms.
 * Every fixed piece of text comes from StringDecryptor.decrypt, so the first such call builds that
 * class's tables. Dump serializes all fields and falls back to DumpExposed, which keeps only
 * @Expose fields, when serialization overflows the stack. The Out, Err and exit helpers only print
 * what these two return.
 */
package com.lanmevex.termitej.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ObjectDumper {
    /**
     * Shared instance handed to every BooleanSerializer and StringSerializer built here;
     * ObjectDumper declares no instance fields, so it carries no state.
     */
    private static ObjectDumper instance = new ObjectDumper();

    /**
     * Defaults to appending the caller's stack trace.
     */
    public static String Dump(Object obj) {
        return Dump(obj, true);
    }

    public static String Dump(Object obj, boolean withTrace) {
        String st = "";

        // A StackOverflowError, which Gson raises on very deep or circular references, is caught
        // below and retried through DumpExposed; any other Throwable yields a fixed text followed
        // by its toString.
        try {
            // A fresh Gson is built on every call, with adapters for Boolean and String, pretty
            // printing, and HTML escaping off so characters such as < and & appear as written.
            GsonBuilder builder = new GsonBuilder()
                    .registerTypeAdapter(Boolean.class, new BooleanSerializer(instance))
                    .registerTypeAdapter(String.class, new StringSerializer(instance));
            Gson gson = builder
                    .setPrettyPrinting()
                    .disableHtmlEscaping()
                    .create();

            if (withTrace) {
                // The exception only captures the current stack and is never thrown.
                Exception e = new Exception();
                // Leading ObjectDumper frames are stripped so the trace starts at the caller.
                st = join(ObjectDumper.getStrippedStackTrace(e), StringDecryptor.decrypt(""));
            }

            // A null object still gets the trace, unlike DumpExposed, which returns before
            // building one.
            if (obj == null) {
                return StringDecryptor.decrypt("") + st;
            }

            String json = gson.toJson(obj);

            // Layout: prefix, runtime class, separator, hashCode, separator, JSON, separator, then
            // the trace, which is empty when withTrace is false.
            return
                    StringDecryptor.decrypt("") +
                            obj.getClass() + StringDecryptor.decrypt("") +
                            obj.hashCode() + StringDecryptor.decrypt("") +
                            json +
                            StringDecryptor.decrypt("") + st;
        } catch (StackOverflowError r) {
            // endless recursion...
            return DumpExposed(obj, withTrace, StringDecryptor.decrypt("")); // try alternative if stack overflow
        } catch (Throwable r) {
            return StringDecryptor.decrypt("") + r;
        }
    }

    public static String DumpExposed(Object obj) {
        return DumpExposed(obj, true);
    }

    public static String DumpExposed(Object obj, boolean withTrace) {
        // A null MSG means nothing is appended after the trace.
        return DumpExposed(obj, withTrace, null);
    }

    /**
     * Nothing here catches errors, so a failure during serialization reaches the caller; Dump
     * calls this from its StackOverflowError handler and passes a decrypted text as MSG.
     */
    public static String DumpExposed(Object obj, boolean withTrace, String MSG) {
        String st = "";
        // excludeFieldsWithoutExposeAnnotation makes Gson skip every field that lacks @Expose.
        GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(Boolean.class, new BooleanSerializer(instance))
                .registerTypeAdapter(String.class, new StringSerializer(instance));
        Gson gson = builder.setPrettyPrinting().disableHtmlEscaping().create();

        if (obj == null) {
            return StringDecryptor.decrypt("");
        }

        if (withTrace) {
            Exception e = new Exception();
            st = join(ObjectDumper.getStrippedStackTrace(e), StringDecryptor.decrypt(""));
        }

        String json = gson.toJson(obj);

        return
                StringDecryptor.decrypt("") +
                        obj.getClass() + StringDecryptor.decrypt("") +
                        obj.hashCode() + StringDecryptor.decrypt("") +
                        json +
                        StringDecryptor.decrypt("") + st + ((MSG != null) ? MSG : "");
    }

    /**
     * Drops the leading run of frames whose class is ObjectDumper. r starts at -1 and ends as that
     * run's length minus one; for example, frames [ObjectDumper, ObjectDumper, Main] give r = 1,
     * so the copy starts at index 2 and keeps one frame. If the first frame is not ObjectDumper, r
     * stays -1 and the whole trace is returned.
     */
    private static StackTraceElement[] getStrippedStackTrace(Exception e) {
        int r = -1;
        StackTraceElement[] s = e.getStackTrace();
        for (int i = 0, n = s.length; i < n; i++) {
            // For this top-level class the canonical name equals the binary class name reported by
            // the frame.
            if (s[i].getClassName().equals(ObjectDumper.class.getCanonicalName())) {
                r++;
            } else {
                break;
            }
        }
        StackTraceElement[] st = e.getStackTrace();
        if (r >= 0) {
            // The new length is the total minus the r + 1 stripped frames.
            StackTraceElement[] nst = new StackTraceElement[st.length - r - 1];
            System.arraycopy(st, r + 1, nst, 0, nst.length);
            st = nst;
        }

        return st;
    }

    /**
     * Nothing is stripped, so this method's own frame comes first.
     */
    public static String stackTrace() {
        Exception e = new Exception();
        return join(e.getStackTrace(), StringDecryptor.decrypt(""));
    }

    public static String stackTrace(final Throwable ex) {
        return join(ex.getStackTrace(), StringDecryptor.decrypt(""));
    }

    /**
     * The delimiter goes only between elements, never after the last; an empty array gives an
     * empty string.
     */
    private static String join(StackTraceElement[] stackTraceElements, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stackTraceElements.length; i++) {
            if (sb.length() > 0) sb.append(delimiter);
            sb.append(stackTraceElements[i]);
        }
        return sb.toString();
    }

    public static void Out(Object obj) {
        System.out.println(Dump(obj));
    }

    public static void OutExposed(Object obj) {
        System.out.println(DumpExposed(obj));
    }

    public static void Out(String MSG, Object obj) {
        System.out.println(MSG);
        System.out.println(Dump(obj));
    }

    public static void Err(Object obj) {
        System.err.println(Dump(obj));
    }

    public static void ErrExposed(Object obj) {
        System.err.println(DumpExposed(obj));
    }

    /**
     * Prints the dump and a fresh stack trace, then ends the JVM with status 9, so it never
     * returns normally.
     */
    public static void exit(Object obj) {
        Out(obj);
        new Exception().printStackTrace();
        System.exit(9);
    }

    public static void println(String str) {
        System.out.println(str);
    }

    /**
     * For null, appends a fixed text and the current trace, which begins at stackTrace itself;
     * otherwise the message (the text "null" when absent), a separator and the frames of ex.
     */
    public static String fullError(final Throwable ex) {
        StringBuilder sb = new StringBuilder();
        if (ex == null) {
            sb.append(StringDecryptor.decrypt(""));
            sb.append(stackTrace());
        } else {
            sb.append(ex.getMessage());
            sb.append(StringDecryptor.decrypt(""));
            sb.append(join(ex.getStackTrace(), StringDecryptor.decrypt("")));
        }
        return sb.toString();
    }

    /**
     * With 2, bottomStackTrace skips frame 0 (this method) and frame 1 (its caller) whenever the
     * trace has more than three frames.
     */
    public static void err(String MSG) {
        Exception e = new Exception();
        MSG = MSG + StringDecryptor.decrypt("") + bottomStackTrace(e, 2);
        System.err.println(MSG);
    }

    /**
     * Prints the whole trace with the outermost frame first.
     */
    public static void errst(String MSG) {
        Exception e = new Exception();
        MSG = MSG + StringDecryptor.decrypt("") + reverseStackTrace(e);
        System.err.println(MSG);
    }

    /**
     * Arrays.asList wraps the array returned by getStackTrace, which is a copy, so reversing it in
     * place leaves ex unchanged. Unlike join, a separator follows every frame, including the last.
     */
    public static String reverseStackTrace(final Throwable ex) {
        int counter = 0;
        StringBuilder sb = new StringBuilder();
        List<StackTraceElement> l = Arrays.asList(ex.getStackTrace());
        Collections.reverse(l);
        for (StackTraceElement stackTraceElement : l) {
            sb.append(stackTraceElement.toString());
            sb.append(StringDecryptor.decrypt(""));
            counter++;
        }
        return sb.toString();
    }

    /**
     * Emits the first topCount frames, each followed by a separator; a topCount of zero or less
     * emits every frame.
     */
    public static String topStackTrace(final Throwable ex, final int topCount) {
        int counter = 0;
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement stackTraceElement : ex.getStackTrace()) {
            sb.append(stackTraceElement.toString());
            sb.append(StringDecryptor.decrypt(""));
            counter++;
            if (topCount > 0 && counter >= topCount) {
                return sb.toString();
            }
        }
        return sb.toString();
    }

    /**
     * Skips the first bottomCount frames and emits the rest. When bottomCount is at least length -
     * 1 it starts at 0 instead; counter then equals i + 1, so the check returns after frames 0 and
     * 1 (length 3 with bottomCount 2 gives frames 0 and 1). With a nonzero start, counter equals i
     * - start + 1 and never exceeds i, so all remaining frames are emitted.
     */
    public static String bottomStackTrace(final Throwable ex, final int bottomCount) {
        int counter = 0;
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] l = ex.getStackTrace();
        int len = l.length;
        int start = (bottomCount >= (len - 1)) ? 0 : bottomCount;
        for (int i = start; i < len; i++) {
            sb.append(l[i].toString());
            sb.append(StringDecryptor.decrypt(""));
            counter++;
            if (i > 0 && counter > i) {
                return sb.toString();
            }
        }
        return sb.toString();
    }

    public static String stackTrace(final Throwable ex, final int maxCount) {
        return topStackTrace(ex, maxCount);
    }

    /**
     * Follows the cause chain only one level deep; a missing message appears as "null".
     */
    public static String errorMessage(Throwable t) {
        String r = t.getClass().getCanonicalName() + StringDecryptor.decrypt("") + t.getMessage();
        if (t.getCause() != null) {
            r += StringDecryptor.decrypt("") + t.getCause().getClass().getCanonicalName()
                    + StringDecryptor.decrypt("") + t.getCause().getMessage() + StringDecryptor.decrypt("");
        }
        return r;
    }

    /**
     * Logs the delay and the current stack trace to stderr before sleeping. On interruption the
     * interrupt flag is set again, so callers can still detect it, and the exception is printed.
     */
    public static void sleep(long millis) {
        try {
            System.err.println(StringDecryptor.decrypt("") + millis + StringDecryptor.decrypt("") + ObjectDumper.stackTrace());
            // sleep is static, so it always pauses the current thread.
            Thread.currentThread().sleep(millis);
        } catch (Exception ex) {
            if (ex instanceof InterruptedException)
                Thread.currentThread().interrupt();
            ex.printStackTrace();
        }
    }

    /**
     * Prints a prefix and MSG on one line, then the full dump with its trace.
     */
    public static void Err(String MSG, Object obj) {
        System.err.println(StringDecryptor.decrypt("") + MSG);
        Err(obj);
    }
}
