/*
 * Audio states by name; AdsTest sends the name of Paused as the state extra's string.
 */
package com.mivorio.dev680484.app768122.audioPlayerService;

/**
 * The audio player's state, as its broadcasts name it.
 */
public enum PlaybackState {
    Paused
}
