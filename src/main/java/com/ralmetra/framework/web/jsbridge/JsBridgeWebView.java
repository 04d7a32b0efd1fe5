/*
 * WebView subclass that keeps bridge state: a map from name to handler, a fallback handler and a
 * page id. The three constructors cover creation from code and inflation from XML with attributes
 * and a style.
 */
package com.ralmetra.framework.web.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.ralmetra.bridge.core.handler.BridgeHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge: the handlers of the page's messages by name, a default handler for the
 * rest, and the id of the page it shows. No plain code of this tree delivers the page's messages to
 * the handlers.
 */
public class JsBridgeWebView extends WebView {

    /**
     * Keyed by handler name; per the class comment, a message whose name is missing here goes to
     * defaultHandler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;
    private String pageId;

    public JsBridgeWebView(Context context) {
        super(context);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier default; passing null leaves no fallback.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * The page can no longer reach the handler of this name.
     */
    public void removeHandler(String name) {
        // Removing a name that is not present changes nothing.
        handlers.remove(name);
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
