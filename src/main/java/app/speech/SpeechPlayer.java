/*
 * Plays text through one shared Android TextToSpeech engine held in static state. speak and
 * speakFromStart store the text, start offset and listener first. If the engine is not ready, they
 * create it, and the init callback then sets the language, checks that the voice is installed,
 * applies the saved rate and speaks the stored text. Progress callbacks pass completion and word
 * ranges to the stored listener. speedUp and slowDown save a new rate and restart the utterance if
 * one is playing.
 */
package app.speech;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import java.util.Locale;
import java.util.Set;

import prefs.AppPrefs;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class SpeechPlayer {

    static TextToSpeech tts;
    /**
     * Set true only when init succeeded, the language is available and the voice is installed;
     * while false, every speak call rebuilds the engine.
     */
    static boolean ready;
    static String text;
    /**
     * Start of the spoken substring within text; the engine reports ranges relative to that
     * substring.
     */
    static int textOffset;
    static SpeechListener listener;
    public static int currentIndex;

    private static void initTts() {
        // An engine still starting, or one that failed or lacked the voice, is released first.
        if (tts != null) tts.shutdown();
        tts = new TextToSpeech(MainActivity.instance, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (!handleInitStatus(status)) return;

                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {

                    }
                    @Override
                    public void onDone(String utteranceId) {
                        // Reads the listener field when the callback fires, so it reaches
                        // whichever listener the latest speak call stored.
                        listener.onDone();
                    }
                    @Override
                    @Deprecated
                    public void onError(String utteranceId) {

                    }
                    @Override
                    public void onError(String utteranceId, int errorCode) {
                    }

                    @Override
                    public void onRangeStart(String utteranceId, int start, int end, int frame) {
                        // Turns the substring-relative start into a position in the full text:
                        // with offset 40 and start 5, currentIndex becomes 45. The listener still
                        // receives the relative values.
                        currentIndex = start + textOffset;
                        listener.onRangeStart(start, end);
                    }
                });
            }
        });
    }

    /**
     * Returns true only when the language is available and the voice is installed; every other
     * path shows a toast and returns false, leaving ready false.
     */
    private static boolean handleInitStatus(int status) {
        Toast toast = null;
        if (status != TextToSpeech.SUCCESS) {
            toast = Toast.makeText(MainActivity.instance, "Could not start Text to Speech.\nCheck settings if message persists:\nSystem > Languages > Text to speech", Toast.LENGTH_LONG);
        } else {
            Locale locale = Locale.CHINESE;
            int langAvailable = tts.setLanguage(locale);

            switch (langAvailable) {
                case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                case TextToSpeech.LANG_AVAILABLE:
                    // All three availability codes are handled the same way, and the outcome
                    // depends on whether the voice data is present.
                    ready = isVoiceInstalled();
                    if (ready) {
                        float savedSpeechRate = AppPrefs.getSpeechRate();
                        tts.setSpeechRate(savedSpeechRate);

                        // Speaks the text that was stored before the engine finished starting.
                        if (text != null)
                            tts.speak(text.substring(textOffset), TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                        return true;
                    } else {  //!isVoiceInstalled
                        toast = Toast.makeText(MainActivity.instance, "Trying to install voice (" + locale.getDisplayName() + ")\n\nCheck settings if message persists:\nSystem > Languages > Text to speech\nWifi connection may be required.", Toast.LENGTH_LONG);
                    }
                    break;
                case TextToSpeech.LANG_NOT_SUPPORTED:
                    toast = Toast.makeText(MainActivity.instance, "TTS Error: '" + locale.getDisplayName() + "' not available\nCode: Lang not supported", Toast.LENGTH_LONG);
                    break;
                case TextToSpeech.LANG_MISSING_DATA:
                    toast = Toast.makeText(MainActivity.instance, "TTS Error: '" + locale.getDisplayName() + "' not available\nCode: Missing data\n\nCheck settings if message persists:\nSystem > Languages > Text to speech\nWifi connection may be required.", Toast.LENGTH_LONG);
                    break;
                default:
                    toast = Toast.makeText(MainActivity.instance, "Language '" + locale.getDisplayName() + "' not available.\nUnknown error code = " + langAvailable, Toast.LENGTH_LONG);
                    break;
            }
        }
        toast.show();
        return false;
    }

    private static boolean isVoiceInstalled() {
        // The engine marks a voice whose data is absent with the not-installed feature.
        Set<String> features = tts.getVoice().getFeatures();
        return !features.contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED);
    }

    /**
     * Multiplies the saved rate by 1.2, so 1.0 becomes 1.2 and then 1.44. The rate is saved even
     * when no engine exists yet.
     */
    public static void speedUp() {
        float factor = 1.2f;
        float newRate = AppPrefs.getSpeechRate() * factor;
        AppPrefs.setSpeechRate(newRate);

        if (tts == null) return;
        tts.setSpeechRate(newRate);

        if (!tts.isSpeaking()) return;
        // The engine uses the new rate for the next utterance, so playback restarts from
        // textOffset, the start of the last request.
        tts.speak(text.substring(textOffset), TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
    }

    /**
     * Fields are stored before initialization so the init callback can speak this text.
     */
    public static void speak(String text, int offset, SpeechListener speechListener) {
        SpeechPlayer.text = text;
        SpeechPlayer.listener = speechListener;
        textOffset = offset;
        if (!ready)
            initTts();
        else
            tts.speak(text.substring(offset), TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
    }

    public static void slowDown() {
        float factor = 1.2f;
        // Divides by the same factor, so 1.2 returns to 1.0, and 1.0 becomes about 0.833.
        float newRate = AppPrefs.getSpeechRate() / factor;
        AppPrefs.setSpeechRate(newRate);

        if (tts == null) return;
        tts.setSpeechRate(newRate);

        if (!tts.isSpeaking()) return;
        tts.speak(text.substring(textOffset), TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
    }

    /**
     * Same as speak with an offset of 0.
     */
    public static void speakFromStart(String text, SpeechListener speechListener) {
        SpeechPlayer.text = text;
        SpeechPlayer.listener = speechListener;
        textOffset = 0;
        if (!ready)
            initTts();
        else
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
    }

    /**
     * Stops playback only; the engine stays alive and ready keeps its value.
     */
    public static void stopSpeaking() {
        if (tts != null && tts.isSpeaking())
            tts.stop();
    }

}
