// Stand-in for FFmpeg-Android-Java's exception of the same name.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
