/**
 * All tests run in one Robolectric sandbox, with real drawing (screen pictures, QR codes): the
 * app's singletons and the backend stand-in are shared by every test class, as in one process.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.quadatec.smartme;

import org.robolectric.annotation.GraphicsMode;
