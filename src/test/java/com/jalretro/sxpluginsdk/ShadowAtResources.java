/*
 * Robolectric shadow that strips one leading @ from a resource name, then runs the real
 * Resources.getIdentifier with it.
 */
package com.jalretro.sxpluginsdk;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/** Android's getIdentifier takes a leading "@" (as LaunchActivity passes it); Robolectric's does not. */
@Implements(Resources.class)
public class ShadowAtResources extends ShadowResources {
    @RealObject
    private Resources real;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // For example "@drawable/logo" becomes "drawable/logo". The @Direct reflector call runs
        // the original method, so this override does not call itself.
        return reflector(Real.class, real).getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
    }

    @ForType(Resources.class)
    interface Real {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
