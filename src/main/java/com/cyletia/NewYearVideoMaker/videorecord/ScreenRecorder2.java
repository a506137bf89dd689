package com.cyletia.NewYearVideoMaker.videorecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.mpeg4.mp4.EsdsBox;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.MP4TrackType;
import org.jcodec.containers.mp4.boxes.AudioSampleEntry;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mp4.muxer.MP4MuxerTrack;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the frames that a template view draws into an MP4 (H.264), with the chosen music as its sound.
 * Each frame is scaled to the video size and encoded as it comes; the music (MPEG audio, i.e. MP3, whatever
 * the file is named) is copied frame by frame, unchanged, into an "mp4a" track cut to the asked length.
 */
public class ScreenRecorder2 {
    /**
     * Sample rates by header index for MPEG-1; halved for MPEG-2, quartered for MPEG-2.5 (index 0:
     * 22050, 11025).
     */
    private static final int[] MP3_RATES = {44100, 48000, 32000};
    /**
     * Layer III kbps by header index, MPEG-1; index 0 (free format) and 15 are rejected.
     */
    private static final int[] MP3_KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    /**
     * The same for MPEG-2 and 2.5.
     */
    private static final int[] MP3_KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    private final File outFile;
    private final int width, height;
    /**
     * Each frame lasts 1000 ticks of fps*1000 per second, so a fractional rate stays exact: 29.97
     * fps gives 29970.
     */
    private final int timescale, frameDuration = 1000;
    private final H264Encoder encoder = H264Encoder.createH264Encoder();
    private final Bitmap scaled;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] argb;
    private final Picture picture;
    /**
     * Sized on the first start().
     */
    private ByteBuffer encoded;
    private SeekableByteChannel channel;
    private MP4Muxer muxer;
    private MuxerTrack videoTrack;
    private int frameNo;
    private String musicPath;
    private int seconds;

    /** fixedVal (2000 from every caller) is not used. */
    public ScreenRecorder2(Context context, File outFile, int width, int height, float fps, int fixedVal) {
        this.outFile = outFile;
        this.width = width;
        this.height = height;
        this.timescale = Math.round(fps * frameDuration);
        scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(scaled);
        // Reused for every frame: 720 x 1280 takes 921600 ints.
        argb = new int[width * height];
        // Chroma planes are half size each way; toYuv clamps at the edge for odd sizes.
        picture = Picture.create(width, height, ColorSpace.YUV420J);
    }

    /** The music to put under the video (null: none), played from its start and cut to {@code seconds}. */
    public void mixure(String musicPath, int seconds) {
        this.musicPath = musicPath;
        this.seconds = seconds;
    }

    /** Scales the frame to the video size and encodes it; the caller may draw into the same bitmap again. */
    public void recordBitmap(Bitmap frame) {
        // Black first, so transparent parts of the frame never show the previous frame.
        scaled.eraseColor(Color.BLACK);
        // Stretched to the whole video; the aspect ratio is not kept.
        canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), paint);
        scaled.getPixels(argb, 0, width, 0, 0, width, height);
        toYuv();
        try {
            start();
            // The buffer is reused, so it is cleared before each frame.
            encoded.clear();
            VideoEncoder.EncodedFrame ef = encoder.encodeFrame(picture, encoded);
            // Frame n starts at n*1000 ticks: frame 30 at 30 fps is at 30000/30000, one second.
            videoTrack.addFrame(Packet.createPacket(ef.getData(), (long) frameNo * frameDuration, timescale,
                    frameDuration, frameNo, ef.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            frameNo++;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Each of these three only calls finishRecording.
     */
    public boolean isRecordingComplete() {
        return finishRecording();
    }

    public boolean isRecordingFinished() {
        return finishRecording();
    }

    public boolean isFinished() {
        return finishRecording();
    }

    /** Adds the music and writes out the whole MP4; the file is complete when this returns. */
    public boolean finishRecording() {
        try {
            // Also opens the output when no frame was recorded.
            start();
            if (musicPath != null) {
                // The whole music file is read into memory.
                addMusic(Files.readAllBytes(new File(musicPath).toPath()));
            }
            // Writes the index the file needs to play; before this the MP4 is incomplete.
            muxer.finish();
            channel.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }

    /** Opens the output on the first frame, so a recorder that never records leaves no file behind. */
    private void start() throws IOException {
        if (muxer != null) return;
        File dir = outFile.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        channel = NIOUtils.writableChannel(outFile);
        muxer = MP4Muxer.createMP4MuxerToChannel(channel);
        videoTrack = muxer.addVideoTrack(Codec.H264,
                VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
        // Sized by the encoder for this picture size, allocated once.
        encoded = ByteBuffer.allocate(encoder.estimateBufferSize(picture));
    }

    /** ARGB to Y'CbCr 4:2:0, BT.601 studio range (what players assume for an H.264 stream without VUI). */
    private void toYuv() {
        // These planes hold each value minus 128, hence the -128 here and no +128 for chroma.
        byte[] y = picture.getPlaneData(0), u = picture.getPlaneData(1), v = picture.getPlaneData(2);
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // White gives 16 + 219 = 235, stored as 107; black gives 16, stored as -112.
            y[i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16 - 128);
        }
        int cw = picture.getPlaneWidth(1), ch = picture.getPlaneHeight(1);
        for (int cy = 0; cy < ch; cy++) {
            for (int cx = 0; cx < cw; cx++) {
                // Sums a 2x2 block, so the per-pixel coefficients are divided by 4 again: >> 10
                // instead of >> 8.
                int r = 0, g = 0, b = 0;
                for (int k = 0; k < 4; k++) {
                    // Odd sizes reuse the last column or row.
                    int px = Math.min(2 * cx + (k & 1), width - 1), py = Math.min(2 * cy + (k >> 1), height - 1);
                    int c = argb[py * width + px];
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                u[cy * cw + cx] = (byte) (((-38 * r - 74 * g + 112 * b + 512) >> 10));
                // Grey (r = g = b) gives 0 for both, i.e. neutral chroma, since each row of
                // coefficients sums to 0.
                v[cy * cw + cx] = (byte) (((112 * r - 94 * g - 18 * b + 512) >> 10));
            }
        }
    }

    /**
     * Copies the MPEG audio frames of {@code data}, up to {@code seconds}, into an "mp4a" track (MPEG-1/2 audio
     * object type). ID3 tags and anything else between frames are skipped, so joined copies of a track work;
     * a file without MPEG audio frames (e.g. AAC) gives a video without sound.
     */
    private void addMusic(byte[] data) throws IOException {
        List<ByteBuffer> frames = new ArrayList<>();
        int first = 0, rate = 0, samples = 0, channels = 0, maxSize = 0;
        long totalBytes = 0;
        // A header needs 4 bytes; a shorter tail is never a frame.
        for (int pos = 0; pos + 4 <= data.length; ) {
            // Stops before a frame would pass the asked length: 10 s at 44100 Hz with 1152 samples
            // keeps 382 frames. The rate is known only after the first frame, so seconds 0 or less
            // still keep one.
            if (rate > 0 && (long) samples * (frames.size() + 1) > (long) seconds * rate) break;
            // ID3v2: a 10-byte header, a size of 7 bits per byte in bytes 6-9, and 10 more bytes
            // if byte 5 flags a footer. Sizes 00 00 02 01 skip 10 + 257 bytes.
            if (tagAt(data, pos, "ID3") && pos + 10 <= data.length) {
                pos += 10 + ((data[pos + 6] & 0x7f) << 21 | (data[pos + 7] & 0x7f) << 14
                        | (data[pos + 8] & 0x7f) << 7 | data[pos + 9] & 0x7f) + ((data[pos + 5] & 0x10) != 0 ? 10 : 0);
                continue;
            }
            int header = header(data, pos), size = frameSize(header), next = pos + size;
            // A frame counts only if the data ends after it or the next bytes are a tag or a
            // matching header, so stray sync-like bytes are passed over.
            boolean followed = next == data.length || tagAt(data, next, "ID3") || tagAt(data, next, "TAG")
                    || sameStream(header, header(data, next));
            // One byte on resyncs; after the first frame, frames of another version, layer or rate
            // are skipped.
            if (size == 0 || next > data.length || !followed || first != 0 && !sameStream(first, header)) {
                pos++;
                continue;
            }
            if (first == 0) {
                first = header;
                int version = (header >>> 19) & 3;
                // MPEG-1 index 0 gives 44100, MPEG-2 22050, MPEG-2.5 11025.
                rate = MP3_RATES[(header >>> 10) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
                samples = version == 3 ? 1152 : 576;
                // Channel mode 3 is single channel; all others are stereo.
                channels = ((header >>> 6) & 3) == 3 ? 1 : 2;
            }
            // Shares the file's bytes; slice makes the packet start at the frame.
            frames.add(ByteBuffer.wrap(data, pos, size).slice());
            maxSize = Math.max(maxSize, size);
            totalBytes += size;
            pos += size;
        }
        // No MPEG audio frames: the video gets no sound track.
        if (frames.isEmpty()) return;
        MP4MuxerTrack track = muxer.addTrack(new MP4MuxerTrack(muxer.getNextTrackId(), MP4TrackType.SOUND));
        AudioSampleEntry entry = AudioSampleEntry.compressedAudioSampleEntry("mp4a", 1, 16, channels, rate, 0, 0, 0);
        // Average over the kept frames: 382 frames of 417 bytes at 44100 Hz give 417*8*44100/1152
        // = 127706 bit/s.
        int avgBitrate = (int) (totalBytes * 8 * rate / ((long) samples * frames.size()));
        // 0x6B marks MPEG-1 audio (32000 Hz and up), 0x69 MPEG-2 audio (24000 Hz and below).
        entry.add(EsdsBox.createEsdsBox(null, rate > 24000 ? 0x6B : 0x69, maxSize, avgBitrate, avgBitrate,
                track.getTrackId()));
        track.addSampleEntry(entry);
        for (int i = 0; i < frames.size(); i++) {
            // Times are in samples at the track's rate: frame 100 of 1152 at 44100 Hz starts at
            // about 2.61 s. Every frame is a key frame.
            track.addFrame(Packet.createPacket(frames.get(i), (long) i * samples, rate, samples, i,
                    Packet.FrameType.KEY, null));
        }
    }

    /**
     * Byte-for-char ASCII compare; false when fewer than 3 bytes remain.
     */
    private static boolean tagAt(byte[] data, int pos, String tag) {
        return pos + 3 <= data.length && data[pos] == tag.charAt(0) && data[pos + 1] == tag.charAt(1)
                && data[pos + 2] == tag.charAt(2);
    }

    /** Whether {@code b} is a frame header of the same MPEG version, layer and sample rate as {@code a}. */
    private static boolean sameStream(int a, int b) {
        // The mask covers the sync, version, layer and sample-rate bits; bitrate, padding,
        // protection and channel mode may differ.
        return frameSize(b) > 0 && ((a ^ b) & 0xfffe0c00) == 0;
    }

    /** The 4 bytes at {@code pos} as an int, or 0 past the end. */
    private static int header(byte[] data, int pos) {
        // 0 is never a valid header, since frameSize(0) is 0.
        if (pos + 4 > data.length) return 0;
        return (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | data[pos + 3] & 0xff;
    }

    /** Byte length of the MPEG audio layer III frame that starts with {@code header}, or 0 if it is none. */
    private static int frameSize(int header) {
        int version = (header >>> 19) & 3, layer = (header >>> 17) & 3;
        int kbpsIndex = (header >>> 12) & 15, rateIndex = (header >>> 10) & 3;
        // Rejects: no 11-bit sync, reserved version 1, a layer other than III (field value 1),
        // free or invalid bitrate, reserved rate.
        if ((header >>> 21) != 0x7ff || version == 1 || layer != 1 || kbpsIndex == 0 || kbpsIndex == 15 || rateIndex == 3) {
            return 0;
        }
        int rate = MP3_RATES[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
        int bitrate = (version == 3 ? MP3_KBPS_V1 : MP3_KBPS_V2)[kbpsIndex] * 1000;
        // 128 kbps at 44100 Hz: 144*128000/44100 = 417 bytes, 418 when the padding bit is set;
        // MPEG-2/2.5 use 72 for their 576 samples.
        return (version == 3 ? 144 : 72) * bitrate / rate + ((header >>> 9) & 1);
    }
}
