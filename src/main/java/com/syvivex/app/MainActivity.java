package com.syvivex.app;

import com.getcapacitor.BridgeActivity;

/**
 * Capacitor WebView host activity.
 */
public class MainActivity extends BridgeActivity {
}
