package app.status.switches.audio;

import core.app.common.ui.base.audio.record.AudioRecordHost;

/**
 * A recorder told that its file was deleted.
 */
public interface AudioCallback extends AudioRecordHost {

    void onDelete(String path);

    @Override
    default void discardAudioFile(String path) {
        onDelete(path);
    }
}
