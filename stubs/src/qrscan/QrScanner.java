// Stand-in for the phone's camera and a QR code decoder, which are a device here: no picture is
// taken and nothing is decoded. A try holds a code up to the camera with holdUp(text); a running
// scan reads its text.
package qrscan;

import android.view.ViewGroup;

public class QrScanner {
    public interface Listener {
        void onScanned(String text);
    }

    private static QrScanner running;
    private static String heldUp;
    private Listener listener;

    /** The camera's picture would show in the preview. */
    public QrScanner(ViewGroup preview) {
    }

    /** The code in front of the camera now, read by the scan that runs or by the next one. */
    public static void holdUp(String text) {
        heldUp = text;
        if (running != null) running.read();
    }

    public void start(Listener listener) {
        this.listener = listener;
        running = this;
        if (heldUp != null) read();
    }

    public void stop() {
        if (running == this) running = null;
        listener = null;
    }

    private void read() {
        String text = heldUp;
        heldUp = null;
        Listener reader = listener;
        stop();
        reader.onScanned(text);
    }
}
