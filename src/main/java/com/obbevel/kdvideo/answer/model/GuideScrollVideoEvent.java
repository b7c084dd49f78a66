package com.obbevel.kdvideo.answer.model;

/**
 * Posted to show the guide to scroll on to the next video.
 */
public class GuideScrollVideoEvent {
}
