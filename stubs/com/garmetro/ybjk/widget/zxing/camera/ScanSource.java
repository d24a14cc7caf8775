package com.garmetro.ybjk.widget.zxing.camera;

/**
 * Stand-in for the QR scanner's camera and decoder (a device this build does not have).
 * The scan screen starts it while it is in front; whoever holds the scanned text (the host, or a
 * test) hands it over with offer(), and the running screen receives it as a decode result.
 */
public final class ScanSource {

    public interface OnDecodedListener {
        void onDecoded(String text);
    }

    private static OnDecodedListener listener;

    private ScanSource() {
    }

    public static void start(OnDecodedListener decodedListener) {
        listener = decodedListener;
    }

    public static void stop(OnDecodedListener decodedListener) {
        if (listener == decodedListener) {
            listener = null;
        }
    }

    /**
     * @return false when no scan screen is running
     */
    public static boolean offer(String text) {
        OnDecodedListener current = listener;
        if (current == null) {
            return false;
        }
        current.onDecoded(text);
        return true;
    }
}
