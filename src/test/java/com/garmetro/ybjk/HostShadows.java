package com.garmetro.ybjk;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.util.Map;

import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifIOException;

/**
 * Where the host (Robolectric) differs from a device; src/test/resources/robolectric.properties
 * lists these for every run (the start command and the tests).
 */
public class HostShadows {

    /** A flipper with no views yet (the headlines before they load) does nothing on a device; Robolectric's shadow divides by the child count */
    @Implements(ViewAnimator.class)
    public static class EmptyViewAnimator extends ShadowViewAnimator {
        @RealObject
        private ViewAnimator animator;

        @Implementation
        @Override
        protected void showNext() {
            if (animator.getChildCount() > 0) {
                super.showNext();
            }
        }
    }

    /**
     * A device hands the animation that a view starts its listener handler when it initialises it
     * (View.applyLegacyAnimation), so start and end reach the listener through that handler;
     * Robolectric's view-animation runner initialises it without one.
     */
    @Implements(Animation.class)
    public static class ListenerHandlerAnimation {
        @RealObject
        private Animation animation;

        @Implementation
        protected void initialize(int width, int height, int parentWidth, int parentHeight) {
            reflector(AnimationReflector.class, animation).initialize(width, height, parentWidth, parentHeight);
            animation.setListenerHandler(new Handler(Looper.getMainLooper()));
        }

        @ForType(Animation.class)
        interface AnimationReflector {
            @Direct
            void initialize(int width, int height, int parentWidth, int parentHeight);
        }
    }

    /**
     * The GIF library's native part does not load in the host: there the library loads nothing, and
     * a source opens as the native part answers a file that is not a GIF (the art is PNG), so the
     * GIF views show it as a plain image.
     */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class GifInfoHandle {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static long openNativeFileDescriptor(int fd, long offset) throws GifIOException {
            throw notGif();
        }

        @Implementation
        protected static long openFile(String path) throws GifIOException {
            throw notGif();
        }

        @Implementation
        protected static long openByteArray(byte[] bytes) throws GifIOException {
            throw notGif();
        }

        @Implementation
        protected static long openStream(java.io.InputStream stream) throws GifIOException {
            throw notGif();
        }

        @Implementation
        protected static long openDirectByteBuffer(java.nio.ByteBuffer buffer) throws GifIOException {
            throw notGif();
        }

        private static GifIOException notGif() {
            try {
                java.lang.reflect.Constructor<GifIOException> c = GifIOException.class.getDeclaredConstructor(int.class, String.class);
                c.setAccessible(true);
                return c.newInstance(GifError.NOT_GIF_FILE.getErrorCode(), null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * FileProvider keeps the roots it resolved (the external storage folder among them) in a static
     * cache: a device has one storage folder, while each host test gets a new one, so a file's
     * address is made from this test's roots.
     */
    @Implements(className = "android.support.v4.content.FileProvider", isInAndroidSdk = false)
    public static class FileProviderRoots {
        @Implementation
        protected static Uri getUriForFile(Context context, String authority, File file) {
            Map<?, ?> roots = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
            roots.clear();
            return reflector(FileProviderReflector.class).getUriForFile(context, authority, file);
        }

        @ForType(FileProvider.class)
        interface FileProviderReflector {
            @Static
            @Direct
            Uri getUriForFile(Context context, String authority, File file);
        }
    }
}
