package com.mirevio.byb.physician.framework;

/**
 * Base of the screens shown before sign-in (the splash).
 */
public class NoAuthBaseActivity extends WBaseActivity {
}
