// Stand-in for Tencent's video player SDK com.tencent.qcload.playersdk.util.VideoInfo: a video's address and type.
package com.tencent.qcload.playersdk.util;

public class VideoInfo {
	public enum VideoType { MP4 }

	public VideoType type;
	public String url;
}
