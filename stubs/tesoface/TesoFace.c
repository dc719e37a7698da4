/*
 * Stand-in for the TesoFace face SDK (libTesoFace.so), written for this project's
 * com.ralvovan.tesoface.Algorithm. It is plain and deterministic: every value is computed from
 * the frame's pixels. The face is the bounding box of the bright pixels; the brightness level
 * comes from the data file that LodDat loads. No activation code is granted.
 *
 * Slots of the FaceParams array that DiscoverX fills (FaceParams' layout):
 *   103-106 the two eye points (x, y), at 3/10 and 7/10 of the box width, 2/5 of its height
 *   109-111 the angles: box centre's offset from the image centre, in percent of the width
 *           (swing) and of the height (yaw), then 0 (roll)
 *   121     eye openness: percent of bright pixels in the upper half of the box
 *   122     mouth openness: percent of dark pixels in the lower half of the box
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <jpeglib.h>

#define FRAME_W 640
#define FRAME_H 480

static int bright_level = -1; /* set by LodDat */

JNIEXPORT jint JNICALL Java_com_ralvovan_tesoface_Algorithm_Version(JNIEnv *env, jobject self,
        jintArray bufferSize, jintArray algorithmVersion, jshortArray sdkVersion) {
    jint size = FRAME_W * FRAME_H * 3;
    jint algorithm = 1;
    jshort version[4] = {1, 0, 0, 0};
    (*env)->SetIntArrayRegion(env, bufferSize, 0, 1, &size);
    (*env)->SetIntArrayRegion(env, algorithmVersion, 0, 1, &algorithm);
    (*env)->SetShortArrayRegion(env, sdkVersion, 0, 4, version);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_ralvovan_tesoface_Algorithm_GenAct(JNIEnv *env, jobject self,
        jint mode, jstring authorize) {
    return (*env)->NewStringUTF(env, "");
}

/* The data file: a "TesoFace SDM 1" line, then "bright=N" (0-255). 0 when loaded, -1 when the
 * file cannot be read, -2 when it is not such a file. */
JNIEXPORT jint JNICALL Java_com_ralvovan_tesoface_Algorithm_LodDat(JNIEnv *env, jobject self,
        jstring fileName) {
    const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);
    FILE *file = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, fileName, path);
    if (file == NULL) {
        return -1;
    }
    char header[32];
    int level = -1;
    int ok = fgets(header, sizeof header, file) != NULL && strncmp(header, "TesoFace SDM 1", 14) == 0
            && fscanf(file, "bright=%d", &level) == 1 && level >= 0 && level <= 255;
    fclose(file);
    if (!ok) {
        return -2;
    }
    bright_level = level;
    return 0;
}

static unsigned char clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

JNIEXPORT jint JNICALL Java_com_ralvovan_tesoface_Algorithm_YuvToRgb(JNIEnv *env, jobject self,
        jbyteArray nv21, jint width, jint height, jbyteArray rgb) {
    unsigned char *in = (unsigned char *) (*env)->GetByteArrayElements(env, nv21, NULL);
    unsigned char *out = (unsigned char *) (*env)->GetByteArrayElements(env, rgb, NULL);
    const unsigned char *vu = in + width * height;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            int luma = in[y * width + x];
            int i = (y / 2) * width + (x / 2) * 2;
            int v = vu[i] - 128, u = vu[i + 1] - 128;
            unsigned char *p = out + (y * width + x) * 3;
            p[0] = clamp(luma + (1436 * v) / 1024);
            p[1] = clamp(luma - (352 * u + 731 * v) / 1024);
            p[2] = clamp(luma + (1815 * u) / 1024);
        }
    }
    (*env)->ReleaseByteArrayElements(env, nv21, (jbyte *) in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, rgb, (jbyte *) out, 0);
    return 0;
}

/* Turns an RGB image clockwise by quarter turns (negative: counter-clockwise), in place, and
 * swaps width and height on an odd number of turns. */
static void rotate(unsigned char *rgb, int *width, int *height, int quarters) {
    int turns = ((quarters % 4) + 4) % 4;
    if (turns == 0) {
        return;
    }
    int w = *width, h = *height;
    size_t size = (size_t) w * h * 3;
    unsigned char *copy = malloc(size);
    memcpy(copy, rgb, size);
    int nw = turns == 2 ? w : h, nh = turns == 2 ? h : w;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int nx, ny;
            if (turns == 1) {
                nx = h - 1 - y; ny = x;
            } else if (turns == 2) {
                nx = w - 1 - x; ny = h - 1 - y;
            } else {
                nx = y; ny = w - 1 - x;
            }
            memcpy(rgb + ((size_t) ny * nw + nx) * 3, copy + ((size_t) y * w + x) * 3, 3);
        }
    }
    free(copy);
    *width = nw;
    *height = nh;
}

JNIEXPORT jint JNICALL Java_com_ralvovan_tesoface_Algorithm_DoRotate(JNIEnv *env, jobject self,
        jbyteArray rgb, jintArray widthHeight, jint quarters) {
    jint wh[2];
    (*env)->GetIntArrayRegion(env, widthHeight, 0, 2, wh);
    unsigned char *pixels = (unsigned char *) (*env)->GetByteArrayElements(env, rgb, NULL);
    int w = wh[0], h = wh[1];
    rotate(pixels, &w, &h, quarters);
    (*env)->ReleaseByteArrayElements(env, rgb, (jbyte *) pixels, 0);
    wh[0] = w;
    wh[1] = h;
    (*env)->SetIntArrayRegion(env, widthHeight, 0, 2, wh);
    return 0;
}

/* Encodes a JPEG into out (at most jpgSize bytes; 0: the whole array), turned by the given
 * quarter turns first. Returns its length, or -1 when it does not fit. */
JNIEXPORT jint JNICALL Java_com_ralvovan_tesoface_Algorithm_RgbToJpg(JNIEnv *env, jobject self,
        jbyteArray rgb, jint width, jint height, jbyteArray out, jint jpgSize, jint quarters) {
    size_t size = (size_t) width * height * 3;
    unsigned char *pixels = malloc(size);
    (*env)->GetByteArrayRegion(env, rgb, 0, (jsize) size, (jbyte *) pixels);
    int w = width, h = height;
    rotate(pixels, &w, &h, quarters);

    struct jpeg_compress_struct cinfo;
    struct jpeg_error_mgr jerr;
    unsigned char *jpeg = NULL;
    unsigned long jpegSize = 0;
    cinfo.err = jpeg_std_error(&jerr);
    jpeg_create_compress(&cinfo);
    jpeg_mem_dest(&cinfo, &jpeg, &jpegSize);
    cinfo.image_width = w;
    cinfo.image_height = h;
    cinfo.input_components = 3;
    cinfo.in_color_space = JCS_RGB;
    jpeg_set_defaults(&cinfo);
    jpeg_set_quality(&cinfo, 90, TRUE);
    jpeg_start_compress(&cinfo, TRUE);
    while (cinfo.next_scanline < cinfo.image_height) {
        JSAMPROW row = pixels + (size_t) cinfo.next_scanline * w * 3;
        jpeg_write_scanlines(&cinfo, &row, 1);
    }
    jpeg_finish_compress(&cinfo);
    jpeg_destroy_compress(&cinfo);
    free(pixels);

    jsize capacity = jpgSize > 0 ? jpgSize : (*env)->GetArrayLength(env, out);
    jint result = -1;
    if (jpegSize <= (unsigned long) capacity) {
        (*env)->SetByteArrayRegion(env, out, 0, (jsize) jpegSize, (jbyte *) jpeg);
        result = (jint) jpegSize;
    }
    free(jpeg);
    return result;
}

/* 1: one face found and its slots filled; -1: no bright pixel; -2: no data file loaded. */
JNIEXPORT jint JNICALL Java_com_ralvovan_tesoface_Algorithm_DiscoverX(JNIEnv *env, jobject self,
        jintArray params, jbyteArray rgb, jint width, jint height, jint stride, jlong reserved) {
    if (bright_level < 0) {
        return -2;
    }
    unsigned char *pixels = (unsigned char *) (*env)->GetByteArrayElements(env, rgb, NULL);
    int x0 = width, y0 = height, x1 = -1, y1 = -1;
    unsigned char *bright = malloc((size_t) width * height);
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            unsigned char *p = pixels + ((size_t) y * width + x) * 3;
            int luma = (299 * p[0] + 587 * p[1] + 114 * p[2]) / 1000;
            bright[(size_t) y * width + x] = luma >= bright_level;
            if (luma >= bright_level) {
                if (x < x0) x0 = x;
                if (x > x1) x1 = x;
                if (y < y0) y0 = y;
                if (y > y1) y1 = y;
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, rgb, (jbyte *) pixels, JNI_ABORT);
    if (x1 < 0) {
        free(bright);
        return -1;
    }
    int bw = x1 - x0 + 1, bh = y1 - y0 + 1, middle = y0 + bh / 2;
    long upperBright = 0, lowerDark = 0;
    for (int y = y0; y <= y1; y++) {
        for (int x = x0; x <= x1; x++) {
            int b = bright[(size_t) y * width + x];
            if (y < middle) {
                upperBright += b;
            } else {
                lowerDark += !b;
            }
        }
    }
    free(bright);
    long upperCount = (long) (middle - y0) * bw, lowerCount = (long) (y1 + 1 - middle) * bw;

    jint eyes[4] = {x0 + bw * 3 / 10, y0 + bh * 2 / 5, x0 + bw * 7 / 10, y0 + bh * 2 / 5};
    jint angles[3] = {(x0 + bw / 2 - width / 2) * 100 / width, (y0 + bh / 2 - height / 2) * 100 / height, 0};
    jint degrees[2] = {upperCount ? (jint) (upperBright * 100 / upperCount) : 0,
            lowerCount ? (jint) (lowerDark * 100 / lowerCount) : 0};
    (*env)->SetIntArrayRegion(env, params, 103, 4, eyes);
    (*env)->SetIntArrayRegion(env, params, 109, 3, angles);
    (*env)->SetIntArrayRegion(env, params, 121, 2, degrees);
    return 1;
}
