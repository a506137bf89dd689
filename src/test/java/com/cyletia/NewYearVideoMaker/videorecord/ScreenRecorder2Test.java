/*
 * Tests ScreenRecorder2 alone. record() sets the music with mixure, hands in one 720×720 bitmap
 * that is redrawn each frame, and ends with finishRecording, which must return true; the MP4 is
 * then parsed with JCodec. One test checks the H.264 track and an MPEG-1 audio track cut to the
 * given seconds. The other checks that no music gives no audio track and a first frame that
 * decodes red.
 */
package com.cyletia.NewYearVideoMaker.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.MP4Util;
import org.jcodec.containers.mp4.boxes.AudioSampleEntry;
import org.jcodec.containers.mp4.boxes.Box;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.boxes.NodeBox;
import org.jcodec.containers.mp4.boxes.TrakBox;
import org.jcodec.containers.mp4.boxes.VideoSampleEntry;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorder2Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Records frames as the template views do: one screen-sized bitmap, redrawn and handed over each frame. */
    private File record(String musicPath, int frames, int seconds) throws Exception {
        File out = new File(tmp.getRoot(), "my_video/video.mp4");
        // The output is 600×600 at 15 fps; the video track is checked for the 600 size, so the 720
        // bitmap is scaled down.
        ScreenRecorder2 recorder = new ScreenRecorder2(RuntimeEnvironment.getApplication(), out, 600, 600, 15, 2000);
        recorder.mixure(musicPath, seconds);
        Bitmap screen = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (int i = 0; i < frames; i++) {
            // Frame 0 is red and the rest dark blue rising by 8 a frame, so frame 29 has blue 232.
            canvas.drawColor(i == 0 ? Color.RED : Color.rgb(0, 0, i * 8));
            recorder.recordBitmap(screen);
        }
        assertTrue(recorder.finishRecording());
        return out;
    }

    /** Silent MPEG-1 layer III frames (44.1 kHz, 128 kbit/s, mono), 50 per copy, each copy behind an ID3v2 tag. */
    private static File joinedMp3Copies(File file, int copies) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Each copy is a 14-byte block followed by 50 zero-filled 417-byte frames, 20864 bytes;
        // two copies make 41728.
        for (int c = 0; c < copies; c++) {
            bytes.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 4, (byte) 0xff, (byte) 0xfb, (byte) 0x90, (byte) 0xc4});
            for (int f = 0; f < 50; f++) {
                // 417 is 144 × 128000 / 44100 = 417.96 rounded down, the layer III frame length at
                // these settings without padding.
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xff; frame[1] = (byte) 0xfb; frame[2] = (byte) 0x90; frame[3] = (byte) 0xc4;
                bytes.write(frame);
            }
        }
        Files.write(file.toPath(), bytes.toByteArray());
        return file;
    }

    @Test
    public void framesWithMusicGiveH264VideoAndTheMusicCutToLength() throws Exception {
        // 100 frames of 1152 samples last about 2.61 s, more than the 2 s asked for, so the cut
        // shows.
        File music = joinedMp3Copies(tmp.newFile("temp1.mp4"), 2);
        File out = record(music.getPath(), 30, 2);

        MovieBox movie = MP4Util.parseMovieChannel(NIOUtils.readableChannel(out));
        TrakBox video = movie.getVideoTrack();
        VideoSampleEntry picture = (VideoSampleEntry) video.getSampleEntries()[0];
        assertEquals("avc1", picture.getFourcc());
        assertEquals(600, picture.getWidth());
        assertEquals(600, picture.getHeight());
        assertEquals(30, video.getFrameCount());
        // 30 frames at 15 fps make 2.0 s.
        assertEquals(2.0, (double) video.getMediaDuration() / video.getTimescale(), 1e-9);

        TrakBox audio = movie.getAudioTracks().get(0);
        AudioSampleEntry sound = (AudioSampleEntry) audio.getSampleEntries()[0];
        assertEquals("mp4a", sound.getFourcc());
        assertEquals(44100, (int) sound.getSampleRate());
        ByteBuffer esds = NodeBox.findFirst(sound, Box.LeafBox.class, "esds").getData();
        assertEquals(0x6B, esds.get(esds.position() + 17) & 0xff); // DecoderConfig: object type MPEG-1 audio
        // 76 frames of 1152 samples fit in 2 s, read across the second copy's tag
        assertEquals(76 * 1152, audio.getMediaDuration());
        assertEquals(44100, audio.getTimescale());
    }

    @Test
    public void noMusicGivesVideoWithoutSound() throws Exception {
        File out = record(null, 3, 12);

        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(out));
        assertEquals(3, grab.getVideoTrack().getMeta().getTotalFrames());
        assertTrue(MP4Util.parseMovieChannel(NIOUtils.readableChannel(out)).getAudioTracks().isEmpty());
        // The first frame is red: Y'CbCr 81/90/240 in studio range
        Picture first = grab.getNativeFrame();
        // The centre sample of each plane, with 128 taken off for JCodec's signed storage; the
        // chroma planes are 300 wide.
        assertEquals(81 - 128, first.getPlaneData(0)[300 * 600 + 300], 4);
        assertEquals(90 - 128, first.getPlaneData(1)[150 * 300 + 150], 4);
        assertEquals(240 - 128, first.getPlaneData(2)[150 * 300 + 150], 4);
    }
}
