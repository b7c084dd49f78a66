/*
 * Computes a video view's measured size from the video's pixel size, rotation, optional sample
 * aspect ratio and a numeric aspect mode. Callers set the size and mode (rotation and the ratio
 * fields are public), call measure with the two measure specs, then read the getters. Mode 0 fits
 * the video inside the default size, mode 3 keeps the specs, and other modes branch on the spec
 * modes.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoMeasurer  {
	/**
	 * Held weakly; measure never reads it.
	 */
	public WeakReference<View> viewRef;

	public int videoWidth;
	public int videoHeight;

	public int measuredWidth;
	public int measuredHeight;

	// 画面比例处理相关
	public int sarNum;
	/**
	 * With sarNum, the sample aspect ratio; used only when both are positive, in the both-AT_MOST
	 * path of modes other than 0, 3, 4 and 5.
	 */
	public int sarDen;
	/**
	 * Only 90 and 270 matter: they swap the specs and invert the 4 and 5 presets.
	 */
	public int rotation;
	public int aspectMode = 0;

	public VideoMeasurer(View view) {
		viewRef = new WeakReference<>(view);
	}

	public int getMeasuredHeight() {
		return measuredHeight;
	}

	public int getMeasuredWidth() {
		return measuredWidth;
	}

	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		// The results from the swapped specs are stored as computed, not swapped back.
		if (rotation == 90 || rotation == 270) {
			// 交换宽高的场景
			int tempSpec = heightMeasureSpec;
			heightMeasureSpec = widthMeasureSpec;
			widthMeasureSpec = tempSpec;
		}

		int defaultWidth = View.getDefaultSize(videoWidth, widthMeasureSpec);
		int defaultHeight = View.getDefaultSize(videoHeight, heightMeasureSpec);

		// aspect mode 3 keeps the raw measure specs as the result
		int width = widthMeasureSpec;
		int height = heightMeasureSpec;

		if (aspectMode == 0) {
			if (videoWidth > 0 && videoHeight > 0 && defaultWidth > 0 && defaultHeight > 0) {
				// E.g. 1920x1080 in a 1000x400 default: height 562 exceeds 400, so width becomes
				// 1920*400/1080 = 711 and height 400.
				height = defaultWidth * videoHeight / videoWidth;
				if (height > defaultHeight) {
					width = videoWidth * defaultHeight / videoHeight;
					height = defaultHeight;
				} else {
					width = defaultWidth;
				}
			} else {
				width = defaultWidth;
				height = defaultHeight;
			}
		} else if (aspectMode != 3) {
			if (videoWidth > 0 && videoHeight > 0) {
				int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
				int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
				int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
				int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
				width = widthSpecSize;
				height = heightSpecSize;

				if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
					float specAspect = (float) widthSpecSize / (float) heightSpecSize;
					float targetAspect;
					if (aspectMode == 4) {
						// 16:9, inverted when rotated
						if (rotation != 90 && rotation != 270) {
							targetAspect = 16.0f / 9.0f;
						} else {
							targetAspect = 9.0f / 16.0f;
						}
					} else if (aspectMode == 5) {
						// 4:3, inverted when rotated
						if (rotation != 90 && rotation != 270) {
							targetAspect = 4.0f / 3.0f;
						} else {
							targetAspect = 3.0f / 4.0f;
						}
					} else {
						targetAspect = (float) videoWidth / (float) videoHeight;
						if (sarNum > 0 && sarDen > 0) {
							targetAspect = targetAspect * sarNum / sarDen;
						}
					}

					// True only for a target of at most 1 that exceeds the spec ratio, e.g. 9:16
					// (0.5625) in a 400x800 spec (0.5).
					boolean shouldBeWider = !(targetAspect > 1.0F) && targetAspect > specAspect;

					if (aspectMode == 1) {
						if (shouldBeWider) {
							width = (int) (heightSpecSize * targetAspect);
						} else {
							height = (int) (widthSpecSize / targetAspect);
						}
					} else if (aspectMode == 0 || aspectMode == 4 || aspectMode == 5) {
						if (!shouldBeWider) {
							width = (int) (heightSpecSize * targetAspect);
						} else {
							height = (int) (widthSpecSize / targetAspect);
						}
					} else {
						// Caps at the video size: an 800x400 video in a 1000x1000 spec gives
						// 800x400.
						if (shouldBeWider) {
							width = Math.min(videoWidth, widthSpecSize);
							height = (int) (width / targetAspect);
						} else {
							height = Math.min(videoHeight, heightSpecSize);
							width = (int) (height * targetAspect);
						}
					}
				} else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
					// Integer cross products compare ratios; 1920x1080 in an exact 1000x1000 box
					// is wider, so height becomes 562.
					if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
						width = videoWidth * heightSpecSize / videoHeight;
					} else if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
						height = videoHeight * widthSpecSize / videoWidth;
					}
				} else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
					int scaledHeight = videoHeight * widthSpecSize / videoWidth;
					if (heightSpecMode != View.MeasureSpec.AT_MOST || scaledHeight <= heightSpecSize) {
						height = scaledHeight;
					}
				} else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
					int scaledWidth = videoWidth * heightSpecSize / videoHeight;
					if (widthSpecMode != View.MeasureSpec.AT_MOST || scaledWidth <= widthSpecSize) {
						width = scaledWidth;
					}
				} else {
					int scaledWidth;
					// At least one spec is UNSPECIFIED here; e.g. 1920x1080 with height AT_MOST
					// 540 and width UNSPECIFIED gives 960x540.
					if (heightSpecMode == View.MeasureSpec.AT_MOST && videoHeight > heightSpecSize) {
						scaledWidth = heightSpecSize * videoWidth / videoHeight;
					} else {
						scaledWidth = videoWidth;
						height = videoHeight;
					}
					if (widthSpecMode == View.MeasureSpec.AT_MOST && scaledWidth > widthSpecSize) {
						height = videoHeight * widthSpecSize / videoWidth;
					} else {
						width = scaledWidth;
					}
				}
			} else {
				width = defaultWidth;
				height = defaultHeight;
			}
		}

		measuredWidth = width;
		measuredHeight = height;
	}

	/**
	 * A zero or negative dimension makes measure use the default sizes in every mode but 3.
	 */
	public void setVideoSize(int videoWidth, int videoHeight) {
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
	}

	public void setAspectMode(int viewAR) {
		aspectMode = viewAR;
	}
}
