/*
 * Sends text to the Android log under one tag, with every show method gated by a single flag. show
 * prefixes the message with the calling class, method and line, found from the stack, and logs a
 * blank line after it. Two utilities format stack frames and write a string to a file.
 */
package com.prirolia.sdk.tool;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tool_Log4Trace {

    public static final String MyTag = "HomeLinkSdk";
    static final String CLASS_METHOD_LINE_FORMAT = "%s.%s()  Line:%d";

    /**
     * Switches logging for the whole process at once, not per caller.
     */
    static boolean isOpen = true;

    static public void setIsOpen(boolean isopen) {
        isOpen = isopen;
    }

    static public void show(Object obj) {
        if (!isOpen) {
            return;
        }
        // Index 3 is taken as the frame of whoever called show, so calling show through another
        // helper would report the helper instead.
        final StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        showInformation("信息来自:" + (String.format(CLASS_METHOD_LINE_FORMAT,
                ste.getClassName(), ste.getMethodName(), ste.getLineNumber())));
        showInformation(String.valueOf(obj));
        showInformation(" ");
    }

    static public void showPrint(String string) {
        if (!isOpen) {
            return;
        }
        Log.v(MyTag, string);
    }

    static public void showDebug(String string) {
        if (!isOpen) {
            return;
        }
        Log.d(MyTag, string);
    }

    static public void showInformation(String string) {
        if (!isOpen) {
            return;
        }
        Log.i(MyTag, string);
    }

    static public void showWarning(String string) {
        if (!isOpen) {
            return;
        }
        Log.w(MyTag, string);
    }

    static public void showError(String string) {
        if (!isOpen) {
            return;
        }
        Log.e(MyTag, string);
    }

    /**
     * Builds one tab-indented "at" line per frame, each ended with CRLF. The exception's message
     * and cause are not included.
     */
    static public String getExceptionAllInformation(Exception ex) {
        String ret = null;
        StringBuilder temp = new StringBuilder();
        StackTraceElement[] trace = ex.getStackTrace();
        for (StackTraceElement s : trace) {
            temp.append("\tat " + s + "\r\n");
        }
        ret = temp.toString();
        return ret;
    }

    /**
     * Opens the file without append mode, so each call replaces its contents. Errors go through
     * show, and true is returned whether the write succeeded or not.
     */
    static public boolean outputToTxt(String string) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File("/sdcard/log_output.txt"));
            out.write(string.getBytes("UTF-8"));
        } catch (Exception e) {
            Tool_Log4Trace.show(e);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    Tool_Log4Trace.show(e);
                }
                try {
                    out.close();
                } catch (IOException e) {
                    Tool_Log4Trace.show(e);
                }
            }
        }
        return true;
    }
}
