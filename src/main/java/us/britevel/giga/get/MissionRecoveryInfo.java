package us.britevel.giga.get;

import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.prilaTix.api.model.stream.g2.StreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;

/**
 * Which stream of the source page a mission downloads (kind, format and bitrate or resolution), so
 * the stream can be found again. Passed to the service as Gson JSON.
 */
public class MissionRecoveryInfo {
    private final char kind;
    private final int formatId;
    private final String desired;

    public MissionRecoveryInfo(StreamImpl stream) {
        formatId = stream.getFormatId();
        if (stream instanceof AudioStreamImpl) {
            kind = 'a';
            desired = String.valueOf(((AudioStreamImpl) stream).average_bitrate);
        } else if (stream instanceof VideoStreamImpl) {
            kind = 'v';
            desired = ((VideoStreamImpl) stream).resolution;
        } else {
            kind = '?';
            desired = null;
        }
    }
}
