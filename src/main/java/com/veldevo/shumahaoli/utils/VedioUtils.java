/*
 * Builds a video thumbnail by driving the platform's MediaMetadataRetriever entirely through
 * reflection. It prefers embedded artwork over a decoded frame and releases the retriever
 * afterward.
 */
package com.veldevo.shumahaoli.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VedioUtils {

    /**
     * Returns null if every attempt fails. The argument is handed unchanged to
     * setDataSource(String).
     */
    public static Bitmap createVideoThumbnail(String url) {
        Class<?> cls = null;
        Object retriever = null;
        Bitmap bitmap = null;
        try {
            try {
                cls = Class.forName("android.media.MediaMetadataRetriever");
                retriever = cls.newInstance();
                Method setDataSource = cls.getMethod("setDataSource",
                        String.class);
                setDataSource.invoke(retriever, url);
                // API level 9 and below use the older captureFrame method; newer levels take the
                // else branch.
                if (Build.VERSION.SDK_INT <= 9) {
                    Method method = cls.getMethod("captureFrame");
                    bitmap = (Bitmap) method.invoke(retriever);
                } else {
                    Method method = cls.getMethod("getEmbeddedPicture");
                    byte[] array = (byte[]) method.invoke(retriever);
                    if (array != null) {
                        bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
                    }
                    // Reached when no embedded picture exists and also when its bytes fail to
                    // decode, since decodeByteArray then returns null.
                    if (bitmap == null) {
                        // If Embedded Picture cannot be found, then get thumbnail using getFrameAtTime
                        Method method1 = cls.getMethod("getFrameAtTime");
                        bitmap = (Bitmap) method1.invoke(retriever);
                    }
                }
            } catch (IllegalArgumentException ex) {
            } catch (RuntimeException ex) {
            } catch (InstantiationException e) {
                Log.e("TAG", "createVideoThumbnail", e);
            } catch (InvocationTargetException e) {
                // Errors thrown by the retriever's own methods, such as a rejected data source,
                // arrive wrapped here and are logged rather than propagated.
                Log.e("TAG", "createVideoThumbnail", e);
            } catch (ClassNotFoundException e) {
                Log.e("TAG", "createVideoThumbnail", e);
            } catch (NoSuchMethodException e) {
                Log.e("TAG", "createVideoThumbnail", e);
            } catch (IllegalAccessException e) {
                Log.e("TAG", "createVideoThumbnail", e);
            }
        } finally {
            // retriever is non-null only after newInstance succeeded, which guarantees cls is set.
            // A failed release is ignored so any bitmap already obtained is still returned.
            if (retriever != null) {
                try {
                    Method method = cls.getMethod("release");
                    method.invoke(retriever);
                } catch (Exception ex) {
                }
            }
        }
        return bitmap;
    }
}
