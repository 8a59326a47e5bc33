/*
 * Callbacks for when speech finishes and for each range spoken.
 */
package app.speech;

public interface SpeechListener {
    void onDone();
    void onRangeStart(int start, int end);
}
