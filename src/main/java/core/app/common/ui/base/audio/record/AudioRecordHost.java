package core.app.common.ui.base.audio.record;

/**
 * The recorder panel as its host sees it.
 */
public interface AudioRecordHost {

    /** Drops the recorded file, so that a new one can be recorded. */
    void discardAudioFile(String path);
}
